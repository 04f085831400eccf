/*
 * Defines the product detail table and builds two CREATE statements from its column constants,
 * along with the content URI used to reach it through ThemeProvider. getCreateTableSql lists
 * fourteen columns including the auto-increment id. getCreateTableSqlForUpdate3 lists the first
 * ten of them and leaves out labels, package name, preview URLs and integral.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * 品位详细信息的Table
 */
public class ProductDetailTable implements BaseColumns {

    /** ID */
    public static final String COL_DETAILS_MASTERID              = "master_id";
    /** 制作者 */
    public static final String COL_DETAILS_AUTHOR                = "author";
    /** 品位描述 */
    public static final String COL_DETAILS_PRODUCT_DESCRIPTION   = "product_description";
    /** 上架时间 */
    public static final String COL_DETAILS_PUBLISH_TIME          = "publish_time";

    /**
     * Created as a TEXT column in both schemas, placed after publish_time.
     */
    public static final String COL_DETAILS_UPGRADE_DESCRIPTION   = "upgrade_description";
    /** 品位大小 */
    public static final String COL_DETAILS_SIZE                  = "size";
    /** 下载量 */
    public static final String COL_DETAILS_DOWNLOAD_TIMES        = "download_times";
    /** 版本号 */
    public static final String COL_DETAILS_VERSION               = "version";
    /** 版本名 */
    public static final String COL_DETAILS_VERSION_NAME          = "version_name";
    /** 品位标签 */
    public static final String COL_DETAILS_LABELS                = "labels";
    /** 品位包名 */
    public static final String COL_DETAILS_PACKAGE_NAME          = "package_name";

    /** 表名称 */
    public static final String TABLE_NAME                        = "t_detail";
    /**
     * An ordinary column despite sitting among the table-level constants. It exists only in the
     * full schema, as a single TEXT value.
     */
    public static final String COL_DETAILS_PREVIEW_URLS          = "preview_urls";
    /** 积分 */
    public static final String COL_DETAILS_INTEGRAL              = "integral";
    public static final Uri    CONTENT_URI                       = Uri.parse("content://"
                                                                         + ThemeProvider.AUTHORITY
                                                                         + "/" + TABLE_NAME);

    /**
     * 创建表sql
     *
     * @return
     */
    public static String getCreateTableSql() {
        // publish_time is stored as TEXT, so SQL ordering on it follows string comparison rather
        // than numeric time. size and master_id use LONG, which SQLite maps to NUMERIC affinity.
        return "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + COL_DETAILS_MASTERID + " LONG ,"
                + COL_DETAILS_AUTHOR + " TEXT ," 
                + COL_DETAILS_PRODUCT_DESCRIPTION + " TEXT ,"
                + COL_DETAILS_PUBLISH_TIME + " TEXT ,"
                + COL_DETAILS_UPGRADE_DESCRIPTION + " TEXT ,"
                + COL_DETAILS_SIZE + " LONG ,"
                + COL_DETAILS_DOWNLOAD_TIMES + " INTEGER ,"
                + COL_DETAILS_VERSION + " INTEGER ," 
                + COL_DETAILS_VERSION_NAME + " TEXT, "
                + COL_DETAILS_LABELS + " TEXT ," 
                + COL_DETAILS_PACKAGE_NAME + " TEXT, "
                + COL_DETAILS_PREVIEW_URLS + " TEXT ," 
                + COL_DETAILS_INTEGRAL + " INTEGER);";
    }

    /**
     * 创建表sql
     *
     * @return
     */
    public static String getCreateTableSqlForUpdate3() {
        // Stops at version_name, so a query that reads labels, package_name, preview_urls or
        // integral fails with no such column against a table made by this statement.
        return "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + COL_DETAILS_MASTERID + " LONG ," 
                + COL_DETAILS_AUTHOR + " TEXT ,"
                + COL_DETAILS_PRODUCT_DESCRIPTION + " TEXT ,"
                + COL_DETAILS_PUBLISH_TIME + " TEXT ," 
                + COL_DETAILS_UPGRADE_DESCRIPTION + " TEXT ,"
                + COL_DETAILS_SIZE + " LONG ,"
                + COL_DETAILS_DOWNLOAD_TIMES + " INTEGER ,"
                + COL_DETAILS_VERSION + " INTEGER ," 
                + COL_DETAILS_VERSION_NAME + " TEXT);";
    }

}
