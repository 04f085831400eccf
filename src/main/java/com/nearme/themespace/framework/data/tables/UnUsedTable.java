/*
 * Drops tables that are no longer used, with one static method per schema upgrade step, each
 * taking the open database from the caller's migration. Every drop uses IF EXISTS, so running a
 * step on a database that lacks the table, or running it twice, does nothing. Failures are printed
 * and swallowed, so an upgrade goes on even when a drop throws.
 */
package com.nearme.themespace.framework.data.tables;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 以下表已经废弃不用了，这里只对其做删除操作
 */
public class UnUsedTable {
    // 下载表
    private static final String DOWNLOAD_TABLE = "t_download";

    // 推送公告通知表
    private static final String NOTICE_TABLE = "t_notice";

    // 分类表
    private static final String RING_CATEGORY_TABLE = "t_ring_category";
    private static final String WALLPAPER_CATEGORY_TABLE = "t_wallpaper_category";

    // 搜索预览缓存表
    private static final String SEARCH_PREVIEW_CACHE = "t_search_preview_cache";

    // 积分下载表
    private static final String DOWNLOAD_INTEGRAL_TABLE = "t_download_integral";

    //点赞表
    private static final String PRAISE_TABLE = "t_praise";
    //广告表
    private static final String ADVERTISEMENT_TABLE = "t_advertisement";
    //启动页广告表
    private static final String SPLASH_SCREEN_TABLE = "t_splash_screen";

    //在线产品表
    private static final String ONLINE_PRODUCT_TABLE = "t_online_product";



    public static void update26(SupportSQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update31(SupportSQLiteDatabase db) {
        try {
            // These two drops share one try block, so if the first one throws, the second is
            // skipped.
            db.execSQL("DROP TABLE IF EXISTS " + WALLPAPER_CATEGORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + RING_CATEGORY_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update33(SupportSQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + SEARCH_PREVIEW_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update34(SupportSQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_INTEGRAL_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps 38 and 40 run the same drops. On a database that has already passed step 38, the IF
     * EXISTS clauses make step 40 do nothing.
     */
    public static void update38(SupportSQLiteDatabase db) {
        delete(db);
    }

    public static void update39(SupportSQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + NOTICE_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update40(SupportSQLiteDatabase db) {
       delete(db);
    }

    /**
     * Drops the four remaining obsolete tables in order. Because they share one try block, an
     * exception on one drop skips every drop after it.
     */
    private static void delete(SupportSQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + PRAISE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ADVERTISEMENT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + SPLASH_SCREEN_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ONLINE_PRODUCT_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
