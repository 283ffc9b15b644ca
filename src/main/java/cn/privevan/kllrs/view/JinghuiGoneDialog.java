/*
 * A dialog that only inflates a fixed layout; it has no data and no buttons, so when it shows and
 * closes is left entirely to the caller.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.privevan.kllrs.R;

/**
 * 警徽流失：没有人当选警长，或警长没有移交警徽时显示，阶段结束时由房间关闭。
 */
public class JinghuiGoneDialog extends Dialog {

    public JinghuiGoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jinghui_gone);
    }
}
