/*
 * A RelativeLayout that wraps an expandable list, a blank page and a loading view, found by id
 * after inflation. The list wrappers pass calls on to the list. The show methods make one of the
 * three children visible and hide the other two. The blank page's clicks are routed back through a
 * retry listener and a recorded status code.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.util.OverscrollHelper;

public class ExpandableListContentView extends RelativeLayout {
    private ExpandableListView listView;
    private BlankButtonPage blankPage;
    private ColorLoadingTextView progressView;
    /**
     * Only showBlankPage writes this field, and the button click reads it. setNoContentState
     * changes the page's status but leaves this value as it was.
     */
    private int noContentState = 0;
    /**
     * Created lazily by startLoadingHelper and reused on later calls.
     */
    private OverscrollHelper loader;

    public ExpandableListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes. Until then these fields are null,
        // which is why most list wrappers check listView first.
        listView = (ExpandableListView) findViewById(R.id.favorit_listview);
        blankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public final void onPageClick() {
                // The listener field is read at click time, so it may be set after inflation. With
                // no listener, a page click does nothing.
                if (noNetRefreshListener != null) {
                    noNetRefreshListener.onNoNetRetry();
                }
            }

            @Override
            public final void onButtonClick() {
                // Only state 5, as last passed to showBlankPage, opens the network check. Any
                // other state ignores the button.
                if (noContentState == 5) {
                    NetworkUtil2.openNetworkCheck(ExpandableListContentView.this.getContext());
                }
            }
        });
        progressView = (ColorLoadingTextView) findViewById(R.id.list_content_view_progress_view);
    }
    public final void addHeaderView(View header) {
        if (listView != null) {
            listView.addHeaderView(header);
        }
    }

    public final void removeHeaderView(View mHeadItem) {
        if (listView != null) {
            listView.removeHeaderView(mHeadItem);
        }
    }
    public final void addFooterView(View mBottomView) {
        if (listView != null) {
            // The footer is added with null data and marked not selectable, so tapping it is not
            // handled as a list item click.
            listView.addFooterView(mBottomView, null, false);
        }
    }

    public final void removeFooterView(View mBottomView) {
        if (listView != null) {
            listView.removeFooterView(mBottomView);
        }
    }

    public int getFooterViewsCount() {
        if (listView != null) {
            return listView.getFooterViewsCount();
        }
        // A view that has not been inflated reports 0 instead of failing.
        return 0;
    }

    public int getHeaderViewsCount() {
        if (listView != null) {
            return listView.getHeaderViewsCount();
        }
        return 0;
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public BaseExpandableListAdapter getAdapter() {
        if (listView != null) {
            // The cast holds for adapters given through setAdapter. An adapter of another type set
            // directly on getListView() would make it fail.
            return (BaseExpandableListAdapter) listView.getExpandableListAdapter();
        }
        return null;
    }
    public void setSelector(int drawableId) {
        if (listView != null) {
            listView.setSelector(drawableId);
        }
    }

    public void setGroupIndicator(Drawable drawable) {
        if (listView != null) {
            listView.setGroupIndicator(drawable);
        }
    }
    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener l) {
        if (listView != null) {
            listView.setOnGroupClickListener(l);
        }
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener l) {
        if (listView != null) {
            listView.setOnChildClickListener(l);
        }
    }
    public final void expandGroup(int groupPos) {
        if (listView != null) {
            listView.expandGroup(groupPos);
        }
    }
    public void setSelection(int position) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }
    /**
     * True shows the loading view and false shows the blank page. Neither branch changes the
     * page's status or message.
     */
    public void setIsNetUsable(boolean isUsable) {
        if (isUsable) {
            progressView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            blankPage.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            blankPage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows a fixed "no favorites" message and leaves noContentState unchanged.
     */
    public final void showEmptyPage() {
        listView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setMessage(R.string.no_favorite_resource);
    }
    /**
     * 设置显示的空数据页面
     */
    public void setNoContentState(int type) {
        // Unlike showBlankPage, this does not record type. After setNoContentState(5), the button
        // still behaves according to the earlier showBlankPage state.
        listView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(type);
    }
    public final void showBlankPage(int i) {
        // The state is stored before the page is shown, so a later button click sees it. For
        // example, showBlankPage(5) makes the button open the network check.
        this.noContentState = i;
        listView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(i);
    }
    public final void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }
    public final void showList() {
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public ExpandableListView getListView() {
        return listView;
    }
    public final void setOverscrollColor() {
        // One drawable in the overscroll background color fills both the header and the footer
        // overscroll areas.
        Drawable mDrawable = new ColorDrawable(getResources().getColor(R.color.color_list_overscroll_background_color));
        listView.setOverscrollHeader(mDrawable);
        listView.setOverscrollFooter(mDrawable);
    }
    public final void setOnScrollListener(OnlineSlidingAdapter2.RefreshListener refreshListener) {
        // This replaces any scroll listener already on the list, and clearScrollListener removes
        // it again. Unlike the earlier wrappers, it and the methods below do not check listView
        // for null.
        listView.setOnScrollListener(new AutoLoadFooter.ScrollListener(refreshListener, null, null));
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
    public final void clearScrollListener() {
        listView.setOnScrollListener(null);
    }

    /**
     * It is set through setNoNetRefreshListener and called when the blank page itself is clicked.
     */
    private ListContentView.NoNetRetryListener noNetRefreshListener;

    public void setNoNetRefreshListener(ListContentView.NoNetRetryListener refreshListener) {
        noNetRefreshListener = refreshListener;
    }

    public final void startLoadingHelper() {
        if (listView != null) {
            // The helper is created once per view and started again on every call. Nothing happens
            // before the list has been found.
            if (loader == null) {
                loader = new OverscrollHelper(listView);
            }
            loader.start();
        }
    }
}
