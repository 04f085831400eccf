/*
 * Clips this FrameLayout's children to a rounded rectangle whose radius comes from rfRadius or
 * setRadius, inset by the view's padding. On Android P and later the canvas is clipped to the
 * path. On older versions the children are drawn into an offscreen layer, and everything outside
 * the rounded rectangle is erased with a DST_OUT paint. Only dispatchDraw is overridden, so the
 * view's own background is not clipped.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivozo.R;

/**
 * Add ClipBounds by Canvas.
 */
public class RoundFrameLayout extends FrameLayout {

    /**
     * Corner radius in pixels; the default of 0 gives square corners.
     */
    private float radius;
    private Path path;
    private RectF bounds;
    private Paint paint;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
        radius = arr.getDimension(R.styleable.RoundFrameLayout_rfRadius, 0);
        arr.recycle();

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        // DST_OUT clears the layer's pixels where the painted path covers them, so drawing the
        // inverse of the rounded rect over the children cuts away the corners.
        PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint.setXfermode(xferMode);
    }

    /**
     * postInvalidate may be called off the UI thread, and the new radius takes effect on the next
     * draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are the size minus padding and are recomputed only on a size change, so a
        // padding change alone does not move them.
        bounds.set(getPaddingLeft(),
                getPaddingTop(),
                w - getPaddingRight(),
                h - getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.save();
            canvas.clipPath(getClipPath());
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            // The layer is limited to bounds. The path filled inversely covers everything outside
            // the rounded rectangle, and DST_OUT erases those pixels before restore composites the
            // layer.
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            Path clipPath = getClipPath();
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        }
    }

    /**
     * Rebuilds the shared path from the current bounds and radius on each call, so no path is
     * allocated during drawing.
     */
    private Path getClipPath() {
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        return path;
    }
}
