/*
 * Logs in with the game platform SDK, then opens the login screen with that user as JSON and waits
 * for its result. A logout result repeats the platform login, and any other result closes this
 * screen.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.iqiyi.sdk.platform.GamePlatform;

/**
 * 启动页：在游戏平台登录，带着平台用户打开登录页；登录页切换账号回来时重新登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        login();
    }

    private void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("gameUser", new Gson().toJson(GamePlatform.getInstance().login(this)));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying isLogout=true loops back to login; the request code is not
        // checked.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("isLogout", false)) {
            login();
        } else {
            finish();
        }
    }
}
