package cn.privevan.kllrs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMStandIn;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import cn.privevan.kllrs.bean.GiftTimBean;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.WebViewWithTopbarActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game room before the game: entering, polling, voice, chat, ready, help and leaving. */
public class GameRoomTest extends AppTest {
    /**
     * The lobby from signIn; enterRoom searches the activities it started for the room screen.
     */
    private MainActivity main;
    private GameRoomActivity room;
    /**
     * Kept so a test can take the room through pause, stop and destroy itself.
     */
    private ActivityController<GameRoomActivity> controller;
    /**
     * The server's room for the current user, looked up once the activity exists, so it is the
     * room the create dialog made.
     */
    private State.Room serverRoom;

    /** Signs in, creates a room of the mode whose button is given in CreateRoomDialog, and waits for the first room data. */
    private GameRoomActivity enterRoom(int modeButton) throws Exception {
        main = signIn();
        // Opens the create dialog; getLatestDialog on the next line returns it.
        click(main.findViewById(R.id.ll_create_room));
        Dialog create = ShadowDialog.getLatestDialog();
        click(create.findViewById(modeButton));
        click(create.findViewById(R.id.iv_create));
        // A one-element array lets the lambda hand the intent out, since a lambda may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // The room screen is started only after the server answers the create request, so this
        // retries until an intent for GameRoomActivity turns up.
        waitFor(() -> (started[0] = takeStarted(main, GameRoomActivity.class)) != null);
        // setup() takes the activity through create, start and resume, which sets off its first
        // room request.
        controller = Robolectric.buildActivity(GameRoomActivity.class, started[0]).setup();
        room = controller.get();
        serverRoom = server.state.roomOf(server.state.currentUserId);
        // The first chat row appears with the first room data, since the first test finds the room
        // id in row 0. Waiting here keeps later reads from landing on empty views.
        waitFor(() -> chat().size() > 0);
        return room;
    }

    /** A tap, then the main looper idles (ButterKnife ignores a second tap until it has). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up a part of one seat: id picks the seat layout (player1, player2…) and child the view
     * inside it.
     */
    private View seat(int id, int child) {
        return room.findViewById(id).findViewById(child);
    }

    /** Seats another user in the room on the server and lets the next 500 ms poll bring it. */
    private State.User seatOther(String nickname) throws Exception {
        State.User other;
        // Adding and seating share one lock hold, so a poll answer never sees the user added but
        // not yet seated.
        synchronized (server.state) {
            other = server.state.addUser(nickname, "女");
            serverRoom.seat(other);
        }
        TIMStandIn.putUserProfile(other.tenim_tls_identifier, nickname, "", TIMFriendGenderType.Female, 0, "");
        // The second user takes seat 2. One poll may have left before the change, so polled keeps
        // advancing the clock until the seat shows.
        polled(() -> seat(R.id.player2, R.id.rl_symbol).getVisibility() == View.VISIBLE);
        return other;
    }

    private void poll() {
        // Advancing the main looper's clock by 500 ms lets the room's polling timer fire and any
        // posted answers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Polls until the condition holds: a poll that left before a change may answer after it. */
    private void polled(Callable<Boolean> condition) throws Exception {
        // Each retry advances the clock first, so every check follows a fresh poll rather than a
        // stale answer.
        waitFor(() -> {
            poll();
            return condition.call();
        });
    }

    /** The texts of the room chat rows, as the chat list's adapter renders them. */
    private List<String> chat() {
        // Binds every adapter position into a new holder instead of reading the list's children,
        // so rows work even when no layout pass has placed them on screen.
        RecyclerView rv = (RecyclerView) room.findViewById(R.id.rv_chat);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Each row becomes its text views' texts in order, each followed by a space; a row of
            // "1" and "大家好" reads "1 大家好 ", which is why tests check startsWith("1 ").
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /**
     * Depth first: a TextView, or any subclass such as a button or EditText, gives its text and a
     * space and is not entered; a group gives its children's texts joined; any other view gives
     * "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The text of the latest toast (the app's toasts have their own view). */
    private static String lastToast() {
        // Null when no toast has been shown yet; trim removes the space texts leaves after the
        // last text.
        return ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView()).trim();
    }

    private String lastChat() {
        // Throws on an empty chat; enterRoom waits for a first row, so after it there is always
        // one.
        List<String> rows = chat();
        return rows.get(rows.size() - 1);
    }

    /**
     * The type field of each action the server recorded for this room, in recorded order.
     */
    private List<Object> performedTypes() {
        List<Object> types = new ArrayList<>();
        // Copied while holding the server's lock, so the list is not read as the server adds to
        // it.
        synchronized (server.state) {
            serverRoom.performed.forEach(m -> types.add(m.get("type")));
        }
        return types;
    }

    /**
     * A message holding one element; callers may add more, as the second text element in the chat
     * test.
     */
    private static TIMMessage message(TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    @Test
    public void createdSixPlayerRoomShowsSixSeatsWithMeOnTheFirst() throws Exception {
        // The six-player mode leaves seats 4–6 and 10–12 hidden and puts the creator on seat 1
        // with the self marker and the host icon.
        enterRoom(R.id.iv_create_6);
        assertEquals("房间号: " + serverRoom.id, ((TextView) room.findViewById(R.id.tv_room_num)).getText().toString());
        assertEquals("2狼2民1预1猎", ((TextView) room.findViewById(R.id.tv_top_room_info)).getText().toString());
        for (int id : new int[]{R.id.player4, R.id.player5, R.id.player6, R.id.player10, R.id.player11, R.id.player12}) {
            assertEquals(View.GONE, room.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, seat(R.id.player1, R.id.iv_wenzi_ni).getVisibility());
        assertEquals(View.VISIBLE, seat(R.id.player1, R.id.iv_host).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_ready).getVisibility());
        assertTrue(chat().get(0), chat().get(0).contains(serverRoom.id));
    }

    @Test
    public void pollingBringsNewPlayersAndEndsWhenTheServerSaysTheRoomIsGone() throws Exception {
        // Ten players: the role summary is checked only for its opening and for two of its parts.
        enterRoom(R.id.iv_create_10);
        String roles = ((TextView) room.findViewById(R.id.tv_top_room_info)).getText().toString();
        assertTrue(roles, roles.startsWith("3狼4民1预") && roles.contains("1巫") && roles.contains("1猎"));
        seatOther("夜莺");
        // The second user fills seat 2 only, so seat 3 stays empty.
        assertEquals(View.GONE, seat(R.id.player3, R.id.rl_symbol).getVisibility());

        synchronized (server.state) {
            // Removing the current user on the server makes the next poll answer that the user is
            // gone, which finishes the room with a toast.
            server.state.leave(serverRoom, server.state.currentUserId);
        }
        poll();
        waitFor(room::isFinishing);
        assertEquals("您已不在该房间", lastToast());
        // Polling has ended: once the answers already on their way have landed, later ticks ask
        // nothing, so no further "gone" answer arrives.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Baseline after in-flight answers have landed; two further ticks plus a wait must add no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        poll();
        poll();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void voiceRoomIsEnteredAndAnotherPlayersMicShowsOnTheirSeat() throws Exception {
        enterRoom(R.id.iv_create_6);
        GCloudVoiceEngine voice = GCloudVoiceEngine.getInstance();
        // Entering joins a voice room named after the room id, with the speaker state set to 1.
        assertEquals(serverRoom.id, voice.getRoomName());
        assertEquals(1, voice.getAudioCtrl().getSpeakerState());
        State.User other = seatOther("夜莺");

        // The engine's mic report is matched by user_id to the seat holding that user, here seat
        // 2, and only that seat's speaking icon changes.
        voice.reportMemberMic(true, other.user_id);
        assertEquals(View.VISIBLE, seat(R.id.player2, R.id.iv_speak).getVisibility());
        assertEquals(View.GONE, seat(R.id.player1, R.id.iv_speak).getVisibility());
        voice.reportMemberMic(false, other.user_id);
        assertEquals(View.GONE, seat(R.id.player2, R.id.iv_speak).getVisibility());
    }

    @Test
    public void holdingToSpeakOpensTheMicUntilReleasedOrCancelled() throws Exception {
        enterRoom(R.id.iv_create_6);
        View hold = room.findViewById(R.id.ll_hold_to_speak);
        long t = SystemClock.uptimeMillis();
        // Pressing down opens the mic, shows a dialog and marks one's own seat as speaking;
        // lifting 500 ms later undoes all three.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, GCloudVoiceEngine.getInstance().getAudioCtrl().getMicState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, seat(R.id.player1, R.id.iv_speak).getVisibility());

        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(0, GCloudVoiceEngine.getInstance().getAudioCtrl().getMicState());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, seat(R.id.player1, R.id.iv_speak).getVisibility());

        // a press taken away mid-way (a parent takes the gesture) ends as a release does
        hold.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 600, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 700, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(0, GCloudVoiceEngine.getInstance().getAudioCtrl().getMicState());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, seat(R.id.player1, R.id.iv_speak).getVisibility());
    }

    @Test
    public void typedTextGoesToTheRoomGroupAndShowsInTheChat() throws Exception {
        enterRoom(R.id.iv_create_6);
        // The text toggle opens the typing bar; the IME send action then submits without a send
        // button.
        click(room.findViewById(R.id.iv_wenzi));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_type).getVisibility());
        EditText input = (EditText) room.findViewById(R.id.et_type);
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> lastChat().contains("大家好"));
        // The own message row begins with seat number 1.
        assertTrue(lastChat(), lastChat().startsWith("1 "));

        List<TIMMessage> sent = new ArrayList<>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, serverRoom.tenim_group_id)
                .getLocalMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) { }
                    public void onSuccess(List<TIMMessage> list) { sent.addAll(list); }
                });
        waitFor(() -> sent.size() == 1);
        assertEquals("大家好", ((TIMTextElem) sent.get(0).getElement(0)).getText());
    }

    @Test
    public void roomMessagesOfEveryKindShowInTheChat() throws Exception {
        // Feeds in each kind of room message in turn and waits for its row: text, a gift, join and
        // kick tips, and a system message.
        enterRoom(R.id.iv_create_6);
        State.User other = seatOther("夜莺");
        String group = serverRoom.tenim_group_id;
        String from = other.tenim_tls_identifier;

        TIMTextElem text = new TIMTextElem();
        text.setText("我是好人");
        TIMTextElem privilege = new TIMTextElem();
        privilege.setText("0");
        TIMMessage said = message(text);
        // The received text carries a second text element, "0", after the spoken text; only the
        // first shows.
        said.addElement(privilege);
        TIMStandIn.receiveMessage(TIMConversationType.Group, group, from, said);
        waitFor(() -> lastChat().contains("我是好人"));
        // The row names the sender by the nickname from seatOther's profile and begins with their
        // seat, 2.
        assertTrue(lastChat(), lastChat().contains("夜莺") && lastChat().startsWith("2 "));

        // A type "3" gift, turned into JSON with Gson, travels as the custom element's bytes; its
        // row reads "夜莺送给我" with the count 3, and the gift strip shows.
        GiftTimBean gift = new GiftTimBean();
        gift.setType("3");
        GiftTimBean.UserInfoBean info = new GiftTimBean.UserInfoBean();
        info.setSender("夜莺");
        info.setSenderId(other.user_id);
        info.setReceiver("我");
        info.setReceiverId(server.state.currentUserId);
        info.setGiftCount(3);
        info.setImgUrl(server.state.gifts.get(0).icon);
        gift.setUserInfo(info);
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(new Gson().toJson(gift).getBytes());
        TIMStandIn.receiveMessage(TIMConversationType.Group, group, from, message(custom));
        waitFor(() -> lastChat().contains("夜莺送给我"));
        assertTrue(lastChat(), lastChat().contains("3"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_room_gift).getVisibility());

        // Tips come with an empty sender; the rows hold two spaces between the nickname and the
        // action, as the checks spell out.
        TIMStandIn.receiveMessage(TIMConversationType.Group, group, "",
                message(new TIMGroupTipsElem(TIMGroupTipsType.Join, Collections.singletonList(from))));
        waitFor(() -> lastChat().contains("夜莺  进入房间"));
        TIMStandIn.receiveMessage(TIMConversationType.Group, group, "",
                message(new TIMGroupTipsElem(TIMGroupTipsType.Kick, Collections.singletonList(from))));
        waitFor(() -> lastChat().contains("夜莺  退出房间"));

        // A system message addressed to the group, with UTF-8 bytes for text, shows as a row
        // starting with "法官".
        TIMStandIn.receiveMessage(TIMConversationType.System, "", "", message(new TIMGroupSystemElem(
                TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, group, "天黑请闭眼".getBytes("UTF-8"))));
        waitFor(() -> lastChat().contains("天黑请闭眼"));
        assertTrue(lastChat(), lastChat().startsWith("法官"));
    }

    @Test
    public void readyAndCancelReadyGoToTheServerAndTooFastATapIsRefused() throws Exception {
        enterRoom(R.id.iv_create_6);
        View ready = room.findViewById(R.id.btn_ready);
        View cancel = room.findViewById(R.id.btn_cancel_ready);
        // Cancel tapped straight after ready falls within the one-second guard, is refused with a
        // toast, and sends nothing.
        click(ready);
        click(cancel);
        assertEquals("不要点太快哦", lastToast());
        // The cancel button shows only once a poll brings back the ready state from the server.
        polled(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ready.getVisibility());
        assertEquals(View.VISIBLE, seat(R.id.player1, R.id.rl_ready).getVisibility());

        // a second after the tap, the buttons take taps again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(cancel);
        polled(() -> ready.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, seat(R.id.player1, R.id.rl_ready).getVisibility());
        // The server saw just the two accepted taps, in order; the refused one left no trace.
        assertEquals(Arrays.asList("zhunbei", "quxiaozhunbei"), performedTypes());
    }

    @Test
    public void newPlayerIsGuidedToReadyAndTheGuideReadiesThem() throws Exception {
        // Made before sign-in with the platform uid (default "10001") and guide 1, so the sign-in
        // matches this user and the room shows the guide.
        State.User me = server.state.addUser("新手", "男");
        me.open_id = System.getProperty("kllrs.platform.uid", "10001");
        me.guide = 1;
        enterRoom(R.id.iv_create_6);
        // The clock is moved on 200 ms before the guide dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The guide's hand readies the player for them: the dialog closes, the server records a
        // single ready and the user's guide value later reaches 5.
        click(guide.findViewById(R.id.rl_hands));
        assertFalse(guide.isShowing());
        polled(() -> room.findViewById(R.id.btn_cancel_ready).getVisibility() == View.VISIBLE);
        assertEquals(Collections.singletonList("zhunbei"), performedTypes());
        waitFor(() -> me.guide == 5);
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        enterRoom(R.id.iv_create_6);
        // The help button starts the web page screen with a url extra ending in the help page
        // path.
        click(room.findViewById(R.id.iv_share));
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(WebViewWithTopbarActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/web/help/index.html"));
    }

    @Test
    public void leavingAfterConfirmingFreesTheSeatAndClosesTheRoom() throws Exception {
        enterRoom(R.id.iv_create_6);
        State.User other = seatOther("夜莺");
        View back = room.findViewById(R.id.iv_back);
        // Back is disabled on entry and enabled once six seconds of looper time have passed.
        assertFalse(back.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(back.isEnabled());
        click(back);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming finishes the room at once and leaves the voice room, whose name becomes null.
        click(confirm.findViewById(R.id.btn_positive));
        assertTrue(room.isFinishing());
        assertNull(GCloudVoiceEngine.getInstance().getRoomName());
        // the closed room, once destroyed, takes no more of the group's messages
        controller.pause().stop().destroy();
        // Counted through the adapter, which the views still hold after destroy.
        int rows = chat().size();
        TIMTextElem text = new TIMTextElem();
        text.setText("还在吗");
        TIMStandIn.receiveMessage(TIMConversationType.Group, serverRoom.tenim_group_id, other.tenim_tls_identifier, message(text));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, chat().size());
        // The server drops the user from the room a little later; the room itself stays in the
        // server's rooms.
        waitFor(() -> {
            synchronized (server.state) {
                return server.state.roomOf(server.state.currentUserId) == null;
            }
        });
        assertNotNull(server.state.rooms.get(serverRoom.id));
    }
}
