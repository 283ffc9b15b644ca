package cn.privevan.kllrs.ui;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomDataBean;
import cn.privevan.kllrs.bean.VoteItem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class GameRoomActivity extends BaseActivity implements Observer {

    @Bind(R.id.ll_center)
    LinearLayout llCenter;


    @Bind(R.id.et_type)
    EditText etType;


    private int cancelSeconds = 5;

    /**
     * 不投的人放到投票列表里显示
     */

    public List<VoteItem> sortEmptyVoteMap(List<PlayerBean> members, String type, RoomDataBean dataBean) {
        List<String> emptyIds = new ArrayList<>();
        List<VoteItem> resoults = new ArrayList<>();
        // Only living "langren" players are collected for this type.
        if ("langren_jieguo".equals(type)) {
            for (PlayerBean member : members) {
                if ("langren".equals(member.getType()) && "alive".equals(member.getStatus())) {
                    emptyIds.add(member.getId());
                }
            }
        } else if ("toupiao_jieguo".equals(type)) {
            // All living players are collected for this type.
            for (PlayerBean member : members) {
                if ("alive".equals(member.getStatus())) {
                    emptyIds.add(member.getId());
                }
            }
        } else if ("jingxuan_toupiao_jieguo".equals(type)) {
            // Only players in the election voter list are collected. That list must be non-null
            // for this type.
            for (PlayerBean member : members) {
                if (dataBean.getJingzhang_toupiao_players().contains(member.getId())) {
                    emptyIds.add(member.getId());
                }
            }
        }
        // Players listed in pk_players are removed from the row, so they never appear among the
        // shown players. Only the first occurrence of each id is removed.
        if (dataBean.getPk_players() != null && dataBean.getPk_players().size() > 0) {
            for (String pkMember : dataBean.getPk_players()) {
                emptyIds.remove(pkMember);
            }
        }

        // Builds one row with target seat 0 and an empty avatar, which marks it as the row for
        // players who did not vote. An unknown type still returns this single row, with empty
        // lists.
        VoteItem voteItem = new VoteItem();
        voteItem.setTargetSeatNum(0);
        voteItem.setTargetAvatar("");
        List<String> avatars = new ArrayList<>();
        List<Integer> seats = new ArrayList<>();
        // Avatar and seat lists are filled in the same order, so index i in both refers to the
        // same player.
        for (String s : emptyIds) {
            PlayerBean member = getPlayerById(s, members);
            avatars.add(member.getInfo().getHeader());
            seats.add(getSeatNumById(s, members));
        }
        voteItem.setVoteAvatarList(avatars);
        voteItem.setVoteSeatNumList(seats);
        resoults.add(voteItem);
        return resoults;
    }


    /**
     * Seats are the 1-based list position, e.g. index 2 gives seat 3. Returns 0 when nothing
     * matches. This matches on info's member_id, not on the player id.
     */
    public int getSeatNumByMemberId(String memberId, List<PlayerBean> memberBeans) {
        for (int i = 0; i < memberBeans.size(); i++) {
            if (memberId.equals(memberBeans.get(i).getInfo().getMember_id())) {
                return i + 1;
            }
        }
        return 0;
    }

    public int getMePlayerSeatNum(List<PlayerBean> memberBeans) {
        for (int i = 0; i < memberBeans.size(); i++) {
            if (memberBeans.get(i).isIs_me()) {
                return i + 1;
            }
        }
        return 0;
    }

    public PlayerBean getMePlayer(List<PlayerBean> memberBeans) {
        for (PlayerBean playerBean : memberBeans) {
            if (playerBean.isIs_me()) {
                return playerBean;
            }
        }
        return null;
    }

    /**
     * Same 1-based seat rule, but matches on getId(). Returns 0 when the id is not found.
     */
    public int getSeatNumById(String id, List<PlayerBean> memberBeans) {
        for (int i = 0; i < memberBeans.size(); i++) {
            if (id.equals(memberBeans.get(i).getId())) {
                return i + 1;
            }
        }
        return 0;
    }

    public PlayerBean getPlayerById(String id, List<PlayerBean> memberBeans) {
        for (PlayerBean playerBean : memberBeans) {
            if (id.equals(playerBean.getId())) {
                return playerBean;
            }
        }
        return null;
    }

    public int getJingzhangSeat(List<PlayerBean> members) {
        int JZ = 0;
        // There is no break, so if several players are flagged the last one's seat wins. Returns 0
        // when none is flagged.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).is_jingzhang()) {
                JZ = i + 1;
            }
        }
        return JZ;
    }

    public List<String> getKeysByValue(Map<String, String> map, String value) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }


    @Override
    public void onBackPressed() {
        // Back does nothing until cancelSeconds reaches 0. super is never called, so back alone
        // never closes the activity.
        if (cancelSeconds <= 0) {
            quiteRoom();
        }
    }

    public class SkillDialogDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Shows the centre panel again once the skill dialog closes.
            llCenter.setVisibility(View.VISIBLE);
        }
    }

    public class SkillDialogShowListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // The centre panel stays hidden while the skill dialog is showing.
            llCenter.setVisibility(View.GONE);
        }
    }
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etType.getWindowToken(), 0);
    }
    public void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        inputManager.showSoftInput(etType,InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean isOPenStatusBarStyle() {
        return false;
    }
}
