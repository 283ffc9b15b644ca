/*
 * A dialog that only inflates a fixed layout in onCreate; it holds no state, so when it appears
 * and goes away is decided by its caller.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.privevan.kllrs.R;

/**
 * 死亡信息阶段没有人死亡时显示的平安夜提示，阶段结束时由房间关闭。
 */
public class SafeNightDialog extends Dialog {

    public SafeNightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safe_night);
    }
}
