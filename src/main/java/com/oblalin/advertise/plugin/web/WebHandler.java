/*
 * Sets up the web view once in the constructor, with JavaScript and DOM storage on; the host then
 * drives it through the lifecycle and menu methods. Page titles and main-frame load errors go to
 * WebTitleChangedListener. Each page download goes through a factory dialog, whose DownloadConfirm
 * decides on dismissal whether DownloadManager fetches the file. onCreate comes first and
 * onDestroy last, since a destroyed web view cannot be used again.
 */
package com.oblalin.advertise.plugin.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.download.DownloadDialogFactory;
import com.oblalin.advertise.plugin.utils.NetworkUtils;
import com.oblalin.advertise.plugin.download.manager.DownloadManager;

/**
 * Drives an ad landing page in the host activity's web view. The page is the data URI of the
 * intent that started the activity; files the page downloads go through DownloadManager once
 * the host's dialog is dismissed without "cancel".
 */
public class WebHandler {
    /**
     * Suffix removed, case-sensitively, from the guessed file name before it is shown and passed
     * on.
     */
    private static final String APK = ".apk";
    /**
     * Button labels given to the dialog factory.
     */
    private static final String DOWNLOAD_TEXT = "下载";
    private static final String CANCEL_TEXT = "取消";
    private final Activity mActivity;
    private final WebView mWebView;
    private final DownloadDialogFactory mDialogFactory;
    private final WebTitleChangedListener mTitleListener;

    /**
     * The wrapper's base context must be an Activity, or the cast below throws ClassCastException.
     */
    public WebHandler(ContextWrapper context, WebView webView, DownloadDialogFactory factory, WebTitleChangedListener listener) {
        mActivity = (Activity) context.getBaseContext();
        mWebView = webView;
        mDialogFactory = factory;
        mTitleListener = listener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Follows AdManager.isBlockNetworkImage(); when it is true, network images are not loaded.
        webView.getSettings().setBlockNetworkImage(AdManager.isBlockNetworkImage());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failing subresources such as images are ignored; only a failed page load reaches
                // the listener.
                if (request.isForMainFrame()) {
                    mTitleListener.onReceivedError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleListener.onTitleChanged(title);
            }
        });
        webView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type.
                download(url, URLUtil.guessFileName(url, contentDisposition, mimetype));
            }
        });
    }

    private void download(String url, String fileName) {
        // Example: game.apk becomes game, while game.APK stays as it is because endsWith is
        // case-sensitive.
        String name = fileName.endsWith(APK) ? fileName.substring(0, fileName.length() - APK.length()) : fileName;
        DownloadConfirm confirm = new DownloadConfirm(name, url);
        Dialog dialog = mDialogFactory.createDialog(name, DOWNLOAD_TEXT, CANCEL_TEXT, confirm);
        // When the factory returns no dialog, calling onDismiss while the flag is still unset
        // starts the download without asking.
        if (dialog == null) {
            confirm.onDismiss(null);
            return;
        }
        // A canceled dialog runs its cancel listener before its dismiss listener, so the flag is
        // already set when onDismiss checks it.
        dialog.setOnCancelListener(confirm);
        dialog.setOnDismissListener(confirm);
        dialog.show();
    }

    /**
     * One instance per download. It listens to the factory's buttons and to the dialog's cancel
     * and dismiss events, and mCanceled carries the user's choice from those events to onDismiss.
     */
    private static class DownloadConfirm implements DialogInterface.OnClickListener,
            DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
        private final String mName;
        private final String mUrl;
        private boolean mCanceled;

        DownloadConfirm(String name, String url) {
            mName = name;
            mUrl = url;
        }

        /**
         * Any button click routed here counts as cancel; the which argument is not checked.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mCanceled = true;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mCanceled = true;
        }

        /**
         * Starts the download unless a click or a cancel came first.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!mCanceled) {
                DownloadManager.getInstance().download(mName, mUrl);
            }
        }
    }

    public void onCreate(Bundle bundle) {
        // A saved state takes priority over the intent: the restored history is kept and the
        // intent URL is not loaded again.
        if (bundle != null) {
            mWebView.restoreState(bundle);
            return;
        }
        String url = mActivity.getIntent().getDataString();
        // Without a data URI, nothing is loaded.
        if (url == null) {
            return;
        }
        url = NetworkUtils.apiUrl(url);
        mWebView.loadUrl(url);
    }

    public void onRefresh() {
        mWebView.reload();
    }

    public void onCopyUrl() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", mWebView.getUrl()));
    }

    public void onOpenWithBrowser() {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl())));
    }

    /** Back within the page's history, else closes the activity. */
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.finish();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        // Pairs with onCreate, which restores from this bundle when the activity is recreated.
        mWebView.saveState(bundle);
    }

    /**
     * onResume and onPause pass the activity's state on to the web view, so it pauses and resumes
     * along with the activity.
     */
    public void onResume() {
        mWebView.onResume();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        mWebView.destroy();
    }

    /** Downloads here report their own completion; no system DownloadManager id names one of them. */
    public static void onDownloadComplete(long downloadId) {
    }

    /**
     * Static, so it can be called without a WebHandler; it hands the installed package name to
     * DownloadManager.
     */
    public static void onInstallComplete(String packageName) {
        DownloadManager.getInstance().onInstalled(packageName);
    }
}
