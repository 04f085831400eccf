package com.nearme.themespace.support;

import android.graphics.Path;
import android.graphics.RectF;

import com.heytap.nearx.theme1.color.support.v7.widget.cardview.RoundRectUtil;

/**
 * Outlines of rounded rectangles with the kit's smooth corners ({@link RoundRectUtil}); each
 * corner may also be left square.
 */
public final class ColorRoundRectUtil {

    /** As in RoundRectUtil: how far along the edge, in radii, a corner curve starts. */
    private static final float CORNER_SPAN = 1.28f;
    /** As in RoundRectUtil: where the curve's control points sit, as a share of the span. */
    private static final float CONTROL = 0.52f;

    private ColorRoundRectUtil() {
    }

    public static Path getPath(float left, float top, float right, float bottom, float radius) {
        return RoundRectUtil.getPath(new RectF(left, top, right, bottom), radius);
    }

    /** Only the corners whose flag is true are rounded. */
    public static Path getPath(float left, float top, float right, float bottom, float radius,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        if (topLeft && topRight && bottomRight && bottomLeft) {
            return getPath(left, top, right, bottom, radius);
        }
        Path path = new Path();
        float span = Math.min(radius * CORNER_SPAN, Math.min(right - left, bottom - top) / 2f);
        if (span <= 0f) {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            return path;
        }
        float c = span * CONTROL;
        float tl = topLeft ? span : 0f;
        float tr = topRight ? span : 0f;
        float br = bottomRight ? span : 0f;
        float bl = bottomLeft ? span : 0f;
        path.moveTo(left + tl, top);
        path.lineTo(right - tr, top);
        if (topRight) {
            path.cubicTo(right - c, top, right, top + c, right, top + span);
        }
        path.lineTo(right, bottom - br);
        if (bottomRight) {
            path.cubicTo(right, bottom - c, right - c, bottom, right - span, bottom);
        }
        path.lineTo(left + bl, bottom);
        if (bottomLeft) {
            path.cubicTo(left + c, bottom, left, bottom - c, left, bottom - span);
        }
        path.lineTo(left, top + tl);
        if (topLeft) {
            path.cubicTo(left, top + c, left + c, top, left + span, top);
        }
        path.close();
        return path;
    }
}
