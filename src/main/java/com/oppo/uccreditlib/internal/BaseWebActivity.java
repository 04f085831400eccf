/*
 * Loads the page at mUrl, which the subclass sets in perLoad, into a WebView built in code.
 * initData first posts to mUrl through DispatcherManager and runs the reply through ParserTask;
 * only an HTTP 200 result lets the WebView load the page, and any other result shows the error
 * view. Each page start arms a 30-second timeout that onPageFinished cancels. Timeouts, WebView
 * errors and failed checks all end in dealTimeOut, which hides the page and shows the error view.
 * Tapping the error view repeats the check when a network is available, and onDestroy detaches and
 * destroys the WebView.
 */
package com.oppo.uccreditlib.internal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oppo.uccreditlib.DispatcherManager;
import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.NetInfoHelper;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.ParserTask;
import com.oppo.uccreditlib.http.onParserCallback;
import com.oppo.uccreditlib.http.onRequestCallBack;
import com.oppo.uccreditlib.widget.WebErrorView;

public abstract class BaseWebActivity extends BaseActivity {
    /**
     * Set by perLoad; both the pre-check request and loadUrl use it.
     */
    protected String mUrl;
    private WebView mWebView;
    private LinearLayout mWebviewContainer;
    private WebErrorView mErrorLoadingView;
    // 处理超时
    @SuppressLint("HandlerLeak")
    private Handler mTimeoutHandler = new Handler();

    private onRequestCallBack mRequestCallBack = new onRequestCallBack() {
        @Override
        public void onReqStart() {

        }

        @Override
        public void onReqLoading() {
        }

        @Override
        public void onReqFinish(CustomHttpResult result, String parserJson) {
            // Replies that arrive after the activity is finishing or destroyed are dropped.
            if (isForeGround()) {
                ParserTask task = new ParserTask(getSelfContext(), result, mOnParserCallback);
                task.execute(parserJson);
            }
        }
    };

    private onParserCallback mOnParserCallback = new onParserCallback() {
        @Override
        public void onParserFinish(CustomHttpResult result, Object obj) {
            if (isForeGround()) {
                // mWebView is null after onDestroy, so this check also stops a late load.
                if (null != mWebView && null != result && result.mHttpCode == 200) {
                    mWebView.loadUrl(mUrl);
                } else {
                    dealTimeOut();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_rule_layout);
        // perLoad must come first because initData and the retry click both post to mUrl.
        perLoad();
        initView();
        initData();
    }

    protected abstract void perLoad();

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        mErrorLoadingView.startLoading();
        // The check posts an empty body to the page URL itself.
        CustomHttpResult result = new CustomHttpResult(0);
        DispatcherManager.getInstance().post(getSelfContext(), mUrl, "", mRequestCallBack, result);
    }

    private void initView() {
        initWebView();
        mErrorLoadingView = (WebErrorView) findViewById(R.id.error_loading_view);
        mErrorLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only with a network; otherwise the error view ends loading as failed
                // right away.
                if (NetInfoHelper.isConnectNet(getSelfContext())) {
                    mErrorLoadingView.startLoading();
                    CustomHttpResult result = new CustomHttpResult(0);
                    DispatcherManager.getInstance().post(getSelfContext(), mUrl, "",
                            mRequestCallBack, result);
                } else {
                    mErrorLoadingView.endLoading(false);
                }
            }
        });
    }

    private void initWebView() {
        // Created in code and added to the wv_container layout at the end of this method.
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setFadingEdgeLength(0);// 取消渐变色
        mWebView.setWebViewClient(mWebViewClient);
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        settings.setSupportZoom(false); // 禁止页面缩放
        settings.setJavaScriptEnabled(true); // 允许js
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        settings.setUseWideViewPort(true);// 缩放至屏幕大小

        settings.setTextZoom(100);// 强制文字不放大
        mWebviewContainer = (LinearLayout) findViewById(R.id.wv_container);
        mWebviewContainer.addView(mWebView);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load in this same WebView; returning true stops the default handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops the load and switches to the error state.
            mWebView.stopLoading();
            dealTimeOut();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.i("===>onPageStarted");
            // Clears the previous timeout so each page start gets its own 30000 ms window.
            mTimeoutHandler.removeCallbacksAndMessages(null);
            mTimeoutHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The timeout acts only if the error view has not yet been marked finished.
                    if (!mErrorLoadingView.getFinishTag()) {
                        LogUtil.i("===>load timeout.");
                        mWebView.stopLoading();
                        dealTimeOut();
                    }

                }
            }, 30000L);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("===>onPageFinished");
            // Only the first finish ends the loading view with success and reveals the page.
            if (!mErrorLoadingView.getFinishTag()) {
                mErrorLoadingView.endLoading(true);
                mWebviewContainer.setVisibility(View.VISIBLE);
            }
            if (null != mTimeoutHandler) {
                // Cancels the pending timeout once the page has finished.
                mTimeoutHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    private void dealTimeOut() {
        // Shared failure path: the error view ends as failed and the WebView container is taken
        // out of the layout with GONE.
        mErrorLoadingView.endLoading(false);
        mWebviewContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (null != mTimeoutHandler) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (null != mWebviewContainer) {
            // The WebView is detached from its container before it is paused, stopped and
            // destroyed.
            mWebviewContainer.removeView(mWebView);
        }
        // 停止并销毁webview
        if (null != mWebView) {
            mWebView.onPause();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        mRequestCallBack = null;
        mOnParserCallback = null;
        super.onDestroy();
    }
}
