/*
 * Lists the account's vouchers in a ListView. The first page loads on creation once the account is
 * logged in, and further pages load as the user scrolls near the end. onCreate builds the toolbar,
 * list padding and footers. It then either shows the loading state and calls loadVouchers, or
 * shows a login blank page and starts a login whose success callback does the same. loadVouchers
 * fills the adapter from offset 0, installs the scroll listener that pages by the adapter's count,
 * and posts a delayed handler message that decides whether the loading footer shows. The
 * loadingMore and noMoreData flags, shared by that listener and its callbacks, keep one page
 * request in flight and stop paging at the server total; the menu's instruction URL comes from
 * NetConfig.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.KebiVoucherAdapter2;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;

import java.lang.ref.WeakReference;

public class KeCoinTicketActivity extends BaseGoToTopActivity implements NetConfig.ConfigListener {
    ListView listView;

    private String instructionUrl;
    KebiVoucherAdapter2 adapter;
    BlankButtonPage blankPage;
    FooterLoadingView footerView;
    /**
     * True while a next-page request is in flight. It is set before the request and cleared in
     * both of its callbacks, so scroll events never start a second request.
     */
    boolean loadingMore;
    /**
     * Set once the server total is reached or a page comes back empty; after that, scrolling only
     * shows the no-more footer.
     */
    boolean noMoreData;
    ColorLoadingTextView progressView;

    TextView historyButton;

    /**
     * Runs after a login started from onCreate or from the login blank page. On success it drops
     * the registered listeners and shows the loading state before calling loadVouchers, which does
     * not switch the views itself. Cancel and failure leave the blank page up, so a tap starts
     * another login.
     */
    private AccountUtils.LoginCallback loginListener = new AccountUtils.LoginCallback() {
        @Override
        public final void loginSuccess() {
            AccountUtils.clearListeners();
            KeCoinTicketActivity.this.showLoadingState();
            KeCoinTicketActivity.this.loadVouchers();
        }

        @Override
        public final void loginCancel() {
        }

        @Override
        public final void loginFail(int i) {
        }
    };

    /**
     * Installed by showBlankPage after an empty result or a failed request. A tap on the page
     * shows the loading state and refetches the first page.
     */
    BlankButtonPage.OnBlankPageClickListener blankRetryListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            KeCoinTicketActivity.this.showLoadingState();
            KeCoinTicketActivity.this.loadVouchers();
        }

        @Override
        public final void onButtonClick() {
        }
    };

    /**
     * Installed while the account is not logged in. A tap on the page starts the login again with
     * the same callback as onCreate.
     */
    private BlankButtonPage.OnBlankPageClickListener loginRetryListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            AccountUtils.requestLogin(
                    KeCoinTicketActivity.this,
                    KeCoinTicketActivity.this.loginListener,
                    true,
                    "17");
        }

        @Override
        public final void onButtonClick() {
        }
    };
    private Toolbar toolbar;
    /**
     * Top padding for the list in pixels. It is built up with += from zero in onCreate, so it must
     * be computed only once.
     */
    private int listTopOffset;
    private NearAppBarLayout appBarLayout;

    /**
     * Main-thread handler. Message 1 is posted by loadVouchers after the first page is shown and
     * removed in onDestroy.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Hide the footer while it is shown on the first screen of the list
            if (message.what == 1 && KeCoinTicketActivity.this.listView != null) {
                int i = 0;
                while (true) {
                    // Scans only the rows currently attached to the list. Reaching the end without
                    // a match means the footer is off screen or the list has scrolled, so the
                    // footer is shown.
                    if (i < KeCoinTicketActivity.this.listView.getChildCount()) {
                        if (KeCoinTicketActivity.this.listView.getChildAt(i) == KeCoinTicketActivity.this.footerView && KeCoinTicketActivity.this.listView.getFirstVisiblePosition() == 0) {
                            KeCoinTicketActivity.this.footerView.setVisible(false);
                            return;
                        }
                        i++;
                    } else {
                        KeCoinTicketActivity.this.footerView.setVisible(true);
                        return;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate so it already holds false while the base class creates; this
        // screen runs its own login check below.
        mIsNeedAutoLogin = false;
        super.onCreate(bundle);
        setContentView(R.layout.ke_coin_ticket_activity);
        listView = (ListView) findViewById(R.id.lv);
        toolbar = (Toolbar) findViewById(R.id.tb);
        appBarLayout = findViewById(R.id.abl);

        setSupportActionBar(this.toolbar);
        if (AppUtil.isOversea()) {
            setTitle(getResources().getString(R.string.my_coupon_ticket));
        } else {
            setTitle(getResources().getString(R.string.my_ke_coins_ticket));
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With a transparent status bar, the app bar is pushed down by the status bar height and
        // the list offset grows by the same amount. For example, a 72 px status bar plus 60 dp at
        // density 3 gives 72 + 180 = 252 px of top padding.
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
            listTopOffset += statusBarHeight;
        }
        listTopOffset += DensityUtil.dip2px((double) 60.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        // The padding places the first row below the app bar, and turning off clipping lets rows
        // draw inside the padded area as they scroll up under it.
        listView.setPadding(listView.getPaddingLeft(), listTopOffset, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setClipToPadding(false);

        listView = (ListView) findViewById(R.id.lv);
        progressView = (ColorLoadingTextView) findViewById(R.id.list_content_view_progress_view);
        blankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);
        blankPage.setVisibility(View.GONE);
        footerView = new FooterLoadingView(this);
        // Added before setAdapter, so the list wraps the adapter and the scroll listener's count
        // includes this footer and the spacer below it. The footer is not selectable and starts
        // hidden.
        listView.addFooterView(footerView, null, false);
        footerView.setVisible(false);
        adapter = new KebiVoucherAdapter2(this);
        listView.setAdapter(adapter);
        historyButton = (TextView) findViewById(R.id.ticket_history);
        if (AppUtil.isOversea()) {
            historyButton.setText(getResources().getString(R.string.coupon_history_cat));
        } else {
            historyButton.setText(getResources().getString(R.string.kebi_quan_history_cat));
        }
        // Spacer footer with a minimum height of 198 pixels, added after the loading footer so it
        // sits below it.
        View view = new View(this);
        view.setMinimumHeight(198);
        listView.addFooterView(view);

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil2.sendStat(view.getContext(), "2025", "882", null, 2);
                Intent intent = new Intent(KeCoinTicketActivity.this, KeCoinTicketHistoryActivity.class);
                startActivity(intent);
            }
        });
        // Without a login, the blank page with the login listener is shown first, so it stays up
        // if the login is cancelled or fails.
        if (AccountUtils.isLogin(this)) {
            showLoadingState();
            loadVouchers();
        } else {
            showBlankPage(16, loginRetryListener);
            AccountUtils.requestLogin(KeCoinTicketActivity.this, loginListener, true, "16");
        }
    }

    /**
     * Fetches the first page from offset 0, so callers must show the loading state first. Each
     * call also rereads the instruction URL and registers for config updates.
     */
    private void loadVouchers() {
        new HttpRequestHelper((Context) this);
        // The history screen makes the same fetch; only the trailing pair of arguments differs,
        // with 1, 1 passed here.
        HttpRequestHelper.fetchVouchers(this, AccountUtils.getToken(getApplicationContext()), 0, new ResponseListener() {
            @Override
            public final void onSuccess(Object data) {
                KebiVoucherListDto kebiVoucherListDto = (KebiVoucherListDto) data;
                // A null result and an empty list both lead to the blank page with the retry
                // listener and status 14.
                if (kebiVoucherListDto == null) {
                    KeCoinTicketActivity.this.showBlankPage(14, KeCoinTicketActivity.this.blankRetryListener);
                } else {
                    if (kebiVoucherListDto.getVouchers() == null || kebiVoucherListDto.getVouchers().size() <= 0) {
                        KeCoinTicketActivity.this.showBlankPage(14, KeCoinTicketActivity.this.blankRetryListener);
                    } else {
                        KeCoinTicketActivity.this.adapter.setVouchers(kebiVoucherListDto.getVouchers());
                        KeCoinTicketActivity.this.historyButton.setVisibility(View.VISIBLE);
                        KeCoinTicketActivity.this.blankPage.setVisibility(View.GONE);
                        KeCoinTicketActivity.this.progressView.setVisibility(View.GONE);
                        KeCoinTicketActivity.this.listView.setVisibility(View.VISIBLE);
                        // For example, a first page of 10 with a total of 10 sets this to true, so
                        // the listener below never requests more.
                        KeCoinTicketActivity.this.noMoreData = kebiVoucherListDto.getVouchers() == null || kebiVoucherListDto.getVouchers().size() <= 0 || KeCoinTicketActivity.this.adapter.getCount() >= kebiVoucherListDto.getTotal();
                        // Replaced on every successful first load, so only one listener is
                        // attached at a time. Paging is checked only when the scroll state
                        // changes, not on every scroll frame.
                        KeCoinTicketActivity.this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                int count = absListView.getAdapter().getCount();
                                // The count comes from the wrapped adapter and includes both
                                // footers. If the voucher adapter counts 20, the wrapped count is
                                // 22 and a request starts once the last visible position reaches
                                // 17. The next offset is the voucher adapter's own count.
                                if (!KeCoinTicketActivity.this.loadingMore && !KeCoinTicketActivity.this.noMoreData && absListView.getLastVisiblePosition() >= count - 5) {
                                    KeCoinTicketActivity.this.loadingMore = true;
                                    KeCoinTicketActivity.this.footerView.showLoading();
                                    new HttpRequestHelper(KeCoinTicketActivity.this);
                                    HttpRequestHelper.fetchVouchers(KeCoinTicketActivity.this, AccountUtils.getToken(KeCoinTicketActivity.this.getApplicationContext()), KeCoinTicketActivity.this.adapter.getCount(), new ResponseListener() {
                                        @Override
                                        public final void onSuccess(Object data) {
                                            KebiVoucherListDto kebiVoucherListDto = (KebiVoucherListDto) data;
                                            KeCoinTicketActivity.this.loadingMore = false;
                                            if (kebiVoucherListDto != null) {
                                                // An empty page ends paging; otherwise the page is
                                                // appended and the held count compared with the
                                                // server total. For example, with 20 held of 25, 5
                                                // arrive and paging ends with no further request.
                                                KeCoinTicketActivity.this.noMoreData = kebiVoucherListDto.getVouchers() == null || kebiVoucherListDto.getVouchers().size() <= 0;
                                                if (!KeCoinTicketActivity.this.noMoreData) {
                                                    KeCoinTicketActivity.this.adapter.addVouchers(kebiVoucherListDto.getVouchers());
                                                    KeCoinTicketActivity.this.noMoreData = KeCoinTicketActivity.this.adapter.getCount() >= kebiVoucherListDto.getTotal();
                                                }
                                                if (KeCoinTicketActivity.this.noMoreData) {
                                                    KeCoinTicketActivity.this.footerView.showNoMore();
                                                } else {
                                                    KeCoinTicketActivity.this.footerView.showLoading();
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onError(int errorCode) {
                                            KeCoinTicketActivity.this.loadingMore = false;
                                            KeCoinTicketActivity.this.footerView.showMoreText();
                                        }
                                    }, 1, 1);
                                } else if (KeCoinTicketActivity.this.noMoreData) {
                                    KeCoinTicketActivity.this.footerView.showNoMore();
                                }
                            }

                            @Override
                            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            }
                        });
                    }
                    // Dropping any pending check before posting keeps a single footer check, run
                    // 200 ms later after the list has had time to lay out the new rows.
                    KeCoinTicketActivity.this.handler.removeMessages(1);
                    KeCoinTicketActivity.this.handler.sendEmptyMessageDelayed(1, 200);
                }
                KeCoinTicketActivity.this.historyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onError(int errorCode) {
                KeCoinTicketActivity.this.showBlankPage(BlankButtonPage.convertStatusCode(errorCode), KeCoinTicketActivity.this.blankRetryListener);
            }
        }, 1, 1);

        // Read now for the menu; a later config load or update replaces it through onLoaded or
        // onConfigUpdated. The listener is held weakly, so the registration does not keep the
        // activity alive.
        instructionUrl = NetConfig.getInstance().getCouponNotesUrl();
        NetConfig.getInstance().requestConfig(toString(), new WeakReference<NetConfig.ConfigListener>(this));
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Only with a transparent status bar: content is laid out behind the status bar, which is
        // made transparent on Lollipop and later.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            setStatusTextColor(context, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ke_coin_ticket_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The info item does nothing until a non-empty instruction URL has been read. Otherwise it
        // opens the web view with a title chosen by region.
        if (menuItem.getItemId() == R.id.info && !TextUtils.isEmpty(instructionUrl)) {
            StatisticsUtil2.sendStat(this, "2025", "881", null, 2);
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
     * Hides the list, history button and spinner, and shows the blank page with the given status.
     * The listener passed in decides whether a tap refetches or starts a login.
     */
    final void showBlankPage(int status, BlankButtonPage.OnBlankPageClickListener onBlankPageClickListener) {
        historyButton.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(onBlankPageClickListener);
        blankPage.setStatus(status);
    }

    private void showLoadingState() {
        historyButton.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending footer check so it cannot run against the views after the activity
        // is destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void doStatistic() {
        StatisticsUtil2.reportModuleEnter("50", "5010");
        super.doStatistic();
    }
}
