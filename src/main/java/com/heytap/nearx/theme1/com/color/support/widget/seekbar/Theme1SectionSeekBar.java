/*
 * Draws a snapping seek bar on a Canvas: a rounded track, a colored halo circle and a thumb
 * circle, with the thumb resting on one of sectionCount + 1 evenly spaced stops. Touch handling
 * turns finger offsets into a raw position and snaps it with positionToIndex and indexToPosition.
 * It animates toward the snapped stop while blending in the raw position, so the thumb trails the
 * finger. Press and release animators grow and shrink the two radii, and the release animator also
 * settles thumbX onto the stop for thumbIndex before dragging ends. thumbX, targetX, thumbIndex
 * and the radii are shared by onDraw, the animator listeners and the accessibility helper, and
 * positions are offsets within getSeekBarWidth, mirrored in right-to-left layouts.
 */
package com.heytap.nearx.theme1.com.color.support.widget.seekbar;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.brivozo.R;

import java.util.List;

/**
 * <p/>
 * A seek bar drawn entirely on a Canvas, with no XML drawables.
 * There is only one progress, and it does not run from 0 to 100 but from index 0 to n,
 * where n is the number of sections; the thumb snaps to the nearest section.
 */

@Deprecated
public class Theme1SectionSeekBar extends View {

    /**
     * Declares no methods; the view stores the registered instance and tests it against null where
     * the index changes.
     */
    public interface OnSectionChangeListener {
    }

    /**
     * Track color used when no background color state list is set: black with alpha 12 out of 255.
     */
    private static final int BACKGROUND_COLOR = Color.argb(12, 0, 0, 0);
    /**
     * Halo color used when no progress color state list is set.
     */
    private static final int PROGRESS_COLOR = Color.parseColor("#FF2AD181");
    /**
     * Simple name of the runtime class, added as text to accessibility events.
     */
    private final String className = getClass().getSimpleName();
    private ColorStateList thumbColor;
    private int thumbRadius;
    /**
     * Thumb radius while pressed; the constructor raises it to at least thumbRadius.
     */
    private int thumbScaleRadius;
    /**
     * Halo radius while pressed; it also sets the default measured height and the inset of the
     * track at both ends, so every stop leaves room for the largest circle.
     */
    private int progressScaleRadius;
    private ColorStateList progressColor;
    private int progressRadius;
    private ColorStateList backgroundColor;
    private int backgroundRadius;
    private Paint paint;
    /**
     * Indices run from 0 to sectionCount inclusive, so the default 3 gives four stops.
     */
    private int sectionCount = 3;
    private int touchSlop = 0;
    /**
     * Index of the stop the thumb is nearest; set by setThumbIndex, setNumber and each thumb
     * movement during a drag.
     */
    int thumbIndex = 0;
    /**
     * True from the press until the release animation finishes; it selects the drag branch of
     * ACTION_MOVE.
     */
    private boolean dragging = false;
    private RectF trackRect = new RectF();
    private float anchorX;
    private float pressX;
    /**
     * Offset of the thumb centre from the start of the track, from 0 to getSeekBarWidth; -1 means
     * not placed yet, and onDraw places it from thumbIndex once the width is known.
     */
    float thumbX = -1;
    /**
     * Thumb offset at the moment the drag started; finger movement is added to it.
     */
    private float pressThumbX;
    private float lastTouchX;
    private ValueAnimator pressAnimator;
    /**
     * Radii actually drawn; the press and release animators move them between the resting and
     * scaled sizes.
     */
    int currentProgressRadius;
    int currentThumbRadius;
    private ValueAnimator releaseAnimator;
    private ValueAnimator thumbMoveAnimator;
    private ValueAnimator touchAnimator;
    private SectionSeekBarAccessHelper accessHelper;

    //Section indicator callback
    OnSectionChangeListener sectionChangeListener;

    /**
     * Last stop a move animation was started toward, so repeated move events for the same stop do
     * not restart the animation.
     */
    private float lastTargetX;
    /**
     * Snapped position the move animation is currently at; thumbX takes 80 percent of its value
     * from it.
     */
    float targetX;
    /**
     * Unsnapped, clamped finger position from the latest move; it supplies the other 20 percent of
     * thumbX.
     */
    float rawThumbX;

    public Theme1SectionSeekBar(Context context) {
        this(context, null);
    }

    public Theme1SectionSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorSectionSeekBarStyle);
    }

    public Theme1SectionSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ForceDarkUtil.disableForceDark(this);
        // Values come from the XML attributes, then from the theme style named by defStyle; each
        // dimension falls back to a dp default.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Theme1SectionSeekBar, defStyle, 0);

        thumbColor = typedArray.getColorStateList(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarThumbColor);
        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarThumbRadius, (int) dpToPx(4));
        thumbScaleRadius = typedArray.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarThumbScaleRadius, (int) dpToPx(5));
        progressScaleRadius = typedArray.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarProgressScaleRadius, (int) dpToPx(12));

        progressColor = typedArray.getColorStateList(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarProgressColor);
        progressRadius = typedArray.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarProgressRadius, (int) dpToPx(7));
        backgroundColor = typedArray.getColorStateList(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarBackgroundColor);
        backgroundRadius = typedArray.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarBackgroundRadius, (int) dpToPx(2.665f));
        typedArray.recycle();

        // Keeps thumbRadius <= thumbScaleRadius and thumbRadius <= progressRadius <=
        // progressScaleRadius, so the halo is never smaller than the thumb. Example: thumbRadius
        // 10px and progressRadius 7px give progressRadius 10px, and progressScaleRadius then
        // becomes at least 10px.
        if (thumbScaleRadius < thumbRadius) {
            thumbScaleRadius = thumbRadius;
        }
        if (progressRadius < thumbRadius) {
            progressRadius = thumbRadius;
        }
        if (progressScaleRadius < progressRadius) {
            progressScaleRadius = progressRadius;
        }

        currentProgressRadius = progressRadius;
        currentThumbRadius = thumbRadius;
        // Minimum finger travel, in pixels, for the not-yet-dragging move branch to start a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        accessHelper = new SectionSeekBarAccessHelper(this);
        // Routes accessibility queries to the helper; the value 1 marks the view as important for
        // accessibility.
        ViewCompat.setAccessibilityDelegate(this, accessHelper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat.setImportantForAccessibility(this, 1);
        }

        accessHelper.invalidateRoot();
    }

    /**
     * Inset at the start of the track, taken from the left padding regardless of layout direction.
     */
    private int getStart() {
        return getPaddingLeft();
    }

    /**
     * Inset at the end of the track, taken from the right padding.
     */
    private int getEnd() {
        return getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width falls back to 252dp unless the parent fixes it, even under AT_MOST; height falls
        // back to the scaled halo diameter plus vertical padding, e.g. a 12px halo radius and 4px
        // padding on each side give 32px.
        int suggestedDefaultWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 252.0F, getResources().getDisplayMetrics());
        int suggestedDefaultHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : (progressScaleRadius << 1) + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(suggestedDefaultWidth, suggestedDefaultHeight);

    }

    private int getStateColor(ColorStateList colorStateList, int defaultColor) {
        // Picks the color for the current drawable state, such as pressed or disabled, falling
        // back to the default when no list is set.
        return colorStateList == null ? defaultColor : colorStateList.getColorForState(getDrawableState(), defaultColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw方法会调用多次
        if (thumbX == -1) {
            // Placement waits for the first draw because getSeekBarWidth depends on the laid-out
            // width; the targets are synced so the first move does not animate from a stale
            // position.
            updateThumbPosition();
            targetX = thumbX;
            lastTargetX = targetX;
        }

        // Vertical centre of the content area between the top and bottom padding.
        int top = getPaddingTop() + (getHeight() - getPaddingBottom() - getPaddingTop() >> 1);

        // The track is inset by progressScaleRadius - backgroundRadius and rounded with
        // backgroundRadius, so each rounded end is centred on the first or last stop. Example:
        // 12px and 3px give a 9px inset, and the end curve's centre sits at 9 + 3 = 12px, where
        // stop 0 is drawn.
        int radius = progressScaleRadius - backgroundRadius;
        trackRect.set(getStart() + radius, top - backgroundRadius, getWidth() - getEnd() - radius, top + backgroundRadius);

        paint.setColor(getStateColor(backgroundColor, BACKGROUND_COLOR));
        canvas.drawRoundRect(trackRect, (float) backgroundRadius, (float) backgroundRadius, paint);

        // Left edge of the travel, where stop 0 sits; thumbX is added to it to get view
        // coordinates.
        float start = (float) (getStart() + progressScaleRadius);

        // The halo is drawn before the thumb so the thumb stays on top.
        paint.setColor(getStateColor(progressColor, PROGRESS_COLOR));
        canvas.drawCircle(start + thumbX, (float) top, (float) currentProgressRadius, paint);

        paint.setColor(getStateColor(thumbColor, Color.WHITE));
        canvas.drawCircle(start + thumbX, (float) top, (float) currentThumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes nothing, so the parent can handle the touch.
        if (!isEnabled()) {
            return false;
        }

        event.getActionIndex();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press and last touch are the same point here, so xDiff is zero and the target is
                // the stop nearest the current thumb.
                pressX = event.getX();
                pressThumbX = thumbX;
                lastTouchX = event.getX();
                float xDiff = lastTouchX - pressX;
                float X = clampX(pressThumbX + xDiff);
                int index = positionToIndex(X);
                targetX = indexToPosition(index);
                lastTargetX = targetX;
                // Dragging starts on the press itself, which also stops the parent from
                // intercepting later moves.
                startDrag();

                PropertyValuesHolder pvh_radius;
                PropertyValuesHolder pvh_progress;
                // Created once and reused; the listener reads the values by the names "progress"
                // and "radius", which must match the holder names set below.
                if (pressAnimator == null) {
                    pressAnimator = new ValueAnimator();
                    pressAnimator.setDuration(150);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        pressAnimator.setInterpolator(new BezierInterpolator(0.0D, 0.0D, 0.2D, 1.0D, true));
                    }
                    pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator it) {
                            Object progressObj = it.getAnimatedValue("progress");
                            currentProgressRadius = (int) progressObj;
                            Object radiusObj = it.getAnimatedValue("radius");
                            currentThumbRadius = (int) radiusObj;
                            Theme1SectionSeekBar.this.invalidate();
                        }
                    });
                }
                // Skips the grow animation when the halo is already at full size, e.g. a second
                // press while still scaled.
                if (currentProgressRadius != progressScaleRadius) {
                    pvh_radius = PropertyValuesHolder.ofInt("radius", currentThumbRadius, thumbScaleRadius);
                    pvh_progress = PropertyValuesHolder.ofInt("progress", currentProgressRadius, progressScaleRadius);
                    pressAnimator.setValues(pvh_radius, pvh_progress);
                    pressAnimator.start();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if (dragging) {
                    if (touchAnimator != null) {
                        touchAnimator.cancel();
                    }

                    // The finger's offset from the press is added to the thumb's press position,
                    // so grabbing anywhere moves the thumb relatively rather than jumping it under
                    // the finger.
                    float xDiff2 = x - pressX;
                    float rawThumbX = clampX(pressThumbX + xDiff2);
                    int index2 = positionToIndex(rawThumbX);
                    float target = indexToPosition(index2);
                    this.rawThumbX = rawThumbX;
                    // A new move animation starts only when the snapped stop differs from both the
                    // current target and the one last requested, so motion inside one section does
                    // not restart it on every event.
                    if (targetX != target && lastTargetX != target) {
                        lastTargetX = target;
                        if (thumbMoveAnimator == null) {
                            thumbMoveAnimator = new ValueAnimator();
                            thumbMoveAnimator.setDuration(100);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                thumbMoveAnimator.setInterpolator(new BezierInterpolator(0.0D, 0.0D, 0.25D, 1.0D, true));
                            }

                            thumbMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator it) {
                                    Object targetXObj = it.getAnimatedValue();
                                    targetX = (float) targetXObj;
                                    thumbX = targetX * 0.8F + Theme1SectionSeekBar.this.rawThumbX * 0.19999999F;
                                    invalidate();
                                    int thumbIndex = positionToIndex(thumbX);
                                    if (Theme1SectionSeekBar.this.thumbIndex != thumbIndex) {
                                        Theme1SectionSeekBar.this.thumbIndex = thumbIndex;
                                        if (sectionChangeListener != null) {
                                            // The listener declares no callbacks to notify.
                                        }

                                        performHaptic();
                                    }
                                }
                            });
                        }
                        // Cancelling before setting new values makes the next run start from the
                        // current targetX, wherever the previous run stopped.
                        thumbMoveAnimator.cancel();
                        thumbMoveAnimator.setFloatValues(targetX, target);
                        thumbMoveAnimator.start();
                    }

                    // Blends the snapped stop with the raw finger position so the thumb leans
                    // toward the finger: target 100px and raw 130px give 80 + 26 = 106px.
                    thumbX = targetX * 0.8F + rawThumbX * 0.19999999F;
                    invalidate();
                    int thumbIndex = positionToIndex(thumbX);
                    // Haptic feedback fires each time the blended thumb crosses into another
                    // section.
                    if (this.thumbIndex != thumbIndex) {
                        this.thumbIndex = thumbIndex;
                        performHaptic();
                    }
                } else if (Math.abs(x - anchorX) > (float) touchSlop) {
                    pressX = event.getX();
                    pressThumbX = thumbX;
                    startDrag();
                }

                lastTouchX = x;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (thumbMoveAnimator != null) {
                        thumbMoveAnimator.cancel();
                    }
                    setPressed(false);
                }

                // Snapped position for the current index, where the thumb settles after release.
                float nextThumbX = indexToPosition(thumbIndex);
                PropertyValuesHolder pvh_radiusTwo;
                PropertyValuesHolder pvh_progressTwo;

                if (releaseAnimator == null) {
                    releaseAnimator = new ValueAnimator();
                    releaseAnimator.setDuration(120);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        releaseAnimator.setInterpolator(new BezierInterpolator(0.0D, 0.0D, 0.2D, 1.0D, true));
                    }
                    releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator it) {
                            // Values are read by name each frame; "thumbX" is absent when the
                            // release started exactly on a stop, and ValueAnimator returns null
                            // for an unknown name, hence the check below.
                            currentProgressRadius = (int) it.getAnimatedValue("progress");
                            currentThumbRadius = (int) it.getAnimatedValue("radius");
                            Object object = it.getAnimatedValue("thumbX");
                            if (object != null) {
                                thumbX = (float) object;
                            }
                            invalidate();
                            // One-time work waits for the last frame: the index is rechecked
                            // against the settled thumb, feedback fires if it moved, and dragging
                            // is cleared for the next press.
                            if (it.getAnimatedFraction() == 1.0F) {
                                int thumbIndex = positionToIndex(thumbX);
                                if (Theme1SectionSeekBar.this.thumbIndex != thumbIndex) {
                                    Theme1SectionSeekBar.this.thumbIndex = thumbIndex;
                                    if (sectionChangeListener != null) {
                                        // The listener declares no callbacks to notify.
                                    }
                                    performHaptic();
                                }

                                endDragging();
                            }
                        }
                    });
                }

                // The release runs from the current radii down to the resting ones, so a press
                // animation that never reached full size is stopped and does not jump.
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                }
                pvh_progressTwo = PropertyValuesHolder.ofInt("progress", currentProgressRadius, progressRadius);
                pvh_radiusTwo = PropertyValuesHolder.ofInt("radius", currentThumbRadius, thumbRadius);
                // The thumb holder is added only when the thumb is off its stop, so a release
                // exactly on a stop animates the radii alone.
                if (thumbX != nextThumbX) {
                    PropertyValuesHolder pvh_thumb2 = PropertyValuesHolder.ofFloat("thumbX", thumbX, nextThumbX);
                    releaseAnimator.setValues(pvh_radiusTwo, pvh_progressTwo, pvh_thumb2);
                } else {
                    releaseAnimator.setValues(pvh_radiusTwo, pvh_progressTwo);
                }
                releaseAnimator.start();
                break;
        }

        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }

    private void startDrag() {
        setPressed(true);
        dragging = true;
        // Stops a scrolling parent from taking over a horizontal drag.
        requestParentNoIntercept();
    }

    private void requestParentNoIntercept() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            viewGroup.requestDisallowInterceptTouchEvent(true);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    private float clampX(float x) {
        // Limits a position to the travel, 0 to getSeekBarWidth.
        return Math.max(0.0f, Math.min(x, (float) this.getSeekBarWidth()));
    }

    final int positionToIndex(float x) {
        int seekBarWidth = this.getSeekBarWidth();
        // Scales the offset to sections and rounds to the nearest stop, mirroring first in
        // right-to-left layouts. Example: width 200, sectionCount 4 and x 130 give 4 * 130 / 200 =
        // 2.6, index 3; in right-to-left, 200 - 130 = 70 gives 1.4, index 1.
        return Math.max(0,
                Math.min(Math.round(((float) this.sectionCount) * (this.isRtl() ? ((float) seekBarWidth) - x : x) / ((float) seekBarWidth)), this.sectionCount));
    }

    private float indexToPosition(int index) {
        int barWidth = this.getSeekBarWidth();
        // Inverse of positionToIndex with float division: index 3 of 4 on width 200 gives 150, or
        // 50 in right-to-left; out-of-range indices are clamped to the travel.
        float pos = Math.max(0.0f, Math.min((float) (index * barWidth) / ((float) this.sectionCount), (float) barWidth));
        return this.isRtl() ? ((float) barWidth) - pos : pos;
    }

    private void updateThumbPosition() {
        int width = this.getSeekBarWidth();
        // Same mapping as indexToPosition but in integer arithmetic, so the result is truncated:
        // index 1 of 4 on width 275 gives 68 here, while indexToPosition gives 68.75.
        this.thumbX = (float) (this.thumbIndex * width / this.sectionCount);
        if (this.isRtl()) {
            this.thumbX = ((float) width) - this.thumbX;
        }

    }

    final void endDragging() {
        this.dragging = false;
    }

    private int getSeekBarWidth() {
        // Usable travel: width minus both paddings and the scaled halo diameter, e.g. 300px wide
        // with no padding and a 12px halo radius gives 276px.
        return this.getWidth() - this.getStart() - this.getEnd() - (this.progressScaleRadius << 1);
    }

    public int getThumbIndex() {
        return this.thumbIndex;
    }

    public void setThumbIndex(int idx) {
        // Out-of-range indices are ignored. Before layout the position is left as is, and onDraw
        // places the thumb if thumbX is still -1.
        if (idx >= 0 && idx <= this.sectionCount) {
            this.thumbIndex = idx;
            if (this.getWidth() != 0) {
                this.updateThumbPosition();
                this.targetX = this.thumbX;
                this.lastTargetX = this.targetX;
                this.invalidate();
            }
        }
    }

    /**
     * Presents the whole view as one virtual node with id 0, reporting the index as text and
     * offering scroll actions based on thumbX.
     */
    private final class SectionSeekBarAccessHelper extends ExploreByTouchHelper {
        private Rect tempRect = new Rect();

        public SectionSeekBarAccessHelper(View host) {
            super(host);
        }

        @Override
        public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (Theme1SectionSeekBar.this.isEnabled()) {
                // Backward is offered when the thumb is past the start offset and forward when it
                // is short of the end, both measured as offsets, so right-to-left layouts do not
                // swap them.
                if (thumbX > 0.0f) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }

                if (thumbX < (float) Theme1SectionSeekBar.this.getSeekBarWidth()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }

        }

        @Override
        protected final int getVirtualViewAt(float x, float y) {
            // Any point inside the view maps to the single node; points outside return -1.
            if (x >= 0 && x <= (float) Theme1SectionSeekBar.this.getWidth() && y >= 0 && y <= (float) Theme1SectionSeekBar.this.getHeight()) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        protected final void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            int i = 0;
            // The loop runs once, listing the single node id 0.
            while (i <= 0) {
                i++;
                virtualViewIds.add(0);
            }

        }

        @Override
        protected final void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent accessibilityEvent) {
            // className holds the seek bar's class name, not the helper's.
            String text = className;
            accessibilityEvent.getText().add(text);
            // The item count is sectionCount while the current index may equal it, since stops run
            // from 0 to sectionCount.
            accessibilityEvent.setItemCount(sectionCount);
            accessibilityEvent.setCurrentItemIndex(thumbIndex);
        }

        @Override
        public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        protected final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(thumbIndex);
            // Node text is the index in decimal, and the node's bounds cover the whole view.
            info.setText(stringBuilder.toString());
            info.setClassName(Theme1SectionSeekBar.class.getName());
            Rect rect = this.tempRect;
            rect.left = 0;
            rect.top = 0;
            rect.right = Theme1SectionSeekBar.this.getWidth();
            rect.bottom = Theme1SectionSeekBar.this.getHeight();
            info.setBoundsInParent(this.tempRect);
        }

        @Override
        protected final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // Every action only sends a selection event; returning false reports the action as not
            // performed.
            sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED);
            return false;
        }
    }

    public void setNumber(int sectionCnt) {
        // Counts of zero or less become 1, and the index is pulled down to the new maximum so it
        // stays a valid stop.
        this.sectionCount = sectionCnt <= 0 ? 1 : sectionCnt;
        if (this.thumbIndex > this.sectionCount) {
            this.thumbIndex = this.sectionCount;
        }

        if (this.getWidth() != 0) {
            this.updateThumbPosition();
            this.invalidate();
        }

    }

    public void setOnSectionSeekBarChangeListener(OnSectionChangeListener onSectionChangeListener) {
        sectionChangeListener = onSectionChangeListener;
    }

    private boolean isRtl() {
        // Layout direction is read only above Jelly Bean; older versions are treated as left to
        // right.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }

        return false;
    }

    final void performHaptic() {
        // Called from move handling, the move animation and the end of the release animation
        // whenever thumbIndex changes.
        this.performHapticFeedback(302);
    }

}
