/*
 * Tests the day's sheriff phases and the speech controls in the game room. Each test sets up the
 * server's game under a lock on server.state, pushes a phase to the room, polls until the room
 * shows the matching controls, then taps and checks what the server recorded for that action (for
 * instance its player_id or sequence). Result dialogs are checked by their text. The helpers at
 * the end let taps and seat lookups use seat numbers starting at 1 and dialog views by id.
 */
package cn.privevan.kllrs;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import cn.privevan.kllrs.view.ZibaoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Running for sheriff, the sheriff's vote, order and badge, the wolf's self-destruct and the speech controls. */
public class GameSheriffTest extends GameRoomBase {
    @Test
    public void runForSheriffThenWithdraw() throws Exception {
        enterRoom(3);
        Dialog popup = phase("pingmin", "jingzhang_jingxuanjushou", GodSkillDialog.class, "jingzhang_jingxuanjushou");
        // The hint in the sheriff popup is checked word for word, line break included.
        assertEquals("警长可指定发言顺序\n有1.5票投票权", text(popup, R.id.tv_hint));
        tap(R.id.btn_jingxuan);
        performed("jingzhang_jingxuanjushou");
        // Own seat, 1, gets the running marker and the run button hides.
        poll(() -> shows(seatView(1, R.id.rl_jingxuan)) && !shows(room.findViewById(R.id.btn_jingxuan)));

        set("wanjia_jingxuan_fayan", "tuichu_jingxuan");
        // The withdraw button shows once the candidates' speech phase allows it; after the tap,
        // seat 1 shows the withdrawn marker.
        poll(() -> shows(room.findViewById(R.id.btn_abort_jingxuan)));
        tap(R.id.btn_abort_jingxuan);
        performed("tuichu_jingxuan");
        poll(() -> shows(seatView(1, R.id.rl_tuishui)) && !shows(room.findViewById(R.id.btn_abort_jingxuan)));
    }

    @Test
    public void sheriffVoteTieReVoteAndResult() throws Exception {
        enterRoom(6);
        synchronized (server.state) {
            seat(2).is_jingxuan = seat(3).is_jingxuan = seat(4).is_jingxuan = 1;
            seat(5).is_jingxuan = 2;
            r.day = 1;
        }
        set("jingxuan_toupiao", "jingxuan_toupiao");
        poll(() -> shows(seatView(4, R.id.iv_operate)));
        tapSeat(5); // withdrew: takes no votes
        tapSeat(2);
        assertEquals(seat(2).id, performed("jingxuan_toupiao").get("player_id"));

        // Seat 6 votes for 3; seats 1, 6 and 7 are the voters. Seat 1 picked 2 above and 7 has no
        // vote, so the rows read "2号 1号", "3号 6号" and "弃票 7号".
        synchronized (server.state) {
            r.data.votes.put(seat(6).id, seat(3).id);
            r.data.jingzhang_toupiao_players.addAll(Arrays.asList(seat(1).id, seat(6).id, seat(7).id));
            r.data.pk_players.addAll(Arrays.asList(seat(2).id, seat(3).id));
        }
        Dialog result = phase("pingmin", "jingxuan_toupiao_jieguo", VoteResultDialog.class);
        assertEquals("第1天 警长竞选投票结果", text(result, R.id.tv_title));
        // Rows go into a set, so the order the dialog lists them in does not matter.
        Set<String> rows = new HashSet<>();
        ViewGroup list = (ViewGroup) result.findViewById(R.id.ll_vote_result);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup voters = (ViewGroup) list.getChildAt(i).findViewById(R.id.ll_voters);
            // A row is the target's seat text, then each voter's seat after a space.
            StringBuilder row = new StringBuilder(((TextView) list.getChildAt(i).findViewById(R.id.tv_target_seat)).getText());
            for (int j = 0; j < voters.getChildCount(); j++) {
                row.append(' ').append(((TextView) voters.getChildAt(j).findViewById(R.id.tv_voter_seat)).getText());
            }
            rows.add(row.toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("2号 1号", "3号 6号", "弃票 7号")), rows);

        // the tie: only the two tied candidates take votes
        synchronized (server.state) {
            r.data.votes.clear();
        }
        set("jingxuan_toupiao", "jingxuan_toupiao");
        poll(() -> shows(seatView(3, R.id.iv_operate)) && !shows(seatView(4, R.id.iv_operate)));
        // Seat 4 is not in the tie, so its tap sends nothing and the recorded vote is seat 3's.
        tapSeat(4);
        tapSeat(3);
        assertEquals(seat(3).id, performed("jingxuan_toupiao").get("player_id"));

        synchronized (server.state) {
            seat(3).is_jingzhang = true;
        }
        assertEquals("3号成为警长", text(phase("pingmin", "queren_jingzhang", ResultDialog.class), R.id.tv_content));
        // The new sheriff's seat shows the badge.
        poll(() -> shows(seatView(3, R.id.iv_jinghui)));
    }

    @Test
    public void sheriffPicksTheOrderAndHandsOverTheBadge() throws Exception {
        enterRoom(3);
        synchronized (server.state) {
            seat(1).is_jingzhang = true;
            r.day = 1;
        }
        Dialog order = phase("pingmin", "zhiding_fayan_shunxu", GodSkillDialog.class, "zhiding_fayan_shunxu");
        order.findViewById(R.id.iv_jingzhang_right).performClick();
        // The right arrow sends "right" as the order.
        assertEquals("right", performed("zhiding_fayan_shunxu").get("sequence"));

        synchronized (server.state) {
            // The sheriff dies, so the badge must be handed over; the same dialog type returns
            // with the hand-over hint.
            seat(1).status = "dead";
        }
        set("zhiding_jinghui");
        poll(() -> shown(GodSkillDialog.class).isShowing() && "点击头像移交警徽".equals(text(shown(GodSkillDialog.class), R.id.tv_hint)));
        Dialog give = shown(GodSkillDialog.class);
        tapSeat(3);
        assertEquals(seat(3).id, performed("zhiding_jinghui").get("player_id"));
        // Picking seat 3 closes the dialog; the badge then moves from seat 1 to seat 3.
        poll(() -> !give.isShowing());
        assertEquals("3号成为警长", text(phase("pingmin", "yijiao_jinghui_complete", ResultDialog.class), R.id.tv_content));
        poll(() -> shows(seatView(3, R.id.iv_jinghui)) && !shows(seatView(1, R.id.iv_jinghui)));
    }

    @Test
    public void wolfSelfDestructsAndAllSeeIt() throws Exception {
        enterRoom(R.id.iv_create_12, 5);
        synchronized (server.state) {
            seat(1).type = "langren";
            r.day = 1;
        }
        set("wanjia_fayan", "zibao");
        poll(() -> shows(room.findViewById(R.id.btn_zibao)));
        tap(R.id.btn_zibao);
        Dialog confirm = shown(ZibaoDialog.class);
        // Declining closes the confirm dialog without sending; the looper must run before the
        // button takes the next tap.
        confirm.findViewById(R.id.btn_negative).performClick();
        assertFalse(confirm.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.btn_zibao);
        // Confirming sends the action and closes the dialog; the button is gone after the next
        // poll.
        confirm.findViewById(R.id.btn_positive).performClick();
        performed("zibao");
        assertFalse(confirm.isShowing());
        poll(() -> !shows(room.findViewById(R.id.btn_zibao)));

        assertEquals("1号狼人自爆出局", text(phase("langren", "langren_zibao", ResultDialog.class), R.id.tv_content));
    }

    @Test
    public void speakerMutesEndsTheSpeechOrGivesUp() throws Exception {
        enterRoom(3);
        synchronized (server.state) {
            r.data.current_speaking_id = seat(1).id;
            r.speaking = true;
            r.day = 1;
        }
        set("wanjia_fayan", "jieshu", "jinmai");
        // As the speaker, seat 1 gets both end and mute buttons; mute and unmute swap each other
        // and each sends its own action.
        poll(() -> shows(room.findViewById(R.id.btn_jieshu)) && shows(room.findViewById(R.id.btn_jinyan)));
        tap(R.id.btn_jinyan);
        performed("jinmai");
        poll(() -> shows(room.findViewById(R.id.btn_cancel_jinyan)) && !shows(room.findViewById(R.id.btn_jinyan)));
        tap(R.id.btn_cancel_jinyan);
        performed("jinmai_jieshu");
        poll(() -> shows(room.findViewById(R.id.btn_jinyan)) && !shows(room.findViewById(R.id.btn_cancel_jinyan)));
        tap(R.id.btn_jieshu);
        performed("jieshu");
        // the speech passes to the next seat, whichever frame its avatar has
        poll(() -> !shows(room.findViewById(R.id.btn_jieshu))
                && (shows(seatView(2, R.id.iv_circle_speak1)) || shows(seatView(2, R.id.iv_circle_speak2))));

        // giving up the run for sheriff ends one's turn as well
        phase("pingmin", "jingzhang_jingxuanjushou", GodSkillDialog.class, "jingzhang_jingxuanjushou", "jieshu");
        // The give-up button ends one's turn with the same action as the end button and hides the
        // run button.
        poll(() -> shows(room.findViewById(R.id.btn_abort)));
        tap(R.id.btn_abort);
        performed("jieshu");
        poll(() -> !shows(room.findViewById(R.id.btn_jingxuan)));
    }

    /** Taps a control of the room; ButterKnife takes the next tap once the main looper has run. */
    void tap(int id) {
        room.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * n is the seat number, starting at 1, so SEATS is read at n - 1.
     */
    View seatView(int n, int id) {
        return room.findViewById(SEATS[n - 1]).findViewById(id);
    }

    static boolean shows(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Throws if the view is not a TextView.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
