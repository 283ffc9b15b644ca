/*
 * Shows toast messages through the application context, holding one MyToast in a static field. The
 * plain message and connection-error methods reuse that toast by changing its text. The typed
 * method always builds a new toast and replaces the stored one, so later plain calls reuse
 * whichever toast was made last. All methods do nothing if the application instance was null when
 * the class was loaded.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.widget.Toast;

import cn.privevan.kllrs.KllrsApplication;
import cn.privevan.kllrs.view.MyToast;

public abstract class ShowToast {
    private static MyToast toast;
    /**
     * Read once at class initialisation and never looked up again.
     */
    private static final Context context = KllrsApplication.getInstance();
    private static String preToast = "";

    public static void shortTime(Object msg) {
        if (context != null) {
            if (toast == null) {
                toast = MyToast.makeText(context, msg + "", Toast.LENGTH_LONG);
            } else {
                toast.setText(msg + "");
            }
            toast.show();
        }
    }

    public static void shortTime(Object msg, MyToast.ToastType type) {
        if (context != null) {

            // skip repeating the same request/network failure message back to back
            if (!(msg.toString().equals(preToast) && "请求失败,请稍后重试".equals(msg.toString())) &&
                    !(msg.toString().equals(preToast) && "网络链接失败，请检查网络后重试".equals(msg.toString()))) {

                // Only messages this method actually shows update preToast; msg must not be null,
                // since toString() is called on it.
                preToast = msg.toString();
                toast = MyToast.makeText(context, msg + "", Toast.LENGTH_LONG, type);
                toast.show();
            }

        }
    }

    public static void showConnectError() {
        if (context != null) {
            if (toast == null) {
                toast = MyToast.makeText(context, "网络连接错误，请检查网络后重试",
                        Toast.LENGTH_LONG);
            } else {
                toast.setText("网络连接错误，请检查网络后重试");
            }
            toast.show();
        }
    }
}
