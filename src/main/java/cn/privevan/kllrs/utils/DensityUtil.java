/*
 * Converts dp values to pixels with the current display density and reports the screen size in
 * pixels, reading everything from the context's DisplayMetrics.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与 px 的换算，以及屏幕尺寸
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入，例如密度 2.0 时 13dp 得 26px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
        // example, 1.5dp at density 3.0 gives 4.5 + 0.5 = 5px, where plain truncation would give
        // 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
