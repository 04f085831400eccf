/*
 * Describes the notice table, which holds a URL plus an integer show value, and builds its CREATE
 * statement and content URI from the same constants.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * Description : 公告信息
 */
public class NoticeTable implements BaseColumns {

    //公告信息
    public static final String NOTICE_URL = "url";

    /**
     * Stored as INTEGER with no default, so a row inserted without it holds NULL.
     */
    public static final String NOTICE_SHOW = "show";

    public static final String TABLE_NAME     = "t_notice";
    public static final Uri    CONTENT_URI    = Uri.parse("content://" + ThemeProvider.AUTHORITY
            + "/" + TABLE_NAME);

    public static String getCreateTableSql() {
        return "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," 
                + NOTICE_URL + " TEXT , " 
                + NOTICE_SHOW + " INTEGER);";
    }
    
    /**
     * Returns exactly the same text as getCreateTableSql.
     */
    public static String getCreateTableSqlForUpdate20() {
        return "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," 
                + NOTICE_URL + " TEXT , " 
                + NOTICE_SHOW + " INTEGER);";
    }
}
