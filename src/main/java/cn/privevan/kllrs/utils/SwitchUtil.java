/*
 * Feature switches that both return false; canCharge also shows an error toast on every call.
 */
package cn.privevan.kllrs.utils;

import cn.privevan.kllrs.view.MyToast;

/**
 * 测试版本的功能开关
 */
public class SwitchUtil {
    /**
     * 判断是否可以计费
     *
     * @return always false
     */
    public static boolean canCharge() {
        ShowToast.shortTime("本次测试暂不开放付费功能", MyToast.ToastType.ERROR);
        return false;
    }

    public static boolean canPrivilegeShow() {
        return false;
    }
}
