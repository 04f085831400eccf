package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;

/**
 * Applying and previewing a downloaded wallpaper from the lists: both go through the system's
 * crop screen, which sets the picture as wallpaper (see {@link WallpaperUtil#startCropActivity}).
 */
public final class ApplyHelper {

    private ApplyHelper() {
    }

    public static void apply(Context context, LocalProductInfo info) {
        WallpaperUtil.startCropActivity(context, info);
    }

    /** On fold devices the list opens the crop preview in place of the detail page. */
    public static void startPreview(Context context, ProductDetailsInfo product) {
        WallpaperUtil.startCropActivity(context, product);
    }

    /** A path on this device (absolute, or a file: uri) rather than a picture on the server. */
    public static boolean isLocalFile(String uri) {
        return uri != null && (uri.startsWith("/") || uri.startsWith("file:"));
    }
}
