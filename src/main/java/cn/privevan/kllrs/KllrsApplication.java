/*
 * Sets up app-wide services when the process starts: a crash handler, social sharing keys,
 * analytics settings, foreground tracking and the TIM messaging SDK. In the main process only, it
 * also installs an offline push listener and registers for MiPush on Xiaomi devices. The listener
 * turns each incoming offline message into a system notification that opens SplashActivity. Last,
 * a base URL saved in shared preferences replaces TIMConstant.BASE_URL. The running instance is
 * kept in a static field for global access.
 */
package cn.privevan.kllrs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.ui.SplashActivity;
import cn.privevan.kllrs.utils.CrashHandler;
import cn.privevan.kllrs.utils.Foreground;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;

import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

public class KllrsApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the process has created the
     * application.
     */
    private static KllrsApplication application;
    private static final String fileName = "kllrs/server.json";

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        UMShareAPI.get(this);
        application = this;

        MobclickAgent.openActivityDurationTrack(false);
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");

        Foreground.init(this);

        TIMManager.getInstance().init(this);
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().enableFriendshipStorage(true);
        // Every process of the app runs onCreate, so this check keeps the push listener and push
        // registration to the main process.
        if (MsfSdkUtils.isMainProcess(this)) {
            Log.d("MyApplication", "main process");
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    Log.d("MyApplication", "recv offline push");
                    String title;
                    // A null or empty push title falls back to a fixed app name; any other title
                    // is replaced by the sender's nickname.
                    if (notification.getTitle() == null || notification.getTitle().equals("")) {
                        title = "奇异狼人杀";
                    } else {
                        title = notification.getSenderNickName();
                    }
                    Intent intent = new Intent(getApplicationContext(),SplashActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle b = new Bundle();
                    // The bundle under "PUSH_BUNDLE" marks this launch as coming from a push
                    // notification.
                    b.putString("pushJump","pushJump");
                    intent.putExtra("PUSH_BUNDLE",b);
                    // Request code 0 with FLAG_CANCEL_CURRENT cancels and replaces the previous
                    // PendingIntent, so a tap always carries the newest intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Notification.Builder nb = new Notification.Builder(getApplicationContext());
                    nb.setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(title)
                            .setContentText(notification.getContent())
                            .setContentInfo("")
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setVibrate(new long[]{1000, 1000, 1000, 1000})
                            .setLights(Color.RED, 0, 1)
                            .setContentIntent(pendingIntent);


                    Notification myNotification = nb.build();
                    // Auto-cancel removes the notification once the user taps it.
                    myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 0 makes each new push replace the notification already shown
                    // instead of stacking another.
                    notificationManager.notify(0, myNotification);

                }
            });
            registerPush();
        }
        // A non-empty saved value overrides the default base URL for the rest of this process.
        String url = SharedPreferenceUtil.getSharedStringData(this,"base_url");
        if(!"".equals(url)){
            TIMConstant.BASE_URL = url;
        }
    }

    public static KllrsApplication getInstance() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files are loadable before any setup
        // code uses them.
        MultiDex.install(this);
    }

    private String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    private String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";

    public void registerPush() {
        String manufacturer = Build.MANUFACTURER;
        // Lowercasing with Locale.ENGLISH keeps the match stable under locales such as Turkish.
        // For example, "Xiaomi" becomes "xiaomi" and registers, while other makers skip MiPush.
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            MiPushClient.registerPush(this, MIPUSH_APPID, MIPUSH_APPKEY);
        }

    }


}
