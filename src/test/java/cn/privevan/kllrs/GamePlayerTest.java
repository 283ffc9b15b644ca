/*
 * Drives a seated player's actions on the other seats and checks both the client's views and what
 * the server or IM SDK recorded. Each action starts from the profile card that a seat tap opens.
 * The helpers idle the main looper after each tap, because the next tap is ignored until it has
 * run. IM results come back through callbacks, so the tests collect them into local lists and wait
 * on a flag or a size. Game state is edited, and the server's records are read, only while holding
 * server.state's lock.
 */
package cn.privevan.kllrs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMStandIn;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.privevan.kllrs.bean.GiftTimBean;
import cn.privevan.kllrs.ui.GameResultActivity;
import cn.privevan.kllrs.view.AvavtarClickDialog;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.InvitDialog;
import cn.privevan.kllrs.view.ReportDialog;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a player does to the others in the room: the profile card's mark, friend, report, kick and gift; invites; the result. */
public class GamePlayerTest extends GameRoomBase {

    /** A tap, then the main looper idles (ButterKnife ignores a second tap until it has). */
    private static void click(View v) {
        v.performClick();
        // Runs whatever the tap posted to the main looper before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v) {
        // Only valid for views that are TextViews. Any other view throws ClassCastException.
        return ((TextView) v).getText().toString();
    }

    /** Taps the seat and returns the profile card it opens. */
    private AvavtarClickDialog card(int n) {
        tapSeat(n);
        shadowOf(Looper.getMainLooper()).idle();
        // A card left over from an earlier tap may still be in the shown list. Because this
        // returns the latest one, the card just opened wins.
        return shown(AvavtarClickDialog.class);
    }

    private View seatView(int n, int child) {
        // Finds the child inside the seat's layout. n runs from 1 to 10, matching SEATS.
        return room.findViewById(SEATS[n - 1]).findViewById(child);
    }

    /** The messages the user has sent to (or got in) the conversation, as the IM keeps them. */
    private List<TIMMessage> messages(TIMConversationType type, String peer) throws Exception {
        List<TIMMessage> list = new ArrayList<>();
        // The callback runs in an inner class, so the flag is held in a one-element array it can
        // change.
        boolean[] done = {false};
        // Reads at most 10 local messages. onError leaves the flag unset, so the wait never sees
        // success.
        TIMManager.getInstance().getConversation(type, peer).getLocalMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) { }
            public void onSuccess(List<TIMMessage> got) {
                list.addAll(got);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return list;
    }

    @Test
    public void aSuspectIsMarkedBefriendedAndReportedAndTheResultShowsTheirRole() throws Exception {
        enterRoom(3);
        synchronized (server.state) {
            // Day 1 must be set before the phase change, so the title shows "第1天".
            r.day = 1;
        }
        set("wanjia_fayan");
        poll(() -> "第1天".equals(text(room.findViewById(R.id.tv_top_title))));
        // enterRoom names others "玩家" + (i + 2), so the first one, i = 0, sits in seat 2 as 玩家2.
        AvavtarClickDialog card = card(2);
        assertEquals("玩家2", text(card.findViewById(R.id.tv_nick)));
        click(card.findViewById(R.id.btn_wolf));
        // Picking a mark closes the card and puts the wolf mark on the seat's icon.
        assertFalse(card.isShowing());
        ImageView mark = (ImageView) seatView(2, R.id.iv_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.mipmap.icon_mark_wolf, shadowOf(mark.getDrawable()).getCreatedFromResId());

        click(card(2).findViewById(R.id.btn_add_friend));
        waitFor(() -> "添加好友成功，等待对方应答".equals(toast()));
        List<TIMFriendFutureItem> requests = new ArrayList<>();
        // The request should be the only pending entry, an outgoing one, for "tls_" plus seat 2's
        // id.
        TIMFriendshipManager.getInstance().getFutureFriends(0, 1, null, new TIMFriendFutureMeta(),
                new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
                    public void onError(int code, String desc) { }
                    public void onSuccess(TIMGetFriendFutureListSucc got) {
                        requests.addAll(got.getItems());
                    }
                });
        waitFor(() -> requests.size() == 1);
        assertEquals("tls_" + seat(2).id, requests.get(0).getIdentifier());
        assertEquals(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, requests.get(0).getType());

        click(card(2).findViewById(R.id.btn_report));
        View reason = shown(ReportDialog.class).findViewById(R.id.tv_report1);
        click(reason);
        waitFor(() -> "举报成功".equals(toast()));
        synchronized (server.state) {
            // The server keeps the report's target and the text of the reason that was tapped.
            assertEquals(seat(2).id, server.state.reports.get(0).get("target_id"));
            assertEquals(text(reason), server.state.reports.get(0).get("content"));
        }

        // the wolves win, and seat 2 was one of them
        synchronized (server.state) {
            seat(2).type = "langren";
            seat(1).type = "pingmin";
            r.data.winner = "langren";
        }
        set("end");
        // One-element array, so the lambda can keep the Intent it takes.
        Intent[] started = {null};
        poll(() -> (started[0] = takeStarted(room, GameResultActivity.class)) != null);
        GameResultActivity result = Robolectric.buildActivity(GameResultActivity.class, started[0]).setup().get();
        assertEquals("狼人阵营胜利", text(result.findViewById(R.id.tv_winner)));
        RecyclerView players = (RecyclerView) result.findViewById(R.id.rv_players);
        // There are ten rows, one per seat of the ten-seat room, empty seats included.
        assertEquals(10, players.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = players.getAdapter().createViewHolder(players, 0);
        // Row 1 is seat 2, so it shows 玩家2 and the wolf circle for its langren role.
        players.getAdapter().bindViewHolder(row, 1);
        assertEquals("玩家2", text(row.itemView.findViewById(R.id.tv_nick)));
        ImageView role = (ImageView) row.itemView.findViewById(R.id.iv_role);
        assertEquals(R.mipmap.circle_langren, shadowOf(role.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theHostKicksAPlayerBeforeTheStart() throws Exception {
        enterRoom(2);
        View taken = seatView(2, R.id.rl_symbol);
        poll(() -> taken.getVisibility() == View.VISIBLE);
        // The id is read before the kick because the seat is emptied afterwards.
        String kicked = seat(2).id;
        click(card(2).findViewById(R.id.btn_kick_out));
        poll(() -> taken.getVisibility() == View.GONE);
        synchronized (server.state) {
            // The server drops the player and marks the seat empty, and the seat's symbol
            // disappears on the client.
            assertNull(r.player(kicked));
            assertEquals("empty", seat(2).status);
        }
    }

    @Test
    public void aGiftIsChargedShownWithItsCountAndSentToTheRoom() throws Exception {
        enterRoom(2);
        poll(() -> seatView(2, R.id.rl_symbol).getVisibility() == View.VISIBLE);
        GiftDialog gifts;
        // the server answers one request at a time: while it is held, the gift list is on its way
        synchronized (server.state) {
            click(card(2).findViewById(R.id.btn_gift));
            gifts = shown(GiftDialog.class);
            click(gifts.findViewById(R.id.btn_send));
            assertEquals("请选择礼物", toast());
        }
        // The title uses the seat number, 2.
        assertEquals("2号玩家", text(gifts.findViewById(R.id.playerSit)));
        GridView grid = (GridView) gifts.findViewById(R.id.gv_gift);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Position 1 is chosen. The server later records gift_id 2 for it.
        grid.getAdapter().getView(1, null, grid).performClick();
        click(gifts.findViewById(R.id.rl_giftCount));
        ListView counts = (ListView) gifts.findViewById(R.id.gv_giftCount);
        // the first row takes a typed count: one too large for int costs more than anyone has
        counts.performItemClick(counts.getAdapter().getView(0, null, counts), 0, 0);
        EditText other = (EditText) gifts.findViewById(R.id.et_giftCount);
        other.setText("99999999999");
        other.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("金币余额不足", toast());
        click(gifts.findViewById(R.id.btn_otherCount));
        // After the refused typed count, the count reads 1.
        assertEquals("1", text(gifts.findViewById(R.id.tv_giftCount)));
        // Row 2 of the count list gives 10.
        counts.performItemClick(counts.getAdapter().getView(2, null, counts), 2, 2);
        assertEquals("10", text(gifts.findViewById(R.id.tv_giftCount)));
        click(gifts.findViewById(R.id.btn_send));

        waitFor(() -> room.findViewById(R.id.ll_room_gift).getVisibility() == View.VISIBLE);
        State.User me = server.state.currentUser();
        assertEquals(me.nickname, text(room.findViewById(R.id.tv_gift_sender)));
        assertEquals("玩家2", text(room.findViewById(R.id.tv_gift_receiver)));
        assertEquals("x10", text(room.findViewById(R.id.tv_sum_gift)));
        synchronized (server.state) {
            // 10 gifts at 50 gold each take 500 from the starting 2000, leaving 1500.
            assertEquals(2000 - 50 * 10, me.gold);
            State.GiftRecord got = server.state.user(seat(2).id).giftRecords.get(0);
            assertEquals(2, got.gift_id);
            assertEquals(10, got.count);
        }
        // The gift also goes to the room's IM group as one custom message, which is JSON of a
        // GiftTimBean of type "3".
        List<TIMMessage> sent = messages(TIMConversationType.Group, r.tenim_group_id);
        assertEquals(1, sent.size());
        GiftTimBean gift = new Gson().fromJson(new String(((TIMCustomElem) sent.get(0).getElement(0)).getData()), GiftTimBean.class);
        assertEquals("3", gift.getType());
        assertEquals(seat(2).id, gift.getUserInfo().getReceiverId());
        assertEquals(10, gift.getUserInfo().getGiftCount());
    }

    @Test
    public void anOnlineFriendIsInvitedToTheRoom() throws Exception {
        enterRoom(0);
        // Three friend profiles are set up and befriended, so the invite list has three rows.
        TIMStandIn.putUserProfile(SocialTest.A, "月下独酌", "", TIMFriendGenderType.Female, 19950614, "杭州");
        TIMStandIn.putUserProfile(SocialTest.B, "夜行者", "", TIMFriendGenderType.Male, 19950614, "杭州");
        TIMStandIn.putUserProfile(SocialTest.C, "预言家小白", "", TIMFriendGenderType.Female, 19950614, "杭州");
        for (String id : new String[]{SocialTest.A, SocialTest.B, SocialTest.C}) {
            SocialTest.befriend(id);
        }
        synchronized (server.state) {
            // User 10002 sits in another room of its own.
            server.state.createRoom(3, "").seat(server.state.user("10002"));
        }
        click(room.findViewById(R.id.iv_invite));
        // loading the friends' status shows a LoadingDialog over the list: the latest dialog is not it
        InvitDialog invite = shown(InvitDialog.class);
        ListView friends = (ListView) invite.findViewById(R.id.listView);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3);
        // Row 1 is the first profile's friend, 月下独酌, the one the invite goes to.
        View row = friends.getAdapter().getView(1, null, friends);
        assertEquals("月下独酌", text(row.findViewById(R.id.nickName)));
        row.findViewById(R.id.btn_invite).performClick();
        waitFor(() -> "邀请成功".equals(toast()));
        // the row, reused for the offline friend, then for the in-game one and back, can invite again
        row = friends.getAdapter().getView(2, row, friends);
        assertEquals("邀请", text(row.findViewById(R.id.btn_invite)));
        row = friends.getAdapter().getView(0, row, friends);
        row = friends.getAdapter().getView(1, row, friends);
        assertTrue(row.findViewById(R.id.btn_invite).isEnabled());
        List<TIMMessage> sent = messages(TIMConversationType.C2C, SocialTest.A);
        // The invite is a C2C custom message whose payload is "invite," then the room id, a comma
        // and the room type.
        assertEquals("invite," + r.id + "," + r.type, new String(((TIMCustomElem) sent.get(0).getElement(0)).getData()));
    }
}
