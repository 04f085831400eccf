/*
 * Decodes an image from the app's assets and wraps it as a Drawable, choosing the drawable type by
 * whether the decoded bitmap carries nine-patch data.
 */
package com.ixtavio.acs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载assets中的drawble,支持9-patch图片
 */
public class AssetDrawables {

    private static final String logTag = "a";

    /**
     * Returns null for a null context, a null or empty path, or when opening or decoding fails;
     * failures are logged at debug level and the stream is closed in every case.
     */
    public static Drawable loadDrawable(Context context, String assetPath) {
        if (context == null || assetPath == null || assetPath.length() <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            AcsLogger.debug(logTag, "", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (bitmap == null) {
            return null;
        }

        // A chunk is present only when the image holds compiled nine-patch data; the
        // NinePatchDrawable gets an empty padding rectangle and no name.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && chunk.length > 0) {
            return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        } else {
            return new BitmapDrawable(bitmap);
        }
    }
}
