/*
 * Caches lists of ItemExtra entries through the CategoryTable content provider, grouped by a type
 * value. saveWallpapers replaces a group by deleting its rows and bulk-inserting the new list,
 * using each item's list index as wallpaper_order. queryWallpapers sorts by that column, so items
 * come back in the order they were saved. clearWallpapers empties every group at once.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.CategoryTable;
import com.nearme.themespace.model.ItemExtra;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperTableHelper {

    /**
     * Returns null, not an empty list, when no row has the given type.
     */
    public static List<ItemExtra> queryWallpapers(Context context,
            int type) {
        List<ItemExtra> wallpapers = null;
        ContentResolver cr = context.getContentResolver();
        String where = "type=" + type;
        Cursor c = cr.query(CategoryTable.CONTENT_URI, null, where, null,
                "wallpaper_order asc");
        if (c != null && c.moveToFirst()) {
            wallpapers = new ArrayList<ItemExtra>();
            do {
                ItemExtra ws = new ItemExtra();
                ws.setTitle(c.getString(c.getColumnIndex("name")));
                ws.setLevel(c.getInt(c.getColumnIndex("id")));
                ws.setCoverUrl(c.getString(c.getColumnIndex("sub_name")));
                ws.setTag(c.getString(c.getColumnIndex("icon_url")));
                ws.setRank(c.getInt(c.getColumnIndex("type")));
                ws.setSubtitle(c.getString(c.getColumnIndex("ring_id")));
                wallpapers.add(ws);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return wallpapers;
    }

    public static void saveWallpapers(Context context,
            List<ItemExtra> list, int type) {
        // A null or empty list does nothing, so rows from the previous save stay in place.
        if (list != null && list.size() > 0) {
            ContentResolver cr = context.getContentResolver();
            ContentValues[] values = new ContentValues[list.size()];
            for (int i = 0; i < values.length; i++) {
                ContentValues value = new ContentValues();
                value.put("name", list.get(i).getTitle());
                value.put("id", list.get(i).getLevel());
                value.put("icon_url", list.get(i).getTag());
                value.put("sub_name", list.get(i).getCoverUrl());
                // The stored type comes from each item's rank, while the delete below uses the
                // type argument; queryWallpapers(type) finds an item again only where its rank
                // equals that type.
                value.put("type", list.get(i).getRank());
                value.put("wallpaper_order", i);
                value.put("ring_id", list.get(i).getSubtitle());
                values[i] = value;
            }
            String where = "type=" + type;
            // Deleting first keeps rows from an earlier save of the same type from remaining
            // beside the new ones.
            cr.delete(CategoryTable.CONTENT_URI, where, null);
            cr.bulkInsert(CategoryTable.CONTENT_URI, values);
        }
    }

    public static void clearWallpapers(Context context) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(CategoryTable.CONTENT_URI, null, null);
    }

}
