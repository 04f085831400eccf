/*
 * Stores one splash screen record through the content resolver at SplashScreenTable's URI and
 * reads it back. add builds a selection on splash_id and passes it to addSplashScreen. That method
 * rewrites the matching row in place; when no row matches, it empties the table and inserts a new
 * row, so after an insert the new row is the only one. get maps the first row of an unfiltered
 * query with getSplashScreenInfo, so the column names written here and read there must stay in
 * step.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.SplashScreenTable;
import com.nearme.themespace.model.SplashScreenInfo;

public class SplashScreenTableHelper {

    /**
     * The lock is on the class, so two add calls cannot interleave their query, delete and insert
     * steps, but deleteAll and get take no lock. The id is wrapped in double quotes inside the
     * selection text: splashId 42 gives splash_id = "42".
     */
    public synchronized static void add(Context context, SplashScreenInfo info) {
        String where = "splash_id" + " = \""
                + info.splashId
                + "\"";
        addSplashScreen(context, info, where);
    }

    /**
     * A null or blank selection skips all work; add always passes a nonblank one. The cursor is
     * used only for its row count.
     */
    private static void addSplashScreen(Context context, SplashScreenInfo info, String where) {
        if (where != null && !where.trim().equals("")) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(SplashScreenTable.CONTENT_URI, null, where, null, null);
            // A count above zero means a row with this id exists. Both branches write the same ten
            // columns, so a change to the stored fields must be made in both.
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("splash_id", info.splashId);
                values.put("desc", info.desc);
                values.put("push_type", info.pushType);
                values.put("pic_url", info.picUrl);
                values.put("show_time", info.showTime);
                values.put("start_time", info.startTime);
                values.put("end_time", info.endTime);
                values.put("resc_id", info.rescId);
                values.put("resc_type", info.rescType);
                values.put("web_url", info.webUrl);
                resolver.update(SplashScreenTable.CONTENT_URI, values, where, null);
            } else {
                // only one splash screen is kept, so the old one is removed first
                deleteAll(context);
                ContentValues values = new ContentValues();
                values.put("splash_id", info.splashId);
                values.put("desc", info.desc);
                values.put("push_type", info.pushType);
                values.put("pic_url", info.picUrl);
                values.put("show_time", info.showTime);
                values.put("start_time", info.startTime);
                values.put("end_time", info.endTime);
                values.put("resc_id", info.rescId);
                values.put("resc_type", info.rescType);
                values.put("web_url", info.webUrl);
                resolver.insert(SplashScreenTable.CONTENT_URI, values);
            }

            // The cursor is closed only after the update or insert has run, on either branch.
            if (cursor != null) cursor.close();
        }
    }

    public static void deleteAll(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(SplashScreenTable.CONTENT_URI, null, null);
    }

    /**
     * Returns null when the query yields no cursor or the table is empty. With several rows, only
     * the first in the provider's default order is returned.
     */
    public static SplashScreenInfo get(Context context) {
        ContentResolver resolver = context.getContentResolver();
        SplashScreenInfo info = null;
        Cursor cursor = resolver.query(SplashScreenTable.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                info = getSplashScreenInfo(cursor);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Reads by column name from the cursor's current row, so the caller must position it first, as
     * get does with moveToFirst. The cursor is neither moved nor closed here. The getter types
     * match what addSplashScreen writes: pushType, showTime and rescType are int, and the id and
     * time fields are long.
     */
    public static SplashScreenInfo getSplashScreenInfo(Cursor cursor) {
        SplashScreenInfo splashInfo = new SplashScreenInfo();
        splashInfo.splashId = cursor.getLong(cursor.getColumnIndex("splash_id"));
        splashInfo.desc = cursor.getString(cursor.getColumnIndex("desc"));
        splashInfo.pushType = cursor.getInt(cursor.getColumnIndex("push_type"));
        splashInfo.picUrl = cursor.getString(cursor.getColumnIndex("pic_url"));
        splashInfo.showTime = cursor.getInt(cursor.getColumnIndex("show_time"));
        splashInfo.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
        splashInfo.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
        splashInfo.rescId = cursor.getLong(cursor.getColumnIndex("resc_id"));
        splashInfo.rescType = cursor.getInt(cursor.getColumnIndex("resc_type"));
        splashInfo.webUrl = cursor.getString(cursor.getColumnIndex("web_url"));

        return splashInfo;
    }
}
