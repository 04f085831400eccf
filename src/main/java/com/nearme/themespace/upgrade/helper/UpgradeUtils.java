/*
 * Small helpers for the upgrade UI: dp-to-pixel conversion, the app icon as a Bitmap with a
 * fallback to the bundled launcher drawable, human-readable file sizes, and the download
 * percentage built from the sizes the upgrade SDK stores.
 */
package com.nearme.themespace.upgrade.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.heytap.upgrade.util.PrefUtils;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.util.TSpaceLog;

import java.text.DecimalFormat;

public final class UpgradeUtils {
    public static int dp2px(Context context, float dp) {
        float eptc = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * eptc + 0.5f);
    }

    public static Bitmap getAppIcon() {
        Context appContext = AppUtil.getAppContext();
        try {
            // If the installed icon is not a BitmapDrawable the cast throws, the error is logged,
            // and the bundled drawable is tried. The result is null when that also fails or is not
            // a bitmap.
            Bitmap bm = ((BitmapDrawable) appContext.getApplicationInfo().loadIcon(
                    appContext.getPackageManager())).getBitmap();
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("Utilities", "getAppIcon---0, e=", e);
        }

        try {
            Drawable d = appContext.getResources().getDrawable(
                    R.drawable.ic_launcher_themespace);
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("Utilities", "getAppIcon---1, e=", e);
        }

        return null;
    }

    public static String formatSize(long fileSize) {

        // Each step is a factor of 1024, with up to two decimals and trailing zeros dropped. For
        // example, 1536 gives "1.5KB" and 1,610,612,736 gives "1.5GB".
        if (fileSize < 1024) {
            return String.valueOf(fileSize) + "B";
        }

        if (fileSize < 1024 * 1024) {
            return new DecimalFormat("###0.##").format(fileSize / 1024.0) + "KB";
        }

        if (fileSize < 1024 * 1024 * 1024) {
            return new DecimalFormat("###0.##").format(fileSize / (1024.0 * 1024)) + "MB";
        }

        return new DecimalFormat("#######0.##").format(fileSize / (1024.0 * 1024 * 1024)) + "GB";

    }

    /**
     * How far the download of the new version has come, in percent (0 before it starts), from the
     * sizes the upgrade SDK stores while it downloads.
     */
    public static int getDownloadProgress(Context context) {
        try {
            long total = Long.parseLong(PrefUtils.getTotalSize(context));
            long downloaded = Long.parseLong(PrefUtils.getDownloadedSize(context));
            // Multiplies by 100 before the integer division, then caps the result at 100. For
            // example, 3,000 of 8,000 bytes gives 37. A non-numeric stored value is caught below
            // and reads as 0.
            return total > 0 ? (int) Math.min(100, downloaded * 100 / total) : 0;
        } catch (NumberFormatException e) {
            TSpaceLog.logError("UpgradeUtils", "getDownloadProgress", e);
            return 0;
        }
    }
}
