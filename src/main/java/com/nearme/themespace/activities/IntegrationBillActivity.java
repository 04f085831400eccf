/*
 * Shows the user's points history as a paged list, with a header holding the current points and
 * the reset time. getIntegrationBill is the entry point for the first load, scroll-end paging and
 * the no-network retry; it checks connectivity, the in-flight flag and the retry count.
 * getDataFromNet then asks for 99 records, starting at the number already held. The callback
 * appends records, ends paging on a short page and re-requests a limited number of times on status
 * 100, while mIsDestroyed keeps late callbacks away from the views.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.IntegrationBillAdapter;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.IntegrationBillHeaderView;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.AccountUtility;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class IntegrationBillActivity extends BaseActivity{

    private ListContentView mListContentView;
    private boolean isToEnd;
    private List<PointActionDetailsResponseProtocol.ActionDetail> mDataList
            = new ArrayList<PointActionDetailsResponseProtocol.ActionDetail>();
    private IntegrationBillAdapter mListAdapter;
    private AtomicBoolean mIsRequestingDataList = new AtomicBoolean(false);
    private AutoLoadFooter mFooterView;
    private IntegrationBillHeaderView mHeaderView;
    /**
     * Counts re-requests caused by status 100. It is reset when a page arrives or when the
     * re-requests run out, so later calls to getIntegrationBill, paging included, still work.
     */
    private int mRequestTimes = 0;
    private boolean mIsDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_list_layout);
        setTitle(R.string.integration_bill_title);

        mListContentView = (ListContentView)findViewById(R.id.list_view);
        mListAdapter = new IntegrationBillAdapter(this, mDataList);

        LayoutInflater inflater = LayoutInflater.from(this);

        //初始化footer
        mFooterView = (AutoLoadFooter)inflater.inflate(R.layout.auto_load_foot_layout,null);
        // 添加头部视图
        mHeaderView = (IntegrationBillHeaderView)inflater.inflate(R.layout
                .integration_head_view_layout,null);

        mListContentView.addListHeader(mHeaderView);
        mListContentView.addListFooter(mFooterView);
        mListContentView.setAutoLoadListener(mScrollEndListener);
        mListContentView.setNoNetRefreshListener(mNoNetRefreshListener);
        // The adapter wraps mDataList itself, so appending to the list and calling
        // setLoadStoped(false) in the callback is what adds rows.
        mListContentView.setAdapter(mListAdapter);
        getIntegrationBill();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.integration_bill_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }else if( item.getItemId() == R.id.integration_bill_help){
            doIntegrationBillHelpAction();
            StatisticEventUtils.onEvent(this,"integration_bill_help_btn");
        }
        return super.onOptionsItemSelected(item);
    }

    public void getIntegrationBill() {
        // Without network, an empty list shows the full no-network view, whose retry listener
        // calls back into this method; a list that already has rows only marks the footer.
        if (!NetworkHelper.hasNetworkConnection(this)) {
            if (mListAdapter.getCount() == 0) {
                mListContentView.setIsNetUsable(false);
            } else {
                mFooterView.setNetState(false);
            }
        } else if (!mIsRequestingDataList.get() && mRequestTimes <= 1) {
            if (mListAdapter.getCount() == 0) {
                mListContentView.showLoading(); // 开始加载数据
            }
            mIsRequestingDataList.set(true);
            getDataFromNet();
        }
    }

    private void getDataFromNet(){
        HttpRequestHelper helper = new HttpRequestHelper(this);
        // The offset is the number of records already held and 99 is the page size; the same 99
        // decides the last page in the callback.
        helper.getIntegrationBill(this, AccountUtility.getUid(this), mDataList.size(),  99, new
                ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object parameter) {

                // The request can finish after onDestroy has cleared the data, so the callback
                // returns without touching the views.
                if (mIsDestroyed) {
                    return;
                }

                if (parameter == null) {
                    mListContentView.setNoContentState(2);
                    mIsRequestingDataList.set(false);

                } else {
                    PointActionDetailsResponseProtocol.PointActionDetailsResponse
                            pointResponse = (PointActionDetailsResponseProtocol
                            .PointActionDetailsResponse) parameter;
                    // Trace: a first status 100 with mRequestTimes at 0 sends a retry and the
                    // count becomes 1. A second sends another and the count becomes 2. A third
                    // finds 2, gives up with the no-content state and resets the count to 0. The
                    // flag is cleared first so getIntegrationBill does not reject the retry.
                    if (pointResponse.getStatus() == 100) { // 状态码为100时重新请求
                        mIsRequestingDataList.set(false);
                        if (mRequestTimes <= 1) {
                            getIntegrationBill();
                            // Incremented after the call, so getIntegrationBill still sees the old
                            // count when it decides whether to send.
                            mRequestTimes++;
                        } else {
                            mRequestTimes = 0;
                            mListContentView.setNoContentState(2);
                        }
                    } else {
                        mRequestTimes = 0;
                        int currentListSize = pointResponse.getActionDetailList().size();

                        mHeaderView.setData(pointResponse.getCurPoint(),pointResponse
                                .getTimeOfReset());
                        mDataList.addAll(pointResponse.getActionDetailList());
                        mListAdapter.setLoadStoped(false);

                        // A page shorter than 99 means the server has no more records. For
                        // example, 150 records arrive as 99 and then 51, and the 51 sets isToEnd
                        // so scrolling stops requesting.
                        if (currentListSize < 99) {
                            // 已加载完毕
                            mFooterView.showNoMore();
                            isToEnd = true;
                        }

                        mListContentView.showList();

                        // An empty first page still shows the list, then replaces it with the
                        // no-content state.
                        if (mDataList.size() == 0) {
                            mListContentView.setNoContentState(2);
                        }
                        mIsRequestingDataList.set(false);
                    }
                }
            }

            @Override
            public void onFailed(int netState) {
                if (mIsDestroyed) {
                    return;
                }
                mListContentView.setNoContentState(2);
                mIsRequestingDataList.set(false);
            }
        });
    }
    private ListContentView.NoNetRetryListener mNoNetRefreshListener
            = new ListContentView.NoNetRetryListener() {

        @Override
        public void onNoNetRetry() {
            getIntegrationBill();
        }
    };

    private ListContentView.OnLoadMoreListener mScrollEndListener
            = new ListContentView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            onScrollEnd();
        }
    };

    private void onScrollEnd() {
        // Paging runs only after the first page has arrived; once the last page is in, a scroll to
        // the end just shows the no-more footer again.
        if (!isToEnd && mDataList.size() != 0) {
            getIntegrationBill();
        } else if (mDataList.size() != 0) {
            // 已加载完毕
            mFooterView.showNoMore();
        }
    }


    private void doIntegrationBillHelpAction() {

        Intent intent = new Intent(this, WebViewActivity.class);
        // The help page URL is read from stored preferences and handed to WebViewActivity together
        // with a title.
        String url = Prefutil.getIntegrationBillHelpUrl(this);
        intent.putExtra("url", url);
        intent.putExtra("title",getResources().getString(R.string.integration_rule_name));


        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // Set before anything is cleared so that a pending request callback sees it and skips its
        // UI work.
        mIsDestroyed = true;
        super.onDestroy();
        mDataList.clear();
        if (mListAdapter != null) {
            mListAdapter.clear();
        }
    }

}
