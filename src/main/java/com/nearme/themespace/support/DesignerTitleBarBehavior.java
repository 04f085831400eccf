/*
 * Fades and widens the divider under a sticky designer header as the list below it scrolls inside
 * a CoordinatorLayout. The behavior never takes part in nested scrolling itself:
 * onStartNestedScroll only serves as a hook that measures the divider once and installs a scroll
 * callback on the scrolling target. Each scroll then runs onListScroll, which turns the screen
 * position of the list top into a divider alpha and width. For pre-M RecyclerViews the behavior's
 * own listener replaces the existing one, and a listener already set on a CustomRecyclerView is
 * held weakly and forwarded to.
 */
package com.nearme.themespace.support;

import android.content.Context;
import android.os.Build;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.heytap.nearx.uikit.NearThemeUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.ui.CustomRecyclerView;
import com.nearme.themespace.widget.DesignerStickScrollView;

import java.lang.ref.WeakReference;

public class DesignerTitleBarBehavior extends CoordinatorLayout.Behavior<DesignerStickScrollView> {

    /**
     * Reused for every getLocationOnScreen call, so scrolling allocates no arrays.
     */
    private int[] mLocation = new int[2];
    private int mLocationY;
    private int mCurrentOffset;
    private View mDivider;
    private int mAlphaMinHeight;
    private int mMaxHeight;
    private int mMinHeight;
    private int mNewOffset;
    private int mStandardScroll;
    private int mMarginLeftRight;
    private int mMaxWidth;
    /**
     * The divider's own LayoutParams; onListScroll edits its width in place and reapplies it so
     * the change is laid out.
     */
    private android.view.ViewGroup.LayoutParams mDividerParams;
    /**
     * 原本可能添加的监听
     */
    private LongSparseArray<WeakReference<RecyclerView.OnScrollListener>> mBaseOnScrollListeners;


    public DesignerTitleBarBehavior(Context context) {
        init(context);
    }

    private void init(Context context) {
        // Horizontal inset taken from each side of the divider when it is at its narrowest.
        mMarginLeftRight = context.getResources().getDimensionPixelOffset(R.dimen.common_margin);
        mStandardScroll = context.getResources().getDimensionPixelOffset(R.dimen.standard_scroll_height);
        mMinHeight = 0;
        mBaseOnScrollListeners = new LongSparseArray<WeakReference<RecyclerView.OnScrollListener>>();
    }


    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull DesignerStickScrollView child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int axes, int type) {
        final int axis = axes;
        // Acts only on vertical scrolls where the coordinator height left over beside the
        // scrolling child is no more than the header height.
        final boolean canScroll = (axis & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
            && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= child.getHeight();
        if (canScroll) {
            // Measured on the first matching scroll start and then cached; while mMaxHeight is 0
            // or less it is measured again on the next start.
            if (mMaxHeight <= 0) {
                mDivider = child.findViewById(R.id.divider_line);
                int[] location = new int[2];
                mDivider.getLocationOnScreen(location);
                // 得到真正的可滑动距离，留出规定高度StandardScollheight／2当做Divider的渐变滑动距离
                mMaxHeight = location[1] + mDivider.getMeasuredHeight();
                // Example: a divider bottom at screen Y 300 with a standard scroll of 100 gives
                // mMaxHeight 300 and mAlphaMinHeight 250, so the fade covers positions 250 to 300.
                mAlphaMinHeight = mMaxHeight - mStandardScroll / 2;
                mDividerParams = mDivider.getLayoutParams();
                mMaxWidth = child.getMeasuredWidth();
            }
            // From API 23 any view reports scroll changes directly; on older versions only a
            // RecyclerView target can be hooked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        onListScroll(v);
                    }
                });
            } else if (target instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) target;
                if (target instanceof CustomRecyclerView) {
                    RecyclerView.OnScrollListener onScrollListener = ((CustomRecyclerView) recyclerView).getOnScrollListener();
                    // A CustomRecyclerView's prior listener is saved under the view's hash code
                    // before being replaced; skipping our own listener stops a repeated start from
                    // overwriting the saved original, and a null listener clears the entry.
                    if (onScrollListener == null) {
                        mBaseOnScrollListeners.remove(recyclerView.hashCode());
                    } else if (onScrollListener != this.onScrollListener) {
                        mBaseOnScrollListeners.put(recyclerView.hashCode(), new WeakReference<RecyclerView.OnScrollListener>(onScrollListener));
                    }
                }
                // This replaces rather than adds a listener, which is why the prior one must be
                // saved and forwarded to.
                recyclerView.setOnScrollListener(this.onScrollListener);
            }
        }
        // Returning false declines the nested scroll, so no further nested-scroll callbacks reach
        // this behavior.
        return false;
    }

    private void onListScroll(View child) {
        int firstVisibleItem = -1;
        boolean isListView = child instanceof ListView;
        boolean isRecyclerView = child instanceof RecyclerView;
        View topView = null;
        // For a RecyclerView the first attached child marks the list top; any other view,
        // including a ListView, is measured by its own position.
        if (isRecyclerView && ((RecyclerView) child).getChildCount() > 0) {
            topView = ((RecyclerView) child).getChildAt(0);
        }
        if (topView == null) {
            topView = child;
        }
        if (isListView || isRecyclerView) {
            if (isListView) {
                firstVisibleItem = ((ListView) child).getFirstVisiblePosition();
            } else {

                RecyclerView.LayoutManager layoutManager = ((RecyclerView) child).getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[2];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(into);
                    // Only the first span's position is used.
                    firstVisibleItem = into[0];
                }
            }
            // While item 0 is visible its height, capped at mMaxHeight, is stored and reused on
            // later scrolls after it leaves the screen.
            if (firstVisibleItem == 0) {
                mFirstChildInitialLocationY = Math.min(((ViewGroup) child).getChildAt(0).getMeasuredHeight(), mMaxHeight);
            }
        }
        topView.getLocationOnScreen(mLocation);
        // Past item 0 the stored height is subtracted from the screen position; when no list
        // position is known the value stays -1, so the stored height, initially 0, is still
        // subtracted.
        mLocationY = mLocation[1] - (firstVisibleItem == 0 ? 0 : mFirstChildInitialLocationY);
        mNewOffset = 0;
        // Alpha step: with h as half the standard scroll, the offset is clamped to 0..h and alpha
        // is offset/h. With mMaxHeight 300 and h 50, Y 280 gives offset 20 and alpha 0.4, Y 200
        // gives 1, Y 320 gives 0. Skipped when Y is exactly 0 or in the theme2 style.
        if (mLocationY != 0 && mDivider != null && !NearThemeUtils.isTheme2()) {

            if (mLocationY < mAlphaMinHeight) {
                mNewOffset = (mStandardScroll / 2);
            } else if (mLocationY > mMaxHeight) {
                mNewOffset = 0;
            } else {
                mNewOffset = mMaxHeight - mLocationY;
            }

            mCurrentOffset = mNewOffset;

            float alpha = (float) Math.abs(mCurrentOffset) / (mStandardScroll / 2);

            mDivider.setAlpha(alpha);
        }
        // Width step, run even when Y is 0: between mMaxHeight minus the standard scroll and
        // mMaxHeight minus h, the divider grows from inset to full width. With 300, 100 and 50, Y
        // 225 gives offset 25, ratio 0.5 and width mMaxWidth minus one margin; Y of 250 or more
        // leaves a margin on each side; Y below 200 spans mMaxWidth.
        if (mDivider != null && !NearThemeUtils.isTheme2()) {
            if (mLocationY < mMaxHeight - mStandardScroll) {
                mNewOffset = (mStandardScroll - (mStandardScroll / 2));

            } else if (mLocationY > mMaxHeight - (mStandardScroll / 2)) {
                mNewOffset = 0;
            } else {
                mNewOffset = mMaxHeight - (mStandardScroll / 2) - mLocationY;
            }

            mCurrentOffset = mNewOffset;

            float offsetRatio = (float) Math.abs(mCurrentOffset) / (mStandardScroll - (mStandardScroll / 2));
            int toWidth = (int) (mMaxWidth - mMarginLeftRight * 2 * (1 - offsetRatio));
            mDividerParams.width = toWidth;
            mDivider.setLayoutParams(mDividerParams);
        }

    }

    /**
     * Listener installed on pre-M RecyclerViews: it passes each event to the saved original
     * listener for that view while that listener is still reachable, then updates the divider on
     * scroll; the check against this stops it from calling itself.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            WeakReference<RecyclerView.OnScrollListener> oldOnScrollListenerRef = mBaseOnScrollListeners
                .get(recyclerView.hashCode());
            RecyclerView.OnScrollListener oldOnScrollListener = oldOnScrollListenerRef == null ? null : oldOnScrollListenerRef.get();
            if (oldOnScrollListener != null && oldOnScrollListener != this) {
                oldOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            WeakReference<RecyclerView.OnScrollListener> oldOnScrollListenerRef = mBaseOnScrollListeners
                .get(recyclerView.hashCode());
            RecyclerView.OnScrollListener oldOnScrollListener = oldOnScrollListenerRef == null ? null : oldOnScrollListenerRef.get();
            if (oldOnScrollListener != null && oldOnScrollListener != this) {
                oldOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
            onListScroll(recyclerView);
        }
    };

    /**
     * Height of item 0 from the last scroll that showed it; stays 0 until then.
     */
    private int mFirstChildInitialLocationY = 0;

}
