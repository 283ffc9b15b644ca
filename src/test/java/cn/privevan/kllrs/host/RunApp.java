package cn.privevan.kllrs.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.privevan.kllrs.KllrsApplication;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in its host, Robolectric. Starts the stand-in game
 * server, points the app's base_url setting at it, launches the manifest's launcher activity, lets
 * the app go its own way to the login screen and prints what that screen shows. Not a test: the
 * build leaves it out unless named with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        KllrsApplication app = (KllrsApplication) RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setSharedStringData(app, "base_url", server.baseUrl());
        // the app reads its settings when it starts: start it again with the setting in place
        app.onCreate();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is built from its manifest class and started with the launch
        // intent itself, so it sees what a real launch passes.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The app is followed for 8 seconds of real time. Each round runs the main looper's
        // pending work, then builds whichever activity the current one started, so each screen can
        // hand on to the next.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Real time passes between rounds so work on other threads can post results before the
            // next idle.
            Thread.sleep(200);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Prints each non-empty text of the visible tree, depth first. A hidden group hides everything
     * under it.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
