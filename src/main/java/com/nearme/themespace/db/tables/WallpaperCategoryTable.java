/*
 * Names the t_wallpaper_category table, its columns and its content URI under ThemeProvider's
 * authority, and builds two CREATE TABLE statements that differ in one column.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * t_wallpaper_category壁纸分类表
 * 
 */
public class WallpaperCategoryTable implements BaseColumns {
	public static final String TABLE_NAME= "t_wallpaper_category";
	public static final String WALLPAPER_CATEGORY_NAME= "name";
	public static final String WALLPAPER_CATEGORY_TYPE= "type";
	/**
	 * LONG is not a standard SQLite type name, so this column gets numeric affinity.
	 */
	public static final String WALLPAPER_CATEGORY_UPDATE_TIME= "update_time";
	/**
	 * Declared INTEGER, so ordering by it is numeric: 9 sorts before 10.
	 */
	public static final String WALLPAPER_CATEGORY_ORDER= "wallpaper_order";

	public static final Uri CONTENT_URI= Uri.parse("content://" + ThemeProvider.AUTHORITY + "/" + TABLE_NAME);

	public static String getCreateTableSql() {
		StringBuffer buf= new StringBuffer();
		buf.append("CREATE TABLE ");
		buf.append(TABLE_NAME);
		buf.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
		.append(WALLPAPER_CATEGORY_NAME).append(" TEXT ,")
		.append(WALLPAPER_CATEGORY_TYPE).append(" INTEGER ,")
		.append(WALLPAPER_CATEGORY_UPDATE_TIME).append(" LONG ,")
		.append(WALLPAPER_CATEGORY_ORDER).append(" INTEGER")
		.append(");");
		return buf.toString();
	}
	
	/**
	 * Omits update_time: a table created from this text has only name, type and wallpaper_order
	 * besides _id.
	 */
	public static String getCreateTableSqlForUpdate13() {
		StringBuffer buf= new StringBuffer();
		buf.append("CREATE TABLE ");
		buf.append(TABLE_NAME);
		buf.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
		.append(WALLPAPER_CATEGORY_NAME).append(" TEXT ,")
		.append(WALLPAPER_CATEGORY_TYPE).append(" INTEGER ,")
		.append(WALLPAPER_CATEGORY_ORDER).append(" INTEGER")
		.append(");");
		return buf.toString();
	}

}
