package cn.privevan.kllrs;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.privevan.kllrs.ui.LoginActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.SplashActivity;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherSignsInAndStartGameOpensTheLobby() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final LoginActivity login = next(splash, LoginActivity.class);
        final TextView tvServer = (TextView) login.findViewById(R.id.tv_server);
        waitFor(() -> tvServer.getText().toString().startsWith("推荐："));

        login.findViewById(R.id.iv_start_game).performClick();
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        assertTrue(main.findViewById(R.id.rl_index_fragment) != null);
    }
}
