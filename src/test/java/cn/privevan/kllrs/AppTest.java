package cn.privevan.kllrs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.TIMStandIn;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.ui.LoginActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.SplashActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup for the job tests: the stand-in game server on loopback, the app pointed at it, and
 * the steps a user takes from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A fresh server is started for each test and stopped after it.
     */
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife lets one click through, then re-enables clicks from a task on the main
        // looper; Robolectric drops that task when a test ends, which would leave later clicks dead
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the host's stand-in for view animations moves the clock on every frame, so the app's
        // endless animations would keep its timers firing: run them as the platform does
        ShadowView.setUseRealViewAnimations(true);
        // the host's media player plays only sources it is told about: every sound is a silent second.
        // Its looping restart schedules each next round twice, so a loop holds still after a round.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Every source is reported as 1000 ms long with no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            // At 999 ms, one before the end, a looping player is stopped, so the stop lands before
            // the doubled restart.
            info.scheduleEventAtOffset(999, (player, shadow) -> {
                if (player.isLooping()) {
                    shadow.doStop();
                }
            });
            return info;
        });
        TIMStandIn.reset();
        server = GameServer.start();
        // The static base URL is pointed at this test's server, whose address differs from run to
        // run.
        TIMConstant.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        // the voice engine is one per device (a static): leave its room so the next test can join
        GCloudVoiceEngine.getInstance().quitRoom((result, info) -> { });
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting replies from the server arrive. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The 30 s limit is wall-clock time, because the server answers on its own threads.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks already due and does not move the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the server threads time to reply before the next check.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Like waitFor, but lets the clock run 100 ms a step, for timers and delayed posts. */
    protected void tick(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Each step moves the clock 100 ms, so delayed posts and timers come due; the 30 s
            // limit is still real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /** From the launcher through the login screen's "start game" to the lobby. */
    protected MainActivity signIn() throws Exception {
        return next(startGame(), MainActivity.class);
    }

    /** From the launcher to the login screen's "start game"; the login screen, closed once signed in. */
    protected LoginActivity startGame() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final LoginActivity login = next(splash, LoginActivity.class);
        final TextView tvServer = (TextView) login.findViewById(R.id.tv_server);
        // the layout's placeholder stays until the server list has loaded
        waitFor(() -> !"选择服务器".contentEquals(tvServer.getText()));
        login.findViewById(R.id.iv_start_game).performClick();
        // The login screen finishes once sign-in has gone through, and the finished screen is
        // returned.
        waitFor(login::isFinishing);
        return login;
    }

    /** Port 443 is the machine's: wait while another run holds it. */
    protected void startResourceHosts() throws Exception {
        // Tries once a second: 61 attempts in all (i from 0 to 60), about a minute, after which
        // the BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                server.startResourceHosts();
                return;
            } catch (java.net.BindException e) {
                if (i == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /**
     * A tap whose answer is left pending: the main looper does not run, and ButterKnife, which
     * lets the next tap through only once it has, is told to let it through at once.
     */
    protected static void tapAtOnce(View v) {
        v.performClick();
        // Re-enables the static flag that the click just cleared, without running the looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    protected static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        // A down at (1, 1) with no meta state; the up below reuses the same down time, so both
        // make one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The clock goes 100 ms past the long-press timeout, so the long-press callback fires
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest toast (MyToast has a view of its own), "" if none. */
    protected static String toast() {
        // MyToast sets its own view, so the text is read from its textView, not from the toast's
        // message.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }

    /**
     * Takes what the given activity has started off the host's list: the last start of the type,
     * or null; the other starts (the system's implicit ones among them) are passed over.
     */
    protected static Intent takeStarted(Activity from, Class<? extends Activity> type) {
        Intent found = null;
        // The whole list is drained; a later start of the same type replaces an earlier one.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped.
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** The activity that the given one started last, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Only the single next start is checked: the test fails if nothing was started or if it
        // was another type.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the new activity through create, start and resume.
        return controller.setup().get();
    }
}
