/*
 * Shares a web page through UMShareAPI and records the outcome. Success writes a flag to its own
 * preferences file; failure shows an error toast.
 */
package cn.privevan.kllrs.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.privevan.kllrs.view.MyToast;

/**
 * 分享网页到第三方平台
 */
public class ShareUtil {

    /**
     * 把 url 指向的网页连同标题和描述分享到 platform；分享成功时记下 share_flag，由下一次心跳上报，没有分享出去时提示失败。
     * 分享接口不接收缩略图，thumbRes 不使用。
     */
    public void OpenShare(Activity activity, SHARE_MEDIA platform, String url, int thumbRes, String title, String desc) {
        boolean shared = UMShareAPI.get(activity).share(activity, platform, url, title, desc);
        if (shared) {
            // The flag lives in the sharedSuccess file, not kllrs_config, so
            // SharedPreferenceUtil.clearAll does not remove it. commit writes it to disk before
            // returning.
            activity.getSharedPreferences("sharedSuccess", Context.MODE_PRIVATE).edit().putInt("share_flag", 1).commit();
        } else {
            ShowToast.shortTime("分享失败", MyToast.ToastType.ERROR);
        }
    }
}
