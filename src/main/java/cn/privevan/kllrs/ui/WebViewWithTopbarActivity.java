/*
 * Uses the same browsing setup as the plain web screen, plus a top bar. Each time the
 * WebChromeClient reports a page title, the title is copied into the bar, so it follows in-page
 * navigation. System back walks the page history first, while the bar's back arrow closes the
 * screen at once.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;

/**
 * 带返回栏的网页（帮助等）：extra "url"，栏上显示网页的标题
 */
public class WebViewWithTopbarActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_with_topbar);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would leave this view and open in an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called for every new page title, including after goBack.
                tvTitle.setText(title);
            }
        });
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

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Unlike system back, this skips the page history entirely.
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
