/*
 * Passes every drag check through an optional callback that can rewrite the horizontal drag offset
 * before the ViewPager decides whether a drag may start.
 */
package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorViewPager;
import android.content.Context;
import android.util.AttributeSet;

/**
 * @Description: 详情页ViewPager
 */
public class DetailViewPager extends ColorViewPager {
    private BeingDragCallback beingDragCallback;

    public DetailViewPager(Context context) {
        super(context);
    }

    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface BeingDragCallback {
        float transformDragOffset(float oldOffset);
    }

    public void setBeingDragCallback(BeingDragCallback callback) {
        this.beingDragCallback = callback;
    }

    /**
     * With a callback set, dragX is replaced by the callback's result, and scrollDelta becomes its
     * absolute value. For example, a callback that halves the offset turns -40 into -20 and gives
     * a scrollDelta of 20. Without a callback, the arguments pass to the parent class unchanged.
     */
    @Override
    protected final boolean isDragAllowed(float scrollDelta, float dragX, float dragY) {
        if(beingDragCallback != null) {
            dragX = beingDragCallback.transformDragOffset(dragX);
            scrollDelta = Math.abs(dragX);
        }
        return super.isDragAllowed(scrollDelta, dragX, dragY);
    }
}
