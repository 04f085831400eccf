/*
 * Caches wallpaper categories from the server in the wallpaper category table and reads them back
 * as ProductCategoryItem objects, falling back to a built-in list when nothing is cached.
 * saveWallpaperCategory replaces all rows and records each item's list index as wallpaper_order.
 * getWallpaperCategory sorts on that column and flags categories updated since the user last
 * clicked them, using click times from Prefutil.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.Constants;
import com.nearme.themespace.db.tables.WallpaperCategoryTable;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.protocol.response.CategoryResponseProtocol;
import com.nearme.themespace.util.Prefutil;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCategoryTableHelper
{
    /**
     * Unlike the theme helper, this never returns null: a null cursor or an empty table yields the
     * list from getDefaultWallpaperCategory.
     */
    public static List<ProductCategoryItem> getWallpaperCategory(Context context)
    {
        ContentResolver cr = context.getContentResolver();
	    String orderBy = "wallpaper_order" + " asc";
	    List<ProductCategoryItem> wallpaperItemList = null;
	    Cursor cursor = cr.query(WallpaperCategoryTable.CONTENT_URI, null, null, null, orderBy);
		if (null != cursor && cursor.moveToFirst()){

		    wallpaperItemList = new ArrayList<ProductCategoryItem>();
			do {
			    ProductCategoryItem wallpaperItem = new ProductCategoryItem();
			    
			    String categoryName = cursor.getString(cursor.getColumnIndex("name"));
			    wallpaperItem.setCategoryName(categoryName);
			    wallpaperItem.setCategoryType(cursor.getInt(cursor.getColumnIndex("type")));
			    
			    long theUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
			    long category_time = Prefutil.getClickTime(context, categoryName);
			    
			    //这里如果大于category_time提示更新，否则为0,表示用户以前没点过分类
			    boolean isUpdate = (category_time < theUpdateTime) && (category_time > 0);
			    wallpaperItem.setIsUpdate(isUpdate);
			    wallpaperItemList.add(wallpaperItem);
			} while (cursor.moveToNext());
		} else {
			wallpaperItemList = getDefaultWallpaperCategory();
		}
		
		if (null != cursor) {
		    cursor.close();
		}
		
		return wallpaperItemList;
    }
    
    /**
     * Builds items with only name and type set, so isUpdate keeps whatever ProductCategoryItem
     * starts with.
     */
    private static List<ProductCategoryItem> getDefaultWallpaperCategory(){
		List<ProductCategoryItem> wallpaperItemList = new ArrayList<ProductCategoryItem>();
		String[] themeNames = null;
		// When Constants.RomVersion is 2 the English names are used, otherwise the Chinese ones;
		// both arrays have 14 entries.
		if(Constants.RomVersion == 2) {
			themeNames = new String[] {"Beauty", "Pet", "Scenery", "Sport", "Movies", "Anime", "Cars","Star",
	                "Love","Festival","Brand","Abstract","Original","Other"};
		} else {
			themeNames = new String[] {"美女", "萌宠", "风景", "体育", "影视", "动漫", "名车","明星",
	                "爱情","节日","品牌","抽象","原创","其他"};
		}

		// categoryType is parallel to themeNames by index, so entry 0 pairs the first name with
		// type 1 and entry 2 pairs the third name with type 6. The loop bound comes from
		// themeNames, so both arrays must keep the same length.
		int[] categoryType = new int[]{1, 2, 6, 9, 11, 3, 10, 13, 4, 5, 7, 14, 8, 15};
		for (int count = 0; count < themeNames.length; count++) {
			ProductCategoryItem item = new ProductCategoryItem();
			item.setCategoryName(themeNames[count]);
			item.setCategoryType(categoryType[count]);
			wallpaperItemList.add(item);
		}
		return wallpaperItemList;
	}
    
    public static void saveWallpaperCategory(Context mContext, List<CategoryResponseProtocol.CategoryItem> wallpaperList)
    {
        // A null or empty list returns early and keeps the rows already cached.
        if(null == wallpaperList || wallpaperList.size() < 1) {
            return;
        }
        
        ContentResolver cr = mContext.getContentResolver();
        ContentValues[] values = new ContentValues[wallpaperList.size()];
        for (int i = 0; i < values.length; i++) {
            // these two category ids are not stored
            if(wallpaperList.get(i).getId() == 1841
                    || wallpaperList.get(i).getId() == 6501) {
                continue;
            }
            values[i] = new ContentValues();
            values[i].put("name", wallpaperList.get(i).getName());
            values[i].put("type", wallpaperList.get(i).getId());
            values[i].put("update_time",wallpaperList.get(i).getUpdateTime());
            // wallpaper_order is the index in the incoming list and counts the positions of
            // skipped items too, so gaps can appear while sorting still follows server order.
            values[i].put("wallpaper_order", i);
        }
        // Clearing the table first means the stored set is exactly the latest list.
        cr.delete(WallpaperCategoryTable.CONTENT_URI, null, null);
        cr.bulkInsert(WallpaperCategoryTable.CONTENT_URI, values);
    }
}
