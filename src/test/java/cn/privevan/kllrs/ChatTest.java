/*
 * Tests the chat screen end to end: each test signs in through start, prepares a peer, opens
 * ChatActivity from a row on one of the friends tab's pages and checks the screen and the game
 * server's state. The chat helper waits for the nick to appear, taps its row and then waits until
 * the message list has an adapter, so later waits on item counts do not hit a null adapter. The
 * tests cover history paging, sending and receiving text, the stranger bar, gifts, the diamond
 * exchange, invite bubbles and the peer's space. In this file every read of server.state is made
 * while holding its monitor.
 */
package cn.privevan.kllrs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMMessage;
import com.tencent.TIMStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.fragment.MsgViewPagerFragment;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen, opened from the friends tab. */
public class ChatTest extends SocialTest {

    /** Opens the chat from the row of the given nick on the friends tab's page. */
    ChatActivity chat(MainActivity main, int page, String nick) throws Exception {
        // The list's rows arrive after an asynchronous load, so the helper waits for the nick
        // before tapping its row.
        RecyclerView rv = list(main, page);
        waitFor(() -> texts(rv, R.id.tv_nick).contains(nick));
        row(rv, nick).performClick();
        // next fails the test if the row started anything other than ChatActivity, then creates
        // and resumes it with that intent.
        ChatActivity chat = next(main, ChatActivity.class);
        // The adapter is set only once the chat has loaded, so callers can rely on getAdapter
        // being non-null.
        waitFor(() -> rows(chat).getAdapter() != null);
        return chat;
    }

    /**
     * The chat's message list, looked up afresh on each call.
     */
    static RecyclerView rows(ChatActivity chat) {
        return (RecyclerView) chat.findViewById(R.id.rv_chat);
    }

    /** Stops a scroll gesture at the given row, as a finger would. */
    static void scrollTo(RecyclerView rv, int position) {
        // The texts calls here are made only for what they do to the list before and after the
        // jump; their results are dropped.
        texts(rv, R.id.tv_text);
        rv.scrollToPosition(position);
        texts(rv, R.id.tv_text);
        // A small smooth scroll (up 10 px at the top, down 10 px elsewhere), then one second of
        // looper time, lets the scroll run and come to rest rather than stop in an instant jump.
        rv.smoothScrollBy(0, position == 0 ? -10 : 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void historyLoadsOlderPagesWhenScrolledToTheTop() throws Exception {
        MainActivity main = start();
        befriend(A);
        // 150 messages are more than one page: the first load shows the newest 100, m50 through
        // m149, so row 0 reads m50.
        for (int i = 0; i < 150; i++) {
            say(A, "m" + i);
        }
        ChatActivity chat = chat(main, MsgViewPagerFragment.TYPE_FRIEND, "月下独酌");
        RecyclerView rv = rows(chat);
        waitFor(() -> rv.getAdapter().getItemCount() == 100);
        rv.scrollToPosition(0);
        assertEquals("m50", texts(rv, R.id.tv_text).get(0));

        // Settling at the top triggers the load of the older page, which adds the remaining 50
        // messages (150 − 100).
        scrollTo(rv, 0);
        waitFor(() -> rv.getAdapter().getItemCount() >= 150);
        // The sleep and the always-true waitFor give any second load time to land and one more
        // looper pass, so the count of exactly 150 also shows nothing was added twice.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(150, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        assertEquals("m0", texts(rv, R.id.tv_text).get(0));
    }

    @Test
    public void sendsTextAndShowsLiveMessagesFromAFriend() throws Exception {
        MainActivity main = start();
        befriend(A);
        ChatActivity chat = chat(main, MsgViewPagerFragment.TYPE_FRIEND, "月下独酌");
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        input.setText("今晚开黑");
        // The Send action on the keyboard sends the text and clears the field, which the
        // empty-input check confirms.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> texts(rows(chat), R.id.tv_text).contains("今晚开黑"));
        assertEquals("", input.getText().toString());

        say(A, "好的");
        // The peer's reply arrives live and is appended after the sent line, as row 1.
        waitFor(() -> texts(rows(chat), R.id.tv_text).size() == 2);
        assertEquals("好的", texts(rows(chat), R.id.tv_text).get(1));
        // For a friend the stranger bar stays hidden; the next test shows it for a stranger.
        assertEquals(View.GONE, chat.findViewById(R.id.moshegnrenBar).getVisibility());
    }

    @Test
    public void aStrangersChatShowsTheStrangerBarAndPrefillsAnInvitation() throws Exception {
        MainActivity main = start();
        say(C, "你好");
        // A conversation with someone who is not a friend appears on the messages page rather than
        // the friends page, so the chat is opened from there.
        ChatActivity chat = chat(main, MsgViewPagerFragment.TYPE_MSG, "预言家小白");
        waitFor(() -> chat.findViewById(R.id.moshegnrenBar).getVisibility() == View.VISIBLE);
        assertEquals("有空叫我一起玩奇异狼人杀", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    /**
     * Opens the gift dialog and waits until its grid has loaded all four gifts, so callers can
     * pick one by position.
     */
    Dialog giftDialog(ChatActivity chat) throws Exception {
        chat.findViewById(R.id.btn_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_gift);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        return dialog;
    }

    @Test
    public void sendsAGiftFromTheGiftDialog() throws Exception {
        // A returning player: the IM already holds their nickname from an earlier session.
        TIMStandIn.putUserProfile("tls_10005", "老玩家", "", TIMFriendGenderType.Male, 0, "");
        MainActivity main = start();
        befriend(A);
        ChatActivity chat = chat(main, MsgViewPagerFragment.TYPE_FRIEND, "月下独酌");
        Dialog dialog = giftDialog(chat);
        GridView grid = (GridView) dialog.findViewById(R.id.gv_gift);
        // The dialog's grid is not laid out by the host, so it is measured and placed at 480×800
        // to create child 0 before it can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> texts(rows(chat), R.id.tv_gift_from).size() == 1);
        synchronized (server.state) {
            // The gift lands on the server as a record on user 10001, and the sender's gold drops
            // to 1990.
            State.User to = server.state.user("10001");
            assertEquals(1, to.giftRecords.size());
            assertEquals("玫瑰", to.giftRecords.get(0).gift_name);
            assertEquals(1990, server.state.currentUser().gold);
        }
        assertEquals("老玩家送给月下独酌", texts(rows(chat), R.id.tv_gift_from).get(0));
    }

    @Test
    public void exchangesDiamondsForGoldInsideTheGiftDialog() throws Exception {
        MainActivity main = start();
        befriend(A);
        Dialog dialog = giftDialog(chat(main, MsgViewPagerFragment.TYPE_FRIEND, "月下独酌"));
        dialog.findViewById(R.id.btn_duihuan).performClick();
        EditText count = (EditText) dialog.findViewById(R.id.et_duihuan);
        // a count too large for int is more than anyone has, by the keyboard's Done or by the button
        count.setText("99999999999");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("钻石数量不足", toast());
        // The confirm button with the same oversized count goes through the same check, and the
        // test carries on with no further assertion.
        dialog.findViewById(R.id.btn_duihuan_sure).performClick();
        count.setText("5");
        dialog.findViewById(R.id.btn_duihuan_sure).performClick();
        TextView gold = (TextView) dialog.findViewById(R.id.tv_gold);
        // Exchanging 5 diamonds must show 2500 gold in the dialog, with 15 diamonds left on the
        // server.
        waitFor(() -> gold.getText().toString().equals("2500"));
        synchronized (server.state) {
            assertEquals(15, server.state.currentUser().diamond);
        }
    }

    @Test
    public void anInviteBubbleJoinsTheRoom() throws Exception {
        MainActivity main = start();
        befriend(A);
        State.Room r;
        synchronized (server.state) {
            // The room is created on the server before the invite, so the bubble can carry its
            // real id.
            r = server.state.createRoom(3, "");
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The custom element's payload is "invite,<room id>,3", which the chat renders as the
        // invite line checked below.
        elem.setData(("invite," + r.id + ",3").getBytes());
        elem.setDesc("邀请");
        msg.addElement(elem);
        TIMStandIn.receiveMessage(TIMConversationType.C2C, A, A, msg);
        ChatActivity chat = chat(main, MsgViewPagerFragment.TYPE_FRIEND, "月下独酌");
        RecyclerView rv = rows(chat);
        waitFor(() -> texts(rv, R.id.tv_text).size() == 1);
        assertEquals("邀您一起游戏，房间号:" + r.id + " [点击此消息加入游戏房间]", texts(rv, R.id.tv_text).get(0));
        // a plain line after it is neither coloured nor tapped like the invite
        say(A, "好的");
        waitFor(() -> texts(rv, R.id.tv_text).size() == 2);
        TextView plain = (TextView) rv.getChildAt(1).findViewById(R.id.tv_text);
        assertEquals("好的", plain.getText().toString());
        assertEquals(chat.getResources().getColor(R.color.text_dark), plain.getCurrentTextColor());
        // performClick returns false when a view has no click listener, so this proves the plain
        // row does not act on taps.
        assertFalse(rv.getChildAt(1).performClick());
        rv.getChildAt(0).performClick();
        // A one-slot array lets the lambda store the intent it finds for use after the wait.
        Intent[] room = new Intent[1];
        // takeStarted skips any other starts on the list and keeps only the GameRoomActivity
        // intent.
        waitFor(() -> (room[0] = takeStarted(chat, GameRoomActivity.class)) != null);
        assertEquals(r.id, String.valueOf(room[0].getExtras().get("room_id")));
        synchronized (server.state) {
            // Tapping the invite must also seat the current user in that room on the server.
            assertEquals(r, server.state.roomOf(server.state.currentUserId));
        }
    }

    @Test
    public void opensThePeersSpace() throws Exception {
        MainActivity main = start();
        befriend(A);
        ChatActivity chat = chat(main, MsgViewPagerFragment.TYPE_FRIEND, "月下独酌");
        chat.findViewById(R.id.friend_space).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonalSpaceActivity.class.getName(), intent.getComponent().getClassName());
        // The space is opened with the bare user id "10001".
        assertEquals("10001", intent.getStringExtra("userId"));
    }
}
