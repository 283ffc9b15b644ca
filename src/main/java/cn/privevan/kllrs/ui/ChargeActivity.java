/*
 * Shows the server's recharge options and pays for the one tapped. The adapter shares
 * payPointList, which getPayPoints clears and refills once from onCreate. Taps come back through
 * the adapter's item listener to pay, which passes that option's money to GamePlatform. A finished
 * payment shows a success toast and reloads the profile into userInfo; an unfinished one shows an
 * error toast.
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
import cn.privevan.kllrs.adapter.PayPointAdapter;
import cn.privevan.kllrs.bean.PayPointBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import com.iqiyi.sdk.platform.GamePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值：列出服务器的充值档位，点击后通过游戏平台支付
 */
public class ChargeActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_pay_point)
    RecyclerView rvPayPoint;

    private List<PayPointBean> payPointList = new ArrayList<>();
    private PayPointAdapter adapter;
    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        adapter = new PayPointAdapter(this, payPointList);
        // The adapter only reports which item was tapped; the payment itself is started here.
        adapter.setOnItemClickListener(new PayPointAdapter.OnItemClickListener() {
            @Override
            public void onPay(PayPointBean item) {
                pay(item);
            }
        });
        rvPayPoint.setLayoutManager(new LinearLayoutManager(this));
        rvPayPoint.setAdapter(adapter);
        getPayPoints();
    }

    public void getPayPoints() {
        new ResponseProcess<List<PayPointBean>>(this, true) {
            @Override
            public void onResult(List<PayPointBean> result) {
                payPointList.clear();
                payPointList.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }.processResult(apiManager.getPayPoints());
    }

    /**
     * The platform credits the diamonds through the game server; a paid order only needs the
     * profile refreshed.
     */
    public void pay(PayPointBean item) {
        // The amount is taken from the server's pay point as it is; nothing is computed here.
        GamePlatform.getInstance().pay(this, item.getMoney(), new GamePlatform.PayCallback() {
            @Override
            public void onPayResult(boolean paid) {
                if (paid) {
                    ShowToast.shortTime("充值成功", MyToast.ToastType.SUCCESS);
                    // The listener is empty because refreshUserInfo stores the new profile in
                    // userInfo itself, and no view on this screen shows the balance.
                    refreshUserInfo(new OnUpdateUserListener() {
                        @Override
                        public void onUpdate() {
                        }
                    });
                } else {
                    ShowToast.shortTime("支付未完成", MyToast.ToastType.ERROR);
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
