/*
 * A full-screen waiting dialog whose background is a blurred snapshot of the view passed in.
 * onCreate fills in the message and blocks cancelling. show() then takes the snapshot from
 * rootView's drawing cache, passes it with 10 to FastBlurUtil.toBlur, and sets the result as the
 * background image.
 */
package cn.privevan.kllrs.view.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.FastBlurUtil;

/**
 * 匹配、建房、进房时的全屏等待框：背景是rootView模糊后的截图，中间转圈和提示文字。
 * 不能手动取消，由调用方在结果返回后关闭。
 */
public class MatchLoadingDialog extends Dialog {

    @Bind(R.id.iv_match_bg)
    ImageView ivMatchBg;
    @Bind(R.id.tv_match_msg)
    TextView tvMatchMsg;

    private String msg;
    private View rootView;

    public MatchLoadingDialog(Context context, String msg, View rootView) {
        super(context, R.style.Dialog_Fullscreen);
        this.msg = msg;
        this.rootView = rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_loading);
        ButterKnife.bind(this);
        tvMatchMsg.setText(msg);
        setCancelable(false);
    }

    /**
     * 每次显示时重新截取rootView做模糊背景，截不到时背景留空
     */
    @Override
    public void show() {
        // Runs first so onCreate has bound ivMatchBg before it is used below.
        super.show();
        rootView.setDrawingCacheEnabled(true);
        Bitmap cache = rootView.getDrawingCache();
        if (cache != null) {
            ivMatchBg.setImageBitmap(FastBlurUtil.toBlur(cache, 10));
        }
        // Turned off right after use, so rootView does not keep a drawing cache.
        rootView.setDrawingCacheEnabled(false);
    }
}
