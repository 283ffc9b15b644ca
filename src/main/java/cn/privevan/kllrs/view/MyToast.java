/*
 * Builds a toast with a custom layout, centered on screen. Each constructor inflates toast_view,
 * sets the message and attaches the view to a new Toast with the given duration. The typed variant
 * also sets an icon and reveals it. The static makeText methods wrap the constructors, while show
 * and setText act on the stored toast and text view.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privevan.kllrs.R;

public class MyToast {

    private Toast mToast;
    TextView textView;
    private ImageView ivToastSuc;

    /**
     * The icon view is not touched, so it keeps whatever state the layout defines.
     */
    public MyToast(Context context,String str,int duration) {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        textView = (TextView) v.findViewById(R.id.textView);
        textView.setText(str);

        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(v);
    }

    public MyToast(Context context,String str,int duration,ToastType toastType) {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        textView = (TextView) v.findViewById(R.id.textView);
        ivToastSuc = (ImageView) v.findViewById(R.id.iv_toast_success);
        // ERROR picks the warn drawable and SUCCESS picks the success one; in both cases the icon
        // is then made visible.
        switch (toastType) {
            case ERROR:
                ivToastSuc.setImageResource(R.drawable.toast_warn);
                break;
            case SUCCESS:
                ivToastSuc.setImageResource(R.drawable.toast_success);
                break;
        }
        ivToastSuc.setVisibility(View.VISIBLE);
        textView.setText(str);

        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(v);
    }

    public static MyToast makeText(Context context, String string, int duration){
        return new MyToast(context, string, duration);
    }

    public static MyToast makeText(Context context, String string, int duration,ToastType toastType){
        return new MyToast(context, string, duration,toastType);
    }

    public void show() {
        if (null != mToast) {
            mToast.show();
        }
    }

    /**
     * Updates the message on the inflated view, so show displays the new text.
     */
    public void setText(String str) {
        if (null != textView) {
            textView.setText(str);
        }
    }

    public enum ToastType{
        ERROR,SUCCESS

    }
}
