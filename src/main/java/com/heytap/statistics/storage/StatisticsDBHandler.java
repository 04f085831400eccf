/*
 * Stores statistics records in a SQLite database obtained from DatabaseHelper and reads them back
 * as lists of beans. The generic insertRecord, deleteRecords and updateRecords run each write in
 * its own transaction while holding a lock object chosen by the caller, usually the lock for that
 * table. They log any Exception and return -1 or 0 instead of throwing. queryRecords takes no lock
 * and hands back an open cursor, which every reader here closes through closeCursor in a finally
 * block. The add and insert methods copy bean fields into ContentValues columns, and the read and
 * list methods walk the cursor into LinkedLists. The user-action and exception counters read the
 * stored row and then write it back, all under the table's lock, which works because Java monitors
 * are reentrant.
 */
package com.heytap.statistics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.database.DatabaseHelper;
import com.heytap.statistics.database.DatabaseTables;
import com.heytap.statistics.dao.StatKeep;
import com.heytap.statistics.data.AppLogBean;
import com.heytap.statistics.data.AppStartBean;
import com.heytap.statistics.data.BalanceCountBean;
import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.data.CommonBean;
import com.heytap.statistics.data.DownloadActionBean;
import com.heytap.statistics.data.ExceptionBean;
import com.heytap.statistics.data.PageVisitBean;
import com.heytap.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.data.UserActionBean;
import com.heytap.statistics.digest.DigestUtil;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.ApkInfoUtil;
import com.heytap.statistics.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * All members are static and the class keeps no instance state. Every caller in the process
 * therefore synchronizes on the same lock objects declared below.
 */
public class StatisticsDBHandler {

    private static final String TAG = "StatisticsDBHandler";

    // 每个表各自使用一个锁
    public static final Object dbLock = new Object();
    /**
     * One of these objects is passed into insertRecord, deleteRecords or updateRecords by the
     * methods for a given table, so writes to different tables never wait for each other. dbLock
     * is held only by deleteAllInfoOfTable, and queryRecords takes no lock at all.
     */
    public static final Object appLogLock = new Object();
    public static final Object userActionLock = new Object();
    public static final Object appStartLock = new Object();
    public static final Object pageVisitLock = new Object();
    public static final Object exceptionLock = new Object();
    public static final Object specialAppStartLock = new Object();
    public static final Object downloadActionLock = new Object();
    public static final Object baseEventLock = new Object();
    public static final Object commonInfoLock = new Object();
    public static final Object notVerifyCommonInfoLock = new Object();
    public static final Object balanceCountLock = new Object();

    /**
     * Inserts one row in its own transaction while holding lock and returns the new row id. It
     * returns -1 when context is null or when the insert throws an Exception, which is logged and
     * not rethrown. Callers such as addUserAction may already hold the same lock, which is allowed
     * because synchronized monitors are reentrant.
     */
    public static long insertRecord(Context context, String tableName, ContentValues values, Object lock) {
        if (context == null) {
            LogUtil.e(TAG, "the context is null !!!");
            return -1;
        }
        LogUtil.d(TAG, "%s insert start.", tableName);
        long rowId = -1;
        // The lock covers getDatabase, the insert and endTransaction together, so two writers that
        // pass the same lock never interleave their transactions.
        synchronized (lock) {
            SQLiteDatabase database = null;
            try {
                try {
                    database = DatabaseHelper.getDatabase(context);
                    database.beginTransaction();
                    rowId = database.insert(tableName, null, values);
                    // Success is marked only after insert has returned. If anything earlier
                    // throws, endTransaction below rolls the transaction back instead of
                    // committing it.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.e(TAG, "%s insert error, %s", tableName, Log.getStackTraceString(e));
                }

                // endTransaction runs on both the normal path and the caught-Exception path.
                // database is still null only when getDatabase itself threw, and then no
                // transaction was begun.
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "%s insert finish.", tableName);
            } catch (Throwable throwable) {
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "%s insert finish.", tableName);
                throw throwable;

            }
        }
        // rowId stays -1 when the insert threw, so callers can tell a failed write from a real row
        // id, which is never negative.
        return rowId;
    }

    /**
     * Deletes the matching rows in a transaction under lock and returns how many were removed. It
     * returns 0 for a null context or a caught failure. As with SQLiteDatabase.delete, a null
     * whereClause removes every row.
     */
    public static int deleteRecords(Context context, String tableName, String whereClause, String[] whereArgs, Object lock) {
        if (context == null) {
            LogUtil.e(TAG, "the context is null !!!");
            return 0;
        }
        LogUtil.d(TAG, "%s delete start.", tableName);
        int count = 0;
        // Holding the table lock here keeps a delete from running between another thread's read
        // and write of the same table, for example inside addException.
        synchronized (lock) {
            SQLiteDatabase database = null;
            try {
                try {
                    database = DatabaseHelper.getDatabase(context);
                    database.beginTransaction();
                    count = database.delete(tableName, whereClause, whereArgs);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.e(TAG, "%s delete error, %s", tableName, Log.getStackTraceString(e));
                }
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "%s delete finish.", tableName);
            } catch (Throwable throwable) {
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "%s delete finish.", tableName);
                throw throwable;
            }
        }
        return count;
    }

    /**
     * Uses the same transaction and locking pattern as insertRecord and returns the number of rows
     * changed. A result of 0 means either that no row matched or that the update failed; the two
     * cases are not told apart.
     */
    public static int updateRecords(Context context, String tableName, ContentValues values, String whereClause, String[] whereArgs, Object lock) {
        if (context == null) {
            LogUtil.e(TAG, "the context is null !!!");
            return 0;
        }
        LogUtil.d(TAG, "%s update start.", tableName);
        int count = 0;
        synchronized (lock) {
            SQLiteDatabase database = null;
            try {
                try {
                    database = DatabaseHelper.getDatabase(context);
                    database.beginTransaction();
                    // Only the columns present in values are changed. Columns left out of the
                    // ContentValues keep their stored values.
                    count = database.update(tableName, values, whereClause, whereArgs);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.e(TAG, "%s update error, %s", tableName, Log.getStackTraceString(e));
                }

                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "%s update finish.", tableName);
            } catch (Throwable throwable) {
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "%s update finish.", tableName);
                throw throwable;
            }
        }
        return count;
    }

    /**
     * Runs the query without taking any lock and returns a live cursor that the caller owns and
     * must close. It returns null for a null context or when the query throws.
     */
    public static Cursor queryRecords(Context context, String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if (context == null) {
            LogUtil.e(TAG, "the context is null !!!");
            return null;
        }
        LogUtil.d(TAG, "%s query start.", tableName);
        SQLiteDatabase database = null;
        Cursor cursor=null;
        try {
            try {
                database = DatabaseHelper.getDatabase(context);
                database.beginTransaction();
                // groupBy, having and limit are all null, so every matching row comes back
                // ungrouped. For that reason getCommonTypeList and getCommonAppIdList put their
                // GROUP BY inside the selection string.
                cursor = database.query(tableName, columns, selection, selectionArgs, null, null, orderBy, null);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e(TAG, "%s query error, %s", tableName, Log.getStackTraceString(e));
            }
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            LogUtil.d(TAG, "%s query finish.", tableName);
            // The cursor is returned after its transaction has already ended. The caller then
            // reads rows by moving it.
            return cursor;
        } catch (Throwable throwable) {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            LogUtil.d(TAG, "%s query finish.", tableName);
            throw throwable;
        }
    }

    /**
     * Keeps one row per (actionId, actionDate) pair and adds amount to its action_amount. For
     * example, a stored amount of 3 with amount 2 is written back as 5, while a pair that has no
     * row yet is inserted with action_amount 2. Failures are logged and swallowed.
     */
    public static void addUserAction(Context context, int actionId, String actionDate, int amount) {
        LogUtil.d(TAG, "addUserAction start.");
        Cursor cursor=null;
        try {
            ContentValues values = new ContentValues();
            values.put("action_id", Integer.valueOf(actionId));
            values.put("action_date", actionDate);
            // The record time is set on every call, so an update also moves action_record_time to
            // the current time.
            values.put("action_record_time", Long.valueOf(System.currentTimeMillis()));
            String[] whereArgs = new String[]{String.valueOf(actionId), String.valueOf(actionDate)};
             // The existing row is read first because the new amount depends on the stored one.
             // The query and the later write are separate calls, so both run under the table lock.
             synchronized (userActionLock) {
             cursor = queryRecords(context, "table_action", null, "action_id = ? AND action_date = ? ", whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The column is found by name, so the sum does not depend on column order. Only
                // the first matching row is read.
                values.put("action_amount", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("action_amount")) + amount));
                // Passing userActionLock again re-enters the monitor this thread already holds, so
                // the inner synchronized block in updateRecords does not block.
                updateRecords(context, "table_action", values, "action_id = ? AND action_date = ? ", whereArgs, userActionLock);
            } else {
                values.put("action_amount", Integer.valueOf(amount));
                insertRecord(context, "table_action", values, userActionLock);
            }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "addUserAction error " + e);
        } finally {
            // Closing in finally releases the cursor even when the query, the update or the insert
            // throws.
            closeCursor(cursor);
        }
        LogUtil.d(TAG, "addUserAction finish.");
    }

    /**
     * Returns every user action row in ascending _id order, each converted by
     * UserActionBean.switchCursor2Bean. When the table is empty or the read fails it returns null,
     * not an empty list.
     */
    @StatKeep
    public static LinkedList<UserActionBean> readUserAction(Context context) {
        Cursor cursor =null;
        LinkedList<UserActionBean> linkedList = null;
        try {
             cursor = queryRecords(context, "table_action", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(UserActionBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                // A return inside try still runs the finally block, so the cursor is closed before
                // the list reaches the caller.
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        // Reached only when there were no rows or an exception was caught. In both cases
        // linkedList is still null.
        return linkedList;
    }

    /**
     * Appends one row with the bean's ssoid, time and regId, plus the current time as the record
     * time. Rows are never merged, so each call adds a separate row.
     */
    public static void addAppStart(Context context, AppStartBean appStartBean) {
        LogUtil.d(TAG, "addAppStart start.");
        // A null appStartBean raises a NullPointerException inside this try; it is only logged,
        // and no row is written.
        try {

            String ssoid = appStartBean.getSsoid();
            String regId = appStartBean.getRegId();
            String time = appStartBean.getTime();
            ContentValues values = new ContentValues();
            values.put("app_start_ssoid", ssoid);
            values.put("app_start_time", time);
            values.put("app_start_regid", regId);
            values.put("app_start_record_time", Long.valueOf(System.currentTimeMillis()));
            insertRecord(context, "table_app_start", values, appStartLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addAppStart error " + e);
        }
        LogUtil.d(TAG, "addAppStart finish.");
    }

    /**
     * Reads table_app_start with the same pattern as readUserAction: ascending _id order, and null
     * when the table is empty or the read fails.
     */
    @StatKeep
    public static LinkedList<AppStartBean> readAppStart(Context context) {
        Cursor cursor = null;
        LinkedList<AppStartBean> linkedList = null;
        try {
            cursor = queryRecords(context, "table_app_start", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(AppStartBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return linkedList;
    }


    /**
     * Unlike addAppStart, the bean getters run before the try block. A null bean therefore throws
     * to the caller instead of being logged.
     */
    public static void addSpecialAppStart(Context context, SpecialAppStartBean bean) {
        String ssoid = bean.getSsoid();
        int appId = bean.getAppId();
        String regId = bean.getRegId();
        String time = bean.getTime();
        LogUtil.d(TAG, "addSpecialAppStart start.");
        try {
            ContentValues values = new ContentValues();
            values.put("special_app_start_ssoid", ssoid);
            values.put("special_app_start_regid", regId);
            values.put("special_app_start_time", time);
            values.put("special_app_start_record_time", Long.valueOf(System.currentTimeMillis()));
            // The integer app id is stored next to the same ssoid, regId and time fields that
            // addAppStart records.
            values.put("special_app_start_appId", appId);
            insertRecord(context, "table_special_app_start", values, specialAppStartLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addSpecialAppStart error " + e);
        }
        LogUtil.d(TAG, "addSpecialAppStart finish.");
    }

    /**
     * The declared return type is List, but the value is a LinkedList in ascending _id order. It
     * is null when the table is empty or the read fails.
     */
    @StatKeep
    public static List<SpecialAppStartBean> readSpecialAppStart(Context context) {
        Cursor cursor=null;
        LinkedList<SpecialAppStartBean> linkedList = null;
        try {
            cursor = queryRecords(context, "table_special_app_start", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(SpecialAppStartBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                // The finally block below closes the cursor before this list is handed back.
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return linkedList;
    }

    /**
     * The body is stored as text through toString(). If getBody() returns null, the
     * NullPointerException is caught and logged, and no row is written.
     */
    public static void addAppLog(Context context, AppLogBean appLogBean) {
        LogUtil.d(TAG, "addAppLog begin");
        try {

            ContentValues values = new ContentValues();
            values.put("app_log_type", appLogBean.getType());
            values.put("app_log_event_time", appLogBean.getEventTime());
            values.put("app_log_body", appLogBean.getBody().toString());
            insertRecord(context, "table_app_log", values, appLogLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addAppLog error " + e);
        }
        LogUtil.d(TAG, "addAppLog finish.");
    }

    /**
     * Reads table_app_log in ascending _id order and returns null when there are no rows or the
     * read fails.
     */
    @StatKeep
    public static LinkedList<AppLogBean> readAppLog(Context context) {
        Cursor cursor = null;
        LinkedList<AppLogBean> linkedList = null;
        try {
            cursor = queryRecords(context, "table_app_log", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(AppLogBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
           closeCursor(cursor);
        }
        return linkedList;
    }

    /**
     * Inserts one event row tagged with is_realtime and app_id. readBaseEvent and
     * getBaseEventAppIdList later select rows by these two columns.
     */
    public static void addBaseEvent(Context context, BaseEventBean baseEventBean, boolean isRealtime) {
        LogUtil.d(TAG, "addBaseEvent begin");
        try {
            ContentValues values = new ContentValues();
            values.put("base_event_type", baseEventBean.getType());
            values.put("base_event_event_time", baseEventBean.getEventTime());
            values.put("base_event_body", baseEventBean.getBody().toString());
            // isRealtime is stored as the text "1" or "0". readBaseEvent and getBaseEventAppIdList
            // filter using the same encoding.
            values.put("is_realtime", String.valueOf(isRealtime ? 1 : 0));
            int appId=baseEventBean.getAppId();
            // A bean app id equal to Integer.MAX_VALUE is replaced by
            // ApkInfoUtil.getAppCode(context). Any other value, for example 20, is stored as
            // given.
            values.put("app_id", appId == Integer.MAX_VALUE
                    ? ApkInfoUtil.getAppCode(context): appId);
             insertRecord(context, "table_base_event", values, baseEventLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addBaseEvent error " + e);
        }
        LogUtil.d(TAG, "addBaseEvent finish.");
    }


    /**
     * Selects the rows whose is_realtime and app_id both match, bound as strings. For example,
     * isRealtime true with appId 20 binds "1" and "20". Results come in ascending _id order, and
     * the method returns null when nothing matches.
     */
    @StatKeep
    public static LinkedList<BaseEventBean> readBaseEvent(Context context, int appId, boolean isRealtime) {
        Cursor cursor = null;
        LinkedList<BaseEventBean> linkedList = null;
        try {
            cursor = queryRecords(context, "table_base_event", null, "is_realtime =? AND app_id =?", new String[]{String.valueOf(isRealtime ? 1 : 0), String.valueOf(appId)}, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(BaseEventBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return linkedList;
    }
    /**
     * 插入一条数据到common_info table.
     *
     * @param context    context
     * @param commonBean commonBean
     */
    public static void insertCommonInfo(Context context, CommonBean commonBean, boolean isRealTime) {
        // The body is read for this log line before the try block, so a null commonBean throws to
        // the caller instead of being caught below.
        LogUtil.d(TAG, "addCommonInfo start-bean: %s", commonBean.getBody());
        try {
            ContentValues values = new ContentValues();
            values.put("common_body", commonBean.getBody());
            values.put("record_time", System.currentTimeMillis());
            values.put("common_type", commonBean.getType());
            // is_realtime and app_id are the columns that listCommonInfo, getCommonTypeList and
            // getCommonAppIdList filter on. Each row is written with both.
            values.put("is_realtime", String.valueOf(isRealTime ? 1 : 0));
            int appId = commonBean.getAppId();
            values.put("app_id", appId == Integer.MAX_VALUE
                    ? ApkInfoUtil.getAppCode(context) : appId);
            insertRecord(context, "common_info", values, commonInfoLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addCommonInfo error " + e);
        }
        LogUtil.d(TAG, "addCommonInfo finish.");
    }

    /**
     * 增加未完成校验的统计数据
     *
     * @param context    context
     * @param commonBean bean
     */
    public static void insertNotVerifyCommonInfo(Context context, CommonBean commonBean) {
        // Writes the same columns as insertCommonInfo except is_realtime. A null commonBean throws
        // from this log line, outside the try block.
        LogUtil.d(TAG, "addNotVerifyCommonInfo start-bean: %s", commonBean.getBody());
        try {
            ContentValues values = new ContentValues();
            values.put("common_body", commonBean.getBody());
            // record_time is the insertion time in milliseconds. deleteOverDueNotVerifyCommonInfo
            // compares this value against its cutoff.
            values.put("record_time", System.currentTimeMillis());
            values.put("common_type", commonBean.getType());
            int appId = commonBean.getAppId();
            values.put("app_id", appId == Integer.MAX_VALUE
                    ? ApkInfoUtil.getAppCode(context) : appId);
            insertRecord(context, "common_info_not_verify", values, notVerifyCommonInfoLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addNotVerifyCommonInfo error " + e);
        }
        LogUtil.d(TAG, "addNotVerifyCommonInfo finish.");
    }

    /**
     * 删除common_info_not_verify table中超过保存时长的数据
     */
    public static void deleteOverDueNotVerifyCommonInfo(Context context) {
        // The cutoff is the current time minus the keep duration. With the clock at 1,000,000 ms
        // and a duration of 600,000 ms, rows with record_time below 400,000 are deleted. A
        // duration of 0 removes every row recorded before this moment.
        long dataKeepDuration=StrategyManager.getInstance(context).getDataKeepDuration();
        String timeLimit = String.valueOf(System.currentTimeMillis() - dataKeepDuration);
        String[] whereArgs=new String[]{timeLimit};
        try {
            // The comparison is strict, so a row whose record_time equals the cutoff is kept.
            deleteRecords(context, "common_info_not_verify", "record_time <? ", whereArgs, notVerifyCommonInfoLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteOverDueNotVerifyCommonInfo error " + e);
        }
    }

    /**
     * 查询CommonInfo 根据appId、common_type、isRealtime
     *
     * @return result，出错时为null
     */
    @StatKeep
    public static LinkedList<CommonBean> listCommonInfo(Context context, int appId, String commonType, boolean isRealtime) {
        LogUtil.d(TAG, "listCommonInfo begin. commonType: %s, isRealtime: %s", commonType, isRealtime);
        Cursor cursor = null;
        // The list starts out empty, so no matching rows give an empty list. Only a caught
        // exception makes the result null.
        LinkedList<CommonBean> commonBeanList = new LinkedList<>();
        try {
            String selection = "common_type=? AND is_realtime =? AND app_id =?";
            String[] selectionArgs = new String[]{commonType, String.valueOf(isRealtime ? 1 : 0), String.valueOf(appId)};
            cursor = queryRecords(context, "common_info", null, selection, selectionArgs, "_id asc");
            // The query sorts by ascending _id, but the cursor is walked from the last row
            // backward, so the newest _id comes first. For example, ids 5, 8 and 9 become [9, 8,
            // 5].
            if (cursor != null && cursor.moveToLast()) {
                do {
                    commonBeanList.add(CommonBean.getBeanByCursor(cursor));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            commonBeanList = null;
        } finally {
            LogUtil.d(TAG, "listCommonInfo finish. commonBeanList size: %s", NetworkPolicy.getSize(commonBeanList));
            closeCursor(cursor);
        }
        return commonBeanList;
    }

    /**
     * 查询未完成校验的数据
     *
     * @return common_info_not_verify表的结果集，无数据或出错时为null
     */
    public static LinkedList<CommonBean> listNotVerifyCommonInfo(Context context) {
        LogUtil.d(TAG, "listNotVerifyCommonInfo begin.");
        Cursor cursor = null;
        LinkedList<CommonBean> commonBeanList = null;
        try {
            cursor = queryRecords(context, "common_info_not_verify", null, null, null, "_id asc");
            // Uses the same backward walk as listCommonInfo, but the list is created only once a
            // first row exists. An empty table therefore returns null.
            if (cursor != null && cursor.moveToLast()) {
                commonBeanList = new LinkedList<>();
                do {
                    commonBeanList.add(CommonBean.getBeanByCursor(cursor));
                } while (cursor.moveToPrevious());
                return commonBeanList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            commonBeanList = null;
        } finally {
            LogUtil.d(TAG, "listNotVerifyCommonInfo finish. commonBeanList size: %s", NetworkPolicy.getSize(commonBeanList));
            closeCursor(cursor);
        }
        return commonBeanList;
    }

    /**
     * 查询CommonInfo中的common_type 根据appId、isRealtime
     *
     * @return result
     */
    @StatKeep
    public static List<String> getCommonTypeList(Context context, int appId,boolean isRealtime) {
        LogUtil.d(TAG, "getCommonTypeList begin");
        Cursor cursor = null;
        LinkedList<String> typeList = new LinkedList<>();
        try {
            // SQLiteDatabase.query places the selection after WHERE, so the appended text gives
            // "WHERE is_realtime = 1 AND app_id = 20 GROUP BY (common_type)" for isRealtime true
            // and appId 20. That yields one row per distinct common_type. The values are
            // concatenated rather than bound, and both are numeric.
            cursor = queryRecords(context, "common_info", new String[]{"common_type"}, "is_realtime = " + (isRealtime ? "1" : "0")
                    + " AND " + "app_id = " + appId + " GROUP BY (common_type)", null, null);
            if (cursor != null && cursor.moveToLast()) {
                do {
                    // Column 0 is common_type, the only column requested. No ORDER BY is given, so
                    // the list holds the groups in the order SQLite returns them, reversed by the
                    // backward walk.
                    typeList.add(cursor.getString(0));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
            LogUtil.d(TAG, "getCommonTypeList finish. typeList: %s", typeList);
        }
        // The result is an empty list, never null, when there are no rows or an error was caught.
        return typeList;
    }


    /**
     * 查询CommonInfo中的appId 根据isRealtime
     *
     * @return result
     */
    @StatKeep
    public static List<Integer> getCommonAppIdList(Context context, boolean isRealtime) {
        // Uses the same GROUP BY in the selection as getCommonTypeList, returning each distinct
        // app_id in common_info for one is_realtime value. The values it returns are the appId
        // arguments that listCommonInfo and getCommonTypeList accept.
        LogUtil.d(TAG, "getCommonTypeList begin");
        Cursor cursor = null;
        LinkedList<Integer> appIdList = new LinkedList<>();
        try {
            cursor = queryRecords(context, "common_info", new String[]{"app_id"}, "is_realtime = " + (isRealtime ? "1" : "0")
                    + " GROUP BY (app_id)", null, null);
            if (cursor != null && cursor.moveToLast()) {
                do {
                    appIdList.add(cursor.getInt(0));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
            LogUtil.d(TAG, "getCommonAppIdList finish. appIdList: %s", appIdList);
        }
        return appIdList;
    }

    /**
     * Does the same as getCommonAppIdList for table_base_event. The ids it returns are the appId
     * values that readBaseEvent filters on. It returns an empty list when there are no rows or an
     * error was caught.
     */
    @StatKeep
    public static List<Integer> getBaseEventAppIdList(Context context, boolean isRealtime) {
        LogUtil.d(TAG, "getCommonTypeList begin");
        Cursor cursor = null;
        LinkedList<Integer> appIdList = new LinkedList<>();
        try {
            cursor = queryRecords(context, "table_base_event", new String[]{"app_id"}, "is_realtime = " + (isRealtime ? "1" : "0")
                    + " GROUP BY (app_id)", null, null);
            if (cursor != null && cursor.moveToLast()) {
                do {
                    appIdList.add(cursor.getInt(0));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
            LogUtil.d(TAG, "getCommonAppIdList finish. appIdList: %s", appIdList);
        }
        return appIdList;
    }

    /**
     * 插入下载数据
     */
    public static void addDownloadAction(Context context, DownloadActionBean downloadActionBean) {
        // All getters run before the try block, so a null bean throws to the caller. Each field is
        // then copied to its own download_action column, one new row per call.
        LogUtil.d(TAG, "addDownloadAction start");
        String network = downloadActionBean.getNetwork();
        int appVersion = downloadActionBean.getAppVersion();
        int evendId = downloadActionBean.getEventId();
        long eventTime = downloadActionBean.getEventTime();
        String downSeqId = downloadActionBean.getDownSeqId();
        int preDownStatus = downloadActionBean.getPreDownStatus();
        int downStatus = downloadActionBean.getDownStatus();
        int downType = downloadActionBean.getDownType();
        int vipOpen = downloadActionBean.getVipOpen();
        String sourceName = downloadActionBean.getSourceName();
        int sourceVersion = downloadActionBean.getSourceVersion();
        String fileUrl = downloadActionBean.getFileUrl();
        long filesize = downloadActionBean.getFileSize();
        String filetype = downloadActionBean.getFileType();
        long downtime = downloadActionBean.getDownTime();
        long downsize = downloadActionBean.getDownSize();
        long duration = downloadActionBean.getDuration();
        int reason = downloadActionBean.getReason();
        String filename = downloadActionBean.getFileName();
        int isStart = downloadActionBean.getIsStart();
        try {
            ContentValues values = new ContentValues();
            values.put("download_action_network", network);
            values.put("download_action_appversion", appVersion);
            values.put("download_action_eventid", evendId);
            values.put("download_action_eventtime", eventTime);
            values.put("download_action_downseqid", downSeqId);
            values.put("download_action_downstatus", downStatus);
            values.put("download_action_predownstatus", preDownStatus);
            values.put("download_action_downtype", downType);
            values.put("download_action_vipopen", vipOpen);
            values.put("download_action_sourcename", sourceName);
            values.put("download_action_sourceversion", sourceVersion);
            values.put("download_action_fileurl", fileUrl);
            values.put("download_action_filesize", filesize);
            values.put("download_action_filetype", filetype);
            values.put("download_action_downtime", downtime);
            values.put("download_action_downsize", downsize);
            values.put("download_action_duration", duration);
            values.put("download_action_reason", reason);
            values.put("download_action_filename", filename);
            values.put("download_action_isstart", isStart);
            insertRecord(context, "table_download_action_app", values, downloadActionLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addDownloadAction error " + e);
        }
        LogUtil.d(TAG, "addDownloadAction finish.");
    }

    /**
     * 读取下载数据
     */
    public static LinkedList<DownloadActionBean> readDownloadAction(Context context) {
        // Reads table_download_action_app in ascending _id order and returns null when the table
        // is empty or the read fails.
        Cursor cursor =null;
        LinkedList<DownloadActionBean> linkedList = null;
        try {
            cursor = queryRecords(context, "table_download_action_app", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(DownloadActionBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return linkedList;
    }

    /**
     * 增加异常数据，相同md5与版本的异常只累加次数
     *
     * @param context context
     * @param bean exceptionBean
     */
    public static void addException(Context context, ExceptionBean bean) {
        LogUtil.d(TAG, "addExcepiton begin");
        LogUtil.i(TAG, "exception is: \n%s", bean.getException());
        Cursor cursor=null;
        try {
            String exception = bean.getException();
            // The digest of the whole exception text is the identity key. Identical traces from
            // one app version share a row, while the same trace under another app version gets its
            // own row.
            String md5 = DigestUtil.md5(exception);
            long eventTime = bean.getEventTime();
            String appVersion = bean.getAppVersion();
            ContentValues values = new ContentValues();
            values.put("exception_body", exception);
            values.put("exception_event_time", eventTime);
            values.put("exception_md5", md5);
            values.put("exception_app_version", appVersion);
            String[] whereArgs = new String[]{md5, appVersion};
            // The query and the write run under exceptionLock, so two threads reporting the same
            // exception cannot both read a count of 4 and both write 5. The nested write calls
            // re-enter the monitor this thread already holds.
            synchronized (exceptionLock) {
            cursor = queryRecords(context, "table_exception", null, "exception_md5 =? AND exception_app_version =? ", whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A stored exception_count of 4 is written back as 5. The update also rewrites the
                // body and event time with this report's values, so the row keeps the most recent
                // event time.
                values.put("exception_count", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("exception_count")) + 1));
                updateRecords(context, "table_exception", values, "exception_md5 =? AND exception_app_version =? ", whereArgs, exceptionLock);
            } else {
                values.put("exception_count", 1);
                insertRecord(context, "table_exception", values, exceptionLock);
            }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "addExcepiton error " + e);
        } finally {
            closeCursor(cursor);
        }
        LogUtil.d(TAG, "addExcepiton finish.");
    }

    /**
     * Returns every exception row in ascending _id order, each with its accumulated count. It
     * returns null when the table is empty or the read fails.
     */
    @StatKeep
    public static LinkedList<ExceptionBean> readException(Context context) {
        Cursor cursor=null;
        LinkedList<ExceptionBean> exceptionList = null;
        try {
            cursor = queryRecords(context, "table_exception", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                exceptionList = new LinkedList<>();
                do {
                    exceptionList.add(ExceptionBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                return exceptionList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return exceptionList;
    }

    /**
     * 添加页面访问数据
     *
     * @param context context
     * @param pageVisitBean pageVisitBean
     */
    public static void addPageVisit(Context context, PageVisitBean pageVisitBean) {
        // pageVisitBean is dereferenced in this log call before the try block, so a null bean
        // throws to the caller. The body is stored as text through toString().
        LogUtil.d(TAG, "addPageVisit start type,body is: \n %s  %s", pageVisitBean.getType(), pageVisitBean.getBody());
        try {
            ContentValues values = new ContentValues();
            values.put("page_visit_type", pageVisitBean.getType());
            values.put("page_visit_event_time", pageVisitBean.getEventTime());
            values.put("page_visit_body", pageVisitBean.getBody().toString());
            insertRecord(context, "table_page_visit", values, pageVisitLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addPageVisit error " + e);
        }
        LogUtil.d(TAG, "addPageVisit finish.");
    }


    /**
     * Reads table_page_visit in ascending _id order and returns null when there are no rows or the
     * read fails.
     */
    @StatKeep
    public static LinkedList<PageVisitBean> readPageVisit(Context context) {
        Cursor cursor =null;
        LinkedList<PageVisitBean> linkedList = null;
        try {
            cursor = queryRecords(context, "table_page_visit", null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                linkedList = new LinkedList<>();
                do {
                    linkedList.add(PageVisitBean.switchCursor2Bean(cursor));
                } while (cursor.moveToNext());
                return linkedList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
           closeCursor(cursor);
        }
        return linkedList;
    }

    /**
     * 删除所有CP表中的数据。
     */
    public static void deleteCpTables(Context context) {
        // Empties each table named in DatabaseTables.CP_TABLE_NAMES in array order.
        // deleteAllInfoOfTable catches its own exceptions, so a failure on one table does not stop
        // the rest.
        LogUtil.d(TAG, "delCpTables start.");
        try {
            for (int i = 0; i < DatabaseTables.CP_TABLE_NAMES.length; i++) {
                deleteAllInfoOfTable(context, DatabaseTables.CP_TABLE_NAMES[i]);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "delCpTables: " + e);
        }
        LogUtil.d(TAG, "delCpTables end.");
    }

    /**
     * Deletes every row of tableName without a transaction, holding dbLock instead of the table's
     * own lock. It then closes the database handle it got from DatabaseHelper.
     */
    public static void deleteAllInfoOfTable(Context context, String tableName) {
        SQLiteDatabase database = null;
        synchronized (dbLock) {
            try {
                database = DatabaseHelper.getDatabase(context);
                // A null where clause and null arguments remove all rows, and the returned count
                // is ignored.
                database.delete(tableName, null, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "delAllInfoOfTable: " + e);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * 向balance of account 表中增加数据。
     *
     * @param context           context
     * @param balanceCountBean balanceCountBean
     */
    public static void addBalanceCount(Context context, BalanceCountBean balanceCountBean) {
        // Adds one row for a time window and channel with its post, success and fail counts.
        // updateBalanceCount and getBalanceCount later match on the (start_time, end_time,
        // channel) triple.
        LogUtil.d(TAG, "addBalanceCount begin");
        try {
            ContentValues values = new ContentValues();
            values.put("start_time", balanceCountBean.getStartTime());
            values.put("end_time", balanceCountBean.getEndTime());
            values.put("post_count", balanceCountBean.getPostCount());
            values.put("success_count", balanceCountBean.getSuccessCount());
            values.put("fail_count", balanceCountBean.getFailCount());
            values.put("channel", balanceCountBean.getChannel());
            insertRecord(context, "table_balance_of_account", values, balanceCountLock);
        } catch (Exception e) {
            LogUtil.e(TAG, "addBalanceCount error " + e);
        }
        LogUtil.d(TAG, "addBalanceCount finish.");
    }

    /**
     * Overwrites the three counters of the row whose start time, end time and channel match the
     * bean. If no row matches, nothing is written, because updateRecords never inserts.
     */
    public static void updateBalanceCount(Context context, BalanceCountBean updateBean) {
        LogUtil.d(TAG, "updateBalanceCount begin.");
        if (updateBean == null) {
            LogUtil.d(TAG, "updateBalanceCount updateBean is null");
            return;
        }
        try {
            String selection = "start_time =? AND end_time =? AND channel =?";
            String[] whereArgs = new String[]{String.valueOf(updateBean.getStartTime()), String.valueOf(updateBean.getEndTime()), updateBean.getChannel()};
            ContentValues values = new ContentValues();
            values.put("post_count", updateBean.getPostCount());
            values.put("success_count", updateBean.getSuccessCount());
            values.put("fail_count", updateBean.getFailCount());
            updateRecords(context, "table_balance_of_account", values, selection, whereArgs, balanceCountLock);
        } catch (Exception e) {
            LogUtil.e(TAG, String.valueOf(e));
        } finally {
            LogUtil.d(TAG, "updateBalanceCount: finish.");
        }
    }


    /**
     * Looks up the row for one exact window and channel. It returns the first match, or null when
     * no row exists or the query fails.
     */
    @StatKeep
    public static BalanceCountBean getBalanceCount(Context context, long startTime, long endTime, String channel) {
        LogUtil.d(TAG, "getBalanceCount start. startTime: %s, endTime: %s", startTime, endTime);
        Cursor cursor =null;
        BalanceCountBean bean = null;
        try {
            cursor = queryRecords(context, "table_balance_of_account", null, "start_time =? AND end_time =? AND channel=?", new String[]{String.valueOf(startTime), String.valueOf(endTime), channel}, null);
            if (cursor != null && cursor.moveToFirst()) {
                bean = BalanceCountBean.createBeanFromCursor(cursor);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, String.valueOf(e));
        } finally {
            closeCursor(cursor);
            LogUtil.d(TAG, "getBalanceCount finish. bean: %s", bean);
        }
        return bean;
    }



    /**
     * Returns the rows whose end_time is before currentTime. The query orders by end_time
     * descending and the cursor is walked from the last row, so the list ends up ascending; end
     * times 300, 200, 100 on the cursor give [100, 200, 300]. The result is empty, not null, when
     * nothing matches.
     */
    @StatKeep
    public static List<BalanceCountBean> getBalanceCountList(Context context, long currentTime) {
        LogUtil.d(TAG, "getBalanceCountList start. currentTime: %s", currentTime);
        Cursor cursor =null;
        LinkedList<BalanceCountBean> typeList = new LinkedList<>();
        try {
            cursor = queryRecords(context, "table_balance_of_account", null, "end_time < ?", new String[]{String.valueOf(currentTime)}, "end_time desc");
            if (cursor!= null && cursor.moveToLast()) {
                do {
                    typeList.add(BalanceCountBean.createBeanFromCursor(cursor));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, String.valueOf(e));
        } finally {
            closeCursor(cursor);
            LogUtil.d(TAG, "getTypeList finish. typeList: %s", typeList);
        }
        return typeList;
    }

    /**
     * 根据{@link StatisticBean}的列表来进行批量删除
     *
     * @param context context
     * @param beanList 传入列表
     */
    public static <T extends StatisticBean> void deleteByIds(Context context, String table,List<T> beanList, Object lock) {
        // Returning early stops the builder from turning "_id IN (" into "_id IN )" for an empty
        // list, and skips a pointless delete.
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        try {
            // Builds the clause from each bean's getColId; ids 4 and 7 give "_id IN (4,7,". The
            // replace below swaps the trailing comma for a closing parenthesis, producing "_id IN
            // (4,7)".
            StringBuilder stringBuilder = new StringBuilder("_id IN (");
            for (T t : beanList) {
                stringBuilder.append(t.getColId());
                stringBuilder.append(",");
            }
            // The ids are written into the clause itself, so whereArgs is null. All listed rows go
            // in one delete under the given lock.
            deleteRecords(context,table, stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), ")").toString(),null, lock);
        } catch (Exception e) {
            LogUtil.e(TAG, String.valueOf(e));
        } finally {
            LogUtil.d(TAG, "updateBalanceCount: finish.");
        }
    }


    /**
     * Null and already closed cursors are skipped, and any exception from close is logged. This
     * lets every finally block in the class call it no matter how its query ended.
     */
    public static void closeCursor(Cursor cursor){
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "closeCursor error " + e);
        }
    }
}
