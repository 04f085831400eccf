package com.heytap.nearx.uikit.widget.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.brivozo.android.widget.RingStyle;

/**
 * The NearX circle progress bar: the ring progress bar, whose arc and background ring colours can
 * also be set from code.
 */
public class NearCircleProgressBar extends com.brivozo.widget.NearCircleProgressBar {

    public NearCircleProgressBar(Context context) {
        super(context);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours the progress arc. */
    public void setCircleColor(int color) {
        RingStyle ring = getRing();
        if (ring != null) {
            ring.setForegroundColor(color);
        }
    }

    /** Colours the background ring. */
    public void setBgCircleColor(int color) {
        RingStyle ring = getRing();
        if (ring != null) {
            ring.setBackgroundColor(color);
        }
    }

    private RingStyle getRing() {
        Drawable drawable = isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
        return drawable instanceof RingStyle ? (RingStyle) drawable : null;
    }
}
