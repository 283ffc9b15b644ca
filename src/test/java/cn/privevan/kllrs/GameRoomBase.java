package cn.privevan.kllrs;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import gameserver.State;

import static org.robolectric.Shadows.shadowOf;

/** Entering a room from the lobby and driving it through the stand-in server's room state. */
public abstract class GameRoomBase extends AppTest {
    GameRoomActivity room;
    State.Room r;

    /** Lobby → "create room" → ten seats → the room, with others seated after the user. */
    GameRoomActivity enterRoom(int others) throws Exception {
        final MainActivity main = signIn();
        main.findViewById(R.id.ll_create_room).performClick();
        Dialog create = shown(cn.privevan.kllrs.view.CreateRoomDialog.class);
        create.findViewById(R.id.iv_create_10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.iv_create).performClick();
        waitFor(() -> {
            android.content.Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null
                    && GameRoomActivity.class.getName().equals(i.getComponent().getClassName())) {
                room = org.robolectric.Robolectric.buildActivity(GameRoomActivity.class, i).setup().get();
            }
            return room != null;
        });
        synchronized (server.state) {
            r = server.state.roomOf(server.state.currentUserId);
            for (int i = 0; i < others; i++) {
                r.seat(server.state.addUser("玩家" + (i + 2), "男"));
            }
        }
        return room;
    }

    /** Sets the room under the server's lock: every seated player alive, the phase, my actions. */
    void set(String phase, String... myActions) {
        synchronized (server.state) {
            for (State.Player p : r.players) {
                if (p.info != null && !"dead".equals(p.status)) {
                    p.status = "alive";
                }
            }
            r.actions.put(server.state.currentUserId, new java.util.ArrayList<>(Arrays.asList(myActions)));
            r.setPhase(phase);
        }
    }

    State.Player seat(int n) {
        return r.players.get(n - 1);
    }

    /** Lets the room's 500 ms poll run until the condition holds. */
    void poll(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("room never reached the state");
    }

    /** The latest shown dialog of the type. */
    <D extends Dialog> D shown(Class<D> type) {
        D found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        return found;
    }
}
