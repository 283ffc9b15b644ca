package cn.privevan.kllrs;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import cn.privevan.kllrs.bean.ActionInfosBean;
import cn.privevan.kllrs.db.ActionInfoDao;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.VideoPlayerActivity;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.view.GuideDialog;
import cn.privevan.kllrs.view.LoginoutDialog;
import cn.privevan.kllrs.view.NewplayerGuideDialog;
import cn.privevan.kllrs.view.SetNicknameDialog;
import gameserver.State;
import okhttp3.internal.tls.OkHostnameVerifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainShellTest extends AppTest {

    private void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Like waitFor, a task at a time: once the lobby's guide pulses (for ever), the looper never goes idle. */
    private void pump(Callable<Boolean> condition) throws Exception {
        // The 30 s limit is wall-clock time, not looper time, so a condition that never comes true
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A zero next-task time is taken as an empty queue: the loop sleeps to let background
            // threads post their replies; otherwise it runs exactly one task, so an endless pulse
            // cannot keep it from checking the condition.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static TIMMessage message(TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    /**
     * Custom messages carry a comma-separated payload as bytes, such as invite, room id and type
     * below, plus a description that the mail panel shows.
     */
    private static TIMMessage custom(String data, String desc) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        elem.setDesc(desc);
        return message(elem);
    }

    private static TIMMessage text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return message(elem);
    }

    private static TIMMessage friendRequest() {
        return message(new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ));
    }

    /** The top panels (invites, friend requests, mail) the app has added to the window manager. */
    private static List<View> panels(Context context) {
        // The shadow window manager lists every view added to it; a view counts as a panel only
        // while it has a tv_accept view and a parent, so panels taken down drop out.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> out = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.tv_accept) != null && v.getParent() != null) {
                out.add(v);
            }
        }
        return out;
    }

    private static List<TIMUserProfile> friends() {
        // The list arrives through the callback; idling the main looper lets it fire before
        // out.get(0), which throws if onError ran instead.
        final List<List<TIMUserProfile>> out = new ArrayList<>();
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            public void onError(int i, String s) {
            }

            public void onSuccess(List<TIMUserProfile> list) {
                out.add(list);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out.get(0);
    }

    /** Another player, known to the IM. */
    private static String other(String identifier, String nick) {
        TIMStandIn.putUserProfile(identifier, nick, "", TIMFriendGenderType.Male, 0, "");
        return identifier;
    }

    private String tabShown(MainActivity main) {
        // Gives the tag of the first of the four tab fragments that is visible, or null when none
        // is.
        for (String tag : new String[]{"index", "friend", "nearby", "me"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.isVisible()) {
                return tag;
            }
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchThePages() throws Exception {
        switchTabs(signIn());
    }

    @Test
    public void bottomTabsSwitchThePagesOfARecreatedScreen() throws Exception {
        // The main screen is built from the intent the login flow starts, under a controller, so
        // that it can later be recreated.
        Intent intent = shadowOf(startGame()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The friend tab is shown before recreation; switchTabs then requires the recreated screen
        // to start on index again and to switch like a fresh one.
        controller.get().findViewById(R.id.rl_tab_friend).performClick();
        idleFor(Duration.ofMillis(200));
        switchTabs(controller.recreate().get());
    }

    private void switchTabs(MainActivity main) {
        assertEquals("index", tabShown(main));
        // tabs[i] is the fragment tag expected after clicking ids[i]; the last click returns to
        // index, closing the round.
        String[] tabs = {"friend", "nearby", "me", "index"};
        int[] ids = {R.id.rl_tab_friend, R.id.rl_tab_nearby, R.id.rl_tab_me, R.id.rl_tab_index};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // 200 ms of looper time lets the fragment transaction for the click complete.
            idleFor(Duration.ofMillis(200));
            assertEquals(tabs[i], tabShown(main));
        }
    }

    @Test
    public void imLoginStoresTheOwnProfile() throws Exception {
        MainActivity main = signIn();
        // After IM login the own profile is saved as text under tim_self_userprofile; once it is
        // non-empty it must contain the user's TLS identifier.
        waitFor(() -> !"".equals(SharedPreferenceUtil.getSharedStringData(main, "tim_self_userprofile")));
        String identifier = server.state.currentUser().tenim_tls_identifier;
        assertTrue(SharedPreferenceUtil.getSharedStringData(main, "tim_self_userprofile").contains(identifier));
    }

    @Test
    public void heartbeatRepeatsEveryFiveSeconds() throws Exception {
        MainActivity main = signIn();
        final State.User me = server.state.currentUser();
        // the next beat is queued when the reply to this one has arrived
        final Handler beats = ReflectionHelpers.getField(main, "mHandler");
        // Waits for a first beat to reach the server and the next to be queued before lastHeart is
        // reset under the state lock.
        waitFor(() -> me.lastHeart > 0 && beats.hasMessages(0));
        synchronized (server.state) {
            me.lastHeart = 0;
        }
        // Five seconds of looper time fire the queued beat; a new lastHeart shows that the request
        // reached the server.
        idleFor(Duration.ofSeconds(5));
        waitFor(() -> me.lastHeart > 0);
    }

    @Test
    public void locationIsSyncedAtStartAndEveryHalfHour() throws Exception {
        // Location permissions are granted before sign-in so the lobby can read a position at
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        signIn();
        final State.User me = server.state.currentUser();
        waitFor(() -> me.latitude != 0);
        synchronized (server.state) {
            me.latitude = 0;
        }
        // After 29 minutes and a full drain of due tasks, latitude is still 0, so no sync has run;
        // one more minute, the 30th, must bring the next one.
        idleFor(Duration.ofMinutes(29));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, me.latitude, 0);
        idleFor(Duration.ofMinutes(1));
        waitFor(() -> me.latitude != 0);
    }

    @Test
    public void behaviourEventsAreUploadedAndClearedEveryTenMinutes() throws Exception {
        ActionInfoDao dao = ActionInfoDao.getInstance(RuntimeEnvironment.getApplication());
        // Cleared so that the event added next is the only one waiting at sign-in.
        dao.clear();
        dao.add(new ActionInfosBean("open_lobby", 1000L, null));
        signIn();
        // At sign-in the stored event reaches server.state.actionEvents and the local table is
        // emptied.
        waitFor(() -> server.state.actionEvents.toString().contains("open_lobby") && dao.findAll().isEmpty());

        // A second event, with a parameter map, waits for the ten-minute upload; its map must
        // arrive as a JSON object.
        dao.add(new ActionInfosBean("open_shop", 2000L, Collections.singletonMap("from", "lobby")));
        idleFor(Duration.ofMinutes(10));
        waitFor(() -> server.state.actionEvents.toString().contains("open_shop") && dao.findAll().isEmpty());
        assertTrue(server.state.actionEvents.toString().contains("{\"from\":\"lobby\"}"));
    }

    @Test
    public void unreadBadgeCountsChatsAndFriendRequests() throws Exception {
        // Two chat texts from tls_a and one friend request from tls_b arrive before sign-in, so
        // the badge must add them to 3 once the lobby has counted them.
        TIMStandIn.receiveMessage(TIMConversationType.C2C, other("tls_a", "甲"), "tls_a", text("在吗"));
        TIMStandIn.receiveMessage(TIMConversationType.C2C, "tls_a", "tls_a", text("来一局"));
        TIMStandIn.receiveMessage(TIMConversationType.System, "", other("tls_b", "乙"), friendRequest());
        MainActivity main = signIn();
        TextView badge = (TextView) main.findViewById(R.id.tv_messge_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void roomInvitePopUpJoinsTheRoom() throws Exception {
        MainActivity main = signIn();
        State.Room room;
        synchronized (server.state) {
            room = server.state.createRoom(3, "");
        }
        // The shadow activity manager reports MainActivity as the top task before the invite
        // arrives.
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));

        // The invite payload names the room by id and type 3; the panel must show the sender's
        // nick from the registered profile.
        TIMStandIn.receiveMessage(TIMConversationType.C2C, other("tls_a", "甲"), "tls_a", custom("invite," + room.id + ",3", "邀请你"));
        waitFor(() -> panels(main).size() == 1);
        View panel = panels(main).get(0);
        assertEquals("甲", ((TextView) panel.findViewById(R.id.tv_nick)).getText().toString());
        // Accepting takes the panel down, seats the player in the room on the server and starts
        // GameRoomActivity with that room id.
        panel.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> panels(main).isEmpty());
        assertNotNull(room.player(server.state.currentUserId));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(room.id, open.getStringExtra("room_id"));
    }

    @Test
    public void friendRequestPopUpAcceptsOrIgnores() throws Exception {
        signIn();
        // Friend-request panels are looked up through the application's window manager instead of
        // the activity's.
        Context app = KllrsApplication.getInstance();
        TIMStandIn.receiveMessage(TIMConversationType.System, "", other("tls_a", "甲"), friendRequest());
        waitFor(() -> panels(app).size() == 1);
        panels(app).get(0).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> panels(app).isEmpty());
        // Accepting adds tls_a to the IM friend list; ignoring tls_b below leaves the list at one
        // entry.
        assertEquals("tls_a", friends().get(0).getIdentifier());

        TIMStandIn.receiveMessage(TIMConversationType.System, "", other("tls_b", "乙"), friendRequest());
        waitFor(() -> panels(app).size() == 1);
        panels(app).get(0).findViewById(R.id.tv_ignore).performClick();
        waitFor(() -> panels(app).isEmpty());
        assertEquals(1, friends().size());
    }

    @Test
    public void rechargeNoticeRefreshesTheUser() throws Exception {
        MainActivity main = signIn();
        // The server's diamond count is raised before the notice, so the refresh the notice sets
        // off must bring 520 into main.userInfo and the saved user_info_json.
        synchronized (server.state) {
            server.state.currentUser().diamond = 520;
        }
        TIMStandIn.receiveMessage(TIMConversationType.C2C, "iqiyilrstimadmin", "iqiyilrstimadmin", custom("sys_recharge,520", ""));
        waitFor(() -> main.userInfo.getDiamond() == 520);
        assertTrue(SharedPreferenceUtil.getSharedStringData(main, "user_info_json").contains("\"diamond\":520"));
    }

    @Test
    public void systemMailShowsAToast() throws Exception {
        MainActivity main = signIn();
        // The mail payload raises a panel showing the message's description, and the conversation
        // it came in on must be left with no unread messages.
        TIMStandIn.receiveMessage(TIMConversationType.C2C, "iqiyilrstimadmin", "iqiyilrstimadmin", custom("mail,1", "您的奖励已发放"));
        waitFor(() -> panels(main).size() == 1);
        assertEquals("您的奖励已发放", ((TextView) panels(main).get(0).findViewById(R.id.tv_hint2)).getText().toString());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "iqiyilrstimadmin").getUnreadMessageNum());
    }

    @Test
    public void firstLoginAsksForANicknameAndSetsTheImProfile() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetNicknameDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The gallery button starts an ACTION_PICK intent; no image is returned, so the nickname
        // below is saved without an avatar.
        dialog.findViewById(R.id.tv_gallery).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("月亮狼");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        // pump rather than waitFor, since the lobby's guide starts pulsing after the nickname is
        // saved and the looper never idles again.
        pump(() -> SharedPreferenceUtil.getSharedStringData(main, "tim_self_userprofile").contains("月亮狼"));
        // Once the IM profile holds the nickname, the locally saved user must be marked
        // profile_completed.
        assertTrue(SharedPreferenceUtil.getSharedStringData(main, "user_info_json").contains("\"profile_completed\":true"));
        pump(() -> "月亮狼".equals(server.state.currentUser().nickname));
        assertTrue(server.state.currentUser().profile_completed);
    }

    @Test
    public void firstLoginAvatarIsUploadedAndSetOnTheImProfile() throws Exception {
        // the object store's SDK checks host names with the platform's default verifier (see SpaceTest)
        HostnameVerifier jvm = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        try {
            MainActivity main = signIn();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetNicknameDialog && ShadowDialog.getLatestDialog().isShowing());
            SetNicknameDialog dialog = (SetNicknameDialog) ShadowDialog.getLatestDialog();
            // A 400×400 JPEG written to a temporary file stands as the image the gallery returns.
            File image = File.createTempFile("avatar", ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // while the object store cannot be reached, the upload fails and says so
            dialog.findViewById(R.id.tv_gallery).performClick();
            // The pick is started for a result, so its intent comes off the for-result queue and
            // is answered with the file's URI.
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            waitFor(() -> toast().equals("上传头像失败"));
            // After the first failure the resource hosts are started and the same pick is
            // repeated, which now must succeed.
            startResourceHosts();
            dialog.findViewById(R.id.tv_gallery).performClick();
            pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            String cdn = "https://res.avatar-cdn.example/";
            // The uploaded avatar's URL is the CDN prefix followed by a key that begins with
            // avatar/.
            waitFor(() -> main.userInfo.getHeader() != null && main.userInfo.getHeader().startsWith(cdn + "avatar/"));
            // The key is cut from the header URL; the object stored under lrs-resource/ plus that
            // key must equal the bytes of the image the dialog kept, found through getImageUri.
            String key = main.userInfo.getHeader().substring(cdn.length());
            assertArrayEquals(Files.readAllBytes(new File(dialog.getImageUri().getPath()).toPath()),
                    server.state.objects.get("lrs-resource/" + key));

            ((EditText) dialog.findViewById(R.id.et_nickname)).setText("月亮狼");
            dialog.findViewById(R.id.btn_sure).performClick();
            // The IM profile must carry the uploaded key once the nickname is saved.
            pump(() -> SharedPreferenceUtil.getSharedStringData(main, "tim_self_userprofile").contains(key));
            // the nickname's save sends the uploaded avatar with it, and keeps it in the saved user
            pump(() -> (cdn + key).equals(server.state.currentUser().header));
            assertTrue(SharedPreferenceUtil.getSharedStringData(main, "user_info_json").contains("\"header\":\"" + cdn + key + "\""));
        } finally {
            // Restored in finally so the platform verifier is back for later tests even when this
            // one fails.
            HttpsURLConnection.setDefaultHostnameVerifier(jvm);
        }
    }

    @Test
    public void aPlayerWithNoBirthdayNamesThemself() throws Exception {
        synchronized (server.state) {
            // A user with an empty nickname and a null birthday is added under the state lock
            // before sign-in, so the nickname dialog appears for them.
            State.User me = server.state.addUser("", "男");
            me.open_id = "10001";
            me.birthday = null;
        }
        MainActivity main = signIn();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetNicknameDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("无名狼");
        dialog.findViewById(R.id.btn_sure).performClick();
        pump(() -> SharedPreferenceUtil.getSharedStringData(main, "tim_self_userprofile").contains("无名狼"));
        // A missing birthday is written into the IM profile as 0.
        assertTrue(SharedPreferenceUtil.getSharedStringData(main, "tim_self_userprofile").contains("\"birthday\":0"));
    }

    @Test
    public void newPlayerGuideOpensTheVideo() throws Exception {
        MainActivity main = signIn();
        newPlayerGuide(main).findViewById(R.id.player).performClick();
        VideoPlayerActivity video = next(main, VideoPlayerActivity.class);
        VideoView player = (VideoView) video.findViewById(R.id.video_view);
        // The guide's player button opens VideoPlayerActivity playing the first guide video.
        assertEquals("http://media.example/mix/video/first.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void newPlayerGuideSkipsTheVideoForASixPlayerMatch() throws Exception {
        MainActivity main = signIn();
        newPlayerGuide(main).findViewById(R.id.tv_next).performClick();
        // the match polls while the server answers "still matching"
        final Intent[] room = new Intent[1];
        // The assignment inside the lambda keeps the found intent; takeStarted gives null until
        // GameRoomActivity has been started.
        pump(() -> (room[0] = takeStarted(main, GameRoomActivity.class)) != null);
        // The six-player match opens a type-3 room whose battle id matches the server's room for
        // the player.
        assertEquals(3, room[0].getIntExtra("room_type", -1));
        assertEquals(server.state.roomOf(server.state.currentUserId).battle_id, room[0].getStringExtra("battle_id"));
    }

    /** A new player names themself; the lobby's guide points at the happy area, whose guide opens the new player's pop-up. */
    private Dialog newPlayerGuide(MainActivity main) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetNicknameDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("新人");
        nickname.findViewById(R.id.btn_sure).performClick();
        pump(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
        // the lobby's guide takes a tap on the middle of the happy area it points at
        Dialog guide = ShadowDialog.getLatestDialog();
        // 50 ms of looper time lets the guide lay out before positions are read.
        idleFor(Duration.ofMillis(50));
        View area = main.findViewById(R.id.rl_huanle), decor = guide.getWindow().getDecorView();
        int[] at = new int[2], origin = new int[2];
        area.getLocationOnScreen(at);
        decor.getLocationOnScreen(origin);
        // Screen position of the area minus that of the dialog's decor, plus half the area's size,
        // gives the area's centre in the dialog's coordinates: an area at (100, 300) sized 200×100
        // with the decor at (0, 0) is tapped at (200, 350).
        float x = at[0] - origin[0] + area.getWidth() / 2f, y = at[1] - origin[1] + area.getHeight() / 2f;
        // A down and an up at the same point make the tap the guide waits for.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(Duration.ofMillis(50));
        assertFalse(guide.isShowing());
        // Closing the lobby's guide leads to the happy area's own guide, whose rl_hands view must
        // open NewplayerGuideDialog.
        pump(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_hands).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewplayerGuideDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unfinishedGameIsResumed() throws Exception {
        // A completed-profile user is seated in a type-1 room under the state lock before sign-in.
        State.Room room;
        synchronized (server.state) {
            State.User me = server.state.addUser("老玩家", "男");
            me.open_id = "10001";
            me.profile_completed = true;
            room = server.state.createRoom(1, "");
            room.seat(me);
        }
        MainActivity main = signIn();
        // Two seconds of looper time let the lobby find the unfinished game and start
        // GameRoomActivity with that room's battle id.
        idleFor(Duration.ofSeconds(2));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(room.battle_id, open.getStringExtra("battle_id"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity main = signIn();
        // A back key-down must show LoginoutDialog and leave the main screen running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginoutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }
}
