/*
 * Names the search history table's columns and creates the table in two steps: update11 makes it
 * with keyword and time, and update14 adds type. Both steps catch and print SQL errors, so they
 * must run in version order for type to exist.
 */
package com.nearme.themespace.framework.data.tables;

import android.provider.BaseColumns;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class SearchHistoryTable {
    public static final String TABLE_NAME = "t_search_history";

    public static final String COL_KEY_WORDS = "key_words";

    public static final String COL_TYPE = "type";

    public static final String COL_TIME = "time";

    public static void update11(SupportSQLiteDatabase db) {
        try {
            // type is not part of the original table. Rows written before update14 ran hold null
            // in it, so filtering by type cannot match them.
            String sql = "CREATE TABLE " + TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + " ," + COL_KEY_WORDS + " TEXT"
                    + " ," + COL_TIME + " INTEGER"
                    + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update14(SupportSQLiteDatabase db) {
        try {
            // Without a default, type stays null for rows that already exist when the column is
            // added.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_TYPE + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
