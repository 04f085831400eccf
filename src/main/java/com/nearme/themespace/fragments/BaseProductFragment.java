/*
 * Drives a paged card list for a product screen. The first page is requested once the view exists
 * and data is ready, more pages are fetched as the user scrolls near the bottom, and the first
 * fully visible video card is auto-played. onViewCreated, onDataReady (reached through onShow) and
 * the retry listener start the first load through requestPage, using a listener from
 * createLoadTask whose transformer wraps the response in the MultiBannerLayer type that onSuccess
 * checks for. The flags loading, loadPending, dataLoaded, loadingMore and reachedEnd, plus the
 * offset currentPage, are shared by these paths and gate one another. uiHandler defers the footer
 * and auto-play checks until the list has laid out new cards.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.nearme.common.util.ListUtils;
import com.nearme.player.ui.controls.VideoPlayerManager;
import com.nearme.stat.StatLog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.cards.CardFactory;
import com.nearme.themespace.cards.CardVideoPlayer;
import com.nearme.themespace.cards.impl.VideoCard;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.VideoItem;
import com.nearme.themespace.model.MultiBannerLayer;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.util.CardExtHelper;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the actual network calls through requestPage for the first page and
 * requestCards for later pages; this class owns the paging state, footer, blank pages and video
 * auto-play built on top of them.
 */
public abstract class BaseProductFragment extends BaseCardsFragment implements CardListCallback {

    /**
     * 当前上下滑动播放的视频，控制不能同时播放多个视频
     */
    private CardVideoPlayer currentAutoPlayCard;
    /**
     * Set when a first-page load starts and cleared only in onViewCreated, so onDataReady starts
     * at most one load per created view.
     */
    protected boolean loading;
    protected boolean viewCreated;
    /**
     * Becomes true only after a first page is bound successfully; load-more on scroll is not
     * attempted before that.
     */
    boolean dataLoaded;
    /**
     * Mirrors the server's isEnd flag (1 means no more pages) from the latest successful response;
     * once true, scrolling stops requesting pages.
     */
    boolean reachedEnd;
    /**
     * Guards against overlapping load-more requests; it is cleared in both callbacks of the
     * load-more request.
     */
    boolean loadingMore;
    /**
     * Holds an item offset rather than a page number. With the defaults, a successful first load
     * sets it to 10, the next load-more asks for index 10 with size 10, and success moves it to
     * 20.
     */
    int currentPage;
    /**
     * Records a load that was asked for before the view existed, so onViewCreated can perform it.
     */
    private boolean loadPending;

    /**
     * 处理ui线程各种消息
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1: // 刷新底部footer显示
                if (listView != null) {
                    int childCount = listView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // If the footer is already among the laid-out children while the list
                        // still starts at position 0, every card fits on the first screen, so the
                        // footer is hidden instead of showing a loading or end row.
                        if (listView.getChildAt(i) == footerView && listView.getFirstVisiblePosition() == 0) {
                            footerView.setVisible(false);
                            return;
                        }
                    }
                    footerView.setVisible(true);
                }
                break;
            case 2: // 自动播放可见的视频
                // Message 2 re-runs the visible-video check; createGrayScaleCallback clears any
                // other queued message 2 when it finishes.
                createGrayScaleCallback();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view starts with fresh list flags, because the old cards and footer belong
        // to the destroyed view.
        viewCreated = true;
        dataLoaded = false;
        loadingMore = false;
        reachedEnd = false;
        footerView.setVisible(false);
        loading = false;
        // Loads either when the subclass says data should load now or when onDataReady arrived
        // earlier and was deferred through loadPending.
        if (shouldLoadData() || loadPending) {
            loadPending = false;
            loading = true;
            showLoading();
            // The value from isOverseaPathHeader (10 by default) is passed both as the request
            // mode and as the page index that becomes currentPage on success.
            requestPage(isOverseaPathHeader(), createLoadTask(isOverseaPathHeader()));
        }
    }

    @Override
    public final void onDataReady() {
        // A first-page load has already started for this view, so repeated visibility or
        // data-ready calls do nothing.
        if (loading) {
            return;
        }
        if (viewCreated) {
            loadPending = false;
            loading = true;
            showLoading();
            requestPage(isOverseaPathHeader(), createLoadTask(isOverseaPathHeader()));
        } else {
            // Without a view there is nowhere to show loading or bind cards, so the request waits
            // until onViewCreated.
            loadPending = true;
        }
    }

    /**
     * Hook that receives the page key of each first-page response; it does nothing by default.
     */
    protected void onEmptyPageType(int type) {

    }

    @Override
    protected void onListScrollStateChanged(AbsListView view, int scrollState) {
        super.onListScrollStateChanged(view, scrollState);

        if (dataLoaded) {
            int totalItemCount = view.getAdapter().getCount();
            boolean showEnd = true;
            if (!loadingMore && !reachedEnd) {
                int lastVisibleItem = view.getLastVisiblePosition();
                // Prefetch starts within five items of the end. For example, with 30 items and the
                // last visible position 25, 25 >= 25 triggers a request.
                if (lastVisibleItem >= (totalItemCount - 5)) {
                    loadingMore = true;
                    showFooterLoading();
                    int nextIndex = currentPage;
                    int size = getPageSize();
                    // The offset and size are captured as finals so the callback advances
                    // currentPage from the value that was requested.
                    final int nextPage = currentPage;
                    final int pageSize = getPageSize();
                    requestCards(nextIndex, size, new RequestBuilder(this) {
                        @Override
                        public void onSuccess(Object data) {
                            ViewLayerWrapDto dto = (ViewLayerWrapDto) data;
                            logServerCards(dto);
                            loadingMore = false;
                            // A null body only clears loadingMore, so the next scroll retries the
                            // same offset.
                            if (dto != null) {
                                reachedEnd = dto.getIsEnd() == 1;
                                currentPage = nextPage + pageSize;
                                setCards(dto.getCards());
                                if (reachedEnd) {
                                    showFooterNoMore();
                                } else {
                                    showFooterLoading();
                                }
                            }
                        }

                        @Override
                        public void onError(int code) {
                            loadingMore = false;
                            // After a failure the footer is hidden and loadingMore is cleared, so
                            // the next scroll near the bottom retries.
                            hideFooter();
                        }
                    });
                    // Keeps the end footer from being shown in the same pass where a new request
                    // has just shown the loading footer.
                    showEnd = false;
                }
            }
            if (reachedEnd && showEnd) {
                showFooterNoMore();
            }
        }
        // Auto-play is checked only once scrolling stops, not on every scroll state change.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            createGrayScaleCallback();
        }
    }

    @Override
    public final void onToggle(boolean visible) {
        // Only records visibility; loading is driven by onShow and onDataReady.
        fragmentVisible = visible;
    }

    @Override
    public void onShow() {
        // Showing the page is treated as a data-ready signal, which the loading flag limits to one
        // first-page load per view.
        onDataReady();
    }

    @Override
    public void onHide() {

    }

    /**
     * Starts the list over, as for a new search word: paging, the end mark and the footer go back
     * to their first-page state, so the next load replaces the cards shown so far.
     */
    protected final void resetList() {
        dataLoaded = false;
        loadingMore = false;
        reachedEnd = false;
        currentPage = 0;
        hideFooter();
    }

    protected final void loadPage(int pageIndex) {
        // The same index serves as the request mode and as the offset stored in currentPage after
        // the page binds.
        requestPage(pageIndex, createLoadTask(pageIndex));
    }

    /**
     * Builds the first-page listener. The transformer normalises the response, onSuccess binds
     * cards or chooses a blank page, and onError maps the error code to a blank-page status.
     */
    protected ResponseListener createLoadTask(final int pageIndex) {
        return new PageLoadTask(this) {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    if (needsBottomPadding()) {
                        // Here delayEnabled is the PageLoadTask field, which takes precedence over
                        // any outer member of the same name. Content shows with the elapsed flag
                        // only when more than 90 ms have passed since resume.
                        boolean bElapsed = delayEnabled && resumed && (System.currentTimeMillis() - resumeTime) > 90L;
                        showContent(bElapsed);
                    } else {
                        // Favorite and purchased screens get their own blank-page statuses instead
                        // of the generic no-data page.
                        if (getActivity() instanceof FavoriteActivity) {
                            blankPage.setStatus(12);
                        } else if (getActivity() instanceof PurchasedActivity) {
                            blankPage.setStatus(13);
                        } else {
                            showBlankPageWithRetry(emptyPageListener, false, R.string.page_view_no_data,
                                    BlankButtonPage.ImageType.NO_CONTENT);
                        }
                    }
                    return;
                }

                List<CardDto> cardList = null;
                VideoCardDto videoCard = null;
                MultiBannerCardDto banner = null;
                ViewLayerWrapDto wrapDto = null;

                if (data instanceof ViewLayerWrapDto) {
                    wrapDto = (ViewLayerWrapDto) data;
                    cardList = wrapDto.getCards();
                    onEmptyPageType(wrapDto.getPageKey());
                }
                boolean isEnd = false;
                if (wrapDto != null) {
                    if (wrapDto.getExt() != null) {
                        // A popup is shown only when the response carries ext data; the popup id
                        // is read from it.
                        PopCardDialogFragment.showPopup(getActivity(), wrapDto.extValue(ExtConstants.POPUP_PAGE_ID));// 显示popup
                    }
                    isEnd = wrapDto.getIsEnd() == 1;
                    // The first page sets reachedEnd directly, so a one-page result stops
                    // load-more from the start.
                    reachedEnd = isEnd;
                }
                if (data instanceof MultiBannerLayer) {
                    // A video card is extracted only for topic list pages and only from a
                    // MultiBannerLayer response.
                    if (BaseProductFragment.this instanceof TopicProductListFragment) {
                        videoCard = CardFactory.extractVideoCard(cardList);
                    }
                    banner = ((MultiBannerLayer) data).getMultiBannerCard();
                }
                cardList = CardFactory.wrapCategoryCards(cardList);

                // bindCards decides whether there was anything to show; a true result marks the
                // data as loaded and sets up footers and deferred checks.
                if (bindCards(cardList, videoCard, banner, getHeaders())) {
                    scheduleUiRefresh(data);
                    boolean bElapsed = delayEnabled && resumed && (System.currentTimeMillis() - resumeTime) > 90L;
                    showContent(bElapsed);
                    dataLoaded = true;
                    // Storing the requested index makes the next load-more start from it, as
                    // traced on currentPage.
                    currentPage = pageIndex;
                    if (reachedEnd) {
                        showFooterNoMore();
                    } else {
                        showFooterLoading();
                    }
                } else {
                    // When binding fails, the page still shows content if it needs bottom padding.
                    // Otherwise a server end mark means a real empty result, and anything else is
                    // shown as a load error with retry.
                    if (needsBottomPadding()) {
                        boolean bElapsed = delayEnabled && resumed && (System.currentTimeMillis() - resumeTime) > 90L;
                        showContent(bElapsed);
                    } else if (isEnd) {
                        showBlankPageWithRetry(emptyPageListener, false, R.string.page_view_no_data, BlankButtonPage.ImageType.NO_CONTENT);
                        if (getActivity() instanceof FavoriteActivity) {
                            blankPage.setStatus(12);
                        } else if (getActivity() instanceof PurchasedActivity) {
                            blankPage.setStatus(13);
                        }
                    } else {
                        showBlankPageWithRetry(emptyPageListener, true, R.string.page_view_error, BlankButtonPage.ImageType.LOAD_FAIL);
                    }
                }
            }

            @Override
            public void onError(int code) {
                if (needsBottomPadding()) {
                    boolean bElapsed = delayEnabled && resumed && (System.currentTimeMillis() - resumeTime) > 90L;
                    showContent(bElapsed);
                } else {
                    // Code 4 is shown as status 0; every other code is passed to the blank page
                    // unchanged.
                    int status = code == 4 ? 0 : code;
                    showBlankPage(emptyPageListener, status);
                }
            }
        }.setTransformer(new RequestBuilder.ResultTransformer() {
            @Override
            public Object transform(Object response) {
                logServerCards(response);
                // Non-page responses pass through untouched, so onSuccess must handle any type.
                if (!(response instanceof ViewLayerWrapDto)) {
                    return response;
                }
                MultiBannerLayer layer = new MultiBannerLayer((ViewLayerWrapDto)response);
                List<CardDto> cards = layer.getCards();
                // A null card list is replaced by an empty one so later steps can read it.
                if (cards == null) {
                    cards = new ArrayList<>();
                    layer.setCards(cards);
                }
                if (!ListUtils.isNullOrEmpty(cards)) {
                    MultiBannerCardDto banner = CardFactory.toMultiBanner(cards, false);
                    // The banner is attached only if conversion produced at least one banner;
                    // otherwise the layer carries none.
                    if (banner != null && !ListUtils.isNullOrEmpty(banner.getBanners())) {
                        layer.setMultiBannerCard(banner);
                    }
                }
                return layer;
            }
        });
    }

    protected void scheduleUiRefresh(Object data) {
        // Earlier footer refreshes are dropped so back-to-back loads give one footer check 200 ms
        // later; the auto-play check follows at 300 ms, after layout.
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 200L);
        uiHandler.sendEmptyMessageDelayed(2, 300L);
    }

    protected abstract void requestPage(int mode, ResponseListener task);

    protected abstract void requestCards(int pageIndex, int pageSize, ResponseListener<ViewLayerWrapDto> task);

    /**
     * Defaults to 10; the value is used both as the first request's mode and as its page index.
     */
    protected int isOverseaPathHeader() {
        return 10;
    }

    protected int getPageSize() {
        return 10;
    }

    @Override
    public void onDestroy() {
        // Drops any pending footer refresh so it does not run against a destroyed fragment's
        // views.
        uiHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * 检查当前可见的视频卡片，自动播放第一个完全显示的视频
     */
    private void createGrayScaleCallback() {
        // Nothing auto-plays while the fragment is not resumed. This early return also leaves
        // queued message 2 in place.
        if (!resumed) {
            return;
        }
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            CardVideoPlayer cardPlayer = null;
            // Child views are indexed from the first visible position, so position i maps to child
            // i - first.
            View itemView = listView.getChildAt(i - firstVisibleItem);
            if(itemView !=null) {
                Object object = itemView != null ? itemView.getTag(R.id.tag_card) : null;
                if (object instanceof CardVideoPlayer) {
                    cardPlayer = (CardVideoPlayer)object;
                }
            }
            if (cardPlayer != null) {

                int[] bounds = getVisibleBounds(cardPlayer);
                int top = bounds[0];
                int bottom = bounds[1];

                // Bounds come from getVisibleBounds. The first video card that lies fully inside
                // them and is neither hand-paused nor finished is played, and the loop stops
                // there; partly visible video cards met before it are reset.
                if (itemView.getTop() >= top && itemView.getBottom() <= bottom) { // video
                    // totally showed in screen,pick the first covered video
                    logVideoBounds(top, bottom, ((VideoCard)cardPlayer).getDescHeight(), itemView);

                    // Adapter positions exclude list header views, so the header count is
                    // subtracted from the list position.
                    Object item = cardAdapter.getItem(i - listView.getHeaderViewsCount());
                    if (item instanceof VideoItem) { // data index in Values list
                        if (!CardExtHelper.isHandPaused((BaseCard)item) && !CardExtHelper.isPlayFinished((BaseCard)item)) {
                            switchAutoPlayCard(cardPlayer);
                            StatLog.logDebug("BaseProductFragment", "video has auto play,data index is " + (i - listView.getHeaderViewsCount()));
                            break;
                        }
                    }
                } else {
                    cardPlayer.reset();
                }
            }
        }
        uiHandler.removeMessages(2);
    }

    /**
     * 切换当前自动播方的视频。
     */
    private void switchAutoPlayCard(CardVideoPlayer cardPlayer) {

        // Comparing the current card's URL with itself always matches, so a repeated card with a
        // non-empty URL gets pause2 and one with an empty URL gets play.
        if (cardPlayer == currentAutoPlayCard && cardPlayer != null) {
            StatLog.logDebug("BaseProductFragment", "iAutoPlay == mCurIAutoPlay");
            if(StringUtil.isNotEmpty(cardPlayer.getVideoUrl()) && cardPlayer.getVideoUrl().equals(currentAutoPlayCard.getVideoUrl()) ) {
                StatLog.logDebug("BaseProductFragment", "same video");
                cardPlayer.pause2();
            } else {
                cardPlayer.play();
            }
        } else {
            if (cardPlayer != null) {
                // Only one auto-play video is kept: the previous card is reset before the new one
                // plays and becomes current.
                if (currentAutoPlayCard != null) {
                    currentAutoPlayCard.reset();
                }
                cardPlayer.play();
                currentAutoPlayCard = cardPlayer;
            }
        }
    }

    /**
     * Returns the top and bottom limits a video card must fit within to count as fully shown. For
     * example, list 0..2000, title bar 132 plus status bar 72 gives 204; with clipping and top
     * padding 300 the top is 300; a 150 navigation bar against bottom padding 100 gives 1850, and
     * a 120 description height makes 1970.
     */
    private int[] getVisibleBounds(CardVideoPlayer cardPlayer) {
        int top = 0;
        int bottom = 0;
        top = listView.getTop();
        bottom = listView.getBottom();
        int clipTop = titleBarHeight;
        if (ThemeApp.sTransparentStatusBar) {
            clipTop += statusBarHeight;
        }

        // Without a title bar, a fixed 77 dp is reserved at the top instead.
        if (isTitleBarShown()) {
            if (!listView.getClipToPaddingInner()) {
                top += clipTop;
            } else {
                top += Math.max(clipTop, listView.getPaddingTop());
            }
        } else {
            top += DensityUtil.dpToPx(77.0);
        }

        // With a header style, the bottom navigation height is reserved, or the larger of it and
        // the bottom padding when the list clips to its padding.
        if (hasHeaderStyle()) {
            int bottomNavHeight = (int) listView.getContext().getResources().getDimension(R.dimen.color_navigation_item_height);
            if (!listView.getClipToPaddingInner()) {
                bottom -= (bottomNavHeight);
            } else {
                bottom -= Math.max(bottomNavHeight, listView.getPaddingBottom());
            }
        } else {
            if(listView.getClipToPaddingInner()) {
               bottom -=  listView.getPaddingBottom();
            }
        }
        // Adding the description height lets the text below the video fall off-screen while the
        // card still counts as fully visible.
        bottom += ((VideoCard)cardPlayer).getDescHeight();
        int[] bounds = { top, bottom };
        return bounds;
    }

    private void logVideoBounds(int top, int bottom, int descHeight, View itemView) {
        // The logged video bottom leaves out the description height, matching the allowance added
        // in getVisibleBounds.
        StatLog.logDebug("BaseProductFragment", "top:" + top + ",bottom:" + bottom + ",mListView.top:" + listView.getTop() + ",mListView.bottom:"
                + listView.getBottom() + ",video.getTop:" + itemView.getTop() + ",video.getBottom:" + (itemView.getBottom() - descHeight));
    }

    /**
     * 页面暂停时暂停正在自动播放的视频
     */
    @Override
    public void onPause() {
        super.onPause();
        // currentAutoPlayCard is never cleared, so once any video has auto-played, every later
        // pause asks the player manager to pause.
        if (currentAutoPlayCard != null) {
            VideoPlayerManager.getInstance(getActivity()).autoPause();
        }
    }

    /**
     * 打印从服务端获取的card信息
     */
    protected final void logServerCards(Object data) {
        if (data instanceof ViewLayerWrapDto) {
            List<CardDto> cardList = ((ViewLayerWrapDto) data).getCards();
            if (cardList != null && cardList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                if (pageStatContext.pageInfo != null) {
                    sb.append("current page is ").append(pageStatContext.pageInfo.pageName).append(",");
                }
                sb.append("get cardDtoList from server,size is:").append(cardList.size()).append("\n");
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i) != null) {
                        // Labels continue from currentPage. In the load-more path this runs before
                        // currentPage advances, so the labels start at the requested offset.
                        sb.append("card ").append(currentPage + i);
                        sb.append(":cardId is ").append(cardList.get(i).getKey());
                        sb.append(",cardCode is ").append(cardList.get(i).getCode()).append("\n");
                    }
                }
                TSpaceLog.logToFile("Server_Data", sb.toString());
            }
        }
    }

    /**
     * Numbers cards from 0 and takes the page name from the caller, so it needs no fragment state
     * and can be static.
     */
    protected static void logServerCardsWithPage(Object data, String page) {
        if (data instanceof ViewLayerWrapDto) {
            List<CardDto> cardList = ((ViewLayerWrapDto) data).getCards();
            if (cardList != null && cardList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                if (StringUtil.isNotEmpty(page)) {
                    sb.append("current page is ").append(page).append(",");
                }
                sb.append("get cardDtoList from server,size is:").append(cardList.size()).append("\n");
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i) != null) {
                        sb.append("card ").append(i);
                        sb.append(":cardId is ").append(cardList.get(i).getKey());
                        sb.append(",cardCode is ").append(cardList.get(i).getCode()).append("\n");
                    }
                }
                TSpaceLog.logToFile("Server_Data", sb.toString());
            }
        }
    }

    /**
     * 空页面按钮监听器
     */
    protected BlankButtonPage.OnBlankPageClickListener emptyPageListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public void onPageClick() {
            // Retry repeats the first-page request directly; it does not go through onDataReady,
            // which the loading flag would block.
            showLoading();
            requestPage(isOverseaPathHeader(), createLoadTask(isOverseaPathHeader()));
        }

        @Override
        public void onButtonClick() {
            NetworkUtil2.openNetworkCheck(getActivity());
        }
    };

    public abstract class PageLoadTask extends RequestBuilder {
        /**
         * Read by the onSuccess and onError of createLoadTask when computing the elapsed flag for
         * showContent; setDelayEnabled returns the task so calls can be chained.
         */
        boolean delayEnabled = true;

        public PageLoadTask(ExecuteCallback callback) {
            super(callback);
        }

        public final PageLoadTask setDelayEnabled(boolean delayEnabled) {
            this.delayEnabled = delayEnabled;
            return this;
        }
    }

}
