// Stand-in for the Xiaomi push SDK (vendor push): takes the registration; there is no push server, so no regId is ever delivered; see README.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** Not part of the SDK: the app id of the last registration (null if none), for tests and runs. */
    public static String registeredAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }
}
