/*
 * Shows the end-of-game screen and animates the player's score and level. It reads the room JSON
 * from the launching Intent, picks win or lose art from the local player's type and the winner,
 * and gives the same room data to a two-page ViewPager of result fragments. Two seconds after
 * setup, it moves to the second page and starts two Timers. Their tasks post messages to one
 * main-thread Handler: arg1 100 adds the next per-item score to a running total, and arg1 200
 * moves the experience bar up one point, going up a level when the bar is full. The index,
 * currentAddScore, givenScore and scoreAdditems fields and the room's level are shared by these
 * tasks and the handler.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.GameResultFragmentPagerAdapter;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.ui.fragment.GameResult1Fragment;
import cn.privevan.kllrs.ui.fragment.GameResult2Fragment;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.ImageUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShareUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameResultActivity extends BaseActivity {
    @Bind(R.id.iv_top_title)
    ImageView ivTopTitle;
    @Bind(R.id.iv_bg2)
    ImageView ivBg2;
    @Bind(R.id.vp_main)
    ViewPager vpMain;
    @Bind(R.id.iv_arrow_left)
    ImageView ivArrowLeft;
    @Bind(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @Bind(R.id.iv_weixin)
    ImageView ivWeixin;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_weibo)
    ImageView ivWeibo;
    @Bind(R.id.iv_sure)
    ImageView ivSure;
    private GameResultFragmentPagerAdapter pagerAdapter;
    /**
     * Opens the share sheet for the three share buttons in onClick.
     */
    ShareUtil shareUtil;
    @Bind(R.id.img_levellogo)
    ImageView imgLevellogo;
    @Bind(R.id.tv_levelNow)
    TextView tvLevelNow;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_levelNext)
    TextView tvLevelNext;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.tv_scoreAdd)
    TextView tvScoreAdd;
    @Bind(R.id.ll_main)
    LinearLayout llMain;
    @Bind(R.id.img_levelbg)
    ImageView imgLevelbg;


    /**
     * Holds the two result fragments in page order, so index 0 is the first page and index 1 the
     * second, as the arrow logic expects.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private RoomInfoBean roomData;
    private ImageUtil imageUtil;
    GameResultUtil gameResultUtil;
    /**
     * Share captions, one picked at random per share.
     */
    private String[] dec;
    private int decNum;

    /**
     * Upper bound for the score-add ticks in the handler, matching the 12 slots of scoreAdditems.
     */
    int size = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentStatusBar();
        // Hides the status bar so the result art fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_result);
        ButterKnife.bind(this);

        shareUtil = new ShareUtil();

        dec = new String[]{
                "你智商超群？点击链接来拆穿我的套路呀",
                "有本事就点击链接来拆穿我呀",
                "对方向你发起厮混邀请…请立即接受",
                "恭喜你收到戏精大学入学通知书，点击查看~",
                "套路不深，地位不稳~与狼友们套路得人心吧",
                "戏精大学毕业了？施展才华的时刻到了"
        };


        gameResultUtil = new GameResultUtil();

        initView();
    }

    /**
     * Builds the whole screen in a fixed order: the font, the win or lose art, the entry
     * animation, the level logo, the pager, the level labels and per-item scores, and last a 2 s
     * delayed start of the timers.
     */
    public void initView() {


        imageUtil = new ImageUtil();

        setFont();

        String roomJson = getIntent().getStringExtra("roomData");
        // The room is parsed only when the extra is present and not empty.
        if (roomJson != null && !"".equals(roomJson)) {
            roomData = new Gson().fromJson(roomJson, RoomInfoBean.class);
            // The win art is shown when the local player's type and the winner are both "langren"
            // or both something else. For example, a "langren" player whose winner is not
            // "langren" gets the lose title and background.
            if ("langren".equals(getMePlayer(roomData.getPlayers()).getType())) {
                if ("langren".equals(roomData.getData().getWinner())) {
                    ivTopTitle.setImageResource(R.mipmap.wolf_win_top);
                    imageUtil.setImage(GameResultActivity.this, ivBg2, R.mipmap.bg_end_win);
                } else {
                    ivTopTitle.setImageResource(R.mipmap.wolf_lose_top);
                    imageUtil.setImage(GameResultActivity.this, ivBg2, R.mipmap.bg_end_lose);
                }
            } else {
                if ("langren".equals(roomData.getData().getWinner())) {
                    ivTopTitle.setImageResource(R.mipmap.good_lose_top);
                    imageUtil.setImage(GameResultActivity.this, ivBg2, R.mipmap.bg_end_lose);
                } else {
                    ivTopTitle.setImageResource(R.mipmap.good_win_top);
                    imageUtil.setImage(GameResultActivity.this, ivBg2, R.mipmap.bg_end_win);
                }
            }
        }
        //动画
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_game_result);
        // The main panel stays hidden until the background slide animation ends, so it appears on
        // top of settled art.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivBg2.startAnimation(anim);
        // The top title appears 600 ms after setup, while the background is still animating.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivTopTitle.setVisibility(View.VISIBLE);
            }
        }, 600);

        try {
            // The logo URL ends in the level name for the current level plus ".png", and is passed
            // through toUtf8String before Glide loads it. Any exception is printed and the logo is
            // left empty.
            String levelLogoUrl = "https://res.game.example/mix/level/android/" + gameResultUtil.getUserLevelnameByLevel(roomData.getLevel()) + ".png";
            Glide.with(GameResultActivity.this)
                    .load(gameResultUtil.toUtf8String(levelLogoUrl))
                    .centerCrop()
                    .into(imgLevellogo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        GameResult1Fragment gameResult1Fragment = new GameResult1Fragment();
        Bundle bd = new Bundle();
        // Each fragment gets its own Bundle holding the room serialized back to JSON, so each
        // parses its own copy.
        bd.putString("roomData", new Gson().toJson(roomData));
        gameResult1Fragment.setArguments(bd);
        mFragmentList.add(gameResult1Fragment);

        GameResult2Fragment gameResult2Fragment = new GameResult2Fragment();
        Bundle bd2 = new Bundle();
        bd2.putString("roomData", new Gson().toJson(roomData));
        gameResult2Fragment.setArguments(bd2);
        mFragmentList.add(gameResult2Fragment);

        pagerAdapter = new GameResultFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList);
        vpMain.setAdapter(pagerAdapter);

        // With two pages, only the arrow that leads to the other page is shown.
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ivArrowRight.setVisibility(View.VISIBLE);
                    ivArrowLeft.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The labels show the current and next level, e.g. level 4 gives "4级" and "5级", and the
        // bar max is that level's score cap.
        tvLevelNow.setText(roomData.getLevel() + "级");
        tvLevelNext.setText((roomData.getLevel() + 1) + "级");
        tvScore.setText(roomData.getExp() + "/" + gameResultUtil.getMaxScoreByLevel(roomData.getLevel()));
        progressBar.setMax(gameResultUtil.getMaxScoreByLevel(roomData.getLevel()));
        progressBar.setProgress(roomData.getExp());

        if (roomData.getBt_integrators() != null) {
            for (int i = 0; i < roomData.getBt_integrators().size(); i++) {
                // Each entry's score is its count times the score for its id. For example, count 2
                // with an id worth 5 stores 10 in that slot.
                scoreAdditems[i] = roomData.getBt_integrators().get(i).get("count") * gameResultUtil.getScoreById(roomData.getBt_integrators().get(i).get("id"));
            }
        }

        // After 2 s, the user info is refreshed, the second page is shown, and both timers start.
        // The score-add timer and the experience timer run at the same time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新自己的信息
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {

                    }
                });
                vpMain.setCurrentItem(1);
                changeScoreAdd();
                changeProgress(roomData.getLevel());
            }
        }, 2000);

    }


    @OnClick({R.id.iv_sure, R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sure:
                finish();
                break;
            case R.id.iv_arrow_left:
                vpMain.setCurrentItem(0);
                break;
            case R.id.iv_arrow_right:
                vpMain.setCurrentItem(1);
                break;
            case R.id.iv_weixin://微信朋友圈
                // Math.random() is below 1, so the index runs from 0 to length minus 1. For
                // example, 0.99 times 6 is 5.94, which casts to 5.
                decNum = (int) (Math.random() * dec.length);
                MobclickAgent.onEvent(this, BuriedPointUtil.分享微信);
                // All three share cases send the same page link, icon and title, and differ only
                // in the target platform, the analytics event and the random caption.
                shareUtil.OpenShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, "https://res.game.example/mix/web/share/sharepage.html", R.mipmap.ic_launcher,
                        "奇异狼人杀", dec[decNum]);
                break;
            case R.id.iv_qq:
                decNum = (int) (Math.random() * dec.length);
                MobclickAgent.onEvent(this, BuriedPointUtil.分享QQ);
                shareUtil.OpenShare(this, SHARE_MEDIA.QQ, "https://res.game.example/mix/web/share/sharepage.html", R.mipmap.ic_launcher,
                        "奇异狼人杀", dec[decNum]);
                break;
            case R.id.iv_weibo:
                decNum = (int) (Math.random() * dec.length);
                MobclickAgent.onEvent(this, BuriedPointUtil.分享微博);
                shareUtil.OpenShare(this, SHARE_MEDIA.SINA, "https://res.game.example/mix/web/share/sharepage.html", R.mipmap.ic_launcher,
                        "奇异狼人杀", dec[decNum]);
                break;
        }
    }

    /**
     * 获取我，找不到时返回 null
     */
    public PlayerBean getMePlayer(List<PlayerBean> playerBeen) {
        // If more than one player is flagged as me, the first one in list order is returned.
        for (PlayerBean playerBean : playerBeen) {
            if (playerBean.isIs_me()) {
                return playerBean;
            }
        }
        return null;
    }

    /**
     * Built on the main thread when the activity is created, so messages from the timer threads
     * are handled there and can change views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 100:

                    // Each arg1 100 message adds the next slot to the running total, e.g. slots 10
                    // and 5 show "+10" and then "+15". The index check stops it past the 12 slots.
                    if (index < size) {
                        currentAddScore += scoreAdditems[index];
                        tvScoreAdd.setText("+" + currentAddScore);
                        index++;
                    }
                    break;
                case 200:
                    // When the bar is full before this tick, the level goes up by one, both labels
                    // move up, the max becomes the new level's cap and the bar restarts at 0. The
                    // score text then shows the value before this tick's increment.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        roomData.setLevel(roomData.getLevel() + 1);
                        tvLevelNow.setText(roomData.getLevel() + "级");
                        tvLevelNext.setText((roomData.getLevel() + 1) + "级");
                        progressBar.setMax(gameResultUtil.getMaxScoreByLevel(roomData.getLevel()));
                        progressBar.setProgress(0);
                    }
                    tvScore.setText(progressBar.getProgress() + "/" + gameResultUtil.getMaxScoreByLevel(roomData.getLevel()));
                    progressBar.setProgress(progressBar.getProgress() + 1);
                    break;

            }
        }
    };
    /**
     * Position of the next scoreAdditems slot to show. The timer task reads it to decide when to
     * stop, and the handler advances it.
     */
    int index = 0;
    int[] scoreAdditems = new int[12];
    int currentAddScore = 0;

    public void changeScoreAdd() {
        // The first tick comes after 300 ms and then one every 400 ms, with one message per
        // integrator entry.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread never touches views itself. It only posts messages to the
                // handler so that the UI changes happen on the main thread. It stops once every
                // integrator entry has been shown, or at once when the room has no list.
                if (roomData.getBt_integrators() == null || index == roomData.getBt_integrators().size()) {
                    timer.cancel();
                    return;
                }
                Message msg = Message.obtain();
                msg.arg1 = 100;
                handler.sendMessage(msg);
            }
        }, 300, 400);
    }

    /**
     * Counts experience ticks already posted by the changeProgress timer.
     */
    int givenScore = 0;

    /**
     * The level parameter is not read; the current level comes from roomData.
     */
    public void changeProgress(int level) {
        final Timer timer2 = new Timer();
        long period = 100;
        if (roomData.getGiven_exp() > 0) {
            // Spreads the experience animation over the same time as the score-add ticks, which
            // run every 400 ms per entry. For example, 3 entries give 1200 ms, and a given_exp of
            // 60 gives a 20 ms period. The division is on integers, so it truncates, and the
            // period is kept at 1 ms or more, as Timer takes no 0. A missing list counts as no
            // entries. Without any given experience, the period defaults to 100 ms.
            period = Math.max(1, ((long) (roomData.getBt_integrators() == null ? 0 : roomData.getBt_integrators().size()) * 400) / roomData.getGiven_exp());
        }
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check is strictly greater than, so given_exp + 1 ticks are sent. For
                // example, given_exp 3 sends ticks for givenScore 0, 1, 2 and 3, then stops on the
                // fifth run. Before stopping, the logo is reloaded for the level reached, and any
                // error is ignored.
                if (givenScore > roomData.getGiven_exp()) {
                    try {
                        String levelLogoUrl = "https://res.game.example/mix/level/android/" + gameResultUtil.getUserLevelnameByLevel(roomData.getLevel()) + ".png";
                        Glide.with(GameResultActivity.this)
                                .load(gameResultUtil.toUtf8String(levelLogoUrl))
                                .centerCrop()
                                .into(imgLevellogo);
                    } catch (Exception e) {

                    }
                    timer2.cancel();
                    return;
                }
                Message msg = Message.obtain();
                msg.arg1 = 200;
                handler.sendMessage(msg);
                givenScore++;
            }
        }, 300, period);
    }

    /**
     * Loads the font from assets once and applies it to the four level and score text views.
     */
    public void setFont() {
        Typeface mtypeface = Typeface.createFromAsset(getAssets(),
                "fonts/HYQuHeiW.ttf");
        tvLevelNow.setTypeface(mtypeface);
        tvLevelNext.setTypeface(mtypeface);
        tvScore.setTypeface(mtypeface);
        tvScoreAdd.setTypeface(mtypeface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng share API so a share started from onClick can finish its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888,
     * and sets it as the view's background.
     */
    private void setImage(View view, int rid) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        //获取资源图片
        InputStream is = getResources().openRawResource(rid);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        view.setBackgroundDrawable(bd);
    }
}
