/*
 * Keeps splash-screen records through DetailSchema's SPLASH_CONTENT_URI. saveSplashScreen updates
 * the row whose splash_id equals the given id. When there is none, it clears the table and
 * inserts, so a new id replaces whatever was stored. loadSplashScreen reads back the first row,
 * and clearSplashScreens removes all rows.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.schema.DetailSchema;
import com.nearme.themespace.model.SplashScreenInfo;
import com.nearme.themespace.util.ThemeLog;

public final class SplashScreenTableHelper2 {

    /**
     * Synchronized on the class, so the check, clear and insert of one save cannot interleave with
     * another save in this process.
     */
    public static synchronized void saveSplashScreen(Context context, SplashScreenInfo splashScreen) {
        String where = "splash_id = " + 
        "\"" + splashScreen.id + "\""; 
        
        if(where != null && !where.trim().equals("")) {
            ContentResolver cr = context.getContentResolver();
            Cursor c = cr.query(DetailSchema.SPLASH_CONTENT_URI, null, where, null, null);
            // A null cursor counts as no matching row and takes the clear-and-insert path.
            if (c == null || (c != null && c.getCount() <= 0)) {
                // Only one splash screen is kept, so drop the old ones first
                SplashScreenTableHelper2.clearSplashScreens(context);
                ContentValues value = new ContentValues();
                value.put("splash_id", splashScreen.id);
                value.put("desc", splashScreen.description);
                value.put("push_type", splashScreen.pushType);
                value.put("pic_url", splashScreen.picUrl);
                value.put("show_time", splashScreen.showTime);
                value.put("start_time", splashScreen.startTime);
                value.put("end_time", splashScreen.endTime);
                value.put("resc_id", splashScreen.rescId);
                value.put("resc_type", splashScreen.rescType);
                value.put("web_url", splashScreen.webUrl);
                value.put("priority", splashScreen.priority);
                cr.insert(DetailSchema.SPLASH_CONTENT_URI, value);
            } else {
                // With the same id already stored, that row is updated in place with every field,
                // including splash_id; nothing is cleared, so any other rows remain.
                ContentValues value = new ContentValues();
                value.put("splash_id", splashScreen.id);
                value.put("desc", splashScreen.description);
                value.put("push_type", splashScreen.pushType);
                value.put("pic_url", splashScreen.picUrl);
                value.put("show_time", splashScreen.showTime);
                value.put("start_time", splashScreen.startTime);
                value.put("end_time", splashScreen.endTime);
                value.put("resc_id", splashScreen.rescId);
                value.put("resc_type", splashScreen.rescType);
                value.put("web_url", splashScreen.webUrl);
                value.put("priority", splashScreen.priority);
                cr.update(DetailSchema.SPLASH_CONTENT_URI, value, where, null);
            }
            if (c != null) {
                c.close();
            }
        }
    }
    
    /**
     * Deletes all rows because no selection is given; saveSplashScreen calls it before inserting a
     * new id.
     */
    public static void clearSplashScreens(Context context) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(DetailSchema.SPLASH_CONTENT_URI, null, null);
    }
    
    /**
     * Queries without a filter or sort order and reads only the first row. Returns null when the
     * table is empty, the cursor is null, or reading throws, and the exception is logged as a
     * warning. The result is assigned only after every column is read, so a partly filled object
     * is never returned.
     */
    public static SplashScreenInfo loadSplashScreen(Context context) {
        SplashScreenInfo splashScreenInfo = null;
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(DetailSchema.SPLASH_CONTENT_URI, null, null, null, null);
        try {            
            if (c != null && c.moveToFirst()) {
                SplashScreenInfo loaded = new SplashScreenInfo();
                loaded.id = c.getLong(c.getColumnIndex("splash_id"));
                loaded.description = c.getString(c.getColumnIndex("desc"));
                loaded.pushType = c.getInt(c.getColumnIndex("push_type"));
                loaded.picUrl = c.getString(c.getColumnIndex("pic_url"));
                loaded.showTime = c.getInt(c.getColumnIndex("show_time"));
                loaded.startTime = c.getLong(c.getColumnIndex("start_time"));
                loaded.endTime = c.getLong(c.getColumnIndex("end_time"));
                loaded.rescId = c.getLong(c.getColumnIndex("resc_id"));
                loaded.rescType = c.getInt(c.getColumnIndex("resc_type"));
                loaded.webUrl = c.getString(c.getColumnIndex("web_url"));
                loaded.priority = c.getInt(c.getColumnIndex("priority"));
                splashScreenInfo = loaded;
            }
        } catch (Exception e) {
            ThemeLog.logWarn("SplashScreenTableHelper", "get, exception e = " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }  
        return splashScreenInfo;
    }
}
