/*
 * Keeps one shared SQLite database for the statistics tables and rebuilds the schema whenever the
 * stored version differs from DB_VERSION, whether it is higher or lower. getDatabase lazily builds
 * a single helper from the application context and caches its writable database in static fields,
 * reopening it if it has been closed. On a version change, rebuildTables renames each existing
 * table to a "_temp" backup, lets createTables make the current schema, copies back the columns
 * the backup had, and drops the backup, all inside one transaction. tableExists and getColumnNames
 * supply the checks and column lists that step needs.
 */
package com.heytap.statistics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.heytap.statistics.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the next open run onUpgrade, and lowering it runs onDowngrade; both
     * rebuild every table named in TableNames.ALL_TABLES.
     */
    private static final int DB_VERSION = 16;
    private static final String TAG = "DatabaseHelper";
    /**
     * Connection shared by every caller of getDatabase; it is replaced when it is found null or
     * closed.
     */
    public static SQLiteDatabase database;
    /**
     * Created on the first getDatabase call and reused on later reopenings.
     */
    public static DatabaseHelper helper;

    public DatabaseHelper(Context context) {
        super(context, "NearMeSTAT.db", null, DB_VERSION);
    }

    public static SQLiteDatabase getDatabase(Context context) {
        // The outer check skips the lock on the common path. The inner check stops two threads
        // that both saw a closed database from opening it twice.
        if (null == database || !database.isOpen()) {
            synchronized (DatabaseHelper.class) {
                if (null == database || !database.isOpen()) {
                    if (null == helper) {
                        // The application context is used so the static helper does not hold on to
                        // the shorter-lived context that was passed in.
                        helper = new DatabaseHelper(context.getApplicationContext());
                    }
                    // getWritableDatabase is where SQLiteOpenHelper runs onCreate, onUpgrade or
                    // onDowngrade, so the first call after a version change does the whole table
                    // rebuild on the calling thread.
                    database = helper.getWritableDatabase();
                }
            }
        }
        return database;
    }

    /**
     * Counts the rows in sqlite_master for a table with the trimmed name, and any count above zero
     * means the table exists. A null name returns false, and so does a query that throws, because
     * the exception is caught and ignored.
     */
    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        LogUtil.d(TAG, "tabIsExist tabName: %s, result: %s", tableName, result);
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onDowngrade oldVersion: %s, newVersion: %s", oldVersion, newVersion);
        rebuildTables(db, TableNames.ALL_TABLES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onUpgrade oldVersion: %s, newVersion: %s", oldVersion, newVersion);
        rebuildTables(db, TableNames.ALL_TABLES);
    }

    /**
     * A column copy succeeds only when every column of the old table still exists in the new one.
     * If it fails, the exception is caught, that table's rows are lost, and the rebuild carries on
     * with the other tables. Example: an old table_action holding only _id and action_id copies
     * those two columns, and any newer columns take their defaults.
     */
    public final void rebuildTables(SQLiteDatabase db, String[] allTableName) {
        if (allTableName == null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            if (allTableName.length == 0) {
                return;
            }
            db.beginTransaction();
            String backupTableNameSuffix = "_temp";
            for (String tableName : allTableName) {
                // Renaming frees the original name so createTables can make the table fresh. A
                // listed table that does not exist yet is simply created below with no backup.
                if (tableExists(db, tableName)) {
                    String backupTableName = tableName + backupTableNameSuffix;
                    String alterTempSQL = "ALTER TABLE " + tableName + " RENAME TO " + backupTableName;
                    db.execSQL(alterTempSQL);
                }
            }
            // createTables uses plain CREATE TABLE, so this call only succeeds if every table it
            // makes was renamed away just before. That requires each of those tables to appear in
            // allTableName; otherwise the call throws into the fallback below.
            createTables(db);
            for (String tableName : allTableName) {
                String backupTableName = tableName + backupTableNameSuffix;
                if (tableExists(db, backupTableName)) {
                    String columns = getColumnNames(db, backupTableName);
                    try {
                        // The same column list on both sides keeps values aligned. _id is copied
                        // too, so row ids survive the rebuild.
                        String insertSql = "INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns + " FROM " + backupTableName;
                        db.execSQL(insertSql);
                    } catch (Exception e) {
                    }

                    // The backup is dropped even when the copy above failed.
                    db.execSQL("DROP TABLE IF EXISTS " + backupTableName);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            try {
                for (int i = 0; i < allTableName.length; i++) {
                    db.execSQL("DROP TABLE IF EXISTS " + allTableName[i]);
                }
            } catch (Exception ee) {
            }
            // 即使创建新表过程出错也创建所有表
            createTables(db);
            db.setTransactionSuccessful();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String getColumnNames(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        String[] columnNames = null;
        try {
            String sql = "PRAGMA table_info(" + tableName + ")";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex("name");
                if (nameIndex == -1) {
                    return null;
                }

                // table_info returns one row per column, so the row count sizes the array exactly.
                columnNames = new String[cursor.getCount()];
                int index = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    columnNames[index] = cursor.getString(nameIndex);
                    index++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        StringBuffer b = new StringBuffer();
        if (columnNames != null) {
            for (int i = 0; i < columnNames.length; i++) {
                // A comma follows every name except the last.
                if (i == columnNames.length - 1) {
                    b.append(columnNames[i]);
                } else {
                    b.append(columnNames[i] + ",");
                }
            }
        }
        LogUtil.d(TAG, "DBHelper-getColumnNames: %s", b.toString());
        return b.toString();
    }

    /**
     * Creates all eleven tables with plain CREATE TABLE, which fails if any of them already
     * exists. onCreate runs it on a new, empty database, and rebuildTables runs it only after
     * renaming or dropping the old tables.
     */
    public final void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_action (_id INTEGER PRIMARY KEY AUTOINCREMENT ,action_id INTEGER ,action_amount INTEGER ,action_date Text ,action_record_time INTEGER);");
        db.execSQL("CREATE TABLE table_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT ,app_start_ssoid Text,app_start_regid Text,app_start_time Text , app_start_record_time INTEGER);");
        db.execSQL("CREATE TABLE table_app_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_log_type Text,app_log_event_time INTEGER,app_log_body Text);");
        db.execSQL("CREATE TABLE table_page_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT,page_visit_type Text,page_visit_event_time INTEGER,page_visit_body Text);");
        db.execSQL("CREATE TABLE table_exception (_id INTEGER PRIMARY KEY AUTOINCREMENT,exception_count INTEGER,exception_event_time INTEGER,exception_app_version Text,exception_md5 Text,exception_body Text);");
        db.execSQL("CREATE TABLE table_special_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_app_start_appId INTEGER,special_app_start_ssoid Text,special_app_start_regid Text,special_app_start_time Text,special_app_start_record_time INTEGER);");
        db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_action_network Text,download_action_appversion INTEGER,download_action_eventid INTEGER,download_action_eventtime INTEGER,download_action_downseqid Text,download_action_downstatus INTEGER,download_action_predownstatus INTEGER,download_action_downtype INTEGER,download_action_vipopen INTEGER,download_action_sourcename Text,download_action_sourceversion INTEGER,download_action_fileurl Text,download_action_filesize INTEGER,download_action_filename Text,download_action_filetype Text,download_action_downtime INTEGER,download_action_downsize INTEGER,download_action_duration INTEGER,download_action_reason INTEGER,download_action_isstart INTEGER);");

        // app_id falls back to 2147483647 (Integer.MAX_VALUE) for rows inserted without one; the
        // two common_info tables below use the same default.
        db.execSQL("CREATE TABLE table_base_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,base_event_type Text,base_event_event_time INTEGER,base_event_body Text,is_realtime INTEGER,app_id INTEGER NOT NULL DEFAULT 2147483647);");
        db.execSQL("CREATE TABLE common_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,common_body Text,common_type Text,record_time INTEGER,is_realtime INTEGER,app_id INTEGER NOT NULL DEFAULT 2147483647);");
        db.execSQL("CREATE TABLE common_info_not_verify (_id INTEGER PRIMARY KEY AUTOINCREMENT,common_body Text,common_type Text,record_time INTEGER,is_realtime INTEGER,app_id INTEGER NOT NULL DEFAULT 2147483647);");
        db.execSQL("CREATE TABLE table_balance_of_account (_id INTEGER PRIMARY KEY AUTOINCREMENT,start_time INTEGER NOT NULL DEFAULT 0,end_time INTEGER NOT NULL DEFAULT 0,post_count INTEGER NOT NULL DEFAULT 0,success_count INTEGER NOT NULL DEFAULT 0,fail_count INTEGER NOT NULL DEFAULT 0,channel Text);");
    }
}
