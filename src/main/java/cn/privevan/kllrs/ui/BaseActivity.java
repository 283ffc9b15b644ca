/*
 * Base class for the app's screens. onCreate first loads the saved user into the public userInfo
 * field, so subclasses can read it right after super.onCreate. It then sets the shared status bar
 * colour unless a subclass turns that off. refreshUserInfo updates the same field from the server,
 * and resetSendMsgRl keeps a layout's bottom margin equal to the keyboard height.
 */
package cn.privevan.kllrs.ui;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.gyf.barlibrary.ImmersionBar;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.utils.UserInfoUtil;

/**
 * 所有页面的基类：持有当前用户 userInfo，统一状态栏样式
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 当前登录的用户，取自本地的 user_info_json；未登录时为 null
     */
    public UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refresh();
        // setStatusBarColor exists only from API 21, so this version check is required; older
        // devices keep the theme's bar colour.
        if (isOPenStatusBarStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bar_bg));
        }
    }

    /**
     * 重新读取本地保存的用户信息
     */
    public void refresh() {
        userInfo = UserInfoUtil.getLocalUserInfo(this);
    }

    /**
     * 从服务器刷新用户信息并保存，完成后更新 userInfo 再回调；请求失败时不回调
     */
    public void refreshUserInfo(final OnUpdateUserListener listener) {
        UserInfoUtil.refreshUserInfo(this, new UserInfoUtil.OnRefreshListener() {
            @Override
            public void onRefresh(UserInfo newUserInfo) {
                // The field is replaced before the listener runs, so onUpdate already sees the new
                // values.
                userInfo = newUserInfo;
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    /**
     * 是否使用统一的状态栏颜色，自己处理状态栏的页面返回 false
     */
    public boolean isOPenStatusBarStyle() {
        return true;
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public void transparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    /**
     * 键盘弹出时把 viewGroup 的底部边距设为键盘高度，收起时设回 0，
     * 页面据此边距从正数变回 0 判断键盘已收起。
     * type 为 2 时边距的修改 post 到当前布局之后，其他 type 立即修改。
     */
    public void resetSendMsgRl(final ViewGroup viewGroup, final int type) {
        final View rootView = viewGroup.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            final Rect screen = new Rect();

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(screen);
                // The screen height minus the bottom of the visible frame is the height the
                // keyboard covers. For example, 1920 - 1100 = 820 px while the keyboard is open
                // and 1920 - 1920 = 0 once it closes. Math.max keeps the margin from going below
                // 0.
                final int heightDifference = Math.max(getScreenHeight() - screen.bottom, 0);
                // Setting the margin triggers another layout pass, so returning early when the
                // margin already matches stops the listener from resetting it over and over.
                if (((ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams()).bottomMargin == heightDifference) {
                    return;
                }
                Runnable setMargin = new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
                        p.bottomMargin = heightDifference;
                        viewGroup.setLayoutParams(p);
                    }
                };
                if (type == 2) {
                    // Posting moves the margin change after the current layout pass instead of
                    // making it inside the pass.
                    viewGroup.post(setMargin);
                } else {
                    setMargin.run();
                }
            }
        });
    }

    /**
     * 屏幕高度(px)
     */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public interface OnUpdateUserListener {
        void onUpdate();
    }
}
