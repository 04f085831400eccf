/*
 * Holds the column names of the category table and the SQL that creates it, with its content URI
 * built from ThemeProvider.AUTHORITY and the table name. getCreateTableForUpgrade15 builds the
 * five-column form, and getCreateTableSql adds sub_name, icon_url, id and ring_id.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * BaseColumns supplies _ID, which both create statements use as the autoincrement primary key.
 */
public class CategoryTable implements BaseColumns {

    public static final String TABLE_NAME = "t_theme_category";
    public static final Uri CONTENT_URI = Uri.parse("content://" + ThemeProvider.AUTHORITY + "/" + TABLE_NAME);

    public static final String CATEGORY_NAME = "name";
    public static final String CATEGORY_TYPE = "type";
    public static final String CATEGORY_UPDATE_TIME = "update_time";
    /**
     * The stored column is named wallpaper_order, so queries must go through this constant.
     */
    public static final String CATEGORY_ORDER = "wallpaper_order";
    public static final String CATEGORY_SUB_NAME = "sub_name";
    public static final String CATEGORY_ICON_URL = "icon_url";
    /**
     * This "id" column is separate from the "_id" key from BaseColumns.
     */
    public static final String CATEGORY_ID = "id";
    public static final String CATEGORY_RING_ID = "ring_id";

    /**
     * Output reads: CREATE TABLE t_theme_category (_id INTEGER PRIMARY KEY AUTOINCREMENT ,name
     * TEXT ,type INTEGER ,update_time LONG ,wallpaper_order INTEGER);
     */
    public static String getCreateTableForUpgrade15() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(CategoryTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append("," + CATEGORY_NAME + " TEXT ");
        sb.append("," + CATEGORY_TYPE + " INTEGER ");
        // SQLite does not list LONG as a type; under its affinity rules the name matches none of
        // INT, TEXT, BLOB or REAL, so the column gets NUMERIC affinity.
        sb.append("," + CATEGORY_UPDATE_TIME + " LONG ");
        sb.append("," + CATEGORY_ORDER + " INTEGER");
        sb.append(");");

        return sb.toString();
    }

    /**
     * Same first five columns as the upgrade form, plus four more; id is INTEGER while ring_id is
     * TEXT.
     */
    public static String getCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(CategoryTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append("," + CATEGORY_NAME + " TEXT ");
        sb.append("," + CATEGORY_TYPE + " INTEGER ");
        sb.append("," + CATEGORY_UPDATE_TIME + " LONG ");
        sb.append("," + CATEGORY_ORDER + " INTEGER");
        sb.append(" , " + CATEGORY_SUB_NAME + " TEXT");
        sb.append(", " + CATEGORY_ICON_URL + " TEXT ");
        sb.append(", " + CATEGORY_ID + " INTEGER");
        sb.append(", " + CATEGORY_RING_ID + " TEXT");
        sb.append(");");
        return sb.toString();
    }
}
