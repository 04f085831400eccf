/*
 * Runs a product detail page: a list with the product content as header, an ad view as footer and
 * recommendation cards as items, plus a title bar, a bottom purchase bar and a blank/progress
 * state. onCreate reads the product from the intent, asks the subclass for local data through
 * loadProductDetail and, for online entries or non-system resources, loads the server response,
 * first from a preloaded request and otherwise from a fresh fetch. handleProductDetail copies that
 * response into the shared productInfo, detailInfo and both stat contexts, stores the details in
 * the database and requests the cards. A main-looper handler runs delayed ad-exposure and
 * video-autoplay checks, and a scroll listener feeds offsets and ad visibility. Pay results arrive
 * as a broadcast, are rebuilt into a PayResponse and matched against the current product;
 * onDestroy undoes the handler posts, receivers and per-page managers keyed by pageTag.
 */
package com.nearme.themespace.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.platform.opensdk.pay.PayTask;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.DoneCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ReadinessCheckable;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemeFontDetailBottomBarHolder;
import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.cards.CardVideoPlayer;
import com.nearme.themespace.cards.PendingCardRequest;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.fragments.ShareFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.DetailBkgView;
import com.nearme.themespace.ui.DetailPageAdBottom;
import com.nearme.themespace.ui.DetailTitleBar;
import com.nearme.themespace.ui.ListScrollTracker;
import com.nearme.themespace.ui.LoadingDialog;
import com.nearme.themespace.ui.ThemeFontContent;
import com.nearme.themespace.ui.VideoView;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.NativeAdController;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the per-type detail screens that getDetailClass returns. Subclasses supply the local
 * load and the page type, and may handle preview intents. Every view field is bound in onCreate,
 * so the other methods assume onCreate ran past its early finish() returns.
 */
public abstract class AbsDetailActivity extends BaseActivity
        implements Readiness, ReadinessCheckable,
        PermissionManager.PermissionCallback, AccountUtils.LoginCallback,
        FontDetailColorManager.ColorChangeListener, AnimationManager.AnimationListener,
        WeakRefHandler.MessageCallback, ThemeFontDetailBottomBarHolder.ProductChangeListener {
    private static final String TAG = "AbsDetailActivity";

    /**
     * Both codes go, as a pair, to reportDownloadDetailStat when a paid product opened straight
     * from a web page is sent to the purchase flow.
     */
    private static final String RESOURCE_TYPE_ONLINE_DETAIL = "2023";
    private static final String RESOURCE_TYPE_LOCAL_DETAIL = "979";

    /**
     * Delay in milliseconds before MSG_CALC_SCROLL runs after a resume or a bound response; a
     * scroll that comes to rest uses a shorter 500 ms.
     */
    private static final int UPDATE_INTERVAL_TIME = 1000;
    /**
     * Codes for handleMessage: one re-checks ad exposure in the content view, the other decides
     * whether the video card should play.
     */
    private static final int MSG_CALC_SCROLL = 1;
    private static final int MSG_CHECK_VIDEO = 2;

    /**
     * The key is used for the product in the launching intent and in the saved instance state, so
     * a restored page reads the same parcel.
     */
    private static final String EXTRA_DETAIL = "product_info";

    /**
     * Subclasses call onInfoReady from loadProductDetail; a null value is dropped, and any other
     * value makes the page rebind from the productInfo field.
     */
    public interface ProductInfoCallback{
        void onInfoReady(ProductDetailsInfo productInfo);
    }

    private CoordinatorLayout coordinatorLayout;
    private NearAppBarLayout appBarLayout;
    protected DetailBkgView bkgView;
    private DetailScrollListener scrollListener;

    protected ProductDetailsInfo productInfo;
    protected ProductDetail detailInfo;
    /**
     * Set from the intent; it decides whether onCreate starts a local load, whether a missing
     * network fails at once with code 8, and whether failures switch to the blank page.
     */
    protected boolean isFromOnline = false;
    protected boolean isDestroyed = false;
    /**
     * True when a usable local copy exists with no pending update; it makes showBlankPage try the
     * stored details first and stops the no-network toast.
     */
    protected boolean hasLocalProduct = false;
    private boolean isResumed;
    protected boolean isFromH5Direct = false;
    protected boolean isFromOaps = false;
    protected final StatParams statContext = new StatParams();

    //==================================data===================================
    protected int statusBarHeight;
    /**
     * Last list offset reported by onScrollOffsetChanged; scrollToPreviews subtracts it so the
     * smooth scroll ends at the same point whatever has already been scrolled.
     */
    private int scrollDistance;
    /**
     * Height in pixels above the cards, rebuilt by bindPreviewImages from the preview count, the
     * product type and the colour mode.
     */
    private int cardsHeight;
    protected int toolbarHeight;
    protected int productType = 0;
    /**
     * hashCode plus toString, unique per instance; it keys this page's FontDetailColorManager and
     * AnimationManager so several open detail pages do not share them, and both are released with
     * it in onDestroy.
     */
    private String pageTag;
    /**
     * Filled from the server response; a value of 2 is passed as the flag when cached details are
     * removed.
     */
    int productStatus;
    /**
     * Full URL of the first raw picture from the response; the share sheet falls back to it when
     * the product has no HD pictures.
     */
    protected String firstRawPicUrl;

    /**
     * Posts and messages run on the main thread and reach handleMessage through the
     * MessageCallback interface; onDestroy clears everything queued on it.
     */
    protected WeakRefHandler uiHandler = new WeakRefHandler(this, Looper.getMainLooper());

    //==================================ui===================================
    protected DetailTitleBar titleBar;
    protected ColorLoadingTextView progressView;
    protected BlankButtonPage blankPage;
    protected ListView listView;
    protected ThemeFontContent contentView;
    protected ThemeFontDetailBottomBarHolder bottomPresenter;
    /**
     * Per-page colour manager; its mode decides dark styling, the touch-blocking overlay and part
     * of cardsHeight.
     */
    FontDetailColorManager stateManager;
    /**
     * Per-page tracker: handleProductDetail schedules it and listens for event 2 to drop the
     * overlay, and the scroll listener sends it event 3 with each offset.
     */
    private AnimationManager exposureTracker;

    /**
     * Posted one second after onCreate to drop cached theme or font details; it clears itself when
     * it runs, and handleProductDetail or onDestroy cancel it first when they come earlier.
     */
    private Runnable loadRunnable;

    /**
     * One-shot callback from setCallback; onResume runs it once and clears it.
     */
    protected DoneCallback doneCallback;

    /**
     * Marks a network load in flight: set before the request, cleared on success or error, and
     * read by onCreate so a second load is not started.
     */
    final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * The callback can be called off the main thread, so binding is posted to uiHandler and
     * skipped once the activity is destroyed. Note bindProductInfo reads the productInfo field,
     * not the value handed in, which only serves as a null check.
     */
    private final ProductInfoCallback productInfoCallback = new ProductInfoCallback() {
        @Override
        public void onInfoReady(ProductDetailsInfo productInfo) {
            if (productInfo == null) {
                return;
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    bindProductInfo();
                }
            });
        }
    };

    //==================================ad===================================
    protected NativeAdController adHelper;
    /**
     * Created lazily, as is adHelper, only on oversea devices with ads enabled; the scroll
     * listener and the receivers treat both as optional.
     */
    protected NativeAdController sdkAdHelper;

    //=====================bottom view=======================
    protected FrameLayout bottomView;

    //=================================card====================================
    protected CardListAdapter cardAdapter;
    /**
     * -1 until the first card-adapter bind in onCreate sets it to this instance's hashCode.
     */
    private int pageId = -1;
    /**
     * Kept after the recommendation load so onColorsChanged can hand the same list back to the
     * adapter.
     */
    List<CardDto> cards;
    boolean cardsLoaded = false;

    /**
     * Full-screen layer that swallows touches while the dark-mode entry animation runs; onEvent
     * removes it when the tracker sends event 2.
     */
    private FrameLayout overlayView;
    /**
     * Once true the overlay is never added again, even if later responses arrive in dark mode.
     */
    private boolean overlayRemoved = false;
    /**
     * The video card last started by MSG_CHECK_VIDEO; a later check resumes rather than restarts
     * it, and onPause pauses playback only when it is set.
     */
    private CardVideoPlayer playingVideo;

    protected DetailPageAdBottom adBottom;

    /**
     * The incoming context goes both to the base class and into statContext, which the bottom bar
     * and the purchase statistics read.
     */
    @Override
    protected void initStateContext(StatParams context) {
        super.initStateContext(context);
        this.statContext.mergeFrom(context);
    }

    /**
     * The bottom bar reports a finished purchase; once the product is on the phone its status in
     * the content is refreshed.
     */
    @Override
    public void onProductPurchased(LocalProductInfo info) {
        // Only a status of 256 with a bound content view triggers the refresh; any other download
        // state is ignored here.
        if (info != null && 256 == info.downloadStatus && contentView != null) {
            contentView.bindSplitView(info.packageName, bottomPresenter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any manager lookup, since FontDetailColorManager and AnimationManager are
        // fetched by this key later in onCreate.
        pageTag = this.hashCode() + this.toString();

        mPageStatContext.pageInfo.pageName = "9016";
        // The shared network config is requested only when its cache check fails, so most opens
        // skip the request.
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig(toString(), null);
        }

        PhoneParamsUtils.initScreenParams(this);
        setContentView(R.layout.theme_font_detail_activity);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);

        listView = (ListView) findViewById(R.id.lv);
        // The list starts below the app bar: 60 dp, plus the status bar height when the status bar
        // is transparent. At density 3 with a 75 px status bar the top padding is 180 + 75 = 255
        // px; the app bar gets the same status-bar padding.
        int headHeight = DensityUtil.dip2px(60f);
        if (ThemeApp.sTransparentStatusBar) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            headHeight += statusBarHeight;
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        appBarLayout.setBackgroundColor(Color.TRANSPARENT);
        // Nested scrolling lets the coordinator layout see list scrolls; before Lollipop the
        // compat helper does the same job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        listView.setPadding(listView.getPaddingLeft(), headHeight,
                listView.getPaddingRight(), listView.getPaddingBottom());
        // With clipping on, rows are not drawn inside the top padding that the app bar covers.
        listView.setClipToPadding(true);


        //header view
        contentView = new ThemeFontContent(this);
        contentView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Header and footer are added before setAdapter, which older platform versions require for
        // ListView.
        listView.addHeaderView(contentView);

        //bottom ad
        adBottom = new DetailPageAdBottom(this);
        adBottom.setBackgroundColor(Color.TRANSPARENT);
        adBottom.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.addFooterView(adBottom);

        contentView.setIFragmentVisible(this);
        //card adapter
        cardAdapter = new CardListAdapter(this, listView, new Bundle());
        // The adapter starts empty; recommendation cards are set only after a server response, in
        // handleProductDetail.
        listView.setAdapter(cardAdapter);

        // title bar
        toolbarHeight = (int) getResources().getDimension(
                R.dimen.toolbar_height);
        titleBar = (DetailTitleBar) findViewById(R.id.title_bar);
        // Fixed title-bar padding: 19.33 dp above and 8.67 dp below, about 58 and 26 px at density
        // 3.
        int temp = DensityUtil.dip2px(19.33f);
        titleBar.setPadding(0, temp, 0, DensityUtil.dip2px(8.67f));

        titleBar.setOnTitleBarClickListener(new DetailTitleBar.TitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view) {
                // Sharing needs productInfo and a live activity; the back arrow works in every
                // state.
                if (view.getId() == R.id.back_arrow) {
                    onBackPressed();
                } else if (view.getId() == R.id.share_icon && productInfo != null && !isFinishing()) {
                    // The share sheet opens from the share icon's centre, as on the other detail pages.
                    ShareFragment shareFragment = new ShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("share_resource_info", productInfo);
                    // the picture shared when the product has no local preview
                    bundle.putString("share_picture_uri", productInfo.hdPicUrls != null && !productInfo.hdPicUrls.isEmpty()
                            ? productInfo.hdPicUrls.get(0) : firstRawPicUrl);
                    // The share sheet gets the icon's centre in window coordinates: an icon at
                    // (900, 100) that is 48 px square gives (924, 124).
                    int[] position = new int[2];
                    view.getLocationInWindow(position);
                    position[0] += view.getWidth() / 2;
                    position[1] += view.getHeight() / 2;
                    bundle.putIntArray("position", position);
                    shareFragment.setArguments(bundle);
                    shareFragment.show(getFragmentManager(), "ShareFragment");
                }
            }
        });
        setTitle("");

        progressView = (ColorLoadingTextView) findViewById(R.id.progress_view);
        blankPage = findViewById(R.id.detail_content_list_blank_page);

        // bottom
        bottomView = (FrameLayout) findViewById(R.id.detail_bottom_view);
        bottomPresenter = new ThemeFontDetailBottomBarHolder(bottomView, mPageStatContext, statContext);
        bottomPresenter.setProductListener(this);
        // The bar stays hidden until product data is bound to the presenter.
        bottomPresenter.hideBottomBar();

        // bkg view
        bkgView = (DetailBkgView) findViewById(R.id.bkg_view);

        //get params
        listView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Without an intent or a product parcel the page cannot show anything, so it finishes
        // before the handler posts, the manager lookups and the receiver registration below.
        if (intent == null) {
            finish();
            return;
        }
        // Either preview action goes to handlePreviewIntent, which is empty here, and the page is
        // then treated as a local theme (type 0) with a local copy.
        if ("oppo.intent.action.OPPO_PREVIEW_THEME".equals(intent.getAction())
                || "android.intent.action.OPPO_PREVIEW_THEME".equals(intent.getAction())) {
            handlePreviewIntent(intent);
            this.productType = 0;
            hasLocalProduct = true;
        } else {
            productInfo = intent.getParcelableExtra(EXTRA_DETAIL);
            if (productInfo == null) {
                finish();
                return;
            }
            this.productType = productInfo.appType;

            isFromOnline = intent.getBooleanExtra("is_from_online", false);
            isFromOaps = intent.getBooleanExtra("is_from_oaps", false);

            isFromH5Direct = intent.getBooleanExtra("is_product_from_h5_direct", false);
            // For list types 4 and 5 and for the default font the share icon is hidden and storage
            // permission is checked; onPermissionsGranted rebinds these products once both storage
            // permissions are granted.
            if (isSpecialType(productInfo) || isDefaultFont(productInfo)) {
                titleBar.findViewById(R.id.share_icon)
                        .setVisibility(View.GONE);
                if (PermissionManager.getInstance().checkStoragePermissions(this)) {
                    TSpaceLog.logToFile(TAG, "checkStorageManifestPermissions");
                }
            }

            LocalProductInfo local = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
            // A local resource only counts when it needs no update, so an outdated copy still lets
            // failures fall back to the blank page.
            hasLocalProduct = ProductCache.getInstance().hasLocalResource(productInfo.masterId) &&
                    !local.needsUpdate();

            if (isFromOnline) {
                //本地已有同包名的资源时，先移除旧的缓存，改用新的 masterId 后再存入
                LocalProductInfo lastLocalProductInfo = ProductCache.getInstance().getProduct(productInfo.packageName);
                // Re-keys a cached entry found by package name under the new id: one stored under
                // "100" while the page opens masterId 200 is removed from "100", given 200, and
                // stored under "200".
                if (lastLocalProductInfo != null && lastLocalProductInfo.masterId != productInfo.masterId) {
                    ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(lastLocalProductInfo.masterId));
                    lastLocalProductInfo.masterId = productInfo.masterId;
                    ProductCache.getInstance().put(String.valueOf(lastLocalProductInfo.masterId), lastLocalProductInfo);
                }
            }
        }
        // pageId is set inside the call on the first bind, so the adapter and later binds share
        // the same id.
        cardAdapter.bindLayout(mPageStatContext, pageId == -1 ? pageId = this.hashCode() : pageId, null);
        if (statContext != null) {
            statContext.fillDetailsInfo(productInfo);
        }

        // At this point detailInfo is still null; the content is rebound when local data or the
        // response arrives.
        contentView.bindProductDetails(productType, isFromOnline, productInfo,
                detailInfo, mPageStatContext, bottomPresenter, this);
        bkgView.updateFreeState(productInfo, productType);

        // Only themes (0) and fonts (4) have their cached details dropped, with flag false. If a
        // response arrives first, handleProductDetail cancels this and removes the entry itself
        // with the flag set from productStatus.
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                AbsDetailActivity.this.loadRunnable = null;
                if (productInfo == null || productInfo.packageName == null) return;
                if (productType == 0 || productType == 4) {
                    ProductDetailsCache.removeProduct(productType, productInfo.packageName, false);
                }
            }
        };
        // The one-second delay gives a fast response the chance to cancel this cleanup.
        uiHandler.postDelayed(loadRunnable, 1000);
        // Pages opened from the online store skip the local load and rely on the network response;
        // all others ask the subclass for local data first.
        if (!isFromOnline) {
            loadProductDetail(productInfo, productInfoCallback);
        }

        stateManager = FontDetailColorManager.getInstance(pageTag);
        if (null != stateManager) {
            stateManager.addChangeListener(this);
        }

        // isLocalDataReady is false for system and built-in resources, so these never hit the
        // network and just take the default colours.
        if ((isFromOnline || isLocalDataReady()) && !isLoading.get()) {
            loadFromNet();
        } else {
            stateManager.applyDefaultColors();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("nearme.pay.response");
        // Connectivity changes are added only when offline at creation; PayReceiver passes such
        // broadcasts only to the ad-refresh calls at its end.
        if (!NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if (payReceiver == null) {
            payReceiver = new PayReceiver();
        }
        registerReceiver(payReceiver, filter);

        // One listener serves both roles: view-tree scroll changes drive ad visibility, and list
        // callbacks drive scroll state, offsets and exposure checks.
        scrollListener = new DetailScrollListener();
        listView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        listView.setOnScrollListener(scrollListener);
        exposureTracker = AnimationManager.getInstance(pageTag);
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // With a transparent status bar the content is laid out under it, the bar itself is made
        // transparent from Lollipop on, and the status text colour is switched.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            setStatusTextColor(context, true);
        }
    }

    /**
     * The name is compared with both default-font names in the resources, so a renamed default
     * font is not matched.
     */
    private boolean isDefaultFont(ProductDetailsInfo productInfo) {
        return productInfo != null &&
                (getResources().getString(R.string.default_font_name).equals(productInfo.name)
                        || getResources().getString(R.string.default_font_name_exp).equals(productInfo.name));
    }

    /**
     * List types 4 and 5 share the default font's handling in onCreate and onPermissionsGranted.
     */
    private boolean isSpecialType(ProductDetailsInfo productInfo) {
        return productInfo != null &&
                (productInfo.listType == 5
                        || productInfo.listType == 4);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving and restoring are wrapped in a catch of Throwable; a failure is logged, and on
        // restore productInfo keeps whatever the failed read left.
        try {
            outState.putParcelable(EXTRA_DETAIL, productInfo);
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            TSpaceLog.logToFile(TAG, "onSaveInstanceState, t=" + e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // A restored page takes productInfo from the saved state, replacing the value read from
        // the intent in onCreate.
        try {
            productInfo = outState.getParcelable(EXTRA_DETAIL);
            super.onRestoreInstanceState(outState);
        } catch (Throwable e) {
            TSpaceLog.logToFile(TAG, "onRestoreInstanceState, t=" + e);
        }
    }

    /**
     * Needs a non-null productInfo. With a package name it loads detailInfo from the database,
     * binds bottom bar, content and title, and falls back to the cached local product when no
     * stored details exist. The page is revealed in all cases, even without a package name.
     */
    protected void bindProductInfo() {
        if (StringUtil.isNotEmpty(productInfo.packageName)) {
            detailInfo = ProductInfoDao.queryProduct(this, productInfo.packageName, productInfo.masterId);
            bottomPresenter.setProductInfo(productInfo, getPageType(), null);

            contentView.bindDetailInfo(productInfo, productStatus, mPageStatContext);

            List<String> urls = new ArrayList<String>();

            titleBar.setTitle(productInfo.name);

            // When no stored details exist, urls stays empty and bindPreviewImages resets
            // cardsHeight to 0.
            if (detailInfo != null) {
                contentView.bindStatInfo(detailInfo, productInfo.name, isFromOnline);
                contentView.bindProductContent(productType, detailInfo, isFromOnline);
                if (detailInfo.getPreviewUrls() != null && detailInfo.getPreviewUrls().size() > 0) {
                    urls.addAll(detailInfo.getPreviewUrls());
                }
            } else {
                LocalProductInfo localProductInfo = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
                if(localProductInfo != null){
                    contentView.setProductInfo(localProductInfo);
                }
            }
            bindPreviewImages(urls);
        }
        // Whatever was bound, progress and blank page are hidden and the list and bottom bar
        // shown.
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false for a missing product and for system or built-in resources of the types
     * checked: system fonts (4), the system theme (0), lock packages (2) and wallpaper paths (1).
     * Every other case, including other types, returns true.
     */
    protected final boolean isLocalDataReady() {
        if (productInfo == null) {
            return false;
        }
        if (productType == 4 && FontDataLoadService.isSystemFont(AbsDetailActivity.this, productInfo.packageName)) {
            return false;
        }
        if (productType == 0 && ThemeUtilities.isSystemTheme(productInfo.localPath)) {
            return false;
        }
        if (productType == 2 && LockUtil.isLockPackage(productInfo.packageName)) {
            return false;
        }
        if (productType == 1 && WallpaperUtil.isWallpaperPath(productInfo.localPath)) {
            return false;
        }
        return true;
    }

    /**
     * Three guards leave the page on default colours or the blank page: a failed CTA check, page
     * types 2 and 3, and a missing product (blank page code 8). Otherwise a preloaded response is
     * tried first through CardCacheManager.tryRequest.
     */
    protected final void loadFromNet() {
        if (!StatisticsUtil2.isCtaCheckPassed()) {
            if (stateManager != null) {
                stateManager.applyDefaultColors();
            }
            return ;
        }
        // Page types 2 and 3 never load from the network here, even after a login.
        if (getPageType() == 2
                || getPageType() == 3) {
            if (stateManager != null) {
                stateManager.applyDefaultColors();
            }
            return ;
        }
        if (productInfo == null) {
            TSpaceLog.logToFile(TAG, "loadFromNet, mProductInfo == null, error!");
            showBlankPage(8);
            return;
        }
        // isLoading is set before any branch so onCreate does not start a second load while a
        // preload is pending.
        isLoading.set(true);
        final ResponseListener listener = createLoadCallback();
        String token = AccountUtils.getToken(this);
        // When the preload is taken, its result goes to the same listener; a null result or a
        // timeout falls back to a fresh fetch with a newly read token. When it is not taken, the
        // fetch starts at once.
        boolean handled = CardCacheManager.tryRequest(uiHandler, productInfo, token, productType,
                new PendingCardRequest.ResultCallback() {
                    @Override
                    public void onData(Object result) {
                        if (result != null) {
                            TSpaceLog.logDebug(TAG, "preload response succ hit");
                            listener.onSuccess(result);
                        } else {
                            TSpaceLog.logDebug(TAG, "preload response failed hit");
                            requestFromNet(AccountUtils.getToken(AbsDetailActivity.this), listener);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        TSpaceLog.logDebug(TAG, "preload timeout hit");
                        requestFromNet(AccountUtils.getToken(AbsDetailActivity.this), listener);
                    }
                });
        // Not handled means no preload matched, so the fetch uses the token read above.
        if (!handled) {
            requestFromNet(token, listener);
        }
    }

    /**
     * Entries from local data always fetch; online entries fetch only with a connected network and
     * otherwise fail at once with code 8, which showBlankPage then shows.
     */
    private void requestFromNet(String token, final ResponseListener listener) {
        if (listener != null) {
            // The fetch is keyed by masterId, with module and position from productInfo, so
            // productInfo must be non-null here, as loadFromNet ensures.
            if (!isFromOnline || NetworkUtil2.hasConnectedNetwork(AbsDetailActivity.this)) {
                new HttpRequestHelper(AbsDetailActivity.this).fetchProductDetail(AbsDetailActivity.this,
                        productInfo.masterId, token, productInfo.moduleId, productInfo.position, productType,
                        listener);
            } else {
                listener.onError(8);
            }
        }
    }

    /**
     * One listener per load: onSuccess handles a null body as failure and binds a response;
     * onError shows the blank page. Both clear isLoading first so a retry can start.
     */
    private ResponseListener createLoadCallback() {
        return new RequestBuilder(this) {
            @Override
            public void onSuccess(Object data) {
                isLoading.set(false);
                // A null body shows status 2 only for online entries, sends deep-link entries to
                // the main screen, and keeps default colours.
                if (data == null) {
                    if (isFromOnline) {
                        listView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);
                        blankPage.setVisibility(View.VISIBLE);
                        blankPage.setStatus(2);
                        showNoNetworkIfNeeded();
                    }

                    if (isFromOaps) {
                        jumpToThemeMain();
                    }

                    if (stateManager != null) {
                        stateManager.applyDefaultColors();
                    }

                    return;
                }
                ProductDetailResponseDto productDetailResponseDto = (ProductDetailResponseDto) data;

                // Binding is skipped once the page is closing, but favourites and the share icon
                // below are still enabled.
                if (!isDestroyed && !isFinishing()) {
                    handleProductDetail(AbsDetailActivity.this, productInfo.masterId, productDetailResponseDto);
                    handleH5DirectProduct(AbsDetailActivity.this, productDetailResponseDto);

                    // The exposure report carries the trial length as "1" or "0"; when the page
                    // came from a push, push_scene is added and page_id replaced.
                    Map<String, String> statMap = mPageStatContext.toParamsWith("trial_duration_type", bottomPresenter.isLongTrial() ? "1" : "0");
                    if (!TextUtils.isEmpty(mPageStatContext.adInfo.pushScene)) {
                        statMap.put("push_scene", mPageStatContext.adInfo.pushScene);
                        statMap.put("page_id", "9003");
                    }
                    StatisticsUtil2.reportProductExposure(AbsDetailActivity.this, statMap, productInfo, isFromOnline);
                }
                // The share icon hidden in onCreate for special types and the default font becomes
                // visible after any non-null response.
                contentView.setCanFavorite(true);
                titleBar.findViewById(R.id.share_icon)
                        .setVisibility(View.VISIBLE);
            }

            // Code 0 also turns off favouriting; every code goes to showBlankPage as its status.
            @Override
            public void onError(int code) {
                isLoading.set(false);
                showBlankPage(code);
                if (0 == code) {
                    contentView.setCanFavorite(false);
                }
            }
        };
    }

    /**
     * Shows an error toast, opens the main activity on module tab "70" with a source extra, clears
     * the activities above it and finishes this page.
     */
    private void jumpToThemeMain() {
        ToastUtil2.showToastResource(R.string.oaps_jump_error);
        Intent intent = new Intent();
        intent.setClass(this, ThemeMainActivity.class);
        intent.putExtra("theme_main_activity_module_tab", "70");
        intent.putExtra("SOURCE", "from_oaps");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns a new list, empty when the item has no HD pictures, so callers can change it freely;
     * the item itself must be non-null.
     */
    private static List<String> getHdPicUrls(PublishProductItemDto dto) {
        final List<String> urls = new ArrayList<String>();
        if (dto.getHdPicUrl() != null) {
            urls.addAll(dto.getHdPicUrl());
        }
        return urls;
    }

    /**
     * A failure first tries the details stored in the database. When the list is already showing
     * or a local copy exists, only online entries switch to the status-2 blank page; otherwise the
     * blank page shows the error code with a retry.
     */
    private void showBlankPage(int err) {
        if (null != stateManager) {
            stateManager.applyDefaultColors();
        }
        // With content already visible or a local copy, a missing stored record keeps the current
        // content unless the entry is online.
        if (listView.getVisibility() == View.VISIBLE || hasLocalProduct) {
            if (loadLocalDetail()) {
                return;
            }
            if (isFromOnline) {
                listView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                blankPage.setVisibility(View.VISIBLE);
                blankPage.setStatus(2);
                showNoNetworkIfNeeded();
            }
            return;
        }
        // Fresh pages also try the stored details before showing the error state.
        if (loadLocalDetail()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setLegacyStatus(err);
        // Tapping the page hides it, shows progress and reloads; the button opens the network
        // settings check.
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
                blankPage.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                loadFromNet();
            }

            @Override
            public void onButtonClick() {
                NetworkUtil2.openNetworkCheck(AbsDetailActivity.this);
            }
        });
    }

    /**
     * Applies only to online entries: when the database holds details for the package and
     * masterId, the page binds them and rebuilds the tags from their stored JSON, hiding the label
     * view when there are none or they fail to parse. Returns true only in that case.
     */
    private boolean loadLocalDetail() {
        if (productInfo != null && isFromOnline) {
            if (ProductInfoDao.queryProduct(this, productInfo.packageName, productInfo.masterId) != null) {
                bindProductInfo();
                if (detailInfo != null) {
                    // 本地标签，离线的情况，也要加载
                    String labels = detailInfo.getLabels();
                    try {
                        List<TagDto> tags = parseTags(labels);
                        contentView.bindTags(tags, mPageStatContext);
                    } catch (Exception e) {
                        contentView.setLabelViewVsb(View.GONE);
                        TSpaceLog.logDebug(TAG, "mDetailInfo.getLabels() transfer to json but error occur,error is " +
                                e.toString() + ",mDetailInfo.getLabels() is " + detailInfo.getLabels());
                    }
                } else {
                    contentView.setLabelViewVsb(View.GONE);
                }
                return true;
            }
        } else {
            TSpaceLog.logToFile(TAG, "dealGetOnlineDetailsFail, mProductInfo == null or mIsFromOnline=" + isFromOnline);
        }

        return false;
    }

    /**
     * 解析标签 JSON，数据类似如下：
     * "{"tag":[{"id":11,"name":"联网"},{"id":21,"name":"炫酷"},{"id":101,"name":"有声"}]}"
     */
    public static List<TagDto> parseTags(String label) throws JSONException {

        // The input must be an object with a "tag" array whose items carry "id" and "name":
        // {"tag":[{"id":5,"name":"a"}]} yields one TagDto with id 5 and name "a". A missing key
        // throws JSONException; an empty array gives an empty list.
        List<TagDto> tags = new ArrayList<TagDto>();
        JSONObject jsonObject;

        jsonObject = new JSONObject(label);

        JSONArray jsonArray = jsonObject.getJSONArray("tag");
        JSONObject tmp = null;
        int id = 0;
        String name = null;
        TagDto tag = null;

        // Each element is cast to JSONObject, so a non-object element throws; loadLocalDetail
        // catches any Exception and hides the labels.
        for (int i = 0; i < jsonArray.length(); i++) {
            tmp = (JSONObject) jsonArray.get(i);
            if (tmp != null) {
                id = tmp.getInt("id");
                name = tmp.getString("name");
                tag = new TagDto();
                tag.setId(id);
                tag.setName(name);
                tags.add(tag);
            }
        }

        return tags;
    }

    /**
     * The progress view is always hidden; the toast appears only with no local copy and no
     * available network.
     */
    private void showNoNetworkIfNeeded() {
        progressView.setVisibility(View.GONE);
        if (!hasLocalProduct) {
            if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                ToastUtil2.showToast(getResources().getString(R.string.has_no_network));
            }
        }
    }

    /**
     * Resets cardsHeight and rebuilds it only when there are preview URLs: fonts add the
     * single-preview or multi-preview height, themes add the item height, and every type adds 273
     * dp in dark mode or 69 dp otherwise. A font with two previews in light mode gets the
     * multi-preview dimension plus 69 dp (207 px at density 3).
     */
    protected void bindPreviewImages(List<String> urls) {
        titleBar.updateHeight(productType, urls);
        int type = this.productType;
        // accumulate the height above the cards, used by scrollToPreviews
        cardsHeight = 0;
        // With null or empty URLs cardsHeight stays 0, which makes scrollToPreviews scroll back by
        // the current offset.
        if (urls != null && urls.size() > 0) {
            if (type == 4) {
                if (urls.size() == 1) {
                    cardsHeight += getResources()
                            .getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
                } else {
                    cardsHeight += getResources()
                            .getDimensionPixelOffset(R.dimen.font_detail_more_previews_height);
                }
            } else if (type == 0) {
                cardsHeight += getResources()
                        .getDimensionPixelOffset(R.dimen.online_detail_preview_item_height);
            }
            // stateManager can be null here, which counts as the light mode.
            if (stateManager != null && stateManager.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
                cardsHeight += DensityUtil.dip2px(273f);
            } else {
                cardsHeight += DensityUtil.dip2px(69f);
            }
        }
    }

    //========================================common===========================================
    static void handleProductDetail(final AbsDetailActivity request, long requestMasterId,
                                    ProductDetailResponseDto result) {
        // Static binder of a server response to the page that asked for it. It rejects items whose
        // masterId differs from the request, applies background and colour mode, reveals the page,
        // copies prices, pictures and stat fields into productInfo and both stat contexts, stores
        // a ProductDetail, rebinds content and bottom bar, requests ads on oversea devices and
        // finally loads recommendation cards when the adapter is empty.
        PublishProductItemDto product = result.getProduct();
        // A missing item or one for another masterId is not bound: online entries show blank
        // status 4 and deep-link entries go to the main screen. From here on product is non-null,
        // so the later null checks always pass.
        if (product == null || requestMasterId != product.getMasterId()) {
            if (product != null && requestMasterId != product.getMasterId()) {
                TSpaceLog.logToFile(TAG, "dealGetOnlineDetails, requestMasterId not same" +
                        " with product.getMasterId(), return. product.getMasterId() = " +
                        product.getMasterId() + ", requestMasterId = " + requestMasterId);
            }
            if (request.isFromOnline) {
                request.showBlankPage(4);
            }
            if (request.isFromOaps) {
                request.jumpToThemeMain();
            }
            return;
        }

        // The background takes its parameters from the item's ext map before any colour decision
        // below reads the mode.
        request.bkgView.applyExtParams(product.getExt(), request.statContext);

        // In dark mode the platform's forced dark is turned off from Android Q on so the page's
        // own colours stay; in light mode it is allowed, and in night mode the background view is
        // hidden.
        if (request.stateManager.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                request.coordinatorLayout.setForceDarkAllowed(false);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                request.coordinatorLayout.setForceDarkAllowed(true);
            }
            if (ThemeApp.isNightMode()) {
                request.bkgView.setVisibility(View.GONE);
            }
        }

        // The overlay is added only in dark mode, only once per page and only when the tracker
        // exists; any previous parent is detached before addContentView so the same view is not
        // added twice.
        if (!request.overlayRemoved && request.stateManager != null
                && request.stateManager.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            if (request.overlayView == null) {
                request.overlayView = new FrameLayout(request);
            }
            if (null != request.exposureTracker) {
                // mask background
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                request.overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 根据返回值判断是否拦截触摸事件
                        return true;
                    }
                });

                // The tracker is scheduled before the listener for event 2 is registered; onEvent
                // later removes the overlay and its touch blocker.
                request.exposureTracker.scheduleDispatch();
                if (request.overlayView.getParent() != null
                        && request.overlayView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) request.overlayView.getParent()).removeView(request.overlayView);
                }
                request.addContentView(request.overlayView, params);
                request.exposureTracker.addListener(request, 2);
            }
        }

        // The trial switch preference follows the latest response, so it changes for every detail
        // page opened.
        PreferenceUtil.setTrialSwitchOn(request, product.getIsTrial());
        request.productStatus = product.getStatus();
        // The video check runs 300 ms later, after the list has been made visible and laid out
        // below.
        request.uiHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO, 300);
        request.listView.setVisibility(View.VISIBLE);
        request.bottomView.setVisibility(View.VISIBLE);
        request.progressView.setVisibility(View.GONE);
        request.blankPage.setVisibility(View.GONE);

        // The HD URLs are read once: turned into full URLs for the previews, and kept as they are
        // for productInfo.
        List<String> hdPicUrls = getHdPicUrls(product);
        List<String> previews = copyUrls(hdPicUrls);
        request.bindPreviewImages(previews);

        //set the common info from the response
        if (null != product) {
            request.productInfo.name = product.getName();
            request.productInfo.enginePackageName = product.getEnginePackageName();
            request.productInfo.engineVerCode = product.getEngineverCode();
            request.productInfo.themeType = product.getThemeType();
            request.productInfo.coinUnitName = PayUtils.getCoinUnitName(product);
            request.productInfo.global = product.getIsGlobal() == 1 ? true : false;
            request.productInfo.editVersion = String.valueOf(product.getEditVerion());
            request.productInfo.appType = product.getAppType();
            request.productInfo.subType = ResourceUtil.getSecType(product);
            request.productInfo.tag = product.getTag();
            request.productInfo.favoriteStatus = product.getFavoriteStatus();
            request.productInfo.apkVersion = product.getApkVers();
            request.productInfo.author = product.getAuthor();
            request.productInfo.vip = VipProductPrice.isFree(product);
            request.productInfo.resourceCategory = ResourceUtil.getVipFlag(product);

            // VIP users pay 0 for VIP-free items, else the VIP display price when it differs from
            // the list price. Others pay the new price inside the sale window, else the list
            // price: a 10.0 item with new price 6.0 in its window shows 6.0, and out of it 10.0.
            if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP) {
                if (request.productInfo.vip) {
                    request.productInfo.price = 0;
                } else {
                    if (VipProductPrice.getDisplayPrice(product) != product.getPrice()) {
                        request.productInfo.price = VipProductPrice.getDisplayPrice(product);
                    } else {
                        request.productInfo.price = product.getPrice();
                    }
                }
            } else {
                // Only outside the sale window is priceText built, from the VIP display price
                // against the list price; a free VIP item compares 0 with the list price.
                if (NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime())) {
                    request.productInfo.price = product.getNewPrice();
                } else {
                    request.productInfo.price = product.getPrice();

                    double price = product.getPrice();
                    if (VipProductPrice.isFree(product)) {
                        price = 0;
                    } else if (VipProductPrice.getDisplayPrice(product) != product.getPrice()) {
                        price = VipProductPrice.getDisplayPrice(product);
                    }
                    request.productInfo.priceText = PayUtils.formatDiscount(price, product.getPrice());
                }
            }

            if (null != product.getExt()) {
                request.productInfo.shareUrl = (String) product.getExt().get(ExtConstants.SHARE_URL);
            }
            // limitedFree is only updated for items priced at or below 0, true when inside their
            // time window; priced items keep the earlier value.
            if (product.getPrice() <= 0) {
                request.productInfo.limitedFree = NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime());
            }

            // A package name already present is kept; the response fills it only when empty.
            if (StringUtil.isEmpty(request.productInfo.packageName)) {
                request.productInfo.packageName = product.getPackageName();
            }

            // Only the first raw and first regular picture are kept, as full URLs: the raw one for
            // sharing, the other as the thumbnail.
            List<String> rawPreviews = product.getRawPicUrl();
            if (rawPreviews != null && rawPreviews.size() > 0) {
                request.firstRawPicUrl = UrlUtil.getFullUrl(rawPreviews.get(0));
            }

            request.productInfo.localPath = UrlUtil.getFullUrl(product.getFilePath());
            request.productInfo.setHdPicUrls(hdPicUrls);
            request.productInfo.setPraiseCount(product.getPraiseCount());
            request.productInfo.setCommentCount(product.getMarkNum());

            List<String> previewPics = product.getPicUrl();
            if (previewPics != null && previewPics.size() > 0) {
                request.productInfo.thumbnailUrl = UrlUtil.getFullUrl(previewPics.get(0));
            }
        }

        //set the common info to the mPageStatContext
        if (null != product) {
            // hasVideo is "1" whenever the full-URL lookup of the ext video returns non-null, else
            // "0".
            String videoUrl = UrlUtil.getFullUrl(ArtExtUtil.getVideoUrl(product.getExt()));
            if (null != videoUrl) {
                request.mPageStatContext.pageInfo.hasVideo = "1";
            } else {
                request.mPageStatContext.pageInfo.hasVideo = "0";
            }
            request.mPageStatContext.pageInfo.author = product.getAuthor();
            request.mPageStatContext.pageInfo.recommendId = ArtExtUtil.getRecommendId(product.getExt());
            request.mPageStatContext.pageInfo.price = String.valueOf(product.getPrice());
            // The VIP flag goes into both stat contexts so page and purchase statistics agree.
            if (request.productInfo != null) {
                request.mPageStatContext.pageInfo.resVip = String.valueOf(request.productInfo.resourceCategory);
                request.statContext.pageInfo.resVip = String.valueOf(request.productInfo.resourceCategory);
            }
            // newPrice is only written inside the sale window; outside it the previous value
            // stays.
            if (NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime())) {
                request.mPageStatContext.pageInfo.newPrice = String.valueOf(product.getNewPrice());
            }

            // vipPrice follows the same rule as the VIP branch above: "0" for VIP-free items, else
            // the display price when it differs, else the list price, always as a string.
            if (VipProductPrice.isFree(product)) {
                request.mPageStatContext.pageInfo.vipPrice = "0";
            } else if (VipProductPrice.getDisplayPrice(product) != product.getPrice()) {
                request.mPageStatContext.pageInfo.vipPrice = String.valueOf(VipProductPrice.getDisplayPrice(product));
            } else {
                request.mPageStatContext.pageInfo.vipPrice = String.valueOf(product.getPrice());
            }

            request.mPageStatContext.pageInfo.masterId = String.valueOf(product.getMasterId());
            // statContext copies the values just written to the page context, so both report the
            // same author and prices.
            request.statContext.pageInfo.author = request.mPageStatContext.pageInfo.author;
            request.statContext.pageInfo.price = request.mPageStatContext.pageInfo.price;
            request.statContext.pageInfo.newPrice = request.mPageStatContext.pageInfo.newPrice;
            request.statContext.pageInfo.vipPrice = request.mPageStatContext.pageInfo.vipPrice;
        }

        // drop the cached details of the package
        if (null == product && !TextUtils.isEmpty(product.getPackageName())) {
            if (null != request.loadRunnable && null != request.uiHandler) {
                request.uiHandler.removeCallbacks(request.loadRunnable);
                request.loadRunnable = null;
            }
            ProductDetailsCache.removeProduct(request.productType, product.getPackageName(),
                    request.productStatus == 2);
        } else if (null != request.productInfo && !TextUtils.isEmpty(request.productInfo.packageName)) {
            // The pending one-second cleanup is cancelled so it does not run after this removal,
            // which uses productStatus == 2 as its flag.
            if (null != request.loadRunnable && null != request.uiHandler) {
                request.uiHandler.removeCallbacks(request.loadRunnable);
                request.loadRunnable = null;
            }
            ProductDetailsCache.removeProduct(request.productType, request.productInfo.packageName,
                    request.productStatus == 2);
        }
        // The tags are stored as JSON through tagsToJson, the same form parseTags reads back when
        // the page is offline.
        List<TagDto> tags = result.getTags();

        // A fresh ProductDetail is built from the item, saved to the database and made the current
        // detailInfo, so a later offline open can rebuild the page.
        if (product != null) {
            ProductDetail detail = new ProductDetail();
            detail.setMasterId(product.getMasterId());
            detail.setAuthor(product.getAuthor());
            detail.setDescription(product.getDescription());
            detail.setReleaseTime(DateUtil.formatDate(product.getReleaseTime()));
            detail.setFileSize(product.getFileSize());
            detail.setUpdateDesc(product.getUpdateDesc());
            detail.setApkVersion(product.getApkVers());
            detail.setApkVersionName(product.getApkVersName());
            detail.setDownSpan(product.getDownSpan());
            detail.setDownloadTimes(product.getDownSpan());
            // the current labels
            detail.setLabels(AbsDetailActivity.tagsToJson(tags));

            detail.setPackageName(product.getPackageName());
            // previews stored with the details
            detail.setPreviewUrls(copyUrls(getHdPicUrls(product)));

            // store the details in the db
            ProductInfoDao.saveProduct(request, detail);
            request.detailInfo = detail;
        }
        // The bottom bar is bound after productInfo was updated, so it sees the new prices, flags
        // and package name.
        request.bottomPresenter.setProductInfo(request.productInfo, request.getPageType(), product);
        request.bottomPresenter.setPayFlag(product);

        PublishProductItemDto tmp = result.getProduct();
        if (null != tmp) {
            request.contentView.setFavoriteStatus(tmp.getFavoriteStatus());
        }

        // Content, stat block, title and body are rebound from the updated productInfo and the new
        // detailInfo, and the footer ad view chooses its visibility from the response.
        if (request.productInfo != null) {
            request.contentView.bindDetailInfo(request.productInfo, request.productStatus, request.mPageStatContext);
            request.contentView.bindStatInfo(request.detailInfo, request.productInfo.name, request.isFromOnline);
            request.titleBar.setTitle(request.productInfo.name);
            request.contentView.bindProductContent(request.productType, request.detailInfo, request.isFromOnline);
            request.contentView.bindProductResponse(result, request.isFromOnline, request.mPageStatContext);
            request.adBottom.setVisibility(result);

            // On oversea devices with ads enabled for the item and in the config, both controllers
            // are created once per page and request an ad on every bound response.
            if (DeviceFeatures.getInstance().isOversea()) {
                if (ResourceUtil.isAdEnabled(result.getProduct()) && NetConfig.getInstance().isShowOuterAd()) {
                    TSpaceLog.logCdoNet(TAG, "requestSdkAd");
                    if (request.adHelper == null) {
                        request.adHelper = new NativeAdController(
                                (ViewGroup) request.findViewById(R.id.ad_content), "89520");
                    }

                    if (request.sdkAdHelper == null) {
                        request.sdkAdHelper = new NativeAdController(
                                (ViewGroup) request.findViewById(R.id.sdk_ad), "147211");
                    }

                    //listen install event,for update ad view
                    if (request.adReceiver == null) {
                        // The receiver refreshes a shown ad's install state when the matching
                        // package is added; it is unregistered in onDestroy.
                        request.adReceiver = new BroadcastReceiver() {

                            @Override
                            public void onReceive(Context context, Intent intent) {
                                dismissAdOnPackageChange(request.adHelper, intent);
                                dismissAdOnPackageChange(request.sdkAdHelper, intent);
                                // 监听安装，卸载完成事件

                            }

                        };
                    }
                    // Registration happens on each pass through this branch while AppUtil also
                    // reports an oversea device.
                    if (AppUtil.isOversea()) {
                        IntentFilter adFilter = new IntentFilter();
                        adFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                        adFilter.addDataScheme("package");
                        request.registerReceiver(request.adReceiver, adFilter);
                    }
                    request.adHelper.requestAd();
                    request.sdkAdHelper.requestAd();
                }
            }
            if (DeviceFeatures.getInstance().isOversea()) {
                PublishProductItemDto info = result.getProduct();
                // Paid, chargeable, non-VIP items request one more ad with a controller that is
                // not kept by the page.
                if (info != null && (info.getPrice() > 0 || info.getNewPrice() > 0)
                        && ResourceUtil.isChargeable(info) && !ResourceUtil.isVipProduct(info)) {
                    NativeAdController adHelper = new NativeAdController("111156");
                    adHelper.requestAd();
                }
            }
        }
        // Uses the same item as the checks above, with the updated productInfo.
        request.contentView.bindPrice(tmp, request.productInfo, request.mPageStatContext);

        // An ad in the content view schedules an exposure check one second later, dropping any
        // earlier one.
        if (request.contentView != null && request.contentView.isAdContentVisible()) {
            if (request.uiHandler != null) {
                request.uiHandler.removeMessages(MSG_CALC_SCROLL);
                request.uiHandler.sendEmptyMessageDelayed(MSG_CALC_SCROLL, UPDATE_INTERVAL_TIME);
            }
        }

        // Recommendations are loaded once per page: only when the adapter exists and is still
        // empty, with request type 2 for themes and 3 for every other type.
        if (request.isFromOnline || request.isLocalDataReady()) {
            final long masterId = product.getMasterId();
            String recomId = ArtExtUtil.getRecommendId(product.getExt());
            if (null == request.cardAdapter || request.cardAdapter.getCount() > 0) {
                return;
            }

            final int type = request.productType == 0 ? 2 : 3;
            HttpRequestHelper.fetchDetailRecommend(request, masterId, type, recomId,
                    new ModelRequestListener(request, recomId) {
                        @Override
                        public void onSuccess(List<CardDto> list, String recomId) {
                            // The list is kept in cards so colour changes can re-apply it; setting
                            // cardsLoaded before the colour call lets the manager pick card
                            // colours.
                            if (request.cardAdapter != null) {
                                request.cards = list;
                                // a first load into the empty list; it starts the cards' exposure
                                request.cardAdapter.setCards(list, true, null);
                                request.cardAdapter.notifyDataSetChanged();
                                request.cardsLoaded = true;
                                request.stateManager.applyCardsColorOrDefault();
                            }
                        }

                        @Override
                        public void onError(int err) {
                            // An error only resets the flag when nothing was shown; cards already
                            // on screen stay.
                            if (request.cardAdapter != null
                                    && request.cardAdapter.getCount() <= 0) {
                                //没有缓存在错误时需要取消已经保存的标志
                                request.cardsLoaded = false;
                                request.stateManager.applyCardsColorOrDefault();
                            }
                        }
                    });
        }
    }

    /**
     * Refreshes a controller's install state when the broadcast names its ad package, either as
     * the data's scheme-specific part ("package:a.b" gives "a.b") or as the whole data string. A
     * null controller is ignored.
     */
    protected static void dismissAdOnPackageChange(NativeAdController adHelper, Intent intent){
        String adPkg = "";
        if(adHelper != null){
            if(adHelper.getAdData() != null){
                adPkg = adHelper.getAdData().getPkg();
            }

            //适配callerApp
            if((intent.getData() != null
                    && TextUtils.equals(adPkg,intent.getData().getSchemeSpecificPart()))
                    || TextUtils.equals(adPkg,intent.getDataString())){
                adHelper.refreshInstallState();
            }

        }

    }

    /**
     * Empty here; onCreate calls it for the two preview actions and then forces productType 0.
     */
    protected void handlePreviewIntent(Intent intent) {
    }


    /**
     * Acts only for pages opened straight from a web page with a bottom bar and an item in the
     * response, and only online; offline it shows a toast. Resource category 1 sends non-VIP users
     * to the VIP purchase and downloads for VIP users without the product installed.
     */
    static void handleH5DirectProduct(final AbsDetailActivity request,
                                      ProductDetailResponseDto result) {
        if (request.isFromH5Direct && request.bottomPresenter != null) {
            PublishProductItemDto product = result.getProduct();
            if (null != product) {
                if (NetworkUtil2.isNetworkAvailable(request.getApplicationContext())) {
                    Map<String, String> statMap = new HashMap<String, String>();
                    statMap.put("page_id", request.mPageStatContext.pageInfo.pageName);
                    statMap.put("r_from", "3");
                    boolean isVipFlag = VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP ? true : false;
                    LocalProductInfo localProductInfo = ProductCache.getInstance().get(String.valueOf(request.productInfo.masterId));
                    boolean hasInstalled = localProductInfo != null
                            && localProductInfo.downloadStatus == 256;
                    boolean isPriceFlag = VipProductPrice.isFree(product);

                    // Each branch ends in at most one action: a purchase, a detail load through
                    // the bottom bar, a download, or a log entry.
                    if (request.productInfo.resourceCategory == 1) {
                        if (!isVipFlag) {
                            //非会员
                            statMap.put("from_page", "2");
                            VipManager.getInstance().startPurchase(request, request.productInfo, statMap);
                            return;
                        } else {
                            if (!hasInstalled) {
                                //免费
                                request.bottomPresenter.downloadProduct(request.productInfo,
                                        request.productInfo.price, 2);
                                return;
                            }
                        }
                    } else if (request.productInfo.resourceCategory == 2) {
                        // Category 2 without VIP: prices above 0.00001 report the download
                        // statistic and load the purchase details; smaller prices count as free
                        // and are only logged. With VIP, non-free items load details and free ones
                        // download when not installed.
                        if (!isVipFlag) {
                            //非会员
                            if (request.productInfo.price > 0.00001) {
                                // The push_scene check reads statContext, but the replaced page_id
                                // goes into statMap, which this branch does not pass on.
                                Map<String, String> pMap = request.statContext.toParams();
                             // 判断是否包含pushId字段，是的话说明是推送识别入口进入的
                                if (!TextUtils.isEmpty(pMap.get("push_scene"))) {
                                    statMap.put("page_id", "9003");
                                }
                                StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext,
                                        RESOURCE_TYPE_ONLINE_DETAIL, RESOURCE_TYPE_LOCAL_DETAIL, pMap,
                                        ProductDetailsInfo.fromPublishItem(product), 1);
                                request.bottomPresenter.loadProductDetail(request.productInfo);
                                return;
                            } else {
                                //非法操作
                                TSpaceLog.logToFile(TAG, "dealProductFromH5Directly---0,  mProductInfo = " + request.productInfo);
                                return;
                            }
                        } else {
                            //会员
                            if (!isPriceFlag) {
                                request.bottomPresenter.loadProductDetail(request.productInfo);
                                return;
                            } else {
                                if (!hasInstalled) {
                                    //免费
                                    request.bottomPresenter.downloadProduct(request.productInfo, request.productInfo.price, 0);
                                    return;
                                }
                            }
                        }
                    } else {
                        // Other categories: prices above 0.00001 go to the purchase details unless
                        // the pay flag is 3; free items download when not installed and are
                        // otherwise logged.
                        if (request.productInfo.price > 0.00001) {
                            if (product.getPayFlag() != 3) {
                                Map<String, String> pMap = request.statContext.toParams();
                             // 判断是否包含pushId字段，是的话说明是推送识别入口进入的
                                if (!TextUtils.isEmpty(pMap.get("push_scene"))) {
                                    statMap.put("page_id", "9003");
                                }
                                StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext,
                                        RESOURCE_TYPE_ONLINE_DETAIL, RESOURCE_TYPE_LOCAL_DETAIL, pMap,
                                        ProductDetailsInfo.fromPublishItem(product), 1);
                                request.bottomPresenter.loadProductDetail(request.productInfo);
                                return;
                            }
                        } else {
                            if (!hasInstalled) {
                                //免费
                                request.bottomPresenter.downloadProduct(request.productInfo, request.productInfo.price, 2);
                                return;
                            }
                            TSpaceLog.logToFile(TAG, "dealProductFromH5Directly---1, mProductInfo = " + request.productInfo);
                            return;
                        }
                    }
                } else {
                    ToastUtil2.showToastResource(R.string.has_no_network);
                }
            }
        }
    }

    /**
     * Matches a pay result to the product in the bottom bar, for app types 0 and 4 only, with a
     * package name and an order number. Without-login payments are checked first through the
     * stored pay-info ciphertext; otherwise the result counts when the last paid package or the
     * bar's latest order key matches.
     */
    static void doPurchaseFinishAction(final AbsDetailActivity request, final PayResponse nearMePayResult) {
        TSpaceLog.logToFile(TAG, "has involked doPurchaseFinishAction");
        final ProductDetailsInfo detailsInfo = request.bottomPresenter.getProductInfo();
        // Other app types and a missing product are only logged.
        if (null != detailsInfo
                && (detailsInfo.appType == 0
                || detailsInfo.appType == 4)
                ) {
            if (TextUtils.isEmpty(detailsInfo.packageName)) {
                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,mProductDetailsInfo.mPackageName is null or empty ");
                return;
            }
            // Without an order number no match is possible, so the result is dropped.
            if (null == nearMePayResult || null == nearMePayResult.mOder
                    || TextUtils.isEmpty(nearMePayResult.mOder)) {
                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,nearMePayResult is null " +
                        "or nearMePayResult.mOder is null or empty ");
                return;
            }
            PayInfo.Ciphertext aib = null;
            boolean noAccountPayResult = false;
            boolean isMatchedSuc = false;
            //是否支持免登录支付
            boolean isSupportNoAccountPay = PayUtils.isNoAccountPaySupported(request);
            TSpaceLog.logToFile(TAG, "support no account pay ?" + isSupportNoAccountPay);
            // The without-login path applies only when supported and a pay-info file exists; a
            // missing ciphertext or an order that is not a without-login order ends the method
            // without a result.
            if (isSupportNoAccountPay) {//支持免登录支付
                try {
                    // An exception here is logged and the account path below still runs, with
                    // noAccountPayResult and aib as far as they were set.
                    if (ResourceUtil.isPayInfoFileExist(detailsInfo.packageName, detailsInfo.appType)) {
                        noAccountPayResult = true;
                        aib = ResourceUtil.getPayInfoCiphertext(request, detailsInfo.packageName, detailsInfo.appType);
                        if (null == aib) {
                            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,no account pay," +
                                    "get ciphertext,but ciphertext is null ");
                            return;
                        } else {
                            // On a without-login match the result goes to the bar, and error code
                            // 1001 marks the product as list type 2.
                            if (aib.isOrderNoAccountPay(nearMePayResult.mOder)) {
                                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction," +
                                        "no account pay,get ciphertext,and pay type is no account pay");
                                request.bottomPresenter.onPayResult(nearMePayResult, true,
                                        aib, detailsInfo.appType);
                                // Same 1001 rule as the account path below.
                                if (null != nearMePayResult && nearMePayResult.mErrorCode == 1001
                                        && null != request.productInfo) {
                                    request.productInfo.listType = 2;
                                }
                                return;
                            } else {
                                //should return when matched failed.
                                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction ,no account pay,failed ," +
                                        "because is not same orderNum and productId");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    TSpaceLog.logWarn(TAG, "doPurchaseFinishAction failed ," +
                            "exception is " + e.toString());
                }
            }

            // Either check alone is enough for a match: the last paid package equal to this
            // product's, or the bar's latest order key equal to the result's order.
            if (!TextUtils.isEmpty(PayUtil.lastPayPackage) && PayUtil.lastPayPackage.equals(detailsInfo.packageName)) {
                isMatchedSuc = true;
                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,account pay,is them same package name ");
            }
            String currentOrderKey = request.bottomPresenter.getLatestKey();
            if (!TextUtils.isEmpty(currentOrderKey) && currentOrderKey.equals(nearMePayResult.mOder)) {
                isMatchedSuc = true;
                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,account pay,is them same order num ");
            }
            // A matched result is handed over with the without-login state from above, and 1001
            // again sets list type 2.
            if (isMatchedSuc) {
                request.bottomPresenter.onPayResult(nearMePayResult, noAccountPayResult,
                        aib, detailsInfo.appType);
                if (null != nearMePayResult && nearMePayResult.mErrorCode == 1001) {
                    if (null != request.productInfo) {
                        request.productInfo.listType = 2;
                        return;
                    }
                }
            } else {
                TSpaceLog.logToFile(TAG, "doPurchaseFinishAction ,account pay,failed," +
                        "because is not same orderNum and productId");
            }
        } else {
            TSpaceLog.logToFile(TAG, "doPurchaseFinishAction,mProductDetailsInfo is or type is wrong ");
        }
    }

    /**
     * Writes the tags as {"tag":[{"name":"…","id":…},…]} in list order, skipping null entries; a
     * null list gives "" and an empty one {"tag":[]}. One tag named a"b with id 5 gives
     * {"tag":[{"name":"a\"b","id":5}]}.
     */
    public static String tagsToJson(List<TagDto> tags) {
        if (null != tags) {
            final String leftString = "{\"name\":\"";
            StringBuffer builder = new StringBuffer();
            String tag = null;
            builder.append("{\"tag\":[");
            TagDto tagDto = null;
            boolean isFirst = true;
            for (int i = 0; i < tags.size(); i++) {
                tagDto = tags.get(i);
                if (null != tagDto) {
                    // The comma goes before every written entry but the first, so skipped nulls
                    // leave no stray commas.
                    if (isFirst) {
                        builder.append(leftString);
                        isFirst = false;
                    } else {
                        builder.append(",").append(leftString);
                    }
                    // escape the name so the result stays valid JSON
                    String quotedName = JSONObject.quote(String.valueOf(tagDto.getName()));
                    // JSONObject.quote wraps the escaped name in quotes; appending from index 1 to
                    // length-1 keeps only the escaped body, since the quotes come from the
                    // surrounding literals. A null name is written as "null".
                    builder.append(quotedName, 1, quotedName.length() - 1);
                    builder.append("\",\"id\":");
                    builder.append(tagDto.getId());
                    builder.append("}");
                }
            }
            builder.append("]}");
            tag = builder.toString();
            return tag;
        }
        // Callers store this string as the labels, and parseTags then fails on it and hides the
        // labels.
        return "";
    }

    /**
     * Returns a new list of full URLs in the same order; the input must be non-null.
     */
    private static List<String> copyUrls(List<String> rawUrls) {
        int size = rawUrls.size();
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            ret.add(UrlUtil.getFullUrl(rawUrls.get(i)));
        }
        return ret;
    }

    //===================================activity life==========================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns the comment total; Integer.MAX_VALUE marks a missing extra, and the
        // count is only raised, never lowered: 12 stored and 15 returned gives 15, 10 returned
        // keeps 12.
        if (requestCode == 1 && data != null) {
            if (productInfo != null) {
                // The default of Integer.MAX_VALUE stands for an absent extra so that 0 can still
                // be a real count.
                int totalComment = data.getIntExtra("total_comment_count", Integer.MAX_VALUE);
                if (totalComment != Integer.MAX_VALUE && totalComment >= productInfo.getCommentCount()) {
                    productInfo.setCommentCount(totalComment);
                    contentView.bindDetailInfo(productInfo, productStatus, mPageStatContext);
                }
            }
        } else if (requestCode == 2
                && cardAdapter != null && !isDestroyed) {
            // Request 2 only redraws the cards when the page is still alive.
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the page ready for isReady, resumes the cards, refreshes VIP, price and app-item
     * state, and reschedules the ad exposure check when one is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (null != cardAdapter) {
            cardAdapter.onResume();
        }
        if (null != bottomPresenter) {
            bottomPresenter.refreshVipState();
        }
        // A callback set while paused runs once, on the next resume, and is then dropped.
        if (null != doneCallback) {
            doneCallback.onDone();
            doneCallback = null;
        }
        if (contentView != null) {
            contentView.resetExposureFlags();
            contentView.refreshPriceAndVip();
            contentView.refreshAppItem();
        }
        // Exposure flags were reset just above, so a pending ad gets a fresh check one second
        // after the resume.
        if (uiHandler != null && contentView != null && contentView.hasPendingExposure()) {
            uiHandler.removeMessages(MSG_CALC_SCROLL);
            uiHandler.sendEmptyMessageDelayed(MSG_CALC_SCROLL, UPDATE_INTERVAL_TIME);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Playback is paused through the shared player manager only once a video card was started
        // by MSG_CHECK_VIDEO.
        if (null != playingVideo) {
           VideoPlayerManager.getInstance(this).autoPause();
        }
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
        if (contentView != null) {
            contentView.suppressExposure();
        }
    }

    /**
     * Both messages run on the main thread through WeakRefHandler.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Drops duplicates already queued, then lets the content view measure its ad against
            // the list and bottom bar.
            case MSG_CALC_SCROLL:
                if (listView != null) {
                    uiHandler.removeMessages(MSG_CALC_SCROLL);
                    contentView.checkAdExposure(listView, bottomView);
                }
                break;
            case MSG_CHECK_VIDEO:
                // The video check needs a resumed page and a ready video card; otherwise it ends
                // without rescheduling.
                if (!isResumed || contentView == null || !contentView.isVideoCardReady()) {
                    break;
                }
                VideoView vv = contentView.getVideoCard();
                if (vv != null) {
                    // The visible band runs from the title bar's screen top, plus the status bar
                    // height when transparent, down to the screen height. With the title bar at 0,
                    // a 75 px status bar and a 2000 px screen, a video at y 600 and 500 px tall
                    // (600 to 1100) fits and plays; one at y 1800 is paused.
                    int[] location = vv.getVideoLocation();
                    int videoHeight = vv.getVideoHeight();
                    int[] tmp = new int[2];
                    titleBar.getLocationOnScreen(tmp);
                    int top = tmp[1];
                    if (ThemeApp.sTransparentStatusBar) {
                        top += statusBarHeight;
                    }
                    // A video not fully inside the band is paused; no new check is queued here.
                    if (!(location[1] + videoHeight <= PhoneParamsUtils.screenHeight
                            && location[1] >= top)) {
                        vv.pause();
                    } else {
                        // check
                        if (!vv.isPlaying() && !vv.isPaused()) {
                            // The same card is resumed instead of restarted, keeping its position.
                            if (playingVideo == vv) {
                                vv.resume();
                            } else {
                                vv.play();
                            }
                            playingVideo = vv;
                        }
                        // Once the video is in the band, any pending check is dropped.
                        uiHandler.removeMessages(MSG_CHECK_VIDEO);
                    }
                }
                break;
        }
    }

    /**
     * Marks the page destroyed first, so callbacks still in flight see it, then releases views,
     * handler work, receivers, bar, login callbacks and the per-page managers before the base
     * class.
     */
    @Override
    protected void onDestroy() {
        // Set first so the productInfoCallback post and the response handling stop binding.
        isDestroyed = true;
        if (null != contentView) {
            contentView.clearAll();
        }
        if (null != cardAdapter) {
            cardAdapter.onDestroy();
        }
        if (null != loadRunnable) {
            if (null != uiHandler) {
                uiHandler.removeCallbacks(loadRunnable);
                loadRunnable = null;
            }
        }
        // Clears every post and message, including delayed video and exposure checks.
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Both receivers are unregistered in one try block, so if the first call throws, the
        // second is skipped; the error is only logged.
        try {
            if (payReceiver != null) {
                unregisterReceiver(payReceiver);
            }
            if (adReceiver != null) {
                unregisterReceiver(adReceiver);
            }
        } catch (Exception e) {
            TSpaceLog.logWarn(TAG, "unregisterReceiver failed ,exception is " +
                    e.toString());
        }
        bottomPresenter.release();
        AccountUtils.cancelCallbacks();
        doneCallback = null;
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_CALC_SCROLL);
        }
        // The scroll listener is removed from the view tree, and the managers for this pageTag are
        // released.
        listView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        FontDetailColorManager.release(pageTag);
        AnimationManager.release(pageTag);
        super.onDestroy();
    }

    /**
     * A successful login reloads the details so user-dependent fields such as favourites and
     * prices are refreshed.
     */
    @Override
    public void loginSuccess() {
        loadFromNet();
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void loginFail(int resCode) {

    }

    /**
     * Maps a product type to its detail activity: 0 theme, 4 font, 2 lock, 6 live wallpaper, 1
     * wallpaper pager.
     */
    public static Class<?> getDetailClass(int productType) {
        switch (productType) {
            case 0:
                return ThemeDetailActivity.class;
            case 4:
                return FontDetailActivity.class;
            case 2:
                return LockDetailActivity.class;
            case 6:
                return LivepaperDetailActivity.class;
            case 1:
                return WallpaperDetailPagerActivity.class;
        }
        // Any other type throws a RuntimeException, so callers must pass one of the five listed.
        throw new RuntimeException("not support this type, type = " + productType);
    }

    //=====================interface==============================
    /**
     * is ready for other components to check
     */
    @Override
    public final boolean isReady() {
        // Ready means resumed; a callback set through setCallback runs on the next onResume.
        return isResumed;
    }

    /**
     * Replaces any earlier callback; only the latest one runs.
     */
    @Override
    public final void setCallback(DoneCallback callback) {
        doneCallback = callback;
    }

    /**
     * Scrolls down to the cards only when cards are loaded, the views exist and the list's own
     * scrollY is 0.
     */
    public final void scrollToPreviews() {
        if (isDestroyed || isFinishing()) {
            return;
        }
        if (cards != null && cards.size() > 0 && contentView != null && listView != null
                && listView.getScrollY() == 0) {
            // The distance left to the cards: cardsHeight 900 px with 300 px already scrolled
            // gives 600 px, animated over 300 ms.
            int by = cardsHeight - scrollDistance;
            listView.smoothScrollBy(by, 300);
        }

    }

    /**
     * Both storage permissions must be in the granted list; only special types and the default
     * font are rebound, and only while the content exists and the page is alive.
     */
    @Override
    public final void onPermissionsGranted(List<String> permissions) {
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isSpecialType(productInfo) || isDefaultFont(productInfo)) {
                if (contentView != null && !isDestroyed) {
                    this.bindProductInfo();
                }
            }
        }
    }

    @Override
    public final void onPermissionsDenied() {
    }

    /**
     * Event 2 from the per-page tracker ends the dark-mode overlay once: it is detached, stops
     * blocking touches, and is never added again.
     */
    @Override
    public final void onEvent(int event, Object param) {
        if (event == 2 && !overlayRemoved) {
            if (overlayView.getParent() != null) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            }
            overlayView.setOnTouchListener(null);
            overlayRemoved = true;
        }
    }

    /**
     * New colours reach the cards by setting the same list again, once they have loaded.
     */
    @Override
    public final void onColorsChanged() {
        if (cardsLoaded && cards != null) {
            cardAdapter.setCards(cards, true, null);
        }
    }

    /**
     * Connects list scrolling to exposure: at rest a content-ad check is scheduled, each view-tree
     * scroll change updates oversea ad visibility, and every offset goes to the tracker and to
     * scrollDistance.
     */
    final class DetailScrollListener extends ListScrollTracker {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // An idle list with pending exposure gets a check after 500 ms, replacing any queued
            // one; the adapter always gets the new state.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && uiHandler != null && contentView != null && contentView.hasPendingExposure()) {
                uiHandler.removeMessages(MSG_CALC_SCROLL);
                uiHandler.sendEmptyMessageDelayed(MSG_CALC_SCROLL, 500);

            }
            if (cardAdapter != null) {
                cardAdapter.handleScrollState(scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        protected AbsListView getScrollView() {
            return listView;
        }

        @Override
        public void onScrollChanged() {
            // Ad visibility runs before the base class handles the scroll change, and only on
            // oversea devices.
            if (DeviceFeatures.getInstance().isOversea()) {
                updateAdExposure(adHelper, R.id.ad_content);
                updateAdExposure(sdkAdHelper, R.id.sdk_ad);
            }
            super.onScrollChanged();
        }

        /**
         * Turns off the action-button highlight when the button leaves the area between 72 dp
         * minus its height and the list bottom, then reports the ad container visible only inside
         * the same range. A null controller is skipped.
         */
        private void updateAdExposure(NativeAdController controller, int container_id) {
            if (controller == null) {
                return;
            }
            ViewGroup ad_layout = findViewById(container_id);
            ViewGroup nt_layout = ad_layout.findViewById(R.id.native_ad_icon_layout);
            if (nt_layout != null && nt_layout.getVisibility() == View.VISIBLE) {
                ColorButton btn = nt_layout.findViewById(R.id.action_bn);
                if (btn != null && btn.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    btn.getLocationOnScreen(location);
                    // At density 3, 72 dp is 216 px; a 100 px button whose top is above 116 px is
                    // treated as hidden under the title area.
                    if (location[1] < DensityUtil.dip2px(72) - btn.getHeight()) {
                        controller.setHighlighted(false);
                    } else if (location[1] > listView.getBottom()) {
                        controller.setHighlighted(false);
                    }
                }
            }
            // A gone container is not reported at all; a 300 px container at density 3 counts as
            // hidden once its top is above 216 - 300 = -84 px.
            if (ad_layout.getVisibility() != View.GONE) {
                int[] tmp = new int[2];
                ad_layout.getLocationOnScreen(tmp);
                if (tmp[1] < DensityUtil.dip2px(72) - ad_layout.getHeight()) {
                    controller.refreshVisibility(false);
                    return;
                } else if (tmp[1] > listView.getBottom()) {
                    controller.refreshVisibility(false);
                    return;
                }
                controller.refreshVisibility(true);
            }
        }

        /**
         * The offset is kept only while the tracker exists, so scrollToPreviews sees no change
         * without one; the tracker gets event 3 with the offset.
         */
        @Override
        protected void onScrollOffsetChanged(int offset, int dy) {
            if (exposureTracker != null) {
                scrollDistance = offset;
                exposureTracker.dispatchEvent(3, offset);
            }
        }
    }

    // get the pageTag
    public final String getPageTag() {
        return this.pageTag;
    }

    /**
     * Subclasses load the product from local data and call the callback; a non-null result leads
     * to bindProductInfo on the main thread.
     */
    protected abstract void loadProductDetail(ProductDetailsInfo info, ProductInfoCallback callback);

    /**
     * Types 2 and 3 never load from the network; the value is also handed to the bottom bar.
     */
    protected abstract int getPageType();

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private BroadcastReceiver payReceiver;

    private LoadingDialog netLoadingDialog;

    /** The dialog shown while a payment's result is settled. */
    final LoadingDialog getNetLoadingDialog() {
        // Created once, on first use, and reused by PayReceiver's show and dismiss calls.
        if (netLoadingDialog == null) {
            netLoadingDialog = new LoadingDialog(this);
        }
        return netLoadingDialog;
    }

    /**
     * A dialog is shown only when not already showing and the page is not finishing, with the
     * given cancel setting.
     */
    final void showNetLoadingDialog(Dialog dialog, boolean cancelable) {
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so repeated calls are harmless.
     */
    final void dismissNetLoadingDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Set only in the oversea ad branch of handleProductDetail; onDestroy unregisters it when set.
     */
    private BroadcastReceiver adReceiver;

    /**
     * Rebuilds a PayResponse from the pay broadcast's extras and hands it to PayCallbackHandler;
     * on success the listener calls doPurchaseFinishAction for this page.
     */
    class PayReceiver extends BroadcastReceiver {

        /**
         * The handler's progress calls show and hide this page's cancelable loading dialog.
         */
        private final IShowLoadingProgressListener mLoadingListener = new IShowLoadingProgressListener(){

            @Override
            public void onSuccess(PayResponse payResponse) {
                AbsDetailActivity.doPurchaseFinishAction(AbsDetailActivity.this,payResponse);
            }

            @Override
            public void showLoadingProgressDialog() {
                showNetLoadingDialog(getNetLoadingDialog(), true);
            }

            @Override
            public void dismissLoadingProgressDialog() {
                dismissNetLoadingDialog(getNetLoadingDialog());
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("nearme.pay.response", intent.getAction())) {
                // Missing extras fall back to the failed status, the default error code, default
                // price and time, and a length of 0.
                int status = intent.getIntExtra(PayResponse.RESPONSE_CODE, PayResponse.STATUS_FAILED);
                int errorCode = intent.getIntExtra(PayResponse.ERROR_CODE, PayResponse.ERROR_DEFAULT);
                String errorMessage = intent.getStringExtra(PayResponse.ERROR_MESSAGE);
                double price = intent.getDoubleExtra(PayReqUtil.PAY_PRICE, PayReqUtil.PAY_DEFAULT_PRICE);
                String order = intent.getStringExtra(PayReqUtil.PAY_ORDER);
                long length = intent.getLongExtra(PayReqUtil.PAY_LENGTH, 0L);
                long time = intent.getLongExtra(PayReqUtil.PAY_TIME, PayReqUtil.PAY_DEFAULT_TIME);
                String masterSign = intent.getStringExtra(PayReqUtil.PAY_SIGN);
                String deliveryData = intent.getStringExtra(PayReqUtil.PAY_DELIVERY_DATA);
                String signType = intent.getStringExtra(PayReqUtil.PAY_SIGN_TYPE);
                String partnerOrder = intent.getStringExtra(PayReqUtil.PAY_PARTNER_ORDER);
                String partnerCode = intent.getStringExtra(PayReqUtil.PAY_PARTNER_CODE);
                String creditsAmount = intent.getStringExtra(PayReqUtil.PAY_CREDITS_AMOUNT);
                String exchangeRate = intent.getStringExtra(PayReqUtil.PAY_EXCHANGE_RATE);
                String creditsType = intent.getStringExtra(PayReqUtil.PAY_CREDITS_TYPE);
                String productName = intent.getStringExtra(PayReqUtil.PAY_PRODUCT_NAME);

                final PayResponse payResponse = new PayResponse(status,
                        errorCode,
                        errorMessage,
                        price,
                        order,
                        length,
                        time,
                        masterSign,
                        deliveryData,
                        signType,
                        partnerOrder,
                        partnerCode,
                        creditsAmount,
                        exchangeRate,
                        creditsType,
                        productName
                );
                // The pay app's answer itself comes as JSON under "response" (PayTask); the order
                // number and channel are read there when the extras lack them.
                PayResponse answer = PayResponse.parse(intent.getStringExtra(PayTask.EXTRA_RESPONSE));
                if (answer != null && TextUtils.isEmpty(payResponse.mOder)) {
                    payResponse.mOder = answer.mOder;
                    payResponse.mPayChannel = answer.mPayChannel;
                }
                TSpaceLog.logToFile(TAG, "pay result from intent extra, status = " + status
                        + ", errorCode = " + errorCode);
                // The page is passed both as context and as the target activity, with the same two
                // flags on each call.
                PayCallbackHandler.handleWhenReceivedSuccessPayResponse(
                        AbsDetailActivity.this, AbsDetailActivity.this,
                        payResponse, mLoadingListener, false, true);
            }
            // Runs for every action this receiver gets, including connectivity changes, so an ad
            // whose package matches the intent data refreshes its install state.
            AbsDetailActivity.dismissAdOnPackageChange(adHelper, intent);
            AbsDetailActivity.dismissAdOnPackageChange(sdkAdHelper, intent);
        }
    }
}
