/*
 * Keeps a single notice, an id and a url, in the notice table through the content provider.
 * addNotice stores a notice only when its id is not already present, replacing any older one and
 * resetting the clicked preference. The other methods test whether a notice exists, read its url
 * or clear the table.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nearme.themespace.db.tables.NoticeTable;
import com.nearme.themespace.util.Prefutil;

public class NoticeTableHelper {

    private static final String TAG = "NoticeTableHelper";

    /**
     * The id is quoted in the where clause, e.g. resId 7 gives _id = "7". When that id is already
     * stored, the method returns at once and the clicked flag is left as it is.
     */
    public static void addNotice(Context context, int resId, String url) {
        final String where = "_id" + " = \""
                + resId + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(NoticeTable.CONTENT_URI, null,
                where, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                return;

            } else {
                // Clears every older notice first, so after this call the table holds only the new
                // one, with show set to 0.
                contentResolver.delete(NoticeTable.CONTENT_URI, null, null);
                ContentValues values = new ContentValues();
                values.put("_id", resId);
                values.put("url", url);
                values.put("show", 0);

                contentResolver.insert(NoticeTable.CONTENT_URI, values);
               // A newly stored notice counts as not yet clicked.
               Prefutil.setIsNoticeClicked(context, false);

            }
        } catch (Exception e) {
            Log.w(TAG, "addNotice, exception e = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when the table has at least one row, whatever its content.
     */
    public static boolean hasGetNotice(Context context) {
        boolean hasGet = false;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(NoticeTable.CONTENT_URI, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            hasGet = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasGet;
    }

    /**
     * Returns the url of the first row, or null when the table is empty or the query gives no
     * cursor.
     */
    public static String getNoticeUrl(Context context) {
        String content = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(NoticeTable.CONTENT_URI, null,
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            content = cursor.getString(cursor
                    .getColumnIndex("url"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return content;
    }

    public static void deleteNoticeTable(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(NoticeTable.CONTENT_URI, null, null);
    }

}
