/*
 * Saves a Bitmap as a PNG file at a given path. It first makes any missing parent folders, and it
 * reports the outcome as a boolean instead of throwing. I/O errors are logged under the class tag.
 */
package com.heytap.wallpapersetter;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes wallpaper bitmaps to files.
 */
public final class BitmapUtils {
    private static final String TAG = "WS.BitmapUtils";

    /**
     * Writes the bitmap as PNG to filePath, creating its folder; false when there is no bitmap or
     * the write fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null || bitmap.isRecycled() || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A bare file name has no parent, so the folder step is skipped. If mkdirs fails on a
        // missing folder, the call ends before any stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.e(TAG, "saveBitmap: cannot create " + parent);
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output. The method
            // returns whatever compress reports, even after a successful flush.
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return result;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap IOException: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveBitmap close IOException: " + e);
                }
            }
        }
    }
}
