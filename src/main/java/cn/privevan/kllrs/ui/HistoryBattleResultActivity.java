/*
 * Shows the user's past battles in a list that loads page by page as the user scrolls to the end.
 * `onCreate` binds the views and builds the dialog, layout manager and adapter, then requests the
 * first page. A scroll listener keeps track of the last visible row; when scrolling stops at the
 * end of the list it calls `getList` again. Each non-empty reply is appended to the list that the
 * adapter shares, and then the page counter moves on. The back button finishes the activity.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.HistoryBattleAdapter;
import cn.privevan.kllrs.bean.HistoryBattleBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HistoryBattleResultActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.history_recyclerview)
    RecyclerView historyRecyclerview;

    /**
     * The page number sent with the next request. It starts at 1 and is increased only after a
     * reply that holds at least one item, so after an empty reply the same page is asked for
     * again.
     */
    int page = 1;
    ApiManager apiManager;
    /**
     * This same list instance is handed to the adapter in `initView`, so replies are appended to
     * it in place and are never copied into a new list.
     */
    List<HistoryBattleBean> historyBattleList = new ArrayList<>();
    LoadingDialog dialog;
    LinearLayoutManager layoutManager;
    /**
     * Written on every scroll event and read when scrolling stops, to decide whether the end of
     * the list has been reached.
     */
    private int lastVisibleItemPosition;

    HistoryBattleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historybattleresult);
        ButterKnife.bind(this);
        // `initView` must run before `getList`, because `getList` shows `dialog` at once and its
        // result handler refreshes `adapter`. Both are created in `initView`.
        initView();
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        getList();

        historyRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list is empty, scrolling never loads more; the first page comes only
                // from the call in `onCreate`.
                if (historyBattleList.size() > 0) {
                    // Example: with 20 items loaded and row 19 as the last one visible when
                    // scrolling stops, 19 >= 19 holds and the next page is requested.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItemPosition >= historyBattleList.size() - 1) {
                        getList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void getList() {

        // The loading dialog is dismissed on result, on error and on completion, so it closes
        // whichever way the request ends.
        dialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The request body is a JSON object that holds only the page, e.g. {"page":1}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));

        new ResponseProcess<List<HistoryBattleBean>>() {
            @Override
            public void onResult(final List<HistoryBattleBean> battleList) {
                dialog.dismiss();
                // An empty page adds nothing and leaves `page` where it is.
                if (battleList.size() > 0) {
                    historyBattleList.addAll(battleList);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                dialog.dismiss();
                // Only errors with code -1 show their message as a toast here; every error first
                // goes to the base handler.
                if (errorCode == -1) {
                    ShowToast.shortTime(e.getMessage(), MyToast.ToastType.ERROR);
                }
            }

            @Override
            public void onResultComplete() {
                super.onResultComplete();
                dialog.dismiss();
            }
        }.processResult(apiManager.getHistoryBattleList(requestBody));
    }


    public void initView() {
        dialog = new LoadingDialog(this);
        layoutManager = new LinearLayoutManager(this);
        historyRecyclerview.setLayoutManager(layoutManager);

        // The adapter gets the activity's own list, so `notifyDataSetChanged` in `getList` is
        // enough to show newly appended rows.
        adapter = new HistoryBattleAdapter(historyBattleList, HistoryBattleResultActivity.this, this);
        historyRecyclerview.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
