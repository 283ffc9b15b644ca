/*
 * Shows the first-recharge gift activity named by the "activeId" extra. Each onResume fetches
 * every activity, keeps the one with that id, and sets the button to charge, claim or view the
 * code from its first_pay and is_prize flags. Taps do nothing until that load has found a match.
 * After that, a tap opens the charge page when first_pay is 0; otherwise it asks the server for
 * the prize, shows the code in a dialog and reloads the activity.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SwitchUtil;
import cn.privevan.kllrs.view.FirstPrizeSucDialog;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import java.util.List;

/**
 * 首充壕礼：extra "activeId" 是活动 id。未充值时去充值，充值后领取礼包，
 * 领到的激活码用 FirstPrizeSucDialog 显示
 */
public class FirstPrizeActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_btn)
    TextView tvBtn;

    private ApiManager apiManager;
    private int activeId;
    /**
     * The activity as last loaded; null until getActives answers.
     */
    private ActivesBean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_prize);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        // The id defaults to 1 when the extra is missing.
        activeId = getIntent().getIntExtra("activeId", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, e.g. from the charge page.
        getActive();
    }

    public void getActive() {
        new ResponseProcess<List<ActivesBean>>(this, true) {
            @Override
            public void onResult(List<ActivesBean> activesBeen) {
                // The whole list is scanned. If nothing matches activeId, active and the texts
                // keep their previous values, and before the first match the button does nothing.
                for (ActivesBean item : activesBeen) {
                    if (item.getId() == activeId) {
                        active = item;
                        tvTitle.setText(item.getName());
                        tvContent.setText(item.getContent());
                        if (item.getFirst_pay() == 0) {//未充值
                            tvBtn.setText("去充值");
                        } else if (item.getIs_prize() == 0) {//充值未领取
                            tvBtn.setText("领取");
                        } else {
                            tvBtn.setText("查看激活码");
                        }
                    }
                }
            }
        }.processResult(apiManager.getActives());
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
                FirstPrizeSucDialog dialog = new FirstPrizeSucDialog(FirstPrizeActivity.this);
                // show first: the code view is bound in the dialog's onCreate
                dialog.show();
                dialog.setJihuoma(code);
                // The activity is reloaded so the button switches to the view-code text.
                getActive();
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                // The base error handling runs first, then the loading dialog is closed so it does
                // not stay on screen.
                loadingDialog.dismiss();
            }
        }.processResult(apiManager.receiveActivePrize(activeId));
    }

    @OnClick({R.id.iv_back, R.id.tv_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_btn:
                if (active == null) {
                    return;
                }
                if (active.getFirst_pay() == 0) {
                    MobclickAgent.onEvent(this, BuriedPointUtil.首充壕礼去充值);
                    // The charge page opens only when SwitchUtil allows charging; otherwise the
                    // tap only records the event.
                    if (SwitchUtil.canCharge()) {
                        startActivity(new Intent(this, ChargeActivity.class));
                    }
                } else {
                    // Both claiming and viewing the code use this call, because the server answers
                    // with the same code each time.
                    receivePrize();
                }
                break;
        }
    }
}
