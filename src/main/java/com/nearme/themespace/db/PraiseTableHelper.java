/*
 * Records and checks likes per master_id in the praise table through its content URI: addPraise
 * inserts a row, and isPraise tests whether any row exists for an id.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.PraiseTable;

/**
 * 点赞表辅助类
 */
public class PraiseTableHelper {
	
	/**
	 * Inserts with no prior delete, so repeated calls store more rows for the same id; isPraise
	 * still answers true for them.
	 */
	public static void addPraise(Context context, long masterId){
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("master_id", masterId);
		cr.insert(PraiseTable.CONTENT_URI, values);
	}
	
	public static boolean isPraise(Context context,long masterId){
		ContentResolver cr = context.getContentResolver();
		String selection = "master_id" + "=" + masterId;
		Cursor cursor = cr.query(PraiseTable.CONTENT_URI, null, selection, null, null);
		// A null cursor counts as not liked, and any count of one or more counts as liked.
		boolean ret = cursor != null && cursor.getCount() >= 1;
		if(cursor != null){
			cursor.close();
		}
		return ret;
	}
}
