/*
 * Lets the user report another user by tapping one of five reason labels; the label's text is sent
 * to the server. The API client is obtained at construction, and the signed-in user is restored
 * from stored JSON in onCreate. report builds a JSON body holding the user id, the target id and
 * the reason, then posts it. On a successful result it shows a success toast and closes the
 * dialog.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportDialog extends Dialog {
    /**
     * Id of the user being reported, fixed for the dialog's lifetime.
     */
    private String targetUserId;
    private Context context;
    private UserInfo userInfo;
    @Bind(R.id.tv_report1)
    TextView tvReport1;
    @Bind(R.id.tv_report2)
    TextView tvReport2;
    @Bind(R.id.tv_report3)
    TextView tvReport3;
    @Bind(R.id.tv_report4)
    TextView tvReport4;
    @Bind(R.id.tv_report6)
    TextView tvReport6;

    private ApiManager apiManager;


    public ReportDialog(Context context, int themeResId, String targetUserId) {
        super(context, themeResId);
        this.context = context;
        this.targetUserId = targetUserId;
        // TIMConstant.BASE_URL is read here, once, at construction rather than on each report.
        this.apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
    }

    public ReportDialog(Context context,String targetUserId) {
        this(context, 0, targetUserId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        ButterKnife.bind(this);
        // An empty stored string leaves userInfo unset. report reads the user id from it, so
        // sending a report depends on the stored profile being present.
        String userJson = SharedPreferenceUtil.getSharedStringData(context, "user_info_json");
        if (!"".equals(userJson)) {
            userInfo=new Gson().fromJson(userJson, UserInfo.class);
        }
    }

    @OnClick({R.id.tv_report1, R.id.tv_report2, R.id.tv_report3, R.id.tv_report4,R.id.tv_report6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report1:
                // The reason sent is the visible label text, so changing a label in the layout
                // changes what the server receives.
                report(tvReport1.getText().toString());
                break;
            case R.id.tv_report2:
                report(tvReport2.getText().toString());
                break;
            case R.id.tv_report3:
                report(tvReport3.getText().toString());
                break;
            case R.id.tv_report4:
                report(tvReport4.getText().toString());
                break;
            case R.id.tv_report6:
                report(tvReport6.getText().toString());
                break;
        }
    }

    /**
     * The parameters are collected in a map, serialized with Gson and sent as a UTF-8 JSON body
     * with the keys user_id, target_id and content; a HashMap keeps no fixed key order.
     */
    public void report(String text) {
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("target_id",targetUserId);
        params.put("content",text);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        new ResponseProcess<String>() {
            @Override
            public void onResult(String content) {
                ShowToast.shortTime("举报成功", MyToast.ToastType.SUCCESS);
                ReportDialog.this.dismiss();
            }
        }.processResult(apiManager.report(body));
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), when the window is displayed; 0.8 strongly dims the screen
        // behind the dialog.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }
}
