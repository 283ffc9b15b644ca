/*
 * Lists the player's achievements. onCreate builds the ApiManager and hands it to the adapter
 * along with this activity and the same list object that later responses refill. It then starts a
 * single load, whose parsed list ResponseProcess delivers to onResult.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.AchievementAdapter;
import cn.privevan.kllrs.bean.AchievementBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的成就：AchievementAdapter 列出成就，完成的可以佩戴
 */
public class AchievementActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_achievement)
    RecyclerView rvAchievement;

    private List<AchievementBean> achievementList = new ArrayList<>();
    private AchievementAdapter adapter;
    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        adapter = new AchievementAdapter(achievementList, this, this, apiManager);
        rvAchievement.setLayoutManager(new LinearLayoutManager(this));
        rvAchievement.setAdapter(adapter);
        // The list loads once here, not in onResume, so it is not reloaded when the user comes
        // back to this screen.
        getAchievementList();
    }

    public void getAchievementList() {
        // Same body as MeFragment's request: the JSON literal null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(null));
        new ResponseProcess<List<AchievementBean>>(this, true) {
            @Override
            public void onResult(List<AchievementBean> result) {
                // The list is cleared and refilled in place because the adapter keeps this list
                // object; assigning a new list to the field would leave the adapter showing the
                // old one.
                achievementList.clear();
                achievementList.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }.processResult(apiManager.getAchievementList(body));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
