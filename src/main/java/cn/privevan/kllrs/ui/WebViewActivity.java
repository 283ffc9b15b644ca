/*
 * Loads the "url" extra in a full-screen WebView with JavaScript on. System back moves through the
 * page history first, and the WebView is destroyed when the screen goes away.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 全屏网页：extra "url"。
 * 返回键先在网页里后退，退到头再关闭
 */
public class WebViewActivity extends BaseActivity {
    @Bind(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown; the view must not be used after
        // this call.
        webView.destroy();
        super.onDestroy();
    }
}
