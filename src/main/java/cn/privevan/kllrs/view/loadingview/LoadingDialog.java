/*
 * A progress dialog whose message is fixed at construction and written into the bound TextView in
 * onCreate. show() sets the window dim to 0, so the screen behind stays undimmed while it is up.
 */
package cn.privevan.kllrs.view.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 网络请求时的加载框：转圈和一行提示文字，不指定文字时显示"加载中..."。
 */
public class LoadingDialog extends Dialog {

    @Bind(R.id.tv_loading_msg)
    TextView tvLoadingMsg;

    private String msg;

    public LoadingDialog(Context context) {
        // Delegates with the default message so both constructors share one path.
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.Dialog);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ButterKnife.bind(this);
        tvLoadingMsg.setText(msg);
        // 返回键可以关，点外面不关
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 0.0 removes the background dim entirely; set after super.show(), when the window exists.
        p.dimAmount = 0.0f;
        dialogWindow.setAttributes(p);
    }
}
