/*
 * Shows a paged list of new resources of one type, loaded from the network into an adapter-backed
 * list. Construction inflates the layout and starts the first request. Scrolling to the end, or a
 * retry from the no-network view, requests the next page, offset by the number of items already
 * loaded. Each response is processed on a worker thread, which checks local downloads for newer
 * versions and fills a staging list. A post to the main-thread handler then moves that list into
 * the adapter data and updates the footer and empty state. An atomic flag allows only one request
 * at a time, and clear() marks the view destroyed so late callbacks return early.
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
import com.nearme.themespace.protocol.response.NewResourceResponseProtocol;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.util.Displaymanager;
import com.nearme.themespace.util.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RankNewListView extends LinearLayout
{
    private Context mContext;
    
    private ListContentView mListView;
    
    private AutoLoadFooter mFooterView;
    
    private OnlineSlidingAdapter mListAdapter;
    
    /**
     * Page size sent with each request; paging stops once mDataList reaches the total the server
     * reports.
     */
    private final int PER_REQUEST_COUNT = 99;
    
    /**
     * Backing list shared with the adapter; it changes only in the main-thread post and in
     * clear().
     */
    private final List<ProductDetailResponseProtocol.PublishProductItem> mDataList = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
    
    /**
     * Staging list that the worker thread fills in orderList and the main-thread post drains; the
     * worker and clear() synchronize on the list itself.
     */
    private final List<ProductDetailResponseProtocol.PublishProductItem> mTempDataList = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
    
    /**
     * Set when a request is sent and reset on the failure path, the null-result path or the end of
     * the main-thread post; getProductList returns early while it is true.
     */
    private AtomicBoolean mIsRequestingDataList = new AtomicBoolean(false);
    
    /**
     * Total count reported by the server, refreshed from each response and 0 until the first
     * response arrives.
     */
    private int mDataTotalCount = 0;
    
    private int mType;
    
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, which is the main
     * thread for a view.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Set by clear(); response handling, the worker thread and the main-thread post all check it
     * and return early.
     */
    private boolean mIsDestroyed;
        
    public RankNewListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initViews();
    }
    
    /**
     * Constructor that takes the resource type; the attrs constructor leaves mType at 0.
     */
    public RankNewListView(Context context, int type)
    {
        super(context);
        mContext = context;
        mType = type;
        initViews();
    }
    
    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.content_list_layout, this);
        mListView = (ListContentView) this.findViewById(R.id.list_view);
        mListAdapter = new OnlineSlidingAdapter(mContext, mDataList,mType);
        // The source code is the type plus 4900, so type 2 gives "4902".
        mListAdapter.setSourceCode("" + (mType + 4900));
        mFooterView = (AutoLoadFooter)LayoutInflater.from(mContext).inflate(
                R.layout.auto_load_foot_layout, null);
        // Blank header of fixed height that pads the top of the list.
        TextView emptyView = new TextView(mContext);
        emptyView.setHeight(Displaymanager.dpTpPx(18.0));
        mListView.addListHeader(emptyView);
        mListView.addListFooter(mFooterView);
        mListView.setOnscrollListener(mListAdapter, mScrollEndListener, null);
        mListView.setNoNetRefreshListener(mNoNetRefreshListener);
        mListView.setAdapter(mListAdapter);
        // Loading starts immediately, so a view built with either constructor requests data as
        // soon as it is created.
        getProductList();
    }
    
    public void getProductList() {
        // With no network, an empty list switches to the no-network view, whose retry calls back
        // here, while a non-empty list only marks the footer.
        if (!NetworkHelper.hasNetworkConnection(mContext)) {
            if (mListAdapter.getItemCount() == 0) {
                mListView.setIsNetUsable(false);
            } else {
                mFooterView.setNetState(false);
            }
            return;
        }
        // While a request is in flight, this call does nothing.
        if (mIsRequestingDataList.get()) {
            return;
        }
        // The loading indicator appears only while nothing is loaded yet; later pages rely on the
        // footer.
        if (mListAdapter.getItemCount()== 0) {
            mListView.showLoading();
        }
        // The flag is set before sending, so a scroll-end or retry that arrives in the meantime is
        // ignored.
        mIsRequestingDataList.set(true);
        getDataFromNet();
    }
    
    /**
     * 获取新资源
     * 
     */
    private void getDataFromNet() {
        HttpRequestHelper helper = new HttpRequestHelper(mContext);
        // The offset is the number of items already loaded: 0 for the first page and 99 for the
        // second.
        helper.getNewResourceProductList(mDataList.size(),
                PER_REQUEST_COUNT, mType, new ServerClient.ExcuteFinish() {

                    @Override
                    public void finish(Object object) {
                        dealResponse(object);
                    }

                    @Override
                    public void onFailed() {
                        // Clearing the flag lets a later scroll or retry try again; failure passes
                        // 1 here, while an empty result passes 2.
                        mListView
                                .setNoContentState(1);
                        mIsRequestingDataList.set(false);
                    }
                });
    }

    /**
     * 新资源返回结果处理
     * @param object
     */
    private void dealResponse(Object object) {
        // A response that arrives after clear() is dropped at this point.
        if (mIsDestroyed) return;
        // The cast expects the callback to deliver a NewResourceResponse; any other object throws
        // ClassCastException.
        NewResourceResponseProtocol.NewResourceResponse newResResponse = (NewResourceResponseProtocol.NewResourceResponse) object;
        final ProductListResponseProtocol.ProductListResponse productListRespnse = newResResponse.getResList();
        if (productListRespnse == null) {
            mListView.setNoContentState(2);
            mIsRequestingDataList.set(false);
        } else {
            // The shared file-server URL is taken from a response only while it is null or blank,
            // and is left alone once set.
            if ((HttpUrlHelper.FsUrl == null)
                    || (HttpUrlHelper.FsUrl.trim().equals(""))) {
                HttpUrlHelper.FsUrl = productListRespnse.getFsUrl();
            }
            // orderList queries LocalThemeTableHelper, so it runs on its own thread rather than on
            // the main thread.
            Thread thread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    if (mIsDestroyed) return;
                    orderList(productListRespnse.getProductList());
                    // Merging into mDataList and updating views both happen in this post, on the
                    // handler's main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsDestroyed) return;
                            mDataTotalCount = productListRespnse.getTotal();
                            mDataList.addAll(mTempDataList);
                            mTempDataList.clear();
                            mListAdapter.setLoadStoped(false);
                            // Once the loaded count reaches the total, for example 150 of 150, the
                            // footer shows that there is no more.
                            if (mDataList.size() >= mDataTotalCount) {
                                mFooterView.showNoMore();
                            }
                            mListView.showList();
                            // A successful response with zero items shows the same no-content
                            // state as a null list.
                            if (mDataList.size() == 0) {
                                mListView
                                        .setNoContentState(2);
                            }
                            mIsRequestingDataList.set(false);
                        }
                    });
                    
                }
            });
            thread.start();
        }
    }

    /**
     * 检查已下载产品是否有更新，并把产品加入临时列表
     * @param productList
     */
    private void orderList(List<ProductDetailResponseProtocol.PublishProductItem> productList) {
        if (productList == null || productList.size() < 1) {
            return;
        }
        if (mTempDataList == null) {
            return;
        }
        // The whole page is taken to share the first item's app type, which decides which local
        // downloads it is compared with.
        int type = productList.get(0).getAppType();
        HashMap<String, Integer> map = LocalThemeTableHelper
                .getDownloadedProductListOfPackageName(mContext, type);
        if (map != null && map.size() > 0) {
            List<ProductDetailResponseProtocol.PublishProductItem> temp = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
            int len = productList.size();
            for (int i = 0; i < len; i++) {
                String pkg = productList.get(i).getPackageName();
                int version = productList.get(i).getApkVers();
                if (map.containsKey(pkg)) {
                    // An item counts as upgradable only when the server version is strictly
                    // higher: installed 3 and server 5 records upgrade info, while server 3 does
                    // not.
                    if (version > map.get(pkg)) {
                        UpdateManager.updataUpgradeInfo(mContext,
                                productList.get(i));
                   }
                }
                // Every item is kept in the page whether or not it can be upgraded; the check only
                // records upgrade info.
                temp.add(productList.get(i));
            }
            // The status message is sent only when some products of this type are already
            // downloaded.
            StatusCache.sendMessage(mContext,type,1);
            synchronized (mTempDataList) {
                // Checking mIsDestroyed inside the lock stops a page from being staged after
                // clear() has emptied the list.
                if (!mIsDestroyed) mTempDataList.addAll(temp);
            }
        } else {
            synchronized (mTempDataList) {
                if (!mIsDestroyed) mTempDataList.addAll(productList);
            }
        }
    }
    
    OnlineSlidingAdapter.OnScrollToEndListener mScrollEndListener = new OnlineSlidingAdapter.OnScrollToEndListener() {
        
        @Override
        public void onScrollToEnd() {
            onScrollEnd();
        }
    };
    
    private void onScrollEnd() {
        // For example, 99 loaded of 150 requests the next page, 150 of 150 shows no more, and with
        // nothing loaded the scroll is ignored.
        if (mDataList.size() > 0 && mDataList.size() < mDataTotalCount) {
            if (!mIsRequestingDataList.get()) {
                getProductList();
            }
        } else if (mDataList.size() != 0) {
            mFooterView.showNoMore();
        }
    }
    
    ListContentView.NoNetRetryListener mNoNetRefreshListener = new ListContentView.NoNetRetryListener() {
        @Override
        public void onNoNetRetry() {
            getProductList();
        }
    };
    
    public boolean isDataListEmpty()
    {
        return mDataList.size() == 0;
    }
    
    public OnlineSlidingAdapter getAdapter() {
        return mListAdapter;
    }
    
    /**
     * The view is marked destroyed first so the worker and any queued post give up; then the data
     * is emptied and pending handler callbacks are removed.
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
