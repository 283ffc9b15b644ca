// Stand-in for the Umeng share SDK (social sharing): takes the platform keys; nothing is ever shared, so they are not kept; see README.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
