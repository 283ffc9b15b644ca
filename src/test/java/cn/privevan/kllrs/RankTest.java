/*
 * Checks the rank page opened from the lobby: its all-users and friends scopes, each a
 * RankFragment with a podium of three, a list below and the signed-in user's own rank, and the
 * wealth, popularity and level sub-boards. board() finds the fragment of a scope by its "type"
 * argument and waits until its first nickname shows. pick() switches sub-board and waits for the
 * expected leader. Each check therefore runs only after the matching reply has arrived.
 */
package cn.privevan.kllrs;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.RankActivity;
import cn.privevan.kllrs.ui.fragment.RankFragment;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ranks, opened from the lobby. */
public class RankTest extends SocialTest {

    RankActivity openRanks(MainActivity main) {
        main.findViewById(R.id.rl_index_rank).performClick();
        return next(main, RankActivity.class);
    }

    /** The view of the rank page of the given scope, once its first page has arrived. */
    View board(RankActivity rank, int type) throws Exception {
        // A one-element array carries the view out of the lambda, which can only capture
        // effectively final locals.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once it has a view, and the wait also needs the podium's
                // first nickname to be filled.
                if (f instanceof RankFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null && text(view[0], R.id.tv_first_nick).length() > 0;
        });
        return view[0];
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the sub-board and waits until its podium shows the expected first place. */
    void pick(View v, int id, String first) throws Exception {
        v.findViewById(id).performClick();
        waitFor(() -> text(v, R.id.tv_first_nick).equals(first));
    }

    @Test
    public void switchesWealthPopularityAndLevelForAllUsersAndForFriends() throws Exception {
        MainActivity main = start();
        befriend(A);
        befriend(C);
        RankActivity rank = openRanks(main);
        View all = board(rank, RankFragment.TYPE_ALL);
        assertEquals("老猎人", text(all, R.id.tv_first_nick));
        assertEquals("月下独酌", text(all, R.id.tv_second_nick));
        assertEquals("夜行者", text(all, R.id.tv_third_nick));
        assertEquals(" : 8800", text(all, R.id.tv_first_content));
        // level is picked before popularity's reply is handled: only level's own page shows
        tapAtOnce(all.findViewById(R.id.iv_rank_renqi));
        // 500 ms of real time pass so that popularity's request is under way when level is picked.
        Thread.sleep(500);
        pick(all, R.id.iv_rank_level, "老猎人");
        assertEquals("胜率 : 50 %", text(all, R.id.tv_first_content));
        // The level board is expected to hold two list rows.
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.rv_rank)).getAdapter().getItemCount());
        pick(all, R.id.iv_rank_renqi, "月下独酌");
        assertEquals(" : 5600", text(all, R.id.tv_first_content));

        rank.findViewById(R.id.tv_tab_friend).performClick();
        View friends = board(rank, RankFragment.TYPE_FRIEND);
        String me = server.state.currentUser().nickname;
        assertEquals("月下独酌", text(friends, R.id.tv_first_nick));
        assertEquals("预言家小白", text(friends, R.id.tv_second_nick));
        assertEquals(me, text(friends, R.id.tv_third_nick));
        pick(friends, R.id.iv_rank_renqi, "月下独酌");
        assertEquals("预言家小白", text(friends, R.id.tv_second_nick));
    }

    @Test
    public void friendsBoardOfOneFriendFillsTwoPlacesAndOwnRank() throws Exception {
        MainActivity main = start();
        befriend(A);
        RankActivity rank = openRanks(main);
        rank.findViewById(R.id.tv_tab_friend).performClick();
        View friends = board(rank, RankFragment.TYPE_FRIEND);
        // With one friend the board has two places, the friend and the user, so the own rank reads
        // "02" and the third place stays empty.
        waitFor(() -> text(friends, R.id.tv_me_rank).equals("02"));
        assertEquals("月下独酌", text(friends, R.id.tv_first_nick));
        assertEquals(server.state.currentUser().nickname, text(friends, R.id.tv_second_nick));
        assertEquals("", text(friends, R.id.tv_third_nick));
    }

    @Test
    public void podiumAndOwnRankOpenTheRankedPlayersSpace() throws Exception {
        MainActivity main = start();
        RankActivity rank = openRanks(main);
        View all = board(rank, RankFragment.TYPE_ALL);
        assertEquals("05", text(all, R.id.tv_me_rank));
        assertEquals(server.state.currentUser().nickname, text(all, R.id.tv_me_nick));
        all.findViewById(R.id.avatar_first).performClick();
        Intent intent = shadowOf(rank).getNextStartedActivity();
        assertEquals(PersonalSpaceActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the first place starts that player's space with their user id as the "userId"
        // extra.
        assertEquals("10004", intent.getStringExtra("userId"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = start();
        // The users are added while holding the state's lock, so the additions do not interleave
        // with other code locking the same object.
        synchronized (server.state) {
            for (int i = 0; i < 30; i++) {
                // Monthly wealth runs from 1000 to 1029, so 玩家29 tops the list.
                server.state.addUser("玩家" + i, "男").caifu_month = 1000 + i;
            }
        }
        RankActivity rank = openRanks(main);
        View all = board(rank, RankFragment.TYPE_ALL);
        RecyclerView rv = (RecyclerView) all.findViewById(R.id.rv_rank);
        waitFor(() -> rv.getAdapter().getItemCount() == 17);
        assertEquals("玩家29", texts(rv, R.id.tv_item_nick).get(0));

        // The test jumps to the last row, lets layout run, then nudges the list by 10 px and idles
        // a second so the smooth scroll completes; the next page then brings the count from 17 to
        // 32.
        rv.scrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 32);
    }
}
