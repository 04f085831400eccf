/*
 * Lists vouchers page by page under the history title, using the same layout as the
 * current-voucher screen but without a login check, history button or spacer footer. onCreate sets
 * up the toolbar, list padding and loading footer, then calls loadVouchers, which shows the
 * spinner and fetches from offset 0. A successful first page fills the adapter, installs a scroll
 * listener that requests each next page at the adapter's count, and posts a delayed handler check
 * on the footer's visibility. loadingMore and noMoreData are shared by that listener and its
 * callbacks, and the menu's instruction URL comes from NetConfig.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.KebiVoucherAdapter2;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;

import java.lang.ref.WeakReference;

public class KeCoinTicketHistoryActivity extends BaseGoToTopActivity implements NetConfig.ConfigListener {
    ListView listView;

    private String instructionUrl;
    KebiVoucherAdapter2 adapter;
    BlankButtonPage blankPage;
    FooterLoadingView footerView;
    /**
     * True while a next-page request is in flight; both of that request's callbacks clear it.
     */
    boolean loadingMore;
    /**
     * Set once a page comes back empty or the adapter reaches the server total; from then on,
     * scrolling only shows the no-more footer.
     */
    boolean noMoreData;
    ColorLoadingTextView progressView;

    /**
     * Set on the blank page once in onCreate. A tap calls loadVouchers, which shows the spinner
     * itself before refetching.
     */
    private BlankButtonPage.OnBlankPageClickListener blankRetryListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            KeCoinTicketHistoryActivity.this.loadVouchers();
        }

        @Override
        public final void onButtonClick() {
        }
    };

    private Toolbar toolbar;
    /**
     * Top padding for the list in pixels, assigned once in onCreate.
     */
    private int listTopOffset;

    /**
     * Main-thread handler. Message 1 is posted after the first page is shown and removed in
     * onDestroy.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Hide the footer while it is shown on the first screen of the list
            if (message.what == 1 && KeCoinTicketHistoryActivity.this.listView != null) {
                int i = 0;
                while (true) {
                    // Only attached rows are scanned. If the footer is not among them, or the list
                    // is no longer at its top, the footer is shown.
                    if (i < KeCoinTicketHistoryActivity.this.listView.getChildCount()) {
                        if (KeCoinTicketHistoryActivity.this.listView.getChildAt(i) == KeCoinTicketHistoryActivity.this.footerView && KeCoinTicketHistoryActivity.this.listView.getFirstVisiblePosition() == 0) {
                            KeCoinTicketHistoryActivity.this.footerView.setVisible(false);
                            return;
                        }
                        i++;
                    } else {
                        KeCoinTicketHistoryActivity.this.footerView.setVisible(true);
                        return;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ke_coin_ticket_activity);
        listView = (ListView) findViewById(R.id.lv);
        toolbar = (Toolbar) findViewById(R.id.tb);
        setSupportActionBar(this.toolbar);
        if (AppUtil.isOversea()) {
            setTitle(getResources().getString(R.string.coupon_history));
        } else {
            setTitle(getResources().getString(R.string.kebi_quan_history));
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The top padding is 63dp when toolbar.isTitleCenterStyle() is true and 60dp otherwise. Unlike the
        // current-voucher screen, no status bar height is added.
        if (toolbar.isTitleCenterStyle()) {
            listTopOffset = DensityUtil.dip2px((double) 63.0f);
        } else {
            listTopOffset = DensityUtil.dip2px((double) 60.0f);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        listView.setPadding(listView.getPaddingLeft(), listTopOffset, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setClipToPadding(false);

        blankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);
        // The blank page's listener is set only here; later states change just its visibility and
        // status.
        if (blankPage != null) {
            blankPage.setVisibility(View.GONE);
            blankPage.setOnBlankPageClickListener(blankRetryListener);
        }
        listView = (ListView) findViewById(R.id.lv);
        progressView = (ColorLoadingTextView) findViewById(R.id.list_content_view_progress_view);
        adapter = new KebiVoucherAdapter2(this);
        footerView = new FooterLoadingView(this);
        // Added before setAdapter, so the scroll listener's count from the wrapped adapter
        // includes this footer.
        listView.addFooterView(footerView, null, false);
        footerView.setVisible(false);
        listView.setAdapter(adapter);
        // No login check comes first; loadVouchers reads the token as it is.
        loadVouchers();
    }

    /**
     * Shows the spinner, then fetches the first page from offset 0. Every call, including retries,
     * also rereads the instruction URL and registers for config updates.
     */
    private void loadVouchers() {
        showLoadingState();
        new HttpRequestHelper((Context) this);
        // The first-page callback is a RequestBuilder subclass. The trailing pair is 2, 2, where
        // the current-voucher screen passes 1, 1.
        HttpRequestHelper.fetchVouchers(this, AccountUtils.getToken(getApplicationContext()), 0, new RequestBuilder(this) {
            @Override
            public final void onSuccess(Object data) {
                KebiVoucherListDto kebiVoucherListDto = (KebiVoucherListDto) data;
                // A null result and an empty list give the same blank page with status 15.
                if (kebiVoucherListDto == null) {
                    KeCoinTicketHistoryActivity.this.listView.setVisibility(View.INVISIBLE);
                    KeCoinTicketHistoryActivity.this.progressView.setVisibility(View.GONE);
                    KeCoinTicketHistoryActivity.this.blankPage.setVisibility(View.VISIBLE);
                    KeCoinTicketHistoryActivity.this.blankPage.setStatus(15);
                } else if (kebiVoucherListDto.getVouchers() == null || kebiVoucherListDto.getVouchers().size() <= 0) {
                    KeCoinTicketHistoryActivity.this.listView.setVisibility(View.INVISIBLE);
                    KeCoinTicketHistoryActivity.this.progressView.setVisibility(View.GONE);
                    KeCoinTicketHistoryActivity.this.blankPage.setVisibility(View.VISIBLE);
                    KeCoinTicketHistoryActivity.this.blankPage.setStatus(15);
                } else {
                    KeCoinTicketHistoryActivity.this.adapter.setVouchers(kebiVoucherListDto.getVouchers());
                    KeCoinTicketHistoryActivity.this.blankPage.setVisibility(View.GONE);
                    KeCoinTicketHistoryActivity.this.progressView.setVisibility(View.GONE);
                    KeCoinTicketHistoryActivity.this.listView.setVisibility(View.VISIBLE);
                    // For example, if the voucher adapter counts 15 after a first page whose total
                    // is 40, this stays false and scrolling near the end asks for offset 15.
                    KeCoinTicketHistoryActivity.this.noMoreData = kebiVoucherListDto.getVouchers() == null || kebiVoucherListDto.getVouchers().size() <= 0 || KeCoinTicketHistoryActivity.this.adapter.getCount() >= kebiVoucherListDto.getTotal();
                    // Replaced on every successful first load. Paging is checked only when the
                    // scroll state changes.
                    KeCoinTicketHistoryActivity.this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                            int count = absListView.getAdapter().getCount();
                            // If the voucher adapter counts 30, the wrapped count with the footer
                            // is 31, so a request starts once the last visible position reaches
                            // 26.
                            if (!KeCoinTicketHistoryActivity.this.loadingMore && !KeCoinTicketHistoryActivity.this.noMoreData && absListView.getLastVisiblePosition() >= count - 5) {
                                KeCoinTicketHistoryActivity.this.loadingMore = true;
                                KeCoinTicketHistoryActivity.this.footerView.showLoading();
                                new HttpRequestHelper(KeCoinTicketHistoryActivity.this);
                                HttpRequestHelper.fetchVouchers(KeCoinTicketHistoryActivity.this, AccountUtils.getToken(KeCoinTicketHistoryActivity.this.getApplicationContext()), KeCoinTicketHistoryActivity.this.adapter.getCount(), new ResponseListener() {
                                    @Override
                                    public final void onSuccess(Object data) {
                                        KebiVoucherListDto kebiVoucherListDto = (KebiVoucherListDto) data;
                                        KeCoinTicketHistoryActivity.this.loadingMore = false;
                                        if (kebiVoucherListDto != null) {
                                            // Checked after appending, so the page that reaches the
                                            // total ends the paging.
                                            KeCoinTicketHistoryActivity.this.noMoreData = kebiVoucherListDto.getVouchers() == null || kebiVoucherListDto.getVouchers().size() <= 0;
                                            if (!KeCoinTicketHistoryActivity.this.noMoreData) {
                                                KeCoinTicketHistoryActivity.this.adapter.addVouchers(kebiVoucherListDto.getVouchers());
                                                KeCoinTicketHistoryActivity.this.noMoreData = KeCoinTicketHistoryActivity.this.adapter.getCount() >= kebiVoucherListDto.getTotal();
                                            }
                                            if (KeCoinTicketHistoryActivity.this.noMoreData) {
                                                KeCoinTicketHistoryActivity.this.footerView.showNoMore();
                                            } else {
                                                KeCoinTicketHistoryActivity.this.footerView.showLoading();
                                            }
                                        }
                                    }

                                    @Override
                                    public final void onError(int errorCode) {
                                        KeCoinTicketHistoryActivity.this.loadingMore = false;
                                        KeCoinTicketHistoryActivity.this.footerView.showMoreText();
                                    }
                                }, 2, 2);
                            } else if (KeCoinTicketHistoryActivity.this.noMoreData) {
                                KeCoinTicketHistoryActivity.this.footerView.showNoMore();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                    // Keeps one pending footer check at a time, run 200 ms after the rows are set.
                    KeCoinTicketHistoryActivity.this.handler.removeMessages(1);
                    KeCoinTicketHistoryActivity.this.handler.sendEmptyMessageDelayed(1, 200);
                }
            }

            @Override
            public final void onError(int errorCode) {
                KeCoinTicketHistoryActivity.this.listView.setVisibility(View.INVISIBLE);
                KeCoinTicketHistoryActivity.this.progressView.setVisibility(View.GONE);
                KeCoinTicketHistoryActivity.this.blankPage.setVisibility(View.VISIBLE);
                KeCoinTicketHistoryActivity.this.blankPage.setStatus(BlankButtonPage.convertStatusCode(errorCode));
            }
        }, 2, 2);
        // Read now for the menu and replaced later by onLoaded or onConfigUpdated. The listener is
        // passed weakly, so the registration does not hold the activity.
        instructionUrl = NetConfig.getInstance().getCouponNotesUrl();
        NetConfig.getInstance().requestConfig(toString(), new WeakReference<NetConfig.ConfigListener>(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ke_coin_ticket_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Does nothing until a non-empty URL is known; unlike the current-voucher screen, it sends
        // no statistic.
        if (menuItem.getItemId() == R.id.info && !TextUtils.isEmpty(instructionUrl)) {
            final Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", instructionUrl);
            if (AppUtil.isOversea()) {
                intent.putExtra("title", getResources().getString(R.string.coupon_instruction));
            } else {
                intent.putExtra("title", getResources().getString(R.string.kebi_quan_instruction));
            }
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onLoaded() {
        instructionUrl = NetConfig.getInstance().getCouponNotesUrl();
    }

    @Override
    public final void onConfigUpdated() {
        instructionUrl = NetConfig.getInstance().getCouponNotesUrl();
    }

    /**
     * Unlike the current-voucher screen, there is no history button to hide here.
     */
    private void showLoadingState() {
        listView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending footer check so it cannot run after destruction.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void doStatistic() {
        // Reports entering the module with 5011, where the current-voucher screen reports 5010.
        StatisticsUtil2.reportModuleEnter("50", "5011");
    }
}
