/*
 * Gates paid features: canCharge shows a short toast, then always returns false.
 */
package cn.privevan.kllrs.utils;

public class ChargeSwitchUtil {
    // true开启收费 false不开启收费
    public static boolean canCharge() {
        ShowToast.shortTime("暂未开放付费点,后期版本会开放此功能,敬请期待");
        return false;
    }
}
