/*
 * An input field that dismisses the dialog given through setDialog when the back key is released
 * while the soft keyboard has focus, instead of only hiding the keyboard. With no dialog, or when
 * that dialog is not showing, the key goes to the normal handling.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 兑换对话框的输入框：键盘弹出时按返回键，连同所在的对话框一起关闭。
 */
public class ExChangeEditText extends EditText {

    private Dialog dialog;

    public ExChangeEditText(Context context) {
        super(context);
    }

    public ExChangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExChangeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 返回键先到输入法，这里截住它关闭对话框
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts on key-up only, so the key-down event still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
