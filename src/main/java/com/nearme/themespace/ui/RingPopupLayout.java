/*
 * Clips everything this layout's children draw to a rounded rectangle with a 16dp corner radius,
 * inset one pixel from each edge. The path is rebuilt on every dispatchDraw pass from the current
 * width and height, so the clip follows size changes without extra state.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.heytap.nearx.uikit.internal.utils.RoundRectUtil;
import com.nearme.themespace.util.DensityUtil2;

public class RingPopupLayout extends LinearLayout {
    public RingPopupLayout(Context context) {
        super(context);
    }

    public RingPopupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RingPopupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RingPopupLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setStyle(Paint.Style.STROKE);
        // The one-pixel inset on every side means a 200x100 view clips to the box from (1,1) to
        // (199,99).
        RectF rect = new RectF(1.0f, 1.0f, getWidth() - 1, getHeight() - 1);
        RoundRectUtil roundRectUtil = RoundRectUtil.INSTANCE;
        // The 16dp radius is converted to pixels on each draw.
        Path path = RoundRectUtil.getPath(rect, DensityUtil2.dpToPx(16.0));
        // Clipping before super.dispatchDraw limits only child drawing; the layout's own
        // background is drawn earlier in draw() and is not clipped.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
