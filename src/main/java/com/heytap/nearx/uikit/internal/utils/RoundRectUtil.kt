package com.heytap.nearx.uikit.internal.utils

import android.graphics.Path
import android.graphics.RectF

/**
 * Paths of rounded rectangles, for clipping and outlining NearX widgets.
 */
object RoundRectUtil {

    /** A closed path around [rect] with every corner rounded by [radius] pixels. */
    @JvmStatic
    fun getPath(rect: RectF, radius: Float): Path {
        val path = Path()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        return path
    }
}
