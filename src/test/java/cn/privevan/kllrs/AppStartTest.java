package cn.privevan.kllrs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMStandIn;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.ui.LoginActivity;
import cn.privevan.kllrs.ui.SplashActivity;
import cn.privevan.kllrs.utils.CrashHandler;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KllrsApplication.onCreate: what the app sets up before any screen. */
public class AppStartTest extends AppTest {

    /**
     * Casts the running Robolectric application to the app's class so a test can call onCreate on
     * it again, rerunning the whole setup on the same instance.
     */
    private KllrsApplication app() {
        return (KllrsApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void setupInstallsCrashHandlerAndRegistersPushOnXiaomiOnly() throws Exception {
        // On a non-Xiaomi device nothing registers for push, so regId must still read as the empty
        // string that a missing key gives.
        ShadowBuild.setManufacturer("samsung");
        app().onCreate();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // Idling the main looper runs whatever onCreate posted, so any registration would have
        // stored its regId before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPreferenceUtil.getSharedStringData(app(), "regId"));

        // on Xiaomi the registration's regId becomes the IM's offline-push token once signed in
        ShadowBuild.setManufacturer("Xiaomi");
        app().onCreate();
        signIn();
        final String regId = SharedPreferenceUtil.getSharedStringData(app(), "regId");
        assertFalse(regId.isEmpty());
        final Map<Long, String> tokens = ReflectionHelpers.getField(TIMManager.getInstance(), "offlinePushTokens");
        // The token is handed over asynchronously after sign-in, so the test polls with waitFor
        // rather than asserting at once.
        waitFor(() -> regId.equals(tokens.get(2675L)));
    }

    @Test
    public void storedBaseUrlReplacesTheDefaultAndAnEmptyOneKeepsIt() {
        // AppTest has already pointed BASE_URL at the test server; a distinct default shows
        // whether onCreate overwrote it when nothing is stored.
        TIMConstant.BASE_URL = "http://default.invalid/";
        app().onCreate();
        assertEquals("http://default.invalid/", TIMConstant.BASE_URL);

        SharedPreferenceUtil.setSharedStringData(app(), "base_url", server.baseUrl());
        app().onCreate();
        assertEquals(server.baseUrl(), TIMConstant.BASE_URL);
    }

    @Test
    public void offlinePushNotificationOpensSplashWithPushBundle() throws Exception {
        app().onCreate();
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("来玩吗");
        msg.addElement(text);
        TIMStandIn.receiveMessage(TIMConversationType.C2C, "tls_10002", "tls_10002", msg);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(0) != null);

        Notification n = shadowOf(nm).getNotification(0);
        // The notification's PendingIntent wraps the intent; getSavedIntent returns it so its
        // target and extras can be checked.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pushJump", open.getBundleExtra("PUSH_BUNDLE").getString("pushJump"));
        // Starting the splash with that intent while not signed in must lead on to the login
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        assertNotNull(next(splash, LoginActivity.class));
    }
}
