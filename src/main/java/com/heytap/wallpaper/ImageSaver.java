/*
 * Saves a bitmap as a PNG file. saveBitmap compresses the whole image into memory, then
 * saveInputStream streams those bytes to the path, creating the parent folder when it is missing.
 * Any failure ends as a false result rather than an exception.
 */
package com.heytap.wallpaper;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImageSaver {
    private static final boolean debugEnabled = BaseUtils.debugEnabled;

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        } else {
            boolean success = false;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());

            try {
                success = saveInputStream(is, path);
            } catch (Exception e) {
                Log.e("WS.ImageProcess", "saveBitmap e =" + e);
            }

            return success;
        }
    }

    /**
     * Throws on I/O failure, which saveBitmap catches and reports as false. Both streams are
     * closed in finally.
     */
    private static boolean saveInputStream(InputStream in, String path) throws Exception {
        // Directory that will hold the target file
        File dirFile = new File(path).getParentFile();
        if (path == null) {
            Log.e("WS.ImageProcess", "saveInputStream in is null");
            return false;
        } else {
            if (dirFile != null && !dirFile.exists()) {
                // mkdir creates only the last folder level, so if a higher level is missing,
                // opening the file fails.
                dirFile.mkdir();
            }

            File file = new File(path);
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];

                int len;
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    fos.write(buf, 0, len);
                }

                return true;
            } finally {
                if (fos != null) {
                    fos.close();
                }

                in.close();
            }
        }
    }
}
