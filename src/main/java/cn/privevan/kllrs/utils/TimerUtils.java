/*
 * Checks whether the time of day falls in a daily window by converting hours and minutes to
 * minutes since midnight. The overload without a Calendar uses the device clock; the Calendar
 * overload lets a caller supply a fixed time.
 */
package cn.privevan.kllrs.utils;

import java.util.Calendar;

/**
 * 每日开放时段的判断
 */
public class TimerUtils {

    /**
     * 当前时间（设备时钟）是否在每日的 beginHour:beginMinute 到 endHour:endMinute 之间。
     * 含开始时刻，不含结束时刻；结束早于开始时视为跨过零点，例如 22:00 至 2:00。
     * 开始与结束相同时视为全天开放。
     */
    public boolean isInTime(int beginHour, int beginMinute, int endHour, int endMinute) {
        return isInTime(Calendar.getInstance(), beginHour, beginMinute, endHour, endMinute);
    }

    /**
     * 同上，按给定的时间 now 判断
     */
    public boolean isInTime(Calendar now, int beginHour, int beginMinute, int endHour, int endMinute) {
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMinute;
        int end = endHour * 60 + endMinute;
        if (begin < end) {
            return current >= begin && current < end;
        }
        // 跨零点（开始与结束相同时也走这里，结果总为 true）
        return current >= begin || current < end;
    }
}
