/*
 * Drives paged loading for a ListView or ExpandableListView. It adds a RefreshFooterView as the
 * list footer and watches scroll events as a ListScrollListener. When the user nears the end, it
 * asks the LoadMoreListener for the next page. mIsLoading keeps requests from overlapping:
 * onLoadMore sets it and only an onLoadMoreComplete overload clears it, while mIsHasMore decides
 * whether the footer and the listener are triggered. Scroll events are passed on to an optional
 * ScrollListenerCallback.
 */
package com.oppo.uccreditlib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.oppo.uccreditlib.helper.ListScrollListener;

public class LoadMoreHandler implements ListScrollListener {

    private ListView mContentListView;
    private ExpandableListView mContentExpandableListView;
    private RefreshFooterView mFooterView;
    private LoadMoreListener mLoadMoreListener;

    private ScrollListenerCallback mScrollCallback;
    private volatile boolean mIsLoading = false;
    private volatile boolean mIsHasMore ;
    private View.OnClickListener mFooterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onLoadMore();
        }
    };

    /**
     * How many items from the end of the list the scroll may come before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    private int previousTotalItemCount = 0;

    /**
     * Must run before the footer methods that don't check for null. Each call builds a new footer
     * and replaces mFooterView.
     */
    public void setContentView(Context context,ListView contentList) {
        mContentListView = contentList;
        mFooterView = new RefreshFooterView(context);
        mContentListView.addFooterView(mFooterView);
        mContentListView.invalidate();
    }

    public void setContentView(Context context,ExpandableListView contentList) {
        mContentExpandableListView = contentList;
        mFooterView = new RefreshFooterView(context);
        mContentExpandableListView.addFooterView(mFooterView);
        mContentExpandableListView.invalidate();
    }

    public void setFooterViewClickListener(boolean listenEnable) {
        if (!listenEnable) {
            mFooterView.setOnClickListener(mFooterClickListener);
        } else {
            mFooterView.setOnClickListener(null); //禁止加载更多
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setIsHasMore(boolean has) {
        mIsHasMore = has;
    }

    /**
     * 主动加载更多
     */
    public void onLoadMore() {
        // mIsLoading is set even when mIsHasMore is false, so later calls do nothing until an
        // onLoadMoreComplete overload clears it.
        if (!mIsLoading) {
            mIsLoading = true;
            if (mFooterView!=null && mIsHasMore ) {
                mFooterView.onLoadMore();
            }
            if(mLoadMoreListener != null && mIsHasMore){
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete() {
        // Clears the guard and refreshes the footer text from mIsHasMore, showing the last-page
        // hint when no more data exists.
        mIsLoading = false;
        if (mFooterView != null) {
            mFooterView.onLoadMoreComplete();
        }
        updateFooterViewInstruction();
    }

    /**
     * 加载更多完成
     *
     * @param resId 图片
     */
    public void onLoadMoreComplete(int stringResId, int resId) {
        // Unlike the no-argument overload, this one leaves the footer text to the given resources
        // instead of deriving it from mIsHasMore.
        mIsLoading = false;
        if (mFooterView != null) {
            mFooterView.onLoadMoreComplete(stringResId, resId);
        }
    }

    /**
     * 加载更多完成
     *
     * @param hasMore 是否有更多
     */
    public void onLoadMoreComplete(boolean hasMore) {
        // Storing hasMore first lets updateFooterViewInstruction pick the right footer text.
        setIsHasMore(hasMore);
        onLoadMoreComplete();
    }

    public void setScrollListenerCallback(ScrollListenerCallback callback) {
        mScrollCallback = callback;
    }

    private void updateFooterViewInstruction() {
        if (mFooterView != null) {
            if (!mIsHasMore) {
                mFooterView.setFooterText(RefreshFooterView.FOOTER_STATE_ISLAST_PAGE);
            } else {
                mFooterView.setFooterText(RefreshFooterView.FOOTER_STATE_NORMAL);
            }
        }
    }
    
    public void updateFooterByState(int state){
    	mFooterView.setFooterText(state);
    }

    public RefreshFooterView getFooterView() {
        return mFooterView;
    }

    public static boolean isAutoLoadMore() {
        return true;
    }

    @Override
    public void onScrollStateChanged(ViewGroup v, int scrollState) {
        if (mScrollCallback != null) {
            mScrollCallback.doOnScrollStateChanged(v, scrollState);
        }
    }

    @Override
    public void onScroll(ViewGroup v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                mIsLoading = true;
            }
        }
        // Requests a page when the first visible position is within visibleThreshold of the last
        // possible first position. With 20 total and 8 visible, first 7 gives 20 - 8 = 12 <= 7 + 5
        // = 12, so loading starts, while first 6 gives 12 > 11 and does not.
        if (!mIsLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore();
        }

        if (mScrollCallback != null) {
            mScrollCallback.doOnScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 加载更多回调
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 列表滚动监听时联动的方法
     */
    public interface ScrollListenerCallback {
        void doOnScrollStateChanged(ViewGroup v, int scrollState);

        void doOnScroll(ViewGroup v, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

	public void setFooterViewText(boolean hasMore, String text) {
		// onLoadMoreComplete sets the standard footer text first, so the custom text must be
		// applied afterwards to stay visible.
		onLoadMoreComplete(hasMore);
		if(mFooterView != null) {
			mFooterView.setFooterText(text);
		}
	}

	public void setFooterDividerEnable(boolean enable) {
		if(mFooterView != null) {
			mFooterView.setFooterDividerEnable(enable);
		}
	}
}
