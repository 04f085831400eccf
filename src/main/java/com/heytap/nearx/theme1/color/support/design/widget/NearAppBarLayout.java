package com.heytap.nearx.theme1.color.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

/**
 * The bar at the top of a CoordinatorLayout that holds the toolbar, and below it tabs or a header.
 * Its children stack vertically. The part above the minimum height is the range over which the
 * screens' behaviors scale the bar as the content scrolls.
 */
public class NearAppBarLayout extends LinearLayout {

    public NearAppBarLayout(Context context) {
        this(context, null);
    }

    public NearAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The distance the bar can scale down by: its measured height above its minimum height, or the
     * whole height when it has no minimum.
     */
    public int getTotalScaleRange() {
        int range = getMeasuredHeight() - ViewCompat.getMinimumHeight(this);
        return Math.max(range, 0);
    }

    /** Whether a child is shown and the bar has a range to scale over. */
    public boolean hasScrollableChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                return getTotalScaleRange() > 0;
            }
        }
        return false;
    }
}
