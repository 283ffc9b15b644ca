/*
 * Robolectric tests of PersonalSpaceActivity against the game server's State and the IM library's
 * TIMStandIn. Each test signs in and sets up server data directly (photos, gift records, birthday)
 * or an IM friendship through befriend. It then reaches a space either from the lobby avatar
 * (one's own) or through the rank board (another user's), and checks views, toasts and server
 * state after clicks. waitFor polls until a screen shows the awaited data, and idling the main
 * looper runs queued callbacks before assertions. The upload test swaps the JVM's default
 * host-name verifier and restores it afterwards.
 */
package cn.privevan.kllrs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.ui.ImageLargeActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.RankActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import gameserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Personal space: one's own and another's, the relationship buttons, album, gifts. */
public class SpaceTest extends AppTest {

    private State.User me() {
        // me and sample(i) return records from server.state, and tests change server data by
        // mutating them; sample(0) is user 10001 and sample(3) is 10004.
        return server.state.currentUser();
    }

    private State.User sample(int i) {
        return server.state.user(String.valueOf(10001 + i));
    }

    /** A gift from one user to another, as the server records it. */
    private void gave(State.User from, State.User to, int gold) {
        // Inserts the record at index 0 so it is the newest, and sets the sender's entry in the
        // recipient's fans map to gold; count is gold / 10, so 300 gold records 30 of the gift and
        // 100 records 10.
        State.GiftRecord r = new State.GiftRecord();
        r.sender_id = from.user_id;
        r.sender_nickname = from.nickname;
        r.gift_name = "玫瑰";
        r.count = gold / 10;
        r.ts = "2017-08-01T12:00:00";
        to.giftRecords.add(0, r);
        to.fans.put(from.user_id, gold);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonalSpaceActivity mySpace() throws Exception {
        // Opens the signed-in user's own space through the lobby avatar.
        MainActivity main = signIn();
        main.findViewById(R.id.iv_avatar).performClick();
        return next(main, PersonalSpaceActivity.class);
    }

    @Test
    public void ownSpaceShowsProfileAlbumGiftRecordsAndContributors() throws Exception {
        MainActivity main = signIn();
        State.Photo photo = new State.Photo();
        photo.id = 1;
        photo.picture_url = "https://photos.alpha.example/albums/a.jpg";
        me().albums.add(photo);
        me().declaration = "交个朋友";
        // Two contributors with 300 and 100 gold, so the first contributor slot shows sample(0)
        // with 300, as asserted below.
        gave(sample(0), me(), 300);
        gave(sample(1), me(), 100);
        main.findViewById(R.id.iv_avatar).performClick();
        final PersonalSpaceActivity space = next(main, PersonalSpaceActivity.class);
        final RecyclerView records = (RecyclerView) space.findViewById(R.id.giftrecord);
        // Waits for the two gift records, the photo count and the top contributor together, so the
        // assertions below see a fully loaded screen.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2
                && text(space, R.id.tv_photos_num).equals("1/10") && !text(space, R.id.tv_nickname1).isEmpty());
        assertEquals(me().nickname, text(space, R.id.tv_nick));
        assertEquals("交个朋友", text(space, R.id.tv_declaration));
        // Two items for one photo: the own album also holds the add tile that pickPhoto clicks at
        // position 0.
        assertEquals(2, ((RecyclerView) space.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        assertEquals("月下独酌", text(space, R.id.tv_nickname1));
        assertEquals("300", text(space, R.id.tv_renqi_first));
        assertEquals(View.GONE, space.findViewById(R.id.iv_add_friend).getVisibility());
        assertEquals(View.GONE, space.findViewById(R.id.iv_gift).getVisibility());
    }

    /** Lobby → ranks → the first of the wealth board (老猎人, a stranger), as a user reaches another's space. */
    private PersonalSpaceActivity strangersSpace(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_index_rank).performClick();
        final RankActivity rank = next(main, RankActivity.class);
        // Waits until the board names its first entry, then opens that entry's space and waits for
        // it to show the same nickname.
        waitFor(() -> text(rank, R.id.tv_first_nick).equals("老猎人"));
        rank.findViewById(R.id.avatar_first).performClick();
        final PersonalSpaceActivity space = next(rank, PersonalSpaceActivity.class);
        waitFor(() -> text(space, R.id.tv_nick).equals("老猎人"));
        return space;
    }

    /** The other user asks first and the signed-in user agrees: they are friends. */
    private void befriend(State.User other) {
        TIMMessage request = new TIMMessage();
        request.addElement(new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ));
        // The request comes from the IM identifier built as tls_ plus the server user id.
        TIMStandIn.receiveMessage(TIMConversationType.System, "", "tls_" + other.user_id, request);
        TIMFriendAddResponse agree = new TIMFriendAddResponse();
        agree.setIdentifier("tls_" + other.user_id);
        agree.setType(TIMFriendResponseType.AgreeAndAdd);
        // AgreeAndAdd answers the pending request; idling the main looper runs queued callbacks,
        // so the friendship is in place before the test goes on.
        TIMFriendshipManager.getInstance().addFriendResponse(agree, new Got<TIMFriendResult>());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what the IM stand-in answers. */
    static class Got<T> implements TIMValueCallBack<T> {
        /**
         * Stays null when the call fails or has not called back yet.
         */
        T value;

        public void onError(int code, String desc) {
        }

        public void onSuccess(T t) {
            value = t;
        }
    }

    private int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void anotherSpaceShowsTheirProfileAndTheStrangerButtons() throws Exception {
        PersonalSpaceActivity space = strangersSpace(signIn());
        waitFor(() -> visibility(space, R.id.iv_add_friend) == View.VISIBLE);
        assertEquals(View.GONE, visibility(space, R.id.iv_send_msg));
        assertEquals(View.GONE, visibility(space, R.id.iv_remove_black));
        assertEquals(View.VISIBLE, visibility(space, R.id.iv_gift));
        assertEquals("杭州", text(space, R.id.tv_location));
        assertEquals("8800", text(space, R.id.tv_caifu_month));
    }

    @Test
    public void addFriendSendsOneRequest() throws Exception {
        PersonalSpaceActivity space = strangersSpace(signIn());
        waitFor(() -> visibility(space, R.id.iv_add_friend) == View.VISIBLE);
        space.findViewById(R.id.iv_add_friend).performClick();
        // The first click sends the request; the second is refused with a different toast, so only
        // one request goes out.
        waitFor(() -> toast().equals("添加好友成功，等待对方应答"));
        space.findViewById(R.id.iv_add_friend).performClick();
        waitFor(() -> toast().equals("好友申请已发出，请勿重复点击"));
    }

    @Test
    public void sendMessageToAFriendOpensTheChat() throws Exception {
        MainActivity main = signIn();
        // befriend runs before the space opens, so the space reads sample(3), the board's first
        // entry, as a friend.
        befriend(sample(3));
        PersonalSpaceActivity space = strangersSpace(main);
        waitFor(() -> visibility(space, R.id.iv_send_msg) == View.VISIBLE);
        assertEquals(View.GONE, visibility(space, R.id.iv_add_friend));
        space.findViewById(R.id.iv_send_msg).performClick();
        ChatActivity chat = next(space, ChatActivity.class);
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rv_chat);
        waitFor(() -> messages.getAdapter() != null);
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        input.setText("今晚一起玩");
        // IME_ACTION_SEND triggers sending as the keyboard's send key would; one item then appears
        // in the chat list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The chat's peer extra uses the IM form, tls_ plus the server user id.
        assertEquals("tls_" + sample(3).user_id, chat.getIntent().getStringExtra("peer"));
    }

    @Test
    public void deleteFriendFromTheMoreMenu() throws Exception {
        MainActivity main = signIn();
        befriend(sample(3));
        PersonalSpaceActivity space = strangersSpace(main);
        waitFor(() -> visibility(space, R.id.iv_more) == View.VISIBLE);
        space.findViewById(R.id.iv_more).performClick();
        // The more button opens a popup window; tv_up in it deletes the friend, after which the
        // stranger buttons return.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_up).performClick();
        waitFor(() -> visibility(space, R.id.iv_add_friend) == View.VISIBLE);
        assertEquals("删除好友成功", toast());
        assertEquals(View.GONE, visibility(space, R.id.iv_send_msg));
    }

    @Test
    public void blackListAFriendAndUndoIt() throws Exception {
        MainActivity main = signIn();
        befriend(sample(3));
        PersonalSpaceActivity space = strangersSpace(main);
        waitFor(() -> visibility(space, R.id.iv_more) == View.VISIBLE);
        space.findViewById(R.id.iv_more).performClick();
        // tv_down in the same popup adds the friend to the blacklist.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_down).performClick();
        waitFor(() -> visibility(space, R.id.iv_remove_black) == View.VISIBLE);
        assertEquals("加入黑名单成功", toast());
        assertEquals(View.GONE, visibility(space, R.id.iv_send_msg));
        space.findViewById(R.id.iv_remove_black).performClick();
        waitFor(() -> toast().equals("解除黑名单成功"));
        Got<List<String>> blackList = new Got<>();
        // Reads the blacklist straight from the IM; idling delivers the callback before the check,
        // and an empty list shows the removal took effect there too.
        TIMFriendshipManager.getInstance().getBlackList(blackList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), blackList.value);
        // the relationship is read again: the stranger's buttons are back
        waitFor(() -> visibility(space, R.id.iv_add_friend) == View.VISIBLE);
        assertEquals(View.GONE, visibility(space, R.id.iv_remove_black));
    }

    @Test
    public void aSpaceWithNoBirthdayShowsNoAge() throws Exception {
        MainActivity main = signIn();
        // With a null birthday the age field is expected empty; the declaration placeholder is
        // awaited first to know the profile has loaded.
        me().birthday = null;
        main.findViewById(R.id.iv_avatar).performClick();
        PersonalSpaceActivity space = next(main, PersonalSpaceActivity.class);
        waitFor(() -> text(space, R.id.tv_declaration).equals("这个人没有留下交友宣言"));
        assertEquals("", text(space, R.id.tv_male_age));
    }

    @Test
    public void aContributorsAvatarOpensTheirSpace() throws Exception {
        MainActivity main = signIn();
        gave(sample(1), me(), 100);
        main.findViewById(R.id.iv_avatar).performClick();
        PersonalSpaceActivity mine = next(main, PersonalSpaceActivity.class);
        waitFor(() -> text(mine, R.id.tv_nickname1).equals("夜行者"));
        // iv_first is the top contributor's avatar; with sample(1) as the only donor it opens that
        // user's space, where the gift button shows because it is not one's own.
        mine.findViewById(R.id.iv_first).performClick();
        PersonalSpaceActivity theirs = next(mine, PersonalSpaceActivity.class);
        waitFor(() -> text(theirs, R.id.tv_nick).equals("夜行者"));
        assertEquals(View.VISIBLE, visibility(theirs, R.id.iv_gift));
    }

    @Test
    public void anAlbumPhotoOpensFullSize() throws Exception {
        MainActivity main = signIn();
        // Two photos with ids 1 and 2 for sample(3), whose space strangersSpace opens.
        for (int i = 1; i <= 2; i++) {
            State.Photo photo = new State.Photo();
            photo.id = i;
            photo.picture_url = "https://photos.alpha.example/albums/" + i + ".jpg";
            sample(3).albums.add(photo);
        }
        PersonalSpaceActivity space = strangersSpace(main);
        RecyclerView photos = (RecyclerView) space.findViewById(R.id.rv_photos);
        // Another user's album has no add tile, so position 1 is the second photo and the viewer
        // shows 2/2.
        waitFor(() -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        ImageLargeActivity large = next(space, ImageLargeActivity.class);
        assertEquals("2/2", text(large, R.id.tv_index));
        assertEquals(View.GONE, visibility(large, R.id.iv_delete));
    }

    @Test
    public void theAvatarOpensFullSize() throws Exception {
        PersonalSpaceActivity space = strangersSpace(signIn());
        space.findViewById(R.id.iv_avatar).performClick();
        ImageLargeActivity large = next(space, ImageLargeActivity.class);
        assertEquals("1/1", text(large, R.id.tv_index));
        // A single url, the user's header, is passed in the urls extra, hence 1/1.
        assertEquals(sample(3).header, large.getIntent().getStringArrayListExtra("urls").get(0));
    }

    @Test
    public void sendAGiftFromTheirSpace() throws Exception {
        PersonalSpaceActivity space = strangersSpace(signIn());
        // Gold is read before sending so the debit can be checked.
        int gold = me().gold;
        space.findViewById(R.id.iv_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView gifts = (GridView) dialog.findViewById(R.id.gv_gift);
        waitFor(() -> gifts.getChildCount() == 4);
        // Child 1 of the four-gift grid is the gift named in the assertion below, priced 50 gold.
        gifts.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> toast().equals("赠送成功"));
        assertEquals(gold - 50, me().gold);
        assertEquals("啤酒", sample(3).giftRecords.get(0).gift_name);
        RecyclerView records = (RecyclerView) space.findViewById(R.id.giftrecord);
        // After sending, the dialog closes and the recipient's gift list on the open space reloads
        // to one record.
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addAlbumPhotosUploadsThemAndUpdatesTheAlbum() throws Exception {
        // The object store's SDK checks the host name with the platform's default verifier:
        // Android's checks the certificate's names, the JVM's refuses every host.
        HostnameVerifier jvm = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        try {
            uploadAndCheck();
        } finally {
            // Restored in finally so later tests in the same JVM get the original verifier even
            // when the check fails.
            HttpsURLConnection.setDefaultHostnameVerifier(jvm);
        }
    }

    private void uploadAndCheck() throws Exception {
        PersonalSpaceActivity space = mySpace();
        // while the object store cannot be reached, the upload fails and is not kept for the next
        pickPhoto(space, new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
        waitFor(() -> toast().equals("上传照片失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // From here the object store answers, so the second pick uploads.
        startResourceHosts();
        File image = pickPhoto(space, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        waitFor(() -> text(space, R.id.tv_photos_num).equals("1/10"));
        String url = me().albums.get(0).picture_url;
        // The album url is the photo host prefix followed by the object key; stripping the prefix
        // gives the key stored under lrs-resource/.
        String key = url.substring("https://photos.alpha.example/".length());
        assertArrayEquals(Files.readAllBytes(image.toPath()), server.state.objects.get("lrs-resource/" + key));
        // Only one object in the store: the bytes of the first pick were never written.
        assertEquals(1, server.state.objects.size());
    }

    /** Picks one image from the album's add tile; the image file. */
    private File pickPhoto(PersonalSpaceActivity space, byte[] bytes) throws Exception {
        RecyclerView photos = (RecyclerView) space.findViewById(R.id.rv_photos);
        waitFor(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of one's own album is the add tile; idling lets its click start the picker.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // RxGalleryFinal's PickFragment asks for ACTION_PICK; the test answers with a file: uri,
        // which pathOf returns as the path without querying the media store.
        Intent pick = shadowOf(space).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = File.createTempFile("photo", ".jpg");
        // The temp file holds the given bytes, so the upload can be compared with it byte for
        // byte.
        Files.write(image.toPath(), bytes);
        shadowOf(space).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return image;
    }
}
