/*
 * Loads one paged ranking list with the free flag sent as 1, asking for 99 items at a time and
 * appending pages as the user scrolls to the end. getProductList checks the network and the
 * pending flag, and getDataFromNet picks the request by mType. dealResponse runs orderList on a
 * new thread to stage a page, sorted by download state, in mTempDataList, then posts a runnable to
 * mHandler that adds it to mDataList. The pending flag makes getProductList return early until a
 * reply is handled, and clear() sets mIsDestroyed so later steps return without touching the
 * views.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.util.Displaymanager;
import com.nearme.themespace.util.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RankFreeListView extends LinearLayout {
    /**
     * The count for every request; its offset is the size of mDataList, so pages join end to end.
     */
    private final int                                                PER_REQUEST_COUNT     = 99;
    private int                                                      mType;
    private Context                                                  mContext;
    private ListContentView                                          mListView;
    /**
     * Rows shown so far, given to the adapter in initViews; its size is the next offset.
     */
    private final List<ProductDetailResponseProtocol.PublishProductItem> mDataList         = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
    /**
     * Filled by orderList on the worker thread and emptied into mDataList by the posted runnable.
     */
    private final List<ProductDetailResponseProtocol.PublishProductItem> mTempDataList     = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
    private OnlineSlidingAdapter                                     mListAdapter;
    /**
     * Set when a request is sent; cleared in the posted merge, on a null response, or in onFailed.
     */
    private AtomicBoolean                                            mIsRequestingDataList = new AtomicBoolean(false);
    private AutoLoadFooter                                           mFooterView;
    /**
     * Total from the last response; while it is 0, onScrollEnd never loads more.
     */
    private int                                                      mDataTotalCount       = 0;
    /**
     * Volatile so the worker thread and the posted runnables read the value clear() sets.
     */
    private volatile boolean                                         mIsDestroyed;
    /**
     * Sent with every request and used in the source code; 1 selects a base of 4910.
     */
    private final int                                                mIsFree               = 1;
    /**
     * Bound to the looper of the thread that constructs the view, which is where the merge runs.
     */
    private Handler                                                  mHandler              = new Handler();

    private OnlineSlidingAdapter.OnScrollToEndListener               mScrollEndListener    = new OnlineSlidingAdapter.OnScrollToEndListener() {
                                                                                               @Override
                                                                                               public void onScrollToEnd() {
                                                                                                  onScrollEnd();
                                                                                               }
                                                                                           };

    /**
     * Retrying from the no-network state reruns getProductList.
     */
    private ListContentView.NoNetRetryListener                     mNoNetRefreshListener = new ListContentView.NoNetRetryListener() {
                                                                                               @Override
                                                                                               public void onNoNetRetry() {
                                                                                                  getProductList();
                                                                                               }
                                                                                           };

    /**
     * type chooses the request in getDataFromNet and is passed to the adapter.
     */
    public RankFreeListView(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
        initViews();
    }

    /**
     * Inflation constructor: mType stays at 0.
     */
    public RankFreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(mContext).inflate(R.layout.content_list_layout, this);

        mListView = (ListContentView) findViewById(R.id.list_view);

        mListAdapter = new OnlineSlidingAdapter(mContext, mDataList, mType);
        // Sum first, then text: mIsFree 1 and mType 4 give 4910 + 4 = 4914, so the code is "4914".
        mListAdapter.setSourceCode((mIsFree == 1 ? 4910 : 4920) +mType + "");
        // Inflated without a parent and attached below with addListFooter.
        mFooterView = (AutoLoadFooter) LayoutInflater.from(mContext).inflate(R.layout.auto_load_foot_layout, null);

        // An empty 18dp TextView is added as a spacer header.
        TextView textView = new TextView(mContext);
        textView.setHeight(Displaymanager.dpTpPx(18.0));
        mListView.addListHeader(textView);

        mListView.addListFooter(mFooterView);

        mListView.setOnscrollListener(mListAdapter, mScrollEndListener, null);

        mListView.setNoNetRefreshListener(mNoNetRefreshListener);

        mListView.setAdapter(mListAdapter);
    }

    public void getProductList() {

        // Offline, an empty list shows the full no-network view with its retry; a list that
        // already has rows only marks its footer.
        if (!NetworkHelper.hasNetworkConnection(mContext)) {
            if (mListAdapter.getItemCount() == 0) {
                mListView.setIsNetUsable(false);
            } else {
                mFooterView.setNetState(false);
            }
            return;
        }

        if (mIsRequestingDataList.get()) {
            return;
        }

        // The loading view is shown only before the first page.
        if (mListAdapter.getItemCount() == 0) {
            mListView.showLoading();
        }

        mIsRequestingDataList.set(true);

        // Example: with 198 rows loaded, the request asks for offset 198 and count 99.
        getDataFromNet(mIsFree, mDataList.size(), PER_REQUEST_COUNT);
    }

    private class ExcuteFinishCallBack implements ServerClient.ExcuteFinish {
        @Override
        public void finish(Object object) {
            dealResponse(object);
        }

        @Override
        public void onFailed() {
            // Unlike the offline case in getProductList, a failure always switches to the full
            // no-network state, even when rows are already shown; clearing the flag allows the
            // next attempt.
            mListView.setIsNetUsable(false);
            mIsRequestingDataList.set(false);
        }
    }

    private void getDataFromNet(final int isFree, final int offSet, final int count) {

        HttpRequestHelper helper = new HttpRequestHelper(mContext);

        // Only mType 0, 2, 6 and 4 send a request, each with a new callback; mType 0 also passes
        // 12.
        if (mType == 0) {
            helper.getThemeRankingList(isFree, offSet, count, 12, new ExcuteFinishCallBack());
        } else if (mType == 2) {
            helper.getLockRankingProductList(isFree, offSet, count, new ExcuteFinishCallBack());
        } else if (mType == 6) {
            helper.getLivepaperRankingProductList(isFree, offSet, count, new ExcuteFinishCallBack());
        } else if (mType == 4) {
            helper.getFontRankingProductList(isFree, offSet, count, new ExcuteFinishCallBack());
        }
    }

    private void dealResponse(final Object object) {

        if (mIsDestroyed) {
            return;
        }

        final ProductListResponseProtocol.ProductListResponse productListRespnse = (ProductListResponseProtocol.ProductListResponse) object;

        // A null object casts to null: the no-content state with code 2 is shown, the flag
        // cleared, and the total left unchanged.
        if (productListRespnse == null) {
            mListView.setNoContentState(2);
            mIsRequestingDataList.set(false);
            return;
        }

        // FsUrl is static: the first response that finds it null or blank sets it for every list.
        if (HttpUrlHelper.FsUrl == null || HttpUrlHelper.FsUrl.trim().equals("")) {
            HttpUrlHelper.FsUrl = productListRespnse.getFsUrl();
        }

        // The download lookup in orderList runs on a new thread; the merge is then posted back to
        // mHandler.
        Thread thread_order = new Thread(new Runnable() {

            @Override
            public void run() {

                if (RankFreeListView.this.mIsDestroyed) {
                    return;
                }

                orderList(productListRespnse.getProductList());

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A post can arrive after clear() has removed queued callbacks, so this is
                        // checked again.
                        if (RankFreeListView.this.mIsDestroyed) {
                            return;
                        }

                        mDataTotalCount = productListRespnse.getTotal();
                        mDataList.addAll(mTempDataList);
                        mTempDataList.clear();
                        mListAdapter.setLoadStoped(false);

                        // Example: total 120, first page 99 rows, footer stays; after the next
                        // page brings 21 more, 120 ≥ 120 and it shows no more.
                        if (mDataList.size() >= mDataTotalCount) {
                            mFooterView.showNoMore();
                        }

                        mListView.showList();

                        // An empty first page still calls showList, then switches to the
                        // no-content state.
                        if (mDataList.size() == 0) {
                            mListView.setNoContentState(2);
                        }

                        mIsRequestingDataList.set(false);
                    }
                });
            }
        });

        thread_order.start();
    }

    // Puts items not yet downloaded first and downloaded ones last, recording upgrades for outdated downloads.
    private void orderList(List<ProductDetailResponseProtocol.PublishProductItem> productList) {

        // A null or empty page stages nothing, but the posted runnable still stores the total.
        if (productList == null || productList.size() < 1) {
            return;
        }

        if (mTempDataList == null) {
            return;
        }

        // The first item's app type is used for the download lookup of the whole page.
        int type = productList.get(0).getAppType();
        // Package name to stored version, compared below with each item's online version.
        HashMap<String, Integer> downloadedProductMap = LocalThemeTableHelper.getDownloadedProductListOfPackageName(mContext,
                type);

        if (downloadedProductMap != null && downloadedProductMap.size() > 0) {
            List<ProductDetailResponseProtocol.PublishProductItem> orderedList = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
            int len = productList.size();
            String packageName = null;
            int onlineVersion = 0;
            // Iterating from the end, downloaded items go to the back and others to index 0:
            // [A,B,C] with A downloaded builds [C], [B,C], then [B,C,A]; undownloaded ones keep
            // their order, downloaded ones end reversed.
            for (int i = len - 1; i >= 0; i--) {
                packageName = productList.get(i).getPackageName();
                onlineVersion = productList.get(i).getApkVers();
                if (downloadedProductMap.containsKey(packageName)) {
                    orderedList.add(productList.get(i));
                    // Upgrade info is recorded only for a strictly newer online version.
                    if (onlineVersion > downloadedProductMap.get(packageName)) {
                        UpdateManager.updataUpgradeInfo(mContext, productList.get(i));
                    }
                } else {
                    orderedList.add(0, productList.get(i));
                }
            }
            // Sent once per page when at least one product is downloaded.
            StatusCache.sendMessage(mContext, type, 1);
            synchronized (mTempDataList) {
                mTempDataList.addAll(orderedList);
            }
        } else {
            // No downloads found: the page is staged as the server sent it.
            synchronized (mTempDataList) {
                mTempDataList.addAll(productList);
            }
        }
    }

    /**
     * More is loaded only while 0 < size < total; an empty list waits for getProductList or a
     * retry, and a full one reshows the no-more footer.
     */
    private void onScrollEnd() {
        if (mDataList.size() > 0 && mDataList.size() < mDataTotalCount) {
            if (!mIsRequestingDataList.get()) {
                getProductList();
            }
        } else if (mDataList.size() != 0) {
            mFooterView.showNoMore();
        }
    }

    public boolean isDataListEmpty() {
        return mDataList.size() == 0;
    }

    public OnlineSlidingAdapter getAdapter() {
        return mListAdapter;
    }

    /**
     * mIsDestroyed is set first, and never reset, so running work and later responses stop; then
     * the lists and adapter are emptied, the views removed and queued handler messages dropped.
     */
    public void clear() {
        mIsDestroyed = true;
        mListAdapter.clear();
        mDataList.clear();
        synchronized (mTempDataList) {
            mTempDataList.clear();
        }
        mListView.removeListFooter(mFooterView);
        mListView.removeAllViews();
        mHandler.removeCallbacksAndMessages(null);
    }
}
