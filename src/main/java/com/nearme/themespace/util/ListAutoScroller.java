/*
 * Scrolls a ListView back to its top and then runs an optional action. When the list is far down,
 * it first jumps to an item about one screen above the top and then smooth-scrolls the rest.
 * scrollToTopThen measures the distance in computeOffset and posts this Runnable. run either jumps
 * and reposts itself, or starts the smooth scroll and schedules reset plus the pending action
 * after scrollDuration. The scrolling flag stops overlapping scrolls.
 */
package com.nearme.themespace.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nearme.themespace.ui.InnerScrollListView;

public final class ListAutoScroller implements Runnable {
    /**
     * Fixed at 0 by the constructor, so computeOffset stops summing after about one visible height
     * of items.
     */
    private final int maxItems;
    private Runnable pendingAction;
    /**
     * Length of the final smooth scroll in milliseconds. The same delay decides when the pending
     * action runs.
     */
    private final int scrollDuration;
    private int scrollOffset;
    private boolean scrolling;
    private int targetPosition;
    private final ListView listView;

    public ListAutoScroller(ListView listView) {
        this.scrollOffset = 0;
        this.targetPosition = 0;
        this.scrolling = false;
        this.listView = listView;
        this.maxItems = 0;
        this.scrollDuration = 600;
    }

    public ListAutoScroller(ListView listView, byte b) {
        this(listView);
    }

    public final void scrollToTop() {
        scrollToTopThen(null);
    }

    public final void scrollToTopThen(Runnable r) {
        // The action is replaced even while a scroll is running. A second call during a scroll
        // does not restart it, but its action is the one run at the end.
        this.pendingAction = r;
        if (this.scrolling) {
            return;
        }
        this.scrolling = true;
        // An empty or missing adapter, no laid-out child, or a list already at the top all reset
        // the state and run the action at once.
        if (this.listView == null || this.listView.getAdapter() == null || this.listView.getAdapter().getCount() <= 0) {
            reset();
            if (this.pendingAction != null) {
                this.pendingAction.run();
                return;
            }
            return;
        }
        View topChild = this.listView.getChildAt(0);
        if (topChild == null) {
            reset();
            if (this.pendingAction != null) {
                this.pendingAction.run();
                return;
            }
            return;
        }
        // The list counts as at the top only if item 0 is first and its top edge sits exactly on
        // the top padding.
        boolean alreadyAtTop = this.listView.getFirstVisiblePosition() == 0 && topChild.getTop() == this.listView.getPaddingTop();
        if (alreadyAtTop) {
            reset();
            if (this.pendingAction != null) {
                this.pendingAction.run();
                return;
            }
            return;
        }
        computeOffset();
        // A zero-distance smooth scroll stops any fling or scroll already in progress, so it
        // cannot fight the jump and scroll that follow.
        this.listView.smoothScrollBy(0, 0);
        this.listView.postOnAnimation(this);
    }

    private void reset() {
        this.scrolling = false;
        this.scrollOffset = 0;
        this.targetPosition = 0;
    }

    @Override
    public final void run() {
        // Jump close to the target first, then smooth-scroll the remaining distance
        if (this.listView.getFirstVisiblePosition() > this.targetPosition) {
            // The first item is placed so its top edge is hidden by the top padding. The Runnable
            // is then posted again so the next frame sees the new first visible position and takes
            // the smooth-scroll branch.
            this.listView.setSelectionFromTop(this.targetPosition, -this.listView.getPaddingTop());
            this.listView.postOnAnimation(this);
            return;
        }
        // Scrolls up by the distance from computeOffset. The completion task is delayed by the
        // same duration, so it runs about when the animation ends.
        this.listView.smoothScrollBy(-this.scrollOffset, this.scrollDuration);
        this.listView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ListAutoScroller.this.reset();
                if (ListAutoScroller.this.pendingAction != null) {
                    ListAutoScroller.this.pendingAction.run();
                }
            }
        }, this.scrollDuration);
    }

    /**
     * Only InnerScrollListView reports clip-to-padding here. Any other view counts as not
     * clipping, so computeOffset uses its full height.
     */
    private static boolean isClipToPadding(View view) {
        if (view instanceof InnerScrollListView) {
            return ((InnerScrollListView) view).getClipToPaddingInner();
        }
        return false;
    }

    /**
     * Finds the item to jump to and the pixel distance from it to the top. Example: padding 0,
     * 300px items with no divider, a 1000px view, and first visible item 5. Sums of 300, 600 and
     * 900 pass, then 1200 reaches 1000, so it rolls back to target 3 and offset 900. If first
     * visible is 2 with a top of -50, the loop stops at target 2, and the offset is 600 + 50 =
     * 650.
     */
    private void computeOffset() {
        View topChild = this.listView.getChildAt(0);
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int visibleHeight = this.listView.getHeight() - (isClipToPadding(this.listView) ? this.listView.getPaddingTop() + this.listView.getPaddingBottom() : 0);
        int totalHeight = 0;
        int position = 0;
        int lastHeight = 0;
        int lastPosition = 0;
        // Sum item heights from the top until the first visible item, one screen height or the item limit is reached
        while (firstVisiblePosition != 0) {
            totalHeight += measureItemHeight(position) + this.listView.getDividerHeight();
            position++;
            if (this.maxItems == 0) {
                if (totalHeight >= visibleHeight) {
                    totalHeight = lastHeight;
                    position = lastPosition;
                    break;
                }
                if (position >= firstVisiblePosition) {
                    break;
                }
            } else if (position >= this.maxItems || position >= firstVisiblePosition) {
                break;
            }
            lastHeight = totalHeight;
            lastPosition = position;
        }
        // The visible child's top only matters when the target is the first visible item itself.
        // After a jump, the target item's top is taken to be -paddingTop.
        int topOffset = firstVisiblePosition <= position ? topChild.getTop() : 0;
        this.targetPosition = position;
        this.scrollOffset = this.listView.getPaddingTop() + totalHeight - topOffset;
    }

    private int measureItemHeight(int position) {
        int height = 0;
        // Asks the adapter for a fresh view with no recycled view, so each measured item is built
        // again, costing roughly one screen of item views per scroll.
        View view = this.listView.getAdapter().getView(position, null, this.listView);
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A fixed positive layout height is used directly. Otherwise the view is measured with
            // at most the list's content width and an unspecified height.
            if (lp != null && lp.height > 0) {
                height = lp.height;
            } else {
                int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int widthSpec = View.MeasureSpec.makeMeasureSpec((this.listView.getWidth() - this.listView.getPaddingStart()) - this.listView.getPaddingEnd(), Integer.MIN_VALUE);
                view.measure(widthSpec, spec);
                height = view.getMeasuredHeight();
            }
        }
        return height;
    }
}
