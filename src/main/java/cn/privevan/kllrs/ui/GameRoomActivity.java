package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RoomChatAdapter;
import cn.privevan.kllrs.adapter.RoomDataAdapter;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomMessageBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.utils.ImageUtil;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.AvatarLayout;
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
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.SafeNightDialog;
import cn.privevan.kllrs.view.SpeakingDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import cn.privevan.kllrs.view.ZibaoDialog;
import com.tencent.TIMConversation;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * Game room screen: binds the twelve seats and controls, polls room data, and plays the gift, day
 * and wolf animations. It also receives updates as an Observer.
 */
public class GameRoomActivity extends BaseActivity implements Observer {


    private GCloudVoiceEngine engine;
    /**
     * Action codes used for room actions. Each value must stay unique, because one int identifies
     * the action.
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

    private int room_type;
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
    @Bind(R.id.btn_ready)
    ImageView ivReady;
    @Bind(R.id.btn_cancel_ready)
    ImageView ivCancelReady;
    @Bind(R.id.rl_type)
    LinearLayout rlType;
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
    @Bind(R.id.tv_cancel_second)
    TextView tvCancelSecond;
    @Bind(R.id.iv_btn_dead)
    ImageView ivBtnDead;
    @Bind(R.id.btn_abort)
    ImageView btnAbort;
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

    private PlayerBean mePlayer;
    private String playId = "";
    private String battleId = "";
    private String timRoomId = "";
    private String roomId = "";
    private String roomDataJson = "";
    private List<AvatarLayout> playerLayoutList = new ArrayList<>();
    private QiangDialog qiangDialog; //开局抢登界面
    private IdentityDialog identityDialog; //身份告知界面
    private SafeNightDialog safeNightDialog; //平安夜的界面
    private ResultDialog deadResultDialog; //死亡结果的界面
    private ZibaoDialog zibaoDialog; //自爆界面
    private GodSkillDialog wolfSkillDialog;
    private VoteResultDialog wolfVoteDialog;
    private GodSkillDialog guardSkillDialog;
    private GodSkillDialog prophetSkillDialog;
    private ResultDialog prophetResultDialog;
    private GodSkillDialog witchSkillDialog;
    private GodSkillDialog hunterSkillDialog;
    private ResultDialog hunterResultDialog;
    private GodSkillDialog voteDialog;
    private VoteResultDialog voteResultDialog;
    private GodSkillDialog jingxuanSkillDialog;
    private VoteResultDialog jingxuanResultDialog;
    private GodSkillDialog jingzhangOrderSkillDialog;
    private ResultDialog jingzhangResultDialog;
    private GodSkillDialog giveJinghuiSkillDialog;
    private ResultDialog yijiaoResultDialog;
    private ResultDialog zibaoResultDialog;
    private JinghuiGoneDialog jinghuiGoneDialog;
    private SpeakingDialog speakingDialog;
    public GuideDialog guideDialogToReady;
    public GuidePopupwindow guideToReady;
    private ApiManager apiManager;
    private LinearLayoutManager layoutManager;
    private RoomChatAdapter roomChatAdapter;
    private String meMemberId = "";
    private List<String> gcSpeakingIds = new ArrayList<>();
    private TIMConversation groupConversation;
    private List<RoomMessageBean> roomMsgList = new ArrayList<>();
    private boolean isRunning = true;
    private InvitDialog invitDialog;
    private RoomInfoBean myRoomInfo;
    private RoomDataAdapter roomDataAdapter;
    private boolean isOpenSpeaker = true; //扬声器是否开启
    private boolean isOpenMic = false; //麦克风是否开启
    private CancelDialog cancelRoomDialog;
    private RoomInfoBean roomData;
    private ImageUtil imageUtil;
    private Animation giftAnimation1;
    private Animation giftAnimation2;
    private Animation giftAnimation3;
    private Animation giftAnimation4;
    private Animation sunshineAnimation1;
    private Animation sunshineAnimation2;
    private Animation wolfAnimation1;
    private Animation wolfAnimation2;
    private Handler giftHandler = new Handler();
    private Runnable giftRuannable;
    private int lastGiftGroupNum = 0;
    private int lastGiftId = 0;
    private long lastTimeStamp = 0;
    private int lastGiftCout = 0;
    private boolean hasMoreGift = false;
    private boolean isDay = false;
    private GiftDialog giftDialog;
    private SoundPlayerUtil soundPlayerUtil;
    /**
     * One flag per dialog or phase, recording whether it has already been shown.
     */
    private boolean qianghasShow = false;
    private boolean identityhasShow = false;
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

    private int preHeightDiff = 0;
    private boolean canSendMsg = false;
    private long seconds;
    private boolean isStart = false;
    private Date cur_date;
    private Date end_date;
    /**
     * Seconds the back button stays disabled. mHandler decrements it on each tick.
     */
    private int cancelSeconds = 5;
    private boolean hasInitTim = false;
    private boolean isSpeakHolding = false;


    private boolean isLiandian = false;
    private boolean isLiandianToast = false;

    // 0: poll room data while running; 1: back-button cooldown countdown
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Polling stops as soon as isRunning is false, because a queued message 0 then
                    // does nothing.
                    if (isRunning) {
                        getRoomData();
                    }
                    break;
                case 1:
                    // Counts down from cancelSeconds at one tick per second. With the initial 5,
                    // the badge shows 5, 4, 3, 2, 1 and the back button comes back at the sixth
                    // tick, about five seconds later.
                    if (cancelSeconds > 0) {
                        ivBack.setEnabled(false);
                        // The half alpha (128 of 255) greys out the icon while it is disabled. It
                        // is restored to full alpha at 338.
                        ivBack.getDrawable().setAlpha(128);
                        tvCancelSecond.setVisibility(View.VISIBLE);
                        tvCancelSecond.setText("" + cancelSeconds);
                        cancelSeconds--;
                        // Rescheduling from inside the handler keeps the countdown going. Each
                        // tick posts the next, so only one chain should be started at a time, or
                        // the ticks double up.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    }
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
    private Handler pbCdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 clears the flags. Both flags are dropped together, so the next rapid
            // click warns again.
            if (msg.what == 0) {
                isLiandian = false;
                isLiandianToast = false;
            }
        }
    };

    public Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 is the code onCreate posts with a 200 ms delay to bring up the ready guide.
                case 100:
                    showGuideToReady();
                    break;
                default:
                    break;
            }
        }
    };

    AVAudioCtrl.EnableSpeakerCompleteCallback callback = new AVAudioCtrl.EnableSpeakerCompleteCallback() {
        @Override
        protected void onComplete(boolean bOper, int nCode) {
            super.onComplete(bOper, nCode);
            // The speaker flag is updated only on success (nCode 0). After a failed call it keeps
            // its previous value rather than the requested one.
            if (nCode == 0) {
                isOpenSpeaker = bOper;
            }
        }
    };

    AVAudioCtrl.EnableMicCompleteCallback callback2 = new AVAudioCtrl.EnableMicCompleteCallback() {
        @Override
        protected void onComplete(boolean bOper, int nCode) {
            super.onComplete(bOper, nCode);
            // Same rule as the speaker callback: isOpenMic follows the real mic state only when
            // the call succeeds.
            if (nCode == 0) {
                isOpenMic = bOper;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentStatusBar();
        // Fullscreen has to be set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_room);
        // Binding has to happen right after setContentView. Every @Bind field is unusable until
        // then, and initView and the animations below rely on them.
        ButterKnife.bind(this);
        // The API manager must exist before getRoomData is called further down.
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();
        battleId = getIntent().getStringExtra("battle_id");
        timRoomId = getIntent().getStringExtra("tim_room_id");
        roomId = getIntent().getStringExtra("room_id");
        // Defaults to 0 when the intent carries no room_type.
        room_type = getIntent().getIntExtra("room_type", 0);
        setRoomType();
        soundPlayerUtil = SoundPlayerUtil.getInstance(this);

        playId = userInfo.getOpen_id();

        roomDataAdapter = new RoomDataAdapter(this, myRoomInfo);
        roomDataJson = "";
        // Animations are loaded before initView and the first room-data fetch, so anything those
        // trigger finds them ready.
        initGiftAnimation();

        initView();

        initTMG();

        // One fetch is made at creation. Further fetches are driven by message 0 on mHandler while
        // isRunning holds.
        getRoomData();

        Message message = Message.obtain();
        message.what = 100;
        // The 200 ms delay lets the first layout pass happen before the guide is shown.
        guideHandler.sendMessageDelayed(message, 200);


    }

    /**
     * 初始化礼物动画
     */
    public void initGiftAnimation() {
        giftAnimation1 = AnimationUtils.loadAnimation(this, R.anim.gift_animation1);
        giftAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Last step of the gift banner: the banner is hidden only once the exit animation
            // finishes.
            @Override
            public void onAnimationEnd(Animation animation) {
                llRoomGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Exit step of the gift banner, posted on giftHandler. Keeping it in one field lets a
        // pending exit be found and removed through the same Runnable.
        giftRuannable = new Runnable() {
            @Override
            public void run() {
                llRoomGift.startAnimation(giftAnimation1);
            }
        };

        // Gift banner sequence: giftAnimation2 plays, the banner holds for 2000 ms, then
        // giftAnimation1 plays and the banner is hidden at its end.
        giftAnimation2 = AnimationUtils.loadAnimation(this, R.anim.gift_animation2);
        giftAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // giftRuannable is assigned above, before this animation can run, so the post
                // never sees null.
                giftHandler.postDelayed(giftRuannable, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // giftAnimation3 and giftAnimation4 have no listener here. giftAnimation4 is never loaded
        // in this method.
        giftAnimation3 = AnimationUtils.loadAnimation(this, R.anim.gift_animation3);


        sunshineAnimation1 = AnimationUtils.loadAnimation(this, R.anim.rotate_sunshine1);
        sunshineAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // sunshineAnimation1 and sunshineAnimation2 restart each other while isDay is true,
            // giving a continuous loop. Setting isDay to false stops the loop after the current
            // half ends.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isDay) {
                    ivSunshine.startAnimation(sunshineAnimation2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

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


        // The wolf animations are loaded without listeners, so they only play when started
        // elsewhere.
        wolfAnimation1 = AnimationUtils.loadAnimation(this, R.anim.translate_wolf1);
        wolfAnimation2 = AnimationUtils.loadAnimation(this, R.anim.translate_wolf2);
    }
}
