/*
 * Holds the column names, table name and content URI of the advertisement table, and builds the
 * CREATE TABLE statements for it. Both builders concatenate the same column constants the class
 * exposes, so code reading or writing rows through CONTENT_URI uses the same names the schema
 * defines. getCreateTableSql gives the full ten-column layout, and getCreateTableSqlForUpdate9
 * gives the same layout without the weight and status text colour flag columns.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

public class AdvertisementTable implements BaseColumns {
    // 广告id
    public static final String  ADVERTISEMENT_COL_AD_ID = "ad_id";
    // 拓展字段
    public static final String  ADVERTISEMENT_COL_EXTENSION = "extension";
    // Icon的URL
    public static final String  ADVERTISEMENT_COL_ICON_URL = "icon_url";
    // 广告位的名称
    public static final String  ADVERTISEMENT_COL_NAME = "name";
    // 广告位的URL地址
    public static final String  ADVERTISEMENT_COL_PIC_URL = "pic_url";
    // 资源类型
    public static final String  ADVERTISEMENT_COL_RES_TYPE = "res_type";
    // 广告位类型
    public static final String  ADVERTISEMENT_COL_TYPE = "type";
    // 权重
    public static final String ADVERTISEMENT_COL_WEIGHT = "weight";
    // 广告位状态文字颜色标示
    public static final String ADVERTISEMENT_COL_STATUS_TEXT_COLOR_FLAG = "status_text_color_flag";

    public static final String  TABLE_NAME = "t_advertisement";
    public static final Uri CONTENT_URI = Uri.parse("content://" + ThemeProvider.AUTHORITY + "/"
            + TABLE_NAME);

    /**
     * This is a plain CREATE TABLE with no IF NOT EXISTS, so executing it when t_advertisement
     * already exists makes SQLite raise an error.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ADVERTISEMENT_COL_AD_ID + " INTEGER ," 
                + ADVERTISEMENT_COL_EXTENSION + " TEXT ," 
                + ADVERTISEMENT_COL_ICON_URL +" TEXT ,"
                + ADVERTISEMENT_COL_NAME + " TEXT ,"
                + ADVERTISEMENT_COL_PIC_URL + " TEXT ,"
                + ADVERTISEMENT_COL_RES_TYPE + " INTEGER ,"
                + ADVERTISEMENT_COL_TYPE + " INTEGER, "
                + ADVERTISEMENT_COL_STATUS_TEXT_COLOR_FLAG +" INTEGER ," 
                + ADVERTISEMENT_COL_WEIGHT + " INTEGER);";
    }

    /**
     * This is the same statement minus weight and status_text_color_flag, so an insert that sets
     * either of those keys fails against a table built this way.
     */
    public static String getCreateTableSqlForUpdate9() {
        return "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ADVERTISEMENT_COL_AD_ID + " INTEGER ," 
                + ADVERTISEMENT_COL_EXTENSION + " TEXT ," 
                + ADVERTISEMENT_COL_ICON_URL +" TEXT ,"
                + ADVERTISEMENT_COL_NAME + " TEXT ,"
                + ADVERTISEMENT_COL_PIC_URL + " TEXT ,"
                + ADVERTISEMENT_COL_RES_TYPE + " INTEGER ,"
                + ADVERTISEMENT_COL_TYPE + " INTEGER);";
    }
}
