/*
 * The whole scroll state is one pixel offset; dividing it by the item width gives the fractional
 * position of the centre. onLayoutChildren measures position 0 once, applies any pending
 * scrollToPosition, clamps the offset and fills. scrollHorizontallyBy moves the offset and
 * rebuilds every child from it. After each child is laid out, the post-layout listener receives
 * the signed distance in items and the page transformer receives its absolute value. Circle mode
 * wraps positions with floorMod and leaves the offset unclamped.
 */
package com.nearme.themespace.ui.recycler;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向轮播布局：当前项居中，两侧各显示若干项；开启循环后首尾相接。
 * 滚动偏移以像素记录，一项的宽度为第一个子View测量出的宽度。
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * 每个子View布局后按其到中心的距离（以项为单位，中心为0）回调
     */
    public interface PageTransformer {
        void transformPage(View view, float position);
    }

    /**
     * With 3 items on each side, a fill adds at most 7 children.
     */
    private static final int SIDE_COUNT = 3; // 中心两侧各布局的项数

    private boolean circleLayout = false;
    private CarouselPostLayoutListener postLayoutListener;
    private PageTransformer pageTransformer;
    /**
     * In linear mode it stays within 0..(count-1)*itemWidth; in circle mode it can be any int,
     * including negative values.
     */
    private int scrollOffset = 0;   // 已滚过的像素
    /**
     * Measured once from position 0 and not measured again, so every item is laid out at this
     * size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Set by scrollToPosition and used up on the next layout pass.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager() {
    }

    public final void enableCircleLayout() {
        circleLayout = true;
        requestLayout();
    }

    public final void setPostLayoutListener(CarouselPostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    public final void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
        requestLayout();
    }

    public final int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // A single item has nowhere to scroll.
        return getItemCount() > 1;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears the children and resets the offset, so the next data starts at
        // the first item.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        // Only while the width is unknown. If position 0 measures 0 wide, this repeats on every
        // layout and scrolling consumes nothing.
        if (itemWidth == 0) {
            View probe = recycler.getViewForPosition(0);
            addView(probe);
            measureChildWithMargins(probe, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(probe);
            itemHeight = getDecoratedMeasuredHeight(probe);
            removeAndRecycleView(probe, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // For example, position 4 with a 300px item gives an offset of 1200.
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = clampOffset(scrollOffset, state.getItemCount());
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0 || dx == 0) {
            return 0;
        }
        // The consumed distance is the real change. With 5 items 300px wide, an offset of 1100 and
        // a dx of 200 clamp to 1200, so only 100 is reported and RecyclerView sees the edge.
        int target = clampOffset(scrollOffset + dx, state.getItemCount());
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Deferred to layout because itemWidth may not be known yet.
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, int position) {
        CarouselSmoothScroller scroller = new CarouselSmoothScroller(recyclerView.getContext()) {
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0 || itemWidth == 0) {
            return null;
        }
        // Only the sign is used: positive when the target lies right of the current offset, and 0
        // when it is already centred.
        float direction = targetPosition * itemWidth - scrollOffset;
        return new PointF(Math.signum(direction), 0);
    }

    /**
     * 居中项在adapter中的位置，循环布局时已对总数取模
     */
    public final int getCenterPosition() {
        int count = getItemCount();
        if (count == 0 || itemWidth == 0) {
            return 0;
        }
        // Rounds to the nearest item: an offset of 450 with a 300px width gives 1.5, which rounds
        // to 2. In circle mode an index of -1 with 5 items becomes 4.
        int index = Math.round((float) scrollOffset / itemWidth);
        return circleLayout ? floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    /**
     * 停止滚动后把最近的一项移到中心还需滚动的距离
     */
    public final int getOffsetToCenterItem() {
        if (itemWidth == 0) {
            return 0;
        }
        // For example, an offset of 1000 with a 300px width rounds to item 3, so the result is 900
        // - 1000 = -100.
        return Math.round((float) scrollOffset / itemWidth) * itemWidth - scrollOffset;
    }

    /**
     * 把view移到中心需要滚动的距离
     */
    public final int getOffsetCenterView(View view) {
        // Positive when the view sits right of centre. Decorated bounds leave out the translation
        // set by the post-layout listener.
        int viewCenter = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
        int parentCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        return viewCenter - parentCenter;
    }

    private int clampOffset(int offset, int count) {
        // Circle mode, or a width that is not yet known, leaves the offset as it is.
        if (circleLayout || itemWidth == 0) {
            return offset;
        }
        return Math.max(0, Math.min((count - 1) * itemWidth, offset));
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        // Every child is scrapped and added again, so each fill rebuilds the layout from the
        // offset alone.
        detachAndScrapAttachedViews(recycler);
        // The fractional position, for example 2.4 items, whose nearest whole item is the centre.
        float current = (float) scrollOffset / itemWidth;
        int centerIndex = Math.round(current);
        int parentCenterX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Centred vertically, but never placed above the top padding.
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2);
        // In a circle each adapter item is laid out once, so short lists show fewer side items.
        int sideCount = circleLayout ? Math.min(SIDE_COUNT, (count - 1) / 2) : SIDE_COUNT;
        // Farther items are added first so that the centre item is drawn on top.
        for (int distance = sideCount; distance >= 0; distance--) {
            // The left side is laid out before the right at each distance, and distance 0 is laid
            // out once. With 5 items in a circle, sideCount is min(3, 2) = 2.
            for (int sign = -1; sign <= 1; sign += 2) {
                if (distance == 0 && sign == 1) {
                    continue;
                }
                int index = centerIndex + sign * distance;
                // In a circle, an index of -2 with 5 items maps to position 3; in linear mode,
                // indexes past either end are skipped.
                int position = circleLayout ? floorMod(index, count) : index;
                if (position < 0 || position >= count) {
                    continue;
                }
                float diff = index - current;
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                // A parent centre of 540, a width of 300 and a diff of -1.25 give 540 - 150 - 375
                // = 15.
                int left = parentCenterX - itemWidth / 2 + Math.round(diff * itemWidth);
                layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
                if (postLayoutListener != null) {
                    postLayoutListener.transformChild(child, diff, getOrientation());
                }
                if (pageTransformer != null) {
                    pageTransformer.transformPage(child, Math.abs(diff));
                }
            }
        }
        // Scrap views not reused by this fill, such as items that scrolled out, are recycled. The
        // list is copied first because recycling removes entries from it.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private static int floorMod(int value, int mod) {
        // Java's % keeps the sign of the dividend, so -1 % 5 is -1, which is corrected to 4.
        int result = value % mod;
        return result < 0 ? result + mod : result;
    }
}
