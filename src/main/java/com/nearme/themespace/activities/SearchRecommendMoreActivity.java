/*
 * Shows a paged list of recommended resources for one resource type, opened from search, under a
 * toolbar that may sit below a transparent status bar. onCreate builds the list, footer and card
 * adapter, then calls loadMore for the first page. loadMore shows loading states, sets the
 * isLoading flag and calls loadProducts, whose callback either reports failure through
 * onLoadFailed or turns the returned products into cards with buildItemCards. The auto-load and
 * no-network retry listeners call loadMore again for later pages, and isEnd stops further
 * requests. The destroyed flag, set first in onDestroy, makes late callbacks return without
 * touching the views.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.PlaceholderCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索推荐的更多资源列表页面
 */
public class SearchRecommendMoreActivity extends BaseActivity {

    /**
     * Hosts the list view, the blank, loading and no-content states, and the footer; it is created
     * in onCreate, so every method except onCreate assumes it is non-null.
     */
    protected ListContentView listContentView;
    CardListAdapter cardAdapter;
    /**
     * Guards against overlapping requests: it is set just before loadProducts and cleared on each
     * finished success path, in onLoadFailed and in onDestroy.
     */
    protected AtomicBoolean isLoading = new AtomicBoolean(false);
    protected AutoLoadFooter autoLoadFooter;
    /**
     * Becomes true when the server reports the last page or a response has no products while the
     * list already has cards; after that, checkLoadMore only shows the no-more footer.
     */
    protected boolean isEnd = false;
    protected Handler uiHandler = new Handler();
    // 根据设置的资源类型加载对应的资源
    private int resourceType;
    // 请求的偏移数据
    private int productOffset = 0;
    private Toolbar toolbar;
    private NearAppBarLayout appBarLayout;
    private ViewGroup contentContainer;
    /**
     * Holds the top padding computed in onCreate: the app bar height plus the status bar height
     * when the status bar is transparent.
     */
    private int listTopPadding;

    /**
     * Sets the page statistics: the module name is fixed, and the page name depends on the boolean
     * extra sent by the search page.
     */
    @Override
    protected void initStateContext(StatParams statParams) {
        super.initStateContext(statParams);

        // 搜索页传值，是否从搜索无结果页面过来
        boolean isNoSearchResult = getIntent().getBooleanExtra("from.search.no.result", false);
        mPageStatContext.pageInfo.moduleName = "60";
        if (isNoSearchResult) {
            mPageStatContext.pageInfo.pageName = "6002";
        } else {
            mPageStatContext.pageInfo.pageName = "6003";
        }
    }

    /**
     * Only acts when the app uses a transparent status bar: the window draws the system bar
     * background, lays content out behind the status bar and colours the status bar transparent.
     * The final argument of setStatusTextColor is passed as true.
     */
    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 布局适配到全屏
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
    }

    /**
     * Reads the resource type before the base onCreate runs, then builds the toolbar, the padded
     * list, the footer and the adapter, and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取上一个页面传过来的参数
        resourceType = getIntent().getIntExtra("resource_type", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_toolbar_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentContainer = (ViewGroup) findViewById(R.id.main_content);
        appBarLayout = (NearAppBarLayout) findViewById(R.id.appBarLayout);
        // 计算列表顶部留白（appBar高度）
        int listTopPadding = DensityUtil.dpToPx(60);
        // A toolbar with a centred title gets 3dp more top space, so the padding becomes 63dp
        // instead of 60dp.
        if (toolbar.isTitleCenterStyle()) {
            listTopPadding = DensityUtil.dpToPx(60 + 3);
         }
        // With a transparent status bar, content is drawn behind the status bar. The app bar is
        // therefore pushed down by the status bar height, and the list padding grows by the same
        // amount. For example, with a 24dp status bar and a plain toolbar, the padding is 84dp.
        if (ThemeApp.sTransparentStatusBar) {
            int topMargin = StatusBarUtil.getStatusBarHeight(this);
            listTopPadding += topMargin;
            appBarLayout.setPadding(0,topMargin,0,0);

        }
        appBarLayout.setBackgroundColor(Color.WHITE);
        // Copies the local value into the field, because the local variable of the same name hides
        // it.
        this.listTopPadding = listTopPadding;
        listContentView = (ListContentView) LayoutInflater.from(this).inflate(
                R.layout.content_list_layout, contentContainer, false);
        contentContainer.addView(listContentView, -1, -1);
        // The padding keeps the first card below the app bar. With clipToPadding off, rows still
        // scroll through the padded area instead of being cut off at its edge.
        listContentView.getListView().setPadding(0, listTopPadding, 0, 0);
        listContentView.getListView().setClipToPadding(false);
        // Turns on nested scrolling so that list scrolls are passed on to nested-scroll parents.
        // From Lollipop on this uses the platform method, and on older versions it uses the
        // ViewCompat helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listContentView.getListView().setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listContentView.getListView(), true);
        }
        // The footer is inflated without a parent; loadMore attaches it to the list when the list
        // has no footer yet.
        autoLoadFooter = (AutoLoadFooter) LayoutInflater.from(this).inflate(
                R.layout.auto_load_foot_layout, null);
        cardAdapter = new CardListAdapter(this, listContentView.getListView(), new Bundle());
        cardAdapter.bindLayout(mPageStatContext, hashCode(), null);
        listContentView.setNoNetRefreshListener(noNetRefreshListener);
        listContentView.setAdapter(cardAdapter);
        cardAdapter.bindLayout(mPageStatContext, hashCode(), null);
        listContentView.setAutoLoadListener(loadMoreListener);
        // Passes scroll state changes on to the adapter; onScroll is left empty.
        listContentView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                cardAdapter.handleScrollState(scrollState);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first page is requested as soon as the views exist; the isLoading guard in loadMore
        // stops a second request until this one finishes.
        loadMore();
        setTitle(getResources().getString(R.string.recommend_for_you));
        listContentView.setTransparentBackground();
    }

    /**
     * Does nothing while a request is pending. Otherwise it makes sure the footer is attached and
     * in its normal network state, shows the full-page loading view only when no cards are present
     * yet, and then sends the request.
     */
    protected final void loadMore() {
        if (isLoading.get()) {
            return;
        }

        if (listContentView.getFooterViewsCount() <= 0) {
            listContentView.addListFooter(autoLoadFooter);
        }
        autoLoadFooter.setNetState(true);

        // Later pages show progress only in the footer, so the cards already on screen stay
        // visible.
        if (cardAdapter.getCount() <= 0) {
            listContentView.showLoading();
        }
        isLoading.set(true);
        loadProducts();
    }

    /**
     * If the list is still empty, the error code selects the blank state. If some cards are
     * already present, only the footer switches to its failed-network state. The isLoading flag is
     * cleared either way so that a retry can run.
     */
    protected final void onLoadFailed(int what) {
        if (destroyed) {
            return;
        }
        if (cardAdapter.getCount() <= 0) {
            listContentView.showBlankState(what);
        } else {
            autoLoadFooter.setNetState(false);
        }
        isLoading.set(false);
    }

    /**
     * Called by the auto-load listener. When the end has been reached, it shows the no-more
     * footer, but only when cards exist and the footer is attached. Otherwise it starts a load
     * unless one is already running.
     */
    protected final void checkLoadMore() {
        if (isEnd) {
            if (cardAdapter.getCount() != 0 && listContentView.getFooterViewsCount() > 0
                    && autoLoadFooter != null) {
                autoLoadFooter.showNoMore();
            }
        } else if (!isLoading.get()) {
            loadMore();
        }
    }

    /**
     * Set at the start of onDestroy and checked by the request callbacks so that they leave the
     * views alone once the activity is destroyed.
     */
    private boolean destroyed;
    /**
     * Attached to the list in onCreate and again after the first page arrives.
     */
    protected ListContentView.OnLoadMoreListener loadMoreListener = new ListContentView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            checkLoadMore();
        }
    };

    /**
     * Used by the no-network state's retry action to request the same offset again, since
     * productOffset only advances on a successful non-empty page.
     */
    private  ListContentView.NoNetRetryListener noNetRefreshListener = new ListContentView.NoNetRetryListener() {
        @Override
        public void onNoNetRetry() {
            loadMore();
        }
    };

    @Override
    protected void doStatistic() {
        StatisticsUtil2.reportPageEnter(getApplicationContext(), mPageStatContext.toParams());
    }

    /**
     * Requests one page at the current productOffset for the current resourceType. The anonymous
     * RequestBuilder routes errors to onLoadFailed and results to the card-building path.
     */
    private void loadProducts() {
        new HttpRequestHelper(getApplicationContext());
        HttpRequestHelper.fetchPureQualityProducts(this, this, productOffset, resourceType,
                new RequestBuilder(this) {
                    @Override
                    public void onError(int what) {
                        onLoadFailed(what);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object data) {
                        // Skips all view updates once the activity is destroyed. The isLoading
                        // flag has already been cleared in onDestroy.
                        if (destroyed) {
                            return;
                        }
                        // A null result, like a missing product list below, ends paging for a list
                        // that already has cards, or shows the no-content state with code 2 for an
                        // empty one.
                        if (data == null) {
                            listContentView.showList();
                            isLoading.set(false);
                            if (cardAdapter.getCount() <= 0) {
                                // no content
                                listContentView
                                        .setNoContentState(2);
                            } else {
                                isEnd = true;
                                if (listContentView.getFooterViewsCount() > 0
                                        && autoLoadFooter != null) {
                                    autoLoadFooter.showNoMore();
                                }
                            }
                            return;
                        }

                        ProductListResponseDto dto = (ProductListResponseDto) data;
                        // The server's end flag is taken first; the null-product branch may then
                        // force it to true.
                        isEnd = (dto.getIsEnd() == 1);
                        if (dto.getProduct() == null) {
                            listContentView.showList();
                            isLoading.set(false);
                            if (cardAdapter.getCount() <= 0) {
                                // no content
                                listContentView
                                        .setNoContentState(2);
                            } else {
                                isEnd = true;
                                if (listContentView.getFooterViewsCount() > 0
                                        && autoLoadFooter != null) {
                                    autoLoadFooter.showNoMore();
                                }
                            }
                            return;
                        }

                        // An empty but non-null product list adds nothing, and the end flag alone
                        // decides the footer.
                        if (dto.getProduct().size() > 0) {
                            // The offset grows by a fixed 66 for each page that returns at least
                            // one product, whatever the number of products in that page.
                            productOffset = productOffset + 66;
                            List items;
                            // On the first page, the auto-load listener is set again, and an extra
                            // scroll listener that forwards scroll states to the adapter is added.
                            if (cardAdapter.getCount() <= 0) {
                                items = buildItemCards(dto.getProduct());
                                cardAdapter.addCards(items);
                                listContentView
                                        .setAutoLoadListener(loadMoreListener)
                                        .setExtraScrollListener(new AbsListView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                if (cardAdapter != null) {
                                                    cardAdapter.handleScrollState(scrollState);
                                                }
                                            }

                                            @Override
                                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                            }
                                        });
                            } else {
                                items = buildItemCards(dto.getProduct());
                                cardAdapter.addCards(items);
                            }

                            cardAdapter.notifyDataSetChanged();
                        }

                        // Shows the no-more footer as soon as the last page has been drawn, so no
                        // further auto-load request is made.
                        if (isEnd && listContentView.getFooterViewsCount() > 0) {
                            autoLoadFooter.showNoMore();
                        }

                        // A page whose products were all absorbed into the existing last card
                        // leaves the count unchanged, so this branch only fires when the list is
                        // still empty.
                        if (cardAdapter.getCount() <= 0) {
                            // no content
                            listContentView.setNoContentState(2);
                        }

                        // Swaps any loading view for the list and releases the request guard.
                        listContentView.showList();
                        isLoading.set(false);
                    }
                });
    }

    /**
     * Passes pause and resume on to the adapter, when it exists, so the cards can follow the
     * activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardAdapter != null) {
            cardAdapter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so that a response arriving during teardown is ignored.
        destroyed = true;
        if (cardAdapter != null) {
            cardAdapter.onDestroy();
        }
        listContentView.clearScrollListener();
        // Removes every pending message and callback posted to this activity's handler.
        uiHandler.removeCallbacksAndMessages(null);

        isLoading.set(false);

        super.onDestroy();
    }

    /************************************************************************************************************************
     *   滑动回到列表顶部
     */
    /**
     * 需要定位
     */
    @Override
    protected boolean needClickGoTop() {
        // Enables the base class's go-to-top handling; goToTopPosition below delegates it to the
        // list view.
        return true;
    }

    @Override
    protected void goToTopPosition() {
        if (listContentView != null) {
            listContentView.startBlankHelper();
        }
    }


    /**
     * Turns a page of products into ProductListCards, first filling up the list's current last
     * card. It returns null for a null or empty page, and an empty list when the last card takes
     * every item.
     */
    private List buildItemCards(List items) {
        if (items == null || items.size() <= 0) {
            return null;
        }

        // Takes the adapter's last item as the tail when it is a card, so that new cards can link
        // up with it.
        BaseCard tail = null;
        Object lastCardObj = cardAdapter.getItem(cardAdapter.getCount() - 1);
        if (lastCardObj instanceof BaseCard) {
            tail = (BaseCard) lastCardObj;
        }
        // When the tail holds an ItemListCardDto, that same object is reused and grows with every
        // page. Otherwise a fresh DTO is created for this page.
        ItemListCardDto dto = new ItemListCardDto();
        if (tail != null) {
            CardDto cardDto = tail.getCard();
            if (cardDto instanceof ItemListCardDto) {
                dto = (ItemListCardDto) cardDto;
            }
        }
        List dest = dto.getItems();
        if (dest == null) {
            dest = new ArrayList<>();
            dto.setItems(dest);
        }
        dest.addAll(items);
        // appendItems reports how many items the tail accepted. For example, with 5 items and 1
        // accepted, the remaining 4 items go to new cards.
        if (tail instanceof ProductListCard) {
            int used = ((ProductListCard) tail).appendItems(items);
            if (used > 0) {
                if (used >= items.size()) {
                    return new ArrayList<>();
                } else {
                    items = new ArrayList<>(items.subList(used, items.size()));
                }
            }
        }
        // Splits the remaining items into cards of displayCount each, with the last card taking
        // the remainder. For example, 7 items of type 0 give cards holding 3, 3 and 1 items, and 4
        // items of type 4 give two cards of 2.
        List cardItems = new ArrayList<>();
        ProductListCard card;
        for (int pos = 0; pos < items.size(); ) {
            // The card id and the per-card count depend only on resourceType. Type 4 uses 2 items
            // per card, and types 0, 1 and any other type use 3.
            int displayCount = 3;
            int id = 70005;
            switch (resourceType) {
                case 0:
                    id = 70005;
                    break;
                case 1:
                    id = 70006;
                    break;
                case 4:
                    id = 70007;
                    displayCount = 2;
                    break;
                default:
                    id = 70005;
                    break;
            }
            // 创建卡片，每张卡片显示displayCount个资源
            card = new ProductListCard(dto, id, displayCount);
            int end = Math.min(pos + displayCount, items.size());
            card.setItems(items.subList(pos, end), true);

            // 第一张新卡片衔接列表中原有的最后一张卡片
            BaseCard last = tail;
            // Inside one call, each card links to the card built just before it. Only the first
            // new card links to the existing tail.
            if (cardItems.size() > 0) {
                last = (BaseCard) cardItems.get(cardItems.size() - 1);
            }
            // Sets the sub-index from the previous card. A card with no previous card gets 4. A
            // previous card at 4 changes to 11, and one at 3 changes to 2, and each new card after
            // a ProductListCard gets 3. So three new cards with no tail end up as 11, 2 and 3. A
            // card after a PlaceholderCard gets 11, and a card after any other kind of card keeps
            // its default.
            if (last == null) {
                card.setSubIndex(4);
            } else {
                if (last instanceof ProductListCard) {
                    switch (last.getSubIndex()) {
                        case 3:
                            last.setSubIndex(2);
                            card.setSubIndex(3);
                            break;
                        case 4:
                            last.setSubIndex(11);
                            card.setSubIndex(3);
                            break;
                        default:
                            card.setSubIndex(3);
                            break;
                    }
                } else if (last instanceof PlaceholderCard) {
                    card.setSubIndex(11);
                }

            }

            // The loop advances to end, so every item is used once and the loop stops when end
            // reaches the list size.
            cardItems.add(card);

            // end点到了列表的最后，下一轮循环若指针已经在列表最后，就结束，没结束的话进入下一轮
            pos = end;
        }

        // Each card shares dto, whose item list already holds the whole page, while each card
        // shows only its own sublist.
        return cardItems;
    }


}
