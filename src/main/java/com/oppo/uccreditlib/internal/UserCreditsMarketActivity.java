/*
 * Shows the credits market page in a WebView supplied by the CreditActivity base, either loading
 * the current url directly or first asking the server for the real mall url. That request goes
 * through DispatcherManager.post to mRequestCallBack, which passes the HTTP body to a ParserTask
 * whose result reaches mOnParserCallback, and that callback loads the returned url or shows the
 * error view. Login requests from page script go through AccountAgent with mHandler as the reply
 * target; a successful reply, or a token change noticed in onResume, repeats the same server
 * request. mWebErrorView is shared state: page start, finish, DOM-ready and error events switch it
 * between loading, content and error. onDestroy detaches and destroys the WebView and drops the
 * callbacks.
 */
package com.oppo.uccreditlib.internal;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nearme.aidl.UserEntity;
import com.oppo.uccreditlib.DispatcherManager;
import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.CreditConstants;
import com.oppo.uccreditlib.helper.CreditsHelper;
import com.oppo.uccreditlib.helper.ErrorStringProvider;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.NetInfoHelper;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.ParserTask;
import com.oppo.uccreditlib.http.UrlHelper;
import com.oppo.uccreditlib.http.onParserCallback;
import com.oppo.uccreditlib.http.onRequestCallBack;
import com.oppo.uccreditlib.parser.CreditsMarketUrlProtocol;
import com.oppo.uccreditlib.widget.WebErrorView;
import com.oppo.usercenter.sdk.AccountAgent;

/**
 * 积分商城界面
 */
public class UserCreditsMarketActivity extends CreditActivity {
    private LinearLayout mWebviewContainer;
    private WebErrorView mWebErrorView;
    /**
     * Token last seen by this screen; onResume compares it with the stored token to decide whether
     * the page must be rebuilt.
     */
    private String mCurToken = "";
    /**
     * Set when page script asks for login, so the following onResume skips one reload and leaves
     * it to the login reply.
     */
    private boolean mIsReqLogin = false;
    /**
     * True until a server url has been loaded; while true, perLoad requests a new url instead of
     * loading the current one.
     */
    private boolean mIsFirstLoad = false;
    /**
     * While true, the next onPageFinished only clears it and onReceivedError leaves the error view
     * untouched.
     */
    private boolean mIsloadingBlank = false; // 加载默认的空白页

    /**
     * 登录结果回调，登录成功后按新token重新加载
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserEntity entity = (UserEntity) msg.obj;
            if (entity != null) {
                LogUtil.i("handleMessage() after login. entity = " + entity.toString());
                // Only result code 30001001 with a non-empty token reloads; any other reply, or a
                // null entity, changes nothing.
                if (30001001 == entity.getResult() && !TextUtils.isEmpty(entity.getAuthToken())) {
                    // Storing the new token here makes the onResume comparison match afterwards,
                    // so the same change is not reloaded twice.
                    mCurToken = entity.getAuthToken();
                    reLoadWhenTokenChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both run before super.onCreate, so the listener and the first-load flag are already set
        // when perLoad, reached from initView, reads mIsFirstLoad.
        initialCreditLisenter();
        mIsFirstLoad = getIntent().getBooleanExtra("EXTRA_KEY_IS_MARKET_FIRST_LOAD", false);
        super.onCreate(savedInstanceState);
        DispatcherManager.getInstance().onEvent(
                "53201", getSelfContext());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_none_ref_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        mWebviewContainer = (LinearLayout) findViewById(R.id.wv_container);
        // The base WebView is placed in this container; onDestroy removes it again before
        // destroying it.
        mWebviewContainer.addView(mWebView);

        mWebErrorView = (WebErrorView) findViewById(R.id.web_error_view);
        mWebErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perLoad();
            }
        });

        // Snapshot taken before the first load, so onResume only reloads when the token differs
        // from this value.
        mCurToken = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
        perLoad();
    }

    /**
     * 加载网页前要考虑是否在无网络状态下的各种处理
     */
    private void perLoad() {
        // With no connection nothing is requested and the error view is ended as failed; tapping
        // that view calls perLoad again.
        if (!NetInfoHelper.isConnectNet(this)) {
            mWebErrorView.endLoading(false); // 显示空白
        } else {
            // After the parser callback clears mIsFirstLoad, a retry loads the stored url directly
            // instead of asking the server again.
            if (mIsFirstLoad) {
                loadUnloginUrl();
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * H5调用本地方法时，设置对外的监听器
     */
    private void initialCreditLisenter() {
        creditsListener = new CreditsListener() {
            @Override
            public void onShareClick(WebView webview, String title, String desc,
                    String imgUrl, String url) {
            }

            @Override
            public void onLoginClick(WebView webview, String url) {
                LogUtil.i("JS onLoginClick()");
                mIsReqLogin = true;
                // The page-supplied url replaces the activity url, so a later perLoad with
                // mIsFirstLoad false loads this address.
                UserCreditsMarketActivity.this.url = url;
                String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
                // An empty stored token asks for a token, otherwise for a new sign-in; both reply
                // to mHandler, which reloads on success.
                if (TextUtils.isEmpty(token)) {
                    AccountAgent.reqToken(getSelfContext(), mHandler, CreditConstants.APP_CODE);
                } else {
                    AccountAgent.reqReSignin(getSelfContext(), mHandler, CreditConstants.APP_CODE);
                }
            }

            @Override
            public void onCopyCode(WebView webview, String clipboard) {
                if (!TextUtils.isEmpty(clipboard)) {
                    setClipboardText(clipboard); // 保存到剪贴板
                    Toast.makeText(getApplicationContext(), "复制兑换码：" + clipboard,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLocalRefresh(WebView webview, String amount) {
                try {
                    // Any text that is not a whole number, including null, throws and is ignored,
                    // leaving the shared balance as it was.
                    CreditActivity.mCreditsBalance = Integer.valueOf(amount);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDomLoadFinish(WebView webview, String title) {
                // DOM-ready ends loading at once, which can come before the 50 ms runnable posted
                // from onPageFinished.
                if (mWebErrorView.isLoading()) {
                    mWebErrorView.endLoading(true);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
        // If a login was just requested, the flag is cleared once and mCurToken left alone for
        // mHandler to update; otherwise a token that went from "a" to "b" is stored and the page
        // rebuilt.
        if (!mCurToken.equals(token)) {
            if (!mIsReqLogin) {
                LogUtil.i("onResume");
                mCurToken = token;
                reLoadWhenTokenChanged();
            } else {
                mIsReqLogin = false;
            }
        }
    }

    /**
     * 当token发生改变时重新加载积分商城页面
     */
    private void reLoadWhenTokenChanged() {
        if (!NetInfoHelper.isConnectNet(this)) {
            mWebErrorView.endLoading(false); // 显示空白
        } else {
            // Reads the freshly stored token rather than mCurToken, so the request always carries
            // the latest one.
            String appToken = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
            CreditsMarketUrlProtocol.MarketUnloginUrlParam reqParam = CreditsMarketUrlProtocol.MarketUnloginUrlParam.buildParam(
                    this, mOriUrl, appToken);
            // Op id 90000002 picks the request address through UrlHelper and is the only id
            // onParserFinish acts on.
            CustomHttpResult ret = new CustomHttpResult(90000002);
            DispatcherManager.getInstance().post(getSelfContext(), UrlHelper.getUrl(ret.mOpId),
                    CreditsMarketUrlProtocol.MarketUnloginUrlParam.toJson(reqParam), mRequestCallBack, ret);
        }
    }

    /**
     * 加载第一次进入积分商城未登录状态的url
     */
    private void loadUnloginUrl() {
        // Same request as reLoadWhenTokenChanged but without its own connection check, since
        // perLoad has already checked.
        String appToken = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
        CreditsMarketUrlProtocol.MarketUnloginUrlParam reqParam = CreditsMarketUrlProtocol.MarketUnloginUrlParam
                .buildParam(this, mOriUrl, appToken);
        CustomHttpResult ret = new CustomHttpResult(90000002);
        DispatcherManager.getInstance()
                .post(getSelfContext(), UrlHelper.getUrl(ret.mOpId),
                        CreditsMarketUrlProtocol.MarketUnloginUrlParam.toJson(reqParam), mRequestCallBack, ret);
    }

    /**
     * 网页加载完成后再显示
     */
    private Runnable mOnPageFinishRunnable = new Runnable() {
        @Override
        public void run() {
            mWebErrorView.endLoading(true);
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            // Titles are skipped while the page url is empty or about:blank; Html.fromHtml turns
            // markup and entities in the title into display text.
            if (!TextUtils.isEmpty(url) && !url.contains("about:blank")) {
                if (!TextUtils.isEmpty(title)) {
                    setTitle(Html.fromHtml(title));
                }
            }
        }
    };

    private final WebViewClient mWebviewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrlByDuiba(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mHandler != null) {
                // Cancels a finish runnable from the previous page so it cannot end the loading
                // state of the page now starting.
                mHandler.removeCallbacks(mOnPageFinishRunnable);
            }
            mWebErrorView.startLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mIsloadingBlank) {
                mIsloadingBlank = false;
            } else if (!mWebErrorView.getFinishTag() && mHandler != null) {
                mHandler.postDelayed(mOnPageFinishRunnable, 50);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Cancelling stops the page load; the page is never shown over an invalid certificate.
            handler.cancel(); // 证书无效时不继续加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error switches the view to failed unless a blank page load is in progress.
            if (!mIsloadingBlank) {
                mWebErrorView.endLoading(false);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mWebviewContainer != null) {
            // Removed from its parent before destroy so the container no longer holds the WebView.
            mWebviewContainer.removeView(mWebView);
        }
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mHandler != null) {
            // Drops the pending finish runnable and any queued login reply; the null checks in
            // onPageStarted and onPageFinished rely on mHandler becoming null here.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Nulled so requests or parsing still in flight have no callbacks left in this activity to
        // reach.
        mRequestCallBack = null;
        mOnParserCallback = null;
        creditsListener = null;
        releaseCreditsListener();
        super.onDestroy();
    }

    /**
     * HTTP请求的回调
     */
    private onRequestCallBack mRequestCallBack = new onRequestCallBack() {
        @Override
        public void onReqStart() {
            mWebErrorView.startLoading();
        }

        @Override
        public void onReqLoading() {
        }

        @Override
        public void onReqFinish(CustomHttpResult ret, String result) {
            // Results arriving while isForeGround returns false are dropped, leaving the view in
            // whatever state it was in.
            if (!isForeGround()) {
                return;
            }

            LogUtil.i("op id = " + ret.mOpId);
            // An empty body or any HTTP code other than 200 is treated like a timeout and shows
            // the failed view.
            if (TextUtils.isEmpty(result) || ret.mHttpCode != 200) {
                dealTimeout();
            } else {
                new ParserTask(getSelfContext(), ret, mOnParserCallback).execute(result);
            }
        }
    };

    /**
     * 请求结果解析后回调
     */
    private onParserCallback mOnParserCallback = new onParserCallback() {
        @Override
        public void onParserFinish(CustomHttpResult ret, Object result) {
            if (!isForeGround()) {
                return;
            }

            if (ret.mOpId == 90000002) {
                CreditsMarketUrlProtocol.MarketUnloginUrlResult obj = (CreditsMarketUrlProtocol.MarketUnloginUrlResult) result;
                if (obj == null) {
                    dealTimeout();
                } else {
                    // Result 10000 with non-null data counts as success; an empty data string
                    // still sends the event but loads nothing.
                    if (obj.getResult() == 10000 && obj.getData() != null) {
                        String realUrl = obj.getData();
                        LogUtil.i("unloginurl = " + realUrl);
                        if (mWebView != null && !TextUtils.isEmpty(realUrl)) {
                            // The returned url becomes both the current url and mMallUrl, and
                            // clearing mIsFirstLoad makes later retries load it directly.
                            mIsFirstLoad = false;
                            url = realUrl;
                            mMallUrl = realUrl;
                            mWebView.loadUrl(url);
                        }
                        DispatcherManager.getInstance().onEvent("53202",
                                getSelfContext());
                    } else {
                        dealNetError(obj.getResult(), obj.getResultMsg());
                    }
                }
            }
        }
    };

    /**
     * Ends loading as failed first; codes 3031, 3040 and 10202 then start a re-sign-in whose
     * successful reply rebuilds the page, while any other code shows the text chosen by
     * ErrorStringProvider.
     */
    protected void dealNetError(int code, String error) {
        mWebErrorView.endLoading(false);
        switch (code) {
            case 3031: // token验证失败时要重新取token、签名
            case 3040:
            case 10202: // 重新登录
                AccountAgent.reqReSignin(this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        UserEntity entity = (UserEntity) msg.obj;
                        if (entity != null) {
                            LogUtil.i("entity = " + entity.toString());
                            if (30001001 == entity.getResult()
                                    && !TextUtils.isEmpty(entity.getAuthToken())) {
                                reLoadWhenTokenChanged();
                            }
                        }
                    }
                }, CreditConstants.APP_CODE);
                break;
            default:
                mWebErrorView.setErrorContent(ErrorStringProvider.getErrorMsg(this, code, error));
                break;
        }
    }

    /**
     * A timeout only marks the view as failed; retrying is left to a tap on the error view.
     */
    private void dealTimeout() {
        mWebErrorView.endLoading(false);
    }

    /**
     * The base class attaches this client, which is how the page callbacks above reach this
     * activity.
     */
    @Override
    protected WebViewClient getWebviewClient() {
        return mWebviewClient;
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    //////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Menu 有关交互//////////////////////////////////////

    private Menu mMenu;

    @Override
    protected void showShareMenu() {
        // Needs onCreateOptionsMenu to have run, since mMenu is only set there.
        mMenu.findItem(R.id.credits_market_menu).setVisible(true); // 显示出菜单
        getSupportActionBar().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_credits_market, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // 点击菜单的响应事件
        // The home button goes through onBackClick; the share item goes through onShareListener,
        // and both still fall through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
        } else if (item.getItemId() == R.id.credits_market_menu) {
            onShareListener();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 拷贝内容到剪切板
     * @param clipboardMsg content
     */
    @SuppressWarnings("deprecation")
    public void setClipboardText(String clipboardMsg) {
        // Below API 11 the text clipboard class is used; from 3.0 on a plain-text ClipData with a
        // null label becomes the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // 2.x
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(clipboardMsg);
        } else { // 3.0及以上
            android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cData = ClipData.newPlainText(null, clipboardMsg);
            cm.setPrimaryClip(cData);
        }
    }
}
