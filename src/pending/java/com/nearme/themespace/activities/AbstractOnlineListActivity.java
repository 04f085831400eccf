/*
 * Base for paged online product lists: onCreate builds the list, header and auto-load footer, then
 * loadNextPage asks the subclass's requestData for a page, and the subclass reports back through
 * handleResponse or handleError. handleResponse filters each page on a worker thread against
 * locally stored package versions. Products that pass are gathered in pendingItems, and further
 * requests are chained until a limit is hit, after which they move into items on the main thread
 * through handler. The loading flag keeps one request chain active, hasMore is set once the server
 * marks the last page, and destroyed stops late responses after onDestroy.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.OnlineListTopView;
import com.nearme.themespace.util.UpdateManager2;
import com.oppo.cdo.data.api.model.dto.GiftItem;
import com.oppo.cdo.data.api.model.dto.ProductPage;
import com.oppo.cdo.data.api.model.dto.ResPageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 所有有滚动listview列表的Activity基类，需要实现抽象方法。
 */
public abstract class AbstractOnlineListActivity extends
        BaseGoToTopActivity implements BaseDataLoadService.DataChangedListener {
    /**
     * items is what the adapter shows; pendingItems collects filtered products across chained
     * requests until they are all flushed into items together.
     */
    protected final List<GiftItem> items = new ArrayList<GiftItem>();
    protected final List<GiftItem> pendingItems = new ArrayList<GiftItem>();
    protected ListContentView listView;
    protected AutoLoadFooter footer;
    protected OnlineListTopView topView;
    //the loading flag
    protected AtomicBoolean loading = new AtomicBoolean(false);

    //this activity is destroyed
    protected boolean destroyed = false;

    //set when no further page is to be loaded
    protected boolean hasMore = false;
    protected Handler handler = new Handler();
    /**
     * True once the current chain should stop: 99 pending products, a page shorter than 198, a
     * page with no locally known packages, or no products. onLoadMore resets it.
     */
    private boolean reachedLimit = false;// 本次加载是否已结束
    protected OnlineSlidingAdapter2.RefreshListener scrollListener = new OnlineSlidingAdapter2.RefreshListener() {
        @Override
        public final void onScrollToBottom() {
            onLoadMore();
        }
    };
    
    private ListContentView.NoNetRetryListener refreshListener = new ListContentView.NoNetRetryListener() {
        @Override
        public final void onNoNetRetry() {
            // A retry after a network failure reuses loadNextPage, which also restores the
            // footer's network state.
            loadNextPage();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initExtras();
        initListView();
        loadNextPage();
        // Registered here and removed with the same flag in onDestroy, so onDataChanged refreshes
        // the adapter only while the activity is alive.
        BaseDataLoadService.addDataChangedListener(AbstractOnlineListActivity.this, false);
        setTitle("");
    }

    /**
     * init listView
     */
    protected void initListView() {
        listView = (ListContentView) findViewById(R.id.list_content_view);
        initTopView();
        footer = (AutoLoadFooter) LayoutInflater.from(this).inflate(R.layout.auto_load_foot_layout, null);
        initFooterViews();
        listView.setNoNetRefreshListener(refreshListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * init top view
     */
    protected void initTopView() {
        topView = (OnlineListTopView) LayoutInflater.from(this).inflate(R.layout.online_list_top_view_layout, null);
        listView.addListHeader(topView);
    }

    /**
     * set the layout
     */
    protected void setLayout() {
        setContentView(R.layout.abstract_online_activity_layout);
    }
    
    /**
     * init extras
     */
    protected void initExtras() {
    }

    /**
     * init the footer view
     */
    protected abstract void initFooterViews();

    /**
     * define the request data req
     */
    protected abstract void requestData();

    /**
     * load next page
     */
    protected void loadNextPage() {
        // A call while a request chain is active returns at once. The footer is attached only
        // once, and the full-screen loading view appears only when nothing is shown yet.
        if (loading.get()) return;

        if (listView.getFooterViewsCount() <= 0) {
            listView.addListFooter(footer);
        }
        footer.setNetState(true);
        //没数据显示loading
        if (items.size() == 0) {
            listView.showLoading();
        }
        // Set before requestData so any trigger arriving in the meantime is ignored.
        loading.set(true);
        requestData();
    }

    /**
     * 各自实现请求后,回调执行处理
     */
    protected final void handleResponse(final Object data) {
        // Responses arriving after onDestroy are dropped, since the adapter has been released by
        // then.
        if (destroyed) {
            return;
        }

        // A null response ends loading. With nothing shown the no-content state appears; otherwise
        // hasMore is set, so later bottom scrolls show the no-more footer instead of requesting.
        if (data == null) {
            loading.set(false);
            listView.showList();
            if (items.isEmpty()) {
                listView.setNoContentState(2);
            } else {
                //no further page, show the footer's over state
                hasMore = true;
                if (listView.getFooterViewsCount() > 0 && footer != null) {
                    footer.showNoMore();
                }
            }
            return;
        }

        final ResPageResult resPageResult = (ResPageResult) data;
        final ProductPage responseMessage = resPageResult.getPage();

        if (responseMessage == null) {
            listView.showList();
            loading.set(false);
            if (items.isEmpty()) {
                listView.setNoContentState(2);
            } else {
                //no further page, show the footer's over state
                hasMore = true;
                if (listView.getFooterViewsCount() > 0 && footer != null) {
                    footer.showNoMore();
                }
            }
            return;
        }

        // hasMore becomes true only when the page's end flag is 1, after which onLoadMore stops
        // requesting.
        hasMore = (responseMessage.getIsEnd() == 1);
        final List<GiftItem> list = responseMessage.getProducts();

        // when there is no data, set the empty content
        if (list == null || list.size() <= 0) {
            items.addAll(pendingItems);
            pendingItems.clear();
            adapter.notifyDataSetChanged();
            listView.showList();
            if (items.size() <= 0) {
                listView.setNoContentState(2);
            }
            loading.set(false);
            return;
        }

        // Filtering reads local package data off the main thread, and its outcome is applied
        // through handler.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                if (!destroyed) {
                    if (!reachedLimit) {
                        if (list != null && list.size() > 0) {
                            int count = list.size();
                            // The whole page is checked against the local table for the first
                            // product's type.
                            int productId = list.get(0)
                                    .getType();

                            final HashMap<String, Integer> versionMap = LocalThemeTableHelper2
                                    .getPackageVersionMap(
                                            AbstractOnlineListActivity.this
                                                    .getApplicationContext(),
                                            productId);
                            int pendingCount = pendingItems.size();
                            // A product is kept when its package is not stored locally, or when it
                            // is stored and either the server version is higher or the package is
                            // ready, in which case the local record is updated first. For example,
                            // a local version 3 against server 5 keeps and updates it, while
                            // server 3 with the package not ready drops it.
                            if (versionMap.size() > 0) {
                                for (int i = 0; i < count; i++) {
                                    // Collection stops at 99 pending products, which ends the
                                    // chain.
                                    if (pendingItems.size() >= 99) {
                                        reachedLimit = true;
                                        break;
                                    }

                                    final String paperageName = list.get(i)
                                            .getPackageName();
                                    final int appVersion = list.get(i).getVersionCode();
                                    // 表里不存在该包名或者更新
                                    if (!versionMap.containsKey(paperageName)) {
                                        pendingItems.add(list.get(i));
                                    } else if (appVersion > versionMap
                                            .get(paperageName)
                                            || LocalThemeTableHelper2
                                            .isPackageReady(AbstractOnlineListActivity.this,
                                                    list.get(i)
                                                            .getId())) {// 更新本地
                                        UpdateManager2.updateLocalProduct(AbstractOnlineListActivity.this,
                                                list.get(i));
                                        pendingItems.add(list.get(i));
                                    }
                                }
                                // A page shorter than 198 products also ends the chain; a longer
                                // page lets the next page be requested to find more products that
                                // pass.
                                if (count < 198) {
                                    reachedLimit = true;
                                }
                                DataLoadServiceLauncher.sendMessage(AbstractOnlineListActivity.this, productId,
                                        1);
                            } else {// 本产品本地没有包名
                                // With no local packages of this type, up to 99 products are taken
                                // without filtering and the chain ends.
                                for (int i = 0, length = 99; i < Math.min(length, count); i++) {
                                    pendingItems.add(list.get(i));
                                    reachedLimit = true;
                                }
                            }
                        } else {
                            reachedLimit = true;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Without a limit the next page is requested while loading stays set;
                            // otherwise the pending products are shown. Example: a 200-product
                            // page with 30 new ones leaves 30 pending and requests again; a
                            // following 50-product page with 20 new ones ends the chain and shows
                            // all 50 together.
                            try {
                                // 还未达最低限制
                                if (!reachedLimit) {
                                    requestData();
                                } else {
                                    items.addAll(pendingItems);
                                    pendingItems.clear();
                                    adapter.notifyDataSetChanged();
                                    if (hasMore) {
                                        footer.showNoMore();
                                    }
                                    listView.showList();
                                    if (items.size() == 0) {
                                        listView.setNoContentState(2);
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
        }).start();
    }

    /**
     * 请求失败
     */
    protected final void handleError(int code) {
        if (destroyed) {
            return;
        }

        // With nothing shown, the failure fills the screen with a blank state for the code;
        // otherwise only the footer switches to its no-network state and loaded items stay
        // visible.
        if (items.size() <= 0) {
            listView.showBlankState(code);
        } else {
            //uses listview's footerview for onLoadMore
            footer.setNetState(false);
        }

        loading.set(false);
    }

    /**
     * 滑到底部判断是否 needloadmore
     */
    protected final void onLoadMore() {
        // Once hasMore is set, no request is made, and the no-more footer is shown if any items
        // exist.
        if (hasMore) {

            if (items.size() == 0) {
                return;
            }

            if (listView.getFooterViewsCount() > 0 && footer != null) {
                footer.showNoMore();
            }
            return;
        }

        if (loading.get()) return;
        loadNextPage();
        // Cleared so that the next response is filtered rather than flushed straight away.
        reachedLimit = false;
    }

    @Override
    protected void onDestroy() {

        // destroyed is set first so later calls to handleResponse and handleError return early;
        // removing handler callbacks drops any flush still queued.
        destroyed = true;
        items.clear();
        pendingItems.clear();

        if (adapter != null) {
            adapter.clearBanners();
            adapter = null;
        }
        listView.clearScrollListener();
        releaseResources();
        handler.removeCallbacksAndMessages(null);

        loading.set(false);

        BaseDataLoadService.removeDataChangedListener(AbstractOnlineListActivity.this, false);

        super.onDestroy();
    }

    @Override
    public final void onDataChanged() {
        // Skipped after destruction because the adapter has been set to null.
        if (!destroyed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void scrollToTop() {
        // Guards against a call before initListView assigns the view.
        if (listView != null) {
            listView.startBlankHelper();
        }
    }

    /**
     * releaseResources
     */
    protected abstract void releaseResources();

}
