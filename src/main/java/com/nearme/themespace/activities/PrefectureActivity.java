/*
 * Shows one topic page as a paged card list. onCreate reads the topic id from the intent, builds
 * the header, footer and optional banner, then loadData starts the first request. requestData
 * fetches the page at pageOffset. Its callback fills the header, turns products into
 * ProductListCard rows through convert2Card and appends them to a CardListAdapter that is created
 * on the first non-empty page. The loading flag, isEnd and pageOffset are shared by loadData,
 * loadMore and that callback, so only one request runs at a time and paging stops at the last
 * page. When ThemeApp.sTransparentStatusBar is set, a scroll tracker also stretches or pins the
 * banner and fades in the action bar.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.PlaceholderCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.exposure.CardExposureSource;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.CenterCropScaleImageView;
import com.nearme.themespace.ui.CustomActionBar;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.ListScrollTracker;
import com.nearme.themespace.ui.PrefectureHeaderView;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrefectureActivity extends BaseActivity {
    private static final String TAG = "PrefectureActivity";

    /**
     * Step added to pageOffset after each page that returned at least one product, so offsets run
     * 0, 66, 132 and so on.
     */
    private static final int REQUEST_COUNT = 66;

    // 普通布局
    protected ListContentView listContentView;
    private PrefectureHeaderView headerView;
    protected AutoLoadFooter footerView;
    protected CardListAdapter adapter;

    // 通用参数
    private int prefectureId;
    /**
     * Offset sent with the next request; it only grows, inside the success callback of
     * requestData.
     */
    private int pageOffset = 0;
    // 当前是否正在加载网络数据
    protected AtomicBoolean loading = new AtomicBoolean(false);
    // 是否加载完毕
    protected boolean isEnd = false;
    // 这分类名称
    private String title;
    /**
     * onDestroy removes all of its pending callbacks and messages.
     */
    protected Handler handler = new Handler();
    // 是否从外链跳转
    protected boolean fromOaps = false;

    /**
     * Set first thing in onDestroy; the request callback and showLoadError check it and return, so
     * they never touch the views of a finished activity.
     */
    protected boolean destroyed = false;
    CustomActionBar actionBar;
    private CardExposureSource statListener;
    private ListScrollTracker scrollListener;
    /**
     * Created only when the status bar is transparent, and added to the list at index 0 only once
     * its bitmap has loaded.
     */
    CenterCropScaleImageView bannerView;
    /**
     * Set once a banner image load has started, so later pages don't request the banner again.
     */
    private boolean bannerLoaded;

    /**
     * Action bar opacity from 0 to 1, derived from the scroll offset; it is saved and restored
     * with the instance state.
     */
    float titleAlpha;
    /**
     * Pixel height from R.dimen.banner_view_height; it is also the scroll offset past which the
     * banner stops scrolling.
     */
    int bannerHeight;

    @Override
    protected void initStateContext(StatParams statParams) {
        super.initStateContext(statParams);
        mPageStatContext.pageInfo.pageName = "9004";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setWindowNavigationBarColor(getWindow(),this.getResources().getColor(R.color.navigation_bar_default_color));

        DataLoadServiceHelper.sendInitMessages(PrefectureActivity.this, 2);
        DataLoadServiceHelper.sendInitMessages(PrefectureActivity.this, 1);
        DataLoadServiceHelper.sendInitMessages(PrefectureActivity.this, 4);
        DataLoadServiceHelper.sendInitMessages(PrefectureActivity.this, 6);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefecture_activity_layout);

        Intent intent = getIntent();
        // A missing extra yields -1, which the check below rejects.
        prefectureId = intent.getIntExtra("prefecture_id", -1);
        fromOaps = intent.getBooleanExtra("is_from_oaps",false);

        // Finishing here leaves listContentView null, and onDestroy null-checks it for this case.
        if (prefectureId == -1) {
            // 专题id不能为-1
            finish();
            return;
        }

        listContentView = (ListContentView) findViewById(R.id.list_content_view);

        // The header is filled later by headerView.setData with each response.
        headerView = new PrefectureHeaderView(this,mPageStatContext);
        listContentView.addListHeader(headerView);

        // Inflated without a parent; loadData attaches it to the list the first time it runs.
        footerView = (AutoLoadFooter) LayoutInflater.from(PrefectureActivity.this).inflate(
                R.layout.auto_load_foot_layout, null);

        listContentView.setNoNetRefreshListener(noNetRefreshListener);
        // This listener is registered again once the adapter exists, inside the request callback.
        listContentView.setAutoLoadListener(footerLoadListener);

        footerView.findViewById(R.id.load_state);
        footerView.findViewById(R.id.foot_divider);

        actionBar = (CustomActionBar) findViewById(R.id.custom_actionbar);
        actionBar.setClickCallback(new CustomActionBar.BackClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // The banner is only prepared here; it becomes visible after its image loads in the
        // request callback.
        if (ThemeApp.sTransparentStatusBar){
            // 初始化banner
            bannerHeight = getResources().getDimensionPixelOffset(R.dimen.banner_view_height);
            bannerView = new CenterCropScaleImageView(PrefectureActivity.this);
            bannerView.setHeights(bannerHeight);

            ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            bannerView.setLayoutParams(bannerParams);

            actionBar.updateStatusBarLayout();
            listContentView.setTransparentBackground();
        }

        if (ThemeApp.sTransparentStatusBar){
            // Runs on every scroll change of the list's view tree and drives both the banner and
            // the action bar from the scroll offset; onDestroy removes it under the same
            // condition.
            scrollListener = new ListScrollTracker() {
                @Override
                protected AbsListView getScrollView() {
                    return listContentView.getListView();
                }

                @Override
                protected void onScrollOffsetChanged(int scrollOffset, int lastScrollOffset) {
                    // Past the banner height, the banner stays scrolled by its full height and
                    // keeps its normal size.
                    if (scrollOffset >= bannerHeight) {
                        // 主动scroll offset，使bannerview的top坐标不位移（一直处于list的可视区域左上角）
                        if (bannerView != null) {
                            bannerView.scrollTo(0, bannerHeight);
                            ViewGroup.LayoutParams bp = bannerView.getLayoutParams();
                            if (bp.height != bannerHeight) {
                                bp.height = bannerHeight;
                                bannerView.setLayoutParams(bp);
                            }
                        }

                    } else {
                        if (bannerView != null) {
                            // Negative offsets, which come from pulling past the top, are clamped
                            // to 0 for scrolling.
                            bannerView.scrollTo(0, scrollOffset < 0 ? 0 : scrollOffset);

                            ViewGroup.LayoutParams bp = bannerView.getLayoutParams();
                            // 下拉越界时拉高banner
                            if (bannerHeight - scrollOffset > bannerHeight) {
                                bp.height = bannerHeight - scrollOffset;
                                bannerView.setLayoutParams(bp);
                            } else if (bp.height != bannerHeight) {
                                bp.height = bannerHeight;
                                bannerView.setLayoutParams(bp);
                            }
                        }
                    }
                    bannerView.updateHeight(-scrollOffset);

                    if (scrollOffset >= 0 && listContentView != null && bannerView != null) {
                        // Alpha is the offset divided by the banner_view_scroll_heigth dimension,
                        // capped at 1. With that dimension at 200px, an offset of 50 gives 0.25
                        // and an offset of 300 gives 1.
                        titleAlpha = ((float) scrollOffset /
                                ThemeApp.appContext.getResources().getDimension(R.dimen.banner_view_scroll_heigth));
                        titleAlpha = Math.min(1, titleAlpha);
                        // 标题栏将要呈现的颜色
                        if (actionBar != null) {
                            actionBar.setActionBarAlphaState(titleAlpha);
                        }

                        // Once the bar is fully opaque, the status text uses mode 0 and the scroll
                        // bar is shown. Below that it uses statusBarColor, the mode last chosen by
                        // the banner image listener.
                        if (titleAlpha >= 1) {
                            StatusBarUtil.setStatusTextColorMode(PrefectureActivity.this, 0);
                            listContentView.setVerticalScrollBarEnabled(true);
                        } else {
                            StatusBarUtil.setStatusTextColorMode(PrefectureActivity.this, statusBarColor);
                            listContentView.setVerticalScrollBarEnabled(false);
                        }
                    }
                }

            };

            listContentView.getListView().getViewTreeObserver()
                    .addOnScrollChangedListener(scrollListener);
        }


        // Starts the first page; the empty title stays until a response supplies the topic name.
        loadData();
        setTitle("");
    }

    /**
     * Starts one page request unless one is already running. The loading flag set here is cleared
     * by each finishing branch of the request callback or by showLoadError. The footer is attached
     * once and switched back to its normal network state. The full-screen loading view appears
     * only while the list has no cards.
     */
    protected final void loadData() {
        if (loading.get()) {
            return;
        }
        if (listContentView.getFooterViewsCount() <= 0) {
            listContentView.addListFooter(footerView);
        }
        footerView.setNetState(true);

        if (adapter == null || adapter.getCount() <= 0) {
            listContentView.showLoading();
        }

        loading.set(true);

        requestData();

        if (listContentView.getFooterViewsCount() == 1) {
            listContentView.addBottomSpacer();
        }
    }

    /**
     * Error path of the request. With no cards yet, the whole list shows a blank state for
     * errorCode; otherwise only the footer shows the failure and the loaded cards stay visible.
     * Clearing loading allows a retry.
     */
    protected final void showLoadError(int errorCode) {
        if (destroyed) {
            return;
        }
        if (adapter == null || adapter.getCount() <= 0) {
            listContentView.showBlankState(errorCode);
        } else {
            footerView.setNetState(false);
        }
        loading.set(false);
    }

    /**
     * Called by the list's auto-load listener. After the last page it only shows the no-more
     * footer, and only when cards exist; otherwise it starts the next page unless one is loading.
     */
    protected final void loadMore() {
        if (isEnd) {
            if (adapter != null && adapter.getCount() > 0 && listContentView.getFooterViewsCount() > 0 && footerView != null) {
                footerView.showNoMore();
            }
        } else if (!loading.get()) {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the adapter's cards. When an exposure source is set, its pending exposures are
        // cancelled and flushed here and scheduled again in onResume.
        if (null != adapter) {
            adapter.onPause();
        }

        if (statListener != null) {
            ExposureManager.getInstance().cancelAndFlush(statListener.type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.onResume();
        }
        if (statListener != null) {
            ExposureManager.getInstance().scheduleAgain(statListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything else, so request callbacks that arrive later return without touching
        // views.
        destroyed = true;
        if (adapter != null) {
            adapter.onDestroy();
        }

        if (listContentView != null) {
            listContentView.clearScrollListener();
        }
        DataLoadServiceHelper.stopDataLoadService(getApplicationContext(), 2);
        DataLoadServiceHelper.stopDataLoadService(getApplicationContext(), 1);
        DataLoadServiceHelper.stopDataLoadService(getApplicationContext(), 4);
        handler.removeCallbacksAndMessages(null);
        loading.set(false);

        // The scroll listener was registered only under this same transparent status bar
        // condition.
        if (ThemeApp.sTransparentStatusBar && listContentView != null){
            listContentView.getListView().getViewTreeObserver()
                    .removeOnScrollChangedListener(scrollListener);
        }
        super.onDestroy();
    }

    @Override
    protected void goToTopPosition() {
        if (listContentView != null) {
            listContentView.startBlankHelper();
        }
    }

    @Override
    protected void doStatistic() {
        // 专题页面进入
        Map<String, String> map = new HashMap<String, String>();
        // The topic id is merged into the page info map and reported as a page-enter event.
        map.put("topic_id", String.valueOf(prefectureId));
        Map<String, String> jumpData = mPageStatContext.pageInfo.fillMap(map, false);
        StatisticsUtil2.reportPageEnter(getApplicationContext(), jumpData);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one.
        setIntent(intent);
    }

    /**
     * Fetches the products of prefectureId starting at pageOffset. The callback feeds each page
     * into the header, the adapter and the footer, and every branch that finishes a page clears
     * loading.
     */
    private void requestData() {

        HttpRequestHelper httpHelper = new HttpRequestHelper(
                getApplicationContext());
        httpHelper.fetchTopicProducts(this, prefectureId, pageOffset,
                new RequestBuilder(PrefectureActivity.this) {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object localProcessResponse) {
                        if (destroyed) {
                            return;
                        }
                        // A null response means no data. A page opened from an external link
                        // (fromOaps) shows a toast and jumps to ThemeMainActivity with tab "70".
                        // Either way, if cards are already shown, paging ends with the no-more
                        // footer; with no cards, the list enters no-content state 2.
                        if (localProcessResponse == null) {
                            if (fromOaps) {
                                ToastUtil2.showToastResource(R.string.oaps_jump_error);
                                Intent intent = new Intent();
                                intent.setClass(PrefectureActivity.this, ThemeMainActivity.class);
                                intent.putExtra("theme_main_activity_module_tab", "70");
                                intent.putExtra("SOURCE", "from_oaps");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                            listContentView.showList();
                            loading.set(false);
                            if (adapter != null && adapter.getCount() > 0) {
                                isEnd = true;
                                if (listContentView.getFooterViewsCount() > 0 && footerView != null) {
                                    footerView.showNoMore();
                                }
                            } else {
                                listContentView.setNoContentState(2);
                            }
                            TSpaceLog.logToFile(TAG, "dealResponse, parameter == null, return!");
                            return;
                        }

                        ProductListResponseDto response = (ProductListResponseDto) localProcessResponse;
                        // Only an isEnd value of 1 marks the last page; any other value keeps
                        // paging.
                        isEnd = response.getIsEnd() == 1;

                        // The banner is requested once, from the first response that carries a
                        // usable picture URL.
                        if (ThemeApp.sTransparentStatusBar && !bannerLoaded) {
                            String url = response.getPic();
                            // URLs that are empty or don't start with http are logged and dropped.
                            // No load starts, and bannerLoaded stays false so a later page can try
                            // again.
                            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                                TSpaceLog.logToFile("ImageLoaderUtils",
                                        "getImageUrl, ProductListResponse, url is invalid, url=" + url);
                                url = null;
                            }
                            if (bannerView != null && !TextUtils.isEmpty(url)) {
                                ImageLoaderHelper.loadImage(PrefectureActivity.this, url,
                                        new LoadImageOptions.LoadImageOptionsBuilder()
                                                .setDefaultImageResId(R.color.resource_image_default_background_color)
                                                .setUrlOriginal(true)
                                                .setRecyclable()
                                                .setLoadListener(new PrefectureHeaderView.ImageLoadListener(bannerView){

                                                    @Override
                                                    protected void setStatusBarMode(Context context, int mode) {
                                                        super.setStatusBarMode(context, mode);
                                                        // Keeps the status bar mode chosen for the banner
                                                        // image, so the scroll tracker can reapply it while
                                                        // the action bar is not fully opaque.
                                                        statusBarColor = mode;
                                                    }

                                                    @Override
                                                    protected boolean onBitmapLoaded(Bitmap bitmap) {
                                                        if (bitmap != null) {
                                                            bannerView.setImageBitmap(bitmap);
                                                            // The banner view joins the list at index 0 only
                                                            // when a bitmap actually arrives.
                                                            listContentView.addView(bannerView, 0);
                                                        }
                                                        return true;
                                                    }
                                                })
                                                .build());
                                bannerLoaded = true;
                            }
                        }

                        // The header is updated on every non-null response, including one without
                        // products.
                        headerView.setData(response);
                        // A response without a product list ends the page the same way as a null
                        // response.
                        if (response.getProduct() == null) {
                            listContentView.showList();
                            loading.set(false);
                            if (adapter != null && adapter.getCount() > 0) {
                                isEnd = true;
                                if (listContentView.getFooterViewsCount() > 0 && footerView != null) {
                                    footerView.showNoMore();
                                }
                            } else {
                                listContentView.setNoContentState(2);
                            }
                            return;
                        }

                        if (response.getProduct().size() > 0) {
                            // First non-empty page: the adapter is created, bound to this page's
                            // stat context, filled and set on the list. Only then is the auto-load
                            // listener registered, together with the scroll tracker when the
                            // status bar is transparent.
                            if (adapter == null || adapter.getCount() <= 0) {
                                adapter = new CardListAdapter(PrefectureActivity.this,
                                        listContentView.getListView(), new Bundle());
                                adapter.bindLayout(mPageStatContext, this.hashCode(), null);

                                List<BaseCard> cards = convert2Card(response.getProduct(), PrefectureActivity.this);
                                adapter.addCards(cards);

                                listContentView.setAdapter(adapter);

                                if (ThemeApp.sTransparentStatusBar) {
                                    listContentView.setAutoLoadListenerWithPolicy(footerLoadListener,
                                            scrollListener);
                                } else {
                                    listContentView.setAutoLoadListener(footerLoadListener);
                                }
                            } else {
                                // Later pages are converted, partly merged into the current last
                                // card by convert2Card, and then appended.
                                List<BaseCard> cards = convert2Card(response.getProduct(), PrefectureActivity.this);

                                adapter.addCards(cards);
                                adapter.notifyDataSetChanged();
                            }
                            // Advanced only when products came back, so an empty product list
                            // leaves the offset unchanged.
                            pageOffset += REQUEST_COUNT;
                        }

                        if (isEnd && listContentView.getFooterViewsCount() > 0) {
                            footerView.showNoMore();
                        }

                        // The topic name from each response becomes the activity title.
                        title = response.getName();
                        setTitle(title);

                        // The list can still have no cards after a page, for example when every
                        // product had a skipped app type; it then shows no-content state 2.
                        if (adapter == null || adapter.getCount() <= 0) {
                            listContentView.setNoContentState(2);
                        }

                        listContentView.showList();
                        loading.set(false);

                    }

                    @Override
                    public void onError(int errorCode) {
                        showLoadError(errorCode);
                    }
                });
    }

    // 将资源列表转换成卡片，先补满列表末尾的卡片
    @SuppressWarnings("unchecked")
    private static List<BaseCard> convert2Card(List products, PrefectureActivity activity) {
        // Returns null for a null or empty list; requestData calls it only with at least one
        // product. All new cards share one ItemListCardDto, and the products are appended to its
        // items. That DTO is taken from the adapter's last card when that card holds one;
        // otherwise a new DTO is used.
        BaseCard lastCard = null;
        if (products != null && products.size() > 0) {
            Object lastItem;
            if (activity.adapter != null) {
                lastItem = activity.adapter.getItem(activity.adapter.getCount() - 1);
            } else {
                lastItem = null;
            }
            if (lastItem instanceof BaseCard) {
                lastCard = (BaseCard) lastItem;
            }
            ItemListCardDto cardDto = new ItemListCardDto();
            if (lastCard != null) {
                CardDto lastCardDto = lastCard.getCard();
                if (lastCardDto instanceof ItemListCardDto) {
                    cardDto = (ItemListCardDto) lastCardDto;
                }
            }
            List items = cardDto.getItems();
            if (items == null) {
                items = new ArrayList<>();
                cardDto.setItems(items);
            }
            items.addAll(products);
            if (lastCard instanceof ProductListCard) {
                // The last card first takes as many leading same-type products as it can. If it
                // takes 2 of 5, only the remaining 3 become new cards; if it takes all 5, an empty
                // list is returned and no new card is added.
                int filled = ((ProductListCard) lastCard).appendSameTypeItems(products, 0);
                if (filled > 0) {
                    if (filled >= products.size()) {
                        return new ArrayList<>();
                    }
                    products = new ArrayList<>(products.subList(filled, products.size()));
                }
            }
            List<BaseCard> cards = new ArrayList<>();
            int i = 0;
            // Each new card starts with one product, then pulls following ones. If appendSameTypeItems
            // takes 2 more, i moves from 0 to 3. Null items and app types other than 0, 1 and 4
            // are skipped.
            while (i < products.size()) {
                PublishProductItemDto product = (PublishProductItemDto) products.get(i);
                if (product != null) {
                    List<PublishProductItemDto> single = new ArrayList<>();
                    single.add(product);
                    int appType = product.getAppType();
                    ProductListCard card;
                    // App types 0, 1 and 4 each get their own card code; any other type is skipped
                    // without building a card.
                    if (appType != 4) {
                        switch (appType) {
                            case 0:
                                card = new ProductListCard(cardDto, 70005, 3);
                                card.setItems(single, false);
                                break;
                            case 1:
                                card = new ProductListCard(cardDto, 70006, 3);
                                card.setItems(single, false);
                                break;
                            default:
                                // 不支持的类型跳过
                                i++;
                                continue;
                        }
                    } else {
                        card = new ProductListCard(cardDto, 70007, 2);
                        card.setItems(single, false);
                    }
                    i++;
                    i += card.appendSameTypeItems(products, i);
                    // On the first pass lastCard is still the adapter's last card, or null; after
                    // that it is the previous card built in this loop.
                    if (cards.size() > 0) {
                        lastCard = cards.get(cards.size() - 1);
                    }
                    // Sub indexes are chained so that the newest card holds 3. With three new
                    // cards and no earlier card, each one takes 3 and turns the previous 3 into 2,
                    // ending as 2, 2, 3. A previous 4 becomes 11, and a card after a
                    // PlaceholderCard gets 11.
                    if (lastCard == null) {
                        card.setSubIndex(3);
                    } else if (lastCard instanceof ProductListCard) {
                        switch (lastCard.getSubIndex()) {
                            case 3:
                                lastCard.setSubIndex(2);
                                card.setSubIndex(3);
                                break;
                            case 4:
                                lastCard.setSubIndex(11);
                                card.setSubIndex(3);
                                break;
                            default:
                                card.setSubIndex(3);
                                break;
                        }
                    } else if (lastCard instanceof PlaceholderCard) {
                        card.setSubIndex(11);
                    }
                    cards.add(card);
                } else {
                    i++;
                }
            }
            return cards;
        }
        return null;
    }

    /**
     * Called by the list when it wants the next page; it routes through loadMore so the
     * end-of-list and in-flight checks apply.
     */
    protected ListContentView.OnLoadMoreListener footerLoadListener = new ListContentView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    /**
     * A retry from the no-network state loads again from the current pageOffset.
     */
    private ListContentView.NoNetRetryListener noNetRefreshListener = new ListContentView.NoNetRetryListener(){
        @Override
        public void onNoNetRetry() {
            loadData();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Only titleAlpha is saved, and only in transparent status bar mode; any failure while
            // saving is logged rather than thrown.
            if (ThemeApp.sTransparentStatusBar && outState != null){
                outState.putFloat("titleAlpha", titleAlpha);
            }
            super.onSaveInstanceState(outState);
        } catch (Throwable t) {
            TSpaceLog.logToFile(TAG, "onSaveInstanceState, t=" + t);
        }
    }

    /**
     * Status text mode used while the action bar is not fully opaque; the banner image listener
     * replaces it with the mode it picks.
     */
    int statusBarColor = 1;
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Reapplies the saved alpha to the action bar; any failure is logged rather than
            // thrown.
            if (ThemeApp.sTransparentStatusBar && savedInstanceState != null) {
                titleAlpha = savedInstanceState.getFloat("titleAlpha");
                if (actionBar != null) {
                    actionBar.setActionBarAlphaState(titleAlpha);
                }
            }
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable t) {
            TSpaceLog.logToFile(TAG, "onRestoreInstanceState, t=" + t);
        }
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Lets the window draw system bar backgrounds, lays content out under a transparent status
        // bar and sets the status text color. It does nothing without a transparent status bar or
        // a context.
        if (ThemeApp.sTransparentStatusBar && context != null) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, false);
        }
    }
}
