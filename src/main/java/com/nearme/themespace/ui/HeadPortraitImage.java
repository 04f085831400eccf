/*
 * ImageView clipped to an oval that fills its bounds, so a square view shows a circular image.
 * onSizeChanged rebuilds the oval path from the new size. onDraw clips the canvas to that path
 * before the image is drawn.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @Description 覆写imageView, 圆形裁剪
 */
public class HeadPortraitImage extends ImageView {

    private Paint borderPaint = new Paint();
    private RectF bounds;
    private Path clipPath = new Path();

    public HeadPortraitImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadPortraitImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty path, before the first size change or at zero size, skips clipping so the image
        // draws unclipped.
        if (clipPath != null && !clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (borderPaint != null) {
            borderPaint.setColor(Color.TRANSPARENT);
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The oval is inscribed in the full view bounds, so unequal width and height give an
        // ellipse.
        bounds = new RectF(0, 0, w, h);
        if (clipPath != null) {
            clipPath.reset();
            // A zero width or height leaves the path empty, which onDraw treats as no clip.
            if (bounds.width() != 0 && bounds.height() != 0) {
                clipPath.addOval(bounds, Path.Direction.CW);
            }
        }
    }
}
