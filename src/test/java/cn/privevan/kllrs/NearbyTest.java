/*
 * Checks the nearby tab, which shows one user card at a time for a device placed at a fixed
 * location, and marks that card's user on the map. placeDevice() sets the location properties and
 * the account before each test, and clearLocation() removes them afterwards, since system
 * properties outlive a test. openNearby() grants location permissions, signs in, switches tabs,
 * finds the NearByFragment and waits until a card's nickname shows. The tests then tap controls in
 * that fragment's view and check the card, toasts, started activities and guide steps.
 */
package cn.privevan.kllrs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMStandIn;
import com.tencent.TIMFriendResult;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.ui.ImageLargeActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.fragment.NearByFragment;
import cn.privevan.kllrs.utils.GuideHttp;
import gameserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab: users near the stored location, one card at a time. */
public class NearbyTest extends AppTest {
    private MainActivity main;
    private NearByFragment nearby;

    private State.User me;

    /** The device next to 月下独酌 (then 夜行者, 预言家小白, 老猎人 by distance), and the account it signs in to. */
    @Before
    public void placeDevice() {
        System.setProperty("kllrs.location.lat", "30.2741");
        System.setProperty("kllrs.location.lng", "120.1551");
        me = server.state.addUser("小狼", "男");
        me.open_id = System.getProperty("kllrs.platform.uid", "10001");
        me.profile_completed = true;
    }

    @After
    public void clearLocation() {
        System.clearProperty("kllrs.location.lat");
        System.clearProperty("kllrs.location.lng");
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    /**
     * Finds a seeded user by nickname: the first match in the map's iteration order is returned,
     * and a missing name fails the test with that name as its message.
     */
    private State.User sample(String nickname) {
        for (State.User u : server.state.users.values()) {
            if (nickname.equals(u.nickname)) {
                return u;
            }
        }
        throw new AssertionError(nickname);
    }

    private View view(int id) {
        // Views are looked up in the fragment's root view, so tabNearby() must have set nearby
        // first.
        return nearby.getView().findViewById(id);
    }

    /** Clicks and idles: ButterKnife takes one click per looper turn. */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void openNearby() throws Exception {
        grantLocation();
        main = signIn();
        tabNearby();
        // The card is filled only after the location and the nearby list arrive, so tests start
        // once a nickname shows.
        waitFor(() -> text(R.id.tv_nick).length() > 0);
    }

    private void tabNearby() {
        main.findViewById(R.id.rl_tab_nearby).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Every fragment is scanned; if more than one is a NearByFragment, the last one listed is
        // kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NearByFragment) {
                nearby = (NearByFragment) f;
            }
        }
    }

    private void showsNext(String nickname) throws Exception {
        waitFor(() -> nickname.equals(text(R.id.tv_nick)));
    }

    @Test
    public void nearestUserAtTheStoredLocationThenTheNextCard() throws Exception {
        startResourceHosts(); // the avatars, which the map's marker waits for
        openNearby();
        assertEquals("月下独酌", text(R.id.tv_nick));
        // The nearest user stands at the device's own location, so the server reports that user's
        // distance as "0.0km".
        assertEquals("0.0km", server.state.user(sample("月下独酌").user_id).distance);
        final AMap map = ((MapView) view(R.id.map)).getMap();
        waitFor(() -> markedOnly(map, sample("月下独酌")));
        click(R.id.iv_search);
        showsNext("夜行者");
        assertEquals(View.VISIBLE, view(R.id.rl_male).getVisibility());
        waitFor(() -> markedOnly(map, sample("夜行者")));
    }

    private static boolean markedOnly(AMap map, State.User user) {
        List<Marker> markers = map.getMapScreenMarkers();
        // True only when the map holds exactly one marker whose coordinates equal the user's
        // exactly (double ==), so a leftover marker from the last card fails the check.
        return markers.size() == 1 && markers.get(0).getPosition().latitude == user.latitude
                && markers.get(0).getPosition().longitude == user.longitude;
    }

    @Test
    public void sexFilterShowsOnlyMenOnlyWomenOrAll() throws Exception {
        openNearby();
        click(R.id.tv_sex3);
        // With men only, the cards come in distance order, 夜行者 then 老猎人; with women only it is
        // 月下独酌 then 预言家小白, and a third search wraps back to the first.
        click(R.id.tv_sex2); // male
        showsNext("夜行者");
        click(R.id.iv_search);
        showsNext("老猎人");
        click(R.id.tv_sex3);
        click(R.id.tv_sex2); // female
        showsNext("月下独酌");
        click(R.id.iv_search);
        showsNext("预言家小白");
        click(R.id.iv_search); // list used up: the next batch starts again
        showsNext("月下独酌");
        click(R.id.iv_search);
        showsNext("预言家小白");
        click(R.id.tv_sex3);
        click(R.id.tv_sex1); // all
        showsNext("月下独酌");
        click(R.id.iv_search);
        showsNext("夜行者");
    }

    @Test
    public void cardPhotosOpenLarge() throws Exception {
        // Three photo URLs on three hosts; the card is expected to count only two of them and the
        // large viewer to open at the first of those two.
        sample("月下独酌").photos.addAll(java.util.Arrays.asList("https://res1.example/p/1.jpg",
                "https://other.example/p/2.jpg", "https://res2.example/p/3.png"));
        openNearby();
        assertEquals("2张", text(R.id.tv_photos_num));
        click(R.id.iv_photos_cover);
        ImageLargeActivity large = next(main, ImageLargeActivity.class);
        assertEquals("1/2", ((TextView) large.findViewById(R.id.tv_index)).getText().toString());
    }

    @Test
    public void cardAvatarOpensTheOwnersSpace() throws Exception {
        openNearby();
        click(R.id.rl_avatar);
        PersonalSpaceActivity space = next(main, PersonalSpaceActivity.class);
        assertEquals(sample("月下独酌").user_id, space.getIntent().getStringExtra("userId"));
    }

    @Test
    public void addTheCardOwnerAsFriend() throws Exception {
        openNearby();
        click(R.id.tv_add_friend);
        waitFor(() -> "已添加".equals(text(R.id.tv_add_friend)));
        assertEquals("添加好友成功，等待对方应答", toast());
        click(R.id.tv_add_friend);
        // Once the label reads "已添加", a second tap sends no new request and only shows a toast
        // saying the request is already waiting.
        assertEquals("已经添加过好友了,请耐心等待对方处理", toast());
    }

    @Test
    public void chatWithTheCardOwnerWhenAlreadyFriends() throws Exception {
        // The chat peer id is "tls_" followed by the user id.
        String peer = "tls_" + sample("月下独酌").user_id;
        TIMMessage request = new TIMMessage();
        request.addElement(new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ));
        grantLocation();
        main = signIn();
        // An always-true wait lets sign-in settle before any IM traffic starts.
        waitFor(() -> true);
        // An add-friend request from the card owner comes in on the system conversation and is
        // accepted with empty callbacks. This makes the two friends before the tab opens, so the
        // card offers "聊天" and hides the stranger-chat button.
        TIMStandIn.receiveMessage(TIMConversationType.System, "", peer, request);
        TIMAddFriendRequest accept = new TIMAddFriendRequest();
        accept.setIdentifier(peer);
        TIMFriendshipManager.getInstance().addFriend(Collections.singletonList(accept), new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMFriendResult> r) {
            }
        });
        tabNearby();
        waitFor(() -> "聊天".equals(text(R.id.tv_add_friend)));
        assertEquals(View.GONE, view(R.id.moshengren_chat).getVisibility());
        click(R.id.tv_add_friend);
        assertEquals(peer, next(main, ChatActivity.class).getIntent().getStringExtra("peer"));
    }

    @Test
    public void messageAStranger() throws Exception {
        openNearby();
        click(R.id.moshengren_chat);
        assertEquals("tls_" + sample("月下独酌").user_id, next(main, ChatActivity.class).getIntent().getStringExtra("peer"));
    }

    @Test
    public void locationOffNoticeForTheSetting() throws Exception {
        // With the user's own location setting off, the tab shows a notice pointing to the
        // settings page instead of a card.
        me.accept_location = false;
        grantLocation();
        main = signIn();
        tabNearby();
        assertEquals(View.VISIBLE, view(R.id.noAcceptLocation).getVisibility());
        assertEquals("请在个人设置页面打开'开启定位'", text(R.id.noAcceptLocationText));
    }

    @Test
    public void locationOffNoticeWhenTheDeviceRefuses() throws Exception {
        // No permissions are granted here: sign-in asks for them with fine location first. All
        // three are then answered as denied, so the tab shows the notice asking to turn location
        // on.
        main = signIn();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(MainActivity.PERMISION_LOCATE, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        tabNearby();
        assertEquals(View.VISIBLE, view(R.id.noAcceptLocation).getVisibility());
        assertEquals("未拿到定位信息,请开启定位服务", text(R.id.noAcceptLocationText));
    }

    @Test
    public void nearbyGuideStepsSixToNine() throws Exception {
        // Guide step 6 starts the nearby part of the guide. Each popup's left view performs its
        // action (search, add friend, chat) and moves the locally stored step on to 7, 8 and 9,
        // until the server's guide also reaches 9.
        me.guide = 6;
        openNearby();
        assertTrue(nearby.guideToSearch.isShowing());
        nearby.guideToSearch.getContentView().findViewById(R.id.guide_view_left).performClick();
        showsNext("夜行者");
        assertEquals(7, GuideHttp.getCurrentStep(main));
        assertTrue(nearby.guideToAddFriend.isShowing());
        nearby.guideToAddFriend.getContentView().findViewById(R.id.guide_view_left).performClick();
        waitFor(() -> "已添加".equals(text(R.id.tv_add_friend)));
        assertEquals(8, GuideHttp.getCurrentStep(main));
        assertTrue(nearby.guideToChat.isShowing());
        nearby.guideToChat.getContentView().findViewById(R.id.guide_view_left).performClick();
        assertEquals(9, GuideHttp.getCurrentStep(main));
        waitFor(() -> me.guide == 9);
        assertEquals("tls_" + sample("夜行者").user_id, next(main, ChatActivity.class).getIntent().getStringExtra("peer"));
    }
}
