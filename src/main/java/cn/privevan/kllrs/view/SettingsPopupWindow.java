/*
 * A full-width popup with two caller-labelled rows and a cancel row, all routed through one
 * onClick by view id. The up and down rows only report to the listener and leave the popup open,
 * so closing after a choice is the listener's job; only cancel dismisses it here.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privevan.kllrs.R;

/**
 * 底部弹出的两项菜单加取消，items[0]为上面一项，items[1]为下面一项。
 */
public class SettingsPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnClickListener listener;

    /**
     * items needs at least two entries; only the first two are used.
     */
    public SettingsPopupWindow(Context context, String[] items) {
        super(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.popup_settings, null);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获得焦点并设置背景，点外面或按返回键时关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty bitmap drawable supplies the required background without painting anything over
        // the layout.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        TextView tvUp = (TextView) layout.findViewById(R.id.tv_up);
        TextView tvDown = (TextView) layout.findViewById(R.id.tv_down);
        tvUp.setText(items[0]);
        tvDown.setText(items[1]);
        tvUp.setOnClickListener(this);
        tvDown.setOnClickListener(this);
        layout.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up:
                // With no listener set, row clicks are ignored.
                if (listener != null) {
                    listener.onUpClick();
                }
                break;
            case R.id.tv_down:
                if (listener != null) {
                    listener.onDownClick();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface OnClickListener {
        void onUpClick();

        void onDownClick();
    }
}
