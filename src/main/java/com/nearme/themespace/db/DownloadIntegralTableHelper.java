/*
 * Stores, removes and reads integral records keyed by master id through the content provider at
 * DownloadIntegralTable.CONTENT_URI. Every method builds the same where clause, matching master_id
 * as a quoted string, so all three address the same rows. Adding works as an upsert: it queries
 * first, then updates or inserts.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.DownloadIntegralTable;
import com.nearme.themespace.model.DownloadIntegralInfo;

public class DownloadIntegralTableHelper {

	/**
	 * If the query finds any row for this master id, every matching row is overwritten with these
	 * values; otherwise one new row is inserted.
	 */
	public static void addDownloadIntegralRecord(Context context, long masterId,
			String packageName, String productName, int baseIntegral, int extralIntegral) {
		
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("master_id", masterId);
		cv.put("base_integral", baseIntegral);
		cv.put("extra_integral", extralIntegral);
		cv.put("package_name", packageName);
		cv.put("product_name", productName);
		
		// For example, masterId 42 yields master_id='42'.
		String where = "master_id" + "='" + masterId + "'";
		Cursor cursor = contentResolver.query(
				DownloadIntegralTable.CONTENT_URI, null, where, null, null);
		if(cursor != null && cursor.getCount() > 0) {
			contentResolver.update(DownloadIntegralTable.CONTENT_URI, cv, where, null);
		} else {
			contentResolver.insert(DownloadIntegralTable.CONTENT_URI, cv);
		}
		if(cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Returns the row count the provider reports deleted, which is 0 when nothing matches.
	 */
	public static int deleteDownloadIntegralRecord(Context context, long masterId) {
		ContentResolver contentResolver = context.getContentResolver();
		String where = "master_id" + "='" + masterId + "'";
		int count = contentResolver.delete(DownloadIntegralTable.CONTENT_URI,
				where, null);
		return count;
	}

	/**
	 * Returns null when the cursor is null or empty; if several rows match, only the first is
	 * read.
	 */
	public static DownloadIntegralInfo getDownloadIntegralInfo(Context context, long masterId) {
		DownloadIntegralInfo downloadIntegralInfo = null;
		ContentResolver contentResolver = context.getContentResolver();
		String where = "master_id" + "='" + masterId + "'";
		Cursor cursor = contentResolver.query(DownloadIntegralTable.CONTENT_URI,
				null, where, null, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				downloadIntegralInfo = new DownloadIntegralInfo();
				downloadIntegralInfo.setBaseIntegral(cursor.getInt(cursor.getColumnIndex("base_integral")));
				downloadIntegralInfo.setExtralIntegral(cursor.getInt(cursor.getColumnIndex("extra_integral")));
				downloadIntegralInfo.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
				downloadIntegralInfo.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
				downloadIntegralInfo.setMasterId(cursor.getLong(cursor.getColumnIndex("master_id")));
			}
		} finally {
			// Runs in finally, so the cursor is closed even if a column read throws.
			if(cursor != null) {		    
			    cursor.close();
			}
		}
		return downloadIntegralInfo;
	}
}
