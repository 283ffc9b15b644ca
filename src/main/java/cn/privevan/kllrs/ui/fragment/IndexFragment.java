/*
 * Drives the game lobby home screen: it fills the profile header, currency counts, banner carousel
 * and a five-avatar rank strip from the user record and several API calls, and routes taps to room
 * creation, room search, area matchmaking dialogs and other screens. onCreateView binds the views,
 * builds two ApiManager clients and the dialogs, then decides whether the timed standard area is
 * locked and counting down, open, or outside its daily hours. isPlay and toast carry that decision
 * to the tap handler. onResume and onHiddenChanged re-run refresh and setData, so each return to
 * the screen reloads user data, the banner and the rank cache. Matchmaking sends a join request
 * for a room type, then polls checkNewRoom at the server-given rate until a room is found or the
 * server refuses. When any activity has an unclaimed reward, a Timer posts to mHandler every two
 * seconds to wiggle the gift icon and fling its stars, and onPause stops it.
 */
package cn.privevan.kllrs.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.IndexRankAdapter;
import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.bean.BannerBean;
import cn.privevan.kllrs.bean.DailyTaskBean;
import cn.privevan.kllrs.bean.RankTopFiveBean;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.RoomRateBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.ActiviesActivity;
import cn.privevan.kllrs.ui.ChargeActivity;
import cn.privevan.kllrs.ui.FirstPrizeActivity;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.MailBoxActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.RankActivity;
import cn.privevan.kllrs.ui.SignedActivity;
import cn.privevan.kllrs.ui.SystemMessageListActivity;
import cn.privevan.kllrs.ui.WebViewActivity;
import cn.privevan.kllrs.ui.WebViewWithTopbarActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SwitchUtil;
import cn.privevan.kllrs.utils.TimerUtils;
import cn.privevan.kllrs.utils.UserInfoUtil;
import cn.privevan.kllrs.view.CreateRoomDialog;
import cn.privevan.kllrs.view.ExchangeDialog;
import cn.privevan.kllrs.view.GuideDialog;
import cn.privevan.kllrs.view.HappyAreaDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.NoticeDialog;
import cn.privevan.kllrs.view.RoundImgView;
import cn.privevan.kllrs.view.SearchRoomDialog;
import cn.privevan.kllrs.view.StandardAreaDialog;
import cn.privevan.kllrs.view.loadingview.MatchLoadingDialog;
import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iqiyi.sdk.platform.GamePlatform;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home tab fragment; ButterKnife assigns every bound field below in onCreateView and releases the
 * bindings in onDestroyView, so code that touches these views runs between those two calls.
 */
public class IndexFragment extends BaseFragment {
    @Bind(R.id.iv_avatar)
    RoundImgView ivAvatar;
    @Bind(R.id.iv_unread_dot)
    ImageView ivUnreadDot;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tv_locate)
    TextView tvLocate;
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.levelImg)
    ImageView levelImg;
    @Bind(R.id.tv_num_gold)
    TextView tvNumGold;
    @Bind(R.id.tv_num_deamon)
    TextView tvNumDeamon;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.ll_search_room)
    RelativeLayout llSearchRoom;
    @Bind(R.id.iv_huanle6)
    ImageView ivHuanle6;
    @Bind(R.id.iv_huanle10)
    ImageView ivHuanle10;
    @Bind(R.id.rv_index_rank)
    RecyclerView rvIndexRank;
    @Bind(R.id.rl_index_rank)
    RelativeLayout rlIndexRank;
    @Bind(R.id.red_point)
    View redPoint;
    @Bind(R.id.rl_user)
    RelativeLayout rlUser;
    @Bind(R.id.rl_index_fragment)
    RelativeLayout rlIndexFragment;
    @Bind(R.id.ll_create_room)
    RelativeLayout llCreateRoom;
    @Bind(R.id.rl_huanle)
    RelativeLayout rlHuanle;
    @Bind(R.id.rl_huanle_big)
    RelativeLayout rlHuanleBig;
    @Bind(R.id.rl_biaozhun_big)
    RelativeLayout rlBiaozhunBig;
    @Bind(R.id.biaozhun_big)
    ImageView biaozhunBig;
    @Bind(R.id.rl_gold)
    RelativeLayout rlGold;
    @Bind(R.id.rl_deamon)
    RelativeLayout rlDeamon;
    @Bind(R.id.cv_countdownViewTest4)
    CountdownView countdownView;
    @Bind(R.id.rl_biaozhun)
    RelativeLayout rlBiaozhun;
    @Bind(R.id.rl_female)
    RelativeLayout rlFemale;
    @Bind(R.id.rl_male)
    RelativeLayout rlMale;
    @Bind(R.id.iv_huanle)
    ImageView imgHuanle;
    @Bind(R.id.rl_lock_biaozhun)
    RelativeLayout rlLockBiaozhun;
    @Bind(R.id.iv_lock)
    ImageView ivLock;
    @Bind(R.id.rl_unlock_biaozhun)
    RelativeLayout rlUnlockBiaozhun;
    @Bind(R.id.iv_change_gold)
    ImageView ivChangeGold;
    @Bind(R.id.iv_buy_deamon)
    ImageView ivBuyDeamon;
    @Bind(R.id.iv_wenzi_caifu)
    ImageView ivWenziCaifu;
    @Bind(R.id.iv_wenzi_level)
    ImageView ivWenziLevel;
    @Bind(R.id.iv_wenzi_renqi)
    ImageView ivWenziRenqi;
    @Bind(R.id.iv_biaozhun_ziyou)
    ImageView ivBiaozhunZiyou;
    @Bind(R.id.iv_biaozhun_biaozhun)
    ImageView ivBiaozhunBiaozhun;
    @Bind(R.id.iv_open_biaozhun)
    ImageView ivOpenBiaozhun;
    @Bind(R.id.ll_help)
    RelativeLayout llHelp;
    @Bind(R.id.iv_actives)
    ImageView ivActives;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.rl_grade)
    RelativeLayout rlGrade;
    @Bind(R.id.iv_star1)
    ImageView ivStar1;
    @Bind(R.id.iv_star2)
    ImageView ivStar2;
    @Bind(R.id.iv_star3)
    ImageView ivStar3;
    @Bind(R.id.iv_star4)
    ImageView ivStar4;
    @Bind(R.id.iv_star5)
    ImageView ivStar5;
    @Bind(R.id.imgLock6)
    ImageView imgLock6;
    //大图的动画
    private Animation bigAnimation1, bigAnimation2;
    /**
     * Return animations that bring a big area tile back; both get an overshoot interpolator in
     * initView, and their end listeners make the tile visible again and clear the matching click
     * flag.
     */
    private Animation backBigAnimation1, backBigAnimation2;
    /**
     * Read by the big-tile enlarge listeners: while one of these is true, starting the other
     * tile's enlarge animation also plays this tile's return animation; each is cleared in its
     * tile's return-animation end listener.
     */
    private boolean isHuanleClick = false, isBiaozhunClick = false;
    private Animation smallAnimation;
    private ExchangeDialog exchangeDialog;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    /**
     * Maps a level to its name and to the score ceiling that setData uses for the header label,
     * icon and progress bar.
     */
    private GameResultUtil gameResultUtil;
    private IndexRankAdapter rankAdapter;
    /**
     * Passed to rankAdapter at construction; setData and setRankAvatar clear and refill this same
     * list and then call notifyDataSetChanged instead of building a new list.
     */
    private List<String> rankAvatarList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RotateAnimation giftAnimation;//对礼物的动画
    private AnimationSet giftAnimationSet1;//对星星的动画
    private AnimationSet giftAnimationSet2;//对星星的动画
    private AnimationSet giftAnimationSet3;//对星星的动画
    private AnimationSet giftAnimationSet4;//对星星的动画
    private AnimationSet giftAnimationSet5;//对星星的动画
    private HappyAreaDialog happyAreaDialog;
    private StandardAreaDialog standardAreaDialog;
    /**
     * Drives the repeating gift wiggle; created in checkActivityRedPoint when a red point is due,
     * and cancelled in onPause or when no red point is needed.
     */
    private Timer timer;
    private TimerTask timerTask;
    @Bind(R.id.view_mailbox_fix)
    View viewMailBoxFix;
    @Bind(R.id.view_statusBar_fix)
    View viewStatusBarFix;
    private CreateRoomDialog createRoomDialog;
    private MatchLoadingDialog createRoomMatchLoadingDialog;
    @Bind(R.id.rl_parent)
    RelativeLayout rlParent;
    /**
     * Replaced each time either area dialog hands over its image views, so matchGame shows and
     * dismisses whichever loading dialog was built last.
     */
    private MatchLoadingDialog matchLoadingDialog;
    /**
     * Created lazily while the fragment is visible on a device that supports dark status-bar text,
     * and destroyed and set to null when the fragment is hidden, so the next show builds it again.
     */
    public ImmersionBar immersionBar;
    public IndexGuidEndCallBack indexGuidEndCallBack;
    private SearchRoomDialog searchRoomDialog;
    private MatchLoadingDialog joinRoomMatchLoadingDialog;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the fragment; the Timer thread posts here because it must not touch views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one sent, from the Timer in checkActivityRedPoint; it restarts
            // the gift rotation and all five star flights together.
            if (msg.what == 0) {
                ivActives.startAnimation(giftAnimation);
                ivStar1.startAnimation(giftAnimationSet1);
                ivStar2.startAnimation(giftAnimationSet2);
                ivStar3.startAnimation(giftAnimationSet3);
                ivStar4.startAnimation(giftAnimationSet4);
                ivStar5.startAnimation(giftAnimationSet5);
            }
        }
    };
    /**
     * Two clients: apiManager talks to the main game server at TIMConstant.BASE_URL, resApiManager
     * to the resource host that serves the banner list.
     */
    private ApiManager apiManager;
    private ApiManager resApiManager;
    /**
     * Checks the current time against the four values of room12_valid_time.
     */
    private TimerUtils timerUtils = new TimerUtils();
    /**
     * Four integers used as start hour, start minute, end hour and end minute of the standard
     * area's daily window, both for isInTime and to build toast, so the list must hold at least
     * four entries.
     */
    private List<Integer> room12_valid_time;
    /**
     * True only when the standard area is past its opening time and inside today's window; the
     * standard tile tap opens the area dialog only then.
     */
    private boolean isPlay = false;
    /**
     * Message shown when the standard tile is tapped while closed; it is assigned only on the
     * outside-window branches.
     */
    private String toast = "";

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_new, container, false);
        // Binding must come before initView, which configures the bound banner, list and countdown
        // views.
        ButterKnife.bind(this, view);
        gameResultUtil = new GameResultUtil();
        // Each getNewInstance call builds a separate client, one per base address.
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();
        resApiManager = HttpUtil.getNewInstance("https://res.game-res.example/").getApiManager();
        // Read before initView because initCountDownView and the countdown end listener index into
        // this list.
        room12_valid_time = ((MainActivity)getActivity()).userInfo.getRoom12_valid_time();
        initView();
        // Uses the inherited userInfo; its server id is appended to a fixed prefix to form the
        // game id passed to the platform SDK.
        GamePlatform.getInstance().enterGame(getContext(), "ppsmobile_s"+userInfo.getServer_id());
        return view;
    }

    /**
     * Runs once per created view from onCreateView and builds every dialog that later taps reuse,
     * so onClick depends on this having run before the first tap.
     */
    public void initView() {
        //轮播图设置
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置是否允许手动滑动轮播图
        banner.setEnabled(true);
        //设置轮播时间
        banner.setDelayTime(2000);


        //设置横向滑动
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        //设置排行榜
        rankAdapter = new IndexRankAdapter(getActivity(), rankAvatarList);
        // Five grid columns lay the top-five avatars out in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvIndexRank.setLayoutManager(gridLayoutManager);
        rvIndexRank.setAdapter(rankAdapter);


        // Each big tile gets its own Animation instance from the same resource so that each
        // instance can carry its own listener; a single shared instance would hold only the last
        // listener set.
        bigAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.set_index_dist_big);
        bigAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.set_index_dist_big);
        backBigAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.set_index_dist_big2);
        backBigAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.set_index_dist_big2);
        // Tension 1 makes the two return animations pass their end state slightly before settling.
        OvershootInterpolator interpolator = new OvershootInterpolator(1);
        backBigAnimation1.setInterpolator(interpolator);
        backBigAnimation2.setInterpolator(interpolator);

        // Loads the custom font from assets on every view creation and applies it only to the
        // grade label.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HYQuHeiW.ttf");
        tvGrade.setTypeface(typeFace);


        //小图的放大动画
        smallAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.set_index_dist_small);


        // Swings the gift icon between -10 and 10 degrees around its centre; duration, repeat
        // count and repeat mode are set later in checkActivityRedPoint, and only when a red point
        // is due.
        giftAnimation = new RotateAnimation(-10, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // Builds the five star sets now because mHandler and onPause call methods on them and
        // would fail on null fields otherwise.
        initGiftAnimation();
        //大图的放大动画的监听事件
        bigAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Enlarging the happy tile while the standard tile is marked clicked plays the
                // standard tile's return animation at the same time.
                if (isBiaozhunClick) {
                    rlBiaozhunBig.startAnimation(backBigAnimation2);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the happy tile once it has enlarged; backBigAnimation1's end listener
                // makes it visible again.
                rlHuanleBig.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bigAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Mirror of bigAnimation1's start listener: enlarging the standard tile sends a
                // clicked happy tile back.
                if (isHuanleClick) {
                    rlHuanleBig.startAnimation(backBigAnimation1);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the standard tile once it has enlarged; backBigAnimation2's end listener
                // makes it visible again.
                rlBiaozhunBig.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //返回动画的监听事件
        backBigAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlHuanleBig.setVisibility(View.VISIBLE);
                // Clearing the flag stops the next enlarge of the standard tile from replaying
                // this return animation.
                isHuanleClick = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backBigAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the tile hidden by bigAnimation2's end listener; the flag is cleared
                // for the same reason as on the happy tile.
                rlBiaozhunBig.setVisibility(View.VISIBLE);
                isBiaozhunClick = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The search dialog and its loading dialog are built once here and reused for every
        // search.
        searchRoomDialog = new SearchRoomDialog(getActivity(), R.style.Dialog);
        joinRoomMatchLoadingDialog = new MatchLoadingDialog(getContext(), "正在加入房间", getActivity().getWindow()
                .getDecorView());
        searchRoomDialog.setOnSearchRoomListener(new SearchRoomDialog.OnSearchRoomListener() {
            @Override
            public void onSearch(String roomNum) {
                // Shown before the join request is sent; both the success and the error path below
                // dismiss it.
                joinRoomMatchLoadingDialog.show();
                new ResponseProcess<RoomBean>(getActivity(), true) {
                    @Override
                    public void onResult(RoomBean roomBean) {
                        // On success the search dialog closes, the room type is logged, and
                        // GameRoomActivity starts with the battle id, group id, room id and type
                        // taken straight from the response.
                        searchRoomDialog.dismiss();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("searchRoomType", roomBean.getType() + "");
                        MobclickAgent.onEvent(getContext(), BuriedPointUtil.找房间_搜索, map);
                        Intent intent = new Intent(getActivity(), GameRoomActivity.class);
                        intent.putExtra("battle_id", roomBean.getBattle_id());
                        intent.putExtra("tim_room_id", roomBean.getTenim_group_id());
                        intent.putExtra("room_id", roomBean.getId());
                        intent.putExtra("room_type", roomBean.getType());
                        joinRoomMatchLoadingDialog.dismiss();
                        startActivity(intent);
                    }

                    @Override
                    public void onResultError(Throwable e, int errorCode) {
                        super.onResultError(e, errorCode);
                        if (joinRoomMatchLoadingDialog != null) {
                            // Dismissal is delayed 500 ms after the error is handled, whereas the
                            // create-room path below dismisses at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    joinRoomMatchLoadingDialog.dismiss();
                                }
                            }, 500);
                        }
                    }
                }.processResult(apiManager.joinRoomById(roomNum));
            }
        });


        createRoomDialog = new CreateRoomDialog(getActivity(), R.style.Dialog);
        createRoomMatchLoadingDialog = new MatchLoadingDialog(getContext(), "正在创建房间", getActivity().getWindow()
                .getDecorView());
        createRoomDialog.setOnCreateRoomListener(new CreateRoomDialog.OnCreateRoomListener() {
            @Override
            public void onCreateRoom(int roomType) {
                // The loading dialog is shown only for a type checkLock lets through; a refused
                // type gets just checkLock's toast.
                if (checkLock(roomType)) {
                    createRoomMatchLoadingDialog.show();
                    // The room is created with the chosen type and an empty second argument; on
                    // success the same four extras as a search go to GameRoomActivity.
                    new ResponseProcess<RoomBean>(getActivity(), true) {
                        @Override
                        public void onResult(RoomBean roomBean) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("creatRoomType", roomBean.getType() + "");
                            MobclickAgent.onEvent(getContext(), BuriedPointUtil.建房间_创建, map);
                            Intent intent = new Intent(getActivity(), GameRoomActivity.class);
                            intent.putExtra("battle_id", roomBean.getBattle_id());
                            intent.putExtra("tim_room_id", roomBean.getTenim_group_id());
                            intent.putExtra("room_id", roomBean.getId());
                            intent.putExtra("room_type", roomBean.getType());
                            createRoomMatchLoadingDialog.dismiss();
                            startActivity(intent);
                        }

                        @Override
                        public void onResultError(Throwable e, int errorCode) {
                            super.onResultError(e, errorCode);
                            if (createRoomMatchLoadingDialog != null) {
                                createRoomMatchLoadingDialog.dismiss();
                            }

                        }
                    }.processResult(apiManager.createRoom(roomType, ""));
                }

            }
        });


        //兑换金币弹窗
        exchangeDialog = new ExchangeDialog(this, new ExchangeDialog.ExchangeSuccessCallBack() {
            @Override
            public void exchangeSuccessCallBack(int gold, int diamond) {
                // After a successful exchange the user record is reloaded first and only then do
                // refresh and setData redraw, so the new gold and diamond counts come from the
                // reloaded record rather than the callback's arguments.
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                        refresh();
                        setData();
                    }
                });

            }
        });

        // standardArea and happyArea only build the dialogs; matchLoadingDialog is created later,
        // when a dialog hands over its image views.
        standardArea();
        happyArea();
        // Sets the lock state from the stored times before the countdown's end listener is
        // attached below.
        initCountDownView();
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Runs when the countdown started in initCountDownView reaches zero: the lock
                // overlay is hidden either way, and the window check then decides whether the open
                // marker appears and whether taps are allowed.
                rlLockBiaozhun.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                if (timerUtils.isInTime(room12_valid_time.get(0), room12_valid_time.get(1), room12_valid_time.get(2), room12_valid_time.get(3))) {
                    isPlay = true;
                    rlLockBiaozhun.setVisibility(View.GONE);
                    ivLock.setVisibility(View.GONE);
                    rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                    ivOpenBiaozhun.setVisibility(View.VISIBLE);
                } else {
                    isPlay = false;
                    // The integers are joined as they are, so a window of [20, 0, 23, 30] puts
                    // 20:0 and 23:30 into the message, with no zero padding.
                    toast = "每日" + room12_valid_time.get(0) + ":" + room12_valid_time.get(1) + "至" + room12_valid_time.get(2) + ":" + room12_valid_time.get(3) + "开放";
                    rlLockBiaozhun.setVisibility(View.GONE);
                    ivLock.setVisibility(View.GONE);
                    rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                    ivOpenBiaozhun.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Chooses among three states: a positive countdown shows the lock and starts the timer;
     * otherwise the window check decides between open and closed for today. A parse failure in
     * getCountDown gives a negative result and so lands in the already-opened branch.
     */
    private void initCountDownView() {
        if (getCountDown() <= 0) {
            if (timerUtils.isInTime(room12_valid_time.get(0), room12_valid_time.get(1), room12_valid_time.get(2), room12_valid_time.get(3))) {
                isPlay = true;
                rlLockBiaozhun.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                ivOpenBiaozhun.setVisibility(View.VISIBLE);
            } else {
                isPlay = false;
                toast = "每日" + room12_valid_time.get(0) + ":" + room12_valid_time.get(1) + "至" + room12_valid_time.get(2) + ":" + room12_valid_time.get(3) + "开放";
                rlLockBiaozhun.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                ivOpenBiaozhun.setVisibility(View.GONE);
            }
        } else {
            // While the countdown runs, play stays off and toast is left as it was, so a tap on
            // the tile shows only a message that an earlier closed state set.
            isPlay = false;
            rlLockBiaozhun.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
            rlUnlockBiaozhun.setVisibility(View.GONE);
            // getCountDown is in seconds and the view expects milliseconds: 600 seconds left
            // starts a 600000 ms countdown. Both calls read the same stored timestamp, so they
            // agree.
            countdownView.start(getCountDown() * 1000);
        }
    }

    /**
     * 获取服务器时间与标准区12号船开启时间的时间间隔
     */
    private long getCountDown() {
        // Server timestamp kept with the user record; it is compared in seconds with the parsed
        // opening time, so this countdown does not read the device clock.
        long currentTime = ((MainActivity) getActivity()).userInfo.getTimestamps();
        String openServerTime = ((MainActivity) getActivity()).userInfo.getRoom12_open_datetime();
        long openServerTimeSecond = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Date milliseconds are divided by 1000 to match the seconds timestamp; the pattern is
            // parsed in the device's default time zone.
            openServerTimeSecond = sdf.parse(openServerTime).getTime() / 1000;
        } catch (ParseException e) {
            // On a parse failure openServerTimeSecond stays 0, so the result is negative and
            // callers treat the opening as already passed.
            e.printStackTrace();
        }
        // Example: an opening time of 1600 seconds against a stored timestamp of 1000 gives 600,
        // ten minutes still to wait; zero or below means the opening has passed.
        return openServerTimeSecond - currentTime;
    }

    /**
     * Builds one animation set per star; all five share the same alpha and rotation instances and
     * differ only in the translate offset, so each star flies off in its own direction from where
     * it sits.
     */
    private void initGiftAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        // The fade lasts 1200 ms while the rotation and each flight last 1100 ms.
        alphaAnimation.setDuration(1200);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        // With a repeat count of 0 the fade plays once per start; the Timer in
        // checkActivityRedPoint restarts it every two seconds.
        alphaAnimation.setRepeatCount(0);// -1表示设置动画无限循环
        alphaAnimation.setFillAfter(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 30, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1100);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(false);// false：图片会移回初始位置
        // Offsets are pixels relative to the star's own position: this star moves 130 left and 70
        // up; the others go 90 left and 100 up, 50 left and 100 up, 10 right and 120 up, and 40
        // right and 100 up.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, -130, 0, -70);
        translateAnimation1.setDuration(1100);
        translateAnimation1.setRepeatMode(Animation.RESTART);
        translateAnimation1.setRepeatCount(0);
        translateAnimation1.setFillAfter(false);// false：图片会移回初始位置
        giftAnimationSet1 = new AnimationSet(getContext(), null);
        giftAnimationSet1.addAnimation(alphaAnimation);
        giftAnimationSet1.addAnimation(rotateAnimation);
        giftAnimationSet1.addAnimation(translateAnimation1);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, -90, 0, -100);
        translateAnimation2.setDuration(1100);
        translateAnimation2.setRepeatMode(Animation.RESTART);
        translateAnimation2.setRepeatCount(0);
        translateAnimation2.setFillAfter(false);// false：图片会移回初始位置
        giftAnimationSet2 = new AnimationSet(getContext(), null);
        giftAnimationSet2.addAnimation(alphaAnimation);
        giftAnimationSet2.addAnimation(rotateAnimation);
        giftAnimationSet2.addAnimation(translateAnimation2);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, -50, 0, -100);
        translateAnimation3.setDuration(1100);
        translateAnimation3.setRepeatMode(Animation.RESTART);
        translateAnimation3.setRepeatCount(0);
        translateAnimation3.setFillAfter(false);// false：图片会移回初始位置
        giftAnimationSet3 = new AnimationSet(getContext(), null);
        giftAnimationSet3.addAnimation(alphaAnimation);
        giftAnimationSet3.addAnimation(rotateAnimation);
        giftAnimationSet3.addAnimation(translateAnimation3);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 10, 0, -120);
        translateAnimation4.setDuration(1100);
        translateAnimation4.setRepeatMode(Animation.RESTART);
        translateAnimation4.setRepeatCount(0);
        translateAnimation4.setFillAfter(false);// false：图片会移回初始位置
        giftAnimationSet4 = new AnimationSet(getContext(), null);
        giftAnimationSet4.addAnimation(alphaAnimation);
        giftAnimationSet4.addAnimation(rotateAnimation);
        giftAnimationSet4.addAnimation(translateAnimation4);

        TranslateAnimation translateAnimation5 = new TranslateAnimation(0, 40, 0, -100);
        translateAnimation5.setDuration(1100);
        translateAnimation5.setRepeatMode(Animation.RESTART);
        translateAnimation5.setRepeatCount(0);
        translateAnimation5.setFillAfter(false);// false：图片会移回初始位置
        giftAnimationSet5 = new AnimationSet(getContext(), null);
        giftAnimationSet5.addAnimation(alphaAnimation);
        giftAnimationSet5.addAnimation(rotateAnimation);
        giftAnimationSet5.addAnimation(translateAnimation5);
    }

    /**
     * Polls for a matched room: rate, in milliseconds, comes from the join request's response and
     * is the delay between checks. Each 2007 reply schedules another call after rate ms with no
     * cap on tries; 2008 stops with a failure toast, and any other error just closes the loading
     * dialog.
     */
    public void matchGame(long rate){
        new ResponseProcess<RoomBean>() {
            @Override
            public void onResult(RoomBean roomBean) {
                // Success closes both area dialogs, whichever one started the match, then the
                // loading dialog, before entering the room.
                happyAreaDialog.dismiss();
                standardAreaDialog.dismiss();
                matchLoadingDialog.dismiss();
                Intent intent = new Intent(getActivity(), GameRoomActivity.class);
                intent.putExtra("battle_id", roomBean.getBattle_id());
                intent.putExtra("tim_room_id", roomBean.getTenim_group_id());
                intent.putExtra("room_id", roomBean.getId());
                intent.putExtra("room_type", roomBean.getType());
                startActivity(intent);
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                if (errorCode == 2007) {
                    //如果没有找到匹配房间，自动轮询
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchGame(rate);
                        }
                    }, rate);
                } else if (errorCode == 2008) {
                    matchLoadingDialog.dismiss();
                    ShowToast.shortTime("房间匹配失败，请重试", MyToast.ToastType.ERROR);
                } else {
                    matchLoadingDialog.dismiss();
                }
            }
        }.processResult(apiManager.checkNewRoom());
    }
    /**
     * Builds the happy area dialog; the dialog calls back with its two image views, and the click
     * handlers and a fresh matchLoadingDialog are attached at that moment.
     */
    private void happyArea() {
        happyAreaDialog = new HappyAreaDialog(this, new HappyAreaDialog.setImageOnCilckListener() {
            @Override
            public void setImageOnCilckListener(ImageView ivMingpai, ImageView ivHappy) {
                matchLoadingDialog = new MatchLoadingDialog(getContext(), "正在匹配中", getActivity().getWindow().getDecorView());
                ivMingpai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), BuriedPointUtil.欢乐区6人局);
                       // newPlayerDialogShow always returns false, so every tap reaches the join
                       // request.
                       if(!newPlayerDialogShow()){
                           // Join request for type 3 returns the polling rate; the loading dialog
                           // appears only after that reply, and then matchGame starts polling.
                           new ResponseProcess<RoomRateBean>(getActivity(), true) {
                               @Override
                               public void onResult(RoomRateBean roomRateBean) {
                                   matchLoadingDialog.show();
                                   matchGame(roomRateBean.getRate());
                               }
                           }.processResult(apiManager.joinRoomDirectlty(3));
                       }
                    }
                });
                ivHappy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(),BuriedPointUtil.欢乐区10人局);
                        if(!newPlayerDialogShow()){
                            // Same flow as the other image view but with room type 0.
                            new ResponseProcess<RoomRateBean>(getActivity(), true) {
                                @Override
                                public void onResult(RoomRateBean roomRateBean) {
                                    matchLoadingDialog.show();
                                    matchGame(roomRateBean.getRate());
                                }
                            }.processResult(apiManager.joinRoomDirectlty(0));
                        }

                    }
                });

            }
        });

    }

    private void standardArea() {
        standardAreaDialog = new StandardAreaDialog(getActivity(), new StandardAreaDialog.setImageOnCilckListener() {
            @Override
            public void setImageOnCilckListener(ImageView ivStandard, ImageView ivFree) {
                // As in happyArea, the shared matchLoadingDialog field is replaced, so whichever
                // area dialog handed over its views last owns it.
                matchLoadingDialog = new MatchLoadingDialog(getContext(), "正在匹配中", getActivity().getWindow().getDecorView());

                ivStandard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), BuriedPointUtil.标准区标准麦序);
                        if (!newPlayerDialogShow()) {
                            // Join request for type 4; the returned rate drives matchGame as in
                            // the happy area.
                            new ResponseProcess<RoomRateBean>(getActivity(), true) {
                                @Override
                                public void onResult(RoomRateBean roomRateBean) {
                                    matchLoadingDialog.show();
                                    matchGame(roomRateBean.getRate());
                                }
                            }.processResult(apiManager.joinRoomDirectlty(4));
                        }
                    }
                });


                ivFree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), BuriedPointUtil.标准区自由麦序);
                        if (!newPlayerDialogShow()) {
                            // Same flow with room type 1.
                            new ResponseProcess<RoomRateBean>(getActivity(), true) {
                                @Override
                                public void onResult(RoomRateBean roomRateBean) {
                                    matchLoadingDialog.show();
                                    matchGame(roomRateBean.getRate());
                                }
                            }.processResult(apiManager.joinRoomDirectlty(1));
                        }
                    }
                });
            }
        });
    }

    /**
     * Redraws everything tied to the user record and starts the banner and rank loads; it is
     * called from onResume, onHiddenChanged and after a currency exchange, so each run requests
     * the banner list again.
     */
    public void setData() {
        ((MainActivity) getActivity()).getUnreadNum();
        // Uses the inherited userInfo, showing a placeholder until the avatar loads.
        Glide.with(getActivity()).load(userInfo.getHeader())
                .placeholder(R.mipmap.avatar_example2).centerCrop().into(ivAvatar);
        tvNick.setText(userInfo.getNickname());
        // A null or an empty city both fall back to the same default label.
        if (userInfo.getCity() == null) {
            tvLocate.setText("奇异市");
        } else {
            if (userInfo.getCity().equals("")) {
                tvLocate.setText("奇异市");
            } else {
                tvLocate.setText(userInfo.getCity());
            }
        }
        // Gold and diamond are formatted by UserInfoUtil; the level name, progress maximum and
        // level icon all derive from the level through gameResultUtil.
        tvNumGold.setText(UserInfoUtil.getUserMoney(userInfo.getGold()));
        tvNumDeamon.setText(UserInfoUtil.getUserMoney(userInfo.getDiamond()));
        tvGrade.setText(userInfo.getLevel() + "级" + gameResultUtil.getUserLevelnameByLevel(userInfo.getLevel()));
        // The icon URL is the level name plus .png, passed through toUtf8String before Glide loads
        // it.
        String url = "https://res.game-res.example/mix/level/android/" + gameResultUtil.getUserLevelnameByLevel
                (userInfo.getLevel()) + ".png";
        Glide.with(getActivity()).load(gameResultUtil.toUtf8String(url)).into(levelImg);
        // The bar maximum is the score for the current level and the progress is the experience,
        // so the label reads exp/max, for example 120/300.
        progressBar.setMax(gameResultUtil.getMaxScoreByLevel(userInfo.getLevel()));
        progressBar.setProgress(userInfo.getExp());
        score.setText(userInfo.getExp() + "/" + gameResultUtil.getMaxScoreByLevel(userInfo.getLevel()));
        // Exactly one sex badge is shown; any value other than the female string, including an
        // empty one, shows the male badge, and a null value would throw here.
        if (userInfo.getSex().equals("女")) {
            rlFemale.setVisibility(View.VISIBLE);
            rlMale.setVisibility(View.GONE);
            Long.parseLong(sdf.format(new Date()));
        } else {
            rlMale.setVisibility(View.VISIBLE);
            rlFemale.setVisibility(View.GONE);
            Long.parseLong(sdf.format(new Date()));
        }


        // The banner list comes from the resource host; the carousel gets the picture URLs in list
        // order, so the click position indexes back into the same bannerBeen list.
        new ResponseProcess<List<BannerBean>>() {
            @Override
            public void onResult(final List<BannerBean> bannerBeen) {
                List<String> bannerUrls = new ArrayList<>();
                for (int i = 0; i < bannerBeen.size(); i++) {
                    bannerUrls.add(bannerBeen.get(i).getPicture());
                }
                //设置轮播图
                banner.setImages(bannerUrls);
                //设置轮播项的点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Map<String, String> map = new HashMap<String, String>();
                        // Every tap is logged with the banner id before dispatch on its type.
                        map.put("bannerId", bannerBeen.get(position).getId() + "");
                        MobclickAgent.onEvent(getContext(), BuriedPointUtil.轮播图点击, map);
                        if (bannerBeen.get(position).getType() != 0) {
                        }
                        // Type 2 opens a web page; a picture whose address contains weixin.jpg
                        // also passes a type extra of 4 to WebViewActivity.
                        if (bannerBeen.get(position).getType() == 2) {
                            if (bannerBeen.get(position).getPicture().contains("weixin.jpg")) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", bannerBeen.get(position).getUrl());
                                intent.putExtra("type", 4);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", bannerBeen.get(position).getUrl());
                                startActivity(intent);
                            }
                        }
                        // Type 1 treats the url field as a keyword naming an in-app page; a
                        // keyword matching none of the three does nothing.
                        if (bannerBeen.get(position).getType() == 1) {

                            if ("qiandao".equals(bannerBeen.get(position).getUrl())) {
                                // Fetches the activity list and opens the sign-in page for the
                                // entry with id 2, passed as JSON; every entry with that id would
                                // start its own activity.
                                new ResponseProcess<List<ActivesBean>>() {
                                    @Override
                                    public void onResult(List<ActivesBean> activesBeen) {
                                        for (final ActivesBean activesBean : activesBeen) {
                                            if (activesBean.getId() == 2) {
                                                Intent intent = new Intent(getActivity(), SignedActivity.class);
                                                intent.putExtra("sign", new Gson().toJson(activesBean));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }.processResult(apiManager.getActives());
                            }
                            // This keyword opens the first-recharge page with activeId 1 directly,
                            // without any request.
                            if ("shouchong".equals(bannerBeen.get(position).getUrl())) {
                                Intent intent = new Intent(getActivity(), FirstPrizeActivity.class);
                                intent.putExtra("activeId", 1);
                                startActivity(intent);
                            }
                            if ("sanri".equals(bannerBeen.get(position).getUrl())) {
                                new ResponseProcess<List<ActivesBean>>() {
                                    @Override
                                    public void onResult(List<ActivesBean> activesBeen) {
                                        for (final ActivesBean activesBean : activesBeen) {
                                            // The entry with id 4 is passed as JSON to
                                            // MailBoxActivity, started with request code 1.
                                            if (activesBean.getId() == 4) {
                                                Intent intent = new Intent(getActivity(), MailBoxActivity.class);
                                                intent.putExtra("data", new Gson().toJson(activesBean));
                                                startActivityForResult(intent, 1);
                                            }
                                        }
                                    }
                                }.processResult(apiManager.getActives());
                            }
                        }
                        // Type 3 shows a notice dialog built from the banner's url and content
                        // fields over the window's decor view.
                        if (bannerBeen.get(position).getType() == 3) {
                            NoticeDialog noticeDialog = new NoticeDialog(getContext(), getActivity
                                    ().getWindow().getDecorView
                                    (), bannerBeen.get(position).getUrl(), bannerBeen.get(position).getContent());
                            noticeDialog.show();
                        }

                    }
                });
                //开始轮播
                banner.start();
            }
        }.processResult(resApiManager.getIndexBanner());

        // The unread dot follows MainActivity's unread total: any positive count shows it.
        if (((MainActivity) getActivity()).getUnReadSum() > 0) {
            setUnReadLabel(true);
        } else {
            setUnReadLabel(false);
        }
        // Rank data is cached in shared preferences as JSON under index_rank, with the time it was
        // fetched; an empty string means no cache yet and forces a request.
        String indexRankJson = SharedPreferenceUtil.getSharedStringData(getActivity(), "index_rank", "");
        if ("".equals(indexRankJson)) {
            setRankAvatar();
        } else {
            RankTopFiveBean rankTopFiveBean = new Gson().fromJson(indexRankJson, RankTopFiveBean.class);
            //如果存储的缓存文件超过10分钟，则重新请求一次接口
            if (new Date().getTime() - rankTopFiveBean.getTimestamp() > 1000 * 60 * 10) {
                // Age limit of ten minutes, 600000 ms: a copy stored at time T is reused up to T +
                // 600000 and fetched again after that.
                setRankAvatar();
            } else {
                // One of three boards is picked on each call, each with its own title image; the
                // choice is not kept, so every redraw may show a different board.
                int flag = new Random().nextInt(3);
                // Cleared before refilling so the adapter never shows entries from two boards at
                // once.
                rankAvatarList.clear();
                switch (flag) {
                    case 0:
                        ivWenziCaifu.setVisibility(View.VISIBLE);
                        ivWenziRenqi.setVisibility(View.GONE);
                        ivWenziLevel.setVisibility(View.GONE);
                        rankAvatarList.addAll(rankTopFiveBean.getCaifu());
                        rankAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ivWenziCaifu.setVisibility(View.GONE);
                        ivWenziRenqi.setVisibility(View.VISIBLE);
                        ivWenziLevel.setVisibility(View.GONE);


                        rankAvatarList.addAll(rankTopFiveBean.getRenqi());
                        rankAdapter.notifyDataSetChanged();

                        break;
                    case 2:
                        ivWenziCaifu.setVisibility(View.GONE);
                        ivWenziRenqi.setVisibility(View.GONE);
                        ivWenziLevel.setVisibility(View.VISIBLE);


                        rankAvatarList.addAll(rankTopFiveBean.getLevel());
                        rankAdapter.notifyDataSetChanged();

                        break;

                }
            }
        }
    }

    /**
     * 访问排行榜的接口
     */
    public void setRankAvatar() {
        // Fetches the top-five board from the main server, caches it, then fills the strip in the
        // same way as the cached path in setData.
        new ResponseProcess<RankTopFiveBean>() {
            @Override
            public void onResult(RankTopFiveBean rankTopFiveBean) {
                // The fetch time is stamped with the device clock before caching, matching the age
                // check in setData, which also uses the device clock.
                rankTopFiveBean.setTimestamp(new Date().getTime());
                SharedPreferenceUtil.setSharedStringData(getActivity(), "index_rank", new Gson().toJson(rankTopFiveBean));
                // nextInt(3) picks 0, 1 or 2: wealth, popularity or level, as for the cached copy.
                int flag = new Random().nextInt(3);
                rankAvatarList.clear();
                switch (flag) {
                    case 0:
                        ivWenziCaifu.setVisibility(View.VISIBLE);
                        ivWenziRenqi.setVisibility(View.GONE);
                        ivWenziLevel.setVisibility(View.GONE);
                        rankAvatarList.addAll(rankTopFiveBean.getCaifu());
                        rankAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ivWenziCaifu.setVisibility(View.GONE);
                        ivWenziRenqi.setVisibility(View.VISIBLE);
                        ivWenziLevel.setVisibility(View.GONE);
                        rankAvatarList.addAll(rankTopFiveBean.getRenqi());
                        rankAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        ivWenziCaifu.setVisibility(View.GONE);
                        ivWenziRenqi.setVisibility(View.GONE);
                        ivWenziLevel.setVisibility(View.VISIBLE);
                        rankAvatarList.addAll(rankTopFiveBean.getLevel());
                        rankAdapter.notifyDataSetChanged();
                        break;

                }
            }
        }.processResult(apiManager.getTopFiveRank());
    }

    public void setUnReadLabel(boolean isShow) {
        if (isShow) {
            ivUnreadDot.setVisibility(View.VISIBLE);
        } else {
            ivUnreadDot.setVisibility(View.GONE);
        }
    }


    /**
     * Image loader handed to the banner; each page image is loaded by Glide with centre crop,
     * using the fragment's activity rather than the context argument.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(getActivity()).load(path).centerCrop().into(imageView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * One handler for all listed ids, attached by ButterKnife during bind; the iv_huanle6 and the
     * two biaozhun buttons only log an event here.
     */
    @OnClick({R.id.iv_avatar, R.id.iv_gift, R.id.rl_gold, R.id.iv_change_gold, R.id.rl_deamon, R.id.iv_buy_deamon,
            R.id.rl_index_rank, R.id.iv_huanle6, R.id.rl_huanle_big, R.id.iv_biaozhun_ziyou, R.id.iv_biaozhun_biaozhun,
            R.id.rl_biaozhun_big, R.id.ll_help, R.id.ll_create_room, R.id.ll_search_room, R.id.rl_msg, R.id.iv_actives})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_avatar:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.点击本人头像跳转到个人空间页面);
                intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                intent.putExtra("userId", userInfo.getUser_id());
                startActivity(intent);
                break;
            case R.id.iv_gift:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.活动);
                intent = new Intent(getActivity(), ActiviesActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_gold:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.领跳转到领金币页面);
                // Each tap builds a new exchange dialog that replaces the one from initView, with
                // the same success callback that reloads user data and redraws.
                exchangeDialog = new ExchangeDialog(this, new ExchangeDialog.ExchangeSuccessCallBack() {
                    @Override
                    public void exchangeSuccessCallBack(int gold, int diamond) {
                        refreshUserInfo(new OnUpdateUserListener() {
                            @Override
                            public void onUpdate() {
                                refresh();
                                setData();
                            }
                        });
                    }
                });
                exchangeDialog.show();
                break;
            case R.id.iv_change_gold:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.领跳转到领金币页面);
                exchangeDialog = new ExchangeDialog(this, new ExchangeDialog.ExchangeSuccessCallBack() {
                    @Override
                    public void exchangeSuccessCallBack(int gold, int diamond) {
                        refreshUserInfo(new OnUpdateUserListener() {
                            @Override
                            public void onUpdate() {
                                refresh();
                                setData();
                            }
                        });
                    }
                });
                exchangeDialog.show();
                break;
            case R.id.rl_deamon:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.充跳转到充值页面);
                // The charge page opens only when SwitchUtil allows charging; otherwise the tap
                // only logs the event.
                if (SwitchUtil.canCharge()) {
                    intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.iv_buy_deamon:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.充跳转到充值页面);
                if (SwitchUtil.canCharge()) {
                    intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_index_rank:
                intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_huanle6:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.欢乐区6人局);
                break;
            case R.id.rl_huanle_big:

                MobclickAgent.onEvent(getContext(), BuriedPointUtil.欢乐区);
                // Enables the decor view's drawing cache and hands the current screen bitmap to
                // the dialog before it is shown.
                View decorView = getActivity().getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                Bitmap snapshot = decorView.getDrawingCache();
                happyAreaDialog.setBitMap(snapshot);
                happyAreaDialog.show();
                break;
            case R.id.iv_biaozhun_ziyou:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.标准区自由麦序);
                break;
            case R.id.iv_biaozhun_biaozhun:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.标准区标准麦序);
                break;
            case R.id.rl_biaozhun_big:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.标准区);
                // The standard area dialog opens only when isPlay is true; otherwise the stored
                // toast message, if any, gives the daily hours.
                if (isPlay) {
                    View rootView = getActivity().getWindow().getDecorView();
                    rootView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = rootView.getDrawingCache();
                    standardAreaDialog.setBitMap(bitmap);
                    standardAreaDialog.show();
                    break;
                } else {
                    if (toast != "") {
                        MyToast.makeText(getActivity(), toast, Toast.LENGTH_SHORT, MyToast.ToastType.ERROR).show();
                    }
                    break;
                }
            case R.id.ll_help:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.游戏帮助跳转到新手引导页面);
                intent = new Intent(getActivity(), WebViewWithTopbarActivity.class);
                intent.putExtra("url", "https://res.game-res.example/mix/web/help/index.html");
                startActivity(intent);

                break;
            case R.id.ll_create_room:
                // Both room dialogs sit behind newPlayerDialogShow, which returns false, so they
                // always open.
                if (!newPlayerDialogShow()) {
                    MobclickAgent.onEvent(getContext(), BuriedPointUtil.创建房间);
                    createRoomDialog.show();
                }
                break;
            case R.id.ll_search_room:
                if (!newPlayerDialogShow()) {
                    MobclickAgent.onEvent(getContext(), BuriedPointUtil.搜索房间);
                    searchRoomDialog.show();
                }
                break;
            case R.id.rl_msg:
                intent = new Intent(getActivity(), SystemMessageListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_actives:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.活动);
                intent = new Intent(getActivity(), ActiviesActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each resume makes the screen show current data after returning from another
        // page; checkActivityRedPoint schedules again the gift timer that onPause stopped.
        refresh();
        setData();
        checkActivityRedPoint();
        // On devices that can draw dark status-bar text, the bar is made transparent with dark
        // icons and the mailbox spacer is shown; otherwise the status-bar spacer is shown and the
        // mailbox spacer hidden.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            viewMailBoxFix.setVisibility(View.VISIBLE);
            // Built only once while the fragment stays visible; onHiddenChanged destroys it on
            // hide.
            if (immersionBar == null) {
                immersionBar = ImmersionBar.with(this);
                immersionBar.statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true, 1.0f)
                        .init();
            }

        } else {
            viewStatusBarFix.setVisibility(View.VISIBLE);
            viewMailBoxFix.setVisibility(View.GONE);
        }
    }
   @Override
   public void onHiddenChanged(boolean hidden) {
       super.onHiddenChanged(hidden);
       // Shown again after being hidden: the same redraw and status-bar setup as onResume, without
       // the red point check.
       if (!hidden) {
           refresh();
           setData();
           if (ImmersionBar.isSupportStatusBarDarkFont()) {
               viewMailBoxFix.setVisibility(View.VISIBLE);
               if (immersionBar == null) {
                   immersionBar = ImmersionBar.with(this);
                   immersionBar.statusBarColor(R.color.transparent)
                           .statusBarDarkFont(true, 1.0f)
                           .init();
               }

           } else {
               viewStatusBarFix.setVisibility(View.VISIBLE);
               viewMailBoxFix.setVisibility(View.GONE);
           }
       }else{
           // Hiding destroys the bar and sets the field to null so the next show builds it fresh.
           if(immersionBar != null){
               immersionBar.destroy();
               immersionBar = null;
           }
       }

   }




    /**
     * 根据当前时间检查是否可以开启标准区
     */
    public void changeStandardOpenState() {
        // Uses the device clock, unlike getCountDown, which uses the stored server timestamp.
        long second = System.currentTimeMillis() / 1000;
        String openServerTime = ((MainActivity) getActivity()).userInfo.getRoom12_open_datetime();
        long openServerTimeSecond = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            openServerTimeSecond = sdf.parse(openServerTime).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Before the opening time nothing changes and the lock state stays as it was; at or after
        // it, the same window check as in initCountDownView sets isPlay and the visible views.
        if (second - openServerTimeSecond >= 0) {
            if (timerUtils.isInTime(room12_valid_time.get(0), room12_valid_time.get(1), room12_valid_time.get(2), room12_valid_time.get(3))) {
                isPlay = true;
                rlLockBiaozhun.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                ivOpenBiaozhun.setVisibility(View.VISIBLE);
            } else {
                isPlay = false;
                toast = "每日" + room12_valid_time.get(0) + ":" + room12_valid_time.get(1) + "至" + room12_valid_time.get(2) + ":" + room12_valid_time.get(3) + "开放";
                rlLockBiaozhun.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                rlUnlockBiaozhun.setVisibility(View.VISIBLE);
                ivOpenBiaozhun.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Always returns false, so every guard that calls it lets the action through.
     */
    public boolean newPlayerDialogShow(){
        return false;
    }


    /**
     * 检查哪种活动需要添加红点
     */
    public void checkActivityRedPoint() {
        // Fetches the activity list and decides whether the gift icon needs a red point and a
        // repeating wiggle.
        new ResponseProcess<List<ActivesBean>>() {
            @Override
            public void onResult(List<ActivesBean> activesBeen) {
                boolean showRedPoint1 = false, showRedPoint2 = false, showRedPoint3 = false;
                for (ActivesBean activesBean : activesBeen) {
                    switch (activesBean.getId()) {
                        case 1:  //首充
                            // First recharge is flagged when the user has paid, first_pay 1, but
                            // not collected the prize, is_prize 0.
                            showRedPoint1 = activesBean.getIs_prize() == 0 && activesBean.getFirst_pay() == 1;
                            break;
                        case 2:
                            showRedPoint2 = false;
                            // Sign-in is flagged when the entry marked as today still has status
                            // 0; the loop stops at the first such entry.
                            for (int i = 0; i < activesBean.getSign().size(); i++) { //日常签到
                                if (activesBean.getSign().get(i).isIs_today() && activesBean.getSign().get(i).getStatus() ==
                                        0) {
                                    showRedPoint2 = true;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            // Daily tasks are flagged when any task is complete but its prize has
                            // not yet been taken.
                            for (DailyTaskBean dailyTaskBean : activesBean.getDaily_task()) {  //每日任务
                                if (dailyTaskBean.isIs_complete() && !dailyTaskBean.isIs_prize()) {
                                    showRedPoint3 = true;
                                    break;
                                }
                            }
                            break;
                    }

                }
                if (showRedPoint1 || showRedPoint2 || showRedPoint3) {
                    redPoint.setVisibility(View.VISIBLE);
                    // 100 ms per swing with 3 repeats in reverse mode gives four swings, about 400
                    // ms of wiggle, each time mHandler restarts it.
                    giftAnimation.setDuration(100);
                    giftAnimation.setRepeatCount(3);
                    giftAnimation.setRepeatMode(Animation.REVERSE);
                    giftAnimation.setFillAfter(false);// false：图片会移回初始位置
                    // The Timer runs on its own thread and only posts message 0 to mHandler: first
                    // after 500 ms, then every 2000 ms. Each call here stores a new Timer and task
                    // in the fields.
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    };
                    timer.schedule(timerTask, 500, 2000);
                } else if (!showRedPoint1 || !showRedPoint2 || !showRedPoint3) {
                    // Reached only when all three flags are false; it hides the point and stops
                    // any wiggle timer left from an earlier call.
                    redPoint.setVisibility(View.GONE);
                    giftAnimation.cancel();
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                }
            }
        }.processResult(apiManager.getActives());
    }

    /**
     * 检查该场次是否已开放
     *
     * @param battleType
     */
    public boolean checkLock(int battleType) {
        // Returns true when the type may be created; only type 2 is refused, with a toast, and
        // every other type passes.
        boolean isLock = true;
        if (battleType == 2) {
            ShowToast.shortTime("狼王区暂未开放，敬请期待", MyToast.ToastType.ERROR);
            isLock = false;
        }
        return isLock;
    }

    /**
     * Shows the mandatory guide only at guide step 0, pointing at the happy area tile.
     */
    public void showMustGuideDialog() {
        int xy[] = new int[2];
        rlHuanle.getLocationOnScreen(xy);
        if (GuideHttp.getCurrentStep(getContext()) == 0) {
            // The highlight copies the tile's current screen position, width and height, so
            // rlHuanle must already be laid out for the guide to line up.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rlHuanle.getWidth(), rlHuanle.getHeight());
            new GuideDialog(getContext(), imgHuanle, "点击这里进入局内", Gravity.BOTTOM,
                    xy, layoutParams, new GuideDialog.GuidDialogOnClickListener() {
                @Override
                public void guidDialogOnClickListener(View view, Dialog self) {
                    // Tapping the highlight closes the guide and opens the happy area dialog in
                    // the same way as the big happy tile does.
                    self.dismiss();
                    View decorView = getActivity().getWindow().getDecorView();
                    decorView.setDrawingCacheEnabled(true);
                    Bitmap snapshot = decorView.getDrawingCache();
                    happyAreaDialog.setBitMap(snapshot);
                    happyAreaDialog.show();
                }
            }).show();


        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the wiggle timer and all star animations while paused; onResume calls
        // checkActivityRedPoint, which schedules a new timer if a red point is still due.
        giftAnimation.cancel();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        giftAnimationSet1.cancel();
        giftAnimationSet2.cancel();
        giftAnimationSet3.cancel();
        giftAnimationSet4.cancel();
        giftAnimationSet5.cancel();
    }

    /**
     * Callback type for the end of the home guide, held in the public indexGuidEndCallBack field.
     */
    public interface IndexGuidEndCallBack {
        void indexGuidEndCallBack();
    }
}
