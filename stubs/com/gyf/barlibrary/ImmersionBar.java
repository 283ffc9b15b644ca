// Stand-in for ImmersionBar (status bar helper library): this small replacement lays the window out under the status bar and sets the bar's colour, transparency and dark icons on the window; destroy() puts the window's bar back as it was; see README.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private static final int WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkAlpha;

    // The window's bar as it was before init().
    private final int oldWindowFlags;
    private final int oldSystemUiVisibility;
    private final int oldStatusBarColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        oldWindowFlags = window.getAttributes().flags;
        oldSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        oldStatusBarColor = Build.VERSION.SDK_INT >= 21 ? window.getStatusBarColor() : 0;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Dark status bar icons need Android 6.0. */
    public static boolean isSupportStatusBarDarkFont() {
        // Only the API level is checked in this stub. The ImmersionBar library also answers true
        // on MIUI 6 and Flyme 4 or later, whose own calls give dark icons before 6.0.
        return Build.VERSION.SDK_INT >= 23;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * Dark icons on the bar. Where they are not supported, the bar colour is darkened toward black
     * by alpha (0-1) instead, so that the light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkAlpha = alpha;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 21) {
            int color = statusBarColor;
            if (darkFont && !isSupportStatusBarDarkFont()) {
                color = ColorUtils.blendARGB(color, Color.BLACK, darkAlpha);
            }
            int visibility = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkFont && isSupportStatusBarDarkFont()) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (isSupportStatusBarDarkFont()) {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            decor.setSystemUiVisibility(visibility);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Before 5.0 the bar colour cannot be set; it can only be made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Puts the window's bar back as it was and lets go of the activity. */
    public void destroy() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setFlags(oldWindowFlags, WINDOW_FLAGS);
        window.getDecorView().setSystemUiVisibility(oldSystemUiVisibility);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(oldStatusBarColor);
        }
        activity = null;
    }
}
