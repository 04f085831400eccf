/*
 * Caches recommended online products, keyed by source and product type, through the content
 * provider. saveRecommendList replaces the rows of one source/type pair, building each row with
 * buildContentValues, which makes relative picture URLs absolute. getLocalOnlineList rebuilds
 * PublishProductItem objects from those rows, and getProductHdPicUrl looks up one product's HD
 * picture by master id. Only the first small and first HD picture URL of a product are stored.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.OnlineProductListTable;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 
 *  获取在线个人推荐表
 * 
 */


public class OnlineProductListTableHelper {
    /**
     * 个人推荐
     */
    public static final int SOURCE_FROM_PERSONAL_REC = 1;

    /**
     * 个人推荐-无数据时随机显示一些对应种类的资源
     */
    public static final int SOURCE_FROM_PERSONAL_REC_RANDOM = 2;

    public OnlineProductListTableHelper() {

    }

    /**
     * Both numbers are quoted in the SQL text, e.g. source 1 and type 4 give source="1" and
     * type="4".
     */
    public static void deleteLocalProductList(Context context, int type, int source) {
        ContentResolver resolver = context.getContentResolver();
        String where = "source" + "=\"" + source + "\" and "
                + "type" + "=\"" + type + "\"";
        resolver.delete(OnlineProductListTable.CONTENT_URI, where, null);
    }

    /**
     * Synchronized so that concurrent saves in this process cannot interleave their delete and
     * insert steps.
     */
    public static synchronized void saveRecommendList(Context context,
            List<PublishProductItem> productList, int source) {

        if (productList == null || productList.size() <= 0) {
            return;
        }

        // The type comes from the first item only, so only old rows of that type are deleted; the
        // list is expected to hold a single type.
        int type = productList.get(0).getAppType();

        // 先删除该类型和来源的旧数据
        deleteLocalProductList(context, type, source);

        // 把新获取到的推荐数据存入本地
        ContentValues[] valuesArray = new ContentValues[productList.size()];
        for (int i = 0; i < valuesArray.length; i++) {
            // An entry is null for a product that is null or whose picture URLs cannot be read.
            valuesArray[i] = buildContentValues(productList.get(i), source);
        }

        ContentResolver resolver = context.getContentResolver();
        resolver.bulkInsert(OnlineProductListTable.CONTENT_URI, valuesArray);

    }

    /**
     * A URL starting with "http" is kept as is; any other is prefixed with HttpUrlHelper.FsUrl,
     * e.g. "img/a.jpg" becomes FsUrl + "img/a.jpg". Any exception while reading the first small or
     * HD URL, such as a missing index or a null value, makes the whole row null.
     */
    private static ContentValues buildContentValues(PublishProductItem product, int source) {
        ContentValues values = null;
        if (product != null) {
            values = new ContentValues();
            values.put("master_id", product.getMasterId());
            values.put("name", product.getName());
            try {
                String smallUrl = product.getPicUrl(0).startsWith("http") ? product.getPicUrl(0)
                        : HttpUrlHelper.FsUrl + product.getPicUrl(0);
                values.put("small_pic_url", smallUrl);

                String hdUrl = product.getHdPicUrl(0).startsWith("http") ? product.getHdPicUrl(0)
                        : HttpUrlHelper.FsUrl + product.getHdPicUrl(0);
                values.put("hd_pic_url", hdUrl);
            } catch (Exception e) {
                return null;
            }
            values.put("package_name", product.getPackageName());
            values.put("type", product.getAppType());
            values.put("tag", product.getTag());
            values.put("position", product.getPosition());
            values.put("source", source);
            values.put("price", product.getPrice());
        }
        return values;
    }

   

	

    /**
     * Returns an empty list, not null, when nothing matches. Each item gets back one small and one
     * HD URL, the same ones buildContentValues stored.
     */
    public static List<PublishProductItem> getLocalOnlineList(
            Context context, int source, int type) {
    	List<PublishProductItem> productList = new ArrayList<PublishProductItem>();
        String where = "source" + "=\"" + source + "\" and "
                + "type" + "=\"" + type + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(OnlineProductListTable.CONTENT_URI, null, where,
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PublishProductItem item = null;

                // The provider's row _id becomes the item id; the product's own id is kept in
                // masterId.
                int id = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                long masterId = cursor.getLong(cursor
                        .getColumnIndex("master_id"));
                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String smallUrl = cursor.getString(cursor
                        .getColumnIndex("small_pic_url"));
                String hdUrl = cursor.getString(cursor
                        .getColumnIndex("hd_pic_url"));
                int typeItem = cursor.getInt(cursor
                        .getColumnIndex("type"));
                int tag = cursor.getInt(cursor
                        .getColumnIndex("tag"));
                int position = cursor.getInt(cursor
                        .getColumnIndex("position"));
                String packageName = cursor.getString(cursor.getColumnIndex(
                        "package_name"));

                PublishProductItem.Builder builder = PublishProductItem.newBuilder();
                builder.setId(id);
                builder.setMasterId(masterId);
                builder.setName(name);
                builder.addPicUrl(smallUrl);
                builder.addHdPicUrl(hdUrl);
                builder.setAppType(typeItem);
                builder.setTag(tag);
                builder.setPosition(position);
                builder.setPackageName(packageName);
                // Price is read as a double, the type it was written with.
                double price = cursor.getDouble(cursor
                        .getColumnIndex("price"));
                builder.setPrice(price);
                item = builder.build();
                productList.add(item);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return productList;
    }

    /**
     * 
     * @discription 根据id获取对应列表最上一项的数据。
     * @param context
     * @param productId
     * @return
     */

    public static ArrayList<String> getProductHdPicUrl(Context context, long productId) {
    	
        // Stays null when no row matches, so the method returns null rather than an empty list.
        // When several rows share the master id, only the first row's HD URL is returned, in a
        // one-element list.
        ArrayList<String> list = null;
        ArrayList<String> hdUrlList = new ArrayList<String>();
        String where = "master_id" + "=\"" + productId + "\"";
        Cursor cursor = null;
        cursor = context.getContentResolver().query(OnlineProductListTable.CONTENT_URI, null,
                where, null, null);
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            hdUrlList.add(cursor.getString(cursor
                    .getColumnIndex("hd_pic_url")));
            list = hdUrlList;
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
