/*
 * Shows the daily task list passed in as JSON through the "dailyTask" extra and lets the user
 * claim finished tasks. When a task is claimed, the adapter reports its id, the server's
 * finishTask call is handled by ResponseProcess, and the returned task list replaces the shown one
 * before the user's info is refreshed. The ApiManager is created in initView, before any claim can
 * happen. Opening the screen and each claim are recorded as events through MobclickAgent.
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
import cn.privevan.kllrs.adapter.DailyTaskAdapter;
import cn.privevan.kllrs.bean.DailyTaskBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_task)
    RecyclerView rvTask;
    private List<DailyTaskBean> taskList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private DailyTaskAdapter adapter;
    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(DailyTaskActivity.this, BuriedPointUtil.每日任务);
        initView();
    }

    public void initView() {
        apiManager= HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        // When the extra is an empty string, taskList stays the empty list it was created with;
        // otherwise Gson parses it as a list of DailyTaskBean.
        String taskListJson = getIntent().getStringExtra("dailyTask");
        Gson gson = new Gson();
        if (!"".equals(taskListJson)) {
            taskList = gson.fromJson(taskListJson, new TypeToken<ArrayList<DailyTaskBean>>() {
            }.getType());
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new DailyTaskAdapter(this, taskList);
        adapter.setOnFinishListener(new DailyTaskAdapter.OnTaskFinishListener() {
            @Override
            public void onFinish(int taskId) {
                MobclickAgent.onEvent(DailyTaskActivity.this, BuriedPointUtil.每日任务_领取);

                new ResponseProcess<List<DailyTaskBean>>(DailyTaskActivity.this){
                    @Override
                    public void onResult(List<DailyTaskBean> taskBeanList) {
                        // The returned list replaces the contents of taskList in place instead of
                        // assigning a new list, so the list the adapter was built with holds the
                        // new tasks before notifyDataSetChanged.
                        taskList.clear();
                        taskList.addAll(taskBeanList);
                        ShowToast.shortTime("领取成功", MyToast.ToastType.SUCCESS);
                        adapter.notifyDataSetChanged();
                        // Claiming a task refreshes the user's info; the completion listener does
                        // nothing.
                        refreshUserInfo(new OnUpdateUserListener() {
                            @Override
                            public void onUpdate() {

                            }
                        });
                    }
                }.processResult(apiManager.finishTask(taskId));
            }
        });

        rvTask.setLayoutManager(layoutManager);
        rvTask.setAdapter(adapter);
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
