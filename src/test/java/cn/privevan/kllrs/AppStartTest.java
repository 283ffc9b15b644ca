package cn.privevan.kllrs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMStandIn;
import com.tencent.TIMTextElem;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.ui.LoginActivity;
import cn.privevan.kllrs.ui.SplashActivity;
import cn.privevan.kllrs.utils.CrashHandler;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KllrsApplication.onCreate: what the app sets up before any screen. */
public class AppStartTest extends AppTest {

    private KllrsApplication app() {
        return (KllrsApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void setupInstallsCrashHandlerAndRegistersPushOnXiaomiOnly() {
        ShadowBuild.setManufacturer("samsung");
        MiPushClient.registeredAppId = null;
        app().onCreate();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNull(MiPushClient.registeredAppId);

        ShadowBuild.setManufacturer("Xiaomi");
        app().onCreate();
        assertNotNull(MiPushClient.registeredAppId);
    }

    @Test
    public void storedBaseUrlReplacesTheDefaultAndAnEmptyOneKeepsIt() {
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
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pushJump", open.getBundleExtra("PUSH_BUNDLE").getString("pushJump"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        assertNotNull(next(splash, LoginActivity.class));
    }
}
