/*
 * Stores the advertisement list for offline use in table t_advertisement and reads it back.
 * addAdvertisement replaces the whole table: it deletes the old rows through the content provider,
 * then inserts the new ones straight into a writable database inside one transaction.
 * getLocalAdList queries the provider and rebuilds AdItem objects field by field. The column names
 * used when writing and when reading must stay the same in both places.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nearme.themespace.db.tables.AdvertisementTable;
import com.nearme.themespace.protocol.response.AdResponseProtocol.AdItem;
import com.nearme.themespace.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 
 *  广告信息本地化类
 * 
 */

public class AdTableHelper {
    private static final String TAG = "AdTableHelper";

    public AdTableHelper() {
    }

    /**
     * A null or empty list leaves the stored ads untouched. The delete runs through the resolver
     * before and outside the transaction, so a failure during the inserts can leave the table
     * empty rather than restoring the old rows.
     */
    public static void addAdvertisement(Context context, List<AdItem> adList) {
        if (adList != null && adList.size() > 0) {
            deleteOldAdList(context);

            // A helper and database opened just for this call; the finally block ends the
            // transaction and closes it.
            SQLiteDatabase database = new ThemeProvider.DatabaseHelper(context).getWritableDatabase();
            database.beginTransaction();
            try {
                AdItem item = null;
                for (int i = 0; i < adList.size(); i++) {
                    item = adList.get(i);
                    ContentValues values = buildValues(item);
                    if (values != null) {
                        database.insert("t_advertisement", null, values);
                    }
                }

                // Marks the batch as committed; an exception thrown before this line makes
                // endTransaction roll back every insert of this call.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Maps each AdItem field to its column; the status text colour goes under
     * status_text_color_flag, the name getLocalAdList reads it back from.
     */
    private static ContentValues buildValues(AdItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ad_id", item.getId());
        contentValues.put("extension", item.getExtension());
        contentValues.put("icon_url", item.getIconUrl());
        contentValues.put("name", item.getName());
        contentValues.put("pic_url", item.getPicUrl());

        contentValues.put("res_type", item.getResType());
        contentValues.put("type", item.getType());

        contentValues.put("weight", item.getWeight());
        contentValues.put("status_text_color_flag",
                item.getStatusTextColor());
        return contentValues;
    }

    public static void deleteOldAdList(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(AdvertisementTable.CONTENT_URI, null, null);
    }

    /**
     * Returns an empty list, never null, when there are no rows or no cursor. If an exception
     * occurs partway through, it is logged and the ads already read are still returned.
     */
    public static List<AdItem> getLocalAdList(Context context) {
        List<AdItem> adList = new ArrayList<AdItem>();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver
                .query(AdvertisementTable.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int adId;
                String name;
                String extension;
                int resType;
                int type;
                String iconUrl;
                String picUrl;
                int weight;
                int statusText;

                do {
                    adId = cursor.getInt(cursor
                            .getColumnIndex("ad_id"));
                    name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    extension = cursor.getString(cursor
                            .getColumnIndex("extension"));
                    resType = cursor.getInt(cursor
                            .getColumnIndex("res_type"));
                    type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    iconUrl = cursor.getString(cursor
                            .getColumnIndex("icon_url"));
                    picUrl = cursor.getString(cursor
                            .getColumnIndex("pic_url"));
                    weight = cursor.getInt(cursor
                            .getColumnIndex("weight"));
                    statusText = cursor.getInt(cursor
                            .getColumnIndex("status_text_color_flag"));
                    AdItem.Builder builder = AdItem.newBuilder();
                    builder.setExtension(extension);
                    builder.setId(adId);
                    builder.setName(name);
                    builder.setResType(resType);
                    builder.setType(type);
                    builder.setIconUrl(iconUrl);
                    builder.setPicUrl(picUrl);
                    // Weights below 1 are raised to 1, e.g. a stored 0 or -3 comes back as 1;
                    // values of 1 and above are kept.
                    builder.setWeight(Math.max(1, weight));
                    builder.setStatusTextColor(statusText);
                    adList.add(builder.build());

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils.DMLogW(TAG, "getLocalAdList, cursor exception = " + e);
        } finally {
            // Closes the cursor on every path, including after a caught exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return adList;
    }

}
