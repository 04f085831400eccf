/*
 * Holds a list, a blank page and a loading view found among its inflated children, and switches
 * which one is shown: showLoading, showList, setIsNetUsable and the three blank-page methods each
 * make exactly one of them visible. Most list methods pass straight to the inner ListView. Until
 * inflation has found that list they do nothing, or return 0 or null. Taps on the blank page go to
 * a retry listener the caller sets, and its button opens the network check only after
 * showBlankState(5). The scroll listener set at inflation reports drag starts to the hosting
 * context, but each auto-load setter replaces it, since a ListView keeps one scroll listener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.ListAutoScroller;

public class ListContentView extends RelativeLayout {
    private ListView listView;
    private BlankButtonPage blankPage;
    private ColorLoadingTextView loadingView;
    private NoNetRetryListener noNetRetryListener;
    /**
     * Last type passed to showBlankState; the blank page's button acts only while it is 5. It
     * starts at 0, and setNoContentState and showBlankPage leave it unchanged.
     */
    private int noContentType = 0;
    /**
     * Created on the first startBlankHelper call and reused by every later call.
     */
    private ListAutoScroller blankHelper;

    public ListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children must carry these ids; every later method without a null check assumes they
        // were found here.
        listView = (ListView) findViewById(R.id.oppo_gridview);
        // Starts the list 16dp below the top; setListViewPaddingTop can replace this and also sets
        // the side and bottom padding to 0.
        listView.setPadding(0, DensityUtil.dpToPx(16.0), 0, 0);
        blankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public final void onPageClick() {
                // Page taps are ignored until setNoNetRefreshListener has supplied a listener.
                if (noNetRetryListener != null) {
                    noNetRetryListener.onNoNetRetry();
                }
            }

            @Override
            public final void onButtonClick() {
                // The button opens the network check only for the state set by showBlankState(5);
                // in any other state the tap does nothing.
                if (noContentType == 5) {
                    NetworkUtil2.openNetworkCheck(ListContentView.this.getContext());
                }
            }
        });
        loadingView = (ColorLoadingTextView) findViewById(R.id.list_content_view_progress_view);

        listView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only the start of a finger drag counts; flings and the return to idle are
                // ignored.
                if (scrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Context ctx = ListContentView.this.getContext();
                    // The callback fires only when the context object itself implements
                    // ActionCallback.
                    if (ctx instanceof ActionCallback) {
                        ((ActionCallback) ctx).onTriggered();
                    }
                }
            }

            @Override
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setListViewPaddingTop(int paddingPx) {
        if (listView != null) {
            listView.setPadding(0, paddingPx, 0, 0);
        }
    }

    /**
     * Moves the blank page to px below the top of this layout, on tablet layouts only; on other
     * layouts the call does nothing.
     */
    public void setTipViewMarginTop(int px) {
        if (blankPage == null) {
            return;
        }
        if (ThemeApp.useTabletLayout) {
            LayoutParams p = (LayoutParams) blankPage.getLayoutParams();
            p.setMargins(p.leftMargin, px, p.rightMargin, p.bottomMargin);
            // Aligning to the parent top makes the new top margin count from this layout's top
            // edge.
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            blankPage.setLayoutParams(p);
        }
    }

    public final void setTransparentBackground() {
        listView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    public final void addListHeader(View v) {
        if (listView != null) {
            listView.addHeaderView(v);
        }
    }

    public final void addListFooter(View v) {
        if (listView != null) {
            // Footers added here carry no data and are not selectable, so tapping them gives no
            // item click.
            listView.addFooterView(v, null, false);
        }
    }

    public final void removeListFooter(View v) {
        if (listView != null) {
            listView.removeFooterView(v);
        }
    }

    /**
     * Returns 0 before inflation has found the list.
     */
    public int getFooterViewsCount() {
        if (listView != null) {
            return listView.getFooterViewsCount();
        }
        return 0;
    }

    public int getHeaderViewsCount() {
        if (listView != null) {
            return listView.getHeaderViewsCount();
        }
        return 0;
    }

    public void setAdapter(android.widget.ListAdapter adapter) {
        // Before inflation the adapter is dropped, not kept for later.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public android.widget.ListAdapter getAdapter() {
        if (listView != null) {
            return listView.getAdapter();
        }
        return null;
    }

    public final void addBottomSpacer() {
        if (listView != null) {
            TextView view = new TextView(getContext());
            // An empty TextView serves as a spacer whose height is the M4 dimension; like
            // addListFooter it is unselectable.
            view.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.M4));
            listView.addFooterView(view, null, false);
        }
    }

    public void setSelection(int index) {
        if (listView != null) {
            listView.setSelection(index);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(enabled);
        }
    }

    /**
     * True shows the loading view; false shows the blank page without reconfiguring it, so it
     * keeps whatever state was set on it last.
     */
    public void setIsNetUsable(boolean isNetAvailable) {
        if (isNetAvailable) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            blankPage.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            blankPage.setVisibility(View.VISIBLE);
        }
    }

    public final void showBlankPage(int i, BlankButtonPage.ImageType imageType) {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.configure(false, i, imageType);
    }

    public void setNoContentState(int i) {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(i);
    }

    /**
     * Unlike setNoContentState and showBlankPage, this also records type for the button handler.
     */
    public final void showBlankState(int type) {
        noContentType = type;
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setLegacyStatus(type);
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public final void showList() {
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Null until onFinishInflate has run.
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * One drawable serves as both the header and the footer shown when the list is pulled past
     * either end.
     */
    public final void setOverscrollColors() {
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color));
        listView.setOverscrollHeader(cd);
        listView.setOverscrollFooter(cd);
    }

    /**
     * Replaces the scroll listener from onFinishInflate, so drag starts are no longer reported to
     * the hosting context; the new listener is returned to the caller.
     */
    public final AutoLoadFooter.FooterScrollListener setAutoLoadListener(OnLoadMoreListener listener) {
        AutoLoadFooter.FooterScrollListener footerListener = new AutoLoadFooter.FooterScrollListener(listener);
        footerListener.setListView(listView);
        listView.setOnScrollListener(footerListener);
        return footerListener;
    }

    /**
     * Does the same as setAutoLoadListener but returns nothing.
     */
    public final void setOnscrollWithScopeListener(OnLoadMoreListener listener) {
        AutoLoadFooter.FooterScrollListener footerListener = new AutoLoadFooter.FooterScrollListener(listener);
        footerListener.setListView(listView);
        listView.setOnScrollListener(footerListener);
    }

    /**
     * Like setAutoLoadListener, but also hands scrollTracker to the listener through
     * setScrollCallback before the listener is attached.
     */
    public final void setAutoLoadListenerWithPolicy(OnLoadMoreListener listener, ListScrollTracker scrollTracker) {
        AutoLoadFooter.FooterScrollListener footerListener = new AutoLoadFooter.FooterScrollListener(listener);
        footerListener.setScrollCallback(scrollTracker);
        footerListener.setListView(listView);
        listView.setOnScrollListener(footerListener);
    }

    /**
     * Removes whichever scroll listener is set, including the drag callback from inflation.
     */
    public final void clearScrollListener() {
        listView.setOnScrollListener(null);
    }

    public void setNoNetRefreshListener(NoNetRetryListener listener) {
        noNetRetryListener = listener;
    }

    /**
     * Does nothing before inflation; every call reuses the same ListAutoScroller and asks it to
     * scrollToTop.
     */
    public final void startBlankHelper() {
        if (listView != null) {
            if (blankHelper == null) {
                blankHelper = new ListAutoScroller(listView);
            }
            blankHelper.scrollToTop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public interface NoNetRetryListener {
        void onNoNetRetry();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ViewStateListener {
    }

    public interface BlankPageListener {
    }

    public interface ContentStateListener {
    }
}
