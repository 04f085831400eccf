/*
 * Tells whether a table has a column: a zero-row query yields a cursor whose column names are
 * searched, and a failed query, such as one on a missing table, is logged and yields false.
 */
package com.nearme.themespace.framework.data.tables;

import android.database.Cursor;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class TableHepler {

    private static final String TAG = "TableHepler";

    public static boolean checkColumnExist(SupportSQLiteDatabase db, String tableName, String field) {
        Cursor cursor = null;
        try{
            // LIMIT 0 returns no rows, only the table's column set.
            cursor = db.query("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null) {
                return cursor.getColumnIndex(field) != -1;
            }
        } catch (Exception e) {
            Log.w(TAG, "checkColumnExist, e=" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }
}
