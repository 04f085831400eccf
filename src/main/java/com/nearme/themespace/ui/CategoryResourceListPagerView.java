/*
 * Shows one category's resources as a paged card list, fetching ten cards per request and
 * appending them to a card adapter. getProductList starts each fetch. The auto-load listener calls
 * it when the list nears its end, and the no-network retry listener calls it after a failure. The
 * callbacks share the loading flag, offset and endReached: loading blocks overlapping requests,
 * offset moves ahead ten per non-empty page, and endReached stops auto-loading once the server
 * marks the last page or returns nothing. The lifecycle methods pass resume, pause and destroy on
 * to the adapter.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.CardFactory;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.QueryParamsBuilder;
import com.nearme.themespace.network.Request;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryResourceListPagerView extends LinearLayout
{
    AutoLoadFooter loadMoreFooter;
    CardListAdapter cardAdapter;
    /**
     * Start index sent with each request; it only grows after a page that held at least one card,
     * so a failed or empty page is asked for again from the same position.
     */
    int offset = 0;
    /**
     * Set before a request is sent and cleared in both callbacks, so a second request cannot start
     * while one is in flight.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Starts true, so auto-load fetches nothing until a successful page with isEnd other than 1
     * sets it false.
     */
    boolean endReached = true;
    ListContentView contentView;
    private final int categoryId;
    private Tagged hostContext;
    private StatParams statInfo;
    public CategoryResourceListPagerView(final Context context, final int categoryId, StatParams statInfo) {
        super(context);
        this.categoryId = categoryId;
        // The context is cast to Tagged here and to Activity for the adapter, so it must be both
        // or construction throws ClassCastException.
        this.hostContext = (Tagged)context;
        this.statInfo = statInfo;
        LayoutInflater.from(this.getContext()).inflate(R.layout.content_list_layout, this);
        this.contentView = (ListContentView)this.findViewById(R.id.list_view);
        // 118 dp is converted to pixels for the list's top padding.
        this.contentView.setListViewPaddingTop(DensityUtil.dpToPx(118.0));
        this.cardAdapter = new CardListAdapter((Activity)this.getContext(), this.contentView.getListView(), new Bundle());
        // The view's hash code serves as the page id passed to the adapter's layout binding.
        int pageId = this.hashCode();
        this.cardAdapter.bindLayout(statInfo, pageId, null);
        // Inflated with no parent; it is attached to the list only when a request starts or more
        // pages remain.
        this.loadMoreFooter = (AutoLoadFooter) LayoutInflater.from(this.getContext()).inflate(R.layout.auto_load_foot_layout, null);
        this.contentView.setAutoLoadListener(loadMoreListener).setExtraScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final AbsListView absListView, final int n) {
                if (cardAdapter != null) {
                    cardAdapter.handleScrollState(n);
                }
            }
            
            @Override
            public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
            }
        });
        this.contentView.setNoNetRefreshListener(this.retryListener);
        this.contentView.setAdapter(this.cardAdapter);
    }

    private final ListContentView.OnLoadMoreListener loadMoreListener = new ListContentView.OnLoadMoreListener() {
        @Override
        public final void onLoadMore() {
            // Fetches only while more pages remain and none is in flight; after the end, a
            // non-empty list shows the no-more footer again.
            if (!endReached) {
                if (!loading.get()) {
                    getProductList();
                }
            }
            else if (cardAdapter.getCount() > 0) {
                loadMoreFooter.showNoMore();
            }
        }
    };

    private final ListContentView.NoNetRetryListener retryListener = new ListContentView.NoNetRetryListener() {
        @Override
        public final void onNoNetRetry() {
            getProductList();
        }
    };

    public void getProductList() {
        if (this.loading.get()) {
            return;
        }
        // Adds the footer only when the list has none, so repeated calls never stack footers.
        if (this.contentView.getFooterViewsCount() <= 0) {
            this.contentView.addListFooter(this.loadMoreFooter);
        }
        this.loadMoreFooter.setNetState(true);
        // The full loading view is used only for the first page; later pages show progress in the
        // footer.
        if (this.cardAdapter.getCount() <= 0) {
            this.contentView.showLoading();
        }
        this.loading.set(true);
        // The category id, start and size go in as headers built by QueryParamsBuilder; with
        // offset 20 the request asks for ten items starting at 20.
        final Request build = new Request.RequestBuilder<>("/card/theme/cat/resource", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setId((long) this.categoryId).setStart(this.offset).setSize(10L).getParams()).setCallback(new ResponseListener<ViewLayerWrapDto>() {
            @Override
            public final void onSuccess(ViewLayerWrapDto dto) {
                // Cleared first so that every return path below leaves loading false.
                loading.set(false);
                contentView.showList();
                if (dto != null) {
                    final List<CardDto> cards = dto.getCards();
                    if (cards != null && !cards.isEmpty()) {
                        // Example: after two non-empty pages offset is 20, so the next request
                        // starts at 20.
                        offset += 10;
                        cardAdapter.appendCards(CardFactory.assignItemListCodes(cards));
                        // When isEnd is 1, endReached is set and the footer shows no more.
                        if (dto.getIsEnd() != 1) {
                            if (contentView.getFooterViewsCount() <= 0) {
                                contentView.addListFooter(loadMoreFooter);
                            }
                            endReached = false;
                            loadMoreFooter.setNetState(true);
                            return;
                        }
                        endReached = true;
                        loadMoreFooter.showNoMore();
                    }
                    else {
                        // An empty page with no cards yet shown drops the footer and shows
                        // no-content state 2; with cards shown it counts as the end of the list.
                        if (cardAdapter.getCount() <= 0) {
                            contentView.removeListFooter(loadMoreFooter);
                            contentView.setNoContentState(2);
                            return;
                        }
                        endReached = true;
                        loadMoreFooter.showNoMore();
                        return;
                    }
                }
                else {
                    // A null response is handled like an empty page.
                    if (cardAdapter.getCount() <= 0) {
                        contentView.removeListFooter(loadMoreFooter);
                        contentView.setNoContentState(2);
                        return;
                    }
                    endReached = true;
                    loadMoreFooter.showNoMore();
                }
            }
            
            @Override
            public final void onError(final int n) {
                // With nothing loaded, the blank state for error code n replaces the list;
                // otherwise the footer shows the network failure and offset is kept for the retry.
                if (cardAdapter.getCount() <= 0) {
                    contentView.removeListFooter(loadMoreFooter);
                    contentView.showBlankState(n);
                }
                else {
                    loadMoreFooter.setNetState(false);
                }
                loading.set(false);
            }
        }).getRequest();
        HttpRequestHelper.sendRequest(this.hostContext, build);
    }
    public final boolean isListEmpty() {
        // True when the adapter holds no items, including before the first page arrives.
        return this.cardAdapter.getCount() <= 0;
    }

    public CardListAdapter getAdapter() {
        return this.cardAdapter;
    }

    public final void showLoadingState() {
        if (this.contentView != null) {
            // Starts the list view's blank-state helper.
            this.contentView.startBlankHelper();
        }
    }
    public final void clearCards() {
        if (this.cardAdapter != null) {
            // Only pauses the adapter; the loaded cards and offset stay as they are.
            this.cardAdapter.onPause();
        }
    }

    public final void onPageShow() {
        if (this.cardAdapter != null) {
            this.cardAdapter.onResume();
        }
        new HashMap<String, String>();
        // Reports a page entry with this view's stat parameters; statInfo must be non-null here.
        StatisticsUtil2.reportPageEnter(ThemeApp.appContext, this.statInfo.toParams());
    }
    /**
     * 回到列表顶部
     */
    public final void scrollToTop() {
        if (this.contentView != null) {
            // Selecting position 0 jumps the list back to its first row.
            this.contentView.setSelection(0);
        }
    }

    public final void releaseViews() {
        if (this.cardAdapter != null) {
            // The adapter is destroyed before the footer and child views are removed from the
            // content view.
            this.cardAdapter.onDestroy();
        }
        this.contentView.removeListFooter(this.loadMoreFooter);
        this.contentView.removeAllViews();
    }
}
