/*
 * Builds a seat view by inflating the layout that layoutId chooses into itself and assigning view
 * fields that are not declared here, so they come from AvatarLayout. Subclasses change only
 * layoutId, so bindUI works for any layout that supplies every id looked up here with a compatible
 * view type.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privevan.kllrs.R;

/**
 * 房间左侧一列的座位：头像在外侧（左），号码、标记和操作按钮在内侧（右）。
 */
public class AvatarLeftlayout extends AvatarLayout {

    public AvatarLeftlayout(Context context) {
        super(context);
    }

    public AvatarLeftlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarLeftlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 座位的布局，右侧一列换成镜像的布局
     */
    protected int layoutId() {
        return R.layout.layout_avatar_left;
    }

    /**
     * 加载座位布局并绑定AvatarLayout的全部控件
     */
    @Override
    public void bindUI() {
        // Inflating with attachToRoot true adds the layout under this view. It must run before the
        // lookups, because findViewById searches this view's children.
        LayoutInflater.from(getContext()).inflate(layoutId(), this, true);
        // A missing id leaves its field null, and a view of a different type fails its cast with
        // ClassCastException.
        rlAvatarRound = (RelativeLayout) findViewById(R.id.rl_avatar_round);
        rlAvatarCorner = (RelativeLayout) findViewById(R.id.rl_avatar_corner);
        rlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        rlSymbol = (RelativeLayout) findViewById(R.id.rl_symbol);

        ivDead = (ImageView) findViewById(R.id.iv_dead);
        ivDeadToupiao = (ImageView) findViewById(R.id.iv_dead_toupiao);
        ivDeadLieren = (ImageView) findViewById(R.id.iv_dead_lieren);
        ivOffline = (ImageView) findViewById(R.id.iv_offline);
        ivRun = (ImageView) findViewById(R.id.iv_run);

        // The iv_avatar view must be a RoundImgView, unlike the plain ImageViews around it.
        ivAvatar = (RoundImgView) findViewById(R.id.iv_avatar);
        ivOperate = (ImageView) findViewById(R.id.iv_operate);
        ivSpeak = (ImageView) findViewById(R.id.iv_speak);
        ivIdentity = (ImageView) findViewById(R.id.iv_identity);
        ivMark = (ImageView) findViewById(R.id.iv_mark);
        ivGuardMark = (ImageView) findViewById(R.id.iv_guard_mark);
        ivWolfMark = (ImageView) findViewById(R.id.iv_wolf_mark);
        ivVoteMark = (ImageView) findViewById(R.id.iv_vote_mark);
        ivNum = (ImageView) findViewById(R.id.iv_num);
        ivHost = (ImageView) findViewById(R.id.iv_host);

        llRenqiCaifu = (LinearLayout) findViewById(R.id.ll_renqi_caifu);
        ivRenqiCaifu = (ImageView) findViewById(R.id.iv_renqi_caifu);
        tvRenqiCaifu = (TextView) findViewById(R.id.tv_renqi_caifu);

        // Ids ending in 1 and 2 are bound to separate fields, so each layout has to supply both
        // views of every such pair.
        ivCircleMe1 = (ImageView) findViewById(R.id.iv_circle_me1);
        ivCircleMe2 = (ImageView) findViewById(R.id.iv_circle_me2);
        ivCircleAvatar1 = (ImageView) findViewById(R.id.iv_circle_avatar1);
        ivCircleAvatar2 = (ImageView) findViewById(R.id.iv_circle_avatar2);
        ivCircleSpeak1 = (ImageView) findViewById(R.id.iv_circle_speak1);
        ivCircleSpeak2 = (ImageView) findViewById(R.id.iv_circle_speak2);
        tvSpeakSecond = (TextView) findViewById(R.id.tv_speak_second);

        rlJingxuan = (RelativeLayout) findViewById(R.id.rl_jingxuan);
        rlTuishui = (RelativeLayout) findViewById(R.id.rl_tuishui);
        ivJinghui = (ImageView) findViewById(R.id.iv_jinghui);
        ivGunMark = (ImageView) findViewById(R.id.iv_gun_mark);

        rlKillHint = (RelativeLayout) findViewById(R.id.rl_kill_hint);
        tvKillHint = (TextView) findViewById(R.id.tv_kill_hint);
        rlReady = (RelativeLayout) findViewById(R.id.rl_ready);
        ivWenziNi = (ImageView) findViewById(R.id.iv_wenzi_ni);
    }
}
