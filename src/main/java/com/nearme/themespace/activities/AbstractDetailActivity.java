/*
 * Base screen for showing one product's details. onCreate reads the product from the intent,
 * decides whether it is a local preview, and wires the shared title, subtitle, image strip, scroll
 * view, comment entry and bottom bar. It then starts two loads: the subclass's requestDetails,
 * which ends in refreshContent through detailCallback, and loadOnlineDetails, which takes a
 * preloaded card response or falls back to an HTTP fetch. dealGetOnlineDetails copies the server
 * response into productInfo, saves a ProductDetail through ProductInfoDao and rebinds the views. A
 * broadcast receiver routes pay results to doPurchaseFinishAction and retries the network load
 * when connectivity returns. Subclasses supply initData, initContentViews, requestDetails,
 * getDisplayMode and onPreviewReturned.
 */
package com.nearme.themespace.activities;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.GalleryPreviewAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.cards.PendingCardRequest;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.support.ColorActionBarUtil;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.DetailActivityTitleView;
import com.nearme.themespace.ui.DetailBottomBarView;
import com.nearme.themespace.ui.HorizontalListView;
import com.nearme.themespace.ui.JumpItemView;
import com.nearme.themespace.ui.OScrollView;
import com.nearme.themespace.ui.ProductContentView;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.PayUtil;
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
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared detail activity for the product types listed in getDetailClass. As a login callback only
 * loginSuccess acts, by reloading online details. As a handler callback it receives the
 * WeakRefHandler's messages but ignores them.
 */
public abstract class AbstractDetailActivity extends BaseActivity implements AccountUtils.LoginCallback,
        WeakRefHandler.MessageCallback {

    /**
     * Taken from the intent extra. When true, the local requestDetails load is skipped, failed or
     * empty responses show the blank page, and showLocalDetailIfAvailable may fall back to the DAO
     * record.
     */
    boolean isFromOnline;
    protected DetailBottomBarView bottomBarView;
    protected ProductContentView contentView;
    protected DetailActivityTitleView titleView;
    protected TextView subTitleView;
    protected TextView subTitleLabelView;
    protected JumpItemView commentView;
    protected int titleBarHeight;
    protected int statusBarHeight;
    private String fromType;
    private String pageId;
    protected int loadState = 0;
    protected ColorLoadingTextView progressView;
    protected OScrollView scrollView;
    protected BlankButtonPage blankPage;

    // 缩略图渲染gallery
    protected HorizontalListView imageListView;
    protected GalleryPreviewAdapter imageAdapter;
    // 产品缩略图 Url 存放在一个 list 里面
    protected final ArrayList<String> picUrls = new ArrayList<String>();
    /**
     * resumed and active are set together to true in onResume and to false in onPause.
     */
    protected boolean resumed = true;
    protected boolean active = true;

    /**
     * Set first thing in onDestroy so the broadcast receiver and the network success path stop
     * touching views once teardown starts.
     */
    protected boolean destroyed = false;
    /**
     * True for the preview intent action, or when the cache holds a local resource that does not
     * need an update. It keeps showErrorPage from ever swapping to the blank page and skips the
     * onResume download check.
     */
    protected boolean isPreview = false;
    protected boolean isFromH5Direct = false;

    /**
     * Product type code. Going by getDetailClass and isProductUsable, 0 is theme, 1 wallpaper, 2
     * lock, 4 font and 6 livepaper. Type-specific branches throughout test these same values.
     */
    protected int productType = 0;

    protected ProductDetailsInfo productInfo;
    protected ProductDetail detailInfo;
    protected ProductContentView updateNotesView;

    /**
     * Server status copied in dealGetOnlineDetails. Values 2 and 3 block the comment entry, and
     * status 2 is also passed to ProductDetailsCache.removeProduct.
     */
    int productStatus;

    /**
     * Runs on the main looper. It carries the detail refresh posted by detailCallback and the
     * one-second cache removal task, and onDestroy clears every pending message on it.
     */
    protected WeakRefHandler handler = new WeakRefHandler(this, Looper.getMainLooper());

    protected boolean isFromOaps = false;

    /**
     * Only written for wallpapers, and only moved from false to true, so a value that is already
     * true is never recomputed from a later response.
     */
    boolean isLandscape = false;
    /**
     * scrollY divided by the combined status and title bar height, capped at 1.
     */
    float scrollRatio = 0;

    /**
     * True from the moment loadOnlineDetails starts a request until the success or error callback
     * clears it. onCreate and the connectivity receiver check it so that a second fetch is not
     * started while one is in flight. The early returns in loadOnlineDetails leave it false.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Handed to the subclass's requestDetails. A null result is dropped. Otherwise the refresh is
     * posted to the main-looper handler, so refreshContent runs on the UI thread whichever thread
     * delivers the result, and it is skipped once the activity is destroyed.
     */
    private final DetailInfoCallback detailCallback = new DetailInfoCallback() {
        @Override
        public final void onInfoReady(ProductDetailsInfo pd) {
            if (pd == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (!isDestroyed()) {
                        refreshContent();
                    }
                }
            });
        }
    };

    /**
     * After one second this removes the ProductDetailsCache entry for the intent's package, for
     * themes and fonts only. dealGetOnlineDetails cancels it and does the removal itself when the
     * response arrives sooner. It nulls itself when run, so onDestroy only cancels a task that is
     * still pending.
     */
    private Runnable delayedStatTask;
    /**
     * A second stat context next to mPageStatContext. It gets the launch params, then the product
     * details in onCreate, then author and prices from the server response, and is handed to the
     * bottom bar each time it changes.
     */
    private final StatParams pageStatTracker = new StatParams();

    /**
     * Keeps pageStatTracker in step with the base stat context by merging the same params into it.
     */
    @Override
    protected void initStateContext(StatParams params) {
        super.initStateContext(params);
        pageStatTracker.mergeFrom(params);
    }

    /**
     * Order matters here: the intent is parsed first, then initData runs, then the shared views
     * are looked up by id, so the layout holding those ids must be in place once initData returns.
     * initContentViews runs after the bottom bar is wired, and the loads and the receiver come
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneParamsUtils.initScreenParams(this);
        final Intent i = getIntent();
        if (i == null) {
            finish();
        } else {
            if (TextUtils.isEmpty(fromType)) {
                fromType = "0"; //进入该Activity，若未设置fromType，默认为0
            }
            // Fixed page id kept in a private field; the shown code assigns it and reads it
            // nowhere.
            pageId = "9016";
            final String act = i.getAction();
            // On the preview action, productInfo is not read from the intent, so it stays null
            // here. As a result isProductUsable is false and requestDetails receives null.
            if ("oppo.intent.action.OPPO_PREVIEW_THEME".equals(act)) {
                productType = 0;
                isPreview = true;
            } else {
                productInfo = i.getParcelableExtra("product_info");
                if (productInfo != null) {
                    productType = productInfo.appType;
                    isFromOnline = i.getBooleanExtra("is_from_online", false);
                    isFromOaps = i.getBooleanExtra("is_from_oaps", false);
                    isFromH5Direct = i.getBooleanExtra("is_product_from_h5_direct", false);

                    // localInfo may be null; the expression below only dereferences it after
                    // hasLocalResource returns true.
                    LocalProductInfo localInfo = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
                    // 判断当前这个详情界面要显示的是不是预览界面
                    isPreview = ProductCache.getInstance().hasLocalResource(productInfo.masterId)
                            && !localInfo.needsUpdate();
                    // When an online entry meets a cached product with the same package but
                    // another masterId, the cache entry is re-keyed to the new id. For example, an
                    // entry under "100" for package p, opened with masterId 200, is removed from
                    // "100", its masterId is set to 200, and it is stored under "200".
                    if (isFromOnline) {
                        final LocalProductInfo tmp = ProductCache.getInstance().getProduct(productInfo.packageName);
                        if (tmp != null && tmp.masterId != productInfo.masterId) {
                            ProductCache.getInstance().remove(String.valueOf(tmp.masterId));
                            tmp.masterId = productInfo.masterId;
                            ProductCache.getInstance().put(String.valueOf(tmp.masterId), tmp);
                        }
                    }
                } else {
                    finish();
                }
            }

            if (pageStatTracker != null) {
                pageStatTracker.fillDetailsInfo(productInfo);
            }
        }

        initData();

        // With a transparent status bar the custom title spans status bar plus title bar, so its
        // content can sit under the status bar; otherwise it is only the title bar's height.
        titleBarHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // 初始化滑动标题
        titleView = (DetailActivityTitleView) LayoutInflater.from(this).inflate(R.layout
                .detail_activity_title_layout, null);
        if (ThemeApp.sTransparentStatusBar) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, (titleBarHeight + statusBarHeight));
            titleView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
            titleView.setLayoutParams(layoutParams);
        }

        // Tapping the title opens the author's product list. It does nothing until detailInfo is
        // loaded, or when the product is a built-in system resource. It carries the author name,
        // the product type and a stat context tagged with the author.
        titleView.setOnTitleBarClickListener(new DetailActivityTitleView.TitleBarClickListener() {
            @Override
            public final void onTitleBarClick() {
                if (detailInfo == null) {
                    TSpaceLog.logDebug("AbstractDetailActivity", "onSubTitleLabelClick, mDetailInfo is null");
                    return;
                }
                if (!isProductUsable()) {
                    TSpaceLog.logDebug("AbstractDetailActivity", "onTitleLabelClick, isSystemResource, return!, mProductInfo = " + productInfo);
                    return;
                }
                Intent authorIntent = new Intent(AbstractDetailActivity.this, AuthorProductListActivity.class);
                authorIntent.putExtra("author_name", detailInfo.getAuthor());
                authorIntent.putExtra("product_type", productInfo.appType);
                StatParams params = new StatParams(mPageStatContext).putExtra("author", detailInfo.getAuthor());
                authorIntent.putExtra("page_stat_context", params);
                startActivity(authorIntent);
                StatisticsUtil2.sendStat(AbstractDetailActivity.this, "10011", "5518", params.toParams(), 2);

            }
        });

        titleView.setOnAdjustTitleViewListener(new DetailActivityTitleView.AdjustTitleListener() {

            @Override
            public final void onAdjust() {
                // Places the title view as the action bar's custom view, start-aligned: the mask
                // clears any left/right or start/end bits before START is added, and a start
                // margin comes from resources.
                ActionBar actionBar = getSupportActionBar();
                final ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        android.app.ActionBar.LayoutParams.WRAP_CONTENT);
                params.gravity = (params.gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
                        | Gravity.START;
                params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.detail_actionbar_title_margin_start));
                actionBar.setCustomView(titleView, params);
            }
        });

        subTitleView = (TextView) findViewById(R.id.detail_sub_title);
        subTitleLabelView = (TextView) findViewById(R.id.detail_sub_title_label);
        // Same author-list behaviour and guards as the title click, bound to the subtitle author
        // label. bindSubtitle turns its clickability off when no author is known.
        subTitleLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (detailInfo == null) {
                    TSpaceLog.logDebug("AbstractDetailActivity", "onSubTitleLabelClick, mDetailInfo is null");
                    return;
                }
                if (!isProductUsable()) {
                    TSpaceLog.logDebug("AbstractDetailActivity", "onTitleLabelClick, isSystemResource, return!, mProductInfo = " + productInfo);
                    return;
                }
                Intent authorIntent = new Intent(AbstractDetailActivity.this, AuthorProductListActivity.class);
                authorIntent.putExtra("author_name", detailInfo.getAuthor());
                authorIntent.putExtra("product_type", productInfo.appType);
                StatParams params = new StatParams(mPageStatContext).putExtra("author", detailInfo.getAuthor());
                authorIntent.putExtra("page_stat_context", params);
                startActivity(authorIntent);
                StatisticsUtil2.sendStat(AbstractDetailActivity.this, "10011", "5518", params.toParams(), 2);
            }
        });

        imageListView = (HorizontalListView) findViewById(R.id.image_contents);
        imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent();
                // Wallpapers open a full-screen wallpaper preview with the whole product. Other
                // types get the picUrls list with the tapped position as start index. Both use
                // request code 2, so returning lands in onPreviewReturned.
                if (productType == 1) {
                    intent.setClass(AbstractDetailActivity.this, WallpaperFullScreenPreviewActivity.class);
                    intent.putExtra("product_info", productInfo);
                    intent.putExtra("is_from_online", isFromOnline);
                } else {
                    intent.setClass(AbstractDetailActivity.this, FullPicturePreviewActivity.class);
                    intent.putStringArrayListExtra("pic_urls", picUrls);
                    intent.putExtra("master_id", productInfo.masterId);
                    intent.putExtra("index", position);
                    intent.putExtra("type", productType);
                    intent.putExtra("mask", productInfo.thumbMasked);
                }
                // Guards against starting a new screen while this one is already finishing. The
                // scale-up bundle may be null, which gives the default transition.
                if (!isFinishing()) {
                    startActivityForResult(intent, 2,
                            getAnimationBundle(imageListView));
                }
            }
        });

        scrollView = findViewById(R.id.online_content);
        scrollView.setOnScrollOffsetListener(new OScrollView.ScrollOffsetListener() {

            @Override
            public final void onScrollChanged(int scrollY) {
                // Example: with a status bar of 24 and a title bar of 56, the base is 80. A
                // scrollY of 40 gives 0.5 and the scrollbar stays hidden; a scrollY of 100 gives
                // 1.25, capped to 1, and the scrollbar is shown.
                scrollRatio = ((float)scrollY / (statusBarHeight + titleBarHeight));
                scrollRatio = Math.min(1, scrollRatio);
                if (scrollRatio >= 1) {
                    scrollView.setVerticalScrollBarEnabled(true);
                } else {
                    scrollView.setVerticalScrollBarEnabled(false);
                }
            }
        });
        // The scrollbar starts hidden and only appears once the header has been scrolled fully
        // past.
        scrollView.setVerticalScrollBarEnabled(false);

        progressView = (ColorLoadingTextView) findViewById(R.id.progress_view);

        blankPage = (BlankButtonPage) findViewById(R.id.detail_content_list_blank_page);
        contentView = findViewById(R.id.product_content_view);
        // The update-notes view is only looked up for themes and fonts. For other types it stays
        // null, so every later use sits behind the same type check.
        if(productType == 0 || productType == 4) {
            updateNotesView = (ProductContentView) findViewById(R.id.product_update_notes_view);
        }
        // Overseas builds hide the intro, and the update notes where they exist.
        if (DeviceFeatures.getInstance().isOversea()) {
            contentView.setVisibility(View.GONE);
            if(productType == 0 || productType == 4) {
                updateNotesView.setVisibility(View.GONE);
            }
        }
        commentView = (JumpItemView) findViewById(R.id.product_comment);
        // With the Europe feature the comment entry is hidden; the null check covers layouts
        // without it.
        if (DeviceFeatures.getInstance().isEuropeFeature(this)) {
            if (commentView !=null && commentView.getVisibility() != View.GONE) {
                commentView.setVisibility(View.GONE);
            }
        }
        // 底部条
        bottomBarView = (DetailBottomBarView) findViewById(R.id.detail_bottom_view);
        // The bottom bar gets the shared handler and this activity, plus both stat contexts,
        // before any product data is bound to it.
        bottomBarView.setHandlers(handler, this);
        bottomBarView.setStatInfo(mPageStatContext, pageStatTracker);

        // 给具体的子类初始化view方法
        initContentViews();

        // The action bar shows only the up arrow; the title comes from the custom title view that
        // onAdjust installs.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ColorActionBarUtil.setIgnoreColorWindowContentOverlay(actionBar, false);
        }

        // Built after the views so the product and type it reads are final for this launch. Only
        // themes and fonts with a package name are removed from the details cache.
        delayedStatTask = new Runnable() {
            @Override
            public final void run() {
                delayedStatTask = null;
                if (productInfo != null && productInfo.packageName != null && (productType == 0
                        || productType == 4)) {
                    ProductDetailsCache.removeProduct(productType, productInfo.packageName, false);
                }
            }
        };

        // 1000 毫秒后执行删除该缓存
        handler.postDelayed(delayedStatTask, 1000);

        // The subclass's local load runs only for entries not opened from online. Its result comes
        // back through detailCallback.
        if (!isFromOnline) {
            requestDetails(productInfo, detailCallback);
        }

        // The network load runs for online entries and for local products that are not built-in
        // system resources, unless a request is already running.
        if (isFromOnline || isProductUsable()) {
            if (!requesting.get()) {
                loadOnlineDetails();
            }
        }

        // Pay results are always listened for. Connectivity changes are only registered when the
        // network is down at creation, so a later reconnect can trigger the load that could not
        // run. onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("nearme.pay.response");
        if (!NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Only with a transparent status bar: lets the window draw the system bar background and
     * switches the status bar text colour.
     */
    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            if (context != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                setStatusTextColor(context, true);
            }
        }
    }

    /**
     * Persists productInfo across recreation. Any failure, including one from the superclass, is
     * logged to file instead of crashing.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            savedInstanceState.putParcelable("product_info", productInfo);
            super.onSaveInstanceState(savedInstanceState);
        } catch (final Throwable t) {
            TSpaceLog.logToFile("AbstractDetailActivity", "onSaveInstanceState, t=" + t);
        }
    }

    /**
     * Restores productInfo from the bundle. As with saving, any throwable is logged and swallowed.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            productInfo = savedInstanceState.getParcelable("product_info");
            super.onRestoreInstanceState(savedInstanceState);
        } catch (final Throwable t) {
            TSpaceLog.logToFile("AbstractDetailActivity", "onRestoreInstanceState, t=" + t);
        }
    }

    /**
     * Fills the page from local data. It reads the saved ProductDetail by package and masterId; if
     * there is one, it binds title, subtitle, intro, update notes and preview images; if not, it
     * falls back to the cached local product's title and file size. The page switches to the
     * content state even when the package name is empty. productInfo must be non-null here.
     */
    protected void refreshContent() {
        // 0.产品信息简介
        if (StringUtil.isNotEmpty(productInfo.packageName)) {
            // This DAO record is the one dealGetOnlineDetails saves, so after one successful
            // online load the page can be rebuilt offline.
            detailInfo = ProductInfoDao.queryProduct(this,
                    productInfo.packageName, productInfo.masterId);
            bottomBarView.setProductInfo(this, productInfo, getDisplayMode(), null);
            bindCommentEntry(productInfo);
            // 1.初始化底部功能条、评论、详细简介
            final LocalProductInfo localProduct = ProductCache.getInstance().get(
                    String.valueOf(productInfo.masterId));
            final ArrayList<String> picUrlsLocal = new ArrayList<String>();
            if (detailInfo != null) {
                // 标题，类型、好评率
                titleView.bindDetailInfo(detailInfo, productInfo.name, productType, isFromOnline);

                // 下载次数、作者、文件大小
                bindSubtitle(detailInfo, productType, isFromOnline);

                // 详情介绍
                refreshUpdateNotes();

                // 缩略图
                if (detailInfo.getPreviewUrls() != null && detailInfo.getPreviewUrls().size() > 0) {
                    // Preview URLs are gathered into a fresh list; the picUrls field is left
                    // untouched.
                    picUrlsLocal.addAll(detailInfo.getPreviewUrls());
                }
            } else if (localProduct != null) {
                // 本地数据
                titleView.setProductInfo(localProduct);
                subTitleView.setText(StringUtil.formatSize(this, localProduct.fileSize));
            }
            // bindImageList only creates the adapter the first time; if images were already bound,
            // this list is ignored.
            bindImageList(picUrlsLocal);
        }

        // 2.代码处理页状态
        progressView.setVisibility(View.GONE);
        // Hides progress and blank page and shows content and bottom bar, whichever data branch
        // ran above.
        blankPage.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断当前产品是是否可使用
     */
    protected final boolean isProductUsable() {
        // Returns false for a missing product, or when the product is its type's built-in system
        // resource: a system font, a system theme path, a lock package or a built-in wallpaper
        // path. Any other type, such as 6, counts as usable whenever productInfo is set.
        if (productInfo == null) {
            return false;
        }
        return !((productType == 4 && FontDataLoadService.isSystemFont(this, productInfo.packageName))
                || (productType == 0 && ThemeUtilities.isSystemTheme(productInfo.localPath))
                || (productType == 2 && LockUtil.isLockPackage(productInfo.packageName))
                || (productType == 1 && WallpaperUtil.isWallpaperPath(productInfo.localPath)));
    }

    /**
     * Fetches server details. It first asks CardCacheManager for a preloaded response; a null
     * preload or a timeout falls back to HTTP. When tryRequest returns false, HTTP is used
     * directly. Every path ends in the listener from createNetCallback.
     */
    protected final void loadOnlineDetails() {
        // 在实际加载网络请求之前需要再次check一次是否已被同意过
        if (!StatisticsUtil2.isCtaCheckPassed()) {
            // Nothing is requested until the CTA check has passed, and requesting stays false so a
            // later trigger can retry.
            return;
        }

        // Display modes 2 and 3 never load online details.
        if (getDisplayMode() == 2
                || getDisplayMode() == 3) {
            return;
        }

        if (productInfo == null) {
            TSpaceLog.logToFile("AbstractDetailActivity", "loadFromNet, mProductInfo == null, error!");
            // Code 8 goes to the blank page's legacy status through showErrorPage.
            showErrorPage(8);
            return;
        }

        // Set before any request starts, so the connectivity receiver does not start a second one
        // meanwhile.
        requesting.set(true);

        final ResponseListener netCallback = createNetCallback();

        final String token = AccountUtils.getToken(AbstractDetailActivity.this);
        // The token is read once for the direct fetch. The fallback paths inside the callback read
        // it again when they run.
        boolean isCached =CardCacheManager.tryRequest(handler, productInfo, token, productType, new PendingCardRequest.ResultCallback() {
            @Override
            public void onData(Object response) {
                if (response == null) {
                    TSpaceLog.logDebug("AbstractDetailActivity", "preload response failed hit");
                    new HttpRequestHelper(AbstractDetailActivity.this).fetchProductDetail(AbstractDetailActivity.this,
                            productInfo.masterId, AccountUtils.getToken(AbstractDetailActivity.this), productInfo.description,
                            productInfo.position, productType, netCallback);
                } else {
                    TSpaceLog.logDebug("AbstractDetailActivity", "preload response succ hit");
                    netCallback.onSuccess(response);
                }
            }

            @Override
            public void onTimeout() {
                TSpaceLog.logDebug("AbstractDetailActivity", "preload timeout hit");
                new HttpRequestHelper(AbstractDetailActivity.this).fetchProductDetail(AbstractDetailActivity.this,
                        productInfo.masterId, AccountUtils.getToken(AbstractDetailActivity.this), productInfo.description,
                        productInfo.position, productType, netCallback);
            }
        });
        // Without a pending preload, nothing will call the callback above, so the detail is
        // fetched here.
        if (!isCached) {
            final HttpRequestHelper requestHelper = new HttpRequestHelper(this);
            requestHelper.fetchProductDetail(this, productInfo.masterId, token,
                    productInfo.description, productInfo.position, productType, netCallback);
        }
    }

    /**
     * Builds the listener shared by the preload and HTTP paths. Both outcomes clear requesting
     * first.
     */
    private ResponseListener createNetCallback() {
        return new RequestBuilder(this) {
            @Override
            public final void onSuccess(Object result) {
                requesting.set(false);
                // A null result leaves a local entry showing whatever it already had. Only online
                // entries switch to the blank page with status 2, plus a no-network toast when
                // offline and not previewing. Entries opened via oaps are sent back to the main
                // screen either way.
                if (result == null) {
                    if (isFromOnline) {
                        // 本地状态下只显示不可用状态
                        scrollView.setVisibility(View.GONE);
                        bottomBarView.setVisibility(View.GONE);
                        blankPage.setVisibility(View.VISIBLE);
                        blankPage.setStatus(2);
                        progressView.setVisibility(View.GONE);
                        if (!isPreview && !NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
                            ToastUtil2.showToast(getResources().getString(R.string.has_no_network));
                        }
                    }
                    if (isFromOaps) {
                        redirectToMain();
                    }
                    return;
                }
                // Any non-null result is cast to ProductDetailResponseDto, so both request paths
                // must deliver that type.
                final ProductDetailResponseDto info = (ProductDetailResponseDto) result;
                // Binding and exposure reporting are skipped once the activity is destroyed or
                // finishing. Favouriting is still enabled below in that case.
                if (!destroyed && !isFinishing()) {
                    dealGetOnlineDetails(productInfo.masterId, info);
                    dealProductFromH5Directly(info);

                    //产品上报
                    StatisticsUtil2.reportProductExposure(AbstractDetailActivity.this, mPageStatContext.toParams(),
                            productInfo, isFromOnline);
                }

                bottomBarView.setCanFavorite(true);
            }

            @Override
            public final void onError(int errorCode) {
                requesting.set(false);
                // The error code is passed on to the blank page's legacy status. Code 0 also
                // disables favouriting.
                showErrorPage(errorCode);

                if (errorCode == 0) {
                    bottomBarView.setCanFavorite(false);
                }
            }
        };
    }

    /**
     * Used when an oaps launch cannot show its product. It toasts, reopens the main activity on
     * module tab "70" with source "from_oaps", clears the activities above it and closes this one.
     */
    private void redirectToMain() {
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
     * Binds the intro from detailInfo. For themes and fonts it also reveals the update notes, but
     * only when the cached local product needs an update or has its data-load status enabled, and
     * the detail has a non-empty update description. The intro then takes the head-item background
     * so the two read as one group.
     */
    private void refreshUpdateNotes() {
        if (detailInfo != null) {
            contentView.bindIntro(detailInfo, isFromOnline);
            if(productType == 0
                    || productType == 4) {
                final LocalProductInfo localProduct = ProductCache.getInstance().get(
                        String.valueOf(detailInfo.getMasterId()));
                if (localProduct != null
                        && (localProduct.needsUpdate()
                        || DataLoadServiceHelper.isStatusEnabled(productInfo.appType, localProduct.packageName))
                        && !TextUtils.isEmpty(detailInfo.getUpdateDesc())) {
                    contentView.setBackgroundResource(R.drawable.color_listitem_backgroud_head_normal);
                    updateNotesView.setUpdateNotesText(detailInfo.getUpdateDesc());
                    updateNotesView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Writes "<count><times>  <size>" into the subtitle; the count part appears only for online
     * entries. It also sets up the author label.
     */
    private void bindSubtitle(final ProductDetail info, final int productType, boolean isOnline) {
        if (info != null) {
            final StringBuilder builder = new StringBuilder();
            if (isOnline) {
                String downloadCountStr = info.getDownloadCount();
                // A missing count shows as "0".
                if (TextUtils.isEmpty(downloadCountStr)) {
                    downloadCountStr = "0";
                } else {
                    if (DeviceFeatures.getInstance().isOversea()) {
                        if (downloadCountStr.contains("\u4e07")) {
                            downloadCountStr = StringUtil.formatWanCount(downloadCountStr);
                        }else if(downloadCountStr.contains("-")){
                            int lineIndex=downloadCountStr.indexOf("-");
                            String firstCount= downloadCountStr.substring(0,lineIndex);
                            String secondCount= downloadCountStr.substring(lineIndex+1);
                            firstCount=StringUtil.formatCount(firstCount);
                            secondCount=StringUtil.formatCount(secondCount);
                            downloadCountStr = firstCount +" - "+secondCount;
                        } else {
                            downloadCountStr = StringUtil.formatCount(downloadCountStr);
                        }
                    } else {
                        downloadCountStr = downloadCountStr.replace(" ","");
                        downloadCountStr=downloadCountStr.contains("\u4e07") ? StringUtil.formatWanCount(downloadCountStr) : StringUtil.formatCount(downloadCountStr);
                    }
                }

                builder.append(downloadCountStr)
                        .append(getString(R.string.times))
                        .append("  ");
            }

            // The detail's file size is multiplied by 1024 before formatting, so it is treated as
            // a count of 1024-byte units.
            builder.append(StringUtil.formatSize(this, info.getFileSize() * 1024L));
            subTitleView.setText(builder.toString());

            // The author label is hidden for wallpapers and on overseas builds. Otherwise it shows
            // the author and is clickable only when the trimmed author is non-empty; a missing
            // author shows the anonymity text and cannot be clicked.
            if (productType != 1
                    && !DeviceFeatures.getInstance().isOversea()) {
                subTitleLabelView.setVisibility(View.VISIBLE);
                if (info.getAuthor() != null && !info.getAuthor().trim().equals("")) {
                    subTitleLabelView.setClickable(true);
                    subTitleLabelView.setText(info.getAuthor());
                } else {
                    subTitleLabelView.setText(R.string.anonymity);
                    subTitleLabelView.setClickable(false);
                }
            } else {
                subTitleLabelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the preview images from a server product. Wallpapers use only the second entry of
     * picUrl when it has at least two, for example [a, b, c] gives [b]; otherwise they use all HD
     * URLs. Other types always use all HD URLs. The result is empty, never null, when nothing is
     * present. product must be non-null.
     */
    private static List<String> extractPicUrls(PublishProductItemDto product, int productType) {
        List<String> productPicUrls = new ArrayList<String>();

        if (productType == 1) {
            if (product.getPicUrl() != null && product.getPicUrl().size() >= 2) {
                productPicUrls.add(product.getPicUrl().get(1));
            } else if (product.getHdPicUrl() != null) {
                productPicUrls.addAll(product.getHdPicUrl());
            }
        } else {
            if (product.getHdPicUrl() != null) {
                productPicUrls.addAll(product.getHdPicUrl());
            }
        }
        return productPicUrls;
    }

    /**
     * When content is already visible, or in preview, a failure only tries to refresh from local
     * data and never covers the page. Otherwise the blank page appears only if no local detail can
     * be shown.
     */
    private void showErrorPage(int errorCode) {
        if (scrollView.getVisibility() == View.VISIBLE || isPreview) {
            showLocalDetailIfAvailable();
        } else if (!showLocalDetailIfAvailable()) {
            progressView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);

            blankPage.setVisibility(View.VISIBLE);
            blankPage.setLegacyStatus(errorCode);
            // Tapping the blank page retries the load behind a progress indicator; its button
            // opens the network check screen.
            blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
                @Override
                public final void onPageClick() {
                    blankPage.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    loadOnlineDetails();
                }

                @Override
                public final void onButtonClick() {
                    NetworkUtil2.openNetworkCheck(AbstractDetailActivity.this);
                }
            });
        }
    }

    /**
     * Returns true after redrawing from the saved DAO record. Entries not opened from online, or
     * with no product, always return false.
     */
    private boolean showLocalDetailIfAvailable() {
        if (productInfo == null || !isFromOnline) {
            TSpaceLog.logToFile("AbstractDetailActivity", "dealGetOnlineDetailsFail, mProductInfo == null or mIsFromOnline=" + isFromOnline);
            return false;
        }
        ProductDetail localDetail = ProductInfoDao.queryProduct(this, productInfo.packageName, productInfo.masterId);
        if (localDetail != null) {
            refreshContent();
            return true;
        }
        return false;
    }

    /**
     * The adapter is created once and later lists are ignored. Whichever of refreshContent or
     * dealGetOnlineDetails binds first decides the images shown.
     */
    protected void bindImageList(List<String> newImageList) {
        if (imageAdapter == null) {
            imageAdapter = new GalleryPreviewAdapter(this, newImageList, productType);
            imageListView.setAdapter(imageAdapter);
        }
    }

    /**
     * Maps each URL through UrlUtil.toDisplayUrl into a new list in the same order. urls must be
     * non-null.
     */
    private static List<String> toDisplayUrls(List<String> urls) {
        final int size = urls.size();
        final List<String> newList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            newList.add(UrlUtil.toDisplayUrl(urls.get(i)));
        }
        return newList;
    }

    /**
     * Request 1 is the comment screen; request 2 is the full-screen preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null && productInfo != null) {
            // Integer.MAX_VALUE marks a missing extra. A count lower than the current one is
            // ignored: with 10 stored, 12 is taken and rebinds the entry, while 8 is dropped.
            final int commentCount = data.getIntExtra("total_comment_count", Integer.MAX_VALUE);
            if (commentCount != Integer.MAX_VALUE && commentCount >= productInfo.getCommentCount()) {
                productInfo.setCommentCount(commentCount);
                bindCommentEntry(productInfo);
            }
        } else {
            if (requestCode == 2) {
                onPreviewReturned();
            }
        }
    }

    /**
     * Called when the full-screen preview started from the image strip returns.
     */
    protected abstract void onPreviewReturned();

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        active = true;

        // a product the cache holds as a download whose task is gone (an online one not downloaded has none)
        if (!isPreview && productInfo != null && ProductCache.getInstance().get(String.valueOf(productInfo.masterId)) != null
                && DownloadManagerHelper.getDownloadInfo(String.valueOf(productInfo.masterId)) == null) {
            // finish closes the screen rather than keep showing a product whose cache entry was
            // just dropped.
            TSpaceLog.logToFile("AbstractDetailActivity", "onResume --- the downloading product can not find. mProductInfo = " + productInfo);
            ProductCache.getInstance().remove(String.valueOf(productInfo.masterId));
            finish();
        }
    }

    /**
     * Clears both flags that onResume set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        active = false;
    }

    /**
     * Runs in onCreate after the intent is parsed and before any view is looked up.
     */
    protected abstract void initData();

    /**
     * destroyed is set before teardown so late callbacks bail out. Pending handler work is
     * cancelled before the receiver is unregistered and the bottom bar released.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;

        if (imageAdapter != null) {
            imageAdapter.clear();
            imageAdapter = null;
        }
        if (picUrls != null) {
            picUrls.clear();
        }

        if (delayedStatTask != null && handler != null) {
            handler.removeCallbacks(delayedStatTask);
            delayedStatTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        unregisterReceiver(resultReceiver);

        bottomBarView.release();
        AccountUtils.cancelCallbacks();

        super.onDestroy();
    }

    /**
     * Handler messages are received here but none are acted on.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Reloads after login; loadOnlineDetails reads the account token again, so the new session's
     * data is fetched.
     */
    @Override
    public void loginSuccess() {
        this.loadOnlineDetails();
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void loginFail(int errorCode) {
    }

    /**
     * Maps a product type to its detail activity. Any other value, such as 3 or 5, throws a
     * RuntimeException, so callers must pass only supported types.
     */
    public static Class<?> getDetailClass(final int type) {
        switch (type) {
            case 0:
                return ThemeDetailActivity.class;
            case 1:
                return WallpaperDetailPagerActivity.class;
            case 2:
                return LockDetailActivity.class;
            case 4:
                return FontDetailActivity.class;
            case 6:
                return LivepaperDetailActivity.class;
            default:
                throw new RuntimeException("not support this type, type = " + type);
        }
    }

    /**
     * 解析分辨率 string，判断是否横屏.
     */
    private static boolean isLandscapeResolution(final String resolution) {
        // Parses a "width#height" string. For example "2160#1920" gives true, "1080#1920" gives
        // false, and a square such as "1080#1080" counts as landscape. A missing height, an empty
        // string or non-numeric parts give false; the non-numeric case is also logged.
        if (StringUtil.isEmpty(resolution)) {
            return false;
        }
        final String[] data = resolution.split("#");
        if (data.length >= 2) {
            try {
                final int width = Integer.parseInt(data[0]);
                final int height = Integer.parseInt(data[1]);
                if (width >= height) {
                    return true;
                }
            } catch (final NumberFormatException e) {
                TSpaceLog.logToFile("AbstractDetailActivity", "isLandscape, resolution = " + resolution);
            }
        }
        return false;
    }

    /**
     * 详情对应的评论入口
     */
    private void bindCommentEntry(final ProductDetailsInfo info) {
        // The count is read from productInfo, not from info; every call in this class passes
        // productInfo itself.
        if (commentView != null && info != null) {
            commentView.setTitle(R.string.comment);
            int count = productInfo.getCommentCount();
            if (count > 0) {
                // The count uses locale grouping, for example 12345 shows as "12,345" in an
                // English locale. Zero or less clears the summary.
                NumberFormat format = NumberFormat.getInstance();
                commentView.setSammary(getResources().getString(R.string.item_count, format.format(count)));
            } else {
                commentView.setSammary("");
            }
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A negative masterId, or server status 2 or 3, shows a toast instead of
                    // opening comments.
                    if (info.masterId < 0) {
                        ToastUtil2.showToastResource(R.string.disable_content);
                        return;
                    }
                    if (productStatus == 2) {
                        ToastUtil2.showToastResource(R.string.off_shelf_repairing);
                        return;
                    }
                    if (productStatus == 3) {
                        ToastUtil2.showToastResource(R.string.resource_not_support_current_system);
                        return;
                    }
                    final Intent intent = new Intent();
                    intent.setClass(AbstractDetailActivity.this, CommentActivity.class);
                    intent.putExtra("product_info", info);
                    intent.putExtra("type", info.appType);
                    intent.putExtra("page_stat_context", mPageStatContext);
                    // Request code 1 brings the updated comment total back through
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                    StatisticsUtil2.sendStat(AbstractDetailActivity.this, "10011",
                            "5502", mPageStatContext.toParams(), 2);
                }
            });
        }

    }

    /**
     * With a transparent status bar, the next screen scales up from the centre of the given view,
     * starting at zero size. Otherwise, or if options are null, it returns null for the default
     * transition.
     */
    private static Bundle getAnimationBundle(final View view) {
        if (ThemeApp.sTransparentStatusBar) {
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            if (options != null) {
                return options.toBundle();
            }
        }
        return null;
    }

    /**
     * 注册状态监听
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // Broadcasts that arrive after destruction, or before the bottom bar exists, are ignored.
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (destroyed || bottomBarView == null) {
                return;
            }
            final String action = intent.getAction();
            TSpaceLog.writeToFile("mBroadcastReceiver, action = " + action);
            if ("nearme.pay.response".equals(action)) {
                TSpaceLog.logToFile("AbstractDetailActivity", "has get pay result action");
                final String responseStr = intent.getStringExtra("response");
                // The raw response string is parsed and handed on; doPurchaseFinishAction copes
                // with a null result.
                final PayResponse payResponse = PayResponse.parse(responseStr);
                doPurchaseFinishAction(payResponse);
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // Uses the same eligibility and in-flight test as onCreate, so a reconnect fetches
                // at most once at a time.
                if ((isFromOnline || isProductUsable()) && !requesting.get()) {
                    loadOnlineDetails();
                }
            }
        }
    };

    /**
     * Applies a server response to the page. Null products and masterId mismatches end early with
     * error 4 for online entries and a redirect for oaps entries. Otherwise productInfo, both stat
     * contexts and the bottom bar are updated, and a fresh ProductDetail is saved and bound.
     */
    private void dealGetOnlineDetails(long requestMasterId, final ProductDetailResponseDto response) {
        TSpaceLog.logDebug("AbstractDetailActivity", " dealGetOnlineDetails finish");
        PublishProductItemDto product = response.getProduct();
        if (product == null) {
            TSpaceLog.logToFile("AbstractDetailActivity", "dealGetOnlineDetails, product == null, return.");
            if (isFromOnline) { // 本地状态下只显示不可用状态
                showErrorPage(4);
            }
            if (isFromOaps) {
                redirectToMain();
            }
            return;
        }
        // The trial switch is stored as a preference before any validation, so it is saved even
        // when the masterId check below fails.
        PreferenceUtil.setTrialSwitchOn(this, product.getIsTrial());

        productStatus = product.getStatus();

        // 获取服务器的缓存包名，刪除旧包名缓存
        if (!TextUtils.isEmpty(product.getPackageName())) {
            // 删除服务器的 mPackageName
            if (delayedStatTask != null && handler != null) {
                // Cancels the one-second removal, because the removal below replaces it. The
                // server's package name wins over the intent's.
                handler.removeCallbacks(delayedStatTask);
                delayedStatTask = null;
            }
            ProductDetailsCache.removeProduct(productType, product.getPackageName(), productStatus == 2);
        } else if (productInfo != null && !TextUtils.isEmpty(productInfo.packageName)) {
            // 删除本地的 mPackageName
            if (delayedStatTask != null && handler != null) {
                handler.removeCallbacks(delayedStatTask);
                delayedStatTask = null;
            }
            ProductDetailsCache.removeProduct(productType, productInfo.packageName, productStatus == 2);
        }

        // A response for a different product is not shown; this guards against a preload or stale
        // reply for another masterId.
        if (requestMasterId != product.getMasterId()) {
            TSpaceLog.logToFile("AbstractDetailActivity", "dealGetOnlineDetails, requestMasterId not same with product.getMasterId(), return."
                    + " product.getMasterId() = " + product.getMasterId()  + ", requestMasterId = " + requestMasterId);
            if (isFromOnline) { // 本地状态下只显示不可用状态
                showErrorPage(4);
            }
            if (isFromOaps) {
                redirectToMain();
            }
            return;
        }

        // Computed before the views change; the same list later becomes productInfo's HD URLs.
        List<String> newPicUrls = extractPicUrls(product, productType);
        if (productType == 1) {//  是壁纸, 并且有默认值，不做更新
            if (!isLandscape) {
                isLandscape = isLandscapeResolution(product.getResolution());
            }
        }

        // Ignored if refreshContent already created the adapter.
        bindImageList(toDisplayUrls(newPicUrls));

        scrollView.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);

        // Server fields overwrite the intent's copy of the product, so the bottom bar and later
        // screens see current name, price, engine, version and author.
        productInfo.name = product.getName();
        productInfo.enginePackageName = product.getEnginePackageName();
        productInfo.engineVerCode = product.getEngineverCode();
        productInfo.themeType = product.getThemeType();
        productInfo.price = product.getPrice();
        productInfo.coinUnitName = PayUtils.getCoinUnitName(product);
        productInfo.global = product.getIsGlobal() == 1 ? true : false;
        productInfo.editVersion = String.valueOf(product.getEditVerion());
        productInfo.appType = product.getAppType();
        productInfo.favoriteStatus = product.getFavoriteStatus();
        productInfo.apkVersion = product.getApkVers();
        productInfo.author = product.getAuthor();

        mPageStatContext.pageInfo.author = product.getAuthor();
        mPageStatContext.pageInfo.price = String.valueOf(product.getPrice());
        // The new price is recorded only inside the product's start/end window. A VIP price is
        // recorded when the product is VIP-free or in its VIP period.
        if (NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime())) {
            mPageStatContext.pageInfo.newPrice = String.valueOf(product.getNewPrice());
        }

        if (VipProductPrice.isFree(product)) {
            mPageStatContext.pageInfo.vipPrice = String.valueOf(VipProductPrice.getDisplayPrice(product));
        } else if (VipProductPrice.isInVipPeriod(product)) {
            mPageStatContext.pageInfo.vipPrice = String.valueOf(VipProductPrice.getDisplayPrice(product));
        }
        // The tracker copies author, price and new price but not the VIP price, then both contexts
        // go back to the bottom bar.
        pageStatTracker.pageInfo.author = mPageStatContext.pageInfo.author;
        pageStatTracker.pageInfo.price = mPageStatContext.pageInfo.price;
        pageStatTracker.pageInfo.newPrice = mPageStatContext.pageInfo.newPrice;
        bottomBarView.setStatInfo(mPageStatContext, pageStatTracker);

        // A price of 0 or less marks limited-free only while the start/end window is open.
        if (product.getPrice() <= 0.0) {
            productInfo.limitedFree = NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime());
        }

        // The intent's package name is kept when present; the server's fills it only when empty.
        if (StringUtil.isEmpty(productInfo.packageName)) {
            productInfo.packageName = product.getPackageName();
        }
        // 更新分享时的 bottomBarView mPic
        List<String> rawPicUrls = product.getRawPicUrl();
        // The first raw picture, in display form, becomes the image used when sharing.
        if (rawPicUrls != null && rawPicUrls.size() > 0) {
            bottomBarView.setSharePicUrl(UrlUtil.toDisplayUrl(rawPicUrls.get(0)));
        }

        // 底部条功能
        bottomBarView.setProductInfo(this, productInfo, getDisplayMode(), product);
        // its favourite button's listener reads the product the bar was given
        bottomBarView.setFavoriteStatus(product.getFavoriteStatus());
        // Comes after setProductInfo, so the bar already holds this product when the pay flag is
        // set.
        bottomBarView.setPayFlag(product);//设置支付标识
        productInfo.setCommentCount(product.getMarkNum());
        bindCommentEntry(productInfo);

        //显示缩略图
        List<String> picUrl = product.getPicUrl();
        // The first picUrl, in display form, becomes the product's thumbnail.
        if (picUrl != null && picUrl.size() > 0) {
            productInfo.thumbnailUrl = UrlUtil.toDisplayUrl(picUrl.get(0));
        }

        // 详细内容View
        List<TagDto> serverTags = response.getTags();

        // Saving this record through ProductInfoDao is what lets refreshContent and
        // showLocalDetailIfAvailable rebuild the page later without the network. Both the
        // down-span and the download count are filled from getDownSpan.
        ProductDetail localDetail = null;
        if (product != null) {
            localDetail = new ProductDetail();
            localDetail.setMasterId(product.getMasterId());
            localDetail.setAuthor(product.getAuthor());
            localDetail.setDescription(product.getDescription());
            localDetail.setReleaseDate(DateUtil.formatDate(product.getReleaseTime()));
            localDetail.setFileSize(product.getFileSize());
            localDetail.setUpdateDesc(product.getUpdateDesc());
            localDetail.setApkVersion(product.getApkVers());
            localDetail.setApkVersionName(product.getApkVersName());
            localDetail.setDownSpan(product.getDownSpan());
            localDetail.setDownloadCount(product.getDownSpan());

            localDetail.setTags(AbsDetailActivity.tagsToJson(serverTags));
            localDetail.setPackageName(product.getPackageName());
            localDetail.setPreviewUrls(toDisplayUrls(extractPicUrls(product, productType)));
            ProductInfoDao.saveProduct(this, localDetail);
        }
        detailInfo = localDetail;
        // The file path is stored as productInfo.localPath in display form.
        productInfo.localPath = UrlUtil.toDisplayUrl(product.getFilePath());
        productInfo.setHdPicUrls(newPicUrls);
        // Rebinds title, notes and subtitle from the detail just saved, since refreshContent may
        // have run earlier with no detail.
        titleView.bindDetailInfo(detailInfo, productInfo.name, productType, isFromOnline);
        refreshUpdateNotes();
        bindSubtitle(detailInfo, productType, isFromOnline);
    }

    /**
     * For products opened straight from H5 it acts at once when online. A price above 0.00001
     * counts as paid and updates the bar's key info; anything lower, including tiny float
     * leftovers, goes straight to download. Offline only a toast is shown.
     */
    private void dealProductFromH5Directly(final ProductDetailResponseDto response) {
        TSpaceLog.logDebug("AbstractDetailActivity", "dealProductFromH5Directly, mIsFromH5Directly=" + isFromH5Direct
                + ", mDetailBottomView=" + bottomBarView);
        //如果是h5跳转直接下载支付应用的产品，显示SDK支付框
        if (isFromH5Direct && bottomBarView != null) {
            PublishProductItemDto product = response.getProduct();
            if (product == null) {
                TSpaceLog.logToFile("AbstractDetailActivity", "dealProductFromH5Directly, product == null, return.");
                return;
            }
            boolean networkAvailable = NetworkUtil2.isNetworkAvailable(this.getApplicationContext());
            if (networkAvailable) {
                productInfo.price = product.getPrice();
                productInfo.coinUnitName = PayUtils.getCoinUnitName(product);
                TSpaceLog.logDebug("AbstractDetailActivity", "dealProductFromH5Directly, price=" + product.getPrice());
                if (product.getPrice() > 0.00001) {
                    bottomBarView.updateKeyInfo(productInfo);
                } else {
                    bottomBarView.downloadProduct(productInfo, productInfo.price, false);
                }
            } else {
                ToastUtil2.showToastResource(R.string.has_no_network);
            }
        }
    }

    /**
     * 支付跳转回来后的处理
     */
    private void doPurchaseFinishAction(final PayResponse nearMePayResult) {
        //收到支付回调
        TSpaceLog.logToFile("AbstractDetailActivity", "has involked doPurchaseFinishAction");
        // Handles pay results only for themes and fonts whose bar product has a package name, and
        // only when the result carries an order.
        if (bottomBarView.getProductDetailsInfo() != null
                && (bottomBarView.getProductDetailsInfo().appType == 0 ||
                bottomBarView.getProductDetailsInfo().appType == 4)) {
            if (TextUtils.isEmpty(bottomBarView.getProductDetailsInfo().packageName)) {
                TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,mProductDetailsInfo.mPackageName is null or empty ");
                return;
            }
            if (nearMePayResult != null && !TextUtils.isEmpty(nearMePayResult.mOder)) {
                boolean isvalidItemPurchase = false;
                boolean isvalidPurchase = false;
                boolean needHandlePaymentCallBack = false;
                PayInfo.Ciphertext ciphertext = null;
                final boolean isSupportNoAccountPay = PayUtils.isNoAccountPaySupported(this);
                TSpaceLog.logToFile("AbstractDetailActivity", "support no account pay ?" + isSupportNoAccountPay);
                // No-account path: runs only when a pay info file exists for the package. A null
                // ciphertext or an order not matching the ciphertext ends handling. A matching
                // order delivers the result with the ciphertext, and error code 1001 also sets
                // purchaseStatus to 2.
                if (isSupportNoAccountPay) {
                    try {
                        if (ResourceUtil.isPayInfoFileExist(bottomBarView.getProductDetailsInfo().packageName, bottomBarView.getProductDetailsInfo().appType)) {
                            needHandlePaymentCallBack = true;
                            ciphertext = ResourceUtil.getPayInfoCiphertext(this, bottomBarView.getProductDetailsInfo().packageName, bottomBarView.getProductDetailsInfo().appType);
                            if (ciphertext == null) {
                                TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,no account pay,get ciphertext,but ciphertext is null ");
                                return;
                            }
                            if (ciphertext.isOrderNoAccountPay(nearMePayResult.mOder)) {
                                isvalidItemPurchase = true;
                                isvalidPurchase = true;
                                TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,no account pay,get ciphertext,and pay type is no account pay");
                                bottomBarView.onPayResult(nearMePayResult, true, ciphertext, bottomBarView.getProductDetailsInfo().appType);
                                if (nearMePayResult != null && nearMePayResult.mErrorCode == 1001 && productInfo != null) {
                                    productInfo.purchaseStatus = 2;
                                }
                                return;
                            } else {
                                TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction ,no account pay,failed ,because is not same orderNum and productId");
                                return;
                            }
                        }
                    } catch (Exception exception) {
                        TSpaceLog.logWarn("AbstractDetailActivity", "doPurchaseFinishAction failed ,exception is " + exception.toString());
                    }
                }
                // Account path: the result counts if either the last paid package matches this
                // product or the bar's purchasing order equals the result's order; one match is
                // enough.
                if (!TextUtils.isEmpty(PayUtil.lastPayPackage) && PayUtil.lastPayPackage.equals(bottomBarView.getProductDetailsInfo().packageName)) {
                    TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,account pay,is them same package name ");
                    isvalidItemPurchase = true;
                }
                String purchasingOrderNum = bottomBarView.getPurchasingOrderNum();
                if (!TextUtils.isEmpty(purchasingOrderNum) && purchasingOrderNum.equals(nearMePayResult.mOder)) {
                    isvalidPurchase = true;
                    TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,account pay,is them same order num ");
                }
                if (!isvalidItemPurchase && !isvalidPurchase) { //无效购买
                    TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction ,account pay,failed,because is not same orderNum and productId");
                } else {
                    bottomBarView.onPayResult(nearMePayResult, needHandlePaymentCallBack, ciphertext, bottomBarView.getProductDetailsInfo().appType);
                    if (nearMePayResult != null && nearMePayResult.mErrorCode == 1001
                            && productInfo != null) {
                        productInfo.purchaseStatus = 2;
                    }
                }
            } else {
                TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,nearMePayResult is null or nearMePayResult.mOder is null or empty ");
            }

        } else {
            TSpaceLog.logToFile("AbstractDetailActivity", "doPurchaseFinishAction,mProductDetailsInfo is or type is wrong ");
        }
    }
    
    /**
     * 详情页信息获取接口
     */
    public interface DetailInfoCallback {
        /**
         * Subclasses report their loaded detail here. The base callback ignores null and refreshes
         * on the main thread.
         */
        void onInfoReady(ProductDetailsInfo info);
    }
    
    /**
     * 详情页加载入口
     */
    protected abstract void requestDetails(ProductDetailsInfo productInfo, DetailInfoCallback callback);

    /**
     * 初始化内容部分的VIEW
     */
    protected abstract void initContentViews();

    /**
     * 获取底部条的显示模式
     */
    protected abstract int getDisplayMode();
}
