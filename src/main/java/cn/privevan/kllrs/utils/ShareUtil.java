package cn.privevan.kllrs.utils;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.privevan.kllrs.view.MyToast;

/**
 * 分享网页到第三方平台
 */
public class ShareUtil {

    /**
     * 把 url 指向的网页连同标题和描述分享到 platform；没有分享出去时提示失败。
     * 分享接口不接收缩略图，thumbRes 不使用。
     */
    public void OpenShare(Activity activity, SHARE_MEDIA platform, String url, int thumbRes, String title, String desc) {
        boolean shared = UMShareAPI.get(activity).share(activity, platform, url, title, desc);
        if (!shared) {
            ShowToast.shortTime("分享失败", MyToast.ToastType.ERROR);
        }
    }
}
