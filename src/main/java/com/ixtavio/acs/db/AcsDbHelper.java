/*
 * Opens and shares one process-wide SQLite database at schema version 7, built through an
 * ExternalDbContext made from the caller's context. Callers pair getDatabase with closeDB: each
 * getDatabase raises a reference count, each closeDB lowers it, and the handle is closed only when
 * the count returns to zero. On first creation, onCreate builds three tables (ad info, material
 * info, show summary) and their unique indexes. On upgrade, columns are added in groups, each
 * group only when a marker column is absent from adInfo. Failures throughout are logged rather
 * than thrown.
 */
package com.ixtavio.acs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.ExternalDbContext;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地存储帮助类
 *
 */
public final class AcsDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "b";
    /**
     * This is the shared handle: null until the first successful open, and null again after the
     * closing closeDB.
     */
    private static SQLiteDatabase database;
    // number of callers currently holding the shared database
    private static AtomicInteger refCount = new AtomicInteger(0);

    /**
     * The count is lowered on every call, but the handle is closed and cleared only when the new
     * count is exactly 0. For example, two getDatabase calls followed by two closeDB calls close
     * it on the second closeDB.
     */
    public static synchronized void closeDB() {
        try {
            int release = refCount.decrementAndGet();
            if (null != database && database.isOpen() && release == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            AcsLogger.warn(TAG, "closeDB", e);
        }

    }

    /**
     * Instances are made only inside getDatabase. Version 7 is compared with the stored version to
     * choose onCreate, onUpgrade or onDowngrade.
     */
    private AcsDbHelper(Context context) {
        super(context, "acs.db", null, 7);
    }

    /**
     * The handle is reopened when it is null or closed. The count rises in finally, so it rises
     * even when opening fails, and the method then returns whatever database holds, null or a
     * closed handle.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        try {
            if (null == database || !database.isOpen()) {
                try {
                    // getWritableDatabase runs onCreate or onUpgrade as needed before it returns.
                    database = new AcsDbHelper(new ExternalDbContext(context)).getWritableDatabase();
                } catch (SQLiteException e) {
                    AcsLogger.error(TAG, "getInstance SQLiteException", e);
                } catch (Exception e) {
                    AcsLogger.error(TAG, "getInstance Exception", e);
                }
            }
        } finally {
            int i = refCount.incrementAndGet();
            AcsLogger.info(TAG, "addCount=" + i);
        }

        return database;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Tables must exist before indexes can be built on them. Errors are only logged, so the
        // open still completes.
        try {
            createTables(sqLiteDatabase);
            createIndexes(sqLiteDatabase);
        } catch (Exception e) {
            AcsLogger.info(TAG, e.getMessage());
        }

    }

    private void createTables(SQLiteDatabase sqLiteDatabase) {
        if (null != sqLiteDatabase) {
            // All three tables share one transaction: if any statement throws, endTransaction runs
            // without setTransactionSuccessful and rolls all of them back.
            sqLiteDatabase.beginTransaction();
            try {

                //广告信息
                sqLiteDatabase.execSQL("create table\tadInfo\t(id\tinteger primary key autoincrement,posId\ttext,adType\tinteger,pkgName\ttext,adId\tinteger,planId\tinteger,typeCode\ttext,creativeCode\ttext,title\ttext,desc\ttext,targetUrl\ttext,picUrls\ttext,exposeBeginUrl\ttext,exposeEndUrl\ttext,clickUrl\ttext,transparent\ttext,showTime\tinteger,timeSecs\ttext,adExpirationTime\tinteger,planExpirationTime\tinteger,showLogo\tinteger,ext\ttext,minSdkVer\ttext,orderType\tinteger,timeSet\ttext,templateUrl\ttext,templateMd5\ttext,templateData\ttext,colorType\tinteger,targetPkgName\ttext,targetMinAppVer\tinteger,targetMaxAppVer\tinteger,skipText\ttext,updateTime\ttext);");

                //素材信息
                sqLiteDatabase.execSQL("create table\tmatInfo\t(id\tinteger primary key autoincrement,picUrl\ttext,storeUri\ttext,createTime\tinteger,fileSize\tinteger,fileMd5\ttext,updateTime\ttext);");

                //展示信息
                sqLiteDatabase.execSQL("create table\tshowSummary\t(id\tinteger primary key autoincrement,markId\tinteger,type\tinteger,count\tinteger,createTime\tinteger,expirationTime\tinteger,updateTime\ttext);");
                sqLiteDatabase.setTransactionSuccessful();
                AcsLogger.warn(TAG, "setTransactionSuccessful");
            } catch (Exception e) {
                AcsLogger.info(TAG, e.getMessage(), e);
            } finally {
                sqLiteDatabase.endTransaction();

            }

        }
    }

    private void createIndexes(SQLiteDatabase sqLiteDatabase) {
        if (null != sqLiteDatabase) {
            // These make (posId, adId), picUrl and (markId, type) each match at most one row in
            // their tables. A failure here rolls back all three indexes.
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.execSQL("create unique index \tadInfoIndex\ton\tadInfo\t( posId,adId )");
                sqLiteDatabase.execSQL("create unique index \tmatInfoIndex\ton\tmatInfo\t( picUrl )");
                sqLiteDatabase.execSQL("create unique index \tshowSummaryIndex\ton\tshowSummary\t( markId,type )");
                sqLiteDatabase.setTransactionSuccessful();
                AcsLogger.warn(TAG, "setTransactionSuccessful");
            } catch (Exception e) {
                AcsLogger.info(TAG, e.getMessage(), e);
            } finally {
                sqLiteDatabase.endTransaction();

            }

        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding stops SQLiteOpenHelper's default downgrade handling, which throws, from
        // running; the schema is left unchanged.
        AcsLogger.info(TAG, "onDowngrade db old version code=" + oldVersion + "\t" + "new version code=" + newVersion);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            AcsLogger.info(TAG, "upgrade db old version code=" + oldVersion + ",\tnew version code=" + newVersion);
            // Only a version increase changes the schema.
            if (newVersion > oldVersion) {
                upgradeColumns(db);

            }
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }

    }


    /**
     * A database made by onCreate already has every marker column, so each block below only fills
     * in older schemas. Each column added here also appears in createTables, so new and upgraded
     * databases end with the same column set.
     */
    private void upgradeColumns(SQLiteDatabase db) {
        // Whether minSdkVer is present decides this whole group, including ext and
        // matInfo.fileSize.
        if (!AdUtils.isColumnInTable(db, "adInfo", "minSdkVer")) {
            AcsLogger.info(TAG, "COLUMN_AD_INFO_MIN_SDK_VER Exist=false,need alter table.");
            db.beginTransaction();
            try {
                db.execSQL("alter table \tadInfo\tadd column\text\ttext");
                db.execSQL("alter table \tadInfo\tadd column\tminSdkVer\ttext");
                db.execSQL("alter table \tmatInfo\tadd column\tfileSize\tinteger");
                // If any of the three statements fails, the transaction rolls back and none are
                // added. The error is only logged, and the later blocks still run.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                AcsLogger.info(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        } else {
            AcsLogger.info(TAG, "COLUMN_AD_INFO_MIN_SDK_VER Exist=true,don't need alter table.");
        }

        // orderType is checked and added on its own.
        if (!AdUtils.isColumnInTable(db, "adInfo", "orderType")) {

            AcsLogger.info(TAG, "COLUMN_AD_INFO_ORDER_TYPE exists=false,need alter table.");

            db.beginTransaction();
            try {
                db.execSQL("alter table \tadInfo\tadd column\torderType\tinteger");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                AcsLogger.info(TAG, "", e);
            } finally {
                db.endTransaction();
            }

        } else {
            AcsLogger.info(TAG, "COLUMN_AD_INFO_ORDER_TYPE exist=true,don't need alter table.");
        }

        // templateUrl decides a group of six: timeSet, the three template columns, colorType and
        // matInfo.fileMd5.
        if (!AdUtils.isColumnInTable(db, "adInfo", "templateUrl")) {

            AcsLogger.info(TAG, "COLUMN_AD_INFO_TEMPLATE_URL exists=false,need alter table.");

            db.beginTransaction();

            try {
                db.execSQL("alter table \tadInfo\tadd column\ttimeSet\ttext");
                db.execSQL("alter table \tadInfo\tadd column\ttemplateUrl\ttext");
                db.execSQL("alter table \tadInfo\tadd column\ttemplateMd5\ttext");
                db.execSQL("alter table \tadInfo\tadd column\ttemplateData\ttext");
                db.execSQL("alter table \tadInfo\tadd column\tcolorType\tinteger");
                db.execSQL("alter table \tmatInfo\tadd column\tfileMd5\ttext");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                AcsLogger.info(TAG, "", e);
            } finally {
                db.endTransaction();
            }

        } else {
            AcsLogger.info(TAG, "COLUMN_AD_INFO_TEMPLATE_URL exist=true,don't need alter table.");
        }

        //修改表结构，增加字段
        if (!AdUtils.isColumnInTable(db, "adInfo", "targetPkgName")) {

            // targetPkgName decides the group that also adds targetMinAppVer and targetMaxAppVer.
            AcsLogger.info(TAG, "COLUMN_AD_INFO_TARGET_PKG_NAME exists=false,need alter table.");

            db.beginTransaction();

            try {
                db.execSQL("alter table \tadInfo\tadd column\ttargetPkgName\ttext");
                db.execSQL("alter table \tadInfo\tadd column\ttargetMinAppVer\tinteger");
                db.execSQL("alter table \tadInfo\tadd column\ttargetMaxAppVer\tinteger");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                AcsLogger.info(TAG, "", e);
            } finally {
                db.endTransaction();
            }

        } else {
            AcsLogger.info(TAG, "COLUMN_AD_INFO_TARGET_PKG_NAME exist=true,don't need alter table.");
        }

        //修改表结构，增加字段
        if (!AdUtils.isColumnInTable(db, "adInfo", "skipText")) {

            // skipText is a single-column group with its own transaction, so a failure here does
            // not undo earlier groups.
            AcsLogger.info(TAG, "COLUMN_AD_INFO_SKIP_TEXT exists=false,need alter table.");

            db.beginTransaction();

            try {
                db.execSQL("alter table \tadInfo\tadd column\tskipText\ttext");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                AcsLogger.info(TAG, "", e);
            } finally {
                db.endTransaction();
            }

        } else {
            AcsLogger.info(TAG, "COLUMN_AD_INFO_SKIP_TEXT exist=true,don't need alter table.");
        }

    }
}
