/*
 * Shows the signed-in user's download history as a paged list fetched from the server. onCreate
 * builds the toolbar, the list with its header and footer, and an adapter over the shared
 * downloadProducts list, then starts the first page. loadData, requestDownloadHistory and
 * onResponse form one loop: loadData checks the loading and loadedFinished flags,
 * requestDownloadHistory sends the account token with mServerOffset, and onResponse filters,
 * appends and clears the loading flag. Later pages come from the list's load-more callback or its
 * no-network retry. Exposure tracking is scheduled when scrolling stops or the page resumes, and
 * cancelled while scrolling or on pause.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.DownloadHistoryAdapter;
import com.nearme.themespace.exposure.CardExposureSource;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductListResponseDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * @describe 下载历史
 *
 */
public class OnlineDownloadHistoryActivity extends BaseGoToTopActivity {
    
    private static final String TAG = "OnlineDownloadHistoryActivity";
    private int mListTopPadding;
    private NearAppBarLayout mAppBarLayout;
    private ViewGroup mContentContainer;
    
    private Toolbar mToolbar;
    
    
    private TextView headerView = null;
    /**
     * The adapter built in onCreate holds this same list, so items appended here show after
     * notifyDataSetChanged. Its size also chooses between full-page states (loading, blank, error)
     * and footer-only states.
     */
    ArrayList<DownloadProductItemDto> downloadProducts = new ArrayList<DownloadProductItemDto>();
    private AutoLoadFooter footer;
    private DownloadHistoryAdapter adapter;
    private CardExposureSource mScrollHelper;
    /**
     * Set just before each request and cleared in onError and in each path of onResponse after the
     * destroyed check, so loadData ignores calls while a request is in flight.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private ListContentView listContentView = null;
    /**
     * Set from the negated hasMore flag of each response; once true, loadData and the load-more
     * listener only show the no-more footer.
     */
    private boolean loadedFinished = false;
    /**
     * Count of items the server has returned so far, including items later filtered out; sent as
     * the offset of the next request.
     */
    private int mServerOffset = 0;
    
    /**
     * Requests another page only when some items are already listed, so the first page depends on
     * onCreate or the no-network retry rather than this callback.
     */
    private final ListContentView.OnLoadMoreListener scrollWithScopeListener = new ListContentView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if(loadedFinished) {
                // The footer is only updated when it is actually attached to the list.
                if(listContentView.getFooterViewsCount() > 0) {
                    footer.showNoMore();
                }
            } else {
                if(downloadProducts.size() > 0) {
                    loadData();
                }
            }
        }
    };
    
    /**
     * Retry from the no-network page goes through loadData, so the loading and finished checks
     * still apply.
     */
    protected ListContentView.NoNetRetryListener noNetRefreshListener  = new ListContentView.NoNetRetryListener() {
        @Override
        public void onNoNetRetry() {
            loadData();
        }
    };

    @Override
    protected void initStateContext(StatParams statParams) {
        super.initStateContext(statParams);
        // Same module and page codes that doStatistic reports and that are passed to the adapter's
        // exposure setup.
        mPageStatContext.pageInfo.moduleName = "50";
        mPageStatContext.pageInfo.pageName = "5002";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.base_toolbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContentContainer = (ViewGroup) findViewById(R.id.main_content);
        mAppBarLayout = (NearAppBarLayout) findViewById(R.id.appBarLayout);
        // The app bar overlays the list, so its height becomes the list's top padding: 63 dp with
        // a centred title, otherwise 60 dp, plus the status bar height when the status bar is
        // transparent.
        int appbarHeight;
        if (mToolbar.isTitleCenterStyle()) {
            appbarHeight = DensityUtil.dpToPx(63.0);
        } else {
            appbarHeight = DensityUtil.dpToPx(60.0);
        }

        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            appbarHeight += statusBarHeight;
            // Top padding on the app bar keeps the toolbar below a transparent status bar.
            mAppBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        mAppBarLayout.setBackgroundColor(Color.WHITE);

        mListTopPadding = appbarHeight;

        // Inflated with the container as parent for layout params but not attached, then added
        // explicitly at full size.
        listContentView = (ListContentView) LayoutInflater.from(this).inflate(R.layout.content_list_layout , mContentContainer ,false);
        mContentContainer.addView(listContentView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        listContentView.getListView().setPadding(0, mListTopPadding, 0, 0);
        // With clipToPadding off, rows scroll up into the padded area behind the app bar instead
        // of being cut off at the padding edge.
        listContentView.getListView().setClipToPadding(false);
        // Nested scrolling lets the list's scrolling reach the app bar; the platform call needs
        // Lollipop, older versions go through ViewCompat.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listContentView.getListView().setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listContentView.getListView(), true);
        }
        // The header and footer are only added when the list has none, and existing instances are
        // reused if already inflated.
        if(listContentView.getHeaderViewsCount() <= 0) {
            if(headerView == null) {
                headerView = ((TextView)LayoutInflater.from(this).inflate(R.layout.download_history_listview_header , null));
                headerView.setText(getResources().getText(R.string.download_history_list_header_text));
            }
            listContentView.addListHeader(headerView);
        }
        if(listContentView.getFooterViewsCount() <= 0) {
            if(footer == null) {
                footer = (AutoLoadFooter)LayoutInflater.from(this).inflate(R.layout.auto_load_foot_layout , null);
                footer.findViewById(R.id.load_state);
                footer.findViewById(R.id.foot_divider);
            }
            listContentView.addListFooter(footer);
        }
        
        adapter = new DownloadHistoryAdapter(this, mPageStatContext, downloadProducts);
        listContentView.setAdapter(adapter);
        // Can be null; then no scroll listener is set and onPause and onResume skip exposure work.
        mScrollHelper = adapter.buildExposureInfo(listContentView.getListView(), mPageStatContext.pageInfo.moduleName, mPageStatContext.pageInfo.pageName);
        
        listContentView.setNoNetRefreshListener(noNetRefreshListener);
        listContentView.setOnscrollWithScopeListener(scrollWithScopeListener);
        listContentView.setOverscrollColors();
        listContentView.addBottomSpacer();
        listContentView.getListView().setBackgroundColor(getResources().getColor(R.color.color_list_overscroll_background_color));
        
        loadData();
        if (mScrollHelper != null) {
            listContentView.getListView().setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                    // Idle schedules an exposure check for the rows now visible; flinging or touch
                    // scrolling cancels any pending check of this type.
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            ExposureManager.getInstance().schedule(mScrollHelper);
                            break;
                        case OnScrollListener.SCROLL_STATE_FLING:
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            ExposureManager.getInstance().cancel(mScrollHelper.type);
                            break;
                        default:
                            break;
                    }
                }
                
                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem,
                                     final int visibleItemCount, final int totalItemCount) {
                    // no-op
                }
            });
        }
        

    }

    @Override
    public void invertStatusBarColor(Context activity) {
        // Only with a transparent status bar: the layout flags let content draw under the status
        // bar, which is then made transparent.
        if(ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(activity, true);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void doStatistic() {
        StatisticsUtil2.reportModuleEnter("50","5002");
    }
    
    
    
    private void loadData(){
        // A request is already in flight; its response or error will clear the flag.
        if(loading.get()) {
            return;
        }
        // All pages have arrived, so only the footer is updated and no request is sent.
        if(loadedFinished) {
            footer.showNoMore();
            loading.set(false);
            return;
        } else {
            // Resets the footer from any earlier network-error state; the full-page loading view
            // is shown only while nothing is listed yet.
            footer.setNetState(true);
            if(downloadProducts.size() == 0) {
                listContentView.showLoading();
            }
        }
        loading.set(true);
        requestDownloadHistory();
    }
    
    
    /**
     * The request offset is the number of items the server has returned, so clearing the list and
     * that count restarts paging from offset 0.
     */
    public final void reload(){
        downloadProducts.clear();
        mServerOffset = 0;
        requestDownloadHistory();
    }
    
    /**
     * Passes the count of items returned by the server as the offset. With 20 items returned, the
     * next request starts at 20.
     */
    private void requestDownloadHistory(){
        new HttpRequestHelper(ThemeApp.appContext);
        // Sends the account token and the current offset; results return through onSuccess or
        // onError on the builder below.
        HttpRequestHelper.fetchDownloadRecords(this ,
                                            AccountUtils.getToken(ThemeApp.appContext),
                                               mServerOffset ,
                                               new RequestBuilder(this) {
            @Override
            public final void onSuccess(Object parameter) {
                onResponse(parameter);
            }
            
            @Override
            public final void onError(int errorCode) {
                // With nothing listed, the full page shows the blank state for the error code;
                // otherwise the footer shows the network failure and loaded items stay visible.
                boolean isShowError = (downloadProducts == null || downloadProducts.size() <= 0);
                if(isShowError) {
                    listContentView.showBlankState(errorCode);
                } else {
                    footer.setNetState(false);
                }
                loading.set(false);
            }
        });
    }

    private void onResponse(Object parameter) {
        // Returns before touching any view once the activity is destroyed.
        if(isDestroyed()) {
            TSpaceLog.logToFile(TAG , "dealResponse, activity is destroyed, return!");
            return ;
        }
        // A null result is treated as an empty history: no-more footer and the no-history blank
        // page.
        if(parameter == null) {
            listContentView.showList();
            footer.showNoMore();
            loading.set(false);
            listContentView.showBlankPage(R.string.no_download_history, BlankButtonPage.ImageType.NO_CONTENT);
            TSpaceLog.logToFile(TAG , "dealResponse, parameter == null, return!");
            return ;
        }
        DownloadProductListResponseDto listResponseDto = (DownloadProductListResponseDto)parameter;
        loadedFinished = !listResponseDto.getHasMore();
        List<DownloadProductItemDto> downloadList = listResponseDto.getDownloadProducts();
        if (downloadList != null) {
            // Example: 20 items arrive and 3 of them are hidden, so the offset grows by 20 while
            // 17 items are appended below.
            mServerOffset += downloadList.size();
            // Items with status 2 whose package name is in the not-available hide list are
            // dropped. They are never added, but they still count toward the next request's
            // offset.
            Iterator<DownloadProductItemDto> iterator = downloadList.iterator();
            while (iterator.hasNext()) {
                DownloadProductItemDto itemDto = iterator.next();
                if (itemDto.getStatus() == 2) {
                    if (PreferenceUtil.getNotAvailableHideList().containsKey(itemDto.getPackageName())) {
                        iterator.remove();
                    }
                }
            }
        }
        // Also reached when every item in the page was filtered out. The blank page appears only
        // if nothing was listed before; otherwise earlier items stay.
        if(downloadList == null || downloadList.size() <= 0) {
            if(downloadProducts.size() <= 0) {
                listContentView.showBlankPage(R.string.no_download_history, BlankButtonPage.ImageType.NO_CONTENT);
            }
            footer.showNoMore();
            loading.set(false);
            TSpaceLog.logToFile(TAG , "dealResponse, downloadList == null or size < 2, return! downloadList = " + downloadList);
            return;
        }
        TSpaceLog.logDebug(TAG , "dealResponse, downloadList.size() =  " + downloadList.size() + ", mIsLoadedFinished = " + loadedFinished);
        
        // Appends to the list the adapter holds, then refreshes it.
        downloadProducts.addAll(downloadList);
        adapter.notifyDataSetChanged();
        
        if(loadedFinished) {
            footer.showNoMore();
        }
        
        listContentView.showList();
        loading.set(false);
    }

    @Override
    protected void goToTopPosition() {
        if(listContentView != null) {
            // Going to the top is handled by the list view's own helper.
            listContentView.startBlankHelper();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScrollHelper != null) {
            // Stops pending exposure checks and flushes what was collected before the page leaves
            // the foreground.
            ExposureManager.getInstance().cancelAndFlush(mScrollHelper.type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScrollHelper != null) {
            ExposureManager.getInstance().schedule(mScrollHelper);
        }
    }
}
