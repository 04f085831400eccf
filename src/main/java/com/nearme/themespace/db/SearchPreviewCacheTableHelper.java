/*
 * Caches search preview strings per keyword and type through the content provider.
 * addSearchPreviewCache joins the previews with ";" into one column, and getPreviewFromCache
 * splits them back apart for the first matching row. clearPreviewCache removes every cached entry.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.SearchPreviewCacheTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 
 *  搜索预览数据缓存类
 * 
 */


public class SearchPreviewCacheTableHelper {

    /**
     * Nothing is written for a null or empty list. Each call inserts a new row without removing
     * older rows for the same keyword and type, and lookups read only the first match. The column
     * name must stay spelled as written here and in getPreviewFromCache.
     */
    public static void addSearchPreviewCache(Context context, String keyWords, int type,
            List<String> previews) {
        if (previews != null && previews.size() > 0) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            StringBuilder previewStr = new StringBuilder();
            if (previews != null && previews.size() > 0) {
                int size = previews.size();
                for (int i = 0; i < size; i++) {
                    // Items are separated by ";", e.g. ["a","b","c"] becomes "a;b;c", with no
                    // separator after the last item.
                    previewStr.append(previews.get(i));
                    if (i != size - 1) {
                        previewStr.append(";");
                    }
                }
            }

            values.put("key_words", keyWords);
            values.put("preivews", previewStr.toString());
            values.put("type", type);

            resolver.insert(SearchPreviewCacheTable.CONTENT_URI, values);
        }
    }

    public static List<String> getPreviewFromCache(Context context, String temp, int type) {

        List<String> cacheList = null;
        ContentResolver resolver = context.getContentResolver();
        // Single quotes are removed from the lookup value only, e.g. "it's" is searched as "its";
        // stored keywords are written unchanged.
        String where = "key_words" + "='" + filterString(temp)
                + "' and " + "type" + "='" + type + "'";

        Cursor cursor = resolver.query(SearchPreviewCacheTable.CONTENT_URI, null, where, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            cacheList = new ArrayList<String>();
            String previewStr = cursor.getString(cursor
                    .getColumnIndex("preivews"));
            // split drops trailing empty strings, and a preview that itself contains ";" comes
            // back as separate items.
            String[] list = previewStr.split(";");
            for (String item : list) {
                cacheList.add(item);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return cacheList;
    }

    public static void clearPreviewCache(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(SearchPreviewCacheTable.CONTENT_URI, null, null);
    }

    /**
     * Removes every single quote so the value can sit inside the quoted literal in the where
     * clause; null is returned unchanged.
     */
    private static String filterString(String str) {
        String result = null;
        if (str == null) {
            return result;
        } else {
            result = str.replace("'", "");
        }

        return result;
    }
}
