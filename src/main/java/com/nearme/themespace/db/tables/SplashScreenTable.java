/*
 * Defines the splash screen table, which stores each splash entry's picture, display duration,
 * start and end times, linked resource and web URL, and builds its CREATE statements and content
 * URI from the same constants. getCreateTableSql includes web_url, and
 * getCreateTableSqlForUpdate13 builds the same column list without it.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * Implements BaseColumns, which supplies the _ID name used as the primary key in both statements.
 */
public class SplashScreenTable implements BaseColumns {
    public static final String SPLASH_SCREEN_COL_SPLASH_ID  = "splash_id";
    // 描述
    public static final String SPLASH_SCREEN_COL_DESC       = "desc";
    // 推送类型
    public static final String SPLASH_SCREEN_COL_PUSH_TYPE  = "push_type";
    // 图片的URL地址
    public static final String SPLASH_SCREEN_COL_PIC_URL    = "pic_url";
    // 展示时长
    public static final String SPLASH_SCREEN_COL_SHOW_TIME  = "show_time";
    // 开始时间
    public static final String SPLASH_SCREEN_COL_START_TIME = "start_time";
    // 结束时间
    public static final String SPLASH_SCREEN_COL_END_TIME   = "end_time";
    /**
     * The linked resource's id and type are kept in separate columns, stored as LONG and INTEGER
     * respectively.
     */
    public static final String SPLASH_SCREEN_COL_RESC_ID    = "resc_id";
    public static final String SPLASH_SCREEN_COL_RESC_TYPE  = "resc_type";
    // H5的URL地址
    public static final String SPLASH_SCREEN_COL_WEB_URL    = "web_url";

    /**
     * The table name also forms the last path segment of CONTENT_URI.
     */
    public static final String TABLE_NAME                   = "t_splash_screen";
    public static final Uri    CONTENT_URI                  = Uri.parse("content://"
                                                                    + ThemeProvider.AUTHORITY + "/"
                                                                    + TABLE_NAME);

    /**
     * start_time and end_time are LONG columns whose unit the schema does not fix, so writers and
     * readers must agree on it. show_time is stored as INTEGER.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT ," 
                + SPLASH_SCREEN_COL_SPLASH_ID + " LONG ,"
                + SPLASH_SCREEN_COL_DESC + " TEXT ,"
                + SPLASH_SCREEN_COL_PUSH_TYPE + " INTEGER ,"
                + SPLASH_SCREEN_COL_PIC_URL + " TEXT ," 
                + SPLASH_SCREEN_COL_SHOW_TIME + " INTEGER ,"
                + SPLASH_SCREEN_COL_START_TIME + " LONG ,"
                + SPLASH_SCREEN_COL_END_TIME + " LONG ,"
                + SPLASH_SCREEN_COL_RESC_ID + " LONG ,"
                + SPLASH_SCREEN_COL_RESC_TYPE + " INTEGER ," 
                + SPLASH_SCREEN_COL_WEB_URL + " TEXT);";

    }

    /**
     * Ends at resc_type, so the web_url column and its H5 address are absent from tables built
     * with this statement.
     */
    public static String getCreateTableSqlForUpdate13() {
        return "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT ," 
                + SPLASH_SCREEN_COL_SPLASH_ID + " LONG ," + SPLASH_SCREEN_COL_DESC + " TEXT ,"
                + SPLASH_SCREEN_COL_PUSH_TYPE + " INTEGER ," 
                + SPLASH_SCREEN_COL_PIC_URL + " TEXT ," 
                + SPLASH_SCREEN_COL_SHOW_TIME + " INTEGER ,"
                + SPLASH_SCREEN_COL_START_TIME + " LONG ," 
                + SPLASH_SCREEN_COL_END_TIME + " LONG ,"
                + SPLASH_SCREEN_COL_RESC_ID + " LONG ,"
                + SPLASH_SCREEN_COL_RESC_TYPE + " INTEGER);";

    }

}
