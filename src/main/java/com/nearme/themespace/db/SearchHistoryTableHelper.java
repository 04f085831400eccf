/*
 * Records search keywords per resource type through the content provider. addSearchHistory cleans
 * each keyword and either refreshes the time of an existing keyword/type row or inserts a new one,
 * so each pair is stored once. getSearchHistoryList returns the rows of a type newest first, and
 * the two delete methods remove one keyword or a whole type.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.SearchHistoryTable;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.util.StringUtils;

/**
 * 
 * 
 * 
 *  搜索记录处理类
 * 
 */

public class SearchHistoryTableHelper {
    

    /**
     * The keyword is bound as a ? argument, while the type is joined into the SQL text in quotes,
     * e.g. type 2 gives type='2'.
     */
    public static void deleteSearchHistory(Context context, String keyWords, int type) {
        ContentResolver resolver = context.getContentResolver();
        String where = "key_words" + "=? and "
                + "type" + "='" + type + "'";
        resolver.delete(SearchHistoryTable.CONTENT_URI, where, new String[]{String.valueOf(keyWords)});
    }

    public static void deleteAllSearchHistory(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();
        String where = "type" + "='" + type + "'";
        resolver.delete(SearchHistoryTable.CONTENT_URI, where, null);
    }

    /**
     * The keyword is passed through removeSpecialChars first; if nothing is left, nothing is written. An
     * existing keyword and type only gets a new time, so each keyword is stored once per type.
     */
    public static void addSearchHistory(Context context, String keyWords, long time, int type) {

        ContentResolver resolver = context.getContentResolver();
        keyWords = HttpDownloadHelper.removeSpecialChars(keyWords);
        if (StringUtils.isNullOrEmpty(keyWords)) {
            return;
        }

        // Unlike deleteSearchHistory, the cleaned keyword is written straight into the SQL text
        // inside single quotes.
        String where = "key_words" + "='" + keyWords + "' and "
                + "type" + "='" + type + "'";

        Cursor cursor = resolver.query(SearchHistoryTable.CONTENT_URI, null, where, null, null);

        // A matching row only gets the new time; otherwise a new row holds the time, keyword and
        // type.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("time", time);
            resolver.update(SearchHistoryTable.CONTENT_URI, values, where, null);

        } else {
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("key_words", keyWords);
            values.put("type", type);
            resolver.insert(SearchHistoryTable.CONTENT_URI, values);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The caller owns the returned cursor and must close it; rows are ordered by time, newest
     * first.
     */
    public static Cursor getSearchHistoryList(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();
        String where = "type" + "='" + type + "'";

        Cursor cursor = resolver.query(SearchHistoryTable.CONTENT_URI, null, where, null,
                "time" + " desc");
        return cursor;
    }

}
