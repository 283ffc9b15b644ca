/*
 * Dialog that displays a code passed to setJihuoma and offers two actions: close, or copy the
 * displayed code to the clipboard with a success toast. ButterKnife binds the views in onCreate,
 * so setJihuoma only works once the dialog has been created, typically after show(). show() also
 * darkens the screen behind the dialog.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import cn.privevan.kllrs.utils.ShowToast;

public class ThreeDaysPrizeSucDialog extends Dialog {

    private Context context;

    public ThreeDaysPrizeSucDialog(Context context) {
        // Theme id 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ThreeDaysPrizeSucDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Bind(R.id.iv_sure)
    ImageView ivSure;
    @Bind(R.id.tv_copy)
    TextView tvCopy;
    @Bind(R.id.tv_iqy_jihuoma)
    TextView tvIqyJihuoma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_three_days_prize_suc);
        ButterKnife.bind(this);
    }

    public void setJihuoma(String jihuoma) {
        // tvIqyJihuoma stays null until onCreate has bound it, so calling this before the dialog
        // is created throws.
        tvIqyJihuoma.setText(jihuoma);
    }

    @OnClick({R.id.iv_sure, R.id.tv_copy,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sure:
                dismiss();
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed text as shown, so leading or trailing spaces around the code
                // are left out of the clip.
                ClipData myClip = ClipData.newPlainText("text", tvIqyJihuoma.getText().toString().trim());
                cm.setPrimaryClip(myClip);
                ShowToast.shortTime("已复制到剪贴板", MyToast.ToastType.SUCCESS);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The dim is set after super.show() because the window attributes exist by then; 0.8
        // darkens whatever is behind the dialog to 80 percent.
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }
}
