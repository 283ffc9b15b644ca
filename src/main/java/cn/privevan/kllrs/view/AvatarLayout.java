/*
 * Draws one player seat in a game room as an abstract RelativeLayout and turns taps on that seat
 * into game actions; subclasses supply the child views through bindUI. Layout attributes give the
 * first status, type, seat number and room type. setView then decides which side of the room the
 * seat is on, and that side picks the left or right version of rings, operate buttons and mark
 * icons everywhere else. Callers change the look through setStatus, setType, setMark and the
 * various mark and speaking methods. These all read shared state such as locate, mPrivilege_step,
 * mark and whichever avatar frame is visible at that moment, so the order of those calls changes
 * what is drawn. The listeners set through the setOn...Listener methods decide what a tap does,
 * and each receives the seat number.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.utils.SwitchUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩家头像封装，用于统一处理逻辑
 */
public abstract class AvatarLayout extends RelativeLayout {

    /**
     * Side codes stored in locate. TYPE_LEFT equals 0, which is also the default value of the int
     * field, so a seat counts as left until setView assigns otherwise.
     */
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    /**
     * Only one of rlAvatarRound and rlAvatarCorner is meant to be shown at a time, and setType
     * swaps them. The ring, speaking and me-marker code uses the views ending in 1 when the corner
     * frame is visible and the views ending in 2 when the round frame is.
     */
    public RelativeLayout rlAvatarRound;// 不带角色符号的圆形头像
    public RelativeLayout rlAvatarCorner;// 带角色符号的圆角矩形头像
    public RelativeLayout rlAvatar;// 圆角矩形or圆形
    public RelativeLayout rlSymbol;

    public ImageView ivDead;
    public ImageView ivDeadToupiao;
    public ImageView ivDeadLieren;
    public ImageView ivOffline;
    public ImageView ivRun;

    public RoundImgView ivAvatar;
    public ImageView ivOperate;
    public ImageView ivSpeak;
    public ImageView ivIdentity;// 已确定的身份
    public ImageView ivMark;// 未确定的身份
    public ImageView ivGuardMark;
    public ImageView ivWolfMark;
    public ImageView ivVoteMark;
    public ImageView ivNum;
    public ImageView ivHost;

    public LinearLayout llRenqiCaifu;
    public ImageView ivRenqiCaifu;
    public TextView tvRenqiCaifu;

    public ImageView ivCircleMe1; // 我的角标
    public ImageView ivCircleMe2; // 我的黄圈
    public ImageView ivCircleAvatar1; // 生命周期周围的圈
    public ImageView ivCircleAvatar2; // 生命周期周围的圈
    public ImageView ivCircleSpeak1; // 动态的圈
    public ImageView ivCircleSpeak2; // 动态的圈
    public TextView tvSpeakSecond;

    // 被选取竞选
    public RelativeLayout rlJingxuan;
    // 被选取退水
    public RelativeLayout rlTuishui;
    // 警徽
    public ImageView ivJinghui;

    public ImageView ivGunMark;

    // 杀人提示
    public RelativeLayout rlKillHint;
    public TextView tvKillHint;
    // 准备倒计时
    public RelativeLayout rlReady;
    // 文字模式“你”的标记
    public ImageView ivWenziNi;
    /**
     * Last player data passed in through setAvavtarClickData or setPlayerBean. The click handler
     * reports its id and hands it to the dialog, and setMark reads its type to decide whether a
     * mark is drawn.
     */
    private PlayerBean playerBean;

    public Context context;
    /**
     * Holds the string from the last setStatus call, or the status attribute at inflation.
     * hideAvatarCover reads it to keep the cover on dead, left and offline seats.
     */
    private String status;
    /**
     * Identity string from the last setType call, or the type attribute. setType compares the new
     * value against it to detect when an identity stops being unknown.
     */
    private String type;
    /**
     * Starts as the empty string, which means no mark has been chosen. setType only returns the
     * seat to the round frame while mark is still empty.
     */
    private String mark = "";
    /**
     * Passed back to every seat-action listener and used to pick the number image. locate below
     * holds TYPE_LEFT or TYPE_RIGHT as derived in setView.
     */
    private int seatNum;
    private int locate;

    private boolean isHost = false;
    private boolean isMe = false;
    /**
     * Read from the roomType attribute or from setRoomTypeAndSeat. It controls the left/right
     * split in setView and is also passed to the click dialog.
     */
    private int roomType;

    /**
     * Each seat-action listener is null while its phase is inactive. The click handler uses the
     * first non-null one in a fixed priority order, so a listener left set will hide every
     * listener after it.
     */
    private OnKickListener onKickListener; // 踢人
    private OnGiftListener onGiftListener; // 送礼
    private OnWolfKillListener onWolfKillListener; // 狼刀
    private OnProphetListener onProphetListener; // 预言家查验
    private OnWitchKillListener onWitchKillListener; // 女巫毒人
    private OnWitchSaveListener onWitchSaveListener; // 女巫救人
    private OnHunterKillListener onHunterKillListener; // 猎人开枪
    private OnVoteListener onVoteListener; // 投票
    private OnGuardListener onGuardListener; // 守卫守人
    private OnYijiaoListener onYijiaoListener;// 银角技能
    /**
     * When no action listener is set, a tap opens the player dialog only if this flag is true.
     */
    private boolean isDialogShow = false;
    private RoseDialog roseDialog;
    private BannerDialog bannerDialog;
    private FireWorksDalog fireWorksDalog;
    private boolean isHunterKilled = false;

    /**
     * Both speaking rings share these two alpha animations. setSpeakingShow links them into a fade
     * loop that keeps running while isAnimotionStart is true.
     */
    private AlphaAnimation animationFadeIn;
    private AlphaAnimation animationFadeOut;
    private boolean isAnimotionStart = false;
    /**
     * The child with id rl_click; it receives every tap on the seat.
     */
    private RelativeLayout rlClick;
    /**
     * isHostClick and isStart are copied in by setAvavtarClickData and handed to the dialog on
     * each tap.
     */
    private boolean isHostClick;
    private boolean isStart;
    private AvavtarClickDialog avavtarClickDialog;
    private Animation renqiAndCaifuAnimation;

    private SoundPlayerUtil soundPlayerUtil;

    public PlayerBean getPlayerBean() {
        return playerBean;
    }

    /**
     * Privilege step from the last setStatus call. setLifeCircle and setRightCircle map steps 1, 2
     * and 3 to their own ring images and any other value to the plain ring.
     */
    private int mPrivilege_step;

    /**
     * Replaces the player data without the privilege-animation checks that setAvavtarClickData
     * performs.
     */
    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    /**
     * Both shorter constructors hand off to the three-argument one, so init runs once whichever
     * way the view is created.
     */
    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before init runs, because init and the click handler build dialogs, sounds and
        // Glide requests from it.
        this.context = context;
        init(attrs);
    }

    /**
     * Binds the child views, reads the styled attributes, builds the dialogs, sound player and
     * animations, and finally calls setView. bindUI has to come first because the findViewById
     * below and setView both touch child views.
     */
    public void init(AttributeSet attrs) {
        bindUI();

        // Attributes missing from the XML give null for status and type and 0 for seatNum and
        // roomType. With seatNum 0, setView places the seat on the left, and setSeatNum shows the
        // number view without choosing an image.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.AvatarLayout);
        // 初始化属性
        this.status = ta.getString(R.styleable.AvatarLayout_status);
        this.type = ta.getString(R.styleable.AvatarLayout_type);
        this.seatNum = ta.getInteger(R.styleable.AvatarLayout_seatNum, 0);
        this.roomType = ta.getInteger(R.styleable.AvatarLayout_roomType, 0);
        // The TypedArray is recycled as soon as the four values are copied out, as the Android API
        // requires.
        ta.recycle();
        // The click dialog is not built in the layout editor preview, where isInEditMode returns
        // true.
        if (!isInEditMode()) {
            avavtarClickDialog = new AvavtarClickDialog(context, R.style.Dialog);
        }
        rlClick = (RelativeLayout) findViewById(R.id.rl_click);
        // Shared sound player; the click handler plays the action sounds through it before calling
        // the matching listener.
        soundPlayerUtil = SoundPlayerUtil.getInstance(context);
        // 透明度动画
        animationFadeIn = new AlphaAnimation(0.5f, 1);
        animationFadeIn.setDuration(1000);
        animationFadeOut = new AlphaAnimation(1, 0.5f);
        animationFadeOut.setDuration(1000);
        // 人气和财富动画
        renqiAndCaifuAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_animation4);
        // 用户特权动画
        fireWorksDalog = new FireWorksDalog(context, R.style.GameRoom_Dialog_Fullscreen);
        roseDialog = new RoseDialog(context, R.style.GameRoom_Dialog_Fullscreen);
        bannerDialog = new BannerDialog(context, R.style.GameRoom_Dialog_Fullscreen);

        setView();
    }

    /**
     * 头像面板的各种设置
     */
    protected void setView() {
        // Replaces any earlier click listener, so calling setView again through setRoomTypeAndSeat
        // still leaves exactly one handler.
        rlClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one branch runs per tap. The first non-null listener in this order wins and
                // receives this view's seatNum. For example, with both the vote and guard
                // listeners set, a tap votes and the guard listener is never called.
                if (onWolfKillListener != null) {
                    // 狼人刀他人
                    soundPlayerUtil.playSoundMoreThanOnce(R.raw.voice_wolf_kill);
                    onWolfKillListener.onKill(seatNum);
                } else if (onProphetListener != null) {
                    // 预言家查身份
                    onProphetListener.onProphet(seatNum);
                } else if (onWitchSaveListener != null) {
                    // 女巫救人
                    soundPlayerUtil.playSoundMoreThanOnce(R.raw.voice_witch_save);
                    onWitchSaveListener.onWitchSave(seatNum);
                } else if (onWitchKillListener != null) {
                    // 女巫毒人
                    soundPlayerUtil.playSoundMoreThanOnce(R.raw.voice_witch_kill);
                    onWitchKillListener.onWitchKill(seatNum);
                } else if (onHunterKillListener != null) {
                    // 猎人开枪
                    soundPlayerUtil.playSoundOnce(R.raw.voice_hunter_gun);
                    onHunterKillListener.onHunterKill(seatNum);
                } else if (onVoteListener != null) {
                    // 投票
                    onVoteListener.onVote(seatNum);
                } else if (onGuardListener != null) {
                    // 守卫守人
                    soundPlayerUtil.playSoundOnce(R.raw.voice_guard);
                    onGuardListener.onGuard(seatNum);
                } else if (onYijiaoListener != null) {
                    //银角技能
                    onYijiaoListener.onYijiao(seatNum);
                } else if (isDialogShow) {
                    // 其他时候点击头像
                    if (playerBean != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("rid", playerBean.getId() + "");
                        MobclickAgent.onEvent(context,
                                BuriedPointUtil.普通开局点击头像上报rid, map);
                    }
                    // The dialog's listeners are set again on every tap. A mark picked in the
                    // dialog comes back through setMark, while kick and gift are passed on to the
                    // listeners given to this view.
                    avavtarClickDialog.show();
                    avavtarClickDialog.setPlayer(playerBean, isHostClick, isStart, roomType);
                    avavtarClickDialog.setOnMarkListener(new AvavtarClickDialog.OnMarkListener() {
                        @Override
                        public void onMark(String type) {
                            setMark(type);
                        }
                    });
                    avavtarClickDialog.setOnKickListener(new AvavtarClickDialog.OnKickListener() {
                        @Override
                        public void onKick(String accountId) {
                            onKickListener.onKick(accountId);
                        }
                    });
                    avavtarClickDialog.setOnGiftListener(new AvavtarClickDialog.OnGiftListener() {
                        @Override
                        public void onGift(String playerId) {
                            onGiftListener.onGift(playerId);
                        }
                    });
                }
            }
        });

        // Derives locate from roomType and seatNum. Types 0, 1 and 4 put seats below 7 on the left
        // and seats 7 and up on the right; type 3 splits after seat 3. For example, roomType 3
        // with seatNum 5 gives TYPE_RIGHT. Any other roomType leaves locate unchanged, which is
        // TYPE_LEFT on the first layout.
        switch (roomType) {
            case 0:
            case 4:
            case 1:

                if (seatNum < 7) {//1-6左边
                    locate = TYPE_LEFT;
                    // Both branches make the same three containers visible; only locate differs
                    // between them.
                    rlAvatar.setVisibility(View.VISIBLE);
                    rlSymbol.setVisibility(View.VISIBLE);
                    rlAvatarRound.setVisibility(View.VISIBLE);
                } else {
                    //7-12右边
                    locate = TYPE_RIGHT;
                    rlAvatar.setVisibility(View.VISIBLE);
                    rlSymbol.setVisibility(View.VISIBLE);
                    rlAvatarRound.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (seatNum < 4) {//1-3左边
                    locate = TYPE_LEFT;
                    rlAvatar.setVisibility(View.VISIBLE);
                    rlSymbol.setVisibility(View.VISIBLE);
                    rlAvatarRound.setVisibility(View.VISIBLE);
                } else {//4-6右边
                    locate = TYPE_RIGHT;
                    rlAvatar.setVisibility(View.VISIBLE);
                    rlSymbol.setVisibility(View.VISIBLE);
                    rlAvatarRound.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Refreshes the number image for the current seatNum, which may have just been changed by
        // setRoomTypeAndSeat.
        setSeatNum(ivNum, seatNum);
        // Hides the renqi/caifu panel when its animation ends. Because this is set here,
        // setRenqiAndCaifu only has to show the panel and start the animation.
        renqiAndCaifuAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llRenqiCaifu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Use this when a seat view is given a new seat. setView recomputes the side and the number
     * image, but rings and operate icons already drawn keep their old side's version until the
     * next setStatus or listener call.
     */
    public void setRoomTypeAndSeat(int roomType, int seatNum) {
        this.roomType = roomType;
        this.seatNum = seatNum;
        setView();
    }

    /**
     * The new playerBean's status is read before the field is replaced, so it must not be null.
     * Comparing the old bean with the new one means the privilege dialog plays on status changes
     * only, not on every refresh.
     */
    public void setAvavtarClickData(PlayerBean playerBean, boolean isHostClick, boolean isStart) {
        if (SwitchUtil.canPrivilegeShow()) {

            // First case: there is no earlier bean, the new one is joined, and this seat belongs
            // to the local player. setMeCircle(true) must therefore be called before this method
            // for the animation to play.
            if (this.playerBean == null && playerBean.getStatus().equals("joined")
                    && isMe) {//自己坐下，播放特权
                startUserAnimation(playerBean);
            }

            // Second case: the earlier bean was default and the new one is joined. For example,
            // default followed by joined plays the dialog once; a further joined update then sees
            // joined as the old status and plays nothing.
            if (this.playerBean != null && playerBean.getStatus().equals("joined")
                    && this.playerBean.getStatus().equals("default")) {//签到
                startUserAnimation(playerBean);
            }
        }

        this.playerBean = playerBean;
        this.isHostClick = isHostClick;
        this.isStart = isStart;
    }

    /**
     * 用户特权动画
     *
     * @param playerBean
     */
    public void startUserAnimation(PlayerBean playerBean) {
        // Steps 1, 2 and 3 show fireWorksDalog, roseDialog or bannerDialog with the player's
        // nickname. Any other step shows nothing.
        switch (playerBean.getInfo().getPrivilege_step()) {
            case 1:
                fireWorksDalog.setText(playerBean.getInfo().getNickname());
                fireWorksDalog.show();
                break;
            case 2:
                roseDialog.setText(playerBean.getInfo().getNickname());
                roseDialog.show();
                break;
            case 3:
                bannerDialog.setText(playerBean.getInfo().getNickname());
                bannerDialog.show();
                break;
        }
    }

    /**
     * 设置是否被猎人杀掉
     *
     * @param isHunterKilled
     */
    public void setIsKilledByHunter(boolean isHunterKilled) {
        this.isHunterKilled = isHunterKilled;
    }

    /**
     * Dialog是否显示
     *
     * @param isDialogShow
     */
    public void setDialogIsShow(boolean isDialogShow) {
        this.isDialogShow = isDialogShow;
    }

    /**
     * 设置状态
     *
     * @param status
     */
    public void setStatus(String status, String process, String deadReason, int privilege_step) {
        this.status = status;
        // The privilege step is stored before the switch because setLifeCircle and setRightCircle
        // read it inside the switch. A null status would make the String switch throw
        // NullPointerException.
        this.mPrivilege_step = privilege_step;

        // Each case sets the overlay icons, number image and ring for one seat status. Any status
        // string not listed here only updates the two stored fields.
        switch (status) {
            // lock shows the lock image, hides the number and uses the dark round ring, leaving
            // the other overlays as they were.
            case "lock":
                ivAvatar.setImageResource(R.mipmap.avatar_lock);
                ivAvatar.setCover(false, 0);
                rlAvatarRound.setVisibility(View.VISIBLE);
                ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_black2);
                ivNum.setVisibility(View.GONE);
                break;
            case "empty":

                // empty clears every death and absence overlay, the ready panel, and the identity,
                // mark, operate and host icons, and switches to the round frame.
                ivDead.setVisibility(View.GONE);
                ivDeadToupiao.setVisibility(View.GONE);
                ivDeadLieren.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                ivRun.setVisibility(View.GONE);
                ivAvatar.setImageResource(R.mipmap.avatar_empty);
                ivAvatar.setVisibility(View.VISIBLE);
                ivAvatar.setCover(false, 0);
                rlAvatarRound.setVisibility(View.VISIBLE);
                rlAvatarCorner.setVisibility(View.GONE);

                rlSymbol.setVisibility(View.GONE);

                rlReady.setVisibility(View.GONE);
                ivIdentity.setVisibility(GONE);
                ivMark.setVisibility(GONE);
                ivOperate.setVisibility(GONE);
                ivHost.setVisibility(GONE);
                setSeatNum(ivNum, seatNum);

                // rlAvatarCorner was hidden just above, so only the round branch can run here, and
                // both sides end up with circle_avatar2.
                if (locate == TYPE_LEFT) {//左边
                    if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar);
                    } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar2);
                    }
                }

                if (locate == TYPE_RIGHT) {//右边
                    if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar3);
                    } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar2);
                    }
                }
                break;
            // joined and unassigned differ only in rlReady, which is hidden for joined and shown
            // for unassigned.
            case "joined":
                // 非正常状态
                ivDead.setVisibility(View.GONE);
                ivDeadToupiao.setVisibility(View.GONE);
                ivDeadLieren.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                ivRun.setVisibility(View.GONE);

                ivAvatar.setVisibility(View.VISIBLE);
                ivAvatar.setCover(false, 0);
                rlReady.setVisibility(View.GONE);
                rlSymbol.setVisibility(View.VISIBLE);
                setSeatNum(ivNum, seatNum);
                // The side-specific helper picks the ring image and any privilege colour for
                // whichever frame is visible.
                if (locate == TYPE_LEFT) {//左边
                    // 公共设置
                    setLifeCircle();
                }
                if (locate == TYPE_RIGHT) {//右边
                    setSeatNum(ivNum, seatNum);
                    setRightCircle();
                }
                break;
            case "unassigned":
                // 未准备

                ivDead.setVisibility(View.GONE);
                ivDeadToupiao.setVisibility(View.GONE);
                ivDeadLieren.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                ivRun.setVisibility(View.GONE);
                ivAvatar.setVisibility(View.VISIBLE);
                ivAvatar.setCover(false, 0);
                rlReady.setVisibility(View.VISIBLE);
                rlSymbol.setVisibility(View.VISIBLE);
                setSeatNum(ivNum, seatNum);
                if (locate == TYPE_LEFT) {//左边
                    // 公共设置
                    setLifeCircle();
                }
                if (locate == TYPE_RIGHT) {//右边
                    // 公共设置
                    setRightCircle();

                }
                break;
            // alive leaves rlReady and rlSymbol as they were, unlike joined and unassigned.
            case "alive":
                // 非正常状态

                ivDead.setVisibility(View.GONE);
                ivDeadToupiao.setVisibility(View.GONE);
                ivDeadLieren.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                ivRun.setVisibility(View.GONE);
                ivAvatar.setVisibility(View.VISIBLE);
                ivAvatar.setCover(false, 0);
                setSeatNum(ivNum, seatNum);
                if (locate == TYPE_LEFT) {//左边
                    // 公共设置
                    setLifeCircle();
                }
                if (locate == TYPE_RIGHT) {//右边
                    // 公共设置
                    setRightCircle();
                }
                break;
            // dead shows exactly one of three death icons based on deadReason: lieren_kaiqiang,
            // toupiao, or anything else (including null) for the plain icon. For example,
            // deadReason toupiao shows ivDeadToupiao and hides the other two. The avatar gets the
            // dead cover and the number switches to its dead image.
            case "dead":
                // 被杀

                if ("lieren_kaiqiang".equals(deadReason)) {
                    ivDeadLieren.setVisibility(View.VISIBLE);
                    ivDead.setVisibility(View.GONE);
                    ivDeadToupiao.setVisibility(View.GONE);
                } else if ("toupiao".equals(deadReason)) {
                    ivDeadToupiao.setVisibility(View.VISIBLE);
                    ivDead.setVisibility(View.GONE);
                    ivDeadLieren.setVisibility(View.GONE);
                } else {
                    ivDead.setVisibility(View.VISIBLE);
                    ivDeadLieren.setVisibility(View.GONE);
                    ivDeadToupiao.setVisibility(View.GONE);
                }
                ivOffline.setVisibility(View.GONE);
                ivRun.setVisibility(View.GONE);
                ivAvatar.setCover(true, R.color.avatar_cover_dead);
                setDeadNum(ivNum, seatNum);
                // The dark ring depends on the side and on which frame is visible at this moment,
                // so setType should already have chosen the frame.
                if (locate == TYPE_LEFT) {//左边
                    if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_black);
                    } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_black2);
                    }
                }
                if (locate == TYPE_RIGHT) {//右边
                    if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_black3);
                    } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_black2);
                    }
                }
                break;
            // left shows ivRun and otherwise uses the same dark cover, dead number and dark rings
            // as dead.
            case "left":// 此状态停留

                ivDead.setVisibility(View.GONE);
                ivDeadToupiao.setVisibility(View.GONE);
                ivDeadLieren.setVisibility(View.GONE);

                ivOffline.setVisibility(View.GONE);
                ivRun.setVisibility(View.VISIBLE);
                setDeadNum(ivNum, seatNum);
                ivAvatar.setCover(true, R.color.avatar_cover_dead);
                if (locate == TYPE_LEFT) {//左边
                    if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_black);
                    } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_black2);
                    }
                }
                if (locate == TYPE_RIGHT) {//右边
                    if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_black3);
                    } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                        ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_black2);
                    }
                }
                break;

            // offline covers the avatar and uses the dead number image, but keeps the normal or
            // privilege ring from the side helper, unlike dead and left.
            case "offline":
                // 离线

                ivDead.setVisibility(View.GONE);
                ivDeadToupiao.setVisibility(View.GONE);
                ivDeadLieren.setVisibility(View.GONE);
                ivOffline.setVisibility(View.VISIBLE);
                ivRun.setVisibility(View.GONE);
                ivAvatar.setCover(true, R.color.avatar_cover_dead);
                setDeadNum(ivNum, seatNum);
                if (locate == TYPE_LEFT) {//左边
                    // 公共设置
                    setLifeCircle();
                }
                if (locate == TYPE_RIGHT) {//右边
                    setRightCircle();
                }
                break;
        }
    }


    /**
     * If type is unknown and no mark is set, the seat returns to the round frame; if a mark is
     * set, the current frame stays. Any other type switches to the corner frame with its identity
     * icon.
     */
    public void setType(String type) {
        if ("unknown".equals(type)) {
            if ("".equals(mark)) {
                rlAvatarCorner.setVisibility(View.GONE);
                rlAvatarRound.setVisibility(View.VISIBLE);
                ivIdentity.setVisibility(View.GONE);
            }

        } else {
            rlAvatarCorner.setVisibility(View.VISIBLE);
            rlAvatarRound.setVisibility(View.GONE);
            ivMark.setVisibility(View.GONE);
            ivIdentity.setVisibility(View.VISIBLE);
            setIdentityMark(ivIdentity, type);
            // This runs only when an identity is revealed. The ring has to be redrawn because the
            // frame just changed from round to corner. The comparison uses the stored type, which
            // comes from the type attribute if setType has never run.
            if (this.type.equals("unknown")) {//身份出来了
                if (locate == TYPE_LEFT) {//左边
                    setLifeCircle();
                }
                if (locate == TYPE_RIGHT) {//右边
                    setRightCircle();
                }
            }
        }
        // Stored last so that the comparison above sees the previous value.
        this.type = type;
    }

    /**
     * 设置人气和财富
     */
    public void setRenqiAndCaifu(String pType, int pNum) {
        // Only caifu and renqi are handled; any other pType leaves the panel as it is. The count
        // is formatted by RankNumUtils, and the animation's end listener hides the panel again.
        if ("caifu".equals(pType)) {// 财富
            llRenqiCaifu.setVisibility(View.VISIBLE);
            ivRenqiCaifu.setImageResource(R.mipmap.wenzi_room_caifu);
            tvRenqiCaifu.setText(RankNumUtils.getRoomCaifuNum(pNum));
            llRenqiCaifu.startAnimation(renqiAndCaifuAnimation);
        } else if ("renqi".equals(pType)) {// 人气
            llRenqiCaifu.setVisibility(View.VISIBLE);
            ivRenqiCaifu.setImageResource(R.mipmap.wenzi_room_renqi);
            tvRenqiCaifu.setText(RankNumUtils.getRoomRenqiNum(pNum));
            llRenqiCaifu.startAnimation(renqiAndCaifuAnimation);
        }
    }

    /**
     * 隐藏身份牌
     */
    public void hideIdentityMark() {
        // Hides ivMark, the mark the user picked; ivIdentity is not touched.
        ivMark.setVisibility(View.GONE);
    }

    /**
     * 设置是否是竞选状态
     *
     * @param isJingxuan 0-未被点中，1-被选取竞选，2-被选取退水
     */
    public void setIsJingxuan(int isJingxuan) {
        // Values other than 0, 1 and 2 leave both panels unchanged.
        switch (isJingxuan) {
            case 0:
                rlJingxuan.setVisibility(View.GONE);
                rlTuishui.setVisibility(View.GONE);
                break;
            case 1:
                rlJingxuan.setVisibility(View.VISIBLE);
                rlTuishui.setVisibility(View.GONE);
                break;
            case 2:
                rlJingxuan.setVisibility(View.GONE);
                rlTuishui.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置是否是警长
     */
    public void setIsJingzhang(boolean isJingzhang) {
        if (isJingzhang) {
            ivJinghui.setVisibility(View.VISIBLE);
        } else {
            ivJinghui.setVisibility(View.GONE);
        }
    }


    /**
     * Seven identity strings map to their icon images, and the same icon is used on both sides. An
     * unrecognised type keeps whatever image target already had.
     */
    protected void setIdentityMark(ImageView target, String type) {
        switch (type) {
            case "langren":
                target.setImageResource(R.mipmap.icon_sure_wolf);
                break;
            case "nvwu":
                target.setImageResource(R.mipmap.icon_sure_witch);
                break;
            case "yuyanjia":
                target.setImageResource(R.mipmap.icon_sure_prophet);
                break;
            case "lieren":
                target.setImageResource(R.mipmap.icon_sure_hunter);
                break;
            case "pingmin":
                target.setImageResource(R.mipmap.icon_sure_villager);
                break;
            case "haoren":
                target.setImageResource(R.mipmap.icon_sure_good);
                break;
            case "shouwei":
                target.setImageResource(R.mipmap.icon_sure_guard);
                break;
        }
    }

    /**
     * 隐藏准备和房主的符号
     */
    public void hideReadySymbol() {
        rlReady.setVisibility(View.GONE);
        ivHost.setVisibility(View.GONE);
    }

    /**
     * 隐藏麦符号
     */
    public void hideMicSymbol() {
        ivSpeak.setVisibility(View.GONE);
    }

    /**
     * 标记
     */
    public void setMark(String mark) {
        // The mark is stored even when there is no player data yet, so a later setType sees it.
        // The icon is drawn only while the player's type is unknown and is hidden once an identity
        // is known.
        this.mark = mark;
        if (playerBean != null) {
            if ("unknown".equals(playerBean.getType())) {//身份未知
                // Both sides show ivMark; only the side passed to setMarkTarget differs, which
                // decides the icon version.
                switch (locate) {
                    case TYPE_LEFT:
                        ivMark.setVisibility(View.VISIBLE);
                        setMarkTarget(ivMark, mark, TYPE_LEFT);
                        break;
                    case TYPE_RIGHT:
                        ivMark.setVisibility(View.VISIBLE);
                        setMarkTarget(ivMark, mark, TYPE_RIGHT);
                        break;
                }
            } else {//身份已知
                switch (locate) {
                    case TYPE_LEFT:
                        ivMark.setVisibility(View.GONE);
                        break;
                    case TYPE_RIGHT:
                        ivMark.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Six mark strings are recognised. A left seat gets the base image, and any other location
     * gets the version ending in 2. Any other string, including the empty mark and haoren, leaves
     * the image unchanged.
     */
    public void setMarkTarget(ImageView target, String type, int location) {
        switch (type) {
            case "langren":
                if (location == TYPE_LEFT) {
                    target.setImageResource(R.mipmap.icon_mark_wolf);
                } else {
                    target.setImageResource(R.mipmap.icon_mark_wolf2);
                }
                break;
            case "nvwu":
                if (location == TYPE_LEFT) {
                    target.setImageResource(R.mipmap.icon_mark_witch);
                } else {
                    target.setImageResource(R.mipmap.icon_mark_witch2);
                }
                break;
            case "yuyanjia":
                if (location == TYPE_LEFT) {
                    target.setImageResource(R.mipmap.icon_mark_prophet);
                } else {
                    target.setImageResource(R.mipmap.icon_mark_prophet2);
                }
                break;
            case "lieren":
                if (location == TYPE_LEFT) {
                    target.setImageResource(R.mipmap.icon_mark_hunter);
                } else {
                    target.setImageResource(R.mipmap.icon_mark_hunter2);
                }
                break;
            case "pingmin":
                if (location == TYPE_LEFT) {
                    target.setImageResource(R.mipmap.icon_mark_village);
                } else {
                    target.setImageResource(R.mipmap.icon_mark_village2);
                }
                break;
            case "shouwei":
                if (location == TYPE_LEFT) {
                    target.setImageResource(R.mipmap.icon_mark_guard);
                } else {
                    target.setImageResource(R.mipmap.icon_mark_guard2);
                }
                break;
        }
    }



    /**
     * 我自己
     */
    public void setMeCircle(boolean isMe) {

        // Records isMe for the privilege check in setAvavtarClickData and for restoring the
        // markers when speaking ends. Passing false hides nothing; only setSpeakingShow(true)
        // hides these markers.
        this.isMe = isMe;
        if (isMe) {
            // The marker follows the visible frame, so calling this before setType switches to the
            // corner frame shows the round marker.
            if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                ivCircleMe1.setVisibility(View.VISIBLE);
            } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                ivCircleMe2.setVisibility(View.VISIBLE);
            }
            ivWenziNi.setVisibility(VISIBLE);
        }
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
        if (isHost) {
            ivHost.setVisibility(View.VISIBLE);
        } else {
            ivHost.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头像
     *
     * @param avatarUrl
     */
    public void setAvatar(String avatarUrl) {
        // Glide loads the URL asynchronously into ivAvatar and shows the default avatar image
        // until it arrives. centerCrop fills the view and crossFade blends the loaded image in.
        Glide.with(context)
                .load(avatarUrl)
                .placeholder(R.mipmap.avatar)
                .centerCrop()
                .crossFade()
                .into(ivAvatar);
    }

    /**
     * 设置头像
     *
     * @param avatarId
     */
    public void setAvater(int avatarId) {
        // Same Glide pipeline, loading a resource id instead of a URL.
        Glide.with(context)
                .load(avatarId)
                .placeholder(R.mipmap.avatar)
                .centerCrop()
                .crossFade()
                .into(ivAvatar);
    }


    /**
     * 设置头像说话中
     *
     * @param isSpeaking
     */
    public void setSpeak(boolean isSpeaking) {
        // The microphone icon and ivAvatar's centre image are switched on and off together.
        if (isSpeaking) {
            ivSpeak.setVisibility(View.VISIBLE);
            ivAvatar.setCenterImgShow(true);
        } else {
            ivSpeak.setVisibility(GONE);
            ivAvatar.setCenterImgShow(false);
        }
    }

    /**
     * 守卫守过标记
     *
     * @param isShow
     */
    public void setGuardMark(boolean isShow) {
        // Showing the mark also covers the avatar. Hiding it leaves the cover on; hideAvatarCover
        // is what removes it.
        if (isShow) {
            ivAvatar.setCover(true, R.color.avatar_cover);
            ivGuardMark.setVisibility(View.VISIBLE);
        } else {
            ivGuardMark.setVisibility(View.GONE);
        }
    }

    /**
     * 狼人刀过标记
     *
     * @param isShow
     */
    public void setWolfKillMark(boolean isShow) {
        // As with the guard mark, hiding this mark does not clear the cover.
        if (isShow) {
            ivAvatar.setCover(true, R.color.avatar_cover);
            ivWolfMark.setVisibility(View.VISIBLE);
        } else {
            ivWolfMark.setVisibility(View.GONE);
        }
    }

    /**
     * 竞选投过标记
     *
     * @param isShow
     */
    public void setVoteMark(boolean isShow) {
        // Same pattern: showing covers the avatar, and hiding leaves the cover for hideAvatarCover
        // to clear.
        if (isShow) {
            ivAvatar.setCover(true, R.color.avatar_cover);
            ivVoteMark.setVisibility(View.VISIBLE);
        } else {
            ivVoteMark.setVisibility(View.GONE);
        }
    }

    /**
     * 击杀目标提示
     */
    public void setKillHint(boolean isShow, int seatNum) {
        // The seatNum parameter is the target seat, not this view's own seat. The text is 杀 + seat
        // + 号, so seat 5 gives 杀5号.
        if (isShow) {
            rlKillHint.setVisibility(View.VISIBLE);
            tvKillHint.setText("杀"
                    + seatNum + "号");
        } else {
            rlKillHint.setVisibility(View.GONE);
        }
    }

    /**
     * 设置存活玩家的编号
     *
     * @param target
     * @param seatNum
     */
    protected void setSeatNum(ImageView target, int seatNum) {
        // Makes the view visible first, then picks one of twelve images. A seat outside 1 to 12,
        // such as the default 0, keeps whatever image the view already had.
        target.setVisibility(View.VISIBLE);
        switch (seatNum) {
            case 1:
                target.setImageResource(R.mipmap.num_alive1);
                break;
            case 2:
                target.setImageResource(R.mipmap.num_alive2);
                break;
            case 3:
                target.setImageResource(R.mipmap.num_alive3);
                break;
            case 4:
                target.setImageResource(R.mipmap.num_alive4);
                break;
            case 5:
                target.setImageResource(R.mipmap.num_alive5);
                break;
            case 6:
                target.setImageResource(R.mipmap.num_alive6);
                break;
            case 7:
                target.setImageResource(R.mipmap.num_alive7);
                break;
            case 8:
                target.setImageResource(R.mipmap.num_alive8);
                break;
            case 9:
                target.setImageResource(R.mipmap.num_alive9);
                break;
            case 10:
                target.setImageResource(R.mipmap.num_alive10);
                break;
            case 11:
                target.setImageResource(R.mipmap.num_alive11);
                break;
            case 12:
                target.setImageResource(R.mipmap.num_alive12);
                break;
        }
    }

    /**
     * 设置死亡玩家的编号
     *
     * @param target
     * @param seatNum
     */
    protected void setDeadNum(ImageView target, int seatNum) {
        // Dead-number counterpart of setSeatNum with the same 1 to 12 range; other seats keep the
        // previous image.
        target.setVisibility(View.VISIBLE);
        switch (seatNum) {
            case 1:
                target.setImageResource(R.mipmap.num_dead1);
                break;
            case 2:
                target.setImageResource(R.mipmap.num_dead2);
                break;
            case 3:
                target.setImageResource(R.mipmap.num_dead3);
                break;
            case 4:
                target.setImageResource(R.mipmap.num_dead4);
                break;
            case 5:
                target.setImageResource(R.mipmap.num_dead5);
                break;
            case 6:
                target.setImageResource(R.mipmap.num_dead6);
                break;
            case 7:
                target.setImageResource(R.mipmap.num_dead7);
                break;
            case 8:
                target.setImageResource(R.mipmap.num_dead8);
                break;
            case 9:
                target.setImageResource(R.mipmap.num_dead9);
                break;
            case 10:
                target.setImageResource(R.mipmap.num_dead10);
                break;
            case 11:
                target.setImageResource(R.mipmap.num_dead11);
                break;
            case 12:
                target.setImageResource(R.mipmap.num_dead12);
                break;
        }
    }


    /**
     * 隐藏指定的操作点击角标
     */
    public void hideOperateMark() {
        ivOperate.setVisibility(GONE);
    }

    /**
     * 隐藏头像蒙层
     */
    public void hideAvatarCover() {
        // 如果状态不是死亡、离开、离线，那就将必须隐藏的蒙层隐藏即可
        if (!"dead".equals(status)
                && !"left".equals(status)
                && !"offline".equals(status)
                && ivSpeak.getVisibility() != View.VISIBLE
                && ivGuardMark.getVisibility() != View.VISIBLE) {
            // The cover stays while the speak icon or the guard mark is visible. Wolf and vote
            // marks are not checked, so their cover is cleared here.
            ivAvatar.setCover(false, 0);
        }
    }

    public void setOnGiftListener(OnGiftListener listener) {
        this.onGiftListener = listener;
    }

    public void setOnKickListener(OnKickListener listener) {
        this.onKickListener = listener;
    }

    /**
     * 设置狼人刀的监听
     */
    public void setOnWolfKillListener(OnWolfKillListener listener) {
        // A non-null listener shows ivOperate with this side's kill icon. Passing null only clears
        // the listener, so hideOperateMark has to be called to remove the icon.
        this.onWolfKillListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_kill_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_kill_right);
                    break;
            }

        }
    }

    /**
     * 设置预言家查验的监听
     */
    public void setOnProphetListener(OnProphetListener listener) {
        // Same pattern as the wolf setter, using the check icons; null clears the listener but
        // leaves the icon.
        this.onProphetListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_check_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_check_right);
                    break;
            }

        }
    }

    /**
     * 设置女巫毒人的监听
     */
    public void setOnWitchKillListener(OnWitchKillListener listener) {
        // Same pattern, using the drug icons; note that the click handler checks the witch-save
        // listener before this one.
        this.onWitchKillListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_drug_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_drug_right);
                    break;
            }

        }
    }

    /**
     * 设置女巫救人的监听
     */
    public void setOnWitchSaveListener(OnWitchSaveListener listener) {
        // Same pattern, using the save icons; in the click handler this listener comes before
        // witch-kill.
        this.onWitchSaveListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_save_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_save_right);
                    break;
            }

        }
    }

    /**
     * 设置猎人开枪的监听
     */
    public void setOnHunterKillListener(OnHunterKillListener listener) {
        // Same pattern, using the gun icons; its click plays the sound once instead of with
        // playSoundMoreThanOnce.
        this.onHunterKillListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_gun_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_gun_right);
                    break;
            }

        }
    }

    /**
     * 设置投票的监听
     */
    public void setOnVoteListener(OnVoteListener listener) {
        // Same pattern, using the vote icons; the vote branch plays no sound.
        this.onVoteListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_vote_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_vote_right);
                    break;
            }

        }
    }

    /**
     * 设置守卫的监听
     */
    public void setOnGuardListener(OnGuardListener listener) {
        // Same pattern, using the guard icons.
        this.onGuardListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_guard_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_guard_right);
                    break;
            }

        }
    }

    /**
     * 设置银角技能的监听
     */
    public void setOnYijiaoListener(OnYijiaoListener listener) {
        // Same pattern, using the yijiao icons; this listener is checked last, just before the
        // dialog fallback.
        this.onYijiaoListener = listener;
        if (listener != null) {
            switch (locate) {
                case TYPE_LEFT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_yijiao_left);
                    break;
                case TYPE_RIGHT:
                    ivOperate.setVisibility(View.VISIBLE);
                    ivOperate.setImageResource(R.mipmap.btn_yijiao_right);
                    break;
            }

        }
    }

    /**
     * 设置说话的时候的闪动圈
     */
    public void setSpeakingShow(boolean isShow) {
        // Starting hides the me-markers and shows the speaking ring on the visible frame. Stopping
        // ends the loop and brings the markers back through setMeCircle.
        if (isShow) {
            ivCircleMe1.setVisibility(View.GONE);
            ivCircleMe2.setVisibility(View.GONE);
            ivWenziNi.setVisibility(View.GONE);
            if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
                ivCircleSpeak1.setVisibility(View.VISIBLE);
                // The listeners are attached again on each call because the two animations are
                // shared by both rings. Each animation's end starts the other on the same ring,
                // giving fade-out, fade-in, fade-out and so on while isAnimotionStart is true.
                animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isAnimotionStart) {
                            ivCircleSpeak1.startAnimation(animationFadeOut);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isAnimotionStart) {
                            ivCircleSpeak1.startAnimation(animationFadeIn);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // This check stops repeated true calls from restarting the loop; the first run
                // begins with the fade-out half.
                if (!isAnimotionStart) {
                    ivCircleSpeak1.startAnimation(animationFadeOut);
                    isAnimotionStart = true;
                }

            } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
                // Round-frame version of the same loop, running on ivCircleSpeak2.
                ivCircleSpeak2.setVisibility(View.VISIBLE);
                animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isAnimotionStart) {
                            ivCircleSpeak2.startAnimation(animationFadeOut);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isAnimotionStart) {
                            ivCircleSpeak2.startAnimation(animationFadeIn);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (!isAnimotionStart) {
                    ivCircleSpeak2.startAnimation(animationFadeOut);
                    isAnimotionStart = true;
                }
            }
            // The countdown label is shown whenever speaking starts, whichever frame is visible.
            tvSpeakSecond.setVisibility(View.VISIBLE);
        } else {
            // The flag is cleared first so that any later end callback starts nothing;
            // clearAnimation then removes the running pulse from both rings.
            isAnimotionStart = false;
            ivCircleSpeak1.clearAnimation();
            ivCircleSpeak2.clearAnimation();
            ivCircleSpeak1.setVisibility(View.GONE);
            ivCircleSpeak2.setVisibility(View.GONE);
            tvSpeakSecond.setVisibility(View.GONE);
            // Restores the me-markers that speaking hid, using the isMe value recorded earlier.
            setMeCircle(isMe);
        }
    }
    /**
     * The text comes from RankNumUtils.getSecondsNum; the label is only visible while speaking is
     * shown.
     */
    public void setSpeakingProgress(int second) {
        tvSpeakSecond.setText(RankNumUtils.getSecondsNum(second));
    }

    /**
     * Ring for left-side seats. When SwitchUtil.canPrivilegeShow() is true, steps 1, 2 and 3 pick
     * the gold, silver and purple named images for the visible frame, with suffix 1 on the corner
     * frame. Any other step, or privileges turned off, gives the plain ring. If neither frame is
     * visible, nothing changes.
     */
    private void setLifeCircle() {
        // 公共设置

        if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
            if (SwitchUtil.canPrivilegeShow()) {
                if (mPrivilege_step == 1) {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_gold1);
                } else if (mPrivilege_step == 2) {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_silver1);
                } else if (mPrivilege_step == 3) {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_purple1);
                } else {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar);
                }
            } else {
                ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar);
            }
        } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
            if (SwitchUtil.canPrivilegeShow()) {
                if (mPrivilege_step == 1) {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_gold);
                } else if (mPrivilege_step == 2) {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_sliver);
                } else if (mPrivilege_step == 3) {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_purple);
                } else {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar2);
                }
            } else {
                ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar2);
            }
        }

    }

    /**
     * Right-side counterpart: the corner frame uses the privilege images ending in 2 and
     * circle_avatar3. The round frame uses the same images as the left side, so step 2 with the
     * round frame visible gives circle_avatar_sliver on either side.
     */
    private void setRightCircle() {
        if (rlAvatarCorner.getVisibility() == View.VISIBLE) {
            if (SwitchUtil.canPrivilegeShow()) {
                if (mPrivilege_step == 1) {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_gold2);
                } else if (mPrivilege_step == 2) {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_silver_2);
                } else if (mPrivilege_step == 3) {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar_purple2);
                } else {
                    ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar3);
                }
            } else {
                ivCircleAvatar1.setImageResource(R.mipmap.circle_avatar3);
            }
        } else if (rlAvatarRound.getVisibility() == View.VISIBLE) {
            if (SwitchUtil.canPrivilegeShow()) {
                if (mPrivilege_step == 1) {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_gold);
                } else if (mPrivilege_step == 2) {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_sliver);
                } else if (mPrivilege_step == 3) {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar_purple);
                } else {
                    ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar2);
                }
            } else {
                ivCircleAvatar2.setImageResource(R.mipmap.circle_avatar2);
            }
        }
    }

    /**
     * Subclasses assign the public view fields here. init calls it before anything else, so every
     * view field used later must be set by it.
     */
    public abstract void bindUI();

    /**
     * Each seat-action interface receives this view's seatNum when the click handler chooses it.
     */
    public interface OnYijiaoListener {
        void onYijiao(int seatNum);
    }

    public interface OnWolfKillListener {
        void onKill(int seatNum);
    }

    public interface OnGuardListener {
        void onGuard(int seatNum);
    }

    public interface OnVoteListener {
        void onVote(int seatNum);
    }

    /**
     * Kick and gift callbacks receive the id string the click dialog supplies, not a seat number.
     */
    public interface OnKickListener {
        void onKick(String accountID);
    }

    public interface OnGiftListener {
        void onGift(String accountID);
    }

    public interface OnProphetListener {
        void onProphet(int seatNum);
    }

    public interface OnWitchKillListener {
        void onWitchKill(int seatNum);
    }

    public interface OnWitchSaveListener {
        void onWitchSave(int seatNum);
    }

    public interface OnHunterKillListener {
        void onHunterKill(int seatNum);
    }
}
