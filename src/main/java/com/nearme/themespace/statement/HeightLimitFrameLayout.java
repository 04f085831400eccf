/*
 * Caps this FrameLayout's measured height at a maxHeight dimension read from layout XML. The
 * constructors read the attribute once, and onMeasure rewrites the height spec before FrameLayout
 * measures its children. If the attribute is absent, or its value is zero or less, the field stays
 * unusable as a cap and measuring is left unchanged.
 */
package com.nearme.themespace.statement;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.util.TSpaceLog;

/**
 * 提供了获得指定最大高度的FrameLayout，如果大于指定最大高度，则显示最大高度,需要提供maxHeight属性
 */
public class HeightLimitFrameLayout extends FrameLayout {
    /**
     * Height cap in pixels. -1 means no cap, and onMeasure ignores any value of zero or less.
     */
    private int maxHeight = -1;

    public HeightLimitFrameLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public HeightLimitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public HeightLimitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Null attrs, as from the code-only constructor, leave maxHeight at -1. The TypedArray is
     * recycled right after its single read.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HeightLimitFrameLayout);
        if (ta == null) {
            return;
        }
        maxHeight = ta.getDimensionPixelSize(R.styleable.HeightLimitFrameLayout_maxHeight, -1);
        ta.recycle();

        TSpaceLog.logDebug("HeightLimitFrameLayout", "maxHeight=" + maxHeight);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);

            TSpaceLog.logDebug("HeightLimitFrameLayout", "onMeasure mode=" + mode + ", size=" + size);

            // Bounded specs keep the smaller of the parent size and the cap, e.g. EXACTLY 800 with
            // maxHeight 500 gives 500. UNSPECIFIED has no parent bound, so the cap itself becomes
            // the size.
            if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
                size = Math.min(size, maxHeight);
            } else {
                size = maxHeight;
            }
            // Inside this branch the new spec is always AT_MOST, so even an EXACTLY parent spec
            // lets the layout measure shorter than the cap when its children are smaller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
