/*
 * Names the category table's columns and holds its schema steps, each a static method that takes
 * the open database. update15 creates the table, then update25 and update31 add columns, so they
 * must run in that order. Every step catches and prints any SQL exception, so a failing step does
 * not stop the upgrade.
 */
package com.nearme.themespace.framework.data.tables;

import android.provider.BaseColumns;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class CategoryTable {

    public static final String TABLE_NAME = "t_theme_category";

    public static final String CATEGORY_ID = "id";

    public static final String CATEGORY_NAME = "name";

    public static final String CATEGORY_SUB_NAME = "sub_name";

    public static final String CATEGORY_TYPE = "type";

    public static final String CATEGORY_RING_ID = "ring_id";

    public static final String CATEGORY_UPDATE_TIME = "update_time";

    public static final String CATEGORY_ORDER = "wallpaper_order";

    public static final String CATEGORY_ICON_URL = "icon_url";

    public static void update15(SupportSQLiteDatabase db) {
        try {
            // The table is keyed by an autoincrement _ID. The column named by CATEGORY_ID is a
            // separate field that is added only in update31.
            String sql = "CREATE TABLE " + TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "," + CATEGORY_NAME + " TEXT "
                    + "," + CATEGORY_TYPE + " INTEGER "
                    + "," + CATEGORY_UPDATE_TIME + " LONG "
                    + "," + CATEGORY_ORDER + " INTEGER"
                    + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update25(SupportSQLiteDatabase db) {
        try {
            // Both ALTERs share one try block, so if the first fails the second is skipped in this
            // step.
            db.execSQL("alter table " + TABLE_NAME + " add " + CATEGORY_SUB_NAME + " TEXT");
            db.execSQL("alter table " + TABLE_NAME + " add " + CATEGORY_ICON_URL + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update31(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + CATEGORY_ID + " INTEGER");
            db.execSQL("alter table " + TABLE_NAME + " add " + CATEGORY_RING_ID + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
