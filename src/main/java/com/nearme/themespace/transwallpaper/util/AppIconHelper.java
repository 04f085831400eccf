package com.nearme.themespace.transwallpaper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The icons of the apps a transparent wallpaper can be set for.
 */
public final class AppIconHelper {

    private AppIconHelper() {
    }

    /**
     * The app's icon drawn once at the launcher's icon size, so the list does not scale large
     * icons while it scrolls; null when the icon cannot be loaded.
     */
    public static Drawable getIcon(ApplicationInfo info, Context context) {
        try {
            Drawable icon = info.loadIcon(context.getPackageManager());
            if (icon == null) {
                return null;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int size = am != null ? am.getLauncherLargeIconSize() : icon.getIntrinsicWidth();
            if (size <= 0) {
                return icon;
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
