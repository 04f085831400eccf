/*
 * Footer row for a list that shows a loading spinner, a no-network message or a no-more-content
 * label. The nested FooterScrollListener forwards scroll events to optional callbacks and asks for
 * more data once the last item is on screen. When every row fits on screen, it marks the footer so
 * that showNoMore hides the label. The footer and the listener cooperate only through tags on the
 * footer and on the list, so the listener needs setListView before it can find the footer.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.brivozo.widget.NearCircleProgressBar;

public class AutoLoadFooter extends RelativeLayout {

    private Context context;
    private TextView contentText;
    private NearCircleProgressBar loadingView;
    private TextView overStateText;
    public AutoLoadFooter(Context context) {
        super(context);
        this.context = context;
    }

    public AutoLoadFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this XML constructor sets the tag, and FooterScrollListener checks for it to
        // recognise the footer as the list's last child.
        setTag(R.id.tag_footer, "NO_MORE_FOOTER");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentText = (TextView) findViewById(R.id.foot_content);
        loadingView = (NearCircleProgressBar) findViewById(R.id.foot_loading_view);
        overStateText = (TextView) findViewById(R.id.over_state);
    }

    /**
     * Requires onFinishInflate to have run, since all three child views are used without null
     * checks.
     */
    public void setNetState(boolean hasNetwork) {
        if (!hasNetwork) {
            contentText.setText(context.getString(R.string.has_no_network));
            contentText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            overStateText.setVisibility(GONE);
        } else {
            contentText.setText(context.getString(R.string.footer_view_loading));
            contentText.setVisibility(VISIBLE);
            loadingView.setVisibility(VISIBLE);
            overStateText.setVisibility(GONE);
        }
    }

    /**
     * Shows the no-more label. If the scroll listener has tagged this footer with
     * NO_MORE_FOOTER_INVISIBLE, the label ends up INVISIBLE instead, keeping its space without
     * being drawn.
     */
    public final void showNoMore() {
        overStateText.setVisibility(VISIBLE);
        contentText.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        Object disInvisible = this.getTag(R.id.tag_no_more_invisible);
        if (disInvisible instanceof String) {
            if (((String)disInvisible).equals("NO_MORE_FOOTER_INVISIBLE")) {
                overStateText.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Scroll listener for the ListView that holds the footer. extraScrollListener and
     * scrollCallback receive every event, even while loading is disabled.
     */
    public static final class FooterScrollListener implements AbsListView.OnScrollListener {
        private ListView listView;
        private AbsListView.OnScrollListener extraScrollListener;
        private ListScrollTracker scrollCallback;
        private boolean disabled = false;
        private int maxFirstVisible = 0;
        private ListContentView.OnLoadMoreListener bottomListener;
        private ListContentView.ViewStateListener heightProvider;
        private ListContentView.BlankPageListener stateListener;
        private ListContentView.ContentStateListener loadListener;
        /**
         * Keyed by adapter position, each entry holds the height and top of the row that was first
         * visible at that position. It is filled only when loadListener is set.
         */
        private SparseArray<ItemHeight> heightCache = new SparseArray<ItemHeight>(0);
        private int lastFirstVisible = 0;

        private static final class ItemHeight {
            int height = 0;
            int top = 0;

            private ItemHeight() {
            }
        }
        public FooterScrollListener(ListContentView.OnLoadMoreListener bottomListener) {
            this.bottomListener = bottomListener;
            this.heightProvider = null;
            this.stateListener = null;
            this.loadListener = null;
        }

        public final void setScrollCallback(ListScrollTracker callback) {
            this.scrollCallback = callback;
        }

        public final void setExtraScrollListener(AbsListView.OnScrollListener listener) {
            this.extraScrollListener = listener;
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (this.scrollCallback != null) {
                this.scrollCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (this.extraScrollListener != null) {
                this.extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (this.disabled) {
                return;
            }
            if (visibleItemCount > this.maxFirstVisible) {
                this.maxFirstVisible = visibleItemCount;
            }
            // Fires on every scroll callback while the bottom is reached, e.g. first 17 + visible
            // 3 == total 20. It also fires for an empty list, where all three are 0, so the
            // load-more listener must tolerate repeated calls.
            if (firstVisibleItem + visibleItemCount == totalItemCount && this.bottomListener != null) {
                this.bottomListener.onLoadMore();
            }
            if (this.loadListener != null) {
                this.lastFirstVisible = firstVisibleItem;
                // Child 0 is the first visible row, so its height and top are cached under
                // firstVisibleItem, reusing an existing entry if there is one.
                View rootView = view.getChildAt(0);
                if (rootView != null) {
                    ItemHeight fromList = heightCache.get(firstVisibleItem);
                    if (fromList == null) {
                        fromList = new ItemHeight();
                    }
                    fromList.height = rootView.getHeight();
                    fromList.top = rootView.getTop();
                    heightCache.append(firstVisibleItem, fromList);
                }
                int i = 0;
                while (i < this.lastFirstVisible) {
                    heightCache.get(i);
                    i++;
                }
                heightCache.get(this.lastFirstVisible);
            }

            int lastChildPos = 0;
            View lastView = null;
            // Without setListView, lastView stays null and the footer-hiding check below never
            // applies.
            if (listView != null) {
                lastChildPos = listView.getChildCount() - 1;
                lastView = listView.getChildAt(lastChildPos);
            }

            if (visibleItemCount == totalItemCount && visibleItemCount != 0) {
                //When there are too few items, remove the NO MORE buffer
                if (lastView != null && lastView.getTag(R.id.tag_footer) != null &&
                        lastView.getTag(R.id.tag_footer).toString().equals("NO_MORE_FOOTER") &&
                        listView.getTag(R.id.tag_failed_first_time) == null) {
                    // showNoMore reads this flag, so a later showNoMore call also leaves the label
                    // invisible.
                    lastView.setTag(R.id.tag_no_more_invisible, "NO_MORE_FOOTER_INVISIBLE");
                    if (lastView instanceof AutoLoadFooter) {
                        TextView overText = ((AutoLoadFooter) lastView).overStateText;
                        // Only a label that is currently visible is changed, so a footer still in
                        // its loading or no-network state keeps the label GONE.
                        if (overText != null && overText.getVisibility() == View.VISIBLE) {
                            overText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if(visibleItemCount != 0 && listView != null) {
                // Once any scroll shows fewer rows than exist, the list is tagged and the
                // fit-on-screen hiding above is skipped from then on, even if the list later
                // becomes short.
                listView.setTag(R.id.tag_failed_first_time, "NO_MORE_FOOTER_VISIBLE_FIRST_TIME");
            }

        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only forwards the state change; loading is triggered from onScroll alone.
            if (this.scrollCallback != null) {
                this.scrollCallback.onScrollStateChanged(view, scrollState);
            }
            if (this.extraScrollListener != null) {
                this.extraScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        public final void setListView(ListView listView){
            this.listView = listView;
        }
    }
}
