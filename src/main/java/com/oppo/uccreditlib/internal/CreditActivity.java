package com.oppo.uccreditlib.internal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oppo.uccreditlib.helper.LogUtil;

/**
 * Hosts the credits mall page in a WebView. The page talks back through the JavaScript object
 * {@link #JS_INTERFACE_NAME}: sign-in, copying a code, the new balance, sharing and the end of
 * its loading; each call goes to the screen's {@link CreditsListener} on the main thread.
 */
public abstract class CreditActivity extends BaseActivity {

    public static final String JS_INTERFACE_NAME = "credits";

    /** The balance the mall page last reported. */
    public static int mCreditsBalance;

    protected static CreditsListener creditsListener;

    /** The page shown now, and the one the screen was started with. */
    protected String url;
    protected String mOriUrl;
    protected WebView mWebView;

    private String mShareUrl;
    private String mShareThumbnail;
    private String mShareTitle;
    private String mShareSubtitle;

    public interface CreditsListener {
        void onShareClick(WebView webview, String title, String desc, String imgUrl, String url);

        void onLoginClick(WebView webview, String url);

        void onCopyCode(WebView webview, String clipboard);

        void onLocalRefresh(WebView webview, String amount);

        void onDomLoadFinish(WebView webview, String title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        mOriUrl = url;
        setContentView(getContentView());
        initView();
    }

    protected abstract int getContentView();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initView() {
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        mWebView.setWebViewClient(getWebviewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.addJavascriptInterface(new CreditsJsInterface(), JS_INTERFACE_NAME);
    }

    protected WebViewClient getWebviewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlByDuiba(view, url);
            }
        };
    }

    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient();
    }

    /**
     * Web links stay in this page's WebView; any other scheme (tel:, market:, an app's own) is
     * handed to the app that handles it.
     */
    protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            this.url = url;
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("shouldOverrideUrlByDuiba: no app for " + url);
        }
        return true;
    }

    /**
     * Called once the page has given something to share.
     */
    protected void showShareMenu() {
        invalidateOptionsMenu();
    }

    protected void onShareListener() {
        if (creditsListener != null && !TextUtils.isEmpty(mShareUrl)) {
            creditsListener.onShareClick(mWebView, mShareTitle, mShareSubtitle, mShareThumbnail, mShareUrl);
        }
    }

    protected void onBackClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void releaseCreditsListener() {
        creditsListener = null;
    }

    /**
     * The page's calls arrive on a WebView thread and are passed on on the main thread.
     */
    private class CreditsJsInterface {

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null && mWebView != null) {
                        creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, credits);
                    }
                }
            });
        }

        @JavascriptInterface
        public void domLoadFinish(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onDomLoadFinish(mWebView, title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String shareUrl, final String thumbnail, final String title, final String subtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShareUrl = shareUrl;
                    mShareThumbnail = thumbnail;
                    mShareTitle = title;
                    mShareSubtitle = subtitle;
                    showShareMenu();
                }
            });
        }
    }
}
