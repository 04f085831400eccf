/*
 * Clips what its children draw. Once setRadius gets a positive value, the clip is a rounded
 * rectangle of the full view. Otherwise it is the horizontal band set by setClipRange. Because the
 * clip is applied in dispatchDraw, only children are clipped.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CutAnimFrameLayout extends FrameLayout {
    private int clipTop;
    private int clipBottom;
    /**
     * Starts as true with an empty band from 0 to 0, so children draw nothing until setClipRange
     * is called. setRadius turns it off for good, so setRadius(0) leaves no clip at all.
     */
    private boolean useRectClip = true;
    private float radius;
    private Path clipPath;

    public CutAnimFrameLayout(Context context) {
        super(context);
    }

    public CutAnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutAnimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float value) {
        radius = value;
        useRectClip = false;
        invalidate();
    }

    public final void setClipRange(int lower, int higher) {
        clipTop = lower;
        clipBottom = higher;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius > 0) {
            if (clipPath == null) {
                clipPath = new Path();
            } else {
                clipPath.reset();
            }
            clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        } else if (useRectClip) {
            // For example, setClipRange(100, 300) shows rows 100 to 300 across the full width.
            canvas.clipRect(0, clipTop, getWidth(), clipBottom, Region.Op.INTERSECT);
        }
        super.dispatchDraw(canvas);
    }
}
