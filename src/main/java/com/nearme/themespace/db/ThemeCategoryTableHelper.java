/*
 * Caches the theme category list from a server response in the theme category table and reads it
 * back as ProductCategoryItem objects. saveThemeCategory replaces the whole table and stores each
 * item's list position as wallpaper_order. getThemeCategory sorts rows on that column, so
 * categories come back in server order. deleteCategoryByType drops the rows with one type id.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.ThemeCategoryTable;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.protocol.response.CategoryResponseProtocol;
import com.nearme.themespace.util.Prefutil;

import java.util.ArrayList;
import java.util.List;

public class ThemeCategoryTableHelper
{
    /**
     * Returns null, not an empty list, when the cursor is null or the table has no rows, so
     * callers must check for null.
     */
    public static List<ProductCategoryItem> getThemeCategory(Context context)
    {
        ContentResolver cr = context.getContentResolver();
	    String orderBy = "wallpaper_order" + " asc";
	    List<ProductCategoryItem> themeItemList = null;
	    Cursor cursor = cr.query(ThemeCategoryTable.CONTENT_URI, null, null, null, orderBy);
		if (null != cursor && cursor.moveToFirst()){

		    themeItemList = new ArrayList<ProductCategoryItem>();
			do {
			    ProductCategoryItem therItem = new ProductCategoryItem();
			    
			    String categoryName = cursor.getString(cursor.getColumnIndex("name"));
			    therItem.setCategoryName(categoryName);
			    therItem.setCategoryType(cursor.getInt(cursor.getColumnIndex("type")));
			    therItem.setCategorySubName(cursor.getString(cursor.getColumnIndex("sub_name")));
			    therItem.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
			    
			    long theUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
			    long category_time = Prefutil.getClickTime(context, categoryName);
			    
			    //这里如果大于category_time提示更新，否则为0,表示用户以前没点过分类
			    boolean isUpdate = (category_time < theUpdateTime) && (category_time > 0);
			    therItem.setIsUpdate(isUpdate);
			    themeItemList.add(therItem);
			} while (cursor.moveToNext());
		}
		
		if (null != cursor) {
		    cursor.close();
		}
		
		return themeItemList;
    }
    
    public static void saveThemeCategory(Context mContext, List<CategoryResponseProtocol.CategoryItem> themeList)
    {
        // A null or empty list returns early, which leaves the previously cached rows in place
        // instead of clearing them.
        if(null == themeList || themeList.size() < 1) {
            return;
        }
        
        ContentResolver cr = mContext.getContentResolver();
        ContentValues[] values = new ContentValues[themeList.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put("name", themeList.get(i).getName());
            values[i].put("type", themeList.get(i).getId());
            values[i].put("update_time",themeList.get(i).getUpdateTime());
            // The stored icon URL is the HttpUrlHelper.FsUrl prefix joined to the path taken from
            // the response.
            values[i].put("icon_url",HttpUrlHelper.FsUrl + themeList.get(i).getIconUrl());
            values[i].put("sub_name", themeList.get(i).getPrompts());
            values[i].put("wallpaper_order", i);
        }
        // Deleting every row before the bulk insert makes the table hold only the latest list,
        // with no stale categories left over.
        cr.delete(ThemeCategoryTable.CONTENT_URI, null, null);
        cr.bulkInsert(ThemeCategoryTable.CONTENT_URI, values);
    }
    
    public static void deleteCategoryByType(Context mContext, int id){
        String where = "type" + "=" + id;
        mContext.getContentResolver().delete(ThemeCategoryTable.CONTENT_URI, where, null);
    }
}
