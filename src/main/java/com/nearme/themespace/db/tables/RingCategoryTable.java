/*
 * Names the t_ring_category table, its columns and its content URI under ThemeProvider's
 * authority, and builds its CREATE TABLE statement; the literal _id matches BaseColumns._ID.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * t_ring_category铃声分类表
 * 
 */
public class RingCategoryTable implements BaseColumns {
	public static final String TABLE_NAME= "t_ring_category";
	public static final String RING_CATEGORY_NAME= "name";
	public static final String RING_CATEGORY_IMAGE_URL= "image_url";
	public static final String RING_CATEGORY_PNO= "p_no";
	public static final String RING_CATEGORY_DESC = "description" ;
	/**
	 * Declared TEXT, so ordering by this column compares strings: "10" sorts before "9".
	 */
	public static final String RING_CATEGORY_ORDER= "category_order";
	
	public static final Uri CONTENT_URI= Uri.parse("content://" + ThemeProvider.AUTHORITY + "/" + TABLE_NAME);
	
	public static String getCreateTableSql() {
		StringBuffer buf= new StringBuffer();
		buf.append("CREATE TABLE ");
		buf.append(TABLE_NAME);
		// The finished text reads CREATE TABLE t_ring_category (_id INTEGER PRIMARY KEY
		// AUTOINCREMENT ,name TEXT ,image_url TEXT ,p_no TEXT, description TEXT ,category_order
		// TEXT);
		buf.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
		.append(RING_CATEGORY_NAME).append(" TEXT ,")
		.append(RING_CATEGORY_IMAGE_URL).append(" TEXT ,")
		.append(RING_CATEGORY_PNO).append(" TEXT, ")
		.append(RING_CATEGORY_DESC).append( " TEXT ," )
		.append(RING_CATEGORY_ORDER).append(" TEXT")
		.append(");");
		return buf.toString();
	}
	
	/**
	 * Builds the same statement as getCreateTableSql, column for column.
	 */
	public static String getCreateTableSqlForUpdate15() {
		StringBuffer buf= new StringBuffer();
		buf.append("CREATE TABLE ");
		buf.append(TABLE_NAME);
		buf.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
		.append(RING_CATEGORY_NAME).append(" TEXT ,")
		.append(RING_CATEGORY_IMAGE_URL).append(" TEXT ,")
		.append(RING_CATEGORY_PNO).append(" TEXT, ")
		.append(RING_CATEGORY_DESC).append( " TEXT ," )
		.append(RING_CATEGORY_ORDER).append(" TEXT")
		.append(");");
		return buf.toString();
	}

}
