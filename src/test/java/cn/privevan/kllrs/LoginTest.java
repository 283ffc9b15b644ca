/*
 * Follows the path from the launcher to the main screen: SplashActivity starts LoginActivity,
 * which loads its server list from the test server; a pick goes through ServerListActivity and
 * back by activity result; starting the game logs in and opens MainActivity. Other tests cover the
 * version check with its optional and mandatory update dialogs and download service, switching
 * accounts, and a test-address dialog opened by repeated taps. Robolectric builds every activity
 * by hand, so each finished activity's result is handed back with receiveResult, and replies from
 * the server's threads are awaited with waitFor.
 */
package cn.privevan.kllrs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.service.UpdateService;
import cn.privevan.kllrs.ui.LoginActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.ServerListActivity;
import cn.privevan.kllrs.ui.SplashActivity;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.UserInfoUtil;
import cn.privevan.kllrs.utils.VersionUtil;
import cn.privevan.kllrs.view.TestUrlDialog;
import cn.privevan.kllrs.view.VersionDialog;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * Kept with loginIntent so that a test can hand the login screen's result back to the splash
     * under the same intent that started it.
     */
    private SplashActivity splash;
    private Intent loginIntent;

    /** From the launcher to the login screen, its server list loaded. */
    private LoginActivity openLogin() throws Exception {
        // setup() runs the splash through its lifecycle, during which it must start the login
        // screen; that started intent is taken and used to build the login screen.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        loginIntent = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        TextView tvServer = (TextView) login.findViewById(R.id.tv_server);
        // the layout's placeholder stays until the server list has loaded
        waitFor(() -> !"选择服务器".contentEquals(tvServer.getText()));
        return login;
    }

    /**
     * Dismissed dialogs stay in the shown list, so only one that is still showing counts; gives
     * the first match or null.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    @Test
    public void recommendedServerIsPreselectedAndAnotherPickedOneIsLoggedInto() throws Exception {
        LoginActivity login = openLogin();
        TextView tvServer = (TextView) login.findViewById(R.id.tv_server);
        // Before any pick the preselected server's label carries the recommended prefix.
        assertEquals("推荐：1服 月光森林", tvServer.getText().toString());
        assertNull("no update offered when the app is the latest", shown(VersionDialog.class));

        login.findViewById(R.id.rl_server).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class, pick).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_server);
        // the sample players are all on server 1: it is full, the others smooth
        assertEquals(R.mipmap.wenzi_baoman, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.iv_server_state)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.wenzi_liuchang, shadowOf(((ImageView) rv.getChildAt(1).findViewById(R.id.iv_server_state)).getDrawable()).getCreatedFromResId());
        rv.getChildAt(1).performClick();
        // Picking a row finishes the list; its result code and intent are handed back by hand
        // under the pick intent, after which the label shows the pick without the prefix.
        assertTrue(list.isFinishing());
        shadowOf(login).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("2服 银色村庄", tvServer.getText().toString());

        login.findViewById(R.id.iv_start_game).performClick();
        // Login runs in the background; the login screen finishes only once it has succeeded.
        waitFor(login::isFinishing);
        // The server records server 2 for the user, and the user id saved on the device must match
        // the server's current user.
        assertEquals(2, server.state.currentUser().server_id);
        assertEquals(server.state.currentUserId, UserInfoUtil.getLocalUserInfo(login).getUser_id());
        assertNotNull(next(login, MainActivity.class));
    }

    @Test
    public void withNoServerListedStartGameAsksForOne() throws Exception {
        // Emptied under the state lock before the splash starts, so the very first list request
        // already returns nothing.
        synchronized (server.state) {
            server.state.servers.clear();
        }
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        // The list request's end is marked by its loading dialog closing; only then is the absence
        // of an error toast meaningful.
        waitFor(() -> shown(LoadingDialog.class) == null);
        assertEquals("an empty list is no failure", "", toast());
        assertEquals("选择服务器", ((TextView) login.findViewById(R.id.tv_server)).getText().toString());
        login.findViewById(R.id.iv_start_game).performClick();
        // With no server chosen, starting the game is refused on the device and the login screen
        // stays.
        assertEquals("请选择服务器", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedLoginClosesTheLoadingDialog() throws Exception {
        LoginActivity login = openLogin();
        synchronized (server.state) {
            // Removes the first listed server, the one preselected as recommended, so the login
            // names a server that no longer exists and is refused.
            server.state.servers.remove(0);
        }
        login.findViewById(R.id.iv_start_game).performClick();
        waitFor(() -> toast().equals("服务器不存在"));
        // A refusal must close the loading dialog as well as show the server's message.
        assertNull(shown(LoadingDialog.class));
        assertFalse(login.isFinishing());
    }

    @Test
    public void switchAccountSignsInOnThePlatformAgain() throws Exception {
        LoginActivity login = openLogin();
        // Switching account finishes the login screen; its result, given back to the splash, must
        // make the splash start a new login screen rather than finish.
        login.findViewById(R.id.tv_change_account).performClick();
        assertTrue(login.isFinishing());
        shadowOf(splash).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertFalse(splash.isFinishing());
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void optionalUpdateDownloadsWithProgressAndClosesTheDialog() throws Exception {
        synchronized (server.state) {
            // A newer version with no minimum is an optional update; its download url points back
            // at the test server.
            server.state.version.put("version", "1.0.1");
            server.state.version.put("url", server.baseUrl() + "app/version");
        }
        LoginActivity login = openLogin();
        waitFor(() -> shown(VersionDialog.class) != null);
        VersionDialog dialog = shown(VersionDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("建议您更新"));

        dialog.findViewById(R.id.btn_positive).performClick();
        // The positive button starts UpdateService, which Robolectric only records; the service is
        // then built and its intent handled directly.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
        // The download drives the dialog's progress bar to 100 and then closes the dialog, and an
        // optional update leaves the login screen running.
        waitFor(() -> !dialog.isShowing());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar1)).getProgress());
        assertFalse(login.isFinishing());
    }

    @Test
    public void mandatoryUpdateDeclinedLeavesTheApp() throws Exception {
        synchronized (server.state) {
            // A minimum of 1.1, above the app's version, makes the update mandatory.
            server.state.version.put("version", "1.2");
            server.state.version.put("min_version", "1.1");
        }
        LoginActivity login = openLogin();
        waitFor(() -> shown(VersionDialog.class) != null);
        VersionDialog dialog = shown(VersionDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("请更新至最新版本"));
        // Declining a mandatory update finishes the login screen.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void threeTapsOpenTheTestAddressDialogWhoseInputReplacesTheBaseUrl() throws Exception {
        LoginActivity login = openLogin();
        // Remembered to show that an empty input leaves BASE_URL unchanged.
        String before = TIMConstant.BASE_URL;
        TestUrlDialog dialog = tapTestUrl(login);
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("empty input changes nothing", before, TIMConstant.BASE_URL);

        dialog = tapTestUrl(login);
        ((EditText) dialog.findViewById(R.id.et_test)).setText(" http://test.invalid/ ");
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://test.invalid/", TIMConstant.BASE_URL);
        assertEquals("http://test.invalid/", SharedPreferenceUtil.getSharedStringData(login, "base_url"));
    }

    @Test
    public void versionCheckComparesPartByPartAndTellsOptionalFromMandatory() throws Exception {
        // The app is 1.0: {latest, oldest still allowed, what the check offers}.
        String[][] cases = {{"1.0.0", "1.0", null}, {"0.9.10", "0.9", null}, {"1.0.10", "1.0.0", "optional"},
                {"1.10", "1.2", "mandatory"}, {"2", "1.0.1", "mandatory"}};
        // Parts compare as numbers and a missing part as zero: 1.0.0 equals 1.0, so nothing is
        // offered; 1.0.10 is above 1.0 while its minimum 1.0.0 is not, so the update is optional;
        // 1.10 beats 1.2 by 10 over 2, and both cases with a minimum above 1.0 are mandatory.
        for (String[] c : cases) {
            synchronized (server.state) {
                server.state.version.put("version", c[0]);
                server.state.version.put("min_version", c[1]);
            }
            VersionUtil util = new VersionUtil();
            // A one-element array lets the lambda record what was offered; it stays null when the
            // callback never runs.
            String[] offered = {null};
            util.checkVersion(RuntimeEnvironment.getApplication(), (canPlay, url) -> offered[0] = canPlay ? "optional" : "mandatory");
            // lastVersion changes once this case's reply has been handled, which keeps one case's
            // reply apart from the next.
            waitFor(() -> c[0].equals(util.lastVersion));
            // The case's latest version serves as the failure message.
            assertEquals(c[0], c[2], offered[0]);
        }
    }

    private TestUrlDialog tapTestUrl(Activity login) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        login.findViewById(R.id.iv_test_url).performClick();
        login.findViewById(R.id.iv_test_url).performClick();
        // Two taps open nothing; the dialog appears on the third.
        assertNull(shown(TestUrlDialog.class));
        login.findViewById(R.id.iv_test_url).performClick();
        TestUrlDialog dialog = shown(TestUrlDialog.class);
        assertNotNull(dialog);
        // Runs the tasks the newly shown dialog has posted before the caller touches its views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }
}
