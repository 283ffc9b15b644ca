/*
 * Wraps the com.umeng analytics MobclickAgent, which has the same simple name as this class and so
 * is called by its full name. Both onEvent overloads forward the event and also store it through
 * record. The sign-in, sign-off and duration-tracking calls are only forwarded.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;

import java.util.Map;

import cn.privevan.kllrs.bean.ActionInfosBean;
import cn.privevan.kllrs.db.ActionInfoDao;

/**
 * 统计的封装：每个调用交给友盟统计，事件同时记入本地的行为表（ActionInfoDao），
 * 由 MainActivity 定时上传
 */
public class MobclickAgent {
    /**
     * 登录时保存的服务器时间减设备时间（秒）
     */
    private static final String KEY_TIME_OFFSET = "ActionCacheData";

    public static void openActivityDurationTrack(boolean open) {
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(open);
    }

    public static void onEvent(Context context, String eventId) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId);
        record(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId, map);
        record(context, eventId, map);
    }

    public static void onProfileSignIn(String userId) {
        com.umeng.analytics.MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignOff() {
        com.umeng.analytics.MobclickAgent.onProfileSignOff();
    }

    /**
     * 事件时间按服务器时间（秒）记录：设备时间加上登录时保存的差值
     */
    private static void record(Context context, String eventId, Map<String, String> params) {
        // The offset is read on every call and defaults to 0 until it is saved, so the device time
        // is used as is until then. For example, a device time of 1000 s plus an offset of 5
        // records 1005.
        long time = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getSharedlongData(context, KEY_TIME_OFFSET);
        ActionInfoDao.getInstance(context).add(new ActionInfosBean(eventId, time, params));
    }
}
