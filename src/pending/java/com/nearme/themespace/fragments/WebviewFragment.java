/*
 * Hosts an H5 page in a ThemeWebView and bridges it to native features. initViews registers this
 * fragment as a JavaScript interface. The page then calls the @JavascriptInterface methods to read
 * network, account and product state, set rings, open detail pages, share or save images and
 * request an OAuth code. Answers and events go back to the page by loading javascript: URLs.
 * Download and purchase callbacks become mHandler messages, which handleMessage dispatches by
 * payload type and by appType, where 11 marks ring products. mHasFullPermission is set in initData
 * from the URL allow check and gates the identity data the page can read.
 */
package com.nearme.themespace.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.heytap.msp.account.bean.OAuthCodeResponse;
import com.heytap.msp.account.bean.OAuthRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.nearx.uikit.widget.dialog.AlertDialog;
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog;
import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.stat.StatLog;
import com.nearme.themespace.AppConfig;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.account.AccountState;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.LiveWallpaperDetailActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.VideoRingDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.download.FileDownLoader;
import com.nearme.themespace.download.listener.DownloadListener2;
import com.nearme.themespace.download.listener.DownloadProductListener;
import com.nearme.themespace.download.manager.DownloadEventManager;
import com.nearme.themespace.download.manager.DownloadProgressManager;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.tabhost.ViewLayerDtoSerialize;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.upgrade.AppSelfUpgradeManager;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.ThemeAlertDialog;
import com.nearme.themespace.ui.ThemeWebView;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.BitmapFileUtils;
import com.nearme.themespace.util.DeviceInfoUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.RingSetUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.web.WebAccessUtil;
import com.nearme.themespace.web.WebCallbackFactory;
import com.nearme.themespace.web.WebSettingsFactory;
import com.nearme.themespace.web.WebUiParams;
import com.nearme.themespace.web.WebViewContent;
import com.nearme.themespace.web.WebViewController;
import com.nearme.themespace.web.nativeapi.NativeApi;
import com.nearme.themespace.web.nativeapi.NativeApiParams;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.UriParamHelper;
import com.nearme.webplus.FileCallback;
import com.nearme.webplus.webview.HybridWebView;
import com.nearme.webplus.webview.intercept.RequestInterceptor;
import com.platform.usercenter.common.lib.utils.BackgroundExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewFragment extends BaseFragment implements AccountManager.LoginCallback,
    DownloadProductListener, DownloadListener2, WebFragmentCallback ,MainHandler.HandlerCallback{
    private static final String TAG = WebviewFragment.class.getSimpleName();

    private ThemeWebView mWebView;

    private BlankButtonPage mBlankPageBtn;//空页面
    /**
     * mInitLoadUrl is the final URL resolved in initData. mHasLoadUrl records whether loading it
     * actually started, so a blank page tap knows whether to load it for the first time or just
     * reload.
     */
    private String mInitLoadUrl;
    private boolean mHasLoadUrl;

    private ColorLoadingTextView mLoadingView;

    private AppSelfUpgradeManager mUpgradeManager = null;
    /**
     * Messages sent here are dispatched to handleMessage, and runnables are posted back through
     * it. Bridge calls run on a non-UI thread, and download callbacks may arrive on other threads
     * too.
     */
    private final MainHandler mHandler = new MainHandler(this);

    private WebUiParams mUiParams;
    private String url;//link
    /**
     * Starts true, but initData overwrites it before any page loads: it is true only for a
     * non-empty URL that passes WebAccessUtil.isAllowedUrl. When it is false, getIMEI, getDeviceId
     * and getUserToken return an empty string, getUserName returns null and requestAuthorization
     * does nothing.
     */
    private boolean mHasFullPermission = true;
    private final AtomicBoolean mIsRequesting = new AtomicBoolean(false);

    /**
     * Maps package name to appType for purchases reported through MSG_BUY_PRODUCT_SUCCESS while
     * this fragment lives. It is created lazily, checked first by isProductBought and cleared in
     * onDestroy.
     */
    private Map<String,Integer>  mProductBoughtMap = null;//已购买map
    /**
     * Error codes handed to the page's authorization callback: -1 when the app meta-data bundle is
     * missing, -2 when the SDK returns a null response.
     */
    private static final int RING_REQUEST_OAUTH_ERROR_CODE_1 = -1;
    private static final int RING_REQUEST_OAUTH_ERROR_CODE_2 = -2;
    /**
     * Duration in milliseconds of the scroll-to-top animation.
     */
    private static final long DURATION = 500;

    /**
     * Payload types by code: 1 to 3 carry DownloadInfoData, 4 and 7 carry a package name or file
     * path String, and 5 and 6 carry a LocalProductInfo. handleMessage branches on the object type
     * first, so a code acts only when its matching payload comes with it.
     */
    private static final int MSG_DOWNLOAD_PENDING = 1;//下载 准备
    private static final int MSG_DOWNLOAD_UPDATE = 2;//下载 更新
    private static final int MSG_DOWNLOAD_SUCCESS = 3;//下载 成功
    private static final int MSG_DOWNLOAD_PENDING_EXTRA = 4;//下载 准备 String Extra
    private static final int MSG_DOWNLOAD_PRODUCT_SUCCESS = 5;//下载成功 LocalProductInfo
    private static final int MSG_BUY_PRODUCT_SUCCESS = 6;//购买成功
    private static final int MSG_DOWNLOAD_SHARE_IMG_SUCCESS = 7;//分享图片下载成功
    private String mBusinessType = "activity";


    /**
     * Statistic fields sent with the bridge's click events. setRingResult stores ring results
     * here, so every later event from this fragment also carries them.
     */
    private Map<String, String> mStatMap = new HashMap<>();



    /**
     * Order matters here. initBundleData sets url and mPageStatContext, which initData reads, and
     * initViews must find the web view and content views before initData configures them. The two
     * download listeners added here are removed in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_webview,
            container, false);
        initBundleData();
        initViews(view);
        initData();
        DownloadEventManager.getInstance().addListener(this);
        DownloadProgressManager.getInstance().addListener(this);
        mUpgradeManager = new AppSelfUpgradeManager(getActivity());
        setBottomMargin(view);
        return view;
    }

    /**
     * Any download the page starts is handed to an ACTION_VIEW intent on its URL; only the URL is
     * passed on.
     */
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
     * Last status bar color chosen for this page; 0 until one is chosen.
     */
    private int mStatusBarColor = 0;

    private BaseCardsFragment.ScrollState mTitleBarConfig;

    /**
     * Turns the scroll offset into status bar alpha. Progress is scrollY / decreaseToHeight, so
     * with decreaseToHeight 48 a scroll of 24 gives alpha 0.5, and 48 or more gives 1. The alpha
     * is always stored in mTitleBarConfig, but only a ThemeMainActivity host gets its status bar
     * recolored.
     */
    private  void refreshTitleBarGradient(float scrollY, float decreaseToHeight) {
        float scrollProgress = scrollY / decreaseToHeight;
        if (mTitleBarConfig == null) {
            mTitleBarConfig = new BaseCardsFragment.ScrollState();
        }
        if (scrollProgress < 1) {
            mTitleBarConfig.alpha = scrollProgress;
        } else if (scrollProgress < 0) {
            mTitleBarConfig.alpha = 0f;
        } else {
            mTitleBarConfig.alpha = 1f;
        }
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ThemeMainActivity) {
            // The base color is picked by the uikit check below. alphaColor then replaces its
            // alpha with the computed value.
            int statusTxtColor = 	getActivity().getResources().getColor(R.color.other_module_window_color);
            if(com.heytap.nearx.uikit.utils.a.a(getActivity())){
                statusTxtColor = getActivity().getResources().getColor(R.color.art_module_window_color);
            }

            mStatusBarColor = alphaColor(statusTxtColor, mTitleBarConfig.alpha);
            fragmentActivity.getWindow().setStatusBarColor(mStatusBarColor);
        }

    }

    /**
     * Without arguments nothing here runs. The page URL is the first layer's action param. Empty
     * page and module ids fall back to fixed ids, and those ids only fill stat names that are
     * still empty.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            StatContext tmpStatContext =
                (StatContext) bundle.get("BaseFragment.page_stat_context");
            if (tmpStatContext != null) {
                mPageStatContext = tmpStatContext;
            } else {
                mPageStatContext = new StatContext();
            }
            FragmentArgsBuilder fragmentArgsBuilder = new FragmentArgsBuilder(bundle);
            List<ViewLayerDtoSerialize> list = (ArrayList<ViewLayerDtoSerialize>) fragmentArgsBuilder.getLayerList();
            if (list != null && list.size() > 0) {
                url = list.get(0).getActionParam();
            }
            String pageId = fragmentArgsBuilder.getPageId();
            String moduleId = fragmentArgsBuilder.getModuleId();
            if (StringUtil2.isEmpty(pageId)) {  // 备用的pageId
                pageId = "9019";
            }
            if (StringUtil2.isEmpty(moduleId)) {
                moduleId = "712";
            }
            if (StringUtil2.isEmpty(mPageStatContext.pageInfo.pageName)) {
                mPageStatContext.pageInfo.pageName = pageId;
            }
            if (StringUtil2.isEmpty(mPageStatContext.pageInfo.moduleName)) {
                mPageStatContext.pageInfo.moduleName = moduleId;
            }
            if (StringUtil2.isEmpty(mPageStatContext.pageInfo.moduleName)) {
                mPageStatContext.pageInfo.moduleName = "0";
            }
        }
    }

    /**
     * DownloadInfoData messages carry the cached product's appType in arg1. Type 11 updates the
     * ring button text on the page; any other type updates the ThemeH5 progress. Progress is
     * downloadedBytes / totalBytes * 100, truncated, so 512 of 2048 bytes shows 25.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;

        if (msg.obj instanceof DownloadInfoData) {
            DownloadInfoData data = (DownloadInfoData) msg.obj;

            int type = msg.arg1;

            switch (msg.what)  {
                case MSG_DOWNLOAD_PENDING:
                    // For rings, textAuth 1 goes with a percent text and textAuth 2 with the
                    // set-as label once the download succeeds.
                    if(11==type) {
                        String percent = 0 + "%";
                        changeRingBtnText(data.extra, 1, percent);
                        return;
                    }
                    updateDownloadProgress(data.extra, 0);
                    break;
                case MSG_DOWNLOAD_UPDATE:
                    int progress = (int) ((float) data.downloadedBytes / data.totalBytes * 100f);
                    if(11==type) {
                        String percent = progress + "%";
                        changeRingBtnText(data.extra, 1, percent);
                        return;
                    }
                    updateDownloadProgress(data.extra, progress);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    if(11==type) {
                        changeRingBtnText(data.extra, 2, getResources().getString(R.string.set_as));
                        return;
                    }
                    updateDownloadProgress(data.extra, 100);
                    break;
                default:
                    break;
            }
        } else if (msg.obj instanceof  String) {
            String extra = (String) msg.obj;

            switch (msg.what) {
                case MSG_DOWNLOAD_SHARE_IMG_SUCCESS: {
                    // mShareText holds the text from the share2apps call that started this image
                    // download.
                    shareImage(mShareText, extra);
                    break;
                }
                case MSG_DOWNLOAD_PENDING_EXTRA: {
                    String percent = 0 + "%";
                    changeRingBtnText(extra, 1, percent);
                    break;
                }
                default:
                    break;
            }
        } else if (msg.obj instanceof LocalProductInfo) {
            LocalProductInfo info = (LocalProductInfo) msg.obj;

            switch (msg.what) {
                case MSG_DOWNLOAD_PRODUCT_SUCCESS:
                    downloadSuccess(info.appType, (int) info.masterId);
                    break;
                case MSG_BUY_PRODUCT_SUCCESS:
                    // Recording the purchase lets isProductBought answer true for this package and
                    // type without going to the product cache.
                    if (mProductBoughtMap == null) {
                        mProductBoughtMap = new HashMap<>();
                    }
                    mProductBoughtMap.put(info.packageName, info.appType);
                    LogUtil2.debug(TAG, "buy success, packageName=" + info.packageName + ", type=" + info.appType);
                    buyProductSuccess(info.appType, (int) info.masterId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves the final URL, builds the controller and UI params, sets up status bar handling,
     * and then either loads the page or shows the no-network page.
     */
    private void initData() {
        mWebView.requestFocus();
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // For oap links the real page URL is the u query parameter. That inner URL is also what
        // getOriginUrl returns.
        if (!TextUtils.isEmpty(url)
            && (url.startsWith("oap") || url.startsWith("oaps"))) {
            url = UriParamHelper.getQueryParam(Uri.parse(url), "u");
            originalUrl = url;
        }
        // Only a URL longer than 10 characters is checked. Its first ten characters, lowercased,
        // show whether the whole address is percent-encoded: https%3A%2F becomes https%3a%2f and
        // matches, so the URL is decoded once.
        String decodeStr = null;
        if (!TextUtils.isEmpty(url) && url.length() > 10) {
            decodeStr = url.substring(0, 10).toLowerCase(Locale.US);
        }

        if (decodeStr != null && (decodeStr.startsWith("http%3a") || decodeStr.startsWith("https%3a"))) {
            url = Uri.decode(url);
        }
        // An actId query parameter, when present, tags the page's ad statistics.
        String actId = getActIdFromUrl(url);
        if (!TextUtils.isEmpty(actId)) {
            mPageStatContext.adInfo.activeId = actId;
        }
        mUiParams = new WebUiParams();

        // Permission is decided once here from the resolved URL and passed to the controller, the
        // web view and loadPage; the code here never recomputes it.
        mHasFullPermission = !TextUtils.isEmpty(url) && WebAccessUtil.isAllowedUrl(url);
        WebViewController controller = new WebViewController(getActivity(), mWebViewContent,
                mUiParams, mHasFullPermission, false);
        mWebView.initWebView(controller, WebSettingsFactory.create(getActivity())
                , new WebCallbackFactory());
        // onPause and onResume pause and resume this NativeApi's controller.
        mNativeApi = controller.getNativeApi();

        mWebView.setIsSafeUrl(mHasFullPermission);
        // The page config the web view holds for this URL fills mUiParams before the translucent
        // check below reads it.
        prepareUrl(mWebView.getPageConfig(url), url);

        mWebView.setBackgroundColor(0);
        // In translucent mode the bar fades in over two thirds of the status bar height. With a 72
        // px bar, pixis is 48, so the bar is opaque after 48 px of scroll. The first call with 0
        // starts it transparent.
        if(mUiParams!=null&&mUiParams.translucentEnabled) {
            int pixis = StatusBarUtil.getStatusBarHeight(getActivity()) * 2 / 3;
            refreshTitleBarGradient(0, pixis);
            mWebView.setScrollChangeCallback(new ThemeWebView.ScrollCallback() {
                @Override
                public void onScroll( int currentY, int previousY) {
                    WebviewFragment.this.refreshTitleBarGradient(currentY, pixis);
                }
            });
        }else{
            // Otherwise the content is pushed below a transparent status bar, and the host bar
            // gets a solid color. That color is applied now only if this fragment is the current
            // one.
            if (ThemeApp.sTransparentStatusBar) {
                int mStatusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());

                LogUtil2.debug(TAG, "statusBarHeight:" + mStatusBarHeight);
                mContent.setPadding(0, mStatusBarHeight, 0, 0);
            }

            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof ThemeMainActivity) {
                int statusTxtColor = 	getActivity().getResources().getColor(R.color.other_module_window_color);
                if(com.heytap.nearx.uikit.utils.a.a(getActivity())){
                    statusTxtColor = getActivity().getResources().getColor(R.color.art_module_window_color);
                }
                mStatusBarColor = statusTxtColor;
                if (((ThemeMainActivity) fragmentActivity).isCurrentFragment(this)) {
                    fragmentActivity.getWindow().setStatusBarColor(mStatusBarColor);
                }
            }
        }
        refreshStatusBarTextColor();
        LogUtil2.debug(TAG, "initData, url=" + url);
        mInitLoadUrl = url;
        // Without a network, mHasLoadUrl stays false and the URL is kept in mInitLoadUrl, so a
        // later blank page tap loads it.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            mWebViewContent.showLoading();
            mHasLoadUrl = true;
            mWebView.loadPage(url,mHasFullPermission);
        } else {
            mHasLoadUrl = false;
            mWebViewContent.showNoData(false);
        }
    }


    /**
     * 弹出保存图片或设为壁纸的选项
     * */
    private void saveOrSetPic(final String url) {

        final AlertDialog.a builder = new NearAlertDialog.a(getActivity());
        builder.g(80);
        builder.f(2);
        builder.c(R.array.dialog_set_wallpaper, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 2 only closes the dialog. For the other items, a true result from
                // checkStoragePermission closes the dialog without saving. Otherwise the image is
                // fetched and saved on a new thread, and which is passed on so that item 1 also
                // applies the image as wallpaper.
                if (which!=2) {
                    PermissionUtil.init();
                    if (PermissionUtil.checkStoragePermission((ContextWrapper) getActivity())) {
                        dialog.dismiss();
                        return;
                    }
                } else {
                    dialog.dismiss();
                    return;
                }
                // Network access and decoding run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        url2bitmap(url,which);
                    }
                }).start();
                dialog.dismiss();
            }
        });
        final AlertDialog dialog=builder.a();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog2) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 把图片url转换成bitmap后保存到相册
     * */
    public void url2bitmap(String url,int action) {
        try {
            if(TextUtils.isEmpty(url)) {
                return;
            }

            Bitmap bmp=null;

            // http URLs are downloaded directly; any other value goes to
            // BitmapFileUtils.decodeBitmap. A null bitmap ends silently, while any exception shows
            // the save-failed toast on the UI thread.
            if(url.startsWith("http")) {
                URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                try {
                    // A positive length sizes the buffer to hold the whole image; getContentLength
                    // gives -1 when the server sends no length.
                    int length = (int) conn.getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // 长度未知时使用默认缓冲区
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                    try {
                        bmp = BitmapFactory.decodeStream(bis);
                    } finally {
                        bis.close();
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }else{
                bmp = BitmapFileUtils.decodeBitmap(url);
            }

            if(bmp!=null) {
                save2Album(bmp,action);
            }
        } catch (final Exception e) {
            BackgroundExecutor.runOnUiThread(new Runnable() {
                public void run() {
                    StatLog.log(TAG, "url2bitmap:" + e.toString());
                    ToastUtil2.show(R.string.save_fail);
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the Pictures folder on external storage,
     * creating the folder if it is missing. The file name is a random number below 10000000 with
     * no extension.
     */
    private void save2Album(Bitmap bmp,final int action) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        StatLog.log(TAG,"appDir:"+appDir);
        //随机产生的文件
        Random random = new Random();
        final String fileName = String.valueOf(random.nextInt(10000000));
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // onSaveSuccess runs only when the write and close succeeded; an IOException shows the
            // failure toast instead.
            onSaveSuccess(file,action);
        } catch (final IOException e) {
            BackgroundExecutor.runOnUiThread(new Runnable() {
                public void run() {
                    StatLog.log(TAG,"save2Album:"+e.toString());
                    ToastUtil2.show(R.string.save_fail);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Registers the file in MediaStore as image/jpeg. Then, on the UI thread, it broadcasts a
     * media scan, applies the image as wallpaper when action is 1 and shows the success toast.
     */
    private void onSaveSuccess(File file,final int action) {
        // 其次把文件插入到系统图库
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ThemeApp.instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 通知图库更新
        final Uri resUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), "com.nearme.themespace.fileProvider", file) : Uri.fromFile(file);
        BackgroundExecutor.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,resUri));
                if(action==1){
                    ApplyHelper.applyImage(getActivity(), resUri, null);
                }

                ToastUtil2.show(R.string.save_success);

            }
        });
    }




    /**
     * Returns the actId query parameter, or null when the URL is empty, lacks the parameter or
     * cannot be read; parse errors are only printed.
     */
    public static String getActIdFromUrl(String url) {
        Uri uri;
        String actId = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                uri = Uri.parse(url);
                actId = uri.getQueryParameter("actId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return actId;
    }

    /**
     * A value of -1 means the page config leaves a field unset, so the current mUiParams value
     * stays. loadingStyle alone falls back to 2, and actionbarInverse is true only when the value
     * is exactly 1. A non-empty resName sets up URL filtering.
     */
    private WebUiParams prepareUrl(JSONObject nativeParams, String url) {
        int translucentEnabled = NativeApiParams.getTranslucentEnabled(nativeParams);
        int fullscreen = NativeApiParams.getFullscreen(nativeParams);
        int loadingStyle = NativeApiParams.getLoadingStyle(nativeParams);
        float alpha = NativeApiParams.getAlpha(nativeParams);
        String resName = NativeApiParams.getResName(nativeParams);
        int showBackArrow = NativeApiParams.getShowBackArrow(nativeParams);
        int actionbarInverse = NativeApiParams.getActionbarInverse(nativeParams);

        if (-1 != translucentEnabled) {
            mUiParams.translucentEnabled = 1 == translucentEnabled;
        }
        if (-1 != fullscreen) {
            mUiParams.fullscreen = 1 == fullscreen;
        }
        if (-1 != loadingStyle) {
            mUiParams.loadingStyle = loadingStyle;
        } else {
            mUiParams.loadingStyle = 2;
        }
        if (-1 != alpha) {
            mUiParams.alpha = alpha;
        }
        if (-1 != showBackArrow) {
            mUiParams.showBackArrow = 1 == showBackArrow;
        }
        mUiParams.actionbarInverse = (1 == (actionbarInverse)) ? true : false;
        if (!TextUtils.isEmpty(resName)) {
            setNativeResName(resName, url);
        }

        LogUtil2.debug(TAG, "actionbarInverse:" + mUiParams.actionbarInverse + ";actionbarTransulcentEnabled:" + mUiParams.translucentEnabled);

        return mUiParams;
    }

    /**
     * Applies only to http URLs. When WebAccessUtil is enabled, the interceptor forbids every
     * later web view request whose URL fails isAllowedUrl.
     */
    private void setNativeResName(String resName, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (WebAccessUtil.isEnabled()) {
                RequestInterceptor whiteListRequestIntercepter = new RequestInterceptor() {
                    @Override
                    public boolean forbidRequest(String url) {
                        return !WebAccessUtil.isAllowedUrl(url);
                    }
                };
                mWebViewContent.getWebView().setRequestIntercepter(whiteListRequestIntercepter);
            }
            if (!TextUtils.isEmpty(resName)) {
                WebAccessUtil.init();
            }
        }
    }

    /**
     * Text for the next share: set by share2apps and read when the image-ready message arrives.
     */
    private String mShareText;

    private ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ((Integer) animation.getAnimatedValue()).intValue();
        }
    };
    private NativeApi mNativeApi;

    /**
     * Passed to WebViewController in initData as its handle on this fragment's views.
     */
    private WebViewContent mWebViewContent = new WebViewContent() {

        @Override
        public void showNoData(final boolean isClearSet) {
            if(mBlankPageBtn == null){
                return;
            }

            // 非主线程时切换到主线程处理
            if (Looper.getMainLooper() == Looper.myLooper()){
                // Status 4 is used only when the caller asks for it and the network is up; in
                // every other case status 7 is shown.
                if (isClearSet && NetworkUtil2.isNetworkAvailable(getActivity())) {
                    showBlankPageBtn(4);
                } else {
                    showBlankPageBtn(7);
                }
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isClearSet && NetworkUtil2.isNetworkAvailable(getActivity())) {
                            showBlankPageBtn(4);
                        } else {
                            showBlankPageBtn(7);
                        }
                    }
                });
            }

        }

        @Override
        public void showLoading() {

            mLoadingView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            if (mUiParams == null) {
                return;
            }
            // Style 1 shows the spinner over a hidden web view. Style 2 starts a progress
            // animation from 0 to 75 over 1.5 s, then 75 to 90 over 3 s, and falls through to case
            // 3. Case 3 shows the content at once.
            switch (mUiParams.loadingStyle) {
            case 1:
                showLoadingView();
                break;
            case 2:
                ValueAnimator animator = ValueAnimator.ofInt(0, 75);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(1500);
                animator.addUpdateListener(animatorListener);
                ValueAnimator animatorFlow = ValueAnimator.ofInt(75, 90);
                animatorFlow.setInterpolator(new DecelerateInterpolator());
                animatorFlow.setDuration(3000);
                animatorFlow.addUpdateListener(animatorListener);

                mProgressAnimatorSet = new AnimatorSet();
                mProgressAnimatorSet.play(animatorFlow).after(animator);
                mProgressAnimatorSet.start();
                // 继续执行下一分支，显示内容
            case 3:
                showContentView();
                break;
            default:
                break;
            }
        }

        @Override
        public void showContentView() {
            WebviewFragment.this.showContentView();
        }

        @Override
        public void setTitleText(String text) {

        }

        @Override
        public void setLoadingProgress(int progress) {
            if (mUiParams == null) {
                return;
            }

            // Only style 2 has the progress animation, and it is cancelled when the page reports
            // 100.
            if (mUiParams.loadingStyle != 2) {
                return;
            }

            if(progress==100&&mProgressAnimatorSet!=null){
                mProgressAnimatorSet.cancel();
            }

        }

        @Override
        public void initPageViewOnRetryClickListener(String pageId, String baseModuleId, FileCallback listener) {

        }

        @Override
        public HybridWebView getWebView() {
            return mWebView;
        }
    };
    private AnimatorSet mProgressAnimatorSet;


    /**
     * When the account state becomes valid, the page is reloaded on the UI thread so it sees the
     * new login.
     */
    private AccountManager.AccountUpdateListener accountInfoObserver = new AccountManager.AccountUpdateListener() {
        @Override
        public void notifyUpdate(AccountState state) {
            if (state != null && state.isValid()) {

                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                    }
                });
            }
        }


    };

    /**
     * The blank page status is passed through to BlankButtonPage, and the web view stays visible
     * behind it.
     */
    private void showBlankPageBtn(int pageType) {
        mBlankPageBtn.setVisibility(View.VISIBLE);
        mBlankPageBtn.setStatus(pageType);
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

    private ViewGroup mContent;

    private void initViews(ViewGroup view) {

        mContent = view.findViewById(R.id.main_content);
        mWebView = view.findViewById(R.id.webview);
        mWebView.setNestedScrollingEnabled(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLoadingView = view.findViewById(R.id.progress_view);
        mBlankPageBtn = view.findViewById(R.id.web_view_blank_page);

        mWebView.addJavascriptInterface(this, "KuYinExt");
        mWebView.addJavascriptInterface(this, "ThemeClient");
        H5ThemeHelper.initTheme(mWebView, true);
        mBlankPageBtn.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
                // A tap does nothing while an http start URL still has no network. Otherwise it
                // loads the start URL if initData never began loading it, and reloads in every
                // other case.
                if (mWebView == null || (mInitLoadUrl != null && mInitLoadUrl.startsWith("http")
                        && !NetworkUtil2.isNetworkAvailable(getActivity()))) {
                    return;
                }
                if (mWebViewContent != null) {
                    mWebViewContent.showLoading();
                }

                if (!mHasLoadUrl && mInitLoadUrl != null) {
                    mHasLoadUrl = true;
                    mWebView.loadPage(mInitLoadUrl,mHasFullPermission);
                } else {
                    mWebView.reload();
                }

            }

            @Override
            public void onButtonClick() {
                NetworkUtil2.openNetworkSettings(getActivity());
            }
        });

    }

    /**
     * Acts on a ring by package name. An unknown package gets a new ring product whose master id
     * is the current time, and a type 11 download starts for it. A cached product is handled by
     * its downloadStatus: 4 resumes, 16 pauses, 256 sets the ring from localPath, and 1 only
     * reports the button as pending.
     */
    @JavascriptInterface
    public void setRing(String packageName, String packageUrl, String name, String ringDuration) {
        String logTag = "js-setRing-" + System.currentTimeMillis();
        logTag += " ";

        LocalProductInfo productInfo = ProductCache.getInstance().getProduct(packageName);
        Map<String, String> statMap = new HashMap<>(mPageStatContext.map());
        if (productInfo == null) {
            // generate a fake master id
            long masterId = System.currentTimeMillis();
            productInfo = getLocalProductInf(masterId, packageName, name, packageUrl, ringDuration);
            productInfo.mModuleId = statMap.get("module_id");
            productInfo.mPageId = statMap.get("page_id");
            statMap.put("r_from", "3");

            final LocalProductInfo localProductInfoTmp = productInfo;
            if (FileDownLoader.startDownload(getActivity(), productInfo, 11, 0, null, statMap, new Runnable() {
                @Override
                public void run() {
                    StatUtil.statDownload("10003", "7000", statMap, localProductInfoTmp);
                }
            })) {
                // Only a download that started is reported, which shows 0% on the ring button
                // through MSG_DOWNLOAD_PENDING_EXTRA.
                sendMessage(MSG_DOWNLOAD_PENDING_EXTRA, packageName);
            }

            return;
        }

        final LocalProductInfo localProductInfoTmp = productInfo;
        if (productInfo.downloadStatus == 4) {
            String masterId = String.valueOf(productInfo.masterId);
            FileDownLoader.resumeDownload(getActivity(), masterId);
            StatUtil.statDownload("10003", "7025", statMap, localProductInfoTmp);
        } else if (productInfo.downloadStatus == 16) {
            String masterId = String.valueOf(productInfo.masterId);
            FileDownLoader.pauseDownload(getActivity(), masterId);
            StatUtil.statDownload("10003", "7003", statMap, localProductInfoTmp);
        } else if (productInfo.downloadStatus == 256) {
            RingSetUtil.setRing(logTag, getActivity(), productInfo.localPath, productInfo, null);
            statMap.put("r_from", "3");
            StatUtil.statShow("2022", "201", statMap, localProductInfoTmp);
        } else if (productInfo.downloadStatus == 1) {
            sendMessage(MSG_DOWNLOAD_PENDING_EXTRA, packageName);
        }
    }

    /**
     * Keeps cached ring products (appType 11) that have downloadStatus 256, a purchaseStatus other
     * than 0 or 1, and a localPath other than Defult_Theme.
     */
    private List<LocalProductInfo> selectRingList() {
        List<LocalProductInfo> localProductInfoList = ProductCache.getInstance().getAll();
        List<LocalProductInfo> ringProductList = new ArrayList<>();
        for (LocalProductInfo product : localProductInfoList) {
            if (product.appType == 11) {
                if (product.downloadStatus == 256) {
                    if (product.purchaseStatus != 1
                        && product.purchaseStatus != 0
                        && !"Defult_Theme".equals(product.localPath)) {
                        ringProductList.add(product);
                    }
                }
            }
        }
        return ringProductList;
    }

    /**
     * Returns one package,state,percent%| entry per listed ring, e.g. a,2,100%|b,2,50%|, or an
     * empty string. selectRingList keeps only status 256, so every entry has state 2. Percent is
     * mCurrentSize / fileSize * 100, truncated.
     */
    @JavascriptInterface
    public String getRingLoaded() {
        List<LocalProductInfo> localProductInfoList = selectRingList();
        StringBuilder result = new StringBuilder();
        if (localProductInfoList != null) {
            for (int i = 0; i < localProductInfoList.size(); i++) {
                LocalProductInfo localProductInfo = localProductInfoList.get(i);

                int stateId = getRingState(localProductInfo);
                if (stateId > 0) {
                    int percent = (int) ((float) localProductInfo.mCurrentSize / localProductInfo.fileSize * 100f);
                    result.append(localProductInfo.packageName).append(",")
                        .append(stateId).append(",")
                        .append(percent).append("%|");
                }

            }
        }
        return result.toString();
    }

    @JavascriptInterface
    public int getNetWorkType() {
        return NetworkUtil2.getNetworkType(getActivity());
    }

    /**
     * Identity getters return an empty string unless the page passed the URL allow check.
     */
    @JavascriptInterface
    public String getIMEI() {
        if (mHasFullPermission) {
            return DeviceInfoUtil.getImei(getActivity());
        }
        return "";
    }

    @JavascriptInterface
    public String getUserToken() {
        if (mHasFullPermission) {
            return AccountManager.getInstance().getUserToken();
        }
        return "";
    }

    /**
     * 准备登陆
     */
    @JavascriptInterface
    public void startLogin() {
        // Same call as login(): "6" is the second argument here, while startReLogin and reLogin
        // pass null. loginSuccess reloads the page afterwards.
        AccountManager.getInstance().login(this, "6", this);
    }

    /**
     * 准备登陆
     */
    @JavascriptInterface
    public void startReLogin() {
        AccountManager.getInstance().login(this, null, this);
    }

    /**
     * Expects JSON with a type and a json object. share2apps downloads the first imgUrl and keeps
     * its text for sharing. sharePic passes the imagebase64 value to the same download without
     * changing mShareText. saveOrSetPic shows the save dialog on the main thread. Other types are
     * ignored, and malformed JSON or a missing key only prints the exception.
     */
    @JavascriptInterface
    public void callNativeApi(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String type = jsonObject.getString("type");

            if (type.equals("share2apps")) {
                JSONObject json = jsonObject.getJSONObject("json");
                JSONArray imgUrls = json.getJSONArray("imgUrl");
                mShareText = json.getString("text");

                downloadImageToSD(imgUrls.get(0).toString().trim());
            } else if (type.equals("sharePic")) {
                String imgbase64 = (String) jsonObject.getJSONObject("json").getString("imagebase64");
                downloadImageToSD(imgbase64);
            } else if (type.equals("saveOrSetPic")) {
                final String imgbase64 = (String) jsonObject.getJSONObject("json").getString("imagebase64");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveOrSetPic(imgbase64);
                    }
                });
            }
        } catch (JSONException ex) {

            ex.printStackTrace();
        }
    }




    /**
     * Runs on the calling bridge thread, so the http load through ImageLoadHelper blocks that
     * thread. The bitmap is saved as JPEG under the web_share cache path. Only on success is that
     * path posted, so handleMessage calls shareImage on the main thread.
     */
    private void downloadImageToSD(String imgUrl) {
        Bitmap bmp=null;

        if(imgUrl.startsWith("http")) {
            bmp = (Bitmap) ImageLoadHelper
                    .loadImage(imgUrl, new ImageOptions.Builder().setCacheOnDisk(true)
                            .build(), Bitmap.class);
        }else{
            bmp = BitmapFileUtils.decodeBitmap(imgUrl);
        }

        if (bmp != null) {

            String filePath = AppConfig.getCachePath("web_share");
            boolean isSuccess = BitmapFileUtils.saveBitmap(bmp, filePath, Bitmap.CompressFormat.JPEG);
            if (isSuccess) {
                sendMessage(MSG_DOWNLOAD_SHARE_IMG_SUCCESS, filePath);
            }
        }
    }


    /**
     * 分享文字和图片
     */
    private void shareImage(String text, String imgPath) {
        Uri msgUri = null;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // With no path, the share is text only. With an existing file, the MIME type comes from
        // the jpg extension, falling back to image/jpeg. The stream URI is the MediaStore row with
        // the same DATA path, built from its _ID, or a newly inserted row.
        boolean hasImage = !StringUtil2.isEmpty(imgPath);
        if (!hasImage) {
            shareIntent.setType("text/plain");
        } else {
            File file = new File(imgPath);
            if (file != null && file.exists() && file.isFile()) {
                String shareExtension = "jpg";
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(shareExtension);
                if (TextUtils.isEmpty(mimeType)) {
                    shareIntent.setType("image/jpeg");
                } else {
                    shareIntent.setType(mimeType);
                }
                ContentResolver resolver = ThemeApp.instance.getContentResolver();
                String where = MediaStore.Images.Media.DATA + " = ?";
                String[] whereArgs = new String[]{imgPath};
                Cursor cursor = null;
                try {
                    if (resolver != null) {
                        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, whereArgs, null);
                        if (cursor != null && cursor.moveToFirst()) { //url exists
                            int index = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            msgUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + File.separator + String.valueOf(index));
                        } else { //insert into db
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imgPath);
                            msgUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.warn(TAG, "shareMsg e = " + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }

            }
        }

        // msgUri stays null when there is no image or the lookup failed. The chooser starts only
        // when some activity can handle the share intent.
        shareIntent.putExtra(Intent.EXTRA_STREAM, msgUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooserIntent = Intent.createChooser(shareIntent, "");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (getActivity() != null && shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(chooserIntent);
        }
    }

    /**
     * downloadStatus 256 maps to state 2, 2 maps to state 1, and anything else maps to -1, which
     * getRingLoaded leaves out.
     */
    private int getRingState(LocalProductInfo localProductInfo) {
        int ringState = -1;
        if (localProductInfo.downloadStatus == 256) {
            ringState = 2;
        } else if (localProductInfo.downloadStatus == 2) {
            ringState = 1;
        }
        return ringState;
    }

    /**
     * Builds a ring product (appType 11, purchaseStatus 3) from the page's arguments for setRing
     * to download.
     */
    private LocalProductInfo getLocalProductInf(long masterId, String packageName, String name, String packageUrl, String ringDuration) {
        LocalProductInfo localProductInfo = new LocalProductInfo();
        localProductInfo.appType = 11;
        localProductInfo.masterId = masterId;
        localProductInfo.name = name;
        localProductInfo.mPackageUrl = packageUrl;
        localProductInfo.packageName = packageName;
        localProductInfo.mRingDuration = ringDuration;
        localProductInfo.purchaseStatus = 3;
        return localProductInfo;
    }

    /**
     * Opens PrefectureActivity for the topic, passing a copy of this page's stat context, with
     * NEW_TASK set on the intent.
     */
    @JavascriptInterface
    public void openTopic(int topicId) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PrefectureActivity.class);
        intent.putExtra("prefecture_id", topicId);
        intent.putExtra("page_stat_context", new StatContext(mPageStatContext));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts the self-upgrade only with a connected network and otherwise shows the no-network
     * toast. mUpgradeManager is null after onDestroy.
     */
    @JavascriptInterface
    public void updateVersion() {
        if (NetworkUtil2.hasConnectedNetwork(getActivity().getApplicationContext())) {
            if (mUpgradeManager != null) {
                mUpgradeManager.startUpgrade(getActivity());
            }
        } else {
            ToastUtil2.show(getString(R.string.has_no_network));
        }
    }

    /**
     * Returns the same IMEI value as getIMEI, under the same permission check.
     */
    @JavascriptInterface
    public String getDeviceId() {
        if (mHasFullPermission) {
            return DeviceInfoUtil.getImei(getActivity());
        }
        return "";
    }

    /**
     * 判断 packageName 对应的资源是否已经在下载
     */
    @JavascriptInterface
    public boolean isProductDownload(long masterId, String packageName, int type) {
        // The answer comes from DataLoadServiceHelper.isStatusDisabled for the type and package
        // name.
        return DataLoadServiceHelper.isStatusDisabled(type,packageName);
    }

    /**
     * Returns null rather than an empty string without full permission. The argument 2 is passed
     * to AccountManager as is.
     */
    @JavascriptInterface
    public String getUserName() {
        if (!mHasFullPermission) {
            return null;
        } else {
            return AccountManager.getInstance().getUserName(2);
        }
    }

    @JavascriptInterface
    public int getVersion() {
        return ScreenUtil.getVersionCode(getActivity());
    }

    @JavascriptInterface
    public void login() {
        AccountManager.getInstance().login(this, "6", this);
    }

    @JavascriptInterface
    public void reLogin() {
        AccountManager.getInstance().login(this, null, this);
    }

    /**
     * True when a purchase of this package with the same type was reported while the fragment
     * lived. Failing that, it is true when the cached product for this package and type counts as
     * purchased per ResourceUtil. An empty package name gives false.
     */
    @JavascriptInterface
    public boolean isProductBought(String packageName, int type) {
        boolean ret = false;
        String tag = "isProductBought, packageName=" + packageName + ", type=" + type;

        if (!TextUtils.isEmpty(packageName)) {
            ret = mProductBoughtMap != null
                    && mProductBoughtMap.size() > 0
                    && mProductBoughtMap.get(packageName) != null
                    && mProductBoughtMap.get(packageName) == type;
            if (!ret) {
                LocalProductInfo localProductInfo = ProductCache.getInstance().findByPackageAndType(packageName, type);
                ret = localProductInfo != null
                        && ResourceUtil.isPurchased(localProductInfo.purchaseStatus, localProductInfo);
            }
        }
        LogUtil2.debug(TAG, tag + ", isBought=" + ret);
        return ret;
    }

    /**
     * Takes a JSON array of objects with type and pkgName, parsed with fastjson. An entry gets
     * status 1 when a visible cached product matches its package and type and has any bit of the
     * 0x3e8 mask set in downloadStatus. For example, type 1 and pkgName p comes back with status 1
     * when p of type 1 is cached that way. Empty input or an empty array returns null. With no
     * such cached product, the list returns as parsed.
     */
    @JavascriptInterface
    public String isProductDownloaded(String productLogs) {
        if (!StringUtil2.isNotEmpty(productLogs)) {
            return null;
        }
        List<ProductDownloadStatus> productList = JSON.parseArray(productLogs, ProductDownloadStatus.class);
        if (productList == null || productList.size() <= 0) {
            return null;
        }
        List<LocalProductInfo> localProductInfoList = ProductCache.getInstance().getAll();
        List<LocalProductInfo> downloadList = new ArrayList<LocalProductInfo>();
        for (LocalProductInfo localInfo : localProductInfoList) {
            if (localInfo.mVisible != 0 && (localInfo.downloadStatus & 0x3e8) > 0) {
                downloadList.add(localInfo);
            }
        }
        int size = productList.size();
        if (downloadList.size() <= 0) {
            return JSON.toJSONString(productList);
        }
        for (int i = 0; i < size; i++) {
            ProductDownloadStatus product = productList.get(i);
            if (product != null) {
                if (!StringUtil2.isNotEmpty(product.getPkgName())) {
                    continue;
                }
                for (LocalProductInfo localProductInfo : downloadList) {
                    if (localProductInfo != null &&
                            product.getPkgName().equals(localProductInfo.packageName)
                            && product.getType() == localProductInfo.appType) {
                        product.setStatus(1);
                    }
                }
            }
        }
        return JSON.toJSONString(productList);
    }

    /**
     * Opens the detail page that AbstractDetailActivity picks for the type, with a
     * ProductDetailsInfo built from the arguments. Without a connected network only a toast
     * appears. An empty package name or a masterId of 0 or less shows a parameter error. Two click
     * statistics with r_from 3 follow the start.
     */
    @JavascriptInterface
    public void openProduct(int type, int masterId, String name, String packageName) {
        boolean isNetworkConnected = NetworkUtil2.hasConnectedNetwork(getActivity().getApplicationContext());

        if (isNetworkConnected) {
            if (StringUtil2.isEmpty(packageName) || masterId <= 0) {
                ToastUtil2.show(getString(R.string.params_error));
                return;
            }
            ProductDetailsInfo productDetailsInfo = new ProductDetailsInfo();
            productDetailsInfo.masterId = masterId;
            productDetailsInfo.name = name;
            productDetailsInfo.appType = type;
            productDetailsInfo.packageName = packageName;
            Intent intent = new Intent();

            // The wallpaper pager reads its data as a list plus a start index, so the single
            // product is wrapped in a list at index 0.
            Class detailActivityClass = AbstractDetailActivity.getDetailActivityClass(type);
            if (detailActivityClass == WallpaperDetailPagerActivity.class) {
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                ArrayList<ProductDetailsInfo> detailList = new ArrayList<>(1);
                detailList.add(productDetailsInfo);
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", detailList);
            }

            intent.setClass(getActivity(), detailActivityClass);
            intent.putExtra("is_from_online", true);
            intent.putExtra("resource_type", type);
            intent.putExtra("page_stat_context", mPageStatContext);
            intent.putExtra("product_info", productDetailsInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StatUtil.statClick("2024", "421",
                mPageStatContext.map("r_from", "3"), productDetailsInfo);
            StatUtil.statClick("10003", "7001",
                    mPageStatContext.map("r_from", "3"), productDetailsInfo);
        } else {
            ToastUtil2.show(getString(R.string.has_no_network));
        }
    }

    /**
     * Same flow as openProduct, with two differences. The list wrapping also covers the video ring
     * and live wallpaper detail pages. The intent also carries key_scene_open_detail set to
     * scene_h5_directly_download.
     */
    @JavascriptInterface
    public void downloadProduct(int type, int masterId, String name, String packageName) {
        boolean isNetworkConnected = NetworkUtil2.hasConnectedNetwork(getActivity().getApplicationContext());

        if (isNetworkConnected) {
            if (StringUtil2.isEmpty(packageName) || masterId <= 0) {
                ToastUtil2.show(getString(R.string.params_error));
                return;
            }
            ProductDetailsInfo productDetailsInfo = new ProductDetailsInfo();
            productDetailsInfo.masterId = masterId;
            productDetailsInfo.name = name;
            productDetailsInfo.appType = type;
            productDetailsInfo.packageName = packageName;


            Intent intent = new Intent();
            Class detailActivityClass = AbstractDetailActivity.getDetailActivityClass(type);
            if (detailActivityClass == WallpaperDetailPagerActivity.class ||
                    detailActivityClass == VideoRingDetailActivity.class ||
                    detailActivityClass == LiveWallpaperDetailActivity.class) {
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                ArrayList<ProductDetailsInfo> detailList = new ArrayList<>(1);
                detailList.add(productDetailsInfo);
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", detailList);
            }

            intent.setClass(getActivity(), detailActivityClass);
            intent.putExtra("is_from_online", true);
            intent.putExtra("resource_type", type);
            intent.putExtra("page_stat_context", mPageStatContext);
            intent.putExtra("product_info", productDetailsInfo);
            intent.putExtra("key_scene_open_detail",
                    "scene_h5_directly_download");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StatUtil.statClick("2024", "421",
                    mPageStatContext.map("r_from", "3"), productDetailsInfo);
            StatUtil.statClick("10003", "7001",
                    mPageStatContext.map("r_from", "3"), productDetailsInfo);


        } else {
            ToastUtil2.show(getString(R.string.has_no_network));
        }
    }

    /**
     * Purchases go through the same detail page flow as downloadProduct.
     */
    @JavascriptInterface
    public void buyProduct(int type, int masterId, String name, String packageName) {
        downloadProduct(type, masterId, name, packageName);
    }

    /**
     * Returned as the string true or false rather than a boolean.
     */
    @JavascriptInterface
    public String isNightMode() {
        return String.valueOf(ThemeApp.isNightMode());
    }

    /**
     * For one specific package name, the check also records a click statistic, posted to the main
     * thread.
     */
    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        boolean appInstalled = AppUtil.appExistByPkgName(ThemeApp.instance, packageName);

        if ("com.tencent.mm".equals(packageName) ) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    StatUtil.statClick("10005", "1216", mStatMap);
                }
            });
        }
        return appInstalled;
    }

    /**
     * 引导请求安装第三方的App
     */
    @JavascriptInterface
    public void showInstallRequestDialog(final String pkgName) {
        // The dialog is built on the main thread and shown only if the activity is not finishing;
        // it cannot be cancelled. Statistic 1215 is recorded right away on the bridge thread,
        // whether or not the dialog appears.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ThemeAlertDialog alertDialog = new ThemeAlertDialog
                        .ThemeAlertDialogBuilder(getActivity(), R.style.NXTheme_ColorSupport_Dialog_Alert, R.layout.ring_set_custom_alert_dialog)
                        .setMessage(R.string.reuqst_install_app_dialog_text)
                        .setPositiveButton(R.string.request_install_app_dialog_positive_btn_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // The positive button opens an oaps market link for the package
                                // through ActionRouter, and only logs the result.
                                String uri = "oaps://mk/dt?pkg=" + pkgName;
                                boolean openResult = ActionRouter.openUri(ThemeApp.instance, uri, new StatContext());

                                LogUtil2.warn(TAG, "jump market result = " + openResult);

                                StatUtil.statClick("10005", "1214", mStatMap);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .create();

                alertDialog.setCancelable(false);
                alertDialog.getDialog().getWindow().setType(WindowTypeUtil.getWindowType(ThemeApp.instance));
                if (!getActivity().isFinishing()) {
                    alertDialog.show();
                }
            }
        });

        StatUtil.statClick("10005", "1215", mStatMap);
    }

    /**
     * Returns JSON with page_id from the page stat name and card_id from mStatMap. org.json drops
     * a key whose value is null, so card_id is left out when mStatMap lacks it. A JSONException
     * leaves an empty string.
     */
    @JavascriptInterface
    public String getStatParams() {
        String pageId = mPageStatContext.pageInfo.pageName;
        String cardId = mStatMap.get("card_id");
        String jsonStr = "";
        try {
            JSONObject json = new JSONObject();
            json.put("page_id", pageId);
            json.put("card_id", cardId);

            jsonStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "getStatParams", e);
        }

        LogUtil2.debug(TAG, "getStatParams, jsonStr = " + jsonStr);

        return jsonStr;
    }

    /**
     * Reads master_id, set_result and order_result in that order. A missing key stops parsing: the
     * values read before it are kept, and the rest stay empty strings. Both results are stored in
     * mStatMap even when empty, and masterId is only logged.
     */
    @JavascriptInterface
    public void setRingResult(String paramJson) {
        String masterId = "";
        String ringSetResult = "";
        String ringOrderResult = "";
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            masterId = jsonObject.getString("master_id");
            ringSetResult = jsonObject.getString("set_result");
            ringOrderResult = jsonObject.getString("order_result");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "getStatParams", e);
        }



        if (AppUtil.isDebuggable(ThemeApp.instance)) {
            LogUtil2.warn(TAG, "setRingResult, masterId = " + masterId + ", ringSetResult = " + ringSetResult + ", ringOrderResult = " + ringOrderResult);
        }

        if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(ringSetResult) || TextUtils.isEmpty(ringOrderResult)) {
            LogUtil2.warn(TAG, "setRingResult, masterId = " + masterId + ", ringSetResult = " + ringSetResult + ", ringOrderResult = " + ringOrderResult);
        }
        mStatMap.put("ring_set_result",ringSetResult);
        mStatMap.put("ring_order_result",ringOrderResult);

        StatUtil.statClick("10005", "1213", mStatMap);
    }

    @JavascriptInterface
    public boolean isLogin() {
        // Asks AccountManager directly; no permission check applies here.
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * 开放平台接入 授权
     */
    @JavascriptInterface
    public void requestAuthorization(final String callbackMethod) {
        // Answers by loading javascript:callbackMethod('...') on the main thread. Nothing happens
        // for an empty callback name or a page without full permission. Missing app meta-data
        // answers error:-1 at once.
        LogUtil2.warn(TAG, "requestAuthorization, callbackMethod = " + callbackMethod);
        if (TextUtils.isEmpty(callbackMethod) || !mHasFullPermission) {
            return;
        }

        ApplicationInfo ai = null;
        try {
            ai = ThemeApp.instance.getPackageManager().getApplicationInfo(ThemeApp.instance.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable t) {
            LogUtil2.error(TAG, "prepareToSetLiveWP---getApplicationInfo, t");
        }
        Bundle bundle = null;
        if (ai != null) {
            bundle = ai.metaData;
        }

        if (bundle == null) {
            LogUtil2.warn(TAG, "requestAuthorization, bundle == null");
            final String callbackUrl = "javascript:" + callbackMethod + "('" + "error:" + RING_REQUEST_OAUTH_ERROR_CODE_1 + "')";
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(callbackUrl);
                    }
                }
            });
            return;
        }

        // The app id comes from the client app id meta-data entry and falls back to a fixed string
        // when that entry is absent.
        Object appIdObject = bundle.get("com.heytap.msp.client.appid");

        String strAppId = null;

        if (appIdObject != null) {
            strAppId = String.valueOf(appIdObject);
        } else {
            strAppId = "YOUR_MSP_APP_ID";
        }

        LogUtil2.warn(TAG, "requestAuthorization, appId = " + strAppId);

        if (!TextUtils.isEmpty(strAppId)) {
            OAuthRequest request = new OAuthRequest();
            request.setAppId(strAppId);
            request.setRequestTag(url);
            // The request asks for the phone and profile scopes, as a popup with H5 app type and a
            // consent prompt, and is tagged with the page URL.
            StringBuilder scope = new StringBuilder();
            scope.append("phone");
            scope.append(" ").append("profile");
            request.setScope(scope.toString());
            request.setDisplay("popup");
            request.setAppType("H5");
            request.setPrompt("consent");
            AccountSdk.requestOAuthCode(request, new Callback<BizResponse<OAuthCodeResponse>>() {

                @Override
                public void callback(BizResponse<OAuthCodeResponse> oAuthCodeResponseBizResponse) {
                    String strRes = "";
                    int errCode = 0;
                    // A null response answers error:-2. Code 0 answers success:<code>: callback
                    // onAuth with code abc loads javascript:onAuth('success:abc'). Any other code
                    // answers error:<code>. errCode stays 0 in the statistic for a null response.
                    if (oAuthCodeResponseBizResponse == null) {
                        LogUtil2.warn(TAG, "AccountSdk.requestOAuthCode，oAuthCodeResponseBizResponse = null");
                        strRes = "('error:" + RING_REQUEST_OAUTH_ERROR_CODE_2 + "')";
                    } else {
                        errCode = oAuthCodeResponseBizResponse.getCode();
                        if (errCode == 0) {
                            OAuthCodeResponse oAuthCodeResponse = oAuthCodeResponseBizResponse.getResponse();
                            strRes = oAuthCodeResponse.getCode();

                            if (TextUtils.isEmpty(strRes)) {
                                LogUtil2.warn(TAG, "AccountSdk.requestOAuthCode, oAuthCodeResponseBizResponse = " + oAuthCodeResponseBizResponse
                                        + ", oAuthCodeResponse = " + oAuthCodeResponse);
                            }
                            strRes = "('" + "success:" + strRes + "')";
                        } else {
                            strRes = "('" + "error:" + oAuthCodeResponseBizResponse.getCode() + "')";
                        }
                    }
                    final String callbackUrl = "javascript:" + callbackMethod + strRes;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null) {
                                mWebView.loadUrl(callbackUrl);
                            }
                        }
                    });


                    Map<String, String> statMap = new HashMap<>(mStatMap);
                    statMap.put("errCode",String.valueOf(errCode));
                    StatUtil.statClick("10005", "1212", statMap);
                }
            });
        }
    }

    @JavascriptInterface
    public void closeWindow() {
        // The finish is posted to mHandler; exitRingPage below calls finish directly on the
        // calling thread instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        });
    }


    /**
     * Pauses the web view, asks the page script to stop its audio, and pauses the native API
     * controller before the base class pauses.
     */
    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:KuYin.ine.stopAudio()");
        }

        if (mNativeApi != null) {
            mNativeApi.getController().pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        if (mNativeApi != null) {
            mNativeApi.getController().resume();
        }
        super.onResume();
    }

    /**
     * Teardown order: stop page audio while the web view still exists, and drop queued handler
     * work so no message reaches a destroyed view. Then unregister the download listeners added in
     * onCreateView, and detach the web view from its parent before destroying it.
     */
    @Override
    public void onDestroy() {
        mIsRequesting.set(false);

        stopMediaPlayer();
        mHandler.removeCallbacksAndMessages(null);

        DownloadEventManager.getInstance().removeListener(this);
        DownloadProgressManager.getInstance().removeListener(this);

        if (mProductBoughtMap != null) {
            mProductBoughtMap.clear();
        }

        if (mUpgradeManager != null) {
            mUpgradeManager.release();
            mUpgradeManager = null;
        }

        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.destroy();
        }

        if (mScrollTopAnimator != null) {
            mScrollTopAnimator.cancel();
        }
        super.onDestroy();
    }

    private void stopMediaPlayer() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:KuYin.ine.stopAudio()");
        }
    }

    /**
     * Calls KuYin.ine.changeBtnText on the page with package, textAuth and text as quoted strings,
     * e.g. p, 1 and 25%.
     */
    private void changeRingBtnText(String packageName, int textAuth, String text) {
        if (mWebView != null) {
            String url = "javascript:KuYin.ine.changeBtnText(\"" + packageName + "\", \"" + textAuth + "\", \"" + text + "\")";
            mWebView.loadUrl(url);
        }
    }

    /**
     * Pushes progress to ThemeH5.updateDownloadProgress as quoted package and percent strings.
     */
    private void updateDownloadProgress(String packageName, int progress) {
        if (mWebView != null) {
            String url = "javascript:ThemeH5.updateDownloadProgress(\"" + packageName + "\", \"" + progress + "\")";
            mWebView.loadUrl(url);
        }
    }

    /**
     * downloadSuccess and buyProductSuccess pass type and masterId as quoted strings to the
     * matching ThemeH5 functions.
     */
    private void downloadSuccess(int type, int masterId) {
        if (mWebView != null) {
            String url = "javascript:ThemeH5.downloadSuccess(\"" + type + "\", \"" + masterId + "\")";
            mWebView.loadUrl(url);
        }
    }

    private void buyProductSuccess(int type, int masterId) {
        if (mWebView != null) {
            String url = "javascript:ThemeH5.buyProductSuccess(\"" + type + "\", \"" + masterId + "\")";
            mWebView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void exitRingPage(){
        getActivity().finish();

    }

    @Override
    public void loginFail() {

    }

    /**
     * Reloads so the page picks up the new login.
     */
    @Override
    public void loginSuccess() {
        if(mWebView!=null){
            mWebView.reload();
        }
    }

    /**
     * Download and purchase callbacks only post messages, and handleMessage does the page updates.
     * Failed, deleted and paused events are not forwarded.
     */
    @Override
    public void onDownloadProductSuccess(LocalProductInfo localProductInfo) {
        sendMessage(MSG_DOWNLOAD_PRODUCT_SUCCESS, localProductInfo);
    }

    @Override
    public void onBuyProductSuccess(LocalProductInfo localProductInfo) {
        sendMessage(MSG_BUY_PRODUCT_SUCCESS, localProductInfo);
    }

    @Override
    public void onDownloadProgressUpdate(DownloadInfoData progress) {
        sendMessage(MSG_DOWNLOAD_UPDATE, progress);
    }

    @Override
    public void onDownloadPending(DownloadInfoData progress) {
        sendMessage(MSG_DOWNLOAD_PENDING, progress);
    }

    @Override
    public void onDownloadSuccess(DownloadInfoData data) {
        sendMessage(MSG_DOWNLOAD_SUCCESS, data);
    }

    @Override
    public void onDownloadFailed(DownloadInfoData data) {

    }

    @Override
    public void onDownloadDelete(DownloadInfoData data) {

    }

    @Override
    public void onDownloadPaused(DownloadInfoData data) {

    }

    /**
     * Events for packages missing from ProductCache are dropped. arg1 carries the cached appType
     * so handleMessage can tell rings (11) from other products.
     */
    private void sendMessage(int what, DownloadInfoData data) {
        String extra = data.extra;
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(extra);
        if (localProductInfo != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = data;
            msg.arg1 = localProductInfo.appType;

            mHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, LocalProductInfo localProductInfo) {
        if (localProductInfo != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = localProductInfo;
            msg.arg1 = localProductInfo.appType;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * A null extra sends nothing. arg1 is left unset because String messages do not branch on
     * type.
     */
    private void sendMessage(int what, String extra) {
        if(extra != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = extra;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Applies only with a transparent status bar, and inside ThemeMainActivity only for the
     * current fragment. In translucent mode actionbarInverse is the starting value. The final
     * result is dark text only when that value is false and the uikit check on the activity is
     * also false.
     */
    public void refreshStatusBarTextColor() {
        if (ThemeApp.sTransparentStatusBar) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ThemeMainActivity && !((ThemeMainActivity) activity).isCurrentFragment(this)) {
                return;
            }

            boolean isDarkText = false;
            if (activity != null) {

                if(mUiParams!=null&&mUiParams.translucentEnabled) {
                    isDarkText = mUiParams.actionbarInverse;
                }
                isDarkText = !isDarkText && !com.heytap.nearx.uikit.utils.a.a(activity);
                BaseActivity.setStatusTextColor(activity,isDarkText);
            }
        }
    }

    /**
     * Calls the base onPause directly rather than this class's onPause, so the audio stop and
     * native API pause do not run here. The host status bar goes transparent while the fragment is
     * hidden.
     */
    @Override
    public void onHide() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ThemeMainActivity) {
            fragmentActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            LogUtil2.debug(TAG, "setStatusBarColor(Color.TRANSPARENT)");
        }
    }

    /**
     * The host status bar is restored only if a color was chosen; the initial 0 equals
     * Color.TRANSPARENT.
     */
    @Override
    public void onShow() {
        if (mWebView != null && getActivity() != null) {
            mWebView.onResume();
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ThemeMainActivity && mStatusBarColor != Color.TRANSPARENT) {
            fragmentActivity.getWindow().setStatusBarColor(mStatusBarColor);
            LogUtil2.debug(TAG, "setStatusBarColor(mStatusBarColor)");
        }

    }

    private ObjectAnimator mScrollTopAnimator;

    /**
     * Animates the web view's scrollY to 0 over DURATION. The back-to-top statistic is sent only
     * when the page was not already at the top. Returns false only when there is no web view.
     */
    public boolean gotoTopPosition() {
        if (mWebView == null) {
            return false;
        }
        int scrollY = mWebView.getScrollY();
        mScrollTopAnimator = ObjectAnimator.ofInt(mWebView, "scrollY", scrollY, 0);
        mScrollTopAnimator.setDuration(DURATION)
                .start();

        if (scrollY != 0) {
            Map<String, String> statMap = new HashMap<>();
            statMap.put("back_to_top_type", "1");
            if (mPageStatContext.adInfo.r_ent_id != null) {
                statMap.put("r_ent_id", mPageStatContext.adInfo.r_ent_id);
            }

            StatUtil.statClick("10005", "1170", statMap);
        }

        return true;
    }
    /**
     * The inner URL taken from an oap link's u parameter in initData; null for any other URL.
     */
    private String originalUrl;
    @Override
    public String getOriginUrl(){
        return originalUrl;
    }

    /**
     * Consumes back by going back in web history when possible. Returning false lets the host
     * handle it.
     */
    public boolean onBackPress() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }

    }


    /**
     * Keeps the RGB bits and replaces the alpha byte with 255 * alpha, truncated. With alpha 0.5
     * the top byte is 127 (0x7F), so 0xFF112233 becomes 0x7F112233.
     */
    private int alphaColor(int colorInt, float alpha) {
        int alpha_ = (int) (255 * alpha);

        int color = colorInt & 0x00ffffff;
        color = color | (alpha_ << 24);
        return color;
    }

    /**
     * Bean that fastjson fills from the page's list in isProductDownloaded and serializes back
     * through its getters. status starts at 0 and becomes 1 when a matching download is found.
     */
    private static class ProductDownloadStatus {
        private int mType;
        private int mStatus = 0;
        private String mPkgName;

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
}
