/*
 * Deletes the external audio MediaStore rows whose DATA column equals the given path. Null or
 * blank paths are skipped, and any resolver exception is logged rather than thrown.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 媒体工具类。
 */
public final class MediaRecordUtil {
    /**
     * 删除音乐记录。
     * 
     * @param context Context
     * @param filePath 文件路径
     */
    public static void deleteAudioRecord(Context context, String filePath) {
        if (filePath != null && !filePath.trim().equals("")) {
            Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            try {
                // The path is bound as a selection argument, so it must match the stored value
                // exactly.
                context.getContentResolver().delete(externalUri, MediaStore.MediaColumns.DATA + "=?",
                    new String[] { filePath });
            } catch (Exception e) {
                ThemeLog.logWarn("CancelUtil", "deleteMediaRecord exception : " + e.toString());
            }
        }
    }
}
