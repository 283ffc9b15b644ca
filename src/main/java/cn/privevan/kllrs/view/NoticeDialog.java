/*
 * Shows a notice title and scrollable text over a blurred snapshot of a given root view. show
 * opens the dialog, captures rootView's drawing cache, blurs it through setBitMap and puts the
 * result into iv. The close icon and the dismiss view both close the dialog. init is a separate
 * setup that swaps in the loading layout and removes the window dim.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.FastBlurUtil;

public class NoticeDialog extends Dialog {


    @Bind(R.id.iv_notice_close)
    ImageView ivNoticeClose;
    @Bind(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @Bind(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @Bind(R.id.dismiss)
    View dismiss;
    @Bind(R.id.iv)
    ImageView iv;

    private Context context = null;
    private View rootView = null;
    private Bitmap bitmapWithFilterApplied;
    private Bitmap drawingCache;
    private String noticeTitle;
    private String noticeContent;

    /**
     * A null bitmap leaves the previous blurred image in place; otherwise the snapshot goes to
     * FastBlurUtil.toBlur with 10.
     */
    public void setBitMap(Bitmap bitmap) {
        drawingCache = bitmap;
        if (drawingCache != null) {
            bitmapWithFilterApplied = FastBlurUtil.toBlur(drawingCache, 10);
        }
    }

    public NoticeDialog(@NonNull Context context, View rootView, String noticeTitle, String noticeContent) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.rootView = rootView;
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_dialog);
        ButterKnife.bind(this);
        // Lets long notice text scroll inside the TextView.
        tvNoticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvNoticeTitle.setText(noticeTitle);
        tvNoticeContent.setText(noticeContent);
        // On the first show this image is still null; show sets it right after.
        iv.setImageBitmap(bitmapWithFilterApplied);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void init() {
        this.setCancelable(true);
        // Back cancels the dialog, but taps outside it do not.
        this.setCanceledOnTouchOutside(false);
        // Sets layout_loading as the content in place of the notice layout.
        setContentView(R.layout.layout_loading);
        Window mWindow = this.getWindow();

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // A dimAmount of 0 means nothing is dimmed behind the window; the value is written
        // straight into the window's attributes object.
        lp.dimAmount = 0.0f;
    }

    @Override
    public void show() {
        // The capture runs after super.show, and on the first show super.show runs onCreate before
        // the backdrop is set, so the image is set here.
        super.show();

        // The drawing cache has to be enabled before getDrawingCache can return a snapshot.
        rootView.setDrawingCacheEnabled(true);
        setBitMap(rootView.getDrawingCache());
        iv.setImageBitmap(bitmapWithFilterApplied);

    }


    @OnClick(R.id.iv_notice_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_notice_close:
                dismiss();
                break;
        }
    }
}
