/*
 * Writes error-level log messages under the single tag kllrs.
 */
package cn.privevan.kllrs.utils;

import android.util.Log;

/**
 * 日志工具，统一使用同一个 tag
 */
public class LogUtil {
    private static final String TAG = "kllrs";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
