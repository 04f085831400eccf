/*
 * Static helpers that load the application's own icon and turn a byte count into a short size
 * label with a binary-unit suffix.
 */
package com.nearme.themespace.upgrade.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public final class AppInfoHelper {
    public static Drawable getAppIcon(Context aContext) {
        Drawable icon = null;
        try {
            // Any exception here is swallowed, so callers get null instead and must handle a
            // missing icon.
            icon = aContext.getApplicationInfo().loadIcon(aContext.getPackageManager());
        } catch (Exception e) {
        }
        return icon;
    }

    public static String formatSize(long aFileSize) {
        final long KB = 1024;
        final long MB = 1024 * 1024;
        final long GB = 1024 * 1024 * 1024;
        // Thresholds are powers of 1024, and up to two decimals are kept with trailing zeros
        // dropped: 1536 gives 1.5KB and 1048576 gives 1MB. Negative sizes fall into this bytes
        // branch.
        if (aFileSize < KB) {
            return String.valueOf(aFileSize) + "B";
        } else if (aFileSize < MB) {
            return new DecimalFormat("###0.##").format(aFileSize / (double) KB) + "KB";
        } else if (aFileSize < GB) {
            return new DecimalFormat("###0.##").format(aFileSize / (double) MB) + "MB";
        } else {
            return new DecimalFormat("#######0.##").format(aFileSize / (double) GB) + "GB";
        }
    }
}
