/*
 * Registers audio files in the external MediaStore audio table and starts a ringtone-setting
 * activity for them, and reads device system features for dual-SIM and platform checks. setRing
 * goes through getUriStrByPath and insertMedia to get a content URI string, then sends it in an
 * intent. getRingId also calls insertMedia first, so the row exists before it looks up its id.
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
import android.provider.MediaStore.Audio.Media;

import java.io.File;

/**
 * 铃声工具类
 *
 */
public class RingUtils {

    public static final int NOT_SURPPORT = -1;
    public static final int NO_SIM_EXIST = 0;
    public static final int ONLY_SIM_1_EXIST = 1;
    public static final int ONLY_SIM_2_EXIST = 2;

    public static final int DOUBLE_SIM_EXIST = 3;

    public static final int TYPE_ALARM_ALERT = 0;
    public static final int TYPE_NOTIFYCATION = 1;
    public static final int TYPE_RINGTONE = 3;

    public static final String OPPO_SMS_NOTIFICATION_SOUND = "oppo_sms_notification_sound";
    public static final String NOTIFICATION_SOUND_SIM2 = "notification_sim2";
    public static final String RINGTONE_SIM2 = "ringtone_sim2";

    /**
     * Keeps the text before the first underscore, so "Bell_v2.mp3" gives "Bell". A name with no
     * underscore is kept whole with its extension ("Bell.mp3" stays "Bell.mp3"), and null gives
     * null.
     */
    private static String getRingNameByFileName(String fileName) {
        String name = null;
        int indexOf;
        if (fileName != null) {
            name = fileName;
            indexOf = fileName.indexOf("_");
            if (indexOf >= 0) {
                name = fileName.substring(0, indexOf);
            }
        }
        return name;
    }

    /**
     * 检查设备是否支持双卡
     */
    public static boolean hasDoubleSim(Context context) {
        boolean result = false;
        // The platform check decides which feature is read; on any platform where it is false,
        // only the second feature counts.
        if (isBasedOnMtk(context)) {
            result = context.getPackageManager().hasSystemFeature("mtk.gemini.support");
        } else {
            result = context.getPackageManager().hasSystemFeature(
                    "oppo.qualcomm.gemini.support");
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static String insertMedia(Context context, File file) {
        Uri uriMedia = Media.EXTERNAL_CONTENT_URI;
        // Looks for an existing row whose DATA equals the absolute path, so a file already
        // registered is reused rather than inserted again.
        Cursor cursor = context.getContentResolver().query(uriMedia, null, Media.DATA + "=?",
                new String[] {file.getAbsolutePath()}, null);
        String uriStr = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
            // Builds the row URI by appending the id, so id 42 gives the external audio URI
            // followed by "/42".
            Uri uri = Uri.parse(ContentUris.appendId(Media.EXTERNAL_CONTENT_URI.buildUpon(), id)
                    .toString());
            cursor.close();
            uriStr = uri.toString();
        } else {
            if (cursor != null) {
                cursor.close();
            }

            // A file that is missing on disk is not inserted, and the method returns null.
            if (file.exists()) {
                ContentValues cv = new ContentValues();
                cv.put(Media.DATA, file.getAbsolutePath());
                cv.put(Media.TITLE, getRingNameByFileName(file.getName()));
                // MediaStore keeps this in seconds while lastModified is in milliseconds, so
                // 1500000000123 becomes 1500000000.
                cv.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
                cv.put(Media.SIZE, file.length());
                // The MIME type is set the same way whatever the file extension is.
                cv.put(Media.MIME_TYPE, "audio/mp3");

                try {
                    Uri uri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, cv);
                    uriStr = uri == null ? null : uri.toString();
                } catch (Exception e) {
                    // A failed insert is only printed, and the method returns null.
                    e.printStackTrace();
                }
            }
        }
        return uriStr;
    }

    /**
     * 是否是基于MTK平台
     */
    public static boolean isBasedOnMtk(Context context) {
        return context.getPackageManager().hasSystemFeature("oppo.hw.manufacturer.mtk");
    }

    /**
     * 是否是基于高通平台
     */
    public static boolean isBasedOnQcom(Context context) {
        return context.getPackageManager().hasSystemFeature("oppo.hw.manufacturer.qualcomm");
    }

    public static void setRing(Context context, String path) {

        // Errors during lookup or while starting the activity, such as no activity handling the
        // action, are printed and not rethrown.
        try {
            String uriStr = getUriStrByPath(context, path);
            // Null means the file is missing or could not be registered, so no intent is sent.
            if (uriStr != null) {
                Intent intent = new Intent("com.oppo.music.set_ringtone");
                intent.putExtra("audio_uri", uriStr);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getUriStrByPath(Context context, String ringPath) {
        String uriStr = null;
        File file = new File(ringPath);
        if (file.exists()) {
            uriStr = insertMedia(context, file);
        }
        return uriStr;
    }

    public static int getRingId(Context context, String path) {
        // The returned URI is ignored. The call only makes sure a row exists before the query
        // below.
        insertMedia(context, new File(path));
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.Audio.Media.DATA+"=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
               return cursor.getInt(cursor.getColumnIndex(Media._ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returned when no row matches the path, for example when the file does not exist.
        return NOT_SURPPORT;
    }
}
