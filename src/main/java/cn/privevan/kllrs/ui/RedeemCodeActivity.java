/*
 * Lets the user type a redeem code and submit it to the server. onCreate gets the API client from
 * the shared HTTP helper, and the redeem button checks the input before calling redeem. redeem
 * shows a loading dialog and posts the code as JSON; on reply it reports the gold received, clears
 * the field and reloads the user profile. The dialog is closed on both the success path and the
 * error path.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 兑换码：输入兑换码领取奖励
 */
public class RedeemCodeActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_redeem)
    TextView tvRedeem;

    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
    }

    @OnClick({R.id.iv_back, R.id.tv_redeem})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_redeem:
                // Whitespace-only input trims to empty, so "   " is rejected the same way as an
                // empty field.
                String code = etCode.getText().toString().trim();
                if ("".equals(code)) {
                    ShowToast.shortTime("请输入兑换码", MyToast.ToastType.ERROR);
                    return;
                }
                redeem(code);
                break;
        }
    }

    /**
     * The reply holds the "gold" the code gave; the profile is refreshed for the new balance.
     */
    public void redeem(String code) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // The body is the single-field JSON object {"code": "<entered code>"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        new ResponseProcess<Map<String, Integer>>(this, true) {
            @Override
            public void onResult(Map<String, Integer> result) {
                loadingDialog.dismiss();
                etCode.setText("");
                // Reads the amount from the result map, so {"gold": 50} shows a toast with 50.
                ShowToast.shortTime("兑换成功，获得" + result.get("gold") + "金币", MyToast.ToastType.SUCCESS);
                // The listener does nothing; the refresh is needed only so the stored profile
                // holds the new balance.
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                // The parent's error handling runs first, then the dialog opened in redeem is
                // closed.
                super.onResultError(e, errorCode);
                loadingDialog.dismiss();
            }
        }.processResult(apiManager.redeemCode(body));
    }
}
