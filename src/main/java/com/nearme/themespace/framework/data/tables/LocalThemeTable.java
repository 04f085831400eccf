/*
 * Lists the column names of the local theme table and the schema steps that grew it, one static
 * method per database version. Most steps add columns with ALTER TABLE; update21 instead backfills
 * package names from master ids. Steps up to update27 add columns unconditionally and rely on the
 * catch to absorb errors such as a duplicate column. From update29 on, each step asks
 * TableHepler.checkColumnExist first, so a column that is already present is skipped. Every step
 * prints and swallows exceptions, so the caller never sees a failure.
 */
package com.nearme.themespace.framework.data.tables;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class LocalThemeTable {
    public static final String TABLE_NAME = "t_local_theme";

    /**
     * master_id is also the source value that update21 copies into package_name.
     */
    public static final String COL_MASTER_ID = "master_id";

    public static final String COL_NAME = "name";

    public static final String COL_IS_GLOBAL = "is_global";

    public static final String COL_TYPE = "type";

    public static final String COL_SUB_TYPE = "sub_type";

    /**
     * Some names are camel case and others snake case. These exact strings are the column names
     * used in the SQL below, so changing one changes the schema name a later step looks for.
     */
    public static final String COL_FILE_SIZE = "fileSize";

    public static final String COL_LOCAL_THEME_PATH = "localThemePath";

    public static final String COL_CURRENT_SIZE = "currentSize";

    public static final String COL_DOWNLOAD_STATUS = "downloadStatus";

    public static final String COL_PACKEGE_URL = "packegeUrl";

    public static final String COL_IS_NEED_UPDATE = "is_need_update";

    public static final String COL_PATCH_LOCAL_PATH = "patch_local_path";

    public static final String COL_PATCH_URL = "patch_url";

    public static final String COL_FULL_URL = "full_url";

    public static final String COL_ENC_KEY = "enc_key";

    public static final String COL_TIMESTAMP = "timestamp";

    public static final String COL_DOWNLOAD_TIME = "download_time";

    public static final String COL_ORDER = "product_order";

    public static final String COL_PACKAGE_NAME = "package_name";

    public static final String COL_WALLPAPER_RESOURCE_NAME = "wallpaper_resource_name";

    public static final String COL_IS_VIP = "is_vip";

    public static final String COL_PRE_PAGE = "pre_page";

    public static final String COL_THUMB_URL = "thumb_url";

    public static final String COL_SERVICE_NAME = "service_name";

    public static final String COL_BACKUPURL = "backup_url";

    public static final String COL_RING_DURATION = "ring_duration";

    public static final String COL_SOURCE_TYPE = "source_type";

    public static final String COL_ENGINE_PACKAGE_NAME = "engine_package_name";

    public static final String COL_PURCHASE_STATUS = "purchase_status";

    public static final String COL_HAS_KEY_STATUS = "has_key";

    public static final String COL_VERSION_CODE = "version_code";

    public static final String COL_DOWNLOAD_ID = "downloadId";

    public static final String COL_IS_VISIBLE_DOWNLOAD_MANAGER = "visible_in_download_manager";

    public static final String COL_DOWNLOAD_UUID = "download_uuid";

    public static final String COL_THEME_OS_VERSION = "theme_os_version";

    public static final String COL_FILE_MD5 = "file_md5";

    public static final String COL_RES_FROM = "res_from";

    public static final String COL_ENGINE_LIST = "engine";

    public static final String COL_MODULE_ID = "module_id";

    public static final String COL_PAGE_ID = "page_id";

    public static final String COL_POSITION = "pos";

    public static final String COL_AUTHOR = "author";

    public static final String COL_BIND = "bind";

    public static final String COL_VIP_DISCOUNT_ZERO = "vip_discount_zero";

    /**
     * There is no existence check here. If the column already exists, the error is caught and
     * printed and the upgrade continues.
     */
    public static void update2(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_PACKAGE_NAME + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update3(SupportSQLiteDatabase db) {
        try {
            // All six ALTERs share one try block. If one fails, for example because is_need_update
            // already exists, the columns listed after it are not added in this step.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_IS_NEED_UPDATE + " INTEGER default 0");
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_PATCH_LOCAL_PATH + " TEXT");
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_PATCH_URL + " TEXT");
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_FULL_URL + " TEXT");
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_ENC_KEY + " TEXT");
            // Existing rows receive 0 for is_need_update and timestamp, while the new TEXT columns
            // start as null.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_TIMESTAMP + " INTEGER default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update4(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DOWNLOAD_TIME + " INTEGER default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update7(SupportSQLiteDatabase db) {
        try {
            // product_order defaults to 0, so rows from older versions all share the same order
            // value until it is written.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_ORDER + " INTEGER default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update12(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_THUMB_URL + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update13(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_SERVICE_NAME + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update14(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_BACKUPURL + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update15(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_RING_DURATION + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update17(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_SOURCE_TYPE + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update18(SupportSQLiteDatabase db) {
        try {
            // DEFAULT '' gives existing rows an empty string rather than null for the engine
            // package name.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_ENGINE_PACKAGE_NAME + " TEXT DEFAULT ''");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update19(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_WALLPAPER_RESOURCE_NAME + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update21(SupportSQLiteDatabase db) {
        try {
            // Fills package_name where it is null or empty by copying master_id into it. For
            // example, a row with master_id 123 and no package name ends with package_name 123;
            // the column's TEXT affinity stores it as the text '123'. Rows that already have a
            // package name are left unchanged.
            db.execSQL("update " + TABLE_NAME
                    + " set " + COL_PACKAGE_NAME
                    + "=" + COL_MASTER_ID + " where "
                    + COL_PACKAGE_NAME + " is null"
                    + " or " + COL_PACKAGE_NAME
                    + "=''");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update22(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_PURCHASE_STATUS + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update25(SupportSQLiteDatabase db) {

        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_HAS_KEY_STATUS + " INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update26(SupportSQLiteDatabase db) {
        try {
            // Existing rows get -1 as the download id and 0 for visible_in_download_manager. Both
            // ALTERs share one try block, so a failure in the first skips the second.
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DOWNLOAD_ID + " INTEGER default -1");
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_IS_VISIBLE_DOWNLOAD_MANAGER + " INTEGER default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update27(SupportSQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAME + " add " + COL_DOWNLOAD_UUID + " TEXT DEFAULT ''");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void update29(SupportSQLiteDatabase db) {
        try {
            // Checking before each ALTER means an existing column is skipped rather than raising
            // an error. Without the check, that error would also jump past the next column's check
            // in this try block.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_THEME_OS_VERSION)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_THEME_OS_VERSION + " TEXT DEFAULT ''");
            }
            // is_global is added with no default, so existing rows hold null in it.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_IS_GLOBAL)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_IS_GLOBAL + " INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update30(SupportSQLiteDatabase db) {
        try {
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_FILE_MD5)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_FILE_MD5 + " TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update35(SupportSQLiteDatabase db) {
        try {
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_RES_FROM)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_RES_FROM + " TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update36(SupportSQLiteDatabase db) {
        try {
            // The three columns are checked one by one, so any that already exist are skipped
            // while the missing ones are still added.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_MODULE_ID)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_MODULE_ID + " TEXT DEFAULT ''");
            }
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_PAGE_ID)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_PAGE_ID + " TEXT DEFAULT ''");
            }
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_POSITION)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_POSITION + " INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update37(SupportSQLiteDatabase db) {
        try {
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_AUTHOR)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_AUTHOR + " TEXT DEFAULT ''");
            }
            // pre_page is checked again in update38 and update39. Because of the existence check,
            // only the first of these steps to run adds it, and the others do nothing for that
            // column.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_PRE_PAGE)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_PRE_PAGE + " TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update38(SupportSQLiteDatabase db) {
        try {
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_IS_VIP)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_IS_VIP + " INTEGER");
            }
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_PRE_PAGE)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_PRE_PAGE + " TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update39(SupportSQLiteDatabase db) {
        try {
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_PRE_PAGE)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_PRE_PAGE + " TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update40(SupportSQLiteDatabase db) {
        try {
            // bind is an INTEGER with no default, so older rows read null until written.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_BIND)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_BIND + " INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update41(SupportSQLiteDatabase db) {
        try {
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_SUB_TYPE)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_SUB_TYPE + " INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update42(SupportSQLiteDatabase db) {
        try {
            // Like the other checked steps, this one runs without error on a database that already
            // has the column.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_VIP_DISCOUNT_ZERO)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_VIP_DISCOUNT_ZERO + " INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update43(SupportSQLiteDatabase db) {
        try {
            // The engine column gets an empty-string default, matching the other TEXT columns
            // added with DEFAULT '' in the checked steps.
            if (!TableHepler.checkColumnExist(db, TABLE_NAME, COL_ENGINE_LIST)) {
                db.execSQL("alter table " + TABLE_NAME + " add " + COL_ENGINE_LIST + " TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
