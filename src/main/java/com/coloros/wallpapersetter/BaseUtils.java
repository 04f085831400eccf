package com.coloros.wallpapersetter;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BaseUtils is a class provide some basic functions.
 *
 */

public class BaseUtils {
    /** Define tag for this class.  */
    private static final String TAG = BaseUtils.HEAD_TAG + "BaseUtils";
    /** Whether debug messages are printed. */
    public static final boolean DEBUG = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    /** Redefine codes for Android N. */
    public static final int ANDROID_N = 24;
    public static final int ANDROID_O = 27;
    /** Define head for all log of this class. */
    public static final String HEAD_TAG = "WS.";


    /**
     * Get a Context object for current remote package, which isn't includes in
     * current post, may be in other packages.
     * 
     * @param context to get Context object of current remote package.
     * @param remotePackageName Package which we want get.
     * @return Context object for remote package.
     */
    static Context getRemoteContext(Context context, String remotePackageName) {
        // Stays null when the package is not installed, so callers must check the result.
        Context ctx = null;
        try {
            ctx = context.createPackageContext(remotePackageName, Context.CONTEXT_INCLUDE_CODE
                    | Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getRemoteContext NameNotFoundException = " + e);
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return ctx;
    }

    /**
     * given the remote package context, and string res id, return the
     * int value stored with that id.
     *
     * @param remoteContext The Context of remote package.
     * @param resName Name of integer resource.
     * @return integer value.
     */
    static int getRemoteIntegerRes(Context remoteContext, String resName) {
        // -1 comes back both for a null context and for a name that resolves to no resource (id
        // 0). A stored value of -1 looks the same to the caller.
        if (null != remoteContext) {
            Resources res = remoteContext.getResources();
            int id = res.getIdentifier(resName, "integer", remoteContext.getPackageName());
            if (DEBUG) {
                Log.d(TAG, "getRemoteIntegerRes, resName = " + resName + ", resID = " + id);
            }
            if (id != 0) {
                return res.getInteger(id);
            }
        }
        return -1;
    }

    /**
     * Given the remote package context, and dimension res id, return the
     * dimension stored with that id.
     * 
     * @param remoteContext The Context of remote package.
     * @param resName Name of dimension resource.
     * @return dimension value.
     */
    static int getRemoteDimensionRes(Context remoteContext, String resName) {
        if (null != remoteContext) {
            Resources res = remoteContext.getResources();
            int id = res.getIdentifier(resName, "dimen", remoteContext.getPackageName());
            if (DEBUG) {
                Log.d(TAG, "getRemoteDimensionRes, resName = " + resName + ", resID = " + id);
            }
            if (id != 0) {
                // getDimension yields pixels and the cast truncates toward zero, so 10.7 px
                // becomes 10.
                return (int) res.getDimension(id);
            }
        }
        return -1;
    }

    /**
     * Do coping file, copy bytes read from input to output.
     * 
     * @param input from where to read bytes.
     * @param outputStream where to write bytes to.
     * @throws IOException maybe.
     */
    static void copyFile(InputStream input, FileOutputStream outputStream) throws IOException {
        // Copies in 32 KB chunks until a read returns 0 or less. Neither stream is closed here;
        // the caller owns both.
        int amt = 0;
        byte[] buff = new byte[1024 * 32];

        amt = input.read(buff);
        if (DEBUG) {
            Log.d(TAG, "copyFile start amt = " + amt);
        }
        // Empty input only logs a warning; nothing is written.
        if (amt <= 0) {
            Log.w(TAG, "copyFile not process because no files");
        }
        while (amt > 0) {
            outputStream.write(buff, 0, amt);
            amt = input.read(buff);
        }
        if (DEBUG) {
            Log.d(TAG, "copyFile amt end");
        }
    }

    /**
     * Get integer value information from system setting provider.
     * 
     * @param context Application context.
     * @param key primary key for search.
     * @param defaultV the default value of this.
     * @return the integer value of the setting.
     */
    static int getSystemIntSettings(Context context, String key, int defaultV) {
        int raw = defaultV;
        try {
            // defaultV is kept when the key is absent and also when the stored value is not an
            // integer.
            raw = Settings.System.getInt(context.getContentResolver(), key);
        } catch (Settings.SettingNotFoundException e) {
        }
        return raw;
    }

    /**
     * Write an integer value to the system setting provider.
     * 
     * @param context Application context. 
     * @param key primary key for search.
     * @param v integer we want to write.
     */
    static void putSystemIntSettings(Context context, String key, int v) {
        Settings.System.putInt(context.getContentResolver(), key, v);

    }

    /**
     * Write content to file.
     * 
     * @param path file on which we write data to.
     * @param content data we want to write.
     */
    static void writeFile(String path, String content) {
        // Overwrites the file as UTF-8. Failures are logged, not thrown, so callers get no signal
        // that the write failed.
        FileOutputStream fileout = null;
        try {
            fileout = new FileOutputStream(path);
            fileout.write(content.getBytes("utf-8"));
        } catch (Exception e) {
            Log.e(TAG, "writeFile catch Exception = " + e);
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (null != fileout) {
                try {
                    fileout.close();
                } catch (Exception err) {
                    Log.e(TAG, "writeFile finally catch Exception = " + err);
                    if (DEBUG) {
                        err.printStackTrace();
                    }
                }
            }
        }

    }
    /**
     * Read file content.
     * 
     * @param fileName file that need to read
     * @return file content
     */
    public static String readFile(String fileName) {
        // Returns null for a missing or empty file, but an empty string when opening or reading
        // fails.
        String result = null;
        File file = new File(fileName);

        if (!file.exists() || file.length() == 0) {
            return null;
        }
        int size = (int) (file.length());
        StringBuffer sb = new StringBuffer();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] reader = new byte[size];
            while (in.read(reader) != -1) {
                String s = new String(reader);
                sb.append(s);
            }
        } catch (Exception e) {
            Log.e(TAG, "readFile catch exception = " + e);
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    Log.e(TAG, "readFile finally colse catch exception = " + e);
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        result = sb.toString();
        return result;
    }

    /**
     * Generate a bitmap cropped.
     * @param context the context.
     * @param bm bitmap to be clipped.
     * @param which wallpaper type.
     * @return a Bitmap clipped, or bm itself when no cropped bitmap is made.
     */
    static Bitmap generateCroppedBmp(Context context, Bitmap bm, int which) {
        // Lock and system wallpapers are fitted to the screen; any other value of which returns bm
        // unchanged.
        Bitmap cropped = null;
        if (bm == null) {
            Log.d(TAG, "generateCroppedBmp return bmp = null");
            return null;
        }
        if (which != WallpaperManager.FLAG_LOCK) {
            if (which != WallpaperManager.FLAG_SYSTEM) {
                Log.w(TAG, "generateCroppedBmp,which wallpaper is not available. which = "
                        + which);
                return bm;
            }
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        bm.setDensity(dm.noncompatDensityDpi);

        // The target is portrait whatever the rotation: a 2400x1080 landscape display gives 1080
        // wide and 2400 high.
        int wallpaperWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int wallpaperHeight = Math.max(dm.widthPixels, dm.heightPixels);

        int width = bm.getWidth();
        int height = bm.getHeight();
        int outWidth = wallpaperWidth;
        int outHeight = wallpaperHeight;

        // The system wallpaper gets double width when the bitmap, scaled by the
        // integer height ratio, is wider than the screen.
        if (which != WallpaperManager.FLAG_LOCK) {
            // Example: screen 1080x2400 and bitmap 800x1000 give 2400 / 1000 = 2, and 2 * 800 =
            // 1600 > 1080, so the output is 2160x2400.
            float heightScale = height < wallpaperHeight ? wallpaperHeight / height : 1.0f;
            if (heightScale * width > wallpaperWidth) {
                outWidth = 2 * wallpaperWidth;
            }
        }


        if (!(outWidth <= 0 || outHeight <= 0)) {
            // Only a bitmap whose size differs from the target is redrawn; an exact match is
            // returned as it is.
            if (bm.getWidth() != outWidth || bm.getHeight() != outHeight) {
                Log.d(TAG, "generateCroppedBmp desiredWidth = " + outWidth + " desiredHeight = "
                        + outHeight + " bmWidth = " + width + " bmHeight = " + height);
                try {
                    cropped = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    cropped.setDensity(dm.noncompatDensityDpi);
                    Canvas c = new Canvas(cropped);
                    Rect dest = new Rect();
                    dest.right = bm.getWidth();
                    dest.bottom = bm.getHeight();

                    int dx = (outWidth - dest.right);
                    int dy = (outHeight - dest.bottom);

                    // A bitmap that already covers the target on both sides is centred at its own
                    // size and the overflow is cropped. Otherwise it is scaled up by the larger
                    // ratio so that it covers both sides.
                    if (!(dx <= 0 && dy <= 0)) {
                        float scale = 1.0f;
                        if ((float) outWidth / (float) dest.right > (float) outHeight
                                / (float) dest.bottom) {
                            // Example: target 1080x2400 and bitmap 540x1000 give ratios 2.0 and
                            // 2.4, so the scale is 2.4. The image becomes 1296x2400 with dx =
                            // -216, so 108 px are cropped from each side.
                            scale = (float) outWidth / (float) dest.right;
                        } else {
                            scale = (float) outHeight / (float) dest.bottom;
                        }
                        // The compound assignment truncates the scaled float edge back to int.
                        dest.right *= scale;
                        dest.bottom *= scale;
                        dx = (outWidth - dest.right);
                        dy = (outHeight - dest.bottom);
                    }
                    // Half of dx and dy centres the image; negative values shift it left or up so
                    // the crop is even on both sides.
                    dest.offset(dx / 2, dy / 2);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    // SRC copies the source pixels, alpha included, rather than blending them onto
                    // the empty bitmap.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    c.drawBitmap(bm, null, dest, paint);
                    // Detaches the output bitmap from the canvas once drawing is done.
                    c.setBitmap(null);
                    bm = cropped;
                } catch (Exception e) {
                    // On an Exception the original bm is returned uncropped.
                    Log.w(TAG, "generateCroppedBmp Can't generate default bitmap", e);
                }
            }
        }
        return bm;
    }
}
