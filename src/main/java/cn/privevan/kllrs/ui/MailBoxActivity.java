/*
 * Shows a three-day recharge activity from the ActivesBean JSON in the "data" extra, without
 * loading anything over the network. onCreate adds one line per day and combines every day's
 * is_complete into isComplete, then setBtn picks the button text from isPrized and isComplete. A
 * claim is sent only when all days are complete or the prize was already taken. A successful claim
 * marks the prize taken, updates the button, sets RESULT_OK for the caller and shows the code in a
 * dialog.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.view.ThreeDaysPrizeSucDialog;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.google.gson.Gson;

/**
 * 三日累充：extra "data" 是该活动的 ActivesBean（JSON）。显示每天是否完成，
 * 三天都完成后领取大奖，激活码用 ThreeDaysPrizeSucDialog 显示；领取后以 RESULT_OK 返回
 */
public class MailBoxActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.ll_days)
    LinearLayout llDays;
    @Bind(R.id.tv_btn)
    TextView tvBtn;

    private ApiManager apiManager;
    private ActivesBean active;
    /**
     * isComplete starts true, so after ANDing every day it is true only if all days are complete;
     * with no days it stays true.
     */
    private boolean isComplete = true;
    private boolean isPrized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_box);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        active = new Gson().fromJson(getIntent().getStringExtra("data"), ActivesBean.class);
        tvTitle.setText(active.getName());
        tvContent.setText(active.getContent());
        isPrized = active.is_prized();
        // One line per day, in the server's order.
        for (int i = 0; i < active.getData().size(); i++) {
            boolean done = active.getData().get(i).isIs_complete();
            // For example, done, done, not done gives true, true, then false.
            isComplete &= done;
            TextView tvDay = new TextView(this);
            // Padding values are in pixels, 8 above and 8 below each line.
            tvDay.setPadding(0, 8, 0, 8);
            tvDay.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            tvDay.setText("第" + (i + 1) + "天累充：" + (done ? "已完成" : "未完成"));
            llDays.addView(tvDay);
        }
        setBtn();
    }

    private void setBtn() {
        // isPrized is checked first, so a claimed prize always shows the view-code text, whatever
        // the day states are.
        if (isPrized) {
            tvBtn.setText("查看激活码");
        } else if (isComplete) {
            tvBtn.setText("领取");
        } else {
            tvBtn.setText("未完成");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_btn:
                // When neither flag holds, the button reads 未完成 and a tap sends nothing.
                if (isComplete || isPrized) {
                    receivePrize();
                }
                break;
        }
    }

    /**
     * The server hands out the prize code once and answers the same code on later calls.
     */
    public void receivePrize() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new ResponseProcess<String>(this, true) {
            @Override
            public void onResult(String code) {
                loadingDialog.dismiss();
                isPrized = true;
                setBtn();
                // The result is set as soon as the claim succeeds, so the caller gets RESULT_OK
                // however this screen is closed afterwards.
                setResult(RESULT_OK);
                ThreeDaysPrizeSucDialog dialog = new ThreeDaysPrizeSucDialog(MailBoxActivity.this);
                // show first: the code view is bound in the dialog's onCreate
                dialog.show();
                dialog.setJihuoma(code);
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                loadingDialog.dismiss();
            }
        }.processResult(apiManager.receiveActivePrize(active.getId()));
    }
}
