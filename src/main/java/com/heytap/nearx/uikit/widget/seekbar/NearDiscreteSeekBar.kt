/*
 * Renders and drives a seek bar that snaps to mMax + 1 evenly spaced stops. When
 * NearThemeUtils.isTheme2() is true, measuring, drawing, touch and the index property go to the
 * platform SeekBar, and colors and max are pushed into its tint lists on Lollipop and later.
 * Otherwise the class draws its own track, optional tick marks and a three-circle thumb. Touch
 * events move thumbX through a smoothing blend and three reused ValueAnimators (press, drag and
 * release); their update listeners write the shared radius, scale and position fields and then
 * invalidate. An ExploreByTouchHelper exposes the whole bar as one virtual item that carries the
 * current index.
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
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper
import com.heytap.nearx.uikit.NearThemeUtils
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.utils.HapticHelper
import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator
import com.heytap.nearx.uikit.internal.widget.display.DisplayUtil
import com.heytap.nearx.uikit.utils.DrawableUtils

/**
 * Positions in this class are offsets from the start of thumb travel, getStart() +
 * progressScaleRadius, so 0 is the first stop and getSeekBarWidth() is the last. The Theme2 check
 * is repeated in each entry point rather than stored.
 */
open class NearDiscreteSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.NearDiscreteSeekBarStyle
) : NearAppCompatSeekBar(context, attrs, defStyle) {

    /**
     * Built on first use. Only the non-Theme2 branch of init installs it as the view's
     * accessibility delegate.
     */
    private val mExploreByTouchHelper by lazy { PatternExploreByTouchHelper(this@NearDiscreteSeekBar) }

    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=
    //                              初始定义
    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=

    private val p = Paint()
    /**
     * Reused for the track in every onDraw call, so drawing allocates no new rectangle.
     */
    private val rectF = RectF()

    /**
     * Created on the first ACTION_DOWN and reused afterwards; each press replaces its property
     * holders through setValues.
     */
    private var pressAnimator: ValueAnimator? = null

    /**
     * Animates the single float smoothedX toward the snapped stop during a drag. The value is read
     * back through animatedValue.
     */
    private var dragAnimator: ValueAnimator? = null

    /**
     * Created on the first ACTION_UP or ACTION_CANCEL. It returns radii and scale to rest and,
     * when needed, moves thumbX onto its stop.
     */
    private var releaseAnimator: ValueAnimator? = null

    private var settleAnimator: ValueAnimator? = null

    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=
    //                              属性设置
    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=

    /**
     * 线条背景色，线条底色，线条背景在最底层
     */
    private val mBarColor: ColorStateList?

    /**
     * 线条色，用于绘制滑块外圈
     */
    private val mProgressColor: ColorStateList?

    /**
     * 滑块阴影半径
     */
    private var progressRadius: Int

    /**
     * 滑块色，滑块底色，滑块色在线条色之上
     */
    private val mThumbColor: ColorStateList?

    /**
     * 滑块半径
     */
    private val thumbRadius: Int

    /**
     * 滑块放大半径,滑块按住后的放大尺寸，恢复时缩小
     */
    private var thumbScaleRadius: Int

    /**
     * 滑块阴影范围，接触面积半径
     */
    private var progressScaleRadius: Int

    /**
     * 最大值
     */
    private var mMax = 3

    /**
     * 放大因子
     */
    private val amplificationFactor: Float
    /**
     * Multiplier on backgroundRadius. It animates from 1 to amplificationFactor on press and back
     * on release, so with the default factor 2 the track's half-height doubles while the bar is
     * pressed.
     */
    private var amplificationScale = 1f

    /**
     * Thumb radius drawn in onDraw. It rests at thumbRadius and animates toward thumbScaleRadius
     * while pressed.
     */
    private var currentThumbRadius: Int = 0

    /**
     * 滑块外圈半径，接触范围
     */
    private val thumbOutRadius: Float

    /**
     * 滑块外圈按住后的半径
     */
    private var thumbOutScaleRadius: Float

    /**
     * Outer ring radius drawn in onDraw. It moves between thumbOutRadius and thumbOutScaleRadius.
     */
    private var currentOutRadius = 0f

    /**
     * 动态背景半径
     */
    private var currentProgress: Int = 0

    /**
     * 滑块索引，当前滑到了几个tab
     */
    private var currentIndex: Int = 0

    /**
     * 背景条半径
     */
    private val backgroundRadius: Int

    /**
     * Last x seen on DOWN or MOVE. On DOWN it equals downX, so the dx computed there is zero.
     */
    private var lastX: Float = 0.toFloat()
    /**
     * 是否设置数码管模式，有无刻度
     */
    private var markEanble: Boolean = false
    /**
     * 刻度颜色
     */
    private var sectionTickMarkColor: ColorStateList? = null

    /**
     * 是否跟随滑动
     */
    private var isTrackingTouch: Boolean = false

    /**
     * Reference x for the touchSlop test when a MOVE arrives while the bar is not tracking.
     */
    private var pressX: Float = 0.toFloat()

    /**
     * 触发事件的临界值，大于时触发事件，否则不触发
     */
    private var touchSlop: Int = 0

    /**
     * Drag anchors. While tracking, the thumb goes to startThumbX plus the finger's travel since
     * downX, so it moves relative to where it was, not to the finger's absolute x.
     */
    private var downX: Float = 0.toFloat()
    private var startThumbX: Float = 0.toFloat()

    /**
     * -1 is the "not yet placed" value that onDraw checks; any other value is a pixel offset in
     * 0..getSeekBarWidth().
     */
    private var thumbX = -1f//滑块圆心

    /**
     * Position of the snap animation that dragAnimator drives. It is blended with rawDragX to give
     * thumbX.
     */
    private var smoothedX: Float = 0.toFloat()
    /**
     * The stop that dragAnimator is heading to. It is kept so the same animation is not restarted
     * for that stop.
     */
    private var targetX: Float = 0.toFloat()
    /**
     * Clamped to the track before it is stored.
     */
    private var rawDragX: Float = 0.toFloat() // 原始拖动 X（未平滑）

    /**
     * Only stored here; OnDiscreteSeekBarChangeListener declares no methods.
     */
    private var onDiscreteChangeListener: OnDiscreteSeekBarChangeListener? = null

    /**
     * 滑块颜色
     */
    var thumbColor: ColorStateList? = null
        set(value) {
            field = value
            // In Theme2 on Lollipop and later, the platform thumb tint shows this value. Otherwise
            // onDraw uses it ahead of the styled mThumbColor.
            if (NearThemeUtils.isTheme2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                thumbTintList = value
            }
            invalidate()
        }

    /**
     * 线条背景色
     */
    var barColor: ColorStateList? = null
        set(value) {
            field = value
            // Same routing as thumbColor: the platform background tint in Theme2, otherwise read
            // by onDraw ahead of mBarColor.
            if (NearThemeUtils.isTheme2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBackgroundTintList = value
            }
            invalidate()
        }

    var progressColor: ColorStateList? = null
        set(value) {
            field = value
            // Same routing as thumbColor: the platform progress tint in Theme2, otherwise used by
            // onDraw for the outer ring ahead of mProgressColor.
            if (NearThemeUtils.isTheme2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressTintList = value
            }
            invalidate()

        }

    /**
     * 滑块位置索引 (selected) 即被选中的索引
     */
    var thumbIndex: Int
        get() = if (NearThemeUtils.isTheme2()) {
            // In Theme2 the platform progress is the index, and currentIndex is not used.
            super.getProgress()
        } else {
            currentIndex
        }

        set(thumbIndex) {

            // In Theme2 the value goes to the platform progress, which limits it to its own range.
            if (NearThemeUtils.isTheme2()) {
                super.setProgress(thumbIndex)
                return
            }

            // Out-of-range values are ignored, not clamped. With mMax 3, setting 5 leaves the
            // index unchanged.
            if (thumbIndex < 0 || thumbIndex > mMax) {
                return
            }

            currentIndex = thumbIndex

            // Before layout, width is 0 and the track width would be negative, so only the index
            // is stored. The first onDraw places the thumb while thumbX is still -1.
            if (width != 0) {

               updateThumbFromIndex()

                // Moves the smoothing state to the new position, so a later drag blends from here
                // rather than from the old stop.
                smoothedX = thumbX
                targetX = smoothedX

                invalidate()
            }
        }


    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
    //                              初始化
    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
    init {
        // Each styled value falls back to a dp default from the companion object, converted to
        // pixels.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.NearDiscreteSeekBar,
            defStyle, 0
        )

        mThumbColor = a.getColorStateList(R.styleable.NearDiscreteSeekBar_nxThumbColor)
        thumbRadius = a.getDimensionPixelSize(
            R.styleable.NearDiscreteSeekBar_nxThumbRadiusSize,
            dpToPx(thumbRadiusDp).toInt()
        )
        thumbScaleRadius = a.getDimensionPixelSize(
            R.styleable.NearDiscreteSeekBar_nxThumbScaleRadiusSize,
            dpToPx(thumbScaleRadiusDp).toInt()
        )
        progressScaleRadius = a.getDimensionPixelSize(
            R.styleable.NearDiscreteSeekBar_nxProgressScaleRadiusSize,
            dpToPx(progressScaleRadiusDp).toInt()
        )
        mProgressColor = a.getColorStateList(R.styleable.NearDiscreteSeekBar_nxProgressColor)
        progressRadius = a.getDimensionPixelSize(
            R.styleable.NearDiscreteSeekBar_nxProgressRadiusSize,
            dpToPx(progressRadiusDp).toInt()
        )
        mBarColor = a.getColorStateList(R.styleable.NearDiscreteSeekBar_nxBackground)
        backgroundRadius = a.getDimensionPixelSize(
            R.styleable.NearDiscreteSeekBar_nxBackgroundRadiusSize,
            dpToPx(backgroundRadiusDp).toInt()
        )
        mMax = a.getInteger(R.styleable.NearDiscreteSeekBar_nxMax, mMax)
        amplificationFactor = a.getFloat(R.styleable.NearDiscreteSeekBar_nxAmplificationFactor, 2f)

        // The ring defaults to the 4dp thumb radius and grows toward the 12dp progressScaleRadius
        // default while pressed.
        thumbOutRadius = a.getDimension(R.styleable.NearDiscreteSeekBar_nxThumbOutRadiusSize, dpToPx(thumbRadiusDp))
        thumbOutScaleRadius = a.getDimension(
            R.styleable.NearDiscreteSeekBar_nxThumbOutScaleRadiusSize,
            dpToPx(progressScaleRadiusDp)
        )
        markEanble =
            a.getBoolean(R.styleable.NearDiscreteSeekBar_nxSectionMarkEnable, false)
        sectionTickMarkColor = a.getColorStateList(
            R.styleable.NearDiscreteSeekBar_nxSectionSeekBarTickMarkColor
        )

        a.recycle()

        //=============================================================================================================
        if (NearThemeUtils.isTheme2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressTintList = mProgressColor
            progressBackgroundTintList =  mBarColor
            thumbTintList = mThumbColor
            max = mMax
            // The !! throws if the tick mark drawable cannot be loaded.
            setTickMarkCompat(DrawableUtils.getDrawable(context, R.drawable.nx_discrete_seekbar_tick_mark_material_theme2)!!)

            // The listener installed here has empty callbacks.
            this.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        } else {
            // Radii are only raised, never lowered, so that thumbScaleRadius >= thumbRadius,
            // progressRadius >= thumbRadius and progressScaleRadius >= progressRadius. With the
            // defaults of 4, 5, 7 and 12dp, nothing changes.
            if (thumbScaleRadius < thumbRadius) {
                thumbScaleRadius = thumbRadius
            }
            if (progressRadius < thumbRadius) {
                progressRadius = thumbRadius
            }
            if (progressScaleRadius < progressRadius) {
                progressScaleRadius = progressRadius
            }

            // Resting values for the animated fields. The press and release animators move them
            // between these values and the scaled sizes.
            currentProgress = progressRadius
            currentThumbRadius = thumbRadius
            currentOutRadius = thumbOutRadius

            val configuration = ViewConfiguration.get(context)

            // Distance in pixels a finger must travel before a MOVE without tracking starts a
            // drag.
            touchSlop = configuration.scaledTouchSlop
            p.isAntiAlias = true
            p.isDither = true
            // Without this delegate, accessibility services would see only the host view and not
            // the virtual item with the index.
            ViewCompat.setAccessibilityDelegate(this, mExploreByTouchHelper)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ViewCompat.setImportantForAccessibility(
                    this,
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                )
            }
            // Makes the helper rebuild its node tree, so the new delegate takes effect at once.
            mExploreByTouchHelper.invalidateRoot()
        }
    }


    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
    //                              基础UI
    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=

    private fun dpToPx(dp: Float): Float {
        // Converts using the current display density, for example 4dp to 12px at density 3.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, resources
                .displayMetrics
        )
    }

    /**
     * Maps a stop to a pixel offset. On a 300px track with mMax 3, index 2 gives 200 in LTR and
     * 300 - 200 = 100 in RTL.
     */
    private fun indexToPosition(index: Int): Float {
        val w = getSeekBarWidth()

        var x = w * index / mMax.toFloat()

        x = Math.max(0f, Math.min(x, w.toFloat()))

        return if (isLayoutRtl()) {
            w - x
        } else x
    }

    /**
     * Rounds to the nearest stop after undoing RTL mirroring. On a 300px track with mMax 3, x =
     * 140 gives round(1.4) = 1 in LTR; in RTL, px = 160 gives round(1.6) = 2.
     */
    private fun positionToIndex(x: Float): Int {
        val w = getSeekBarWidth()

        val px = if (isLayoutRtl()) w - x else x

        var index = Math.round(px * mMax / w.toFloat())

        index = Math.max(0, Math.min(index, mMax))

        return index
    }

    /**
     * Limits x to 0..track width. There is no mirroring here because x is already in track
     * coordinates.
     */
    private fun clampX(x: Float): Float {
        val w = getSeekBarWidth()

        var px = x

        px = Math.max(0f, Math.min(px, w.toFloat()))

        return px
    }

    private fun getStart(): Int {
        // 返回左侧padding
        return getPaddingLeft()
    }

    private fun getEnd(): Int {
        // 返回右侧padding
        return getPaddingRight()
    }

    /**
     * Thumb travel is the view width minus left and right padding and minus progressScaleRadius at
     * each end, so the largest circle fits at either stop. For example, 300px wide, no padding and
     * a 36px radius give 228.
     */
    private fun getSeekBarWidth(): Int {
        return width - getStart() - getEnd() - progressScaleRadius * 2
    }

    /**
     * Before API 17 there is no layout direction, so the bar is always left-to-right there.
     */
    override fun isLayoutRtl(): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            layoutDirection == View.LAYOUT_DIRECTION_RTL
        } else false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (NearThemeUtils.isTheme2()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // 未指定宽度时使用默认宽度
        if (widthMode != View.MeasureSpec.EXACTLY) {
            // Any width that is not EXACTLY uses defaultWidthDp (252dp). AT_MOST then caps it to
            // the offered size, while UNSPECIFIED keeps it unchanged.
            widthSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                defaultWidthDp.toFloat(),
                resources.displayMetrics
            ).toInt().let { if (widthMode == View.MeasureSpec.AT_MOST) Math.min(it, widthSize) else it }
        }
        // Without an exact height, the view is just tall enough for the largest circle: 2 ×
        // progressScaleRadius plus the vertical padding, which is 24dp plus padding at the
        // defaults.
        setMeasuredDimension(
            widthSize,
            if (heightMode != View.MeasureSpec.EXACTLY) (progressScaleRadius shl 1) + paddingBottom + paddingTop else heightSize
        )
    }

    /**
     * Picks the entry for the current drawableState, so states such as pressed or disabled can use
     * their own colors. A null list gives defaultColor.
     */
    private fun resolveColor(cs: ColorStateList?, defaultColor: Int): Int {
        return if (cs != null) {
            cs.getColorForState(drawableState, defaultColor)
        } else defaultColor
    }

    override fun onDraw(canvas: Canvas) {
        if (NearThemeUtils.isTheme2()) {
            super.onDraw(canvas)
            return
        }

        // First draw after construction: the width is now known, so the thumb is placed from
        // currentIndex and the smoothing state is reset to match.
        if (thumbX == -1f) {
            updateThumbFromIndex()

            smoothedX = thumbX
            targetX = smoothedX
        }

        // 1. 计算半径
        val r = backgroundRadius * amplificationScale

        // 2. 计算背景条位置
        val cy = getPaddingTop() + ((getHeight() - getPaddingBottom() - getPaddingTop()) shr 1)

        // Because offset is progressScaleRadius - r, each rounded end of the track is centered on
        // an end stop. With progressScaleRadius 36 and r 8, the track starts 28px inside the
        // padding and the first stop sits at 36.
        val offset = (progressScaleRadius - r)//距离边距

        val left = getStart() + offset
        val right = getWidth() - getEnd() - offset

        rectF.set(left, cy - r, right, cy + r)

        // The public barColor takes precedence over the styled mBarColor; when both are null,
        // defaultBackgroundColor is used.
        p.color = resolveColor(barColor ?: mBarColor, defaultBackgroundColor)
        canvas.drawRoundRect(rectF, r, r, p)

        var i: Int
        // 启用数码管模式，画底部分割图形
        if (markEanble) {
            // Without sectionTickMarkColor, the marks keep the bar color that was just set on p.
            p.color = sectionTickMarkColor?.getColorForState(drawableState, defaultBackgroundColor) ?: p.color

            i = 0

            // Draws mMax + 1 marks, spaced evenly across the thumb's travel, one on each stop.
            while (i <= mMax) {
                // Mark positions are symmetric across the track, so RTL needs no mirroring here.
                canvas.drawCircle(
                    i * getSeekBarWidth().toFloat() / mMax + getStart() + progressScaleRadius, cy.toFloat(), DisplayUtil.dpToPx(
                        4f,
                        resources
                    ).toFloat(), p
                )
                i++
            }
        }

        // 3. 计算滑条左边位置
        val startX = getStart() + progressScaleRadius

        // 画滑块外圈
        p.color = resolveColor(progressColor ?: mProgressColor, defaultProgressColor)
        // All three circles share the center startX + thumbX and are drawn in this order: outer
        // ring, shadow, then thumb. Each later circle covers the overlapping part of the earlier
        // ones.
        canvas.drawCircle(startX + thumbX, cy.toFloat(), currentOutRadius, p)

        // 画滑块阴影
        p.color = resources.getColor(R.color.nx_color_seekbar_thumb_background_shadow)
        canvas.drawCircle(startX + thumbX, cy.toFloat(), currentProgress.toFloat(), p)

        // 画滑块位置
        p.color = resolveColor(thumbColor ?: mThumbColor, noColor)
        // The thumb is drawn last, so it always sits on top.
        canvas.drawCircle(startX + thumbX, cy.toFloat(), currentThumbRadius.toFloat(), p)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (NearThemeUtils.isTheme2())
            return super.onTouchEvent(event)

        // A disabled bar returns false, so the gesture is not consumed here.
        if (!isEnabled)
            return false

        val finger = event.actionIndex

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                // Stops a running release animation so it cannot keep writing thumbX, radii or
                // scale, or reach its last-frame step, during the new press.
                releaseAnimator?.cancel()

                downX = event.x
                startThumbX = thumbX

                lastX = event.x

                val dx = lastX - downX

                // 点击直接设置目标位置（带吸附）
                var clampedX = clampX(startThumbX + dx)
                // dx is zero because lastX and downX were both just set to event.x, so the snap
                // target comes from the thumb's current position. For example, thumbX 110 on a
                // 300px track with mMax 3 rounds to index 1 and x 100.
                var idx = positionToIndex(clampedX)
                var x = indexToPosition(idx)

                smoothedX = x
                targetX = x

                // Sets pressed and tracking and blocks parent interception, so the MOVE events
                // that follow drag the thumb directly.
                beginTouch()

                // bg progress 的动画
                if (pressAnimator == null) {
                    pressAnimator = ValueAnimator()
                    pressAnimator!!.setDuration(150)
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        pressAnimator!!.setInterpolator(BezierInterpolator(0.0, 0.0, 0.2, 1.0, true))
                    }
                    pressAnimator!!.addUpdateListener(PressAnimatorUpdateListener(this@NearDiscreteSeekBar))
                }
                // Skipped when the shadow is already at its pressed size. Radius and shadow start
                // from their current values, while factor starts from 1 and the ring from its
                // resting size.
                if (currentProgress != progressScaleRadius) {

                    val progressHolder = PropertyValuesHolder.ofInt("radius", currentThumbRadius, thumbScaleRadius)

                    val squareHolder = PropertyValuesHolder.ofInt(
                        "progress",
                        currentProgress,
                        progressScaleRadius
                    )
                    val squareHolder2 = PropertyValuesHolder.ofFloat("factor", 1.0f, amplificationFactor)
                    val thumbOutHolder = PropertyValuesHolder.ofFloat("outRadius", thumbOutRadius, thumbOutScaleRadius)

                    // Every key that PressAnimatorUpdateListener reads is set here; a missing one
                    // would make its cast fail.
                    pressAnimator!!.setValues(progressHolder, squareHolder, squareHolder2, thumbOutHolder)
                    pressAnimator!!.start()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cancelling leaves the radii part-way. The release holders below start from those
                // current values, so the bar shrinks without a jump.
                pressAnimator?.cancel()
                // dragAnimator is cancelled so it cannot keep moving thumbX after the finger
                // lifts. isPressed is cleared only inside this branch.
                if (isTrackingTouch) {
                    if (dragAnimator != null) {
                        dragAnimator!!.cancel()
                    }

                    isPressed = false
                }

                // The thumb settles on the stop for currentIndex, which MOVE and the drag listener
                // last updated.
                val finalX = indexToPosition(currentIndex)
                if (releaseAnimator == null) {

                    releaseAnimator = ValueAnimator()
                    releaseAnimator!!.setDuration(120)
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        releaseAnimator!!.setInterpolator(BezierInterpolator(0.0, 0.0, 0.2, 1.0, true))
                    }
                    releaseAnimator!!.addUpdateListener(
                        ReleaseAnimatorUpdateListener(
                            this@NearDiscreteSeekBar
                        )
                    )
                }

                val thumbOutHolder = PropertyValuesHolder.ofFloat("outRadius", currentOutRadius, thumbOutRadius)
                val progressHolder = PropertyValuesHolder.ofInt("progress", currentProgress, progressRadius)
                val squareHolder = PropertyValuesHolder.ofInt("radius", currentThumbRadius, thumbRadius)
                val radiusHolder = PropertyValuesHolder.ofFloat("factor", amplificationScale, 1.0f)
                // The thumbX holder is added only when the thumb is off its stop. Without it,
                // ReleaseAnimatorUpdateListener reads null and leaves thumbX alone.
                if (thumbX != finalX) {
                    val xHolder = PropertyValuesHolder.ofFloat("thumbX", thumbX, finalX)

                    releaseAnimator!!.setValues(squareHolder, progressHolder, xHolder, radiusHolder, thumbOutHolder)
                } else {
                    releaseAnimator!!.setValues(squareHolder, progressHolder, radiusHolder, thumbOutHolder)
                }
                releaseAnimator!!.start()
            }
            MotionEvent.ACTION_MOVE -> {

                val x = event.x

                // Tracking stays true from DOWN until the release animation's last frame.
                if (isTrackingTouch) {
                    settleAnimator?.cancel() // 打断吸附动画

                    val dx = x - downX

                    // The target is the thumb's start plus the finger's travel, clamped to the
                    // track. From startThumbX 100, a 60px drag gives 160, which snaps to index 2
                    // and x 200 on a 300px, mMax 3 track.
                    val clampedX = clampX(startThumbX + dx)
                    val targetIndex = positionToIndex(clampedX)
                    val snappedX = indexToPosition(targetIndex)

                    rawDragX = clampedX

                    // A new snap animation starts only when the stop differs both from the
                    // animated position and from the stop already being animated toward, so small
                    // moves within one stop do not restart it.
                    if (smoothedX != snappedX && targetX != snappedX) {

                        targetX = snappedX

                        if (dragAnimator == null) {
                            dragAnimator = ValueAnimator()
                            dragAnimator!!.setDuration(100)
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                dragAnimator!!.setInterpolator(BezierInterpolator(0.0, 0.0, 0.25, 1.0, true))
                            }
                            dragAnimator!!.addUpdateListener(DragAnimatorUpdateListener(this@NearDiscreteSeekBar))
                        }

                        // Cancelling before setFloatValues restarts the animation from the current
                        // smoothedX rather than finishing the old one.
                        dragAnimator!!.cancel()
                        dragAnimator!!.setFloatValues(smoothedX, snappedX)
                        dragAnimator!!.start()
                    }

                    // 平滑滑块
                    thumbX = smoothingFactor * smoothedX + (1 - smoothingFactor) * rawDragX
                    invalidate()

                    // thumbX, just blended as 0.8 × smoothedX + 0.2 × rawDragX (smoothedX 100 and
                    // rawDragX 150 give 110), decides the index. The index therefore follows the
                    // blended thumb, not the raw finger.
                    val newIndex = positionToIndex(thumbX)

                    if (currentIndex != newIndex) {
                        currentIndex = newIndex

                        sendAccessibilityEvent()
                    }

                } else if (Math.abs(x - pressX) > touchSlop) {//触发事件
                    // After the finger moves more than touchSlop away from pressX without
                    // tracking, the drag re-anchors at this point and tracking begins.
                    downX = event.x
                    startThumbX = thumbX

                    beginTouch()
                }

                lastX = x
            }
            else -> {

            }
        }

        // Every event that reaches here is consumed, including actions the when expression
        // ignores.
        return true
    }

    /**
     * Only triggers haptic feedback through HapticHelper; no AccessibilityEvent is sent here.
     */
    private fun sendAccessibilityEvent() {
        HapticHelper.performHapticFeedback(this, 302)
    }

    private fun beginTouch() {
        isPressed = true

        startTracking()
        disallowParentIntercept()
    }

    /**
     * Stops scrolling parents from taking over the gesture once a drag begins.
     */
    private fun disallowParentIntercept() {
        val parent = parent

        if (parent is ViewGroup) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun startTracking() {
        isTrackingTouch = true
    }

    /**
     * Uses integer arithmetic, so the result can differ slightly from indexToPosition. With w 301,
     * index 1 and mMax 3, this gives 100 where indexToPosition gives 100.33.
     */
    private fun updateThumbFromIndex() {
        val w = getSeekBarWidth()

        thumbX = (w * currentIndex / mMax).toFloat()

        if (isLayoutRtl()) {
            thumbX = w - thumbX
        }
    }

    /**
     * Called on the release animation's last frame. After that, a MOVE without a new DOWN must
     * pass the touchSlop test again.
     */
    fun stopTracking() {
        isTrackingTouch = false
    }

    /**
     * Tick marks are drawn only outside Theme2, in onDraw.
     */
    fun setMarkEnable(enable: Boolean) {
        markEanble = enable
        invalidate()
    }

    /**
     * 设置刻度数（最大值），最小为 1
     * @param number 刻度数
     */
    fun setNumber(number: Int) {
        // In Theme2 the platform max gets the raw number, while mMax is still clamped to at least
        // 1 because the position math divides by it.
        if (NearThemeUtils.isTheme2()) {
            super.setMax(number)
        }
        mMax = if (number <= 0) 1 else number //滑动几个位置
        // Pulls the index back inside the new range, so stops removed by a smaller number move the
        // thumb to the last stop.
        if (currentIndex > mMax) currentIndex = mMax
        if (width != 0) {
            updateThumbFromIndex()
            invalidate()
        }
    }

    // 添加监听器
    fun setOnDiscreteSeekBarChangeListener(listener: OnDiscreteSeekBarChangeListener) {
        // Replaces any earlier listener.
        onDiscreteChangeListener = listener
    }

    /**
     * discrete seek bar listener
     */
    interface OnDiscreteSeekBarChangeListener


    /**
     * Copies the four named animated values into the drawing fields and redraws. It reads every
     * key, so pressAnimator must set all four.
     */
    private class PressAnimatorUpdateListener internal constructor(
        internal var discreteSeekBar: NearDiscreteSeekBar
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            discreteSeekBar.currentProgress = animation.getAnimatedValue("progress") as Int
            discreteSeekBar.currentThumbRadius = animation.getAnimatedValue("radius") as Int
            discreteSeekBar.currentOutRadius = animation.getAnimatedValue("outRadius") as Float
            discreteSeekBar.amplificationScale = animation.getAnimatedValue("factor") as Float
            discreteSeekBar.invalidate()
        }
    }

    private class ReleaseAnimatorUpdateListener internal constructor(
        internal var discreteSeekBar: NearDiscreteSeekBar
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            discreteSeekBar.currentProgress = animation.getAnimatedValue("progress") as Int
            discreteSeekBar.currentThumbRadius = animation.getAnimatedValue("radius") as Int
            discreteSeekBar.currentOutRadius = animation.getAnimatedValue("outRadius") as Float
            discreteSeekBar.amplificationScale = animation.getAnimatedValue("factor") as Float
            // behind x move
            val x = animation.getAnimatedValue("thumbX")
            if (x != null) {
                discreteSeekBar.thumbX = x as Float
            }
            discreteSeekBar.invalidate()

            // On the last frame, the index is recomputed from where the thumb ended, with haptic
            // feedback if it changed, and tracking stops.
            if (animation.getAnimatedFraction() == 1f) {
                val index = discreteSeekBar.positionToIndex(discreteSeekBar.thumbX)
                if (discreteSeekBar.currentIndex != index) {
                    discreteSeekBar.currentIndex = index
                    discreteSeekBar.sendAccessibilityEvent()
                }
                discreteSeekBar.stopTracking()
            }
        }
    }

    private class DragAnimatorUpdateListener internal constructor(
        internal var discreteSeekBar: NearDiscreteSeekBar
    ) : ValueAnimator.AnimatorUpdateListener {

        /**
         * Applies the same blend as ACTION_MOVE but with the animated smoothedX and the last
         * rawDragX, so the thumb keeps sliding toward the stop while the finger is still.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {

            discreteSeekBar.smoothedX = animation.animatedValue as Float

            discreteSeekBar.thumbX =
                smoothingFactor * discreteSeekBar.smoothedX + (1 - smoothingFactor) * discreteSeekBar.rawDragX

            discreteSeekBar.invalidate()

            val index = discreteSeekBar.positionToIndex(discreteSeekBar.thumbX)

            if (discreteSeekBar.currentIndex != index) {
                discreteSeekBar.currentIndex = index

                discreteSeekBar.sendAccessibilityEvent()
            }
        }
    }

    /**
     * Presents the bar as one virtual item with id 0 that covers the whole view.
     */
    private inner class PatternExploreByTouchHelper(forView: View) : ExploreByTouchHelper(forView) {

        /**
         * The bounds of the virtual view.
         */
        private val bounds = Rect()

        override fun onInitializeAccessibilityNodeInfo(host: View, node: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, node)
            // Scroll actions are offered from thumbX: backward when it is past the first stop,
            // forward when it is short of the last.
            if (isEnabled()) {
                val x = thumbX
                // Compares thumbX, which is measured from the track start, against the ends of
                // the track.
                if (x > 0) {
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD)
                }
                if (x < getSeekBarWidth()
                ) {
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD)
                }
            }
        }

        /**
         * Any point inside the view maps to item 0; points outside return -1.
         */
        override fun getVirtualViewAt(x: Float, y: Float): Int {
            return if (x >= 0 && x <= width && y >= 0 && y <= height) {
                0
            } else -1
        }

        /**
         * Adds exactly one id, 0.
         */
        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
            for (i in 0..0) {
                virtualViewIds.add(0)
            }
        }

        /**
         * Item events carry the simple class name as text, mMax as the item count and currentIndex
         * as the position.
         */
        override fun onPopulateEventForVirtualView(virtualViewId: Int, event: AccessibilityEvent) {
            val desc = NearDiscreteSeekBar::class.java.simpleName
            event.text.add(desc as CharSequence)

            event.itemCount = mMax
            event.currentItemIndex = currentIndex

            if (event.text.isEmpty() && event.contentDescription == null) {
                event.contentDescription = desc
            }
        }

        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onPopulateAccessibilityEvent(host, event)
        }

        override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
            // The index is announced as a plain number, for example "2".
            node.contentDescription = "" + currentIndex

            node.setClassName(NearDiscreteSeekBar::class.java.getName())

            bounds.apply {
                left = 0
                top = 0
                right = width
                bottom = height
            }

            node.setBoundsInParent(bounds)
        }

        /**
         * Every action only sends TYPE_VIEW_SELECTED for the item and returns false; the index
         * does not change.
         */
        override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
            sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED)
            return false
        }
    }

    /**
     * The dp defaults here are converted to pixels in init. The var fields are not reassigned
     * anywhere in this class.
     */
    companion object {
        private var noColor = -0x1
        private val defaultBackgroundColor = Color.argb(12, 0, 0, 0)
        private val defaultProgressColor = Color.parseColor("#FF2AD181")
        private var backgroundRadiusDp = 2.665f
        private var thumbRadiusDp = 4f
        private var thumbScaleRadiusDp = 5f
        private var progressRadiusDp = 7f //进度球半径
        private var progressScaleRadiusDp = 12f
        private var defaultWidthDp = 252
        private val invalidValue = -1

        private var smoothingFactor: Float = 0.8f   // 越小越跟手，越大越顺滑
    }
}
