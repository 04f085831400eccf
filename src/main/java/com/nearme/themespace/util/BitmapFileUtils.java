package com.nearme.themespace.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Pictures a page hands over as text: a data URL ("data:image/png;base64,...") or a path on the
 * phone; and the saving of a picture to a file.
 */
public class BitmapFileUtils {

    private static final String TAG = "BitmapFileUtils";

    /** The picture of a data URL or of a file; null when it is neither or cannot be read. */
    public static Bitmap decodeBitmap(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("data:")) {
            int comma = source.indexOf(',');
            if (comma < 0) {
                return null;
            }
            try {
                byte[] bytes = Base64.decode(source.substring(comma + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                LogUtil.w(TAG, "decodeBitmap, bad data url", e);
                return null;
            }
        }
        String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the picture in the given format, replacing the file; false when it cannot. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return BitmapUtils.saveBitmap(bitmap, path, format);
    }
}
