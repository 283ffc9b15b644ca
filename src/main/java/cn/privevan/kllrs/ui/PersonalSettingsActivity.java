/*
 * Edits the player's declaration and three privacy switches, starting from the saved userInfo, so
 * a logged-in user is required. A switch tap sends only its own key with the switch's new state.
 * The declaration is edited in DeclarationActivity and sent when that returns RESULT_OK. Every
 * change goes through updateSettings: on success it reloads the profile so userInfo holds the new
 * value, and on failure it flips the tapped switch back.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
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
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人设置：交友宣言（在 DeclarationActivity 里修改）和接受好友请求、接受陌生人消息、开启定位三个开关。
 * 改动提交到服务器，成功后刷新本地的用户信息，其他页面从那里读取
 */
public class PersonalSettingsActivity extends BaseActivity {
    /**
     * The request code that onActivityResult matches to recognise the declaration editor's answer.
     */
    private static final int REQUEST_DECLARATION = 1;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_declaration)
    TextView tvDeclaration;
    @Bind(R.id.sw_friend_request)
    SwitchCompat swFriendRequest;
    @Bind(R.id.sw_stranger_message)
    SwitchCompat swStrangerMessage;
    @Bind(R.id.sw_location)
    SwitchCompat swLocation;

    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        // All four fields read userInfo here, so a null userInfo would fail at this point.
        tvDeclaration.setText(userInfo.getDeclaration());
        swFriendRequest.setChecked(userInfo.isAccept_friend_request());
        swStrangerMessage.setChecked(userInfo.isAccept_stranger_message());
        swLocation.setChecked(userInfo.isAccept_location());
    }

    // Click rather than checked-change listeners, so setting the switches in code sends nothing.
    @OnClick({R.id.iv_back, R.id.rl_declaration, R.id.sw_friend_request, R.id.sw_stranger_message, R.id.sw_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_declaration:
                Intent intent = new Intent(this, DeclarationActivity.class);
                // The current text is passed so editing starts from it.
                intent.putExtra("declaration", userInfo.getDeclaration());
                startActivityForResult(intent, REQUEST_DECLARATION);
                break;
            case R.id.sw_friend_request:
                // Only the friend-request switch records an analytics event, chosen from the
                // switch's new state.
                MobclickAgent.onEvent(this, swFriendRequest.isChecked()
                        ? BuriedPointUtil.个人设置开启接受好友请求 : BuriedPointUtil.个人设置关闭接受好友请求);
                // The switch has already toggled when the click arrives, so isChecked is the new
                // value being requested.
                updateSettings("accept_friend_request", swFriendRequest.isChecked(), swFriendRequest);
                break;
            case R.id.sw_stranger_message:
                updateSettings("accept_stranger_message", swStrangerMessage.isChecked(), swStrangerMessage);
                break;
            case R.id.sw_location:
                updateSettings("accept_location", swLocation.isChecked(), swLocation);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DECLARATION && resultCode == RESULT_OK) {
            // A text setting has no switch to restore on failure, so null is passed.
            updateSettings("declaration", data.getStringExtra("declaration"), null);
        }
    }

    /**
     * Sends one setting. On failure a switch goes back to its old state; on success the profile
     * is refreshed so the saved user info carries the new value.
     */
    public void updateSettings(final String key, final Object value, final SwitchCompat sw) {
        Map<String, Object> params = new HashMap<>();
        // For example, key "accept_location" with false gives the body {"accept_location":false}.
        params.put(key, value);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        new ResponseProcess<String>(this, true) {
            @Override
            public void onResult(String result) {
                if ("declaration".equals(key)) {
                    // Only the declaration label is set by hand; the switches already show their
                    // new state.
                    tvDeclaration.setText((String) value);
                }
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                if (sw != null) {
                    // Only switch clicks pass a switch, so value is a Boolean here, and negating
                    // it restores the state from before the tap.
                    sw.setChecked(!(Boolean) value);
                }
            }
        }.processResult(apiManager.updateSettings(body));
    }
}
