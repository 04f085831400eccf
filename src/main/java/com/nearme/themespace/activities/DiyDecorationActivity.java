/*
 * Hosts a web page, loaded from the app's assets, where the user customizes a DIY font, and ties
 * it to native font loading, purchase handling and two alternating bottom bars. onCreate reads the
 * product and package from the intent. A background thread then copies the font and its resource
 * zip into the font directory, unpacks the zip, validates the font with ETEngine and derives a
 * theme color. Back on the main thread, the page is loaded with diyInteraction exposed to
 * JavaScript, or the screen finishes with a toast. The page index held by diyInteraction (0 or 1)
 * decides which bottom bar shows, whether keyboard heights are forwarded, and how back and apply
 * behave.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.etrump.mixlayout.ETEngine;
import com.etrump.mixlayout.ETFont;
import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.ColorCodeCache;
import com.nearme.themespace.PayCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemeFontDetailBottomBarHolder;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BottomBarView;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.KeyboardHeightObserver;
import com.nearme.themespace.ui.KeyboardHeightProvider;
import com.nearme.themespace.ui.ThemeFontDetailBottomBar;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.DiyFontUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.web.WebCacheManager;
import com.nearme.themespace.web.WebPageView;
import com.nearme.themespace.web.WebPlusBridge;
import com.nearme.themespace.web.WebResourceInterceptor;
import com.nearme.themespace.web.WebViewConfig;
import com.nearme.themespace.web.nativeapi.DIYInteration;
import com.nearme.webplus.FileCallback;
import com.nearme.webplus.webview.HybridWebView;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements the pay, keyboard, login and product-change callbacks so the application, the
 * keyboard provider, account flows and the bottom bar holder can all report back to this screen.
 */
public class DiyDecorationActivity extends BaseActivity implements PayCallback, KeyboardHeightObserver, AccountUtils.LoginCallback,
        ThemeFontDetailBottomBarHolder.ProductChangeListener {
    private static final String TAG = "DiyDecorationActivity";

    /**
     * Intent extra keys read in onCreate; the price arrives separately from the parcelled product
     * and overwrites its price field.
     */
    private static final String KEY_PARAM_PRODUCT_INFO = "product_info";
    private static final String KEY_PARAM_CURRENCY = "key_currency";
    private static final String KEY_PARAM_SOURCE = "key_source_from";
    private static final String KEY_PARAM_PRICE = "key_price";

    /**
     * onCreate reads this one extra twice: as the value handed to DIYInteration and as the package
     * to load. An empty value finishes the screen at once.
     */
    public static final String KEY_PARAM_DIY_FONT_PKG_NAME = "key_diy_font_pkg_name";
    /**
     * Replaced in onCreate by a StatParams passed as bottom_stat_context, then given the same page
     * name and extras as mPageStatContext.
     */
    private StatParams statContext = new StatParams();

    private String currency;
    private int sourceFrom;
    ProductDetailsInfo productInfo;
    String packageName;

    private Toolbar toolBar;
    private NearAppBarLayout appBarLayout;
    private ColorLoadingTextView loadingTextView;
    private BottomBarView bottomBar;
    private View bottomBarRoot;
    private ThemeFontDetailBottomBarHolder detailBottomBar;

    /**
     * Measures the keyboard height. It is created last in onCreate, so it stays null when onCreate
     * ends early, and it reports to this activity only between onResume and onPause.
     */
    private KeyboardHeightProvider resumeHelper;

    HybridWebView webView;

    DIYInteration diyInteraction;

    /**
     * Brings work back to the UI thread from the font-loading thread and from setColor, which
     * showBubblePreview calls off the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts as UN_SET and changes only through setDiyState. SETTING makes back on page 0 ask for
     * confirmation; SAVED lets applyDiyFont apply natively.
     */
    private ColorCodeCache.SettingState diyState = ColorCodeCache.SettingState.UN_SET;

    /**
     * colorValue and colorHex are written together by setColor. colorHex keeps the sentinel
     * COLOR_UNGET until then, and switchBottomBar tests for that sentinel before using it.
     */
    private int colorValue;
    private String colorHex = "COLOR_UNGET";
    /**
     * Text color for the purchase bar's left button in single mode. refreshBottomBarColor captures
     * the bar's current value in two-button mode, so a later single-mode refresh reuses it.
     */
    private int leftTextColor = Color.WHITE;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_decoration);

        // add pagestatcontext
        mPageStatContext.pageInfo.pageName = "9021";
        mPageStatContext.putExtra("sub_type", "2001");
        mPageStatContext.putExtra("r_from", "5");
        // The instanceof check also rejects a missing extra, so the default StatParams stays in
        // place.
        if (getIntent().getSerializableExtra("bottom_stat_context") instanceof StatParams) {
            statContext = (StatParams) getIntent().getSerializableExtra("bottom_stat_context");
        }
        statContext.pageInfo.pageName = "9021";
        statContext.putExtra("sub_type", "2001");
        statContext.putExtra("r_from", "5");

        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setIsTitleCenterStyle(true);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.diy_font_activity_title);

        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        // With a transparent status bar the window draws under the bar (see invertStatusBarColor),
        // so the app bar is pushed down by the bar's height.
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        loadingTextView = (ColorLoadingTextView) findViewById(R.id.content_view_progress_view);
        // The loading view starts visible and stays that way until setLoadingVisible(false) is
        // called.
        if (loadingTextView != null && loadingTextView.getVisibility() != View.VISIBLE) {
            loadingTextView.setVisibility(View.VISIBLE);
        }

        // 初始化底部购买按钮
        FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_bar_container);
        bottomBarContainer.setBackground(FontDetailColorManager.getInstance(getClass().toString()).createDrawable(Color.WHITE, 1));
        // The purchase bar starts hidden; switchBottomBar reveals its root on page 0.
        detailBottomBar = new ThemeFontDetailBottomBarHolder(bottomBarContainer, mPageStatContext, statContext);
        detailBottomBar.hideBottomBar();
        detailBottomBar.setProductListener(this);
        bottomBarRoot = detailBottomBar.getBottomBar();
        bottomBarRoot.setBackgroundColor(Color.TRANSPARENT);
        // The product may be absent. The price extra defaults to 0 and is applied only when a
        // product was passed.
        productInfo = getIntent().getParcelableExtra(KEY_PARAM_PRODUCT_INFO);
        if (productInfo != null) {
            productInfo.price = getIntent().getDoubleExtra(KEY_PARAM_PRICE, 0);
        }
        sourceFrom = getIntent().getIntExtra(KEY_PARAM_SOURCE, 0);
        currency = getIntent().getStringExtra(KEY_PARAM_CURRENCY);
        detailBottomBar.setCurrency(currency);
        detailBottomBar.setProductInfo(productInfo, sourceFrom, null);

        bottomBar = (BottomBarView) findViewById(R.id.bottom_bar2);
        bottomBar.applyStyle(BottomBarView.BtnStyle.singleTextStyle);
        bottomBar.setLeftBtnText(ThemeApp.appContext.getText(R.string.save_settings));
        // This save-settings bar only asks the page to preview the characters. Saving happens
        // later, from the preview dialog's positive button.
        bottomBar.setButtonLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewDiyChars();
            }
        });

        webView = (HybridWebView) findViewById(R.id.diy_content_web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of web contents is enabled only in debuggable builds.
        if (AppUtil.isDebuggable(ThemeApp.appContext)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // WebView黑暗模式
        H5ThemeHelper.initTheme(webView,true);

        // webPageView is a field initializer, so it already exists here even though it is declared
        // further down.
        WebPlusBridge bridge = new WebPlusBridge(this, webPageView, new WebViewConfig(), true, false);
        webView.setupClients(bridge, WebCacheManager.getInstance(this), new WebResourceInterceptor());

        String configJsonFile = getIntent().getStringExtra(KEY_PARAM_DIY_FONT_PKG_NAME);
        // The interaction object must exist before the loading thread starts, because loadDIYFont
        // hands it the fonts and the config file.
        diyInteraction = new DIYInteration(this, webView, configJsonFile, mPageStatContext);

        packageName = getIntent().getStringExtra(KEY_PARAM_DIY_FONT_PKG_NAME);
        // An empty package name ends the screen before the loading thread starts and before the
        // pay callback and keyboard provider are set up.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        // Font copying, unzipping and engine calls run off the main thread, as loadDIYFont and
        // showBubblePreview both check. Only the WebView work is posted back to mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isDIYFont = loadDIYFont(packageName);
                if (isDIYFont) {
                    // This runs before the post below, so any bar refresh that setColor queues
                    // reaches the main thread ahead of the page load.
                    showBubblePreview();
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDIYFont) {
                            // The JavaScript interface is added before loadUrl so the page can
                            // reach it from its first script.
                            webView.addJavascriptInterface(diyInteraction, "etrump");
                            webView.loadUrl("file:///android_asset/htmls/main.html");
                        } else {
                            ToastUtil2.showToastResource(R.string.error_diy_font_error);
                            finish();
                        }
                    }
                });
            }
        }).start();

        ThemeApp themeApp = (ThemeApp) getApplication();
        // Registers for payment results; onDestroy removes the same callback.
        themeApp.addPayCallback((PayCallback) this);
        resumeHelper = new KeyboardHeightProvider(this);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        TSpaceLog.logToFile(TAG, "onKeyboardHeightChanged, height = " + height);
        if (diyInteraction.getCurrentWebPage() == 1) {
            diyInteraction.notifyJSKeyboardHeight(height);
        }
    }

    /**
     * Bridge view adapter whose only working member is getWebView; the bridge's loading, progress,
     * title and retry callbacks are ignored.
     */
    private final WebPageView webPageView = new WebPageView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void showContentView() {

        }

        @Override
        public void showNoData(boolean isAnim) {

        }

        @Override
        public HybridWebView getWebView() {
            return webView;
        }

        @Override
        public void setLoadingProgress(int progress) {

        }

        @Override
        public void setTitleText(String title) {
        }

        @Override
        public void initPageViewOnRetryClickListener(final String md5, final String url, final FileCallback callback) {
        }
    };

    /**
     * The bottom bar reports a finished purchase; the product this screen hands out through
     * getProductDetailsInfo then counts as bought.
     */
    @Override
    public void onProductPurchased(LocalProductInfo localProductInfo) {
        // Matching is by masterId. A null on either side leaves the purchase status untouched.
        if (productInfo != null && localProductInfo != null && productInfo.masterId == localProductInfo.masterId) {
            productInfo.purchaseStatus = 2;
        }
    }

    @Override
    public void onPayResult(final PayResponse nearMePayResult) {
        PayUtil.handlePayResponse(nearMePayResult);
        TSpaceLog.logDebug(TAG, "has involked doPurchaseFinishAction");
        final ProductDetailsInfo mProductDetailsInfo = detailBottomBar.getProductInfo();

        //不是购买展示的时候，不处理。
        if (null == mProductDetailsInfo || (mProductDetailsInfo.appType != 0  && mProductDetailsInfo.appType != 4)) {
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,mProductDetailsInfo is or type is wrong ");
            return;
        }
        if ((TextUtils.isEmpty(mProductDetailsInfo.packageName))) {
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,mProductDetailsInfo.mPackageName is null or empty ");
            return;
        }
        if (nearMePayResult == null || TextUtils.isEmpty(nearMePayResult.mOder)) {
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,nearMePayResult is null or nearMePayResult.mOder is null or empty ");
            return;
        }
        boolean isSupportNoAccountPay = PayUtils.isNoAccountPaySupported(this);
        TSpaceLog.logToFile(TAG, "support no account pay ?" + isSupportNoAccountPay);
        boolean isPayInfoFileExist = false;
        PayInfo.Ciphertext payInfoCiphertext = null;
        boolean isSameOderAndProductId = false;
        // No-account path: when a saved pay-info file exists for the package, its ciphertext must
        // recognise this order. A missing ciphertext or a different order ends handling here.
        if (isSupportNoAccountPay) {
            try {
                isPayInfoFileExist = ResourceUtil.isPayInfoFileExist(mProductDetailsInfo.packageName, mProductDetailsInfo.appType);
                if (isPayInfoFileExist) {
                    // 获取 支付密文，
                    payInfoCiphertext = ResourceUtil.getPayInfoCiphertext(this, mProductDetailsInfo.packageName, mProductDetailsInfo.appType);
                    if (payInfoCiphertext != null) {

                        if (payInfoCiphertext.isOrderNoAccountPay(nearMePayResult.mOder)) {
                            isSameOderAndProductId = true;
                            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,no account pay,get ciphertext,and pay type is no account pay");
                        } else {
                            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction ,no account pay,failed ,because is not same orderNum and productId");
                            return;
                        }

                    } else {
                        TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,no account pay,get ciphertext,but ciphertext is null ");
                        return;
                    }
                    // On this path the method returns after forwarding, so the account checks
                    // below never run.
                    detailBottomBar.onPayResult(nearMePayResult, isSameOderAndProductId, payInfoCiphertext, mProductDetailsInfo.appType);
                    // Only an error code of 1001 marks the locally held product as bought; other
                    // codes still reach the bottom bar.
                    if (nearMePayResult != null && nearMePayResult.mErrorCode == 1001 && productInfo != null) {
                        productInfo.purchaseStatus = 2;
                    }
                    return;
                }
            } catch (Exception e) {
                // Only logged. Control then falls through to the account checks, with
                // isPayInfoFileExist and payInfoCiphertext keeping whatever was set before the
                // throw.
                TSpaceLog.logWarn(TAG, "doPurchaseFinishAction failed ,exception is " + e.toString());
            }
        }

        // Account path: the result counts as this product's when the last paid package equals its
        // package name, or when the bottom bar's latest key equals the order number. Either test
        // alone is enough.
        if (!TextUtils.isEmpty(PayUtil.lastPayPackage) && PayUtil.lastPayPackage.equals(mProductDetailsInfo.packageName)) {
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,account pay,is them same package name ");
            isSameOderAndProductId = true;
        }

        String latestKey = detailBottomBar.getLatestKey();
        if (!TextUtils.isEmpty(latestKey) && latestKey.equals(nearMePayResult.mOder)) {
            isSameOderAndProductId = true;
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,account pay,is them same order num ");
        }

        if (isSameOderAndProductId) {
            // Here the second argument is isPayInfoFileExist, which is false unless the no-account
            // branch threw after finding the file.
            detailBottomBar.onPayResult(nearMePayResult, isPayInfoFileExist, payInfoCiphertext, mProductDetailsInfo.appType);
            if (nearMePayResult != null && nearMePayResult.mErrorCode == 1001 && productInfo != null) {
                productInfo.purchaseStatus = 2;
            }
        }else {
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction ,account pay,failed,because is not same orderNum and productId");
        }
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Acts only with a transparent status bar. It lets content lay out behind the bar, clears
        // the bar's color and sets the status text color through the base helper.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Shows the keyboard provider once focus is gained, skipping when a show is already
        // pending so repeated focus changes do not stack calls.
        if (hasFocus && !resumeHelper.isShowPending()) {
            resumeHelper.show();
        }
    }

    /**
     * 显示气泡预览，需要在线程中调用
     */
    public void showBubblePreview() {
        CommonUtils.checkNotMainThread();

        // Reads the bubble preview extracted from the resource zip. Without it, the default
        // primary color goes through setColor, which posts the bar refresh to the main thread.
        File diyBubbleDir = new File(ResourceUtil.getFontDir(packageName), "diy/bubble/bubble_preview.png");
        if (!diyBubbleDir.exists()) {
            setColor(ColorCodeCache.primaryColor);
            return;
        }
        // The decoded bitmap feeds the color manager keyed by this class name. The same key is
        // used for the bottom bar background and is released in onDestroy.
        Bitmap bitmap = BitmapFactory.decodeFile(diyBubbleDir.getAbsolutePath());
        FontDetailColorManager.getInstance(getClass().toString()).updateFromBitmap(bitmap);
    }

    /**
     * loadDIYFont, 需要在线程中加载
     * @param packageName
     * @return true: 可以使用DIY字体, false: 不能使用DIY字体
     */
    private boolean loadDIYFont(String packageName) {
        CommonUtils.checkNotMainThread();

        // If the engine fails to start, the font cannot be used, so false is returned before any
        // file is touched.
        try {
            ETEngine.getInstance().initEngine(8, 1048576);
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError(TAG, "loadDIYFont", e);
            return false;
        }

        // The SDK version reported by the engine is stored in preferences each time the engine
        // starts without throwing.
        int diySdkVersion = ETEngine.getInstance().native_diyFontGetSdkVersion();
        PreferenceUtil.setDiyFontSdkVersion(diySdkVersion);

        ETFont fonts[] = null;
        String dstFontPath = ResourceUtil.getFontDir(packageName);

        // The font and its resource pack are copied into the font directory. The copy results are
        // not checked here; the existence test below decides.
        String srcTTFPath = ResourceUtil.getResourceFilePath("diyfont", packageName);
        String dstTTFPath = dstFontPath + packageName + ".ttf";
        FileUtil2.copyFile(srcTTFPath, dstTTFPath);

        String srcPackPath = ResourceUtil.getResourceFilePath("pack", packageName);
        String dstPackPath = dstFontPath + packageName + ".zip";
        FileUtil2.copyFile(srcPackPath, dstPackPath);

        if (!(new File(dstTTFPath).exists() && new File(dstPackPath).exists())) {
            TSpaceLog.logToFile(TAG, "loadDIYFont, packageName = " + packageName + ", ttf file exists ? " + (new File(dstTTFPath).exists()) + ", pack file exits ? " + (new File(dstPackPath).exists()) + ", dstTTFPath = " + dstTTFPath + ", dstPackPath = " + dstPackPath);
            return false;
        }

        // Unpacking produces the diy folder, with diy/config.json and the bubble preview that
        // later steps read.
        unzipResFiles(dstPackPath);

        //装载主题字体
        ETFont etFont = new ETFont(ColorCodeCache.getColorHash(dstTTFPath), dstTTFPath, 128);
        if (!DiyFontUtil.isValidDiyFont(etFont)) {
            TSpaceLog.logToFile(TAG, "loadDIYFont, packageName = " + packageName + ", isDIYFont false, srcTTFPath = " + srcTTFPath + ", dstTTFPath = " + dstTTFPath);
            return false;
        }

        fonts = new ETFont[1];
        fonts[0] = etFont;
        // A per-package json config next to the font is written with defaults on first load, so
        // loadConfig finds a file to read.
        final File configJsonFile = new File(ResourceUtil.getFontDir(packageName), packageName + ".json");
        if (!configJsonFile.exists()) {
            DiyFontUtil.saveDefaultConfig(configJsonFile, etFont);
        }
        etFont.setDIYConfigHandle(DiyFontUtil.buildConfigHandle(etFont, DiyFontUtil.loadConfig(configJsonFile)));

        diyInteraction.setFonts(fonts);

        // diy/config.json comes from the unpacked zip. Without it the font is rejected, even
        // though it passed validation and was already handed to the interaction.
        final File configFile = new File(ResourceUtil.getFontDir(packageName), "diy/config.json");
        if (!configFile.exists()) {
            TSpaceLog.logToFile(TAG, "loadDIYFont, packageName = " + packageName + ", configJsonFile not exists");
            return false;
        }

        diyInteraction.loadFontConfigJsonFile(configFile);

        return true;
    }

    /**
     * Extracts a whitelisted subset of the zip into the zip's own folder. Directory entries ending
     * in diy/, bubble/, color/, theme/ or pendant/ become folders. File entries starting with
     * diy/bubble/bubble, diy/color/color, diy/theme/theme, diy/pendant/pendant or diy/config.json
     * are copied, and everything else is skipped. For a zip at fonts/p.zip, the entry
     * diy/bubble/bubble_preview.png lands at fonts/diy/bubble/bubble_preview.png. A missing zip
     * does nothing; an IOException stops extraction after logging and keeps files already written.
     */
    private static void unzipResFiles(String filePath) {
        File zipFile = new File(filePath);
        int len;
        byte bytes[] = new byte[4096];

        String dirPath = "";
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        ZipFile zp = null;

        if (!zipFile.exists()) {
            return;
        }

        dirPath = zipFile.getParent();
        try {
            zp = new ZipFile(zipFile);
            Enumeration e = zp.entries();

            ZipEntry entry = null;
            String name = "";
            File tempFile = null;

            File diyDir = null;
            File bubbleDir = null;
            File colorDir = null;
            File themeDir = null;
            File pendantDir = null;

            while(e.hasMoreElements()) {
                entry = (ZipEntry)e.nextElement();
                name = entry.getName();

                // Folder entries are matched by their ending. The bubble, color, theme and pendant
                // folders are built from diyDir, so they are placed under the diy folder created
                // first.
                if (name.endsWith("diy/")) {
                    if (diyDir == null) {
                        diyDir = new File(dirPath, "diy");
                    }
                    if (!diyDir.exists()) {
                        diyDir.mkdirs();
                    }
                    continue;
                }

                if (name.endsWith("bubble/")) {
                    if (bubbleDir == null) {
                        bubbleDir = new File(diyDir, "bubble");
                    }
                    if (!bubbleDir.exists()) {
                        bubbleDir.mkdirs();
                    }
                    continue;
                }

                if (name.endsWith("color/")) {
                    if (colorDir == null) {
                        colorDir = new File(diyDir, "color");
                    }
                    if (!colorDir.exists()) {
                        colorDir.mkdirs();
                    }
                    continue;
                }

                if (name.endsWith("theme/")) {
                    if (themeDir == null) {
                        themeDir = new File(diyDir, "theme");
                    }
                    if (!themeDir.exists()) {
                        themeDir.mkdirs();
                    }
                    continue;
                }

                if (name.endsWith("pendant/")) {
                    if (pendantDir == null) {
                        pendantDir = new File(diyDir, "pendant");
                    }
                    if (!pendantDir.exists()) {
                        pendantDir.mkdirs();
                    }
                    continue;
                }

                // Each whitelisted file opens its input stream here. A null tempFile marks the
                // entry as skipped.
                if(name.startsWith("diy/bubble/bubble")) {
                    in = new BufferedInputStream(zp.getInputStream(entry));
                    tempFile = new File(dirPath, name);
                } else if(name.startsWith("diy/color/color")) {
                    in = new BufferedInputStream(zp.getInputStream(entry));
                    tempFile = new File(dirPath, name);
                } else if(name.startsWith("diy/theme/theme")) {
                    in = new BufferedInputStream(zp.getInputStream(entry));
                    tempFile = new File(dirPath, name);
                } else if(name.startsWith("diy/pendant/pendant")) {
                    in = new BufferedInputStream(zp.getInputStream(entry));
                    tempFile = new File(dirPath, name);
                } else if(name.startsWith("diy/config.json")) {
                    in = new BufferedInputStream(zp.getInputStream(entry));
                    tempFile = new File(dirPath, name);
                } else{
                    tempFile = null;
                }
                // A whitelisted name that resolves outside the target folder, for example through
                // .. segments, has its stream closed and is skipped.
                if (tempFile != null && !isInsideDir(dirPath, tempFile)) {
                    TSpaceLog.logInfo("unZipResFiles", "skip entry outside of target dir: " + name);
                    in.close();
                    tempFile = null;
                }
                // Copies in 4096-byte chunks, then closes and nulls both streams so the finally
                // block does not close them a second time.
                if (tempFile != null) {
                    out = new BufferedOutputStream(new FileOutputStream(tempFile));
                    while((len = in.read(bytes)) != -1){
                        out.write(bytes, 0, len);
                    }
                    out.flush();
                    out.close();
                    out = null;
                    in.close();
                    in = null;
                }
            }
        } catch (IOException e) {
            TSpaceLog.logInfo("unZipResFiles diy.zip", e.getMessage());
        } finally {
            // Closes whatever an exception left open; a failure while closing is only logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (zp != null) {
                    zp.close();
                }
            } catch (IOException e) {
                TSpaceLog.logInfo("unZipResFiles", e.getMessage());
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator keeps a sibling such as /data/fonts2/a from passing as inside /data/fonts. A null
     * dirPath resolves to the current working directory.
     */
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        File baseDir = dirPath == null ? new File("") : new File(dirPath);
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the observer stops keyboard events while paused; onResume attaches it again.
        resumeHelper.setObserver(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the color manager instance that showBubblePreview and the bottom bar background
        // share under this class key.
        FontDetailColorManager.release(getClass().toString());
        ThemeApp themeApp = (ThemeApp) getApplication();
        themeApp.removePayCallback(this);

        // onCreate may finish before the provider is created
        if (resumeHelper != null) {
            resumeHelper.dismissPopup();
        }
    }

    /**
     * Page 0 shows the purchase bar and hides the save bar. Page 1 does the reverse and tints the
     * save bar. Any other value changes nothing.
     */
    public void switchBottomBar(int newPage) {
        if (0 == newPage) {
            if (bottomBar.getVisibility() != View.GONE) {
                bottomBar.setVisibility(View.GONE);
            }
            if (bottomBarRoot.getVisibility() != View.VISIBLE) {
                bottomBarRoot.setVisibility(View.VISIBLE);
            }
        } else if (1 == newPage) {
            if (bottomBarRoot.getVisibility() != View.GONE) {
                bottomBarRoot.setVisibility(View.GONE);
            }

            // The activity's own color wins. The interaction's color is used only while this one
            // is still COLOR_UNGET, and if both are unset the tint stays as it was.
            if (!"COLOR_UNGET".equals(colorHex)) {
                bottomBar.setSingleDrawableColor(colorHex);
            } else if (!"COLOR_UNGET".equals(diyInteraction.getColor())) {
                bottomBar.setSingleDrawableColor(diyInteraction.getColor());
            }

            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setLoadingVisible(boolean visible) {
        // Visibility is set only when it differs. Hiding uses GONE, so the view gives up its
        // layout space.
        if (visible) {
            if (loadingTextView.getVisibility() != View.VISIBLE) {
                loadingTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadingTextView.getVisibility() != View.GONE) {
                loadingTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setDiyState(ColorCodeCache.SettingState diyState) {
        this.diyState = diyState;
    }

    @Override
    public void onBackPressed() {
        DIYInteration diyInteraction = this.diyInteraction;
        if (diyInteraction.getCurrentWebPage() == 0
                && ColorCodeCache.SettingState.SETTING.equals(diyState)) {
            // The dialog is not built once the activity is finishing or destroyed; the attempt is
            // only logged.
            if (!this.isDestroyed() && !this.isFinishing()) {
                // 提示数据会丢失
                ColorAlertDialog.ColorAlertDialogBuilder builder = new ColorAlertDialog.ColorAlertDialogBuilder(this).setLayoutResId(2);
                builder.params.items = new String[]{ThemeApp.appContext.getResources().getString(R.string.dialog_text_exit_diy_font_config)};
                // Choosing the single list item finishes the screen and reports the exit
                // statistic; cancel only dismisses the dialog.
                builder.params.itemClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024", "1103", mPageStatContext.toParams(), productInfo, 2);

                    }
                };
                ColorAlertDialog dialog = builder
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .create();
                dialog.show();
            } else {
                TSpaceLog.logToFile(TAG, "showExitConfirmDialog, dialog is abandoned for activity is gone");
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Calls the page's PREVIEW_DIY_CHARS function; nothing is returned to the caller.
     */
    public void previewDiyChars() {
        webView.loadUrl("javascript:window.PREVIEW_DIY_CHARS()");
    }

    public void applyDiyFont() {
        // Applies natively only when the settings are SAVED and page 0 is showing. In every other
        // state it asks the page to run SET_DIY_FONT instead.
        if (ColorCodeCache.SettingState.SAVED.equals(diyState) && diyInteraction.getCurrentWebPage() == 0) {
            diyInteraction.apply(this, packageName);
        } else
            webView.loadUrl("javascript:window.SET_DIY_FONT()");
    }

    /**
     * Shows the rendered character bitmap with cancel and save buttons; save calls applyDiyFont.
     * The dialog appears only when the inflated layout has the preview image view, and both
     * buttons are recolored after show().
     */
    public void showCharsPreviewDialog(Bitmap bitmap){
        if (!isFinishing() && !isDestroyed()){
            ColorAlertDialog.ColorAlertDialogBuilder builder = new ColorAlertDialog.ColorAlertDialogBuilder(this);
            builder.setTitle(R.string.dialog_title_diy_font_chars_preview).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setPositiveButton(R.string.diy_preview_dialog_btn_text_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    applyDiyFont();
                }
            });
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_diy_chars_preview_layout, null);
            builder.setView(view);
            ColorAlertDialog dialog = builder.create();
            ImageView previewImage = view.findViewById(R.id.preview_image);
            if (previewImage != null){
                previewImage.setImageBitmap(bitmap);
                dialog.show();
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                positiveButton.setTextColor(Color.parseColor("#FFEA3447"));
                negativeButton.setTextColor(Color.parseColor("#FFEA3447"));
            }else {
                TSpaceLog.logToFile(TAG, "showCharsPreviewDialog, imageView not exists");
            }
        }else {
            TSpaceLog.logToFile(TAG, "showCharsPreviewDialog, activity is gone, dialog is abandoned");
        }
    }

    /**
     * Stores the color both as an int and as lowercase hex without '#' (0xFFEA3447 gives ffea3447)
     * and passes the hex to the interaction. The bar refresh is posted to the main thread because
     * callers such as showBubblePreview run on a worker thread.
     */
    public void setColor(int color) {
        this.colorValue = color;
        this.colorHex = Integer.toHexString(color);
        diyInteraction.setColor(colorHex);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshBottomBarColor();
            }
        });
    }

    public void refreshBottomBarColor() {
        // Recolors the purchase bar from colorValue. The mode depends on whether the bar reports a
        // single status, and nothing happens before the holder and its bar exist.
        if (detailBottomBar == null || detailBottomBar.getBottomBar() == null) {
            return;
        }

        int color = colorValue;
        String lightStr = "";//亮色
        String darkStr = "";//暗色
        ThemeFontDetailBottomBar mBottomBar = detailBottomBar.getBottomBar();
        // Single mode: the left button is filled with the color and its text uses leftTextColor;
        // the default white prints as #ffffffff.
        if(mBottomBar.getSingleStatus()!=null){//设置按钮颜色跟随按钮色
            mBottomBar.setLeftBtnColor("#"+Integer.toHexString(color));
            mBottomBar.setLeftTextColor("#"+Integer.toHexString(leftTextColor));
        }else{
            // Two-button mode: keeps the current left text color for later single-mode use and
            // puts the left button on a white background tinted with a faint version of the color.
            // The left text and the right button take the full color.
            leftTextColor = mBottomBar.getLeftBtnTextColor();
            //左侧设置按钮背景改为白色，右侧字色
            mBottomBar.setLeftBtnBg(ThemeApp.appContext.getResources().getDrawable(R.drawable.btn_white_bg));
            lightStr = Integer.toHexString(color);
            String bottomBarColor = "#EA3447";
            if (!TextUtils.isEmpty(lightStr)) {
                bottomBarColor = "#" + lightStr;
                // An 8-digit hex has its alpha byte replaced by 26, the hex of 38: ffea3447
                // becomes #26ea3447. A color with a zero alpha byte prints fewer digits
                // (0x00FF0000 as ff0000) and is used unchanged.
                if (lightStr.length() == 8) {
                    darkStr = lightStr.substring(2, 8);
                    if (!TextUtils.isEmpty(darkStr)) {
                        bottomBarColor = "#" + Integer.toHexString(38) + darkStr;
                    }
                }
            }
            mBottomBar.setLeftBtnColor(bottomBarColor);
            mBottomBar.setLeftTextColor("#"+Integer.toHexString(color));
            //右侧设置按钮背景，右侧字色
            mBottomBar.setRightBtnColor("#"+Integer.toHexString(color));
            mBottomBar.invalidateButtons();
        }
    }

    public ProductDetailsInfo getProductDetailsInfo() {
        return productInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeHelper.setObserver(this);
    }

    @Override
    protected void doStatistic() {
        super.doStatistic();
        StatisticsUtil2.reportPageEnter(this, mPageStatContext.toParams());
    }

    @Override
    public StatParams getPageStatContext() {
        return mPageStatContext;
    }

    @Override
    public void loginSuccess() {
        HttpRequestHelper helper = new HttpRequestHelper(this);
        helper.fetchProductDetail(this, productInfo.masterId, AccountUtils.getToken(ThemeApp.appContext),
                productInfo.description, productInfo.position, 4, new ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            PublishProductItemDto dto = ((ProductDetailResponseDto) response).getProduct();
                            detailBottomBar.setCurrency(currency);
                            detailBottomBar.setProductInfo(productInfo, sourceFrom, dto);
                            detailBottomBar.setPayFlag(dto);
                        }
                    }

                    @Override
                    public void onError(int resultCode) {
                    }
                });
    }

    @Override
    public void loginFail(int status) {

    }

    @Override
    public void loginCancel() {

    }

}
