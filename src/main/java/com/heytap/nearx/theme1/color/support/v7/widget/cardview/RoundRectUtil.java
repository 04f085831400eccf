package com.heytap.nearx.theme1.color.support.v7.widget.cardview;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Builds the outline of a rounded rectangle. The corners are drawn as smooth cubic curves that
 * start a little before the circular arc would, which softens the join between edge and corner.
 */
public final class RoundRectUtil {

    /** How far along the edge, in radii, a corner curve starts. */
    private static final float CORNER_SPAN = 1.28f;
    /** Where the curve's control points sit, as a share of the corner span. */
    private static final float CONTROL = 0.52f;

    private RoundRectUtil() {
    }

    public static Path getPath(Rect rect, float radius) {
        return getPath(new RectF(rect), radius);
    }

    public static Path getPath(RectF rect, float radius) {
        Path path = new Path();
        float width = rect.width();
        float height = rect.height();
        float span = Math.min(radius * CORNER_SPAN, Math.min(width, height) / 2f);
        if (span <= 0f) {
            path.addRect(rect, Path.Direction.CW);
            return path;
        }
        float c = span * CONTROL;
        float l = rect.left;
        float t = rect.top;
        float r = rect.right;
        float b = rect.bottom;
        path.moveTo(l + span, t);
        path.lineTo(r - span, t);
        path.cubicTo(r - c, t, r, t + c, r, t + span);
        path.lineTo(r, b - span);
        path.cubicTo(r, b - c, r - c, b, r - span, b);
        path.lineTo(l + span, b);
        path.cubicTo(l + c, b, l, b - c, l, b - span);
        path.lineTo(l, t + span);
        path.cubicTo(l, t + c, l + c, t, l + span, t);
        path.close();
        return path;
    }
}
