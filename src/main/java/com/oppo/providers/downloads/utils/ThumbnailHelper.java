/*
 * Returns an application's icon as a Drawable or Bitmap, trying a named package first and falling
 * back to the calling app's own icon. Both Drawable lookups swallow any exception and return null.
 * The Bitmap method therefore gives a result only when one of the lookups succeeds and the
 * drawable it returns is a BitmapDrawable.
 */
package com.oppo.providers.downloads.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ThumbnailHelper {
    public static Bitmap getAppIconBitmap(Context context, String packname) {
        Drawable drawable = null;
        // An empty or null package name skips the named lookup and goes straight to the app's own
        // icon.
        if (!TextUtils.isEmpty(packname)) {
            drawable = getAppIcon(context, packname);
        }
        if (drawable == null) {
            drawable = getAppIcon(context);
        }
        // Any Drawable that is not a BitmapDrawable yields null rather than being drawn into a new
        // bitmap.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static Drawable getAppIcon(Context context) {
        Drawable drawable = null;
        try {
            drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
        } catch (Exception e) {
        }
        return drawable;
    }

    public static Drawable getAppIcon(Context context, String packname) {
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            // An unknown package makes getApplicationInfo throw, and the catch turns that into a
            // null result.
            return pm.getApplicationInfo(packname, 0).loadIcon(pm);
        } catch (Exception e) {
            return drawable;
        }
    }
}
