/*
 * Shows a points-exchange screen for the product passed in the "resource_info" extra and returns
 * the outcome to the caller. loadDetail fetches the required points, the balance and the pay
 * status, fills the views and loads a tips page in the WebView. It then stores one of four integer
 * tags on the exchange button, and onClick dispatches on that tag. The points path calls
 * exchangeWithPoints; the money path queries the purchase status and may start a purchase. Results
 * go back either through finishWithPayWay with a "pay_way" extra, or through payResponseReceiver,
 * which finishes with result code 1 on error code 1001.
 */
package com.nearme.themespace.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.db.DbRecordStore;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.network.ArtistProductRequest;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBodyHelper;
import com.nearme.themespace.pay2.PurchaseStatusHandler;
import com.nearme.themespace.protocol.response.GetPurchaseStatusResponseProtocol;
import com.nearme.themespace.protocol.response.PointExchangeCenterResponseProtocol;
import com.nearme.themespace.protocol.response.PointExchangeResponseProtocol;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.LoadingOverlay;
import com.nearme.themespace.ui.ProgressView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.FontXmlParser;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.StringUtils2;

/**
 * 积分兑换中心界面
 */
public class IntegralExchangeCenterActivity extends BaseActionBarActivity
    implements
        View.OnClickListener {

    /**
     * Prefix for the debug and broadcast log messages written by this screen.
     */
    private final String logTag = "IntegralExchangeCenterActivity";

    /**
     * Button tags written by loadDetail and read back in onClick to choose the action.
     */
    private final int TAG_EXCHANGE_WITH_POINTS = 0;
    // 使用剩余积分不足，使用钱包余额购买
    private final int TAG_EXCHANGE_WITH_MONEY = 1;
    /**
     * Stored when the detail pay status is 3; a click finishes with pay way
     * TAG_EXCHANGE_WITH_POINTS.
     */
    private final int TAG_PAID = 2;
    /**
     * Stored when the detail pay status is 4; a click finishes with pay way
     * TAG_EXCHANGE_WITH_MONEY.
     */
    private final int TAG_PAID_ALTERNATIVE = 3;

    private RelativeLayout rootLayout;
    private Button exchangeButton;
    private TextView resourceNameView;
    private TextView needIntegralView;
    private TextView balanceView;
    private ColorLoadingTextView loadingView;
    private BlankButtonPage blankPage;

    /**
     * Caps automatic reloads on a status-100 detail response at one: at 0 a reload is allowed,
     * after that the blank page is shown.
     */
    int retryCount = 0;

    /**
     * Comes from the launching intent; once onCreate passes the null check it is non-null for the
     * rest of the screen's life.
     */
    ProductDetilsInfo productInfo;

    WebView webView;
    ProgressView webProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_exchange_center_activity);
        productInfo = getIntent().getParcelableExtra("resource_info");
        // Without product info the screen finishes before any view or receiver is set up, which is
        // why onDestroy checks productInfo before unregistering.
        if (productInfo == null) {
            finish();
        } else {
            initViews();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("nearme.pay.response");
            // This registration happens only in the else branch, and onDestroy unregisters under
            // the same productInfo condition so the two stay paired.
            registerReceiver(payResponseReceiver, iFilter);
        }
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.integral_exchange_root_view);
        exchangeButton = (Button) findViewById(R.id.integral_exchange_btn);
        resourceNameView = (TextView) findViewById(R.id.integral_exchange_resource_name);
        needIntegralView = (TextView) findViewById(R.id.integral_exchange_need_integral_count);
        balanceView = (TextView) findViewById(R.id.integral_exchange_balance);
        loadingView = (ColorLoadingTextView) findViewById(R.id.integral_exchange_progress_view);
        blankPage = (BlankButtonPage) findViewById(R.id.integral_exchange_blank_page);
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {

            @Override
            public void onRetryClick() {

                // Resetting the counter lets a manual retry again get one automatic reload on
                // status 100.
                retryCount = 0;
                loadDetail();
            }

            @Override
            public void onSettingsClick() {

                NetworkUtil2.openNetworkCheck(IntegralExchangeCenterActivity.this);
            }

        });
        webView = (WebView) findViewById(R.id.integration_webview);
        // 设置支持js
        webProgressBar = (ProgressView) findViewById(R.id.web_progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Cache mode is chosen once from connectivity at init time: offline prefers cached pages,
        // online bypasses the cache. It is not updated if the network changes later.
        if (!NetworkUtil2.hasConnectedNetwork(getApplicationContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 没网，则从本地获取，即离线加载
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 有网则不使用缓存
        }
        // 支持应用地址
        webView.setWebViewClient(new WebViewClient() {

            // Every non-null URL is loaded in this same WebView, and returning true stops the
            // system from handling the navigation itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null) {
                    webView.loadUrl(url);
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                // The bar is shown while progress is below 100 and hidden only once both the
                // reported value and the bar's own progress reach 100.
                if (newProgress != 100) {
                    webProgressBar.setVisibility(View.VISIBLE);
                }
                webProgressBar.setProgress(newProgress);
                if (newProgress >= 100 && webProgressBar.getProgress() >= 100) {
                    webProgressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.requestFocus();
        if (productInfo.getName() != null) {
            resourceNameView.setText(productInfo.getName());
        }
        exchangeButton.setOnClickListener(this);
        // The first detail load runs only after every view above is bound, because loadDetail and
        // its callbacks use them.
        loadDetail();
    }

    /**
     * Hides the content, shows the spinner, then requests the exchange detail for
     * productInfo.masterId with the account token. If the user is not logged in it only asks for
     * login, and the spinner stays visible until a retry.
     */
    void loadDetail() {

        rootLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        ArtistProductRequest request = new ArtistProductRequest(this);
        if (!AccountUtils.isLogin(this)) {
            AccountUtils.requestLogin(this, null, false, null);
        } else {
            request.getIntegralExchangeDetail(
                    this,
                    productInfo.masterId,
                    AccountUtils.getToken(this),
                    new RequestBodyHelper.Callback2() {

                        public void onSuccess(Object result) {

                            loadingView.setVisibility(View.GONE);
                            PointExchangeCenterResponseProtocol.PointExchangeCenterResponse response = (PointExchangeCenterResponseProtocol.PointExchangeCenterResponse) result;
                            if (response != null) {
                                // Status 100 is retried once: on the first response retryCount
                                // goes from 0 to 1 and loadDetail runs again; a second status 100
                                // shows blank page status 6.
                                if (response.getStatus() == 100) {
                                    if (retryCount <= 0) {
                                        retryCount++;
                                        loadDetail();
                                    } else {
                                        blankPage.setVisibility(View.VISIBLE);
                                        blankPage.setStatus(6);
                                    }
                                } else {
                                    needIntegralView
                                            .setText(String.valueOf(response.getProductPoint()));
                                    balanceView.setText(String.valueOf(response.getPoint()));
                                    // The tips URL is the two response values joined directly,
                                    // with no separator added.
                                    String url = response.getFsUrl()
                                            + response.getPointTipsUrl();
                                    TSpaceLog.logDebug(logTag, "getIntegralExchangeDetail url= " + url);
                                    webView.loadUrl(url);
                                    // Pay statuses 3 and 4 are checked before the points
                                    // comparison. For example, productPoint 500 and point 300 give
                                    // TAG_EXCHANGE_WITH_MONEY when pay status is 0, but TAG_PAID
                                    // when pay status is 3.
                                    if (response.getPayStatus() == 3) {
                                        // 已经使用其他方式购买
                                        exchangeButton.setText(R.string.payed);
                                        exchangeButton.setTag(TAG_PAID);
                                    } else if (response.getPayStatus() == 4) {
                                        // 已经使用积分购买
                                        exchangeButton.setText(R.string.payed);
                                        exchangeButton.setTag(TAG_PAID_ALTERNATIVE);
                                    } else if (response.getProductPoint() > response.getPoint()) {
                                        // 提示自己的积分不足，使用剩余积分+钱包余额补支付
                                        // 由使用积分购买改为使用钱包余额购买
                                        exchangeButton.setText(R.string.theme_bean_not_enough);
                                        // Only the not-enough-points case changes the button
                                        // background.
                                        exchangeButton
                                                .setBackgroundResource(R.drawable.color_btn_colorful_yellow);
                                        exchangeButton.setTag(TAG_EXCHANGE_WITH_MONEY);
                                    } else {
                                        // 自己的积分余额足够，使用积分购买
                                        exchangeButton.setText(R.string.theme_bean_enough);
                                        // Reached when productPoint is not greater than point, so
                                        // equal values such as 300 and 300 count as enough.
                                        exchangeButton.setTag(TAG_EXCHANGE_WITH_POINTS);
                                    }
                                    loadingView.setVisibility(View.GONE);
                                    rootLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // error
                                blankPage.setVisibility(View.VISIBLE);
                                blankPage.setStatus(6);
                            }
                        }

                        // The network state code is passed straight to the blank page, which picks
                        // what to display from it.
                        public void onFailed(int state) {

                            loadingView.setVisibility(View.GONE);
                            blankPage.setVisibility(View.VISIBLE);
                            blankPage.setStatus(state);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.integral_exchange_btn:
                // Connectivity is checked before the tag is read, so an offline click only shows a
                // toast.
                if (!NetworkUtil2.hasConnectedNetwork(this)) {
                    FontXmlParser.showToast(R.string.has_no_network);
                    return;
                }
                // The tag exists only after a successful detail load, which is also when
                // rootLayout and the button become visible.
                int tag = (Integer) v.getTag();
                if (tag == TAG_EXCHANGE_WITH_POINTS) {
                    // 积分购买
                    if (!AccountUtils.isLogin(this)) {
                        AccountUtils.requestLogin(IntegralExchangeCenterActivity.this, null, false, null);
                        return;
                    }
                    String token = AccountUtils.getToken(this);
                    // If no token is available the click does nothing further.
                    if (token != null) {
                        // The overlay is dismissed as the first step of both callbacks, so it
                        // never outlives the request.
                        final LoadingOverlay loadingOverlay   = new LoadingOverlay(this);
                        loadingOverlay.show();
                        ArtistProductRequest request = new ArtistProductRequest(this);
                        request.exchangeWithPoints(this, productInfo.masterId, token,
                                new RequestBodyHelper.Callback2() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        loadingOverlay.dismiss();
                                        PointExchangeResponseProtocol.PointExchangeResponse response = (PointExchangeResponseProtocol.PointExchangeResponse) result;
                                        if (response != null) {
                                            // Status 5 is checked before the pay status, so a
                                            // token-expired response triggers re-sign-in even if a
                                            // pay status is present.
                                            if (response.getStatus() == 5) {
                                                // token过期,需要重新登录
                                                AccountUtils
                                                        .requestResignin(getApplicationContext(), null);
                                                StringUtils2.onFailEvent(IntegralExchangeCenterActivity.this,
                                                        "purchase_with_points_fail",
                                                        productInfo, "token expired");
                                            } else if (response.getPayStatus() == 4
                                                    || response.getPayStatus() == 3) {
                                                // 购买成功
                                                finishWithPayWay(TAG_EXCHANGE_WITH_MONEY);
                                                // finish() only schedules the activity's end, so the
                                                // statistics below still run. Pay status 4 also logs
                                                // a trial event when a local record exists for this
                                                // master_id.
                                                if (response.getPayStatus() == 4) {
                                                    if (DbRecordStore
                                                            .query(IntegralExchangeCenterActivity.this,
                                                                    "master_id",
                                                                    String.valueOf(productInfo.masterId)) != null) {
                                                        StringUtils2.onEvent(IntegralExchangeCenterActivity.this,
                                                                "purchase_with_points_after_trial",
                                                                productInfo);
                                                    }

                                                    StringUtils2.onEvent(IntegralExchangeCenterActivity.this,
                                                            "purchase_with_points_success",
                                                            productInfo);
                                                }
                                            } else {
                                                // Any other pay status counts as a failure: it is
                                                // logged with the status value and a toast is shown.
                                                StringUtils2.onFailEvent(IntegralExchangeCenterActivity.this,
                                                        "purchase_with_points_fail",
                                                        productInfo, "response error : "
                                                                + response.getPayStatus());
                                                FontXmlParser.showToast(R.string.theme_bean_payed_failed);
                                            }
                                        } else {
                                            // A null response is only logged; the user sees no
                                            // message.
                                            StringUtils2.onFailEvent(IntegralExchangeCenterActivity.this,
                                                    "purchase_with_points_fail", productInfo,
                                                    "response is null");
                                        }
                                    }

                                    @Override
                                    public void onFailed(int statusCode) {

                                        loadingOverlay.dismiss();
                                        // A failed request is logged without a toast, leaving the
                                        // screen as it was.
                                        StringUtils2.onFailEvent(IntegralExchangeCenterActivity.this,
                                                "purchase_with_points_fail", productInfo,
                                                "request fail");
                                    }

                                });
                    }
                } else if (tag == TAG_EXCHANGE_WITH_MONEY) {
                    // Money path: with a login and a token it checks the purchase status before
                    // paying; without a login it only asks for login.
                    if (!AccountUtils.isLogin(this)) {
                        AccountUtils.requestLogin(IntegralExchangeCenterActivity.this, null, false, null);
                    } else {// 用钱包补支付
                        final String token = AccountUtils.getToken(this);
                        if (token != null) {

                            final LoadingOverlay loadingOverlay = new LoadingOverlay(this);
                            loadingOverlay.show();

                            ArtistProductRequest request = new ArtistProductRequest(this);
                            // A user status of 0 starts a purchase through PurchaseStatusHandler
                            // with the product's payInfo; a later "nearme.pay.response" broadcast
                            // is handled by payResponseReceiver.
                            request.getPurchaseStatus(productInfo.masterId, token,
                                    new RequestBodyHelper.Callback2() {
                                        public void onSuccess(Object result) {

                                            loadingOverlay.dismiss();
                                            GetPurchaseStatusResponseProtocol.PurchaseStatusResponse response = (GetPurchaseStatusResponseProtocol.PurchaseStatusResponse) result;
                                            // A token status of "1" asks the user to sign in
                                            // again, and no purchase is started.
                                            if (response.getTokenStatus().equals("1")) {
                                                // get token failed
                                                AccountUtils.requestResignin(
                                                        IntegralExchangeCenterActivity.this, null);
                                            } else if (response.getUserStatus() == 0) {
                                                // 立即购买
                                                PurchaseStatusHandler.startPurchase(IntegralExchangeCenterActivity.this,
                                                        productInfo.payInfo, token,
                                                        response);
                                            } else if (response.getUserStatus() == 4) {

                                                // User status 4 finishes the screen with
                                                // TAG_EXCHANGE_WITH_POINTS as the pay way.
                                                finishWithPayWay(TAG_EXCHANGE_WITH_POINTS);
                                            } else {
                                                response.getUserStatus();
                                            }
                                        }

                                        public void onFailed(int statusCode) {
                                            loadingOverlay.dismiss();
                                            FontXmlParser
                                                    .showToast(getString(R.string.get_order_failed));
                                        }
                                    });
                        }
                    }
                    // This event is logged on every money-path click, whether or not the user is
                    // logged in or the request succeeds.
                    StringUtils2.onEvent(this, "points_not_enought_use_coin_to_pay",
                            productInfo);
                } else if (tag == TAG_PAID) {

                    // Both paid tags finish the screen only when logged in; otherwise the click
                    // has no effect.
                    if (AccountUtils.isLogin(getApplicationContext())) {
                        finishWithPayWay(TAG_EXCHANGE_WITH_POINTS);
                    }
                } else if (tag == TAG_PAID_ALTERNATIVE) {

                    if (AccountUtils.isLogin(getApplicationContext())) {
                        finishWithPayWay(TAG_EXCHANGE_WITH_MONEY);
                    }
                }
                break;
        }
    }

    /**
     * Returns the chosen pay way to the caller in the "pay_way" extra, with result code
     * RESULT_CANCELED, and closes the screen.
     */
    void finishWithPayWay(int payWay) {

        Intent intent = new Intent(this, AbstractDetailActivity.class);
        intent.putExtra("pay_way", payWay);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private final BroadcastReceiver payResponseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            TSpaceLog.logMessage(logTag + " mBroadcastReceiver, action = " + action);
            if ("nearme.pay.response".equals(action)) {
                // The payment result comes as a string extra that PayResponse.parse turns into an
                // object; a null result is ignored.
                PayResponse response = PayResponse.parse(
                        intent.getStringExtra("response"));
                if (response != null) {
                    // 包含消息体，并且成功完成支付：buy one theme
                    if (response.mErrorCode == 1001) {
                        // Error code 1001 finishes the screen with result code 1; any other code
                        // leaves it open.
                        setResult(1);
                        finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {

        // receiver and web view exist only when the resource info was present
        if (productInfo != null) {
            // Matches the conditional registration in onCreate, so the receiver is never
            // unregistered when it was never registered.
            unregisterReceiver(payResponseReceiver);
        }
        super.onDestroy();
        // The WebView is null when onCreate finished early, so it is only cleaned up when it was
        // bound; its child views are removed before it is destroyed.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

}
