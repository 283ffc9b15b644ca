/*
 * Shows a full-screen dialog over a blurred screenshot, springs two images into view, and on the
 * first guide run opens a guide step over ivMingpai. The caller passes the screenshot to setBitMap
 * before the first show. onCreate puts the blurred copy into the backdrop and hands both images to
 * the caller's listener, and onStart plays the scale animations. show posts a delayed message to
 * handler, which measures ivMingpai and opens a GuideDialog if the stored step is 0. Tapping that
 * dialog closes both dialogs, stores step 1 and opens the new-player guide, whose dismissal fires
 * indexGuidEndCallBack.
 */
package cn.privevan.kllrs.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.ui.fragment.BaseFragment;
import cn.privevan.kllrs.ui.fragment.IndexFragment;
import cn.privevan.kllrs.utils.FastBlurUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.SpringScaleInterpolator;

public class HappyAreaDialog extends Dialog {
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.dismiss)
    View dismiss;
    @Bind(R.id.iv_mingpai)
    ImageView ivMingpai;

    @Bind(R.id.iv_happy)
    ImageView ivHappy;
    @Bind(R.id.iv_title)
    ImageView ivTitle;
    /**
     * Set by the caller and run when the new-player guide opened from this dialog is dismissed; it
     * is skipped if null.
     */
    public IndexFragment.IndexGuidEndCallBack indexGuidEndCallBack;

    private BaseFragment mFragment;

    /**
     * Must not be null, because onCreate calls it without a check.
     */
    private setImageOnCilckListener mListener;

    private RelativeLayout llStandardArea;
    private Bitmap drawingCache;
    private Bitmap bitmapWithFilterApplied;
    private HappyAreaDialog happyAreaDialog;

    private Handler mHandler = new Handler();

    public HappyAreaDialog(@NonNull BaseFragment fragment, setImageOnCilckListener listener) {
        super(fragment.getContext(), R.style.Dialog_Fullscreen);
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.happy_area_dialog);
        ButterKnife.bind(this);

        llStandardArea = (RelativeLayout) findViewById(R.id.ll_standard_area);
        // Hands the two bound images to the caller so it can attach their click handling; this
        // relies on ButterKnife.bind above having already run.
        mListener.setImageOnCilckListener(ivMingpai, ivHappy);
        // bitmapWithFilterApplied is set only by setBitMap, so that call must come before the
        // first show. Otherwise the backdrop is given a null bitmap.
        iv.setImageBitmap(bitmapWithFilterApplied);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so both images spring from 0.8 to 1.0 scale each time the
        // dialog becomes visible.
        onScaleAnimationBySpringWay();
        onScaleAnimationBySpringWay1();
    }

    @Override
    public void show() {
        super.show();
        Message message = Message.obtain();
        // 100 is the only code that handler acts on. The 200 ms delay lets the dialog lay out
        // first, so ivMingpai has its final size and position when it is measured.
        message.arg1 = 100;
        handler.sendMessageDelayed(message, 200);
    }

    public void setBitMap(Bitmap bitmap) {
        // A null bitmap is stored but leaves bitmapWithFilterApplied as it was; a non-null one is
        // replaced by a blurred copy made with radius 10.
        drawingCache = bitmap;

        if (drawingCache != null) {
            bitmapWithFilterApplied = FastBlurUtil.toBlur(drawingCache, 10);
        }
    }

    public interface setImageOnCilckListener {
        void setImageOnCilckListener(ImageView ivMingpai, ImageView ivHappy);
    }

    //事件队列
    private Handler handler = new Handler() {
        // Runs on the thread whose Looper the handler was created with, after the delayed post
        // from show.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 100:
                    // location receives ivMingpai's x and y on screen, and layoutParams copies its
                    // width and height, so GuideDialog gets the image's position and size.
                    int[] location = new int[2];
                    ivMingpai.getLocationOnScreen(location);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivMingpai.getWidth(), ivMingpai.getHeight());
                    // The guide opens only at step 0. Once step 1 is stored below, later shows
                    // skip it.
                    if (GuideHttp.getCurrentStep(getContext()) == 0) {
                        GuideDialog mGuideDialog = new GuideDialog(getContext(), ivMingpai, "", 70, location, layoutParams, new GuideDialog.GuidDialogOnClickListener() {
                            @Override
                            public void guidDialogOnClickListener(View view, Dialog self) {
                                // Closes the guide dialog and then this dialog before recording
                                // progress and opening the next guide.
                                self.dismiss();
                                dismiss();
                                // The current step read above becomes 1, so this guide does not
                                // open again; the guide step is set to 1 as well.
                                GuideHttp.setCurrentStep(getContext(), 1);
                                GuideHttp.setGuideStep(getContext(), 1);
                                // Built from the fragment given to the constructor, because this
                                // dialog has already been dismissed at this point.
                                NewplayerGuideDialog dialog = new NewplayerGuideDialog(mFragment);
                                dialog.disMissListener = new NewplayerGuideDialog.DisMissListener() {
                                    @Override
                                    public void disMissListener() {
                                        if (indexGuidEndCallBack != null) {
                                            indexGuidEndCallBack.indexGuidEndCallBack();
                                        }
                                    }
                                };
                                dialog.show();
                            }
                        });
                        mGuideDialog.show();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 使用动画插值器模拟弹簧动画效果
     */
    private void onScaleAnimationBySpringWay() {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ivHappy, "scaleX", 0.8f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ivHappy, "scaleY", 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    /**
     * 使用动画插值器模拟弹簧动画效果
     */
    private void onScaleAnimationBySpringWay1() {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ivMingpai, "scaleX", 0.8f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ivMingpai, "scaleY", 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }
}
