/*
 * A two-button dialog with a caller-supplied theme, title and text. onCreate binds the views and
 * initView fills in the texts. ButterKnife routes both button clicks to onClick, which forwards
 * them to the listener.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;

public class NormalDialog extends Dialog {

    @Bind(R.id.dialog_title)
    TextView dialogTitle;
    @Bind(R.id.tv_context)
    TextView tvContext;
    @Bind(R.id.positiveButton)
    TextView positiveButton;
    @Bind(R.id.negativeButton)
    TextView negativeButton;
    private Context context;
    private String title;
    private String cxt;
    private OnDialogClickListener listener;
    public NormalDialog(Context context, int themeResId,String title,String cxt) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.cxt = cxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        dialogTitle.setText(title);
        tvContext.setText(cxt);
    }

    /**
     * Neither button dismisses the dialog. setOnDialogClickListener must be called before any
     * click, because the listener is used without a null check.
     */
    @OnClick({R.id.negativeButton, R.id.positiveButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                listener.onNegative();
                break;
            case R.id.positiveButton:
                listener.onPositive();
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callers that want the dialog closed must call dismiss from these callbacks.
     */
    public interface  OnDialogClickListener{
        void onNegative();

        void onPositive();
    }
}
