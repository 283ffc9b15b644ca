/*
 * Runs one player's view of a seat-based night-and-day game room. getRoomData polls the server
 * every 500 ms. Only responses whose JSON differs from roomDataJson are handed to roomDataAdapter,
 * and update() redraws from them; doAction pushes each server answer the same way before its own
 * follow-up. update() rebuilds the buttons, resets per-phase dialog flags through setAllPopFlags,
 * redraws changed seats, and then switches on the viewer's phase to set the countdown, voice and
 * chat controls and the one-time dialogs. Room chat and gift banners use an IM group conversation
 * set up on the first update, and voice uses AVManager with retrying speaker and mic toggles. Seat
 * numbers are 1-based throughout and map to playerLayoutList at index seat minus one.
 */
package cn.privevan.kllrs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RoomChatAdapter;
import cn.privevan.kllrs.adapter.RoomDataAdapter;
import cn.privevan.kllrs.bean.GiftBean;
import cn.privevan.kllrs.bean.GiftTimBean;
import cn.privevan.kllrs.bean.Payload;
import cn.privevan.kllrs.bean.Payload.ParamsBean;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.QiangCardBean;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.RoomDataBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomMessageBean;
import cn.privevan.kllrs.bean.VoteItem;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.tmg.AVManager;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.GameRoomInfoUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.ImageUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.AvatarLayout.OnYijiaoListener;
import cn.privevan.kllrs.view.AvatarLeftlayout;
import cn.privevan.kllrs.view.AvatarRightlayout;
import cn.privevan.kllrs.view.CancelDialog;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.GuideDialog;
import cn.privevan.kllrs.view.GuidePopupwindow;
import cn.privevan.kllrs.view.IdentityDialog;
import cn.privevan.kllrs.view.InvitDialog;
import cn.privevan.kllrs.view.JinghuiGoneDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.SafeNightDialog;
import cn.privevan.kllrs.view.SpeakingDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import cn.privevan.kllrs.view.ZibaoDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.iqiyi.sdk.platform.GamePlatform;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.umeng.socialize.utils.ContextUtil;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import pl.droidsonroids.gif.GifImageView;

/**
 * Game room screen: binds the twelve seats and controls, polls room data, and plays the gift, day
 * and wolf animations. It also receives updates as an Observer, refreshing each seat's avatar view
 * from player data and showing the buttons and speaking controls for the current state.
 *
 * Button taps become game actions sent through doAction, each with its own UI update once the
 * server answers. The screen also opens the invite, self-explode, gift and help screens.
 *
 * 房间 游戏界面
 */
public class GameRoomActivity extends BaseActivity implements Observer {


    private GCloudVoiceEngine engine;
    /**
     * Each code is handed to doAction only to pick what runs after the server answers. READY,
     * CANCEL_READY, END, JINMAI, JINMAI_END, JINGXUAN, ABORT_JINGXUAN and JINGZHANG_ORDER have no
     * case of their own in doAction's switch, so for them the only follow-up is passing the answer
     * to roomDataAdapter.
     */
    public static final int ACTION_READY = 0; //准备
    public static final int ACTION_CANCEL_READY = 1; //取消准备
    public static final int ACTION_QIANG = 2; //点击抢登
    public static final int ACTION_KILL = 3; //狼人刀人
    public static final int ACTION_PROPHET = 4; //预言家检查
    public static final int ACTION_WITCH_KILL = 5; //女巫毒死
    public static final int ACTION_WITCH_SAVE = 6; //女巫保存
    public static final int ACTION_HUNTER = 7; //猎人开枪
    public static final int ACTION_VOTE = 8; //投票
    public static final int ACTION_END = 9; //天亮
    public static final int ACTION_JINMAI = 10; //闭麦
    public static final int ACTION_JINMAI_END = 11; //解麦
    public static final int ACTION_GUARD = 12; //卫士守人
    public static final int ACTION_JINGXUAN = 13; //警长竞选
    public static final int ACTION_ABORT_JINGXUAN = 14; //取消竞选
    public static final int ACTION_JINGZHANG_VOTE = 15; //警长投票
    public static final int ACTION_JINGZHANG_ORDER = 16; //警长投票发言
    public static final int ACTION_GIVE_JINGHUI = 17; //移交警徽
    public static final int ACTION_ZIBAO = 18;  //自爆

    /**
     * Read from the room_type intent extra, defaulting to 0. setRoomType uses it to pick the seat
     * layout: 0 fills ten seats, 1 and 4 fill twelve, 3 fills six, and any other value fills none.
     * setButtons also reads it, so the self-explode button can only appear for types 1 and 4.
     */
    private int room_type;  //房间类型
    /**
     * The twelve seat views bound by ButterKnife: six left-hand layouts followed by six right-hand
     * ones. Code reaches them only by index through playerLayoutList, whose order setRoomType
     * decides, so a field's number need not match the seat it shows.
     */
    @Bind(R.id.player1)
    AvatarLeftlayout player1;
    @Bind(R.id.player2)
    AvatarLeftlayout player2;
    @Bind(R.id.player3)
    AvatarLeftlayout player3;
    @Bind(R.id.player4)
    AvatarLeftlayout player4;
    @Bind(R.id.player5)
    AvatarLeftlayout player5;
    @Bind(R.id.player6)
    AvatarLeftlayout player6;
    /**
     * In room type 3 this view shows seat 4, not seat 7, because setRoomType adds it to
     * playerLayoutList right after player3.
     */
    @Bind(R.id.player7)
    AvatarRightlayout player7;
    @Bind(R.id.player8)
    AvatarRightlayout player8;
    @Bind(R.id.player9)
    AvatarRightlayout player9;
    @Bind(R.id.player10)
    AvatarRightlayout player10;
    @Bind(R.id.player11)
    AvatarRightlayout player11;
    @Bind(R.id.player12)
    AvatarRightlayout player12;
    /**
     * setEnabled(false) and half alpha from mHandler's message 1 keep this button unusable until
     * the cancelSeconds countdown reaches 0. onBackPressed checks the same counter.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_icon_mic)
    ImageView ivIconMic;
    @Bind(R.id.tv_room_num)
    TextView tvRoomNum;
    @Bind(R.id.iv_invite)
    ImageView ivInvite;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.tv_top_hint)
    TextView tvTopHint;
    @Bind(R.id.rl_top_title)
    RelativeLayout rlTopTitle;
    @Bind(R.id.ll_center)
    LinearLayout llCenter;
    @Bind(R.id.iv_bg_big)
    ImageView ivBgBig;
    @Bind(R.id.iv_bg_tree)
    ImageView ivBgTree;
    @Bind(R.id.gv_saoba)
    GifImageView gvSaoba;
    @Bind(R.id.iv_wenzi)
    ImageView ivWenzi;
    @Bind(R.id.iv_sunshine)
    ImageView ivSunshine;
    @Bind(R.id.gv_lieren)
    GifImageView gvLieren;
    @Bind(R.id.gv_nvwu)
    GifImageView gvNvwu;
    @Bind(R.id.gv_shouwei)
    GifImageView gvShouwei;
    @Bind(R.id.gv_wolf1)
    GifImageView gvWolf1;
    @Bind(R.id.gv_wolf2)
    GifImageView gvWolf2;
    @Bind(R.id.gv_yuyan_cunmin)
    GifImageView gvYuyanCunmin;
    @Bind(R.id.gv_wolf3)
    GifImageView gvWolf3;
    /**
     * setButtons hides both ready buttons at the start of every update and shows each one only
     * when the server's action list offers zhunbei or quxiaozhunbei.
     */
    @Bind(R.id.btn_ready)
    ImageView ivReady;
    @Bind(R.id.btn_cancel_ready)
    ImageView ivCancelReady;
    @Bind(R.id.rl_type)
    LinearLayout rlType;
    /**
     * Chat input. The enter action is handled in initView, and dispatchTouchEvent hides the
     * keyboard and the input row when a press lands outside this box.
     */
    @Bind(R.id.et_type)
    EditText etType;
    @Bind(R.id.rv_chat)
    RecyclerView rvChat;
    @Bind(R.id.ll_main)
    RelativeLayout llMain;
    @Bind(R.id.iv_btn_gift)
    ImageView ivBtnGift;
    @Bind(R.id.iv_btn_wenzi)
    ImageView ivBtnWenzi;
    /**
     * Shows the digits of the back-button countdown while ivBack is disabled. It is set to GONE
     * once the countdown ends.
     */
    @Bind(R.id.tv_cancel_second)
    TextView tvCancelSecond;
    @Bind(R.id.iv_btn_dead)
    ImageView ivBtnDead;
    /* 控件 */
    @Bind(R.id.btn_abort)
    ImageView btnAbort;//放弃按钮
    @Bind(R.id.btn_zibao)
    ImageView btnZibao;
    @Bind(R.id.tv_game_type)
    TextView tvGameType;
    @Bind(R.id.btn_jinyan)
    ImageView btnJinyan;
    @Bind(R.id.btn_cancel_jinyan)
    ImageView btnCancelJinyan;
    @Bind(R.id.btn_jieshu)
    ImageView btnJieshu;
    @Bind(R.id.iv_room_gift)
    ImageView ivRoomGift;
    @Bind(R.id.tv_sum_gift)
    TextView tvSumGift;
    @Bind(R.id.iv_gift_bg)
    ImageView ivGiftBg;
    @Bind(R.id.tv_gift_sender)
    TextView tvGiftSender;
    @Bind(R.id.tv_gift_receiver)
    TextView tvGiftReceiver;
    @Bind(R.id.iv_gift_cheng)
    ImageView ivGiftCheng;
    @Bind(R.id.tv_num_liansong)
    TextView tvNumLiansong;
    @Bind(R.id.rl_day_gif)
    RelativeLayout rlDayGif;
    @Bind(R.id.ll_room_gift)
    RelativeLayout llRoomGift;
    /**
     * Hold-to-speak area. Its touch listener in initView opens the mic on press and closes it on
     * release. update enables or disables it per phase and dims it to half alpha whenever it is
     * disabled.
     */
    @Bind(R.id.ll_hold_to_speak)
    LinearLayout llHoldToSpeak;
    @Bind(R.id.btn_jingxuan)
    ImageView btnJingxuan;
    @Bind(R.id.btn_abort_jingxuan)
    ImageView btnAbortJingxuan;
    @Bind(R.id.tv_top_time)
    TextView tvTopTime;
    @Bind(R.id.tv_top_room_info)
    TextView tvTopRoomInfo;

    /* 自己的player */
    private PlayerBean mePlayer;
    private String playId = "";
    private String battleId = "";
    private String timRoomId = "";
    /* 房间号 */
    private String roomId = "";
    /**
     * JSON of the last RoomInfoBean that update applied, written as its very last step. An empty
     * string means nothing has been applied yet: update then redraws every seat, and getRoomData
     * forwards only responses whose JSON differs from this snapshot.
     */
    private String roomDataJson = "";
    //房间界面相关
    /* 头像的位置 */
    private List<AvatarLayout> playerLayoutList = new ArrayList<>();
    //游戏中弹出界面
    private QiangDialog qiangDialog; //开局抢登界面
    private IdentityDialog identityDialog; //身份告知界面
    //平安夜弹出框
    private SafeNightDialog safeNightDialog; //平安夜的界面
    //死人弹出框
    private ResultDialog deadResultDialog; //死亡结果的界面
    private ZibaoDialog zibaoDialog; //自爆界面
    /**
     * Dialogs are built once in initView and reused for the whole game. update shows each at most
     * once per phase through its matching hasShow flag, and setAllPopFlags closes each one when
     * the phase moves on.
     */
    private GodSkillDialog wolfSkillDialog;//狼人杀人弹出框
    private VoteResultDialog wolfVoteDialog;//狼人投票结果弹出框
    private GodSkillDialog guardSkillDialog;//守卫守人弹出框
    private GodSkillDialog prophetSkillDialog;//预言杀查验弹出框
    private ResultDialog prophetResultDialog;
    private GodSkillDialog witchSkillDialog;//女巫技能弹出框
    private GodSkillDialog hunterSkillDialog;//猎人打人弹出框
    private ResultDialog hunterResultDialog;//猎人打人结果弹出框
    private GodSkillDialog voteDialog;//公民投票弹出框
    private VoteResultDialog voteResultDialog;//公民投票结果弹出框
    private GodSkillDialog jingxuanSkillDialog;//竞选警书投票
    private VoteResultDialog jingxuanResultDialog;//竞选警长投票结果
    private GodSkillDialog jingzhangOrderSkillDialog;//警长指定顺序
    private ResultDialog jingzhangResultDialog;//确认警长结果弹出框
    private GodSkillDialog giveJinghuiSkillDialog;//指定警徽弹出框
    private ResultDialog yijiaoResultDialog;//移交警徽成功弹出框
    private ResultDialog zibaoResultDialog;//狼人自爆结果弹出框
    private JinghuiGoneDialog jinghuiGoneDialog;//公布上警玩家
    private SpeakingDialog speakingDialog;
    /**
     * Built in initView and shown by guideHandler 200 ms after onCreate when the guide step is 1.
     * Its click moves the guide counters on and sends the ready action.
     */
    public GuideDialog guideDialogToReady;
    public GuidePopupwindow guideToReady;
    //接口参数
    private ApiManager apiManager;
    private LinearLayoutManager layoutManager;
    private RoomChatAdapter roomChatAdapter;
    private String meMemberId = "";
    private List<String> gcSpeakingIds = new ArrayList<>();
    /**
     * Stays null until initTim runs on the first update. Chat sending and gift messages therefore
     * depend on at least one room update having arrived.
     */
    private TIMConversation groupConversation;
    /**
     * Backing list for roomChatAdapter. Every append is followed by notifyDataSetChanged and a
     * scroll to the last item, so the newest message stays in view.
     */
    private List<RoomMessageBean> roomMsgList = new ArrayList<>();
    /**
     * Gate for the polling loop: mHandler calls getRoomData only while this is true. Once a tick
     * finds it false the loop ends, because only getRoomData schedules the next tick.
     */
    private boolean isRunning = true;
    private InvitDialog invitDialog;
    /* 我的房间信息 */
    private RoomInfoBean myRoomInfo;
    /**
     * The adapter holds the latest room data and notifies observers. This activity starts
     * observing it only in onResume and stops in onDestroy.
     */
    private RoomDataAdapter roomDataAdapter;
    /**
     * Updated only by speakerCallback when the SDK reports code 0, or by setEnableSpeaker when a
     * rejected request finds the speaker already in the wanted state.
     */
    private boolean isOpenSpeaker = true; //扬声器是否开启
    /**
     * Mirrors the mic the same way isOpenSpeaker mirrors the speaker: through micCallback on code
     * 0, or through setEnableMic's state check.
     */
    private boolean isOpenMic = false; //麦克风是否开启
    /**
     * Leave-room confirmation. quitRoom sets its mode and listener each time it opens it.
     */
    private CancelDialog cancelRoomDialog;//离开房间
    /* 游戏房间数据 */
    private RoomInfoBean roomData;
    private ImageUtil imageUtil;
    /**
     * Gift banner animations: 1 slides the banner out and hides it, 2 plays on the combo count and
     * schedules 1, and 3 plays on the banner background. Their listeners are attached in
     * initGiftAnimation.
     */
    private Animation giftAnimation1;
    private Animation giftAnimation2;
    private Animation giftAnimation3;
    private Animation giftAnimation4;
    private Animation sunshineAnimation1;
    private Animation sunshineAnimation2;
    //动画
    private Animation wolfAnimation1;
    private Animation wolfAnimation2;
    /**
     * Runs giftRunnable, which starts the banner's exit animation. Every new gift removes the
     * pending post first, so the banner stays up for the newest gift.
     */
    private Handler giftHandler = new Handler();
    private Runnable giftRunnable;
    /**
     * Combo tracking for gifts this user sends: the current combo length plus the id, count and
     * time of the previous send. sendGiftOnSuccess compares against these.
     */
    private int lastGiftGroupNum = 0;
    private int lastGiftId = 0;
    private long lastTimeStamp = 0;
    private int lastGiftCount = 0;
    private boolean hasMoreGift = false;
    //背景相关
    private boolean isDay = false;
    /* 弹框们 */
    private GiftDialog giftDialog;
    /**
     * Shared sound player. update starts and stops phase sounds and the night music through it,
     * and releaseAll runs before the game starts, on leaving and in onDestroy.
     */
    private SoundPlayerUtil soundPlayerUtil;
    /**
     * One flag per dialog or phase, recording whether it has already been shown.
     */
    //游戏中弹出界面Flag
    /* 抢身份弹框是否show出过 */
    private boolean qianghasShow = false;
    /***************************************************
     * 一些弹框是否show出过
     *****************************************************/
    private boolean identityhasShow = false;
    /**
     * Each flag becomes true when update shows the matching dialog in its phase, and
     * setAllPopFlags sets it back to false once the phase is different.
     */
    private boolean wolfSkillhasShow = false;
    private boolean wolfVotehasShow = false;
    private boolean guardSkillhasShow = false;
    private boolean prophetSkillhasShow = false;
    private boolean witchSkillhasShow = false;
    private boolean deadResulthasShow = false;
    private boolean hunterSkillhasShow = false;
    private boolean votehasShow = false;
    private boolean voteResulthasShow = false;
    private boolean safeNighthasShow = false;
    private boolean endhasShow = false;
    private boolean jingxuanSkillHasShow = false;
    private boolean jingxuanResultHasShow = false;
    private boolean jingzhangOrderHasShow = false;
    private boolean giveJinhuiHasShow = false;
    private boolean hunterResultHasShow = false;
    private boolean zibaoResultHasShow = false;
    private boolean jingzhangResultHasShow = false;
    private boolean yijiaoResultHasShow = false;
    private boolean jinghuiGoneHasShow = false;

    /**
     * Bottom margin of rlType seen by the previous layout pass. It lets the layout listener notice
     * the margin dropping back to 0.
     */
    private int preHeightDiff = 0;
    /* 是否可以发送消息 */
    private boolean canSendMsg = false;
    /* 计时器 */
    private long seconds;
    /* 是否开始了游戏 */
    private boolean isStart = false;
    /**
     * cur_date holds the server's current time and end_date the end of the viewer's phase. update
     * derives seconds from the gap between them.
     */
    private Date cur_date;
    private Date end_date;
    /**
     * Back-button cooldown in seconds. mHandler's message 1 counts it down once per second, so
     * starting from 5 the label reads 5, 4, 3, 2, 1 and the button works again about five seconds
     * after initView.
     */
    private int cancelSeconds = 5;
    /* 是否已初始化Tim */
    private boolean hasInitTim = false;
    /* 房间的Tim消息监听，onDestroy时移除 */
    private TIMMessageListener timMessageListener;
    /**
     * True while the hold-to-speak button is pressed. setButtons then leaves the mic icon and
     * button image alone, so a room update arriving mid-press does not reset them.
     */
    private boolean isSpeakHolding = false;


    /**
     * Rapid-tap guard for the ready buttons. isLiandian blocks another request for 1000 ms, and
     * isLiandianToast limits that window to one warning toast; pbCdHandler clears both.
     */
    private boolean isLiandian = false;
    private boolean isLiandianToast = false;

    // 0: poll room data while running; 1: back-button cooldown countdown
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the polling tick that getRoomData schedules. Message 1 drives the
            // back-button cooldown and reposts itself every second until cancelSeconds is 0.
            switch (msg.what) {
                case 0:
                    if (isRunning) {
                        getRoomData();
                    }
                    break;
                // With cancelSeconds at 5 this branch runs five times, showing 5 down to 1. The
                // sixth message finds 0 and falls through to the lines that restore the button.
                case 1:
                    if (cancelSeconds > 0) {
                        ivBack.setEnabled(false);
                        // The half alpha (128 of 255) greys out the icon while it is disabled. It
                        // is restored to full alpha below, once the countdown ends.
                        ivBack.getDrawable().setAlpha(128);
                        tvCancelSecond.setVisibility(View.VISIBLE);
                        tvCancelSecond.setText("" + cancelSeconds);
                        cancelSeconds--;
                        // Reposts message 1 so the countdown continues; the break keeps the
                        // restore lines below from running while time remains.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    }
                    // Reached when cancelSeconds is 0 or less: the button is enabled again, the
                    // icon gets full alpha and the digits are hidden.
                    ivBack.setEnabled(true);
                    ivBack.getDrawable().setAlpha(255);
                    tvCancelSecond.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    // resets the rapid-click flags
    // 点击屏蔽cd
    private Handler pbCdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 ends the window. It is sent 1000 ms after a ready or cancel-ready
            // tap.
            if (msg.what == 0) {
                isLiandian = false;
                isLiandianToast = false;
            }
        }
    };

    /**
     * Posts the ready guide after a delay so that initView has already built guideDialogToReady,
     * which showGuideToReady dereferences.
     */
    public Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 100 comes from onCreate with a 200 ms delay.
                case 100:
                    showGuideToReady();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Completion callback passed with every enableSpeaker request. Only code 0 copies the
     * requested state into isOpenSpeaker; any other code leaves the flag as it was.
     */
    AVAudioCtrl.EnableSpeakerCompleteCallback speakerCallback = new AVAudioCtrl.EnableSpeakerCompleteCallback() {
        @Override
        protected void onComplete(boolean bOper, int nCode) {
            super.onComplete(bOper, nCode);
            if (nCode == 0) {
                isOpenSpeaker = bOper;
            }
        }
    };

    /**
     * Completion callback passed with every enableMic request. It follows the same rule as
     * speakerCallback: only code 0 updates isOpenMic.
     */
    AVAudioCtrl.EnableMicCompleteCallback micCallback = new AVAudioCtrl.EnableMicCompleteCallback() {
        @Override
        protected void onComplete(boolean bOper, int nCode) {
            super.onComplete(bOper, nCode);
            if (nCode == 0) {
                isOpenMic = bOper;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. setRoomType must run before initView and the first poll,
        // because it fills playerLayoutList and creates giftDialog, and update and the click
        // handlers index both.
        super.onCreate(savedInstanceState);
        transparentStatusBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_room);
        ButterKnife.bind(this);
        // One ApiManager serves polling, actions, kicking and leaving, all against
        // TIMConstant.BASE_URL.
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();
        // battle_id selects the game for polling and actions. tim_room_id names the IM group for
        // chat and gifts. room_id names the voice room and is used for invites, kicks and the
        // leave request.
        battleId = getIntent().getStringExtra("battle_id");
        timRoomId = getIntent().getStringExtra("tim_room_id");
        roomId = getIntent().getStringExtra("room_id");
        room_type = getIntent().getIntExtra("room_type", 0);
        // Needs room_type, which is read just above.
        setRoomType();
        soundPlayerUtil = SoundPlayerUtil.getInstance(this);

        // The open id is kept in playId.
        playId = userInfo.getOpen_id();

        // Created before the first poll so a response has somewhere to go. This activity registers
        // as its observer only in onResume.
        roomDataAdapter = new RoomDataAdapter(this, myRoomInfo);
        roomDataJson = "";
        initGiftAnimation();

        // Builds every dialog and listener that update later uses, and starts the back-button
        // countdown.
        initView();

        // Starts the voice context and enters the voice room. Chat setup waits for the first room
        // data, in update.
        initTMG();

        // First poll. Each call schedules the next tick 500 ms later through mHandler, so polling
        // continues on its own from here.
        getRoomData();

        // The ready guide is posted after a delay rather than shown here directly.
        Message message = Message.obtain();
        message.what = 100;
        guideHandler.sendMessageDelayed(message, 200);


    }

    /**
     * 初始化礼物动画
     */
    public void initGiftAnimation() {
        // The exit animation. Its end hides the whole banner, so the banner disappears only after
        // it finishes.
        giftAnimation1 = AnimationUtils.loadAnimation(this, R.anim.gift_animation1);
        giftAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llRoomGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Defined once and reused, so giftHandler.removeCallbacks can cancel a pending exit by
        // identity when a newer gift arrives.
        giftRunnable = new Runnable() {
            @Override
            public void run() {
                llRoomGift.startAnimation(giftAnimation1);
            }
        };

        // Plays on the combo text. When it ends, the exit is posted 2000 ms later, so a banner
        // stays up about two seconds after the combo animation.
        giftAnimation2 = AnimationUtils.loadAnimation(this, R.anim.gift_animation2);
        giftAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // giftRunnable is assigned above, before this animation can run, so the post
                // never sees null.
                giftHandler.postDelayed(giftRunnable, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Plays on the banner background and has no listener: the banner's timing depends only on
        // giftAnimation2.
        giftAnimation3 = AnimationUtils.loadAnimation(this, R.anim.gift_animation3);


        // The two sunshine animations restart each other when each one ends, giving an endless
        // alternation during the day.
        sunshineAnimation1 = AnimationUtils.loadAnimation(this, R.anim.rotate_sunshine1);
        sunshineAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the other animation only while isDay holds. setNightBg clears the
                // animation and sets isDay false, which ends the alternation.
                if (isDay) {
                    ivSunshine.startAnimation(sunshineAnimation2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The second half of the sunshine alternation; its end starts sunshineAnimation1 again if
        // it is still day.
        sunshineAnimation2 = AnimationUtils.loadAnimation(this, R.anim.rotate_sunshine2);
        sunshineAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isDay) {
                    ivSunshine.startAnimation(sunshineAnimation1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The wolf translate animations run only from setNightBg, and only on API 21 and above.
        wolfAnimation1 = AnimationUtils.loadAnimation(this, R.anim.translate_wolf1);
        wolfAnimation2 = AnimationUtils.loadAnimation(this, R.anim.translate_wolf2);
    }

    private void showGuideToReady() {  //新手引导 准备
        // Shows only while the guide step is 1 and the dialog is not already showing, so a second
        // trigger does nothing.
        if (GuideHttp.getCurrentStep(this) == 1 && !guideDialogToReady.isShowing()) {
            guideDialogToReady.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    public void initView() {
        imageUtil = new ImageUtil();
        // Screen point where the guide dialog anchors: 30 dp right of the horizontal centre and 80
        // dp above the bottom edge.
        int[] mLocation = new int[]{DensityUtil.getScreenWidth(this) / 2 + DensityUtil.dip2px(this, 30), DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 80)};
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, -75), DensityUtil.dip2px(this, 36));
        // The guide points at llHoldToSpeak and carries the ready prompt text.
        guideDialogToReady = new GuideDialog(this, llHoldToSpeak, "游戏快开始了哦\n请尽快准备吧", 170, mLocation, params, new GuideDialog.GuidDialogOnClickListener() {
            @Override
            public void guidDialogOnClickListener(View view, Dialog self) {
                // Confirming the guide sends the same zhunbei payload as the ready button. It
                // first moves both guide counters to 5, away from the step 1 that showGuideToReady
                // requires.
                self.dismiss();
                GuideHttp.setCurrentStep(ContextUtil.getContext(), 5);
                GuideHttp.setGuideStep(ContextUtil.getContext(), 5);
                MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.普通开局准备);
                Payload payload = new Payload();
                payload.setType("zhunbei");
                Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                payload.setParams(paramsBean);
                doAction(payload, ACTION_READY, 0, myRoomInfo);
            }
        });

        // Starts the back-button cooldown; the countdown values are described at cancelSeconds.
        mHandler.sendEmptyMessage(1);
        // isStart is still false at this point, so the invite button always starts visible. update
        // later dims and disables it once the game has begun.
        if (isStart) {
            ivInvite.setVisibility(View.GONE);
        } else {
            ivInvite.setEnabled(true);
            ivInvite.setVisibility(View.VISIBLE);
        }
        //房间聊天
        roomChatAdapter = new RoomChatAdapter(GameRoomActivity.this, roomMsgList);
        layoutManager = new LinearLayoutManager(this);
        rvChat.setAdapter(roomChatAdapter);
        rvChat.setLayoutManager(layoutManager);

        tvRoomNum.setText("房间号: " + roomId);
        //置起 发消息父组件的隐藏状态
        resetSendMsgRl(rlType, 2);

        //监听软键盘弹出
        llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Watches rlType's bottom margin on every layout pass. A change from a positive
                // value to 0, for example 300 then 0, means the input row has dropped back to the
                // bottom, so the row is hidden.
                int heightDiff = ((ViewGroup.MarginLayoutParams)rlType.getLayoutParams()).bottomMargin;
                if (preHeightDiff > 0 && heightDiff == 0) {
                    //聊天框下落到底部
                    rlType.setVisibility(View.GONE);
                }
                // Remembered for the next pass; only a transition from a positive value to 0 hides
                // the row, not a margin that stays at 0.
                preHeightDiff = heightDiff;
            }
        });

        // Sends chat on the keyboard's action key. It always returns true, so the action is
        // consumed whether or not anything is sent.
        etType.setOnEditorActionListener(new TextView.OnEditorActionListener() {   //监听回车
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input is ignored. The trimmed text is what gets sent.
                if (!"".equals(etType.getText().toString().trim())) {
                    // canSendMsg is set per phase in update. When it is false the user sees a
                    // toast instead and the text stays in the box.
                    if (canSendMsg) {
                        // The message carries two text elements: the chat text first, then the
                        // sender's privilege step as text. Receivers read element 1 into the chat
                        // bean's user type, so sender and receiver both depend on this order.
                        final TIMMessage msg = new TIMMessage();
                        final TIMTextElem elem = new TIMTextElem();
                        elem.setText(etType.getText().toString().trim());
                        // The box is cleared before sending; if the send fails, only a toast
                        // reports the error.
                        etType.setText("");
                        final TIMTextElem elem1 = new TIMTextElem();
                        elem1.setText(userInfo.getPrivilege_step() + "");
                        // A non-zero result from addElement stops the send here with a log line;
                        // nothing is sent and nothing is echoed.
                        if (msg.addElement(elem) != 0) {
                            Log.d("GameRoomActivity", "addElement failed");
                            return true;
                        }
                        if (msg.addElement(elem1) != 0) {
                            Log.d("GameRoomActivity", "addElement failed");
                            return true;
                        }
                        MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.普通开局对话);
                        // Own messages are added to the chat only in this success callback,
                        // rebuilt from the returned message rather than from the text typed.
                        groupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int i, String s) {
                                ShowToast.shortTime("发送消息失败", MyToast.ToastType.ERROR);
                            }

                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                                // Element 0 is the chat text. Element 1, if present and textual,
                                // supplies the user type in the same way as for incoming messages.
                                TIMElem elem = timMessage.getElement(0);
                                TIMElemType elemType = elem.getType();
                                if (elemType == TIMElemType.Text) {
                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(1);
                                    roomMessageBean.setSubtype(1); //普通消息
                                    if (timMessage.getElementCount() > 1) {
                                        TIMElem elem1 = timMessage.getElement(1);
                                        if (elem1.getType() == TIMElemType.Text) {
                                            roomMessageBean.setUserType(((TIMTextElem) elem1).getText());
                                        }
                                    }
                                    roomMessageBean.setContext(((TIMTextElem) elem).getText());
                                    // Avatar and nick come from the profile cached as JSON in
                                    // shared preferences under tim_self_userprofile.
                                    String json = SharedPreferenceUtil.getSharedStringData(GameRoomActivity.this, "tim_self_userprofile", "");
                                    // Without a cached profile nothing is appended, and the
                                    // keyboard stays open.
                                    if (!"".equals(json)) {
                                        TIMUserProfile meUserProfile = new Gson().fromJson(json, TIMUserProfile.class);
                                        roomMessageBean.setAvatar(meUserProfile.getFaceUrl());
                                        roomMessageBean.setNick(meUserProfile.getNickName());
                                        // The seat is looked up from myRoomInfo when the answer
                                        // arrives, so it reflects the latest room data.
                                        roomMessageBean.setSeat(getMePlayerSeatNum(myRoomInfo.getPlayers()));
                                        roomMsgList.add(roomMessageBean);
                                        //隐藏软键盘
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                                    .getWindowToken(), 0);
                                        }
                                        roomChatAdapter.notifyDataSetChanged();
                                        rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                                    }
                                }
                            }
                        });
                    } else {
                        ShowToast.shortTime("当前不能输入文字", MyToast.ToastType.ERROR);
                    }
                }
                return true;
            }
        });

        llHoldToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and release switch the mic, the speaking dialog and the own avatar's speak
                // state as a pair. An interrupted gesture (ACTION_CANCEL) ends like a release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Opens the mic through setEnableMic, which retries every 50 ms until the SDK
                    // accepts or already has the wanted state.
                    openGCMic();
                    speakingDialog.show();
                    MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.普通开局_按住说话);
                    // The own seat index is getMePlayerSeatNum minus 1; a viewer in seat 3 marks
                    // playerLayoutList.get(2) as speaking.
                    AvatarLayout avatarLayout = playerLayoutList.get(getMePlayerSeatNum(myRoomInfo.getPlayers()) - 1);
                    avatarLayout.setSpeak(true);
                    ivBtnWenzi.setImageResource(R.mipmap.wenzi_hold_end);
                    ivIconMic.setVisibility(View.GONE);
                    isSpeakHolding = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release and cancel undo every step of the press in the same order, so the
                    // button image, mic icon and avatar mark return to their idle look.
                    closeGCMic();
                    speakingDialog.dismiss();
                    AvatarLayout avatarLayout = playerLayoutList.get(getMePlayerSeatNum(myRoomInfo.getPlayers()) - 1);
                    avatarLayout.setSpeak(false);
                    ivBtnWenzi.setImageResource(R.mipmap.wenzi_speak);
                    ivIconMic.setVisibility(View.VISIBLE);
                    isSpeakHolding = false;
                }
                return false;
            }
        });

        // All dialogs are created once here and kept for the activity's lifetime. Their content is
        // filled later by update and doAction.
        invitDialog = new InvitDialog(this, roomId, room_type);
        cancelRoomDialog = new CancelDialog(this, R.style.Dialog);
        zibaoDialog = new ZibaoDialog(this, R.style.Dialog);
        speakingDialog = new SpeakingDialog(this, R.style.Dialog2);
        qiangDialog = new QiangDialog(this, R.style.Dialog);
        identityDialog = new IdentityDialog(this, R.style.Dialog_Fullscreen);
        // Every GodSkillDialog gets the same pair of listeners: showing one hides llCenter and
        // dismissing it shows llCenter again.
        wolfSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_WOLF);
        wolfSkillDialog.setOnShowListener(new SkillDialogShowListener());
        wolfSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        // Result dialogs differ only by the int passed last. jingzhangResultDialog and
        // yijiaoResultDialog both pass 5 and are filled through the same setJingzhangData call.
        wolfVoteDialog = new VoteResultDialog(this, R.style.Dialog, 1);
        guardSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_GUARD);
        guardSkillDialog.setOnShowListener(new SkillDialogShowListener());
        guardSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        prophetSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_PROPHET);
        prophetSkillDialog.setOnShowListener(new SkillDialogShowListener());
        prophetSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        prophetResultDialog = new ResultDialog(this, R.style.Dialog2, 1);
        witchSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_WITCH);
        witchSkillDialog.setOnShowListener(new SkillDialogShowListener());
        witchSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        deadResultDialog = new ResultDialog(this, R.style.Dialog2, 2);
        hunterSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_HUNTER);
        hunterSkillDialog.setOnShowListener(new SkillDialogShowListener());
        hunterSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        voteDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_VOTE);
        voteDialog.setOnShowListener(new SkillDialogShowListener());
        voteDialog.setOnDismissListener(new SkillDialogDismissListener());
        voteResultDialog = new VoteResultDialog(this, R.style.Dialog, 2);
        safeNightDialog = new SafeNightDialog(this, R.style.Dialog2);
        jingxuanSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_JINGXUAN);
        jingxuanSkillDialog.setOnShowListener(new SkillDialogShowListener());
        jingxuanSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        jingxuanResultDialog = new VoteResultDialog(this, R.style.Dialog, 3);
        jingzhangOrderSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_JINGZHANG_FAYAN_ORDER);
        jingzhangOrderSkillDialog.setOnShowListener(new SkillDialogShowListener());
        jingzhangOrderSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        giveJinghuiSkillDialog = new GodSkillDialog(this, R.style.Dialog2, GodSkillDialog.TYPE_GIVE_JINGHUI);
        giveJinghuiSkillDialog.setOnShowListener(new SkillDialogShowListener());
        giveJinghuiSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        hunterResultDialog = new ResultDialog(this, R.style.Dialog2, 4);
        zibaoResultDialog = new ResultDialog(this, R.style.Dialog2, 3);
        jingzhangResultDialog = new ResultDialog(this, R.style.Dialog2, 5);
        yijiaoResultDialog = new ResultDialog(this, R.style.Dialog2, 5);
        jinghuiGoneDialog = new JinghuiGoneDialog(this, R.style.Dialog2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside etType hides the keyboard and the input row. The event still goes
        // through the normal dispatch, so the view under the finger receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {   //点击editText之外的区域 隐藏键盘
            if (isShouldHideInput(etType, ev)) {
                hideSoftInput();
                rlType.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }


        // Non-down events go straight to the window and then to onTouchEvent; these are the same
        // two steps Activity.dispatchTouchEvent performs for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 是否应该隐藏键盘
     *
     * 触摸点落在EditText之外时返回true
     * 否则返回false
     *
     * @param v
     *            EditText
     * @param event
     *            Touch Event
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch position with the view's window rectangle using strict bounds. A box
        // at left 40, top 200, 600 wide and 100 high contains x from 41 to 639 and y from 201 to
        // 299, so a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // A null view or one that is not an EditText never asks for the keyboard to be hidden.
        return false;
    }

    /**
     * Attached to every GodSkillDialog in initView, so the centre panel is hidden while any skill
     * dialog is up.
     */
    public class SkillDialogShowListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialog) {
            llCenter.setVisibility(View.GONE);
        }
    }

    /**
     * The counterpart of SkillDialogShowListener: it brings llCenter back whenever a skill dialog
     * closes, whether by user action or by setAllPopFlags.
     */
    public class SkillDialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            llCenter.setVisibility(View.VISIBLE);
        }
    }

    public void initTim() {
        // The chat opens with a type 3 entry describing the room. Group system notices received
        // later use the same type 3.
        RoomMessageBean roomMsg = new RoomMessageBean();
        roomMsg.setType(3);
        roomMsg.setContext(GameRoomInfoUtil.getRoomInfo(room_type, roomId));
        roomMsgList.add(roomMsg);
        roomChatAdapter.notifyDataSetChanged();

        // Kept in a field so the chat input and gift sending can reuse the same group
        // conversation.
        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, timRoomId);

        // One listener handles every incoming IM batch. It is stored so onDestroy can remove
        // exactly this instance.
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // Messages are sorted into three buckets. System notices are shown at once; text
                // and tips messages first wait for a profile lookup that fills in names and
                // avatars.
                List<String> identityList = new ArrayList<>();
                final List<RoomMessageBean> textMsgList = new ArrayList<>();
                final List<RoomMessageBean> systemMsgList = new ArrayList<>();
                final List<RoomMessageBean> tipsMsgList = new ArrayList<>();

                // Only group messages from this room's IM group and system messages are handled;
                // any other conversation is skipped.
                for (TIMMessage msg : list) {
                    if (msg.getConversation().getType() == TIMConversationType.Group &&
                            (msg.getConversation().getPeer().equals(timRoomId))) {
                        // Only element 0 decides what kind of message this is. A second element is
                        // read only for text messages.
                        TIMElem elem = msg.getElement(0);
                        TIMElemType elemType = elem.getType();

                        if (elemType == TIMElemType.Text) {
                            RoomMessageBean roomMessageBean = new RoomMessageBean();
                            roomMessageBean.setType(1);
                            roomMessageBean.setTimId(msg.getSender());

                            // Any tls_ prefix is stripped from the sender id before it is matched
                            // against player ids; an unmatched sender gets seat 0.
                            roomMessageBean.setSeat(getSeatNumById(msg.getSender().replaceAll("tls_", ""),
                                    myRoomInfo.getPlayers()));

                            // The optional second text element is the sender's user type, which
                            // matches the layout the chat input sends.
                            if (msg.getElementCount() > 1) {

                                TIMElem elem1 = msg.getElement(1);
                                if (elem1.getType() == TIMElemType.Text) {
                                    roomMessageBean.setUserType(((TIMTextElem) elem1).getText());
                                }
                            }
                            // Senders are gathered so their profiles can be fetched in one call
                            // after the loop.
                            identityList.add(msg.getSender());
                            roomMessageBean.setContext(((TIMTextElem) elem).getText());
                            roomMessageBean.setSubtype(1);
                            textMsgList.add(roomMessageBean);
                        } else if (elemType == TIMElemType.Custom) {
                            // Custom data is parsed as GiftTimBean JSON. Only type 3 is handled,
                            // and a parse failure is caught and printed, so other custom payloads
                            // are skipped.
                            String data = new String(((TIMCustomElem) elem).getData());
                            try {
                                final GiftTimBean giftTimBean = new Gson().fromJson(data, GiftTimBean.class);
                                if ("3".equals(giftTimBean.getType())) {

                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(4);
                                    roomMessageBean.setAvatar(giftTimBean.getUserInfo().getImgUrl());

                                    roomMessageBean.setNum(giftTimBean.getUserInfo().getGiftCount());

                                    roomMessageBean.setContext(giftTimBean.getUserInfo().getSender() + "送给" + giftTimBean.getUserInfo().getReceiver());
                                    roomMsgList.add(roomMessageBean);
                                    roomChatAdapter.notifyDataSetChanged();

                                    rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);

                                    // The sender's view gets the caifu value and the receiver's
                                    // view the renqi value carried in the message. Both are
                                    // matched by player id to 1-based seats.
                                    playerLayoutList.get(getSeatNumById(giftTimBean.getUserInfo().getSenderId(), myRoomInfo.getPlayers()) - 1).setRenqiAndCaifu("caifu", giftTimBean.getUserInfo().getCaifu());
                                    playerLayoutList.get(getSeatNumById(giftTimBean.getUserInfo().getReceiverId(), myRoomInfo.getPlayers()) - 1).setRenqiAndCaifu("renqi", giftTimBean.getUserInfo().getRenqi());
                                    // A pending exit for an earlier banner is cancelled before
                                    // this gift is shown, so the new banner is not hidden early.
                                    giftHandler.removeCallbacks(giftRunnable);
                                    llRoomGift.setVisibility(View.VISIBLE);
                                    tvGiftSender.setText(giftTimBean.getUserInfo().getSender());
                                    tvGiftReceiver.setText(giftTimBean.getUserInfo().getReceiver());

                                    tvSumGift.setText("x" + giftTimBean.getUserInfo().getGiftCount());

                                    // The combo count in the message goes through RankNumUtils for
                                    // display, and the same label then carries giftAnimation2.
                                    tvNumLiansong.setText(RankNumUtils.getRoomGiftLianji(giftTimBean.getUserInfo().getGroupCount()));

                                    // The banner animations start only once Glide has the gift
                                    // image, so the image and the animation appear together.
                                    Glide.with(GameRoomActivity.this).load(giftTimBean.getUserInfo().getImgUrl()).fitCenter().into(new GlideDrawableImageViewTarget(ivRoomGift) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            super.onResourceReady(resource, animation);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ivGiftBg.startAnimation(giftAnimation3);
                                                    tvNumLiansong.startAnimation(giftAnimation2);
                                                }
                                            });
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (elemType == TIMElemType.GroupTips) {//群提示消息
                            // One tips entry per user in the list: subtype 0 for Join and subtype
                            // 1 for Kick. The nick is filled in by the profile lookup below.
                            if (((TIMGroupTipsElem) elem).getTipsType() == TIMGroupTipsType.Join) {
                                for (int j = 0; j < ((TIMGroupTipsElem) elem).getUserList().size(); j++) {
                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(2);
                                    roomMessageBean.setSubtype(0);
                                    roomMessageBean.setTimId(((TIMGroupTipsElem) elem).getUserList().get(j));
                                    tipsMsgList.add(roomMessageBean);
                                }
                            } else if (((TIMGroupTipsElem) elem).getTipsType() == TIMGroupTipsType.Kick) {
                                for (int j = 0; j < ((TIMGroupTipsElem) elem).getUserList().size(); j++) {
                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(2);
                                    roomMessageBean.setSubtype(1);
                                    roomMessageBean.setTimId(((TIMGroupTipsElem) elem).getUserList().get(j));
                                    tipsMsgList.add(roomMessageBean);
                                }
                            }
                        }
                    } else if (msg.getConversation().getType() == TIMConversationType.System) {
                        // System messages can hold several elements; each is checked on its own.
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            TIMElem elem = msg.getElement(i);
                            TIMElemType elemType = elem.getType();
                            // Only custom-info group system elements addressed to this room's
                            // group are shown. Their user data is decoded as UTF-8 into a type 3
                            // notice.
                            if (elemType == TIMElemType.GroupSystem && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO &&
                                    timRoomId.equals(((TIMGroupSystemElem) elem).getGroupId())) {
                                RoomMessageBean roomMsg = new RoomMessageBean();
                                roomMsg.setType(3);
                                try {
                                    roomMsg.setContext(new String(((TIMGroupSystemElem) elem).getUserData(), "UTF-8"));

                                    systemMsgList.add(roomMsg);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                // Text messages are appended only after the profile lookup returns. In a batch
                // that holds both, system notices can therefore reach the chat first. A failed
                // lookup drops that batch's text messages and shows a toast.
                if (identityList.size() > 0) {
                    // Profiles are requested for every text sender in the batch in one call,
                    // including repeat senders.
                    TIMFriendshipManager.getInstance().getUsersProfile(identityList, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取群成员资料错误", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            // Profiles are matched by sender id, not by their place in the list.
                            for (RoomMessageBean bean : textMsgList) {
                                for (TIMUserProfile profile : timUserProfiles) {
                                    if (profile.getIdentifier().equals(bean.getTimId())) {
                                        bean.setAvatar(profile.getFaceUrl());
                                        bean.setNick(profile.getNickName());
                                    }
                                }
                            }
                            // The whole batch is appended at once and in arrival order, whatever
                            // order the profiles came back in.
                            roomMsgList.addAll(textMsgList);
                            roomChatAdapter.notifyDataSetChanged();
                            rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                        }
                    });
                }
                // System notices need no lookup, so they are appended immediately.
                if (systemMsgList.size() > 0) {
                    roomMsgList.addAll(systemMsgList);
                    roomChatAdapter.notifyDataSetChanged();
                    rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                }
                // Tips entries go through the same lookup, but only the nick is copied onto them.
                if (tipsMsgList.size() > 0) {
                    List<String> tipsIdentityList = new ArrayList<>();
                    for (RoomMessageBean bean : tipsMsgList) {
                        tipsIdentityList.add(bean.getTimId());
                    }
                    TIMFriendshipManager.getInstance().getUsersProfile(tipsIdentityList, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取群成员资料错误", MyToast.ToastType.ERROR);

                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            for (RoomMessageBean bean : tipsMsgList) {
                                for (TIMUserProfile profile : timUserProfiles) {
                                    if (profile.getIdentifier().equals(bean.getTimId())) {
                                        bean.setNick(profile.getNickName());
                                    }
                                }
                            }
                            roomMsgList.addAll(tipsMsgList);
                            roomChatAdapter.notifyDataSetChanged();
                            rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                        }
                    });
                }
                return false;
            }
        };
        // Registered once per activity; onDestroy removes it before the room is left.
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * Schedules another setEnableSpeaker call 50 ms later on a new Handler bound to the calling
     * thread's Looper.
     */
    private void retryEnableSpeaker(final boolean bEnableSpeaker) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEnableSpeaker(bEnableSpeaker);
            }
        }, 50);
        Log.d("HandleState Retry!! ,", "bEnableSpeaker=" + bEnableSpeaker);
    }

    /**
     * The SDK's boolean result decides the path. When it is true the request was accepted, and the
     * completion callback records the outcome.
     */
    private void setEnableSpeaker(final boolean bEnableSpeaker) {
        boolean bResult = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().enableSpeaker(bEnableSpeaker, speakerCallback);
        if (bResult) {
            return;
        }
        // When the SDK rejects the request, the current speaker state decides. State 0 with a
        // disable request, or state 1 with an enable request, is recorded and ends. State 0 with
        // enable, 1 with disable, or 2 with either retries after 50 ms, and this repeats until one
        // of the ends is reached. Any other state gives up without a change.
        int nSpeakerState = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().getSpeakerState();

        // 设置失败时按扬声器当前状态决定是否重试
        switch (nSpeakerState) {
            case 0:
                if (bEnableSpeaker == false) {
                    isOpenSpeaker = false;
                    return;
                } else {
                    retryEnableSpeaker(bEnableSpeaker);
                }
                break;
            case 1:
                if (bEnableSpeaker == true) {
                    isOpenSpeaker = true;
                    return;
                } else {
                    retryEnableSpeaker(bEnableSpeaker);
                }
                break;
            case 2:
                retryEnableSpeaker(bEnableSpeaker);
                break;
        }

    }

    /**
     * The mic twin of retryEnableSpeaker, using the same 50 ms delay.
     */
    private void retryEnableMic(final boolean bEnableMic) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEnableMic(bEnableMic);
            }
        }, 50);
    }

    /**
     * Same decision table as setEnableSpeaker, applied to the mic state and the isOpenMic flag.
     */
    private void setEnableMic(final boolean bEnableMic) {
        boolean bResult = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().enableMic(bEnableMic, micCallback);
        if (bResult) {
            return;
        }
        int nMicState = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().getMicState();

        // 设置失败时按麦克风当前状态决定是否重试
        switch (nMicState) {
            case 0:
                if (bEnableMic == false) {
                    isOpenMic = false;
                    return;
                } else {
                    retryEnableMic(bEnableMic);
                }
                break;
            case 1:
                if (bEnableMic == true) {
                    isOpenMic = true;
                    return;
                } else {
                    retryEnableMic(bEnableMic);
                }
                break;
            case 2:
                retryEnableMic(bEnableMic);
                break;
        }

    }

    public void initTMG() {
        // Connection settings must be handed to AVManager before startContext, which uses them.
        AVManager.AppInfo info = new AVManager.AppInfo();
        info.sdkAppId = "YOUR_SDK_APP_ID";
        info.accountType = "YOUR_ACCOUNT_TYPE";
        info.key = "YOUR_AUTH_KEY";
        // The user's id is the voice identity. onEndpointsUpdateInfo compares endpoint ids with
        // player ids, so speaking marks appear only if the two share an id space.
        info.identifier = userInfo.getUser_id();
        info.appVersion = "1.2.0";

        AVManager.getInstance(GameRoomActivity.this).setAppInfo(info);

        // Entering the voice room waits for the context start to complete; the room is named by
        // roomId.
        AVManager.getInstance(GameRoomActivity.this).startContext(new AVCallback() {
            @Override
            public void onComplete(int i, String s) {
                AVManager.getInstance(GameRoomActivity.this).enterRoom(roomId, false, true, new AVManager.EnterRoomCallback() {

                    @Override
                    public void onEnterRoomComplete(int result, String errinfo) {
                    }
                });
            }
        });

        // Endpoint events mark other players as speaking or silent on their avatars.
        AVManager.getInstance(GameRoomActivity.this).setRoomInfoListener(new AVManager.RoomInfoListener() {
            @Override
            public void onExitRoomComplete() {

            }

            @Override
            public void onRoomDisconnect(int result, String errinfo) {

            }

            @Override
            public void onEndpointsUpdateInfo(int eventId, String[] ids) {

                // The endpoint ids are wrapped as a list so each player id can be tested with
                // contains.
                List<String> identifiers = Arrays.asList(ids);
                switch (eventId) {
                    // For event 5, matching players other than the viewer get the speaking mark,
                    // subject to the night rule below. myRoomInfo being set means update has run,
                    // so roomData and mePlayer are set as well.
                    case 5://开启了麦克风
                        if (myRoomInfo != null) {
                            for (int i = 0; i < myRoomInfo.getPlayers().size(); i++) {
                                // The viewer's own id is skipped: the own speaking mark comes from
                                // the hold-to-speak listener instead.
                                if (identifiers.contains(myRoomInfo.getPlayers().get(i).getId()) && !userInfo.getUser_id().equals(myRoomInfo.getPlayers().get(i).getId())) {
                                    // At night only a wolf viewer sees others talking; any other
                                    // viewer has the mark cleared. During the day every matching
                                    // player is marked.
                                    if (roomData.getNight() == 1) {//晚上
                                        if (mePlayer.getType().equals("langren")) {//自己是狼人
                                            playerLayoutList.get(i).setSpeak(true);
                                        } else {
                                            playerLayoutList.get(i).setSpeak(false);
                                        }
                                    } else {//白天
                                        playerLayoutList.get(i).setSpeak(true);
                                    }
                                }
                            }
                        }
                        break;
                    // For event 6 the mark is cleared on every matching player except the viewer,
                    // with no day or night rule.
                    case 6://关闭了麦克风
                        if (myRoomInfo != null) {
                            for (int i = 0; i < myRoomInfo.getPlayers().size(); i++) {
                                if (identifiers.contains(myRoomInfo.getPlayers().get(i).getId()) && !userInfo.getUser_id().equals(myRoomInfo.getPlayers().get(i).getId())) {
                                    playerLayoutList.get(i).setSpeak(false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * These four wrappers let update and the touch listener toggle audio without dealing with the
     * retry logic.
     */
    public void openGCSpeaker() {
        setEnableSpeaker(true);
    }

    public void closeGCSpeaker() {
        setEnableSpeaker(false);
    }

    public void openGCMic() {
        setEnableMic(true);
    }

    public void closeGCMic() {
        setEnableMic(false);
    }

    @OnClick({R.id.iv_back, R.id.iv_invite, R.id.iv_share,
            R.id.btn_jingxuan,
            R.id.btn_zibao,
            R.id.btn_ready, R.id.btn_cancel_ready, R.id.btn_abort, R.id.btn_jieshu,
            R.id.btn_abort_jingxuan,
            R.id.iv_chat_close,
            R.id.iv_wenzi,
            R.id.iv_btn_gift,
            R.id.btn_jinyan,
            R.id.btn_cancel_jinyan})
    public void onClick(View view) {
        // Every game action here builds a Payload whose type string names the action on the
        // server, with empty params, and passes it to doAction.
        switch (view.getId()) {
            case R.id.iv_back:
                MobclickAgent.onEvent(this, BuriedPointUtil.普通开局返回);
                // quitRoom only opens the confirmation; leaving happens in its positive button.
                quitRoom();

                break;
            case R.id.iv_invite:
                MobclickAgent.onEvent(this, BuriedPointUtil.普通开局邀请);
                invitDialog.show();
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(this, BuriedPointUtil.普通开局帮助);
                // Opens the help page in the in-app web view.
                Intent intent = new Intent(this, WebViewWithTopbarActivity.class);
                intent.putExtra("url", "https://res.game.example/mix/web/help/index.html");
                startActivity(intent);
                break;
            case R.id.btn_jingxuan:
                // 竞选警长
                Payload payload = new Payload();
                // The campaign action; the campaign buttons' visibility follows
                // jingzhang_jingxuanjushou and tuichu_jingxuan in the action list.
                payload.setType("jingzhang_jingxuanjushou");
                Payload.ParamsBean params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, ACTION_JINGXUAN, 0, myRoomInfo);
                break;
            case R.id.btn_zibao:
                // The listener is set again on each tap, before show. The positive button plays
                // the sound and sends zibao, and the dialog is later closed by doAction's
                // ACTION_ZIBAO follow-up or by setButtons once zibao is no longer offered.
                zibaoDialog.setOnDialogClickListener(new ZibaoDialog.OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        soundPlayerUtil.playSoundOnce(R.raw.voice_wolf_zibao);
                        Payload payload = new Payload();
                        payload.setType("zibao");
                        Payload.ParamsBean params = new Payload.ParamsBean();
                        payload.setParams(params);
                        doAction(payload, ACTION_ZIBAO, 0, myRoomInfo);
                    }

                    @Override
                    public void onNegative() {
                        zibaoDialog.dismiss();
                    }
                });

                zibaoDialog.show();
                break;
            case R.id.btn_ready:
                // The first tap sends and opens a 1000 ms window. Taps inside the window show one
                // warning toast and send nothing.
                if (!isLiandian) {
                    MobclickAgent.onEvent(this, BuriedPointUtil.普通开局准备);
                    payload = new Payload();
                    payload.setType("zhunbei");
                    params = new Payload.ParamsBean();
                    payload.setParams(params);
                    doAction(payload, ACTION_READY, 0, myRoomInfo);
                    isLiandian = true;
                    pbCdHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (!isLiandianToast) {
                        isLiandianToast = true;
                        ShowToast.shortTime("不要点太快哦", MyToast.ToastType.ERROR);
                    }
                }
                break;
            case R.id.btn_cancel_ready:
                // Cancel-ready shares the same tap window as ready, so switching between them also
                // waits 1000 ms.
                if (!isLiandian) {
                    payload = new Payload();
                    payload.setType("quxiaozhunbei");
                    params = new Payload.ParamsBean();
                    payload.setParams(params);
                    doAction(payload, ACTION_CANCEL_READY, 0, myRoomInfo);
                    isLiandian = true;
                    pbCdHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (!isLiandianToast) {
                        isLiandianToast = true;
                        ShowToast.shortTime("不要点太快哦", MyToast.ToastType.ERROR);
                    }
                }
                break;
            // This abort button sends the same "jieshu" type and ACTION_END as the end-speech button
            // below. Only the analytics event differs between the two.
            case R.id.btn_abort:
                payload = new Payload();
                payload.setType("jieshu");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, ACTION_END, 0, myRoomInfo);
                break;
            case R.id.btn_abort_jingxuan:
                // Leaves the campaign. The answer goes to the room data, and no extra follow-up
                // runs.
                payload = new Payload();
                payload.setType("tuichu_jingxuan");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, ACTION_ABORT_JINGXUAN, 0, myRoomInfo);

                break;
            case R.id.btn_jinyan:
                payload = new Payload();
                // jinmai and jinmai_jieshu are offered by the server. setButtons shows at most the
                // buttons the action list contains.
                payload.setType("jinmai");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                MobclickAgent.onEvent(this, BuriedPointUtil.禁他人麦);
                doAction(payload, ACTION_JINMAI, 0, myRoomInfo);
                break;
            case R.id.btn_cancel_jinyan:
                payload = new Payload();
                payload.setType("jinmai_jieshu");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, ACTION_JINMAI_END, 0, myRoomInfo);
                break;
            // Ending a speech logs an event first, then sends type "jieshu" with ACTION_END.
            case R.id.btn_jieshu:
                MobclickAgent.onEvent(this, BuriedPointUtil.结束发言);
                payload = new Payload();
                payload.setType("jieshu");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, ACTION_END, 0, myRoomInfo);
                break;

            case R.id.iv_chat_close:
                // Closes the chat row and the keyboard together.
                hideSoftInput();
                rlType.setVisibility(View.GONE);
                break;

            case R.id.iv_wenzi:
                // Shows the input row, focuses it and forces the keyboard open. The row is hidden
                // again by the close button, by a press outside etType, or by the margin watcher.
                rlType.setVisibility(View.VISIBLE);
                etType.requestFocus();
                showSoftInput();
                break;
            case R.id.iv_btn_gift:
                // setRoomType creates giftDialog only for room types 0, 1, 3 and 4.
                if (giftDialog != null) {
                    giftDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observation starts here, after onCreate's first poll, and ends in onDestroy.
        roomDataAdapter.addObserver(this);
    }

    public void setRoomType() {

        // Fills playerLayoutList so that index i shows the player at index i of the server's list,
        // and creates giftDialog with that seat count.
        switch (room_type) {
            case 0:
                tvTopRoomInfo.setText("3狼4民1预1猎1巫");
                tvGameType.setText("屠城");
                // Type 0 has ten seats, so seats 11 and 12 are shown locked and never added to
                // playerLayoutList.
                player11.setStatus("lock", "", "", -1);
                player12.setStatus("lock", "", "", -1);
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player4);
                playerLayoutList.add(player5);
                playerLayoutList.add(player6);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                playerLayoutList.add(player10);
                giftDialog = new GiftDialog(GameRoomActivity.this, 10);
                break;
            case 1:
                tvTopRoomInfo.setText("4狼4民1预1猎1巫1守");
                tvGameType.setText("屠边");
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player4);
                playerLayoutList.add(player5);
                playerLayoutList.add(player6);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                playerLayoutList.add(player10);
                playerLayoutList.add(player11);
                playerLayoutList.add(player12);
                // Each view is told its seat number and the room type.
                player1.setRoomTypeAndSeat(room_type, 1);
                player2.setRoomTypeAndSeat(room_type, 2);
                player3.setRoomTypeAndSeat(room_type, 3);
                player4.setRoomTypeAndSeat(room_type, 4);
                player5.setRoomTypeAndSeat(room_type, 5);
                player6.setRoomTypeAndSeat(room_type, 6);
                player7.setRoomTypeAndSeat(room_type, 7);
                player8.setRoomTypeAndSeat(room_type, 8);
                player9.setRoomTypeAndSeat(room_type, 9);
                player10.setRoomTypeAndSeat(room_type, 10);
                player11.setRoomTypeAndSeat(room_type, 11);
                player12.setRoomTypeAndSeat(room_type, 12);
                giftDialog = new GiftDialog(GameRoomActivity.this, 12);
                break;
            case 3:
                tvTopRoomInfo.setText("2狼2民1预1猎");
                tvGameType.setText("屠城");
                // Type 3 uses the top three seats of each column, and seat numbers run down the
                // left column and then the right: seat 4 is player7 and seat 6 is player9.
                player1.setRoomTypeAndSeat(3, 1);
                player2.setRoomTypeAndSeat(3, 2);
                player3.setRoomTypeAndSeat(3, 3);
                player7.setRoomTypeAndSeat(3, 4);
                player8.setRoomTypeAndSeat(3, 5);
                player9.setRoomTypeAndSeat(3, 6);
                // The unused six views are hidden rather than locked, unlike type 0.
                player4.setVisibility(View.GONE);
                player5.setVisibility(View.GONE);
                player6.setVisibility(View.GONE);
                player10.setVisibility(View.GONE);
                player11.setVisibility(View.GONE);
                player12.setVisibility(View.GONE);


                // Top margins spread the remaining seats: the first of each column starts 125 dp
                // down, and the next two sit 12 dp apart.
                setMargins(player1, 0, DensityUtil.dip2px(GameRoomActivity.this, 125), 0, 0);
                setMargins(player2, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);
                setMargins(player3, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);
                setMargins(player7, 0, DensityUtil.dip2px(GameRoomActivity.this, 125), 0, 0);
                setMargins(player8, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);
                setMargins(player9, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);

                // The order here fixes the mapping: server index 3 shows in player7.
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                giftDialog = new GiftDialog(GameRoomActivity.this, 6);
                break;
            case 4:
                tvTopRoomInfo.setText("4狼4民1预1猎1巫1守");
                tvGameType.setText("屠边");
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player4);
                playerLayoutList.add(player5);
                playerLayoutList.add(player6);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                playerLayoutList.add(player10);
                playerLayoutList.add(player11);
                playerLayoutList.add(player12);
                giftDialog = new GiftDialog(GameRoomActivity.this, 12);
                player1.setRoomTypeAndSeat(room_type, 1);
                player2.setRoomTypeAndSeat(room_type, 2);
                player3.setRoomTypeAndSeat(room_type, 3);
                player4.setRoomTypeAndSeat(room_type, 4);
                player5.setRoomTypeAndSeat(room_type, 5);
                player6.setRoomTypeAndSeat(room_type, 6);
                player7.setRoomTypeAndSeat(room_type, 7);
                player8.setRoomTypeAndSeat(room_type, 8);
                player9.setRoomTypeAndSeat(room_type, 9);
                player10.setRoomTypeAndSeat(room_type, 10);
                player11.setRoomTypeAndSeat(room_type, 11);
                player12.setRoomTypeAndSeat(room_type, 12);
                break;
            default:
                break;
        }

        // Gift callbacks are attached after the switch, so every room type shares the same
        // handling.
        giftDialog.exChangeOnsuccessCallBack = new GiftDialog.ExChangeOnsuccessCallBack() {
            @Override
            public void exChangeOnsuccessCallBack() {
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });
            }
        };
        // In-game sends resolve the chosen position to a player id and nickname before GiftDialog
        // sends.
        giftDialog.sendGiftOnClickListener = new GiftDialog.SendGiftOnClickListener() {
            @Override
            public void sendGiftInGame(GiftBean giftBean, int giftNum, int pos) {

                // pos indexes the player list directly. A seat with no info shows a toast instead
                // of sending.
                PlayerBean.InfoBean info = myRoomInfo.getPlayers().get(pos).getInfo();
                if (info != null) {
                    giftDialog.sendGift(info.getNickname(), myRoomInfo.getPlayers().get(pos).getId(),
                            giftNum, giftBean);
                } else {
                    ShowToast.shortTime("没有玩家", MyToast.ToastType.ERROR);
                }
            }

            @Override
            public void sendGiftOutGame(GiftBean giftBean, int giftNum) {

            }
        };
        giftDialog.sendGiftOnSuccessCallBack = new GiftDialog.SendGiftOnSuccessCallBack() {
            @Override
            public void sendGiftOnSuccess(final String nickname, String gId, final int giftNum, final GiftBean giftBean, int sGCaifubi, int sGRenqi) {
                // After a successful send the user's data is refreshed; the listener does nothing
                // further.
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });

                // 发消息
                TIMMessage timMessage = new TIMMessage();
                // desc carries a readable summary, and data carries the GiftTimBean JSON with type
                // 3. That JSON is what initTim's listener parses on receiving clients to draw the
                // banner and update seat counters.
                TIMCustomElem timCustomElem = new TIMCustomElem();
                timCustomElem.setDesc(getMePlayer(myRoomInfo.getPlayers()).getInfo().getName() + "送给"
                        + nickname + " x" + giftNum + " " + giftBean.getName());
                GiftTimBean giftTimBean = new GiftTimBean();
                giftTimBean.setType("3");
                giftTimBean.setContent(getMePlayer(myRoomInfo.getPlayers()).getInfo().getName() + "送给"
                        + nickname + " x" + giftNum + " " + giftBean.getName());
                // Sender and receiver are given both as names, for the banner, and as ids, which
                // receivers map to seats.
                GiftTimBean.UserInfoBean userInfoBean = new GiftTimBean.UserInfoBean();
                userInfoBean.setGiftCount(giftNum);
                userInfoBean.setImgUrl(giftBean.getIcon());
                userInfoBean.setSender(userInfo.getNickname());
                userInfoBean.setReceiver(nickname);
                userInfoBean.setCaifu(sGCaifubi);
                userInfoBean.setRenqi(sGRenqi);
                userInfoBean.setSenderId(mePlayer.getId());
                userInfoBean.setReceiverId(gId);

                // The sender's own seats are updated at once, with the values from the success
                // callback.
                playerLayoutList.get(getSeatNumById(userInfoBean.getSenderId(), myRoomInfo.getPlayers()) - 1)
                        .setRenqiAndCaifu("caifu", userInfoBean.getCaifu());
                playerLayoutList.get(getSeatNumById(userInfoBean.getReceiverId(), myRoomInfo.getPlayers()) - 1)
                        .setRenqiAndCaifu("renqi", userInfoBean.getRenqi());
                // The same gift with the same count sent again within a second counts as a combo
                if (lastGiftId == giftBean.getId() && lastGiftCount == giftNum) {

                    // Example: the same gift, ×10, sent at 0 ms and again at 600 ms gives combo 2.
                    // A third send at 1800 ms is 1200 ms after the second, so the combo resets to
                    // 1.
                    long sysTime = System.currentTimeMillis();
                    if (sysTime - lastTimeStamp < 1000) {
                        ++lastGiftGroupNum;
                    } else {
                        lastGiftGroupNum = 1;
                    }


                } else {
                    lastGiftGroupNum = 1;
                }
                // These are updated on every send, so each combo step is measured from the
                // previous send, not from the first one.
                lastGiftId = giftBean.getId();
                lastGiftCount = giftNum;
                lastTimeStamp = System.currentTimeMillis();
                // The combo count travels inside the message, so receivers show the same number as
                // the sender.
                userInfoBean.setGroupCount(lastGiftGroupNum);
                giftTimBean.setUserInfo(userInfoBean);
                Gson gson = new Gson();
                String json = gson.toJson(giftTimBean);
                // The JSON is stored as bytes using the platform's default charset.
                timCustomElem.setData(json.getBytes());
                timMessage.addElement(timCustomElem);
                // Cancels any pending giftRunnable before the banner is shown again. This way a
                // callback queued for the earlier gift does not act on the one being displayed
                // now.
                giftHandler.removeCallbacks(giftRunnable);
                llRoomGift.setVisibility(View.VISIBLE);
                tvGiftSender.setText(giftTimBean.getUserInfo().getSender());
                tvGiftReceiver.setText(giftTimBean.getUserInfo().getReceiver());
                tvSumGift.setText("x" + giftTimBean.getUserInfo().getGiftCount());
                // The local banner is filled from the same bean that is sent, so sender and
                // receivers see the same text.
                tvNumLiansong.setText(RankNumUtils.getRoomGiftLianji(giftTimBean.getUserInfo().getGroupCount()));

                // As with incoming gifts, the animations start only after Glide has delivered the
                // gift icon.
                Glide.with(GameRoomActivity.this).load(giftTimBean.getUserInfo().getImgUrl()).fitCenter().into(new GlideDrawableImageViewTarget(ivRoomGift) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(drawable, animation);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ivGiftBg.startAnimation(giftAnimation3);
                                tvNumLiansong.startAnimation(giftAnimation2);
                            }
                        });
                    }

                });
                // A send error is ignored. On success a type 4 chat entry with the gift icon and
                // count is added.
                groupConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        RoomMessageBean roomMessageBean = new RoomMessageBean();
                        roomMessageBean.setType(4);
                        roomMessageBean.setContext(getMePlayer(myRoomInfo.getPlayers()).getInfo().getNickname()
                                + "送给" + nickname);
                        roomMessageBean.setNum(giftNum);
                        roomMessageBean.setAvatar(giftBean.getIcon());
                        roomMsgList.add(roomMessageBean);
                        roomChatAdapter.notifyDataSetChanged();
                        rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                    }
                });
            }
        };

    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed. requestLayout makes the new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public void getRoomData() {
        // seq is 0 before any room data has arrived, and otherwise the seq of the last data
        // applied.
        new ResponseProcess<RoomInfoBean>(this, true) {

            @Override
            public void onResult(RoomInfoBean obj) {
                // The whole response is serialised and compared with the snapshot from the last
                // update. Only a difference reaches the adapter, so identical polls cause no
                // redraw.
                String newRoomData = new Gson().toJson(obj);
                if (!roomDataJson.equals(newRoomData)) {
                    roomDataAdapter.setData(obj);
                    roomDataAdapter.notifyDataChange();
                }
            }

            @Override
            public void onResultError(Throwable error, int errorCode) {
                // Any error stops polling.
                isRunning = false;
                // Code 2006 additionally shows the server's message, shuts the audio, leaves the
                // voice room, clears the stored room data and closes the screen.
                if (errorCode == 2006) {
                    ShowToast.shortTime(error.getMessage(), MyToast.ToastType.ERROR);
                    closeGCMic();
                    closeGCSpeaker();
                    AVManager.getInstance(GameRoomActivity.this).exitRoom();
                    SharedPreferenceUtil.remove(GameRoomActivity.this, "room_data");
                    finish();
                    isRunning = false;
                }
                if (errorCode == -1 || errorCode == 9999 || errorCode == 1006 || errorCode == 1003) {
                    isRunning = false;
                }
            }
        }.processResult(apiManager.getRoomInfo(battleId, (roomData == null) ? 0 + "" : roomData.getSeq() + "", "1"));
        // The next tick is scheduled whether or not this request has answered. mHandler drops it
        // if isRunning is false by then.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isRunning here makes any pending poll tick do nothing.
        isRunning = false;
        // The observer and the room's IM listener are removed before the voice room is exited
        // and sounds are released, so no room update or message reaches a screen that is being
        // torn down.
        roomDataAdapter.deleteObserver(this);
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        AVManager.getInstance(this).exitRoom();
        soundPlayerUtil.releaseAll();
        SharedPreferenceUtil.setSharedStringData(this, "room_data", "");
    }

	/* 收到新的房间数据后刷新整个房间界面 */
	@Override
	public void update(Observable observable, Object data) {
		// roomData and myRoomInfo become the same object. Callbacks that read either one see the
		// data of the latest update.
		roomData = (RoomInfoBean)data;

		myRoomInfo = (RoomInfoBean)data;

		//第一次获取到roomData时初始化Tim
		if (!hasInitTim) {
			// The IM listener is set up once, on the first room data, because placing incoming
			// chat and gifts needs the players' seats.
			hasInitTim = true;
			initTim();
		}
		
		/* 设置自己的player、按钮数据 */
		mePlayer = getMePlayer(roomData.getPlayers());
		// Buttons are rebuilt from the action list on every update, before any phase logic runs.
		setButtons(roomData.getActions(), mePlayer, roomData);

		/* 如果room已经更新了（不是第一次），重置弹框的标志 */
		if (!"".equals(roomDataJson) && !roomDataJson.equals(new Gson().toJson(roomData))) {
			// Runs only when an earlier snapshot exists and differs. An identical repeat, such as
			// a doAction answer with no change, therefore keeps the current phase's flags; the
			// flags of every other phase are cleared so their dialogs can show next time.
			setAllPopFlags(mePlayer);
		}

		/* 如果不是第一次更新房间信息，则只更新变化了的player的信息；第一次就一一更新所有的player */
		if ("".equals(roomDataJson)) {
			/* 第一次更新房间信息，一一更新所有的player */
			for (int i = 0; i < roomData.getPlayers().size(); i++) {
				// First update: every seat is drawn from scratch.
				updatePlayer(roomData.getPlayers().get(i), playerLayoutList.get(i), mePlayer.getPhase(), roomData);
			}
		}else {
			// The previous state is read back from the JSON snapshot rather than kept as an
			// object.
			RoomInfoBean preRoomData = new Gson().fromJson(roomDataJson, RoomInfoBean.class);
			// Seats are compared by position with the old list. A player whose JSON changed in any
			// field, for example status going from alive to dead, is redrawn; the others keep
			// their views.
			for (int i = 0; i < preRoomData.getPlayers().size(); i++) {
				/* 只更新改变了的player的信息 */
				if (!new Gson().toJson(roomData.getPlayers().get(i)).equals(new Gson().toJson(preRoomData.getPlayers().get(i)))) {
					updatePlayer(roomData.getPlayers().get(i), playerLayoutList.get(i), mePlayer.getPhase(), roomData);
				}
			}
		}

		/*********************************
		 *  时间戳转换倒计时
		 *****************************************/
		if(mePlayer.getPhase_endts_timestamp()!=0){
			//当前时间
			cur_date  = new Date(roomData.getCurrent_time());
			//结束时间
			end_date  = new Date(mePlayer.getPhase_endts_timestamp());

			// Example: a current time of 1 000 000 and a phase end of 1 015 500 leave 15 500 ms,
			// which integer division turns into 15. If the end is not later than now, seconds
			// keeps its value from the previous update. A zero end timestamp skips this block
			// entirely.
			if(cur_date.getTime() < end_date.getTime()){
				//结束时间-当前时间 / 1000  = 秒数（剩余秒数）
				seconds = (end_date.getTime() - cur_date.getTime())/1000;
			}
		}

		/**************************************
		 * 判断白天还是黑夜
		 ***************************************/
		if(roomData.getNight()==1){
            // setNightBg and setDayBg act only when the mode changes. The title background and the
            // music call below run on every update.
            setNightBg();
            rlTopTitle.setBackgroundResource(R.mipmap.bg_night_title);
			soundPlayerUtil.playNightBGM();
        }else {
			setDayBg();
            rlTopTitle.setBackgroundResource(R.mipmap.bg_day_title);
			soundPlayerUtil.stopNightBGM();
        }

		/* 遍历所有的playerLayout，显示正在发言的玩家的运动头像 */
		if (roomData.getData().getCurrent_speaking_id()!=null) {

			/* 显示正在发言的玩家的头像 */
			int curSpeakingNum = getSeatNumById(roomData.getData().getCurrent_speaking_id(), roomData.getPlayers());
			// The current speaker's seat shows the speaking cover with the remaining phase seconds
			// as progress; the loop below hides it on every other seat.
			playerLayoutList.get(curSpeakingNum-1).setSpeakingShow(true);
			playerLayoutList.get(curSpeakingNum-1).setSpeakingProgress((int) seconds);
			for (int i = 0; i < roomData.getPlayers().size(); i++) {
				if (!roomData.getData().getCurrent_speaking_id().equals(roomData.getPlayers().get(i).getId())) {
					playerLayoutList.get(i).setSpeakingShow(false);
				}
			}

			/* 隐藏上一个说话的人的运动头像 */
			if(roomDataJson!=null && !"".equals(roomDataJson)){
				// The previous snapshot tells whether the speaker changed. A change plays the
				// mic-switch sound once and hides the previous speaker's cover.
				RoomInfoBean preRoomData = new Gson().fromJson(roomDataJson, RoomInfoBean.class);
				if (roomData.getData()!=null && roomData.getData().getCurrent_speaking_id()!=null
						&& !"".equals(roomData.getData().getCurrent_speaking_id())
						&& !roomData.getData().getCurrent_speaking_id().equals(preRoomData.getData().getCurrent_speaking_id())) {
					/* 如果当前正在发言的人不等于上一个正在发言的人，播放过麦的音效 */
					soundPlayerUtil.playSoundMoreThanOnce(R.raw.voice_guo_mic);
				}
				/* 隐藏上一个正在说话的人 */
				if (!roomData.getData().getCurrent_speaking_id().equals(preRoomData.getData().getCurrent_speaking_id())) {
					if(preRoomData.getData().getCurrent_speaking_id()!=null){
						playerLayoutList.get(getSeatNumById(preRoomData.getData().getCurrent_speaking_id(), preRoomData.getPlayers())-1).hideAvatarCover();
					}
				}
			}
		}else {
			// With no speaker, every cover is hidden and the previous speaker's avatar cover is
			// cleared.
			for (AvatarLayout avatarLayout : playerLayoutList) {
				avatarLayout.setSpeakingShow(false);
			}
			/* 隐藏上一个说话的人的运动头像 */
			if(roomDataJson!=null && !"".equals(roomDataJson)){
				RoomInfoBean preRoomData = new Gson().fromJson(roomDataJson, RoomInfoBean.class);
				if(preRoomData.getData()!=null){
					if(preRoomData.getData().getCurrent_speaking_id()!=null){
						playerLayoutList.get(getSeatNumById(preRoomData.getData().getCurrent_speaking_id(), preRoomData.getPlayers())-1).hideAvatarCover();
					}
				}
			}
		}

		// Only the weikaishi phase counts as not started. Every other phase, including end, counts
		// as started.
		if ("weikaishi".equals(mePlayer.getPhase())) {
			isStart = false;
		}else {
			isStart = true;
		}


		//开始游戏后将邀请按钮置灰
		if (isStart) {
			// After the start the invite button is dimmed to alpha 128 of 255 and disabled, and
			// before the start it is restored.
			ivInvite.setEnabled(false);
			ivInvite.getDrawable().setAlpha(128);
		}else {
			ivInvite.setEnabled(true);
			ivInvite.getDrawable().setAlpha(255);
		}

		for (int i = 0; i < roomData.getPlayers().size(); i++) {

			// Each seat opens giftDialog and then tells it the 1-based seat of the tapped player.
			playerLayoutList.get(i).setOnGiftListener(new AvatarLayout.OnGiftListener() {
				@Override
				public void onGift(String playerId) {
					giftDialog.show();
					giftDialog.setNowSeat(getSeatNumById(playerId, myRoomInfo.getPlayers()));
				}
			});
			
			// A dead viewer can open the menu on every seat in every phase.
			if ("dead".equals(mePlayer.getStatus())) {
				playerLayoutList.get(i).setDialogIsShow(true);
				playerLayoutList.get(i).setAvavtarClickData(roomData.getPlayers().get(i),mePlayer.isHost(),isStart);
			}else {
				/* 白天非投票阶段，非空座位的头像可以点击 */
				if (!"empty".equals(roomData.getPlayers().get(i).getStatus()) 
						&& roomData.getNight()==0
						&& !"toupiao".equals(mePlayer.getPhase())
						&& !"lieren_kaiqiang".equals(mePlayer.getPhase())
						&& !"jingxuan_toupiao_jieguo".equals(mePlayer.getPhase())) {
					// A living viewer can open seat menus only on occupied seats during the day,
					// and not in the toupiao, lieren_kaiqiang or jingxuan_toupiao_jieguo phases,
					// where seat taps are used to pick targets.
					playerLayoutList.get(i).setDialogIsShow(true);
					playerLayoutList.get(i).setAvavtarClickData(roomData.getPlayers().get(i),mePlayer.isHost(),isStart);
				}else {
					// An empty seat is reset to a bean with status default, and its menu is
					// disabled.
					if ("empty".equals(roomData.getPlayers().get(i).getStatus())) {
						PlayerBean bean = new PlayerBean();
						bean.setStatus("default");
						playerLayoutList.get(i).setPlayerBean(bean);
					}
					playerLayoutList.get(i).setDialogIsShow(false);
				}
			}

			// Before the start, every seat gets a kick listener that posts kickPlayer for that
			// player. The answer is not used here.
			if (!isStart) {
				playerLayoutList.get(i).setOnKickListener(new AvatarLayout.OnKickListener() {
					@Override
					public void onKick(String playerId) {
						new ResponseProcess<RoomBean>(){
							@Override
							public void onResult(RoomBean resultBean) {

							}
						}.processResult(apiManager.kickPlayer(roomId, playerId));
					}
				});
			}
		}

		tvTopHint.setText(roomData.getMessage());
		// Each case sets the countdown label, the title (day N or night N from roomData's day),
		// the voice and text controls and the audio. It then shows its dialog at most once through
		// that phase's hasShow flag; dialogs already open get fresh seconds on every update.
		switch (mePlayer.getPhase()) {
		case "weikaishi":
			tvTopTime.setVisibility(View.GONE);
			tvTopTitle.setText("游戏前");
			// Sounds are released before the game, and chat and voice stay open to everyone.
			soundPlayerUtil.releaseAll();

			/* 清除所有人的标记 */
			for (AvatarLayout avatarLayout : playerLayoutList) {
				avatarLayout.setMark("");
				avatarLayout.hideIdentityMark();
			}

			llHoldToSpeak.setEnabled(true);
			ivWenzi.setEnabled(true);
			canSendMsg = true;
			openGCSpeaker();
			break;
		case "qiangshenfen":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_qiang);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The card dialog opens once, and only when the server offers qiangshenfen to this
			// viewer.
			if (roomData.getActions().contains("qiangshenfen")&&!qianghasShow) {
				GamePlatform.getInstance().createRole(GameRoomActivity.this, "ppsmobile_s" + userInfo.getServer_id());
				qiangDialog.show();
				qianghasShow = true;
				// Each tap of a card can send the request once per currency it is priced in.
				qiangDialog.setOnIdentitySelectListener(new QiangDialog.OnIdentitySelectListener() {
					@Override
					public void onSelect(QiangCardBean identity) {
						// A diamond price is sent only when the user's diamonds cover it;
						// otherwise a toast appears. The gold check below runs on its own in the
						// same way. A price of 0 in a currency skips that currency.
						if(identity.getDiamond()>0 && userInfo.getDiamond() >= identity.getDiamond()){
							Payload payload1 = new Payload();
							payload1.setType("qiangshenfen");
							ParamsBean paramsBean1 = new ParamsBean();
							paramsBean1.setType(identity.getType());
							payload1.setParams(paramsBean1);
							doAction(payload1, ACTION_QIANG,0,roomData);
						}else if(identity.getDiamond()>0 && userInfo.getDiamond() < identity.getDiamond()){
							ShowToast.shortTime("钻石余额不足", MyToast.ToastType.ERROR);
						}
						if(identity.getGold()>0 && userInfo.getGold() >= identity.getGold()){
							Payload payload2 = new Payload();
							payload2.setType("qiangshenfen");
							ParamsBean paramsBean2 = new ParamsBean();
							paramsBean2.setType(identity.getType());
							payload2.setParams(paramsBean2);
							doAction(payload2, ACTION_QIANG,0,roomData);
						}else if(identity.getGold()>0 && userInfo.getGold() < identity.getGold()){
							ShowToast.shortTime("金币余额不足", MyToast.ToastType.ERROR);
						}
					}
				});
			}
			// While the dialog is open it gets the current bid types and the remaining seconds on
			// every update.
			if (qiangDialog.isShowing()) {
				qiangDialog.setIdentity(roomData.getBid_types(), userInfo);
				if(seconds>=0) {
					qiangDialog.setTime(seconds);
				}
			}
			break;
		case "querenshenfen":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_identity);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The identity dialog shows once per phase with the viewer's own type, then counts
			// down.
			if (!identityhasShow) {
				identityDialog.show();
				identityhasShow = true;
				identityDialog.setIdentity(mePlayer.getType());
			}
			if (identityDialog.isShowing()) {
				if(seconds>=0) {
					identityDialog.setTime(seconds);
				}
			}
			break;
		case "heiye":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.phase_night);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			break;
		case "dengdai":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			// The night waiting sound for pingmin and lieren viewers follows the seat count: room
			// type 3 plays the six-seat file, type 0 the ten-seat file, and any other type the
			// twelve-seat file.
			if (roomData.getNight()==1 && ("pingmin".equals(mePlayer.getType()) || "lieren".equals(mePlayer.getType()))) {
				/* 按房间类型播放平民的等待音效 */
				if (room_type==3) {
					soundPlayerUtil.playSoundOnce(R.raw.phase_night_villager_6);
				}
				else if (room_type==0) {
					soundPlayerUtil.playSoundOnce(R.raw.phase_night_villager_10);
				}
				else {
					soundPlayerUtil.playSoundOnce(R.raw.phase_night_villager_12);
				}
			}
			// When the server says speaking is allowed, voice and text are opened. Otherwise both
			// are closed, and the speaker stays on only during the day.
			if (roomData.isSpeaking()) {
				openGCSpeaker();
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
			} else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				if (roomData.getNight()==1) {
					closeGCSpeaker();
				}else {
					openGCSpeaker();
				}
			}
			break;
		case "langren_sharen":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_langren);
			// The dialog shows once. The dead flag tells it whether the viewer can still act.
			if (!wolfSkillhasShow) {
				wolfSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					wolfSkillDialog.setIsDead(false);
				}else {
					wolfSkillDialog.setIsDead(true);
				}
				wolfSkillhasShow = true;
				// Only a living wolf with sharen offered gets voice (speaker on, hold-to-speak on,
				// typing off) and kill listeners on the living seats. Every other viewer is kept
				// silent.
				if ("langren".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())&&roomData.getActions().contains("sharen")) {
					llHoldToSpeak.setEnabled(true);
					ivWenzi.setEnabled(false);
					canSendMsg = false;
					openGCSpeaker();
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
							playerLayoutList.get(i).setOnWolfKillListener(new AvatarLayout.OnWolfKillListener() {
								@Override
								public void onKill(int seatNum) {
									Payload payload = new Payload();
									payload.setType("sharen");
									ParamsBean paramsBean = new ParamsBean();
									// The tapped 1-based seat is turned back into a player id from
									// the same room data.
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_KILL,seatNum,roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}else {
					llHoldToSpeak.setEnabled(false);
					ivWenzi.setEnabled(false);
					canSendMsg = false;
					if (speakingDialog.isShowing()) {
						speakingDialog.dismiss();
					}
					closeGCMic();
					closeGCSpeaker();
				}
			}
			// The open dialog's countdown is refreshed on every update in this phase.
			if (wolfSkillDialog.isShowing()) {
				wolfSkillDialog.setTime(seconds);
			}
			/**************************
			 * 显示狼人之间投票信息
			 ****************************/
			Map<String, String> votes = roomData.getData().getVotes();
			// votes maps voter id to target id. Each voter's view gets a kill hint naming the
			// target's seat: a voter in seat 2 who picked seat 5 shows hint 5 on seat 2. This runs
			// on every update in the phase.
			if (votes!=null && !votes.isEmpty()) {
				for (String playerId : votes.keySet()) {
					playerLayoutList.get(getSeatNumById(playerId, roomData.getPlayers())-1).setKillHint(true,getSeatNumById(votes.get(playerId), roomData.getPlayers()));
				}
			}
			break;
		case "langren_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// A non-empty vote map is grouped by sortVoteMap. With no votes, sortEmptyVoteMap
			// lists every living wolf as not voting.
			if (!wolfVotehasShow) {
				wolfVoteDialog.show();
				wolfVotehasShow = true;
				Map<String, String> wolfVote = roomData.getData().getVotes();
				if (wolfVote!=null && !wolfVote.isEmpty()) {
					wolfVoteDialog.setVoteResult(sortVoteMap(wolfVote, roomData.getPlayers(),"langren_jieguo",roomData.getData()),roomData);
				}else {
					wolfVoteDialog.setVoteResult(sortEmptyVoteMap(roomData.getPlayers(),"langren_jieguo",roomData.getData()),roomData);
				}
			}
			if (wolfVoteDialog.isShowing()) {
				wolfVoteDialog.setTime(seconds);
			}
			break;
		case "zhiding_jinghui":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.phase_zhiding_jinghui);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The dialog shows for everyone, but only the viewer who holds jingzhang gets
			// listeners, on living seats other than their own.
			if (!giveJinhuiHasShow) {
				giveJinhuiHasShow = true;
				giveJinghuiSkillDialog.show();
				if (mePlayer.is_jingzhang()) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())&&!roomData.getPlayers().get(i).isIs_me()) {
							playerLayoutList.get(i).setOnYijiaoListener(new OnYijiaoListener() {
								@Override
								public void onYijiao(int seatNum) {
									Payload payload = new Payload();
									payload.setType("zhiding_jinghui");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_GIVE_JINGHUI,seatNum,roomData);
								}
							});
						}
					}
				}
			}
			break;
		case "shouwei_shouren":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_guard);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!guardSkillhasShow) {
				guardSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					guardSkillDialog.setIsDead(false);
				}else {
					guardSkillDialog.setIsDead(true);
				}
				guardSkillhasShow = true;
				// Only a living shouwei viewer gets listeners, and only on living seats with
				// is_shouwei set.
				if ("shouwei".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())&&roomData.getPlayers().get(i).is_shouwei()) {
							playerLayoutList.get(i).setOnGuardListener(new AvatarLayout.OnGuardListener() {
								@Override
								public void onGuard(int seatNum) {
									Payload payload = new Payload();
									payload.setType("shouwei_shouren");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_GUARD,seatNum,roomData);
								}
							});
						}
					}
				}
			}
			if (guardSkillDialog.isShowing()) {
				guardSkillDialog.setTime(seconds);
			}
			break;
		case "yuyanjia_chayanmubiao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_yuyanjia);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!prophetSkillhasShow) {
				prophetSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					prophetSkillDialog.setIsDead(false);
				}else {
					prophetSkillDialog.setIsDead(true);
				}
				prophetSkillhasShow = true;
				// A living yuyanjia viewer can check living seats whose type is still unknown;
				// every other seat loses its operate mark.
				if ("yuyanjia".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if ("unknown".equals(roomData.getPlayers().get(i).getType())&&!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
							playerLayoutList.get(i).setOnProphetListener(new AvatarLayout.OnProphetListener() {
								@Override
								public void onProphet(int seatNum) {
									Payload payload = new Payload();
									payload.setType("chayanmubiao");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_PROPHET, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}
			}
			if (prophetSkillDialog.isShowing()) {
				prophetSkillDialog.setTime(seconds);
			}
			break;
		case "nvwu_yongyao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_witch);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!witchSkillhasShow) {
				witchSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					witchSkillDialog.setIsDead(false);
				}else {
					witchSkillDialog.setIsDead(true);
				}
				witchSkillhasShow = true;
				// A living nvwu viewer always gets the abort button. The kill and save listeners
				// depend on which items she still holds.
				if ("nvwu".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())) {

					/* 随时都可有放弃按钮 */
					btnAbort.setVisibility(View.VISIBLE);

					/* 判断有没有毒药 */
					if (mePlayer.getItems().contains("duyao")) {
						// With duyao in her items, every living seat, her own included, gets the
						// kill listener.
						for (int i = 0; i < roomData.getPlayers().size(); i++) {
							if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
                                /* 如果有毒药，则所有还活着的player头像点击后都可以毒 */
								playerLayoutList.get(i).setOnWitchKillListener(new AvatarLayout.OnWitchKillListener() {
									@Override
									public void onWitchKill(int seatNum) {

										Payload payload1 = new Payload();
										payload1.setType("yongyao");
										ParamsBean paramsBean1 = new ParamsBean();
										paramsBean1.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										paramsBean1.setItem("duyao");
										payload1.setParams(paramsBean1);

										doAction(payload1, ACTION_WITCH_KILL, seatNum, roomData);
									}
								});
							}
						}
					}


					/* 判断有没有解药 */
					if (mePlayer.getItems().contains("jieyao")) {
						// With jieyao, a seat can be saved when getKeysByValue finds its id among
						// kills tagged langren_sharen. Other seats qualify on any day; her own
						// seat qualifies only on day 1.
						for (int i = 0; i < roomData.getPlayers().size(); i++) {
							/* 如果有解药，并且这个player是狼人击杀的其他玩家，则可以救 */
							if (roomData.getData().getKills()!=null && !roomData.getData().getKills().isEmpty() &&
									getKeysByValue(roomData.getData().getKills(), "langren_sharen").contains(roomData.getPlayers().get(i).getId()) &&
									!roomData.getPlayers().get(i).isIs_me()){
								playerLayoutList.get(i).setOnWitchSaveListener(new AvatarLayout.OnWitchSaveListener() {
									@Override
									public void onWitchSave(int seatNum) {

										Payload payload1 = new Payload();
										payload1.setType("yongyao");
										ParamsBean paramsBean1 = new ParamsBean();
										paramsBean1.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										paramsBean1.setItem("jieyao");
										payload1.setParams(paramsBean1);

										doAction(payload1, ACTION_WITCH_SAVE, seatNum, roomData);
									}
								});
							}

                            /* 第一晚女巫是被刀了，可以自救 */
							if (roomData.getData().getKills()!=null && !roomData.getData().getKills().isEmpty() &&
									getKeysByValue(roomData.getData().getKills(), "langren_sharen").contains(roomData.getPlayers().get(i).getId()) &&
									roomData.getPlayers().get(i).isIs_me() && roomData.getDay()==1) {
								playerLayoutList.get(i).setOnWitchSaveListener(new AvatarLayout.OnWitchSaveListener() {
									@Override
									public void onWitchSave(int seatNum) {

										Payload payload1 = new Payload();
										payload1.setType("yongyao");
										ParamsBean paramsBean1 = new ParamsBean();
										paramsBean1.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										paramsBean1.setItem("jieyao");
										payload1.setParams(paramsBean1);

										doAction(payload1, ACTION_WITCH_SAVE, seatNum, roomData);
									}
								});
							}

						}
					}
				}
			}
			if (witchSkillDialog.isShowing()) {
				witchSkillDialog.setTime(seconds);
			}
			break;
		case "tianliang":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			// Both day sounds are started one after the other on the same update.
			soundPlayerUtil.playSoundOnce(R.raw.voice_day);
			soundPlayerUtil.playSoundOnce(R.raw.phase_day);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			break;
		case "siwangxinxi":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// Every id in the kills map counts as dead, whatever its cause. The dialog gets the
			// players and their 1-based seats in the map's iteration order.
			List<PlayerBean> deadPlayers = new ArrayList<>();
			List<Integer> deadSeats = new ArrayList<>();
			Map<String, String> killMap = roomData.getData().getKills();
			if (killMap!=null && !killMap.isEmpty()) {
				soundPlayerUtil.playSoundOnce(R.raw.phase_dead);
				for (String playerId : killMap.keySet()) {
					deadPlayers.add(getPlayerById(playerId, roomData.getPlayers()));
					deadSeats.add(getSeatNumById(playerId, roomData.getPlayers()));
				}
				if (deadPlayers.size()>0&&!deadResulthasShow) {
					deadResultDialog.show();
					deadResulthasShow = true;
					deadResultDialog.setDeadData(deadPlayers,deadSeats);
				}
			}else {
				// An empty or missing kills map plays the night-without-deaths sound and shows
				// safeNightDialog once.
				soundPlayerUtil.playSoundOnce(R.raw.phase_safe_night);
				if (!safeNighthasShow) {
					safeNightDialog.show();
					safeNighthasShow=true;
				}
			}

			break;
		case "shouye_yiyan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			// The speaker stays on either way; only the mic, hold-to-speak and typing follow
			// isSpeaking.
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "zhiding_fayan_shunxu":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_order);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The order dialog opens once, and only for the jingzhang viewer when the server
			// offers zhiding_fayan_shunxu. The left and right buttons send the chosen sequence.
			if (!jingzhangOrderHasShow) {
				if (roomData.getActions().contains("zhiding_fayan_shunxu")&&mePlayer.is_jingzhang()) {
					jingzhangOrderHasShow = true;
					jingzhangOrderSkillDialog.show();
					jingzhangOrderSkillDialog.setOnJingzhangOrderListener(new GodSkillDialog.OnJingzhangOrderListener() {
						@Override
						public void onLeft() {
							Payload payload = new Payload();
							payload.setType("zhiding_fayan_shunxu");
							ParamsBean paramsBean = new ParamsBean();
							paramsBean.setSequence("left");
							payload.setParams(paramsBean);
							doAction(payload, ACTION_JINGZHANG_ORDER, 0, roomData);
						}

						@Override
						public void onRight() {
							Payload payload = new Payload();
							payload.setType("zhiding_fayan_shunxu");
							ParamsBean paramsBean = new ParamsBean();
							paramsBean.setSequence("right");
							payload.setParams(paramsBean);
							doAction(payload, ACTION_JINGZHANG_ORDER, 0, roomData);
						}
					});
				}
			}
			if (jingzhangOrderSkillDialog.isShowing()) {
				jingzhangOrderSkillDialog.setTime(seconds);
			}
			break;
		case "jingzhang_jingxuanjushou":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_jingxuan);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jingxuanSkillHasShow) {
				// The campaign dialog opens once, when the server offers the action.
				if (roomData.getActions().contains("jingzhang_jingxuanjushou")) {
					jingxuanSkillHasShow = true;
					jingxuanSkillDialog.show();
					// The abort button follows the jieshu action while the campaign dialog is up.
					if (roomData.getActions().contains("jieshu")) {
						btnAbort.setVisibility(View.VISIBLE);
					}else {
						btnAbort.setVisibility(View.GONE);
					}
				}
			}
			if (jingxuanSkillDialog.isShowing()) {
				jingxuanSkillDialog.setTime(seconds);
			}
			break;
		case "gongbu_shangjing_wanjia":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jinghuiGoneHasShow) {
				// Collects is_jingxuan from every seat. The dialog shows when every value is 1
				// (one distinct value, and it is 1) or when none is 1: flags 1,1,1 or 0,0,0 show
				// it, while 1,0,1 does not.
				List<Integer> isJingxuanFlags = new ArrayList<>();
				for (PlayerBean playerBean : roomData.getPlayers()) {
					isJingxuanFlags.add(playerBean.getIs_jingxuan());
				}
				/* 是否全部都是选上了的 */
				boolean isAllJingxuan = false;
				/* 是否都放弃了*/
				boolean isAllGiveup = false;
				if (isJingxuanFlags.contains(1) && new HashSet<>(isJingxuanFlags).size()==1) {
					isAllJingxuan = true;
				}
				if (!isJingxuanFlags.contains(1)) {
					isAllGiveup = true;
				}
				// Both outcomes show the same dialog and sound.
				if (isAllJingxuan || isAllGiveup) {
					jinghuiGoneDialog.show();
					soundPlayerUtil.playSoundOnce(R.raw.phase_vote_no_jingzhang);
					jinghuiGoneHasShow = true;
				}
			}
			break;
		case "lieren_kaiqiang":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.action_hunter);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// Only a lieren viewer gets the dialog, the abort button and shooting listeners on
			// living seats.
			if (!hunterSkillhasShow&&"lieren".equals(mePlayer.getType())) {
				hunterSkillDialog.show();
				hunterSkillhasShow = true;
				btnAbort.setVisibility(View.VISIBLE);
				if ("lieren".equals(mePlayer.getType())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
							playerLayoutList.get(i).setOnHunterKillListener(new AvatarLayout.OnHunterKillListener() {
								@Override
								public void onHunterKill(int seatNum) {
									Payload payload = new Payload();
									payload.setType("kaiqiang");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_HUNTER, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}
			}
			if (hunterSkillDialog.isShowing()) {
				hunterSkillDialog.setTime(seconds);
			}
			break;
		case "kaiqiang_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_hunter_result);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// A null kills map shows nothing. Only the first id killed by "lieren_kaiqiang" is
			// shown.
			if (roomData.getData().getKills()!=null && roomData.getData().getKills().values().contains("lieren_kaiqiang")&&!hunterResultHasShow) {
				hunterResultHasShow = true;
				// The first id tagged langren_zibao in kills is the one shown.
				String deadId = getKeysByValue(roomData.getData().getKills(), "lieren_kaiqiang").get(0);
				hunterResultDialog.show();
				hunterResultDialog.setHunterData(getPlayerById(deadId, roomData.getPlayers()),getSeatNumById(deadId, roomData.getPlayers()));
			}
			break;
		case "langren_zibao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			soundPlayerUtil.playSoundOnce(R.raw.phase_wolf_zibao);
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (roomData.getData().getKills()!=null && roomData.getData().getKills().values().contains("langren_zibao")&&!zibaoResultHasShow) {
				zibaoResultHasShow = true;
				// The first id tagged langren_zibao in kills is the one shown.
				String deadId = getKeysByValue(roomData.getData().getKills(), "langren_zibao").get(0);
				zibaoResultDialog.show();
				zibaoResultDialog.setZibaoData(getPlayerById(deadId, roomData.getPlayers()),getSeatNumById(deadId, roomData.getPlayers()));
			}
			break;
		case "queren_jingzhang":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jingzhangResultHasShow) {
				// The first player flagged jingzhang is announced. When none is flagged, the
				// no-result sound plays and the flag stays false, so each later update in this
				// phase checks again.
				for (PlayerBean player : roomData.getPlayers()) {
					if (player.is_jingzhang()) {
						jingzhangResultHasShow = true;
						soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_has_result);
						jingzhangResultDialog.show();
						jingzhangResultDialog.setJingzhangData(player, getSeatNumById(player.getId(), roomData.getPlayers()));
						break;
					}
				}
				if (!jingzhangResultHasShow) {
					soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_no_result);
				}
			}
			break;
		case "yijiao_jinghui_complete":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The jingzhang who received the badge is announced. When none is flagged,
			// jinghuiGoneDialog shows instead; the flag is set in both branches.
			if (!yijiaoResultHasShow) {
				for (PlayerBean player : roomData.getPlayers()) {
					if (player.is_jingzhang()) {
						soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_has_result);
						yijiaoResultHasShow = true;
						yijiaoResultDialog.show();
						yijiaoResultDialog.setJingzhangData(player, getSeatNumById(player.getId(), roomData.getPlayers()));
						break;
					}
				}
				if (!yijiaoResultHasShow) {
					jinghuiGoneDialog.show();
					yijiaoResultHasShow = true;
					soundPlayerUtil.playSoundOnce(R.raw.phase_no_jinghui);
				}
			}
			break;
		case "wanjia_jingxuan_fayan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			// Same rule as the other talk phases: the speaker stays on, and the mic and typing
			// follow isSpeaking.
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "wanjia_fayan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "jingxuan_toupiao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_jingxuan_vote);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// This case has no hasShow flag, so the vote listeners are set again on every update.
			// A living viewer offered jingxuan_toupiao can pick among the pk players if a pk list
			// exists, and otherwise among the seats with is_jingxuan equal to 1.
			if ("alive".equals(mePlayer.getStatus())&&roomData.getActions().contains("jingxuan_toupiao")) {
				for (int i = 0; i < roomData.getPlayers().size(); i++) {
					if (roomData.getData().getPk_players()!=null && roomData.getData().getPk_players().size()>0) {
						if (roomData.getData().getPk_players().contains(roomData.getPlayers().get(i).getId())) {
							playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
								@Override
								public void onVote(int seatNum) {
									Payload payload = new Payload();
									payload.setType("jingxuan_toupiao");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_JINGZHANG_VOTE, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}else {
						if (roomData.getPlayers().get(i).getIs_jingxuan()==1) {
							playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
								@Override
								public void onVote(int seatNum) {
									Payload payload = new Payload();
									payload.setType("jingxuan_toupiao");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, ACTION_JINGZHANG_VOTE, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}
			}
			break;
		case "toupiao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			// The vote background music starts here and stops in setAllPopFlags once the phase is
			// no longer toupiao.
			soundPlayerUtil.playBackGround(R.raw.bg_vote);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The dialog shows once. The listeners go only to a living viewer: pk players when a
			// pk list exists, otherwise every living seat.
			if (!votehasShow) {
				voteDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					voteDialog.setIsDead(false);
				}else {
					voteDialog.setIsDead(true);
				}
				votehasShow = true;
				if ("alive".equals(mePlayer.getStatus())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						/**************************************
						 * 如果是PK轮的话
						 ***************************************/
						if (roomData.getData().getPk_players()!=null && roomData.getData().getPk_players().size()>0) {
							soundPlayerUtil.playSoundOnce(R.raw.phase_vote_pingpiao);   //此时应该为平票
							if (roomData.getData().getPk_players().contains(roomData.getPlayers().get(i).getId())) {
								playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
									@Override
									public void onVote(int seatNum) {
										Payload payload = new Payload();
										payload.setType("toupiao");
										ParamsBean paramsBean = new ParamsBean();
										paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										payload.setParams(paramsBean);
										doAction(payload, ACTION_VOTE, seatNum,roomData);
									}
								});
							}else {
								playerLayoutList.get(i).hideOperateMark();
							}
						}else {
							soundPlayerUtil.playSoundOnce(R.raw.phase_vote);
							if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
								playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {

									@Override
									public void onVote(int seatNum) {
										Payload payload = new Payload();
										payload.setType("toupiao");
										ParamsBean paramsBean = new ParamsBean();
										paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										payload.setParams(paramsBean);
										doAction(payload, ACTION_VOTE, seatNum,roomData);
									}
								});
							}else {
								playerLayoutList.get(i).hideOperateMark();
							}
						}
					}
				}
			}
			// The open dialog's countdown is refreshed on every update in this phase.
			if (voteDialog.isShowing()) {
				voteDialog.setTime(seconds);
			}
			break;
		case "jingxuan_toupiao_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The result dialog is filled once, using the same grouping rule as the wolf result.
			if (!jingxuanResultHasShow) {
				jingxuanResultDialog.show();
				jingxuanResultHasShow = true;
				Map<String, String> voteResult = roomData.getData().getVotes();
				if (voteResult!=null && !voteResult.isEmpty()) {
					jingxuanResultDialog.setVoteResult(sortVoteMap(voteResult, roomData.getPlayers(), "jingxuan_toupiao_jieguo",roomData.getData()),roomData);
				}else {
					jingxuanResultDialog.setVoteResult(sortEmptyVoteMap(roomData.getPlayers(), "jingxuan_toupiao_jieguo",roomData.getData()),roomData);
				}
			}
			if (jingxuanResultDialog.isShowing()) {
				jingxuanResultDialog.setTime(seconds);
			}
			break;
		case "toupiao_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!voteResulthasShow) {
				voteResultDialog.show();
				voteResulthasShow = true;
				// The result dialog gets the jingzhang seat and the shared sound player before its
				// data.
				voteResultDialog.setJingzhangSeat(getJingzhangSeat(roomData.getPlayers()));
				voteResultDialog.setSoundPlayerUtil(soundPlayerUtil);
				Map<String, String> voteResult = roomData.getData().getVotes();
				if (voteResult!=null && !voteResult.isEmpty()) {
					voteResultDialog.setVoteResult(sortVoteMap(voteResult, roomData.getPlayers(), "toupiao_jieguo",roomData.getData()),roomData);
				}else {
					voteResultDialog.setVoteResult(sortEmptyVoteMap(roomData.getPlayers(), "toupiao_jieguo",roomData.getData()),roomData);
				}
			}
			if (voteResultDialog.isShowing()) {
				voteResultDialog.setTime(seconds);
			}
			break;
		case "fayan_pk":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "toupiao_yiyan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "end":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			soundPlayerUtil.stopNightBGM();
			// Any winner other than langren plays the good-side sound.
			if("langren".equals(roomData.getData().getWinner())){
				soundPlayerUtil.playSoundOnce(R.raw.phase_end_wolf_win);
			}else{
				soundPlayerUtil.playSoundOnce(R.raw.phase_end_good_win);
			}
			// The result screen is opened once per end phase, with the full room data serialised
			// as JSON.
			if (!endhasShow) {
				endhasShow = true;
				Intent intent = new Intent(this, GameResultActivity.class);
				intent.putExtra("roomData", new Gson().toJson(roomData));
				startActivity(intent);
			}
			break;
		// fashenfen has no handling here.
		case "fashenfen":
			break;
		default:
			break;
		}


		// Controls disabled by the phase logic above are shown at half alpha, and enabled ones at
		// full alpha.
		if (llHoldToSpeak.isEnabled()) {
			llHoldToSpeak.setAlpha(1.0f);
		}else {
			llHoldToSpeak.setAlpha(0.5f);
		}

		if (ivWenzi.isEnabled()) {
			ivWenzi.setAlpha(1.0f);
		}else {
			ivWenzi.setAlpha(0.5f);
		}



		// This must stay the last step: every comparison above reads roomDataJson as the previous
		// update's data.
		roomDataJson = new Gson().toJson(roomData);
	}

    /**
     * 更新一个座位上的头像状态
     *
     * @param player 该座位上的角色信息
     * @param playerLayout 该座位上的头像
     * @param gameState 当前游戏状态
     */
    public void updatePlayer(PlayerBean player, AvatarLayout playerLayout, String gameState, RoomInfoBean roomInfoBean) {

        // Seats with no info pass -1 as the privilege step.
        PlayerBean.InfoBean info = player.getInfo();
        if(info!=null){
            playerLayout.setStatus(player.getStatus(), player.getOnline_status(), player.getDead_reason(), player.getInfo().getPrivilege_step());
        }else{
            playerLayout.setStatus(player.getStatus(), player.getOnline_status(), player.getDead_reason(), -1);
        }

        if (player.getInfo() != null) {
            playerLayout.setAvatar(player.getInfo().getHeader());
        }

        playerLayout.setHost(player.isHost());
        playerLayout.setMeCircle(player.isIs_me());
        playerLayout.setType(player.getType());
        playerLayout.setIsJingxuan(player.getIs_jingxuan());

        playerLayout.setIsJingzhang(player.is_jingzhang());

        // The ready symbol is hidden in every phase after weikaishi.
        if (!"weikaishi".equals(gameState)) {
            playerLayout.hideReadySymbol();
        }

        // A null shouweid or a different id clears the guard mark and hides the avatar cover.
        if(roomInfoBean.getData().getShouweid()!=null && player.getId().equals(roomInfoBean.getData().getShouweid())){
            playerLayout.setGuardMark(true);
        } else {
            playerLayout.setGuardMark(false);
            playerLayout.hideAvatarCover();
        }
    }

    /**
     * 进行一个操作
     *
     * @param payload 携带所需参数
     */
    public void doAction(final Payload payload, final int actionType, final int seatNum, final RoomInfoBean preRoomData) {
        // The payload is sent as a JSON body; actionType only picks which UI cleanup runs after
        // the server answers and is never sent to the server.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(payload));
        new ResponseProcess<RoomInfoBean>(this, true) {
            @Override
            public void onResult(final RoomInfoBean o) {

                // The answer goes to roomDataAdapter before the follow-up switch, just as a polled
                // change would. Unlike getRoomData, it is not compared with roomDataJson first.
                roomDataAdapter.setData(o);
                roomDataAdapter.notifyDataChange();

                switch (actionType) {
                    case ACTION_QIANG: {
                        // The chosen card type is logged as roleID before the card dialog closes
                        // and user data is refreshed.
                        Map<String, String> map = new HashMap<>();
                        map.put("roleID", payload.getParams().getType());
                        MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.抢上报身份ID, map);
                        qiangDialog.dismiss();
                        refreshUserInfo(new BaseActivity.OnUpdateUserListener() {
                            @Override
                            public void onUpdate() {
                            }
                        });
                        break;
                    }
                    case ACTION_KILL:

                        // Every seat's kill mark is cleared first. The tapped seat is then marked
                        // and loses its listener and operate mark, so tapping it again sends
                        // nothing while the other living seats can still be chosen.
                        for (int i = 0; i < o.getPlayers().size(); i++) {
                            playerLayoutList.get(i).setWolfKillMark(false);
                            if (
                                    !"dead".equals(o.getPlayers().get(i).getStatus())
                                            &&
                                    !"left".equals(o.getPlayers().get(i).getStatus())
                                    ) {

                                // Every living seat gets a kill listener again, which lets the
                                // wolf change the target; each tap re-enters doAction with ACTION_KILL
                                // and the latest room data.
                                playerLayoutList.get(i).setOnWolfKillListener(new AvatarLayout.OnWolfKillListener() {
                                    @Override
                                    public void onKill(int seatNum) {

                                        Payload payload = new Payload();

                                        payload.setType("sharen");
                                        Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                        paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                        payload.setParams(paramsBean);

                                        doAction(payload, ACTION_KILL, seatNum, o);
                                    }
                                });
                            }

                            playerLayoutList.get(i).hideAvatarCover();
                        }

                        playerLayoutList.get(seatNum - 1).setWolfKillMark(true);
                        playerLayoutList.get(seatNum - 1).setOnWolfKillListener(null);
                        playerLayoutList.get(seatNum - 1).hideOperateMark();
                        break;
                    case ACTION_PROPHET:
                        // After a check, every seat loses its check listener and operate mark, so
                        // only one check is sent per answer.
                        prophetSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnProphetListener(null);
                            avatarLayout.hideOperateMark();
                        }

                        // The result shows the checked player from the answer's data together with
                        // the tapped seat.
                        soundPlayerUtil.playSoundMoreThanOnce(R.raw.phase_yuyanjia_identity);
                        prophetResultDialog.show();
                        prophetResultDialog.setChayanData(o.getPlayers().get(seatNum - 1), seatNum);

                        break;

                    case ACTION_WITCH_KILL:
                        // Both witch cases do the same cleanup: after either witch action both the
                        // kill and save listeners are cleared on every seat.
                        witchSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnWitchKillListener(null);
                            avatarLayout.setOnWitchSaveListener(null);
                        }

                        break;

                    case ACTION_WITCH_SAVE:
                        witchSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnWitchKillListener(null);
                            avatarLayout.setOnWitchSaveListener(null);
                        }

                        break;
                    case ACTION_HUNTER:
                        hunterSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnHunterKillListener(null);
                        }

                        break;

                    case ACTION_VOTE:
                        // Same pattern as ACTION_KILL. During a pk round only pk players keep
                        // listeners; otherwise every living seat does, and the seat just voted for
                        // is marked and loses its listener.
                        for (int i = 0; i < o.getPlayers().size(); i++) {
                            playerLayoutList.get(i).setVoteMark(false);
                            //平票
                            if (o.getData().getPk_players() != null && o.getData().getPk_players().size() > 0) {
                                if (o.getData().getPk_players().contains(o.getPlayers().get(i).getId())) {
                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, ACTION_VOTE, seatNum, o);
                                        }
                                    });

                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            } else {//未平票
                                if (
                                        !"dead".equals(o.getPlayers().get(i).getStatus())
                                                &&
                                                !"left".equals(o.getPlayers().get(i).getStatus())
                                        ) {

                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, ACTION_VOTE, seatNum, o);
                                        }
                                    });
                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            }
                        }

                        // seatNum is the 1-based seat tapped; its view sits at index seatNum minus
                        // 1.
                        playerLayoutList.get(seatNum - 1).setVoteMark(true);
                        playerLayoutList.get(seatNum - 1).setOnVoteListener(null);
                        playerLayoutList.get(seatNum - 1).hideOperateMark();
                        break;

                    case ACTION_GUARD:
                        guardSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnGuardListener(null);
                        }
                        break;

                    case ACTION_JINGZHANG_VOTE:

                        // The campaign vote repeats the ACTION_VOTE pattern, except that outside a
                        // pk round the candidates are the seats with is_jingxuan equal to 1.
                        for (int i = 0; i < o.getPlayers().size(); i++) {
                            playerLayoutList.get(i).setVoteMark(false);

                            if (o.getData().getPk_players() != null && o.getData().getPk_players().size() > 0) {//平票
                                if (o.getData().getPk_players().contains(o.getPlayers().get(i).getId())) {
                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("jingxuan_toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, ACTION_JINGZHANG_VOTE, seatNum, o);
                                        }
                                    });

                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            } else {//未平票
                                if (o.getPlayers().get(i).getIs_jingxuan() == 1) {
                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("jingxuan_toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, ACTION_JINGZHANG_VOTE, seatNum, o);
                                        }
                                    });

                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            }

                        }

                        playerLayoutList.get(seatNum - 1).setVoteMark(true);
                        playerLayoutList.get(seatNum - 1).setOnVoteListener(null);
                        playerLayoutList.get(seatNum - 1).hideOperateMark();

                        break;
                    case ACTION_ZIBAO:
                        MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.狼人自爆);

                        // The self-explode dialog is closed only if it is still open.
                        if (zibaoDialog.isShowing()) {
                            zibaoDialog.dismiss();
                        }
                        break;

                    case ACTION_GIVE_JINGHUI:
                        giveJinghuiSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnYijiaoListener(null);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Errors leave the interface unchanged; no follow-up runs.
            @Override
            public void onResultError(Throwable throwable, int code) {

            }
        }.processResult(apiManager.doPerform(battleId, requestBody));

    }

    /**
     * 设置按钮是否显示
     *
     * @param supportActions 准备、取消准备、禁麦...
     */
    public void setButtons(List<String> supportActions, PlayerBean mePlayer, RoomInfoBean roomInfoBean) {
        // Every button starts hidden, and each is shown again only if its action string is in the
        // list, so buttons from the previous phase never linger.
        ivReady.setVisibility(View.GONE);
        ivCancelReady.setVisibility(View.GONE);
        btnJinyan.setVisibility(View.GONE);
        btnJieshu.setVisibility(View.GONE);
        btnCancelJinyan.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the campaign button's space in the layout when it is
        // hidden.
        btnJingxuan.setVisibility(View.INVISIBLE);
        btnAbortJingxuan.setVisibility(View.GONE);
        btnZibao.setVisibility(View.GONE);

        if (supportActions.contains("zhunbei")) {
            ivReady.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("quxiaozhunbei")) {
            ivCancelReady.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("jinmai")) {
            btnJinyan.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("jinmai_jieshu")) {
            btnCancelJinyan.setVisibility(View.VISIBLE);
        }

        // The end-speech button appears only for the current speaker, even when jieshu is offered.
        if (supportActions.contains("jieshu") && roomInfoBean.getData().getCurrent_speaking_id() != null && roomInfoBean.getData().getCurrent_speaking_id().equals(mePlayer.getId())) {
            btnJieshu.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("jingzhang_jingxuanjushou")) {
            btnJingxuan.setVisibility(View.VISIBLE);
        }
        if (supportActions.contains("tuichu_jingxuan")) {
            btnAbortJingxuan.setVisibility(View.VISIBLE);
        }

        //只在这两种房间类型下，根据可用操作显示自爆按钮
        if (room_type == 4 || room_type == 1) {
            if (supportActions.contains("zibao")) {
                btnZibao.setVisibility(View.VISIBLE);
            } else {
                btnZibao.setVisibility(View.GONE);
                if (zibaoDialog.isShowing()) {
                    zibaoDialog.dismiss();
                }
            }
        }

        // The first matching branch wins. A living viewer with isSpeaking false and a speaker id
        // set gets the first branch; a dead viewer with isSpeaking false gets the dead button; a
        // living viewer who is not the speaker while isSpeaking is true gets the third; everything
        // else, including being the speaker, gets the last.
        if ("alive".equals(mePlayer.getStatus()) && !roomInfoBean.isSpeaking()&&roomInfoBean.getData().getCurrent_speaking_id()!=null&&!"".equals(roomInfoBean.getData().getCurrent_speaking_id())) {
            //没人说话，自己活着，需要点晋麦
            ivWenzi.setVisibility(View.VISIBLE);
            llHoldToSpeak.setVisibility(View.VISIBLE);
            ivIconMic.setVisibility(View.GONE);
            ivBtnDead.setVisibility(View.GONE);
            ivBtnWenzi.setImageResource(R.mipmap.wenzi_jinmai);
        } else if ("dead".equals(mePlayer.getStatus()) && !roomInfoBean.isSpeaking()) {
            //没人说话，自己死了，看墓地
            ivWenzi.setVisibility(View.GONE);
            llHoldToSpeak.setVisibility(View.GONE);
            ivBtnDead.setVisibility(View.VISIBLE);
        } else if ("alive".equals(mePlayer.getStatus()) && roomInfoBean.isSpeaking()&&roomInfoBean.getData().getCurrent_speaking_id()!=null&&!"".equals(roomInfoBean.getData().getCurrent_speaking_id()) &&!mePlayer.getId().equals(roomInfoBean.getData().getCurrent_speaking_id())) {
            //有人说话并且不是自己，自己活着，需要查麦
            ivWenzi.setVisibility(View.VISIBLE);
            llHoldToSpeak.setVisibility(View.VISIBLE);
            ivIconMic.setVisibility(View.VISIBLE);
            ivBtnDead.setVisibility(View.GONE);
            ivBtnWenzi.setImageResource(R.mipmap.wenzi_chamai);
        } else {
            //有人说话是自己，随便
            ivWenzi.setVisibility(View.VISIBLE);
            llHoldToSpeak.setVisibility(View.VISIBLE);
            ivBtnDead.setVisibility(View.GONE);
            // While the button is held, the icon and image set by the touch listener are kept.
            if (!isSpeakHolding) {
                ivIconMic.setVisibility(View.VISIBLE);
                ivBtnWenzi.setImageResource(R.mipmap.wenzi_speak);
            }
        }
    }

    /**
     * 设置游戏状态 弹出界面Flag
     * @param mePlayer
     */
    public void setAllPopFlags(PlayerBean mePlayer){
        //抢身份
        if (!"qiangshenfen".equals(mePlayer.getPhase())){//不是抢身份阶段
            // Each block below runs when the viewer's phase is not the one it guards. Its hasShow
            // flag goes back to false, its dialog closes and its seat listeners are cleared, so
            // entering that phase again shows everything afresh.
            qianghasShow = false;
            if (qiangDialog.isShowing()){
                qiangDialog.dismiss();
            }
        }
        //确定身份
        if (!"querenshenfen".equals(mePlayer.getPhase())) {//不是确定身份阶段
            identityhasShow = false;
            if (identityDialog.isShowing()){
                identityDialog.dismiss();
            }
        }
        //狼人杀人
        if (!"langren_sharen".equals(mePlayer.getPhase())){//不是狼人杀人阶段
            wolfSkillhasShow = false;
            if (wolfSkillDialog.isShowing()){
                wolfSkillDialog.dismiss();
            }

            //清除击杀标记
            for (AvatarLayout avatarLayout:playerLayoutList){
                // Kill marks, kill hints and kill listeners are cleared on every seat outside
                // langren_sharen.
                avatarLayout.setWolfKillMark(false);
                avatarLayout.setKillHint(false,0);
                avatarLayout.setOnWolfKillListener(null);//不是狼人杀人阶段移除点击事件
            }
        }
        //狼人投票结果
        if (!"langren_jieguo".equals(mePlayer.getPhase())){//不是狼人投票结果阶段
            wolfVotehasShow = false;
            if (wolfVoteDialog.isShowing()){
                wolfVoteDialog.dismiss();
            }
        }
        //预言家查验
        if (!"yuyanjia_chayanmubiao".equals(mePlayer.getPhase())){//不是预言家查验目标阶段
            prophetSkillhasShow = false;
            if (prophetSkillDialog.isShowing()){
                prophetSkillDialog.dismiss();
            }
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnProphetListener(null);//不是预言家查验目标阶段移除点击事件
            }
        }
        //守卫守人
        if (!"shouwei_shouren".equals(mePlayer.getPhase())){//不是守卫守人阶段
            guardSkillhasShow = false;
            if (guardSkillDialog.isShowing()){
                guardSkillDialog.dismiss();
            }
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnGuardListener(null);//不是守卫守人阶段移除点击事件
            }
        }
        //指定警徽
        if (!"zhiding_jinghui".equals(mePlayer.getPhase())){//不是指定警徽阶段
            giveJinhuiHasShow = false;
            if (giveJinghuiSkillDialog.isShowing()){
                giveJinghuiSkillDialog.dismiss();
            }
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnYijiaoListener(null);//不是指定警徽阶段移除点击事件
            }
        }
        //警长竞选发言与警书投票
        if (!"jingzhang_jingxuanjushou".equals(mePlayer.getPhase())){//不是警长竞选发言与警书投票阶段
            jingxuanSkillHasShow = false;
            if (jingxuanSkillDialog.isShowing()){
                jingxuanSkillDialog.dismiss();
            }
        }
        //指定顺序
        if (!"zhiding_fayan_shunxu".equals(mePlayer.getPhase())){//不是指定顺序阶段
            jingzhangOrderHasShow = false;
            if (jingzhangOrderSkillDialog.isShowing()){
                jingzhangOrderSkillDialog.dismiss();
            }
        }
        //女巫用药
        if (!"nvwu_yongyao".equals(mePlayer.getPhase())){//不是女巫用药阶段
            witchSkillhasShow = false;
            if (witchSkillDialog.isShowing()){
                witchSkillDialog.dismiss();
            }

            //移除女巫用药点击事件
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnWitchKillListener(null);
                avatarLayout.setOnWitchSaveListener(null);
            }
        }
        //死亡信息
        if (!"siwangxinxi".equals(mePlayer.getPhase())){//不是死亡信息阶段
            // The death and no-death dialogs share the siwangxinxi phase, so both flags reset
            // together.
            deadResulthasShow = false;
            safeNighthasShow = false;
            if (deadResultDialog.isShowing()){
                deadResultDialog.dismiss();
            }
            if (safeNightDialog.isShowing()){
                safeNightDialog.dismiss();
            }
        }
        //开枪结果
        if (!"kaiqiang_jieguo".equals(mePlayer.getPhase())){//不是开枪结果阶段
            hunterResultHasShow = false;
            if (hunterResultDialog.isShowing()){
                hunterResultDialog.dismiss();
            }
        }
        //狼人自爆
        if (!"langren_zibao".equals(mePlayer.getPhase())){//不是狼人自爆阶段
            zibaoResultHasShow = false;
            if (zibaoResultDialog.isShowing()){
                zibaoResultDialog.dismiss();
            }
        }
        //确认警长
        if (!"queren_jingzhang".equals(mePlayer.getPhase())){//不是确认警长阶段
            jingzhangResultHasShow = false;
            if (jingzhangResultDialog.isShowing()){
                jingzhangResultDialog.dismiss();
            }
        }
        //移交警徽
        if (!"yijiao_jinghui_complete".equals(mePlayer.getPhase())){//不是移交警徽阶段
            yijiaoResultHasShow = false;
            if (yijiaoResultDialog.isShowing()){
                yijiaoResultDialog.dismiss();
            }
        }
        //公布上警玩家
        if (!"gongbu_shangjing_wanjia".equals(mePlayer.getPhase())){//不是公布上警玩家阶段
            // This flag has no dialog of its own to close here; the shared jinghuiGoneDialog is
            // handled just below.
            jinghuiGoneHasShow = false;
        }
        //既不是警徽移交阶段也不是公布上警玩家阶段
        if (!"yijiao_jinghui_complete".equals(mePlayer.getPhase()) && !"gongbu_shangjing_wanjia".equals(mePlayer.getPhase())){
            //清除警徽消失弹框
            if (jinghuiGoneDialog.isShowing()){
                // jinghuiGoneDialog is shown in two phases, so it closes only when the phase is
                // neither of them.
                jinghuiGoneDialog.dismiss();
            }
        }
        //不是需要点击的阶段 隐藏操作标记符号
        if(!"langren_sharen".equals(mePlayer.getPhase()) &&
                !"yuyanjia_chayanmubiao".equals(mePlayer.getPhase()) &&
                !"nvwu_yongyao".equals(mePlayer.getPhase()) &&
                !"lieren_kaiqiang".equals(mePlayer.getPhase()) &&
                !"toupiao".equals(mePlayer.getPhase()) &&
                !"shouwei_shouren".equals(mePlayer.getPhase()) &&
                !"jingxuan_toupiao".equals(mePlayer.getPhase()) &&
                !"zhiding_jinghui".equals(mePlayer.getPhase())){
            // Outside the eight phases where seats can be picked, every operate mark is hidden.
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.hideOperateMark();
            }
        }
        //非狼人杀人和投票阶段 隐藏头像选择层
        if (!"langren_sharen".equals(mePlayer.getPhase()) &&
                !"toupiao".equals(mePlayer.getPhase()) &&
                !"jingxuan_toupiao".equals(mePlayer.getPhase())){
            // Avatar covers stay only in the kill and the two vote phases.
            for (AvatarLayout avatarLayout : playerLayoutList) {
                avatarLayout.hideAvatarCover();
            }
        }
        //开枪
        if (!"lieren_kaiqiang".equals(mePlayer.getPhase())) {//不是开枪阶段
            // Outside lieren_kaiqiang the shooting dialog closes and every seat loses its shooting
            // listener.
            hunterSkillhasShow = false;
            if (hunterSkillDialog.isShowing()){
                hunterSkillDialog.dismiss();
            }

            //移除猎人开枪点击事件
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnHunterKillListener(null);
            }
        }
        //投票
        if (!"toupiao".equals(mePlayer.getPhase())){//不是投票阶段
            // Outside toupiao the vote flag resets, the vote dialog closes and the vote music
            // started in update stops.
            votehasShow = false;
            if (voteDialog.isShowing()){
                voteDialog.dismiss();
            }
            //停止投票音乐
            this.soundPlayerUtil.stopBackGround(R.raw.bg_vote);
        }
        //投票标记
        if(!"jingxuan_toupiao".equals(mePlayer.getPhase()) && !"toupiao".equals(mePlayer.getPhase())){
            // Vote marks and vote listeners are shared by both vote phases, so they are cleared
            // only outside both.
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setVoteMark(false);
                avatarLayout.setOnVoteListener(null);//不是投票阶段移除点击事件
            }
        }
        //投票结果
        if (!"toupiao_jieguo".equals(mePlayer.getPhase())){//不是投票结果阶段
            // Result dialogs close as soon as their phase ends.
            voteResulthasShow = false;
            if (voteResultDialog.isShowing()){
                voteResultDialog.dismiss();
            }
        }
        //警长竞选投票结果
        if (!"jingxuan_toupiao_jieguo".equals(mePlayer.getPhase())){//不是警长竞选投票结果阶段
            jingxuanResultHasShow = false;
            if (jingxuanResultDialog.isShowing()){
                jingxuanResultDialog.dismiss();
            }
        }
        //不是女巫用药阶段、开枪阶段和警长竞选阶段
        if (!"nvwu_yongyao".equals(mePlayer.getPhase()) && !"lieren_kaiqiang".equals(mePlayer.getPhase()) && !"jingzhang_jingxuanjushou".equals(mePlayer.getPhase())){
            //清除放弃按钮
            btnAbort.setVisibility(View.GONE);
        }
        if(!"end".equals(mePlayer.getPhase())){//不是游戏结束阶段
            // endhasShow stays true for the whole end phase, so the result screen opens once per
            // game end.
            endhasShow = false;
        }
        // Outside the seven phases listed, every seat's mic symbol is cleared.
        if(!"weikaishi".equals(mePlayer.getPhase()) &&
                !"dengdai".equals(mePlayer.getPhase()) &&
                !"shouye_yiyan".equals(mePlayer.getPhase()) &&
                !"wanjia_fayan".equals(mePlayer.getPhase()) &&
                !"fayan_pk".equals(mePlayer.getPhase()) &&
                !"toupiao_yiyan".equals(mePlayer.getPhase()) &&
                !"wanjia_jingxuan_fayan".equals(mePlayer.getPhase())){
            //停止发言
            this.clearAllMicSymbols();
        }
    }

    /**
     * 清除所有的麦克风标签
     */
    public void clearAllMicSymbols() {
        for (AvatarLayout avatarLayout : playerLayoutList) {
            avatarLayout.hideMicSymbol();
        }
    }

    /**
     * 退出房间
     */
    public void quitRoom(){
        // The dialog is shown first and its mode set afterwards: whether the game has started and
        // whether the viewer is dead. With no room data yet the mode is left unset.
        cancelRoomDialog.show();

        //判断游戏是否已经开始，是否死亡了
        if (myRoomInfo != null && myRoomInfo.getPlayers() != null){
            if ("dead".equals(getMePlayer(myRoomInfo.getPlayers()).getStatus())){
                cancelRoomDialog.setIsGameStart(isStart, true);
            }else {
                cancelRoomDialog.setIsGameStart(isStart, false);
            }
        }

        // The listener is set again each time the dialog opens.
        cancelRoomDialog.setOnDialogClickListener(new CancelDialog.OnDialogClickListener() {
            @Override
            public void onPositive() {
                MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.返回确定);
                // Polling stops first, so no room update arrives while the screen closes.
                isRunning = false;
                new ResponseProcess<RoomBean>(GameRoomActivity.this) {
                    @Override
                    public void onResult(RoomBean o) {
                    }

                    @Override
                    public void onResultError(Throwable e, int code) {
                        ShowToast.shortTime("退出房间错误", MyToast.ToastType.ERROR);
                    }
                }.processResult(apiManager.leaveRoom(roomId));
                // The leave request is only started, not awaited. The audio is closed, the voice
                // room left, stored room data removed and sounds released before the activity
                // finishes.
                closeGCMic();
                closeGCSpeaker();
                AVManager.getInstance(GameRoomActivity.this).exitRoom();
                SharedPreferenceUtil.remove(GameRoomActivity.this, "room_data");
                soundPlayerUtil.releaseAll();
                finish();
                cancelRoomDialog.dismiss();
            }

            @Override
            public void onNegative() {
                // Cancelling leaves polling running; isRunning is set to true again.
                isRunning = true;
                cancelRoomDialog.dismiss();
                MobclickAgent.onEvent(GameRoomActivity.this, BuriedPointUtil.返回取消);
            }
        });
    }

    /**
     * 设置白天背景
     */
    public void setDayBg(){
        // Runs only on a switch from night, so repeated day updates do not restart anything.
        if (!isDay){
            isDay = true;

            //Gif动画View
            rlDayGif.setVisibility(View.VISIBLE);

            //狼人动画View
            gvWolf1.clearAnimation();
            // The wolf animations are cleared before the wolf views are hidden.
            gvWolf1.setVisibility(View.GONE);

            gvWolf2.clearAnimation();
            gvWolf2.setVisibility(View.GONE);

            gvWolf3.setVisibility(View.GONE);

            imageUtil.setImage(this, ivBgBig, R.mipmap.bg_day);

            ivSunshine.setVisibility(View.VISIBLE);

            // The sunshine alternation runs only on API 21 and above; older devices show the sun
            // without motion.
            if (Build.VERSION.SDK_INT >= 21){
                ivSunshine.startAnimation(sunshineAnimation1);
            }

            imageUtil.setImage(this, ivBgTree, R.mipmap.bg_day_tree);
        }
    }

    /**
     * 设置夜晚背景
     */
    public void setNightBg(){
        // Runs only on a switch from day, so isDay starting out false means the first night update
        // changes nothing here.
        if (isDay){
            isDay = false;

            rlDayGif.setVisibility(View.GONE);

            ivSunshine.clearAnimation();
            ivSunshine.setVisibility(View.GONE);

            gvWolf1.setVisibility(View.VISIBLE);
            gvWolf2.setVisibility(View.VISIBLE);

            gvWolf3.setVisibility(View.VISIBLE);

            imageUtil.setImage(this, ivBgBig, R.mipmap.bg_night);
            imageUtil.setImage(this, ivBgTree, R.mipmap.bg_night_tree);

            // On API 21 and above the wolves slide. Older devices get static wolf images instead.
            if (Build.VERSION.SDK_INT >= 21){
                gvWolf1.startAnimation(wolfAnimation1);
                gvWolf2.startAnimation(wolfAnimation2);
            }else {
                gvWolf2.setImageResource(R.mipmap.wolf_1_img);
                gvWolf1.setImageResource(R.mipmap.wolf_2_img);
            }
        }
    }

    /**
     * 将时间字符串转换为Date格式
     */
    public Date parseDate(String str){
        //只保留3位小数
        str = str.substring(0,23)+"Z";

        // The input must hold at least 23 characters. The first 23 cover yyyy-MM-ddTHH:mm:ss.SSS,
        // so extra fraction digits and any zone text are dropped. Turning the appended Z into a
        // space and UTC lets the Z pattern letter, which also accepts general zone names when
        // parsing, read the time as UTC.
        str = str.replace("Z"," UTC");

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date date = null;
        // A string that does not match the pattern prints the exception and returns null.
        try {
            date = inputFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 对投票结果进行排序
     * @return 返回根据投票数量进行排序的结果
     */
    public List<VoteItem> sortVoteMap(Map<String, String> vote, List<PlayerBean> playerBeanList,String phase,RoomDataBean roomData){
        // Inverts voter to target into target to voters. With votes A→C, B→C and D→E the result is
        // C:[A,B] and E:[D].
        Map<String,List<String>> result = new HashMap<>();

        //遍历投票map，筛选结果
        for (Map.Entry<String,String> entry:vote.entrySet()){
            // A new list is started for a target seen for the first time; later voters for it are
            // appended.
            if (result.isEmpty() || !result.keySet().contains(entry.getValue())){
                List<String> tmp = new ArrayList<>();
                tmp.add(entry.getKey());
                result.put(entry.getValue(),tmp);
            }else {
                result.get(entry.getValue()).add(entry.getKey());
            }
        }

        //找出没有投票的成员
        List<String> giveup = new ArrayList<>();
        // The eligible voters who did not vote depend on the phase: living wolves in
        // langren_jieguo, every living player in toupiao_jieguo, and the listed jingzhang voters
        // in jingxuan_toupiao_jieguo.
        if ("langren_jieguo".equals(phase)){
            for (PlayerBean playerBean:playerBeanList){
                //没有在投票map中并且是存活的狼人
                if (!vote.keySet().contains(playerBean.getId()) &&
                        "langren".equals(playerBean.getType()) &&
                        "alive".equals(playerBean.getStatus())){
                    giveup.add(playerBean.getId());
                }
            }
        }else if ("toupiao_jieguo".equals(phase)){
            for (PlayerBean playerBean:playerBeanList){
                //没有在投票map中 并且存活
                if (!vote.keySet().contains(playerBean.getId()) &&
                        "alive".equals(playerBean.getStatus())){
                    giveup.add(playerBean.getId());
                }
            }

            //去掉pk玩家
            if (roomData.getPk_players() != null && roomData.getPk_players().size() > 0){
                // pk players are removed from the non-voters, so in a pk round the tied players
                // are not listed as not voting.
                for (String pkId:roomData.getPk_players()){
                    giveup.remove(pkId);
                }
            }
        }else if ("jingxuan_toupiao_jieguo".equals(phase)){
            // Only ids in jingzhang_toupiao_players can count as not voting in the campaign vote.
            for (PlayerBean playerBean:playerBeanList){
                //没有在投票map中 并且有警长投票权
                if (!vote.keySet().contains(playerBean.getId()) &&
                        roomData.getJingzhang_toupiao_players().contains(playerBean.getId())){
                    giveup.add(playerBean.getId());
                }
            }

            //去掉pk玩家
            if (roomData.getPk_players() != null && roomData.getPk_players().size() > 0){
                for (String pkId:roomData.getPk_players()){
                    giveup.remove(pkId);
                }
            }
        }

        //将未投票放入map中
        if (giveup.size() > 0){
            // Non-voters are stored under the key "0", which the loop below turns into the item
            // with seat 0.
            result.put("0", giveup);
        }

        //将结果封装到VoteItem中  目标人座位号 目标人头像 投票人头像List 投票人座位号List
        List<VoteItem> list = new ArrayList<>();

        // Each entry becomes a VoteItem holding the target's avatar and seat plus the voters'
        // avatars and seats in map order.
        for (Map.Entry<String,List<String>> entry:result.entrySet()){
            VoteItem voteItem = new VoteItem();
            // The non-voter item has no target: an empty avatar and seat 0.
            if ("0".equals(entry.getKey())) {//未投票
                voteItem.setTargetAvatar("");
                voteItem.setTargetSeatNum(0);
            } else {
                //目标人的头像
                voteItem.setTargetAvatar(getPlayerById(entry.getKey(), playerBeanList).getInfo().getHeader());
                //目标人的座位号
                voteItem.setTargetSeatNum(getSeatNumById(entry.getKey(), playerBeanList));
            }

            List<String> avatarList = new ArrayList<>();
            List<Integer> seatList = new ArrayList<>();
            for (String string:entry.getValue()){
                PlayerBean playerBean = getPlayerById(string,playerBeanList);
                avatarList.add(playerBean.getInfo().getHeader());
                seatList.add(getSeatNumById(string,playerBeanList));
            }

            voteItem.setVoteAvatarList(avatarList);
            voteItem.setVoteSeatNumList(seatList);

            list.add(voteItem);
        }

        //对list进行排序，投票人多的在前  未投票的在最后
        Collections.sort(list,new Comparator<VoteItem>() {

            // Sorts in descending order of voter count: targets with 3 and 1 voters and a
            // non-voter item with 4 sort as 3, 1, then non-voters. Equal counts return 0, and
            // because Collections.sort is stable, those items keep the HashMap's iteration order.
            @Override
            public int compare(VoteItem lhs, VoteItem rhs) {
                //降序
                int num = rhs.getVoteAvatarList().size() - lhs.getVoteAvatarList().size();

                // The no-vote item (seat 0) sorts last on either side; when both items are seat
                // 0 it still returns -1, which breaks symmetry, but only one such item can exist
                // because giveup is stored once under key "0".
                if (rhs.getTargetSeatNum() == 0)
                    num = -1;
                else if (lhs.getTargetSeatNum() == 0)
                    num = 1;

                return num;
            }
        });

        return list;
    }

    /**
     * 不投的人放到投票列表里显示
     */

    public List<VoteItem> sortEmptyVoteMap(List<PlayerBean> members, String type, RoomDataBean dataBean) {
        // Used when nobody voted: the result is always a single non-voter item listing every
        // eligible player.
        List<String> emptyIds = new ArrayList<>();
        List<VoteItem> results = new ArrayList<>();
        if ("langren_jieguo".equals(type)) {
            for (PlayerBean member : members) {
                if ("langren".equals(member.getType()) && "alive".equals(member.getStatus())) {
                    emptyIds.add(member.getId());
                }
            }
        } else if ("toupiao_jieguo".equals(type)) {
            for (PlayerBean member : members) {
                if ("alive".equals(member.getStatus())) {
                    emptyIds.add(member.getId());
                }
            }
        } else if ("jingxuan_toupiao_jieguo".equals(type)) {
            for (PlayerBean member : members) {
                if (dataBean.getJingzhang_toupiao_players().contains(member.getId())) {
                    emptyIds.add(member.getId());
                }
            }
        }
        // Unlike sortVoteMap, pk players are removed here for every phase, including
        // langren_jieguo.
        if (dataBean.getPk_players() != null && dataBean.getPk_players().size() > 0) {
            for (String pkMember : dataBean.getPk_players()) {
                emptyIds.remove(pkMember);
            }
        }

        // The single item uses seat 0 and an empty avatar, matching the non-voter item built by
        // sortVoteMap.
        VoteItem voteItem = new VoteItem();
        voteItem.setTargetSeatNum(0);
        voteItem.setTargetAvatar("");
        List<String> avatars = new ArrayList<>();
        List<Integer> seats = new ArrayList<>();
        for (String s : emptyIds) {
            PlayerBean member = getPlayerById(s, members);
            avatars.add(member.getInfo().getHeader());
            seats.add(getSeatNumById(s, members));
        }
        voteItem.setVoteAvatarList(avatars);
        voteItem.setVoteSeatNumList(seats);
        results.add(voteItem);
        return results;
    }

    public int getSeatNumByMemberId(String memberId, List<PlayerBean> memberBeans) {
        // Same 1-based rule as getSeatNumById, but matched on info.member_id; 0 when no player
        // matches.
        for (int i = 0; i < memberBeans.size(); i++) {
            if (memberId.equals(memberBeans.get(i).getInfo().getMember_id())) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Returns 0 when no player is flagged is_me.
     */
    public int getMePlayerSeatNum(List<PlayerBean> memberBeans) {
        for (int i = 0; i < memberBeans.size(); i++) {
            if (memberBeans.get(i).isIs_me()) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Returns null when no player is flagged is_me.
     */
    public PlayerBean getMePlayer(List<PlayerBean> memberBeans) {
        for (PlayerBean playerBean : memberBeans) {
            if (playerBean.isIs_me()) {
                return playerBean;
            }
        }
        return null;
    }

    /**
     * Linear scan in which a player's list position plus one is the seat: index 4 gives seat 5. 0
     * means the id was not found.
     */
    public int getSeatNumById(String id, List<PlayerBean> memberBeans) {
        for (int i = 0; i < memberBeans.size(); i++) {
            if (id.equals(memberBeans.get(i).getId())) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Returns null when no player has the id.
     */
    public PlayerBean getPlayerById(String id, List<PlayerBean> memberBeans) {
        for (PlayerBean playerBean : memberBeans) {
            if (id.equals(playerBean.getId())) {
                return playerBean;
            }
        }
        return null;
    }

    /**
     * The scan continues after a match, so with two flagged players the later seat wins; 0 when
     * none is flagged.
     */
    public int getJingzhangSeat(List<PlayerBean> members) {
        int jingzhangSeat = 0;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).is_jingzhang()) {
                jingzhangSeat = i + 1;
            }
        }
        return jingzhangSeat;
    }

    /**
     * Keys come back in the map's iteration order. The list is empty when no entry has the value.
     */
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
        // Back presses during the cooldown do nothing; afterwards they open the same confirmation
        // as the back icon.
        if (cancelSeconds <= 0) {
            quitRoom();
        }
    }

    public void hideSoftInput() {
        // Hides the keyboard using etType's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etType.getWindowToken(), 0);
    }

    public void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even when it would not normally appear on its own.
        inputManager.showSoftInput(etType,InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean isOPenStatusBarStyle() {
        return false;
    }
}
