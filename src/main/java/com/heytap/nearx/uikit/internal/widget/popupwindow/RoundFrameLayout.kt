package com.heytap.nearx.uikit.internal.widget.popupwindow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.heytap.nearx.uikit.R

/**
 * RoundFrameLayout clips its children to a rounded rectangle inside its padding,
 * using a single corner radius.
 */
class RoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Reused on every draw so that dispatchDraw does not allocate a new Path each frame.
     */
    private val path = Path()

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_OUT erases the already drawn children where the path is opaque; the path is drawn
        // inverted, so everything outside the rounded rectangle is erased.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    /**
     * Set only in onSizeChanged, so it uses the padding as it was at the last size change.
     */
    private val bounds: RectF

    private var radius: Float

    init {
        bounds = RectF()
        val a = context.obtainStyledAttributes(attrs, R.styleable.NXRoundFrameLayout)
        // Defaults to 0, which gives square corners.
        radius = a.getDimension(R.styleable.NXRoundFrameLayout_NXrfRadius, 0f)
        a.recycle()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        // postInvalidate can be called from any thread, so the radius can change off the UI
        // thread.
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: a 200x100 view with 8px padding gives bounds (8, 8, 192, 92).
        bounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat()
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            canvas.save()
            // From API 24 the children are clipped directly, so no offscreen layer is needed.
            canvas.clipPath(buildClipPath())
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            // Older versions: mask the drawn layer with the rounded path instead of clipping
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            // Must run after the children are drawn, because DST_OUT masks what is already in the
            // layer.
            canvas.drawPath(buildClipPath().apply { fillType = Path.FillType.INVERSE_WINDING }, paint)
            canvas.restore()
        }
    }

    private fun buildClipPath(): Path {
        // Reset first, otherwise each call would add another rounded rectangle to the same path.
        path.reset()
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        return path
    }
}
