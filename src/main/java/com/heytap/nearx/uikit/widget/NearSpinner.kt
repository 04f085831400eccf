/*
 * Extends AppCompatSpinner with a flag that performClick sets and that clears when window focus
 * returns, plus a stored state listener.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

open class NearSpinner : AppCompatSpinner {
    private var stateChangedListener: StateChangedListener? = null
    /**
     * True from a click until the window next gains focus.
     */
    private var performingClick = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun performClick(): Boolean {
        performingClick = true
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (performingClick && hasWindowFocus) {
            performingClick = false
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setStateChangedListener(listener: StateChangedListener) {
        stateChangedListener = listener
    }

    interface StateChangedListener
}
