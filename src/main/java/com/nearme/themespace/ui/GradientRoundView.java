/*
 * Draws a filled rounded rectangle over the whole view, either as a diagonal linear gradient
 * between two colors or as one solid color, chosen by the useGradient attribute. The colors and
 * the corner radius come from XML attributes. onSizeChanged builds the rectangle and the gradient
 * shader; setGradientColors rebuilds the shader once a size is known. onDraw draws nothing until
 * the first size change.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;

/**
 * Description: 圆角渐变矩形.
 */
public class GradientRoundView extends View {

    // 宽高.
    private int viewWidth = 0;
    /**
     * Together with viewWidth, this is recorded only on the first size change and then reused for
     * every gradient, even after a resize.
     */
    private int viewHeight = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean useGradient;
    private int startColor;
    private int endColor;
    private int gradientStart;
    private int gradientEnd;
    private RectF rect;
    private LinearGradient gradient;
    private float radius;

    public GradientRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attrs, useGradient is false, the colors are 0 (fully transparent) and the radius
        // is 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientRoundView);
            useGradient = array.getBoolean(R.styleable.GradientRoundView_useGradient, false);
            startColor = array.getColor(R.styleable.GradientRoundView_gradientStartColor, getResources()
                    .getColor(R.color.gradient_color_start));
            endColor = array.getColor(R.styleable.GradientRoundView_gradientEndColor, getResources().getColor
                    (R.color.gradient_color_end));
            // The default radius is 10 dp converted to pixels.
            radius = array.getDimension(R.styleable.GradientRoundView_gradientRadius, DensityUtil.dpToPx(10.0));
            gradientStart = startColor;
            gradientEnd = endColor;
            array.recycle();
        }
        setClickable(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a view sized 200x100 and later 300x100 gets a rect that is 300 wide, but
        // its gradient still spans x from 0 to 200, and CLAMP repeats the end color beyond that.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        rect = new RectF(0, 0, w, h);
        // The gradient runs from the bottom-left corner (0, height) to the top-right corner
        // (width, 0).
        gradient = new LinearGradient(0, viewHeight, viewWidth, 0, new int[]{gradientStart, gradientEnd}, null,
                Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useGradient) {
            // Mode is chosen on every draw: gradient mode uses the shader, solid mode uses
            // gradientStart as the paint color.
            paint.setShader(gradient);
        } else {
            paint.setColor(gradientStart);
        }
        if (rect != null) { // 未测量时该值为null
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    /**
     * 设置渐变色的起始值.
     */
    public final void setGradientColors(int colorStart, int colorEnd) {
        // Once laid out, the shader is rebuilt here; before that, onSizeChanged builds it.
        // Solid mode picks up the start color on this redraw.
        this.gradientStart = colorStart;
        this.gradientEnd = colorEnd;
        if (rect != null) {
            gradient = new LinearGradient(0, viewHeight, viewWidth, 0, new int[]{gradientStart, gradientEnd}, null,
                    Shader.TileMode.CLAMP);
        }
        invalidate();
    }

    public void setPureColor(int color) {
        // Only the start color changes; nothing is invalidated and the shader is not rebuilt, so
        // the change appears on the next draw in solid mode.
        this.gradientStart = color;
    }
}
