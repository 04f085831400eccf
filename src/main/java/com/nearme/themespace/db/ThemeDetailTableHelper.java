/*
 * Caches product detail records at ProductDetailTable's URI; writes are matched on master_id and
 * most reads on package_name. add updates the row with the given master id or inserts a new one.
 * Preview URLs are stored as one semicolon-joined string made by getPreviewUrls and split back
 * into a list by getPreviewUrlList. getThemeDetailInfo looks rows up by package name, and when the
 * stored master id differs from the caller's it rewrites it through updateMasterId, so that read
 * can also write.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.ProductDetailTable;
import com.nearme.themespace.model.ThemeDetailInfo;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailTableHelper {

	/**
	 * Only add takes the class lock. The update branch leaves master_id and publish_time as they
	 * were, so publish_time is set only when the row is first inserted.
	 */
	public synchronized static void add(Context context, ThemeDetailInfo themeDetailInfo) {

		ContentResolver resolver = context.getContentResolver();

		// The id is quoted into the selection text: master id 7 gives master_id = "7".
		String where = "master_id" + " = \"" + String.valueOf(themeDetailInfo.getMasterId()) + "\"";
		Cursor cursor = resolver.query(ProductDetailTable.CONTENT_URI, null, where, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("author", themeDetailInfo.getAuthor());
			values.put("size", themeDetailInfo.getSize());
            values.put("product_description", themeDetailInfo.getProductDesc());
            values.put("upgrade_description", themeDetailInfo.getUpdateDesc());
            values.put("download_times", themeDetailInfo.getDownloadTimes());
			values.put("version", themeDetailInfo.getVersion());
			values.put("version_name", themeDetailInfo.getVersionName());
			values.put("labels", themeDetailInfo.getLabels());
			values.put("package_name", themeDetailInfo.getPackageName());
			values.put("preview_urls", getPreviewUrls(themeDetailInfo.getmPreviewUrls()));
			values.put("integral", themeDetailInfo.getIntegral());

			resolver.update(ProductDetailTable.CONTENT_URI, values, where, null);
		} else {
			ContentValues values = new ContentValues();
			values.put("master_id", themeDetailInfo.getMasterId());
			values.put("author", themeDetailInfo.getAuthor());
			values.put("size", themeDetailInfo.getSize());
            values.put("product_description", themeDetailInfo.getProductDesc());
            values.put("upgrade_description", themeDetailInfo.getUpdateDesc());
			values.put("publish_time", themeDetailInfo.getPublishTime());
            values.put("download_times", themeDetailInfo.getDownloadTimes());
			values.put("version", themeDetailInfo.getVersion());
			values.put("version_name", themeDetailInfo.getVersionName());
            values.put("labels", themeDetailInfo.getLabels());
			values.put("package_name", themeDetailInfo.getPackageName());
			values.put("preview_urls", getPreviewUrls(themeDetailInfo.getmPreviewUrls()));
			values.put("integral", themeDetailInfo.getIntegral());

			resolver.insert(ProductDetailTable.CONTENT_URI, values);
		}

		if (cursor != null) cursor.close();
	}

	/**
	 * A null input gives null. String.split drops trailing empty pieces, so "a;b;" gives [a, b],
	 * while an empty string gives a one-element list holding "".
	 */
	public static List<String> getPreviewUrlList(String previewUrls) {

		if (previewUrls != null) {
			String array[] = previewUrls.split(";");
			if (array != null) {
				List<String> list = new ArrayList<String>();
				for (String str : array) {
					list.add(str);
				}
				return list;
			}
		}
		return null;
	}

	/**
	 * Joins entries with ';' and adds no trailing separator: [a, b, c] gives "a;b;c". A null or
	 * empty list gives null, which is stored as the column value. An entry containing ';' comes
	 * back as separate entries when read through getPreviewUrlList.
	 */
	private static String getPreviewUrls(List<String> previewUrlList) {

		String previewUrls = null;
		if (previewUrlList != null && previewUrlList.size() > 0) {
			previewUrls = "";
			int number = previewUrlList.size();
			for (int i = 0; i < number; i++) {
				if (i != number - 1) {
					previewUrls = previewUrls + previewUrlList.get(i) + ";";
				} else {
					previewUrls = previewUrls + previewUrlList.get(i);
				}
			}
		}
		return previewUrls;
	}

	/**
	 * Only the first row with this package name is used; masterId plays no part in the lookup.
	 * Returns null when nothing matches. When the ids differ, the returned object still carries
	 * the master id stored before the update.
	 */
	public static ThemeDetailInfo getThemeDetailInfo(Context context, String packageName, long masterId) {

		ContentResolver resolver = context.getContentResolver();

		ThemeDetailInfo themeDetailInfo = null;
		String where = "package_name" + " = ?";
		String[] whereArgs = new String[] { String.valueOf(packageName) };
		Cursor cursor = resolver.query(ProductDetailTable.CONTENT_URI, null, where, whereArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				themeDetailInfo = new ThemeDetailInfo();
				themeDetailInfo.setMasterId(cursor.getLong(cursor.getColumnIndex("master_id")));
				themeDetailInfo.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
				themeDetailInfo.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				themeDetailInfo.setProductDesc(cursor.getString(cursor.getColumnIndex("product_description")));
				themeDetailInfo.setPublishTime(cursor.getString(cursor.getColumnIndex("publish_time")));
				themeDetailInfo.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				themeDetailInfo.setUpdateDesc(cursor.getString(cursor.getColumnIndex("upgrade_description")));
				themeDetailInfo.setDownloadTimes(cursor.getString(cursor.getColumnIndex("download_times")));
				themeDetailInfo.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
				themeDetailInfo.setVersionName(cursor.getString(cursor.getColumnIndex("version_name")));
				themeDetailInfo.setLabels((cursor.getString(cursor.getColumnIndex("labels"))));
				themeDetailInfo.setmPreviewUrls(getPreviewUrlList(cursor.getString(cursor.getColumnIndex("preview_urls"))));
				themeDetailInfo.setIntegral(cursor.getInt(cursor.getColumnIndex("integral")));
				// keep the stored master id in sync with the requested one
				if (themeDetailInfo.getMasterId() != masterId) {
					updateMasterId(context, themeDetailInfo.getMasterId(), masterId);
				}
			}
		}
		if (cursor != null) cursor.close();
		return themeDetailInfo;
	}

	/**
	 * True when at least one row has this master id; the id is quoted into the selection as in
	 * add.
	 */
	public static boolean isExist(Context context, long masterId) {

		ContentResolver resolver = context.getContentResolver();
		String where = "master_id" + " = \""
		        + String.valueOf(masterId) + "\"";
		Cursor cursor = resolver.query(ProductDetailTable.CONTENT_URI, null, where, null, null);
		boolean isExist = false;
		if (cursor != null && cursor.getCount() > 0) {
			isExist = true;
		}

		if (cursor != null) cursor.close();
		return isExist;
	}

	/**
	 * String.valueOf on a null package name yields the text "null", so a null argument matches
	 * only rows whose package_name is literally "null".
	 */
	public static boolean isExist(Context context, String packageName) {

		ContentResolver resolver = context.getContentResolver();
		String where = "package_name" + " = ?";
		String[] whereArgs = new String[] { String.valueOf(packageName) };
		Cursor cursor = resolver.query(ProductDetailTable.CONTENT_URI, null, where, whereArgs, null);
		boolean isExist = false;
		if (cursor != null && cursor.getCount() > 0) {
			isExist = true;
		}

		if (cursor != null) cursor.close();
		return isExist;
	}

	/**
	 * Changes master_id on every row holding srcMasterId; when no row holds it, nothing changes.
	 */
	public static void updateMasterId(Context context, long srcMasterId, long desMasterId) {

		ContentResolver resolver = context.getContentResolver();
		String where = "master_id" + " = \"" + String.valueOf(srcMasterId) + "\"";

		ContentValues values = new ContentValues();
		values.put("master_id", desMasterId);
		resolver.update(ProductDetailTable.CONTENT_URI, values, where, null);
	}

	/**
	 * Changes only upgrade_description on the rows with the item's package name. The prior query
	 * only checks that such a row exists before updating.
	 */
	public static void updateUpgradeDescription(Context context, ProductDetailResponseProtocol.PublishProductItem item) {

		ContentResolver resolver = context.getContentResolver();
		String where = "package_name" + " = ?";
		String[] whereArgs = new String[] { String.valueOf(item.getPackageName()) };
		Cursor cursor = resolver.query(ProductDetailTable.CONTENT_URI, null, where, whereArgs, null);
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("upgrade_description", item.getUpdateDesc());
			resolver.update(ProductDetailTable.CONTENT_URI, values, where, whereArgs);
		}

		if (cursor != null) cursor.close();
	}
}
