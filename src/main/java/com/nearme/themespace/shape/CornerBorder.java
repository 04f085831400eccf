/*
 * Fills square patches of side strokeWidth into the corners of a rectangle with the caller's
 * paint. A rounded shape drawn beneath therefore shows square corners at the spots cornerMask
 * selects. setParams lets one instance be reused on each draw without allocating.
 */
package com.nearme.themespace.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class CornerBorder {
    private int cornerMask;
    private float strokeWidth;

    /**
     * Held by reference, not copied, so changes to the caller's rectangle show up in the next
     * draw.
     */
    private RectF bounds;

    public CornerBorder(int cornerMask, RectF bounds, float strokeWidth) {
        this.cornerMask = cornerMask;
        this.bounds = bounds;
        this.strokeWidth = strokeWidth;
    }

    public final void setParams(int cornerMask, RectF bounds, float strokeWidth) {
        this.cornerMask = cornerMask;
        this.bounds = bounds;
        this.strokeWidth = strokeWidth;
    }

    public final void draw(Canvas canvas, Paint paint) {
        // Zero skips drawing entirely, even though after inversion it would square all four
        // corners. For example, mask 5 (top left and bottom left set) inverts to 10 and squares
        // the top right and bottom right.
        if (cornerMask != 0) {
            // Corners whose bit is clear in cornerMask get a square drawn over them
            // (1 = top left, 2 = top right, 4 = bottom left, 8 = bottom right).
            int topLeft = (~cornerMask) & 0x0F;
            if ((topLeft & 1) != 0)
                canvas.drawRect(bounds.left, bounds.top,
                        bounds.left + strokeWidth, bounds.top + strokeWidth, paint);
            if ((topLeft & 2) != 0)
                canvas.drawRect(bounds.right - strokeWidth, bounds.top,
                        bounds.right, bounds.top + strokeWidth, paint);
            if ((topLeft & 4) != 0)
                canvas.drawRect(bounds.left, bounds.bottom - strokeWidth,
                        bounds.left + strokeWidth, bounds.bottom, paint);
            if ((topLeft & 8) != 0)
                canvas.drawRect(bounds.right - strokeWidth, bounds.bottom - strokeWidth,
                        bounds.right, bounds.bottom, paint);
        }
    }
}
