package cn.privevan.kllrs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the lobby's job tests. */
public abstract class LobbyBase extends AppTest {

    /** The platform's user, known to the server with a completed profile and guide (no first-login dialogs). */
    State.User player() {
        State.User u = server.state.addUser("狼王", "女");
        // The kllrs.platform.uid system property can override the id; by default it is 10001, the
        // open_id HttpTest sends.
        u.open_id = System.getProperty("kllrs.platform.uid", "10001");
        u.profile_completed = true;
        u.guide = 10;
        u.city = "杭州";
        u.level = 5;
        u.exp = 300;
        u.gold = 12345;
        u.diamond = 20;
        return u;
    }

    /** As signIn(), keeping the lobby's controller so a test can leave and come back (pause, resume). */
    ActivityController<MainActivity> lobby() throws Exception {
        // startGame() leaves the lobby's intent as its next started activity; building from that
        // intent keeps the extras the lobby is given.
        Intent intent = shadowOf(startGame()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** A tap; then the main looper runs, as ButterKnife's click debouncing waits for it. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** The next screen the lobby started, leaving aside the system's permission requests; null if none. */
    static Intent peekScreen(MainActivity main) {
        Intent intent;
        // Intents with no component are consumed and dropped. The first one with a component is
        // only peeked, so it stays for started() and next().
        while ((intent = shadowOf(main).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    /** The screen started from the lobby, built and resumed. */
    <T extends android.app.Activity> T open(MainActivity main, Class<T> type) {
        // started() only peeks, so the same intent is still there for next() to build.
        started(main, type);
        return next(main, type);
    }

    /** The last screen started from the lobby, checked to be of the type. */
    static Intent started(MainActivity main, Class<?> type) {
        Intent intent = peekScreen(main);
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** GameRoomActivity opened from the lobby with the room's extras, showing its first room info. */
    GameRoomActivity assertRoom(MainActivity main, State.Room room) throws Exception {
        Intent intent = started(main, GameRoomActivity.class);
        assertEquals(room.id, intent.getStringExtra("room_id"));
        assertEquals(room.battle_id, intent.getStringExtra("battle_id"));
        assertEquals(room.tenim_group_id, intent.getStringExtra("tim_room_id"));
        assertEquals(room.type, intent.getIntExtra("room_type", -1));
        final GameRoomActivity game = next(main, GameRoomActivity.class);
        // btn_ready becoming visible is taken as the sign that the first room info has arrived,
        // not just that the screen was created.
        waitFor(() -> game.findViewById(R.id.btn_ready).getVisibility() == View.VISIBLE);
        return game;
    }

    /** The page views of a view pager child of the given group, e.g. the banner's. */
    static ViewGroup firstGroup(ViewGroup parent) {
        // This assumes the pager is the group's first child; any other child fails at the caller's
        // cast to ViewPager.
        return (ViewGroup) parent.getChildAt(0);
    }
}
