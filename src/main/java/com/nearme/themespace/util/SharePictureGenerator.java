/*
 * Composes share pictures from a source bitmap for the current screen size. createShareImage and
 * createShareImageWithQr both scale the source to cover the screen, crop the centre, and draw a
 * shrunken, round-cornered copy framed by a nine-patch phone mask. They then add text whose colour
 * depends on the picture's gray level, and the QR variant also adds a QR code from createQrCode
 * and a closing line. Each records a vertical position in the static mTitleBottomY. createQrPoster
 * later reads that position to stamp a QR code and ad text onto a copy of a bitmap, so its layout
 * depends on which of the other two methods last completed.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.heytap.nearx.theme1.com.color.support.util.RomVersionUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates share pictures.
 */
public final class SharePictureGenerator {
    private static final String TAG = "SharePictureGenerator";
    /**
     * Absolute Y, in result-bitmap pixels, that createQrPoster translates to before drawing;
     * overwritten at the end of every successful run of createShareImage or
     * createShareImageWithQr, so the last such call wins and 1235 is read only if neither has
     * completed yet.
     */
    private static float mTitleBottomY = 1235f;

    /**
     * Returns null when the source is null or recycled, or when no mutable copy can be obtained;
     * any later exception is only printed, so a partly drawn bitmap is returned. A null title or
     * subTitle throws at its length() call and ends drawing that way.
     */
    public static Bitmap createShareImage(Bitmap oriBitmap, boolean isSizeFitNormal, String title,
            String subTitle) {
        Context context = ThemeApp.appContext;
        Bitmap bgBitmap = null;
        Bitmap cacheBitmap = null;
        Bitmap resultBitmap = null;
        try {
            if (!isValidBitmap(oriBitmap)) {
                throw new Exception("sourceBitmap is invalidate");
            }
            TSpaceLog.logDebug(TAG, "sourceBitmap width : " + oriBitmap.getWidth()
                    + "   height : " + oriBitmap.getHeight());

            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);

            // Scale.
            float bitmapWidth = oriBitmap.getWidth();
            float bitmapHeight = oriBitmap.getHeight();
            float screenWidth = PhoneParamsUtils.screenWidth;
            float screenHeight = PhoneParamsUtils.screenHeight;
            float scaleRate;
            float screenHorizontalDiff = 0;
            float screenVerticalDiff = 0;
            // Compares aspect ratios by cross-multiplying, so no division is needed. For a
            // 1000x1000 source on a 1080x2340 screen, 1000*2340 > 1080*1000, so scaleRate = 2.34,
            // the scaled width is 2340 and 630 px is trimmed from each side.
            if (bitmapWidth * screenHeight > screenWidth * bitmapHeight) {
                scaleRate = screenHeight / bitmapHeight;
                screenHorizontalDiff = (bitmapWidth * scaleRate - screenWidth) / 2;
            } else {
                scaleRate = screenWidth / bitmapWidth;
                screenVerticalDiff = (bitmapHeight * scaleRate - screenHeight) / 2;
            }
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleRate, scaleRate);
            bitmapWidth = oriBitmap.getWidth();
            bitmapHeight = oriBitmap.getHeight();
            // Bitmap.createBitmap may hand back the source itself when nothing changes, which is
            // why the finally block compares against oriBitmap before recycling.
            bgBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, (int) bitmapWidth,
                    (int) bitmapHeight, scaleMatrix, true);

            // Crop.
            int left = Math.round(screenHorizontalDiff);
            int top = Math.round(screenVerticalDiff);
            // Cuts a screen-sized window centred on the scaled image, using the overflow halves
            // computed above as its origin.
            cacheBitmap = Bitmap.createBitmap(bgBitmap, left, top, (int) screenWidth,
                    (int) screenHeight, null, false);

            resultBitmap = BitmapUtils.obtainMutableBitmap(cacheBitmap, (int) screenWidth,
                    (int) screenHeight);
            if (resultBitmap == null) {
                TSpaceLog.logToFile(TAG, "blurBitmap is null");
                throw new Exception("generate GaussianBitmap failed");
            }

            // Paint from cropBitmap.
            Canvas mCanvas = new Canvas(resultBitmap);
            // With isSizeFitNormal the framed picture shows the unscaled original; otherwise it
            // shows the cropped, screen-sized image.
            Bitmap shadowBgBitmap = isSizeFitNormal ? oriBitmap : cacheBitmap;
            boolean isCorrectWidth = isSizeFitNormal;
            float correctOffsetY = 0f;
            if (isCorrectWidth) {
                // Centres the original vertically inside the frame. For a 2340 px screen and an
                // 1800 px source: (1369.35 - 1053.35) / 2 = 158 px.
                correctOffsetY = (screenHeight * 0.58519447f - oriBitmap.getHeight() * 0.58519447f) / 2;
            }
            // The frame is the screen shrunk by the same factor used in oriImageMatrix, e.g.
            // 1080x2340 gives about 632x1369.
            bitmapWidth = screenWidth * 0.58519447f;
            bitmapHeight = screenHeight * 0.58519447f;

            Matrix oriImageMatrix = new Matrix();
            oriImageMatrix.setScale(0.58519447f, 0.58519447f);

            // Width of the phone shadow.
            float shadowWidth = 10 * PhoneParamsUtils.density;
            // Space reserved beneath the frame for the text block.
            float titleTop = DensityUtil.dpToPx(150.0) + 14.0f
                    * PhoneParamsUtils.density + shadowWidth;
            // Default position leaves titleTop below the frame. If dpToPx(150) is 450 at density
            // 3, then titleTop = 450 + 42 + 30 = 522, and on a 2340 px screen 2340 - 359 - 60 -
            // 1369.3 = 551.7 is not below 522, so the frame is pinned at y = 359 instead of 448.7.
            float bitmapTop = screenHeight - titleTop - bitmapHeight;
            if (!((screenHeight - 359 - 2 * shadowWidth - bitmapHeight) < titleTop)) {
                bitmapTop = 359;
            }
            float bitmapLeft = (screenWidth - bitmapWidth) / 2;
            oriImageMatrix.postTranslate(bitmapLeft, (correctOffsetY + bitmapTop));
            // Paints the frame area with the background colour first, so the bands above and below
            // the shorter original are filled.
            if (isCorrectWidth) {
                int colorPicture = context.getResources().getColor(R.color.activity_background_color_white);
                bitmapPaint.setColor(colorPicture);
                mCanvas.drawRect((int) bitmapLeft, (int) bitmapTop, (int) bitmapLeft + bitmapWidth,
                        (int) bitmapTop + bitmapHeight, bitmapPaint);
            }

            // The mask is drawn at full screen size with a 40 px corner radius and then shrunk by
            // oriImageMatrix, so the visible corners come out near 23 px. CLAMP repeats the edge
            // pixels of shadowBgBitmap wherever it is smaller than the mask.
            Bitmap screenMask = Bitmap.createBitmap((int) screenWidth,
                    (int) screenHeight, Bitmap.Config.ARGB_8888);
            Rect screenMaskRect = new Rect(0, 0, (int) screenWidth, (int) screenHeight);
            RectF screenMaskRectF = new RectF(screenMaskRect);
            BitmapShader shader = new BitmapShader(shadowBgBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            Canvas canvas = new Canvas(screenMask);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            canvas.drawRoundRect(screenMaskRectF, 40f, 40f, paint);
            mCanvas.save();
            mCanvas.drawBitmap(screenMask, oriImageMatrix, bitmapPaint);
            mCanvas.restore();

            // Add phoneShadow.
            final NinePatchDrawable npd = (NinePatchDrawable) context.getResources().getDrawable(
                    R.drawable.phone_mask);
            // The nine-patch extends shadowWidth around the frame, inset 8 px per side. With left
            // 224 and shadow 30: l = 224 - 30 + 8 = 202 and r = 632 + 60 - 16 + 202 = 878.
            int l = (int) (bitmapLeft - shadowWidth + 8);
            int t = (int) (bitmapTop - shadowWidth + 8);
            int r = (int) (bitmapWidth + 2 * shadowWidth - 16) + l;
            int b = (int) (bitmapHeight + 2 * shadowWidth - 16) + t;
            npd.setBounds(l, t, r, b);
            npd.draw(mCanvas);

            // Measured after the frame and mask are drawn, so the text colour reflects what will
            // sit behind it: above 152 gives dark gray text, otherwise white.
            int gray = (int) GreyCalculator.calculateGrayScale(resultBitmap, (int) screenWidth,
                    (int) screenHeight);

            int textColor;
            if (gray > 152) {
                textColor = 0xFF303030;
            } else {
                textColor = Color.WHITE;
            }

            TextPaint titlePaint = new TextPaint();
            titlePaint.setColor(textColor);
            titlePaint.setTextSize(14 * PhoneParamsUtils.density);
            //noinspection deprecation
            if (RomVersionUtil.getVersion() < 12) {
                titlePaint.setFakeBoldText(true);
            } else {
                //noinspection NewApi
                titlePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
            titlePaint.setAntiAlias(true);
            int titleleft = context.getResources().getDimensionPixelSize(
                    R.dimen.share_title_left_padding);
            // Starts the title 20 dp below the mask's bottom edge. Canvas translations are never
            // restored in this method, so each later translate is relative to the previous one.
            float titletop = b + DensityUtil.dpToPx(20.0);
            mCanvas.translate(titleleft, titletop);
            // Counts UTF-16 chars, so a 20-char title becomes its first 15 chars plus "...".
            if (title.length() > 15) {
                title = title.substring(0, 15) + "...";
            }
            // Wraps within the screen width minus the left padding on both sides, centred.
            StaticLayout layout = new StaticLayout(title, titlePaint, (int) (screenWidth - titleleft
                    * 2), Alignment.ALIGN_CENTER, 1.0F, 0, false);
            layout.draw(mCanvas);

            TextPaint textPaint1 = new TextPaint();
            int textColor1;
            // Color.WHITE equals 0xFFFFFFFF, so a dark title selects the translucent black
            // subtitle colour and a white title selects the translucent white one.
            if (textColor != 0xFFFFFFFF) {
                textColor1 = ThemeApp.appContext.getResources().getColor(R.color.share_transparent_black);
            } else {
                textColor1 = ThemeApp.appContext.getResources().getColor(R.color.share_transparent_white);
            }
            if (subTitle.length() > 30) {
                subTitle = subTitle.substring(0, 30) + "...";
            }

            textPaint1.setColor(textColor1);
            textPaint1.setTextSize(12 * PhoneParamsUtils.density);
            //noinspection deprecation
            if (RomVersionUtil.getVersion() < 12) {
                textPaint1.setFakeBoldText(true);
            } else {
                //noinspection NewApi
                textPaint1.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
            }
            textPaint1.setAntiAlias(true);
            float upspace = (float) DensityUtil.dpToPx(22.0);
            // A fixed 22 dp step below the title's origin, independent of how many lines the title
            // layout produced.
            mCanvas.translate(0, upspace);
            StaticLayout layout1 = new StaticLayout(subTitle, textPaint1, (int) (screenWidth - titleleft * 2),
                    Alignment.ALIGN_CENTER, 1.0F, 0, false);

            layout1.draw(mCanvas);

            // Set mTitleBottomY.
            mTitleBottomY = titletop + upspace + (float) DensityUtil.dpToPx(34.0)
                    - (float) DensityUtil.dpToPx(8.0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the intermediate scaled and cropped bitmaps are recycled, never the caller's
            // source; resultBitmap is handed to the caller.
            if (cacheBitmap != oriBitmap && null != cacheBitmap) {
                BitmapUtils.recycleBitmap(cacheBitmap);
            }
            if (bgBitmap != oriBitmap && null != bgBitmap) {
                BitmapUtils.recycleBitmap(bgBitmap);
            }
        }
        return resultBitmap;
    }

    /**
     * Same scale, crop and frame pipeline as createShareImage, but the frame is placed from the
     * bottom with 186 dp reserved and no pinned-top case, the mask inset is 10 px, and the text
     * block carries a QR code for shortUrl and the aliasName line. A null venName throws at its
     * length() call, and the exception is only printed.
     */
    public static Bitmap createShareImageWithQr(Bitmap oriBitmap, String shortUrl,
            boolean isSizeFitNormal, String venName, String phoneCount, String aliasName) {
        Context context = ThemeApp.appContext;
        Bitmap bgBitmap = null;
        Bitmap cacheBitmap = null;
        Bitmap resultBitmap = null;
        try {
            if (!isValidBitmap(oriBitmap)) {
                throw new Exception("sourceBitmap is invalidate");
            }
            TSpaceLog.logDebug(TAG, "sourceBitmap width : " + oriBitmap.getWidth()
                    + "   height : " + oriBitmap.getHeight());

            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);

            // Scale.
            float bitmapWidth = oriBitmap.getWidth();
            float bitmapHeight = oriBitmap.getHeight();
            float screenWidth = PhoneParamsUtils.screenWidth;
            float screenHeight = PhoneParamsUtils.screenHeight;
            float scaleRate;
            float screenHorizontalDiff = 0;
            float screenVerticalDiff = 0;
            if (bitmapWidth * screenHeight > screenWidth * bitmapHeight) {
                scaleRate = screenHeight / bitmapHeight;
                screenHorizontalDiff = (bitmapWidth * scaleRate - screenWidth) / 2;
            } else {
                scaleRate = screenWidth / bitmapWidth;
                screenVerticalDiff = (bitmapHeight * scaleRate - screenHeight) / 2;
            }
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleRate, scaleRate);
            bitmapWidth = oriBitmap.getWidth();
            bitmapHeight = oriBitmap.getHeight();
            bgBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, (int) bitmapWidth,
                    (int) bitmapHeight, scaleMatrix, true);

            // Crop.
            int left = Math.round(screenHorizontalDiff);
            int top = Math.round(screenVerticalDiff);
            cacheBitmap = Bitmap.createBitmap(bgBitmap, left, top, (int) screenWidth,
                    (int) screenHeight, null, false);

            resultBitmap = BitmapUtils.obtainMutableBitmap(cacheBitmap, (int) screenWidth,
                    (int) screenHeight);
            if (resultBitmap != null) {
                // Paint from cropBitmap.
                Canvas mCanvas = new Canvas(resultBitmap);
                Bitmap shadowBg = isSizeFitNormal ? oriBitmap : cacheBitmap;
                boolean isCorrectWidth = isSizeFitNormal;
                float correctOffsetY = 0f;
                if (isCorrectWidth) {
                    correctOffsetY = (screenHeight * 0.58519447f - oriBitmap.getHeight() * 0.58519447f) / 2;
                }
                bitmapWidth = screenWidth * 0.58519447f;
                bitmapHeight = screenHeight * 0.58519447f;
                Matrix oriImageMatrix = new Matrix();
                oriImageMatrix.setScale(0.58519447f, 0.58519447f);
                // Width of the phone shadow.
                float shadowWidth = 10 * PhoneParamsUtils.density;
                // At density 3 on a 2340 px screen, assuming dpToPx(186) is 558: 2340 - 558 - 42 -
                // 30 - 1369.3 = 340.7.
                float bitmapTop = screenHeight - DensityUtil.dpToPx(186.0) - 14.0f
                        * PhoneParamsUtils.density - shadowWidth - bitmapHeight;
                float bitmapLeft = (screenWidth - bitmapWidth) / 2;
                oriImageMatrix.postTranslate(bitmapLeft, (correctOffsetY + bitmapTop));
                if (isCorrectWidth) {
                    int colorPicture = context.getResources().getColor(R.color.activity_background_color_white);
                    bitmapPaint.setColor(colorPicture);
                    mCanvas.drawRect((int) bitmapLeft, (int) bitmapTop, (int) bitmapLeft + bitmapWidth,
                            (int) bitmapTop + bitmapHeight, bitmapPaint);
                }

                Bitmap screenMask = Bitmap.createBitmap((int) screenWidth,
                        (int) screenHeight, Bitmap.Config.ARGB_8888);
                Rect screenMaskRect = new Rect(0, 0, (int) screenWidth, (int) screenHeight);
                RectF screenMaskRectF = new RectF(screenMaskRect);
                BitmapShader shader = new BitmapShader(shadowBg, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                Canvas canvas = new Canvas(screenMask);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);

                canvas.drawRoundRect(screenMaskRectF, 40f, 40f, paint);
                mCanvas.save();
                mCanvas.drawBitmap(screenMask, oriImageMatrix, bitmapPaint);
                mCanvas.restore();

                // Add phoneShadow.
                final NinePatchDrawable npd = (NinePatchDrawable) context
                        .getResources().getDrawable(R.drawable.phone_mask);
                // Inset of 10 px per side here versus 8 px in createShareImage; r and b subtract
                // twice the inset so the mask stays symmetric.
                int l = (int) (bitmapLeft - shadowWidth + 10);
                int t = (int) (bitmapTop - shadowWidth + 10);
                int r = (int) (bitmapWidth + 2 * shadowWidth - 20) + l;
                int b = (int) (bitmapHeight + 2 * shadowWidth - 20) + t;
                npd.setBounds(l, t, r, b);
                npd.draw(mCanvas);

                int gray = (int) GreyCalculator.calculateGrayScale(resultBitmap, (int) screenWidth,
                        (int) screenHeight);
                TextPaint pnamePaint = new TextPaint();
                int textColor;
                // Title
                if (gray > 152) {
                    textColor = 0xFF303030;
                } else {
                    textColor = Color.WHITE;
                }
                pnamePaint.setColor(textColor);
                pnamePaint.setTextSize(14 * PhoneParamsUtils.density);
                //noinspection deprecation
                if (RomVersionUtil.getVersion() < 12) {
                    pnamePaint.setFakeBoldText(true);
                } else {
                    //noinspection NewApi
                    pnamePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
                pnamePaint.setAntiAlias(true);
                int titleleft = context.getResources().getDimensionPixelSize(
                        R.dimen.share_title_left_padding);
                float titletop = b + DensityUtil.dpToPx(24.0);
                mCanvas.translate(titleleft, titletop);
                // Truncates into a local copy, so venName itself keeps its full text.
                String venNameAllTmp = venName;
                if (venName.length() > 15) {
                    venNameAllTmp = venName.substring(0, 15) + "...";
                }
                StaticLayout layout = new StaticLayout(venNameAllTmp, pnamePaint, (int) (screenWidth - titleleft
                        * 2), Alignment.ALIGN_CENTER, 1.0F, 0, false);
                layout.draw(mCanvas);

                // Detail
                TextPaint textPaint1 = new TextPaint();
                int textColor1;
                if (textColor != 0xFFFFFFFF) {
                    textColor1 = ThemeApp.appContext.getResources().getColor(R.color.share_transparent_black);
                } else {
                    textColor1 = ThemeApp.appContext.getResources().getColor(R.color.share_transparent_white);
                }

                textPaint1.setColor(textColor1);
                textPaint1.setTextSize(12 * PhoneParamsUtils.density);
                //noinspection deprecation
                if (RomVersionUtil.getVersion() < 12) {
                    textPaint1.setFakeBoldText(true);
                } else {
                    //noinspection NewApi
                    textPaint1.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
                }
                textPaint1.setAntiAlias(true);
                float localY = DensityUtil.dpToPx(22.0);
                mCanvas.translate(0, localY);
                // phoneCount is not truncated and may wrap onto more lines within the layout
                // width.
                StaticLayout layout1 = new StaticLayout(phoneCount, textPaint1, (int) (screenWidth - titleleft*2),
                        Alignment.ALIGN_CENTER, 1.0F, 0, false);
                layout1.draw(mCanvas);
                // Colours the QR backing rectangle white; drawBitmap with the same paint takes
                // only its alpha.
                bitmapPaint.setColor(Color.WHITE);

                // createQrCode returns null when encoding fails; drawBitmap then throws, the
                // exception is printed, and the bitmap comes back without the QR code or alias
                // text.
                Bitmap codeBitmap = createQrCode(shortUrl);
                // The canvas is already shifted right by titleleft, so it is subtracted here to
                // centre the 126 px code on the screen; on a 1080 px screen the code lands at
                // absolute x = 477. Both the size and the 9 px backing margin are raw pixels, not
                // dp, giving a 144 px square backing.
                float qrLeft = (screenWidth - 126) / 2 - titleleft;
                float qrTop = DensityUtil.dpToPx(34.0);
                float qrBgLeft = qrLeft - 9;
                float qrBgTop = qrTop - 9;
                float qrBgRight = qrBgLeft + 126 + 18;
                float qrBgBottom = 126 + qrBgTop + 18;
                RectF qrCodeBgBitma = new RectF(qrBgLeft, qrBgTop, qrBgRight, qrBgBottom);
                mCanvas.drawRoundRect(qrCodeBgBitma, 9, 9, bitmapPaint);
                mCanvas.drawBitmap(codeBitmap, qrLeft, qrTop, bitmapPaint);

                // Set mTitleBottomY.
                mTitleBottomY = titletop + localY + qrTop - DensityUtil.dpToPx(8.0);

                // Ad text
                TextPaint adTextPaint = new TextPaint();
                adTextPaint.setColor(textColor);
                adTextPaint.setTextSize(10 * PhoneParamsUtils.density);
                //noinspection deprecation
                if (RomVersionUtil.getVersion() < 12) {
                    adTextPaint.setFakeBoldText(true);
                } else {
                    //noinspection NewApi
                    adTextPaint.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
                }
                adTextPaint.setAntiAlias(true);
                // Moves the origin to 8 dp below the QR backing; because translations accumulate,
                // the alias text lands at absolute Y titletop + localY + qrBgBottom + 8 dp.
                mCanvas.translate(0,
                        qrBgBottom + DensityUtil.dpToPx(8.0));
                // A 1.25 line-spacing multiplier spreads multi-line alias text further apart than
                // the title lines.
                StaticLayout layout2 = new StaticLayout(aliasName, adTextPaint, (int) (screenWidth - titleleft*2),
                        Alignment.ALIGN_CENTER,
                        1.25F,
                        0, false);
                layout2.draw(mCanvas);
            } else {
                TSpaceLog.logToFile(TAG, "blurBitmap is null");
                throw new Exception("generate GaussianBitmap failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cacheBitmap != oriBitmap && null != cacheBitmap) {
                BitmapUtils.recycleBitmap(cacheBitmap);
            }
            if (bgBitmap != oriBitmap && null != bgBitmap) {
                BitmapUtils.recycleBitmap(bgBitmap);
            }
        }
        return resultBitmap;
    }

    /**
     * Draws onto a mutable ARGB_8888 copy, so oriBitmap stays unchanged. The QR code sits 28 dp
     * below mTitleBottomY, centred horizontally, with adText under it. Returns null if the source
     * is invalid or the copy fails; a later exception leaves a partly drawn copy.
     */
    public static Bitmap createQrPoster(Bitmap oriBitmap, String shortUrl, String adText) {
        Context context = ThemeApp.appContext;
        float screenWidth = PhoneParamsUtils.screenWidth;
        float screenHeight = PhoneParamsUtils.screenHeight;
        Bitmap resultBitmap = null;
        try {
            if (!isValidBitmap(oriBitmap)) {
                throw new Exception("sourceBitmap is invalidate");
            }
            resultBitmap = oriBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Canvas mCanvas;
            mCanvas = new Canvas(resultBitmap);

            // Only the vertical offset is applied first, so qrLeft below is already in screen
            // coordinates and needs no titleleft correction, unlike in createShareImageWithQr.
            mCanvas.translate(0, mTitleBottomY);

            int titleleft = context.getResources().getDimensionPixelSize(
                    R.dimen.share_title_left_padding);
            paint.setColor(Color.WHITE);
            Bitmap codeBitmap = createQrCode(
                    shortUrl);
            float qrLeft = (screenWidth - 126) / 2;
            float qrTop = DensityUtil.dpToPx(28.0);
            float qrBgLeft = qrLeft - 9;
            float qrBgTop = qrTop - 9;
            float qrBgBottom = 126 + qrBgTop + 18;
            RectF qrCodeBgBitma = new RectF(qrBgLeft, qrBgTop, qrBgLeft + 126 + 18, qrBgBottom);
            mCanvas.drawRoundRect(qrCodeBgBitma, 9, 9, paint);
            mCanvas.drawBitmap(codeBitmap, qrLeft, qrTop, paint);

            // Reads the gray level from the source rather than the copy, passing screen dimensions
            // that match the size of bitmaps produced by the two methods above.
            int gray = (int) GreyCalculator.calculateGrayScale(oriBitmap, (int) screenWidth,
                    (int) screenHeight);

            int textColor;
            if (gray > 152) {
                textColor = 0xFF303030;
            } else {
                textColor = Color.WHITE;
            }
            // Ad text
            TextPaint adTextPaint = new TextPaint();
            adTextPaint.setColor(textColor);
            adTextPaint.setTextSize(10 * PhoneParamsUtils.density);
            //noinspection deprecation
            if (RomVersionUtil.getVersion() < 12) {
                adTextPaint.setFakeBoldText(true);
            } else {
                //noinspection NewApi
                adTextPaint.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
            }
            adTextPaint.setAntiAlias(true);

            // Adds the horizontal padding and drops 5 dp below the QR backing, on top of the
            // earlier mTitleBottomY translation.
            mCanvas.translate(titleleft,
                    qrBgBottom + DensityUtil.dpToPx(5.0));
            StaticLayout layout2 = new StaticLayout(adText, adTextPaint,
                    (int) (screenWidth - titleleft * 2), Alignment.ALIGN_CENTER, 1.25F,
                    0, false);

            layout2.draw(mCanvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Encodes url as a QR code with zero quiet zone and converts the module matrix into
     * black-on-white ARGB pixels. Returns null when the writer throws WriterException or
     * IllegalArgumentException.
     */
    private static Bitmap createQrCode(String url) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            Map<EncodeHintType, Integer> hints = new HashMap<EncodeHintType, Integer>();
            hints.put(EncodeHintType.MARGIN, 0);
            // ZXing scales modules by a whole factor and pads to at least the requested 126x126,
            // so the actual width and height are read back instead of assuming 126.
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 126, 126, hints);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            // Row-major fill at index y*w + x, matching the stride w passed to setPixels.
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects null or recycled bitmaps and logs to file; each public caller turns false into an
     * exception that is caught, so it returns null.
     */
    private static boolean isValidBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            TSpaceLog.logToFile(TAG, "bitmap is null or recycled");
            return false;
        }
        return true;
    }
}
