/*
 * Rounded red-dot renderer. Sizes are read from the V2 style attributes, with dip defaults. List
 * style is a solid circle. For page and navi styles, the badge is sized from the measured count
 * text plus 6dp of padding, so counts up to 99 get a square box drawn as a circle and larger
 * counts get a pill of fixed height. getDotWidth and getDotHeight depend on textPaint, so a text
 * size set through drawDotStyled also changes later measurements.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brivozo.R;

/**
 * @Description 圆角红点Drawer
 */

public final class RedDotDrawerV2 extends RedDotDrawer {

    private int dotColor;
    private int textColor;
    private int textSize;

    private Paint dotPaint;
    private TextPaint textPaint;

    private int height;
    private int diameter;

    /**
     * The context is kept so getDotWidth can convert its 6dp padding on every call.
     */
    private Context context;

    /**
     * If an attribute is absent, the defaults are a 10dp text size, an 8dp list diameter and a
     * 14dp pill height, each converted with the display metrics.
     */
    public RedDotDrawerV2(Context context, AttributeSet attrs, int[] fillRedDotConfig, int colorHintRedDotDefaultAttr, int colorHintRedDotDefaultStyle) {
        this.context = context;
        // Theme
        TypedArray ta = context.obtainStyledAttributes(attrs, fillRedDotConfig, colorHintRedDotDefaultAttr, colorHintRedDotDefaultStyle);
        dotColor = ta.getColor(R.styleable.NearHintRedDot_colorHintRedDotColorV2, Color.parseColor(""));
        textColor = ta.getColor(R.styleable.NearHintRedDot_colorHintRedDotTextColorV2, Color.WHITE);
        textSize = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorHintRedDotTextSizeV2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        diameter = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorHintRedDotDiameterV2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        height = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorHintRedDotHeightV2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()));
        ta.recycle();
        // 数字paint初始化
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // 圆角矩形paint初始化
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only the text size is applied, and a nonzero value persists for later measuring and drawing.
     * The corner radius argument is ignored, because shapes take their radius from the rect
     * height.
     */
    @Override
    public void drawDotStyled(Canvas canvas, int dotStyle, int count, RectF rect, int dotTextSize, int dotCornerRadius) {
        if (dotTextSize != 0) {
            this.textSize = dotTextSize;
            textPaint.setTextSize(textSize);
        }
        drawDot(canvas, dotStyle, count, rect);
    }

    @Override
    public int getDotWidth(int dotStyle, int count) {
        switch (dotStyle) {
            case NONE:
                return 0;
            case STYLE_LIST:
                return diameter;
            case STYLE_PAGE:
            case STYLE_NAVI: {
                String stringRedDotCount = String.valueOf(count);
                // 1-9做补位
                if (count >= 0 && count <= 9) {
                    stringRedDotCount += stringRedDotCount;
                }
                return (int) textPaint.measureText(stringRedDotCount) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
            }
            default:
                return 0;
        }
    }

    @Override
    public int getDotHeight(int dotStyle, int count) {
        switch (dotStyle) {
            case NONE:
                return 0;
            case STYLE_LIST:
                return diameter;
            case STYLE_PAGE:
            case STYLE_NAVI:
                // For counts up to 99 the height equals the width, which gives a square box for
                // the circle. Above 99 the fixed pill height is used with the wider text-based
                // width.
                return count <= 99 ? getDotWidth(dotStyle, count) : height;
            default:
                return 0;
        }
    }

    @Override
    public void drawDot(Canvas canvas, int dotStyle, int count, RectF rect) {
        switch (dotStyle) {
            case NONE:
                return;
            case STYLE_LIST:
                // 实心圆
                canvas.drawCircle((rect.left + rect.right) / 2.0f, (rect.top + rect.bottom) / 2.0f, rect.height() / 2.0f, dotPaint);
                return;
            case STYLE_PAGE:
            case STYLE_NAVI:
                // Counts of zero or less draw nothing.
                if (count <= 0) {
                    return;
                }
                // Counts up to 99 get a circle. Larger counts get a pill whose corner radius is
                // half the rect height. Before Lollipop no background is drawn for them, and only
                // the text appears.
                if (count <= 99) {
                    // 实心圆
                    canvas.drawCircle((rect.left + rect.right) / 2.0f, (rect.top + rect.bottom) / 2.0f, rect.height() / 2.0f, dotPaint);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 圆角矩形
                    canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, rect.height() / 2.0f, rect.height() / 2.0f, dotPaint);
                }
                // Unlike V1, every positive count is drawn in full, with no ellipsis for large
                // values.
                String stringRedDotCount = String.valueOf(count);
                Paint.FontMetricsInt dotTextFontMetricInt = textPaint.getFontMetricsInt();
                int textWidth = (int) textPaint.measureText(stringRedDotCount);
                int left = (int) (rect.left + (rect.right - rect.left - textWidth) / 2);
                // This uses the same vertical-centering formula as V1. With top 0, bottom 14,
                // ascent -10 and descent 3, the baseline is (14 + 10 - 3) / 2 = 10.
                int baseLine = (int) (rect.top + rect.bottom - dotTextFontMetricInt.ascent - dotTextFontMetricInt.descent) / 2;
                canvas.drawText(stringRedDotCount, left, baseLine, textPaint);
                return;
            default:
                break;
        }
    }
}
