/*
 * Builds the same kind of floating top panel as a plain notice, showing the nick and the bean's
 * description with a single button that closes it. Window setup, outside-touch handling, the 3
 * second timer started at construction and the attached-only dismiss() follow the same rules as in
 * the two-button panel. Callers create it with makeText and then call show().
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.TopToastBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.utils.DensityUtil;

public class TopToast1 {

    private Context context;

    /**
     * Created on the constructing thread's Looper, so construction must happen on a Looper thread
     * such as the main thread.
     */
    private Handler handler = new Handler();

    private WindowManager mWm;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private ApiManager apiManager;
    private TextView tvNick;
    private TextView tvHint2;
    private TextView tvAccept;

    public TopToast1(final Context context, int duration, final TopToastBean data) {
        this.context = context;
        this.mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Outside touches are reported as ACTION_OUTSIDE yet still pass to the windows below.
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.TOP;
        mParams.y = DensityUtil.dip2px(context, 2);

        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        this.mView = LayoutInflater.from(context).inflate(R.layout.layout_top_toast1, null);

        tvNick = (TextView) mView.findViewById(R.id.tv_nick);
        tvHint2 = (TextView) mView.findViewById(R.id.tv_hint2);
        tvAccept = (TextView) mView.findViewById(R.id.tv_accept);

        tvNick.setText(data.getNick());

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((mView != null) && (mView.getParent() != null)) {
                                // On the first outside touch the panel drops key focus and, with
                                // FLAG_WATCH_OUTSIDE_TOUCH gone, receives no further outside
                                // events.
                                mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                mWm.updateViewLayout(mView, mParams);
                            }
                        }
                    });
                }
                return false;
            }
        });

        // The text line comes from getDesc(), whereas the two-button panel builds its line from
        // the room type.
        tvHint2.setText(data.getDesc());
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The timer runs from construction, so if it fires before show(), dismiss() sees no parent
        // and does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);

    }

    public void show() {
        if (mView != null) {
            mWm.addView(mView, mParams);
        }
    }

    public void dismiss() {
        // The attached check lets the button and the timer both call this without removeView
        // throwing on the second call.
        if ((mView != null) && (mView.getParent() != null)) {
            mWm.removeView(mView);
        }
    }

    public static TopToast1 makeText(Context context, int duration, TopToastBean data) {
        return new TopToast1(context, duration, data);
    }
}
