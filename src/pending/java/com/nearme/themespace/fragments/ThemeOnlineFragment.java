/*
 * Loads recommended themes page by page, filters them against locally installed packages on a
 * worker thread, and reports exposure statistics for the visible list rows. requestData asks for
 * page pageIndex, offset by the running requestedCount. handleThemeResponse requests sliding ads
 * on a refresh, loads inline banners and sets isEnd from the server end flag. It then starts a
 * thread that saves or restores the cached first page and fills pendingDownloadList. That thread
 * posts back to the main thread, which either appends the pending items to dataList or requests
 * the next page. An ExposureManager built in initViews builds the statistics; resume, pause, hide
 * and the load callback schedule or cancel its checks, and autoExposeOnShow marks checks started
 * because data was shown.
 */
package com.nearme.themespace.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.network.MorphSerializer;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.SlidingAdView;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.ExposureManager;
import com.nearme.themespace.util.RecommendThemeCache;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.UpdateManager2;
import com.oppo.acs.ACSManager;
import com.oppo.acs.entity.AdEntity;
import com.oppo.cdo.domain.dto.common.model.AdInfo;
import com.oppo.cdo.domain.dto.common.model.GiftItem;
import com.oppo.cdo.domain.dto.common.model.ProductListResponse;
import com.oppo.cdo.domain.dto.common.model.RecommendPageResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeOnlineFragment extends AbstractOnlineListFragment {
    /**
     * Starts at 1 and is incremented in the result callback right after handleThemeResponse
     * returns; the code shown never resets it.
     */
    private int pageIndex = 1;

    /**
     * Created in initViews and released and nulled in onDestroyView, so the listener and every
     * lifecycle method test it for null first.
     */
    ExposureManager exposureTracker;
    /**
     * Set true when a check is scheduled because data was shown or the fragment was unhidden;
     * while it is true onRetry does not cancel the check, and onClose clears it.
     */
    boolean autoExposeOnShow = false;

    public ThemeOnlineFragment() {
        type = 0;
    }

    public ThemeOnlineFragment(String searchKey)
    {
        super(searchKey);
        type = 0;
    }

    @Override
    protected final void initViews(Context context, View root) {
        super.initViews(context, root);
        final ListView listView = contentView.getListView();

        // theme exposure statistics
        exposureTracker = new ExposureManager();
        // Walks visible adapter positions from first up to but not including last, mapping each to
        // a child view by adding the header count and subtracting first: with first 5 and 2
        // headers, position 5 is child 2.
        exposureTracker.setListener(new ExposureManager.ExposureListener() {
            @Override
            public void onExposure() {
                if (listView == null ||
                        adapter == null) {
                    return;
                }
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                int count = listView.getHeaderViewsCount();
                StringBuilder builder = new StringBuilder();
                for (int i = first; i < last; ++i) {
                    View child = listView.getChildAt(i + count - first);
                    if (child == null ||
                            exposureTracker == null ||
                            !exposureTracker.isInExposureRange(child.getTop(), child.getBottom())) {
                        // Rows whose top and bottom fall outside the tracker's exposure range are
                        // not reported.
                        continue;
                    }
                    int viewType = adapter.getItemViewType(i);
                    // A type-0 row holds up to three banner gifts, each appended as
                    // masterId-bannerIndex-statTag&, with "0" for an empty tag, e.g. master 12 at
                    // index 1 with no tag gives "12-1-0&".
                    if (viewType == 0) {
                        // banner
                        for (int bannerIndex = 0; bannerIndex < 3; bannerIndex++) {
                            if (adapter == null) {
                                continue;
                            }
                            GiftItem giftItem = adapter.getBannerGift(i, bannerIndex);
                            if (giftItem == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(giftItem.getStatTag())) {
                                builder.append(giftItem.getMasterId()).
                                        append("-").
                                        append(adapter.getBannerIndex(i, bannerIndex)).
                                        append("-").
                                        append(giftItem.getStatTag())
                                        .append("&");
                            } else {
                                builder.append(giftItem.getMasterId())
                                        .append("-")
                                        .append(adapter.getBannerIndex(i, bannerIndex))
                                        .append("-")
                                        .append("0")
                                        .append("&");
                            }
                        }
                    } else if (viewType == 1) {
                        // inline banner
                        if (adapter == null) {
                            continue;
                        }
                        // A type-1 inline banner row is reported on its own with its position and
                        // wrapper, not added to the combined string.
                        ProductSourceWrapper psWrapper = adapter.getBannerItem(i);
                        if (psWrapper == null) {
                            continue;
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("module_id", "10");
                        map.put("page_id", "1000");
                        map.put("banner_type", "2");
                        StatUtils.onStatWithItem(ThemeApp.appContext, "1003", "908", map, i, psWrapper);
                    }
                }
                // One combined statistic is sent per check, even when no banner row was visible
                // and the string is empty.
                StatUtils.onStatWithContent(ThemeApp.appContext, "1003",
                        "902", builder.toString(), "10", "1000");
            }
        });

        // onRetry cancels a pending exposure check unless it was started by showing data; onClose
        // always schedules a check and clears the flag.
        ListContentView.LoadCallback loadCallback = new ListContentView.LoadCallback() {
            @Override
            public void onRetry() {
                if (exposureTracker != null) {
                    if (!autoExposeOnShow) {
                        exposureTracker.cancelExposureCheck();
                    }
                }
            }

            @Override
            public void onClose() {
                if (exposureTracker != null) {
                    exposureTracker.scheduleExposureCheck();
                }
                if (autoExposeOnShow) {
                    autoExposeOnShow = false;
                }
            }
        };

        contentView.setAutoLoadListener(scrollEndListener, loadCallback, listScrollListener);
    }

    @Override
    protected final void requestData(final boolean isRefresh) {
        ThemeRequestHelper requestHelper = new ThemeRequestHelper(ThemeApp.appContext);
        // The server gets both the page number and the count already received; the callback's
        // onProgress value goes to onLoadFailed.
        requestHelper.requestThemeQuality(pageIndex, requestedCount, new TaskCallback() {
            @Override
            public void onResult(Object result) {
                handleThemeResponse(result, isRefresh);
                pageIndex++;
            }

            @Override
            public void onProgress(int progress) {
                onLoadFailed(progress);
            }
        });
        // Logged with pageIndex before the callback increments it.
        StatUtils.onEventWithValue(ThemeApp.appContext, "theme_choice_request_times", pageIndex);
    }

    private void handleThemeResponse(Object result, final boolean isRefresh) {
        if (destroyed) {
            return;
        }
        // With no result, if rows are already shown the list is marked ended and the footer shows
        // its end state, so scrolling stops asking for more.
        if (result == null) {
            loadingHeaderView.showList();
            showEmptyView();
            loading.set(false);
            if (dataList.size() > 0) {
                isEnd = true;
                if ((contentView.getFooterViewsCount() > 0) && (footerView != null)) {
                    footerView.setNetState(true);
                }
            }
            return;
        }
        // The header is added before the result is cast to RecommendPageResponse.
        addHeaderView();
        final RecommendPageResponse response = (RecommendPageResponse) result;
        final ProductListResponse themeResponse = response.getThemeResponse();
        // A response without a theme part is handled exactly like a null result.
        if (themeResponse == null) {
            loadingHeaderView.showList();
            showEmptyView();
            loading.set(false);
            if (dataList.size() > 0) {
                isEnd = true;
                if ((contentView.getFooterViewsCount() > 0) && (footerView != null)) {
                    footerView.setNetState(true);
                }
            }
            return;
        }
        if (isRefresh) {
            // The sliding ads are requested only on a refresh; their callback replaces bannerList
            // and adjusts the top padding to the banner count.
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
        // Ad data from ACSManager is merged with the response's own inline banners and banner
        // config.
        AdEntity inlineBanners = ACSManager.getInstance(getActivity()).obtainAdData(AcsUtils.getServerId());
        loadInlineBarData(response.getInlineBanners(), inlineBanners, response.getInlineBannerConfig());
        addFooterView();
        // Taken from the server end flag (1 means ended); the worker thread below can still force
        // it true when it falls back to the cached list.
        isEnd = themeResponse.getEndFlag() == 1;
        final ProductListResponse discountResponse = response.getDiscountResponse();
        // The work runs off the main thread, and its results reach the views only through
        // handler.post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (destroyed || ThemeApp.appContext == null) {
                    return;
                }
                List<GiftItem> dataList;
                if (themeResponse != null && themeResponse.getProducts() != null) {
                    dataList = themeResponse.getProducts();
                } else {
                    dataList = new ArrayList<GiftItem>();
                }
                final List<GiftItem> discountList;
                if (discountResponse != null && discountResponse.getProducts() != null) {
                    discountList = discountResponse.getProducts();
                } else {
                    discountList = new ArrayList<GiftItem>();
                }
                ThemeLog.logDebug("ThemeOnlineFragment", "dataList size : " + dataList.size() + "  discountList size : " + discountList.size());
                //若下拉刷新数据为空，则获取原来缓存的数据
                if (ThemeOnlineFragment.this.dataList.size() == 0) {
                    ProductListResponse localResponse = RecommendThemeCache.getLocalRecommendThemeProductList(false);
                    ThemeLog.logDebug("ThemeOnlineFragment", "localResponse : " + localResponse);
                    if (dataList.size() > 0) {
                        // cache the fresh recommendation list
                        ThemeLog.logDebug("RecThemeDataCacheUtil", "saveRecommendThemeProductListResponse");
                        if (themeResponse == null) {
                            ThemeLog.logDebug("RecThemeDataCacheUtil", "saveRecommendThemeProductListResponse response is null");
                        } else {
                            byte[] bytes = MorphSerializer.getInstance().serialize(themeResponse);
                            FileOutputStream fileStream = null;
                            BufferedOutputStream bufferedStream = null;
                            try {
                                // Any existing cache file is deleted and recreated; delete or
                                // create failures are only logged, and the write is still
                                // attempted.
                                File file = new File(ThemePaths.getRecThemeCachePath());
                                if (file.exists() && !file.delete()) {
                                    ThemeLog.logError("RecThemeDataCacheUtil",
                                            "saveRecommendThemeProductListResponse, file.delete fails");
                                }
                                if (!file.createNewFile()) {
                                    ThemeLog.logError("RecThemeDataCacheUtil",
                                            "saveRecommendThemeProductListResponse, file.createNewFile fails");
                                }
                                fileStream = new FileOutputStream(file);
                                bufferedStream = new BufferedOutputStream(fileStream);
                                bufferedStream.write(bytes);
                                bufferedStream.flush();
                            } catch (Exception e) {
                                ThemeLog.logDebug("RecThemeDataCacheUtil",
                                        "saveRecommendThemeProductListResponse exception : " + e);
                                e.printStackTrace();
                            } finally {
                                // Both streams are closed in finally; each close failure is caught
                                // on its own so the other close still runs.
                                if (fileStream != null) {
                                    try {
                                        fileStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (bufferedStream != null) {
                                    try {
                                        bufferedStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        if (localResponse != null) {
                            dataList = localResponse.getProducts();
                            isEnd = true;
                        }
                    }
                }
                ThemeLog.logDebug("ThemeOnlineFragment", "dealThemeResponse mIsEnd : " + isEnd);

                final Context context = ThemeApp.appContext;
                boolean statExposure = false;

                if (dataList != null && dataList.size() > 0) {
                    // requestedCount grows by the number of items received and is sent with the
                    // next request.
                    requestedCount += dataList.size();
                    ThemeLog.logDebug("ThemeOnlineFragment", "dealThemeResponse mRequestedCount : " + requestedCount);

                    // Maps installed package names to version codes for this type; when it is
                    // empty, every fetched item is kept as is.
                    HashMap<String, Integer> versionCodeMap = LocalThemeTableHelper2.getPackageVersionMap(context, type);
                    int size = dataList.size();
                    if (versionCodeMap.size() > 0) {
                        // Discount items are put at the front when they are paid for but the file
                        // is missing, fall within the check window and have a price >= 0; each
                        // goes to index 0, so later ones end up ahead of earlier ones.
                        if (discountList != null && discountList.size() > 0) {
                            for (int i = 0; i < discountList.size(); i++) {
                                GiftItem giftItem = discountList.get(i);
                                if (giftItem != null && LocalThemeTableHelper2.isPaidButFileMissing(context, giftItem.getPackageName()) && (giftItem == null ? false : NetworkUtil2.isWithinCheckWindow(giftItem.getStartTime(), giftItem.getEndTime()) && giftItem.getPrice() >= 0)) {
                                    pendingDownloadList.add(0, giftItem);
                                }
                            }
                        }

                        // Items not installed are kept. An installed item is kept and its local
                        // record updated when the server version is higher or when it is flagged
                        // by master id; otherwise it is dropped. For example, local 3 and server 5
                        // is kept, while local 5 and server 5 with no flag is dropped.
                        for (int i = 0; i < size; i++) {
                            GiftItem giftItem = dataList.get(i);
                            String pkgName = giftItem.getPackageName();
                            if (!versionCodeMap.containsKey(pkgName)) {
                                pendingDownloadList.add(dataList.get(i));
                            } else {
                                int localVersionCode = versionCodeMap.get(pkgName);
                                int oldVersionCode = giftItem.getVersionCode();
                                if (oldVersionCode > localVersionCode) {
                                    UpdateManager2.updateLocalProduct(context, giftItem);

                                    if (!pendingDownloadList.contains(dataList.get(i))) {
                                        pendingDownloadList.add(dataList.get(i));
                                    }
                                } else {
                                    boolean needUpdate = LocalThemeTableHelper2.isNeedUpdateByMasterId(context, dataList.get(i).getMasterId());
                                    if (needUpdate) {
                                        UpdateManager2.updateLocalProduct(context, giftItem);
                                        if (!pendingDownloadList.contains(dataList.get(i))) {
                                            pendingDownloadList.add(dataList.get(i));
                                        }
                                    }
                                }
                            }
                        }

                        // If every fetched item was dropped, statExposure stays false and the
                        // posted runnable requests the next page, so a page of current installed
                        // themes is skipped.
                        if (pendingDownloadList.size() > 0) {
                            statExposure = true;
                        }

                        // The data load service is messaged only when some local packages exist.
                        DataLoadServiceLauncher.sendMessage(context, type, 1);
                    } else {
                        pendingDownloadList.addAll(dataList);
                        statExposure = true;
                    }
                } else {
                    // An empty page also counts as done, so the runnable clears loading rather
                    // than requesting again.
                    statExposure = true;
                }

                final boolean finalExposureStat = statExposure;
                // The views and dataList are only changed on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!finalExposureStat) {
                            // load next page
                            requestData(false);
                        } else if (!destroyed) {
                            // Pending items move into the list in one step, and the buffer is
                            // cleared so the next page starts empty.
                            ThemeOnlineFragment.this.dataList.addAll(pendingDownloadList);
                            pendingDownloadList.clear();
                            loadingHeaderView.showList();
                            showEmptyView();
                            if (ThemeOnlineFragment.this.dataList.size() > 0) {
                                adapter.notifyDataSetChanged();
                                contentView.removeHeader(loadingHeaderView);
                                // After a refresh shows rows, an exposure check is scheduled and
                                // marked as started by showing data.
                                if (isRefresh && exposureTracker != null) {
                                    autoExposeOnShow = true;
                                    exposureTracker.scheduleExposureCheck();
                                }
                            }

                            loading.set(false);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks run only while the fragment is visible and has rows; onPause cancels under the
        // same conditions.
        if(!isHidden() && exposureTracker != null && !isListEmpty()) {
            exposureTracker.scheduleExposureCheck();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isHidden() && exposureTracker != null && !isListEmpty()) {
            exposureTracker.cancelExposureCheck();
        }
    }

    @Override
    public void onDestroyView() {
        if (exposureTracker != null) {
            // Released and nulled before super so the listener and later lifecycle calls find no
            // tracker.
            exposureTracker.release();
            exposureTracker = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (exposureTracker != null && !isListEmpty()) {
            // Showing the fragment schedules a check marked as automatic; hiding it cancels any
            // pending check.
            if (!hidden) {
                autoExposeOnShow = true;
                exposureTracker.scheduleExposureCheck();
            } else {
                exposureTracker.cancelExposureCheck();
            }
        }
    }

    @Override
    protected final void stopDataService()
    {
        // Stops the theme data load service that DataLoadServiceLauncher is messaged about during
        // filtering.
        Intent intent = new Intent(ThemeApp.appContext, ThemeDataLoadService.class);
        getActivity().stopService(intent);
    }

    @Override
    protected final void onScrollEnd() {
        int footerCount = contentView.getFooterViewsCount();
        ThemeLog.logDebug("ThemeOnlineFragment", "onScrollEnd mRequestedCount : " + requestedCount + "; mIsEnd : " + isEnd);
        // isEnd comes from the server end flag or the cache fallback; once set, scrolling only
        // refreshes the footer state.
        if (isEnd) {
            if ((footerCount > 0) && (footerView != null)) {
                footerView.setNetState(true);
            }
        } else {
            if (!loading.get()) {
                loadData(false);
            }
        }
    }
}
