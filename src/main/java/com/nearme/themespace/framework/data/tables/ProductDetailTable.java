/*
 * Names the columns of the product detail table and holds the schema steps that build it. update3
 * creates the table, and update8, update10, update12 and update27 each add one column. Each step
 * runs one raw SQL statement on the given database and catches and prints any exception, so a
 * failed step leaves that part of the schema unchanged and later steps still run. None of the
 * steps checks whether the table or column already exists, so each must run once, in version
 * order.
 */
package com.nearme.themespace.framework.data.tables;

import android.provider.BaseColumns;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class ProductDetailTable {
    public static final String TABLE_NAME = "t_detail";

    /**
     * master_id is also the key that the detail repository updates and looks up by.
     */
    public static final String COL_DETAILS_MASTERID = "master_id";

    public static final String COL_DETAILS_AUTHOR = "author";

    public static final String COL_DETAILS_PRODUCT_DESCRIPTION = "product_description";

    public static final String COL_DETAILS_PUBLISH_TIME = "publish_time";

    public static final String COL_DETAILS_UPGRADE_DESCRIPTION = "upgrade_description";

    public static final String COL_DETAILS_SIZE = "size";

    public static final String COL_DETAILS_DOWNLOAD_TIMES = "download_times";

    public static final String COL_DETAILS_VERSION = "version";

    public static final String COL_DETAILS_VERSION_NAME = "version_name";

    public static final String COL_DETAILS_LABELS = "labels";

    public static final String COL_DETAILS_PACKAGE_NAME = "package_name";

    /**
     * integral is the last column added, in update27.
     */
    public static final String COL_DETAILS_INTEGRAL = "integral";

    /**
     * preview_urls is not in the original table; update12 adds it after labels and package_name.
     */
    public static final String COL_DETAILS_PREVIEW_URLS = "preview_urls";

    public static void update3(SupportSQLiteDatabase db) {
        try {
            // master_id is a plain INTEGER with no unique or key constraint, separate from the
            // autoincrement _ID. labels, package_name, preview_urls and integral are absent here
            // and are added by the later steps.
            String sql = "CREATE TABLE " + TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "," + COL_DETAILS_MASTERID + " INTEGER "
                    + "," + COL_DETAILS_AUTHOR + " TEXT "
                    + "," + COL_DETAILS_PRODUCT_DESCRIPTION + " TEXT "
                    + "," + COL_DETAILS_PUBLISH_TIME + " TEXT "
                    + "," + COL_DETAILS_UPGRADE_DESCRIPTION + " TEXT "
                    + "," + COL_DETAILS_SIZE + " INTEGER "
                    + "," + COL_DETAILS_DOWNLOAD_TIMES + " INTEGER "
                    + "," + COL_DETAILS_VERSION + " INTEGER "
                    + "," + COL_DETAILS_VERSION_NAME + " TEXT"
                    + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update8(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DETAILS_LABELS + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update10(SupportSQLiteDatabase db) {
        try {
            // Rows created before this step hold null in package_name.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DETAILS_PACKAGE_NAME + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update12(SupportSQLiteDatabase db) {
        try {
            // Preview URLs are stored as a single TEXT value per row.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DETAILS_PREVIEW_URLS + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update27(SupportSQLiteDatabase db) {
        try {
            // Rows from earlier versions hold null in integral.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DETAILS_INTEGRAL + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
