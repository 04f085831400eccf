/*
 * Container that shows one child at a time: a list, a blank/error page or a loading view. The
 * three children are looked up in onFinishInflate, and the visibility methods use them without
 * null checks, so they need inflation to have finished. Blank page taps go to an optional refresh
 * listener, and the page's button opens the network settings only after error code 5 was recorded.
 * When the list starts being dragged, the hosting Context is told if it implements
 * ListScrollCallback. Auto-load scroll listeners can be attached to the list.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.util.DensityUtil2;

public class RecycleContentView extends RelativeLayout {

    /**
     * Set in onFinishInflate; some methods null-check it, while the show and visibility methods do
     * not.
     */
    private CustomRecyclerView contentList;

    private BlankButtonPage blankPage;

    private ColorLoadingTextView loadingView;

    /**
     * Last code passed to showBlankPageError; showBlankPage does not update it.
     */
    private int mErrorCode = 0;
    
    /**
     * May be null, in which case taps on the blank page do nothing.
     */
    private NoNetRefreshListener noNetListener;

    public RecycleContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentList = findViewById(R.id.oppo_gridview);
        // Starts with a 16 dp top padding, which setListPadding replaces.
        contentList.setPadding(0, DensityUtil2.dpToPx(16.0), 0, 0);
        blankPage = findViewById(R.id.content_list_blank_page);
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
               if (noNetListener != null) {
                   noNetListener.onRefresh();
               }
            }
            @Override
            public void onButtonClick() {
                if (mErrorCode == 5) {
                    NetworkUtil2.openNetworkSettings(RecycleContentView.this.getContext());
                }
            }
        });
        loadingView = findViewById(R.id.list_content_view_progress_view);
        // setOnScrollListener holds a single listener apart from those added with
        // addOnScrollListener; removeScrollListener clears only this one.
        contentList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Context context = RecycleContentView.this.getContext();
                    if (context instanceof ListScrollCallback) {
                        ListScrollCallback callback = (ListScrollCallback) context;
                        callback.onListDragging();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }
    /**
     * 设置List padding.
     */
    public final void setListPadding(int top, boolean clipToPadding) {
        if (contentList != null) {
            contentList.setPadding(0, top, 0, 0);
            contentList.setClipToPadding(clipToPadding);
        }
    }
    
    /**
     * 设置提示MarginTop
     * @param marginTop mrginTop
     */
    public void setTipViewMarginTop(int marginTop) {
        if (blankPage == null) {
            return;
        }
        // Has an effect only when ThemeApp.alignTipToTop is set; the layout params are
        // RelativeLayout params because this container is the blank page's parent.
        if (ThemeApp.alignTipToTop) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) blankPage.getLayoutParams();
            lp.setMargins(lp.leftMargin, marginTop, lp.rightMargin, lp.bottomMargin);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            blankPage.setLayoutParams(lp);
        }
    }
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentList != null) {
            contentList.setAdapter(adapter);
        }
    }
    
    public RecyclerView.Adapter getAdapter(){
        if (contentList != null) {
            return contentList.getAdapter();
        }
        return null;
    }

    public void setSelection(int position) {
        if (contentList != null) {
            // Jumps without animation, unlike scrollToTop, which scrolls smoothly.
            contentList.scrollToPosition(position);
        }
    }

    /**
     * Applies the setting to the inner list; the container's own scroll bar is not changed.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (contentList != null) {
            contentList.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    /**
     * True shows the loading view and false shows the blank page; the list is hidden either way.
     */
    public void setIsNetUsable(boolean isNetUsable) {
        if (isNetUsable) {
            loadingView.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
            blankPage.setVisibility(View.GONE);
        } else {
            contentList.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            blankPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error code only configures the blank page and is not stored, so the settings button does
     * not react to it.
     */
    public final void showBlankPage(boolean isNetUsable, int errorCode, BlankButtonPage.ImageType resId) {
        contentList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.configure(isNetUsable, errorCode, resId);
    }

    public void setNoContentState(int isEmpty) {
        contentList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.showNoContent(isEmpty);

    }

    /**
     * 显示空白页，并且更新错误码
     *
     * @param errorCode 错误码
     */
    public final void showBlankPageError(int errorCode) {
        // Stored first so that a later button tap can check for code 5.
        mErrorCode = errorCode;
        contentList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setLegacyStatus(errorCode);
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        contentList.setVisibility(View.GONE);
    }

    /**
     * Each child's visibility changes only if it differs, which avoids redundant visibility calls.
     */
    public final void showContent() {
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (blankPage.getVisibility() != View.GONE) {
            blankPage.setVisibility(View.GONE);
        }
        if (contentList.getVisibility() != View.VISIBLE) {
            contentList.setVisibility(View.VISIBLE);
        }
    }

    public RecyclerView getListView() {
        return contentList;
    }
    
    /**
     * Adds a new auto-load listener on each call and returns it; listeners added this way are not
     * removed by removeScrollListener.
     */
    public final AutoLoadFooter.AutoLoadScrollListener addAutoLoadFooter(LoadMoreCallback loadMoreCallback, AutoLoadCallback autoLoadCallback) {
        AutoLoadFooter.AutoLoadScrollListener autoLoadScrollListener = new AutoLoadFooter.AutoLoadScrollListener(loadMoreCallback, null, autoLoadCallback, null);
        autoLoadScrollListener.setRecyclerView(contentList);
        contentList.addOnScrollListener(autoLoadScrollListener);
        return autoLoadScrollListener;
    }

    public final void addAutoLoadListener(LoadMoreCallback loadMoreCallback, AutoLoadStateListener autoLoadStateListener, AutoLoadCallback autoLoadCallback) {
        // Same as addAutoLoadFooter but with a state listener, and the created listener is not
        // returned.
        AutoLoadFooter.AutoLoadScrollListener autoLoadScrollListener = new AutoLoadFooter.AutoLoadScrollListener(loadMoreCallback, autoLoadStateListener, autoLoadCallback, null);
        autoLoadScrollListener.setRecyclerView(contentList);
        contentList.addOnScrollListener(autoLoadScrollListener);
    }

    public final void removeScrollListener() {
        contentList.setOnScrollListener(null);
    }
    
	public void setNoNetRefreshListener(NoNetRefreshListener noNetListener){
	    this.noNetListener = noNetListener;
	}
	
	public final void scrollToTop() {
	    if (contentList != null) {
	        contentList.smoothScrollToPosition(0);
	    }
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

	public interface NoNetRefreshListener {
	    /**
	     * 发起网络刷新
	     */
	    void onRefresh();
	}

    /**
     * These interfaces declare no methods here.
     */
    public interface ScrollTarget {
    }

    public interface AutoLoadCallback {
    }

    public interface AutoLoadStateListener {
    }

    public interface LoadMoreCallback {

        /**
         * 加载更多
         */
        void loadMore();
    }
}
