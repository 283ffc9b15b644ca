/*
 * Helpers for friend-related tests on top of AppTest: start signs in and gives the four sample ids
 * IM profiles, say and request inject incoming chat text and friend requests from a peer, and
 * befriend follows a request with addFriend. list opens the friends tab and then a page by type,
 * and texts and row read that page's rows after forcing a layout.
 */
package cn.privevan.kllrs;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMStandIn;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.fragment.FriendFragment;
import cn.privevan.kllrs.ui.fragment.MsgViewPagerFragment;

import static org.junit.Assert.assertTrue;

/** Helpers for the social jobs: sample players in the IM, their messages and requests, the friends tab's lists. */
public abstract class SocialTest extends AppTest {
    // Sample players of the stand-in server: 10001 and 10002 online, 10003 and 10004 offline.
    static final String A = "tls_10001", B = "tls_10002", C = "tls_10003", D = "tls_10004";

    /** Signs in and gives the IM profiles of the sample players their server nicknames. */
    MainActivity start() throws Exception {
        MainActivity main = signIn();
        String[] nicks = {"月下独酌", "夜行者", "预言家小白", "老猎人"};
        // i + 1 builds tls_10001 to tls_10004, the ids held in A to D, so nicks[i] names the i-th
        // of them.
        for (int i = 0; i < 4; i++) {
            TIMStandIn.putUserProfile("tls_1000" + (i + 1), nicks[i], "", TIMFriendGenderType.Female, 19950614, "杭州");
        }
        return main;
    }

    static void say(String from, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // A C2C conversation keyed by the sender, so the text arrives as an incoming chat from
        // that peer.
        TIMStandIn.receiveMessage(TIMConversationType.C2C, from, from, msg);
    }

    static void request(String from) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ));
        TIMStandIn.receiveMessage(TIMConversationType.System, "", from, msg);
    }

    /**
     * Callback that drops both the result and the error, for calls whose outcome is not checked.
     */
    static <T> TIMValueCallBack<T> ignore() {
        return new TIMValueCallBack<T>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(T result) {
            }
        };
    }

    /** The user asks us, and we accept in the IM (as any earlier session would have). */
    static void befriend(String id) {
        request(id);
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(id);
        TIMFriendshipManager.getInstance().addFriend(Collections.singletonList(req), ignore());
    }

    /** The view of the friends tab's page of the given type, shown. */
    View page(MainActivity main, int type) throws Exception {
        waitFor(() -> friendFragment(main) != null && friendFragment(main).getView() != null);
        FriendFragment friends = friendFragment(main);
        // Indexed by page type: slot 0 has no tab, so type 1 is messages, 2 friends and 3 the
        // blacklist.
        int[] tabs = {0, R.id.tv_tab_msg, R.id.tv_tab_friend, R.id.tv_tab_black};
        friends.getView().findViewById(tabs[type]).performClick();
        // The one-slot array lets the lambda hand back the view; polling goes on until a
        // MsgViewPagerFragment with a matching TYPE_ARG has one.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : friends.getChildFragmentManager().getFragments()) {
                if (f instanceof MsgViewPagerFragment && f.getArguments().getInt(MsgViewPagerFragment.TYPE_ARG) == type && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    static FriendFragment friendFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendFragment) {
                return (FriendFragment) f;
            }
        }
        return null;
    }

    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    static List<String> texts(RecyclerView rv, int id) {
        // Lays the list out 4000 pixels tall so the RecyclerView creates rows down to that height,
        // then reads id from each child in order; null marks a row without that view.
        layout(rv, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = (TextView) rv.getChildAt(i).findViewById(id);
            out.add(text == null ? null : text.getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, String nick) {
        // texts keeps child order, so the index of the first matching nickname is also its child
        // index.
        int i = texts(rv, R.id.tv_nick).indexOf(nick);
        assertTrue(nick + " not listed", i >= 0);
        return rv.getChildAt(i);
    }

    RecyclerView list(MainActivity main, int type) throws Exception {
        // The friends tab is clicked first so that page can find the FriendFragment it waits for.
        main.findViewById(R.id.rl_tab_friend).performClick();
        return (RecyclerView) page(main, type).findViewById(R.id.rl_main);
    }
}
