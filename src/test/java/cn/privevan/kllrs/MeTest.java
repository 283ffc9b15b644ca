/*
 * Drives the "me" tab of a signed-in account under Robolectric and follows the pages it opens:
 * profile header, own space, battle history and replay, achievements, backpack, settings and
 * declaration, recharge, feedback, online service, about and log out. Each test first shapes the
 * server-side user made in account(), then calls openMe() to sign in and switch to the tab. It
 * clicks through mostly with click(), so each click gets its own looper turn. It checks both what
 * the screens show and the server state the actions change. list() lays a RecyclerView out so its
 * rows exist before they are read or clicked.
 */
package cn.privevan.kllrs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.sdk.platform.GamePlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.privevan.kllrs.ui.AboutUsActivity;
import cn.privevan.kllrs.ui.AchievementActivity;
import cn.privevan.kllrs.ui.BackpackActivity;
import cn.privevan.kllrs.ui.ChargeActivity;
import cn.privevan.kllrs.ui.DeclarationActivity;
import cn.privevan.kllrs.ui.FeedbackActivity;
import cn.privevan.kllrs.ui.HistoryBattleResultActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSettingsActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.ReplayInformationActivity;
import cn.privevan.kllrs.ui.WebViewActivity;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.UserInfoUtil;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab: one's profile and the pages it opens. */
public class MeTest extends AppTest {
    /**
     * The server-side record of the account that signs in: tests change it before openMe() to
     * shape what the app loads, and read it afterwards to see what the app sent back.
     */
    private State.User me;
    private MainActivity main;

    @Before
    public void account() {
        me = server.state.addUser("小狼", "男");
        // open_id comes from the kllrs.platform.uid system property, or "10001" when that property
        // is unset.
        me.open_id = System.getProperty("kllrs.platform.uid", "10001");
        me.profile_completed = true;
    }

    private void openMe() throws Exception {
        main = signIn();
        main.findViewById(R.id.rl_tab_me).performClick();
        // 200 ms of simulated time on the main looper lets work posted by the tab switch run
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Clicks and idles: ButterKnife takes one click per looper turn. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Measuring with zero specs and laying out in a fixed 480 by 4000 box gives the list a
        // layout pass; without one it binds no rows and findViewHolderForAdapterPosition returns
        // null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    @Test
    public void profileAndAchievementBadge() throws Exception {
        // Wearing the first achievement is what puts its title into the header text checked below.
        me.achievements.get(0).weared = true;
        openMe();
        assertEquals("小狼", text(main, R.id.tv_nick));
        assertEquals("ID:" + me.user_id, text(main, R.id.tv_id));
        // The count is read only after its view turns visible, so the text is not read before the
        // view has been filled.
        waitFor(() -> main.findViewById(R.id.tv_achievement_count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.tv_achievement_count));
        assertEquals("当前称号:初出茅庐", text(main, R.id.tv_current_achievement));
    }

    @Test
    public void ownSpace() throws Exception {
        openMe();
        click(main, R.id.iv_space);
        PersonalSpaceActivity space = next(main, PersonalSpaceActivity.class);
        waitFor(() -> "小狼".equals(text(space, R.id.tv_nick)));
    }

    @Test
    public void battleHistoryPagesAndOpensAReplay() throws Exception {
        // Twelve battles, won when i is even, each with the account as its only player; with pages
        // of 10 that is a full first page and 2 rows on the second.
        for (int i = 0; i < 12; i++) {
            State.Battle b = new State.Battle();
            b.role = "langren";
            b.result = i % 2 == 0;
            b.type = 0;
            b.ts = "2017-08-01T12:" + (10 + i);
            b.replay_id = "r" + i;
            State.Player p = new State.Player();
            p.id = me.user_id;
            p.info = new State.PlayerInfo(me);
            b.players.add(p);
            me.battles.add(b);
        }
        openMe();
        click(main, R.id.rl_layout3);
        HistoryBattleResultActivity history = next(main, HistoryBattleResultActivity.class);
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.history_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 11); // header and the first page of 10
        // Smooth-scrolling to the last row asks for the next page, and 2 s of simulated time let
        // the scroll finish; the count then becomes 1 + 10 + 2 = 13.
        rv.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        rv.smoothScrollToPosition(12); // the third page is empty: nothing is added
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An always-true wait gives pending work one more turn, after which the count must still
        // be 13.
        waitFor(() -> true);
        assertEquals(13, rv.getAdapter().getItemCount());
        // Back at the top and laid out again, position 1 is the first battle, since position 0 is
        // the header, so its replay id is "r0".
        rv.scrollToPosition(1);
        list(history, R.id.history_recyclerview);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootView).performClick();
        ReplayInformationActivity replay = next(history, ReplayInformationActivity.class);
        assertEquals("r0", replay.getIntent().getStringExtra("bid"));
        RecyclerView seats = (RecyclerView) replay.findViewById(R.id.history_recyclerview);
        waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() > 0);
    }

    @Test
    public void achievementsListedAndOneWorn() throws Exception {
        // Achievement 1 gets level 2 but stays unworn, so its row keeps a button that can wear it.
        // Achievement 2 is worn, at level 3 with 150 of 500 progress, so its row hides the button,
        // shows the worn mark and a bar at 150.
        me.achievements.get(1).currentLevel = 2;
        State.Achievement worn = me.achievements.get(2);
        worn.currentLevel = 3;
        worn.weared = true;
        worn.maxProgress = 500;
        worn.currentProgress = 150;
        openMe();
        click(main, R.id.rl_achievement);
        AchievementActivity page = next(main, AchievementActivity.class);
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_achievement)).getAdapter().getItemCount() == 3);
        RecyclerView rv = list(page, R.id.rv_achievement);
        TextView unfinished = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_achievement);
        assertEquals("未完成", unfinished.getText().toString());
        View wornRow = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, wornRow.findViewById(R.id.btn_achievement).getVisibility());
        assertEquals(View.VISIBLE, wornRow.findViewById(R.id.tv_has_weared).getVisibility());
        assertEquals(150, ((ProgressBar) wornRow.findViewById(R.id.pb_progressBar)).getProgress());
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        // The click on row 1 must reach the server first, where its weared flag flips, and then
        // update that same row view.
        row.findViewById(R.id.btn_achievement).performClick();
        waitFor(() -> me.achievements.get(1).weared);
        waitFor(() -> row.findViewById(R.id.tv_has_weared).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backpackLists() throws Exception {
        openMe();
        click(main, R.id.rl_backpack);
        BackpackActivity page = next(main, BackpackActivity.class);
        assertTrue(list(page, R.id.rv_backpack).getChildCount() > 0);
    }

    @Test
    public void personalSettingsAndDeclaration() throws Exception {
        server.startResourceHosts(); // the suggestions come from the resource host
        openMe();
        click(main, R.id.rl_layout4);
        PersonalSettingsActivity settings = next(main, PersonalSettingsActivity.class);
        click(settings, R.id.sw_stranger_message);
        // The switch's change is checked on the server, where accept_stranger_message turns false.
        waitFor(() -> !me.accept_stranger_message);
        click(settings, R.id.rl_declaration);
        DeclarationActivity declaration = next(settings, DeclarationActivity.class);
        RecyclerView rv = (RecyclerView) declaration.findViewById(R.id.rv_declaration);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // Tapping the second of the five suggestions copies its text into the edit field.
        list(declaration, R.id.rv_declaration).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("只玩好人，不玩套路", text(declaration, R.id.et_declaration));
        click(declaration, R.id.iv_sure);
        assertTrue(declaration.isFinishing());
        // Robolectric does not pass activity results on by itself, so the result the finishing
        // declaration page set is handed to settings here; only then can the new text show in
        // settings and on the server.
        shadowOf(settings).receiveResult(declaration.getIntent(), Activity.RESULT_OK,
                shadowOf(declaration).getResultIntent());
        waitFor(() -> "只玩好人，不玩套路".equals(text(settings, R.id.tv_declaration)));
        assertEquals("只玩好人，不玩套路", me.declaration);
    }

    @Test
    public void rechargeListsPayPointsAndAPaymentAnsweredUnpaid() throws Exception {
        openMe();
        click(main, R.id.rl_layout5);
        ChargeActivity charge = next(main, ChargeActivity.class);
        RecyclerView rv = (RecyclerView) charge.findViewById(R.id.rv_pay_point);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Of the four pay points the second is "30元"; its payment comes back unpaid, so a toast
        // reports it and the diamond count stays as it was.
        View row = list(charge, R.id.rv_pay_point).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("30元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        int diamond = me.diamond;
        row.performClick();
        assertEquals("支付未完成", toast());
        assertEquals(diamond, me.diamond);
    }

    @Test
    public void feedbackChecksLengthsThenSends() throws Exception {
        openMe();
        click(main, R.id.rl_layout6);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        EditText content = (EditText) feedback.findViewById(R.id.et);
        EditText link = (EditText) feedback.findViewById(R.id.link);
        click(feedback, R.id.send);
        assertEquals("请输入您的宝贵建议", toast());
        // new char[2001] is filled with '\0', which replace turns into 2001 copies of one
        // character, one past the 2000 limit. The checks come in order: empty content, too long,
        // no contact, then a contact of the wrong length.
        content.setText(new String(new char[2001]).replace('\0', '字'));
        click(feedback, R.id.send);
        assertEquals("请输入内容0-2000字", toast());
        content.setText(new String(new char[2000]).replace('\0', '字'));
        click(feedback, R.id.send);
        assertEquals("请输入您的联系方式", toast());
        // 4 and 16 digits are both refused and 5 is accepted; lengths in between are not tried
        // here.
        link.setText("1234");
        click(feedback, R.id.send);
        assertEquals("请输入正确的联系方式", toast());
        link.setText("1234567890123456");
        click(feedback, R.id.send);
        assertEquals("请输入正确的联系方式", toast());
        link.setText("12345");
        click(feedback, R.id.send);
        waitFor(feedback::isFinishing);
        // The accepted contact and the full 2000 characters are stored as the server's first
        // feedback.
        assertEquals("12345", server.state.feedbacks.get(0).get("phone_or_qq"));
        assertEquals(2000, server.state.feedbacks.get(0).get("content").toString().length());
    }

    @Test
    public void onlineServiceAndAbout() throws Exception {
        openMe();
        click(main, R.id.rl_layout7);
        WebViewActivity web = next(main, WebViewActivity.class);
        // The online service page loads a fixed address into its WebView.
        assertEquals("http://m.53kf.com/ACCOUNT_ID/54/1", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(main, R.id.rl_layout8);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertTrue(text(about, R.id.tv_version).startsWith("版本 "));
    }

    @Test
    public void logOut() throws Exception {
        openMe();
        // Stored user info must exist first, so the empty string checked after confirming shows
        // that log out cleared it.
        assertFalse(SharedPreferenceUtil.getSharedStringData(main, UserInfoUtil.KEY_USER_INFO).isEmpty());
        click(main, R.id.tv_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog finishes main, clears the server's current user, empties the
        // stored info and leaves the game platform's type string empty.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(main.isFinishing());
        waitFor(() -> server.state.currentUserId == null);
        assertEquals("", SharedPreferenceUtil.getSharedStringData(main, UserInfoUtil.KEY_USER_INFO));
        assertEquals(0, GamePlatform.getInstance().getQIYIType().length());
    }
}
