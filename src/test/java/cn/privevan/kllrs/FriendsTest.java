package cn.privevan.kllrs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMStandIn;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.privevan.kllrs.ui.AddFriendActivity;
import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.ui.FriendApplyActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.fragment.FriendFragment;
import cn.privevan.kllrs.ui.fragment.MsgViewPagerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friends tab: conversations, friends page, black list, friend requests, adding a friend. */
public class FriendsTest extends SocialTest {
    @Test
    public void conversationsSplitIntoFriendsThenStrangersByLastMessageAndFollowNewMessages() throws Exception {
        MainActivity main = start();
        befriend(A);
        befriend(B);
        say(A, "早");
        // The pause puts the first message over a second before the later ones, so the ordering by
        // last message cannot tie.
        Thread.sleep(1100);
        say(C, "你好");
        say(B, "来玩");
        RecyclerView rv = list(main, MsgViewPagerFragment.TYPE_MSG);
        // Friends come first, newest first, and the stranger comes last even though they wrote
        // after 月下独酌; row 0 shows the newest message, 来玩.
        waitFor(() -> texts(rv, R.id.tv_nick).equals(Arrays.asList("夜行者", "月下独酌", "预言家小白")));
        assertEquals("来玩", texts(rv, R.id.tv_msg).get(0));

        Thread.sleep(1100);
        say(A, "在吗");
        // A new message from 月下独酌 moves that conversation to the top of the friends block.
        waitFor(() -> texts(rv, R.id.tv_nick).equals(Arrays.asList("月下独酌", "夜行者", "预言家小白")));
        assertEquals("在吗", texts(rv, R.id.tv_msg).get(0));
    }

    @Test
    public void strangersConversationOpensAndIsDeletedOnLongPress() throws Exception {
        MainActivity main = start();
        say(C, "你好");
        RecyclerView rv = list(main, MsgViewPagerFragment.TYPE_MSG);
        waitFor(() -> texts(rv, R.id.tv_nick).equals(Collections.singletonList("预言家小白")));

        row(rv, "预言家小白").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A tap starts ChatActivity with the conversation's peer in the "peer" extra.
        assertEquals(C, chat.getStringExtra("peer"));

        longPress(row(rv, "预言家小白"));
        // takeStarted empties the started list, so any chat the long press started would show up
        // here as non-null.
        assertNull("the long press also opened the chat", takeStarted(main, ChatActivity.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes the conversation from the list and from the IM, leaving
        // zero conversations.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(rv, R.id.tv_nick).isEmpty());
        assertEquals(0, TIMManager.getInstance().getConversationCount());
    }

    @Test
    public void friendsPageListsInGameThenOnlineThenOfflineAndSearchesByNick() throws Exception {
        MainActivity main = start();
        // Friends are added in an order that differs from the expected display order, so the sort
        // cannot come from insertion order.
        for (String id : new String[]{D, A, C, B}) {
            befriend(id);
        }
        synchronized (server.state) {
            // Seating user 10002 in a room gives that friend the in-game status, shown ahead of
            // online and offline friends.
            server.state.createRoom(3, "").seat(server.state.user("10002"));
        }
        RecyclerView rv = list(main, MsgViewPagerFragment.TYPE_FRIEND);
        waitFor(() -> texts(rv, R.id.tv_nick).size() == 4);
        assertEquals(Arrays.asList("夜行者", "月下独酌", "老猎人", "预言家小白"), texts(rv, R.id.tv_nick));
        // Nicks and statuses are read in the same row order, so position i of one list matches
        // position i of the other.
        assertEquals(Arrays.asList("游戏中", "在线", "离线", "离线"), texts(rv, R.id.tv_status));

        ((EditText) page(main, MsgViewPagerFragment.TYPE_FRIEND).findViewById(R.id.et_search)).setText("猎");
        waitFor(() -> texts(rv, R.id.tv_nick).equals(Collections.singletonList("老猎人")));
        row(rv, "老猎人").performClick();
        assertEquals(D, shadowOf(main).getNextStartedActivity().getStringExtra("peer"));

        // on to the black list, back, and on again before the messages page (made anew on the
        // way back) has loaded: that page is gone when its load ends
        View tabs = friendFragment(main).getView();
        for (int tab : new int[]{R.id.tv_tab_black, R.id.tv_tab_friend, R.id.tv_tab_black}) {
            tapAtOnce(tabs.findViewById(tab));
        }
        // The friends list must again show its single filtered row once the main looper has run
        // every pending load left behind by the tab switching.
        waitFor(() -> texts(rv, R.id.tv_nick).size() == 1);
    }

    @Test
    public void blackListShowsBlockedUsersAndOpensTheirSpace() throws Exception {
        MainActivity main = start();
        // The user is blocked directly through the IM manager before the page opens, so the black
        // list's first load already contains them.
        TIMFriendshipManager.getInstance().addBlackList(Collections.singletonList(C), ignore());
        RecyclerView rv = list(main, MsgViewPagerFragment.TYPE_BLACK);
        waitFor(() -> texts(rv, R.id.tv_nick).equals(Collections.singletonList("预言家小白")));
        row(rv, "预言家小白").performClick();
        Intent space = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalSpaceActivity.class.getName(), space.getComponent().getClassName());
        // The space is opened with the bare user id "10003".
        assertEquals("10003", space.getStringExtra("userId"));
    }

    @Test
    public void friendRequestsAreAllListedAndAgreedOrIgnored() throws Exception {
        MainActivity main = start();
        // Adds a profile for a fifth requester, who has no profile otherwise, so their row has a
        // nick to find.
        TIMStandIn.putUserProfile("tls_10006", "守夜人", "", TIMFriendGenderType.Male, 19900101, "苏州");
        for (String id : new String[]{"tls_10006", D, C, B, A}) {
            request(id);
        }
        RecyclerView rv = list(main, MsgViewPagerFragment.TYPE_MSG);
        // The five requests collapse into a single "好友申请" row on the messages page, with the count
        // 5 in tv_unread2.
        waitFor(() -> texts(rv, R.id.tv_nick).equals(Collections.singletonList("好友申请")));
        assertEquals("5", texts(rv, R.id.tv_unread2).get(0));

        row(rv, "好友申请").performClick();
        FriendApplyActivity apply = next(main, FriendApplyActivity.class);
        RecyclerView invites = (RecyclerView) apply.findViewById(R.id.rv_invite);
        waitFor(() -> texts(invites, R.id.tv_nick).size() == 5);
        row(invites, "月下独酌").findViewById(R.id.iv_agree).performClick();
        row(invites, "夜行者").findViewById(R.id.iv_ignore).performClick();
        // Answered rows switch to a hint, 已添加 for agreed and 已拒绝 for ignored, which the wait
        // checks for together.
        waitFor(() -> texts(invites, R.id.tv_hint).containsAll(Arrays.asList("已添加", "已拒绝")));
        // scrolled one row high to the last request: its row, reused from an answered one, can still be answered
        int h = invites.getChildAt(0).getHeight();
        layout(invites, h);
        // Scrolling by four row heights brings the fifth request, the one for 守夜人, into the
        // one-row-high list.
        invites.scrollBy(0, 4 * h);
        assertEquals(View.VISIBLE, row(invites, "守夜人").findViewById(R.id.ll_operate).getVisibility());
        List<TIMUserProfile> friends = new ArrayList<>();
        // The friend list comes back through a callback, so it is collected into a list and the
        // test waits until one entry has arrived.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            public void onError(int i, String s) {
            }

            public void onSuccess(List<TIMUserProfile> list) {
                friends.addAll(list);
            }
        });
        waitFor(() -> friends.size() == 1);
        // Only the agreed request makes a friend; the ignored and unanswered ones add nobody.
        assertEquals(A, friends.get(0).getIdentifier());
    }

    @Test
    public void addFriendFindsThePlayerByIdAndSendsARequest() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.rl_tab_friend).performClick();
        // The messages page is opened first, then the request button on the main screen leads to
        // the requests screen and on to adding a friend.
        page(main, MsgViewPagerFragment.TYPE_MSG);
        main.findViewById(R.id.iv_friend_apply).performClick();
        FriendApplyActivity apply = next(main, FriendApplyActivity.class);
        apply.findViewById(R.id.iv_add_friend).performClick();
        AddFriendActivity add = next(apply, AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.et_user_id)).setText("10004");
        add.findViewById(R.id.tv_search).performClick();
        // The search result row is hidden until the lookup for id 10004 returns, so the test waits
        // for it before reading the nick.
        waitFor(() -> add.findViewById(R.id.rl_user).getVisibility() == View.VISIBLE);
        assertEquals("老猎人", ((TextView) add.findViewById(R.id.tv_nick)).getText().toString());
        add.findViewById(R.id.tv_add).performClick();
        // Sending the request is confirmed only by a toast, so the test waits for its text.
        waitFor(() -> "添加好友成功，等待对方应答".equals(toast()));
    }
}
