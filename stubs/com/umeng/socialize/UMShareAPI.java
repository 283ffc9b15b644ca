// Stand-in for the Umeng share SDK (social sharing): this small replacement takes the calls, remembers the application context for ContextUtil and reports that nothing was shared; see README.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Shares a web page; there is no share service, so this returns false: nothing was shared. */
    public boolean share(Activity activity, SHARE_MEDIA platform, String url, String title, String text) {
        return false;
    }

    /** No share is ever pending, so there is no result to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
