/*
 * Builds a paged card list for one designer resource set, chosen by resType and resId, and lets a
 * host embed it in a DesignerStickScrollView. loadData fetches the first page and switches the
 * loading view, blank page and list between visible and hidden. On the first non-empty response it
 * creates the CardAdapter and the layout manager. From then on the controller, acting as the
 * list's scroll listener, requests the next page when scrolling stops near the end. Both request
 * paths share offset, lastCardKey, isEnd and isLoadingMore. The host calls loadData after
 * construction, adds getRootView to its layout, links scrolling through bindScrollView and
 * forwards onResume, onPause and onDestroy.
 */
package com.nearme.themespace.designer.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.ui.RecyclerViewUtils;
import com.nearme.themespace.ui.recycler.StaggeredRecyclerViewItemDecoration;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.widget.DesignerStickScrollView;
import com.nearme.themespace.widget.StickLinearLayoutManager;
import com.nearme.themespace.widget.StickRecycleView;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One object serves as the list's scroll listener, which drives paging, footer state and exposure,
 * and as the data-changed listener, which refreshes the whole adapter.
 */
public class DesisnerResListController extends RecyclerView.OnScrollListener implements BaseDataLoadService.DataChangedListener {

    private StickRecycleView recyclerView;
    private ColorLoadingTextView loadingView;
    private BlankButtonPage blankPage;
    private View rootView;
    private View headerView;
    private final StatContext statContext;

    private Bundle extras;

    /**
     * isEnd mirrors the server flag getIsEnd() == 1, and while it is true no further page is
     * requested; isLoadingMore is set before a page request and cleared in both of its callbacks,
     * so at most one paging request runs at a time.
     */
    boolean isEnd;
    boolean isLoadingMore;
    /**
     * offset is the start index sent with the next request; it stays 0 until the first successful
     * page, which sets it to pageSize, and each later page adds pageSize. lastCardKey is the key
     * of the last card received so far and is sent along with offset.
     */
    int offset;
    int lastCardKey;
    private FooterLoadingView footerLoadingView;
    protected VipAreaFragment.LoadListener loadListener;
    /**
     * The value -1 means no id has been assigned yet; on first adapter creation it is replaced by
     * this controller's hashCode and passed to the adapter's stat info.
     */
    private int listId = -1;
    private boolean hasFooterView;
    private boolean loadEnabled = true;
    private   boolean dataLoaded;

    int pageSize;

    CardAdapter cardAdapter;

    private FragmentActivity activity;

    public final boolean isDataLoaded() {
        return dataLoaded;
    }

    private final int resType;
    private final long resId;


    /**
     * Tags both page requests with this instance's toString, so requests can be grouped by
     * controller.
     */
    protected final TransactionTag requestTag = new TransactionTag() {
        @Override
        public final String getTag() {
            return DesisnerResListController.this.toString();
        }
    };

    /**
     * The context is cast to FragmentActivity, so any other Context type fails here with
     * ClassCastException. A null bundle becomes one holding only hideBtn = true, and that bundle
     * is later passed to the adapter and to updateData.
     */
    public DesisnerResListController(final Context context, StatContext statContext, Bundle bundle, int resType, long resId) {
        if (statContext == null) {
            statContext = new StatContext();
        } else {
            statContext = new StatContext(statContext);
        }
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("hideBtn", true);
        }

        this.resType = resType;
        this.resId = resId;

        statContext.mCurPage.pageId = "11064";

        this.statContext = statContext;
        this.extras = bundle;

        this.activity = (FragmentActivity) context;

        // Inflated with no parent and not attached, so the host must add getRootView() to its own
        // hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.stick_recycle_contriller_layout, null, false);
        this.blankPage = (BlankButtonPage) rootView.findViewById(R.id.blank_page);
        this.loadingView = (ColorLoadingTextView) rootView.findViewById(R.id.progress_view);
        this.recyclerView = (StickRecycleView) rootView.findViewById(R.id.listview);
        footerLoadingView = new FooterLoadingView(context);
        footerLoadingView.showLoading();
        // Adds 14dp to the existing top padding; with clipToPadding off, items scroll through that
        // padded area instead of being clipped at it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop() + DensityUtil2.dpToPx(14.0),
                recyclerView.getPaddingRight(),recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        isEnd = false;
        isLoadingMore = false;
        offset = 0;
        dataLoaded = false;
        pageSize = 10;
    }

    public final View getRootView() {
        return rootView;
    }


    /**
     * Exposes the recycler only through the ChildScrollListener type, which the parent stick
     * scroll view uses to coordinate nested scrolling.
     */
    public final DesignerStickScrollView.ChildScrollListener getRecyclerView() {
        return recyclerView;
    }

    public final void bindScrollView(DesignerStickScrollView scrollView) {
        recyclerView.setParentScrollView(scrollView);
    }


    public final void reportPageStat() {
        StatUtil.reportPage(statContext.map());
    }

    /**
     * Requests a page with the current offset and lastCardKey, which are 0 on the first call. It
     * shows only the loading view while the request is pending. A null response shows the no-data
     * page with the retry listener, and a failure lets the blank page pick its message from the
     * return code.
     */
    public final void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        new NetRequest(ThemeApp.appContext);
        NetRequest.getDesignerResList(requestTag, offset, pageSize, lastCardKey, resId, resType, new NetCallback() {
            @Override
            public final void onSuccess(Object data) {
                ViewLayerWrapDto viewLayerWrapDto = (ViewLayerWrapDto) data;
                if (viewLayerWrapDto == null) {
                    showErrorPage(blankPageListener, false, R.string.page_view_no_data, BlankButtonPage.ImageType.NO_CONTENT);
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                blankPage.setVisibility(View.GONE);
                List<CardDto> cardDtos = viewLayerWrapDto.getCards();
                if (cardDtos != null && cardDtos.size() > 0) {
                    // Recorded before the adapter is updated; for example, if ten cards arrive and
                    // the last has key 57, the next request sends 57.
                    lastCardKey = cardDtos.get(cardDtos.size() - 1).getKey();
                }

                isEnd = viewLayerWrapDto.getIsEnd() == 1;

                if (!ListUtils.isNullOrEmpty(cardDtos)) {
                    // The scroll listener is attached only when the first page has cards, so an
                    // empty first page never starts paging.
                    recyclerView.setOnScrollListener(DesisnerResListController.this);
                    if (cardAdapter == null) {
                        cardAdapter = new CardAdapter(activity, recyclerView, extras);
                        if (listId == -1) {
                            listId = DesisnerResListController.this.hashCode();
                        }
                        cardAdapter.setStatInfo(statContext, listId, null);

                        registerDataObserver(cardAdapter);

                        StickLinearLayoutManager linearLayoutManager = new StickLinearLayoutManager();
                        recyclerView.addItemDecoration(new StaggeredRecyclerViewItemDecoration());
                        // 配置 RecycleView
                        linearLayoutManager.setScrollable(false);

                        registerDataObserver(cardAdapter);

                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(DesisnerResListController.this.cardAdapter);
                        cardAdapter.setFooterView(footerLoadingView);
                    }
                    // Only a true result from updateData marks the data as loaded; an empty list
                    // or a false result falls through to the blank page further down.
                    if (DesisnerResListController.this.cardAdapter.updateData(cardDtos, false, extras)) {
                        loadingView.setVisibility(View.GONE);
                        blankPage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // 数据加载成功
                        dataLoaded = true;
                        // 更新
                        offset = pageSize;

                        if (isEnd) {
                            showFootNoMore();
                        } else {
                            showFootLoading();
                        }
                        return;
                    }
                }
                // Reached for an empty card list or a rejected update. The list stays VISIBLE
                // under the blank page, and configure is given a null image type with no button.
                loadingView.setVisibility(View.GONE);
                blankPage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                blankPage.configure(false, R.string.page_view_no_data , null);

            }

            @Override
            public final void onFailed(int code) {
                showErrorPageRes(blankPageListener, code);
            }
        });
    }

    /**
     * Keeps only a weak reference to the adapter for onDataChanged, then registers this controller
     * with BaseDataLoadService.
     */
    private void registerDataObserver(CardAdapter cardAdapter) {
        adapterRef = new WeakReference<>(cardAdapter);
        BaseDataLoadService.registerDataChangedListener(this, false);
    }

    private WeakReference<CardAdapter> adapterRef;

    /**
     * Does nothing but log if the adapter does not exist yet or its footer is some other view
     * type; showFootNoMore below follows the same guards.
     */
    protected final void showFootLoading() {
        if (cardAdapter == null) {
            LogUtil2.log("DesisnerResListController", "showFootLoading fail for mCardAdapter null");
            return;
        }
        if (!(cardAdapter.getFooterView() instanceof FooterLoadingView)) {
            LogUtil2.log("DesisnerResListController", "showFootLoading fail for footerview not instance of FooterLoadingView");
            return;
        }
        FooterLoadingView footerLoadingView = (FooterLoadingView) cardAdapter.getFooterView();
        footerLoadingView.showLoading();
    }

    protected final void showFootNoMore() {
        if (cardAdapter == null) {
            LogUtil2.log("DesisnerResListController", "showFootNoMore fail for mCardAdapter null");
            return;
        }
        if (!(cardAdapter.getFooterView() instanceof FooterLoadingView)) {
            LogUtil2.log("DesisnerResListController", "showFootNoMore fail for footerview not instance of FooterLoadingView");
            return;
        }
        FooterLoadingView footerLoadingView = (FooterLoadingView) cardAdapter.getFooterView();
        footerLoadingView.showNoMore();
    }

    /**
     * Acts on the controller's own footer instance directly, not on the one read back from the
     * adapter, so it works even before an adapter exists.
     */
    protected final void resetFootLoading() {
        footerLoadingView.showMoreText();
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its layout space behind the blank
     * page.
     */
    protected final void showErrorPage(BlankButtonPage.OnBlankPageClickListener listener, boolean show, int stringId, BlankButtonPage.ImageType errorImage) {
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        blankPage.setOnBlankPageClickListener(listener);
        blankPage.configure(show, stringId, errorImage);
    }

    /**
     * The return code from onFailed is handed to the blank page through setLegacyStatus.
     */
    protected final void showErrorPageRes(BlankButtonPage.OnBlankPageClickListener listener, int retcode) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(listener);
        blankPage.setLegacyStatus(retcode);
    }

    /**
     * Tapping the page retries loadData with the current offset and lastCardKey; the button opens
     * the system network settings for the activity.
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
     * If the adapter has been garbage-collected the weak reference yields null and nothing
     * happens; otherwise the whole list is rebound.
     */
    @Override
    public void onDataChanged() {
        if (adapterRef != null) {
            final CardAdapter cardAdapter = adapterRef.get();
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The variable named dateListFirstPosition actually holds the last completely visible
     * position. When it equals the last item position, the whole list fits on screen.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // As in VipResListController: the list fits when its last item is completely visible.
        int dateListLastPosition = RecyclerViewUtils.getLastItemPosition(recyclerView);
        int dateListFirstPosition = RecyclerViewUtils.getLastCompletelyVisiblePosition(recyclerView);
        View lastView = null;
        // The last child is taken as the footer, or the one before it when a header exists; with
        // no children the index is -1 and getChildAt returns null, which the null check below
        // handles.
        int childCount = this.recyclerView.getChildCount();
        if (headerView == null) {
            lastView = this.recyclerView.getChildAt(childCount - 1);
        } else {
            lastView = this.recyclerView.getChildAt(childCount - 2);
        }

        // If the list fits and is not just one item, a footer tagged NO_MORE_FOOTER is hidden
        // until the recycler has been tagged. The tag is set once the list extends past the
        // screen, and it is never cleared, so afterwards the footer stays visible.
        if (dateListFirstPosition == dateListLastPosition) {
            if (dateListFirstPosition != 0) {
                // 首次未标记时隐藏"没有更多"底部视图
                if (lastView != null && lastView.getTag(R.id.tag_footer) != null && lastView.getTag(R.id.tag_footer).toString().equals("NO_MORE_FOOTER") && this.recyclerView.getTag(R.id.tag_failed_first_time) == null) {
                    lastView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (dateListFirstPosition != 0) {
                this.recyclerView.setTag(R.id.tag_failed_first_time, "NO_MORE_FOOTER_VISIBLE_FIRST_TIME");
            }
        }
    }

    public final void setLoadEnabled(boolean enable) {
        loadEnabled = enable;
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 消息只用于排队和取消，此处不做处理
        }
    };

    /**
     * Runs three independent steps on each scroll-state change: queue or cancel the delayed
     * message for loadListener, request the next page, then report card exposure.
     */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (loadListener != null) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With no footer view, the message is queued only when the first visible item is
                // past position 0; with one, it is queued only while loading is enabled. Any other
                // scroll state cancels a pending message.
                if ((!hasFooterView && RecyclerViewUtils.getFirstVisiblePosition(recyclerView) > 0)
                        || (hasFooterView && loadEnabled)) {
                    uiHandler.removeMessages(2);
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1, 200);
                }
            } else {
                uiHandler.removeMessages(1);
            }
        }

        if (dataLoaded) {

            // The next page starts once the last visible position is within five of the item
            // count; for example, with 20 items, a last visible position of 15 triggers it.
            int nextFirstIndex = RecyclerViewUtils.getItemCount(recyclerView);
            if (!isLoadingMore && !isEnd && RecyclerViewUtils.getLastVisiblePosition(recyclerView) >= nextFirstIndex - 5) {

                isLoadingMore = true;
                showFootLoading();
                new NetRequest(ThemeApp.appContext);
                NetRequest.getDesignerResList(requestTag, offset, pageSize, lastCardKey, resId, resType, new NetCallback() {
                    @Override
                    public final void onSuccess(Object data) {
                        ViewLayerWrapDto viewLayerWrapDto = (ViewLayerWrapDto) data;
                        isLoadingMore = false;
                        if (viewLayerWrapDto != null) {
                            isEnd = viewLayerWrapDto.getIsEnd() == 1;
                            // offset advances by a full pageSize whatever number of cards actually
                            // arrived. A null response only clears isLoadingMore, so the same
                            // offset is requested again on the next qualifying scroll.
                            offset = offset + pageSize;

                            List<CardDto> cardDtos = viewLayerWrapDto.getCards();
                            if (cardDtos != null && cardDtos.size() > 0) {
                                lastCardKey = cardDtos.get(cardDtos.size() - 1).getKey();
                            }
                            cardAdapter.appendData(cardDtos);
                            if (isEnd) {
                                showFootNoMore();
                            } else {
                                showFootLoading();
                            }
                        }
                    }

                    @Override
                    public final void onFailed(int code) {
                        isLoadingMore = false;
                        resetFootLoading();
                    }
                });
            } else if (isEnd) {
                showFootNoMore();
            }
        }


        // Exposure is reported on every scroll-state change, even before data has loaded, as long
        // as an adapter exists.
        if (cardAdapter != null) {
            cardAdapter.dealExposureWhenScroll(newState);
        }
    }


    /**
     * The lifecycle methods forward to the adapter only once it has been created by a successful
     * first load.
     */
    public final void onResume() {
        if (cardAdapter != null) {
            cardAdapter.onResume();
        }
    }


    public final void onPause() {
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
    }

    /**
     * Drops any queued handler messages so none is still pending after the host has been
     * destroyed.
     */
    public final void onDestroy() {
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(1);
        if (cardAdapter != null) {
            cardAdapter.onDestroy();
        }
    }


}
