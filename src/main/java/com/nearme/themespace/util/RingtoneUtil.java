/*
 * Finds an audio file's row in MediaStore's external audio table, or inserts one, and passes the
 * row's content URI to a ringtone-setting activity. setAsRingtone calls getOrInsertAudioUri and
 * starts an activity with the URI string in the "audio_uri" extra. getAudioIdByPath also calls
 * getOrInsertAudioUri first, so the row exists, then queries again for the numeric _ID, returning
 * -1 if none is found.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 设置铃声
 *
 */
public final class RingtoneUtil {

    /** 设置为铃声 */
    public static void setAsRingtone(Context ct, String ringtonePath) {

        try {
            File file = new File(ringtonePath);
            // A missing file gives a null path, so no intent is sent.
            String newPath = file.exists() ? RingtoneUtil.getOrInsertAudioUri(ct, file) : null;

            if (newPath != null) {
                Intent ringtoneIntent = new Intent("com.oppo.music.set_ringtone");
                String audioUriString = newPath;
                ringtoneIntent.putExtra("audio_uri", audioUriString);
                ct.startActivity(ringtoneIntent);
            }
        } catch (Exception e) {
            // Any failure, including no activity handling the action, is only logged.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public static String getOrInsertAudioUri(Context ct, File file) {
        String audioUris = null;

        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Rows are matched by their DATA column equal to the file's absolute path.
        Cursor cursor = ct.getContentResolver().query(audioUri, null, MediaStore.Audio.Media.DATA + "=?",
                new String[] { file.getAbsolutePath() }, null);

        if (cursor != null && cursor.moveToFirst()) {
            // found in media store
            int audioId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

            // The URI is the external audio URI with the row id appended, e.g. id 42 gives that
            // base URI followed by "/42".
            audioUris = ContentUris.appendId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon(), audioId)
                    .toString();

            cursor.close();

        } else {
            // not in media store, add it.
            if (cursor != null) {
                // The cursor is closed even when it had no rows, before the insert path runs.
                cursor.close();
            }

            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());

                String title = file.getName();
                if (title != null) {
                    // The title is the file name up to its first underscore, e.g. "Rain_v2.mp3"
                    // becomes "Rain"; a name without an underscore is kept whole, extension
                    // included.
                    int _index = title.indexOf("_");
                    if (_index >= 0) {
                        title = title.substring(0, _index);
                    }
                }

                values.put(MediaStore.Audio.Media.TITLE, title);
                // MediaStore dates are in seconds, so the millisecond timestamp is divided by
                // 1000.
                values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
                values.put(MediaStore.Audio.Media.SIZE, file.length());
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");

                try {
                    // A failed insert is logged and leaves the result null.
                    Uri tempUri = ct.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            values);

                    if (tempUri != null) {
                        audioUris = tempUri.toString();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return audioUris;
    }

    public static int getAudioIdByPath(Context ctx, String realFilePath) {
        File file = new File(realFilePath);
        // Called only for its side effect of creating the row; its URI result is ignored.
        RingtoneUtil.getOrInsertAudioUri(ctx, file);
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        int result = -1;

        // This query uses realFilePath exactly as given, while the insert stored the absolute
        // path, so the two match only when realFilePath is already absolute.
        Cursor cursor = ctx.getContentResolver().query(audioUri, null, MediaStore.Audio.Media.DATA + "=?",
                new String[] { realFilePath }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    // The finally block still closes the cursor after this early return.
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

}
