/*
 * Renders font samples in a given Typeface into PNG files. generatePreview draws thirteen fixed
 * lines onto a 1080x1920 page, and generateThumb centres two lines on a dp-sized thumbnail. Both
 * fill a pixel array with light grey and build an RGB_565 bitmap from it. They copy it to a
 * mutable bitmap for Canvas drawing, pass it to BitmapUtils for saving, then recycle it.
 * getTextDrawXYCoordinate does the vertical stacking math for the thumbnail.
 */
package com.nearme.themespace.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class SystemFontPreviewGenerator {

    private static final String TAG = "SystemFontPreviewGenerator";
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;
    private static final String LINE_1 = "ColorOS \u662f\u57fa\u4e8e\u5b89\u5353\u7684\u6df1\u5ea6\u5b9a\u5236\u7cfb\u7edf\uff0c";
    private static final String LINE_2 = "\u5df2\u88ab\u7ffb\u8bd1\u621020\u591a\u79cd\u8bed\u8a00\u5728\u5168\u7403\u8303\u56f4\u5185\u4f7f\u7528\u3002";
    private static final String LINE_3 = "\u5728\u5feb\u901f\u548c\u6d41\u7545\u4e4b\u4e0a\uff0c";
    private static final String LINE_4 = "\u5c06\u827a\u672f\u683c\u8c03\u548c\u4eba\u6587\u60c5\u6000\u5b8c\u7f8e\u878d\u5408\uff0c";
    private static final String LINE_5 = "\u662fColorOS\u7684\u8ffd\u6c42\u3002";
    private static final String LINE_6 = "Based on android,";
    private static final String LINE_7 = "ColorOS is an operatint system customized and";
    private static final String LINE_8 = "developed by Example Corp.";
    private static final String LINE_9 = "It has been translated into over 20 languages and";
    private static final String LINE_10 = "used by people around the world.";
    private static final String LINE_11 = "In addtion to fast and smooth runnning,";
    private static final String LINE_12 = "ColorOS also incorporates both art and hummanity";
    private static final String LINE_13 = "together, which is always its pursuit.";
    /**
     * Order matters: generatePreview treats indexes 0 to 4 as a first block and index 5 onward as
     * a second block drawn at a smaller size.
     */
    private static String contents[] = { LINE_1, LINE_2, LINE_3, LINE_4, LINE_5, LINE_6, LINE_7, LINE_8, LINE_9, LINE_10, LINE_11, LINE_12, LINE_13 };

    /**
     * The thumbnail size and gap are pixel values for the current screen density, computed once
     * when the class is initialised.
     */
    private static final int THUMB_WIDTH = Displaymanager.dpTpPx(160.0);
    private static final int THUMB_HEIGHT = Displaymanager.dpTpPx(100.0);
    private static final int THUMB_LINE_GAP = Displaymanager.dpTpPx(4.0);
    private static final String THUMB_LINE_1 = "ColorOS";
    private static final String THUMB_LINE_2 = "\u667a\u6167\u4f60\u7684\u751f\u6d3b";

    public static void generatePreview(Typeface typeface, String filepath) {
        int pixels[] = new int[WIDTH * HEIGHT];
        // The index k + w * WIDTH is row-major, with w as the row and k as the column, so every
        // pixel gets the same background.
        for(int k = 0; k < WIDTH; k++) {
            for(int w = 0; w < HEIGHT; w++)
                pixels[k + w * WIDTH] = Color.rgb(250, 250, 250);

        }

        Bitmap bitmapOrg = Bitmap.createBitmap(pixels, 1080, 1920, Bitmap.Config.RGB_565);
        // A bitmap created from an array is immutable, and a Canvas needs a mutable one, so the
        // bitmap is copied before the original is recycled.
        Bitmap bitmap = bitmapOrg.copy(Bitmap.Config.RGB_565, true);
        bitmapOrg.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.argb(0xff,0, 0, 0));
        paint.setTextSize(48F);
        paint.setTypeface(typeface);
        paint.setDither(true);
        int y = 0;

        for(int index = 0; index < contents.length; index++) {
            // Baselines start at 400 and add 75 for indexes 1 to 4, reaching 700. Index 5 jumps by
            // 208 to 908 and shrinks the text to 40. Each later line adds 65, so the last line
            // lands at 908 + 7 * 65 = 1363.
            if (index == 0) {
                y = 400;
            } else if (index < 5) {
                y += 75;
            } else if (index == 5) {
                paint.setTextSize(40f);
                y += 208;
            } else {
                y += 65;
            }

            // 68 is the left margin, and y is the text baseline, not its top.
            canvas.drawText(contents[index], 68f, y, paint);
        }

        canvas.save(31);
        canvas.restore();
        BitmapUtils.saveBitmapAsPng(bitmap, filepath);
        bitmap.recycle();
    }

    public static void generateThumb(Typeface typeface, String filepath) {
        int pixels[] = new int[THUMB_WIDTH * THUMB_HEIGHT];
        for(int k = 0; k < THUMB_WIDTH; k++) {
            for(int w = 0; w < THUMB_HEIGHT; w++)
                pixels[k + w * THUMB_WIDTH] = Color.rgb(250, 250, 250);

        }

        Bitmap bitmapOrg = Bitmap.createBitmap(pixels, THUMB_WIDTH, THUMB_HEIGHT, Bitmap.Config.RGB_565);
        Bitmap bitmap = bitmapOrg.copy(Bitmap.Config.RGB_565, true);
        bitmapOrg.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.argb(0xff,0, 0, 0));
        paint.setTextSize(55F);
        paint.setTypeface(typeface);
        paint.setDither(true);
        Rect textRect = new Rect();
        paint.getTextBounds(THUMB_LINE_1, 0, THUMB_LINE_1.length(), textRect);
        // Both lines use size 55 and are measured separately, so each one is centred horizontally
        // on its own width.
        int[] xy1 = getTextDrawXYCoordinate(THUMB_LINE_1, THUMB_WIDTH, THUMB_HEIGHT, 0, 2, paint);
        canvas.drawText(THUMB_LINE_1, xy1[0], xy1[1], paint);
        int[] xy2 = getTextDrawXYCoordinate(THUMB_LINE_2, THUMB_WIDTH, THUMB_HEIGHT, 1, 2, paint);
        canvas.drawText(THUMB_LINE_2, xy2[0], xy2[1], paint);

        canvas.save(31);
        canvas.restore();
        BitmapUtils.saveBitmapAsPng(bitmap, filepath);
        bitmap.recycle();
    }

    /**
     * Returns {x, y}, the baseline for line lineIdx out of totalLine lines, treating every line as
     * tall as this text's bounds. Invalid counts log a warning and return {0, 0}.
     */
    private static int[] getTextDrawXYCoordinate(String text, int bgWidth, int bgHeight, int lineIdx, int totalLine, Paint textPaint){
        int[] xyCoordinate = new int[2];
        if(totalLine > 0 && lineIdx >= 0){
            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            int x = (bgWidth - textRect.width()) / 2;
            xyCoordinate[0] = x > 0 ? x : 0;
            int y = (bgHeight - textRect.height() * totalLine - THUMB_LINE_GAP * (totalLine - 1)) / 2 + textRect.height() * (lineIdx + 1) + THUMB_LINE_GAP * lineIdx;
            xyCoordinate[1] = y > 0 ? y : 0;
        }else {
            LogUtils.DMLogW(TAG, "getTextDrawXYCoordinate error!!" + " totalLine = " + totalLine + ", lineIndex = " + lineIdx);
        }
        return xyCoordinate;
    }
}
