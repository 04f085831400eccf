/*
 * Defines the table caching the online product list, one row per listed item, and builds two
 * CREATE statements from the column constants. getCreateTableSql appends columns to a string one
 * at a time and ends with source and price. getCreateTableSqlForUpdate5 produces the same columns
 * up to position and stops there. Query and insert code should use these constants and CONTENT_URI
 * so the names match the schema.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * Description : 在线品位列表内容提供者的Table
 */
public class OnlineProductListTable implements BaseColumns {
    /** ID */
    public static final String ONLINE_PRODUCT_COL_MASTERID = "master_id";
    /** 品为名称 */
    public static final String ONLINE_PRODUCT_COL_NAME = "name";
    /** 小图的URL地址 */
    public static final String ONLINE_PRODUCT_COL_SMALL_PIC_URL = "small_pic_url";
    /** 高清资源的URL地址 */
    public static final String ONLINE_PRODUCT_COL_HD_PIC_URL = "hd_pic_url";
    /** 品位包名 */
    public static final String ONLINE_PRODUCT_COL_PACKAGE_NAME = "package_name";
    /** 品位类型*/
    public static final String ONLINE_PRODUCT_COL_TYPE = "type";
    /** 品位标签*/
    public static final String ONLINE_PRODUCT_COL_TAG = "tag";
    
    /**
     * 表示位置，作为排序的依据
     */
    public static final String ONLINE_PRODUCT_COL_POSITION = "position";
    
    /** 来源 */
    public static final String ONLINE_PRODUCT_COL_SOURCE = "source" ;

    /** 商品的价格**/
    public static final String ONLINE_PRODUCT_COL_PRICE = "price" ;

    /** 表名称 */
    public static final String TABLE_NAME              = "t_online_product";
    /** URI */
    public static final Uri    CONTENT_URI             = Uri.parse("content://"
            + ThemeProvider.AUTHORITY + "/" + TABLE_NAME);
    /**
     * 创建表sql
     * @return
     */
    public static String getCreateTableSql() {
        // Each fragment carries its own trailing comma, so a column inserted here must keep
        // exactly one comma between every pair of definitions. The position fragment has none
        // because its separator is appended below.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,";
        // 多模块Id
        sql += ONLINE_PRODUCT_COL_MASTERID + " LONG ,";
        // 品位名称
        sql += ONLINE_PRODUCT_COL_NAME + " TEXT ,";
        // 小图
        sql += ONLINE_PRODUCT_COL_SMALL_PIC_URL + " TEXT ,";
        // 高清大图
        sql += ONLINE_PRODUCT_COL_HD_PIC_URL + " TEXT, ";
        // 包名
        sql += ONLINE_PRODUCT_COL_PACKAGE_NAME + " TEXT ,";
        // 品位类型
        sql += ONLINE_PRODUCT_COL_TYPE + " INTEGER ,";
        // 标签
        sql += ONLINE_PRODUCT_COL_TAG + " INTEGER ,";
        // 存储顺序
        sql += ONLINE_PRODUCT_COL_POSITION + " INTEGER ";

        // This separator goes between position and source, since the position fragment above ends
        // without one.
        sql += ", ";
        sql += ONLINE_PRODUCT_COL_SOURCE + " INTEGER";
        sql += ", ";
        // The type name DOUBLE gives price REAL affinity in SQLite, so fractional prices keep
        // their decimals.
        sql += ONLINE_PRODUCT_COL_PRICE + " DOUBLE";
        sql += ");";
        return sql;
    }

    /**
     * 创建表sql
     * @return
     */
    public static String getCreateTableSqlForUpdate5() {
        String sql = "CREATE TABLE " + TABLE_NAME + " (" 
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,";
        // 多模块Id
        sql += ONLINE_PRODUCT_COL_MASTERID + " LONG ,";
        // 品位名称
        sql += ONLINE_PRODUCT_COL_NAME + " TEXT ,";
        // 小图
        sql += ONLINE_PRODUCT_COL_SMALL_PIC_URL + " TEXT ,";
        // 高清大图
        sql += ONLINE_PRODUCT_COL_HD_PIC_URL + " TEXT, ";
        // 包名
        sql += ONLINE_PRODUCT_COL_PACKAGE_NAME + " TEXT ,";
        // 品位类型
        sql += ONLINE_PRODUCT_COL_TYPE + " INTEGER ,";
        // 标签
        sql += ONLINE_PRODUCT_COL_TAG + " INTEGER ,";
        // 存储顺序
        sql += ONLINE_PRODUCT_COL_POSITION + " INTEGER";

        // Closes the column list right after position, so this table has no source or price
        // column.
        sql += ");";
        return sql;
    }
}
