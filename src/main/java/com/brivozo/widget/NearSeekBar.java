/*
 * Custom seek bar that, unless ThemeUtils reports the "BP" theme, replaces the platform measuring,
 * drawing, touch handling and progress storage with its own. In that mode it keeps progress,
 * secondaryProgress and max in its own fields, and onDraw paints a rounded track, a secondary bar,
 * a thicker progress bar and a two-layer thumb from them. onTouchEvent maps touches to progress,
 * starts an animator that grows the thumb and its halo on press and shrinks them on release, and
 * reports changes to the stored listener. An ExploreByTouchHelper exposes the whole bar as one
 * virtual view. In "BP" mode most overrides defer to the superclass, and the constructor applies
 * the colors as platform tints instead.
 */
package com.brivozo.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.brivozo.R;
import com.brivozo.android.appcompat.widget.NearAppCompatSeekBar;

import java.util.List;

public class NearSeekBar extends NearAppCompatSeekBar {

    /**
     * Fallbacks used by resolveColor when the matching ColorStateList attribute is absent; 0.05f *
     * 255 truncates to alpha 12 and 0.30f * 255 to alpha 76.
     */
    private static final int defaultBackgroundColor = Color.argb((int) (0.05f * 255), 0, 0, 0);
    private static final int defaultProgressColor = Color.parseColor("#FF2AD181");
    private static final int defaultSecondaryProgressColor = Color.argb((int) (0.30f * 255), 255, 255, 255);
    /**
     * Created only in the constructor's custom branch, so it stays null in "BP" mode on Lollipop
     * and later.
     */
    private SeekBarAccessibilityHelper accessibilityHelper;
    private AccessibilityManager accessibilityManager;
    private AnnounceRunnable announceRunnable;
    private ValueAnimator animator;
    /**
     * downX is where the press began and feeds the touch-slop test; lastX is the reference point
     * for relative dragging and moves only when progress actually changes, so sub-step movements
     * add up.
     */
    private float downX;
    private float lastX;
    /**
     * Stays 0 unless the constructor's custom branch reads the platform slop.
     */
    private int touchSlop = 0;
    /**
     * Own progress state for the custom mode, kept inside 0..max by clampProgress, setProgress,
     * setSecondaryProgress and setMax.
     */
    private int progress;
    private int secondaryProgress;
    private int max;
    /**
     * 0 selects relative dragging and 1 absolute positioning in ACTION_MOVE; any other value lets
     * moves change nothing.
     */
    private int moveType;
    /**
     * startTracking sets both flags together and ACTION_MOVE needs both; onSizeChanged clears only
     * dragging.
     */
    private boolean tracking = false;
    private boolean dragging = false;
    /**
     * Kept here as well as handed to the superclass so both modes can notify it.
     */
    private OnSeekBarChangeListener seekBarChangeListener;

    private ColorStateList thumbColor;
    private ColorStateList progressColor;
    private ColorStateList backgroundColor;
    private ColorStateList secondaryProgressColor;

    /**
     * thumbRadius and progressRadius are the resting radii of the thumb and its halo, the *Scale*
     * values the pressed radii; progressRadius is also half the progress bar height and
     * progressScaleRadius the inset at each bar end and the basis of the measured height.
     */
    private int thumbRadius;
    private int thumbScaleRadius;
    private float progressRadius;
    private float progressScaleRadius;
    private float backgroundRadius;
    /**
     * Reused by every onDraw call instead of allocating rectangles per frame.
     */
    private RectF backgroundRect = new RectF();
    private RectF progressRect = new RectF();
    private RectF secondaryProgressRect = new RectF();
    private RectF arcRect = new RectF();

    /**
     * Only created in the custom branch; onDraw uses it only outside "BP" mode.
     */
    private Paint paint;

    // 以下两个值会因为动画的原因改变, 也就是 radius 所谓的可变动画
    float animatedBarRadius;
    float animatedThumbRadius;

    public NearSeekBar(Context context) {
        this(context, null);
    }

    public NearSeekBar(Context context, AttributeSet attrs) {
        // The default style comes from SeekBarThemeHelper.resolveTheme() and is passed on as
        // defStyleAttr.
        this(context, attrs, SeekBarThemeHelper.resolveTheme());
    }

    public NearSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ForceDarkUtil.disableForceDark(this);
        // Attributes are read against defStyleAttr with no default style resource; each dimension
        // falls back to a dp value converted by dpToPx.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearSeekBar, defStyleAttr,
                0);
        thumbColor = typedArray.getColorStateList(R.styleable.NearSeekBar_nearSeekBarThumbColor);

        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.NearSeekBar_nearSeekBarThumbRadius,
                (int) dpToPx(4f));
        thumbScaleRadius = typedArray
                .getDimensionPixelSize(R.styleable.NearSeekBar_nearSeekBarThumbScaleRadius,
                        (int) dpToPx(12f));
        progressScaleRadius = (float) typedArray
                .getDimensionPixelSize(R.styleable.NearSeekBar_nearSeekBarProgressScaleRadius,
                        (int) dpToPx(12f));
        progressColor = typedArray.getColorStateList(R.styleable.NearSeekBar_nearSeekBarProgressColor);

        progressRadius = (float) typedArray.getDimensionPixelSize(R.styleable.NearSeekBar_nearSeekBarProgressRadius,
                (int) dpToPx(6f));

        backgroundColor = typedArray
                .getColorStateList(R.styleable.NearSeekBar_nearSeekBarBackgroundColor);

        backgroundRadius = (float) typedArray
                .getDimensionPixelSize(R.styleable.NearSeekBar_nearSeekBarBackgroundRadius,
                        (int) dpToPx(2.665f));

        secondaryProgressColor = typedArray
                .getColorStateList(R.styleable.NearSeekBar_nearSeekBarSecondaryProgressColor);

        typedArray.recycle();
        // Tints are applied only for "BP" on Lollipop and later; any other theme, and "BP" below
        // Lollipop, take the else branch that sets up custom drawing and accessibility.
        if (ThemeUtils.getTheme().equals("BP")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProgressTintList(progressColor);
            setProgressBackgroundTintList(backgroundColor);
            setThumbTintList(thumbColor);
            setSecondaryProgressTintMode(PorterDuff.Mode.SRC_OVER);
            setSecondaryProgressTintList(secondaryProgressColor);
            // With the theme being "BP", both getMax and setMax go to the superclass, so this
            // re-applies its current max.
            setMax(getMax());
        } else {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            accessibilityHelper = new SeekBarAccessibilityHelper(this);
            ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ViewCompat.setImportantForAccessibility(this, IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Makes the helper rebuild its node tree now that the delegate is attached.
            accessibilityHelper.invalidateRoot();
            accessibilityManager = (AccessibilityManager) getContext()
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            // Enforces thumbRadius <= thumbScaleRadius and thumbRadius <= progressRadius <=
            // progressScaleRadius, so the halo never sits inside the thumb. With defaults 4, 6 and
            // 12 dp nothing changes; a 2dp progressRadius with a 4dp thumb is raised to 4dp.
            if (thumbScaleRadius < thumbRadius) {
                thumbScaleRadius = thumbRadius;
            }
            if (progressRadius < thumbRadius) {
                progressRadius = thumbRadius;
            }
            if (progressScaleRadius < progressRadius) {
                progressScaleRadius = progressRadius;
            }
            // The animated radii start at the resting sizes so the first press animates from them.
            animatedBarRadius = progressRadius;
            animatedThumbRadius = thumbRadius;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); // 控件高度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 控件宽度
        // Height fits the pressed halo plus vertical padding; with progressScaleRadius 24px and no
        // padding that is 48px.
        int height = Math
                .round(progressScaleRadius * 2f) + getPaddingTop() + getPaddingBottom();
        // An exact height is used only when it is at least the needed height; AT_MOST and
        // UNSPECIFIED always get the computed height, and the width is taken from the spec as is.
        setMeasuredDimension(widthSize,
                (MeasureSpec.EXACTLY != heightMode || heightSize < height) ? height : heightSize);
    }

    /**
     * Both helpers return physical left and right padding whatever the layout direction.
     */
    private int getStart() {
        return getPaddingLeft();
    }

    private int getEnd() {
        return getPaddingRight();
    }

    private int resolveColor(ColorStateList colors, int defaultColor) {
        if (colors == null) {
            return defaultColor;
        }
        // Uses the current drawable state, so setPressed or setEnabled changes pick the matching
        // color.
        return colors.getColorForState(getDrawableState(), defaultColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.onDraw(canvas);
            return;
        }
        // background
        paint.setColor(resolveColor(backgroundColor, defaultBackgroundColor));
        // The track reaches backgroundRadius beyond each bar end so its rounded caps are centred
        // on the end points.
        float backgroundLeft = getStart() + progressScaleRadius - backgroundRadius;
        float backgroundRight =
                getWidth() - getEnd() - progressScaleRadius + backgroundRadius;
        // Usable bar length: for a 300px view, no padding and progressScaleRadius 24, the bar runs
        // from 24 to 276, width 252; progress 50 of max 100 then ends at 24 + 126 = 150.
        float width = (((float) getWidth())
                - ((float) getEnd())) - (progressScaleRadius * 2f) - ((float) getStart());
        // Centred on the integer half of the view height.
        backgroundRect.set(backgroundLeft,
                (float) (getHeight() >> 1) - backgroundRadius, backgroundRight,
                (float) (getHeight() >> 1) + backgroundRadius);
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, paint);

        float progressRight;
        float secondProgressRight;
        float baseBarStart = getStart() + progressScaleRadius;
        // In RTL the bar starts at the right end and grows leftward, so progress is subtracted
        // from the start.
        if (isLayoutRtl()) {
            baseBarStart = getStart() + progressScaleRadius + width;
            // Math.max(1f, max) keeps a max of 0 from dividing by zero; the bar then stays at its
            // start.
            progressRight = baseBarStart - ((progress * width) / Math.max(1f, (float) max));
            secondProgressRight = baseBarStart - ((secondaryProgress * width) / Math.max(1f, (float) max));
        } else {
            progressRight = baseBarStart + ((progress * width) / Math.max(1f, (float) max));
            secondProgressRight = baseBarStart + ((secondaryProgress * width) / Math.max(1f, (float) max));
        }
        // Keeps the progress end and the thumb centre within the bar.
        progressRight = Math.max(getStart() + progressScaleRadius,
                Math.min(getStart() + progressScaleRadius + width, progressRight));
        //draw barSecond
        paint.setColor(resolveColor(secondaryProgressColor, defaultSecondaryProgressColor));
        secondaryProgressRect
                .set(baseBarStart, backgroundRect.top, secondProgressRight,
                        backgroundRect.bottom);
        canvas.drawRect(secondaryProgressRect, paint);

        //draw arc second
        if (isLayoutRtl()) {
            arcRect.set(backgroundRight - backgroundRadius * 2f, backgroundRect.top,
                    backgroundRight, backgroundRect.bottom);
            canvas.drawArc(arcRect, -90f, 180f, true, paint);
            if (secondaryProgress == max) {
                arcRect.set(backgroundLeft, backgroundRect.top,
                        backgroundLeft + backgroundRadius * 2f, backgroundRect.bottom);
                canvas.drawArc(arcRect, 90f, 180f, true, paint);
            }
        } else {
            //draw bg arc
            arcRect.set(backgroundLeft, backgroundRect.top,
                    backgroundLeft + backgroundRadius * 2f, backgroundRect.bottom);
            canvas.drawArc(arcRect, 90f, 180f, true, paint);
            if (secondaryProgress == max) {
                arcRect.set(backgroundRight - backgroundRadius * 2f, backgroundRect.top,
                        backgroundRight, backgroundRect.bottom);
                canvas.drawArc(arcRect, -90f, 180f, true, paint);
            }
        }

        //draw bar
        paint.setColor(resolveColor(progressColor, defaultProgressColor));
        // The progress bar is 2 * progressRadius tall, thicker than the track.
        progressRect.set(baseBarStart,
                (float) (getHeight() >> 1) - progressRadius, progressRight,
                (float) (getHeight() >> 1) + progressRadius);
        canvas.drawRect(progressRect, paint);
        // draw bar arc
        if (isLayoutRtl()) {
            // backgroundRight - backgroundRadius equals the RTL baseBarStart, so this half-disc
            // rounds the bar's starting end.
            arcRect.set(backgroundRight - backgroundRadius - progressRadius,
                    progressRect.top, backgroundRight - backgroundRadius + progressRadius,
                    progressRect.bottom);
            canvas.drawArc(arcRect, -90f, 180f, true, paint);
        } else {
            arcRect.set(baseBarStart - progressRadius, progressRect.top,
                    baseBarStart + progressRadius, progressRect.bottom);
            canvas.drawArc(arcRect, 90f, 180f, true, paint);
        }

        // draw thumb
        canvas.drawCircle(progressRight, (float) (getHeight() >> 1), animatedBarRadius, paint);
        paint.setColor(resolveColor(thumbColor, Color.WHITE));
        canvas.drawCircle(progressRight, (float) (getHeight() >> 1), animatedThumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ThemeUtils.getTheme().equals("BP")) {
            return super.onTouchEvent(event);
        }
        // Returning false when disabled leaves the gesture to other views.
        if (!isEnabled()) {
            return false;
        }
        int progressOld;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                tracking = false;
                dragging = false;
                downX = event.getX();
                lastX = event.getX();
                progressOld = progress;
                // A press jumps progress to the touch point: x = 150 with width 252, inset 24 and
                // max 100 gives round(100 * 126 / 252) = 50, and RTL mirrors it to 100 - 50;
                // points before the bar go negative and clamp to 0.
                float width =
                        (((float) getWidth()) - ((float) getEnd())) - (progressScaleRadius * 2f) - ((float) getStart());
                if (isLayoutRtl()) {
                    progress = max - Math
                            .round(((float) max) * (event.getX() - ((float) getStart()) - progressScaleRadius) / width);
                } else {
                    progress = Math
                            .round(((float) max) * (event.getX() - (float) getStart() - progressScaleRadius) / width);
                }
                progress = clampProgress(progress);
                // Tracking begins immediately on press, so onStartTrackingTouch comes before any
                // onProgressChanged and moves act without a slop test.
                beginTouch();
                if (animator == null) {
                    animator = new ValueAnimator();
                }
                // The shared animator is cancelled and stripped of listeners so a running release
                // animation stops writing radii; starting from the current animated values keeps
                // an interrupted animation smooth.
                animator.cancel();
                animator.removeAllUpdateListeners();
                // "radius" carries the thumb radius and "progress" the halo radius; the names only
                // key the holders.
                PropertyValuesHolder radiusValues = PropertyValuesHolder
                        .ofFloat("radius", this.animatedThumbRadius, this.thumbScaleRadius);
                PropertyValuesHolder progressValues = PropertyValuesHolder
                        .ofFloat("progress", this.animatedBarRadius, this.progressScaleRadius);
                animator.setValues(radiusValues, progressValues);
                animator.setDuration(150);
                // Here the update listener is registered only on Lollipop and later, so below that
                // the press animation leaves the drawn radii unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animator.setInterpolator(
                            new BezierInterpolator(0.0d, 0.0d, 0.2d, 1.0d, false));
                    animator
                            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    animatedBarRadius = (Float) animation.getAnimatedValue("progress");
                                    animatedThumbRadius = (Float) animation.getAnimatedValue("radius");
                                    invalidate();
                                }
                            });
                }
                animator.start();
                // Reported as a user change only when the press moved the value.
                if (progressOld != progress && seekBarChangeListener != null) {
                    seekBarChangeListener
                            .onProgressChanged(this, progress, true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (tracking && dragging) {
                    switch (moveType) {
                        case 0:
                            // Relative mode turns the x delta since lastX into steps: 25px over a
                            // 252px bar with max 100 gives round(9.92) = 10.
                            float dx = event.getX() - lastX;
                            if (isLayoutRtl()) {
                                dx = -dx;
                            }
                            int value = Math.round((dx / ((((float) getWidth()) - ((float) getEnd())) - (progressScaleRadius * 2f) - ((float) getStart()))) * ((float) max));
                            progressOld = progress;
                            progress = clampProgress(progress + value);
                            invalidate();
                            if (progressOld != progress) {
                                // lastX moves only when the value changed, so slow drags of under
                                // half a step keep adding up until they round to one.
                                lastX = event.getX();
                                if (seekBarChangeListener != null) {
                                    seekBarChangeListener
                                            .onProgressChanged(this, progress, true);
                                }
                            }

                            return true;
                        case 1:
                            // Absolute mode sets progress from the finger's position between the
                            // paddings.
                            int xPos = Math.round(event.getX());
                            Math.round(event.getY());
                            progressOld = progress;
                            int width2 = getWidth();
                            // past the far end the value stays at the maximum, before the near end it drops to zero
                            float value2 = 1.0f;
                            int available = Math.round(width2 - getEnd() - progressScaleRadius * 2.0f - getStart());
                            if (isLayoutRtl()) {
                                if (xPos <= getWidth() - getPaddingRight()) {
                                    if (xPos >= getPaddingLeft()) {
                                        // In RTL the fraction is measured from the right: xPos 26
                                        // with left padding 0 and available 252 gives 226 / 252,
                                        // about 0.9.
                                        value2 = 1.0f * ((float) (available - (xPos - getPaddingLeft()))) / ((float) available);
                                    }
                                } else {
                                    value2 = 0.0f;
                                }
                            } else if (xPos >= getPaddingLeft()) {
                                if (xPos <= getWidth() - getPaddingRight()) {
                                    // xPos 126 with left padding 0 and available 252 gives 0.5,
                                    // which is 50 of 100; fractions above 1 near the right edge
                                    // are capped by clampProgress.
                                    value2 = 1.0f * ((float) (xPos - getPaddingLeft())) / ((float) available);
                                }
                            } else {
                                value2 = 0.0f;
                            }
                            float progressValue = value2 * getMax() + 0.0f;
                            progress = clampProgress(Math.round(progressValue));
                            invalidate();
                            if (progressOld != progress) {
                                lastX = (float) xPos;
                                if (seekBarChangeListener != null) {
                                    seekBarChangeListener
                                            .onProgressChanged(this, progress, true);
                                }
                            }
                            return true;
                        default:
                            break;
                    }
                } else if (Math.abs(event.getX() - downX) > touchSlop) {
                    beginTouch();
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // onStopTrackingTouch is sent only if tracking had begun, and the pressed state is
                // dropped with it.
                if (tracking) {
                    tracking = false;
                    dragging = false;
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onStopTrackingTouch(this);
                    }
                    setPressed(false);
                }
                if (animator == null) {
                    animator = new ValueAnimator();
                }
                animator.cancel();
                animator.removeAllUpdateListeners();
                // Shrinks the thumb and halo back to their resting radii over 120ms from wherever
                // the press animation got to.
                PropertyValuesHolder radiusValues = PropertyValuesHolder
                        .ofFloat("radius", this.animatedThumbRadius, this.thumbRadius);
                PropertyValuesHolder progressValues = PropertyValuesHolder
                        .ofFloat("progress", this.animatedBarRadius, this.progressRadius);
                animator.setValues(radiusValues, progressValues);
                animator.setDuration(120);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animator.setInterpolator(
                            new BezierInterpolator(0.0d, 0.0d, 0.2d, 1.0d, false));
                }
                animator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                animatedBarRadius = (Float) animation.getAnimatedValue("progress");
                                animatedThumbRadius = (Float) animation.getAnimatedValue("radius");
                                invalidate();
                            }
                        });
                animator.start();
                break;
            }
            default:
                break;
        }
        // Every event of the gesture is consumed while enabled.
        return true;
    }

    private void beginTouch() {
        // Pressed state changes the drawable state used by resolveColor, and blocking parent
        // interception keeps a scrolling parent from taking over the drag.
        setPressed(true);
        startTracking();
        disallowParentIntercept();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Clearing dragging sends the next moves through the slop check in ACTION_MOVE.
        dragging = false;
    }

    private void disallowParentIntercept() {
        if (getParent() instanceof ViewGroup) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    private int clampProgress(int progress) {
        // With max 0 every value becomes 0.
        return Math.max(0, Math.min(progress, max));
    }

    private void startTracking() {
        // Both flags go up together; ACTION_MOVE needs both before it changes progress.
        tracking = true;
        dragging = true;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending announcement so it cannot run after the view is detached.
        if (announceRunnable != null) {
            removeCallbacks(announceRunnable);
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void setProgress(int progress) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.setProgress(progress);
            return;
        }
        // Negative values are ignored rather than clamped; others are clamped to 0..max and
        // reported as a non-user change only if the stored value differs.
        if (progress < 0) {
            return;
        }
        int progressOld = this.progress;
        this.progress = Math.max(0, Math.min(progress, max));
        if (progressOld != this.progress) {
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(this, this.progress, false);
            }
        }
        invalidate();
    }

    @Override
    public int getProgress() {
        if (ThemeUtils.getTheme().equals("BP")) {
            return super.getProgress();
        }
        return progress;
    }

    @Override
    public int getMax() {
        if (ThemeUtils.getTheme().equals("BP")) {
            return super.getMax();
        }
        return max;
    }

    @Override
    public void setMax(int max) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.setMax(max);
            return;
        }
        // A negative max becomes 0. Progress and secondaryProgress are cut down to the new max
        // without notifying the listener.
        if (max < 0) {
            max = 0;
        }
        // Redraws even when max is unchanged.
        if (max != this.max) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            if (secondaryProgress > max) {
                secondaryProgress = max;
            }
        }
        invalidate();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        seekBarChangeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        // Negatives are ignored before the theme check, so this holds in both modes; no listener
        // call follows a change.
        if (secondaryProgress < 0) {
            return;
        }
        if (ThemeUtils.getTheme().equals("BP")) {
            super.setSecondaryProgress(secondaryProgress);
            return;
        }
        this.secondaryProgress = Math.max(0, Math.min(secondaryProgress, max));
        invalidate();
    }

    @Override
    public int getSecondaryProgress() {
        if (ThemeUtils.getTheme().equals("BP")) {
            return super.getSecondaryProgress();
        }
        return secondaryProgress;
    }

    public boolean isLayoutRtl() {
        // 1 is View.LAYOUT_DIRECTION_RTL; below API 17 the bar is always treated as left-to-right.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? getLayoutDirection() == 1 : false;
    }

    public void setMoveType(int type) {
        moveType = type;
    }

    /**
     * Announces the progress number as text; seekBar must be assigned before run is called.
     */
    private final class AnnounceRunnable implements Runnable {
        NearSeekBar seekBar;

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                seekBar.announceForAccessibility("" + seekBar.progress);
            }
        }
    }

    /**
     * Presents the bar as one virtual view with id 0 covering the whole view.
     */
    private final class SeekBarAccessibilityHelper extends ExploreByTouchHelper {

        private Rect boundsRect = new Rect();

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // Sends a selection event but returns false, so the action is not reported as handled.
            sendEventForVirtualView(virtualViewId,
                    AccessibilityEvent.TYPE_VIEW_SELECTED);
            return false;
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // The node's text is the progress number and its bounds are the full view.
            node.setText("" + progress);
            node.setClassName(NearSeekBar.class.getName());
            boundsRect.left = 0;
            boundsRect.top = 0;
            boundsRect.right = NearSeekBar.this.getWidth();
            boundsRect.bottom = NearSeekBar.this.getHeight();
            node.setBoundsInParent(boundsRect);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // -1 is the helper's host id, used for points outside the view.
            return (x < 0.0f || x > ((float) NearSeekBar.this.getWidth()) || y < 0.0f
                    || y > ((float) NearSeekBar.this.getHeight())) ? -1 : 0;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // The loop adds only id 0.
            for (int i = 0; i <= 0; i++) {
                virtualViewIds.add(i);
            }
        }

        public SeekBarAccessibilityHelper(View host) {
            super(host);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            String text = NearSeekBar.class.getSimpleName();
            event.getText().add(text);
            // Item count and current index let accessibility services state the position as
            // progress out of max.
            event.setItemCount(max);
            event.setCurrentItemIndex(progress);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // A disabled bar offers no scroll actions; otherwise backward is offered above 0 and
            // forward below max.
            if (!NearSeekBar.this.isEnabled()) {
                return;
            }
            int progress = NearSeekBar.this.getProgress();
            if (progress > 0) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
            if (progress < NearSeekBar.this.getMax()) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
        }
    }
}
