/*
 * Shows the signed-in user's coin balance and a paged list of consumption records, with a recharge
 * button and an info menu entry. onResume either starts a load, when the user is signed in, or
 * shows a login prompt. loadCoinData fetches the first page at offset 0 and writes the balance
 * into the list header. It then fills the adapter or shows a blank page, and installs a scroll
 * listener that fetches later pages using the adapter's record count as the offset. The flags
 * isLoading and isEnd are shared by that listener and its callbacks, and NetConfig supplies
 * userToken and instructionUrl, read by the recharge button and the info menu item.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.KebiRecordAdapter;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.KebiConsumptionDto;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class KeCoinDetailActivity extends BaseGoToTopActivity implements NetConfig.ConfigListener {
    /**
     * Package names whose installed version codes decide, overseas only, whether the recharge
     * button is shown and acts.
     */
    private String atlasPackage = "com.nearme.atlas";
    private String finshellAtlasPackage = "com.finshell.atlas";
    /**
     * Created once, on the first layout pass after the header has a height; the null check keeps
     * it from being rebuilt on later layouts.
     */
    private AbsListView.LayoutParams blankLayoutParams;
    private ColorButton rechargeButton;
    /**
     * Filled from NetConfig; while it is empty, the info menu item opens nothing.
     */
    private String instructionUrl;
    private String userToken;
    /**
     * Set from the latest page's isEnd and checked before each paging request, so no request is
     * made once the server reports the last page.
     */
    boolean isEnd;
    /**
     * True while a paging request is in flight, so further scroll-state changes cannot start a
     * second overlapping request.
     */
    boolean isLoading;
    private Toolbar toolbar;
    ListView listView;
    ColorLoadingTextView loadingView;
    FooterLoadingView footerView;
    BlankButtonPage blankPage;
    TextView coinCountView;
    private View dividerView;
    private LinearLayout coinLineView;
    /**
     * Full-screen blank page used in place of the list, unlike blankPage, which is added to the
     * list as a footer below the balance header.
     */
    private BlankButtonPage contentBlankPage;
    KebiRecordAdapter coinAdapter;
    private int headerPadding;

    private RelativeLayout headerView;
    private Typeface coinTypeface;

    /**
     * Only a successful login acts; it clears the AccountUtils listeners and reloads, while cancel
     * and failure leave the current page as it is.
     */
    private AccountUtils.LoginCallback loginCallback = new AccountUtils.LoginCallback() {

        @Override
        public void loginCancel() {

        }

        @Override
        public void loginFail(int result) {

        }

        @Override
        public void loginSuccess() {
            AccountUtils.clearListeners();
            showLoadingState();
            loadCoinData();
        }
    };
    /**
     * Tapping a blank page that uses this listener shows the spinner and repeats the first-page
     * load from offset 0.
     */
    BlankButtonPage.OnBlankPageClickListener retryListener = new BlankButtonPage.OnBlankPageClickListener() {

        @Override
        public void onPageClick() {
            showLoadingState();
            loadCoinData();
        }

        @Override
        public void onButtonClick() {

        }
    };
    /**
     * Shown when the user is not signed in; tapping the page asks for login, and loginCallback
     * reloads the data afterwards.
     */
    private BlankButtonPage.OnBlankPageClickListener loginListener = new BlankButtonPage.OnBlankPageClickListener() {

        @Override
        public void onPageClick() {
            AccountUtils.requestLogin(KeCoinDetailActivity.this, loginCallback, true, "15");
        }

        @Override
        public void onButtonClick() {

        }
    };
    /**
     * Runs on the main thread because it reads and changes list views; message 1 is posted 200 ms
     * after the first page is shown, giving the list time to lay out its children.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listView == null) {
                        return;
                    }
                    // Hide the footer while the whole list fits on the first screen
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i) == footerView && listView.getFirstVisiblePosition() == 0) {
                            footerView.setVisible(false);
                            return;
                        }
                    }
                    // Reached when the footer is not among the attached children or the list has
                    // scrolled, meaning the records fill more than one screen.
                    footerView.setVisible(true);
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the value is already set when the base class's onCreate
        // runs; sign-in is instead checked in onResume.
        mIsNeedAutoLogin = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ke_coin_detail_activity);
        listView = (ListView) findViewById(R.id.lv);
        toolbar = (Toolbar) findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.ke_coin_detail));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The header offset is 63 dp when toolbar.isTitleCenterStyle() is true, otherwise 60 dp.
        if (toolbar.isTitleCenterStyle()) {
            headerPadding = DensityUtil.dpToPx(63.0);
        } else {
            headerPadding = DensityUtil.dpToPx(60.0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }

        // The top padding pushes the first row below the toolbar, and clipToPadding(false) lets
        // rows scroll into the padded area instead of being cut off at its edge.
        listView.setPadding(listView.getPaddingLeft(), headerPadding, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setClipToPadding(false);

        listView = (ListView) findViewById(R.id.lv);
        loadingView = (ColorLoadingTextView) findViewById(R.id.list_content_view_progress_view);

        // Inflated with a null parent and added as a list header, so the balance and recharge
        // button scroll with the records.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ke_coin_header, null);
        coinCountView = (TextView) headerView.findViewById(R.id.ke_coin_count);
        coinLineView = (LinearLayout) headerView.findViewById(R.id.ke_coin_line);
        coinCountView.setTypeface(getCoinTypeface());
        listView.addHeaderView(headerView);

        dividerView = headerView.findViewById(R.id.divider);
        rechargeButton = (ColorButton) headerView.findViewById(R.id.recharge);

        // Inflated without a parent; it becomes a list footer only when the first page has no
        // records.
        blankPage = (BlankButtonPage) LayoutInflater.from(this).inflate(R.layout.blank_button_page, null);
        contentBlankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);
        coinAdapter = new KebiRecordAdapter(this);
        footerView = new FooterLoadingView(this);
        blankPage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Let the in-list blank page fill the space below the header
                if (headerView.getMeasuredHeight() != 0 && blankLayoutParams == null) {
                    // Sizes the in-list blank page to the space left under the header, e.g. a list
                    // 1800 px tall with a 400 px header gives 1400 px.
                    blankLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getMeasuredHeight() - headerView.getMeasuredHeight());
                    blankPage.setLayoutParams(blankLayoutParams);
                }
            }
        });
        // Overseas, recharging needs one of the atlas apps at version 203 or later
        if (AppUtil.isOversea()) {
            if (ApkUtil.getVersionCode(ThemeApp.appContext, atlasPackage) >= 203 || ApkUtil.getVersionCode(ThemeApp.appContext, finshellAtlasPackage)>= 203) {
                dividerView.setVisibility(View.VISIBLE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.GONE);
            }
        } else {
            // Outside the overseas case, the button is always shown.
            dividerView.setVisibility(View.VISIBLE);
            rechargeButton.setVisibility(View.VISIBLE);
        }
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the version check at click time. Overseas without a qualifying app,
                // nothing starts, but the statistic below is still sent.
                if (AppUtil.isOversea()) {
                    if (ApkUtil.getVersionCode(ThemeApp.appContext, atlasPackage) >= 203 || ApkUtil.getVersionCode(ThemeApp.appContext, finshellAtlasPackage)>= 203) {
                        // A signed-out user is sent to login and the method returns before the
                        // statistic, so only a recharge attempt is counted.
                        if (!AccountUtils.isLogin(KeCoinDetailActivity.this)) {
                            AccountUtils.requestLogin(KeCoinDetailActivity.this, loginCallback, false, "14");
                            return;
                        }
                        PayUtils.startRecharge(KeCoinDetailActivity.this, userToken);
                    }
                } else if (!AccountUtils.isLogin(KeCoinDetailActivity.this)) {
                    AccountUtils.requestLogin(KeCoinDetailActivity.this, loginCallback, false, "14");
                    return;
                } else {
                    PayUtils.startRecharge(KeCoinDetailActivity.this, userToken);
                }
                // Records the installed version code of this app with the event sent below.
                Map<String, String> statMap = new HashMap<String, String>();
                statMap.put("app_version", String.valueOf(ApkUtil.getVersionCode(ThemeApp.appContext,
                        "com.nearme.themespace")));
                StatisticsUtil2.sendStat(ThemeApp.appContext,
                        "2024", "1048",
                        statMap, 2);
            }
        });
    }

    private void loadCoinData() {
        // Both the first-page request and the paging request are made through the static
        // fetchKebiStatement after constructing a HttpRequestHelper with this activity.
        new HttpRequestHelper(this);
        // Offset 0 always asks for the first page, so every call replaces the shown records rather
        // than adding to them.
        HttpRequestHelper.fetchKebiStatement(KeCoinDetailActivity.this, 0, AccountUtils.getToken(this), new ResponseListener() {

            @Override
            public void onSuccess(Object t) {
                final KebiConsumptionDto dto = (KebiConsumptionDto) t;
                if (dto == null) {
                    // A null body shows the full-screen blank page with status 17, and tapping it
                    // retries.
                    showBlankPage(17, retryListener, true);

                } else {
                    // The balance arrives in hundredths and is shown divided by 100 as a float,
                    // e.g. 1250 becomes "12.5" and 100 becomes "1.0".
                    coinCountView.setText(String.valueOf(dto.getKebiBalance() * 1.0f / 100));

                    if (dto.getRecords() != null && dto.getRecords().size() > 0) {
                        footerView.setVisible(false);
                        // Removing both possible footers before adding one keeps only one footer
                        // attached, since earlier loads may have added either the blank page or
                        // the loading footer.
                        if (listView.getFooterViewsCount() != 0) {
                            listView.removeFooterView(blankPage);
                            listView.removeFooterView(footerView);
                        }
                        listView.addFooterView(footerView, null, false);
                        // Setting the adapter again after the footer change makes the list rebuild
                        // its header and footer wrapper, so the new footer is shown.
                        listView.setAdapter(coinAdapter);

                        coinAdapter.replaceRecords(dto.getRecords());
                        listView.setVisibility(View.VISIBLE);
                        blankPage.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);

                        isEnd = dto.isEnd();
                        // A new listener replaces any set by an earlier load, so paging always
                        // reads the current adapter and flags.
                        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // The list's adapter counts the header and footer too, e.g. 20
                                // records give a total of 22, and a load starts once the last
                                // visible position reaches 17.
                                int total = view.getAdapter().getCount();
                                // Load the next page when nearing the end of the list
                                if (!isLoading && !isEnd && view.getLastVisiblePosition() >= total - 1 - 4) {


                                    isLoading = true;
                                    footerView.showLoading();
                                    new HttpRequestHelper(KeCoinDetailActivity.this);
                                    // The adapter's record count is the offset, so each request
                                    // continues after the records already shown.
                                    HttpRequestHelper.fetchKebiStatement(KeCoinDetailActivity.this, coinAdapter.getCount(), AccountUtils.getToken(getApplicationContext()), new ResponseListener() {
                                        @Override
                                        public void onSuccess(Object moreDto) {
                                            KebiConsumptionDto dto = (KebiConsumptionDto) moreDto;
                                            isLoading = false;
                                            if (dto != null) {
                                                isEnd = dto.isEnd();
                                                if (dto.getRecords() != null) {
                                                    // New records are appended after existing ones; a
                                                    // response with null records leaves the list
                                                    // unchanged but still updates isEnd.
                                                    coinAdapter.appendRecords(dto.getRecords());
                                                }
                                                if (isEnd) {
                                                    footerView.showNoMore();
                                                } else {
                                                    footerView.showLoading();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            isLoading = false;
                                            // Clears isLoading so that a later scroll-state change
                                            // can request the same page again.
                                            footerView.showMoreText();
                                        }
                                    });
                                    return;
                                }

                                // At the end of the data, any further scroll-state change keeps
                                // the footer showing the no-more state.
                                if (isEnd) {
                                    footerView.showNoMore();
                                }

                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            }
                        });
                        // Drops any pending footer check from an earlier load so only one runs,
                        // 200 ms after this one.
                        uiHandler.removeMessages(1);
                        uiHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        if (listView.getFooterViewsCount() != 0) {
                            listView.removeFooterView(blankPage);
                            listView.removeFooterView(footerView);
                        }
                        // With no records, the blank page becomes the footer under the header, so
                        // the balance stays visible above it.
                        listView.addFooterView(blankPage, null, false);
                        listView.setAdapter(coinAdapter);
                        showBlankPage(17, retryListener, false);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // The network error code is turned into a blank-page status, and tapping the page
                // retries.
                showBlankPage(BlankButtonPage.convertStatusCode(errorCode), retryListener, true);

            }
        });
        // Reads the current config values right away, and requestConfig, keyed by this activity's
        // toString, calls back onLoaded or onConfigUpdated when new values arrive. The
        // WeakReference lets the activity be released even if that callback never comes.
        userToken = NetConfig.getInstance().getRechargeNotifyUrl(HttpRequestHelper.rechargeNotifyUrl());
        instructionUrl = NetConfig.getInstance().getKebiNotesUrl();
        NetConfig.getInstance().requestConfig(this.toString(), new WeakReference<NetConfig.ConfigListener>(this));
    }

    @Override
    public void onLoaded() {
        // Both config callbacks refresh the same two values, so whichever arrives last decides
        // them.
        userToken = NetConfig.getInstance().getRechargeNotifyUrl(HttpRequestHelper.rechargeNotifyUrl());
        instructionUrl = NetConfig.getInstance().getKebiNotesUrl();
    }

    @Override
    public void onConfigUpdated() {
        userToken = NetConfig.getInstance().getRechargeNotifyUrl(HttpRequestHelper.rechargeNotifyUrl());
        instructionUrl = NetConfig.getInstance().getKebiNotesUrl();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ke_coin_ticket_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info:
                // The page opens only once NetConfig has supplied an instruction address.
                if (!TextUtils.isEmpty(instructionUrl)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", instructionUrl);
                    intent.putExtra("title", getResources().getString(R.string.kebi_quan_instruction));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When isBlackName is true, the list is hidden behind the full-screen blank page. When false,
     * the list stays visible and the in-list blank page shows the status.
     */
    void showBlankPage(int status, BlankButtonPage.OnBlankPageClickListener listener, boolean isBlackName) {
        if (isBlackName) {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.INVISIBLE);
            contentBlankPage.setVisibility(View.VISIBLE);
            contentBlankPage.setOnBlankPageClickListener(listener);
            contentBlankPage.setStatus(status);
        } else {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            blankPage.setVisibility(View.VISIBLE);
            blankPage.setOnBlankPageClickListener(listener);
            blankPage.setStatus(status);
        }
    }


    /**
     * Hides both blank pages and the list and shows only the spinner; called before each
     * first-page load so stale content does not show while it runs.
     */
    private void showLoadingState() {
        contentBlankPage.setVisibility(View.GONE);
        listView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The font is loaded once and cached; if creating it from the system file throws, the default
     * typeface is cached and used instead.
     */
    private Typeface getCoinTypeface() {
        if (coinTypeface != null) {
            return coinTypeface;
        }
        try {
            coinTypeface = Typeface.createFromFile("/system/fonts/XType-Bold.otf");
        } catch (Exception e) {
            coinTypeface = Typeface.DEFAULT;
        }
        return coinTypeface;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending footer check keeps the handler from touching list views after the
        // activity is destroyed.
        uiHandler.removeMessages(1);
        PayUtils.unregisterPayCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from login or recharge shows fresh data, and a
        // signed-out user gets the login prompt with status 16.
        if (AccountUtils.isLogin(this)) {
            showLoadingState();
            loadCoinData();
        } else {
            showBlankPage(16, loginListener, true);
        }

    }
}
