/*
 * Drives two flows from the "me" tab after signing in: choosing a friend declaration in the
 * personal settings and saving it to the server, and opening a battle's detail from the history
 * list. The settings flow finishes a DeclarationActivity for a result and hands that result back
 * to the settings by hand before checking the server and the screen. The history flow writes a
 * Battle straight into the server state, then opens the list and its detail. The helpers read a
 * view's text, reach the "me" tab and read a list row.
 */
package cn.privevan.kllrs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import cn.privevan.kllrs.ui.DeclarationActivity;
import cn.privevan.kllrs.ui.HistoryBattleResultActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSettingsActivity;
import cn.privevan.kllrs.ui.ReplayInformationActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the "me" tab: the friend declaration in the settings, and the battle history. */
public class DeclarationTest extends AppTest {

    /**
     * Reads a TextView's text by id; it fails with a ClassCastException if the view is not a
     * TextView.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The "me" page's layout exists only once the tab has been built, so the helper waits for
     * rl_layout3 to appear before returning.
     */
    private MainActivity meTab() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.rl_tab_me).performClick();
        waitFor(() -> main.findViewById(R.id.rl_layout3) != null);
        return main;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * wait for the holder before reading it.
     */
    private String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_text))
                .getText().toString();
    }

    @Test
    public void chooseADeclarationFromTheListAndSaveIt() throws Exception {
        server.startResourceHosts();
        MainActivity main = meTab();
        main.findViewById(R.id.rl_layout4).performClick();
        PersonalSettingsActivity settings = next(main, PersonalSettingsActivity.class);
        settings.findViewById(R.id.rl_declaration).performClick();
        DeclarationActivity declaration = next(settings, DeclarationActivity.class);
        RecyclerView list = (RecyclerView) declaration.findViewById(R.id.rv_declaration);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The first set of declarations has five entries; tv_change swaps in another set of four,
        // which the wait checks before tapping row 1.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("天黑请闭眼，我们一起玩", row(list, 0));
        declaration.findViewById(R.id.tv_change).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null
                && row(list, 1).equals("交个朋友吧"));
        // Tapping a row copies its text into the edit field, where the assertion reads it back.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("交个朋友吧", text(declaration, R.id.et_declaration));
        declaration.findViewById(R.id.iv_sure).performClick();
        // The host does not pass results between activities, so the result code and intent that
        // the declaration screen set are given to settings by hand, paired with the intent
        // settings started for a result.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(declaration).getResultCode(), shadowOf(declaration).getResultIntent());
        // Saving goes to the server first; the settings label is checked only after the server
        // holds the new text.
        waitFor(() -> "交个朋友吧".equals(server.state.currentUser().declaration));
        waitFor(() -> text(settings, R.id.tv_declaration).equals("交个朋友吧"));
    }

    @Test
    public void aBattleInTheHistoryOpensItsDetail() throws Exception {
        MainActivity main = meTab();
        // A battle of type 3 played as "yuyanjia" and won, with a replay id, is written straight
        // into the current user's record so the history list has an entry to show.
        State.Battle battle = new State.Battle();
        battle.role = "yuyanjia";
        battle.result = true;
        battle.type = 3;
        battle.ts = "2017-08-01T12:00:00";
        battle.replay_id = "replay1";
        State.Room room = server.state.createRoom(3, "");
        // Users 10001 to 10004 are seated in order, so the first seat holds 10001, whose nickname
        // the detail's row 0 must show.
        for (int i = 0; i < 4; i++) {
            room.seat(server.state.user(String.valueOf(10001 + i)));
        }
        // The battle takes the room's player list as it stands after seating.
        battle.players.addAll(room.players);
        server.state.currentUser().battles.add(battle);
        // The battle is added before the history screen opens, so its load already includes it.
        main.findViewById(R.id.rl_layout3).performClick();
        HistoryBattleResultActivity history = next(main, HistoryBattleResultActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.history_recyclerview);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The history entry is tapped at adapter position 1, on the row's rootView.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootView).performClick();
        ReplayInformationActivity replay = next(history, ReplayInformationActivity.class);
        RecyclerView seats = (RecyclerView) replay.findViewById(R.id.history_recyclerview);
        waitFor(() -> seats.findViewHolderForAdapterPosition(0) != null);
        // The detail lists six seats for this battle.
        assertEquals(6, seats.getAdapter().getItemCount());
        assertEquals("月下独酌", ((TextView) seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick))
                .getText().toString());
    }
}
