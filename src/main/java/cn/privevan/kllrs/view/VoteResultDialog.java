/*
 * Lists vote results as one row per target, each holding the voters' avatars and seats, under a
 * title chosen by type with the day from RoomInfoBean. setVoteResult rebuilds the list and, on
 * exile votes, marks the sheriff among the voters. On an exile vote with a tied top score it also
 * plays a sound through the supplied SoundPlayerUtil. setJingzhangSeat must come before
 * setVoteResult, because both the badge and isTie read it. setTime only updates the countdown
 * label.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.VoteItem;
import cn.privevan.kllrs.utils.SoundPlayerUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 投票结果，type：1狼人投票，2放逐投票，3警长竞选投票。
 * 每行是一个被投的人（座位号0的一行是弃票的人）和投给他的人。先show再设置数据。
 */
public class VoteResultDialog extends Dialog {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ll_vote_result)
    LinearLayout llVoteResult;

    private Context context;
    /**
     * Expected to be 1, 2 or 3. Any other value leaves the layout's default title, and only 2
     * enables the badge and the tie check.
     */
    private int type;
    /**
     * 警长的座位号，0为没有警长。放逐投票时警长的票算1.5票
     */
    private int jingzhangSeat = 0;
    /**
     * Optional; when null, a tie is not voiced.
     */
    private SoundPlayerUtil soundPlayerUtil;

    public VoteResultDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vote_result);
        ButterKnife.bind(this);
    }

    public void setJingzhangSeat(int jingzhangSeat) {
        this.jingzhangSeat = jingzhangSeat;
    }

    public void setSoundPlayerUtil(SoundPlayerUtil soundPlayerUtil) {
        this.soundPlayerUtil = soundPlayerUtil;
    }

    /**
     * 倒计时，如15显示为"(15s)"
     */
    public void setTime(long seconds) {
        tvTime.setText("(" + seconds + "s)");
    }

    /**
     * voteItems已按票数从多到少排好，弃票的一行在最后
     */
    public void setVoteResult(List<VoteItem> voteItems, RoomInfoBean roomInfo) {
        switch (type) {
            case 1:
                tvTitle.setText("第" + roomInfo.getDay() + "晚 狼人投票结果");
                break;
            case 2:
                tvTitle.setText("第" + roomInfo.getDay() + "天 放逐投票结果");
                break;
            case 3:
                tvTitle.setText("第" + roomInfo.getDay() + "天 警长竞选投票结果");
                break;
        }
        // Clears earlier rows so the dialog can be refilled.
        llVoteResult.removeAllViews();
        for (VoteItem voteItem : voteItems) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_vote_result, llVoteResult, false);
            RoundImgView ivTarget = (RoundImgView) row.findViewById(R.id.iv_target_avatar);
            TextView tvTarget = (TextView) row.findViewById(R.id.tv_target_seat);
            LinearLayout llVoters = (LinearLayout) row.findViewById(R.id.ll_voters);
            // The hidden avatar keeps its space (INVISIBLE rather than GONE), so the label lines
            // up with the other rows.
            if (voteItem.getTargetSeatNum() == 0) {
                ivTarget.setVisibility(View.INVISIBLE);
                tvTarget.setText("弃票");
            } else {
                Glide.with(context).load(voteItem.getTargetAvatar()).placeholder(R.mipmap.avatar).centerCrop().into(ivTarget);
                tvTarget.setText(voteItem.getTargetSeatNum() + "号");
            }
            // Seats and avatars are read by the same index, so the avatar list must be at least as
            // long as the seat list.
            for (int i = 0; i < voteItem.getVoteSeatNumList().size(); i++) {
                int seat = voteItem.getVoteSeatNumList().get(i);
                View voter = LayoutInflater.from(context).inflate(R.layout.item_vote_result_voter, llVoters, false);
                Glide.with(context).load(voteItem.getVoteAvatarList().get(i)).placeholder(R.mipmap.avatar).centerCrop()
                        .into((RoundImgView) voter.findViewById(R.id.iv_voter_avatar));
                ((TextView) voter.findViewById(R.id.tv_voter_seat)).setText(seat + "号");
                // Badge only on exile votes, on the voter whose seat equals jingzhangSeat.
                if (type == 2 && seat == jingzhangSeat) {
                    voter.findViewById(R.id.iv_voter_jinghui).setVisibility(View.VISIBLE);
                }
                llVoters.addView(voter);
            }
            llVoteResult.addView(row);
        }
        // 放逐投票最高票并列时提示平票
        if (type == 2 && soundPlayerUtil != null && isTie(voteItems)) {
            soundPlayerUtil.playSoundOnce(R.raw.phase_vote_pingpiao);
        }
    }

    /**
     * 被投的人里最高票是否不止一个（警长的票算1.5票）
     */
    private boolean isTie(List<VoteItem> voteItems) {
        // Scores each non-abstain row, counting the sheriff's vote as 1.5, and counts how many
        // rows reach the running maximum; the count restarts at 1 whenever a higher score appears.
        // With the sheriff at seat 3, voters {3} score 1.5 and then {1,2} score 2, so max is 2
        // with count 1 and there is no tie; {1,2} against {4,5} both score 2 and tie.
        double max = 0;
        int count = 0;
        for (VoteItem voteItem : voteItems) {
            if (voteItem.getTargetSeatNum() == 0) {
                continue;
            }
            double votes = 0;
            for (int seat : voteItem.getVoteSeatNumList()) {
                // Sums of 1 and 1.5 are exact in double, so the == comparison below is reliable.
                votes += seat == jingzhangSeat ? 1.5 : 1;
            }
            if (votes > max) {
                max = votes;
                count = 1;
            } else if (votes == max) {
                count++;
            }
        }
        return count > 1;
    }
}
