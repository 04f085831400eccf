/*
 * Defines the t_theme_category table of categories, holding names, types, update time, wallpaper
 * order, sub-names, icon URLs and ring ids. createTableSql builds the full layout.
 * createLegacyTableSql builds only the first five columns: _id, name, type, update_time and
 * wallpaper_order.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 主题分类表<br/>
 */
public final class ThemeCategoryTable implements BaseColumns {

    /** 表名 */
    public static final String TABLE_NAME = "t_theme_category";

    /** id */
    public static final String MASTER_ID = "id";
    /** 名称 */
    public static final String NAME = "name";
    /** 类型 */
    public static final String TYPE = "type";
    /** 更新时间 */
    public static final String UPDATE_TIME = "update_time";
    /** 壁纸顺序 */
    public static final String WALLPAPER_ORDER = "wallpaper_order";
    /** 子分类名称 */
    public static final String SUB_NAME = "sub_name";
    /** 分类图片url */
    public static final String ICON_URL = "icon_url";
    /** 铃声id */
    public static final String RING_ID = "ring_id";

    /** URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nearme.themespace/" + TABLE_NAME);

    /** 创建当前的表 */
    public static String createTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // The column order here decides the order SELECT * returns, so code that reads columns by
        // index rather than by name depends on it.
        buffer.append(NAME).append(" TEXT ,");
        buffer.append(TYPE).append(" INTEGER ,");
        buffer.append(UPDATE_TIME).append(" LONG ,");
        buffer.append(WALLPAPER_ORDER).append(" INTEGER , ");
        buffer.append(SUB_NAME).append(" TEXT, ");
        buffer.append(ICON_URL).append(" TEXT , ");
        // MASTER_ID maps to a column named id, separate from the _id primary key. It comes after
        // the display fields, so by index it is column 7 of 9, counting from 0.
        buffer.append(MASTER_ID).append(" INTEGER, ");
        // ring_id is TEXT even though id is INTEGER, so SQL comparisons on it are string
        // comparisons.
        buffer.append(RING_ID).append(" TEXT");
        buffer.append(");");
        return buffer.toString();
    }

    /** 创建只含基础字段的表 */
    public static String createLegacyTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        buffer.append(NAME).append(" TEXT ,");
        buffer.append(TYPE).append(" INTEGER ,");
        buffer.append(UPDATE_TIME).append(" LONG ,");
        // The legacy layout ends at wallpaper_order, with no comma after it.
        buffer.append(WALLPAPER_ORDER).append(" INTEGER");
        buffer.append(");");
        return buffer.toString();
    }

}
