// Stand-in for the Umeng share SDK (social sharing): hands back the application context that UMShareAPI.get was given; see README.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }
}
