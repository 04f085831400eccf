/*
 * Renders font previews into PNG files. Both generators fill a white RGB_565 frame, draw text with
 * the given typeface on a mutable copy, save it with BitmapUtils.saveBitmapAsPng and recycle the
 * bitmap. generateSampleTextPreview paints a fixed 1080×1920 pixel page of sample sentences,
 * choosing the set by AppUtil.isOversea. generateFontNamePreview paints a small dp-sized card with
 * the font's display name above "ColorOS", placing each line through getTextDrawXY.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

public final class TypefaceUtils {

    /**
     * Card size in pixels, converted from 160×100dp once when the class loads.
     */
    private static final int PREVIEW_WIDTH = DensityUtil.dpToPx(160.0);
    private static final int PREVIEW_HEIGHT = DensityUtil.dpToPx(100.0);

    /**
     * Gap between the card's two text lines, used by getTextDrawXY.
     */
    private static final int LINE_SPACING = DensityUtil.dpToPx(10.0);

    public static void generateSampleTextPreview(Typeface typeface, String dstPath) {
        // 生成图片帧缓冲
        int frameBuffer[] = new int[1080 * 1920];
        // Pixel (x, y) is stored at x + y*1080, row after row, and every pixel starts as opaque
        // white.
        for (int x = 0; x < 1080; x++) {
            for (int y = 0; y < 1920; y++) {
                frameBuffer[x + y * 1080] = 0xffffffff;
            }
        }

        // 生成位图
        Bitmap bmp = Bitmap.createBitmap(frameBuffer, 1080, 1920, Bitmap.Config.RGB_565);
        // A bitmap built from a colour array is immutable, so a mutable copy is made for the
        // Canvas and the original is recycled at once.
        Bitmap mMutableBitmap = bmp.copy(Bitmap.Config.RGB_565, true);
        bmp.recycle();

        Canvas canvas = new Canvas(mMutableBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Sizes on this page are raw pixels, matching its fixed 1080×1920 size rather than the
        // screen density.
        float textSize = 48;
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setDither(true);
        // 去锯齿
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 编辑的内容
        float y = 100;
        String str[];
        if (AppUtil.isOversea()) {
            str = new String[]{
                    "Based on android,",
                    "ColorOS is an operatint system.",
                    "It has been translated into over 20 languages",
                    "and used by people around the world.",
                    "In addtion to fast and smooth runnning,",
                    "ColorOS also incorporates both art and",
                    "hummanity together, which is always its pursuit."};
        } else {
            str = new String[]{
                    "ColorOS 是基于安卓的深度定制系统，",
                    "已被翻译成20多种语言在全球范围内使用。",
                    "在快速和流畅之上，",
                    "将艺术格调和人文情怀完美融合，",
                    "是ColorOS的追求。",
                    "Based on android,",
                    "ColorOS is an operatint system.",
                    "It has been translated into over 20 languages",
                    "and used by people around the world.",
                    "In addtion to fast and smooth runnning,",
                    "ColorOS also incorporates both art and",
                    "hummanity together, which is always its pursuit."};
        }

        for (int i = 0; i < str.length; i++) {
            // 纵坐标
            if (i == 0) {
                y = 400;
            } else if (i < 5) {
                y += 75;
            } else if (i == 5 && str.length > 7) {
                paint.setTextSize(40);
                y += 208;
            } else {
                y += 65;
            }
            canvas.drawText(str[i], 68, y, paint);
        }

        canvas.save();
        canvas.restore();
        BitmapUtils.saveBitmapAsPng(mMutableBitmap, dstPath);
        mMutableBitmap.recycle();
    }

    /**
     * Draws two centred lines on the card. The first is the font's display name from string
     * resources, chosen by OverseasUtil, in dark grey at 18dp; the second is "ColorOS" in lighter
     * grey at 14dp.
     */
    public static void generateFontNamePreview(Typeface typeface, String dstPath) {
        // 生成图片帧缓冲
        int frameBuffer[] = new int[PREVIEW_WIDTH * PREVIEW_HEIGHT];
        for (int x = 0; x < PREVIEW_WIDTH; x++) {
            for (int y = 0; y < PREVIEW_HEIGHT; y++) {
                frameBuffer[x + y * PREVIEW_WIDTH] = 0xffffffff;
            }
        }

        // 生成位图
        Bitmap bmp = Bitmap.createBitmap(frameBuffer, PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.RGB_565);
        Bitmap mMutableBitmap = bmp.copy(Bitmap.Config.RGB_565, true);
        bmp.recycle();

        Canvas canvas = new Canvas(mMutableBitmap);
        Paint paint = new Paint();
        paint.setColor(0xff2f2f2f);
        float textSize = DensityUtil.dpToPx(18.0);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setDither(true);
        // 去锯齿
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        String fontName;

        // 编辑的内容
        Rect r = new Rect();
        OverseasUtil.init();
        Context appContext = ThemeApp.appContext;
        if (OverseasUtil.isOversea()) {
            fontName = ThemeApp.appContext.getResources().getString(R.string.default_font_name_exp);
        } else {
            fontName = ThemeApp.appContext.getResources().getString(R.string.default_font_name);
        }
        paint.getTextBounds(fontName, 0, fontName.length(), r);
        int[] xy = getTextDrawXY(fontName, PREVIEW_WIDTH, PREVIEW_HEIGHT, 0, paint);
        canvas.drawText(fontName, xy[0], xy[1], paint);

        // The second line's vertical position is computed from its own smaller text height, so its
        // spacing follows this size, not the first line's.
        paint.setColor(0xff737373);
        paint.setTextSize(DensityUtil.dpToPx(14.0));
        String defaultFontname = "ColorOS";
        paint.getTextBounds(defaultFontname, 0, defaultFontname.length(), r);
        int[] xy2 = getTextDrawXY("ColorOS", PREVIEW_WIDTH, PREVIEW_HEIGHT, 1, paint);
        canvas.drawText("ColorOS", xy2[0], xy2[1], paint);

        canvas.save();
        canvas.restore();
        BitmapUtils.saveBitmapAsPng(mMutableBitmap, dstPath);
        mMutableBitmap.recycle();
    }

    private static int[] getTextDrawXY(String text, int pw, int ph, int lineIndex, Paint paint) {
        int[] xy = new int[2];
        int totalLine = 2;
        if (lineIndex < 0) {
            String TAG = "SystemFontPreviewGenerator";
            TSpaceLog.logToFile(TAG, "getTextDrawXYCoordinate error!! totalLine = "
                    + totalLine + ", lineIndex = " + lineIndex);
            return xy;
        }
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        // 文字居中
        int x = ((pw - r.width()) / 2);
        xy[0] = x <= 0 ? 0 : x;

        int displayedHeight = r.height() * totalLine + LINE_SPACING * (totalLine - 1);
        int firstLineY = (ph - displayedHeight) / 2 + r.height();
        int y = firstLineY + lineIndex * r.height() + lineIndex * LINE_SPACING;
        xy[1] = y <= 0 ? 0 : y;
        return xy;
    }
}
