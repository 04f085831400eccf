/*
 * Shows a paged, staggered list of VIP resource cards, with a loading view and a blank/error page
 * in the same inflated layout. loadData fetches the first page through
 * NetRequest.requestVipResList and then shows the list, a no-data page or an error page. The
 * controller is also the RecyclerView's scroll listener, and it requests each further page as the
 * user nears the end. pageOffset, endReached and loadingMore carry paging state between those
 * callbacks. The controller registers with BaseDataLoadService to refresh the adapter, and release
 * cancels every request carrying requestTag.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.ListUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.fragments.VipAreaFragment;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.recycler.BaseVerticalStaggeredGridLayoutManager;
import com.nearme.themespace.ui.recycler.StaggeredRecyclerViewItemDecoration;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.transaction.TransactionManager;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.lang.ref.WeakReference;
import java.util.List;

public class VipResListController extends RecyclerView.OnScrollListener implements BaseDataLoadService.DataChangedListener {
    protected VipAreaFragment.LoadListener loadListener;
    CardAdapter cardAdapter;
    /**
     * Set from the server's isEnd flag (1 means last page); while true, no further page is
     * requested and the footer shows "no more".
     */
    boolean endReached;
    /**
     * Guards against overlapping page requests; set before a request is sent and cleared in both
     * its success and failure callbacks.
     */
    boolean loadingMore;
    /**
     * Offset of the next page to request: reset to 0 by loadData, set to pageSize after the first
     * page, then advanced by pageSize per appended page (with pageSize 10: 0, 10, 20, ...).
     */
    int pageOffset;
    private View rootView;
    private FragmentActivity activity;
    private CustomRecyclerView recyclerView;
    private boolean hasLoadedData;
    private BlankButtonPage blankPage ;
    private ColorLoadingTextView loadingView ;
    private FooterLoadingView footerView ;
    private final StatContext statContext;
    private Bundle arguments;
    int pageSize;
    private boolean pendingRefresh;
    /**
     * Weak so that onDataChanged can reach the adapter without this reference keeping it
     * reachable.
     */
    private WeakReference<CardAdapter> adapterRef;
    private View tailView ;
    private boolean autoLoad = true;
    /**
     * Every request from this controller carries this tag, derived from the controller's toString,
     * so release can cancel them as a group.
     */
    protected final TransactionTag requestTag = new TransactionTag() {
        @Override
        public final String getTag() {
            return VipResListController.this.toString();
        }
    };

    /**
     * Tapping the blank page retries the first-page load; its button opens network settings.
     */
    protected BlankButtonPage.OnBlankPageClickListener blankPageListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            loadingView.setVisibility(View.VISIBLE);
            blankPage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            loadData();
        }

        @Override
        public final void onButtonClick() {
            NetworkUtil2.openNetworkSettings(activity);
        }
    };
    /**
     * -1 marks "not computed yet"; see getCachedHashCode.
     */
    private int cachedHashCode = -1;

    /**
     * The context is cast to FragmentActivity, so passing any other Context throws
     * ClassCastException; a null StatContext or Bundle is replaced by an empty one.
     */
    public VipResListController(Context c, StatContext s, Bundle arguments) {
        if (s == null) {
            statContext = new StatContext();
        } else {
            statContext = new StatContext(s);
        }
        if (arguments == null) {
            this.arguments = new Bundle();
        } else {
            this.arguments = arguments;
        }
        this.activity = (FragmentActivity) c;
        rootView = LayoutInflater.from(c).inflate(R.layout.vip_res_list_controller_layout, null, false);
        blankPage = (BlankButtonPage) rootView.findViewById(R.id.blank_page);
        loadingView = (ColorLoadingTextView) rootView.findViewById(R.id.progress_view);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.listview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        }
        // 70dp top padding, plus the status bar height when the app draws under a transparent
        // status bar.
        int paddingTop = DensityUtil2.dpToPx(70d);
        recyclerView.setPadding(0, ThemeApp.sTransparentStatusBar ? paddingTop
                + StatusBarUtil.getStatusBarHeight(c) : paddingTop, 0, 0);
        footerView = new FooterLoadingView(c);
        footerView.showLoading();

        // Creates and wires the adapter with no data right away, so the footer, scroll listener
        // and attachHeaderLayout work before the first response arrives.
        bindCards(null);

        endReached = false;
        loadingMore = false;
        pageOffset = 0;
        hasLoadedData = false;
        pageSize = 10;
    }

    public final View getRootView() {
        return rootView;
    }

    public final void reportStatistics() {
        Context context = ThemeApp.instance;
        StatUtil.reportPageStat(statContext.map());
    }


    /**
     * Always restarts from offset 0 with a last key of 0, hiding the list behind the loading view
     * until the callback decides what to show.
     */
    public final void loadData() {
        pageOffset = 0;
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        NetRequest.requestVipResList(pageOffset, pageSize, 0, requestTag, new NetCallback() {
            @Override
            public void onSuccess(Object data) {
                ViewLayerWrapDto dto = (ViewLayerWrapDto) data;
                // A null response counts as "no data" rather than as a failure.
                if (dto == null) {
                    showBlankPage(blankPageListener, false, R.string.page_view_no_data,
                            BlankButtonPage.ImageType.NO_CONTENT);
                    return;
                }
                if (dto != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    List<CardDto> cards = dto.getCards();
                    // endReached is taken from the response even when its card list turns out to
                    // be empty.
                    endReached = (dto.getIsEnd() == 1);
                    if (!ListUtils.isNullOrEmpty(cards)) {
                        // bindCards returns whether the adapter accepted the cards; only then is
                        // the list considered loaded, which enables paging in
                        // onScrollStateChanged.
                        if (bindCards(cards)) {
                            loadingView.setVisibility(View.GONE);
                            blankPage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            hasLoadedData = true;
                            // The first page spans offsets 0 to pageSize-1, so the next request
                            // starts at pageSize.
                            pageOffset = pageSize;

                            if (endReached) {
                                footerView.showNoMore();
                            } else {
                                footerView.showLoading();
                            }
                            return;
                        }
                    }

                    // Reached when the card list is empty or the adapter rejected it; the blank
                    // page shows the "no adapted resources" text over the visible list, and its
                    // click listener is not changed here.
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    blankPage.configure(false, R.string.no_adapted_res, null);
                    return;
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The blank page maps the raw error code to its own message and image.
                showBlankPageCode(blankPageListener, errorCode);
            }
        });

    }

    /**
     * Computes hashCode once and reuses it for the adapter's stat info; if hashCode itself returns
     * -1 it is simply recomputed on each call, with the same value.
     */
    private int getCachedHashCode() {
        if (cachedHashCode == -1) {
            cachedHashCode = hashCode();
        }
        return cachedHashCode;
    }

    /**
     * The first call does the one-time setup (scroll listener, adapter with page stat info,
     * data-change registration, layout manager, decoration, footer); every call then hands the
     * cards to updateData.
     */
    private boolean bindCards(List<CardDto> cardDtos) {
        if (cardAdapter == null) {
            recyclerView.addOnScrollListener(this);
            cardAdapter = new CardAdapter(activity, recyclerView, arguments);
            //页面级统计字段
            cardAdapter.setStatInfo(statContext, getCachedHashCode(), null);
            registerAdapter(cardAdapter);
            recyclerView.setLayoutManager(new BaseVerticalStaggeredGridLayoutManager());
            recyclerView.addItemDecoration(new StaggeredRecyclerViewItemDecoration());
            recyclerView.setAdapter(cardAdapter);
            cardAdapter.setFooterView(this.footerView);
        }
        return cardAdapter.updateData(cardDtos, false, arguments);
    }

    /**
     * Registers this controller, not the adapter, for data-change callbacks; the adapter is
     * reached later through the weak reference.
     */
    private void registerAdapter(CardAdapter adapter2Register) {
        adapterRef = new WeakReference<>(adapter2Register);
        BaseDataLoadService.registerDataChangedListener(this, false);
    }

    protected final void showFooterLoading() {
        footerView.showLoading();
    }

    protected final void showFooterEnd() {
        footerView.showNoMore();
    }

    protected final void showFooterError() {
        footerView.showMoreText();
    }

    /**
     * Uses INVISIBLE for the list, unlike loadData's GONE, so the list keeps its layout space
     * behind the blank page.
     */
    protected final void showBlankPage(BlankButtonPage.OnBlankPageClickListener errorCallback, boolean show, int resId,
                                       BlankButtonPage.ImageType errorImage) {
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        blankPage.setOnBlankPageClickListener(errorCallback);
        blankPage.configure(show, resId, errorImage);
    }

    protected final void showBlankPageCode(BlankButtonPage.OnBlankPageClickListener errorCallback, int errorCode) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(errorCallback);
        blankPage.setLegacyStatus(errorCode);
    }

    /**
     * Redraws every card when the data service reports a change, provided the adapter is still
     * reachable.
     */
    @Override
    public void onDataChanged() {
        if (adapterRef != null) {
            CardAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Runs on the main looper; onScrollStateChanged schedules and cancels messages 1 and 2 on it,
     * and release removes both.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            int what = message.what;
        }
    };

    public final void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Handles three concerns in order: the delayed message for loadListener, paging, and hiding
     * the "no more" footer once the list comes to rest.
     */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (loadListener != null) {
            if (newState == 0) {
                // Since && binds tighter than ||, this reads: (no pending refresh and the list
                // scrolled past its first item) or (pending refresh and auto-load on).
                if (!pendingRefresh
                        && RecyclerViewUtils.getFirstVisiblePosition(recyclerView) > 0
                        || (pendingRefresh && autoLoad)) {
                    handler.removeMessages(2);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            } else {
                handler.removeMessages(1);
            }
        }
        // Paging starts only after a first page has been bound.
        if (hasLoadedData) {
            int lastChildPosition = RecyclerViewUtils.getLastItemPosition(recyclerView);
            // start loading the next page when within 5 items of the end
            if (!loadingMore && !endReached
                    && RecyclerViewUtils.getLastVisiblePosition(recyclerView) >= lastChildPosition - 5) {
                loadingMore = true; // 加载更多设为true，直到加载结束才设为false
                footerView.showLoading();

                // The adapter's last key travels with the offset so the server can continue after
                // the cards already shown.
                NetRequest.requestVipResList(pageOffset, pageSize, cardAdapter.getLastKey(), requestTag, new NetCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        loadingMore = false;
                        ViewLayerWrapDto wrapper = (ViewLayerWrapDto) data;
                        // A null response clears loadingMore but leaves the offset and footer
                        // unchanged.
                        if (wrapper != null) {
                            endReached = (wrapper.getIsEnd() == 1);
                            pageOffset += pageSize;
                            cardAdapter.appendData(wrapper.getCards());
                            if (endReached) {
                                showFooterEnd();
                            } else {
                                showFooterLoading();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // pageOffset is not advanced, so the next qualifying scroll requests the
                        // same page again.
                        loadingMore = false;
                        showFooterError();
                    }
                });

            } else if (endReached) {
                footerView.showNoMore();
            }

        }
        if (null != cardAdapter) {
            cardAdapter.dealExposureWhenScroll(newState);
        }
        // At rest, hides the "no more" footer when the whole list, footer included, fits on
        // screen.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int childPosition = RecyclerViewUtils.getLastCompletelyVisiblePosition(recyclerView);
            int totalChildCount = RecyclerViewUtils.getLastItemPosition(recyclerView);
            int itemCount = recyclerView.getChildCount();
            View lastVisibleChild = null;
            // With no tail view, the last attached child is the one checked for the footer tag;
            // otherwise the child before it is checked.
            if (tailView == null && itemCount > 0) {
                lastVisibleChild = recyclerView.getChildAt(itemCount - 1);
            } else if (itemCount >= 2) {
                lastVisibleChild = recyclerView.getChildAt(itemCount - 2);
            }
            // True when the last item is completely visible; position 0 is skipped.
            if (childPosition == totalChildCount) {
                if (childPosition != 0) {
                    if (lastVisibleChild != null && lastVisibleChild.getTag(R.id.tag_footer) != null 
                    && lastVisibleChild.getTag(R.id.tag_footer).toString().equals("NO_MORE_FOOTER")
                        && recyclerView.getTag(R.id.tag_failed_first_time) == null) {
                        lastVisibleChild.setTag(R.id.tag_no_more_invisible, "NO_MORE_FOOTER_INVISIBLE");
                        lastVisibleChild.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (childPosition != 0) {
                    // Once the list has ever stopped short of its end, this tag keeps the "no
                    // more" footer from being hidden afterwards.
                    recyclerView.setTag(
                    R.id.tag_failed_first_time, "NO_MORE_FOOTER_VISIBLE_FIRST_TIME");
                }

            }
        }
    }

    public final boolean isDataLoaded() {
        return hasLoadedData;
    }

    public final void resumeCards() {
        if (cardAdapter != null) {
            cardAdapter.onResume();
        }
    }

    public final void pauseCards() {
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
    }

    /**
     * Drops both queued handler messages, cancels in-flight requests by tag, and destroys the
     * adapter's cards.
     */
    public final void release() {
        handler.removeMessages(2);
        handler.removeMessages(1);
        TransactionManager.getInstance().cancel(requestTag);
        if (cardAdapter != null) {
            cardAdapter.onDestroy();
        }
    }


    /**
     * Does nothing if the layout is null; the adapter already exists after the constructor.
     */
    public final void attachHeaderLayout(RelativeLayout layout) {
        if (cardAdapter != null && layout != null) {
            cardAdapter.setHeaderView(layout);
        }
    }

}
