/*
 * Reads and replaces the ring-category rows behind RingCategoryTable.CONTENT_URI through the
 * context's ContentResolver. Reading maps each cursor row's name, p_no, image_url and description
 * columns onto a RingCategoryItem. Saving writes the same four columns plus the list index as
 * category_order, after deleting every existing row, so the table holds only the last saved list.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.RingCategoryTable;
import com.nearme.themespace.ring.RingCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class RingCategoryTableHelper {

    /**
     * Returns null, not an empty list, when the query yields no cursor or no rows, so callers must
     * null-check. Rows come back in whatever order the provider returns, since no sort order is
     * passed.
     */
    public static List<RingCategoryItem> getRingCategory(Context context) {
        List<RingCategoryItem> mList = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(RingCategoryTable.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            mList = new ArrayList<RingCategoryItem>();
            do
            {
                RingCategoryItem item = new RingCategoryItem();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                item.setCategoryName(name);
                String _id = cursor.getString(cursor.getColumnIndex("p_no"));
                item.setCategoryId(_id);
                String image_url = cursor.getString(cursor.getColumnIndex("image_url"));
                item.setCategoryImageUrl(image_url);
                String desc = cursor.getString(cursor.getColumnIndex("description"));
                item.setCategroyDesc(desc);
                mList.add(item);
            }while (cursor.moveToNext());
        }
        // Closes the cursor on both the empty and the non-empty path.
        if (cursor != null) {
            cursor.close();
        }
        return mList;
    }

    public static void saveRingCategory(Context context, List<RingCategoryItem> mList)
    {
        // A null or empty list returns early, so saving nothing leaves the existing rows in place
        // instead of wiping the table.
        if (null == mList || mList.size() < 1)
        {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues[] cvArray = new ContentValues[mList.size()];
        for (int i = 0; i < cvArray.length; i ++ )
        {
            ContentValues cv = new ContentValues();
            cv.put("description", mList.get(i).getCategroyDesc());
            cv.put("p_no", mList.get(i).getCategoryId());
            cv.put("image_url", mList.get(i).getCategoryImageUrl());
            cv.put("name", mList.get(i).getCategoryName());
            // 记录在列表中的位置
            cv.put("category_order", i);
            cvArray[i] = cv;
        }
        //删除原有数据
        contentResolver.delete(RingCategoryTable.CONTENT_URI, null, null);
        // The delete runs before the insert; saving a three-item list leaves exactly those three
        // rows, with category_order 0, 1 and 2.
        contentResolver.bulkInsert(RingCategoryTable.CONTENT_URI, cvArray);
    }
}
