/*
 * Supplies the layout, caption text and entry animation that BannerDialog asks for through the
 * three overridden hooks.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.privevan.kllrs.R;

/**
 * 特权一（privilege_step 1）玩家入座的烟花特效，显示几秒后自己关闭。
 */
public class FireWorksDalog extends BannerDialog {

    public FireWorksDalog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_fireworks;
    }

    @Override
    protected String text() {
        return " 闪耀登场";
    }

    @Override
    protected Animation animation() {
        // Grows from 20% to full size on both axes, pivoting on the view's own centre at (0.5,
        // 0.5).
        return new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
}
