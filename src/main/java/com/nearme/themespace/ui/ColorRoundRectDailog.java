/*
 * LinearLayout that paints a filled rounded rectangle behind its children, with the rounding of
 * each corner switchable from XML. Radius, color and corner flags are read once in the
 * constructor, and the path is rebuilt from the measured size on every draw.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.support.ColorRoundRectUtil;

public class ColorRoundRectDailog  extends LinearLayout {

    private Paint paint;
    private Path path;

    private int cornerRadius;
    private int color;
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomRight;
    private boolean cornerBottomLeft;

    public ColorRoundRectDailog(Context context) {
        this(context, null);
    }

    public ColorRoundRectDailog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRoundRectDailog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this call the rectangle would not be painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorRoundRectDailog, defStyle, 0);
        // The default radius of 0 gives square corners.
        cornerRadius = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectRadius, 0);
        // Color defaults to white, and the corner flags default to true, so every corner is
        // rounded unless XML turns one off.
        color = a.getColor(R.styleable.ColorRoundRectDailog_roundRectColor, Color.WHITE);
        cornerTopLeft = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectTopLeft, true);
        cornerTopRight = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectTopRight, true);
        cornerBottomRight = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectBottomRight, true);
        cornerBottomLeft = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectBottomLeft, true);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Built from the measured size on each draw, so resizes need no extra handling; it is
        // drawn before super.onDraw so the view's own drawing lands on top.
        path = ColorRoundRectUtil.getPath(0, 0, getMeasuredWidth() , getMeasuredHeight(), cornerRadius,
                cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
