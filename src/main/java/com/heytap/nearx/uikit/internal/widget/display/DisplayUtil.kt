package com.heytap.nearx.uikit.internal.widget.display

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts sizes for the NearX widgets.
 */
object DisplayUtil {

    /** Pixels of [dp] density-independent pixels, rounded to the nearest pixel. */
    fun dpToPx(dp: Float, resources: Resources): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics))
    }
}
