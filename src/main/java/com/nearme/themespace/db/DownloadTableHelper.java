/*
 * Keeps a provider-backed list of downloaded product ids through the download table's content URI,
 * where each row holds only a master_id. getDownloadProductList reads every stored id, and
 * deleteDownloadProduct removes the rows for one id. addDownload runs that same delete before it
 * inserts.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.DownloadTable;

import java.util.ArrayList;
import java.util.List;

public class DownloadTableHelper {
	
	/**
	 * Returns ids in the order the provider yields them. A null cursor gives an empty list rather
	 * than null, and the finally block closes the cursor on every path, including the early
	 * return.
	 */
	public static List<Long> getDownloadProductList(Context context){
		List<Long> downloadList = new ArrayList<Long>();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DownloadTable.CONTENT_URI, null, null, null, null);
		try{
			if(cursor == null){
				return downloadList;
			}
			if (cursor.moveToFirst()){
				do{
					long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
					downloadList.add(masterId);
				}while(cursor.moveToNext());
			}
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return downloadList;
	}
	
	public static boolean deleteDownloadProduct(Context context,long masterId){
		ContentResolver cr = context.getContentResolver();
		String selection = "master_id" + "=" + "\""+masterId+"\"";
		int deleteCount = cr.delete(DownloadTable.CONTENT_URI, selection, null);
		// True when at least one row matched; an id that was never stored gives a count of zero
		// and so false.
		return deleteCount > 0;
		
	}
	
	//每次需要先删除一次在执行添加,为了去除重复
	public static void addDownload(Context context,long masterId){
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("master_id", masterId);
		deleteDownloadProduct(context, masterId);//添加之前先删除,是为了去除主题id重复
		cr.insert(DownloadTable.CONTENT_URI, values);
	}
}
