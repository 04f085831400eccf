/*
 * Draws a switch through a renderer from RedDotManager and keeps all sizes and colors in one
 * SwitchAttributes object that the view and renderer share. The init block fills that object from
 * the NearSwitch styleable, derives the maximum circle travel, and then initializes and attaches
 * the renderer. Check changes go through setChecked, which either animates the renderer or jumps
 * it to the final state. Measuring and drawing pass the current checked, enabled and RTL values to
 * the renderer. The public properties write into the shared attributes and invalidate, so each
 * change is redrawn.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.CompoundButton
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.utils.HapticHelper
import com.heytap.nearx.uikit.internal.widget.RedDotManager
import com.heytap.nearx.uikit.internal.widget.SwitchAttributes
import com.heytap.nearx.uikit.internal.widget.SwitchRenderer
import com.heytap.nearx.uikit.utils.RtlUtils
import kotlin.jvm.JvmOverloads

open class NearSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CompoundButton(context, attrs, defStyleAttr), Checkable {

    /**
     * Each instance creates its own renderer, which init attaches to this view. The cast fails if
     * the factory returns another type.
     */
    private val renderer = RedDotManager.createSwitchRenderer() as SwitchRenderer
    /**
     * This is the single store for sizes and colors. Init fills it, the properties below edit it,
     * and the renderer's measure, draw, animate and jump calls all receive it.
     */
    private val attributes = SwitchAttributes()

    /**
     * The flip goes through the isChecked setter, so setChecked decides whether to animate. Haptic
     * feedback follows only after setTactileFeedbackEnabled(true).
     */
    override fun toggle() {
        isChecked = !isChecked
        if (tactileFeedback) {
            HapticHelper.performHapticFeedback(this, 302)
        }

    }

    /**
     * An unchanged value returns here, with no animation, jump or redraw.
     */
    override fun setChecked(checked: Boolean) {
        if (checked == isChecked) {
            return
        }
        super.setChecked(checked)
        // Still null while the super constructor applies the initial checked state
        if (renderer == null) {
            return
        }
        // Animating needs a finished layout, an attached window and no pending skip. The first
        // change that reaches this line clears the skip flag. Example: after skipNextAnimation,
        // setChecked(true) jumps, and a later toggle animates if the view is laid out and
        // attached.
        val canAnimate = if (skipAnimation) false else isLaidOut
        skipAnimation = false
        val nowChecked = isChecked
        if (canAnimate && isAttachedToWindow) {
            renderer.animateCheckedState(this, nowChecked, RtlUtils.isRtl(this), attributes)
        } else {
            renderer.jumpToCheckedState(nowChecked, attributes)
        }
        invalidate()
    }

    /**
     * Does not call super, so the button drawable and text of CompoundButton are not drawn here;
     * the renderer paints the whole switch.
     */
    override fun onDraw(canvas: Canvas) {
        renderer.draw(canvas, isChecked, isEnabled, RtlUtils.isRtl(this), attributes)
    }

    /**
     * The renderer measures first, then the size from attributes replaces the result from super.
     * The extra amount, realBarHeight, is how much the outer circle is taller than the bar,
     * clamped at 0. Example: bar 40x20, circle 24 and padding 2 give an extra 4, a width of
     * 40+4+8=52 and a height of 24+4+4=32.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        renderer.measure(isChecked, RtlUtils.isRtl(this), attributes)
        var realBarHeight = attributes.getOuterCircleWidth() - attributes.getBarHeight()
        if (realBarHeight < 0) realBarHeight = 0
        setMeasuredDimension(
            attributes.getBarWidth() + attributes.getOuterPadding() * 2 + realBarHeight * 2,
            Math.max(attributes.getOuterCircleWidth(), attributes.getBarHeight()) + attributes.getOuterPadding() * 2 + realBarHeight
        )
    }

    /**
     * A request to skip transitions also stops the renderer's switch animation, not only drawable
     * transitions.
     */
    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        renderer.endAnimation()
    }

    /**
     * Comes from the renderer on each read, not from attributes.
     */
    val circleRect: RectF
        get() = renderer.getCircleRect()

    private var tactileFeedback = false

    fun setTactileFeedbackEnabled(tactileFeedback: Boolean) {
        this.tactileFeedback = tactileFeedback
    }

    /**
     * Uses NearSwitchStyle as the default style attribute, not the constructor's defStyleAttr. Any
     * missing value becomes 0.
     */
    init {
        val circleTypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.NearSwitch,
            R.attr.NearSwitchStyle,
            0
        )
        attributes.setBarWidth(circleTypedArray.getDimensionPixelSize(R.styleable.NearSwitch_nxBarWidth, 0))
        attributes.setBarHeight(circleTypedArray.getDimensionPixelSize(R.styleable.NearSwitch_nxBarHeight, 0))
        attributes.setOuterCircleStrokeWidth(
            circleTypedArray.getDimensionPixelSize(
                R.styleable.NearSwitch_nxOuterCircleStrokeWidth,
                0
            )
        )
        attributes.setBarUncheckedColor(circleTypedArray.getColor(R.styleable.NearSwitch_nxBarUncheckedColor, 0))
        attributes.setBarCheckedColor(circleTypedArray.getColor(R.styleable.NearSwitch_nxBarCheckedColor, 0))
        // Read as a truncated pixel offset. The other sizes use getDimensionPixelSize, which
        // rounds and keeps any nonzero size at least 1 pixel.
        attributes.setOuterCircleWidth(
            circleTypedArray.getDimensionPixelOffset(
                R.styleable.NearSwitch_nxOuterCircleWidth,
                0
            )
        )
        attributes.setOuterCircleColor(circleTypedArray.getColor(R.styleable.NearSwitch_nxOuterCircleColor, 0))
        attributes.setOuterCircleUncheckedColor(
            circleTypedArray.getColor(
                R.styleable.NearSwitch_nxOuterCircleUncheckedColor,
                0
            )
        )
        attributes.setInnerCircleWidth(
            circleTypedArray.getDimensionPixelSize(
                R.styleable.NearSwitch_nxInnerCircleWidth,
                0
            )
        )
        attributes.setInnerCircleColor(circleTypedArray.getColor(R.styleable.NearSwitch_nxInnerCircleColor, 0))
        attributes.setCirclePadding(circleTypedArray.getDimensionPixelSize(R.styleable.NearSwitch_nxCirclePadding, 0))
        attributes.setBarUncheckedDisabledColor(circleTypedArray.getColor(R.styleable.NearSwitch_nxBarUncheckedDisabledColor, 0))
        attributes.setBarCheckedDisabledColor(circleTypedArray.getColor(R.styleable.NearSwitch_nxBarCheckedDisabledColor, 0))
        attributes.setInnerCircleUncheckedDisabledColor(
            circleTypedArray.getColor(
                R.styleable.NearSwitch_nxInnerCircleUncheckedDisabledColor,
                0
            )
        )
        attributes.setInnerCircleCheckedDisabledColor(
            circleTypedArray.getColor(
                R.styleable.NearSwitch_nxInnerCircleCheckedDisabledColor,
                0
            )
        )
        attributes.setOuterCircleUncheckedDisabledColor(
            circleTypedArray.getColor(
                R.styleable.NearSwitch_nxOuterCircleUncheckedDisabledColor,
                0
            )
        )
        attributes.setOuterCircleCheckedDisabledColor(
            circleTypedArray.getColor(
                R.styleable.NearSwitch_nxOuterCircleCheckedDisabledColor,
                0
            )
        )
        // Computed only after all sizes are loaded. The travel is bar width minus padding on both
        // sides minus the circle width; for example, bar 40, padding 2 and circle 24 give 12.
        attributes.setMaxCircleTranslation(
            attributes.getBarWidth() - attributes
                .getCirclePadding() * 2 - attributes.getOuterCircleWidth()
        )
        circleTypedArray.recycle()
        // These renderer calls run last, after attributes holds every loaded value.
        renderer.initialize()
        renderer.attachView(this)
    }

    /**
     * Each property from here on reads from the shared attributes. Its setter writes there and
     * calls invalidate, so the next draw uses the new value.
     */
    var circleTranslation: Int
        get() = attributes.getCircleTranslation()
        set(translation) {
            attributes.setCircleTranslation(translation)
            invalidate()
        }
    var circleScaleX: Float
        get() = attributes.getCircleScaleX()
        set(scaleX) {
            attributes.setCircleScaleX(scaleX)
            invalidate()
        }
    var innerCircleAlpha: Float
        get() = attributes.getInnerCircleAlpha()
        set(alpha) {
            attributes.setInnerCircleAlpha(alpha)
            invalidate()
        }
    var barColor: Int
        get() = attributes.getBarColor()
        set(color) {
            attributes.setBarColor(color)
            invalidate()
        }
    var circleColor: Int
        get() = attributes.getCircleColor()
        set(color) {
            attributes.setCircleColor(color)
            invalidate()
        }
    var outerCircleColor: Int
        get() = attributes.getOuterCircleColor()
        set(color) {
            attributes.setOuterCircleColor(color)
            invalidate()
        }
    var outerCircleUncheckedColor: Int
        get() = attributes.getOuterCircleUncheckedColor()
        set(color) {
            attributes.setOuterCircleUncheckedColor(color)
            invalidate()
        }
    var innerCircleColor: Int
        get() = attributes.getInnerCircleColor()
        set(color) {
            attributes.setInnerCircleColor(color)
            invalidate()
        }
    var barCheckedColor: Int
        get() = attributes.getBarCheckedColor()
        set(color) {
            attributes.setBarCheckedColor(color)
            invalidate()
        }
    var barUnCheckedColor: Int
        get() = attributes.getBarUncheckedColor()
        set(color) {
            attributes.setBarUncheckedColor(color)
            invalidate()
        }
    var barUncheckedDisabledColor: Int
        get() = attributes.getBarUncheckedDisabledColor()
        set(color) {
            attributes.setBarUncheckedDisabledColor(color)
            invalidate()
        }
    var barCheckedDisabledColor: Int
        get() = attributes.getBarCheckedDisabledColor()
        set(color) {
            attributes.setBarCheckedDisabledColor(color)
            invalidate()
        }
    var innerCircleCheckedDisabledColor: Int
        get() = attributes.getInnerCircleCheckedDisabledColor()
        set(color) {
            attributes.setInnerCircleCheckedDisabledColor(color)
            invalidate()
        }
    var innerCircleUncheckedDisabledColor: Int
        get() = attributes.getInnerCircleUncheckedDisabledColor()
        set(color) {
            attributes.setInnerCircleUncheckedDisabledColor(color)
            invalidate()
        }
    var outerCircleCheckedDisabledColor: Int
        get() = attributes.getOuterCircleCheckedDisabledColor()
        set(color) {
            attributes.setOuterCircleCheckedDisabledColor(color)
            invalidate()
        }
    var outerCircleUncheckedDisabledColor: Int
        get() = attributes.getOuterCircleUncheckedDisabledColor()
        set(color) {
            attributes.setOuterCircleUncheckedDisabledColor(color)
            invalidate()
        }
    var circleScale: Float
        get() = attributes.getCircleScale()
        set(scale) {
            attributes.setCircleScale(scale)
            invalidate()
        }
    /**
     * Set by skipNextAnimation. Cleared by the next setChecked that gets past both early returns.
     */
    private var skipAnimation = false

    /**
     * The next check change that reaches the animation test jumps to its final state instead of
     * animating.
     */
    fun skipNextAnimation() {
        skipAnimation = true
    }

}
