/*
 * Names the t_download table, its master_id column and its content URI under ThemeProvider's
 * authority, and builds the CREATE TABLE statement for it.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

public class DownloadTable implements BaseColumns {
	public static final String TABLE_NAME= "t_download";
	public static final String DOWNLOAD_COL_MASTERID= "master_id";
	
	public static final Uri CONTENT_URI= Uri.parse("content://" + ThemeProvider.AUTHORITY + "/" + TABLE_NAME);
	
	public static String getCreateTableSql() {
		StringBuffer buf= new StringBuffer();
		buf.append("CREATE TABLE ");
		buf.append(TABLE_NAME);
		buf.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
		.append(DownloadTable.DOWNLOAD_COL_MASTERID)
		.append(" LONG);");
		return buf.toString();
	}
	
	/**
	 * Returns text identical to getCreateTableSql.
	 */
	public static String getCreateTableForUpgrade6() {
		StringBuffer buf= new StringBuffer();
		buf.append("CREATE TABLE ");
		buf.append(TABLE_NAME);
		buf.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
		.append(DownloadTable.DOWNLOAD_COL_MASTERID)
		.append(" LONG);");
		return buf.toString();
	}
}
