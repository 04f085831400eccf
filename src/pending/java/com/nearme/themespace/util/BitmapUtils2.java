/*
 * Loads, sizes, saves and converts bitmaps. The decode paths first read only the image bounds,
 * pick an inSampleSize from the requested size, and then decode the pixels.
 * downloadAndDecodeBitmap adds a step before this: when the cache path is missing or empty, it
 * saves the URL's stream there. The save helpers write a bitmap that has not been recycled at
 * quality 100. drawableToBitmap returns a BitmapDrawable's own bitmap, or draws any other drawable
 * into a new RGB_565 bitmap. An OutOfMemoryError while reading an image is caught, calls System.gc
 * and yields false or null.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nearme.themespace.ThemePaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nearme.themespace.network.HttpUrlHelper2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * bitmap的工具类。
 */
public final class BitmapUtils2 {
    /**
     * 判断传入的图片地址是否是建可以解析的的有效图片文件。
     * 
     * @param path 包含文件路径的路径或uri，支持绝对路径。
     * @return 如果有效返回true，否则返回false。
     */
    public static boolean isValidImageFile(String path) {
        boolean isVaild = false;
        if (!StringUtils2.isEmpty(path)) {
            String tempPath = path;
            if (tempPath.startsWith("http")) {
                // A path starting with http is swapped for that URL's file in the image loader's
                // disk cache, so a remote image can pass only once it has been cached.
                tempPath = ImageLoader.getInstance().getDiskCache().get(tempPath).getAbsolutePath();
            }

            File file = new File(tempPath);
            if (file.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tempPath, options);
                    options.inJustDecodeBounds = false;
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // Only images at least as wide as they are tall pass: 1920x1080 passes and
                    // 1080x1920 fails. A file that BitmapFactory cannot read leaves outWidth at
                    // -1, so it fails as well.
                    isVaild = (width > 0 && width >= height);
                } catch (OutOfMemoryError oom) {
                    isVaild = false;
                    System.gc();
                }
            }
        }
        return isVaild;
    }

    /**
     * 计算在缩放的采样率。
     * 
     * @param options options
     * @param reqWidth 请求的宽
     * @param reqHeight 请求的高
     * @return 采样率
     */
    public static int calculateSampleSize(BitmapFactory.Options options, float reqWidth,
            float reqHeight) {
        // widthRatio holds outHeight / reqHeight and heightRatio holds outWidth / reqWidth, and
        // the smaller one is rounded. For a 4000x3000 image and a 1000x1000 request the ratios are
        // 3.0 and 4.0, so the result is 3, which BitmapFactory rounds down to a power of two,
        // giving 2. Results of 1 or below mean no subsampling.
        final float widthRatio = options.outHeight / reqHeight;
        final float heightRatio = options.outWidth / reqWidth;
        final float minRatio = Math.min(widthRatio, heightRatio);
        return Math.round(minRatio);
    }

    /**
     * 压缩得到Bitmap。
     * 
     * @param path 图片路径
     * @param reqWidth 请求的宽
     * @param reqHeight 请求的高
     * @return 压缩得到Bitmap
     */
    public static Bitmap decodeSampledBitmap(String path, float reqWidth, float reqHeight) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only fills outWidth and outHeight and allocates no pixels; a failed
            // read leaves them at -1.
            BitmapFactory.decodeFile(path, options);

            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
            // The second pass decodes with the sample size; bmp stays null if the file cannot be
            // decoded or an OutOfMemoryError is caught.
            bmp = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError oom) {
            System.gc();
        }
        return bmp;
    }

    /**
     * 压缩具体尺寸的bitmap，如果缓存目录存在文件，直接从缓存目录解析，否则重新下载图片后再解析。
     * 
     * @param context Context
     * @param url 请求地址
     * @param path 缓存目录
     * @param reqWidth 压缩后需要的图片宽度
     * @param reqHeight 压缩后需要的图片高度
     * @return 压缩后的图片
     */
    public static Bitmap downloadAndDecodeBitmap(Context context, String url, final String path,
            final int reqWidth, final int reqHeight) {
        Bitmap bmp = null;
        if (context != null) {
            HttpUrlHelper2 urlHelper = new HttpUrlHelper2();
            InputStream inputStream = null;
            try {
                File file = new File(path);
                long length = 0;
                if (file.exists()) {
                    length = file.length();
                }
                // A missing file and a zero-length file both count as absent, so an empty leftover
                // file causes a new download.
                boolean isExist = length != 0;
                boolean isDownloadFinish = true;
                if (!isExist) {
                    isDownloadFinish = false;
                    inputStream = urlHelper.openStream(url);
                    // When openStream gives null, isDownloadFinish stays false and nothing is
                    // decoded.
                    if (inputStream != null) {
                        isDownloadFinish = FileCache.saveFile(path, inputStream,
                            urlHelper.getContentLength());
                    }
                }
                // Download file success, decode to bitmap
                if (isDownloadFinish) {
                    // Decoding happens only when the file already existed or saveFile reported
                    // success; the int sizes widen to float here.
                    bmp = decodeSampledBitmap(path, reqWidth, reqHeight);
                }
            } catch (Exception e) {
                // Any exception during download or decode yields null, and the finally block
                // closes the stream either way.
                bmp = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * 按指定尺寸压缩解析本地图片。
     * 
     * @param context Context
     * @param path 地址
     * @param reqWidth 压缩后需要的图片宽度
     * @param reqHeight 压缩后需要的图片高度
     * @return 压缩后的图片
     */
    public static Bitmap decodeBitmap(Context context, String path, int reqWidth,
            int reqHeight) {
        Bitmap bmp = null;
        if (context != null) {
            final float width = reqWidth;
            final float height = reqHeight;
            try {
                // Apart from the null check on context, this is the same as calling
                // decodeSampledBitmap directly; the context is not otherwise used.
                bmp = decodeSampledBitmap(path, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * 将图片以png格式压缩到指定文件.
     * 
     * @param bitmap 需要压缩的图片
     * @param path 指定的文件路径
     */
    public static void saveBitmapAsPng(final Bitmap bitmap, final String path) {
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                // PNG is lossless, so the encoder ignores the quality value of 100. Errors are
                // only printed, so the caller cannot tell whether the file was written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 将图片按指定的压缩格式压缩到指定文件.
     * 
     * @param bitmap 需要压缩的图片
     * @param path 指定的文件路径
     * @param compressFormat 指定的压缩格式
     */
    public static boolean bitmapToFile(final Bitmap bitmap, final String path,
            Bitmap.CompressFormat compressFormat) {
        boolean result = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            try {
                File bmpFile = new File(path);
                if (bmpFile.exists()) {
                    // A failed delete is only logged; FileOutputStream then truncates the existing
                    // file anyway.
                    if (!bmpFile.delete()) {
                        ThemeLog.logWarn("BitmapUtils", "bitmapToFile, file.delete fails");
                    }
                }
                fos = new FileOutputStream(path);
                bitmap.compress(compressFormat, 100, fos);
                fos.flush();
                // Reached only when opening, compressing and flushing all return without an
                // exception.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 对传入的{@link Bitmap}进行非空、回收判断,符合条件则回收。
     * 
     * @param bitmap 需要处理的图片
     */
    public static void recycleBitmap(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 将给定的{@link Drawable}实例转化成对应的{@link Bitmap}实例。
     * <p>
     * 如果给定的{@link Drawable}实例是一个{@link BitmapDrawable}实例，则直接返回此实例内包含的{@link Bitmap}即可；否则按照给定的输出{@link Bitmap}图片宽、高转化。
     * 
     * @param drawable 需要转化的{@link Drawable}实例
     * @param outputBitmapHeight 输出{@link Bitmap}图片大小的高
     * @param outputBitmapWidth 输出{@link Bitmap}图片大小的宽
     * @return 转换完成的{@link Bitmap}实例 ，或在发生异常时候则返回null
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int outputBitmapHeight,
            int outputBitmapWidth) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // The drawable's own bitmap is returned, not a new one, and the requested size is
                // ignored, so recycling the result also affects the drawable.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Intrinsic size is -1 when a drawable has none, so the current bounds are used
                // instead.
                if (width <= 0 || height <= 0) {
                    Rect bounds = drawable.copyBounds();
                    width = bounds.width();
                    height = bounds.height();
                }

                // 如果Drawable的大小合法，以Drawable为优先
                if (width > 0 && height > 0) {
                    // A positive drawable size overrides the requested one: intrinsic 48x48 with a
                    // 100x200 request gives a 48x48 bitmap. The request is used only when both the
                    // intrinsic size and the bounds are empty.
                    outputBitmapHeight = height;
                    outputBitmapWidth = width;
                }

                if (outputBitmapWidth > 0 && outputBitmapHeight > 0) {
                    // 创建bitmap
                    bitmap = Bitmap.createBitmap(outputBitmapWidth, outputBitmapHeight,
                        Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    // 绘制Drawable
                    drawable.setBounds(0, 0, outputBitmapWidth, outputBitmapHeight);
                    drawable.draw(canvas);
                }
            }
        }
        // Returns null for a null drawable, or when neither the drawable nor the caller supplies a
        // positive width and height.
        return bitmap;
    }
}
