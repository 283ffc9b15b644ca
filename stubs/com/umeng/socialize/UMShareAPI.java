// Stand-in for the Umeng share SDK (social sharing): this small replacement takes the calls, remembers the application context for ContextUtil and keeps each share it is given in memory, answering that it was shared; see README.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    /** Not part of the SDK: one web page handed to a platform, as the app gave it. */
    public static class Share {
        public final SHARE_MEDIA platform;
        public final String url;
        public final String title;
        public final String text;

        Share(SHARE_MEDIA platform, String url, String title, String text) {
            this.platform = platform;
            this.url = url;
            this.title = title;
            this.text = text;
        }
    }

    /** Not part of the SDK: the shares made so far, oldest first, for tests and runs. */
    public static final List<Share> shares = new ArrayList<>();

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Shares a web page: it is kept in {@link #shares}, and the answer is that it was shared. */
    public boolean share(Activity activity, SHARE_MEDIA platform, String url, String title, String text) {
        synchronized (shares) {
            shares.add(new Share(platform, url, title, text));
        }
        return true;
    }

    /** No share is ever pending, so there is no result to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
