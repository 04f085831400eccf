/*
 * Lists the ringtones of one category, fetched page by page from requestRingHome, and counts 99
 * rings per page when working out the last page. onCreate reads the category from extras, or
 * forces category 052 with a pick-and-return action when opened with ONLINE_RING, then requests
 * the first page. Scrolling to the end or a no-network retry calls requestData, which the loading
 * flag limits to one request at a time. RingCategoryListActivity$3 passes each result to
 * handleResponse, which appends rings, advances nextPage and computes maxPage, and destroyed makes
 * late responses return.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.adapter.RingOnlineAdapter2;
import com.nearme.themespace.media.RingItem2;
import com.nearme.themespace.media.RingListResult;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 铃声分类列表 Activity
 */
public class RingCategoryListActivity extends BaseGoToTopActivity implements BaseDataLoadService.OnDataChangedListener {

    protected ListContentView listContentView;

    protected RingOnlineAdapter2 adapter;

    private String categoryId;

    /**
     * Set by requestData and cleared by handleResponse or by the callback's onProgress; shared
     * with RingCategoryListActivity$3.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Backs the adapter directly, so appended rings appear after notifyDataSetChanged.
     */
    protected List<RingItem2> dataList = new ArrayList<RingItem2>();

    protected boolean destroyed = false;

    /**
     * Unbounded until the first non-empty response supplies a total count.
     */
    private int maxPage = Integer.MAX_VALUE;

    /**
     * Page number to request next, starting at 1; it advances only on a successful non-empty
     * response.
     */
    private int nextPage = 1;

    private final OnlineSlidingAdapter2.RefreshListener scrollListener = new OnlineSlidingAdapter2.RefreshListener() {
        @Override
        public final void onLoadMore() {
            // Paging continues only from a non-empty list; the first page comes from onCreate or
            // from the retry listener.
            if (dataList.size() <= 0) {
                // 没有数据时不能加载
                return;
            }
            if (nextPage <= maxPage) {
                // 有后续页
                if (loading.get()) {
                    // 正在加载时不进行加载
                } else {
                    // 加载数据
                    requestData();
                }
            } else {
                loadFooter.showNoMore();
            }
        }
    };

    private final ListContentView.NoNetRetryListener retryListener = new ListContentView.NoNetRetryListener() {
        @Override
        public final void onNoNetRetry() {
            // Retries through requestData, so the loading guard still applies.
            requestData();
        }
    };

    protected AutoLoadFooter loadFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abstract_single_online_activity_layuot);
        // Without a category name, both the title and the adapter's label fall back to the ring
        // string.
        String name = getIntent().getStringExtra("ring_category_name");
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        } else {
            setTitle(R.string.ring);
            name = getString(R.string.ring);
        }
        listContentView = (ListContentView) findViewById(R.id.fresh_activity_list);
        loadFooter = (AutoLoadFooter) LayoutInflater.from(this).inflate(
                R.layout.auto_load_foot_layout, null);
        listContentView.addListFooter(loadFooter);

        adapter = new RingOnlineAdapter2(this, dataList, name,
                listContentView.getListView(), false, true);
        listContentView.setScrollListener(scrollListener);
        listContentView.setAdapter(adapter);
        listContentView.setNoNetRefreshListener(retryListener);

        final String action = getIntent().getAction();
        categoryId = getIntent().getStringExtra("ring_category_id");
        // ONLINE_RING opens the list as a ringtone picker: tapping an item returns an audio id to
        // the caller, and the category is fixed to 052.
        if (action != null && action.equals("com.nearme.themespace.ONLINE_RING")) {
            DataLoadServiceLauncher.sendRefreshMessages(getApplicationContext(), 7);
            adapter.setOnItemActionListener(new RingCategoryListActivity$1(this));

            categoryId = "052";
            StatUtils.setEnterId("9");
            StatUtils.onEvent(this, "ring_rank_click");
        }
        // Without a category id the screen closes before any request or listener registration.
        if (StringUtils2.isEmpty(categoryId)) {
            finish();
        } else {
            mStatMap.put("page_id", "4202");
            adapter.addStatParams(mStatMap);
            requestData();
            // Paired with unregister in onDestroy.
            BaseDataLoadService.register(this, false);
        }
    }

    private void requestData() {
        if (loading.get()) {
            return;
        }
        loading.set(true);
        // The full loading view is shown only when the adapter reports zero banner columns.
        if (adapter.getBannerColumnSize() == 0) {
            listContentView.showLoading();
        }
        // Puts the footer back in its normal network state for the new request.
        loadFooter.setNetState(true);
        ThemeRequestHelper helper = new ThemeRequestHelper(getApplicationContext());
        helper.requestRingHome(nextPage, categoryId, new RingCategoryListActivity$3(this));
    }

    /**
     * 首次返回头部信息后的处理
     * 
     * @param param
     *            响应返回的数据包
     */
    protected final void handleResponse(Object param) {
        // Responses arriving after onDestroy are dropped.
        if (destroyed) {
            return;
        }
        // A null response ends paging: the footer shows no more and the list shows no-content
        // state 2.
        if (param == null) {
            listContentView.showList();
            loading.set(false);
            loadFooter.showNoMore();
            listContentView.setNoContentState(2);
            ThemeLog.logWarn("RingCategoryListActivity", "dealFirstResponse param == null");
        } else {
            RingListResult bs = (RingListResult) param;
            // 请求成功
            if (bs.isSuc()) {
                if (bs.getRings() != null && bs.getRings().size() > 0) {
                    nextPage++;
                    dataList.addAll(bs.getRings());
                    // maxPage is the total count divided by 99, rounded up: a total of 250 gives 2
                    // + 1 = 3 pages, and a total of 198 gives exactly 2.
                    int extra = 0;
                    if (bs.getTotalCount() % 99 == 0) {
                        extra = 0;
                    } else {
                        extra = 1;
                    }
                    maxPage = bs.getTotalCount() / 99 + extra;
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page leaves nextPage unchanged.
                    listContentView.setNoContentState(2);
                    loading.set(false);
                }
                // 已加载到最后一页时显示结束状态
                if (nextPage > maxPage) {
                    loadFooter.showNoMore();
                }
                listContentView.showList();
                // Also covers a successful but empty first page.
                if (0 == dataList.size()) {
                    listContentView.setNoContentState(2);
                }
            } else {
                // A failure shows the server's description as a toast and keeps the items already
                // loaded.
                ToastUtil2.showToast(bs.getDesc());
                ThemeLog.logWarn("RingCategoryListActivity", "dealFirstResponse response not success");
                listContentView.showList();
            }
            // Cleared on every non-null path so the next scroll or retry can request again.
            loading.set(false);
        }
    }

    @Override
    protected void onPause() {
        if (adapter != null) {
            adapter.rebuildBannerCache();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set first so a response arriving during teardown is ignored by handleResponse.
        destroyed = true;
        dataList.clear();
        adapter.clearBanners();
        listContentView.removeListFooter(loadFooter);
        listContentView.clearScrollListener();
        BaseDataLoadService.unregister(this, false);
        super.onDestroy();
    }

    @Override
    public final void onDataChanged() {
        // Skipped while finishing, since teardown may already have cleared the list.
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void refreshContent() {
        if (listContentView != null) {
            // Refreshing goes through the list's blank helper instead of calling requestData.
            listContentView.startBlankHelper();
        }
    }

    @Override
    protected void doStatistic() {
        mStatMap.put("page_id", "4202");
        mStatMap.put("type", "7");
        // Reports the category actually requested, including the forced 052 in picker mode.
        mStatMap.put("category_id", categoryId);
        StatUtils.onStatistic(getApplicationContext(), mStatMap);
        super.doStatistic();
    }

}
