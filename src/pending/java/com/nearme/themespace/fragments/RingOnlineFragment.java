/*
 * Loads an online ringtone list page by page into items, adds server-supplied inline banners to
 * the adapter once, and requests the sliding ad strip only on first-page loads. loadData checks
 * the inherited loading flag and calls requestData. The request callback sends results to
 * onDataLoaded, which appends rings, advances nextPage, derives totalPages from the total count at
 * 99 rings per page, and clears the flag. onScrollEnd keeps loading while nextPage <= totalPages
 * and otherwise marks the footer. Pause, hide and view destruction ask the adapter to rebuild its
 * banner cache, and onDestroyView also resets paging.
 */
package com.nearme.themespace.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.AbsListView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.RingOnlineAdapter2;
import com.nearme.themespace.media.RingItem2;
import com.nearme.themespace.media.RingListResult;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.RingDataLoadService;
import com.nearme.themespace.ui.SlidingAdView;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.domain.dto.common.model.AdInfo;
import com.oppo.cdo.domain.dto.common.model.AdListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线铃声列表
 *
 */
public class RingOnlineFragment extends AbstractOnlineListFragment
{
    /**
     * Backing list handed to the adapter in initAdapter, so rings appended here appear after
     * notifyDataSetChanged; cleared in onDestroyView.
     */
    private final List<RingItem2> items = new ArrayList<RingItem2>();
    /** 列表的总页数 */
    private int totalPages = 0;
    /** 当前请求下一页数据 */
    private int nextPage = 1;

    public RingOnlineFragment()
    {
        // The inherited type value 7 is what onDataLoaded later passes to
        // slidingAdView.requestAds.
        type = 7;
    }

    public RingOnlineFragment(String name)
    {
        super(name);
        type = 7;
    }

    /**
     * 初始化适配器
     */
    @Override
    protected final void initAdapter()
    {
        // The adapter is given the items list itself rather than a copy made here, which is why
        // onDataLoaded only appends and notifies.
        adapter = new RingOnlineAdapter2(getActivity(), items, getActivity().getString(R.string.ring), contentView.getListView(), true, false);
        // The adapter and the sliding ad view get the same module and page identifiers.
        adapter.setModuleId("40");
        adapter.setPageId("4000");
        slidingAdView.setModuleId("40");
        slidingAdView.setPageId("4000");
    }

    /**
     * 实现父类加载数据的方法
     *
     * @param more 是否需要更多数据标志
     */
    @Override
    protected final void loadData(boolean more)
    {
        // The more flag is not read. Only a load of the first page counts as a refresh, so ads
        // are requested once rather than after every page.
        if (!loading.get())
        {
            // The full loading header is shown only while nothing is listed; loads of later pages
            // rely on the footer instead.
            if (adapter.getCount() == 0)
            {
                loadingHeaderView.showLoading();
            }
            // Set before the request so onScrollEnd does not start a second request while this one
            // is in flight; onDataLoaded clears it in every branch that gets past its destroyed
            // check.
            loading.set(true);
            // A request counts as a refresh only for page 1: after the first successful page
            // nextPage is 2, so later loads pass false and ads are not requested again.
            requestData(nextPage == 1);
        }
    }

    @Override
    protected final void requestData(final boolean isRefresh)
    {
        ThemeRequestHelper requestHelper = new ThemeRequestHelper(ThemeApp.appContext);
        // Asks for page nextPage; isRefresh is captured at request time, and the value given to
        // onProgress is forwarded to onLoadFailed as the failure code.
        requestHelper.requestRingHome(nextPage, "051", new TaskCallback() {
            @Override
            public void onResult(Object result) {
                onDataLoaded(result, isRefresh);
            }

            @Override
            public void onProgress(int progress) {
                onLoadFailed(progress);
            }
        });
    }

    @Override
    protected final void stopDataService()
    {
        Intent intent = new Intent(getActivity(), RingDataLoadService.class);
        getActivity().stopService(intent);
    }

    /**
     * 检测数据集是否为空
     *
     * @return 数据集是否为空
     */
    @Override
    protected final boolean isListEmpty()
    {
        // items is final and initialised at construction, so in practice the test is just a size
        // of zero.
        return items == null || items.size() <= 0;
    }

    /**
     * 显示网络异常的情况加载进度
     */
    @Override
    protected final void showErrorView(int errorCode)
    {
        // The error state replaces the content only when the inherited dataList is empty; setting
        // totalPages to 0 makes the nextPage <= totalPages test in onScrollEnd fail, so scrolling
        // stops requesting pages.
        if (dataList.size() == 0) {
            if (loadingHeaderView != null) {
                loadingHeaderView.setNoContentStateWithCode(errorCode);
                if (contentView.getFooterViewsCount() > 0)
                {
                    contentView.removeListFooter(footerView);
                }
                totalPages = 0;
            }
        }
    }

    /**
     * 显示数据集为空的情况加载进度
     */
    @Override
    protected final void showEmptyView()
    {
        if (items.size() == 0) {
            if (loadingHeaderView != null) {
                if (topView != null) {
                    Resources res = ThemeApp.appContext.getResources();
                    // Stretches the empty-state header over the screen space below the title bar,
                    // status bar, top view and tab background, e.g. 1920 - 96 - 60 - 400 - 120 =
                    // 1244 px.
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            PhoneParamsUtils2.screenHeight - titleBarHeight - statusBarHeight - topView.getHeight()
                            - res.getDimensionPixelSize(R.dimen.oppo_actionbar_tab_background_height));
                    loadingHeaderView.setLayoutParams(layoutParams);
                }

                loadingHeaderView.addBottomSpace();
                if (contentView.getFooterViewsCount() > 0)
                {
                    contentView.removeListFooter(footerView);
                }
                // Same reset as in showErrorView, so an empty list stops further page requests.
                totalPages = 0;
            }
        }
    }
    /**
     * 数据加载成功时的处理方法
     */
    protected final void onDataLoaded(Object result, boolean isRefresh)
    {
        // Returns without touching any view once the fragment is marked destroyed.
        if(destroyed) {
            return;
        }
        // A null result is treated like an empty list: the header switches to list mode and the
        // empty view is shown.
        if (result == null) {
            loadingHeaderView.showList();
            showEmptyView();
            loading.set(false);
            return;
        }
        // A non-null result is expected to be a RingListResult; any other type would throw here.
        final RingListResult rlResult = (RingListResult) result;
        if (rlResult.isSuc()) {
            addHeaderView();
            if (rlResult.getRings() != null && rlResult.getRings().size() > 0) {
                AdListResponse response = rlResult.getResponse();
                // Inline banners are added only while the adapter has none, so pages after the
                // first do not add them again.
                if (adapter != null && adapter.hasBanners()) {
                    // no need to set
                    ThemeLog.logDebug("RingOnlineFragment", "no need to setInlineBanner : " + adapter);
                } else {
                    List<ProductSourceWrapper> banners = new ArrayList<ProductSourceWrapper>();
                    if (response != null) {
                        List<AdInfo> adInfoList = response.getAdInfos();
                        if (adInfoList != null && adInfoList.size() > 0) {
                            for (AdInfo adInfo : adInfoList) {
                                // Ads with a negative position are skipped; the position becomes
                                // the wrapper's selected index.
                                if (adInfo.getPosition() >= 0) {
                                    ProductSourceWrapper wrapper = new ProductSourceWrapper(adInfo,
                                            adInfo.getSourceType(), adInfo.getSourceValue());
                                    wrapper.setSelectedIndex(adInfo.getPosition());
                                    banners.add(wrapper);
                                }
                            }
                        }
                    }
                    if (banners.size() > 0 && adapter != null) {
                        adapter.addBanners(banners);
                    }
                }

                // nextPage advances only when a page actually returned rings, so an empty page is
                // not skipped over.
                nextPage++;
                items.addAll(rlResult.getRings());
                // Ceiling division at 99 rings per page: a total of 198 gives 2 pages, and 199
                // gives 198/99 + 1 = 3.
                if (rlResult.getTotalCount() % 99 == 0) {
                    totalPages = rlResult.getTotalCount() / 99;
                } else {
                    totalPages = rlResult.getTotalCount() / 99 + 1;
                }
                adapter.notifyDataSetChanged();
                // Once rows exist, the loading header is taken out of the list.
                contentView.removeHeader(loadingHeaderView);
                if (isRefresh) {
                    // On a refresh, the sliding ads replace bannerList, and the top padding is set
                    // for that many banners, or reset when none arrive.
                    slidingAdView.requestAds(type, new SlidingAdView.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(List<AdInfo> adInfoList) {
                            if (bannerList != null && adInfoList != null) {
                                bannerList.clear();
                                bannerList.addAll(adInfoList);
                                if (bannerList.size() > 0) {
                                    updateTopViewPadding(true, bannerList.size());
                                } else {
                                    updateTopViewPadding(false, 0);
                                }
                            }
                        }
                    });
                }
            }
            // Example: a total of 150 gives totalPages 2; after the second page nextPage is 3, so
            // the footer is switched to its end state right away.
            if (nextPage > totalPages)
            {
                if (footerView != null) {
                    footerView.setNetState(true);
                }
            }
            addFooterView();
            loadingHeaderView.showList();
            showEmptyView();
        } else {
            loadingHeaderView.showList();
            showEmptyView();
            // On a server failure, the result's description is shown as a toast.
            ToastUtil2.showToast(rlResult.getDesc());
        }
        // Reached after both the success and the failure branch, so the next scroll-end can load
        // again.
        loading.set(false);
    }

    /**
     * 滚动到底部时需要执行的方法
     */
    @Override
    protected final void onScrollEnd() {
        // Only pages up to totalPages are requested; past that, each scroll to the end just
        // refreshes the footer state.
        if (nextPage <= totalPages) {
            if (!loading.get()) {
                // 仅当当前不加载的时候才去请求加载
                loadData(false);
            }
        } else {
            if (footerView != null)
            {
                footerView.setNetState(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // fragment is hidden, then release banner cache in adapter
        if (hidden) {
            // Runs before super so the adapter's banner cache is rebuilt as the fragment is
            // hidden.
            releaseAdapterCache();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Clearing the list and resetting both counters lets a recreated view start again from
        // page 1 with an empty list.
        items.clear();
        nextPage = 1;
        totalPages = 0;
        releaseAdapterCache();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        releaseAdapterCache();
        super.onPause();
    }

    private void releaseAdapterCache() {
        // adapter is declared with a wider type in the parent class, so the cast is guarded; a
        // null adapter also fails instanceof.
        if (adapter != null && adapter instanceof RingOnlineAdapter2) {
            ((RingOnlineAdapter2)adapter).rebuildBannerCache();
        }
    }
}
