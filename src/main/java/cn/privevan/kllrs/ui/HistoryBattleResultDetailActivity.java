/*
 * Shows the battle result detail screen. It inflates the layout, binds the back button and the
 * list with ButterKnife, gives the list a vertical `LinearLayoutManager` and finishes when back is
 * tapped.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.HistoryBattleResultDetailAdapter;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;

public class HistoryBattleResultDetailActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.history_recyclerview)
    RecyclerView historyRecyclerview;

    ApiManager apiManager;
    LinearLayoutManager layoutManager;

    HistoryBattleResultDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historybattleresultdetail);
        // Binding has to follow `setContentView` so the ids can be found in the inflated layout.
        // `ivBack` and `historyRecyclerview` are used just below, so they must be bound by then.
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        layoutManager = new LinearLayoutManager(this);
        historyRecyclerview.setLayoutManager(layoutManager);

        // The back handler is set here by hand rather than through an `@OnClick` binding.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
