/*
 * Paints filled squares of side cornerRadius over chosen corners of a rectangle, using the
 * caller's canvas and paint. Which corners get a square comes from the inverted low four bits of
 * the mask.
 */
package com.nearme.imageloader.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class CornerMaskPainter {
    /**
     * 圆角类型的掩码，0：不需要圆角 1：左上角 2：右上角 4：左下角 8：右下角
     * 注意：这个是反过来的掩码，即，接收到0x0通过取反得到的掩码0xf。
     */
    private int cornerMask = 0;
    /**
     * Held by reference, not copied, so later edits to the caller's RectF move where the squares
     * land.
     */
    private RectF bounds;
    private float cornerRadius = 0;

    public CornerMaskPainter(int cornerMask, RectF bounds, float cornerRadius) {
        this.cornerMask = cornerMask;
        this.bounds = bounds;
        this.cornerRadius = cornerRadius;
    }

    /**
     * 注意：掩盖角的背景色必须与出现的背景色相同
     */
    public final void drawCorners(Canvas mCanvas, Paint mPaint) {
        // A mask of 0 paints nothing; otherwise a clear bit means paint. Example: mask 0x3 gives
        // ~0x3 & 0xf = 0xc, so only the two bottom squares are drawn, and mask 0xf paints none.
        if (cornerMask != 0) {
            //掩码取反，为了上述的0x0为不需要圆角，而0xf为四个方向都需要
            int radius = ~cornerMask & 0xf;
            // LT
            if ((radius & 1) != 0) {
                mCanvas.drawRect(bounds.left, bounds.top, bounds.left + cornerRadius, bounds.top + cornerRadius, mPaint);
            }
            // RT
            if ((radius & 2) != 0) {
                mCanvas.drawRect(bounds.right - cornerRadius, bounds.top, bounds.right, bounds.top + cornerRadius, mPaint);
            }
            // LB
            if ((radius & 4) != 0) {
                mCanvas.drawRect(bounds.left, bounds.bottom - cornerRadius, bounds.left + cornerRadius, bounds.bottom, mPaint);
            }
            // RB
            if ((radius & 8) != 0) {
                mCanvas.drawRect(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom, mPaint);
            }
        }

    }
}
