package com.nearme.mcs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsLogger;

/**
 * The message callbacks' database work on top of McsDatabase: marking messages invalid or
 * deleted, finding them, and the weekly clean-up that removes the rows marked done (deleted
 * messages, reported statistics, alarmed holidays) and the alarms that lapsed or were turned off.
 */
public final class DBUtils {
    private static final String TAG = "DBUtils";

    private DBUtils() {
    }

    private static SQLiteDatabase db(Context context) {
        return context == null ? null : DatabaseHelper.getInstance(context);
    }

    public static MessageEntity getMessageByRequestCode(Context context, int requestCode) {
        return McsDatabase.queryMessage(context, requestCode);
    }

    /** The live message of this global id, or null. */
    public static MessageEntity getMessageByGlobalId(Context context, String globalId) {
        SQLiteDatabase db = db(context);
        if (db == null || globalId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("message", new String[]{"requestCode"}, "globalId = ? and deleted = 0",
                    new String[]{globalId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return McsDatabase.queryMessage(context, Integer.parseInt(cursor.getString(0)));
            }
        } catch (Exception e) {
            McsLogger.logError(TAG, "getMessageByGlobalId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean setMessageInvalidByRequestCode(Context context, int requestCode, boolean invalid) {
        return McsDatabase.setDisabledByReqCode(context, requestCode, invalid);
    }

    /** Marks the message and its display periods deleted; the clean-up removes them later. */
    public static boolean setMessageDeletedByMsgId(Context context, String globalId) {
        SQLiteDatabase db = db(context);
        if (db == null || globalId == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            String[] args = new String[]{globalId};
            db.update("displayPeriod", values, "globalId = ?", args);
            return db.update("message", values, "globalId = ?", args) > 0;
        } catch (Exception e) {
            McsLogger.logError(TAG, "setMessageDeletedByMsgId", e);
            return false;
        }
    }

    public static boolean deleteAllDeletedMessage(Context context) {
        return deleteMarked(context, "message") & deleteMarked(context, "displayPeriod");
    }

    public static boolean deleteAllReportedStatisticsEntity(Context context) {
        return deleteMarked(context, "statistics");
    }

    public static boolean deleteAllAlarmedHoliday(Context context) {
        return deleteMarked(context, "holiday");
    }

    /** Removes the alarms that were turned off or whose time ran out before now. */
    public static boolean removeExpiredAlarms(Context context) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            db.delete("alarm", "deleted = 1 or cast(expired as integer) <= ?",
                    new String[]{String.valueOf(System.currentTimeMillis())});
            return true;
        } catch (Exception e) {
            McsLogger.logError(TAG, "removeExpiredAlarms", e);
            return false;
        }
    }

    private static boolean deleteMarked(Context context, String table) {
        SQLiteDatabase db = db(context);
        if (db == null) {
            return false;
        }
        try {
            db.delete(table, "deleted = ?", new String[]{"1"});
            return true;
        } catch (Exception e) {
            McsLogger.logError(TAG, "delete " + table, e);
            return false;
        }
    }
}
