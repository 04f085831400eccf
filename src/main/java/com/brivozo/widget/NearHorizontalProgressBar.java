/*
 * Draws a horizontal progress bar itself rather than relying on the platform drawable: first a
 * rounded track filling the padded area, then a progress shape in the progress color on top. Both
 * colors come from styleable color lists resolved against the current drawable state, with fixed
 * fallbacks when absent. The corner radius is computed in onSizeChanged and only read in onDraw.
 * On KitKat and later the progress shape is a full-width rounded rectangle slid by the progress
 * fraction and clipped to the track outline; older versions draw a rectangle shortened to the
 * progress width.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

public class NearHorizontalProgressBar extends ProgressBar {

    /**
     * Fallback track color: black at alpha 12 out of 255, a faint gray.
     */
    private static final int defaultTrackColor = Color.argb(12, 0, 0, 0);

    private static final int defaultProgressColor = Color.parseColor("#FF2AD181");

    private Paint paint;

    /**
     * Null when the attribute is absent; resolveColor then uses defaultTrackColor.
     */
    private ColorStateList trackColor;

    /**
     * Null when the attribute is absent; resolveColor then uses defaultProgressColor.
     */
    private ColorStateList progressColor;

    private RectF trackRect;

    private RectF progressRect;

    private int cornerRadius;

    /**
     * Both paths are kept as fields and reset at the start of each onDraw, so drawing does not
     * allocate new paths per frame.
     */
    private Path trackPath;

    private Path progressPath;

    public NearHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, HorizontalProgressBarThemeHelper.resolveTheme());
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, HorizontalProgressBarThemeHelper.resolveTheme());
        paint = new Paint();
        trackRect = new RectF();
        progressRect = new RectF();
        // Placeholder that onSizeChanged replaces with the real radius once the view has a size.
        cornerRadius = Integer.MAX_VALUE;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearHorizontalProgressBar, defStyleAttr, 0);
        trackColor = a.getColorStateList(R.styleable.NearHorizontalProgressBar_nearHorizontalProgressBarBackgroundColor);
        progressColor = a.getColorStateList(R.styleable.NearHorizontalProgressBar_nearHorizontalProgressBarProgressColor);
        a.recycle();
        paint.setDither(true);
        paint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        trackPath = new Path();
        progressPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingRight() - getPaddingLeft();
        int height = h - getPaddingTop() - getPaddingBottom();
        // Under the theme with this name the bar gets square corners.
        if (ThemeUtils.getTheme().equals("BP")) {
            cornerRadius = 0;
        } else {
            // Half the shorter padded side gives pill-shaped ends; for example a 200 by 20 view
            // with 4 px padding on every side has 192 by 12 of content, so the radius is 6.
            cornerRadius = Math.min(width, height) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        progressPath.reset();
        trackPath.reset();

        int w = getWidth() - getPaddingLeft() - getPaddingRight();

        paint.setColor(resolveColor(this.trackColor, defaultTrackColor));
        trackRect.set(
                getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);
        trackPath.addRoundRect(trackRect, cornerRadius, cornerRadius, Path.Direction.CCW);

        boolean needAnimateProgressDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // Fraction complete; for example progress 30 with max 100 gives 0.3.
        float progress = getProgress() / (float) getMax();

        boolean rtl = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && getLayoutDirection() == LAYOUT_DIRECTION_RTL;

        if (rtl) {
            if (needAnimateProgressDrawable) {
                // Rectangle of full width w whose left edge sits progress times w left of the
                // right padding edge; with width 200, padding 4, w 192 and 0.3, the offset is
                // round(196 - 57.6) = 138, so it spans 138 to 330 and the track clip later cuts it
                // at 196.
                int offset = Math.round(getWidth() - getPaddingRight() - progress * w);
                progressRect.set(
                        offset, getPaddingTop(),
                        offset + w, getHeight() - getPaddingBottom());
            } else {
                // Without sliding, the rectangle itself is shortened to progress times w and
                // anchored at the right, the leading side in right-to-left layout.
                progressRect.set(
                        getPaddingLeft() + w * (1 - progress), getPaddingTop(),
                        getPaddingLeft() + w, getHeight() - getPaddingBottom());
            }
        } else {
            if (needAnimateProgressDrawable) {
                // Full-width rectangle shifted left by the unfinished part: 4 - 0.7 * 192 rounds
                // to -130, so it spans -130 to 62 and only about 0.3 of the track lies inside it.
                int offset = Math.round(getPaddingLeft() - (1 - progress) * w);
                progressRect.set(
                        offset, getPaddingTop(),
                        offset + w, getHeight() - getPaddingBottom());
            } else {
                progressRect.set(
                        getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + w * progress, getHeight() - getPaddingBottom());
            }
        }

        paint.setColor(resolveColor(this.progressColor, defaultProgressColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CCW);
            // Intersecting with the track outline trims whatever lies off the track, so the
            // trailing end follows the track's rounded corner while the leading end keeps its own
            // rounded cap.
            progressPath.op(trackPath, Path.Op.INTERSECT);
            canvas.drawPath(progressPath, paint);
        } else {
            // Without Path.op the rectangle is drawn unclipped, with its own rounded corners at
            // both ends.
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }
    }

    private int resolveColor(ColorStateList list, int defaultColor) {
        if (list == null) {
            return defaultColor;
        } else {
            // Picks the color for the current drawable state, such as pressed or disabled, and
            // falls back to the default when no entry in the list matches.
            return list.getColorForState(getDrawableState(), defaultColor);
        }
    }
}
