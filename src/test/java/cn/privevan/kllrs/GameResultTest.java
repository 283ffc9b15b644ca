/*
 * Ends a game in the room and checks the result screen that the room starts. gameOver() sets the
 * winner, my role and my exp, moves the room to the end phase, and builds the started activity
 * from its Intent. The checks cover the side's title image, paging, the exp bar crossing a level,
 * sharing and the heartbeat report that follows, and closing. One test checks the level image's
 * URL encoding directly.
 */
package cn.privevan.kllrs;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import cn.privevan.kllrs.ui.GameResultActivity;
import cn.privevan.kllrs.utils.GameResultUtil;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game over in the room opens the result screen: its side's title, pages, exp, sharing and closing. */
public class GameResultTest extends GameRoomBase {

    /** Plays the room to its end with the winner given, and opens the screen the room starts; with no entries the room sends no integrator list. */
    GameResultActivity gameOver(String myType, String winner, boolean entries) throws Exception {
        enterRoom(3);
        // Exp 295 at level 3, plus 10 given, is what makes the level-up case. The integrator entry
        // is added first, then dropped when entries is false, so the room sends a null list.
        synchronized (server.state) {
            r.data.winner = winner;
            server.state.currentUser().exp = 295;
            server.state.currentUser().level = 3;
            r.given_exp = 10;
            java.util.Map<String, Integer> win = new java.util.HashMap<>();
            win.put("id", 1);
            win.put("count", 2);
            r.bt_integrators.add(win);
            if (!entries) {
                r.bt_integrators = null;
            }
        }
        synchronized (server.state) {
            // My role and the winner together pick the title: langren with a langren winner gives
            // wolf_win_top, pingmin gives good_lose_top.
            seat(1).type = myType;
        }
        set("end");
        final Intent[] started = {null};
        poll(() -> (started[0] = takeStarted(room, GameResultActivity.class)) != null);
        // The room only starts the activity. The test builds it from the taken Intent.
        return Robolectric.buildActivity(GameResultActivity.class, started[0]).setup().get();
    }

    int titleRes(GameResultActivity result) {
        ImageView title = (ImageView) result.findViewById(R.id.iv_top_title);
        // Returns the resource id the title's drawable was made from, for comparing with R.mipmap
        // ids.
        return shadowOf(title.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wolvesWinPagesShareAndClose() throws Exception {
        GameResultActivity result = gameOver("langren", "langren", true);
        assertEquals(R.mipmap.wolf_win_top, titleRes(result));
        assertEquals("3级", ((TextView) result.findViewById(R.id.tv_levelNow)).getText().toString());
        assertEquals(295, ((ProgressBar) result.findViewById(R.id.progressBar)).getProgress());

        ViewPager pages = (ViewPager) result.findViewById(R.id.vp_main);
        // Three seconds of idle time bring the pager from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pages.getCurrentItem());
        // 295 of 300 plus 10 crosses into level 4, which caps at 500
        final TextView level = (TextView) result.findViewById(R.id.tv_levelNow);
        final TextView score = (TextView) result.findViewById(R.id.tv_score);
        final TextView added = (TextView) result.findViewById(R.id.tv_scoreAdd);
        // 295 + 10 = 305, which is 5 past the level-3 cap of 300, so the bar reads 5 of level 4's
        // 500.
        waitFor(() -> "5/500".equals(score.getText().toString()) && "+200".equals(added.getText().toString()));
        assertEquals("4级", level.getText().toString());
        result.findViewById(R.id.iv_arrow_left).performClick();
        // Going back to page 0 shows the right arrow.
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_arrow_right).getVisibility());

        // a share is handed to the stand-in, and the next heartbeat reports it once
        UMShareAPI.shares.clear();
        // The looper runs first so the earlier tap's guard lets this tap through.
        shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(R.id.iv_qq).performClick();
        assertFalse(result.isFinishing());
        UMShareAPI.Share shared = UMShareAPI.shares.get(0);
        assertEquals(SHARE_MEDIA.QQ, shared.platform);
        assertEquals("https://res.game.example/mix/web/share/sharepage.html", shared.url);
        assertEquals("奇异狼人杀", shared.title);
        // The share text is one of the activity's dec entries.
        assertTrue(Arrays.asList((String[]) ReflectionHelpers.getField(result, "dec")).contains(shared.text));
        final State.User me = server.state.currentUser();
        // Task id 3 is the one the server completes for a reported share.
        final State.Task shareTask = me.tasks.stream().filter(t -> t.id == 3).findFirst().get();
        tick(() -> shareTask.is_complete);
        synchronized (server.state) {
            // The task is cleared and the heartbeat mark reset. A second heartbeat must not
            // complete it again, so the share is reported once.
            shareTask.is_complete = false;
            me.lastHeart = 0;
        }
        tick(() -> me.lastHeart > 0);
        assertFalse(shareTask.is_complete);

        shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(R.id.iv_sure).performClick();
        // The confirm button finishes the activity.
        assertTrue(result.isFinishing());
    }

    @Test
    public void theGoodSideLosesWhenTheWolvesWinAndGetsItsExpWithNoEntries() throws Exception {
        GameResultActivity result = gameOver("pingmin", "langren", false);
        assertEquals(R.mipmap.good_lose_top, titleRes(result));
        final TextView score = (TextView) result.findViewById(R.id.tv_score);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With a null integrator list, the exp still goes from 295 to 5/500.
        waitFor(() -> "5/500".equals(score.getText().toString()));
    }

    /** The level image's url is percent-encoded: a character outside the basic plane keeps its bytes. */
    @Test
    public void theImageUrlEncodesASurrogatePairWhole() {
        assertEquals("https://res.game.example/%E7%8B%BC%F0%9F%90%BA.png",
                new GameResultUtil().toUtf8String("https://res.game.example/狼\uD83D\uDC3A.png"));
    }
}
