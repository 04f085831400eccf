package com.heytap.nearx.uikit.widget.seekbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.heytap.nearx.uikit.internal.widget.seekbar.SeekBarTickMarkHelper

open class NearAppCompatSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val tickMarkHelper = SeekBarTickMarkHelper(this)

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Tick marks are drawn after the superclass has drawn its own content, so they appear on
        // top of it.
        tickMarkHelper.drawTickMarks(canvas)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Forwarded after the superclass update so the tick mark's drawable state can follow this
        // view's state.
        tickMarkHelper.drawableStateChanged()
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        // Lets the tick mark skip any state transition animation, the same as the superclass
        // drawables.
        tickMarkHelper.jumpDrawablesToCurrentState()
    }

    /**
     * Sets the tick mark Drawable.
     *
     * @param tickMark Drawable containing the tick mark
     */
    fun setTickMarkCompat(tickMark: Drawable) {
        tickMarkHelper.setTickMark(tickMark)
    }

    /**
     * Applies a tint to the tick mark.
     *
     * @param tint the tint to apply
     */
    fun setTickMarkTintListCompat(tint: ColorStateList) {
        tickMarkHelper.setTickMarkTintList(tint)
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * [setTickMarkTintListCompat] to the tick mark.
     *
     * @param tintMode The blending mode used to apply the tint
     */
    fun setTickMarkTintModeCompat(tintMode: PorterDuff.Mode) {
        tickMarkHelper.setTickMarkTintMode(tintMode)
    }
}
