/*
 * Shows a dialog that points at one target rectangle. A text bubble is placed just above the
 * target, a blank view laid over the target catches taps, and a pulsing hand and two growing,
 * fading rings draw the eye. onCreate inflates the layout, then initView finds the views,
 * setGuideLocation positions the bubble and the tap area from the location and layout params given
 * to the constructor, and setAnimation starts the motion. Taps on the target area or on rlHands
 * are forwarded, together with this dialog, to a GuidDialogOnClickListener. The dialog never
 * dismisses itself, and the back key is swallowed.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.DensityUtil;

public class GuideDialog extends Dialog {
    private FrameLayout frameLayout;
    private View view;
    public String content;
    private RelativeLayout rootRlView;
    private TextView tv_title;
    private ImageView iv_hands;
    private RelativeLayout rlHands;
    private int offsetY_px = 0;
    /**
     * Size of the target area. It is used both as the tap catcher's layout params and, through
     * width and height, to find the target's center, so it must hold explicit pixel sizes rather
     * than WRAP_CONTENT or MATCH_PARENT.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Position of the target in rootRlView's coordinates, with index 0 as x and index 1 as y; both
     * the bubble and the tap catcher are placed from it.
     */
    private int[] mLocation;
    private RelativeLayout linearLayout;
    private ImageView iv_circle_in;
    private ImageView iv_circle_out;
    private Animation animationInScale;//缩放动画
    private AlphaAnimation animationInAlpha;//透明度动画
    private AnimationSet animationSetIn;//动画集合
    private AnimationSet animationSetOut;
    private GuidDialogOnClickListener guidDialogOnClickListener;

    /**
     * Message 100 is the only one handled, and setAnimation sends it once to attach the inner
     * ring's animation late. Built without a Looper argument, the handler runs on the looper of
     * the thread that creates the dialog.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    iv_circle_in.setAnimation(animationSetIn);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the view that was tapped (the tap catcher over the target or rlHands) and this
     * dialog, so the implementer can dismiss it or move on.
     */
    public interface GuidDialogOnClickListener{
        void guidDialogOnClickListener(View v, Dialog dialog);
    }

    /**
     * content must not be null, because initView calls equals on it. The layout params object is
     * kept by reference and later set directly on the tap catcher.
     */
    public GuideDialog(@NonNull Context context, View view, String content, int offsetY_dp,int[] location, RelativeLayout.LayoutParams layoutParams, GuidDialogOnClickListener guidDialogOnClickListener) {
        super(context, R.style.GuideDialogStyle);
        this.view = view;
        this.content = content;
        int level_view_x = (int) view.getX();
        int level_view_y = (int) view.getY();
        offsetY_px = DensityUtil.dip2px(getContext(), offsetY_dp);
        this.layoutParams = layoutParams;
        mLocation = location;
        this.guidDialogOnClickListener = guidDialogOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_must_new);
        // Order matters: setGuideLocation and setAnimation use the views initView looks up, and
        // all three need setContentView to have inflated them first.
        initView();
        setGuideLocation();//设置相关的位置
        setAnimation();
        Window mWindow = getWindow();
        // A dim amount of 0 means the screen behind the dialog is not darkened.
        mWindow.getAttributes().dimAmount=0;
    }

    /**
     * 设置引导页的位置
     */
    private void setGuideLocation() {
        int screen_width = DensityUtil.dip2px(getContext(), 200);
        int screen_height = DensityUtil.dip2px(getContext(), 150);
        int location[] = new int[2];
        view.getLocationInWindow(location);// 获取在窗体中的位置
        int locationX = location[0];// 获取在窗体中的X坐标
        int locationY = location[1];// 获取在窗体中的Y坐标
        int stateHeight = getStatusBarHeight2px();
        // The width is replaced with WRAP_CONTENT on the next line, so only the 140 dp height is
        // kept for the bubble.
        RelativeLayout.LayoutParams guideLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 168), DensityUtil.dip2px(getContext(), 140));
        guideLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The bubble's left edge sits 45 dp left of the target's horizontal center. Its top sits
        // 140 dp above the target's vertical center, which, given the 140 dp height, puts its
        // bottom edge on that center. For a target at (100, 500) with 200 by 80 px params, X is
        // 200 px minus 45 dp and Y is 540 px minus 140 dp.
        linearLayout.setX(mLocation[0] + (layoutParams.width / 2) -DensityUtil.dip2px(getContext(), 45));
        linearLayout.setY(mLocation[1] + (layoutParams.height / 2) -DensityUtil.dip2px(getContext(), 140));
        linearLayout.setLayoutParams(guideLayoutParams);
        // A blank view the exact size of the target, placed at its position and added on top of
        // rootRlView, so a tap on the highlighted area is reported to the listener.
        View button=new View(getContext());
        button.setX(mLocation[0]);
        button.setY(mLocation[1]);
        button.setLayoutParams(layoutParams);
        rootRlView.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(guidDialogOnClickListener!=null){
                    guidDialogOnClickListener.guidDialogOnClickListener(v,GuideDialog.this);
                }
            }
        });
    }
    /**
     * 初始化布局视图
     */
    private void initView() {
        linearLayout = (RelativeLayout) findViewById(R.id.guide_view);
        rootRlView = (RelativeLayout) findViewById(R.id.rl);
        tv_title = (TextView) findViewById(R.id.tv_title);
        frameLayout = (FrameLayout) findViewById(R.id.fl);
        iv_hands = (ImageView) findViewById(R.id.btn_hands);
        rlHands = (RelativeLayout) findViewById(R.id.rl_hands);
        iv_circle_in = (ImageView) findViewById(R.id.iv_circle_in);
        iv_circle_out = (ImageView) findViewById(R.id.iv_circle_out);
        // Empty content hides the text frame; INVISIBLE keeps its space in the layout. A null
        // content would throw here.
        if (content.equals("")) {
            frameLayout.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setText(content);
        }
        // The hand area reports taps the same way as the target area, so tapping either one
        // advances the guide.
        rlHands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(guidDialogOnClickListener!=null){
                    guidDialogOnClickListener.guidDialogOnClickListener(v,GuideDialog.this);
                }
            }
        });
    }
    /**
     * 设置动画
     */
    private void setAnimation() {
        //手指缩放动画
        Animation animation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        // The hand shrinks from 1.1 to 1 times its size over 600 ms, pivoting on its bottom-right
        // corner. REVERSE then grows it back, forever, giving a steady pulse.
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        iv_hands.setAnimation(animation);
        //光圈放大效果
        animationSetIn = new AnimationSet(getContext(), null);
        // Each ring grows from 1 to 3.8 times its size around its center while fading from full
        // opacity to 0.1 over 1000 ms, then restarts. The decelerate interpolator makes both
        // changes fastest at the start.
        animationInScale = new ScaleAnimation(1.0f, 3.8f, 1.0f, 3.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationInScale.setDuration(1000);
        animationInScale.setRepeatCount(Animation.INFINITE);
        animationInScale.setRepeatMode(Animation.RESTART);
        animationInScale.setFillAfter(true);
        animationInScale.setInterpolator(new DecelerateInterpolator());
        animationInAlpha = new AlphaAnimation(1, 0.1f);
        animationInAlpha.setRepeatCount(Animation.INFINITE);
        animationInAlpha.setDuration(1000);
        animationInAlpha.setRepeatMode(Animation.RESTART);
        animationInAlpha.setFillAfter(true);
        animationInAlpha.setInterpolator(new DecelerateInterpolator());
        animationSetIn.addAnimation(animationInAlpha);
        animationSetIn.addAnimation(animationInScale);
        // The inner ring's set is attached 600 ms after the outer one, so the two rings pulse out
        // of step rather than together.
        Message message = new Message();
        message.what = 100;
        mHandler.sendMessageDelayed(message, 600);
        animationSetOut = new AnimationSet(getContext(), null);
        ScaleAnimation animationOutScale = new ScaleAnimation(1.0f, 3.8f, 1.0f, 3.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationOutScale.setDuration(1000);
        animationOutScale.setRepeatCount(Animation.INFINITE);
        animationOutScale.setRepeatMode(Animation.RESTART);
        animationOutScale.setFillAfter(true);
        animationOutScale.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation animationOutAlpha = new AlphaAnimation(1, 0.1f);
        animationOutAlpha.setRepeatCount(Animation.INFINITE);
        animationOutAlpha.setDuration(1000);
        animationOutAlpha.setRepeatMode(Animation.RESTART);
        animationOutAlpha.setFillAfter(true);
        animationOutAlpha.setInterpolator(new DecelerateInterpolator());
        animationSetOut.addAnimation(animationOutScale);
        animationSetOut.addAnimation(animationOutAlpha);
        // The outer ring starts at once; its set repeats the inner ring's scale and fade values.
        iv_circle_out.setAnimation(animationSetOut);
    }
    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight2px() {
        // Returns -1 when no status_bar_height dimension is found in the android package, so a
        // caller must check the sign before using it.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false without calling super skips the dialog's own back-key handling, so the
        // back key does not close the guide.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
