/*
 * Caps a scroll view's measured height at a pixel value read from the nxScrollViewMaxHeight
 * attribute. The two shorter constructors chain into the three-argument one, which reads the cap.
 * onMeasure then rewrites the height spec before the normal ScrollView measurement runs. A cap of
 * zero, which is also the default when the attribute is absent, leaves measurement unchanged.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.heytap.nearx.uikit.R;

public class NearMaxHeightScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;
    /**
     * Cap in pixels; 0 means no cap.
     */
    private int maxHeight;

    public NearMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public NearMaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearMaxHeightScrollView);
        // getDimensionPixelOffset truncates a fractional pixel value, and the default of 0 turns
        // the cap off.
        maxHeight = typedArray.getDimensionPixelOffset(R.styleable.NearMaxHeightScrollView_nxScrollViewMaxHeight, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec;
        // heightSize is only used when a cap is set.
        int heightSize = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? maxHeight : MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0) {
            // The mode always becomes AT_MOST, even for an EXACTLY spec. For example, a cap of 300
            // with 500 offered gives AT_MOST 300. An UNSPECIFIED spec is bounded by the cap alone,
            // since its size carries no limit.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, heightSize), MeasureSpec.AT_MOST);
        } else {
            // Without a cap, the parent's spec passes through with its original mode and size.
            newHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
    }
}
