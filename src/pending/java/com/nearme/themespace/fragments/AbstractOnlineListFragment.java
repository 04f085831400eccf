/*
 * Builds a scrolling online product list with a sliding ad carousel, a top header, a
 * loading/empty/error header and an auto-load footer, and fills it page by page with GiftItem
 * entries. onCreateView measures bar heights, initViews builds the views, adapter and listeners,
 * and loadData asks the subclass's requestData for a page, whose callback must end in
 * handleResponse or onLoadFailed. handleResponse filters each page on a worker thread into
 * pendingDataList through filterNewThemes, then moves the items into dataList on the main thread
 * through handler. The loading flag blocks overlapping requests and is cleared on each finished
 * outcome, while destroyed stops work after onDestroyView.
 */
package com.nearme.themespace.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActionBarActivity;
import com.nearme.themespace.adapter.AbstractSlidingAdapter2;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.OnlineListLoadingHeaderView;
import com.nearme.themespace.ui.OnlineListTopView;
import com.nearme.themespace.ui.PagePointView;
import com.nearme.themespace.ui.SlidingAdView;
import com.nearme.themespace.ui.TitleBarView;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.UpdateManager2;
import com.oppo.acs.entity.AdEntity;
import com.oppo.cdo.data.model.dto.response.AdInfo;
import com.oppo.cdo.data.model.dto.response.AdListResponse;
import com.oppo.cdo.data.model.dto.response.GiftItem;
import com.oppo.cdo.data.model.dto.response.ProductList;
import com.oppo.cdo.data.model.dto.response.ProductListResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在线资源列表页面的基础类
 */
public abstract class AbstractOnlineListFragment extends BaseFragment {

    private static final String TAG = "AbstractOnlineListFragment";
    /**
     * Backing list shared with the adapter built in initAdapter; it grows only inside runnables
     * posted to handler, and onDestroyView clears it.
     */
    protected final List<GiftItem> dataList = new ArrayList<GiftItem>();
    /**
     * Filled by filterNewThemes on the worker thread while holding this list's lock, then drained
     * into dataList on the main thread under the same lock.
     */
    protected final List<GiftItem> pendingDataList = new ArrayList<GiftItem>();
    protected String title;
    protected AbstractSlidingAdapter2 adapter;
    protected ListContentView contentView;
    protected OnlineListLoadingHeaderView loadingHeaderView;
    protected OnlineListTopView topView;
    protected AutoLoadFooter footerView;
    protected SlidingAdView slidingAdView;
    protected View statusBgView;
    protected RelativeLayout statusBarTitleLayout;
    protected TitleBarView titleBarView;
    /**
     * Ads delivered to the sliding ad view; when it is empty, the scroll listener keeps the status
     * background opaque instead of fading it.
     */
    protected ArrayList<AdInfo> bannerList = new ArrayList<AdInfo>();
    protected int statusBarHeight = 0;
    protected int titleBarHeight = 0;
    protected int adViewHeight = 0;
    /**
     * Set by loadData just before requestData and cleared by handleResponse, onLoadFailed and
     * onDestroyView, so only one page request is in flight at a time.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Both this flag and isHiddenByFragment must allow it before startCarousel runs the ad
     * carousel.
     */
    protected boolean isVisibleInListView = true;
    protected boolean isHiddenByFragment = false;

    protected boolean destroyed = false;
    /**
     * Set from the server's end flag or when a page comes back empty; while true, onScrollEnd
     * shows "no more" instead of loading.
     */
    protected boolean isEnd = false;
    /**
     * Running total of items received across pages, advanced in filterNewThemes; subclasses pass
     * it to their requests.
     */
    protected int requestedCount = 0;
    /**
     * Set by subclass constructors; it chooses module and page ids in initAdapter, and type 1 on
     * an export build skips sliding ads.
     */
    protected int type = 0;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; worker results come back through it.
     */
    protected Handler handler = new Handler();
    private boolean paused = false;
    /**
     * Last list scrollY seen by the ColorOS scroll listener, so it reacts only when the value
     * changes.
     */
    private int lastScrollY;


    public AbstractOnlineListFragment() {
    }

    /**
     * @param title 标题栏显示的标题
     */
    public AbstractOnlineListFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so that a view created again after onDestroyView accepts responses and worker
        // results once more.
        destroyed = false;
        View rootView = inflater.inflate(R.layout.fragment_main_view_layout, container, false);

        // The heights must be known before initViews, because addHeaderView and the layout
        // parameters there subtract them from the screen height.
        statusBarHeight = DeviceUtils.getStatusBarHeight(getActivity());
        if (ThemeApp.isColorOsMode) {
            adViewHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.ad_view_height_30);
            titleBarHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        } else {
            adViewHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.ad_view_height);
            titleBarHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.title_bar_height_21);
        }

        // initViews creates loadingHeaderView, which loadData(true) needs in order to show its
        // loading state, so these two calls must stay in this order.
        initViews(getActivity(), rootView);
        loadData(true);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Restores the status text color whenever the fragment becomes visible again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyStatusTextColor();
        }

        if (hidden) {
            if (slidingAdView != null) {
                // The flag is updated before the carousel call because startCarousel reads it and
                // refuses to run while it is true.
                isHiddenByFragment = true;
                slidingAdView.stopCarousel();
            }
        } else {
            if (slidingAdView != null) {
                isHiddenByFragment = false;
                startCarousel();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the scroll listener ignores events; onResume clears the flag.
        paused = true;
        if (slidingAdView != null) {
            slidingAdView.stopCarousel();
        }
    }

    private void applyStatusTextColor() {
        BaseActionBarActivity.setStatusTextColor(getActivity(), true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ThemeApp.isColorOsMode) {
            // Repeats the ColorOS title area sizing from initViews, since statusBarTitleLayout is
            // the root's child and its height is status bar plus title bar.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + titleBarHeight);
            statusBarTitleLayout.setLayoutParams(lp);
        }
        bindAdapter(adapter);
        // The same reference object must be passed to unregisterWeakReference in onDestroyView.
        weakFragmentRef = new WeakReference<Object>(this);
        DataLoadServiceLauncher.registerWeakReference(weakFragmentRef);
    }

    protected final void startCarousel() {
        ThemeLog.logDebug(TAG, "startCarousel, mIsVisibleInListView = " + isVisibleInListView
                + ", mIsHiddenByFragment = " + isHiddenByFragment);
        // Runs only when the ad view exists, its list header is still on screen and the fragment
        // is not hidden.
        if (slidingAdView != null && isVisibleInListView && !isHiddenByFragment) {
            slidingAdView.startCarousel();
        }
    }

    /**
     * Order matters here: addHeaderView creates topView, which updateTopViewPadding and the page
     * point lookup need, and initAdapter needs contentView and slidingAdView found first.
     */
    protected void initViews(Context context, View rootView) {
        slidingAdView = (SlidingAdView) rootView.findViewById(R.id.sliding_ad_view);
        contentView = (ListContentView) rootView.findViewById(R.id.list_content_view);

        statusBarTitleLayout = (RelativeLayout) rootView.findViewById(R.id.statusbar_title_layout);
        statusBgView = rootView.findViewById(R.id.status_bg_view);
        titleBarView = (TitleBarView) rootView.findViewById(R.id.title_bar_view);
        if (titleBarView != null) {
            titleBarView.setSearchHint(title, type);
        }

        contentView.setTipViewMarginTop(statusBarHeight + titleBarHeight);
        addHeaderView();
        initAdapter();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adViewHeight);
        int topPaddingType;
        // No-ad padding is used when an export build shows type 1, the case where handleResponse
        // never requests sliding ads, or when there is no network and no ads can load.
        if ((DeviceFeatures.getInstance().isExpVersion(getActivity()) && type == 1)
                || !NetworkUtil2.hasConnectedNetwork(getActivity())) {
            topPaddingType = 0;
        } else {
            topPaddingType = 1;
        }
        updateTopViewPadding(topPaddingType == 1, 0);

        slidingAdView.setLayoutParams(layoutParams);
        contentView.setNoNetRefreshListener(noNetRefreshListener);
        contentView.setAdapter(adapter);
        contentView.setAutoLoadListener(refreshListener, null, listScrollListener);

        if (ThemeApp.isColorOsMode) {
            // On ColorOS, pulling the list past its top stretches the ad view: with adViewHeight
            // 300 and scrollY -40 the height becomes 340 and the carousel stops; back at scrollY 0
            // the height is 300 again and the carousel restarts.
            scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    int nowScrollY = contentView.getListView().getScrollY();
                    if (lastScrollY != nowScrollY) {
                        // Only scroll values at or above the top edge resize the ad; normal
                        // downward scrolling leaves it alone.
                        if (nowScrollY <= 0 && topView != null) {
                            if (slidingAdView != null) {
                                android.view.ViewGroup.LayoutParams params = slidingAdView.getLayoutParams();
                                params.height = adViewHeight - nowScrollY;
                                slidingAdView.setLayoutParams(params);
                                if (nowScrollY < 0) {
                                    slidingAdView.stopCarousel();
                                } else {
                                    startCarousel();
                                }
                            }
                        }
                    }
                    lastScrollY = nowScrollY;
                }
            };
            contentView.getListView().getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        contentView.showList();

        statusBgView.setAlpha(1.0f);
        if (ThemeApp.isColorOsMode) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + titleBarHeight);
            statusBarTitleLayout.setLayoutParams(lp);
        } else {
            // On other builds the list is pushed below the title bar by a top margin on its
            // existing layout parameters rather than by resizing the title layout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = titleBarHeight;
        }
        contentView.setVerticalScrollBarEnabled(false);
        contentView.setSlidingAdView(slidingAdView);
        contentView.startBlankHelper();
        // topView is expected to exist here because addHeaderView created it earlier on the first
        // pass.
        PagePointView pagePointView = (PagePointView) topView.findViewById(R.id.page_point);
        slidingAdView.setPagePointView(pagePointView);
    }

    /**
     * Stores the title so a view created later picks it up in initViews; the hint updates at once
     * only if the title bar already exists.
     */
    public final void setTitle(String title, int type) {
        this.title = title;
        if (titleBarView != null) {
            titleBarView.setSearchHint(title, type);
        }
    }

    protected final void addHeaderView() {
        // Headers are added only to a list that has none, and inflated views are reused, so
        // repeated calls from handleResponse add nothing twice.
        if (contentView.getHeaderViewsCount() <= 0) {
            if (topView == null) {
                topView = (OnlineListTopView) LayoutInflater.from(getActivity()).inflate(R.layout.online_list_top_view_layout, null);
                topView.setType(type);
            }
            if (loadingHeaderView == null) {
                loadingHeaderView = (OnlineListLoadingHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.list_loading_view_layout, null);
                loadingHeaderView.setNoNetRefreshListener(noNetRefreshListener);
                Resources res = ThemeApp.appContext.getResources();
                int listLoadingViewHeight;
                if (ThemeApp.isColorOsMode) {
                    // The loading header fills the screen left below the fixed parts: for example,
                    // a 2000 px screen minus a 600 px ad, 150 px title, 60 px status bar and 400
                    // px of other dimensions gives 790 px on the non-ColorOS branch.
                    listLoadingViewHeight = PhoneParamsUtils2.screenHeight - adViewHeight - res.getDimensionPixelSize(R.dimen.oppo_actionbar_tab_background_height)
                            - res.getDimensionPixelSize(R.dimen.hot_recommend_view_height);
                } else {

                    listLoadingViewHeight = PhoneParamsUtils2.screenHeight - titleBarHeight - statusBarHeight - adViewHeight
                            - res.getDimensionPixelSize(R.dimen.hot_recommend_view_height)
                            - res.getDimensionPixelSize(R.dimen.oppo_actionbar_tab_background_height)
                            - res.getDimensionPixelSize(R.dimen.M4);
                }
                loadingHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listLoadingViewHeight));
                loadingHeaderView.initView();
            }
            contentView.addListHeader(topView);
            contentView.addListHeader(loadingHeaderView);
        }
    }

    protected final void addFooterView() {
        // Adds the footer only once and reuses the inflated view; the 53 dp bottom padding keeps
        // its content clear of the screen bottom.
        if (contentView.getFooterViewsCount() <= 0) {
            if (footerView == null) {
                footerView = (AutoLoadFooter) LayoutInflater.from(getActivity()).inflate(R.layout.auto_load_foot_layout, null);
                footerView.setPadding(0, 0, 0, DisplayUtils.dipToPx(53.0));
                footerView.setItemBackgrounds();
                footerView.showFootDivider();
            }
            contentView.addListFooter(footerView);
        }
    }

    protected void initAdapter() {
        // The adapter receives dataList itself, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = new OnlineSlidingAdapter2(getActivity(), dataList, type, null, contentView.getListView(), true);
        // Each known type gives the adapter and the ad view the same module and page ids; any
        // other type leaves them unset.
        switch (type) {
            case 0:
                adapter.setModuleId("10");
                adapter.setPageId("1000");
                slidingAdView.setModuleId("10");
                slidingAdView.setPageId("1000");
                break;
            case 1:
                adapter.setModuleId("20");
                adapter.setPageId("2000");
                slidingAdView.setModuleId("20");
                slidingAdView.setPageId("2000");
                break;
            case 4:
                adapter.setModuleId("30");
                adapter.setPageId("3000");
                slidingAdView.setModuleId("30");
                slidingAdView.setPageId("3000");
                break;
            case 7:
                adapter.setModuleId("40");
                adapter.setPageId("4000");
                slidingAdView.setModuleId("40");
                slidingAdView.setPageId("4000");
                break;
        }
    }

    // 加载列表Item数据
    protected void loadData(boolean pullRefresh) {
        // A call made while a request is running is dropped; an empty list shows the loading
        // header, otherwise the footer shows its network-ok state during loading.
        if (!loading.get()) {
            if (dataList.size() == 0) {
                loadingHeaderView.showLoading();
            } else {
                addFooterView();
                footerView.setNetState(true);
            }
            loading.set(true);
            requestData(pullRefresh);
        }
    }

    // 获取数据(刷新或者加载更多)
    protected abstract void requestData(boolean pullRefresh);

    // 列表滑动到底的监听
    protected OnlineSlidingAdapter2.RefreshListener refreshListener = new OnlineSlidingAdapter2.RefreshListener() {
        @Override
        public void onLoadMore() {
            onScrollEnd();
        }
    };

    // 无网页面中点击重新加载的回调
    protected ListContentView.NoNetRetryListener noNetRefreshListener = new ListContentView.NoNetRetryListener() {
        @Override
        public void onNoNetRetry() {
            loadData(true);
        }
    };

    // 停止数据加载服务
    protected abstract void stopDataService();

    // 加载广告数据
    protected final void loadInlineBarData(AdListResponse response, AdEntity bannerAdInfo, int adPosition) {
        // Inline banners are added only while the adapter has none yet, so later pages do not add
        // them again.
        if (adapter == null || !adapter.hasBanners()) {
            List<ProductSourceWrapper> inlineBannerList = new ArrayList<ProductSourceWrapper>();
            // Without a platform ad entity the position is forced to 0; otherwise a negative
            // position is raised to 0.
            adPosition = Math.max(0, bannerAdInfo == null ? 0 : adPosition);
            if (bannerAdInfo != null) {
                ProductSourceWrapper bannerWrapper = new ProductSourceWrapper(bannerAdInfo, bannerAdInfo.colorType);
                bannerWrapper.setSelectedIndex(adPosition);
                inlineBannerList.add(bannerWrapper);
            } else {
                ThemeLog.logDebug(TAG, "inlineBanner adPlatform entity is null");
            }

            if (response != null) {
                List<AdInfo> adList = response.getAdInfos();
                if (adList != null && adList.size() > 0) {
                    for (AdInfo adInfo : adList) {
                        if (adInfo.getPosition() >= 0) {
                            ProductSourceWrapper adWrapper = new ProductSourceWrapper(adInfo, adInfo.getColorType(), adInfo.getDisplayType());
                            // Ads with a platform banner ahead are shifted past it: adPosition 3
                            // and ad position 2 give index 6; with adPosition 0 the index is the
                            // ad's own position.
                            adWrapper.setSelectedIndex(adPosition > 0 ? adPosition + 1 + adInfo.getPosition() : 0 + adInfo.getPosition());
                            inlineBannerList.add(adWrapper);
                        }
                    }
                }
            }

            if (inlineBannerList.size() > 0 && adapter != null) {
                adapter.addBanners(inlineBannerList);
            }
        } else {
            ThemeLog.logDebug(TAG, "no need to loadInlineBarData : " + adapter);
        }
    }

    // 处理列表请求的返回结果
    protected final void handleResponse(Object result, boolean firstPage) {
        if (!destroyed) {
            // A null result is treated like an empty page: loading ends, an empty view appears if
            // nothing is shown, and an existing list is marked as ended.
            if (result == null) {
                loadingHeaderView.hideLoading();
                showEmptyView();
                loading.set(false);
                if (dataList.size() > 0) {
                    isEnd = true;
                    if (contentView.getFooterViewsCount() > 0 && footerView != null) {
                        footerView.showNoMore();
                    }
                }
            } else {
                addHeaderView();
                // Any non-null result must be a ProductListResponse, because it is cast without a
                // check.
                ProductListResponse productListResult = (ProductListResponse) result;
                ProductList productList = productListResult.getProductList();
                if (productList != null) {
                    isEnd = productList.getIsEnd() == 1;
                    ThemeLog.logDebug(TAG, "dealThemeResponse mIsEnd : " + isEnd);
                    if (firstPage) {
                        loadingHeaderView.hideLoading();
                    }

                    final List<GiftItem> themeList = productList.getProducts();
                    if (themeList != null && themeList.size() > 0) {
                        // Sliding ads are requested only with the first page, and never for type 1
                        // on an export build, which matches the padding choice in initViews.
                        if (firstPage && (!DeviceFeatures.getInstance().isExpVersion(getActivity()) || type != 1)) {
                            slidingAdView.requestAds(type, new SlidingAdView.AdLoadListener() {

                                @Override
                                public void onAdsLoaded(List<AdInfo> list) {
                                    if (bannerList != null && list != null) {
                                        bannerList.clear();
                                        bannerList.addAll(list);
                                        if (bannerList.size() > 0) {
                                            // The top padding and page points follow the number of
                                            // ads returned; an empty ad list switches to the no-ad
                                            // padding.
                                            updateTopViewPadding(true, bannerList.size());
                                        } else {
                                            updateTopViewPadding(false, 0);
                                        }
                                    }
                                }
                            });
                        }
                        // handleResponse passes no platform entity, so adPosition becomes 0 and
                        // each ad's index is its own position.
                        loadInlineBarData(productListResult.getAdListResponse(), null, productListResult.getAdPosition());

                        addFooterView();
                        new Thread(new Runnable() {
                            public void run() {
                                // Filtering reads the local database off the main thread; holding
                                // the lock keeps onDestroyView's clear and the main-thread drain
                                // from interleaving with additions.
                                synchronized (pendingDataList) {
                                if (!destroyed && ThemeApp.appContext != null) {
                                    final boolean flag = filterNewThemes(AbstractOnlineListFragment.this, ThemeApp.appContext, themeList);
                                    handler.post(new Runnable() {
                                        public void run() {
                                            try {
                                                // When the filter kept nothing, the next page is
                                                // requested at once and loading stays true, so
                                                // scrolling cannot start a second request meanwhile.
                                                if (!flag && !destroyed) {
                                                    requestData(false);
                                                } else if (!destroyed) {
                                                    synchronized (pendingDataList) {
                                                        // Moves the filtered items into the adapter's list
                                                        // on the main thread, then removes the loading
                                                        // header once any item is shown.
                                                        dataList.addAll(pendingDataList);
                                                        pendingDataList.clear();
                                                    }
                                                    loadingHeaderView.hideLoading();
                                                    showEmptyView();
                                                    if (dataList.size() > 0) {
                                                        adapter.notifyDataSetChanged();
                                                        contentView.removeHeader(loadingHeaderView);
                                                    }
                                                    loading.set(false);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                }
                            }
                        }).start();
                    } else {
                        // An empty product page ends loading; if items are already shown the list
                        // is marked as ended and the footer says there is no more.
                        loadingHeaderView.hideLoading();
                        showEmptyView();
                        loading.set(false);
                        if (dataList.size() > 0) {
                            isEnd = true;
                            if (contentView.getFooterViewsCount() > 0 && footerView != null) {
                                footerView.showNoMore();
                            }
                        }
                    }
                } else {
                    loadingHeaderView.hideLoading();
                    showEmptyView();
                    loading.set(false);
                    if (dataList.size() > 0) {
                        isEnd = true;
                        if (contentView.getFooterViewsCount() > 0 && footerView != null) {
                            footerView.showNoMore();
                        }
                    }
                }
            }
        }
    }

    //产品被更新了，筛选出来需要更新的产品，并筛选出当前没有存在在数据库里面的
    static boolean filterNewThemes(final AbstractOnlineListFragment fragment, final Context context, final List<GiftItem> themeList) {
        // Returns true when the page is null or empty, or when the local table is empty; otherwise
        // true only if pendingDataList holds at least one item.
        boolean flag = true;
        if (themeList != null && themeList.size() > 0) {
            int requestedCount = themeList.size();
            // The count grows by every item received, kept or not, so the next request moves past
            // the whole page.
            fragment.requestedCount += requestedCount;
            ThemeLog.logDebug(TAG, "dealThemeResponse mRequestedCount : " + fragment.requestedCount);

            // The local package-to-version map is looked up by the first item's app type, so a
            // page is taken to hold one app type.
            HashMap themeTimeMap = LocalThemeTableHelper2.getPackageVersionMap(context, themeList.get(0).getAppType());
            if (themeTimeMap.size() > 0) {
                for (int i = 0; i < requestedCount; i++) {
                    String themePackage = themeList.get(i).getPackageName();
                    int versionCode = themeList.get(i).getVersionCode();

                    // For example, local version 5: server version 6 is updated locally and shown,
                    // server version 5 is dropped unless the master-id check asks for an update;
                    // type 1 never shows locally stored items.
                    if (!themeTimeMap.containsKey(themePackage)) {    //服务器有的数据，本地没有保存，直接添加到需要显示的列表里面
                        fragment.pendingDataList.add(themeList.get(i));
                    } else if (fragment.type != 1
                            && (versionCode > ((Integer) themeTimeMap.get(themePackage)).intValue()
                            || LocalThemeTableHelper2.isNeedUpdateByMasterId(context, themeList.get(i).getMasterId()))) {
                        //服务器有的数据，本地有保存，对比版本号，服务器高于本地就更新一下本地数据显示
                        UpdateManager2.updateLocalProduct(context, themeList.get(i));
                        fragment.pendingDataList.add(themeList.get(i));
                    }
                    //其他的，服务器版本小于等于本地，都不显示
                }
                flag = fragment.pendingDataList.size() > 0;
                // The service message is sent only when the local table had entries; with an empty
                // table every item is queued and nothing is sent.
                DataLoadServiceLauncher.sendMessage(context, fragment.type, 1);
            } else {
                fragment.pendingDataList.addAll(themeList);
            }
        }
        return flag;
    }

    // 列表为空时显示无内容视图
    protected void showEmptyView() {
        // Does nothing once any item is shown, so handleResponse can call it on every path.
        if (dataList.size() == 0 && loadingHeaderView != null) {
            if (topView != null) {
                Resources res = ThemeApp.appContext.getResources();
                // Resizes the loading header to the space below the measured top view so the
                // no-content message fills the rest of the screen.
                loadingHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        PhoneParamsUtils2.screenHeight - titleBarHeight - statusBarHeight
                                - topView.getHeight() - res.getDimensionPixelSize(R.dimen.oppo_actionbar_tab_background_height)));
            }
            loadingHeaderView.showNoContent();
            if (contentView.getFooterViewsCount() > 0) {
                contentView.removeListFooter(footerView);
            }
            statusBgView.setAlpha(1.0f);
            if (slidingAdView != null) {
                isVisibleInListView = true;
                startCarousel();
            }
            // Marking the list as ended stops onScrollEnd from loading; retry goes through
            // noNetRefreshListener, which calls loadData directly.
            isEnd = true;
        }
    }

    protected final void onLoadFailed(int stateCode) {
        // An empty list shows the error in the header; otherwise only the footer switches to its
        // failed state and the shown items stay.
        if (isListEmpty()) {
            loadingHeaderView.hideLoading();
            showErrorView(stateCode);
        } else {
            footerView.setNetState(false);
        }
        loading.set(false);
    }

    // 加载失败之后，更新界面
    protected void showErrorView(int stateCode) {
        // Same steps as showEmptyView with an error state; it does nothing when items are already
        // shown.
        if (dataList.size() == 0 && loadingHeaderView != null) {
            loadingHeaderView.showError(stateCode);
            if (contentView.getFooterViewsCount() > 0) {
                contentView.removeListFooter(footerView);
            }
            statusBgView.setAlpha(1.0f);
            if (slidingAdView != null) {
                isVisibleInListView = true;
                startCarousel();
            }
            isEnd = true;
        }
    }

    protected boolean isListEmpty() {
        return dataList == null || dataList.size() <= 0;
    }

    // 列表滑到底部，加载数据
    protected void onScrollEnd() {
        ThemeLog.logDebug(TAG, "onScrollEnd mRequestedCount : " + requestedCount + "; mIsEnd : " + isEnd);
        // Loads the next page only when the list has not ended and nothing is loading; an ended
        // list with items shows "no more" in the footer.
        if (!isEnd) {
            if (!loading.get()) {
                loadData(false);
            }
        } else {
            if (dataList.size() != 0) {
                footerView.showNoMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status text color is restored only when the fragment is visible.
        if (!isHidden()) {
            applyStatusTextColor();
        }

        paused = false;
        if (slidingAdView != null) {
            // startCarousel still checks the visibility flags, so a hidden fragment or
            // scrolled-away banner keeps the carousel stopped.
            startCarousel();
        }
    }

    protected ListContentView.ScrollStateListener listScrollListener = new ListContentView.ScrollStateListener() {

        @Override
        public void onScroll(int distance) {
            // Negative distances, a paused fragment and an empty list leave the status background
            // and carousel unchanged.
            if (distance < 0 || statusBgView == null || paused || isListEmpty()) {
                return;
            }
            Resources res = ThemeApp.appContext.getResources();
            // Alpha grows with scroll distance up to 1: a 150 px distance with a 300 px banner
            // scroll height gives 0.5.
            float alpha = Math.min(
                    1f,
                    distance / res.getDimension(R.dimen.banner_view_scroll_heigth));
            if (bannerList == null || bannerList.size() == 0) {
                statusBgView.setAlpha(1.0f);
            } else {
                statusBgView.setAlpha(alpha);
            }
            // At full opacity the banner counts as scrolled away: the carousel stops,
            // isVisibleInListView blocks restarts and the scroll bar appears.
            if (alpha >= 1) {
                BaseActionBarActivity.setStatusTextColor(getActivity(), true);
                if (slidingAdView != null) {
                    isVisibleInListView = false;
                    ThemeLog.logDebug(TAG, "stopCarousel");
                    slidingAdView.stopCarousel();
                }
                contentView.setVerticalScrollBarEnabled(true);
            } else {
                // A distance of exactly 0 does not restart the carousel, but the scroll bar is
                // still hidden.
                if (slidingAdView != null && distance > 0) {
                    isVisibleInListView = true;
                    startCarousel();
                }
                contentView.setVerticalScrollBarEnabled(false);
            }
            if (slidingAdView != null) {
                slidingAdView.setOffset(distance);
            }
        }
    };

    public final void hideStatusBackground() {
        if (contentView != null) {
            contentView.setOverscrollColors();
            // Overscroll colors are always set when the list exists, but the background turns
            // transparent only when banners are present.
            if (bannerList == null || bannerList.size() <= 0 || statusBgView == null) {
                return;
            }
            statusBgView.setAlpha(0.0f);
        }
    }

    @Override
    public void onDestroyView() {
        // Set first so the worker thread and any posted runnables still running see the fragment
        // as destroyed and skip their UI work.
        destroyed = true;
        BaseDataLoadService.removeDataChangedListener(this, false);
        slidingAdView.release();
        dataList.clear();
        // Cleared under the lock so a worker still filtering cannot add to the list halfway
        // through.
        synchronized (pendingDataList) {
            pendingDataList.clear();
        }
        if (adapter != null) {
            adapter.clearBanners();
            adapter = null;
        }
        contentView.clearScrollListener();
        if (ThemeApp.isColorOsMode) {
            contentView.getListView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        stopDataService();
        // Drops posted worker results that have not run yet.
        handler.removeCallbacksAndMessages(null);
        // Reset so a view created again can start loading; a request still in flight would
        // otherwise leave it set.
        loading.set(false);
        DataLoadServiceLauncher.unregisterWeakReference(weakFragmentRef);
        super.onDestroyView();
    }

    /**
     * Created only in ColorOS mode in initViews, and removed in onDestroyView under the same
     * check.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = null;


    /**
     * Chooses the ColorOS or default padding dimension for the ad or no-ad case; with ads, page
     * points follow the ad count, and without them the loading header is resized to the space
     * below the top view.
     */
    public final void updateTopViewPadding(boolean hasAd, int pagePointSize) {
        final int TOP_PADDING_RESOURCE_1 = R.dimen.online_list_top_padding_top_no_ad;
        final int TOP_PADDING_RESOURCE_2 = R.dimen.online_list_top_padding_top;
        final int topPaddingId;
        if (ThemeApp.isColorOsMode) {
            // Called from initViews with a count of 0 and from the ad callback with the number of
            // ads loaded.
            topPaddingId = hasAd ? R.dimen.online_list_top_padding_top_30 : R.dimen.online_list_top_padding_top_no_ad_30;
        } else {
            topPaddingId = hasAd ? TOP_PADDING_RESOURCE_2 : TOP_PADDING_RESOURCE_1;
        }

        Resources res = ThemeApp.appContext.getResources();
        if (topView != null && res != null) {
            if (hasAd) {
                topView.setPadding(0, res.getDimensionPixelOffset(topPaddingId), 0, 0);
                topView.updatePagePointVisibility(pagePointSize);
            } else {
                topView.setPadding(0, res.getDimensionPixelOffset(topPaddingId), 0, 0);
                if (loadingHeaderView != null) {
                    loadingHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            PhoneParamsUtils2.screenHeight - titleBarHeight - statusBarHeight
                                    - topView.getHeight() - res.getDimensionPixelSize(R.dimen.online_listLoading_padding_top)));
                }
            }
        }
    }

    /**
     * Created in onActivityCreated and used to unregister the fragment from
     * DataLoadServiceLauncher in onDestroyView.
     */
    private WeakReference<Object> weakFragmentRef;
}
