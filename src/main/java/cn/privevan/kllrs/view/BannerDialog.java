/*
 * Shows a banner dialog that does not take touches. setText stores the name; show then fills it
 * in, plays a slide-in animation and posts a delayed dismiss. Subclasses change the banner only
 * through layoutId, text and animation, which onCreate and show call.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 特权三（privilege_step 3）玩家入座的横幅特效，显示几秒后自己关闭；
 * 特权一、二的特效（FireWorksDalog、RoseDialog）换成自己的布局、文字和动画。
 */
public class BannerDialog extends Dialog {

    @Bind(R.id.rl_effect)
    RelativeLayout rlEffect;
    @Bind(R.id.tv_name)
    TextView tvName;

    private String name = "";
    /**
     * The no-argument Handler uses the looper of the thread that builds the dialog, and that
     * thread runs dismissRunnable.
     */
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public BannerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
    }

    /**
     * 入座玩家的昵称，show之前设置
     */
    public void setText(String name) {
        this.name = name;
    }

    /**
     * 特效不拦截房间的点击，3秒后关闭
     */
    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the ButterKnife fields are bound before
        // the lines below use them.
        super.show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The suffix follows the name directly; for example, name A gives "A 进入房间".
        tvName.setText(name + text());
        Animation animation = animation();
        animation.setDuration(800);
        rlEffect.startAnimation(animation);
        // Removing first means a second show restarts the 3-second timer instead of leaving an
        // earlier dismiss pending.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 3000);
    }

    protected int layoutId() {
        return R.layout.dialog_banner;
    }

    protected String text() {
        return " 进入房间";
    }

    /**
     * 横幅从屏幕右边滑入
     */
    protected Animation animation() {
        // X moves from one parent width to 0 while Y stays put, over the 800 ms that show sets.
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
    }
}
