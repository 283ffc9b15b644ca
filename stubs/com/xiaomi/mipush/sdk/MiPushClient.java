// Stand-in for the Xiaomi push SDK (vendor push): takes the registration; there is no push server, so no regId is ever delivered; see README.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
