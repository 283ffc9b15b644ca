/*
 * A confirm-style dialog with a title, content text and two image buttons. The constructors store
 * the texts, an image flag and the callbacks, and onCreate inflates the layout and applies them.
 * The left button runs the cancel callback, or just dismisses when none was given. The right
 * button runs the exit callback.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.ui.BaseActivity;
import cn.privevan.kllrs.ui.fragment.BaseFragment;

public class LoginoutDialog extends Dialog {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.negativeButton)
    ImageView negativeButton;
    @Bind(R.id.positiveButton)
    ImageView positiveButton;
    /**
     * These empty defaults mean the layout's own title and content stay in place when a
     * constructor supplies none.
     */
    String titleStr = "";
    String contentStr = "";
    int leftImg = 0;
    int rightimg = 0;
    ExitOnclickListener exitOnclickListener;
    CancleOnclickListenter cancleOnclickListener;

    /**
     * Only this constructor sets a cancel callback and the image flag.
     */
    public LoginoutDialog(BaseActivity aty, ExitOnclickListener exitOnclickListener, CancleOnclickListenter cancleOnclickListener, String title, String content, int leftimg, int rightimg) {
        super(aty, R.style.Dialog_Fullscreen);
        this.exitOnclickListener = exitOnclickListener;
        this.cancleOnclickListener = cancleOnclickListener;
        this.titleStr = title;
        this.contentStr = content;
        this.leftImg = leftimg;
        this.rightimg = rightimg;
    }

    public LoginoutDialog(BaseActivity aty, ExitOnclickListener exitOnclickListener, String title, String content) {
        super(aty, R.style.Dialog_Fullscreen);
        this.exitOnclickListener = exitOnclickListener;
        this.titleStr = title;
        this.contentStr = content;
    }

    /**
     * Title, content and cancel callback stay unset, so the layout's texts show and the left
     * button simply dismisses.
     */
    public LoginoutDialog(BaseFragment fragment, ExitOnclickListener exitOnclickListener) {
        super(fragment.getContext(), R.style.Dialog_Fullscreen);
        this.exitOnclickListener = exitOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loginout);
        ButterKnife.bind(this);
        // The title is applied only together with non-empty content. A title passed with empty
        // content is therefore not shown.
        if (!contentStr.equals("")) {
            title.setText(titleStr);
            content.setText(contentStr);
        }
        // leftImg acts as a flag: any nonzero value swaps both buttons to the two fixed mipmap
        // images.
        if (leftImg != 0) {
            negativeButton.setImageResource(R.mipmap.btn_giveup_dialog);
            positiveButton.setImageResource(R.mipmap.btn_save);
        }

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancleOnclickListener == null) {
                    dismiss();
                }else {
                    cancleOnclickListener.cancleOnclickListener();
                }
            }
        });
        // The right button does not dismiss by itself; closing is up to the exit callback, which
        // every constructor requires.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOnclickListener.exitOnclickListener();
            }
        });
    }

    /**
     * Views are bound in onCreate, so call this only after the dialog has been shown.
     */
    public void setButtonImg(int left, int right) {
        negativeButton.setImageResource(left);
        positiveButton.setImageResource(right);
    }

    public interface ExitOnclickListener {
        void exitOnclickListener();
    }

    public interface CancleOnclickListenter {
        void cancleOnclickListener();
    }
}
