/*
 * Shows an H5 page in a HybridWebView and links it to native download, purchase, account and
 * sharing features. onCreate inflates the layout, sizes the toolbar, reads the intent, sets up the
 * web view and its loading mode, then registers for download-state and install callbacks.
 * onDestroy removes those registrations and destroys the web view. Download and install callbacks
 * become Messages on mHandler, and handleMessage runs JavaScript in the page to report progress or
 * success. JavascriptInterface methods are open to page script; those returning the client id,
 * token or account name first pass hasFullPermission, which compares the current page's host with
 * the start page and the safe-host whitelist.
 */
package com.nearme.themespace.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.callback.ProductInstallCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInstallDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.receiver.PushRouter;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.ProgressView;
import com.nearme.themespace.ui.PurchaseWarningView;
import com.nearme.themespace.upgrade.AppSelfUpgradeManager;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.RingtoneUtils;
import com.nearme.themespace.util.SafeHostWhiteList;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.web.WebCacheManager;
import com.nearme.themespace.web.WebPageView;
import com.nearme.themespace.web.WebPlusBridge;
import com.nearme.themespace.web.WebResourceInterceptor;
import com.nearme.themespace.web.WebUrlUtils;
import com.nearme.themespace.web.WebViewConfig;
import com.nearme.themespace.web.nativeapi.JsBridgeHandler;
import com.nearme.themespace.web.nativeapi.JsonParams;
import com.nearme.webplus.FileCallback;
import com.nearme.webplus.webview.HybridWebView;
import com.nearme.webplus.webview.intercept.RequestInterceptor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview显示H5页面的activity实现
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements ProductInstallCallback, DownloadStateCallback,
        AccountUtils.LoginCallback, WeakRefHandler.MessageCallback {
    private static final String TAG = "WebViewActivity";

    /**
     * Int intent extra; when it equals URL_TYPE_NOTIC, initData uses the notice string as the
     * title instead of the title extra.
     */
    public static final String URL_TYPE = "url_Type";
    /**
     * The purchase warning view is set up only when this extra holds JUMP_PURCHASE.
     */
    public static final String JUMP_TYPE = "jump_type";
    public static final String JUMP_PURCHASE = "jump_purchase";
    public static final int URL_TYPE_NOTIC = 1;

    /**
     * Shared across all instances in the process, it counts layout inflation failures. Every later
     * success or failure stat carries it, so a success report with value 2 means two earlier
     * launches failed.
     */
    private static int sExceptionCount = 0;

    /**
     * Codes 1 to 3 travel with a DownloadTaskInfo, 4 and 7 with a String, and 5 and 6 with a
     * LocalProductInfo. handleMessage checks the obj type before the code, so a code only acts
     * when paired with its matching obj type.
     */
    private static final int MSG_DOWNLOAD_PENDING = 1;
    private static final int MSG_DOWNLOAD_UPDATE = 2;
    private static final int MSG_DOWNLOAD_SUCCESS = 3;

    private static final int MSG_DOWNLOAD_PENDING_EXTRA = 4;

    private static final int MSG_DOWNLOAD_PRODUCT_SUCCESS = 5;
    private static final int MSG_BUY_PRODUCT_SUCCESS = 6;
    private static final int MSG_DOWNLOAD_SHARE_IMG_SUCCESS = 7;

    private AppSelfUpgradeManager mUpgradeManager = null;
    /**
     * Messages sent here come back to handleMessage through the MessageCallback interface.
     * onDestroy drops all pending callbacks and messages.
     */
    private final WeakRefHandler mHandler = new WeakRefHandler(this);

    private Toolbar mToolbar;
    private NearAppBarLayout mNearAppBarLayout;
    private ViewGroup mContent;
    private HybridWebView mWebView;
    private ColorLoadingTextView mLoadingView;
    private ProgressView mProgressView;
    private BlankButtonPage mBlankPageBtn;
    /**
     * Built in initData and filled by prepareUrl from the URL's hybrid parameters. modeValue picks
     * the loading style that mWebViewContent shows.
     */
    private WebViewConfig mUiParams;
    /**
     * Taken from the web bridge; pause, resume and activity results are forwarded to its web view
     * controller.
     */
    private JsBridgeHandler mNativeApi;

    private int mUrlType = 0;
    private String mPushTitle;
    /**
     * Content area top padding: the 63dp toolbar plus the status bar height when the status bar is
     * transparent.
     */
    private int mClippingTop;

    /**
     * 起始页是否拥有获取用户信息权限
     */
    private boolean mHasFullPermission = true;
    private final AtomicBoolean mIsRequesting = new AtomicBoolean(false);
    /**
     * Maps package names bought while this activity lives to their product type. handleMessage
     * creates it lazily as a synchronized map, and isProductBought reads it from script calls,
     * which WebView delivers on its own background thread; hence volatile.
     */
    private volatile Map<String, Integer> mProductBoughtMap = null;
    private PurchaseWarningView mPurchaseView;

    /**
     * View callbacks handed to the web bridge. They expose the web view, switch between loading,
     * content and blank states, set the title and drive the top progress bar.
     */
    private final WebPageView mWebViewContent = new WebPageView() {
        @Override
        public HybridWebView getWebView() {
            return mWebView;
        }

        @Override
        public void showLoading() {
            // The spinner is shown before the mode is known. Modes 2 and 3 hide it again through
            // showContentView, and with no config it stays up.
            mLoadingView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            if (mUiParams == null) {
                return;
            }
            // Mode 1 shows only the spinner and hides the page. Mode 2 starts the top bar, then
            // falls into mode 3, which shows the page at once. Any other value leaves the spinner
            // over the page.
            switch (mUiParams.modeValue) {
            case 1:
                showLoadingView();
                break;
            case 2:
                // 顶部加载框样式
                mProgressView.setVisibility(View.VISIBLE);

                // 0-75
                ValueAnimator.AnimatorUpdateListener anim1 = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        mProgressView.setProgress(value);
                    }
                };
                // The bar speeds up from 0 to 75 over 1.5 s, then slows from 75 to 90 over 3 s. It
                // then holds at 90 until setLoadingProgress(100) finishes it.
                ValueAnimator animator1 = ValueAnimator.ofInt(0, 75);
                animator1.setInterpolator(new AccelerateInterpolator());
                animator1.setDuration(1500);
                animator1.addUpdateListener(anim1);

                // 75-90
                ValueAnimator.AnimatorUpdateListener anim2 = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        mProgressView.setProgress(value);
                    }
                };
                ValueAnimator animator2 = ValueAnimator.ofInt(75, 90);
                animator2.setInterpolator(new DecelerateInterpolator());
                animator2.setDuration(3000);
                animator2.addUpdateListener(anim2);

                // Kept in a field so setLoadingProgress can cancel it when the page reports 100.
                mProgressAnimatorSet = new AnimatorSet();
                mProgressAnimatorSet.play(animator2).after(animator1);
                mProgressAnimatorSet.start();
                // 继续执行case 3，进度条动画期间同时显示内容
            case 3:
                showContentView();
                break;
            default:
                break;
            }
        }

        @Override
        public void showContentView() {
            WebViewActivity.this.showContentView();
        }

        @Override
        public void showNoData(final boolean hasTryBtn) {
            // Without the blank page view, nothing is shown. Off the main thread, the same choice
            // is posted to mHandler. Status 4 is used when the caller wants a retry and a network
            // is connected, 8 otherwise.
            if (mBlankPageBtn == null) {
                return;
            }
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (hasTryBtn && NetworkUtil2.hasConnectedNetwork(WebViewActivity.this)) {
                    showBlankPageBtn(4);
                } else {
                    showBlankPageBtn(8);
                }
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (hasTryBtn && NetworkUtil2.hasConnectedNetwork(WebViewActivity.this)) {
                            showBlankPageBtn(4);
                        } else {
                            showBlankPageBtn(8);
                        }
                    }
                });
            }
        }

        @Override
        public void setTitleText(String titleText) {
            setTitle(titleText);
        }

        @Override
        public void setLoadingProgress(int progress) {
            // Only the top-bar mode (2) reacts, and only to 100; lower values are left to the
            // staged animation.
            if (mUiParams == null || (mUiParams != null && mUiParams.modeValue != 2)) {
                return;
            }
            if (progress == 100) {
                if (mProgressAnimatorSet != null) {
                    mProgressAnimatorSet.cancel();
                }

                // 消失动画
                ValueAnimator.AnimatorUpdateListener anim = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        mProgressView.setProgress(value);
                    }
                };
                // Starts from wherever the cancelled bar stopped, say 82, and runs to 100 while
                // fading out over 300 ms. At the end the bar goes GONE so it no longer takes up
                // layout space.
                ValueAnimator animator = ValueAnimator.ofInt(mProgressView.getProgress(), 100);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(anim);

                ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(mProgressView, "alpha", 1.0f, 0f);

                AnimatorSet set = new AnimatorSet();
                set.play(animator).with(hideAnimator);
                set.setDuration(300);
                set.start();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Do nothing
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Do nothing
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Do nothing
                    }
                });
            }
        }

        @Override
        public void initPageViewOnRetryClickListener(String title, String Message, FileCallback fileCallback) {
            // Do nothing
        }
    };

    private String mShareText;
    private String mInitLoadUrl;
    private boolean mHasLoadUrl;
    private AnimatorSet mProgressAnimatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation is guarded so a failure closes the activity instead of crashing. The failure
        // count is bumped and reported, and the method returns before any view or field is set up.
        try {
            setContentView(R.layout.activity_webview);
            StatisticsUtil2.reportValueStat("web", "success", sExceptionCount);
        } catch (Throwable e) {
            e.printStackTrace();
            sExceptionCount += 1;
            StatisticsUtil2.reportValueStat("web", e.getMessage(), sExceptionCount);
            finish();
            return;
        }

        // The stat page name is set before initData, which writes the actId into the same context.
        mPageStatContext.pageInfo.pageName = "9019";
        this.initBaseToolBarContent();

        // Must precede initData, which reads mUrlType to pick the title. initViews must also
        // precede initData, which uses the views it finds.
        getIntentData();

        initViews();
        initData();

        // Runs after initViews so its callbacks can reach mWebView and mBlankPageBtn.
        initPurchase();

        DownloadStateDispatcher.getInstance().addListener(this);
        ProductInstallDispatcher productInstallDispatcher = ProductInstallDispatcher.getInstance();
        boolean isRegistered = false;
        // Scans the install dispatcher's weak list for this activity so a second registration
        // cannot add a duplicate. A new entry goes to index 0, the head of the list.
        for (WeakReference<ProductInstallCallback> reference : productInstallDispatcher.listeners) {
            if (reference != null && equals(reference.get())) {
                isRegistered = true;
                break;
            }
        }
        // 未注册时插入到监听列表头部
        if (!isRegistered) {
            productInstallDispatcher.listeners.add(0, new WeakReference<ProductInstallCallback>(this));
        }
        // The upgrade manager serves updateVersion and is released in onDestroy.
        mUpgradeManager = new AppSelfUpgradeManager(this);
    }

    private void initPurchase() {
        // Without the purchase jump extra, mPurchaseView stays null and onBackPressed skips it.
        // Its callbacks load the returned URL, or show the blank page with the no-content message
        // on failure.
        if (getIntent() != null && JUMP_PURCHASE.equals(getIntent().getStringExtra(JUMP_TYPE))) {
            mPurchaseView = findViewById(R.id.purchase_layout);
            mPurchaseView.init(getIntent(), this);
            mPurchaseView.setPurchaseCallback(new PurchaseWarningView.PurchaseCallback() {
                @Override
                public void onUrlCallSuccess(String url) {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }

                @Override
                public void onFailState(boolean bIsPhoneBill, int from, BlankButtonPage.ImageType type) {
                    if (mBlankPageBtn != null) {
                        mBlankPageBtn.setVisibility(View.VISIBLE);
                        mBlankPageBtn.configure(false, R.string.purchase_warning_no_content_tip, BlankButtonPage.ImageType.NO_CONTENT);
                    }
                }

                @Override
                public void onUrlCallFail(String pageUrl) {
                    if (mBlankPageBtn != null) {
                        mBlankPageBtn.setVisibility(View.VISIBLE);
                        mBlankPageBtn.setMessage(R.string.purchase_warning_no_content_tip);
                    }
                }
            });
        }
    }

    private void initBaseToolBarContent() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContent = findViewById(R.id.main_content);
        // At 3x density 63dp is 189px; with a transparent 72px status bar, the app bar is padded
        // by 72 and the content top padding becomes 261px.
        int actionBarHeight = DensityUtil.dip2px(63.0);
        mNearAppBarLayout = findViewById(R.id.abl);

        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            actionBarHeight += statusBarHeight;
            mNearAppBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        mClippingTop = actionBarHeight;
        mContent.setPadding(0, mClippingTop, 0, 0);
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Acts only with a transparent status bar: the layout may then extend under the bar, which
        // initBaseToolBarContent offsets with padding.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
    }

    private void getIntentData() {
        mUrlType = getIntent().getIntExtra(URL_TYPE, 0);
    }

    /**
     * isProductDownloaded parses the page's JSON into these objects and serialises them back.
     * status stays 0 unless a matching running download sets it to 1.
     */
    private static class ProductDownloadStatus {
        private int mType;
        private String mPkgName;
        private int mStatus = 0;

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public String getPkgName() {
            return mPkgName;
        }

        public void setPkgName(String pkgName) {
            this.mPkgName = pkgName;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            this.mStatus = status;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches on the obj type, then on msg.what. For DownloadTaskInfo messages, arg1 holds
        // the appType: type 7 (ringtone) updates the ring button text, other types call the page's
        // progress callback.
        if (msg == null) {
            return;
        }

        if (msg.obj instanceof DownloadTaskInfo) {
            DownloadTaskInfo info = (DownloadTaskInfo) msg.obj;
            int productType = msg.arg1;
            if (info == null) {
                return;
            }
            switch (msg.what) {
            case MSG_DOWNLOAD_PENDING:
                if (7 == productType) {
                    changeRingBtnText(info.extra, 1, "0%");
                } else {
                    updateDownloadProgress(info.extra, 0);
                }
                break;
            case MSG_DOWNLOAD_UPDATE:
                // Percent from byte counts: 3,000,000 of 12,000,000 bytes gives 25. The float
                // division keeps the fraction from truncating to 0 first.
                int progress = (int) (((float) info.currentBytes / (float) info.totalBytes) * 100);
                if (7 == productType) {
                    changeRingBtnText(info.extra, 1, progress + "%");
                } else {
                    updateDownloadProgress(info.extra, progress);
                }
                break;
            case MSG_DOWNLOAD_SUCCESS:
                if (7 == productType) {
                    // Ringtones move to state 2 with the localized "set as" label; other types
                    // report 100.
                    changeRingBtnText(info.extra, 2, getResources().getString(R.string.set_as));
                } else {
                    updateDownloadProgress(info.extra, 100);
                }
                break;
            default:
            }
        } else if (msg.obj instanceof String) {
            String pkgName = (String) msg.obj;
            if (pkgName == null) {
                return;
            }

            switch (msg.what) {
            case MSG_DOWNLOAD_PENDING_EXTRA:
                changeRingBtnText(pkgName, 1, "0%");
                break;
            case MSG_DOWNLOAD_SHARE_IMG_SUCCESS:
                // obj is the image path saved by downloadImageToSD; callNativeApi set mShareText
                // before starting that download.
                shareImage(mShareText, pkgName);
                break;
            default:
            }
        } else if (msg.obj instanceof LocalProductInfo) {
            LocalProductInfo info = (LocalProductInfo) msg.obj;
            if (info == null) {
                return;
            }
            switch (msg.what) {
            case MSG_DOWNLOAD_PRODUCT_SUCCESS:
                downloadSuccess(info.appType, (int) info.masterId);
                return;

            case MSG_BUY_PRODUCT_SUCCESS:
                // Recording the purchase lets isProductBought answer true even before the product
                // cache shows it; then the page is told directly.
                if (mProductBoughtMap == null) {
                    mProductBoughtMap = Collections.synchronizedMap(new HashMap<String, Integer>());
                }
                mProductBoughtMap.put(info.packageName, info.appType);

                TSpaceLog.logDebug(TAG, "buy success, packageName=" + info.packageName
                        + ", type=" + info.appType);
                // 购买成功后直接回调H5
                buyProductSuccess(info.appType, (int) info.masterId);
                return;

            default:
            }
        }
    }

    private void initData() {
        mWebView.requestFocus();
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // The url extra may be missing (treated as empty), plain http(s), or fully
        // percent-encoded.
        final String originalUrl = getIntent().getStringExtra("url");

        String url = (originalUrl == null ? "" : originalUrl);
        String head = null;
        if (!TextUtils.isEmpty(url) && url.length() > 10) {
            head = url.substring(0, 10).toLowerCase(Locale.US);
        }
        // 判断加载的url是否是编码过的http(s) url
        boolean isSafeHost = false;
        if (head != null) {
            if (head.startsWith("http%3a") || head.startsWith("https%3a")) {
                isSafeHost = true;
                url = Uri.decode(url);
            } else if (head.startsWith("http://") || head.startsWith("https://")) {
                isSafeHost = true;
            }
        }

        String title = getIntent().getStringExtra("title");
        mPushTitle = getIntent().getStringExtra("pushTitle");

        // A notice URL type always uses the notice title. Otherwise the title extra is used, or an
        // empty title when it is absent.
        if (URL_TYPE_NOTIC == mUrlType) {
            setTitle(R.string.notice_text);
        } else {

            if (title != null) {
                setTitle(title);
            } else {
                setTitle("");
            }
        }

        // 从url中截取actId
        String actId = getActIdFromUrl(url);
        if (!TextUtils.isEmpty(actId)) {
            mPageStatContext.adInfo.activeId = actId;
        }

        // 初始化 mUiParams
        mUiParams = new WebViewConfig();

        // 是否是从oaps打开的本页面
        boolean isOapsUrl = getIntent().getBooleanExtra("is_from_oaps", false);
        boolean isFromPush = false;
        if (getIntent().getExtras() != null) {
            String fromPush = getIntent().getExtras().getString(PushRouter.FLAG_FROM_PUSH);
            isFromPush = "true".equals(fromPush);
        }

        // 如果来自oaps打开或来自push，那么按照白名单处理。其它情况认为安全
        if (isOapsUrl || isFromPush) {
            mHasFullPermission = isSafeHost && SafeHostWhiteList.getInstance().isInSafeHostWhiteList(url);
        } else {
            mHasFullPermission = true;
        }

        // The bridge gets the permission and oaps origin, and supplies mNativeApi for lifecycle
        // forwarding.
        WebPlusBridge nativeApi = new WebPlusBridge(this, mWebViewContent, mUiParams, mHasFullPermission, isOapsUrl);
        mWebView.setupClients(nativeApi, WebCacheManager.getInstance(this), new WebResourceInterceptor());
        mNativeApi = nativeApi.getNativeApi();
        // 是否是安全的url
        mWebView.setIsSafeUrl(mHasFullPermission);
        // URL parameters set the action bar, title and loading mode before the first load, so the
        // showLoading call below already uses the chosen mode.
        prepareUrl(mWebView.parseHybridUrl(url), url);
        TSpaceLog.logDebug(TAG, "initData, url=" + url);
        // Kept for retries and as the host reference in hasFullPermission.
        mInitLoadUrl = url;
        // mHasLoadUrl tells a later retry tap whether to issue this deferred first load or just
        // reload.
        if (NetworkUtil2.hasConnectedNetwork(this)) {
            mWebViewContent.showLoading();
            mHasLoadUrl = true;
            mWebView.loadSafeUrl(url, mHasFullPermission);
        } else {
            mHasLoadUrl = false;
            mWebViewContent.showNoData(false);
        }
    }

    /**
     * 从url中截取actId
     */
    public static String getActIdFromUrl(String url) {
        String actId = "";
        String querParams = "";

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            querParams = "actId";
            actId = uri.getQueryParameter(querParams);
            return actId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private WebViewConfig prepareUrl(JSONObject paramsJson, String url) {
        // A value of -1 means "not given" and keeps the WebViewConfig default. Loading style is
        // the exception and falls back to 2, the top progress bar; a given style such as 1 is used
        // as is.
        int fullScreen = JsonParams.getActionbarTranslucent(paramsJson);
        int isShowActionBar = JsonParams.getShowActionbar(paramsJson);
        int loadingStyle = JsonParams.getLoadingStyle(paramsJson);
        float alpha = JsonParams.getActionbarAlpha(paramsJson);
        String nativeResName = JsonParams.getNativeResName(paramsJson);
        int showH5Title = JsonParams.getUseH5Title(paramsJson);
        int invertActionbar = JsonParams.getActionbarInverse(paramsJson);

        if (-1 != fullScreen) {
            mUiParams.actionbarTranslucent = (1 == fullScreen);
        }
        if (-1 != isShowActionBar) {
            mUiParams.showActionbar = (1 == isShowActionBar);
        }
        // 加载样式控制, 默认进度条
        if (-1 != loadingStyle) {
            mUiParams.modeValue = loadingStyle;
        } else {
            mUiParams.modeValue = 2;
        }
        if (-1 != alpha) {
            mUiParams.scaleValue = alpha;
        }

        if (-1 != showH5Title) {
            // 是否设置页面的title为h5提供的
            mUiParams.useH5Title = (1 == showH5Title);
        }

        // actionbar 反转属性为0时不反转
        if (invertActionbar == 0) {
            mUiParams.invertActionbar = false;
        }

        if (!TextUtils.isEmpty(nativeResName)) {
            setNativeResName(nativeResName, url);
        }
        return mUiParams;
    }

    private void setNativeResName(String nativeResName, String url) {
        // Only URLs starting with "http" are handled. When WebUrlUtils.isLoadStateOne holds, a
        // request interceptor is set that forbids every page request WebUrlUtils does not allow.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            // 不处理非http开头的url
            return;
        }

        if (WebUrlUtils.isLoadStateOne()) {
            RequestInterceptor intercepter = new RequestInterceptor() {
                @Override
                public boolean forbidRequest(String pageUrl) {
                    return !WebUrlUtils.isAllowedUrl(pageUrl);
                }
            };
            mWebViewContent.getWebView().setRequestIntercepter(intercepter);
        }
        if (!TextUtils.isEmpty(nativeResName)) {
            WebUrlUtils.getDefaultUrl();
        }
    }

    private void showBlankPageBtn(int status) {
        // The blank page is laid over a still-visible web view, and the spinner is hidden. status
        // is the legacy code chosen in showNoData.
        mBlankPageBtn.setVisibility(View.VISIBLE);
        mBlankPageBtn.setLegacyStatus(status);
        mLoadingView.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        mBlankPageBtn.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);

    }

    private void showLoadingView() {
        mBlankPageBtn.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        mWebView =  findViewById(R.id.webview);
        // A fully transparent background, so nothing opaque is painted while the page is empty.
        mWebView.setBackgroundColor(0x00000000);

        mLoadingView =  findViewById(R.id.progress_view);
        mProgressView = findViewById(R.id.progress_bar);
        mBlankPageBtn = findViewById(R.id.web_view_blank_page);

        // The activity itself is exposed under two JavaScript names, so every JavascriptInterface
        // method here can be called as KuYinExt.name or ThemeClient.name.
        mWebView.addJavascriptInterface(this, "KuYinExt");
        mWebView.addJavascriptInterface(this, "ThemeClient");
        H5ThemeHelper.initTheme(mWebView, true);
        mBlankPageBtn.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {

            @Override
            public void onPageClick() {
                if (mWebView == null) {
                    return;
                }
                // For http pages a tap does nothing while offline. Otherwise loading is shown and
                // the tap either issues the deferred first load or reloads.
                if (mInitLoadUrl != null && mInitLoadUrl.startsWith("http")) {
                    if (!NetworkUtil2.hasConnectedNetwork(WebViewActivity.this)) {
                        return;
                    }
                }
                if (mWebViewContent != null) {
                    mWebViewContent.showLoading();
                }
                if (!mHasLoadUrl && mInitLoadUrl != null) {
                    mHasLoadUrl = true;
                    mWebView.loadSafeUrl(mInitLoadUrl, mHasFullPermission);
                } else {
                    mWebView.reload();
                }
            }

            @Override
            public void onButtonClick() {
                // The button opens the network check screen instead of retrying.
                NetworkUtil2.openNetworkCheck(WebViewActivity.this);
            }
        });
    }

    @JavascriptInterface
    public void setRing(final String packageName, final String artist, final String title, final String normalUrl) {
        //ringtone detail
        LocalProductInfo info = ProductCache.getInstance().getProduct(packageName);
        // The stat map is copied so the r_from entry added below stays out of mPageStatContext.
        final Map<String, String> statMap = new HashMap<>(mPageStatContext.toParams());
        if (info == null) {
            // The new entry's master id is the current time in milliseconds.
            final LocalProductInfo downloadInfo = getLocalProductInf(System.currentTimeMillis(), packageName, title, artist, normalUrl);
            downloadInfo.moduleId = statMap.get("module_id");
            downloadInfo.pageId = statMap.get("page_id");
            statMap.put("r_from", "3");
            // The pending message is sent only when doDownload reports true; the Runnable handed
            // to it reports the download stat.
            if (DownloadStarter.doDownload(this, downloadInfo, 7, null, statMap, new Runnable() {
                @Override
                public void run() {
                    StatisticsUtil2.reportDownloadStat(WebViewActivity.this, "10003", "7000", statMap, downloadInfo, 1);
                }
            })) {
                sendMessage(MSG_DOWNLOAD_PENDING_EXTRA, packageName);
            }
        } else if (info.downloadStatus == 4) {
            DownloadStarter.resumeDownload(this, String.valueOf(info.masterId));
            StatisticsUtil2.reportDownloadStat(this, "10003", "7025", statMap, info, 1);
        } else if (info.downloadStatus == 16) {
            DownloadStarter.restartDownload(this, String.valueOf(info.masterId));
            StatisticsUtil2.reportDownloadStat(this, "10003", "7003", statMap, info, 1);
        } else if (info.downloadStatus == 256) {
            RingtoneUtils.setRingtone(this, info.name);
            statMap.put("r_from", "3");
            StatisticsUtil2.reportLocalProductStat(this, "2022", "201", statMap, info, 1);
        } else if (info.downloadStatus == 1) {
            sendMessage(MSG_DOWNLOAD_PENDING_EXTRA, packageName);
        }
    }

    /**
     * 获取铃声列表
     */
    private List<LocalProductInfo> selectRingList() {
        // Keeps installed ringtones (type 7, status 256) whose purchase status is neither 0 nor 1
        // and whose name is not "Defult_Theme".
        List<LocalProductInfo> list = ProductCache.getInstance().getAll();
        List<LocalProductInfo> ringList = new ArrayList<LocalProductInfo>();
        for (LocalProductInfo obj : list) {
            if (obj.appType == 7
                    && obj.downloadStatus == 256
                    && obj.purchaseStatus != 1 && obj.purchaseStatus != 0
                    && !"Defult_Theme".equals(obj.name)) {
                ringList.add(obj);
            }
        }
        return ringList;
    }

    @JavascriptInterface
    public String getRingLoaded() {
        // Returns "pkg,state,progress%|" per ring. Since selectRingList keeps only status 256,
        // each entry maps to state 2: currentSize 1000 of fileSize 1000 gives "r1,2,100%|". No
        // rings give an empty string.
        List<LocalProductInfo> ringList = selectRingList();
        StringBuilder sb = new StringBuilder();
        if (ringList != null) {
            for (int i = 0; i < ringList.size(); i++) {
                LocalProductInfo obj = ringList.get(i);
                int status = getRingState(obj);
                if (status > 0) {
                    int progress = (int) ((obj.currentSize / (float)obj.fileSize) * 100);
                    sb.append(obj.packageName);
                    sb.append(",");
                    sb.append(status);
                    sb.append(",");
                    sb.append(progress);
                    sb.append("%");
                    sb.append("|");
                }
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public int getNetWorkType() {
        // The network type code comes from NetworkUtil2.getNetworkType2.
        return NetworkUtil2.getNetworkType2(this);
    }

    /**
     * 当前页面是否拥有获取用户信息权限：与起始页同一站点的页面按起始页判断，其它站点的页面按白名单判断
     */
    private boolean hasFullPermission() {
        // JavascriptInterface methods run off the UI thread, but the web view's URL is read on it.
        // The read is wrapped in a FutureTask posted there, and get() blocks until it runs; an
        // exception denies permission.
        FutureTask<String> currentUrl = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return mWebView.getUrl();
            }
        });
        runOnUiThread(currentUrl);
        String url;
        try {
            url = currentUrl.get();
        } catch (Exception e) {
            return false;
        }
        if (url != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mInitLoadUrl).getHost())) {
            return mHasFullPermission;
        }
        return SafeHostWhiteList.getInstance().isInSafeHostWhiteList(url);
    }

    @JavascriptInterface
    public String getIMEI() {
        // Gives ClientIdUtils' client id only to permitted pages, otherwise an empty string;
        // getDeviceId_2 returns the same value.
        if (hasFullPermission()) {
            return ClientIdUtils.getClientId(this);
        }
        return "";
    }

    @JavascriptInterface
    public void setActionBarTitle(final String name) {
        // setTitle touches views, so the script call posts it to mHandler instead of running it on
        // the script thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setTitle(name);
            }
        });
    }

    @JavascriptInterface
    public String getUserToken() {
        if (hasFullPermission()) {
            return AccountUtils.getToken(this);
        }
        return "";
    }

    @JavascriptInterface
    public void startLogin() {
        // Same request as login(). On success, loginSuccess reloads the page.
        AccountUtils.requestLogin(this, this, true, "6");
    }

    @JavascriptInterface
    public void startReLogin() {
        // Same request as reLogin().
        AccountUtils.requestResignin(this, this);
    }

    @JavascriptInterface
    public void callNativeApi(final String params) {
        // Only type "share2apps" is handled. The first imgUrl is saved, then shared with json.text
        // once MSG_DOWNLOAD_SHARE_IMG_SUCCESS arrives. Bad JSON, missing keys or an empty imgUrl
        // array throw JSONException, which is logged.
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.getString("type");
            if (type.equals("share2apps")) {
                JSONObject json = jsonObject.getJSONObject("json");
                JSONArray arr = json.getJSONArray("imgUrl");
                mShareText = json.getString("text");
                String imgUrl = arr.get(0).toString().trim();
                downloadImageToSD(imgUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void downloadImageToSD(final String imgUrl) {
        // The image is loaded synchronously at original size on the calling script thread and
        // saved as JPEG. Only after a successful save does the path go to the handler, which
        // starts the share.
        Bitmap bit = (Bitmap) ImageLoaderHelper.loadImageSync(
                imgUrl,
                new LoadImageOptions.LoadImageOptionsBuilder().setUrlOriginal(true).build(), Bitmap.class);
        if (bit != null) {
            String path = ThemePaths.getSharePicPath("web_share");
            boolean isSaveDone = BitmapUtils.saveBitmap(bit, path, Bitmap.CompressFormat.JPEG);
            if (isSaveDone) {
                sendMessage(MSG_DOWNLOAD_SHARE_IMG_SUCCESS, path);
            }
        }
    }

    private void shareImage(final String text, final String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // An empty path shares only text. Otherwise the saved file's MediaStore row provides a
        // content URI for EXTRA_STREAM: an existing row matched by its _data path, or a newly
        // inserted one.
        boolean isShareText = StringUtil.isEmpty(path);
        Uri pictureUri = null;
        if (isShareText) {
            //分享文字
            shareIntent.setType("text/plain");
        } else {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                if (TextUtils.isEmpty(mimeType)) {
                    shareIntent.setType("image/jpeg");
                } else {
                    shareIntent.setType(mimeType);
                }
                ContentResolver cr = this.getContentResolver();
                Cursor cursor = null;
                String filePath = "_data = \"" + path + "\"";
                if (cr != null) {
                    try {
                        cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                filePath, null, null);
                        if (null != cursor && cursor.moveToFirst()) {

                            int id = cursor.getInt(cursor
                                        .getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                       + File.separator + String.valueOf(id));

                            pictureUri = uri;
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            // No row yet, so the file is registered with MediaStore to get a URI.
                            pictureUri = cr.insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }
                    } catch (Exception e) {
                            TSpaceLog.logToFile(TAG, "shareMsg e = " + e);
                    } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
            }
        }
        // 配置分享图片
        shareIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
        // 配置分享内容文字
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // EXTRA_STREAM stays null when only text is shared or the lookup failed. The chooser
        // starts only if some app resolves the share intent.
        Intent chooserIntent = Intent.createChooser(shareIntent, "");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            this.startActivity(chooserIntent);
        }

    }

    /**
     * 1:下载中, 2:下载完成, 其它返回-1
     */
    private int getRingState(LocalProductInfo item) {
        // Status 256 maps to 2 and status 2 maps to 1. Everything else gives -1, which
        // getRingLoaded skips.
        if (item.downloadStatus == 256) {
            return 2;
        } else if (item.downloadStatus == 2) {
            return 1;
        } else {
            return -1;
        }
    }

    private LocalProductInfo getLocalProductInf(long productId, String pkgName, String title, String author,
                                                String normalUrl) {
        // Builds the cache entry setRing downloads for a ringtone missing from ProductCache, with
        // purchase status fixed at 3.
        LocalProductInfo info = new LocalProductInfo();
        // 设置下载类型为铃声
        info.appType = 7;
        info.masterId = productId;
        info.name = title;
        info.author = author;
        info.packageName = pkgName;
        info.downloadUrl = normalUrl;
        info.purchaseStatus = 3;
        return info;
    }

    @JavascriptInterface
    public void openTopic(int topicId) {
        // The topic page gets the id and a StatParams built from this page's stat context.
        Intent intent = new Intent();
        intent.setClass(this, PrefectureActivity.class);
        intent.putExtra("prefecture_id", topicId);

        // add page stat ctx
        intent.putExtra("page_stat_context", new StatParams(mPageStatContext));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @JavascriptInterface
    public void updateVersion() {
        // Starts a background self-upgrade when a network is available; otherwise shows a toast.
        if (NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            if (mUpgradeManager != null) {
                mUpgradeManager.startBackgroundUpgrade(this);
            }
        } else {
            ToastUtil2.showToast(getString(R.string.has_no_network));
        }
    }

    @JavascriptInterface
    public String getDeviceId_2() {
        if (hasFullPermission()) {
            return ClientIdUtils.getClientId(this);
        }
        return "";
    }

    @JavascriptInterface
    public boolean isProductDownload(long productId, String pkgName, int type) {
        return DataLoadServiceHelper.isStatusDisabled(type, pkgName);
    }

    @JavascriptInterface
    public String getUserName() {
        // Null both without permission and when no account is signed in, so the page cannot tell
        // the two apart.
        if (!hasFullPermission()) {
            return null;
        }
        if (AccountUtils.isLogin(this)) {
            return AccountUtils.getAccountNameOnly(this);
        }
        return null;
    }

    @JavascriptInterface
    public int getVersion() {
        return PhoneParamsUtils.getAppVersionCode(this);
    }

    @JavascriptInterface
    public void login() {
        AccountUtils.requestLogin(this, this, true, "6");
    }

    @JavascriptInterface
    public void reLogin() {
        AccountUtils.requestResignin(this, this);
    }

    @JavascriptInterface
    public boolean isProductBought(String packageName, int type) {
        // Purchases made in this session are checked first, then the product cache. A package
        // bought here as type 1 answers true for type 1, but type 4 falls back to the cache. An
        // empty package name is always false.
        boolean isBought = false;
        if (!TextUtils.isEmpty(packageName)) {
            if (mProductBoughtMap != null && mProductBoughtMap.size() > 0) {
                Integer productType = mProductBoughtMap.get(packageName);
                if (productType != null && productType == type) {
                    isBought = true;
                }
            }
            if (!isBought) {
                LocalProductInfo info = ProductCache.getInstance().findByPackageAndType(packageName, type);
                if (info != null && ResourceUtil.isUsableWithoutPurchase(info.purchaseStatus, info)) {
                    isBought = true;
                }
            }
        }
        TSpaceLog.logDebug(TAG, "isProductBought, packageName=" + packageName + ", type=" + type
                + ", isBought=" + isBought);
        return isBought;
    }

    /**
     * 获取产品的下载状态
     *
     * @param productKey productInfo json字符串
     *
     * @return 返回下载状态信息
     */
    @JavascriptInterface
    public String isProductDownloaded(String productKey) {
        // Takes a JSON array such as [{"type":1,"pkgName":"p"}], sets status 1 on entries that
        // match a running product by package and type, and returns the array as JSON. Empty input,
        // or an array with no entries, returns null.
        if (StringUtil.isNotEmpty(productKey)) {
            List<ProductDownloadStatus> list = JSON.parseArray(productKey, ProductDownloadStatus.class);
            if (null != list && list.size() > 0) {
                List<LocalProductInfo> allRunningProduct = ProductCache.getInstance().getAll();
                List<LocalProductInfo> filterProductList = new ArrayList<LocalProductInfo>();
                for (LocalProductInfo item : allRunningProduct) {
                    // A product counts as running when retryCount is non-zero and its status
                    // shares a bit with 0x3e8. Status 8 matches (8 & 1000 = 8); status 4 and 16 do
                    // not.
                    if (item.retryCount != 0 && (item.downloadStatus & 0x3e8) > 0) {
                        filterProductList.add(item);
                    }
                }

                if (filterProductList.size() <= 0) {
                    // 如果当前没有正在运行的list,则以传入的数据为准
                    return JSON.toJSONString(list);
                }

                int size = list.size();
                for (int index = 0; index < size; index++) {
                    ProductDownloadStatus productDownloadStatus = list.get(index);
                    if (productDownloadStatus != null && StringUtil.isNotEmpty(productDownloadStatus.getPkgName())) {
                        for (LocalProductInfo item : filterProductList) {
                            // Several running items may match one entry; each only sets 1, so
                            // repeated matches change nothing.
                            if (item != null && productDownloadStatus.getPkgName().equals(item.packageName) && productDownloadStatus.getType() == item.appType) {
                                productDownloadStatus.setStatus(1);
                            }
                        }
                    }
                }
                return JSON.toJSONString(list);
            }
        }
        return null;
    }

    /**
     * 跳转详情
     */
    @JavascriptInterface
    public void openProduct(int type, int productId, String title, String pkgName) {
        // Needs a network, a non-empty package and a positive id, otherwise a toast is shown and
        // nothing opens.
        if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            ToastUtil2.showToast(getString(R.string.has_no_network));
            return;
        }
        if(StringUtil.isEmpty(pkgName) || productId <= 0){
            ToastUtil2.showToast(getString(R.string.params_error));
            return;
        }

        ProductDetailsInfo productInfo = new ProductDetailsInfo();
        productInfo.masterId = productId;
        productInfo.name = title;
        productInfo.appType = type;
        productInfo.packageName = pkgName;
        productInfo.pushTitle = mPushTitle;

        Intent intent = new Intent();
        Class<?> detailClass = AbstractDetailActivity.getDetailClass(type);
        // Wallpaper details take a one-item page list starting at index 0; other detail screens
        // read product_info.
        if (detailClass == WallpaperDetailPagerActivity.class) {
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
            // add productInfo to viewPager list;
            ArrayList<ProductDetailsInfo> pageData = new ArrayList<ProductDetailsInfo>(1);
            pageData.add(productInfo);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", pageData);
        }

        intent.setClass(this, detailClass);
        intent.putExtra("is_from_online", true);
        intent.putExtra("resource_type", type);
        intent.putExtra(
                "page_stat_context",
                mPageStatContext);
        intent.putExtra("product_info", productInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // element_id：2024 event_id：421
        StatisticsUtil2.reportProductDetailStat(this,
                "2024",
                "421",
                mPageStatContext.toParamsWith("r_from", "3"),
                productInfo, 2);
        // 跳转详情页event_id：7001
        StatisticsUtil2.reportProductDetailStat(this,
                "10003",
                "7001",
                mPageStatContext.toParamsWith("r_from", "3"),
                productInfo, 1);
    }

    /**
     * 跳转详情并标识由H5直接开启下载
     */
    @JavascriptInterface
    public void downloadProduct(int type, int productId, String title, String pkgName) {
        // Same checks and detail launch as openProduct, plus the is_product_from_h5_direct flag.
        if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            ToastUtil2.showToast(getString(R.string.has_no_network));
            return;
        }
        if(StringUtil.isEmpty(pkgName) || productId <= 0){
            ToastUtil2.showToast(getString(R.string.params_error));
            return;
        }

        ProductDetailsInfo productInfo = new ProductDetailsInfo();
        productInfo.masterId = productId;
        productInfo.name = title;
        productInfo.appType = type;
        productInfo.packageName = pkgName;
        productInfo.pushTitle = mPushTitle;

        Intent intent = new Intent();
        Class<?> detailClass = AbstractDetailActivity.getDetailClass(type);
        if (detailClass == WallpaperDetailPagerActivity.class) {
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
            // add productInfo to viewPager list;
            ArrayList<ProductDetailsInfo> pageData = new ArrayList<ProductDetailsInfo>(1);
            pageData.add(productInfo);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", pageData);
        }

        intent.setClass(this, detailClass);
        //是否是在线资源
        intent.putExtra("is_from_online", true);
        intent.putExtra("resource_type", type);
        intent.putExtra(
                "page_stat_context",
                mPageStatContext);
        intent.putExtra("product_info", productInfo);
        // h5直接进详情的标识
        intent.putExtra("is_product_from_h5_direct", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // element_id：2024 event_id：421
        StatisticsUtil2.reportProductDetailStat(this,
                "2024",
                "421",
                mPageStatContext.toParamsWith("r_from", "3"),
                productInfo, 2);
        // 跳转详情页
        StatisticsUtil2.reportProductDetailStat(this,
                "10003",
                "7001",
                mPageStatContext.toParamsWith("r_from", "3"),
                productInfo, 1);
    }

    /**
     * 购买
     */
    @JavascriptInterface
    public void buyProduct(int type, int productId, String title, String pkgName) {
        // Buying from the page takes the same detail path, with the same flag, as downloading.
        downloadProduct(type, productId, title, pkgName);
    }

    @JavascriptInterface
    public String isNightMode() {
        // Returns "true" or "false" as text.
        return "" + ThemeApp.isNightMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history, and returning false after goBack keeps the
        // activity open. Only when no history remains does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses the web view, asks the page to stop audio and pauses shake detection before the
        // superclass. onResume undoes the web view and shake parts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onPause();
        }

        if (mWebView != null) {
            mWebView.loadUrl("javascript:KuYin.ine.stopAudio()");
        }

        if (mNativeApi != null) {
            mNativeApi.getWebViewController().pauseShake();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onResume();
        }

        if (mNativeApi != null) {
            mNativeApi.getWebViewController().resumeShake();
        }

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mNativeApi != null) {
            mNativeApi.getWebViewController().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // 清除请求状态
        mIsRequesting.set(false);
        stopMediaPlayer();


        mHandler.removeCallbacksAndMessages(null);
        AccountUtils.cancelCallbacks();

        DownloadStateDispatcher.getInstance().removeListener(this);
        ProductInstallDispatcher productInstallDispatcher = ProductInstallDispatcher.getInstance();
        // Removes the entry by equality and stops at the first match, mirroring the single insert
        // in onCreate.
        for (WeakReference<ProductInstallCallback> reference : productInstallDispatcher.listeners) {
            if (reference != null && equals(reference.get())) {
                productInstallDispatcher.listeners.remove(reference);
                break;
            }
        }

        if (mProductBoughtMap != null) {
            mProductBoughtMap.clear();
        }

        if (mUpgradeManager != null) {
            mUpgradeManager.release();
            mUpgradeManager = null;
        }

        if (mWebView != null) {
            // The web view is detached from its parent before destroy.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.destroy();
        }


        super.onDestroy();
    }

    private void stopMediaPlayer() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:KuYin.ine.stopAudio()");
        }
    }

    /*--------------------共通回调------------------------*/
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 通知H5更新铃声按钮文字
     */
    private void changeRingBtnText(String pkgName, int state, String msg) {
        // Calls the page's changeBtnText with each value quoted. ("r1", 1, "25%") runs
        // KuYin.ine.changeBtnText("r1", "1", "25%").
        if (mWebView != null) {
            String url = "javascript:KuYin.ine.changeBtnText(\"" + pkgName + "\", \""
                    + state + "\", \"" + msg + "\")";
            mWebView.loadUrl(url);
        }
    }

    /**
     * 下载进度回调
     */
    private void updateDownloadProgress(String pkgName, int progress) {
        if (mWebView != null) {
            // Type and id are sent as quoted strings. ("p", 40) runs
            // ThemeH5.updateDownloadProgress("p", "40").
            String url = "javascript:ThemeH5.updateDownloadProgress(\"" + pkgName + "\", \"" + progress + "\")";

            mWebView.loadUrl(url);
        }
    }

    /**
     * 下载成功回调
     */
    private void downloadSuccess(int type, int productId) {
        if (mWebView != null) {
            // Type 1 and product 9 run ThemeH5.downloadSuccess("1", "9").
            String url = "javascript:ThemeH5.downloadSuccess(\"" + type + "\", \"" + productId + "\")";

            mWebView.loadUrl(url);
        }
    }

    /**
     * 购买产品成功回调
     */
    private void buyProductSuccess(int type, int productId) {
        if (mWebView != null) {
            // Called after MSG_BUY_PRODUCT_SUCCESS has recorded the purchase in mProductBoughtMap.
            String url = "javascript:ThemeH5.buyProductSuccess(\"" + type + "\", \"" + productId + "\")";

            mWebView.loadUrl(url);
        }
    }

    /**
     * awardServiceDone回调
     */
    @SuppressWarnings("unused")
    private void awardServiceDone(int type, int productId, String resName, int state, String resMsg) {
        // All five values are passed as quoted strings to the page's awardServiceDone.
        if (mWebView != null) {
            String url = "javascript:ThemeH5.awardServiceDone(\"" + type + "\", \"" + productId
                    + "\", \"" + resName + "\", \"" + state + "\", \"" + resMsg + "\")";

            mWebView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void exitRingPage() {
        // Lets the page close the activity.
        finish();
    }

    @Override
    public void onDownloadProductSuccess(LocalProductInfo info) {
        // Dispatcher callbacks are routed through mHandler, where handleMessage works on the page.
        sendMessage(MSG_DOWNLOAD_PRODUCT_SUCCESS, info);
    }

    @Override
    public void onBuyProductSuccess(LocalProductInfo info) {
        sendMessage(MSG_BUY_PRODUCT_SUCCESS, info);
    }

    @Override
    public void onDownloadPending(DownloadTaskInfo info) {
        sendMessage(MSG_DOWNLOAD_PENDING, info);
    }

    @Override
    public void onDownloadPaused(DownloadTaskInfo info) {
    }

    @Override
    public void onDownloadProgressUpdate(DownloadTaskInfo info) {
        sendMessage(MSG_DOWNLOAD_UPDATE, info);
    }

    @Override
    public void onDownloadDelete(DownloadTaskInfo info) {
    }

    @Override
    public void onDownloadSuccess(DownloadTaskInfo info) {
        sendMessage(MSG_DOWNLOAD_SUCCESS, info);
    }

    @Override
    public void onDownloadFailed(DownloadTaskInfo info) {
    }

    private void sendMessage(int what, DownloadTaskInfo info) {
        // Uses info.extra as the package name, as handleMessage does, to look up the appType for
        // arg1. Tasks without a cached product are dropped.
        LocalProductInfo localInfo = ProductCache.getInstance().getProduct(info.extra);
        if (localInfo != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = info;
            msg.arg1 = localInfo.appType;
            mHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, LocalProductInfo info) {
        // A null info sends nothing.
        if (info != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = info;
            msg.arg1 = info.appType;
            mHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, String info) {
        // A null string sends nothing; arg1 is left unset.
        if (info != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void loginSuccess() {
        // Reloads on the UI thread so the page runs again with the signed-in account.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    public void loginFail(int code) {
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void onBackPressed() {
        // The purchase view sees back first, then the default back handling always runs.
        if (mPurchaseView != null) {
            mPurchaseView.onBackPressed();
        }

        super.onBackPressed();
    }
}
