/*
 * Drives a recommendation list page: a subclass supplies the requests for the first page, further
 * pages and footer cards, and this class shows the loading, error, empty or card state. refresh
 * shows the spinner, clears the cached cards and asks for the first page. Its callback fills the
 * cards and then requests the footer cards into a second adapter inside the list footer. While
 * collapsed, only the first card is shown, topped up with visible items from later cards; clicking
 * "more" expands the cached cards and pages further in steps of ten. Show, hide, pause and resume
 * reach both adapters and set the shown and resumed flags that isReady combines.
 */
package com.nearme.themespace.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.InnerScrollListView;
import com.nearme.themespace.ui.RecListView;
import com.nearme.themespace.util.ListAutoScroller;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseRecommendFragment extends BaseFragment implements View.OnClickListener, Readiness {
    /**
     * Replaced in onCreateView by the stat context passed in the arguments, or by a fresh one when
     * that is null; both adapters bind whichever is current at that point.
     */
    protected StatParams statContext = new StatParams();
    protected InnerScrollListView listView;

    ColorLoadingTextView loadingView;
    BlankButtonPage blankPage;
    RelativeLayout emptyFooter;
    protected TextView emptyText;
    LinearLayout moreLayout;
    private boolean viewCreated = false;
    protected boolean shown;
    protected boolean resumed;
    private boolean dataRequested = false;
    protected CardListAdapter cardAdapter;
    protected ListAutoScroller scroller;
    protected CardListAdapter footerAdapter;
    private RecListView footerList;
    /**
     * Every card of the first page, kept so a click on "more" can show all of them after the
     * collapsed view showed only the first; refresh empties it before each new request.
     */
    List<CardDto> cards = new ArrayList<>();
    /**
     * True while only the first card is shown; read from the arguments, and cleared when a
     * single-card page arrives or the list is expanded.
     */
    boolean collapsed = true;
    /**
     * Start index of the next page request: the first page sets it to 10, and each further page
     * moves it ten past the index it asked for, so requests go 10, 20, 30.
     */
    int nextPage;
    protected int pageType;
    /**
     * Set when the last response's isEnd flag is 1; while true, no further page is requested and
     * the "more" layout stays hidden.
     */
    boolean endReached = false;
    /**
     * True until the first click on "more", which swaps the single-card view for the full cached
     * list once for the life of the fragment.
     */
    private boolean initialLoad = true;
    /**
     * Shared by all instances: the first page to resume after it is set refreshes and clears it,
     * so only that page refreshes.
     */
    public static boolean pendingRefresh;

    /**
     * Used by the error page: tapping the page retries with a full refresh, and its button opens
     * the network check from the hosting activity.
     */
    protected BlankButtonPage.OnBlankPageClickListener blankClickListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            BaseRecommendFragment.this.refresh();
        }

        @Override
        public final void onButtonClick() {
            NetworkUtil2.openNetworkCheck(BaseRecommendFragment.this.getActivity());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // The page type drives the collapse key read in onCreateView and the stat type sent from
        // onClick, so it must be read here, before the view is built.
        this.pageType = bundle.getInt("rec_page_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.setPageStatContext((StatParams) arguments.get("BaseFragment.page_stat_context"));
            // The collapse flag is stored under the page type's decimal string, e.g. type 5 reads
            // key "5"; without an entry the page starts collapsed.
            this.collapsed = arguments.getBoolean(String.valueOf(this.pageType), true);
        }

        View content = inflater.inflate(R.layout.base_recommend_fragment, container, false);
        this.listView = content.findViewById(R.id.content_list_view);
        this.loadingView = content.findViewById(R.id.list_recommend_progress_view);
        this.blankPage = content.findViewById(R.id.recommend_list_blank_page);
        // Must come after the stat context is set above, since the adapter binds the current
        // statContext.
        setupAdapter();
        // A page that skips building its adapter (its activity is finishing) shows no cards.
        if (cardAdapter != null) {
            cardAdapter.setPlayerCallback(this);
            bindCardAdapter(cardAdapter);
        }

        // The footer holds the empty-state text, the "more" button and a nested card list with its
        // own adapter for the footer cards; it is added as a list footer, followed by a fixed
        // bottom view.
        View footerView = LayoutInflater.from(this.getActivity())
                .inflate(R.layout.favorite_footer_view, this.listView, false);
        emptyFooter = footerView.findViewById(R.id.rel_footer_empty);
        emptyText = footerView.findViewById(R.id.tv_footer_empty);
        moreLayout = footerView.findViewById(R.id.lay_footer_more);
        this.moreLayout.setOnClickListener(this);

        this.footerList = footerView.findViewById(R.id.list_footer_content);
        // Keeps the nested footer list from taking focus from the outer list.
        this.footerList.setFocusable(false);
        footerAdapter = new CardListAdapter(this.getActivity(), this.footerList, null);
        this.footerAdapter.bindLayout(this.statContext, this.hashCode(), null);
        this.footerList.setAdapter(this.footerAdapter);
        this.footerAdapter.setPlayerCallback(this);
        this.bindSecondCardAdapter(this.footerAdapter);
        this.listView.addFooterView(footerView);
        View bottomView = LayoutInflater.from(ThemeApp.appContext).inflate(R.layout.setting_individuation_footview, null);
        this.listView.addFooterView(bottomView);
        if (arguments != null) {
            int paddingTop = arguments.getInt("extra.paddingtop.clipping_false", 0);
            // A positive top padding with clipToPadding off lets rows scroll into the padded area
            // instead of being cut at its edge.
            if (paddingTop > 0) {
                this.listView.setPadding(this.listView.getPaddingLeft(), paddingTop,
                        this.listView.getPaddingRight(), this.listView.getPaddingBottom());
                this.listView.setClipToPadding(false);
            }

            // Nested scrolling is turned on only when arguments were given; the compat call covers
            // systems before Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.listView.setNestedScrollingEnabled(true);
            } else {
                ViewCompat.setNestedScrollingEnabled(this.listView, true);
            }
        }

        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);
        this.viewCreated = true;
        // When shouldLoadData allows it, loading starts now and dataRequested is set, so a later
        // loadIfNeeded does not load again.
        if (this.shouldLoadData()) {
            this.dataRequested = true;
            this.refresh();
        }
    }

    /**
     * Clearing the cached cards before the request matters because the first-page callback appends
     * to them; without it, a second refresh would keep the old cards.
     */
    public final void refresh() {
        this.showLoading();
        this.onRefreshStart();
        this.cards.clear();
        this.requestFirstPage(this.createFirstPageCallback());
    }

    /**
     * Hook run after the spinner is shown and before the cards are cleared and the first page is
     * requested.
     */
    protected void onRefreshStart() {
    }

    /**
     * Builds the list's card adapter, bound to this page's stat context; a page whose cards need
     * more (the favorites' selection) builds its own.
     */
    protected void setupAdapter() {
        cardAdapter = new CardListAdapter(getActivity(), listView, null);
        cardAdapter.bindLayout(this.statContext, this.hashCode(), null);
        listView.setAdapter(cardAdapter);
    }

    /**
     * Shows the cards in the page's card list; a page that lists its cards elsewhere (the
     * favorites, in their selectable list) overrides this and appendListCards.
     */
    protected void showListCards(List<CardDto> list) {
        cardAdapter.setCards(list, false, null);
    }

    /**
     * Used for every page after the first; a page that overrides showListCards overrides this too.
     */
    protected void appendListCards(List<CardDto> list) {
        cardAdapter.appendCards(list);
    }

    /**
     * Told of every page of cards that arrives (the whole first page, then each further page);
     * the favorites keep their items for selection.
     */
    protected void onCardsLoaded(List<CardDto> list, boolean firstPage) {
    }

    /**
     * The listener is the first-page callback: a ViewLayerWrapDto result is shown, any other
     * non-null result leaves the list empty, and errors show the blank page.
     */
    protected abstract void requestFirstPage(ResponseListener listener);

    /**
     * shown is cleared here and set in onShow; isReady depends on it.
     */
    public void onHide() {
        // Pausing both adapters here, and resuming them in onShow, mirrors onPause and onResume
        // but tracks visibility in shown rather than the lifecycle in resumed.
        if (this.footerAdapter != null) {
            this.footerAdapter.onPause();
        }

        if (this.cardAdapter != null) {
            this.cardAdapter.onPause();
        }

        this.shown = false;
    }

    public void onShow() {
        if (this.footerAdapter != null) {
            this.footerAdapter.onResume();
        }

        if (this.cardAdapter != null) {
            this.cardAdapter.onResume();
        }

        this.shown = true;
    }

    /**
     * Returns null unless a subclass assigns scroller, since this class never sets it.
     */
    public final ListAutoScroller getScroller() {
        return this.scroller;
    }

    /**
     * Only the spinner stays visible until the first-page callback shows the list, the empty page
     * or the error page.
     */
    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.blankPage.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
    }

    /**
     * Loads at most once per fragment, and only after the view exists; calls before onViewCreated
     * do nothing and leave the decision to onViewCreated.
     */
    public final void loadIfNeeded() {
        if (!this.dataRequested) {
            if (this.viewCreated) {
                this.dataRequested = true;
                this.refresh();
            }
        }
    }

    /**
     * A null context is replaced with an empty StatParams, so later toParamsWith calls always have
     * one.
     */
    protected void setPageStatContext(StatParams statContext) {
        if (statContext != null) {
            this.statContext = statContext;
        } else {
            this.statContext = new StatParams();
        }
    }

    /**
     * Asks for the page starting at the given index; onClick passes nextPage, so the indexes run
     * 10, 20 and so on.
     */
    protected abstract void requestPage(int page, ResponseListener<ViewLayerWrapDto> listener);

    // Counts the items of the card whose package is in the hide list.
    private static int countExisting(CardDto card) {
        int result = 0;
        if (card instanceof ItemListCardDto) {
            List<PublishProductItemDto> items = ((ItemListCardDto) card).getItems();
            if (items != null) {
                // The hide list is looked up again for every item.
                Iterator itr = items.iterator();

                while(itr.hasNext()) {
                    PublishProductItemDto item = (PublishProductItemDto)itr.next();
                    if (PreferenceUtil.getNotAvailableHideList().containsKey(item.getPackageName())) {
                        ++result;
                    }
                }
            }
        }

        return result;
    }

    private ResponseListener createFirstPageCallback() {
        // On success with data, only a ViewLayerWrapDto yields cards, sets nextPage to 10 and sets
        // endReached; other non-null data is shown as an empty page. The footer cards are then
        // requested whether the data was null or not.
        return new RequestBuilder(this) {
            @Override
            public final void onSuccess(Object data) {
                if (data != null) {
                    List<CardDto> firstCards = null;
                    if (data instanceof ViewLayerWrapDto) {
                        ViewLayerWrapDto wrapDto = (ViewLayerWrapDto) data;
                        firstCards = wrapDto.getCards();
                        BaseRecommendFragment.this.nextPage = 10;
                        BaseRecommendFragment.this.endReached = wrapDto.getIsEnd() == 1;
                    }
                    BaseRecommendFragment.this.showCards(firstCards, true);
                }
                // Footer card errors are ignored, leaving the footer list as it was.
                BaseRecommendFragment.this.requestFooterCards(new RequestBuilder(BaseRecommendFragment.this) {
                    @Override
                    public final void onSuccess(Object data) {
                        if(data != null) {
                            List footerCards = null;
                            if(data instanceof ViewLayerWrapDto) {
                                footerCards = ((ViewLayerWrapDto)data).getCards();
                            }

                            BaseRecommendFragment.this.footerAdapter.setCards(footerCards, false, null);
                        }

                    }

                    @Override
                    public final void onError(int errorCode) {
                    }
                });
            }

            @Override
            public final void onError(int errorCode) {
                // Code 4 is turned into 0 before it is converted to the blank page status.
                if(errorCode == 4) {
                    errorCode = 0;
                }

                BaseRecommendFragment.this.showErrorPage(BaseRecommendFragment.this.blankClickListener, errorCode);
            }
        };
    }

    protected abstract void requestFooterCards(ResponseListener listener);

    // Moves up to limit items that are not hidden from the following cards into the target card.
    static void moveMissingItems(CardDto target, List<CardDto> source, int limit) {
        int moves = 0;
        // Index 0 is skipped because showCards passes the first card, which is the target, at the
        // head of source.
        for(int index = 1; index < source.size(); index++) {
            CardDto card = source.get(index);
            if (card instanceof ItemListCardDto) {
                List<PublishProductItemDto> items = ((ItemListCardDto) card).getItems();
                if (items != null) {
                    Iterator<PublishProductItemDto> iterator = items.iterator();
                    while(iterator.hasNext()) {
                        PublishProductItemDto item = iterator.next();
                        // The target is cast to ItemListCardDto; in showCards this holds, because
                        // countExisting returns above zero only for such cards. For a limit of 2,
                        // the first two visible items found in cards 1, 2 and so on move into the
                        // target and are removed from their own cards, so the expanded list does
                        // not show them twice. Items past the limit are still visited but stay in
                        // place.
                        if (!PreferenceUtil.getNotAvailableHideList().containsKey(item.getPackageName()) && moves < limit) {
                            ((ItemListCardDto) target).getItems().add(item);
                            iterator.remove();
                            ++moves;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lay_footer_more) {
            // The stat type is "0" for page type 1, "4" for page type 5 and "1" for any other.
            String type = "1";
            switch (this.pageType) {
                case 1:
                    type = "0";
                    break;
                case 5:
                    type = "4";
            }

            Map<String, String> mapData;
            // The same type is sent under one of two event ids, depending on whether the host is
            // FavoriteActivity.
            if (this.getActivity() instanceof FavoriteActivity) {
                mapData = this.statContext.toParamsWith("type", type);
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1098", mapData, 2);
            } else {
                mapData = this.statContext.toParamsWith("type", type);
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1096", mapData, 2);
            }

            // The button is hidden while a page loads and shown again after a non-final page or a
            // failed request, which lets the user retry.
            this.hideMoreLayout();
            // The first click shows every cached first-page card; if endReached is already set,
            // nothing more is requested and the button stays hidden.
            if (this.initialLoad) {
                showListCards(this.cards);
                this.initialLoad = false;
                this.collapsed = false;
            }

            if (!this.endReached) {
                // The index is captured so the callback advances from the page it asked for:
                // asking for 10 sets nextPage to 20.
                final int pageIndex = this.nextPage;
                this.requestPage(this.nextPage, new RequestBuilder(this) {
                    @Override
                    public final void onSuccess(Object o) {
                        ViewLayerWrapDto data = (ViewLayerWrapDto) o;
                        if (data != null) {
                            BaseRecommendFragment.this.nextPage = pageIndex + 10;
                            BaseRecommendFragment.this.appendCards(data.getCards());
                            BaseRecommendFragment.this.endReached = data.getIsEnd() == 1;
                            if (BaseRecommendFragment.this.endReached) {
                                BaseRecommendFragment.this.hideMoreLayout();
                            } else {
                                BaseRecommendFragment.this.moreLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public final void onError(int errorCode) {
                        BaseRecommendFragment.this.moreLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void hideMoreLayout() {
        this.moreLayout.setVisibility(View.GONE);
    }

    /**
     * A null or empty list is only logged. The page is also told about the appended cards.
     */
    protected final void appendCards(List<CardDto> cards) {
        // Needs the card adapter; a page without one only logs the list.
        if (this.cardAdapter != null && cards != null && !cards.isEmpty()) {
            appendListCards(cards);
            onCardsLoaded(cards, false);
        } else {
            TSpaceLog.logToFile("BaseRecommendFragment", "addMoreContentList, list = " + cards);
        }

    }

    /**
     * Only the first-page callback calls this, with firstPage true; the false branch fills the
     * footer adapter instead.
     */
    private void showCards(List<CardDto> list, boolean firstPage) {
        if (!firstPage) {
            this.footerAdapter.setCards(list, false, null);
            return;
        }
        this.blankPage.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        // The accumulated cards, not just this response's list, are reported to onCardsLoaded.
        if (list != null && list.size() != 0) {
            this.cards.addAll(list);
            onCardsLoaded(this.cards, true);
            // A single card needs no "more" button, so it is shown expanded.
            if (list.size() == 1) {
                this.emptyFooter.setVisibility(View.GONE);
                this.moreLayout.setVisibility(View.GONE);
                this.collapsed = false;
                showListCards(list);
                return;
            }
            this.emptyFooter.setVisibility(View.GONE);
            if (this.collapsed) {
                // Only the first card is shown until "more" is clicked.
                this.moreLayout.setVisibility(View.VISIBLE);
                List<CardDto> firstCardList = new ArrayList<>();
                CardDto firstCard = list.get(0);
                // Hidden items in the first card are made up with visible items from the cards
                // after it, e.g. 2 hidden items pull in up to 2 visible ones.
                int hiddenCount = countExisting(firstCard);
                if (hiddenCount > 0) {
                    moveMissingItems(firstCard, list, hiddenCount);
                }
                firstCardList.add(firstCard);
                showListCards(firstCardList);
                return;
            }
            // When the page starts expanded, the full list is shown and "more" stays visible only
            // while pages remain.
            this.moreLayout.setVisibility(this.endReached ? View.GONE : View.VISIBLE);
            showListCards(list);
            return;
        }
        // For null or empty data, the subclass shows its empty page and the footer shows the empty
        // text.
        this.showEmptyPage();
        this.emptyFooter.setVisibility(View.VISIBLE);
        this.moreLayout.setVisibility(View.GONE);
    }

    /**
     * Running animations on the spinner and the list are cancelled before they are hidden; the
     * listener then lets a tap on the blank page retry.
     */
    private void showErrorPage(BlankButtonPage.OnBlankPageClickListener listener, int errorCode) {
        Animation loadingAnimation = this.loadingView.getAnimation();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        Animation listAnimation = this.listView.getAnimation();
        if (listAnimation != null) {
            listAnimation.cancel();
        }
        this.blankPage.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.blankPage.setOnBlankPageClickListener(listener);
        this.blankPage.setStatus(BlankButtonPage.convertStatusCode(errorCode));
    }

    protected abstract void showEmptyPage();

    @Override
    public final boolean isReady() {
        return this.resumed && this.shown;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.footerAdapter != null) {
            this.footerAdapter.onPause();
        }

        if (this.cardAdapter != null) {
            this.cardAdapter.onPause();
        }

        // resumed is the lifecycle half of isReady, and shown is the visibility half.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.footerAdapter != null) {
            this.footerAdapter.onResume();
        }

        if (this.cardAdapter != null) {
            this.cardAdapter.onResume();
        }

        this.resumed = true;
        // The refresh runs after both adapters have resumed.
        if (pendingRefresh) {
            this.refresh();
            pendingRefresh = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this page's data-change registration before the adapters are released.
        BaseDataLoadService.unregisterDataChangedListener(this, false);
        if (this.footerAdapter != null) {
            this.footerAdapter.onDestroy();
        }

        if(this.cardAdapter != null) {
            this.cardAdapter.onDestroy();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle icicle) {
        super.onViewStateRestored(icicle);
    }

    /**
     * False after a single-card page or a click on "more"; until then it is true when the
     * arguments asked for collapse or gave no value.
     */
    public final boolean isCollapsed() {
        return collapsed;
    }
}
