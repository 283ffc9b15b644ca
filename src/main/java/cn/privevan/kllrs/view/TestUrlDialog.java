/*
 * Lets the user enter a base URL for the server. Confirming a non-empty trimmed entry stores it
 * under "base_url" in shared preferences and writes it into the static TIMConstant.BASE_URL, so
 * code that reads that field afterwards sees the new value. Either button closes the dialog.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.KllrsApplication;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;

public class TestUrlDialog extends Dialog {
    @Bind(R.id.et_test)
    EditText etTest;
    @Bind(R.id.negativeButton)
    TextView negativeButton;
    @Bind(R.id.positiveButton)
    ImageView positiveButton;


    public TestUrlDialog(Context context) {
        super(context);
    }

    public TestUrlDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test_url);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.negativeButton, R.id.positiveButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                dismiss();
                break;
            case R.id.positiveButton:

                String testUrl = etTest.getText().toString().trim();
                // Empty or whitespace-only input changes nothing, but the dialog still closes.
                if (!"".equals(testUrl)) {
                    // The shared preference persists across launches, while the static field set
                    // next holds the value only for the running process.
                    SharedPreferenceUtil.setSharedStringData(KllrsApplication.getInstance(), "base_url",testUrl);
                    TIMConstant.BASE_URL = testUrl;
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(); 0.8 strongly dims the screen behind the dialog.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }
}
