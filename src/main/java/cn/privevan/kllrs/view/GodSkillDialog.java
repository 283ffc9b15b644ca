/*
 * Shows a panel at the top of the screen with a countdown for one of the TYPE_ values, which is
 * passed at construction. The back key and outside touches do not cancel it. onCreate binds the
 * views with ButterKnife, positions the window and then calls setData, which picks the icon, the
 * label image and whether the hint text or the two-arrow llJingzhang row is visible. After that,
 * the owner pushes updates through setTime and setIsDead. Arrow taps are reported through an
 * OnJingzhangOrderListener. Touches outside the panel still reach the windows behind it.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.ImageUtil;

public class GodSkillDialog extends Dialog {
    //身份 1狼人 2女巫 3预言家 4猎人 5投票 6守护 7警长竞选 8竞选警长发言顺序    9、进行警徽的移交
    public static final int TYPE_WOLF = 1;
    public static final int TYPE_WITCH = 2;
    public static final int TYPE_PROPHET = 3;
    public static final int TYPE_HUNTER = 4;
    public static final int TYPE_VOTE = 5;
    public static final int TYPE_GUARD = 6;
    public static final int TYPE_JINGXUAN = 7;
    public static final int TYPE_JINGZHANG_FAYAN_ORDER = 8;
    public static final int TYPE_GIVE_JINGHUI = 9;

    /**
     * Kept so it can be passed to ImageUtil and DensityUtil; it is the same context the dialog was
     * built with.
     */
    private Context context;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.iv_label)
    ImageView ivLabel;
    @Bind(R.id.iv_jingzhang_left)
    ImageView ivJingzhangLeft;
    @Bind(R.id.iv_jingzhang_right)
    ImageView ivJingzhangRight;
    @Bind(R.id.ll_jingzhang)
    LinearLayout llJingzhang;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * Created in onCreate, so setData cannot run any earlier.
     */
    private ImageUtil imageUtil;
    /**
     * Fixed at construction. Both setData and setIsDead switch on it, and a value with no matching
     * case leaves the views as the layout inflated them.
     */
    private int type;

    /**
     * A theme id of 0 makes Dialog fall back to the context's default dialog theme.
     */
    public GodSkillDialog(Context context,int type) {
        this(context,0,type);
    }

    /**
     * Only stores the arguments; no view exists until onCreate runs, which Dialog does on the
     * first show or create().
     */
    public GodSkillDialog(Context context, int themeResId,int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's bounds pass to the windows behind
        // it, so the screen underneath stays usable while the panel is up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_god_skill);
        // Must follow setContentView, because binding looks up the IDs in the inflated layout and
        // also wires the @OnClick handler below.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // With TOP gravity, lp.y is an offset down from the top edge; here it is whatever
        // DensityUtil.dip2px returns for 90.
        dialogWindow.setGravity(Gravity.TOP);
        lp.y = DensityUtil.dip2px(context,90);
        dialogWindow.setAttributes(lp);
        // With this off, neither the back key nor a touch outside cancels the panel, so the owner
        // has to dismiss it.
        setCancelable(false);
        imageUtil = new ImageUtil();
        // Runs last because it needs both the bound views and imageUtil.
        setData();
    }

    /**
     * Each case sets the icon through ImageUtil and the label image directly, then chooses between
     * the hint text and the llJingzhang arrow row. Only TYPE_JINGZHANG_FAYAN_ORDER shows the row
     * and hides the hint. Types whose case sets no text keep the layout's own hint until setIsDead
     * supplies one.
     */
    public void setData(){
        switch (type){
            case TYPE_WOLF:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_wolf_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_wolf);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                break;
            case TYPE_WITCH:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_witch_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_witch);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                break;
            case TYPE_PROPHET:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_prophet_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_prophet);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                break;
            case TYPE_HUNTER:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_gun_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_hunter);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                // TYPE_HUNTER, TYPE_JINGXUAN and TYPE_GIVE_JINGHUI fix their hint here, because
                // setIsDead(false) has no case for them and leaves the text unchanged.
                tvHint.setText("点击头像带走一名玩家");
                break;
            case TYPE_VOTE:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_vote_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_vote);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                break;
            case TYPE_GUARD:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_guard_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_guard);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                break;
            case TYPE_JINGXUAN:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_jingzhang_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_jingxuan);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("警长可指定发言顺序\n有1.5票投票权");
                break;
            case TYPE_JINGZHANG_FAYAN_ORDER:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_jingzhang_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_fayan_shunxu);
                // The hint is hidden for this type, so any text setIsDead writes later is not
                // seen.
                tvHint.setVisibility(View.GONE);
                llJingzhang.setVisibility(View.VISIBLE);
                break;
            case TYPE_GIVE_JINGHUI:
                imageUtil.setImage(context,ivIcon,R.mipmap.mark_jingzhang_big);
                ivLabel.setImageResource(R.mipmap.wenzi_skill_jinghui);
                llJingzhang.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("点击头像移交警徽");
                break;
        }
    }

    /**
     * Writes the number followed by the 秒 suffix, so 15 shows as "15秒". No timer is kept here, so
     * the caller drives every change.
     */
    public void setTime(long seconds){
        tvTime.setText(seconds +"秒");
    }

    /**
     * When dead, every type gets the same locked-out message, including types set up with a fixed
     * hint in setData. Otherwise only the wolf, prophet, witch, guard and vote types get an action
     * prompt; any other type keeps the text setData left.
     */
    public void setIsDead(boolean isDead){
        if(isDead){
            tvHint.setText("你已出局，无法操作");
        }else {
            switch (type){
                case TYPE_WOLF:
                    tvHint.setText("点击头像杀死一名玩家");
                    break;
                case TYPE_PROPHET:
                    tvHint.setText("点击头像查验玩家身份");
                    break;
                case TYPE_WITCH:
                    tvHint.setText("点击头像解救或毒杀一名玩家");
                    break;
                case TYPE_GUARD:
                    tvHint.setText("点击头像守护一位玩家");
                    break;
                case TYPE_VOTE:
                    tvHint.setText("点击头像进行投票\n锝票最多的玩家死亡");
                    break;
            }
        }
    }

    /**
     * Bound by ButterKnife to the two arrows inside llJingzhang, which only
     * TYPE_JINGZHANG_FAYAN_ORDER makes visible. A tap made before any listener is set is dropped.
     */
    @OnClick({R.id.iv_jingzhang_left,R.id.iv_jingzhang_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_jingzhang_left:
                if(listener != null){
                    listener.onLeft();
                }
                break;
            case R.id.iv_jingzhang_right:
                if(listener != null){
                    listener.onRight();
                }
                break;
        }
    }

    /**
     * Receives taps on the left and right arrows; what each direction means is left to the
     * implementer.
     */
    public interface OnJingzhangOrderListener{
        void onLeft();
        void onRight();
    }

    private OnJingzhangOrderListener listener;

    /**
     * Can be set before or after the dialog is shown, because onClick reads the field on every
     * tap.
     */
    public void setOnJingzhangOrderListener(OnJingzhangOrderListener listener){
        this.listener = listener;
    }
}
