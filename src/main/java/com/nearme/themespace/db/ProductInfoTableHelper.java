/*
 * Stores and reads one product-detail row through the DetailTable content provider. Writes find
 * the row by the summary's create time in the master_id column, while reads find it by the
 * package_name column. saveProductInfo copies ProductSummary getters into columns and then either
 * inserts or updates. loadProductInfo maps the same columns back onto setters and can rewrite the
 * stored master_id to the caller's value. Preview URL lists are kept as one semicolon-joined
 * string by joinPreviewUrls and split back by parsePreviewUrls.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nearme.themespace.db.tables.DetailTable;
import com.nearme.themespace.model.ProductSummary;

import java.util.ArrayList;
import java.util.List;

public final class ProductInfoTableHelper {

    /**
     * Synchronized on the class, so concurrent saves in this process run the existence check and
     * the insert or update that follows it one at a time.
     */
    public static synchronized void saveProductInfo(Context context, ProductSummary ps) {
        ContentResolver cr = context.getContentResolver();

        StringBuilder where = new StringBuilder();
        where.append("master_id = ");
        where.append("\"" + String.valueOf(ps.getCreateTime()) + "\"");

        // The row count decides between insert and update; a null cursor is treated as no row, so
        // the insert path is taken.
        Cursor c = cr.query(DetailTable.CONTENT_URI, null, where.toString(), null, null);
        if (c == null || (c != null && c.getCount() <= 0)) {
            ContentValues value = new ContentValues();
            value.put("master_id", ps.getCreateTime());
            value.put("author", ps.getTitle());
            value.put("size", ps.getUpdateTime());
            value.put("product_description", ps.getAuthor());
            value.put("upgrade_description", ps.getSummary());
            value.put("publish_time", ps.getIconUrl());
            value.put("download_times", ps.getPreviewUrl());
            value.put("version", ps.getStatus());
            value.put("version_name", ps.getDownloadUrl());
            value.put("labels", ps.getPackageName());
            value.put("package_name", ps.getResourceKey());
            value.put("preview_urls", joinPreviewUrls(ps.getTags()));
            value.put("integral", ps.getLevelCode());
            cr.insert(DetailTable.CONTENT_URI, value);
        } else {
            // The update path leaves master_id and publish_time as stored; only the insert path
            // writes the icon URL into publish_time.
            ContentValues value = new ContentValues();
            value.put("author", ps.getTitle());
            value.put("size", ps.getUpdateTime());
            value.put("product_description", ps.getAuthor());
            value.put("upgrade_description", ps.getSummary());
            value.put("download_times", ps.getPreviewUrl());
            value.put("version", ps.getStatus());
            value.put("version_name", ps.getDownloadUrl());
            value.put("labels", ps.getPackageName());
            value.put("package_name", ps.getResourceKey());
            value.put("preview_urls", joinPreviewUrls(ps.getTags()));
            value.put("integral", ps.getLevelCode());
            cr.update(DetailTable.CONTENT_URI, value, where.toString(), null);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Looks up by package_name, which saveProductInfo fills from getResourceKey, so the
     * packageName argument has to match the saved resource key. Only the first matching row is
     * read, and null is returned when nothing matches or the query gives no cursor. String.valueOf
     * turns a null packageName into the text "null".
     */
    public static ProductSummary loadProductInfo(Context context, String packageName, long masterId) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        ProductSummary ps = null;

        StringBuilder whereSb = new StringBuilder();
        whereSb.append("package_name = ?");

        c = cr.query(DetailTable.CONTENT_URI, null, whereSb.toString(),
                new String[] { String.valueOf(packageName) }, null);
        if (c != null && c.moveToFirst()) {
            ps = new ProductSummary();
            // Each column goes back to the field it was saved from, e.g. the author column is read
            // back into the title and the labels column into the package name.
            ps.setCreateTime(c.getLong(c.getColumnIndex("master_id")));
            ps.setResourceKey((c.getString(c.getColumnIndex("package_name"))));
            ps.setTitle(c.getString(c.getColumnIndex("author")));
            ps.setAuthor(c.getString(c.getColumnIndex("product_description")));
            ps.setIconUrl(c.getString(c.getColumnIndex("publish_time")));
            ps.setUpdateTime(c.getLong(c.getColumnIndex("size")));
            ps.setSummary(c.getString(c.getColumnIndex("upgrade_description")));
            ps.setPreviewUrl(c.getString(c.getColumnIndex("download_times")));
            ps.setStatus(c.getInt(c.getColumnIndex("version")));
            ps.setDownloadUrl(c.getString(c.getColumnIndex("version_name")));
            ps.setPackageName(c.getString(c.getColumnIndex("labels")));
            ps.setTags(parsePreviewUrls(
                    c.getString(c.getColumnIndex("preview_urls"))));
            ps.setLevel(c.getInt(c.getColumnIndex("integral")));

            // Move the stored row over to the requested master id
            if (ps.getCreateTime() != masterId) {
                // Every row whose master_id equals the old value gets the new one, but the
                // returned summary still carries the old create time.
                long oldMasterId = ps.getCreateTime();
                ContentResolver crc = context.getContentResolver();
                StringBuilder where = new StringBuilder();
                where.append("master_id = ");
                where.append("\"" + String.valueOf(oldMasterId) + "\"");
                ContentValues value = new ContentValues();
                value.put("master_id", masterId);
                crc.update(DetailTable.CONTENT_URI, value, where.toString(), null);
            }
        }
        if (c != null) {
            c.close();
        }
        return ps;
    }

    /**
     * Splits on ';' and copies the parts into a new list, and null input gives null. For example,
     * "a;b" gives [a, b]. String.split drops trailing empty parts, so "a;b;" also gives [a, b],
     * while "" gives a list holding one empty string.
     */
    private static List<String> parsePreviewUrls(String previewUrls) {
        List<String> res = null;
        String[] mypreviewUrls = null;
        if (previewUrls != null) {
            mypreviewUrls = previewUrls.split(";");
        }
            
        if (mypreviewUrls != null) {
            res = new ArrayList<String>();
            for (String url : mypreviewUrls) {
                res.add(url);
            }
        }
        return res;
    }

    /**
     * Joins with ';' and adds no trailing separator, so [a, b, c] becomes "a;b;c". A null or empty
     * list gives null, which is then stored as a null column value.
     */
    private static String joinPreviewUrls(List<String> previewUrls) {
        String res = null;
        if (previewUrls != null && previewUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int num = previewUrls.size();
            for (int i = 0; i < num; i++) {
                if (i != (num - 1)) {
                    sb.append(previewUrls.get(i)).append(";");
                } else {
                    sb.append(previewUrls.get(i));
                }
            }
            res = sb.toString();
        }
        return res;
    }

}
