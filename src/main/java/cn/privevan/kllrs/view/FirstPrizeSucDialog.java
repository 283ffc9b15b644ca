/*
 * Shows a dialog with an activation code that the caller supplies; tapping copy puts that code on
 * the system clipboard and shows a toast, and the confirm image closes it.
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

public class FirstPrizeSucDialog extends Dialog {


    @Bind(R.id.tv_iqy_jihuoma)
    TextView tvIqyJihuoma;
    @Bind(R.id.tv_copy)
    TextView tvCopy;
    @Bind(R.id.iv_sure)
    ImageView ivSure;
    private Context context;

    /**
     * Theme id 0 makes Dialog fall back to the context's default dialog theme.
     */
    public FirstPrizeSucDialog(Context context) {
        this(context, 0);

    }

    public FirstPrizeSucDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_prize_suc);
        ButterKnife.bind(this);
    }

    /**
     * Call only after the first show: the view is bound in onCreate, so before that tvIqyJihuoma
     * is null.
     */
    public void setJihuoma(String jihuoma) {
        tvIqyJihuoma.setText(jihuoma);
    }


    @OnClick({R.id.iv_sure, R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sure:
                dismiss();
                break;
            case R.id.tv_copy:

                //获取剪贴板管理器：

                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", tvIqyJihuoma.getText().toString().trim());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The copied text is trimmed, so spaces around the displayed code are not put on
                // the clipboard.
                ShowToast.shortTime("已复制到剪贴板", MyToast.ToastType.SUCCESS);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        // Applied after super.show on every show, so what lies behind the dialog is dimmed by 80
        // percent.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }

}
