/*
 * Draws and drives a horizontal seek bar. When NearThemeUtils.isNativeStyle() is false, it keeps
 * its own progress, secondary progress and max. It paints the track, the secondary segment, the
 * filled progress and a three-layer round thumb itself, and turns touches into progress changes. A
 * touch down maps x to progress and starts a press animation that enlarges the thumb, its shadow
 * and the track through amplifyFactor. Moves then shift progress by drag delta or set it
 * absolutely, depending on moveType. Up or cancel animates everything back, while a spring fed by
 * drag velocity stretches the thumb. In native style most calls go straight to the platform seek
 * bar and only tint lists are applied.
 */
package com.heytap.nearx.uikit.widget.seekbar

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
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
import android.view.accessibility.AccessibilityManager
import android.widget.SeekBar

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

import com.heytap.nearx.uikit.NearThemeUtils
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.animation.BezierInterpolator
import com.heytap.nearx.uikit.internal.widget.spring.core.Spring
import com.heytap.nearx.uikit.internal.widget.spring.core.SpringConfig
import com.heytap.nearx.uikit.internal.widget.spring.core.SpringListener
import com.heytap.nearx.uikit.internal.widget.spring.SpringSystem

open class NearSeekBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyle: Int = R.attr.NearSeekBarStyle
) : NearAppCompatSeekBar(context, attrs, defStyle) {

    /**
     * The dp values are converted to pixels with dpToPx in init. arcStartAngle 90 with arcSweep
     * 180 draws the left half of a disc, because Android angles run clockwise from three o'clock.
     * Starting at -90 draws the right half instead. The velocity threshold is in pixels per
     * velocityUnits milliseconds, so 95 per 100 ms equals 950 px/s.
     */
    companion object {
        private const val defaultScaleDp = 5f
        /**
         * -0x1 is 0xFFFFFFFF as a color int, which is opaque white.
         */
        private var defaultThumbColor = -0x1
        private val defaultBarColor = Color.argb(12, 0, 0, 0)
        private val defaultSecondaryColor = Color.argb(76, 255, 255, 255)
        private val defaultProgressColor = Color.parseColor("#FF2AD181")
        private var defaultBarRadiusDp = 2.665f
        private var defaultThumbRadiusDp = 4f
        private var defaultProgressRadiusDp = 6f
        private var defaultScaleRadiusDp = 12f
        private var arcSweep = 180
        private var arcStartAngle = 90
        private var pressDuration = 150
        private var releaseDuration = 120
        /**
         * MOVE_TYPE_DRAG equals 0, the initial value of moveType, so drag mode is the default.
         */
        private val MOVE_TYPE_DRAG = 0
        private var MOVE_TYPE_TAP = 1
        private var flingVelocityThreshold = 95
        private var velocityUnits = 100
        private var thumbShiftFactor = 1.8f
    }

    /**
     * These rectangles are reused on every onDraw call so that no objects are allocated while
     * drawing.
     */
    private var thumbRect = RectF()
    private val barRect = RectF()
    private val progressRect = RectF()
    private val secondaryRect = RectF()
    private val arcRect = RectF()
    /**
     * Used only in custom style. In native style the overridden getters and setters read and write
     * the platform bar instead.
     */
    private var progress = 0
    private var secondaryProgress = 0
    private var max = 100
    /**
     * Read from nxAmplificationFactor with a default of 2.0. The press animation drives
     * amplifyFactor from 1 to this value.
     */
    private val amplificationFactor: Float
    /**
     * notifyStartTracking sets both flags together, and ACTION_MOVE changes progress only while
     * both are true. onSizeChanged clears only isDragging.
     */
    private var isTouching = false
    private var isDragging = false
    /**
     * downX is the anchor for the touch-slop test. lastTouchX is the anchor for drag deltas and
     * only moves when progress actually changes, so small moves add up.
     */
    private var downX = 0f
    private var lastTouchX = 0f
    /**
     * Stays 0 in native style, because it is only read from ViewConfiguration in the custom branch
     * of init.
     */
    private var touchSlop = 0
    private var moveType = 0
    /**
     * Both are initialized only in the custom-style branch of init. Reading them in native style
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var accessibilityHelper: AccessibilityHelper
    private lateinit var accessibilityManager: AccessibilityManager
    private var seekBarListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * Scales the track and progress radii in onDraw. It is 1 at rest and animated toward
     * amplificationFactor while pressed.
     */
    private var amplifyFactor = 1f
    /**
     * Null in native style. onDraw dereferences it only after the native-style early return.
     */
    private var paint: Paint? = null
    /**
     * These three radii are the live, animated sizes of the thumb layers. They start at the rest
     * sizes and are rewritten by the press and release listeners.
     */
    private var shadowRadius = 0f
    private var thumbRadius = 0f
    private var thumbOutRadius = 0f
    /**
     * One animator is shared by the press and release animations. Each touch phase cancels it and
     * removes its listeners before setting new values, so an old listener never writes stale
     * radii.
     */
    private var animator: ValueAnimator? = null
    private val springSystem = SpringSystem.create()
    private val fastMoveSpring = springSystem.createSpring()
    /**
     * Tension 500 and friction 30 in Origami terms, so the thumb stretch settles quickly.
     */
    private val springConfig = SpringConfig.fromOrigamiTensionAndFriction(500.0, 30.0)
    private var springOffset = 0f
    private var announcer: ProgressAnnouncer? = null
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL.
     */
    private var velocityTracker: VelocityTracker? = null

    /**
     * A non-null value takes precedence over the XML thumbTint in onDraw. In native style on API
     * 21+ it is also forwarded to the platform thumbTintList.
     */
    var thumbColor: ColorStateList? = null
        set(value) {
            field = value
            if (NearThemeUtils.isNativeStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                thumbTintList = value
            }
            invalidate()
        }
    /**
     * These XML values are fixed after init. The public color properties above override them per
     * draw.
     */
    private val thumbTint: ColorStateList?
    private val thumbRadiusSize: Float
    /**
     * thumbScaleRadius is the pressed radius of the inner thumb. Twice its value is also the
     * spring target for a fast drag.
     */
    private var thumbScaleRadius: Float
    private val thumbOutRadiusSize: Float
    private var thumbOutScaleRadius: Float
    /**
     * A non-null value overrides the XML background tint when the track is drawn. In native style
     * on API 21+ it also becomes progressBackgroundTintList.
     */
    var barColor: ColorStateList? = null
        set(value) {
            field = value
            if (NearThemeUtils.isNativeStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBackgroundTintList = value
            }
            invalidate()
        }
    private val backgroundTint: ColorStateList?
    private val backgroundRadiusSize: Float
    /**
     * A non-null value overrides the XML progress tint for the fill, the start cap and the outer
     * thumb layer.
     */
    var progressColor: ColorStateList? = null
        set(value) {
            field = value
            if (NearThemeUtils.isNativeStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressTintList = value
            }
            invalidate()
        }
    private val progressTint: ColorStateList?
    private val progressRadiusSize: Float
    private var progressScaleRadius: Float
    /**
     * A non-null value overrides the XML secondary tint for the secondary segment and the track
     * end caps.
     */
    var secondaryProgressColor: ColorStateList? = null
        set(value) {
            field = value
            if (NearThemeUtils.isNativeStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                secondaryProgressTintList = value
            }
            invalidate()
        }

    private val secondaryProgressTint: ColorStateList?
    private val start: Int
        get() = paddingLeft

    private val end: Int
        get() = paddingRight

    /**
     * Always false below API 17, where the layout direction API does not exist, so older devices
     * draw left to right.
     */
    private val isLayoutRtl: Boolean
        get() {
            var isLayoutRtl = false
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                isLayoutRtl = (layoutDirection == View.LAYOUT_DIRECTION_RTL)
            }
            return isLayoutRtl
        }

    init {

        val a = context.obtainStyledAttributes(attrs, R.styleable.NearSeekBar, defStyle, 0)
        thumbTint = a.getColorStateList(R.styleable.NearSeekBar_nxThumbColor)
        thumbRadiusSize = a.getDimension(
                R.styleable.NearSeekBar_nxThumbRadiusSize, dpToPx(defaultThumbRadiusDp))
        thumbScaleRadius = a.getDimension(
                R.styleable.NearSeekBar_nxThumbScaleRadiusSize, dpToPx(defaultScaleRadiusDp))
        thumbOutRadiusSize = a.getDimension(
                R.styleable.NearSeekBar_nxThumbOutRadiusSize, dpToPx(defaultThumbRadiusDp))
        thumbOutScaleRadius = a.getDimension(
                R.styleable.NearSeekBar_nxThumbOutScaleRadiusSize, dpToPx(defaultScaleRadiusDp))
        progressScaleRadius = a.getDimension(
                R.styleable.NearSeekBar_nxProgressScaleRadiusSize, dpToPx(defaultScaleRadiusDp))
        progressTint = a.getColorStateList(R.styleable.NearSeekBar_nxProgressColor)
        // getDimensionPixelSize rounds to whole pixels, unlike the getDimension calls used for the
        // thumb sizes, so the progress and track radii are integers.
        progressRadiusSize = a.getDimensionPixelSize(
                R.styleable.NearSeekBar_nxProgressRadiusSize,
                dpToPx(defaultProgressRadiusDp).toInt()).toFloat()

        backgroundTint = a.getColorStateList(R.styleable.NearSeekBar_nxBackground)
        backgroundRadiusSize = a.getDimensionPixelSize(
                R.styleable.NearSeekBar_nxBackgroundRadiusSize,
                dpToPx(defaultBarRadiusDp).toInt()).toFloat()
        secondaryProgressTint = a.getColorStateList(R.styleable.NearSeekBar_nxSecondaryProgressColor)
        amplificationFactor = a.getFloat(R.styleable.NearSeekBar_nxAmplificationFactor, 2.0f)
        a.recycle()
        // In native style only the tint lists are set on the platform drawables. No paint, touch
        // slop or accessibility helper is created.
        if (NearThemeUtils.isNativeStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressTintList = progressTint
            progressBackgroundTintList = backgroundTint
            thumbTintList = thumbTint
            secondaryProgressTintMode = PorterDuff.Mode.SRC_OVER
            secondaryProgressTintList = secondaryProgressTint
            // Re-applies the max already set on the platform bar.
            setMax(super.getMax())
        } else {
            // The custom branch prepares touch slop, the ExploreByTouchHelper delegate, the paint
            // and the rest radii that onDraw and onTouchEvent depend on.
            val configuration = ViewConfiguration.get(context)
            touchSlop = configuration.scaledTouchSlop
            accessibilityHelper = AccessibilityHelper(this)
            ViewCompat.setAccessibilityDelegate(this, accessibilityHelper)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ViewCompat.setImportantForAccessibility(
                        this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
            // Makes the helper rebuild its virtual hierarchy now that it has been installed as
            // delegate.
            accessibilityHelper.invalidateRoot()
            accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
                    as AccessibilityManager
            paint = Paint()
            paint!!.isAntiAlias = true
            paint!!.isDither = true
            // The animated radii start at their rest sizes so the first frame matches the
            // unpressed look.
            shadowRadius = progressRadiusSize
            thumbRadius = thumbRadiusSize
            thumbOutRadius = thumbOutRadiusSize
        }
        // The spring is configured in both styles, but only the custom touch path sets its end
        // value.
        fastMoveSpring.setSpringConfig(springConfig)
        // The spring value shifts the thumb sideways while it is dragged quickly
        fastMoveSpring.addListener(object : SpringListener {
            override fun onSpringUpdate(spring: Spring) {
                // Updates stop once springOffset equals the current end value exactly. For
                // example, after settling at 0.0, further callbacks cause no redraw until
                // ACTION_MOVE sets a new end value.
                if (springOffset.toDouble() != spring.endValue().toDouble()) {
                    springOffset = spring.currentValue().toFloat()
                    invalidate()
                }
            }
        })
    }

    /**
     * Width is always the spec size. Height is the pressed progress diameter plus vertical
     * padding. For example, progressScaleRadius 36 px and no padding gives 72, and an EXACTLY spec
     * of 50 is raised to 72. Any non-EXACTLY spec also gets 72.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (NearThemeUtils.isNativeStyle()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
            val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
            val height = Math.round(progressScaleRadius * 2) + paddingTop + paddingBottom
            setMeasuredDimension(widthSize,
                    if (View.MeasureSpec.EXACTLY == heightMode
                            && heightSize >= height) heightSize else height)
        }
    }

    /**
     * Picks the color that matches the current drawableState, so pressed or disabled entries in
     * the list apply. When the list is null, the default i is used.
     */
    private fun resolveColor(list: ColorStateList?, i: Int): Int {
        return list?.getColorForState(drawableState, i) ?: i
    }

    /**
     * Custom drawing happens in this order: track, secondary segment and caps, progress fill and
     * start cap, then three thumb layers centered on the progress x. Each layer is drawn over the
     * previous one.
     */
    override fun onDraw(canvas: Canvas) {
        if (NearThemeUtils.isNativeStyle()) {
            super.onDraw(canvas)
            return
        }
        val backgroundRadius = backgroundRadiusSize * amplifyFactor
        val progressRadius = progressRadiusSize * amplifyFactor
        val current: Float
        var progress: Float
        val secondaryProgressEnd: Float
        val paint = this.paint!!

        paint.color = resolveColor(barColor ?: backgroundTint, defaultBarColor)
        // The usable region is inset by progressScaleRadius on both sides, so a fully scaled thumb
        // fits. The track sticks out backgroundRadius past it on each side. For example, width
        // 300, no padding and progressScaleRadius 36 give a region length of 228, from x 36 to
        // 264.
        val progressRegionStart = start + progressScaleRadius - backgroundRadius
        val progressRegionEnd = (width - end.toFloat()) - progressScaleRadius + backgroundRadius
        val progressRegionLength = width - end.toFloat() - 2 * progressScaleRadius - start

        barRect.set(progressRegionStart,
                ((height shr 1).toFloat() - backgroundRadius), progressRegionEnd,
                ((height shr 1).toFloat() + backgroundRadius))
        canvas.drawRoundRect(barRect, backgroundRadius, backgroundRadius, paint)

        // Guards the divisions below when max is 0. The bar then draws as if max were 1.
        val drawMax = Math.max(max, 1)
        // Maps progress to x inside the region, measured from the right edge when the layout is
        // RTL. For example, progress 50 of 100 over length 228 with current 36 gives x = 50 * 228
        // / 100 + 36 = 150.
        if (isLayoutRtl) {
            current = start + progressScaleRadius + progressRegionLength
            progress = current - this.progress * progressRegionLength / drawMax
            secondaryProgressEnd = current - this.secondaryProgress * progressRegionLength / drawMax
        } else {
            current = start + progressScaleRadius
            progress = this.progress * progressRegionLength / drawMax + current
            secondaryProgressEnd = this.secondaryProgress * progressRegionLength / drawMax + current
        }

        // Keeps the progress x inside the region, so the thumb never leaves it even if the stored
        // values drift.
        progress = Math.max(start + progressScaleRadius,
                Math.min(start + progressScaleRadius + progressRegionLength, progress))

        paint.color = resolveColor(secondaryProgressColor ?: secondaryProgressTint, defaultSecondaryColor)
        secondaryRect.set(current, barRect.top, secondaryProgressEnd, barRect.bottom)
        canvas.drawRect(secondaryRect, paint)

        // With the secondary color still set, the start cap is a half disc on the start side. The
        // far cap is added only when secondaryProgress equals max, so a full secondary bar looks
        // rounded at both ends.
        if (isLayoutRtl) {
            arcRect.set((progressRegionEnd - backgroundRadius * 2), barRect.top,
                    progressRegionEnd, barRect.bottom)
            canvas.drawArc(arcRect, (-arcStartAngle).toFloat(), arcSweep.toFloat(), true, paint)
            if (secondaryProgress == max) {
                arcRect.set(progressRegionStart, barRect.top, (progressRegionStart + backgroundRadius * 2), barRect.bottom)
                canvas.drawArc(arcRect, arcStartAngle.toFloat(), arcSweep.toFloat(), true, paint)
            }
        } else {
            arcRect.set(progressRegionStart, barRect.top, (progressRegionStart + backgroundRadius * 2), barRect.bottom)
            canvas.drawArc(arcRect, arcStartAngle.toFloat(), arcSweep.toFloat(), true, paint)
            if (secondaryProgress == max) {
                arcRect.set((progressRegionEnd - backgroundRadius * 2), barRect.top, progressRegionEnd, barRect.bottom)
                canvas.drawArc(arcRect, (-arcStartAngle).toFloat(), arcSweep.toFloat(), true, paint)
            }
        }

        // The progress fill runs from the region start to the progress x, at the animated
        // progressRadius, so it thickens while pressed.
        paint.color = resolveColor(progressColor ?: progressTint, defaultProgressColor)
        progressRect.set(current, ((height shr 1).toFloat() - progressRadius), progress,
                ((height shr 1).toFloat() + progressRadius))
        canvas.drawRect(progressRect, paint)

        // The progress start cap is centered on the region start point. In RTL, progressRegionEnd
        // - backgroundRadius equals width - end - progressScaleRadius, which is the same x as
        // current.
        if (isLayoutRtl) {
            arcRect.set((progressRegionEnd - backgroundRadius) - progressRadius, progressRect.top,
                    (progressRegionEnd - backgroundRadius) + progressRadius, progressRect.bottom)
            canvas.drawArc(arcRect, (-arcStartAngle).toFloat(), arcSweep.toFloat(), true, paint)
        } else {
            arcRect.set(current - progressRadius, progressRect.top, current + progressRadius, progressRect.bottom)
            canvas.drawArc(arcRect, arcStartAngle.toFloat(), arcSweep.toFloat(), true, paint)
        }

        // Each thumb layer is a round rect centered on the progress x with its own animated
        // radius. Its left and right edges are computed separately so the spring can stretch one
        // side.
        var thumbLeftShadow = progress - shadowRadius
        var thumbRightShadow = progress + shadowRadius
        var thumbLeft = progress - thumbRadius
        var thumbRight = progress + thumbRadius
        var thumbOutLeft = progress - thumbOutRadius
        var thumbOutRight = progress + thumbOutRadius

        // A positive offset, from a fast rightward drag, pushes the left edges further left. A
        // negative offset pushes the right edges right. For example, springOffset 10 gives
        // thumbOffset 18, so the thumb becomes an 18 px longer pill trailing behind the motion.
        val thumbOffset = springOffset * thumbShiftFactor
        if (springOffset > 0) {
            thumbLeftShadow -= thumbOffset
            thumbLeft -= thumbOffset
            thumbOutLeft -= thumbOffset
        } else {
            thumbRightShadow -= thumbOffset
            thumbRight -= thumbOffset
            thumbOutRight -= thumbOffset
        }
        // The outer thumb layer is painted with the progress color still in the paint. The
        // float-coordinate drawRoundRect overload is available only from API 21, so older versions
        // go through thumbRect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(thumbOutLeft,
                    ((height shr 1) - thumbOutRadius), thumbOutRight,
                    ((height shr 1) + thumbOutRadius),
                    thumbOutRadius, thumbOutRadius, paint)
        } else {
            thumbRect.set(thumbOutLeft, ((height shr 1) - thumbOutRadius), thumbOutRight,
                    ((height shr 1) + thumbOutRadius))
            canvas.drawRoundRect(thumbRect, thumbOutRadius, thumbOutRadius, paint)
        }
        // The shadow layer is drawn between the outer layer and the inner thumb, at the
        // shadowRadius that the press animation grows.
        paint.color = resources.getColor(R.color.nx_color_seekbar_thumb_background_shadow)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(thumbLeftShadow,
                    ((height shr 1) - shadowRadius), thumbRightShadow,
                    ((height shr 1) + shadowRadius),
                    shadowRadius, shadowRadius, paint)
        } else {
            thumbRect.set(thumbLeftShadow, ((height shr 1) - shadowRadius), thumbRightShadow,
                    ((height shr 1) + shadowRadius))
            canvas.drawRoundRect(thumbRect, shadowRadius, shadowRadius, paint)
        }
        // The inner thumb is drawn last, on top, in the thumb color.
        paint.color = resolveColor(thumbColor ?: thumbTint, defaultThumbColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(thumbLeft,
                    ((height shr 1) - thumbRadius), thumbRight,
                    ((height shr 1) + thumbRadius),
                    thumbRadius, thumbRadius, paint)
        } else {
            thumbRect.set(thumbLeft, ((height shr 1) - thumbRadius), thumbRight,
                    ((height shr 1) + thumbRadius))
            canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, paint)
        }
    }

    /**
     * In custom style, events are handled only while enabled. Returning false when disabled lets
     * them pass to other views.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (NearThemeUtils.isNativeStyle()) {
            return super.onTouchEvent(event)
        }
        if (!isEnabled) {
            return false
        }

        val progressRegionLength: Float
        val action = event.action
        when (action) {
            // A press jumps progress straight to the touched point. For example, width 300,
            // progressScaleRadius 36 and x 150 give round(100 * 114 / 228) = 50. In RTL the result
            // is max - 50. A touch left of the region gives a negative value, which clampProgress
            // raises to 0.
            MotionEvent.ACTION_DOWN -> {
                isTouching = false
                isDragging = false
                downX = event.x
                lastTouchX = event.x
                val lastProgress = this.progress
                progressRegionLength = width.toFloat() - end.toFloat() - 2 * progressScaleRadius - start

                if (isLayoutRtl) {
                    this.progress = max - Math.round((max.toFloat() * (event.x - start - progressScaleRadius) / progressRegionLength))
                } else {
                    this.progress = Math.round((max.toFloat() * (event.x - start - progressScaleRadius) / progressRegionLength))
                }

                this.progress = clampProgress(this.progress)
                // beginTouch already marks tracking here, so later moves normally take the
                // tracking branch. The slop check at the end of ACTION_MOVE only runs after a flag
                // has been cleared, for example by onSizeChanged.
                beginTouch()
                if (animator == null) {
                    animator = ValueAnimator()
                }
                animator!!.cancel()
                animator!!.removeAllUpdateListeners()
                // The press animation runs from the current thumb and shadow sizes, and from the
                // rest outer size, to the scaled sizes. The holder names must match the keys read
                // by PressAnimatorListener.
                val thumbOutHolder = PropertyValuesHolder.ofFloat("outRadius", thumbOutRadiusSize, thumbOutScaleRadius)
                val thumbHolder = PropertyValuesHolder.ofFloat("radius", thumbRadius, thumbScaleRadius)
                val progressHolder = PropertyValuesHolder.ofFloat("progress", shadowRadius, progressScaleRadius)
                val factorHolder = PropertyValuesHolder.ofFloat("factor", 1f, this.amplificationFactor)

                animator!!.setValues(thumbHolder, progressHolder, factorHolder, thumbOutHolder)
                animator!!.duration = pressDuration.toLong()
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    animator!!.interpolator = BezierInterpolator(0.0, 0.0, 0.2, 1.0, false)
                    animator!!.addUpdateListener(PressAnimatorListener(this))
                }
                animator!!.start()
                // The listener hears about the jump with fromUser true, and only when the tap
                // actually changed the value.
                if (lastProgress != this.progress && seekBarListener != null) {
                    this.seekBarListener!!.onProgressChanged(this as SeekBar, this.progress, true)
                }
                velocityTracker = VelocityTracker.obtain()
                velocityTracker!!.addMovement(event)
                return true
            }
            // Up and cancel release the spring to 0 and free the tracker. onStopTrackingTouch
            // fires only if tracking had started, which matches the earlier onStartTrackingTouch.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                fastMoveSpring.setEndValue(0.0)
                velocityTracker?.recycle()
                velocityTracker = null
                if (isTouching) {
                    isTouching = false
                    isDragging = false
                    if (seekBarListener != null) {
                        this.seekBarListener!!.onStopTrackingTouch(this as SeekBar)
                    }
                    isPressed = false
                }
                if (animator == null) {
                    animator = ValueAnimator()
                }
                animator!!.cancel()
                animator!!.removeAllUpdateListeners()
                // The release animation starts from the current animated sizes, so releasing
                // halfway through a press shrinks smoothly back to the rest sizes.
                val thumbOutHolder = PropertyValuesHolder.ofFloat("outRadius", thumbOutRadius, thumbOutRadiusSize)
                val thumbHolder = PropertyValuesHolder.ofFloat("radius", thumbRadius, thumbRadiusSize)
                val progressHolder = PropertyValuesHolder.ofFloat("progress", shadowRadius, progressRadiusSize)
                val factorHolder = PropertyValuesHolder.ofFloat("factor", this.amplifyFactor, 1f)
                animator!!.setValues(thumbHolder, progressHolder, factorHolder, thumbOutHolder)
                animator!!.duration = releaseDuration.toLong()
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    animator!!.interpolator = BezierInterpolator(0.0, 0.0, 0.2, 1.0, false)
                }
                animator!!.addUpdateListener(ReleaseAnimatorListener(this))
                animator!!.start()
                return true
            }
            // This branch assumes ACTION_DOWN already obtained the tracker, because
            // velocityTracker is dereferenced with !!.
            MotionEvent.ACTION_MOVE -> {
                velocityTracker!!.addMovement(event)
                if (isTouching && isDragging) {

                    when (moveType) {
                        // Drag mode converts the pixel change since lastTouchX into progress
                        // units. With length 228 and max 100, dx 5 gives round(2.19) = 2. dx 1
                        // gives 0 and leaves lastTouchX in place, so the next 2 px add up to 3 px
                        // and give 1.
                        MOVE_TYPE_DRAG -> {
                            val x = event.x
                            val dx = x - lastTouchX
                            val curDx = if (isLayoutRtl) (-dx) else dx
                            progressRegionLength = width.toFloat() - end.toFloat() - 2 * progressScaleRadius - start
                            val deltaProgress = Math.round((curDx / progressRegionLength) * max)
                            val cp = clampProgress(this.progress + deltaProgress)
                            val lastProgress = this.progress
                            this.progress = cp
                            invalidate()
                            if (lastProgress != this.progress) {
                                lastTouchX = x
                                if (seekBarListener != null) {
                                    this.seekBarListener!!.onProgressChanged(this@NearSeekBar as SeekBar, this.progress, true)
                                }
                            }
                            // Velocity is in pixels per 100 ms. Beyond ±95 the spring target
                            // becomes ±2 × thumbScaleRadius, and otherwise it returns to 0, which
                            // stretches the thumb only during fast drags.
                            velocityTracker!!.computeCurrentVelocity(velocityUnits)
                            val velocityX = velocityTracker!!.xVelocity
                            if (velocityX >= flingVelocityThreshold) {
                                fastMoveSpring.setEndValue((thumbScaleRadius * 2).toDouble())
                                return true
                            } else if (velocityX <= -flingVelocityThreshold) {
                                fastMoveSpring.setEndValue((thumbScaleRadius * -2).toDouble())
                                return true
                            } else {
                                fastMoveSpring.setEndValue(0.0)
                                return true
                            }
                        }
                        // Tap mode sets progress absolutely from the finger position across f
                        // pixels, measured from the padding edge. For example, paddingLeft 0, f
                        // 228 and x 114 give scale 0.5, which is 50 of 100. Positions past the end
                        // of the span give a scale above 1, which clampProgress limits to max.
                        MOVE_TYPE_TAP -> {
                            val flingX = Math.round(event.x)
                            val flingY = Math.round(event.y)
                            val flingWidth = width
                            val f = Math.round(flingWidth.toFloat() - end.toFloat() - 2 * progressScaleRadius - start)
                            val scale: Float
                            scale = if (isLayoutRtl) {
                                if (flingX > flingWidth - paddingRight) {
                                    0f
                                } else if (flingX < paddingLeft) {
                                    1f
                                } else {
                                    (f + paddingLeft - flingX).toFloat() / f
                                }
                            } else {
                                if (flingX < paddingLeft) {
                                    0f
                                } else if (flingX > flingWidth - paddingRight) {
                                    1f
                                } else {
                                    (flingX - paddingLeft).toFloat() / f
                                }
                            }
                            val newValue = getMax() * scale

                            val newProgress = this.progress
                            this.progress = this.clampProgress(Math.round(newValue))

                            invalidate()
                            if (newProgress != this.progress) {
                                lastTouchX = flingX.toFloat()
                                if (seekBarListener != null) {
                                    this.seekBarListener!!.onProgressChanged(this@NearSeekBar as SeekBar, this.progress, true)
                                }
                            }
                        }
                    }
                    return true
                }
                // Tracking resumes only after the finger travels more than touchSlop from downX.
                // lastTouchX is then reset so the first drag delta starts at this point.
                if (Math.abs(event.x - downX) > touchSlop) {
                    beginTouch()
                    lastTouchX = event.x
                }
                return true
            }
        }
        return true
    }

    /**
     * Converts dp to pixels with the current display density.
     */
    private fun dpToPx(f: Float): Float {
        val resources = resources
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                f,
                resources.displayMetrics
        )
    }

    /**
     * The order is: pressed state first, then the start-tracking flags and callback, then stopping
     * scrolling parents from taking over the rest of the gesture.
     */
    private fun beginTouch() {
        isPressed = true
        notifyStartTracking()
        disallowParentIntercept()
    }

    private fun notifyStartTracking() {
        isTouching = true
        isDragging = true
        if (seekBarListener != null) {
            this.seekBarListener!!.onStartTrackingTouch(this as SeekBar)
        }
    }

    private fun disallowParentIntercept() {
        if (parent is ViewGroup) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * Limits progress to the range 0 through max. Touch and tap results go through here.
     */
    private fun clampProgress(i: Int): Int {
        return Math.max(0, Math.min(i, this.max))
    }

    /**
     * After a resize, clearing isDragging stops moves based on the old width. Progress changes
     * resume only after a move passes the slop check, which runs beginTouch again.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        isDragging = false
    }

    /**
     * Removes any queued announcer so that it cannot run against a detached view.
     */
    override fun onDetachedFromWindow() {
        if (announcer != null) {
            removeCallbacks(announcer)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Negative values are ignored entirely rather than raised to 0. Values above max are clamped.
     * The listener is told fromUser false, and only when the stored value changed.
     */
    override fun setProgress(progress: Int) {
        if (NearThemeUtils.isNativeStyle()) {
            super.setProgress(progress)
            return
        }

        if (progress >= 0) {
            val lastProgress = this.progress
            this.progress = Math.max(0, Math.min(progress, this.max))
            if (lastProgress != this.progress && seekBarListener != null) {
                this.seekBarListener!!.onProgressChanged(this@NearSeekBar as SeekBar, this.progress, false)
            }
            invalidate()
        }
    }

    override fun getProgress(): Int {
        return if (NearThemeUtils.isNativeStyle()) {
            super.getProgress()
        } else {
            this.progress
        }
    }

    override fun getMax(): Int {
        return if (NearThemeUtils.isNativeStyle()) {
            super.getMax()
        } else {
            max
        }
    }

    /**
     * Progress and secondary progress are lowered silently, with no listener callback. The view is
     * redrawn even when max is unchanged.
     */
    override fun setMax(max: Int) {
        if (NearThemeUtils.isNativeStyle()) {
            super.setMax(max)
            return
        }
        // A negative max becomes 0, and progress and secondary progress are lowered to fit.
        val newMax = if (max < 0) 0 else max
        if (newMax != this.max) {
            this.max = newMax
            if (this.progress > newMax) {
                this.progress = newMax
            }
            if (this.secondaryProgress > newMax) {
                this.secondaryProgress = newMax
            }
        }
        invalidate()
    }

    /**
     * The listener is kept for the custom-style callbacks and also handed to the platform bar for
     * native style.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener) {
        this.seekBarListener = l
        super.setOnSeekBarChangeListener(l)
    }

    /**
     * Negative values are ignored in both styles. Custom style clamps to max and sends no listener
     * callback.
     */
    override fun setSecondaryProgress(secondaryProgress: Int) {
        if (secondaryProgress >= 0) {
            if (NearThemeUtils.isNativeStyle()) {
                super.setSecondaryProgress(secondaryProgress)
                return
            }
            this.secondaryProgress = Math.max(0, Math.min(secondaryProgress, this.max))
            invalidate()
        }
    }

    override fun getSecondaryProgress(): Int {
        return if (NearThemeUtils.isNativeStyle()) {
            super.getSecondaryProgress()
        } else {
            secondaryProgress
        }
    }

    /**
     * Only MOVE_TYPE_DRAG (0) and MOVE_TYPE_TAP (1) have branches in ACTION_MOVE. Any other value
     * leaves progress unchanged during moves.
     */
    fun setMoveType(mMoveType: Int) {
        this.moveType = mMoveType
    }

    /**
     * Copies the four animated values into the view, keyed by the PropertyValuesHolder names, then
     * redraws. A renamed holder would make getAnimatedValue return null and the cast fail.
     */
    private class PressAnimatorListener internal constructor(private val seekBar: NearSeekBar) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            seekBar.shadowRadius = animation.getAnimatedValue("progress") as Float
            seekBar.thumbRadius = animation.getAnimatedValue("radius") as Float
            seekBar.thumbOutRadius = animation.getAnimatedValue("outRadius") as Float
            seekBar.amplifyFactor = animation.getAnimatedValue("factor") as Float
            seekBar.invalidate()
        }
    }

    /**
     * Does the same copying as PressAnimatorListener, attached to the release animation. The key
     * names must match the release holders.
     */
    private class ReleaseAnimatorListener internal constructor(private val seekBar: NearSeekBar) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            seekBar.shadowRadius = animation.getAnimatedValue("progress") as Float
            seekBar.thumbRadius = animation.getAnimatedValue("radius") as Float
            seekBar.amplifyFactor = animation.getAnimatedValue("factor") as Float
            seekBar.thumbOutRadius = animation.getAnimatedValue("outRadius") as Float
            seekBar.invalidate()
        }
    }

    /**
     * Exposes the bar to accessibility services as virtual view 0, covering the whole view, with
     * the progress as its description.
     */
    private inner class AccessibilityHelper (forView: View) : ExploreByTouchHelper(forView) {
        private val bounds = Rect()

        /**
         * Any point inside the view's bounds maps to virtual view 0. Points outside go to the
         * host.
         */
        override fun getVirtualViewAt(x: Float, y: Float): Int {
            return if (x >= 0f && x <= width && y >= 0f && y <= height) {
                0
            } else {
                HOST_ID
            }
        }

        // A single virtual view covers the whole bar
        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
            for (i in 0 until 1) {
                virtualViewIds.add(i)
            }
        }

        /**
         * Reports the class simple name as text, with max and progress as the item count and the
         * current index.
         */
        override fun onPopulateEventForVirtualView(
                virtualViewId: Int,
                event: AccessibilityEvent
        ) {
            val desc = NearSeekBar::class.java.simpleName
            event.text.add(desc)
            event.itemCount = this@NearSeekBar.max
            event.currentItemIndex = this@NearSeekBar.progress
            if (event.text.isEmpty() && event.contentDescription == null) {
                event.contentDescription = desc
            }
        }

        override fun onPopulateAccessibilityEvent(
                host: View,
                event: AccessibilityEvent
        ) {
            super.onPopulateAccessibilityEvent(host, event)
        }

        /**
         * Scroll actions are offered only when progress can move that way: backward above 0,
         * forward below max.
         */
        override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (this@NearSeekBar.isEnabled) {
                val progress = this@NearSeekBar.getProgress()
                if (progress > 0) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD)
                }
                if (progress < this@NearSeekBar.getMax()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD)
                }
            }
        }

        /**
         * The node's description is the current progress as text, and its bounds cover the full
         * view.
         */
        override fun onPopulateNodeForVirtualView(
                virtualViewId: Int,
                node: AccessibilityNodeInfoCompat
        ) {
            val desc = this@NearSeekBar.progress.toString() + ""
            node.contentDescription = desc
            node.className = NearSeekBar::class.java.name

            bounds.left = 0
            bounds.top = 0
            bounds.right = this@NearSeekBar.width
            bounds.bottom = this@NearSeekBar.height

            node.setBoundsInParent(bounds)
        }

        /**
         * Every action only sends a selection event. Returning false reports it as not handled.
         */
        override fun onPerformActionForVirtualView(
                virtualViewId: Int,
                action: Int,
                arguments: Bundle?
        ): Boolean {
            sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED)
            return false
        }
    }

    /**
     * owner must be assigned before run, because it is lateinit. run announces the owner's
     * progress field as text on API 16 and later.
     */
    private class ProgressAnnouncer : Runnable {
        internal lateinit var owner: NearSeekBar
        override fun run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                owner.announceForAccessibility(owner.progress.toString())
            }
        }
    }
}
