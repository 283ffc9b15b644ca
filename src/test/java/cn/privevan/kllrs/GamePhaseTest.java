/*
 * Plays a room through its night and day phases by editing the server's room state under its lock,
 * then checks what the client shows and sends. Each step names my role and the phase through
 * phase(), which waits for a pop-up shown after the move. Seat taps go through tapSeat(), and
 * performed() reads the newest action the server recorded. performed() keeps a count of the
 * actions already read, so each call sees only the next one and the calls must follow the order of
 * the taps.
 */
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
import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.IdentityDialog;
import cn.privevan.kllrs.view.JinghuiGoneDialog;
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.SafeNightDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's phases and actions, driven by the stand-in server's room state. */
public class GamePhaseTest extends GameRoomBase {
    @Test
    public void nightActionsFromBiddingToTheHunter() throws Exception {
        // Five others take seats 2 to 6. Seat 1 is the user, whose role phase() sets.
        enterRoom(5);
        // The server reads this state on its own thread, so every edit is made while holding its
        // lock.
        synchronized (server.state) {
            State.QiangCard wolf = new State.QiangCard();
            wolf.type = "langren";
            wolf.count = 1;
            wolf.gold = 100;
            State.QiangCard seer = new State.QiangCard();
            seer.type = "yuyanjia";
            seer.count = 1;
            seer.diamond = 10;
            // The list's order is the order of the bid buttons: the first button bids for the wolf
            // card at 100 gold.
            r.bid_types = Arrays.asList(wolf, seer);
            r.night = 1;
        }
        // The phase lists qiangshenfen among my actions, so the bidding dialog opens. The first
        // button maps to the first bid card, and its type comes back in the request.
        phase("unknown", "qiangshenfen", QiangDialog.class, "qiangshenfen").findViewById(R.id.btn_qiang1).performClick();
        assertEquals("langren", performed("qiangshenfen").get("type"));
        phase("langren", "querenshenfen", IdentityDialog.class);

        // Only the langren phase with my sharen action lets a seat tap be sent as a kill on the
        // target.
        phase("langren", "langren_sharen", GodSkillDialog.class, "sharen");
        tapSeat(3);
        assertEquals(seat(3).id, performed("sharen").get("player_id"));

        synchronized (server.state) {
            // Seat 4 is marked as guarded before the guard's phase opens.
            seat(4).is_shouwei = true;
        }
        phase("shouwei", "shouwei_shouren", GodSkillDialog.class);
        tapSeat(4);
        assertEquals(seat(4).id, performed("shouwei_shouren").get("player_id"));

        phase("yuyanjia", "yuyanjia_chayanmubiao", GodSkillDialog.class);
        synchronized (server.state) {
            seat(5).type = "langren"; // what the server reveals to the seer
        }
        tapSeat(5);
        assertEquals(seat(5).id, performed("chayanmubiao").get("player_id"));
        // After the check, a result dialog has to appear and stay showing.
        poll(() -> shown(ResultDialog.class) != null && shown(ResultDialog.class).isShowing());

        synchronized (server.state) {
            // The list is mutable, so an item can be taken out of it later.
            seat(1).items = new java.util.ArrayList<>(Arrays.asList("duyao", "jieyao"));
            // Seat 3 is listed as killed by the wolves. A tap on it in the nvwu phase is sent with
            // jieyao, as the next assertion checks.
            r.data.kills.put(seat(3).id, "langren_sharen");
        }
        phase("nvwu", "nvwu_yongyao", GodSkillDialog.class);
        tapSeat(3);
        Map<?, ?> save = performed("yongyao");
        assertEquals(Arrays.asList(seat(3).id, "jieyao"), Arrays.asList(save.get("player_id"), save.get("item")));
        // Going through another phase lets the second nvwu_yongyao move bring up a new dialog,
        // rather than staying in the same state.
        settle("heiye");
        synchronized (server.state) {
            // With jieyao gone, only duyao is left, so the tap on seat 6 goes out as poison.
            seat(1).items.remove("jieyao");
        }
        phase("nvwu", "nvwu_yongyao", GodSkillDialog.class);
        tapSeat(6);
        Map<?, ?> poison = performed("yongyao");
        assertEquals(Arrays.asList(seat(6).id, "duyao"), Arrays.asList(poison.get("player_id"), poison.get("item")));

        phase("lieren", "lieren_kaiqiang", GodSkillDialog.class);
        tapSeat(2);
        assertEquals(seat(2).id, performed("kaiqiang").get("player_id"));

        // a shot's result with no kills map (no one shot) shows none, and the room goes on
        synchronized (server.state) {
            // A null kills map, not an empty one, is the case this step covers.
            r.data.kills = null;
        }
        settle("kaiqiang_jieguo");
        // Reaching the vote phase shows that the null map did not stop the room.
        phase("pingmin", "toupiao", GodSkillDialog.class);
    }

    @Test
    public void dayDeathsVoteAndThePkReVote() throws Exception {
        // Two others fill seats 2 to 4.
        enterRoom(3);
        // a seer lets the check pass: by day a tap on a seat is a vote, not a check
        phase("yuyanjia", "yuyanjia_chayanmubiao", GodSkillDialog.class);
        synchronized (server.state) {
            r.data.kills.put(seat(4).id, "langren_sharen");
        }
        // A kill in the map gives a death report in a ResultDialog.
        phase("pingmin", "siwangxinxi", ResultDialog.class);
        synchronized (server.state) {
            // With no kills on day 2, the death-info phase shows the safe-night dialog instead.
            r.data.kills.clear();
            r.day = 2;
        }
        settle("tianliang");
        phase("pingmin", "siwangxinxi", SafeNightDialog.class);

        phase("pingmin", "toupiao", GodSkillDialog.class);
        tapSeat(2);
        assertEquals(seat(2).id, performed("toupiao").get("player_id"));
        synchronized (server.state) {
            // Seats 2 and 3 tie on one vote each and go into pk_players, which the vote-result
            // phase shows.
            r.data.votes.put(seat(1).id, seat(2).id);
            r.data.votes.put(seat(4).id, seat(3).id);
            r.data.pk_players.addAll(Arrays.asList(seat(2).id, seat(3).id));
        }
        phase("pingmin", "toupiao_jieguo", VoteResultDialog.class);

        // the tie: only the two tied players take votes, and the voter may change their mind
        phase("pingmin", "toupiao", GodSkillDialog.class);
        // Seat 4 is not in pk_players. Only the latest perform is checked, and it names seat 2.
        tapSeat(4);
        tapSeat(2);
        assertEquals(seat(2).id, performed("toupiao").get("player_id"));
        tapSeat(3);
        assertEquals(seat(3).id, performed("toupiao").get("player_id"));
        tapSeat(2);
        assertEquals(seat(2).id, performed("toupiao").get("player_id"));
    }

    @Test
    public void theLostBadgeStaysUpWhileItsPhaseLasts() throws Exception {
        enterRoom(3);
        phase("pingmin", "gongbu_shangjing_wanjia", JinghuiGoneDialog.class);
        synchronized (server.state) {
            // The message changes while the phase stays the same.
            r.message = "警徽流失";
            r.changed();
        }
        // Polling until the top hint shows the new message proves that the change reached the
        // client before the dialog is checked.
        poll(() -> "警徽流失".equals(((android.widget.TextView) room.findViewById(R.id.tv_top_hint)).getText().toString()));
        assertTrue(shown(JinghuiGoneDialog.class).isShowing());
    }
}
