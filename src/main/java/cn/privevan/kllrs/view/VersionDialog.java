/*
 * Update prompt dialog that shows the supplied content text. On confirm it starts UpdateService
 * with the download url and reveals a progress bar and loading text. Cancelling either closes the
 * dialog or, when canPlay is false, keeps it open and hands the choice to exitListener.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.service.UpdateService;

public class VersionDialog extends Dialog {

    private String downLoadUrl;
    private String contentText;
    private Context context;
    /**
     * When false, the negative button cannot close the dialog.
     */
    boolean canPlay = false;

    /**
     * Used alone, this leaves downLoadUrl and contentText null, so the content view shows empty
     * text and UpdateService receives a null url.
     */
    public VersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Bind(R.id.progressBar1)
    public ProgressBar progressBar1;
    @Bind(R.id.loadText)
    TextView loadText;

    public VersionDialog(Context context, String downLoadUrl, String contentText, boolean canPlay) {
        this(context, R.style.Dialog_Fullscreen);
        this.downLoadUrl = downLoadUrl;
        this.contentText = contentText;
        this.canPlay = canPlay;
    }

    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.btn_positive)
    ImageView btnPositive;
    @Bind(R.id.btn_negative)
    ImageView btnNegative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version);
        ButterKnife.bind(this);
        content.setText(contentText);
    }

    @OnClick({R.id.btn_positive, R.id.btn_negative})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
                // Disabling the button stops repeated taps from starting the service again, and
                // nothing in this class enables it back.
                btnPositive.setEnabled(false);
                progressBar1.setVisibility(View.VISIBLE);
                loadText.setVisibility(View.VISIBLE);
                Intent updateIntent = new Intent(context, UpdateService.class);
                updateIntent.putExtra("titleId", "奇异狼人杀");
                updateIntent.putExtra("url", downLoadUrl);
                context.startService(updateIntent);
                break;
            case R.id.btn_negative:
                if (canPlay) {
                    dismiss();
                } else {
                    // With canPlay false and no listener set, the tap does nothing and the dialog
                    // stays open.
                    if (exitListener != null) {
                        exitListener.exitListener();
                    }
                }
                break;
        }
    }

    public ExitListener exitListener;

    public interface ExitListener {
        void exitListener();
    }
}
