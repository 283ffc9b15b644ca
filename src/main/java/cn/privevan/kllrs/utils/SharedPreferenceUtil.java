/*
 * Sends every read and write through getSp, which opens the private kllrs_config file. Keys from
 * GuideHttp, MobclickAgent and UserInfoUtil therefore all share one namespace. Writes use apply,
 * which updates the in-memory values at once and saves them to disk in the background.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地配置，全部存在同一个 SharedPreferences 文件里
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "kllrs_config";
    private static final String KEY_FRIEND_COUNT = "friend_count";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过时返回 ""
     */
    public static String getSharedStringData(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static String getSharedStringData(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有存过时返回 0
     */
    public static long getSharedlongData(Context context, String key) {
        // A key must be read with the type it was stored with; for example, reading a long key
        // through getSharedStringData throws ClassCastException.
        return getSp(context).getLong(key, 0L);
    }

    public static void setSharedlongData(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * 好友数，登录上报时读取
     */
    public static int getFriendCount(Context context) {
        // The friend count is stored as an int, so it must be read and written with these methods,
        // not the long ones.
        return getSp(context).getInt(KEY_FRIEND_COUNT, 0);
    }

    public static void setFriendCount(Context context, int count) {
        getSp(context).edit().putInt(KEY_FRIEND_COUNT, count).apply();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 清空全部配置（退出登录时）
     */
    public static void clearAll(Context context) {
        // This also removes the stored user JSON, the guide step and the time offset, because they
        // all live in this file.
        getSp(context).edit().clear().apply();
    }
}
