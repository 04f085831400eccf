/*
 * Keeps the push client's stored state in SQLite. Each public method gets the database from
 * DatabaseHelper through db, builds ContentValues or a selection, and maps cursor rows back into
 * entities. Message request codes and all times are written as text and read back through
 * parseLong, so an empty or bad value comes back as 0. Soft-deleted rows stay until DBUtils
 * removes them, and readers filter on deleted = 0 where they want only live rows. Only
 * insertMessage runs in a transaction, so its message row and its periods are written together or
 * not at all.
 */
package com.nearme.mcs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nearme.mcs.entity.AlarmEntity;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.entity.DisplayPeriodEntity;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.util.McsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the push client's tables (schema in DatabaseHelper): messages and their
 * display periods, alarms, holidays, app infos, exception logs and message statistics. Rows are
 * soft-deleted through the deleted column; every method answers false, null or an empty result
 * when the database cannot be opened.
 */
public final class McsDatabase {
    /**
     * Prefix for every McsLogger entry written from the catch blocks below.
     */
    private static final String TAG = "McsDatabase";

    /**
     * DBUtils spells these same table names as literals, so renaming a table means changing it in
     * both places.
     */
    private static final String TB_MESSAGE = "message";
    private static final String TB_DISPLAY_PERIOD = "displayPeriod";
    private static final String TB_ALARM = "alarm";
    private static final String TB_HOLIDAY = "holiday";
    private static final String TB_APP_INFO = "appInfo";
    private static final String TB_EXP_LOG = "expLog";
    private static final String TB_STATISTICS = "statistics";

    private McsDatabase() {
    }

    /**
     * A null context gives a null database, which every public method checks first and answers
     * with false, null or an empty list.
     */
    private static SQLiteDatabase db(Context context) {
        return context == null ? null : DatabaseHelper.getInstance(context);
    }

    /**
     * Reads the longs stored as text: null, empty or unparsable text becomes 0. For example "1500"
     * gives 1500 while "15x" gives 0, so a damaged row reads as time 0 instead of throwing.
     */
    private static long parseLong(String value) {
        if (value == null || value.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Closes quietly, so a failure in close, which is called from finally blocks, cannot replace
     * the result already chosen.
     */
    private static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- messages ----

    /** Stores a message with its display periods; a message with the same global id is replaced. */
    public static boolean insertMessage(Context context, MessageEntity message) {
        SQLiteDatabase db = db(context);
        if (db == null || message == null) {
            return false;
        }
        // The message row, the removal of its old periods and the new period rows commit together;
        // any exit before setTransactionSuccessful rolls all of them back.
        db.beginTransaction();
        try {
            ContentValues values = messageValues(message);
            // messageValues leaves deleted out so that updateMessage keeps the flag; a fresh
            // insert sets it to 0, so a message stored again after being marked deleted is live
            // again.
            values.put("deleted", 0);
            // With CONFLICT_REPLACE, SQLite removes the row that clashes on a unique key and
            // inserts this one; -1 means the insert failed.
            long rowId = db.insertWithOnConflict(TB_MESSAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                // Returning here skips setTransactionSuccessful, so endTransaction in finally
                // rolls back.
                return false;
            }
            // The old periods of this global id go first, so a message stored again ends up with
            // exactly the periods it carries now.
            db.delete(TB_DISPLAY_PERIOD, "globalId = ?", new String[]{message.getGlobalId()});
            List<DisplayPeriodEntity> periods = message.getDisplayPeriods();
            if (periods != null) {
                for (DisplayPeriodEntity period : periods) {
                    // Null entries in the list are skipped rather than failing the whole insert.
                    if (period == null) {
                        continue;
                    }
                    ContentValues periodValues = new ContentValues();
                    periodValues.put("globalId", message.getGlobalId());
                    periodValues.put("startHour", period.getStartHour());
                    periodValues.put("startMin", period.getStartMin());
                    periodValues.put("endHour", period.getEndHour());
                    periodValues.put("endMin", period.getEndMin());
                    periodValues.put("deleted", 0);
                    db.insert(TB_DISPLAY_PERIOD, null, periodValues);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            McsLogger.logError(TAG, "insertMessage", e);
            return false;
        } finally {
            // Ends the transaction on every path, committing only when it was marked successful.
            db.endTransaction();
        }
    }

    /**
     * Request code and times are stored as text, which is why the readers go through parseLong;
     * the deleted flag is not part of these values.
     */
    private static ContentValues messageValues(MessageEntity message) {
        ContentValues values = new ContentValues();
        values.put("requestCode", String.valueOf(message.getRequestCode()));
        values.put("globalId", message.getGlobalId());
        values.put("rule", message.getRule());
        values.put("pkgName", message.getPkgName());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("pastTime", String.valueOf(message.getPastTime()));
        values.put("start", String.valueOf(message.getStart()));
        values.put("expired", String.valueOf(message.getExpire()));
        values.put("startHour", message.getStartHour());
        values.put("endHour", message.getEndHour());
        values.put("forcedDelivery", message.getForcedDelivery());
        return values;
    }

    /** Updates the stored message of the same global id (times, texts, periods of the day). */
    public static boolean updateMessage(Context context, MessageEntity message) {
        SQLiteDatabase db = db(context);
        if (db == null || message == null) {
            return false;
        }
        try {
            // Matches on global id alone, whatever the deleted flag, and leaves the display
            // periods as they are; true when at least one row changed.
            return db.update(TB_MESSAGE, messageValues(message), "globalId = ?",
                    new String[]{message.getGlobalId()}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "updateMessage", e);
            return false;
        }
    }

    /** The live message whose alarm has this request code, with its display periods. */
    public static MessageEntity queryMessage(Context context, int requestCode) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The request code is bound as text, the way messageValues stored it; soft-deleted
            // rows are skipped.
            cursor = db.query(TB_MESSAGE, null, "requestCode = ? and deleted = 0",
                    new String[]{String.valueOf(requestCode)}, null, null, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                MessageEntity message = new MessageEntity();
                message.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // A stored request code that is empty or not a number comes back as 0.
                message.setRequestCode((int) parseLong(cursor.getString(cursor.getColumnIndex("requestCode"))));
                message.setGlobalId(cursor.getString(cursor.getColumnIndex("globalId")));
                message.setRule(cursor.getString(cursor.getColumnIndex("rule")));
                message.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
                message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setPastTime(parseLong(cursor.getString(cursor.getColumnIndex("pastTime"))));
                message.setStart(parseLong(cursor.getString(cursor.getColumnIndex("start"))));
                message.setExpire(parseLong(cursor.getString(cursor.getColumnIndex("expired"))));
                message.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
                message.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
                message.setForcedDelivery(cursor.getInt(cursor.getColumnIndex("forcedDelivery")));
                // Periods are read on the same database handle; an exception there lands in the
                // catch below and the method returns null.
                message.setDisplayPeriods(queryDisplayPeriods(db, message.getGlobalId()));
                return message;
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "queryMessage", e);
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Returns the live periods sorted by start time, so 08:30 comes before 14:00, and an empty
     * list when there are none. It has no catch, so errors reach the caller.
     */
    private static List<DisplayPeriodEntity> queryDisplayPeriods(SQLiteDatabase db, String globalId) {
        List<DisplayPeriodEntity> periods = new ArrayList<DisplayPeriodEntity>();
        Cursor cursor = null;
        try {
            cursor = db.query(TB_DISPLAY_PERIOD, null, "globalId = ? and deleted = 0", new String[]{globalId},
                    null, null, "startHour, startMin");
            while (cursor != null && cursor.moveToNext()) {
                DisplayPeriodEntity period = new DisplayPeriodEntity();
                period.setId(cursor.getInt(cursor.getColumnIndex("id")));
                period.setGlobalId(globalId);
                period.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
                period.setStartMin(cursor.getInt(cursor.getColumnIndex("startMin")));
                period.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
                period.setEndMin(cursor.getInt(cursor.getColumnIndex("endMin")));
                periods.add(period);
            }
        } finally {
            close(cursor);
        }
        return periods;
    }

    /** Removes the message and its display periods. */
    public static boolean deleteMessage(Context context, String globalId) {
        SQLiteDatabase db = db(context);
        if (db == null || globalId == null) {
            return false;
        }
        try {
            // Unlike DBUtils.setMessageDeletedByMsgId, this removes the rows at once. Periods go
            // first, and the result only tells whether a message row was removed.
            db.delete(TB_DISPLAY_PERIOD, "globalId = ?", new String[]{globalId});
            return db.delete(TB_MESSAGE, "globalId = ?", new String[]{globalId}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "deleteMessage", e);
            return false;
        }
    }

    /** Turns off (or back on) the alarm and the message that carry this request code. */
    public static boolean setDisabledByReqCode(Context context, int requestCode, boolean disabled) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // One deleted flag turns off both the alarm and the message rows; passing false clears
            // it again.
            values.put("deleted", disabled ? 1 : 0);
            String[] args = new String[]{String.valueOf(requestCode)};
            int alarms = db.update(TB_ALARM, values, "requestCode = ?", args);
            int messages = db.update(TB_MESSAGE, values, "requestCode = ?", args);
            // True when either table changed; one alarm and no message, for example, still gives
            // true.
            return alarms + messages > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "setDisabledByReqCode", e);
            return false;
        }
    }

    // ---- alarms ----

    /** Stores an alarm; one with the same request code is replaced. */
    public static boolean insertAlarm(Context context, AlarmEntity alarm) {
        SQLiteDatabase db = db(context);
        if (db == null || alarm == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("requestCode", alarm.getRequestCode());
            // The alarm's past time is kept in the setTime column, which queryAlarms reads back
            // into setPastTime.
            values.put("setTime", String.valueOf(alarm.getPastTime()));
            values.put("start", String.valueOf(alarm.getStart()));
            values.put("expired", String.valueOf(alarm.getExpire()));
            values.put("type", alarm.getType());
            values.put("deleted", 0);
            // Replacing relies on the table's unique key; a failed insert gives -1 and so false.
            return db.insertWithOnConflict(TB_ALARM, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            McsLogger.logError(TAG, "insertAlarm", e);
            return false;
        }
    }

    /** The live alarm of this request code and type, or null. */
    public static AlarmEntity getAlarm(Context context, int requestCode, int type) {
        // Both request code and type must match; if several live rows do, the first one the query
        // returns is used.
        List<AlarmEntity> alarms = queryAlarms(context, "requestCode = ? and type = ? and deleted = 0",
                new String[]{String.valueOf(requestCode), String.valueOf(type)});
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    /** The alarms that are on and have not lapsed, to be set again. */
    public static List<AlarmEntity> getAlarmEntities(Context context) {
        List<AlarmEntity> alarms = queryAlarms(context, "deleted = 0", null);
        long now = System.currentTimeMillis();
        List<AlarmEntity> live = new ArrayList<AlarmEntity>();
        for (AlarmEntity alarm : alarms) {
            // Lapse is checked here, not in SQL. An alarm whose stored expiry was empty or bad
            // reads as 0 and is dropped, and one expiring exactly now is dropped too.
            if (alarm.getExpire() > now) {
                live.add(alarm);
            }
        }
        return live;
    }

    /**
     * The shared reader for alarm rows; on an error it logs and returns the rows read so far.
     */
    private static List<AlarmEntity> queryAlarms(Context context, String selection, String[] args) {
        List<AlarmEntity> alarms = new ArrayList<AlarmEntity>();
        SQLiteDatabase db = db(context);
        if (db == null) {
            return alarms;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TB_ALARM, null, selection, args, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                AlarmEntity alarm = new AlarmEntity();
                alarm.setId(cursor.getInt(cursor.getColumnIndex("id")));
                alarm.setRequestCode(cursor.getInt(cursor.getColumnIndex("requestCode")));
                alarm.setPastTime(parseLong(cursor.getString(cursor.getColumnIndex("setTime"))));
                alarm.setStart(parseLong(cursor.getString(cursor.getColumnIndex("start"))));
                alarm.setExpire(parseLong(cursor.getString(cursor.getColumnIndex("expired"))));
                alarm.setType(cursor.getInt(cursor.getColumnIndex("type")));
                alarms.add(alarm);
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "queryAlarms", e);
        } finally {
            close(cursor);
        }
        return alarms;
    }

    // ---- holidays ----

    /** Stores a holiday; one of the same date is replaced. */
    public static boolean insertHoliday(Context context, HolidayEntity holiday) {
        SQLiteDatabase db = db(context);
        if (db == null || holiday == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("requestCode", holiday.getRequestCode());
            values.put("date", holiday.getDate());
            values.put("setTime", String.valueOf(holiday.getSetTime()));
            // The deadline is kept in the start column, and getHolidayByDate reads it back from
            // there.
            values.put("start", String.valueOf(holiday.getDeadline()));
            values.put("deleted", 0);
            // deleted 0 marks the holiday as not yet gone off.
            return db.insertWithOnConflict(TB_HOLIDAY, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            McsLogger.logError(TAG, "insertHoliday", e);
            return false;
        }
    }

    /** The holiday stored for this date, or null. */
    public static HolidayEntity getHolidayByDate(Context context, String date) {
        SQLiteDatabase db = db(context);
        if (db == null || date == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Does not filter on deleted, so a holiday already marked as gone off is still
            // returned until the clean-up removes it; only the first row is used.
            cursor = db.query(TB_HOLIDAY, null, "date = ?", new String[]{date}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                HolidayEntity holiday = new HolidayEntity();
                holiday.setId(cursor.getInt(cursor.getColumnIndex("id")));
                holiday.setRequestCode(cursor.getInt(cursor.getColumnIndex("requestCode")));
                holiday.setDate(cursor.getString(cursor.getColumnIndex("date")));
                holiday.setSetTime(parseLong(cursor.getString(cursor.getColumnIndex("setTime"))));
                holiday.setDeadline(parseLong(cursor.getString(cursor.getColumnIndex("start"))));
                return holiday;
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "getHolidayByDate", e);
        } finally {
            close(cursor);
        }
        return null;
    }

    /** Marks the holiday of this request code as gone off. */
    public static boolean setHolidayAlarmed(Context context, int requestCode) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // Reuses the deleted flag as the gone-off mark, which DBUtils.deleteAllAlarmedHoliday
            // later clears out.
            values.put("deleted", 1);
            return db.update(TB_HOLIDAY, values, "requestCode = ?", new String[]{String.valueOf(requestCode)}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "setHolidayAlarmed", e);
            return false;
        }
    }

    // ---- app infos ----

    private static ContentValues appInfoValues(AppInfoEntity appInfo, boolean full) {
        // With full false only the two flags are written, so an update keeps the stored package
        // name and versions.
        ContentValues values = new ContentValues();
        if (full) {
            values.put("pkgName", appInfo.getPkgName());
            values.put("appVersionCode", appInfo.getVersionCode());
            values.put("appVersionName", appInfo.getVersionName());
            values.put("sdkVersion", appInfo.getSdkVersion());
        }
        // Booleans are stored as 1 or 0, and queryAppInfos reads back true only for exactly 1.
        values.put("hasActivated", appInfo.isActivated() ? 1 : 0);
        values.put("isHostApp", appInfo.isHostApp() ? 1 : 0);
        return values;
    }

    /**
     * Stores the app info; an app already stored is replaced, but it stays activated unless the
     * new info is a forced activation.
     */
    public static boolean insertAppInfo(Context context, AppInfoEntity appInfo) {
        SQLiteDatabase db = db(context);
        if (db == null || appInfo == null || appInfo.getPkgName() == null) {
            return false;
        }
        try {
            ContentValues values = appInfoValues(appInfo, true);
            // The old row is read before it is replaced. If it was stored activated and the new
            // info is neither activated nor forced, 1 is still written; a forced activation writes
            // the new flag as given.
            if (!appInfo.isForceActivate()) {
                AppInfoEntity old = getAppInfo(context, appInfo.getPkgName());
                if (old != null && old.isActivated()) {
                    values.put("hasActivated", 1);
                }
            }
            // Replacing relies on the table's unique key; false when the insert fails.
            return db.insertWithOnConflict(TB_APP_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            McsLogger.logError(TAG, "insertAppInfo", e);
            return false;
        }
    }

    /** Updates the stored app: all of it when full, else only its activated and host flags. */
    public static boolean updateAppInfoEntity(Context context, AppInfoEntity appInfo, boolean full) {
        SQLiteDatabase db = db(context);
        if (db == null || appInfo == null || appInfo.getPkgName() == null) {
            return false;
        }
        try {
            // True when a row of this package changed; no row is added when none exists.
            return db.update(TB_APP_INFO, appInfoValues(appInfo, full), "pkgName = ?",
                    new String[]{appInfo.getPkgName()}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "updateAppInfoEntity", e);
            return false;
        }
    }

    /**
     * Removes the app's row outright; false when no row had this package.
     */
    public static boolean deleteAppInfoByPkgName(Context context, String pkgName) {
        SQLiteDatabase db = db(context);
        if (db == null || pkgName == null) {
            return false;
        }
        try {
            return db.delete(TB_APP_INFO, "pkgName = ?", new String[]{pkgName}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "deleteAppInfoByPkgName", e);
            return false;
        }
    }

    /**
     * The first row of this package, or null when none is stored.
     */
    public static AppInfoEntity getAppInfo(Context context, String pkgName) {
        List<AppInfoEntity> infos = queryAppInfos(context, "pkgName = ?", new String[]{pkgName});
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * The first row flagged as host app, or null; when more than one is flagged, the query decides
     * which comes first.
     */
    public static AppInfoEntity getHostAppInfo(Context context) {
        List<AppInfoEntity> infos = queryAppInfos(context, "isHostApp = 1", null);
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * Every stored app, in no set order; empty when there are none or the database cannot be
     * opened.
     */
    public static List<AppInfoEntity> getAllAppInfos(Context context) {
        return queryAppInfos(context, null, null);
    }

    /**
     * On an error the rows read so far are returned.
     */
    private static List<AppInfoEntity> queryAppInfos(Context context, String selection, String[] args) {
        List<AppInfoEntity> infos = new ArrayList<AppInfoEntity>();
        SQLiteDatabase db = db(context);
        if (db == null) {
            return infos;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TB_APP_INFO, null, selection, args, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                AppInfoEntity info = new AppInfoEntity();
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
                info.setVersionCode(cursor.getInt(cursor.getColumnIndex("appVersionCode")));
                info.setVersionName(cursor.getString(cursor.getColumnIndex("appVersionName")));
                info.setSdkVersion(cursor.getInt(cursor.getColumnIndex("sdkVersion")));
                info.setActivated(cursor.getInt(cursor.getColumnIndex("hasActivated")) == 1);
                info.setHostApp(cursor.getInt(cursor.getColumnIndex("isHostApp")) == 1);
                infos.add(info);
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "queryAppInfos", e);
        } finally {
            close(cursor);
        }
        return infos;
    }

    // ---- exception logs ----

    /** The log of this type and description, or null. */
    public static ExpLogEntity getExpLog(Context context, int type, String sdkInfo) {
        // A null description is looked up as the empty string, the way expLogValues stores it, so
        // null and empty find the same row.
        List<ExpLogEntity> logs = queryExpLogs(context, "expId = ? and expDes = ?",
                new String[]{String.valueOf(type), sdkInfo == null ? "" : sdkInfo}, true);
        return logs.isEmpty() ? null : logs.get(0);
    }

    public static boolean insertExpLog(Context context, ExpLogEntity log) {
        SQLiteDatabase db = db(context);
        if (db == null || log == null) {
            return false;
        }
        try {
            // A plain insert: each call adds a row, with no replacing on a clash.
            return db.insert(TB_EXP_LOG, null, expLogValues(log)) != -1;
        } catch (Exception e) {
            McsLogger.logError(TAG, "insertExpLog", e);
            return false;
        }
    }

    public static boolean updateExpLog(Context context, ExpLogEntity log) {
        SQLiteDatabase db = db(context);
        if (db == null || log == null) {
            return false;
        }
        try {
            // Matched by id; all four stored columns are rewritten from the entity.
            return db.update(TB_EXP_LOG, expLogValues(log), "id = ?", new String[]{String.valueOf(log.getId())}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "updateExpLog", e);
            return false;
        }
    }

    /**
     * Null sdk info is stored as empty text, so the lookups that bind an empty string for expDes
     * find it.
     */
    private static ContentValues expLogValues(ExpLogEntity log) {
        ContentValues values = new ContentValues();
        values.put("expId", log.getType());
        values.put("expCount", log.getCount());
        values.put("expDes", log.getSdkInfo() == null ? "" : log.getSdkInfo());
        values.put("expBody", log.getPkgInfo());
        return values;
    }

    /** Every log, with its body. */
    public static List<ExpLogEntity> getDetailExpLogs(Context context) {
        return queryExpLogs(context, null, null, true);
    }

    /** The logs counted since the last report, without their bodies. */
    public static List<ExpLogEntity> getSimpleExpLogs(Context context) {
        return queryExpLogs(context, "expCount > 0", null, false);
    }

    private static List<ExpLogEntity> queryExpLogs(Context context, String selection, String[] args, boolean withBody) {
        List<ExpLogEntity> logs = new ArrayList<ExpLogEntity>();
        SQLiteDatabase db = db(context);
        if (db == null) {
            return logs;
        }
        // A null column list asks for every column. Without the body only these four are fetched,
        // which is why expBody is read only when withBody is set, since its column would be
        // missing otherwise.
        String[] columns = withBody ? null : new String[]{"id", "expId", "expCount", "expDes"};
        Cursor cursor = null;
        try {
            cursor = db.query(TB_EXP_LOG, columns, selection, args, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ExpLogEntity log = new ExpLogEntity();
                log.setId(cursor.getInt(cursor.getColumnIndex("id")));
                log.setType(cursor.getInt(cursor.getColumnIndex("expId")));
                log.setCount(cursor.getInt(cursor.getColumnIndex("expCount")));
                log.setSdkInfo(cursor.getString(cursor.getColumnIndex("expDes")));
                if (withBody) {
                    log.setPkgInfo(cursor.getString(cursor.getColumnIndex("expBody")));
                }
                logs.add(log);
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "queryExpLogs", e);
        } finally {
            close(cursor);
        }
        return logs;
    }

    /** Removes a reported log that had nothing counted. */
    public static boolean deleteZeroCountExpLog(Context context, int id, String sdkInfo) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            // The count check means a row that was counted again since its report is kept.
            return db.delete(TB_EXP_LOG, "id = ? and expDes = ? and expCount = 0",
                    new String[]{String.valueOf(id), sdkInfo == null ? "" : sdkInfo}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "deleteZeroCountExpLog", e);
            return false;
        }
    }

    /** Starts the count of a reported log again from zero. */
    public static boolean setExpLogCountZero(Context context, int id, String sdkInfo) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("expCount", 0);
            // Resets by id and description and keeps the row, so later counts start from zero.
            return db.update(TB_EXP_LOG, values, "id = ? and expDes = ?",
                    new String[]{String.valueOf(id), sdkInfo == null ? "" : sdkInfo}) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "setExpLogCountZero", e);
            return false;
        }
    }

    // ---- statistics ----

    /** Stores a status a message reached; the same status of the same message is kept once. */
    public static boolean insertStatistics(Context context, StatisticsEntity statistics) {
        SQLiteDatabase db = db(context);
        if (db == null || statistics == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("globalId", statistics.getGlobalId());
            values.put("phase", statistics.getStatus());
            values.put("retryTimes", statistics.getRetryTimes());
            // deleted 0 marks the status as not yet reported; setStatisticsReported sets it to 1.
            values.put("deleted", 0);
            // CONFLICT_IGNORE leaves an existing row with the same key untouched, so its retry
            // count is not reset.
            return db.insertWithOnConflict(TB_STATISTICS, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
        } catch (Exception e) {
            McsLogger.logError(TAG, "insertStatistics", e);
            return false;
        }
    }

    /** The statuses not yet reported to the server. */
    public static List<StatisticsEntity> getUnreportedStatistics(Context context) {
        List<StatisticsEntity> list = new ArrayList<StatisticsEntity>();
        SQLiteDatabase db = db(context);
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Unreported rows come back in id order.
            cursor = db.query(TB_STATISTICS, null, "deleted = 0", null, null, null, "id");
            while (cursor != null && cursor.moveToNext()) {
                StatisticsEntity entity = new StatisticsEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setGlobalId(cursor.getString(cursor.getColumnIndex("globalId")));
                entity.setStatus(cursor.getInt(cursor.getColumnIndex("phase")));
                entity.setRetryTimes(cursor.getInt(cursor.getColumnIndex("retryTimes")));
                list.add(entity);
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "getUnreportedStatistics", e);
        } finally {
            close(cursor);
        }
        return list;
    }

    /** Marks the row as received by the server. */
    public static boolean setStatisticsReported(Context context, int id, int type) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            boolean done = db.update(TB_STATISTICS, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            // type is only written to the debug log.
            McsLogger.logDebug(TAG, "setStatisticsReported id=" + id + " type=" + type + " " + done);
            return done;
        } catch (Exception e) {
            McsLogger.logError(TAG, "setStatisticsReported", e);
            return false;
        }
    }

    /** Counts one more report attempt of a status of a message (sent straight to the server). */
    public static boolean updateMessageStatus(Context context, String globalId, int status) {
        SQLiteDatabase db = db(context);
        if (db == null || globalId == null) {
            return false;
        }
        try {
            // Bound arguments keep the global id out of the SQL text. The increment happens in
            // SQL, so no read is needed, and rows already reported are counted too, since deleted
            // is not checked.
            db.execSQL("update statistics set retryTimes = retryTimes + 1 where globalId = ? and phase = ?",
                    new Object[]{globalId, status});
            // execSQL gives no row count, so true comes back even when no statistics row matched.
            return true;
        } catch (Exception e) {
            McsLogger.logError(TAG, "updateMessageStatus", e);
            return false;
        }
    }
}
