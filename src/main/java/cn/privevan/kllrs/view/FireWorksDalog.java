package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 特权一（privilege_step 1）玩家入座的烟花特效，显示几秒后自己关闭。
 */
public class FireWorksDalog extends Dialog {

    @Bind(R.id.rl_fireworks)
    RelativeLayout rlFireworks;
    @Bind(R.id.tv_name)
    TextView tvName;

    private String name = "";
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FireWorksDalog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fireworks);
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
        super.show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        tvName.setText(name + " 闪耀登场");
        ScaleAnimation animation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        rlFireworks.startAnimation(animation);
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 3000);
    }
}
