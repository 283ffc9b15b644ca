package cn.privevan.kllrs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMStandIn;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.bean.RankTopFiveBean;
import cn.privevan.kllrs.ui.ActiviesActivity;
import cn.privevan.kllrs.ui.FirstPrizeActivity;
import cn.privevan.kllrs.ui.MailBoxActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.RankActivity;
import cn.privevan.kllrs.ui.SignedActivity;
import cn.privevan.kllrs.ui.SystemMessageDetailsActivity;
import cn.privevan.kllrs.ui.SystemMessageListActivity;
import cn.privevan.kllrs.ui.WebViewActivity;
import cn.privevan.kllrs.ui.WebViewWithTopbarActivity;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.UserInfoUtil;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lobby's header, banners, rank strip, mail, activities, space and help, and the diamond exchange. */
public class LobbyTest extends LobbyBase {

    @Test
    public void headerShowsTheUser() throws Exception {
        player();
        MainActivity main = signIn();
        assertEquals("狼王", text(main, R.id.tv_nick));
        assertEquals("杭州", text(main, R.id.tv_locate));
        // 12345 gold shows in tenths of 万, cut rather than rounded (see moneyIsShownInWan).
        assertEquals("1.2万", text(main, R.id.tv_num_gold));
        assertEquals("20", text(main, R.id.tv_num_deamon));
        assertEquals("5级入门", text(main, R.id.tv_grade));
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.progressBar);
        assertEquals(300, bar.getProgress());
        assertEquals("300/" + bar.getMax(), text(main, R.id.score));
        // player() is created as 女, so the female badge shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_female).getVisibility());
    }

    @Test
    public void moneyIsShownInWan() {
        assertEquals("9999", UserInfoUtil.getUserMoney(9999));
        assertEquals("1万", UserInfoUtil.getUserMoney(10000));
        // 12999 gives 1.2万, not 1.3: the fraction is cut, not rounded.
        assertEquals("1.2万", UserInfoUtil.getUserMoney(12999));
        assertEquals("10.5万", UserInfoUtil.getUserMoney(105000));
    }

    /** Shows the banner's page at the position, as a swipe would, and taps it. */
    private void clickBanner(MainActivity main, int position) {
        ViewPager pager = (ViewPager) firstGroup((android.view.ViewGroup) main.findViewById(R.id.banner));
        // There is no smooth scroll, so the page is in place once the looper has run.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll is the one on screen. A
            // ViewPager's child index need not match the adapter position.
            if (page.getLeft() == pager.getScrollX()) {
                click(page);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // This is reached when no child lines up, for example when the adapter has fewer pages
        // than the position.
        throw new AssertionError("no page at " + position);
    }

    @Test
    public void eachKindOfBannerOpensItsPage() throws Exception {
        startResourceHosts();
        player();
        // After these three are added the test expects six pages, as waited for below.
        server.state.banners.add(new State.Banner(4, 1, "https://res.game-res.example/mix/banner/sc.jpg", "shouchong", ""));
        server.state.banners.add(new State.Banner(5, 1, "https://res.game-res.example/mix/banner/sr.jpg", "sanri", ""));
        server.state.banners.add(new State.Banner(6, 2, "https://res.game-res.example/mix/banner/weixin.jpg", "https://res.game-res.example/wx", ""));
        final MainActivity main = signIn();
        final ViewPager pager = (ViewPager) firstGroup((android.view.ViewGroup) main.findViewById(R.id.banner));
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);

        clickBanner(main, 0);
        waitFor(() -> peekScreen(main) != null);
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals(SignedActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(2, new Gson().fromJson(sign.getStringExtra("sign"), ActivesBean.class).getId());

        clickBanner(main, 1);
        assertEquals("https://res.game-res.example/mix/web/help/index.html",
                started(main, WebViewActivity.class).getStringExtra("url"));
        // The help banner passes no type extra, unlike the last banner, which passes type 4.
        assertFalse(shadowOf(main).getNextStartedActivity().hasExtra("type"));

        clickBanner(main, 2);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("开服公告", text(notice.getWindow().getDecorView(), R.id.tv_notice_title));
        assertEquals("欢迎来到狼人杀，祝您游戏愉快。", text(notice.getWindow().getDecorView(), R.id.tv_notice_content));
        // over the lobby, blurred
        assertNotNull(((BitmapDrawable) ((ImageView) notice.findViewById(R.id.iv)).getDrawable()).getBitmap());
        notice.dismiss();

        clickBanner(main, 3);
        assertEquals(1, started(main, FirstPrizeActivity.class).getIntExtra("activeId", 0));
        // The intent is consumed so that the next banner's peek starts clean.
        shadowOf(main).getNextStartedActivity();

        clickBanner(main, 4);
        waitFor(() -> peekScreen(main) != null);
        Intent mail = started(main, MailBoxActivity.class);
        assertEquals(4, new Gson().fromJson(mail.getStringExtra("data"), ActivesBean.class).getId());
        // a fragment's request code comes in the low 16 bits of the activity's
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);

        clickBanner(main, 5);
        Intent wx = started(main, WebViewActivity.class);
        assertEquals("https://res.game-res.example/wx", wx.getStringExtra("url"));
        assertEquals(4, wx.getIntExtra("type", 0));
    }

    @Test
    public void rankStripShowsTopFiveFromItsCacheAndOpensTheRanks() throws Exception {
        player();
        ActivityController<MainActivity> lobby = lobby();
        final MainActivity main = lobby.get();
        final RecyclerView strip = (RecyclerView) main.findViewById(R.id.rv_index_rank);
        // After the first load there are five entries, and the same five are written to the
        // index_rank cache.
        waitFor(() -> strip.getAdapter().getItemCount() == 5);
        String cached = SharedPreferenceUtil.getSharedStringData(main, "index_rank", "");
        assertEquals(5, new Gson().fromJson(cached, RankTopFiveBean.class).getCaifu().size());

        // Fewer players now; within ten minutes the lobby keeps showing its cache.
        synchronized (server.state) {
            // Only the current user stays, so a fresh fetch gives a single entry.
            server.state.users.keySet().retainAll(java.util.Collections.singleton(server.state.currentUserId));
        }
        // Pausing and resuming is what makes the lobby load the strip again.
        lobby.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, strip.getAdapter().getItemCount());

        // An older cache is fetched again.
        RankTopFiveBean old = new Gson().fromJson(cached, RankTopFiveBean.class);
        // A cache eleven minutes old is past the ten-minute limit, so the resume fetches again and
        // the strip drops to the one remaining user.
        old.setTimestamp(System.currentTimeMillis() - 11 * 60 * 1000);
        SharedPreferenceUtil.setSharedStringData(main, "index_rank", new Gson().toJson(old));
        lobby.pause().resume();
        waitFor(() -> strip.getAdapter().getItemCount() == 1);

        click(main.findViewById(R.id.rl_index_rank));
        open(main, RankActivity.class);
    }

    @Test
    public void mailDotShowsUnreadSystemMailWhoseRowOpensItsText() throws Exception {
        player();
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData("mail,1".getBytes());
        elem.setDesc("您的奖励已发放");
        msg.addElement(elem);
        TIMStandIn.receiveMessage(TIMConversationType.C2C, "iqiyilrstimadmin", "iqiyilrstimadmin", msg);
        final MainActivity main = signIn();
        waitFor(() -> main.findViewById(R.id.iv_unread_dot).getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.rl_msg));
        final SystemMessageListActivity list = open(main, SystemMessageListActivity.class);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_message);
        // The wait also covers the view holder, since the row can be counted before it is laid
        // out.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        longPress(row.findViewById(R.id.text));
        assertEquals("内容已复制到粘贴板", toast());
        // A long press copies the text without opening the message.
        assertNull("the long press also opened the message", takeStarted(list, SystemMessageDetailsActivity.class));
        click(row);
        SystemMessageDetailsActivity details = next(list, SystemMessageDetailsActivity.class);
        assertEquals("您的奖励已发放", text(details.getWindow().getDecorView(), R.id.tv_text));
        assertEquals(text(row, R.id.time), text(details.getWindow().getDecorView(), R.id.tv_time));
        // Opening the details marks the message read.
        assertTrue(msg.isRead());
    }

    @Test
    public void activitiesDotFollowsPendingRewards() throws Exception {
        State.User u = player();
        ActivityController<MainActivity> lobby = lobby();
        final MainActivity main = lobby.get();
        final View dot = main.findViewById(R.id.red_point);
        // Today's sign-in is open.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        synchronized (server.state) {
            // Signing today clears the pending sign-in, and the dot goes away.
            u.signed.add(u.signToday);
        }
        lobby.pause().resume();
        waitFor(() -> dot.getVisibility() == View.GONE);

        synchronized (server.state) {
            // A first payment whose prize is unclaimed brings the dot back.
            u.first_pay = 1;
        }
        lobby.pause().resume();
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        // each step waits for its own answer, so no earlier answer lands after a later one
        synchronized (server.state) {
            u.first_pay_prize = 1;
        }
        lobby.pause().resume();
        waitFor(() -> dot.getVisibility() == View.GONE);

        synchronized (server.state) {
            // A completed task that is not yet rewarded shows the dot, and claiming its prize
            // clears it.
            u.tasks.get(0).is_complete = true;
        }
        lobby.pause().resume();
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        synchronized (server.state) {
            u.tasks.get(0).is_prize = true;
        }
        lobby.pause().resume();
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void giftOpensTheActivitiesHub() throws Exception {
        player();
        MainActivity main = signIn();
        click(main.findViewById(R.id.iv_actives));
        open(main, ActiviesActivity.class);
    }

    @Test
    public void avatarOpensOwnSpace() throws Exception {
        State.User u = player();
        MainActivity main = signIn();
        click(main.findViewById(R.id.iv_avatar));
        assertEquals(u.user_id, started(main, PersonalSpaceActivity.class).getStringExtra("userId"));
        open(main, PersonalSpaceActivity.class);
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        player();
        MainActivity main = signIn();
        click(main.findViewById(R.id.ll_help));
        assertEquals("https://res.game-res.example/mix/web/help/index.html",
                started(main, WebViewWithTopbarActivity.class).getStringExtra("url"));
        open(main, WebViewWithTopbarActivity.class);
    }

    @Test
    public void exchangeDiamondsForGold() throws Exception {
        State.User u = player();
        final MainActivity main = signIn();
        click(main.findViewById(R.id.rl_gold));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("20", text(dialog.getWindow().getDecorView(), R.id.tv_duihuan_diamond));
        ((EditText) dialog.findViewById(R.id.et_duihuan)).setText("12");
        // 12 diamonds give 1200 gold, 100 gold per diamond.
        assertEquals("1200", text(dialog.getWindow().getDecorView(), R.id.tv_duihuan_gold));
        click(dialog.findViewById(R.id.btn_duihuan_sure));
        waitFor(() -> "8".equals(text(main, R.id.tv_num_deamon)));
        // 12345 + 1200 = 13545, shown as 1.3万.
        assertEquals("1.3万", text(main, R.id.tv_num_gold));
        assertEquals(8, u.diamond);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangeRefusesAnEmptyOrTooLargeCount() throws Exception {
        State.User u = player();
        MainActivity main = signIn();
        click(main.findViewById(R.id.iv_change_gold));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = (EditText) dialog.findViewById(R.id.et_duihuan);
        click(dialog.findViewById(R.id.btn_duihuan_sure));
        assertEquals("请输入钻石数量", toast());
        count.setText("21");
        click(dialog.findViewById(R.id.btn_duihuan_sure));
        assertEquals("钻石数量不足", toast());
        // The reset makes sure the next matching toast is a new one, not the one just shown.
        ShadowToast.reset();
        // More than an int can hold; the answer is the same toast, not a crash.
        count.setText("99999999999");
        click(dialog.findViewById(R.id.btn_duihuan_sure));
        assertEquals("钻石数量不足", toast());
        count.setText("abc");
        // Non-numeric input shows 0 gold.
        assertEquals("0", text(dialog.getWindow().getDecorView(), R.id.tv_duihuan_gold));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The balance is unchanged, so no exchange went through.
        assertEquals(20, u.diamond);
    }
}
