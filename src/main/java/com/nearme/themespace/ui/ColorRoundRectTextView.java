/*
 * TextView that paints a rounded rectangle in a single color behind its text. The radius and color
 * come from the ColorRoundRectDailog attributes, and the path is rebuilt from the measured size on
 * every draw.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.support.ColorRoundRectUtil;

public class ColorRoundRectTextView extends TextView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    private int cornerRadius;
    private int color;

    public ColorRoundRectTextView(Context context) {
        this(context, null);
    }

    public ColorRoundRectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRoundRectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorRoundRectDailog, defStyle, 0);
        // Only radius (default 0) and color (default white) are read, because the path overload
        // used below takes no per-corner flags.
        cornerRadius = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectRadius, 0);
        color = a.getColor(R.styleable.ColorRoundRectDailog_roundRectColor, Color.WHITE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        path = ColorRoundRectUtil.getPath(0, 0, getMeasuredWidth() , getMeasuredHeight(), cornerRadius);
        // Filled before super.onDraw so the text is drawn on top of it.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
