/*
 * Font sizing and bold-text helpers. scaleFontSize takes a size that already includes the system
 * font scale and rescales it against the FONT_SCALES steps. Levels below 2 are returned unchanged,
 * and higher levels cap how far the size may grow. The two bold helpers ask RomVersionUtil for the
 * ROM version and pick between fake-bold painting and a medium sans-serif typeface.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * @Description 字体工具类
 */

public final class FontUtil {

    /**
     * Ordered scale steps that the level logic indexes into. Index 2 (1.1) and index 4 (1.45) are
     * the thresholds that levels 2 and 3 test against.
     */
    public static final float[] FONT_SCALES = new float[]{0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.65f};

    public static float scaleFontSize(float customFontSize, float fontScale, int level) {
        if (level < 2) {
            return customFontSize;
        } else {
            // Levels above the array length are clamped to 6, so FONT_SCALES[level - 1] in the
            // default branch stays in bounds. The division that follows needs a nonzero fontScale,
            // or float division gives infinity or NaN.
            if (level > FONT_SCALES.length) {
                // 大于最大fontScale，取fontScale最大值
                level = FONT_SCALES.length;
            }
            // 此处为逆向，先缩放回全局fontScale范围，然后再乘以所需的scale值
            customFontSize = customFontSize / fontScale;

            // After the division, customFontSize is the unscaled size. Example for level 2: 33 at
            // fontScale 1.1 becomes 30, fontScale is not below 1.1, so the result is 30 × 1.1 =
            // 33. For level 3, 16.5 at fontScale 1.65 becomes 10, fontScale is at least 1.45, so
            // the result is 10 × 1.25 = 12.5.
            switch (level) {
                case 2:
                    if (fontScale < FONT_SCALES[2]) {
                        customFontSize = customFontSize * FONT_SCALES[1];
                    } else {
                        customFontSize = customFontSize * FONT_SCALES[2];
                    }
                    return customFontSize;
                case 3:
                    if (fontScale < FONT_SCALES[2]) {
                        customFontSize = customFontSize * FONT_SCALES[1];
                    } else if (fontScale < FONT_SCALES[4]) {
                        customFontSize = customFontSize * FONT_SCALES[2];
                    } else {
                        customFontSize = customFontSize * FONT_SCALES[3];
                    }
                    return customFontSize;
                default:
                    // For levels 4 to 6, the system scale is kept unless it is above the level's
                    // cap. Example: level 5 with fontScale 1.65 is above FONT_SCALES[4] = 1.45, so
                    // a 16.5 size becomes 10 × 1.45 = 14.5.
                    if (fontScale > FONT_SCALES[level - 1]) {
                        customFontSize = customFontSize * FONT_SCALES[level - 1];
                    } else {
                        customFontSize = customFontSize * fontScale;
                    }
                    return customFontSize;
            }
        }

    }

    /**
     * setBoldText
     *
     * @param textView
     */
    public static void setBoldText(TextView textView) {
        if (textView == null) {
            return;
        }

        // A version below 12, including the 0 that RomVersionUtil returns on failure, gets fake
        // bold. Otherwise the typeface is replaced with sans-serif-medium.
        if (RomVersionUtil.getVersion() < 12) {
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }


    }

    /**
     * setBoldPaint
     *
     * @param paint paint
     * @param isBold swtich
     */
    public static void setBoldPaint(Paint paint, boolean isBold) {
        if (paint == null) {
            return;
        }
        if (RomVersionUtil.getVersion() < 12) {
            paint.setFakeBoldText(isBold);
            return;
        }
        // Unlike setBoldText, this also undoes bold. On newer versions it resets to
        // Typeface.DEFAULT when isBold is false.
        paint.setTypeface(isBold ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.DEFAULT);
    }
}
