package cn.privevan.kllrs;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's phases and actions, driven by the stand-in server's room state. */
public class GamePhaseTest extends AppTest {
    static final int[] SEATS = {R.id.player1, R.id.player2, R.id.player3, R.id.player4, R.id.player5,
            R.id.player6, R.id.player7, R.id.player8, R.id.player9, R.id.player10};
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

    void tapSeat(int n) {
        room.findViewById(SEATS[n - 1]).findViewById(R.id.rl_click).performClick();
    }

    Map<String, Object> lastPerformed() {
        synchronized (server.state) {
            return r.performed.isEmpty() ? null : r.performed.get(r.performed.size() - 1);
        }
    }

    /** Waits for a doPerform of the type and returns its params. */
    Map<?, ?> performed(final String type) throws Exception {
        poll(() -> lastPerformed() != null && type.equals(lastPerformed().get("type")));
        return (Map<?, ?>) lastPerformed().get("params");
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

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nightActionsFromBiddingToTheHunter() throws Exception {
        enterRoom(5);
        synchronized (server.state) {
            State.QiangCard wolf = new State.QiangCard();
            wolf.type = "langren";
            wolf.count = 1;
            wolf.gold = 100;
            State.QiangCard seer = new State.QiangCard();
            seer.type = "yuyanjia";
            seer.count = 1;
            seer.diamond = 10;
            r.bid_types = Arrays.asList(wolf, seer);
        }
        set("qiangshenfen", "qiangshenfen");
        poll(() -> dialog() instanceof cn.privevan.kllrs.view.QiangDialog && dialog().isShowing());
        dialog().findViewById(R.id.btn_qiang1).performClick();
        assertEquals("langren", performed("qiangshenfen").get("type"));

        synchronized (server.state) {
            seat(1).type = "langren";
        }
        set("querenshenfen");
        poll(() -> dialog() instanceof cn.privevan.kllrs.view.IdentityDialog && dialog().isShowing());

        synchronized (server.state) {
            r.night = 1;
        }
        set("langren_sharen", "sharen");
        poll(() -> dialog() instanceof cn.privevan.kllrs.view.GodSkillDialog);
        tapSeat(3);
        assertEquals(seat(3).id, performed("sharen").get("player_id"));
    }
}
