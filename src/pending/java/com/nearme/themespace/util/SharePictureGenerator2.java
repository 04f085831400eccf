/*
 * Builds the picture used when sharing: the source is cropped toward a 1080:1920 shape, blurred
 * into a background, a scaled-down copy of it is drawn inside a phone-frame mask stretched over
 * the whole image, and the app name is drawn below in a color chosen from the blurred background
 * under it; the result is written to realFilePath as JPEG. The static layout values are
 * coordinates in mask pixels, converted to image pixels through the mask's scale factors. Because
 * they are static and reassigned for certain mask sizes, a change stays in effect for later calls.
 * Intermediate bitmaps are recycled, the caller's source is not.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.coloros.common.gaussianblur.GaussianBlur;
import com.coloros.wallpapersetter.ImageProcess;
import com.nearme.themespace.R;

/**
 * 生成分享中的图片
 *
 */
public final class SharePictureGenerator2 {

    /**
     * Defaults used while no mask size has matched; rectBottom is computed once here from the
     * default textY.
     */
    private static float previewX = 594.0F;
    private static float previewY = 1055.0F;
    private static float maskX = 241.0F;
    private static float maskY = 317.0F;
    private static float textY = 1589.0F;
    private static float rectTop = 1489.0F;
    private static float rectBottom = textY + 150.0F;

    public static boolean generateSharePicture(Context ctx, Bitmap sourceBitmap, String realFilePath)
            throws Exception {
        // An invalid bitmap is logged here and then rejected by the exception at the end.
        boolean isBitmapValid = !(sourceBitmap == null || sourceBitmap.isRecycled());

        if (!isBitmapValid) {
            ThemeLog.logWarn("SharePictureGenerator", "bitmap is null or recycled");
        }

        if (isBitmapValid) {
            Bitmap bitmap = null;
            Bitmap outBitmap = null;
            Bitmap maskBitmap = null;
            final int screenWidth = 1080;
            final int screenHeight = 1920;
            // 1080 / 1920 gives a target ratio of 0.5625.
            final float ratio =  (float) screenWidth / (float)screenHeight;

            try {
                bitmap = sourceBitmap;
                ThemeLog.logDebug("SharePictureGenerator", "sourceBitmap width : "
                        + sourceBitmap.getWidth() + "   height : " + sourceBitmap.getHeight());


                Canvas canvas = null;
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                //设置高斯背景图宽高都是1080*1920的比例
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                float originRatio = bitmapWidth/bitmapHeight;
                int newWidth = 0;
                int newHeight = 0;
                Matrix matrix = null;
                Bitmap newBitmap = null;

                // cut
                if (originRatio > ratio) {
                    // Wider than the target: the width is cut, centered, to height times 0.5625,
                    // e.g. 1440x1920 keeps 1080 columns starting at x = 180.
                    float targetRatio = screenHeight / bitmapHeight;
                    matrix = new Matrix();
                    matrix.setScale(targetRatio, targetRatio);
                    newHeight = (int) bitmapHeight;
                    newWidth = (int) (newHeight * ratio);
                    float left = Math.max((bitmapWidth - newWidth) / 2.0f, 0);
                    newBitmap = Bitmap.createBitmap(bitmap, (int)left, 0, newWidth, newHeight);
                }

                // scale
                if (originRatio < ratio) {
                    float targetRatio = screenWidth / bitmapWidth;
                    matrix = new Matrix();
                    matrix.setScale(targetRatio, targetRatio);
                    newWidth = (int) bitmapWidth;
                    // Taller than the target: newHeight is width divided by 0.5625, e.g. 1080x2340
                    // gives 1920 rows starting at y = 210.
                    newHeight = (int) (screenHeight / targetRatio);
                    float top;
                    // Images of exactly 1:2, 9:19 or 6:13, such as 1080x2160 or 1080x2280, are
                    // kept whole instead of cropped.
                    if (Float.compare(originRatio, 1/2.0f) == 0
                            ||Float.compare(originRatio, 9/19.0f) == 0
                            || Float.compare(originRatio, 6/13.0f) == 0) {
                        newBitmap = bitmap;
                    } else {
                        top = Math.max((bitmapHeight - newHeight) / 2.0f, 0);
                        newBitmap = Bitmap.createBitmap(bitmap, 0, (int)top, (int)bitmapWidth, newHeight);
                    }
                }

                // An image already at the target ratio is used uncropped.
                if (originRatio == ratio) {
                    newBitmap = bitmap;
                }

                bitmap = newBitmap;

                outBitmap = GaussianBlur.getInstance().generateGaussianBitmap(bitmap, 100,1.0f, false);
                // A blur failure aborts with an exception; the finally block below still recycles
                // what was created.
                if (outBitmap == null) {
                    ThemeLog.logWarn("SharePictureGenerator", "blurBitmap is null");
                    throw new Exception("generate GaussianBitmap failed");
                }

                canvas = new Canvas(outBitmap);

                //手机外框遮罩重新缩放
                maskBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.share_phone_mask);
                Matrix maskMatrix= new Matrix();
                // Scale factors map mask pixels to image pixels, e.g. a 1080x2160 mask over a
                // 1080x1920 image gives x 1.0 and y about 0.889.
                float xMaskScale = (float)bitmap.getWidth()/ maskBitmap.getWidth();
                float yMaskScale = (float)bitmap.getHeight()/maskBitmap.getHeight();
                ThemeLog.logDebug("SharePictureGenerator", "xMaskScale : " + xMaskScale + "   yMaskScale : " + yMaskScale );
                maskMatrix.setScale(xMaskScale, yMaskScale);

                // Only these three mask sizes change the layout values; any other size keeps
                // whatever the last matching call, or the defaults, left.
                if (maskBitmap.getWidth() == 1080 && maskBitmap.getHeight() == 2160) {
                    previewX = 613;
                    previewY = 1226;
                    maskX = 228;
                    maskY = 296;
                    textY = 1690;
                    rectTop = 1590;
                    rectBottom=textY+150;

                } else if (maskBitmap.getWidth() == 1080 && maskBitmap.getHeight() == 2280) {
                    previewX = 613;
                    previewY = 1294;
                    maskX = 228;
                    maskY = 296;
                    textY = 1783;
                    rectTop = 1683;
                    rectBottom=textY+150;
                } else if (maskBitmap.getWidth() == 1080 && maskBitmap.getHeight() == 2340) {
                    previewX = 613;
                    previewY = 1350;
                    maskX = 228;
                    maskY = 296;
                    textY = 1820;
                    rectTop = 1720;
                    rectBottom=textY+150;
                }

                // The preview's target size and offset in image pixels come from the mask-space
                // values times the mask scale.
                float xScale = previewX*xMaskScale;
                float yScale = previewY*yMaskScale;
                float xTransition = maskX*xMaskScale;
                float yTransition = maskY*yMaskScale;

                Matrix matrix1 = new Matrix();

                //放缩预览图

                xScale = xScale/bitmap.getWidth();
                // Dividing by the image size turns the target size into a scale, e.g. 613 over a
                // 1080-wide image gives about 0.568.
                yScale = yScale/bitmap.getHeight();
                ThemeLog.logDebug("SharePictureGenerator", "xScale : " + xScale + " yScale : " + yScale);
                matrix1.setScale(xScale, yScale);
                matrix1.postTranslate(xTransition,yTransition);

                // The preview is drawn before the mask so the frame covers its edges.
                canvas.drawBitmap(bitmap, matrix1, paint);
                canvas.drawBitmap(maskBitmap, maskMatrix, paint);

                Rect rectangle = null;
                float recTop = yMaskScale;

                if (maskBitmap.getWidth() == 1080 && maskBitmap.getHeight() == 2280) {
                    int height = bitmap.getHeight();
                    // For the 2280-tall mask the text band sampled for color is the bottom 10% of
                    // the image.
                    rectangle = new Rect(0, (int) (height * 0.90f), bitmap.getWidth(), height);
                } else{
                    // Otherwise the band runs from rectTop to rectBottom scaled by yMaskScale,
                    // e.g. 1590 to 1840 with a 2160 mask on a 1920-tall image gives about 1413 to
                    // 1635.
                    rectangle = new Rect(0, (int) (rectTop * recTop), bitmap.getWidth(),
                        (int) (recTop * rectBottom));
                }

                // The text color is chosen from the blurred background inside that band.
                int textColor = ImageProcess.calculateTextColor(outBitmap, rectangle, 1);
                ThemeLog.logDebug("SharePictureGenerator", "textColor : " + textColor);
                TextPaint textPaint= new TextPaint();
                textPaint.setColor(textColor);
                // The text is 36 mask pixels high, scaled to the image width.
                textPaint.setTextSize(36*xMaskScale);
                textPaint.setAntiAlias(true);

                String source = ctx.getResources().getString(R.string.oppo_theme_store);
                int textPadding = ctx.getResources().getDimensionPixelSize(R.dimen.share_title_left_padding);
                int canvasWidth = canvas.getWidth();
                // When the screen's short side is at least the canvas width, the x offset is zero
                // or negative: for a 1080 canvas and a 1440 short side, it is -180 plus the
                // padding. Otherwise the offset is positive.
                if (PhoneParamsUtils2.screenShortSide >= canvasWidth) {
                    canvasWidth = (canvasWidth - PhoneParamsUtils2.screenShortSide) / 2;
                    canvas.translate(canvasWidth + textPadding,textY*yMaskScale) ;
                } else {
                    canvas.translate((canvasWidth - PhoneParamsUtils2.screenShortSide) / 2 + textPadding,
                            textY*yMaskScale);
                }
                // The layout is screenShortSide minus the padding on both sides wide, with its
                // text centered, drawn at the translated origin.
                new StaticLayout(source, textPaint, PhoneParamsUtils2.screenShortSide - textPadding * 2, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false).draw(canvas);

                // The method's result is whatever bitmapToFile reports for the JPEG write.
                return BitmapUtils2.bitmapToFile(outBitmap, realFilePath, Bitmap.CompressFormat.JPEG);
            } finally {
                // The blurred output and the mask are recycled after the file is written or after
                // a failure.
                BitmapUtils2.recycleBitmap(outBitmap);
                BitmapUtils2.recycleBitmap(maskBitmap);
                // The working bitmap is recycled only when it is a cropped copy, never when it is
                // still the caller's source.
                if (bitmap != sourceBitmap) {
                    BitmapUtils2.recycleBitmap(bitmap);
                }
            }
        } else {
            throw new Exception("sourceBitmap is invalidate");
        }

    }
}
