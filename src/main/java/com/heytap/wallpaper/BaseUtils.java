/*
 * Static helpers for the wallpaper code: a debug flag read once from a system property, another
 * package's context, stream copying, reading a file into a string, Base64 decoding, and scaling
 * and centre-cropping a bitmap to the screen. The debugEnabled flag decides whether the other
 * helpers print stack traces and extra debug logs. The methods share no mutable state, so they can
 * be called in any order. Failures are logged and returned as null or as the unchanged input. The
 * one exception is copyFile, which lets IOException reach its caller.
 */
package com.heytap.wallpaper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public final class BaseUtils {
    /**
     * Computed once when the class loads. ImageSaver copies it, so both classes see the same value
     * for the life of the process.
     */
    public static final boolean debugEnabled = getSystemDebugEnable();

    /**
     * Returns null when the package cannot be found, so callers must check the result. The flags
     * ask for a context that can also load the package's code.
     */
    public static Context getRemoteContext(Context context, String pkgName) {
        Context remoteContext = null;
        try {
            remoteContext = context.createPackageContext(pkgName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WS.BaseUtils", "getRemoteContext NameNotFoundException = " + e);
            if (debugEnabled) {
                e.printStackTrace();
            }
        }
        return remoteContext;
    }

    /**
     * Reads the persist.sys.assert.panic property through reflection. It first tries
     * android.os.SystemProperties.getBoolean(String, boolean); if any step of that throws, it
     * tries a SystemPropertiesNative class instead. Both calls pass false as the default, and if
     * both routes fail the result stays false.
     */
    private static boolean getSystemDebugEnable() {
        Boolean bMethodEnable = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Class[] params = new Class[2];
            params[0] = String.class;
            params[1] = boolean.class;
            java.lang.reflect.Method get = c.getDeclaredMethod("getBoolean", params);
            Object[] methodParams = new Object[2];
            methodParams[0] = "persist.sys.assert.panic";
            methodParams[1] = false;
            if (get != null) {
                bMethodEnable = (Boolean) get.invoke(c, methodParams);
            }
        } catch (Exception e) {
            try {
                Class<?> c = Class.forName("com.calvofen.compat.os.SystemPropertiesNative");
                Class[] params = new Class[2];
                params[0] = String.class;
                // This signature uses the boxed Boolean type, unlike the primitive boolean above,
                // and getDeclaredMethod matches parameter types exactly.
                params[1] = Boolean.class;
                java.lang.reflect.Method get = c.getDeclaredMethod("getBoolean", params);
                Object[] methodParams = new Object[2];
                methodParams[0] = "persist.sys.assert.panic";
                methodParams[1] = false;
                if (get != null) {
                    bMethodEnable = (Boolean) get.invoke(c, methodParams);
                }
            } catch (Exception e1) {
                Log.e("WS.BaseUtils", "getSystemDebugEnable SystemPropertiesNative e" + e1);
                e1.printStackTrace();
            }
        }
        return bMethodEnable;
    }

    /**
     * Copies in to out in 32 KB chunks until read returns zero or less. Neither stream is flushed
     * or closed here, so the caller owns both. Empty input writes nothing and only logs a warning.
     */
    public static void copyFile(InputStream in, FileOutputStream out) throws IOException {
        int amt;
        byte[] buffer = new byte[32768];
        amt = in.read(buffer);
        if (debugEnabled) {
            Log.d("WS.BaseUtils", "copyFile start amt = " + amt);
        }
        if (amt <= 0) {
            Log.w("WS.BaseUtils", "copyFile not process because no files");
        }

        while (amt > 0) {
            out.write(buffer, 0, amt);
            amt = in.read(buffer);
        }
        if (debugEnabled) {
            Log.d("WS.BaseUtils", "copyFile amt end");
        }
    }

    /**
     * Returns null for a missing or zero-length file. Bytes become text in the platform default
     * charset. If opening or reading throws, the error is logged and whatever was appended so far
     * is returned, possibly an empty string.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        FileInputStream fileInputStream = null;
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        int fileLen = (int) file.length();
        StringBuffer sb = new StringBuffer();

        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[fileLen];

            while (fileInputStream.read(buffer) != -1) {
                sb.append(new String(buffer));
            }
        } catch (Exception e) {
            Log.e("WS.BaseUtils", "readFile catch exception = " + e);
            if (debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            // Runs whether reading succeeded or not; a failure to close is only logged.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                    Log.e("WS.BaseUtils", "readFile finally colse catch exception = " + e2);
                    if (debugEnabled) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Fits bmp to the real display size. When which is 1, the target width is one or two short
     * screen sides; when it is 2, the width is one short side; any other value returns bmp
     * unchanged. The target height is always the long side. The result is a new ARGB_8888 bitmap,
     * or the input itself when it already matches, when a dimension is zero, or when creating the
     * bitmap throws.
     */
    public static Bitmap generateCroppedBmp(Context context, Bitmap bmp, int which) {
        if (bmp == null) {
            Log.d("WS.BaseUtils", "generateCroppedBmp return bmp = null");
            return null;
        }
        if (which == 1 || which == 2) {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            bmp.setDensity(displayMetrics.densityDpi);
            int maxDimension = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int defaultWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

            int bmWidth = bmp.getWidth();
            int bmHeight = bmp.getHeight();
            float wallpaperScaleX;
            // This is the factor that would stretch the bitmap's height to the screen's long side.
            // Bitmaps already that tall are not shrunk, so the factor stays 1.
            if (bmHeight < maxDimension) {
                wallpaperScaleX = (float) maxDimension / bmHeight;
            } else {
                wallpaperScaleX = 1.0F;
            }

            if (which != 2) {
                int desiredWidth;
                // Example: on a 1080x2400 screen with a 1080x1920 bitmap, the factor is 2400/1920
                // = 1.25. Since 1080*1.25 = 1350 exceeds 1080, the width doubles to 2160. A bitmap
                // that fits within one screen width keeps 1080.
                if (((float) bmWidth) * wallpaperScaleX <= defaultWidth) {
                    desiredWidth = defaultWidth;
                } else {
                    desiredWidth = defaultWidth * 2;
                }

                defaultWidth = desiredWidth;
            }

            if (defaultWidth > 0 && maxDimension > 0 && (bmp.getWidth() != defaultWidth || bmp.getHeight() != maxDimension)) {
                Log.d("WS.BaseUtils", "generateCroppedBmp desiredWidth = " + defaultWidth + " desiredHeight = " + maxDimension + " bmWidth = " + bmWidth + " bmHeight = " + bmHeight);

                try {
                    Bitmap cropedBitmap = Bitmap.createBitmap(defaultWidth, maxDimension, Bitmap.Config.ARGB_8888);
                    cropedBitmap.setDensity(displayMetrics.densityDpi);
                    Canvas c = new Canvas(cropedBitmap);
                    Rect dest = new Rect();
                    dest.right = bmp.getWidth();
                    dest.bottom = bmp.getHeight();
                    int dx = defaultWidth - dest.right;
                    int dy = maxDimension - dest.bottom;
                    float scale;
                    // Scaling happens only when the bitmap is smaller than the target in some
                    // direction, and it uses the larger ratio so the image covers the whole
                    // target. In the example, 2160/1080 = 2.0 beats 1.25, so dest becomes
                    // 2160x3840, with dx = 0 and dy = -1440.
                    if (dx > 0 || dy > 0) {
                        scale = (float) defaultWidth / (float) dest.right;
                        float scaleY = (float) maxDimension / (float) dest.bottom;
                        if (!(scale > scaleY)) {
                            scale = scaleY;
                        }

                        dest.right = (int) ((float) dest.right * scale);
                        dest.bottom = (int) ((float) dest.bottom * scale);
                        dx = defaultWidth - dest.right;
                        dy = maxDimension - dest.bottom;
                    }

                    // Offsetting by half the leftover centres the image. A negative offset, -720
                    // in the example, crops equally from both edges. A bitmap larger than the
                    // target in both directions is not scaled, only centre-cropped.
                    dest.offset(dx / 2, dy / 2);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    // SRC copies pixels, alpha included, without blending onto the empty canvas;
                    // filtering smooths the scaled drawing.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    c.drawBitmap(bmp, (Rect) null, dest, paint);
                    c.setBitmap((Bitmap) null);
                    bmp = cropedBitmap;
                } catch (Exception e) {
                    Log.w("WS.BaseUtils", "generateCroppedBmp Can't generate default bitmap", e);
                }

                return bmp;
            } else {
                return bmp;
            }
        } else {
            Log.w("WS.BaseUtils", "generateCroppedBmp,which wallpaper is not available. which = " + which);
            return bmp;
        }
    }

    /**
     * Returns null for null or empty input and for text that Base64.decode rejects. Decoded bytes
     * become a string in the platform default charset.
     */
    public static String decodeBase64(String pack) {
        if (TextUtils.isEmpty(pack)) {
            return null;
        } else {
            String result = null;

            try {
                byte[] decodeBytes = Base64.decode(pack, Base64.DEFAULT);
                result = new String(decodeBytes);
            } catch (Exception e) {
                Log.e("WS.BaseUtils", "decodeBase64 e" + e);
            }

            return result;
        }
    }
}
