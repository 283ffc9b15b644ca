/*
 * Collects feedback text and a contact value, validates them on send, and posts them as a JSON
 * body through the API client. While the request runs, a loading dialog is shown. On success the
 * screen finishes with a thank-you toast. On failure the dialog is dismissed and the server's
 * error message is shown. The back icon simply finishes the screen.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ServerException;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActivity{
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.et) EditText etContent;
    @Bind(R.id.send) TextView tvSend;
    @Bind(R.id.link) EditText etContact;
    InputMethodManager imm;
    ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Uses the shared client for the base URL.
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure. Content must be non-empty
                // and at most 2000 characters; the contact must then be 5 to 15 characters long.
                // For example, a 4-character contact shows the format error, and a 16-character
                // one does too.
                if(etContent.getText().toString().equals("")){
                    ShowToast.shortTime("请输入您的宝贵建议", MyToast.ToastType.ERROR);
                }else if(etContent.getText().toString().length()>2000){
                    ShowToast.shortTime("请输入内容0-2000字", MyToast.ToastType.ERROR);
                } else if(etContact.getText().toString().equals("")){
                    ShowToast.shortTime("请输入您的联系方式", MyToast.ToastType.ERROR);
                }else if(etContact.getText().toString().length()<5||etContact.getText().toString().length()>15){
                    ShowToast.shortTime("请输入正确的联系方式", MyToast.ToastType.ERROR);
                } else{
                    // Declared final so that both response callbacks can dismiss it.
                    final LoadingDialog loadingDialog = new LoadingDialog(FeedbackActivity.this);
                    loadingDialog.show();
                    Map<String,Object> params = new HashMap<>();
                    params.put("content",etContent.getText().toString());
                    params.put("phone_or_qq",etContact.getText().toString());
                    // The type and picture fields are always sent as empty strings, so only the
                    // content and the contact vary between requests.
                    params.put("type","");
                    params.put("picture","");
                    // Gson turns the map into one JSON object with the four keys, sent with a
                    // UTF-8 JSON content type.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params));
                    new ResponseProcess<String>(){
                        @Override
                        public void onResult(String o) {
                            // Dismisses the dialog before finishing, so it is not left attached to
                            // a closing screen.
                            loadingDialog.dismiss();
                            FeedbackActivity.this.finish();
                            ShowToast.shortTime("您的反馈已成功提交，每条建议我们都会认真查阅，祝您游戏愉快。", MyToast.ToastType.SUCCESS);
                        }
                        @Override
                        public void onResultError(Throwable e,int errorCode) {
                            // Runs the base error handling first, then dismisses the dialog and
                            // shows the message read from the error as a ServerException.
                            super.onResultError(e,errorCode);
                            loadingDialog.dismiss();
                            ShowToast.shortTime(((ServerException)e).getMessage(), MyToast.ToastType.ERROR);
                        }
                    }.processResult(apiManager.feedback(requestBody));
                }
            }
        });
    }
}
