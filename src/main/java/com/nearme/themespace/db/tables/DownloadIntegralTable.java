/*
 * Defines the table that stores the points needed to download an item, keyed by master id and
 * package name, and builds its CREATE statement and content URI from the same constants.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * Description :存放下载需要的积分的table
 */
public class DownloadIntegralTable implements BaseColumns {

    /** ID */
    public static final String COL_MASTER_ID = "master_id";

    /** 包名 */
    public static final String COL_PACKAGE_NAME = "package_name";

    /** 下载需要的基础积分 */
    public static final String COL_BASE_INTEGRAL = "base_integral";

    /** 商品名称 */
    public static final String COL_PRODUCT_NAME = "product_name";

    /** 额外的积分 */
    public static final String COL_EXTRA_INTEGRAL = "extra_integral";

    /** 表名称 */
    public static final String TABLE_NAME = "t_download_integral";

    /** URI */
    public static final Uri CONTENT_URI = Uri
            .parse("content://" + ThemeProvider.AUTHORITY + "/" + TABLE_NAME);

    /**
     * 创建表sql
     *
     * @return
     */
    public static String getCreateTableSql() {
        // IF NOT EXISTS makes repeated execution a no-op. The type name LONG contains no INT, so
        // SQLite gives master_id NUMERIC rather than INTEGER affinity.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_MASTER_ID
            + " LONG, " + COL_PACKAGE_NAME + " TEXT, " + COL_BASE_INTEGRAL + " INTEGER, " + COL_PRODUCT_NAME + " TEXT, "
            + COL_EXTRA_INTEGRAL + " INTEGER);";
    }
}
