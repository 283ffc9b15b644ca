package cn.privevan.kllrs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import gameserver.State;

import static org.junit.Assert.assertEquals;

/** Personal space: one's own and another's, the relationship buttons, album, gifts. */
public class SpaceTest extends AppTest {

    private State.User me() {
        return server.state.currentUser();
    }

    private State.User sample(int i) {
        return server.state.user(String.valueOf(10001 + i));
    }

    /** A gift from one user to another, as the server records it. */
    private void gave(State.User from, State.User to, int gold) {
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

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }

    private PersonalSpaceActivity mySpace() throws Exception {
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
        gave(sample(0), me(), 300);
        gave(sample(1), me(), 100);
        main.findViewById(R.id.iv_avatar).performClick();
        final PersonalSpaceActivity space = next(main, PersonalSpaceActivity.class);
        final RecyclerView records = (RecyclerView) space.findViewById(R.id.giftrecord);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2
                && text(space, R.id.tv_photos_num).equals("1/10"));
        assertEquals(me().nickname, text(space, R.id.tv_nick));
        assertEquals("交个朋友", text(space, R.id.tv_declaration));
        assertEquals(2, ((RecyclerView) space.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        assertEquals("月下独酌", text(space, R.id.tv_nickname1));
        assertEquals("300", text(space, R.id.tv_renqi_first));
        assertEquals(View.GONE, space.findViewById(R.id.iv_add_friend).getVisibility());
        assertEquals(View.GONE, space.findViewById(R.id.iv_gift).getVisibility());
    }
}
