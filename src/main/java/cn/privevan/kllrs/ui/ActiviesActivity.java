/*
 * Lists the current activities returned by getActives. The list field belongs to this activity but
 * is shared with ActivesAdapter, and each load refills it in place and notifies the adapter.
 * Loading runs in onResume, not onCreate, so it happens on first display and again each time the
 * user returns from an activity page.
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
import cn.privevan.kllrs.adapter.ActivesAdapter;
import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：ActivesAdapter 显示 getActives 的各项活动，点击进入各自的页面
 */
public class ActiviesActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_actives)
    RecyclerView rvActives;

    private List<ActivesBean> activesList = new ArrayList<>();
    private ActivesAdapter adapter;
    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actives);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        // The adapter holds this list, so reloads go through clear/addAll.
        adapter = new ActivesAdapter(this, activesList);
        rvActives.setLayoutManager(new LinearLayoutManager(this));
        rvActives.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so sign-ins, claimed tasks and prizes (MailBoxActivity returns
        // request 1 here) show their new state.
        getActives();
    }

    public void getActives() {
        // Each response replaces the whole list, so an empty result leaves an empty screen rather
        // than the old items.
        new ResponseProcess<List<ActivesBean>>(this, true) {
            @Override
            public void onResult(List<ActivesBean> result) {
                activesList.clear();
                activesList.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }.processResult(apiManager.getActives());
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
