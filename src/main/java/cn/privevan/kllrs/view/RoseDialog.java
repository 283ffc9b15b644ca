/*
 * Fills in BannerDialog's layout, caption and animation hooks for the rose-rain banner.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.privevan.kllrs.R;

/**
 * 特权二（privilege_step 2）玩家入座的玫瑰花雨特效，显示几秒后自己关闭。
 */
public class RoseDialog extends BannerDialog {

    public RoseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_rose;
    }

    @Override
    protected String text() {
        return " 踏着花雨而来";
    }

    /**
     * 花雨从屏幕上方落下
     */
    @Override
    protected Animation animation() {
        // Moves vertically from one parent height above (-1) to its laid-out position (0), with no
        // horizontal movement.
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f);
    }
}
