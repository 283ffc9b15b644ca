/*
 * Shows a player's profile in a dialog and offers actions on that player: add friend, send a gift,
 * report, kick out, or mark a guessed role. onCreate inflates the layout, binds its views and
 * loads the grade font. setPlayer then fills the views from a PlayerBean and picks the visible
 * buttons from four inputs: whether the viewer is host, whether the game has started, whether the
 * player is the viewer, and the room type. onClick dispatches each button by id, logs an analytics
 * event for every action except kick-out, and hands the result to the mark, kick or gift listener
 * the caller registered.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;

import com.bumptech.glide.Glide;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvavtarClickDialog extends Dialog{

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null until then. The
     * platform runs onCreate on the first show() or create(), so setPlayer only works after that.
     */
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_female_age)
    TextView tvFemaleAge;
    @Bind(R.id.rl_female)
    RelativeLayout rlFemale;
    @Bind(R.id.tv_male_age)
    TextView tvMaleAge;
    @Bind(R.id.rl_male)
    RelativeLayout rlMale;
    @Bind(R.id.tv_locate)
    TextView tvLocate;
    @Bind(R.id.btn_add_friend)
    ImageView btnAddFriend;
    @Bind(R.id.btn_gift)
    ImageView btnGift;
    @Bind(R.id.btn_report)
    ImageView btnReport;
    @Bind(R.id.btn_kick_out)
    ImageView btnKickOut;
    @Bind(R.id.btn_wolf)
    ImageView btnWolf;
    @Bind(R.id.btn_village)
    ImageView btnVillage;
    @Bind(R.id.btn_prophet)
    ImageView btnProphet;
    @Bind(R.id.btn_hunter)
    ImageView btnHunter;
    @Bind(R.id.btn_witch)
    ImageView btnWitch;
    @Bind(R.id.ll_mark)
    LinearLayout llMark;
    @Bind(R.id.iv_avatar)
    RoundImgView ivAvatar;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.btn_guard)
    ImageView btnGuard;

    /**
     * Set by setPlayer and read by onClick for the player's id, so setPlayer must run before any
     * button can be clicked.
     */
    private PlayerBean playerBean;

    /**
     * Kept for image loading, font assets, analytics events and building the report dialog.
     */
    private Context context;

    private boolean isHostClick, isGameStart;

    /**
     * Formats only the year, which setPlayer uses to compute the age.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

    /**
     * Rebuilt on every setPlayer call for the current player's id, and shown by the report button.
     */
    private ReportDialog reportDialog;

    private GameResultUtil gameResultUtil;

    /**
     * Mark clicks are ignored while this is null. The kick and gift listeners below are called
     * without such a check, so they must be set before those buttons can be clicked.
     */
    private OnMarkListener onMarkListener;

    private OnKickListener onKickListener;

    private OnGiftListener onGiftListener;

    /**
     * Stored from setPlayer; it decides whether the witch and guard buttons appear.
     */
    private int roomType;

    public AvavtarClickDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public AvavtarClickDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avatar_click);
        ButterKnife.bind(this);
        // Lets the back key close the dialog.
        setCancelable(true);
        gameResultUtil = new GameResultUtil();
        // The font is loaded from assets on each onCreate and applied only to the grade text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HYQuHeiW.ttf");
        tvGrade.setTypeface(typeface);
    }

    /**
     * Each call replaces the shown player and builds a new report dialog for it. Call it only
     * after the dialog has been created, so the bound views exist.
     */
    public void setPlayer(PlayerBean playerBean , boolean isHostClick , boolean isGameStart, int roomType){
        this.playerBean = playerBean;
        this.isHostClick = isHostClick;
        this.isGameStart = isGameStart;
        this.roomType = roomType;
        reportDialog = new ReportDialog(context , R.style.Dialog , playerBean.getId());
        Glide.with(context)
                .load(playerBean.getInfo().getHeader())
                .placeholder(R.mipmap.avatar)
                .centerCrop()
                .into(ivAvatar);
        tvNick.setText(playerBean.getInfo().getNickname());
        // Only the exact value 女 selects the female badge. Any other value, including null, takes
        // the male branch.
        if ("女".equals(playerBean.getInfo().getSex())) {
            rlFemale.setVisibility(View.VISIBLE);
            rlMale.setVisibility(View.GONE);

            // The age is the current year minus the first four characters of the birthday, so the
            // birthday must start with a four-digit year. For a current year N and a birthday
            // beginning with N-25, the badge shows 25.
            long nowTime = Long.parseLong(sdf.format(new Date()));
            tvFemaleAge.setText((nowTime - Integer.parseInt(playerBean.getInfo().getBirthday().substring(0, 4)))+"");
        }else {
            rlFemale.setVisibility(View.GONE);
            rlMale.setVisibility(View.VISIBLE);

            long nowTime = Long.parseLong(sdf.format(new Date()));
            tvMaleAge.setText((nowTime - Integer.parseInt(playerBean.getInfo().getBirthday().substring(0, 4)))+"");
        }
        // The grade text is the level's name from GameResultUtil followed directly by the level
        // number.
        tvGrade.setText(gameResultUtil.getUserLevelnameByLevel(playerBean.getInfo().getLevel())+playerBean.getInfo().getLevel());
        // An empty city string is replaced by a fixed fallback label.
        if (("").equals(playerBean.getInfo().getCity())) {
            tvLocate.setText("奇异市");
        }else {
            tvLocate.setText(playerBean.getInfo().getCity());
        }
        // Kick-out starts visible only for the host, and the two checks below can still hide it.
        if (isHostClick) {
            btnKickOut.setVisibility(View.VISIBLE);
        }else {
            btnKickOut.setVisibility(View.GONE);
        }
        // Once the game has started, kick-out is hidden even for the host.
        if (isGameStart) {
            llMark.setVisibility(View.VISIBLE);
            btnKickOut.setVisibility(View.GONE);
        }else {
            llMark.setVisibility(View.GONE);
        }

        // This chain sets llMark's final visibility: it is shown only when the player is someone
        // else, has type unknown, and the game has started. On the viewer's own entry every action
        // is hidden, whatever the host or game state. For example, a host viewing an unknown
        // player mid-game sees the mark row but no kick-out.
        if (playerBean.isIs_me()) {
            btnAddFriend.setVisibility(View.GONE);
            btnGift.setVisibility(View.GONE);
            btnKickOut.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);
            llMark.setVisibility(View.GONE);
        }else if ("unknown".equals(playerBean.getType()) && isGameStart){
            llMark.setVisibility(View.VISIBLE);
        }else {
            llMark.setVisibility(View.GONE);
        }

        //根据房间类型判断是否有女巫和守卫
        if (roomType == 3){
            // Room type 3 hides both the witch and the guard, 0 shows the witch only, and any
            // other value shows both.
            btnWitch.setVisibility(View.GONE);
            btnGuard.setVisibility(View.GONE);
        }else if (roomType == 0){
            btnWitch.setVisibility(View.VISIBLE);
            btnGuard.setVisibility(View.GONE);
        }else {
            btnWitch.setVisibility(View.VISIBLE);
            btnGuard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves all ten buttons, chosen by view id. Each branch except add friend
     * dismisses this dialog after acting.
     */
    @OnClick({R.id.btn_gift, R.id.btn_add_friend, R.id.btn_report , R.id.btn_wolf,
            R.id.btn_village, R.id.btn_prophet, R.id.btn_hunter, R.id.btn_witch,
            R.id.btn_kick_out,R.id.btn_guard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gift:// 送礼
                // The gift listener receives the player id; the gift flow itself happens in the
                // listener.
                MobclickAgent.onEvent(context, BuriedPointUtil.点击头像送礼物);
                onGiftListener.onGift(playerBean.getId());
                dismiss();
                break;
            case R.id.btn_add_friend:// 添加好友
                // The player id is sent as the rid attribute of the analytics event.
                Map<String,String> ridMap = new HashMap<>();
                ridMap.put("rid",playerBean.getId());
                MobclickAgent.onEvent(context, BuriedPointUtil.点击头像加为好友上报rid,ridMap);
                List<TIMAddFriendRequest> reqList = new ArrayList<>();
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setAddrSource("");
                req.setAddWording("");
                // The friend id is the player id prefixed with tls_. Only one request is sent, so
                // the callback reads only the first result.
                req.setIdentifier("tls_"+playerBean.getId());
                reqList.add(req);
                // 添加好友
                TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        ShowToast.shortTime("添加好友失败", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> result) {
                        // An already-friend status shows an error toast, success or pending shows
                        // a success toast, and any other status shows nothing. The dialog stays
                        // open during and after the request.
                        if( result.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND) {
                            ShowToast.shortTime("你们已经是好友了", MyToast.ToastType.ERROR);
                        } else if (result.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC || result.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING){
                            ShowToast.shortTime("添加好友成功，等待对方应答", MyToast.ToastType.SUCCESS);
                        }

                    }
                });
                break;
            case R.id.btn_report:// 举报
                MobclickAgent.onEvent(context, BuriedPointUtil.举报);
                // Opens the separate report dialog built in setPlayer, then closes this one.
                reportDialog.show();
                dismiss();
                break;
            case R.id.btn_wolf:// 狼人
                // Mark buttons act only when a mark listener is set; without one, the click does
                // nothing and the dialog stays open. Each button sends its own fixed identity
                // string, such as langren, to onMark.
                if (onMarkListener != null) {
                    MobclickAgent.onEvent(context, BuriedPointUtil.标记身份狼);
                    onMarkListener.onMark("langren");
                    dismiss();
                }
                break;
            case R.id.btn_village:// 平民
                if (onMarkListener != null) {
                    MobclickAgent.onEvent(context, BuriedPointUtil.标记身份民);
                    onMarkListener.onMark("pingmin");
                    dismiss();
                }
                break;
            case R.id.btn_prophet:// 预言家
                if (onMarkListener != null) {
                    MobclickAgent.onEvent(context, BuriedPointUtil.标记身份预);
                    onMarkListener.onMark("yuyanjia");
                    dismiss();
                }
                break;
            case R.id.btn_hunter:// 猎人
                if (onMarkListener != null) {
                    MobclickAgent.onEvent(context, BuriedPointUtil.标记身份猎);
                    onMarkListener.onMark("lieren");
                    dismiss();
                }
                break;
            case R.id.btn_witch:// 女巫
                if (onMarkListener != null) {
                    MobclickAgent.onEvent(context, BuriedPointUtil.标记身份巫);
                    onMarkListener.onMark("nvwu");
                    dismiss();
                }
                break;
            case R.id.btn_guard:// 守卫
                if (onMarkListener != null) {
                    MobclickAgent.onEvent(context, BuriedPointUtil.标记身份守);
                    onMarkListener.onMark("shouwei");
                    dismiss();
                }
                break;
            case R.id.btn_kick_out:// 踢出
                // Sends the player id to the kick listener with no analytics event.
                onKickListener.onKick(playerBean.getId());
                dismiss();
                break;
        }
    }

    /**
     * Receives only the identity string, with no player id, so the caller must track which player
     * the dialog was opened for.
     */
    public interface OnMarkListener{
        void onMark(String identity);
    }

    public void setOnMarkListener(OnMarkListener onMarkListener) {
        this.onMarkListener = onMarkListener;
    }

    /**
     * Receives the shown player's id when kick-out is pressed.
     */
    public interface OnKickListener {
        void onKick(String rid);
    }

    public void setOnKickListener(OnKickListener onKickListener) {
        this.onKickListener = onKickListener;
    }

    public interface OnGiftListener{
        void onGift(String rid);
    }

    public void setOnGiftListener(OnGiftListener onGiftListener) {
        this.onGiftListener = onGiftListener;
    }

    @Override
    public void show() {
        // The dim amount is set after super.show() and written back with setAttributes so the
        // showing window uses it. 0 means no dimming and 1 fully dark, so 0.8 darkens the content
        // behind the dialog strongly.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.8f; // 设置背景透明度
        dialogWindow.setAttributes(p);
    }
}
