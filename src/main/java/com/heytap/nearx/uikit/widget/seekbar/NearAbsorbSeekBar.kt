/*
 * Draws and drives a horizontal seek bar whose thumb snaps to configured fractions of the track
 * while it is dragged. Touch handling moves thumbPosition, a pixel offset along the track measured
 * from the logical start edge, and derives progress from it. setProgress and setMax work the other
 * way: they set positionDirty so that the next onDraw turns progress back into an offset. On press
 * and release a ValueAnimator eases the thumb layers and the background scale between resting and
 * pressed sizes, and a rebound spring driven by drag velocity stretches the thumb during fast
 * moves. An ExploreByTouchHelper exposes the whole view as one virtual item that reports progress
 * and max.
 */
package com.heytap.nearx.uikit.widget.seekbar

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

import com.heytap.nearx.uikit.R
import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.SpringSystem

class NearAbsorbSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.NearAbsorbSeekBarStyle
) : View(context, attrs, defStyle) {

    /**
     * 背景高度
     * The radius of background
     */
    private var backgroundRadius: Float = 0F

    /**
     * 进度条宽度
     * The radius of progress
     */
    private var progressRadius: Float = 0F

    /**
     * Reused on every draw for the background capsule, so onDraw allocates nothing for it.
     */
    private var backgroundRect = RectF()

    /**
     * 滑块小球半径
     * The radius of thumb
     */
    private var thumbRadius: Int = 0


    /**
     * 滑块激活后外环半径
     * thumb's outer circle radius
     */
    private var thumbOutRadius: Float = 0F

    /**
     * 按压进度条宽度
     * The radius of press progress
     */
    private var progressScaleRadius: Float = 0F

    /**
     * 小球缩放半径
     * The enlarge radius of thumb
     */
    private var thumbScaleRadius: Float = 0F

    /**
     * The outer circle radius of the pressed thumb
     */
    private var thumbOutScaleRadius = 0F

    /**
     * The scale factor of the background while pressed
     */
    private var amplificationFactor: Float = 0F

    /**
     * Integer progress in 0..max. Touch code derives it from thumbPosition by rounding max *
     * thumbPosition / trackLength.
     */
    private var progress = 0
    private var max = DEFAULT_MAX

    /**
     * Obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL. ACTION_MOVE and
     * updateProgressFromTouch dereference it with !!, so they rely on a DOWN having come first.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Platform touch slop in pixels. It decides when a drag counts as tracking and how far a
     * finger must move to pull the thumb off an absorb point.
     */
    private var touchSlop: Int

    /**
     * Created lazily on the first touch and shared by the press and release animations. Each new
     * gesture cancels it before giving it fresh value holders.
     */
    private var animator: ValueAnimator? = null
    /**
     * X of the last event that moved the thumb. Drag deltas are measured from here, and it is not
     * advanced while the thumb stays absorbed.
     */
    private var lastX = 0f
    /**
     * True after updateProgressFromTouch snapped the thumb to an absorb value. While set, moves
     * smaller than touchSlop from lastX are ignored.
     */
    private var absorbed = false
    /**
     * Fraction of the track length on each side of an absorb point inside which the thumb snaps.
     * For example, 0.009 on a 1000 px track gives a 9 px window.
     */
    private var absorbRatio =
        DEFAULT_ABSORB_RATIO

    /**
     * Multiplier on backgroundRadius in onDraw. It is animated from 1 to amplificationFactor on
     * press and back to 1 on release, so the background thickens while pressed.
     */
    private var scaleFactor = 1f

    /**
     * Registered as the accessibility delegate in init. It is an inner class, so it reads
     * progress, max and the view size live.
     */
    private val accessibilityHelper: AccessibilityHelper
    /**
     * Animated radii actually drawn. They start at the resting values and are overwritten by
     * PressUpdateListener and ReleaseUpdateListener.
     */
    private var progressRadiusCurrent = 0f
    private var thumbRadiusCurrent = 0f
    /**
     * Runtime thumb colour. When it is null, onDraw falls back to the styled attribute and then to
     * thumbFallbackColor; setting it triggers a redraw.
     */
    var thumbColor: ColorStateList? = null
        set(value) {
            field = value
            invalidate()
        }
    private var thumbOutRadiusCurrent = 0f
    /**
     * Runtime colour of the outermost thumb layer. When it is null, onDraw uses attrProgressColor
     * and then defaultProgressColor.
     */
    var progressColor: ColorStateList? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Runtime colour of the background track. When it is null, onDraw uses attrBarColor and then
     * defaultBarColor.
     */
    var barColor: ColorStateList? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Current spring value copied from fastMoveSpring. Its sign tells the drag direction and its
     * size, times offsetFactor, is how far the thumb is stretched.
     */
    private var animProgress = 0f
    /**
     * Thumb offset in pixels from the logical start of the track: from the left edge in LTR and
     * from the right edge in RTL. Touch code keeps it within 0..trackLength.
     */
    private var thumbPosition = 0f
    /**
     * Set when progress or max changes from code. The track length is only known at draw time, so
     * onDraw recomputes thumbPosition from progress and then clears this flag.
     */
    private var positionDirty = false
    private val className: String = this::class.java.simpleName
    /**
     * X of ACTION_DOWN, used to measure total drag distance against touchSlop when tracking has
     * not started.
     */
    private var downX = 0f
    private var seekBarChangeListener: OnSeekBarChangeListener? = null

    private val springSystem = SpringSystem.create()
    private val fastMoveSpring: Spring = springSystem.createSpring()
    /**
     * Rebound spring with tension 500 and friction 30. It drives animProgress for the fast-move
     * stretch.
     */
    private val springConfig: SpringConfig = SpringConfig.fromOrigamiTensionAndFriction(500.0, 30.0)
    /**
     * Scratch rect used by the pre-Lollipop drawRoundRect overload, which takes a RectF instead of
     * four coordinates.
     */
    private val tempRect = RectF()
    private val paint = Paint()

    /**
     * Colours read from XML in init. The public colour properties, when non-null, take precedence
     * over them in onDraw.
     */
    private val attrThumbColor: ColorStateList?
    private val attrBarColor: ColorStateList?
    private val attrProgressColor: ColorStateList?

    /*
     * Listener interface for informing users of important events, such as touch events
     */
    interface OnSeekBarChangeListener {
        /**
         * notify when progress changed.
         *
         * @param seekBar The bar view
         */
        fun onProgressChanged(seekBar: NearAbsorbSeekBar)

        /**
         * notify You To Start Touches In The Begin
         */
        fun onStartTrackingTouch()

        /**
         * notify You To Start Touches In The End
         *
         * @param seekBar The bar view
         */
        fun onStopTrackingTouch(seekBar: NearAbsorbSeekBar)
    }

    init {
        // Reads style attributes with defStyle as the default style attribute. Every dimension
        // falls back to a dp default converted through dipToPx.
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.NearAbsorbSeekBar, defStyle, 0)
        attrThumbColor = attrArray.getColorStateList(R.styleable.NearAbsorbSeekBar_nxThumbColor)
        thumbRadius = attrArray.getDimensionPixelSize(
            R.styleable.NearAbsorbSeekBar_nxThumbRadiusSize,
            dipToPx(DEFAULT_THUMB_RADIUS).toInt()
        )
        thumbScaleRadius = attrArray.getDimensionPixelSize(
            R.styleable.NearAbsorbSeekBar_nxThumbScaleRadiusSize,
            dipToPx(DEFAULT_THUMB_SCALE_RADIUS).toInt()
        ).toFloat()
        progressScaleRadius = attrArray.getDimensionPixelSize(
            R.styleable.NearAbsorbSeekBar_nxProgressScaleRadiusSize,
            dipToPx(DEFAULT_PROGRESS_SCALE_RADIUS).toInt()
        ).toFloat()
        attrProgressColor =
            attrArray.getColorStateList(R.styleable.NearAbsorbSeekBar_nxProgressColor)
        progressRadius =
            attrArray.getDimensionPixelSize(R.styleable.NearAbsorbSeekBar_nxProgressRadiusSize, dipToPx(DEFAULT_PROGRESS_RADIUS).toInt())
                .toFloat()
        attrBarColor = attrArray.getColorStateList(R.styleable.NearAbsorbSeekBar_nxBackground)

        backgroundRadius =
            attrArray.getDimensionPixelSize(R.styleable.NearAbsorbSeekBar_nxBackgroundRadiusSize, dipToPx(DEFAULT_BACKGROUND_RADIUS).toInt())
                .toFloat()
        amplificationFactor =
            attrArray.getFloat(R.styleable.NearAbsorbSeekBar_nxAmplificationFactor, 2.0f)
        // getDimension keeps fractional pixels here, whereas the other radii go through
        // getDimensionPixelSize and are truncated to whole pixels.
        thumbOutRadius =
            attrArray.getDimension(R.styleable.NearAbsorbSeekBar_nxThumbOutRadiusSize, dipToPx(DEFAULT_THUMB_RADIUS))
        thumbOutScaleRadius =
            attrArray.getDimension(R.styleable.NearAbsorbSeekBar_nxThumbOutScaleRadiusSize, dipToPx(DEFAULT_PROGRESS_SCALE_RADIUS))

        // The TypedArray must be recycled after the last read; later reads would fail.
        attrArray.recycle()
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        accessibilityHelper = AccessibilityHelper(this)
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
        // Tells the helper the virtual hierarchy may have changed, so services refresh the single
        // virtual item.
        accessibilityHelper.invalidateRoot()
        paint.isAntiAlias = true
        paint.isDither = true
        // The drawn radii start at their resting sizes, so the first frame shows the unpressed
        // thumb.
        progressRadiusCurrent = progressRadius
        thumbRadiusCurrent = thumbRadius.toFloat()
        thumbOutRadiusCurrent = thumbOutRadius
        // On each spring update the listener copies the spring's current value into animProgress
        // and redraws, skipping the copy when animProgress already equals the end value.
        fastMoveSpring.apply {
            setSpringConfig(springConfig)
            addListener(object : SimpleSpringListener() {
                override fun onSpringUpdate(spring: Spring) {
                    if (animProgress.toDouble() != spring.endValue) {
                        animProgress = spring.currentValue.toFloat()
                        invalidate()
                    }
                }
            })
        }
    }

    /**
     * Left and right padding used as track insets. They are not swapped for RTL; direction is
     * handled through thumbPosition instead.
     */
    private val start: Int
        get() = paddingLeft
    private val end: Int
        get() = paddingRight
    /**
     * Before API 18 this always reports LTR, so the mirrored paths in touch and draw code are used
     * only on newer platforms.
     */
    private val rtl: Boolean
        get() {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                return layoutDirection == LAYOUT_DIRECTION_RTL
            }
            return false
        }
    /**
     * Screen X of the thumb centre, clamped to the track. For example, with start 0,
     * progressScaleRadius 24, width 648 and thumbPosition 180, LTR gives 204 and RTL gives 24 +
     * 600 - 180 = 444.
     */
    val thumbCenter: Float
        get() {
            val trackLength = (width - end - progressScaleRadius * 2 - start).toFloat()
            val rawValue =
                if (rtl) start + progressScaleRadius + trackLength - thumbPosition else start + progressScaleRadius + thumbPosition
            val minValue = Math.min(start + progressScaleRadius + trackLength, rawValue)
            return Math.max(start + progressScaleRadius, minValue)
        }

    /**
     * Width is whatever the parent offers in any mode. Height is the exact spec, or otherwise
     * twice progressScaleRadius, for example 48 px for the 12 dp default at density 2.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val specHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = Math.round(progressScaleRadius * 2)
        val height = if (heightMode == MeasureSpec.EXACTLY) specHeightSize else desiredHeight
        setMeasuredDimension(specWidthSize, height)
    }

    /**
     * Looks up the colour for the current drawableState, which includes the pressed state set
     * during tracking. It returns defaultColor when the list is null or has no match.
     */
    private fun resolveColor(colorStateList: ColorStateList?, defaultColor: Int): Int {
        return colorStateList?.getColorForState(drawableState, defaultColor) ?: defaultColor
    }

    /**
     * Draws four layers centred vertically: the background capsule, then three capsules centred on
     * the thumb. Those are the outer ring in the progress colour, a shadow layer of
     * progressRadiusCurrent, and the thumb itself, each painted over the one before. The track
     * spans from start + progressScaleRadius to width - end - progressScaleRadius, so the largest
     * layer stays inside the view.
     */
    override fun onDraw(canvas: Canvas) {
        val isRtl = rtl
        val backgroundRadius = backgroundRadius * scaleFactor
        paint.color = resolveColor(barColor ?: attrBarColor, defaultBarColor)
        // The background extends backgroundRadius past each track end, so its rounded caps centre
        // on the track endpoints.
        val left = start + progressScaleRadius - backgroundRadius
        val right = width - end - progressScaleRadius + backgroundRadius
        val trackLength = (
                width - end - progressScaleRadius * 2 - start).toFloat()
        backgroundRect[left, (height shr 1) - backgroundRadius, right] =
            (height shr 1) + backgroundRadius
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, paint)
        if (positionDirty) {
            // Converts code-set progress to pixels. For example, progress 30 of max 100 on a 600
            // px track gives thumbPosition 180.
            thumbPosition =
                progress.toFloat() / max.toFloat() * trackLength
            positionDirty = false
        }
        val thumbCenter = if (isRtl) start + progressScaleRadius + trackLength - thumbPosition else start + progressScaleRadius + thumbPosition
        val progressStart = start + progressScaleRadius
        // Clamps the centre into the track, the same way as the thumbCenter property.
        val thumbAbsorbPos = Math.min(progressStart + trackLength, thumbCenter)
        val thumbCorrectedAbsorbPos = Math.max(progressStart, thumbAbsorbPos)
        paint.color = resolveColor(progressColor ?: attrProgressColor, defaultProgressColor)
        var progressStartFinal = (thumbCorrectedAbsorbPos - progressRadiusCurrent)
        var progressEndFinal = (thumbCorrectedAbsorbPos + progressRadiusCurrent)
        var progressThumbStartFinal = (thumbCorrectedAbsorbPos - thumbRadiusCurrent)
        var progressThumbEndFinal = (thumbCorrectedAbsorbPos + thumbRadiusCurrent)
        var progressThumbOutStartFinal = (thumbCorrectedAbsorbPos - thumbOutRadiusCurrent)
        var progressThumbOutEndFinal = (thumbCorrectedAbsorbPos + thumbOutRadiusCurrent)

        // stretch the thumb on one side while the fast-move spring is active
        val thumbPosDiff = animProgress * offsetFactor
        if (animProgress > 0) {
            progressStartFinal -= thumbPosDiff
            progressThumbStartFinal -= thumbPosDiff
            progressThumbOutStartFinal -= thumbPosDiff
        } else {
            progressEndFinal -= thumbPosDiff
            progressThumbEndFinal -= thumbPosDiff
            progressThumbOutEndFinal -= thumbPosDiff
        }
        // The coordinate overload of drawRoundRect exists only from API 21, so older platforms
        // fill tempRect and use the RectF overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(
                progressThumbOutStartFinal,
                (height shr 1) - thumbOutRadiusCurrent,
                progressThumbOutEndFinal,
                (height shr 1) + thumbOutRadiusCurrent,
                thumbOutRadiusCurrent, thumbOutRadiusCurrent, paint
            )
        } else {
            tempRect[progressThumbOutStartFinal, (height shr 1) - thumbOutRadiusCurrent, progressThumbOutEndFinal] =
                (height shr 1) + thumbOutRadiusCurrent
            canvas.drawRoundRect(tempRect, thumbOutRadiusCurrent, thumbOutRadiusCurrent, paint)
        }

        paint.color = resources.getColor(R.color.nx_color_seekbar_thumb_background_shadow)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(
                progressStartFinal,
                (height shr 1) - progressRadiusCurrent,
                progressEndFinal,
                (height shr 1) + progressRadiusCurrent,
                progressRadiusCurrent, progressRadiusCurrent, paint
            )
        } else {
            tempRect[progressStartFinal, (height shr 1) - progressRadiusCurrent, progressEndFinal] =
                (height shr 1) + progressRadiusCurrent
            canvas.drawRoundRect(tempRect, progressRadiusCurrent, progressRadiusCurrent, paint)
        }

        paint.color = resolveColor(thumbColor ?: attrThumbColor, thumbFallbackColor)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(
                progressThumbStartFinal,
                (height shr 1) - thumbRadiusCurrent,
                progressThumbEndFinal,
                (height shr 1) + thumbRadiusCurrent,
                thumbRadiusCurrent, thumbRadiusCurrent, paint
            )
        } else {
            tempRect[progressThumbStartFinal, (height shr 1) - thumbRadiusCurrent, progressThumbEndFinal] =
                (height shr 1) + thumbRadiusCurrent
            canvas.drawRoundRect(tempRect, thumbRadiusCurrent, thumbRadiusCurrent, paint)
        }
    }

    /**
     * Returns true for every event while enabled, so this view keeps the whole gesture once it has
     * received ACTION_DOWN. A disabled view returns false and lets the touch pass through.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Reset first so that startTouchTracking below counts a fresh start and calls
                // onStartTrackingTouch again.
                tracking = false
                downX = event.x
                lastX = downX
                val eventX = event.x

                val progressLeftEdge = paddingLeft + progressScaleRadius
                val progressRightEdge = width - paddingRight - progressScaleRadius
                val trackLength = (progressRightEdge - progressLeftEdge)

                // A tap jumps the thumb to the touched point, clamped to the track. In RTL the
                // offset is measured from the right edge, so tapping 150 px right of the left edge
                // on a 600 px track gives 450.
                if (rtl) {
                    if (eventX > progressRightEdge) {
                        thumbPosition = 0f
                    } else if (eventX < progressLeftEdge) {
                        thumbPosition = trackLength
                    } else {
                        thumbPosition =
                            (trackLength - eventX + progressLeftEdge)
                    }
                } else {
                    if (eventX < progressLeftEdge) {
                        thumbPosition = 0f
                    } else if (eventX > progressRightEdge) {
                        thumbPosition = trackLength
                    } else {
                        thumbPosition = (eventX - progressLeftEdge)
                    }
                }
                val lastProgress = progress
                // For example, max 100 with thumbPosition 150 on a 600 px track gives progress 25.
                // The listener is told only when the rounded value changes.
                progress = Math.round(
                        max * thumbPosition / trackLength)
                if (lastProgress != progress) {
                    seekBarChangeListener?.onProgressChanged(this)
                }
                // Tracking starts on touch-down itself, so the slop check in ACTION_MOVE only runs
                // for a gesture whose tracking flag has been cleared.
                startTouchTracking()
                if (animator == null) {
                    animator = ValueAnimator()
                }
                // Cancel before reusing so that a release animation still running does not fight
                // the press animation. Each holder starts from the current drawn value, so the
                // press continues from wherever the release stopped.
                animator!!.cancel()
                val radiusHolder = PropertyValuesHolder.ofFloat(
                    "radius",
                    thumbRadiusCurrent, thumbScaleRadius
                )
                val progressHolder = PropertyValuesHolder.ofFloat(
                    "progress",
                    progressRadiusCurrent, progressScaleRadius
                )
                val factorHolder = PropertyValuesHolder.ofFloat(
                    "factor",
                    scaleFactor, amplificationFactor
                )
                val outRadiusHolder = PropertyValuesHolder.ofFloat(
                    "outRadius",
                    thumbOutRadiusCurrent, thumbOutScaleRadius
                )

                animator!!.setValues(radiusHolder, progressHolder, factorHolder, outRadiusHolder)
                animator!!.duration = 150
                // The custom Bezier easing is applied only above API 21; otherwise the animator
                // keeps its default interpolator.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    animator!!.interpolator = BezierInterpolator(0.0, 0.0, 0.2, 1.0, false)
                }
                // The listener is swapped each gesture, so only one of press or release writes the
                // animated radii.
                animator!!.removeAllUpdateListeners()
                animator!!.addUpdateListener(PressUpdateListener(this))
                animator!!.start()
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain()
                velocityTracker!!.addMovement(event)
            }

            // While absorbed, the thumb stays snapped until the finger has moved more than
            // touchSlop from lastX. The first move past it clears the flag and applies the whole
            // accumulated delta.
            MotionEvent.ACTION_MOVE -> {
                velocityTracker!!.addMovement(event)
                if (tracking) {
                    if (!absorbed) {
                        updateProgressFromTouch(event)
                        lastX = event.x
                    } else if (Math.abs(event.x - lastX) > touchSlop) {
                        absorbed = false
                        updateProgressFromTouch(event)
                        lastX = event.x
                    }
                } else if (Math.abs(event.x - downX) > touchSlop) {
                    startTouchTracking()
                    lastX = event.x
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Zeroing the spring removes any fast-move stretch at once when the finger lifts.
                fastMoveSpring.setCurrentValue(0.0)
                if (tracking) {
                    tracking = false
                    seekBarChangeListener?.onStopTrackingTouch(this)
                    isPressed = false
                }

                if (animator == null) {
                    animator = ValueAnimator()
                }
                animator!!.cancel()
                val radiusHolder = PropertyValuesHolder.ofFloat(
                    "radius",
                    thumbRadiusCurrent, thumbRadius.toFloat()
                )
                val progressHolder = PropertyValuesHolder.ofFloat(
                    "progress",
                    progressRadiusCurrent, progressRadius
                )
                // The release animation starts from amplificationFactor and thumbOutScaleRadius,
                // not from the current scaleFactor and outer radius, while the other two radii
                // start from their current values.
                val factorHolder = PropertyValuesHolder.ofFloat(
                    "factor",
                    amplificationFactor, 1f
                )
                val outRadiusHolder = PropertyValuesHolder.ofFloat(
                    "outRadius",
                    thumbOutScaleRadius, thumbOutRadius
                )

                animator!!.setValues(radiusHolder, progressHolder, factorHolder, outRadiusHolder)
                animator!!.duration = 120
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    animator!!.interpolator = BezierInterpolator(0.0, 0.0, 0.2, 1.0, false)
                }
                animator!!.removeAllUpdateListeners()
                animator!!.addUpdateListener(ReleaseUpdateListener(this))
                animator!!.start()
                velocityTracker?.recycle()
                velocityTracker = null
            }

            else -> {
            }
        }
        return true
    }

    /**
     * Presents the whole view as one virtual item with id 0, whose bounds are the full view and
     * whose description is the progress number.
     */
    private inner class AccessibilityHelper(forView: View) : ExploreByTouchHelper(forView) {
        private val tempBounds = Rect()
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (isEnabled) {
                val progress: Int = this@NearAbsorbSeekBar.progress
                // Scroll actions are offered only in directions in which progress can still move:
                // backward above 0 and forward below max.
                if (progress > 0) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD)
                }
                if (progress < max) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD)
                }
            }
        }

        override fun getVirtualViewAt(x: Float, y: Float): Int {
            // Any point inside the view maps to virtual item 0. Points outside return -1, meaning
            // no virtual view.
            return if (x in 0f..width.toFloat() && y in 0f..height.toFloat()) {
                0
            } else {
                -1
            }
        }

        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
            for (i in 0 until 1) {
                virtualViewIds.add(0)
            }
        }

        override fun onPopulateEventForVirtualView(virtualViewId: Int, event: AccessibilityEvent) {
            val simpleName = className
            event.text.add(simpleName)
            // Reports position as an item index out of max, so services can announce, for example,
            // 25 of 100.
            event.itemCount = this@NearAbsorbSeekBar.max
            event.currentItemIndex = this@NearAbsorbSeekBar.progress
            if (event.text.isEmpty() && event.contentDescription == null) {
                event.contentDescription = simpleName
            }
        }

        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onPopulateAccessibilityEvent(host, event)
        }

        override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
            node.contentDescription = this@NearAbsorbSeekBar.progress.toString()
            node.className = NearAbsorbSeekBar::class.java.name
            tempBounds.left = 0
            tempBounds.top = 0
            tempBounds.right = this@NearAbsorbSeekBar.width
            tempBounds.bottom = this@NearAbsorbSeekBar.height
            node.setBoundsInParent(tempBounds)
        }

        /**
         * Sends a selection event for any action and returns false, so the action is reported as
         * not handled.
         */
        override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
            sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED)
            return false
        }
    }

    private inner class AnnounceRunnable : Runnable {
        lateinit var view: NearAbsorbSeekBar
        override fun run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.announceForAccessibility(view.progress.toString() + "")
            }
        }
    }

    /**
     * Removes a pending announcement so it does not run against a detached view.
     */
    override fun onDetachedFromWindow() {
        if (announceTask != null) {
            removeCallbacks(announceTask)
        }
        super.onDetachedFromWindow()
    }

    private var announceTask: AnnounceRunnable? = null

    private var tracking = false

    /**
     * start notify touches
     */
    private fun startTouchTracking() {
        isPressed = true
        notifyTrackingStart()
        requestParentNoIntercept()
    }

    /**
     * notify when touches begin
     */
    private fun notifyTrackingStart() {
        tracking = true
        seekBarChangeListener?.onStartTrackingTouch()
    }

    private fun requestParentNoIntercept() {
        if (parent != null && parent is ViewGroup) {
            val parent = parent as ViewGroup
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * process view's touch event when drag
     *
     * @param event MotionEvent
     */
    private fun updateProgressFromTouch(event: MotionEvent) {
        val eventX = event.x
        val newX = if (rtl) -(eventX - lastX) else eventX - lastX
        val progressLeftEdge = paddingLeft + progressScaleRadius
        val progressRightEdge = width - paddingRight - progressScaleRadius
        val trackLength = progressRightEdge - progressLeftEdge

        thumbPosition += newX
        thumbPosition = Math.max(0f, Math.min(trackLength, thumbPosition))
        // Absorb values are fractions of the track; in RTL the point is mirrored into
        // thumbPosition space. The thumb snaps only when it is inside the window and still short
        // of the point in the direction of travel. For example, with a point at 500 and a 9 px
        // window, a rightward LTR move to 495 snaps to 500, while 505 is left alone. The loop
        // stops at the first point whose window contains the thumb, whether or not it snapped.
        if (absorbValues != null) {
            val threshold = trackLength * absorbRatio.toFloat()
            val rtl = rtl
            val goingRight = event.x - lastX > 0
            val goingLeft = event.x - lastX < 0
            for (value in absorbValues!!) {
                val restoredX = value * trackLength
                val absorbX = if (rtl) trackLength - restoredX else restoredX
                if (!(thumbPosition <
                        absorbX - threshold || thumbPosition > absorbX + threshold)
                ) {
                    if (rtl) {
                        if (goingRight && thumbPosition > absorbX) {
                            thumbPosition = absorbX
                            absorbed = true
                        } else if (goingLeft && thumbPosition < absorbX) {
                            thumbPosition = absorbX
                            absorbed = true
                        }
                    } else {
                        if (goingRight && thumbPosition < absorbX) {
                            thumbPosition = absorbX
                            absorbed = true
                        } else if (goingLeft && thumbPosition > absorbX) {
                            thumbPosition = absorbX
                            absorbed = true
                        }
                    }
                    break
                }
            }
        }
        val lastProgress = progress
        progress = Math.round(max * thumbPosition / trackLength)
        invalidate()
        if (lastProgress != progress) {
            seekBarChangeListener?.onProgressChanged(this)
        }
        // velocityUnits 100 gives velocity in pixels per 100 ms, so the threshold of 95 means 950
        // px/s. Above it the spring is set to ±2 × thumbScaleRadius, for example ±20 px when the
        // radius is 10 px.
        velocityTracker!!.computeCurrentVelocity(velocityUnits)
        val xVel = velocityTracker!!.xVelocity
        if (xVel >= minFlingVelocity) {
            fastMoveSpring.setCurrentValue((thumbScaleRadius * 2f).toDouble())
        } else if (xVel <= -minFlingVelocity) {
            fastMoveSpring.setCurrentValue((thumbScaleRadius * -2f).toDouble())
        } else {
            fastMoveSpring.setCurrentValue(0.0)
        }
    }

    fun getProgress(): Int = progress

    /**
     * Set the seekBar's progress
     * @param progress the progress you want to set
     */
    fun setProgress(progress: Int) {
        require(progress >= 0) { "progress must be greater than zero" }
        this.progress = progress
        positionDirty = true
        invalidate()
    }

    fun getMax(): Int = max

    /**
     * Set the seekBar's max progress
     * @param max the max progress
     */
    fun setMax(max: Int) {
        require(max > 0) { "max cannot be greater than max" }
        require(progress <= max) { "progress cannot be greater than max" }
        this.max = max
        positionDirty = true
        invalidate()
    }

    private fun dipToPx(dip: Float): Float {
        val r = resources
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.displayMetrics)
        return px
    }

    /*
     * interface for inserting the callback method
     */
    fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        seekBarChangeListener = l
    }

    /**
     * The ratio of the track length within which the thumb is absorbed
     * @param absorbRatio
     */
    fun setAbsorbRatio(absorbRatio: Float) {
        this.absorbRatio = absorbRatio
    }

    /*
     * list of absorb values you want to set
     */
    private var absorbValues: FloatArray? = null
    /**
     * Copies the varargs so later changes to the caller's array do not move the snap points. Each
     * value is multiplied by the track length, so 0.5 is the midpoint.
     */
    fun setAbsorbValues(vararg absorbValues: Float) {
        this.absorbValues = absorbValues.copyOf()
    }

    /**
     * Copies the four animated values, by holder name, into the view's drawn radii and scale on
     * every frame, then redraws. ReleaseUpdateListener below does the same work for the release
     * animation.
     */
    private class PressUpdateListener internal constructor(
        private val view: NearAbsorbSeekBar
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.progressRadiusCurrent = animation.getAnimatedValue("progress") as Float
            view.thumbRadiusCurrent = animation.getAnimatedValue("radius") as Float
            view.thumbOutRadiusCurrent = animation.getAnimatedValue("outRadius") as Float
            view.scaleFactor = animation.getAnimatedValue("factor") as Float
            view.invalidate()
        }
    }

    private class ReleaseUpdateListener internal constructor(
        private val animateSeekBar: NearAbsorbSeekBar
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            animateSeekBar.progressRadiusCurrent = animation.getAnimatedValue("progress") as Float
            animateSeekBar.thumbRadiusCurrent = animation.getAnimatedValue("radius") as Float
            animateSeekBar.thumbOutRadiusCurrent = animation.getAnimatedValue("outRadius") as Float
            animateSeekBar.scaleFactor = animation.getAnimatedValue("factor") as Float
            animateSeekBar.invalidate()
        }
    }

    /**
     * Velocity threshold, velocity units, stretch factor and dp defaults shared by all instances.
     */
    companion object {
        private const val DEFAULT_MAX = 100
        private var minFlingVelocity = 95
        private var offsetFactor = 1.8f
        private var velocityUnits = 100
        /**
         * -0x1 is 0xFFFFFFFF, opaque white, used for the thumb when no colour is set.
         */
        private const val thumbFallbackColor = -0x1
        /**
         * Black at alpha 0x0C, a faint grey track on light backgrounds.
         */
        private val defaultBarColor = Color.argb(0x0C, 0x0, 0x0, 0x0)
        private val defaultProgressColor = Color.parseColor("#FF2AD181")
        private var DEFAULT_BACKGROUND_RADIUS = 2.665f
        private var DEFAULT_THUMB_RADIUS = 4f
        private var DEFAULT_THUMB_SCALE_RADIUS = 5f
        private var DEFAULT_PROGRESS_RADIUS = 7f
        private var DEFAULT_PROGRESS_SCALE_RADIUS = 12f
        /**
         * 0.009 of the track on each side of an absorb point, for example 9 px on a 1000 px track.
         */
        private var DEFAULT_ABSORB_RATIO = 0.009f
    }
}
