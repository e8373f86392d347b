/*
 * Opened through startActivity with a URL extra. initView sets up the web view, loads that URL,
 * and copies each page title into the title view.
 */
package com.telvatia.jhzlsy.yw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatia.jhzlsy.yw.base.BaseActivity;

/**
 * A page with a title bar: loads the URL it is started with and shows the page's title.
 */
public class WebviewActivity extends BaseActivity {
    /**
     * Intent extra key that startActivity writes and initView reads.
     */
    public static final String URL_KEY = "url_key";
    ImageView mIvBack;
    TextView mTitle;
    WebView mWebView;

    public static void startActivity(Context context, String url) {
        // No NEW_TASK flag is added, so context should be an Activity.
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    /**
     * mWebView and mTitle must be set before this runs; this class never assigns either of them.
     */
    @Override
    public void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Finishes the activity for any view; the argument is not checked.
     */
    void onClick(View view) {
        finish();
    }
}
