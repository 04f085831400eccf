/*
 * Bridges audio files to the MediaStore and system sound settings: it resolves or inserts a
 * MediaStore row for a file, asks a music app to use it as a ringtone, reads a ringtone list from
 * XML, and restores default sounds. setRingtone and getMediaIdByPath both go through
 * getOrInsertMediaUri, so a file gets a MediaStore row the first time it is used. Failures are
 * mostly caught and printed rather than thrown.
 */
package com.nearme.themespace.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Xml;

import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.resourcemanager.theme.RingtoneInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class RingtoneUtils {

    /**
     * A missing file does nothing. Otherwise the file's content URI string is sent in the
     * "audio_uri" extra. Any failure, such as no activity handling the intent, is caught and
     * printed.
     */
    public static void setRingtone(Context context, String path) {
        try {
            File audio = new File(path);
            if (!audio.exists()) {
                path = null;
            } else {
                path = getOrInsertMediaUri(context, audio);
            }
            if (path != null) {
                Intent intent = new Intent("com.oppo.music.set_ringtone");
                intent.putExtra("audio_uri", path);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi"})
    public static String getOrInsertMediaUri(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(base, null, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri.Builder builder = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon();
            cursor.close();
            return ContentUris.appendId(builder, rowId).toString();
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            // The title is the file name up to the first underscore
            String extraInfo = file.getName();
            if (extraInfo != null) {
                int index = extraInfo.indexOf("_");
                if (index >= 0) {
                    extraInfo = extraInfo.substring(0, index);
                }
            } else {
                extraInfo = null;
            }
            values.put("title", extraInfo);
            // MediaStore expects seconds, so the file's millisecond timestamp is divided by 1000.
            values.put("date_modified", Long.valueOf(file.lastModified() / 1000));
            values.put("_size", Long.valueOf(file.length()));
            // Every inserted file is labelled audio/mp3 whatever its real format.
            values.put("mime_type", "audio/mp3");
            Uri newUri = null;
            try {
                newUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newUri != null) {
                return newUri.toString();
            }
            return null;
        }
        return null;
    }

    /**
     * Makes sure a row exists, then looks it up by path exactly as passed, while the insert used
     * the absolute path. Path should already be absolute for the two to agree. Returns -1 when no
     * row matches.
     */
    public static int getMediaIdByPath(Context context, String path) {
        File audio = new File(path);
        getOrInsertMediaUri(context, audio);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = resolver.query(base, null, "_data=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("_id"));
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a RingtoneInfo for each "ringitem" element and fills it from its file_name,
     * zh_CN_name and en_US_name children. Child tags outside a ringitem are ignored. The stream is
     * closed on every path. On a parse exception the items read so far are returned, or null if
     * the failure came before the document start.
     */
    public static ArrayList<RingtoneInfo> parseRingtoneList(InputStream in) {
        ArrayList<RingtoneInfo> ringtoneList = null;
        try {
            try {
                XmlPullParser xmlParser = Xml.newPullParser();
                RingtoneInfo ringtoneInfo = null;
                xmlParser.setInput(in, "UTF-8");
                // Event types are the XmlPullParser constants: 0 is start of document, 1 end of
                // document, 2 start tag and 3 end tag.
                for (int eventType = xmlParser.getEventType(); eventType != 1; eventType = xmlParser.next()) {
                    switch (eventType) {
                        case 0:
                            ringtoneList = new ArrayList<>();
                            break;
                        case 2:
                            if ("ringitem".equals(xmlParser.getName())) {
                                ringtoneInfo = new RingtoneInfo();
                            } else if ("file_name".equals(xmlParser.getName()) && ringtoneInfo != null) {
                                // nextText leaves the parser on the child's end tag, so the loop's
                                // next call moves past it without handling that end tag.
                                ringtoneInfo.setResourceType(xmlParser.nextText());
                            } else if ("zh_CN_name".equals(xmlParser.getName()) && ringtoneInfo != null) {
                                ringtoneInfo.setDefaultName(xmlParser.nextText());
                            } else if ("en_US_name".equals(xmlParser.getName()) && ringtoneInfo != null) {
                                ringtoneInfo.setEnglishName(xmlParser.nextText());
                            }
                            break;
                        case 3:
                            if ("ringitem".equals(xmlParser.getName()) && ringtoneList != null) {
                                // An item joins the list only when its closing tag is reached, so
                                // an unclosed last item is lost.
                                ringtoneList.add(ringtoneInfo);
                                ringtoneInfo = null;
                                break;
                            }
                            break;
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return ringtoneList;
    }

    /**
     * Copies the stored default sounds into the current notification, SMS notification and
     * ringtone settings. The second-SIM keys are written only when either dual-SIM check passes.
     * The apply-sound flag is then set to 0. Any exception is logged to file and the remaining
     * settings are left as they are.
     */
    public static void restoreRing(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String defaultNotificationSound = SettingsHelper.SystemSettingsCompat.getSystemString(contentResolver, "oppo_default_notification");
            SettingsHelper.SystemSettingsCompat.putSystemString(contentResolver, "notification_sound", defaultNotificationSound);
            SettingsHelper.SystemSettingsCompat.putSystemString(contentResolver, "oppo_sms_notification_sound", defaultNotificationSound);
            if (OverseasUtil.getInstance().isMtkGeminiSupported(context) || OverseasUtil.getInstance().isQualcommGeminiSupported(context)) {
                String defaultNotificationSound2 = SettingsHelper.SystemSettingsCompat.getSystemString(contentResolver, "oppo_default_notification_sim2");
                SettingsHelper.SystemSettingsCompat.putSystemString(contentResolver, "notification_sim2", defaultNotificationSound2);
            }
            String defaultRingtone = SettingsHelper.SystemSettingsCompat.getSystemString(contentResolver, "oppo_default_ringtone");
            SettingsHelper.SystemSettingsCompat.putSystemString(contentResolver, "ringtone", defaultRingtone);
            if (OverseasUtil.getInstance().isMtkGeminiSupported(context) || OverseasUtil.getInstance().isQualcommGeminiSupported(context)) {
                String defaultRingtone2 = SettingsHelper.SystemSettingsCompat.getSystemString(contentResolver, "oppo_default_ringtone_sim2");
                SettingsHelper.SystemSettingsCompat.putSystemString(contentResolver, "ringtone_sim2", defaultRingtone2);
            }
            SettingsHelper.SystemSettingsCompat.putSystemInt(context.getContentResolver(), "pref.is.apply.sound", 0);
        } catch (Exception e) {
            TSpaceLog.logToFile("RingUtils", "restoreRing, exception e =" + e);
        }
    }
}
