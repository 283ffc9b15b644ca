/*
 * Shows a full-screen chooser with two option images over a blurred copy of a bitmap supplied by
 * the caller. The caller passes a listener to the constructor and, before the dialog is first
 * shown, passes a bitmap to setBitMap, which blurs it. onCreate puts that blur behind the options
 * and hands both option views to the listener so it can attach its own click handling. Each time
 * the dialog starts, both options spring from 80% to full size.
 */
package cn.privevan.kllrs.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.FastBlurUtil;
import cn.privevan.kllrs.utils.SpringScaleInterpolator;

public class StandardAreaDialog extends Dialog {
    private Context mContext;
    private setImageOnCilckListener mListener;
    /**
     * Blurred copy built by setBitMap; it stays null when no bitmap was given, which leaves the
     * background image empty.
     */
    private Bitmap bitmapWithFilterApplied;
    private Bitmap drawingCache;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.iv_standard)
    ImageView ivStandard;//标准阵
    @Bind(R.id.free)
    ImageView free;//简易阵
    @Bind(R.id.dismiss)
    View dismiss;


    public StandardAreaDialog(@NonNull Context context, setImageOnCilckListener standardAreaListener) {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
        mListener = standardAreaListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standard_area_dialog);
        ButterKnife.bind(this);
        // The dialog attaches no click handling to the two options itself; the listener is
        // responsible for it.
        mListener.setImageOnCilckListener(ivStandard, free);
        iv.setImageBitmap(bitmapWithFilterApplied);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        onScaleAnimationBySpringWay();
        onScaleAnimationBySpringWay1();
    }

    /**
     * Must run before the first show, because onCreate reads the blurred bitmap only once; a later
     * call does not update a dialog that is already created. The blur passes 10 as the second
     * argument of FastBlurUtil.toBlur.
     */
    public void setBitMap(Bitmap drawingcache) {
        this.drawingCache = drawingcache;
        if (drawingCache != null) {
            bitmapWithFilterApplied = FastBlurUtil.toBlur(drawingCache, 10);
        }
    }

    /**
     * Scales the standard option from 0.8 to 1.0 on both axes together over 1000 ms, with the
     * spring interpolator shaping the motion. It runs on every onStart, so the effect replays each
     * time the dialog is shown.
     */
    private void onScaleAnimationBySpringWay() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivStandard, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivStandard, "scaleY", 0.8f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1000);
        // 创建弹簧效果的插值器
        animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animSet.playTogether(scaleXAnimator, scaleYAnimator);
        animSet.start();
    }

    /**
     * Same animation as above, applied to the free option.
     */
    private void onScaleAnimationBySpringWay1() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(free, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(free, "scaleY", 0.8f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1000);
        // 创建弹簧效果的插值器
        animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animSet.playTogether(scaleXAnimator, scaleYAnimator);
        animSet.start();
    }

    /**
     * Callback that receives the two option images once the views are bound.
     */
    public interface setImageOnCilckListener {
        void setImageOnCilckListener(ImageView standard, ImageView free);
    }

}
