/*
 * Lists ringtones in pages of 99, tracking the next page number and a page total derived from the
 * server's total count. Loading starts in initViews and repeats through the scroll-end and
 * no-network retry listeners, all via getSecondProductList, which checks connectivity and the
 * mIsRequestingList flag. When launched with RING_ONLINE_ACTION, the screen acts as a picker and
 * returns the chosen ring's id as its result. Price and data change notifications refresh the
 * adapter, and onDestroy tears down the views, the listeners and RingDataLoadService.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter;
import com.nearme.themespace.adapter.RingOnlineAdapter;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.ring.RingListResponse;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.RingDataLoadService;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.RingUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 铃声排行榜界面
 */
public class RingRankActivity extends BaseActivity implements StatusCache.OnPriceChangedListener,BaseDataLoadService.IDataChangedListener {

    /**
     * The intent action that initAdapters checks to switch the screen into picker mode.
     */
    public static final String RING_ONLINE_ACTION = "com.nearme.themespace.ONLINE_RING";

    private RingOnlineAdapter mAdapter;

    private AtomicBoolean mIsRequestingList = new AtomicBoolean(false);

    private boolean mIsDestroyed = false;

    private List<RingItem> mDataList = new ArrayList<RingItem>();

    /**
     * Set from the server's total count by ceiling division by 99; it stays 0 until a non-empty
     * page arrives.
     */
    private int mTotalPageCount = 0;

    /**
     * The 1-based number of the next page to request; it advances once per non-empty page.
     */
    private int mCurPageCount = 1;

    private ListContentView mListView;

    private AutoLoadFooter mFooterView;

    /**
     * Bound to the main thread's looper because the activity is constructed there; the check skips
     * the refresh once the activity is destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mIsDestroyed) {
                mAdapter.setLoadStoped(false);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResid();
        // initViews builds mAdapter and sends the first request; setAdapter runs after it because
        // it needs both mListView and mAdapter.
        initViews();
        setAdapter();
        BaseDataLoadService.registerDataChangedListener(this, false);
        StatusCache.initMessages(getApplicationContext(), 7);
    }

    private void initViews() {
        mListView = (ListContentView) findViewById(R.id.ring_list_view);
        mFooterView = (AutoLoadFooter) LayoutInflater.from(RingRankActivity.this).inflate(
                R.layout.auto_load_foot_layout, null);
        mListView.addListFooter(mFooterView);
        setTitlebarText();
        initAdapters();

        StatisticEventUtils.onEvent(this, "ring_rank_click");
        // mAdapter must already exist at this point, which is why initAdapters runs earlier in
        // this method.
        mListView.setOnscrollListener(mAdapter, mSecondScrollEndListener, null);
        mListView.setNoNetRefreshListener(mSecondNoNetRefreshListener);
        getSecondIndexList();
    }

    private void setContentViewResid() {
        setContentView(R.layout.ring_online_activity_layout);
    }

    private void setTitlebarText() {
        setTitle(R.string.ring);
    }

    private void initAdapters() {
        Intent intent = getIntent();
        String action = intent.getAction();
        mAdapter = new RingOnlineAdapter(this, 7, mDataList);
        mAdapter.setSourceCode("3503");
        mAdapter.setListView(mListView.getListView());

        // Only launches with this action get the picker callback and the network notice dialog;
        // other launches browse the list without returning a result.
        if (null != action && action.equals(RING_ONLINE_ACTION)) {
            mAdapter.setRingSetListener(new RingOnlineAdapter.OnRingSetListener() {
                @Override
                public void onRingSet(String ringPath) {
                    Intent intent = new Intent();
                    // The ring's file path is turned into an id and sent back as audio_id with
                    // RESULT_OK, then the screen closes.
                    int ringId = RingUtils.getRingId(RingRankActivity.this, ringPath);
                    Log.d("RingRankActivity", "ringId : " + ringId);
                    intent.putExtra("audio_id", ringId);
                    RingRankActivity.this.setResult(RESULT_OK, intent);
                    RingRankActivity.this.finish();
                }
            });
            if (Prefutil.isShowNetNotice(this)) {
                showNetNoticeDialog();
            }
        }
    }

    private void getSecondListDataFromNet() {

        HttpRequestHelper helper = new HttpRequestHelper(
                getApplicationContext());
        // The page requested is mCurPageCount, with 99 records per page.
        helper.getRingList(mCurPageCount, 99,
                "052",new ServerClient.ExcuteFinish() {

                    @Override
                    public void finish(Object parameter) {
                        dealSecondResponse(parameter);
                    }

                    @Override
                    public void onFailed() {
                        // The flag is cleared even after destroy, but the view is touched only
                        // while it still exists, since onDestroy nulls mListView.
                        if (!mIsDestroyed) {
                            mListView.setIsNetUsable(false);
                        }
                        mIsRequestingList.set(false);
                    }
                });
    }

    private void stopService() {
        Intent themeIntent = new Intent(getApplicationContext(),
                RingDataLoadService.class);
        getApplicationContext().stopService(themeIntent);
    }

    protected void dealSecondResponse(Object parameter) {

        if (mIsDestroyed) {
            // 界面已销毁则不再处理
            return;
        }

        // A null result ends the loading state and shows a data-error toast.
        if (parameter == null) {
            mListView.showList();
            ToastUtil.showToast(getResources().getString(
                    R.string.data_error));
            mIsRequestingList.set(false);

        } else {
            RingListResponse response = (RingListResponse) parameter;
            if (response != null && response.isSuccess()) { // 命令执行成功
                // An empty page leaves mCurPageCount unchanged. On a first empty page
                // mTotalPageCount stays 0, so the check below (1 > 0) shows the no-more footer.
                if (response.getRingList() != null && response.getRingList().size() > 0) {
                    mCurPageCount++;
                    mDataList.addAll(response.getRingList());
                    // Ceiling division: a total of 200 gives 200 % 99 = 2, so 200 / 99 + 1 = 3
                    // pages, while a total of 198 gives exactly 2.
                    if (response.getTotalCount() % 99 == 0) {
                        mTotalPageCount = response.getTotalCount() / 99;
                    } else {
                        mTotalPageCount = response.getTotalCount() / 99 + 1;
                    }

                    mAdapter.setLoadStoped(false);
                } else {
                    mListView.setNoContentState(2);
                    mIsRequestingList.set(false);
                }

                // After the last page, mCurPageCount is one past the total (for example 4 after 3
                // pages), which marks the list as complete.
                if (mCurPageCount > mTotalPageCount) {
                    // 已加载完毕
                    mFooterView.showNoMore();
                }

                mListView.showList();

                if (mDataList.size() == 0) {
                    mListView.setNoContentState(2);
                }

            } else { // 命令执行失败
                // Reached only when the response reports failure; the response's own description
                // becomes the toast.
                ToastUtil.showToast(response.getDescription());

                mListView.showList();
            }
            mIsRequestingList.set(false);
        }
    }

    private void onSecondScrollEnd() {

        // Whether more pages remain is decided from the page counters, not from the list size.
        if (mCurPageCount > mTotalPageCount) {
            mFooterView.showNoMore();
        } else {
            if (!mIsRequestingList.get()) {
                // These arguments are not forwarded to the request; the page sent comes from
                // mCurPageCount.
                getSecondProductList(mDataList.size(), 99);
            }
        }
    }

    private OnlineSlidingAdapter.OnScrollToEndListener mSecondScrollEndListener = new OnlineSlidingAdapter.OnScrollToEndListener() {
        @Override
        public void onScrollToEnd() {
            // Scroll-end is ignored until the first page has loaded, leaving the request from
            // initViews as the first-page load.
            if(mDataList.size()>0){
                onSecondScrollEnd();
            }
        }
    };

    private void setAdapter() {
        mListView.setAdapter(mAdapter);
    }

    private ListContentView.NoNetRetryListener mSecondNoNetRefreshListener = new ListContentView.NoNetRetryListener() {

        @Override
        public void onNoNetRetry() {
            getSecondIndexList();
        }
    };

    private void getSecondIndexList() {
        getSecondProductList(0,99);
    }

    private void getSecondProductList(int start, int size) {
        if (!NetworkHelper
                .hasNetworkConnection(getApplicationContext())) {

            // With no network, an empty list shows the no-network view, whose retry calls
            // getSecondIndexList; a non-empty list only flags the footer.
            if (mAdapter.getItemCount() == 0) {
                mListView.setIsNetUsable(false);
            } else {
                mFooterView.setNetState(false);
            }
        } else if (!mIsRequestingList.get()) {
            if (mAdapter.getItemCount() == 0) {
                mListView.showLoading(); // 开始加载数据
            }
            mIsRequestingList.set(true);
            // Resets the footer's network state, which an earlier offline attempt may have set to
            // false.
            mFooterView.setNetState(true);
            getSecondListDataFromNet();
        }
    }

    @Override
    protected void onPause() {
        if (null != mAdapter) {
            // Stops the adapter's media player when the screen leaves the foreground.
            mAdapter.stopMediaPlayer();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so that no data-change callback reaches the adapter being torn down;
        // mIsDestroyed then makes late request callbacks and handler messages return early.
        BaseDataLoadService.unRegisterDataChangedListener(this, false);
        mIsDestroyed = true;
        mDataList.clear();
        mAdapter.clear();
        mAdapter = null;
        mListView.removeListFooter(mFooterView);
        mFooterView = null;
        mListView.removeAllViews();
        mListView.clear();
        mListView = null;
        mHandler.removeCallbacksAndMessages(null);
        stopService();
        super.onDestroy();
    }

    @Override
    public void onPriceChanged(ProductDetailResponseProtocol.PublishProductItem product) {
        // Posted through mHandler instead of refreshing directly, so the adapter is refreshed on
        // the main thread.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDataChanged() {
        // mAdapter is null after onDestroy, so both checks are needed for a notification that
        // arrives late.
        if (!isFinishing()) {
            if (null != mAdapter) {
                mAdapter.setLoadStoped(false);
            }
        }
    }

}
