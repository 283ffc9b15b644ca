/*
 * Reuses the parent battle-detail screen but fills its list from the server. After the parent's
 * setup, it fetches the seats of the match named by extra "bid" and installs a new adapter over
 * them.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;

import cn.privevan.kllrs.adapter.HistoryBattleResultDetailAdapter;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.http.ResponseProcess;

import java.util.List;

/**
 * 一局战绩的详情（从战绩列表进入）：extra "bid" 是该局的回放 id。
 * 界面就是 HistoryBattleResultDetailActivity（布局、列表、返回），这里取该局的座位填进它的列表
 */
public class ReplayInformationActivity extends HistoryBattleResultDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the parent's list view and API client already exist.
        new ResponseProcess<List<PlayerBean>>(this, true) {
            @Override
            public void onResult(List<PlayerBean> players) {
                adapter = new HistoryBattleResultDetailAdapter(ReplayInformationActivity.this, players);
                historyRecyclerview.setAdapter(adapter);
            }
        }.processResult(apiManager.getReplayInformation(getIntent().getStringExtra("bid")));
    }
}
