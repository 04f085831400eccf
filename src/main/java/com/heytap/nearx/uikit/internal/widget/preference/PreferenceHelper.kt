/*
 * Keeps one shared table of list item background drawables, in head, middle, tail and full order.
 */
package com.heytap.nearx.uikit.internal.widget.preference

import com.heytap.nearx.uikit.R

class PreferenceHelper {

    @Retention(AnnotationRetention.SOURCE)
    annotation class PositionType

    /**
     * Background drawables for the head, middle, tail and full positions.
     */
    companion object {
        /**
         * JvmField lets Java read the array as a plain static field, with no companion getter.
         */
        @JvmField
        val backgroundResIds = intArrayOf(
            R.drawable.nx_listitem_backgroud_head,
            R.drawable.nx_listitem_backgroud_middle,
            R.drawable.nx_listitem_backgroud_tail,
            R.drawable.nx_listitem_backgroud_full
        )
    }
}
