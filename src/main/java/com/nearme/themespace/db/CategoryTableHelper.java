/*
 * Caches product categories per category type through the content provider. saveCategoryData
 * replaces the rows of one type and records each item's list position in wallpaper_order.
 * getCategoryItems reads them back sorted by that column, so the saved order is preserved. The two
 * delete methods clear one type or the whole table.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.CategoryTable;
import com.nearme.themespace.model.ProductCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 
 *  分类信息处理类
 * 
 */

public class CategoryTableHelper {
    
    /**
     * The type is joined into the SQL text, e.g. type 3 gives "type=3".
     */
    public static void deleteCategoryByType(Context context, int type) {
    	String where = "type" + "=" + type;
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(CategoryTable.CONTENT_URI, where, null);
    }

    public static void deleteAll(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(CategoryTable.CONTENT_URI, null, null);
    }

    /**
     * 储存分类信息到本地
     * 
     * @param context
     *            上下文
     * @param categoryItems
     *            需要储存的分类信息
     * @param categoryType
     *            分类信息类型
     */
    public static void saveCategoryData(Context context,
            List<ProductCategoryItem> categoryItems, int categoryType) {
        // An empty or null list returns before the delete, so the stored categories of that type
        // are kept.
        if (categoryItems == null || categoryItems.size() <= 0) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues[] valuesArray = new ContentValues[categoryItems.size()];
        for (int i = 0; i < valuesArray.length; i++) {
            ContentValues values = new ContentValues();
            values.put("name", categoryItems.get(i)
                    .getCategoryName());
            values.put("id", categoryItems.get(i)
                    .getCategoryId());
            values.put("icon_url", categoryItems
                    .get(i).getIconUrl());
            values.put("sub_name", categoryItems
                    .get(i).getCategorySubName());
            values.put("type", categoryItems.get(i)
                    .getCategoryType());
            // The list index becomes the sort key: item 0 gets 0, item 1 gets 1, and so on, which
            // getCategoryItems sorts ascending.
            values.put("wallpaper_order", i);
            values.put("ring_id", categoryItems.get(i)
                    .getCategoryRingId());
            valuesArray[i] = values;
        }

        // Only rows whose type equals categoryType are removed. The inserted rows carry each
        // item's own getCategoryType, so the two must agree for the new rows to replace the old
        // ones exactly. The delete and bulkInsert are separate provider calls and are not atomic.
        String where = "type" + "="
        		+ categoryType;
        contentResolver.delete(CategoryTable.CONTENT_URI, where,null);
        contentResolver.bulkInsert(CategoryTable.CONTENT_URI, valuesArray);

    }

    /**
     * Returns null, not an empty list, when no rows of the type exist or the query gives no
     * cursor, so callers must check for null.
     */
    public static List<ProductCategoryItem> getCategoryItems(Context context,
            int categoryType) {
    	List<ProductCategoryItem> list = null;
        ContentResolver contentResolver = context.getContentResolver();
        String where = "type" + "="
                + categoryType;
        Cursor cursor = contentResolver.query(CategoryTable.CONTENT_URI, null, where,
                null, "wallpaper_order" + " asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	list = new ArrayList<ProductCategoryItem>();
                do {
                	ProductCategoryItem categoryItem = new ProductCategoryItem();
                    categoryItem.setCategoryName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    categoryItem.setCategoryId(cursor.getInt(cursor
                            .getColumnIndex("id")));
                    categoryItem.setCategorySubName(cursor.getString(cursor
                            .getColumnIndex("sub_name")));
                    categoryItem.setIconUrl(cursor.getString(cursor
                            .getColumnIndex("icon_url")));
                    categoryItem.setCategoryType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    // ring_id is read back as a string.
                    categoryItem.setCategoryRingId(cursor.getString(cursor
                            .getColumnIndex("ring_id")));
                    list.add(categoryItem);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

}
