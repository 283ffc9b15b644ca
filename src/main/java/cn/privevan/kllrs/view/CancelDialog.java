/*
 * Asks the player to confirm leaving, shows a hint that depends on game state, and reports the
 * choice to a listener. onCreate inflates the layout and binds the views, setIsGameStart picks the
 * hint text, and onClick forwards the positive or negative button to the listener without
 * dismissing the dialog.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;

public class CancelDialog extends Dialog {

    /**
     * Bound in onCreate, so setIsGameStart must be called after the dialog has been created, for
     * example after show().
     */
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.btn_positive)
    ImageView btnPositive;
    @Bind(R.id.btn_negative)
    ImageView btnNegative;

    private Context context;

    /**
     * Called for both buttons with no null check, so set it before the dialog is shown.
     */
    private OnDialogClickListener listener;

    public CancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CancelDialog(Context context) {
        this(context , 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel);
        ButterKnife.bind(this);
    }

    /**
     * Neither branch dismisses the dialog; the listener has to close it if needed.
     */
    @OnClick({R.id.btn_positive, R.id.btn_negative})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
                listener.onPositive();
                break;
            case R.id.btn_negative:
                listener.onNegative();
                break;
        }
    }

    /**
     * Three hints: game not started, started with the player already out, or started with the
     * player still in. isDead is ignored before the start. The last case warns that leaving counts
     * as running away and earns no experience.
     */
    public void setIsGameStart(boolean isStart , boolean isDead){
        if (isStart) {
            if (isDead) {
                tvHint.setText("您已出局\n此时退出房间\n不影响经验获得");
            }else {
                tvHint.setText("您尚未出局哦\n此时退出房间\n将会视为逃跑\n无法获得经验");
            }
        }else {
            tvHint.setText("游戏就快开始了\n您忍心抛下我吗");
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }

    public interface OnDialogClickListener{
        void onNegative();

        void onPositive();
    }

    @Override
    public void show() {
        // Same dimming as the avatar dialog: set after super.show() and written back to the
        // window.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.8f; // 设置背景透明度
        dialogWindow.setAttributes(p);
    }
}
