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
 * its loading; each call goes to the screen's {@link CreditsListener} on the main thread, and only
 * while the page shown is of the mall's own origin.
 */
public abstract class CreditActivity extends BaseActivity {

    public static final String JS_INTERFACE_NAME = "credits";

    /** The balance the mall page last reported. */
    public static int mCreditsBalance;

    protected static CreditsListener creditsListener;

    /** The page shown now, and the one the screen was started with. */
    protected String url;
    protected String mOriUrl;
    /** The mall's page as the server gave it; the bridge answers pages of its origin only. */
    protected String mMallUrl;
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
     * Whether the page shown is of the origin of the mall's page that the server gave; other pages
     * that the mall opens get no answer from the bridge.
     */
    private boolean isMallPage() {
        if (mWebView == null || TextUtils.isEmpty(mWebView.getUrl()) || TextUtils.isEmpty(mMallUrl)) {
            return false;
        }
        Uri page = Uri.parse(mWebView.getUrl());
        Uri mall = Uri.parse(mMallUrl);
        return TextUtils.equals(page.getScheme(), mall.getScheme()) && TextUtils.equals(page.getHost(), mall.getHost())
                && page.getPort() == mall.getPort();
    }

    /**
     * The page's calls arrive on a WebView thread and are passed on on the main thread, for the
     * mall's own pages only.
     */
    private class CreditsJsInterface {

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null && isMallPage()) {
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
                    if (creditsListener != null && isMallPage()) {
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
                    if (creditsListener != null && isMallPage()) {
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
                    if (creditsListener != null && isMallPage()) {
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
                    if (!isMallPage()) {
                        return;
                    }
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
