/*
 * Shows the detail page for one ring product passed in the launching intent. It reads the product
 * from the intent, builds a title bar, a card list with a content header, and a bottom action bar,
 * then requests the product detail from the network. A successful load fills the share fields,
 * saves a DetailInfo to the local database, hands the data to the header and bottom bar, and loads
 * a blurred background image. Account changes can trigger a reload. Pay results are matched
 * against the bottom bar's product before being applied. Download and local-product events are
 * forwarded to the bottom bar holder.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.BottomBarHolder;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.MessageCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.db.ProductDbHelper;
import com.nearme.themespace.download.listener.DownloadListener2;
import com.nearme.themespace.download.listener.DownloadStateListener;
import com.nearme.themespace.download.manager.DownloadEventManager;
import com.nearme.themespace.download.manager.DownloadListenerManager;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.DetailInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.BaseLoadCallback;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.CustomRecyclerView;
import com.nearme.themespace.ui.DetailPageBottomBar;
import com.nearme.themespace.ui.DetailTitleBar;
import com.nearme.themespace.ui.ThemeFontContent;
import com.nearme.themespace.ui.recycler.BaseVerticalStaggeredGridLayoutManager;
import com.nearme.themespace.ui.recycler.StaggeredRecyclerViewItemDecoration;
import com.nearme.themespace.upgrade.util.DialogUtil;
import com.nearme.themespace.util.BitmapBlurUtil;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own download, download-state and app message listener. It registers with the
 * two download managers and the application at the end of onCreate, so these events reach this
 * page.
 */
public class RingDetailActivity extends BaseActivity implements DownloadListener2, DownloadStateListener, MessageCallback {
    private static final String TAG = "RingDetailActivity";
    private CustomRecyclerView recyclerView;
    private DetailTitleBar titleBar;
    /**
     * Hidden once a load callback runs. Shown again when the blank page is tapped for a retry.
     */
    ColorLoadingTextView loadingView;
    BlankButtonPage blankPage;
    private StatContext statContext = new StatContext();
    /**
     * Product taken from the "product_info" extra. Its master id, module id and position drive the
     * detail request, and pay handling updates its purchaseStatus.
     */
    ProductDetailsInfo productInfo;
    CardAdapter cardAdapter;
    private DetailPageBottomBar bottomBar;
    private BottomBarHolder bottomBarHolder;

    private ImageView blurView;

    /**
     * Read from the "is_from_online" extra and passed on unchanged to the header's initData.
     */
    private boolean isFromOnline;

    /**
     * Holds the login state seen in onCreate and decides whether the account listener's first
     * event is skipped.
     */
    private boolean loggedIn = false;

    ThemeFontContent fontContent;

    /**
     * This field and the four below are filled only by a successful detail load and are sent to
     * RingShareActivity. shareUrl keeps its earlier value when the response has no String share
     * URL.
     */
    String shareUrl;

    String packageName;

    String description;

    String productName;

    String productId;

    /**
     * Stays null until a loaded product has at least one HD picture. Until then the share click
     * does nothing.
     */
    String picUrl;

    /**
     * When the user was logged out in onCreate, the detail was already loaded there, so the first
     * account event only flips loggedIn and later events reload. When logged in, onCreate skipped
     * the load and every event reloads with the current token.
     */
    private AccountManager.AccountUpdateListener accountListener = event -> {
        if (!loggedIn) {
            loggedIn = true;
            return;
        }
        loadDetailInfo(AccountManager.getInstance().getUserToken(), createLoadCallback());
    };

    /**
     * Writes the same module and page ids into the page stat context and the local statContext,
     * which is handed to BottomBarHolder, so both report the same page.
     */
    @Override
    protected void initStateContext(StatParams statContext) {
        super.initStateContext(statContext);
        mPageStatContext.pageInfo.moduleName = "1001";
        mPageStatContext.pageInfo.pageName = "5018";
        this.statContext.mCurPage.moduleId = "1001";
        this.statContext.mCurPage.pageId = "5018";
    }

    /**
     * Reports the page stat before the base class runs its own statistic step.
     */
    @Override
    protected void doStatistic() {
        // 统计
        StatUtil.onPageStat(mPageStatContext.toParams());
        super.doStatistic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout draw under a transparent status bar. The recycler's toolbar-height top
        // padding set below keeps the list from starting under the title bar.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int uiFlags = 0;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiFlags);

            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // handle intent and get params
        Intent intent = getIntent();
        // The page cannot work without a ProductDetailsInfo. With no intent or no parcel it
        // finishes before inflating any views.
        boolean isValidIntent = false;
        if (null != intent) {
            isFromOnline = intent.getBooleanExtra("is_from_online", false);
            productInfo = intent.getParcelableExtra("product_info");
            if (null != productInfo) {
                isValidIntent = true;
            }
        }
        if (!isValidIntent) {
            finish();
            return;
        }

        setContentView(R.layout.activity_ring_detail);

        // titlebar
        titleBar = (DetailTitleBar) findViewById(R.id.ring_title_bar);
        final View shareButton = titleBar.findViewById(R.id.share_icon);
        shareButton.setVisibility(View.VISIBLE);
        titleBar.setOnTitleBarClickListener(new DetailTitleBar.TitleBarClickListener() {
            @Override
            public void onTitleBarItemClick(View view) {
                // A share click needs picUrl, which exists only after a successful load. After
                // starting the share screen, it stops playback in both the header and the
                // adapter's resource handler.
                if (view == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.back_arrow) {
                    RingDetailActivity.this.onBackPressed();
                } else if (id == R.id.share_icon) {
                    if (productInfo != null && picUrl != null) {
                        Intent intent = new Intent(RingDetailActivity.this, RingShareActivity.class);
                        intent.putExtra("ring_iid", productId);
                        intent.putExtra("ring_name", productName);
                        intent.putExtra("ring_img", picUrl);
                        intent.putExtra("ring_desc", description);
                        intent.putExtra("ring_package", packageName);
                        intent.putExtra("ring_url", shareUrl);
                        startActivity(intent);
                        fontContent.stop();
                        if (cardAdapter.bizManager != null) {
                            cardAdapter.bizManager.getResourceHandler().stop();
                        }

                        // res_id is set before the parameter map is built so the click stat
                        // carries the product id.
                        mPageStatContext.pageInfo.res_id = productId;
                        Map<String, String> rightMap = mPageStatContext.map("r_from", "1");
                        StatUtil.onClickEvent("10011", "5524", rightMap, productInfo);
                    }
                }
            }
        });

        recyclerView = (CustomRecyclerView) findViewById(R.id.list_ring_detail);
        // Below Lollipop, ViewCompat is used to turn on nested scrolling for the recycler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        }

        int height = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        // Only the top padding changes, to the toolbar height. With clipToPadding true, items are
        // not drawn in that padded strip.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), height, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(true);

        blurView = (ImageView) findViewById(R.id.ring_detail_blur);


        // The header view is given the whole-list width, and its comment item is hidden.
        fontContent = new ThemeFontContent(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fontContent.setLayoutParams(params);
        fontContent.setCommentItemVisible(false);

        // bottom padding.
        View bottomView = new View(this);
        bottomView.setBackgroundColor(Color.TRANSPARENT);

        params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(110));
        bottomView.setLayoutParams(params);


        // loading
        loadingView = (ColorLoadingTextView) findViewById(R.id.progress_view);

        // empty
        blankPage = (BlankButtonPage) findViewById(R.id.detail_list_blank_page);

        // bottom bar.
        final FrameLayout bottomLayout = (FrameLayout) findViewById(R.id.ring_bottom_view);
        bottomBar = new DetailPageBottomBar(this);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(60));
        bottomParams.gravity = Gravity.BOTTOM;
        bottomLayout.addView(bottomBar, bottomParams);
        // The height passed here, 60, matches the 60dp layout height given to the bar above.
        bottomBarHolder = new BottomBarHolder(bottomLayout, mPageStatContext, statContext, 60);
        // The color manager is looked up by the class name string. The holder registers as an
        // observer before applyDefaultColors runs, so it receives the default colors.
        ThemeFontDetailColorManager colorManager = ThemeFontDetailColorManager.getInstance(getClass().toString());
        // default color
        bottomBarHolder.registerColorObserver(colorManager);
        ThemeFontDetailColorManager.getInstance(getClass().toString()).applyDefaultColors();

        // cardadapter
        Bundle bundle = new Bundle();
        // The adapter gets an empty bundle. The header comes first and the spacer footer last in
        // the list.
        cardAdapter = new CardAdapter(this, recyclerView, bundle);
        cardAdapter.addHeaderView(fontContent);
        cardAdapter.addFooterView(bottomView);
        cardAdapter.setStatInfo(mPageStatContext, hashCode(), null);

        // recyclerview setting
        BaseVerticalStaggeredGridLayoutManager layoutManager = new BaseVerticalStaggeredGridLayoutManager();
        recyclerView.addItemDecoration(new StaggeredRecyclerViewItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);

        // 加载网络
        final NetCallback callback = createLoadCallback();
        // Only a logged-out user gets a load here. A logged-in user's load waits for the account
        // listener.
        loggedIn = AccountManager.getInstance().isLoggedIn();
        if (!loggedIn) {
            loadDetailInfo(AccountManager.getInstance().getUserToken(), createLoadCallback());
        }
        AccountManager.getInstance().observeAccount(this, accountListener);
        // Tapping the page hides it, shows the loading view and retries with the current token.
        // The button opens the system network settings.
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
                blankPage.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadDetailInfo(AccountManager.getInstance().getUserToken(), callback);
            }

            @Override
            public void onButtonClick() {
                NetworkUtil2.openNetworkSettings(RingDetailActivity.this);
            }
        });
        ((ThemeApp) getApplication()).registerMessageCallback((MessageCallback) this);
        DownloadEventManager.getInstance().addListener(this);
        DownloadListenerManager.getInstance().addListener(this);
    }

    /**
     * A null callback is ignored silently. With no network, the callback's onFailed(8) runs at
     * once, which shows the blank page without sending a request.
     */
    private void loadDetailInfo(String token, final NetCallback callback) {
        if (callback == null) {
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            callback.onFailed(8);
            return;
        }

        // productInfo is checked again because this method also runs later from the account
        // listener and from retries.
        if (productInfo == null) {
            LogUtil2.debug(TAG, "loadDetailInfo, mProductInfo == null");
            finish();
            return;
        }
        NetRequest netRequest = new NetRequest(this);
        // The result comes back through the callback built by createLoadCallback. The fixed type
        // argument 11 matches the one given to the header's initData.
        netRequest.requestProductDetail(RingDetailActivity.this, productInfo.getMasterId(),
                token, productInfo.getModuleId(), productInfo.getPosition(), 11, callback);
    }

    /**
     * Maps each path through UrlUtil.getFullUrl into a new list, keeping the same order and size.
     * srcList must be non-null.
     */
    private static List<String> convertList(final List<String> srcList) {
        int size = srcList.size();
        List<String> destList = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            destList.add(UrlUtil.getFullUrl(srcList.get(i)));
        }
        return destList;
    }

    private NetCallback createLoadCallback() {
        return new BaseLoadCallback(RingDetailActivity.this) {
            @Override
            public void onSuccess(Object obj) {
                // A null response is treated as a missing product. The page shows the blank state,
                // shows an error toast, opens ThemeMainActivity on tab "70" with CLEAR_TOP, and
                // finishes.
                loadingView.setVisibility(View.GONE);
                if (null == obj) {
                    recyclerView.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                    blankPage.setVisibility(View.VISIBLE);
                    blankPage.setStatus(BlankButtonPage.convertStatusCode(2));
                    ToastUtil2.show(R.string.oaps_jump_error);
                    Intent intent = new Intent();
                    intent.setClass(RingDetailActivity.this, ThemeMainActivity.class);
                    intent.putExtra("theme_main_activity_module_tab", "70");
                    intent.putExtra("SOURCE", "from_oaps");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                // A non-null response restores the list and the share button, which onFailed may
                // have hidden.
                recyclerView.setVisibility(View.VISIBLE);
                blankPage.setVisibility(View.GONE);
                View shareButton = titleBar.findViewById(R.id.share_icon);
                shareButton.setVisibility(View.VISIBLE);
                ProductDetailResponseDto productWrap = (ProductDetailResponseDto) obj;
                DetailInfo themeInfo = null;
                PublishProductItemDto themeWrap = productWrap.getProduct();

                if (null != themeWrap) {
                    // The share URL is taken only when the ext map holds a String under SHARE_URL.
                    if (themeWrap.getExt() != null && themeWrap.getExt().get(ExtConstants.SHARE_URL) instanceof String) {
                        shareUrl = (String) themeWrap.getExt().get(ExtConstants.SHARE_URL);
                    }
                    // The first HD picture becomes the share image and, further down, the blur
                    // source.
                    if (themeWrap.getHdPicUrl().size() > 0) {
                        picUrl = themeWrap.getHdPicUrl().get(0);
                    }
                    packageName = themeWrap.getPackageName();
                    description = themeWrap.getDescription();
                    productName = themeWrap.getName();
                    productId = String.valueOf(themeWrap.getMasterId());
                    ProductDetailsInfo info = ProductDetailsInfo.getProductDetailsInfo(themeWrap);
                    // Tags are read from the response wrapper, not from the product item.
                    List<TagDto> tags = productWrap.getTags();

                    if (themeWrap != null) {

                        // This DetailInfo is built from the product fields for the local database
                        // and for the header.
                        themeInfo = new DetailInfo();
                        themeInfo.setMasterId(themeWrap.getMasterId());
                        themeInfo.setAuthor(themeWrap.getAuthor());
                        themeInfo.setDescription(themeWrap.getDescription());
                        themeInfo.setReleaseTime(DateUtil.formatDate(themeWrap.getReleaseTime()));
                        themeInfo.setFileSize(themeWrap.getFileSize());
                        themeInfo.setUpdateDesc(themeWrap.getUpdateDesc());
                        themeInfo.setApkVers(themeWrap.getApkVers());
                        themeInfo.setApkVersName(themeWrap.getApkVersName());
                        themeInfo.setDownSpan(themeWrap.getDownSpan());

                        // The tags become a JSON string, and null entries are skipped. For
                        // example, tags Pop/3 and Rock/7 give
                        // {"tag":[{"name":"Pop","id":3},{"name":"Rock","id":7}]}. An empty list
                        // gives {"tag":[]}, and a null list leaves the empty string.
                        String json = "";
                        if (tags != null) {
                            StringBuffer s = new StringBuffer();
                            s.append("{\"tag\":[");
                            boolean first = true;
                            for (int i = 0; i < tags.size(); i++) {
                                TagDto d = (TagDto) tags.get(i);
                                if (d != null) {
                                    if (first) {
                                        first = false;
                                        s.append("{\"name\":\"");
                                    } else {
                                        s.append(",{\"name\":\"");
                                    }
                                    s.append(d.getName());
                                    s.append("\",\"id\":");
                                    s.append(d.getId());
                                    s.append("}");
                                }
                            }
                            s.append("]}");
                            json = s.toString();
                        }
                        themeInfo.setTags(json);
                        themeInfo.setPackageName(themeWrap.getPackageName());
                        // The HD picture list is copied, and a null list leaves it empty. Each
                        // entry is then expanded to a full URL before being stored.
                        List<String> picList = new ArrayList<String>();
                        if (null != themeWrap.getHdPicUrl()) {
                            picList.addAll(themeWrap.getHdPicUrl());
                        }

                        List<String> realList = convertList(picList);
                        themeInfo.setPicUrls(realList);

                        // The detail is saved before the header is initialized from the same
                        // object.
                        ProductDbHelper.saveDetailInfo(RingDetailActivity.this, themeInfo);
                    }

                    // initData runs before setProductData, and the holder receives the header
                    // before bindProduct. Both the header and the bar use the adapter's resource
                    // handler.
                    fontContent.initData(11, isFromOnline, info, themeInfo, mPageStatContext, bottomBarHolder, null);

                    // cardAdapter is assigned in onCreate before any load starts.
                    if (cardAdapter != null) {
                        // 如果有数据更新变量
                        fontContent.setProductData(themeWrap, info, themeInfo, cardAdapter.bizManager.getResourceHandler(), mPageStatContext);

                        bottomBarHolder.setFontContent(fontContent);
                        bottomBarHolder.bindProduct(info, themeWrap, cardAdapter.bizManager.getResourceHandler());
                    }
                    //---------------------------------------------
                    //  Image loading
                    final ImageOptions options = new ImageOptions.Builder()
                            .placeholderColor(R.color.resource_image_default_background_color)
                            .setEnabled(true)
                            .transformation(new BlurTransformation())
                            .build();
                    String url = themeWrap.getHdPicUrl().size() > 0 ? themeWrap.getHdPicUrl().get(0) : null;
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoadHelper.loadImage(url, blurView, options);
                    }
                    //---------------------------------------------
                }
            }

            @Override
            public void onFailed(int error) {
                // Error 0 also turns off favoriting. Every failure hides the list and share button
                // and shows the blank page with status 1, while the null-success path uses status
                // 2.
                if (error == 0) {
                    fontContent.setCanFavorite(false);
                }
                recyclerView.setVisibility(View.GONE);
                blankPage.setVisibility(View.VISIBLE);
                blankPage.setStatus(BlankButtonPage.convertStatusCode(1));
                View shareButton = titleBar.findViewById(R.id.share_icon);
                shareButton.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onPayFinished(PayResponse nearMePayResult) {
        PayUtil.handlePayResponse(nearMePayResult);
        DialogUtil.showPayResult(this, this.productInfo, nearMePayResult, this.mPageStatContext);
        ProductDetailsInfo bottomBarProductInfo = bottomBarHolder.getProductDetailsInfo();
        if ((nearMePayResult == null) || (TextUtils.isEmpty(nearMePayResult.mOder)) || (bottomBarProductInfo == null)) {
            LogUtil2.debug(TAG, "doPurchaseFinishAction,nearMePayResult is null or nearMePayResult.mOder is null or empty or bottomBarProductInfo is null");
            return;
        }
        if (TextUtils.isEmpty(bottomBarProductInfo.packageName)) {
            LogUtil2.debug(TAG, "ProductDetailsInfo mPackageName is empty");
            return;
        }
        // The first match test is whether the package of the last payment, kept in PayUtil, equals
        // the bar's product package.
        boolean isSamePackageInLowVersion = (!TextUtils.isEmpty(PayUtil.lastPayPackage)) && (PayUtil.lastPayPackage.equals(bottomBarProductInfo.packageName));
        if (isSamePackageInLowVersion) {
            LogUtil2.debug(TAG, "doPurchaseFinishAction,account pay,is them same package name ");
        }

        //取orderId
        String orderNum = "";
        // The second match test is the order number kept by the adapter's resource handler. It
        // stays empty when any link in that chain is null.
        if (cardAdapter != null
                && cardAdapter.bizManager != null
                && cardAdapter.bizManager.getResourceHandler() != null) {
            orderNum = cardAdapter.bizManager.getResourceHandler().getOrderNum();
        }
        boolean isSameOrderId = (!TextUtils.isEmpty(orderNum)) && (orderNum.equals(nearMePayResult.mOder));
        if (isSameOrderId) {
            LogUtil2.debug(TAG, "doPurchaseFinishAction,account pay,is them same order num ");
        }

        // Either match is enough to pass the response to the bottom bar. Error code 1001 also sets
        // purchaseStatus to 2 on the intent's product.
        if (isSamePackageInLowVersion || isSameOrderId) {
            bottomBarHolder.onPayResponse(nearMePayResult, false, null, bottomBarProductInfo.appType);

            if (nearMePayResult.mErrorCode == 1001 && this.productInfo != null) {
                this.productInfo.purchaseStatus = 2;
            }
        } else {
            LogUtil2.debug(TAG, "doPurchaseFinishAction ,account pay,failed,because is not same orderNum and productId");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardAdapter != null && cardAdapter.bizManager != null && cardAdapter.bizManager.getResourceHandler() != null) {
            cardAdapter.bizManager.getResourceHandler().release();
        }
        if (fontContent != null) {
            fontContent.release();
        }

        ((ThemeApp) getApplication()).unregisterMessageCallback((MessageCallback) this);
        if (bottomBarHolder != null) {
            bottomBarHolder.unregisterListeners();
        }

        DownloadEventManager.getInstance().addListener(this);
        DownloadListenerManager.getInstance().addListener(this);
        AccountManager.getInstance().removeObservers2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
        if (bottomBarHolder != null) {
            bottomBarHolder.reloadProductWithVip();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cardAdapter != null && cardAdapter.bizManager != null && cardAdapter.bizManager.getResourceHandler() != null) {
            fontContent.stop();
            cardAdapter.bizManager.getResourceHandler().stop();
        }

    }

    /**
     * Used by the image loader on the downloaded background bitmap. The result of
     * BitmapBlurUtil.blur replaces the original.
     */
    private final class BlurTransformation extends BitmapTransformation {

        @Override
        public Bitmap transform(Bitmap original) {
            return BitmapBlurUtil.blur(original);
        }

    }

    /**
     * This callback and the eight below it pass each download or local-product event to the
     * holder's status listener. The holder is created in onCreate before the listeners are
     * registered.
     */
    @Override
    public void onDownloadPending(DownloadInfoData downloadInfoData) {
        bottomBarHolder.getStatusListener().onDownloadPending(downloadInfoData);
    }

    @Override
    public void onDownloadProgressUpdate(DownloadInfoData downloadInfoData) {
        bottomBarHolder.getStatusListener().onDownloadProgressUpdate(downloadInfoData);
    }

    @Override
    public void onDownloadPaused(DownloadInfoData downloadInfoData) {
        bottomBarHolder.getStatusListener().onDownloadPaused(downloadInfoData);
    }

    @Override
    public void onDownloadSuccess(DownloadInfoData downloadInfoData) {
        bottomBarHolder.getStatusListener().onDownloadSuccess(downloadInfoData);
    }

    @Override
    public void onDownloadFailed(DownloadInfoData downloadInfoData) {
        bottomBarHolder.getStatusListener().onDownloadFailed(downloadInfoData);
    }

    @Override
    public void onDownloadDelete(DownloadInfoData downloadInfoData) {
        bottomBarHolder.getStatusListener().onDownloadDelete(downloadInfoData);
    }

    @Override
    public void onLocalProductAdded(LocalProductInfo localProductInfo) {
        bottomBarHolder.getStatusListener().onLocalProductAdded(localProductInfo);
    }

    @Override
    public void onLocalProductRemoved(LocalProductInfo localProductInfo) {
        bottomBarHolder.getStatusListener().onLocalProductRemoved(localProductInfo);
    }

    @Override
    public void onLocalProductUpdated(LocalProductInfo localProductInfo, String result) {
        bottomBarHolder.getStatusListener().onLocalProductUpdated(localProductInfo, result);
    }

}
