/*
 * A two-button confirm dialog that forwards each button to an OnDialogClickListener and never
 * dismisses itself. The buttons are bound in onCreate, which runs on the first show. show() then
 * raises the dim behind the window to 0.8.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;

/**
 * 狼人自爆的确认框。两个按钮都交给调用方处理，确认后由调用方在服务器应答后关闭。
 */
public class ZibaoDialog extends Dialog {

    @Bind(R.id.btn_positive)
    TextView btnPositive;
    @Bind(R.id.btn_negative)
    TextView btnNegative;

    private OnDialogClickListener listener;

    public ZibaoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zibao);
        ButterKnife.bind(this);
    }

    /**
     * 点按钮前须先设置监听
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

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onNegative();

        void onPositive();
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // Edited after super.show(), when the window attributes exist, and re-applied through
        // setAttributes.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }
}
