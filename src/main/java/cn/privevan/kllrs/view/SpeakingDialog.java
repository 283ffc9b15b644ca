/*
 * Shows a live voice-level meter of eight bars while the dialog is visible. Showing the dialog
 * clears isCancel and starts a Handler loop. Every 200 ms the loop reads the volume from
 * AVManager, turns it into a bar count and redraws the bars. Dismissing sets isCancel, and the
 * next tick then posts a message that does nothing, which ends the loop.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.tmg.AVManager;
import cn.privevan.kllrs.utils.LogUtil;

/**
 * 说话按钮对话框
 */

public class SpeakingDialog extends Dialog {


    @Bind(R.id.iv_part_speak1)
    ImageView ivPartSpeak1;
    @Bind(R.id.iv_part_speak2)
    ImageView ivPartSpeak2;
    @Bind(R.id.iv_part_speak3)
    ImageView ivPartSpeak3;
    @Bind(R.id.iv_part_speak4)
    ImageView ivPartSpeak4;
    @Bind(R.id.iv_part_speak5)
    ImageView ivPartSpeak5;
    @Bind(R.id.iv_part_speak6)
    ImageView ivPartSpeak6;
    @Bind(R.id.iv_part_speak7)
    ImageView ivPartSpeak7;
    @Bind(R.id.iv_part_speak8)
    ImageView ivPartSpeak8;
    /**
     * Only the two-argument constructor stores this context, which the polling loop passes to
     * AVManager.
     */
    private Context context;

    public SpeakingDialog(Context context) {
        super(context);
    }

    public SpeakingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speak);
        ButterKnife.bind(this);
        // These two listeners gate the polling loop: showing starts it, and dismissing makes it
        // stop at its next tick.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCancel = true;
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isCancel = false;
                // The first tick runs at once; every later tick is posted from handleMessage.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Hides every bar, then shows the first level bars, so level 3 leaves bars 1 to 3 visible.
     * Level 0, or any value outside 1 to 8, leaves all bars hidden.
     */
    protected void setVoiceLevel(int level) {
        setAllGone();
        switch (level) {

            case 1:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                ivPartSpeak3.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                ivPartSpeak3.setVisibility(View.VISIBLE);
                ivPartSpeak4.setVisibility(View.VISIBLE);
                break;
            case 5:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                ivPartSpeak3.setVisibility(View.VISIBLE);
                ivPartSpeak4.setVisibility(View.VISIBLE);
                ivPartSpeak5.setVisibility(View.VISIBLE);
                break;
            case 6:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                ivPartSpeak3.setVisibility(View.VISIBLE);
                ivPartSpeak4.setVisibility(View.VISIBLE);
                ivPartSpeak5.setVisibility(View.VISIBLE);
                ivPartSpeak6.setVisibility(View.VISIBLE);
                break;
            case 7:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                ivPartSpeak3.setVisibility(View.VISIBLE);
                ivPartSpeak4.setVisibility(View.VISIBLE);
                ivPartSpeak5.setVisibility(View.VISIBLE);
                ivPartSpeak6.setVisibility(View.VISIBLE);
                ivPartSpeak7.setVisibility(View.VISIBLE);
                break;
            case 8:
                ivPartSpeak1.setVisibility(View.VISIBLE);
                ivPartSpeak2.setVisibility(View.VISIBLE);
                ivPartSpeak3.setVisibility(View.VISIBLE);
                ivPartSpeak4.setVisibility(View.VISIBLE);
                ivPartSpeak5.setVisibility(View.VISIBLE);
                ivPartSpeak6.setVisibility(View.VISIBLE);
                ivPartSpeak7.setVisibility(View.VISIBLE);
                ivPartSpeak8.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void setAllGone() {
        ivPartSpeak1.setVisibility(View.GONE);
        ivPartSpeak2.setVisibility(View.GONE);
        ivPartSpeak3.setVisibility(View.GONE);
        ivPartSpeak4.setVisibility(View.GONE);
        ivPartSpeak5.setVisibility(View.GONE);
        ivPartSpeak6.setVisibility(View.GONE);
        ivPartSpeak7.setVisibility(View.GONE);
        ivPartSpeak8.setVisibility(View.GONE);
    }


    /**
     * Shared between the show/dismiss listeners and the Handler loop; true makes the loop stop at
     * its next tick.
     */
    private boolean isCancel = false;

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * dialog, so every tick runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Integer division by 6 sets the bar count: 30 gives 5 bars, 5 gives 0 (all
                    // hidden), and 60 gives 10, which the next step caps at 8.
                    int volume = AVManager.getInstance(context).getVolume() / 6;
                    LogUtil.e("volume ++++++++++ " + volume);
                    if (volume > 8) {
                        setVoiceLevel(8);
                    } else {
                        setVoiceLevel(volume);
                    }

                    // After dismissal one more tick still runs and redraws. It then sees isCancel
                    // and posts message 1 instead of rescheduling message 0.
                    if (isCancel) {
                        mHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 200);
                    }

                    break;
                // Does nothing and posts nothing, so the loop ends here.
                case 1:
                    break;
            }
        }
    };
}
