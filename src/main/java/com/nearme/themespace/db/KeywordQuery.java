/*
 * Looks up saved search keywords of one class id that start with the given text, newest first. It
 * queries the search history content provider and collects the key_words column of each matching
 * row.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.SearchHistoryTable;
import com.nearme.themespace.download.HttpDownloadHelper;

import java.util.ArrayList;
import java.util.List;

public final class KeywordQuery {

    public static List<String> queryKeywords(final Context context, final String keywords,
            final int clsId) {
        List<String> l = null;
        String filterKeys = HttpDownloadHelper.removeSpecialChars(keywords);
        ContentResolver cr = context.getContentResolver();
        String selection = "type='" + clsId + "' and " +
                "key_words" + " like ?";
        // The trailing % makes LIKE a prefix match: the filtered input "abc" matches "abcd" but
        // not "xabc".
        String[] selectionArgs = new String[]{filterKeys + "%"};
        Cursor c = cr.query(SearchHistoryTable.CONTENT_URI, null, selection, selectionArgs,
                "time desc");
        try {
            if (c != null && c.moveToFirst()) {
                l = new ArrayList<String>();
                do {
                    l.add(c.getString(c.getColumnIndex("key_words")));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Null when the cursor is null or no row matched; a failure partway through the read
        // returns the rows gathered so far.
        return l;
    }
}
