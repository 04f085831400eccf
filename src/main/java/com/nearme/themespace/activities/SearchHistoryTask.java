/*
 * Records a search keyword in the search history content provider as a Task. execute strips
 * special characters from the word, and an empty result writes nothing. Otherwise it queries for a
 * row with the same word and the activity's searchFrom as type. With no match it inserts word,
 * type and current time; with a match it updates only the time. It returns null in every case.
 */
package com.nearme.themespace.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.host.Task;
import com.nearme.themespace.db.tables.SearchHistoryTable;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.util.StringUtil;

final class SearchHistoryTask extends Task {
    final SearchActivity activity;
    final String keyword;

    SearchHistoryTask(SearchActivity activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected final Object execute() {
        Context cxt = activity;
        String word = keyword;

        long searchTime = System.currentTimeMillis();
        // searchFrom is read when the task executes, not when it is built, so it reflects the
        // activity's value at that moment.
        int searchFrom = activity.searchFrom;

        ContentResolver resolver = cxt.getContentResolver();
        word = HttpDownloadHelper.removeSpecialChars(word);

        if (!StringUtil.isEmpty(word)) {

            ContentValues values = null;
            String selection = "key_words=? and type=?";
            String[] selectionArgs = new String[] {word, String.valueOf(searchFrom)};

            Cursor cursor = resolver.query(SearchHistoryTable.CONTENT_URI, null, selection, selectionArgs, null);
            // A null cursor counts as no match, so an insert follows.
            if (cursor == null || cursor.getCount() <= 0) {
                // 不存在相同数据
                values = new ContentValues();
                values.put("time", searchTime);
                values.put("key_words", word);
                values.put("type", searchFrom);
                resolver.insert(SearchHistoryTable.CONTENT_URI, values);

            } else {
                // 存在相同数据
                values = new ContentValues();
                values.put("time", searchTime);
                resolver.update(SearchHistoryTable.CONTENT_URI, values, selection, selectionArgs);
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
