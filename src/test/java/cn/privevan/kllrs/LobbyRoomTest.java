/*
 * Drives a signed-in player's lobby against a test server whose state the tests seed and inspect
 * directly through server.state. Each test adds users or rooms, signs in, clicks a lobby control
 * and follows the dialog it opens, found with ShadowDialog.getLatestDialog, to its end: a room
 * screen, a started game activity or a toast. Replies that arrive on background threads are
 * awaited with waitFor, and the quick-match tests step time with tick. The last test calls
 * TimerUtils.isInTime directly, with no screen at all.
 */
package cn.privevan.kllrs;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.utils.TimerUtils;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the lobby into a room: search, create, quick match, the standard area's hours, the new player's guide. */
public class LobbyRoomTest extends LobbyBase {

    /**
     * Dialog content is not in the activity's hierarchy, so it is looked up through the dialog
     * window's decor view.
     */
    private static View view(Dialog dialog, int id) {
        return dialog.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void searchJoinsTheRoomByNumber() throws Exception {
        player();
        State.User host = server.state.addUser("房主", "男");
        State.Room room = server.state.createRoom(0, "");
        room.seat(host);
        MainActivity main = signIn();
        click(main.findViewById(R.id.ll_search_room));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) view(search, R.id.et_room_num)).setText(" " + room.id + " ");
        click(view(search, R.id.positiveButton));
        waitFor(() -> !search.isShowing());
        assertRoom(main, room);
        // 10 minus the free seats counts the taken seats of this type-0 room: the host plus the
        // signed-in player make 2.
        assertEquals(2, 10 - room.freeSeats());
    }

    @Test
    public void searchForANumberWithNoRoomSaysSo() throws Exception {
        player();
        MainActivity main = signIn();
        click(main.findViewById(R.id.ll_search_room));
        Dialog search = ShadowDialog.getLatestDialog();
        // With the field still empty, the first click must fail at once with the empty-number
        // toast, without a server round trip.
        click(view(search, R.id.positiveButton));
        assertEquals("房间号不能为空", toast());
        ((EditText) view(search, R.id.et_room_num)).setText("999999");
        click(view(search, R.id.positiveButton));
        // No room is expected to have number 999999; the refusal comes from the server's reply, so
        // it is awaited rather than asserted at once.
        waitFor(() -> "房间不存在".equals(toast()));
        // A failed search keeps the dialog open and opens no room screen.
        assertTrue(search.isShowing());
        assertEquals(null, peekScreen(main));
    }

    @Test
    public void createRoomOfEachType() throws Exception {
        State.User u = player();
        MainActivity main = signIn();
        // Each pair is a create-dialog button id and the room type the server must record for it:
        // the 6 button gives 3, the 10 button 0, the 12 cha button 1 and the 12 button 4.
        int[][] buttons = {{R.id.iv_create_6, 3}, {R.id.iv_create_10, 0}, {R.id.iv_create_12_cha, 1}, {R.id.iv_create_12, 4}};
        for (int[] button : buttons) {
            // The create dialog closes after each room is made, so it is reopened from the lobby
            // for every button.
            click(main.findViewById(R.id.ll_create_room));
            Dialog create = ShadowDialog.getLatestDialog();
            click(view(create, button[0]));
            click(view(create, R.id.iv_create));
            assertFalse(create.isShowing());
            waitFor(() -> peekScreen(main) != null);
            State.Room room = server.state.roomOf(u.user_id);
            assertEquals(button[1], room.type);
            // The players list of a new room has one entry per seat, as State.seatCount gives for
            // the type, not one per seated player.
            assertEquals(State.seatCount(button[1]), room.players.size());
            // Type 4 shows its room inside the lobby; every other type starts GameRoomActivity
            // with the room id as the room_id extra.
            if (button[1] == 4) {
                assertRoom(main, room);
            } else {
                assertEquals(room.id, started(main, cn.privevan.kllrs.ui.GameRoomActivity.class).getStringExtra("room_id"));
                // Takes one more started intent off the queue before the next button is tried.
                shadowOf(main).getNextStartedActivity();
            }
        }
    }

    @Test
    public void quickMatchInTheHappyAreaPollsUntilARoom() throws Exception {
        State.User u = player();
        // The match settings are set before sign-in; the test then ticks until a room screen
        // appears, so the client has to keep polling until the server hands back a room.
        server.state.matchPolls = 2;
        server.state.matchRate = 300;
        MainActivity main = signIn();
        click(main.findViewById(R.id.rl_huanle_big));
        Dialog happy = ShadowDialog.getLatestDialog();
        click(view(happy, R.id.iv_mingpai));
        tick(() -> peekScreen(main) != null);
        // Once matched, the player no longer has an entry in the server's matching map.
        assertEquals(0, server.state.matching.size());
        assertFalse(happy.isShowing());
        State.Room room = server.state.roomOf(u.user_id);
        // The happy area's iv_mingpai match lands in a type-3 room.
        assertEquals(3, room.type);
        assertRoom(main, room);
    }

    @Test
    public void quickMatchInTheStandardAreaJoinsAWaitingRoom() throws Exception {
        player();
        State.User other = server.state.addUser("等人", "男");
        // A type-4 room with one waiting player exists before sign-in, and the standard quick
        // match must seat the player in that room.
        State.Room waiting = server.state.createRoom(4, "");
        waiting.seat(other);
        MainActivity main = signIn();
        click(main.findViewById(R.id.rl_biaozhun_big));
        Dialog standard = ShadowDialog.getLatestDialog();
        click(view(standard, R.id.iv_standard));
        tick(() -> peekScreen(main) != null);
        assertRoom(main, waiting);
    }

    @Test
    public void quickMatchFailureSaysSo() throws Exception {
        State.User u = player();
        // 1000 polls keep this match pending for the whole test, so only clearing the map below
        // can end it.
        server.state.matchPolls = 1000;
        server.state.matchRate = 200;
        MainActivity main = signIn();
        click(main.findViewById(R.id.rl_huanle_big));
        click(view(ShadowDialog.getLatestDialog(), R.id.iv_happy));
        // Waits until the server has counted at least one poll from this player, so the loading
        // dialog is already the latest one.
        tick(() -> server.state.matching.containsKey(u.user_id) && server.state.matching.get(u.user_id).polls > 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // server.state is shared with the server's threads, so it is locked while the map is
        // emptied; the client's next poll finds no entry and must report failure.
        synchronized (server.state) {
            server.state.matching.clear();
        }
        tick(() -> "房间匹配失败，请重试".equals(toast()));
        // Failure closes the loading dialog and leaves the lobby without a room screen.
        assertFalse(loading.isShowing());
        assertEquals(null, peekScreen(main));
    }

    private static String time(Date date) {
        // Formats in the default time zone to the second, the form written into
        // room12_open_datetime below.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Test
    public void standardAreaCountsDownToItsOpening() throws Exception {
        State.User u = player();
        // An opening one minute ahead keeps the standard area locked at sign-in.
        u.room12_open_datetime = time(new Date(System.currentTimeMillis() + 60 * 1000));
        MainActivity main = signIn();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_lock_biaozhun).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_lock).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.rl_biaozhun_big));
        // While locked, tapping the area opens no dialog: the latest dialog is still the one from
        // before the tap.
        assertSame(before, ShadowDialog.getLatestDialog());

        // Running the main looper's tasks over 61 s passes the opening time by a second; the
        // countdown must by then have swapped the locked panel for the unlocked one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unlock_biaozhun).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_lock_biaozhun).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_open_biaozhun).getVisibility());
        // Once open, the same tap shows the standard dialog, recognised by its iv_standard button.
        click(main.findViewById(R.id.rl_biaozhun_big));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_standard) != null);
    }

    @Test
    public void standardAreaOutsideItsHoursSaysWhenItOpens() throws Exception {
        State.User u = player();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        u.room12_valid_time.clear();
        // The four values are start hour, start minute, end hour and end minute, a window from the
        // next hour to 30 past the one after, taken modulo 24: at 23h they are 0, 0, 1, 30, so the
        // current hour is always outside.
        u.room12_valid_time.addAll(Arrays.asList((hour + 1) % 24, 0, (hour + 2) % 24, 30));
        MainActivity main = signIn();
        assertEquals(View.GONE, main.findViewById(R.id.iv_open_biaozhun).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.rl_biaozhun_big));
        assertSame(before, ShadowDialog.getLatestDialog());
        // The toast is built from the same four values with minutes unpadded: at 9h it names 10:0
        // to 11:30.
        assertEquals("每日" + (hour + 1) % 24 + ":0至" + (hour + 2) % 24 + ":30开放", toast());
    }

    @Test
    public void openHoursIncludeTheStartExcludeTheEndAndMayCrossMidnight() {
        // Each call passes the moment, then start hour, start minute, end hour and end minute; the
        // moment is 20:00 until it is moved to 1:00 below.
        TimerUtils timer = new TimerUtils();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 20);
        at.set(Calendar.MINUTE, 0);
        // The start is inclusive: 20:00 lies in 20:00 to 22:30.
        assertTrue(timer.isInTime(at, 20, 0, 22, 30));
        // The end is exclusive: 20:00 lies outside 18:00 to 20:00.
        assertFalse(timer.isInTime(at, 18, 0, 20, 0));
        assertFalse(timer.isInTime(at, 20, 1, 22, 0));
        // A start later than the end wraps past midnight: 22:00 to 21:00 leaves out only 21:00 to
        // 22:00, so 20:00 is inside.
        assertTrue(timer.isInTime(at, 22, 0, 21, 0));
        // 22:00 to 2:00 leaves out 20:00 but covers 1:00, checked after the move below.
        assertFalse(timer.isInTime(at, 22, 0, 2, 0));
        at.set(Calendar.HOUR_OF_DAY, 1);
        assertTrue(timer.isInTime(at, 22, 0, 2, 0));
        // Equal start and end, 8:00 to 8:00, counts as the whole day, so 1:00 is inside.
        assertTrue(timer.isInTime(at, 8, 0, 8, 0));
    }
}
