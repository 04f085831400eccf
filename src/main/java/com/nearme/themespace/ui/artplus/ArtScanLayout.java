/*
 * Measures like a normal FrameLayout, then measures its first child again at an exact width of
 * twice this layout's measured width plus a 24dp gap. That child can therefore extend past the
 * visible bounds, while any other children keep the size super.onMeasure gave them. The gap is
 * converted to pixels in every constructor, replacing the initial 72.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nearme.themespace.util.DensityUtil;

public class ArtScanLayout extends FrameLayout {
    private int paddingSize = 72;

    public ArtScanLayout(Context context) {
        super(context);
        initSize();
    }

    public ArtScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public ArtScanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    private void initSize() {
        paddingSize = DensityUtil.dip2px(24.0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount > 0) {
            View child = getChildAt(0);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // For example, with a measured width of 1080 and a converted gap of 72, the child is
            // measured at exactly 2232 wide, whatever width its layout params ask for.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 2 + paddingSize, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }
}
