/*
 * FrameLayout that paints a rounded rectangle, optionally outlined, behind its children, and can
 * extend that rectangle past its own edges by per-side offsets. It reads the same attribute set as
 * ColorRoundRectDailog plus stroke and offset entries. Each draw shifts the canvas to the
 * rectangle's origin, draws, and shifts back, first for the fill and then for the stroke.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.support.ColorRoundRectUtil;

public class ColorRoundRectFrameLayout extends FrameLayout {

    private Paint paint;
    private Path path;

    private int cornerRadius;
    private int color;
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomRight;
    private boolean cornerBottomLeft;

    private boolean hasStroke;
    private int strokeColor;
    private int strokeWidth;

    /**
     * Extra pixels by which the painted rectangle extends beyond each side of the view; all
     * default to 0.
     */
    private int offsetLeft;
    private int offsetTop;
    private int offsetRight;
    private int offsetBottom;

    public ColorRoundRectFrameLayout(Context context) {
        this(context, null);
    }

    public ColorRoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRoundRectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this call nothing below would be painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorRoundRectDailog, defStyle, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectRadius, 0);
        color = a.getColor(R.styleable.ColorRoundRectDailog_roundRectColor, Color.WHITE);
        cornerTopLeft = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectTopLeft, true);
        cornerTopRight = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectTopRight, true);
        cornerBottomRight = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectBottomRight, true);
        cornerBottomLeft = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectBottomLeft, true);
        hasStroke = a.getBoolean(R.styleable.ColorRoundRectDailog_roundRectHasStroke, false);
        // Stroke color and width are read only when hasStroke is set; otherwise they stay 0.
        if (hasStroke) {
            strokeColor = a.getColor(R.styleable.ColorRoundRectDailog_roundRectStrokeColor,Color.parseColor("#00000000"));
            strokeWidth = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectStrokeWidth,0);
        }

        offsetLeft = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectOffsetLeft, 0);
        offsetTop = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectOffsetTop, 0);
        offsetRight = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectOffsetRight,0);
        offsetBottom = a.getDimensionPixelSize(R.styleable.ColorRoundRectDailog_roundRectOffsetBottom,0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        //先把画布平移回圆角矩形的起始位置
        canvas.translate(-offsetLeft,-offsetTop);
        // A width of 100 with left and right offsets of 10 gives a path 120 wide, drawn from x =
        // -10 to 110 after the translate.
        path = ColorRoundRectUtil.getPath(0, 0,
                getMeasuredWidth() + offsetLeft + offsetRight, getMeasuredHeight() + offsetTop +
                        offsetBottom, cornerRadius,
                cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
        canvas.drawPath(path, paint);
        //平移完要平移放回去
        canvas.translate(offsetLeft,offsetTop);
        if (hasStroke) {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            // A stroke is centered on the path edge, so half of strokeWidth falls outside the
            // rectangle.
            paint.setStyle(Paint.Style.STROKE);
            //画描边时也要平移到圆角矩形的起始位置
            canvas.translate(-offsetLeft,-offsetTop);
            path = ColorRoundRectUtil.getPath(0, 0, getMeasuredWidth() + offsetLeft + offsetRight, getMeasuredHeight() + offsetTop + offsetBottom, cornerRadius,
                    cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
            canvas.drawPath(path, paint);
            //平移完画描边要平移放回去
            canvas.translate(offsetLeft,offsetTop);
        }
        super.onDraw(canvas);
    }
}
