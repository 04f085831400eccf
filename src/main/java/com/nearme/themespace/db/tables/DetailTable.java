/*
 * Holds the column names, content URI and CREATE TABLE statements for the t_detail table of theme
 * details. Both SQL builders share the column constants, so renaming a constant changes the SQL
 * and every query that uses it at once. createLegacyTableSql yields the same layout without the
 * labels, package_name, preview_urls and integral columns.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 主题的详情表<br/>
 */
public final class DetailTable implements BaseColumns {

    /** 表名 */
    public static final String TABLE_NAME = "t_detail";

    /**
     * Each constant is the literal SQLite column name, and some differ from the constant's name:
     * PUBLISHED_TIME is publish_time, not published_time. Queries should use the constants rather
     * than typed names.
     */
    public static final String MASTER_ID = "master_id";
    public static final String AUTHOR = "author";
    public static final String PRODUCT_DESCRIPTION = "product_description";
    public static final String PUBLISHED_TIME = "publish_time";
    public static final String UPGRADE_DESCRIPTION = "upgrade_description";
    public static final String SIZE = "size";
    public static final String DOWNLOAD_TIMES = "download_times";
    public static final String VERSION = "version";
    public static final String VERSION_NAME = "version_name";
    public static final String LABELS = "labels";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PREVIEW_URLS = "preview_urls";
    public static final String INTEGRAL = "integral";
    /** URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nearme.themespace/" + TABLE_NAME);

    /** 创建当前的表 */
    public static String createTableSql() {
        StringBuffer buffer = new StringBuffer();
        // Each append adds one column definition and its separator. Only the last column leaves
        // out the comma, because a comma just before the closing parenthesis is an SQLite syntax
        // error.
        buffer.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // LONG is not an SQLite type keyword. Under SQLite's affinity rules it gets NUMERIC
        // affinity, so whole numbers are still stored as integers.
        buffer.append(MASTER_ID).append(" LONG ,");
        buffer.append(AUTHOR).append(" TEXT ,");
        buffer.append(PRODUCT_DESCRIPTION).append(" TEXT ,");
        buffer.append(PUBLISHED_TIME).append(" TEXT ,");
        buffer.append(UPGRADE_DESCRIPTION).append(" TEXT ,");
        buffer.append(SIZE).append(" LONG ,");
        buffer.append(DOWNLOAD_TIMES).append(" INTEGER ,");
        buffer.append(VERSION).append(" INTEGER ,");
        buffer.append(VERSION_NAME).append(" TEXT, ");
        buffer.append(LABELS).append(" TEXT ,");
        buffer.append(PACKAGE_NAME).append(" TEXT, ");
        buffer.append(PREVIEW_URLS).append(" TEXT ,");
        // Any new column goes after integral, and this line then needs a trailing comma.
        buffer.append(INTEGRAL).append(" INTEGER");
        buffer.append(");");
        return buffer.toString();
    }

    /** 创建只含基础字段的表 */
    public static String createLegacyTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        buffer.append(MASTER_ID).append(" LONG ,");
        buffer.append(AUTHOR).append(" TEXT ,");
        buffer.append(PRODUCT_DESCRIPTION).append(" TEXT ,");
        buffer.append(PUBLISHED_TIME).append(" TEXT ,");
        buffer.append(UPGRADE_DESCRIPTION).append(" TEXT ,");
        buffer.append(SIZE).append(" LONG ,");
        buffer.append(DOWNLOAD_TIMES).append(" INTEGER ,");
        buffer.append(VERSION).append(" INTEGER ,");
        // The legacy layout ends at version_name. Its columns and their order match the first ten
        // of createTableSql.
        buffer.append(VERSION_NAME).append(" TEXT");
        buffer.append(");");
        return buffer.toString();
    }

}
