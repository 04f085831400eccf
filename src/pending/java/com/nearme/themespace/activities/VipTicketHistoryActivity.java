/*
 * Loads pages of VIP coupons (type 2) for the account's user token and shows them in a list whose
 * footer reports loading or no-more state. loadData asks for the first page and swaps between the
 * progress view, the list and the blank page. After a non-empty first page it installs a scroll
 * listener that fetches later pages; the loadingMore and reachedEnd flags guard it and pageIndex
 * counts the pages. A handler message, posted 200 ms after each non-null first result, decides
 * whether the footer shows. The info menu opens the instruction URL, which the NetConfig callbacks
 * keep current.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.heytap.nearx.uikit.widget.NearToolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.adapter.VipCouponAdapter;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.vip.VipCouponListDto;

import java.lang.ref.WeakReference;

/**
 * Coupon history list. The first page loads on create, and later pages load as the user scrolls
 * near the end. It implements NetConfig.ConfigListener only to keep the instruction URL current.
 */
public class VipTicketHistoryActivity extends BaseGoToTopActivity implements NetConfig.ConfigListener {
    ListView listView;
    VipCouponAdapter adapter;
    ColorLoadingTextView progressView;
    BlankButtonPage blankPage;
    /**
     * Instruction page URL from NetConfig, read in loadData and in both config callbacks; while it
     * is empty, the info menu item does nothing.
     */
    private String url;
    private NearToolbar toolbar;
    FooterLoadingView footerView;

    /**
     * True while a next-page request is in flight; the scroll listener returns early until that
     * request's callback clears it, so only one page request runs at a time.
     */
    boolean loadingMore;
    /**
     * Set from each page result: true when the page came back empty or the adapter already holds
     * at least the server's total, after which scrolling only shows the no-more footer.
     */
    boolean reachedEnd;
    /**
     * Zero-based index of the last page requested; the offset sent is pageIndex * PAGE_SIZE, and a
     * failed page request steps it back by one.
     */
    int pageIndex = 0;

    private int listTopPadding;

    /**
     * Row count for every request; the load-more trigger fires PAGE_SIZE / 4 = 5 rows before the
     * end of the list.
     */
    public static final int PAGE_SIZE = 20;

    private static final int SCROLL_ERAROR = -1;

    /**
     * The blank page appears only after an empty or failed first load, and tapping it runs
     * loadData again; the button does nothing.
     */
    private BlankButtonPage.OnBlankPageClickListener blankPageListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public void onButtonClick() {
        }

        @Override
        public void onPageClick() {
            loadData();
        }
    };

    /**
     * Bound to the main looper so the footer check can touch views; message 1 is the only one
     * handled.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listView != null) {
                        // hide the footer when the whole list already fits on the screen
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            // If the footer is a laid-out child while position 0 is the first
                            // visible row, the list starts and ends on one screen.
                            if (listView.getChildAt(i) == footerView && listView.getFirstVisiblePosition() == 0) {
                                footerView.setVisible(false);
                                return;
                            }
                        }
                        // Otherwise the list scrolls past one screen, so the footer stays visible
                        // for its loading or no-more state.
                        footerView.setVisible(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_history_ticket_activity);
        listView = (ListView) findViewById(R.id.lv);
        toolbar = (NearToolbar) findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.vip_ticket_history));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Top padding clears the toolbar and its status-bar margin, plus 3 dp more when the title
        // is centred.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.toolbar_height) +
                getResources().getDimensionPixelSize(R.dimen.toolbar_margin_status_bar);
        if (toolbar.isTitleCenterStyle()) {
            this.listTopPadding = heightPx + DensityUtil2.dpToPx(3.0);
        } else {
            listTopPadding = heightPx;
        }

        // With padding instead of a margin and clipToPadding off, rows scroll up under the
        // toolbar, while the first row still starts below it.
        listView.setPadding(listView.getPaddingLeft(), listTopPadding, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setClipToPadding(false);
        blankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);
        if (blankPage != null) {
            blankPage.setVisibility(View.GONE);
            blankPage.setOnBlankPageClickListener(blankPageListener);
        }
        listView = (ListView) findViewById(R.id.lv);
        progressView = (ColorLoadingTextView) findViewById(R.id.list_content_view_progress_view);
        adapter = new VipCouponAdapter(this);
        footerView = new FooterLoadingView(this);
        // The footer is added before setAdapter and is not selectable. Because the list now has a
        // footer, getAdapter() in the scroll listener counts one row more than the coupons.
        listView.addFooterView(footerView, null, false);
        footerView.setVisible(false);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Requests offset 0 with PAGE_SIZE rows and keeps the progress view up until a callback shows
     * the list or the blank page. It also reads the instruction URL and registers for config
     * changes, handing NetConfig this activity only through a weak reference.
     */
    private void loadData() {
        showLoadingState();
        new NetRequest(this);
        NetRequest.requestVipCoupons(this, AccountManager.getInstance().getUserToken(), 2, 0, PAGE_SIZE,
                new com.nearme.themespace.net.NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        VipCouponListDto data = (VipCouponListDto) obj;
                        // A null result is handled like an empty list: the blank page is shown
                        // with status 22 and no scroll listener is installed.
                        if (data == null) {
                            LogUtil2.e("VipTicketHistoryActivity", "requestList request vip coupon result,type=2:dto=null");
                            listView.setVisibility(View.INVISIBLE);
                            progressView.setVisibility(View.GONE);
                            blankPage.setVisibility(View.VISIBLE);
                            blankPage.setStatus(22);
                        } else {
                            LogUtil2.e("VipTicketHistoryActivity", "requestList request vip coupon result,type=2:" + data.toString());
                            if (data.getVipCoupons() != null && data.getVipCoupons().size() > 0) {
                                adapter.setCoupons(data.getVipCoupons());
                                blankPage.setVisibility(View.GONE);
                                progressView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // Example: a total of 45 with 20 rows loaded leaves reachedEnd
                                // false, so paging continues; a total of 12 with 12 rows loaded
                                // sets it, so scrolling only shows the no-more footer.
                                reachedEnd = data.getVipCoupons() == null || data.getVipCoupons().size() <= 0 || adapter.getCount() >= data.getTotal();
                                // The listener is installed only after a non-empty first page, so
                                // an empty or failed first load never pages.
                                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(final AbsListView view, int scrollState) {
                                        // The wrapped adapter counts the footer too, so with 20
                                        // coupons this is 21. A load starts once the last visible
                                        // position reaches 21 - 5 = 16.
                                        final int totalItemCount = view.getAdapter().getCount();
                                        if (loadingMore || reachedEnd
                                                || view.getLastVisiblePosition() < totalItemCount - PAGE_SIZE / 4) {
                                            if (reachedEnd) {
                                                footerView.showNoMore();
                                            }
                                            return;
                                        }
                                        // Set before the request is sent, so further scroll-state
                                        // changes return early until a callback clears it.
                                        loadingMore = true;
                                        footerView.showLoading();
                                        pageIndex++;
                                        // Example: the second page, with pageIndex 1, starts at
                                        // offset 20.
                                        int offset = pageIndex * PAGE_SIZE;
                                        new NetRequest(VipTicketHistoryActivity.this);
                                        NetRequest.requestVipCoupons(VipTicketHistoryActivity.this, AccountManager.getInstance().getUserToken(),
                                                2, offset, PAGE_SIZE, new com.nearme.themespace.net.NetCallback() {
                                                    @Override
                                                    public void onSuccess(Object obj) {
                                                        VipCouponListDto data = (VipCouponListDto) obj;
                                                        // Cleared on every success, even a null result, so a
                                                        // later scroll can page again.
                                                        loadingMore = false;
                                                        if (data != null) {
                                                            reachedEnd = data.getVipCoupons() == null
                                                                    || data.getVipCoupons().size() <= 0
                                                                    || adapter.getCount() >= data.getTotal();
                                                            // This page's rows are appended only when reachedEnd
                                                            // came out false.
                                                            if (!reachedEnd) {
                                                                adapter.addCoupons(data.getVipCoupons());
                                                            }
                                                            if (reachedEnd) {
                                                                footerView.showNoMore();
                                                            } else {
                                                                footerView.showLoading();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(int netState) {
                                                        // Stepping back makes the next trigger request the
                                                        // same offset again, and the footer switches to its
                                                        // more-text state.
                                                        pageIndex = pageIndex - 1;
                                                        loadingMore = false;
                                                        footerView.showMoreText();
                                                    }
                                                });
                                    }

                                    // Paging is driven only by scroll-state changes, so continuous
                                    // scroll events are ignored.
                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    }
                                });
                            } else {
                                listView.setVisibility(View.INVISIBLE);
                                progressView.setVisibility(View.GONE);
                                blankPage.setVisibility(View.VISIBLE);
                                blankPage.setStatus(22);
                            }
                            // Any pending footer check is dropped and a single one is posted 200
                            // ms later, giving the list time to lay out the new rows before the
                            // handler inspects its children.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 200L);
                        }
                    }

                    @Override
                    public void onFailed(int netState) {
                        LogUtil2.e("VipTicketHistoryActivity", "requestList request vip coupon result,type=2:onFailed netState:" + netState);
                        listView.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.GONE);
                        blankPage.setVisibility(View.VISIBLE);
                        // On failure the network state is turned into a blank-page status, unlike
                        // the fixed 22 used for null or empty results.
                        blankPage.setStatus(BlankButtonPage.convertStatusCode(netState));
                    }
                });

        url = NetConfig.getInstance().getCouponNotesUrl();
        NetConfig.getInstance().requestConfig(this.toString(), new WeakReference<NetConfig.ConfigListener>(this));
    }

    @Override
    protected void doStatistic() {
        StatisticsUtil2.reportModuleEnter("50", "5011");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ke_coin_ticket_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instruction page opens only for the info item and only when a URL is known; the
        // superclass still gets every selection.
        if (item.getItemId() == R.id.info && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(VipTicketHistoryActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getResources().getString(R.string.vip_ticket_instruction));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoaded() {
        // Both config callbacks read the URL again, so the info menu uses the latest
        // configuration.
        url = NetConfig.getInstance().getCouponNotesUrl();
    }

    @Override
    public void onConfigUpdated() {
        url = NetConfig.getInstance().getCouponNotesUrl();
    }

    /**
     * Hides the list and the blank page behind the progress view; each first-page callback then
     * replaces this state.
     */
    private void showLoadingState() {
        listView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending footer check so the handler does not touch views after the activity is
        // destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
