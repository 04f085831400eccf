/*
 * Draws and drives a seek bar that snaps to max + 1 stops, indices 0 through max. In the "BP"
 * theme, measuring, drawing, touch handling and the index accessors defer to the
 * NearAppCompatSeekBar parent, configured with tint lists and tick marks. Otherwise the view
 * paints a rounded track, a halo circle and a thumb itself and handles touch. thumbIndex is the
 * logical value and thumbX the thumb's pixel offset along getSeekBarWidth(); positionToIndex and
 * indexToPosition convert between the two, mirrored in RTL. Press, drag and release ValueAnimators
 * update thumbX, smoothX and the drawn radii, and onDraw paints from those fields. An
 * ExploreByTouchHelper exposes the whole bar as one virtual view.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.widget.seekbar.Theme1SectionSeekBar;
import com.brivozo.R;
import com.brivozo.android.appcompat.widget.NearAppCompatSeekBar;

import java.util.List;

public class NearDiscreteSeekBar extends NearAppCompatSeekBar {

    /**
     * Translucent black used for the track when no background color attribute is given;
     * DEFAULT_PROGRESS_COLOR likewise backs the halo circle.
     */
    private static final int DEFAULT_TRACK_COLOR = Color.argb(0x0c, 0x00, 0x00, 0x00);
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF2AD181");

    private AccessibilityHelper accessibilityHelper;

    /**
     * Highest index, so the bar has max + 1 stops; 3 gives indices 0 to 3. setNumber keeps it at
     * least 1, so the index conversions never divide by zero.
     */
    private int max = 3; // count
    private int touchSlop = 0;
    /**
     * Logical value; touch code reassigns it whenever thumbX rounds to a different stop, and each
     * change triggers performHaptic.
     */
    int thumbIndex = 0;
    private boolean dragging = false;

    private RectF trackRect = new RectF();
    /**
     * Latest clamped finger position in a drag; the thumb-move listener blends it into thumbX so
     * the thumb leans toward the finger between stops.
     */
    float targetX;

    OnDiscreteSeekBarChangeListener listener;

    /**
     * Thumb center offset in pixels from the start of the usable width; -1 marks it as not yet
     * computed for the current size.
     */
    float thumbX = -1;
    /**
     * Animated snapped position that thumbX mostly follows; lastTargetX holds the stop last handed
     * to thumbMoveAnimator, so the same stop does not restart it.
     */
    float smoothX;
    private float lastTargetX;
    // thumb
    private ColorStateList thumbColor;
    private int thumbRadius;
    /**
     * Pressed thumb radius; thumbRadius is the resting one.
     */
    private int thumbScaleRadius;

    // progress
    private int progressScaleRadius;
    private ColorStateList progressColor;
    private int progressRadius;

    // track
    private ColorStateList backgroundColor;
    private int backgroundRadius;

    private Paint paint;

    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private ValueAnimator dragAnimator;
    private ValueAnimator thumbMoveAnimator;

    /**
     * Radii actually drawn for the halo and the thumb; they start at the resting sizes and are
     * moved between resting and pressed sizes by the press and release animators.
     */
    int animatedProgress;
    int animatedRadius;

    /**
     * Finger x and thumbX captured when a drag starts; moves are applied as offsets from them, so
     * touching down never jumps the thumb to the finger.
     */
    private float mDownTouchX;
    private float mDownThumbX;
    private float mLastTouchX;
    private float mTouchDownX;

    public NearDiscreteSeekBar(Context context) {
        this(context, null);
    }

    public NearDiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, DiscreteSeekBarThemeHelper.resolveTheme());
    }

    public NearDiscreteSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ForceDarkUtil.disableForceDark(this);
        // Defaults are dp converted to pixels: thumb 4 (5 when pressed), halo 7 (12 when pressed),
        // track half-height 2.665.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NearDiscreteSeekBar, defStyle, 0);

        thumbColor = ta.getColorStateList(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarThumbColor);
        thumbRadius = ta.getDimensionPixelSize(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarThumbRadius, (int) dpToPx(4));
        thumbScaleRadius = ta.getDimensionPixelSize(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarThumbScaleRadius, (int) dpToPx(5));

        progressScaleRadius = ta.getDimensionPixelSize(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarProgressScaleRadius, (int) dpToPx(12));
        progressColor = ta.getColorStateList(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarProgressColor);
        progressRadius = ta.getDimensionPixelSize(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarProgressRadius, (int) dpToPx(7));

        backgroundColor = ta.getColorStateList(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarBackgroundColor);
        backgroundRadius = ta.getDimensionPixelSize(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarBackgroundRadius, (int) dpToPx(2.665f));

        max = ta.getInteger(R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarMax, max);


        ta.recycle();

        // In this branch paint, touchSlop and the accessibility helper are never created, which is
        // why the drawing and touch overrides test the theme again before using them.
        if (ThemeUtils.getTheme().equals("BP") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProgressTintList(progressColor);
            setProgressBackgroundTintList(backgroundColor);
            setThumbTintList(thumbColor);
            setMax(max);
            Drawable tickMark = DrawableUtil.getDrawable(context, R.drawable.discrete_seekbar_tick_mark_material_theme2);
            setTickMarkCompat(tickMark);
            setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else {
            // Raises radii so that pressed thumb >= thumb, halo >= thumb and pressed halo >= halo;
            // thumbRadius 10 with progressRadius 7 lifts the halo to 10, so the halo is never
            // drawn smaller than the thumb inside it.
            if (thumbScaleRadius < thumbRadius) {
                thumbScaleRadius = thumbRadius;
            }
            if (progressRadius < thumbRadius) {
                progressRadius = thumbRadius;
            }

            if (progressScaleRadius < progressRadius) {
                progressScaleRadius = progressRadius;
            }

            animatedProgress = progressRadius;
            animatedRadius = thumbRadius;

            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            // The helper becomes the view's accessibility delegate, and invalidateRoot has it
            // report the virtual hierarchy afresh.
            accessibilityHelper = new AccessibilityHelper(NearDiscreteSeekBar.this);
            ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ViewCompat.setImportantForAccessibility(this, 1);
            }
            accessibilityHelper.invalidateRoot();
        }
    }

    private int getStart() {
        return getPaddingLeft();
    }

    private int getEnd() {
        return getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int widthNeeded = MeasureSpec.getSize(widthMeasureSpec);
            int heightNeeded = MeasureSpec.getSize(heightMeasureSpec);

            // default size unless the spec is exact
            if (widthMode != MeasureSpec.EXACTLY) {
                widthNeeded = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 252.0f, getResources().getDisplayMetrics());
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                // With the 12dp default and no padding this is 24dp, exactly the pressed halo's
                // diameter.
                heightNeeded = progressScaleRadius * 2 + getPaddingBottom() + getPaddingTop();
            }
            setMeasuredDimension(widthNeeded, heightNeeded);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // thumbX depends on the width, so it is reset and onDraw recomputes it from thumbIndex on
        // the next frame.
        thumbX = -1;
    }

    /**
     * Color lists are resolved against the current drawable state, so setPressed during a drag can
     * switch colors; a null list, i.e. an absent attribute, yields defaultColor.
     */
    private int resolveColor(ColorStateList colorStateList, int defaultColor) {
        if (colorStateList == null) {
            return defaultColor;
        }
        return colorStateList.getColorForState(getDrawableState(), defaultColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.onDraw(canvas);
        } else {
            int y0, y1, x0, x1;
            // Runs on the first draw and after a size change, when the width is known and the
            // stored index can become a position.
            if (thumbX == -1) {
                updateThumbPosition();
                smoothX = thumbX;
                lastTargetX = thumbX;
            }
            // Insets the track so its rounded caps are centered where the thumb center stops: with
            // progressScaleRadius 12, backgroundRadius 3 and no padding, the track spans 9 to
            // width - 9, and its caps of radius 3 are centered at 12 and width - 12.
            final int systemPadding = progressScaleRadius - backgroundRadius;
            final int track_y0;
            final int track_y1;
            final int track_x0;
            final int track_x1;
            final float thumbCx;
            final float thumbCy;
            // background
            y0 = ((getHeight() - getPaddingBottom() - getPaddingTop()) >> 1) + getPaddingTop();
            y1 = y0;

            x0 = getStart() + systemPadding;
            x1 = getWidth() - getEnd() - systemPadding;

            track_x0 = x0;
            track_y0 = y0 - backgroundRadius;
            track_x1 = x1;
            track_y1 = y1 + backgroundRadius;

            trackRect.set(track_x0, track_y0, track_x1, track_y1);
            paint.setColor(resolveColor(backgroundColor, DEFAULT_TRACK_COLOR));
            canvas.drawRoundRect(trackRect, backgroundRadius, backgroundRadius, paint); // y1 - y0 == 2 * radius

            // progress
            x0 = getStart() + progressScaleRadius;
            y0 = ((getHeight() - getPaddingBottom() - getPaddingTop()) >> 1) + getPaddingTop();
            thumbCx = x0 + thumbX;
            thumbCy = y0;
            paint.setColor(resolveColor(progressColor, DEFAULT_PROGRESS_COLOR));
            canvas.drawCircle(thumbCx, thumbCy, animatedProgress, paint);

            //thumb
            paint.setColor(resolveColor(thumbColor, Color.WHITE));
            canvas.drawCircle(thumbCx, thumbCy, animatedRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ThemeUtils.getTheme().equals("BP")) {
            return super.onTouchEvent(event);
        }
        // A disabled bar returns false and so does not take the gesture.
        if (!isEnabled()) {
            return false;
        }
        event.getActionIndex();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running release from writing thumbX and the radii, or calling
                // endDragging, in the middle of the new gesture.
                if (releaseAnimator != null) {
                    releaseAnimator.cancel();
                }
                mDownTouchX = event.getX();
                mDownThumbX = thumbX;
                mLastTouchX = event.getX();
                // The finger offset is still zero here, so tempX is just the clamped current
                // thumbX, snapped to its nearest stop; thumbX 95 with stops 100 px apart gives
                // smoothX 100.
                float tempX = clampToTrack(mDownThumbX + (mLastTouchX - mDownTouchX));
                smoothX = indexToPosition(positionToIndex(tempX));
                lastTargetX = smoothX;
                startDrag();

                //push
                if (pressAnimator == null) {
                    pressAnimator = new ValueAnimator();
                    pressAnimator.setDuration(150);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        pressAnimator.setInterpolator(new BezierInterpolator(0.0, 0.0, 0.2, 1.0, true));
                    }
                    pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animatedProgress = (int) animation.getAnimatedValue("progress");
                            animatedRadius = (int) animation.getAnimatedValue("radius");
                            invalidate();
                        }
                    });
                }

                // Skipped when the halo is already at its pressed size; otherwise both radii grow
                // from whatever sizes are current, such as those left by a cancelled release.
                if (animatedProgress != progressScaleRadius) {
                    // push
                    PropertyValuesHolder holder0 = PropertyValuesHolder.ofInt("radius", animatedRadius, thumbScaleRadius);
                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofInt("progress", animatedProgress, progressScaleRadius);
                    pressAnimator.setValues(holder0, holder1);
                    pressAnimator.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                if (dragging) {
                    if (dragAnimator != null) {
                        dragAnimator.cancel();
                    }
                    // Finger travel since the drag start is added to the start thumb position and
                    // clamped to the usable width, and the nearest stop becomes targetPosition.
                    float newX = eventX - mDownTouchX;
                    float candidate = clampToTrack(mDownThumbX + newX);
                    float targetPosition = indexToPosition(positionToIndex(candidate));
                    targetX = candidate;
                    // The move animator restarts only when the snapped target moves to a new stop,
                    // so movement within one stop leaves the running glide alone.
                    if (smoothX != targetPosition && lastTargetX != targetPosition) {
                        lastTargetX = targetPosition;
                        if (thumbMoveAnimator == null) {
                            thumbMoveAnimator = new ValueAnimator();
                            thumbMoveAnimator.setDuration(100);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                thumbMoveAnimator.setInterpolator(new BezierInterpolator(0.0, 0.0, 0.25, 1.0, true));
                            }
                            thumbMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    smoothX = (float) animation.getAnimatedValue();
                                    thumbX = 0.8f * smoothX + 0.19999999f * targetX;
                                    invalidate();
                                    int indexChanged = positionToIndex(thumbX);
                                    if (thumbIndex != indexChanged) {
                                        thumbIndex = indexChanged;
                                        performHaptic();
                                    }
                                }
                            });
                        }
                        // Cancelled before new values are set so the glide restarts from the
                        // current smoothX instead of finishing the old one.
                        thumbMoveAnimator.cancel();
                        thumbMoveAnimator.setFloatValues(smoothX, targetPosition);
                        thumbMoveAnimator.start();
                    }
                    // The thumb sits 80% at the animated stop and 20% toward the finger: smoothX
                    // 100 with candidate 150 gives 110, so it leans toward the finger but settles
                    // on stops.
                    thumbX = 0.8f * smoothX + 0.19999999f * candidate;

                    invalidate();
                    // The index, and the haptic, changes each time thumbX crosses the midpoint
                    // between two stops.
                    int indexMoved = positionToIndex(thumbX);
                    if (thumbIndex != indexMoved) {
                        thumbIndex = indexMoved;
                        performHaptic();
                    }
                } else if (Math.abs(eventX - mTouchDownX) > touchSlop) {
                    mDownTouchX = event.getX();
                    mDownThumbX = thumbX;
                    startDrag();
                }
                mLastTouchX = eventX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The move animator is stopped so it cannot overwrite thumbX while the release
                // animation runs.
                if (dragging) {
                    if (thumbMoveAnimator != null) {
                        thumbMoveAnimator.cancel();
                    }
                    // 松手
                    setPressed(false);
                }

                // The exact pixel position of the current stop; the release glides thumbX there.
                final float thumbX2 = indexToPosition(thumbIndex);
                // Created once; the listener reads "thumbX" only when present, because that holder
                // is left out when the thumb already sits on its stop.
                if (releaseAnimator == null) {
                    releaseAnimator = new ValueAnimator();
                    releaseAnimator.setDuration(120);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        releaseAnimator.setInterpolator(new BezierInterpolator(0.0, 0.0, 0.2, 1.0, true));
                    }
                    releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animatedProgress = (int) animation.getAnimatedValue("progress");
                            animatedRadius = (int) animation.getAnimatedValue("radius");
                            Float x = (Float) animation.getAnimatedValue("thumbX");
                            if (x != null) {
                                thumbX = x;
                            }
                            invalidate();
                            // dragging stays true until this last frame; a release cancelled by a
                            // new touch never reaches it.
                            if (animation.getAnimatedFraction() == 1) {
                                int indexChanged = positionToIndex(thumbX);
                                if (thumbIndex != indexChanged) {
                                    thumbIndex = indexChanged;
                                    performHaptic();
                                }
                                endDragging();
                            }
                        }
                    });
                }
                // The release starts from the current animated sizes, so a tap released before the
                // press animation ends does not jump to the pressed sizes first.
                PropertyValuesHolder holder0 = PropertyValuesHolder.ofInt("progress", animatedProgress, progressRadius);
                PropertyValuesHolder holder1 = PropertyValuesHolder.ofInt("radius", animatedRadius, thumbRadius);
                boolean equal = thumbX == thumbX2;
                if (!equal) {
                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("thumbX", thumbX, thumbX2);
                    releaseAnimator.setValues(holder1, holder0, holder2);
                } else {
                    releaseAnimator.setValues(holder1, holder0);
                }
                // The press animator is stopped so it cannot keep growing the radii while the
                // release shrinks them.
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                }
                releaseAnimator.start();
                break;
        }
        // Every event is consumed while enabled, so the view receives the rest of the gesture.
        return true;
    }

    private void startDrag() {
        // Pressed state feeds getDrawableState, so resolveColor picks the pressed colors; the
        // parent is then asked not to intercept the rest of the gesture.
        setPressed(true);
        dragging = true;
        disallowParentIntercept();
    }

    private void disallowParentIntercept() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
        }
    }

    private float dpToPx(final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float clampToTrack(float x) {
        final int start = 0;
        final int end = getSeekBarWidth();
        return Math.max(start, Math.min(x, end));
    }

    /**
     * In RTL the position is mirrored first, then scaled to max, rounded and clamped to 0..max:
     * width 300 and max 3 turn 160 into round(1.6) = 2, and in RTL into 140, round(1.4) = 1.
     */
    final int positionToIndex(float position) {
        final int start = 0;
        final int end = getSeekBarWidth();
        if (isRtl()) {
            position = end - position;
        }
        return Math.max(start, Math.min((Math.round(position * max / end)), max));
    }

    /**
     * Inverse of positionToIndex, computed in float: index 2, width 300, max 3 gives 200, or 100
     * in RTL.
     */
    private float indexToPosition(int index) {
        final int start = 0;
        final int end = getSeekBarWidth();
        float position = Math.max(start, Math.min((float) (index * end) / max, end));
        if (isRtl()) {
            position = end - position;
        }
        return position;
    }

    /**
     * Same mapping as indexToPosition, but the division is on ints, so index 1, width 250, max 3
     * gives 83 rather than 83.33.
     */
    private void updateThumbPosition() {
        int end = getSeekBarWidth();
        thumbX = thumbIndex * end / max;
        if (isRtl()) {
            thumbX = end - thumbX;
        }
    }

    final void endDragging() {
        dragging = false;
    }

    /**
     * Travel range of the thumb center: width minus horizontal padding minus the pressed halo
     * diameter; 300 px with no padding and a 12 px radius gives 276.
     */
    private int getSeekBarWidth() {
        return getWidth() - getStart() - getEnd() - (progressScaleRadius << 1);
    }

    /**
     * In the "BP" theme the platform progress is the index.
     */
    public int getThumbIndex() {
        if (ThemeUtils.getTheme().equals("BP")) {
            return super.getProgress();
        }
        return thumbIndex;
    }

    public void setThumbIndex(int newThumbIndex) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.setProgress(newThumbIndex);
            return;
        }
        // Out-of-range values are ignored without any signal to the caller.
        if (newThumbIndex < 0 || newThumbIndex > max) {
            return;
        }

        thumbIndex = newThumbIndex;
        // Before layout the width is 0, so only the index is stored; the first onDraw positions
        // the thumb from it because thumbX is still -1.
        if (getWidth() != 0) {
            updateThumbPosition();
            smoothX = thumbX;
            lastTargetX = thumbX;
            invalidate();
        }
    }

    /**
     * In the "BP" theme the platform max is updated too; the own max is still set either way, with
     * values <= 0 becoming 1 and thumbIndex clamped to the new max.
     */
    public void setNumber(final int max) {
        if (ThemeUtils.getTheme().equals("BP")) {
            super.setMax(max);
        }
        this.max = max <= 0 ? 1 : max;
        if (thumbIndex > this.max) {
            thumbIndex = this.max;
        }

        if (getWidth() != 0) {
            updateThumbPosition();
            invalidate();
        }
    }

    public void setOnDiscreteSeekBarChangeListener(OnDiscreteSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Layout direction is consulted only above JELLY_BEAN, where getLayoutDirection exists; older
     * devices are treated as LTR.
     */
    private boolean isRtl() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * Runs on every index change during a drag and on the last frame of a release.
     */
    final void performHaptic() {
        performHapticFeedback(302);
    }

    /**
     * Presents the bar to accessibility services as a single virtual view, id 0, covering the
     * whole view.
     */
    private final class AccessibilityHelper extends ExploreByTouchHelper {
        private Rect bounds = new Rect();

        public AccessibilityHelper(View forView) {
            super(forView);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Points outside the view map to -1, ExploreByTouchHelper's id for the host view.
            if (x >= 0 && x <= NearDiscreteSeekBar.this.getWidth() && y >= 0 && y <= NearDiscreteSeekBar.this.getHeight()) {
                return 0;
            }
            return -1;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            for (int i = 0; i <= 0; i++) {
                virtualViewIds.add(i);
            }
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            String sliderId = NearDiscreteSeekBar.class.getSimpleName();
            event.getText().add(sliderId);
            // Events report max as the item count and thumbIndex as the current item.
            event.setItemCount(NearDiscreteSeekBar.this.max);
            event.setCurrentItemIndex(NearDiscreteSeekBar.this.thumbIndex);
        }

        @Override
        public void onPopulateAccessibilityEvent(View forView, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(forView, event);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info) {
            // The node's text is the index in decimal, its class name is Theme1SectionSeekBar's,
            // and its bounds are the whole view.
            String valueText = NearDiscreteSeekBar.this.thumbIndex + "";
            info.setText(valueText);
            info.setClassName(Theme1SectionSeekBar.class.getName());
            Rect boundsInParent = this.bounds;
            boundsInParent.left = 0;
            boundsInParent.top = 0;
            boundsInParent.right = NearDiscreteSeekBar.this.getWidth();
            boundsInParent.bottom = NearDiscreteSeekBar.this.getHeight();
            info.setBoundsInParent(boundsInParent);
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            sendEventForVirtualView(virtualViewId, 4);
            return false;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            // Scroll actions are offered only while enabled, and only toward an end not yet
            // reached: backward above index 0, forward below max.
            if (NearDiscreteSeekBar.this.isEnabled()) {
                if (thumbIndex > 0) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
                if (thumbIndex < NearDiscreteSeekBar.this.max) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }
            }
        }
    }

    public interface OnDiscreteSeekBarChangeListener {}
}
