/*
 * Theme 1 red-dot renderer. Colors and sizes come from the NearHintRedDot style attributes, and
 * radii and spacing come from dimension resources. getDotWidth and getDotHeight pick a fixed size
 * per style and count bucket so callers can lay out the rect, and drawDot then fills that rect.
 * List style is a rounded path. Page and navi styles show a rounded badge with the count, or three
 * dots once the count reaches 1000. drawDotStyled can overwrite the text size and corner radius,
 * and those values persist for later draws.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.heytap.nearx.theme1.color.support.v7.widget.cardview.RoundRectUtil;
import com.brivozo.R;

/**
 * @Description 红点Drawer Theme版本1
 */

public final class RedDotDrawerV1 extends RedDotDrawer {

    /**
     * Colors and text size come from the style. A missing attribute gives 0, which is transparent
     * for colors.
     */
    private int dotColor;
    private int dotTextColor;
    private int textSize;

    /**
     * Badge widths, bucketed by how many digits the count has. height is the page-style badge
     * height.
     */
    private int mediumWidth;
    private int smallWidth;
    private int largeWidth;
    private int height;
    private int cornerRadius;
    // 单点直径
    private int dotDiameter;

    // 3点线直径
    private int ellipsisDiameter;

    /**
     * Gap between the three ellipsis dots, read from a dimension resource rather than the style.
     */
    private int ellipsisSpacing;
    private int rectRadius;
    private int naviSmallWidth;

    private Paint dotPaint;
    private TextPaint textPaint;

    /**
     * The caller supplies the styleable array and defaults, but values are read with
     * NearHintRedDot indices, so the array must share that layout.
     */
    public RedDotDrawerV1(Context context, AttributeSet attrs, int[] fillRedDotConfig, int colorHintRedDotDefaultAttr, int colorHintRedDotDefaultStyle) {

        TypedArray ta = context.obtainStyledAttributes(attrs, fillRedDotConfig, colorHintRedDotDefaultAttr, colorHintRedDotDefaultStyle);
        dotColor = ta.getColor(R.styleable.NearHintRedDot_colorHintRedDotColor, 0);
        dotTextColor = ta.getColor(R.styleable.NearHintRedDot_colorHintRedDotTextColor, 0);
        textSize = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorHintTextSize, 0);
        smallWidth = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorSmallWidth, 0);
        mediumWidth = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorMediumWidth, 0);
        largeWidth = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorLargeWidth, 0);
        height = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorHeight, 0);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorCornerRadius, 0);
        dotDiameter = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorDotDiameter, 0);
        ellipsisDiameter = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_colorEllipsisDiameter, 0);
        ta.recycle();

        rectRadius = context.getResources().getDimensionPixelSize(R.dimen.color_hint_red_dot_rect_radius);
        naviSmallWidth = context.getResources().getDimensionPixelSize(R.dimen.color_hint_red_dot_navi_small_width);

        // 点相隔宽度
        ellipsisSpacing = context.getResources().getDimensionPixelSize(R.dimen.color_hint_red_dot_ellipsis_spacing);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(dotTextColor);
        textPaint.setTextSize(textSize);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A nonzero argument replaces the stored value for this and all later drawDot calls, while 0
     * keeps the current value. The corner radius only affects page and navi styles, because list
     * style uses rectRadius.
     */
    @Override
    public void drawDotStyled(Canvas canvas, int dotStyle, int count, RectF rect, int dotTextSize, int dotCornerRadius) {
        if (dotTextSize != 0) {
            this.textSize = dotTextSize;
            this.textPaint.setTextSize(dotTextSize);
        }

        if (dotCornerRadius != 0) {
            this.cornerRadius = dotCornerRadius;
        }

        this.drawDot(canvas, dotStyle, count, rect);

    }

    /**
     * Page buckets: below 10 uses smallWidth, 100 to 999 uses largeWidth, and everything else,
     * including 10 to 99 and 1000 or more, uses mediumWidth. Navi buckets: below 10 uses
     * naviSmallWidth, below 100 uses smallWidth, and otherwise mediumWidth. Negative counts fall
     * into the smallest bucket.
     */
    @Override
    public int getDotWidth(int dotStyle, int count) {
        switch (dotStyle) {
            case NONE: {
                return 0;
            }
            case STYLE_LIST: {
                return dotDiameter;
            }
            case STYLE_PAGE: {
                if (count < 10) {
                    return smallWidth;
                } else if (count >= 100 && count < 1000) {
                    return largeWidth;
                } else {
                    return mediumWidth;
                }
            }

            case STYLE_NAVI:
                if (count < 10) {
                    return naviSmallWidth;
                } else if (count < 100) {
                    return smallWidth;
                } else {
                    return mediumWidth;
                }

            default:
                return 0;
        }
    }

    @Override
    public int getDotHeight(int dotStyle, int count) {
        switch (dotStyle) {
            case NONE: {
                return 0;
            }
            case STYLE_LIST: {
                return dotDiameter;
            }
            case STYLE_PAGE: {
                return height;
            }

            case STYLE_NAVI:
                // Navi height is half the medium width using integer division, so an odd width of
                // 25 gives 12.
                return mediumWidth / 2;

            default:
                return 0;
        }
    }

    @Override
    public void drawDot(Canvas canvas, int dotStyle, int count, RectF rect) {
        switch (dotStyle) {
            case NONE: {
                return;
            }
            case STYLE_LIST: {
                // The list dot is a rounded path using the resource radius, not cornerRadius.
                canvas.drawPath(RoundRectUtil.getPath(rect, rectRadius), dotPaint);
                return;
            }
            case STYLE_PAGE:
            case STYLE_NAVI: {
                // Counts of zero or less draw nothing, even though getDotWidth still reports a
                // size for them.
                if (count <= 0) {
                    return;
                }

                canvas.drawPath(RoundRectUtil.getPath(rect, cornerRadius), dotPaint);

                // Counts up to 999 are written as digits. Larger counts draw three dots in the
                // text color instead of a number.
                if (count < 1000) {
                    String stringRedDotCount = String.valueOf(count);

                    Paint.FontMetricsInt dotTextFontMetricInt = textPaint.getFontMetricsInt();

                    int textWidth = (int) textPaint.measureText(stringRedDotCount);
                    int left = (int) (rect.left + (rect.right - rect.left - textWidth) / 2);
                    // ascent is negative, so this centers the text vertically. Example: top 0,
                    // bottom 20, ascent -14, descent 4 gives a baseline of (20 + 14 - 4) / 2 = 15.
                    int baseLine = (int) (rect.top + rect.bottom - dotTextFontMetricInt.ascent - dotTextFontMetricInt.descent) / 2;

                    canvas.drawText(stringRedDotCount, left, baseLine, textPaint);
                } else {
                    float pointX = (rect.left + rect.right) / 2.0f;
                    float pointY = (rect.top + rect.bottom) / 2.0f;

                    // The dots sit at offsets -1, 0 and +1 from the center, each one diameter plus
                    // spacing apart. With diameter 4 and spacing 2, the centers are at x - 6, x
                    // and x + 6.
                    for (int i = -1; i <= 1; i++) {
                        canvas.drawCircle(pointX + (ellipsisDiameter + ellipsisSpacing) * i, pointY, ellipsisDiameter / 2.0f, textPaint);
                    }
                }

                return;
            }
            default:
                break;
        }
    }
}
