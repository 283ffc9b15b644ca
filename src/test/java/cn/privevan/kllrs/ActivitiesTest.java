/*
 * Robolectric tests that sign in, open the activities hub from the lobby and drive each of its
 * rows against the server held by AppTest, whose state they both seed and check. hub() and
 * openRow() do the navigation, copiedCode() handles the prize-code dialog shared by two tests, and
 * steps that depend on a request poll with waitFor. The assertions check toasts, visible views and
 * the user's gold, sign-in, task and prize-code fields.
 */
package cn.privevan.kllrs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.privevan.kllrs.ui.ActiviesActivity;
import cn.privevan.kllrs.ui.DailyTaskActivity;
import cn.privevan.kllrs.ui.FirstPrizeActivity;
import cn.privevan.kllrs.ui.MailBoxActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.RedeemCodeActivity;
import cn.privevan.kllrs.ui.SignedActivity;
import cn.privevan.kllrs.ui.WebViewActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activities hub and what its rows lead to: sign-in, daily tasks, prize codes. */
public class ActivitiesTest extends AppTest {

    /**
     * Called afresh in each assertion rather than cached, so it reflects whatever currentUser
     * returns at that moment.
     */
    private State.User me() {
        return server.state.currentUser();
    }

    /** The last hub opened, to pause and resume it. */
    private ActivityController<ActiviesActivity> hubController;

    /** Lobby → the activities icon → the hub, its rows loaded. */
    private ActiviesActivity hub(MainActivity main) throws Exception {
        // The click only records the start intent under Robolectric; the hub is then built from
        // that intent and taken through setup to a resumed state.
        main.findViewById(R.id.iv_actives).performClick();
        hubController = Robolectric.buildActivity(ActiviesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ActiviesActivity hub = hubController.get();
        RecyclerView rows = (RecyclerView) hub.findViewById(R.id.rv_actives);
        // 5 fixed rows plus one per active in server state, e.g. 6 once the wheel is added;
        // waiting on this count means the list has loaded.
        int count = 5 + server.state.actives.size();
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        return hub;
    }

    private <T extends Activity> T openRow(ActiviesActivity hub, int position, Class<T> type) throws Exception {
        RecyclerView rows = (RecyclerView) hub.findViewById(R.id.rv_actives);
        // RecyclerView only has holders for laid-out rows, so a far row gets none until it is
        // scrolled into view.
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // next receives the class expected for the screen this click starts.
        return next(hub, type);
    }

    @Test
    public void eachRowOfTheHubOpensItsScreen() throws Exception {
        MainActivity main = signIn();
        Map<String, Object> wheel = new HashMap<>();
        wheel.put("id", 6);
        wheel.put("name", "幸运大转盘");
        wheel.put("content", "转一转");
        wheel.put("icon", "https://res.game-res.example/mix/active/dazhuanpan.png");
        wheel.put("url", "https://res.game-res.example/mix/web/wheel/index.html");
        // Seeded before hub() so both the row count and position 5 include it.
        server.state.actives.add(wheel);
        ActiviesActivity hub = hub(main);
        List<Class<? extends Activity>> screens = Arrays.asList(FirstPrizeActivity.class, SignedActivity.class,
                MailBoxActivity.class, DailyTaskActivity.class, RedeemCodeActivity.class, WebViewActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            openRow(hub, i, screens.get(i)).finish();
        }
    }

    @Test
    public void sevenDaySignInClaimsToday() throws Exception {
        MainActivity main = signIn();
        int gold = me().gold;
        // Row 1 is sign-in; tapping rl1 claims, and the wait ends when iv1 shows.
        SignedActivity signed = openRow(hub(main), 1, SignedActivity.class);
        signed.findViewById(R.id.rl1).performClick();
        waitFor(() -> signed.findViewById(R.id.iv1).getVisibility() == View.VISIBLE);
        assertEquals("领取成功", toast());
        // Day 1 is recorded on the server and exactly 100 gold is added.
        assertTrue(me().signed.contains(1));
        assertEquals(gold + 100, me().gold);
    }

    @Test
    public void claimADoneDailyTask() throws Exception {
        MainActivity main = signIn();
        // Task 1 is marked done but not yet claimed on the server before the list loads.
        me().tasks.get(1).progress = 1;
        me().tasks.get(1).is_complete = true;
        DailyTaskActivity tasks = openRow(hub(main), 3, DailyTaskActivity.class);
        RecyclerView list = (RecyclerView) tasks.findViewById(R.id.rv_task);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_receive).performClick();
        // Passes only when the server flags the prize as taken and the success toast is showing.
        waitFor(() -> me().tasks.get(1).is_prize && toast().equals("领取成功"));
    }

    @Test
    public void redeemCodeGivesGoldOnceThenShowsTheRefusal() throws Exception {
        MainActivity main = signIn();
        int gold = me().gold;
        RedeemCodeActivity redeem = openRow(hub(main), 4, RedeemCodeActivity.class);
        EditText code = (EditText) redeem.findViewById(R.id.et_code);
        // The first redeem should add 500 gold; the same code again is refused and the gold stays
        // at gold + 500.
        code.setText("WELCOME");
        redeem.findViewById(R.id.tv_redeem).performClick();
        waitFor(() -> toast().equals("兑换成功，获得500金币"));
        assertEquals(gold + 500, me().gold);
        // The field is cleared on success, so the code is typed again for the second try.
        assertEquals("", code.getText().toString());
        code.setText("WELCOME");
        redeem.findViewById(R.id.tv_redeem).performClick();
        waitFor(() -> toast().equals("兑换码已使用"));
        assertEquals(gold + 500, me().gold);
    }

    /** The prize dialog's code, copied with its copy button. */
    private String copiedCode() throws Exception {
        // Also requires the code view, so a different latest dialog without it does not pass.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_iqy_jihuoma) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.tv_iqy_jihuoma)).getText().toString();
        dialog.findViewById(R.id.tv_copy).performClick();
        // lets ButterKnife's click debouncing take clicks again (it is static: later tests need it)
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the code shown.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
        return code;
    }

    @Test
    public void firstChargePrizeCodeIsShownAndCopied() throws Exception {
        MainActivity main = signIn();
        // first_pay is set to 1 before loading; the prize screen's button is then expected to read
        // 领取.
        me().first_pay = 1;
        ActiviesActivity hub = hub(main);
        FirstPrizeActivity prize = openRow(hub, 0, FirstPrizeActivity.class);
        TextView button = (TextView) prize.findViewById(R.id.tv_btn);
        waitFor(() -> button.getText().toString().equals("领取"));
        button.performClick();
        String code = copiedCode();
        // The shown code must be the user's prizeCodes entry 1.
        assertEquals(me().prizeCodes.get(1), code);
        // back on the hub, the claimed row no longer asks to claim nor shows the dot
        hubController.pause().resume();
        View row = ((RecyclerView) hub.findViewById(R.id.rv_actives)).findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> ((TextView) row.findViewById(R.id.tv_btn)).getText().toString().equals("前往"));
        assertEquals(View.GONE, row.findViewById(R.id.redImg).getVisibility());
    }

    @Test
    public void threeDayPrizeCodeIsShownAndCopied() throws Exception {
        MainActivity main = signIn();
        // Every day of the three-day charge is marked in server state before the mailbox opens.
        Arrays.fill(me().threeDayCharge, true);
        MailBoxActivity mail = openRow(hub(main), 2, MailBoxActivity.class);
        mail.findViewById(R.id.tv_btn).performClick();
        String code = copiedCode();
        // This prize uses prizeCodes entry 4, and the mailbox must set RESULT_OK for its caller
        // after the claim.
        assertEquals(me().prizeCodes.get(4), code);
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
    }
}
