/*
 * Stores and reads product details in the detail content provider table, converting between
 * ProductDetail objects and rows. saveProduct updates the row with the same master id, or inserts
 * one when none exists. queryProduct reads the first row for a package and rewrites that row's
 * stored master id if it differs from the one passed in. Preview URL lists are kept as a single
 * semicolon-joined string and split back on read. updateDescription changes only the upgrade
 * description of a package's rows.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.DetailTable;
import com.nearme.themespace.model.ProductDetail;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情入库
 */
public final class ProductInfoDao 
{
	/**
	 * Synchronized on the class so that the check and the later insert of one save cannot
	 * interleave with another save; queryProduct and updateDescription take no lock.
	 */
	public synchronized static void saveProduct(Context context,ProductDetail inforDetail) {
		ContentResolver cr = context.getContentResolver();
		String selection = "master_id = \"" + inforDetail.getMasterId() + "\"";
		Cursor cursor  =	cr.query(DetailTable.CONTENT_URI, null, selection, null, null);
		// An existing row is updated without touching master_id or publish_time; only an insert
		// writes those two columns.
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("author", inforDetail.getAuthor());
			contentvalues.put("size", inforDetail.getSize());
			contentvalues.put("product_description",inforDetail.getProductDescription());
			contentvalues.put("upgrade_description",inforDetail.getUpgradeDescription());
			contentvalues.put("download_times",inforDetail.getDownloadTimes());
			contentvalues.put("version", inforDetail.getVersion());
			contentvalues.put("version_name", inforDetail.getVersionName());
			contentvalues.put("labels",inforDetail.getLabels());
			contentvalues.put("package_name",inforDetail.getPackageName());
			contentvalues.put("preview_urls",joinPreviewUrls(inforDetail.getPreviewUrls()));
			contentvalues.put("integral", inforDetail.getIntegral());
			cr.update(DetailTable.CONTENT_URI, contentvalues, selection, null);
		} else {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("master_id", inforDetail.getMasterId());
			contentvalues.put("author", inforDetail.getAuthor());
			contentvalues.put("size", inforDetail.getSize());
			contentvalues.put("product_description",inforDetail.getProductDescription());
			contentvalues.put("upgrade_description",inforDetail.getUpgradeDescription());
			contentvalues.put("publish_time",inforDetail.getPublishTime());
			contentvalues.put("download_times", inforDetail.getDownloadTimes());
			contentvalues.put("version",inforDetail.getVersion());
			contentvalues.put("version_name", inforDetail.getVersionName());
			contentvalues.put("labels", inforDetail.getLabels());
			contentvalues.put("package_name",inforDetail.getPackageName());
			contentvalues.put("preview_urls",joinPreviewUrls(inforDetail.getPreviewUrls()));
			contentvalues.put("integral", inforDetail.getIntegral());
			cr.insert(DetailTable.CONTENT_URI, contentvalues);
		}
		// The cursor is used only for its count, so it is closed after the write.
		if(cursor != null)
		{
			cursor.close();
		}		
	}
	
	/**
	 * Returns null when no row has the package name; when several rows match, only the first is
	 * read.
	 */
	public static ProductDetail queryProduct(Context context, String packageName, long masterId)
	{
		ProductDetail  productDetail = null;	
		ContentResolver cr =  context.getContentResolver();
		String selection = "package_name = ?";
		Cursor c = cr.query(DetailTable.CONTENT_URI, null,
				selection, new String[]{packageName}, null);
		if (c != null && c.moveToFirst()) {
			productDetail = new ProductDetail();
			productDetail.setMasterId(c.getLong(c.getColumnIndex("master_id")));
			productDetail.setPackageName(c.getString(c.getColumnIndex("package_name")));
			productDetail.setAuthor(c.getString(c.getColumnIndex("author")));
			productDetail.setProductDescription(c.getString(c.getColumnIndex("product_description")));
			productDetail.setPublishTime(c.getString(c.getColumnIndex("publish_time")));
			productDetail.setSize(c.getLong(c.getColumnIndex("size")));
			productDetail.setUpgradeDescription(c.getString(c.getColumnIndex("upgrade_description")));
			productDetail.setDownloadTimes(c.getString(c.getColumnIndex("download_times")));
			productDetail.setVersion(c.getInt(c.getColumnIndex("version")));
			productDetail.setVersionName(c.getString(c.getColumnIndex("version_name")));			
			productDetail.setLabels(c.getString(c.getColumnIndex("labels")));
			productDetail.setPreviewUrls(splitPreviewUrls(c.getString(c.getColumnIndex("preview_urls"))));
			productDetail.setIntegral(c.getInt(c.getColumnIndex("integral")));
			// The package's row is taken as the current record. If its master id differs from the
			// caller's, every row with the old id is changed to the new one, yet the returned
			// object still carries the old id.
			if(productDetail.getMasterId() != masterId)
			{
				long nowMasterId = productDetail.getMasterId();
				cr =  context.getContentResolver();
				String masterIdSelection = "master_id = \"" + nowMasterId + "\"";
				ContentValues contentValues = new ContentValues();
				contentValues.put("master_id", masterId);
				cr.update(DetailTable.CONTENT_URI, contentValues, masterIdSelection, null);
			}
		} 
		if(c != null)
		{
			c.close();
		}
		return productDetail;
	}
	
	/**
	 * Reverses joinPreviewUrls: "a;b" becomes [a, b] and null gives null. An empty string gives a
	 * one-element list holding "", and trailing empty parts are dropped, so "a;b;" also gives [a,
	 * b].
	 */
	private static List<String> splitPreviewUrls(String previewUrl){
		if(null != previewUrl){
			String[]  array = previewUrl.split(";");
			if(null != array){
				List<String> previewUrlList = new ArrayList<String>();
				for(String preview : array){
					previewUrlList.add(preview);
				}
				return previewUrlList;
			}
		}
       return null;
	}
	
	/**
	 * Puts a semicolon between items and none after the last, so [a, b, c] becomes "a;b;c". A null
	 * or empty list gives null, which is written as a null column.
	 */
	private static String joinPreviewUrls(List<String> previewUrls){
		if(null != previewUrls && previewUrls.size() > 0){
			StringBuffer sb = new StringBuffer();
			int size = previewUrls.size();
			for(int index = 0; index < size; index ++){
				if(index != size - 1){
					sb.append(previewUrls.get(index));
					sb.append(";");
				}else{
					sb.append(previewUrls.get(index));
				}
			}
			return sb.toString();
		}
		
		return null;
	}

	/**
	 * The query only checks that at least one row exists for the package; the update then changes
	 * the upgrade description of every matching row.
	 */
	public static void updateDescription(Context context,
			PublishProductItemDto updateDetail) {
		ContentResolver cr = context.getContentResolver();
		String selection = "package_name = ?";
		String[] selectionArgs = new String[]{updateDetail.getPackageName()};
		Cursor cursor = cr.query(DetailTable.CONTENT_URI, null, selection,
				selectionArgs, null);
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("upgrade_description",
					updateDetail.getUpdateDesc());
			cr.update(DetailTable.CONTENT_URI, contentvalues, selection, selectionArgs);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
