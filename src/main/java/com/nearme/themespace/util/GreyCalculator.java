/*
 * Estimates how bright a bitmap is by averaging R, G and B over pixels read from its top rows,
 * giving values from 0 for black to 255 for white. calculateAverageGray reads a full-width band
 * whose height is scaled to the sampling size. calculateGrayScale clamps a top-left block to the
 * cutting size.
 */
package com.nearme.themespace.util;

import android.graphics.Bitmap;

public final class GreyCalculator {

    /**
     * 计算图片的平均灰度.
     *
     * @param bmp            the bitmap want to calculate
     * @param samplingWidth  the sampling width
     * @param samplingHeight the sampling height
     * @return average grey, -1 for bad pictures
     */
    public static double calculateAverageGray(Bitmap bmp, int samplingWidth, int samplingHeight) {

        // 取样率
        float mRatio = 0;
        double mAverageGray = -1;

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // 按取样宽度换算需要截取的高度
        if (samplingWidth > 0 && width > 0) {
            mRatio = samplingWidth / (float) width;
        }

        // The band height is samplingHeight divided by the width ratio, capped at the bitmap
        // height. For example, a 720-pixel-wide bitmap with samplingWidth 360 gives ratio 0.5, so
        // samplingHeight 100 reads 200 full-width rows.
        if (mRatio > 0) {
            height = (int) (samplingHeight / mRatio);
        } else {
            height = samplingHeight;
        }
        if (height > bmp.getHeight()) {
            height = bmp.getHeight();
        }

        if (width <= 0 || height <= 0) {
            return mAverageGray;
        }

        // 读取取样的像素块
        int[] dst = new int[width * height];
        bmp.getPixels(dst, 0, width, 0, 0, width, height);
        // 计算读取像素的平均灰度
        double totalGray = 0;
        for (int i = 0; i < dst.length; i++) {
            // 将读取到的像素值转化为灰度
            int cutGray = (((dst[i] & 0x00FF0000) >> 16) + ((dst[i] & 0x0000FF00) >> 8) + (dst[i] & 0x000000FF));
            totalGray = totalGray + cutGray;
        }

        mAverageGray = ((totalGray / width) / height) / 3;

        return mAverageGray;
    }

    public static double calculateGrayScale(Bitmap bitmap, int cuttingWidth, int cuttingHeight) {
        double greyScale = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // An empty bitmap skips sampling and returns 0. Otherwise the block is at most
        // cuttingWidth by cuttingHeight, and the time taken is logged.
        if (width > 0 && height > 0) {
            width += 0;
            width = Math.min(width, cuttingWidth);
            height += 0;
            height = Math.min(height, cuttingHeight);

            long s = System.currentTimeMillis();
            // 读取取样的像素块

            int[] dst = new int[bitmap.getWidth() * bitmap.getHeight()];

            bitmap.getPixels(dst, 0, bitmap.getWidth(), 0, 0, width, height);
            // 计算读取像素的平均灰度
            for (int i = 0; i < dst.length; i++) {
                // 将读取到的像素值转化为灰度
                int pixelValue = dst[i];
                int cutGray = (((pixelValue & 0x00FF0000) >> 16)
                        + ((pixelValue & 0x0000FF00) >> 8) + (pixelValue & 0x000000FF));
                greyScale = greyScale + cutGray;
            }

            greyScale = ((greyScale / width) / height) / 3;

            TSpaceLog.logDebug("GreyCalculator",
                    "calculateGrayScale cost :: " + (System.currentTimeMillis() - s));

        }
        return greyScale;
    }
}
