package cn.privevan.kllrs;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Entering a room from the lobby and driving it through the stand-in server's room state. */
public abstract class GameRoomBase extends AppTest {
    /**
     * Index is seat number minus one, so seat 1 is R.id.player1; only seats 1 to 10 can be tapped.
     */
    static final int[] SEATS = {R.id.player1, R.id.player2, R.id.player3, R.id.player4, R.id.player5,
            R.id.player6, R.id.player7, R.id.player8, R.id.player9, R.id.player10};
    /**
     * Both are set by enterRoom; every other helper assumes it has run.
     */
    GameRoomActivity room;
    State.Room r;

    /** Lobby → "create room" → ten seats → the room, with others seated after the user. */
    GameRoomActivity enterRoom(int others) throws Exception {
        return enterRoom(R.id.iv_create_10, others);
    }

    /** As above, in the mode of the create dialog's button. */
    GameRoomActivity enterRoom(int mode, int others) throws Exception {
        final MainActivity main = signIn();
        main.findViewById(R.id.ll_create_room).performClick();
        // ButterKnife takes no second tap until the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Dialog create = shown(cn.privevan.kllrs.view.CreateRoomDialog.class);
        create.findViewById(mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.iv_create).performClick();
        final android.content.Intent[] started = new android.content.Intent[1];
        // The started Intent is caught from the lobby and used to build the room activity by hand.
        waitFor(() -> (started[0] = takeStarted(main, GameRoomActivity.class)) != null);
        room = org.robolectric.Robolectric.buildActivity(GameRoomActivity.class, started[0]).setup().get();
        synchronized (server.state) {
            // The user created the room and sits first, so the others added below take later
            // seats.
            r = server.state.roomOf(server.state.currentUserId);
            for (int i = 0; i < others; i++) {
                // Names are numbered from 2, so with others = 2 they are 玩家2 and 玩家3.
                r.seat(server.state.addUser("玩家" + (i + 2), "男"));
            }
        }
        return room;
    }

    /** Sets the room under the server's lock: every seated player alive, the phase, my actions. */
    void set(String phase, String... myActions) {
        synchronized (server.state) {
            for (State.Player p : r.players) {
                // Only seats with a user change; a player marked dead stays dead.
                if (p.info != null && !"dead".equals(p.status)) {
                    p.status = "alive";
                }
            }
            r.actions.put(server.state.currentUserId, new java.util.ArrayList<>(Arrays.asList(myActions)));
            r.setPhase(phase);
        }
    }

    State.Player seat(int n) {
        // Seat numbers are 1-based, as on screen.
        return r.players.get(n - 1);
    }

    /** Lets the room's 500 ms poll run until the condition holds. */
    void poll(Callable<Boolean> condition) throws Exception {
        // At most 40 rounds: 20 s of looper time, with about 1.2 s of real sleep.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Real time lets replies from network threads post to the main looper before idle()
            // runs them.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("room never reached the state");
    }

    void tapSeat(int n) {
        // Taps the click area inside the seat, not the seat container.
        room.findViewById(SEATS[n - 1]).findViewById(R.id.rl_click).performClick();
    }

    /**
     * Count of performed entries already checked by performed().
     */
    int seen;

    /** Waits for the next doPerform, checks its type and returns its params. */
    Map<?, ?> performed(final String type) throws Exception {
        // Waits for at least one entry past the last one checked.
        poll(() -> r.performed.size() > seen);
        // the reply may reset the seats' listeners: let it arrive before the next phase
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        synchronized (server.state) {
            // If several arrived, only the newest is checked; the earlier ones are skipped.
            seen = r.performed.size();
            Map<String, Object> last = r.performed.get(seen - 1);
            assertEquals(type, last.get("type"));
            return (Map<?, ?>) last.get("params");
        }
    }

    /** Moves the room to a phase and lets a few polls bring it. */
    void settle(String phase) throws Exception {
        set(phase);
        final int[] n = {0};
        // The counter passes 3 on the fifth call, so this runs exactly five polls (2.5 s of looper
        // time).
        poll(() -> n[0]++ > 3);
    }

    /** Makes me the given role and moves the room to the phase; waits for the phase's pop-up. */
    Dialog phase(String type, String phase, Class<? extends Dialog> popup, String... myActions) throws Exception {
        synchronized (server.state) {
            // Seat 1 is the current user, who created the room.
            seat(1).type = type;
        }
        // the last phase's pop-up may still be up: wait for one shown after the move
        final int before = ShadowDialog.getShownDialogs().size();
        set(phase, myActions);
        // Index at or after `before` means a pop-up of the same class from an earlier phase does
        // not count.
        poll(() -> shown(popup) != null && ShadowDialog.getShownDialogs().lastIndexOf(shown(popup)) >= before
                && shown(popup).isShowing());
        return shown(popup);
    }

    /** The latest shown dialog of the type. */
    <D extends Dialog> D shown(Class<D> type) {
        // Keeps the last match, so this is the newest shown dialog of the type, or null when none
        // was shown.
        D found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        return found;
    }
}
