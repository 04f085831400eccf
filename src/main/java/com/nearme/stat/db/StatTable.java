/*
 * Wraps one SQLite table of id and content rows behind synchronized insert, delete and query
 * methods. It mirrors the stored ids in the in-memory set historyIds, so size and contains answer
 * without a query. The constructor seeds that set from queryAll, and each write changes the set
 * only after the database reports success. Batch writes run in one transaction and undo their
 * changes to the set when the transaction does not end cleanly. Each method gets a writable handle
 * from the helper and closes it in finally, and failures go to StatManager's notifyCallback
 * instead of being thrown.
 */
package com.nearme.stat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nearme.common.util.AppUtil;
import com.nearme.stat.StatLog;
import com.nearme.stat.online.OnlineStatManager;
import com.nearme.stat.store.StatManager;
import com.nearme.stat.store.StatPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public final class StatTable {

    private String tableName;
    /**
     * Each method asks this helper for a writable handle and closes that handle before it returns.
     */
    SQLiteOpenHelper dbHelper;
    // ids of the records currently stored in the table
    private Set<String> historyIds = new ConcurrentSkipListSet<String>();

    /**
     * Construction runs a full query on the calling thread. An empty table or a failed query gives
     * null, and historyIds then stays empty.
     */
    public StatTable(SQLiteOpenHelper dbHelper, String tableName) {
        this.tableName = tableName;
        this.dbHelper = dbHelper;
        Map<String, StatRecord> allRecords = queryAll();
        Set<String> ids = allRecords == null ? null : allRecords.keySet();
        if (ids != null && !ids.isEmpty()) {
            historyIds.addAll(ids);
        }

        if (StatManager.debugMode)
        StatLog.logDebug(OnlineStatManager.onlineTag, "table: " + this.tableName + " history: " + (ids == null ? 0 : ids.size()));
    }

    /**
     * size and contains are not synchronized and read the concurrent set directly. During a batch
     * insert they can therefore see ids that a rollback later removes again.
     */
    public final int size() {
        return historyIds.size();
    }

    public final boolean contains(String id) {
        return historyIds.contains(id);
    }

    /**
     * Rejects null or invalid records before it opens the database. SQLiteDatabase.insert returns
     * -1 instead of throwing on SQL errors such as a duplicate _id, so that case falls through to
     * the "insert: false" report; only an error that is thrown reaches the catch.
     */
    public final synchronized boolean insert(StatRecord statRecord) {

        if (statRecord == null || !statRecord.isValid()) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues contentValues = statRecord.toContentValues();
            long ret = db.insert(tableName, null, contentValues);
            if (ret >= 0) {
                historyIds.add(statRecord.getRecordId());
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " insert: ", t.getMessage(),statRecord.getRecordId());
            return false;
        } finally {
            closeDatabase(db);
        }

        StatManager.getInstance().notifyCallback(tableName + " insert: false", "", statRecord.getRecordId());
        return false;

    }

    /**
     * Returns null for a null or empty collection. Otherwise it returns the records, keyed by id,
     * that were inserted and committed, and the map is empty when the commit fails. Example: three
     * records, one of them with an id that already exists, give two successful executeInsert
     * calls, a map of two records and the report "insert: 3 ,success: 2".
     */
    public final synchronized Map<String, StatRecord> insertBatch(Collection<StatRecord> statRecords) {

        if (statRecords == null || statRecords.isEmpty()) {
            return null;
        }

        Map<String, StatRecord> succeeds = new HashMap<String, StatRecord>();
        SQLiteDatabase db = null;
        long insertedCount = 0;
        StatRecord statRecord = null;
        boolean successful = false;
        try {
            db = dbHelper.getWritableDatabase();
            SQLiteStatement statement = db.compileStatement("insert into " + tableName + "(_id,content) values(?,?)");
            db.beginTransaction();
            for (Iterator<StatRecord> iterator = statRecords.iterator(); iterator != null && iterator.hasNext(); ) {
                statRecord = iterator.next();
                // Each record has its own catch. A duplicate id, a null record, or a null id or
                // content that bindString rejects is reported and skipped, and the other records
                // stay in the transaction.
                try {
                    statement.bindString(1, statRecord.getRecordId());
                    statement.bindString(2, statRecord.getContent());
                    if (statement.executeInsert() >= 0) {
                        // The ids are added before the commit, so the finally block has to be able
                        // to take them out again.
                        historyIds.add(statRecord.getRecordId());
                        succeeds.put(statRecord.getRecordId(), statRecord);
                        insertedCount++;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    StatManager.getInstance().notifyCallback(tableName + " insert batch one: ", t.getMessage(),(statRecord == null ? "null" : statRecord.getRecordId()));
                }
            }
            // The transaction is marked successful even when some records failed, so the records
            // that worked are committed; the check below only reports the shortfall.
            db.setTransactionSuccessful();
            successful = true;
            if (statRecords.size()!=insertedCount){
                StatManager.getInstance().notifyCallback(tableName + " insert batch: failed", "insert: " + statRecords.size() + " ,success: " + insertedCount, String.valueOf(historyIds.size()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " insert batch: ", t.getMessage(), String.valueOf(historyIds.size()));
        } finally {
            // endTransactionCommitted returns true when db is null, so successful is checked as
            // well; when getWritableDatabase throws, only successful shows the failure. The undo
            // removes the ids added in the loop and empties the returned map.
            if (!endTransactionCommitted(db) || !successful) {
                historyIds.removeAll(succeeds.keySet());
                succeeds.clear();
            }
            closeDatabase(db);
        }

        return succeeds;
    }

    /**
     * Deletes the row with this id and drops the id from historyIds only when a row was actually
     * deleted. String.valueOf turns a null id into the text "null". A miss is reported as "delete
     * : failed" and returns false.
     */
    public final synchronized boolean delete(String recordId) {
        String clause = "_id=?";
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            int ret = db.delete(tableName, clause, new String[]{String.valueOf(recordId)});
            if (ret > 0) {
                historyIds.remove(recordId);
                return true;
            }

            StatManager.getInstance().notifyCallback(tableName + " delete : failed", "", recordId);
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " delete: ", t.getMessage(), recordId);
        } finally {
            closeDatabase(db);
        }

        return false;
    }

    /**
     * Deletes each id inside one transaction and returns how many delete statements ran without
     * throwing, or 0 for no ids or a failed commit. Example: ids a and b, where only a is tracked,
     * give removed = [a]; if endTransaction then throws, only a goes back into historyIds and the
     * result is 0.
     */
    public final synchronized int deleteBatch(String... recordIds) {
        if (recordIds == null || recordIds.length == 0) {
            return 0;
        }

        int deletedCount = 0;
        List<String> removed = new ArrayList<String>();
        boolean successful = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            SQLiteStatement statement = db.compileStatement("delete from " + tableName + " where _id=?");
            db.beginTransaction();
            for (String recordId : recordIds) {
                try {
                    statement.bindString(1, recordId);
                    if (statement.executeUpdateDelete() >= 0) {
                        // removed holds only the ids this call took out of historyIds, so a
                        // rollback puts back exactly those and adds no id that was not tracked
                        // before.
                        if (historyIds.remove(recordId)) {
                            removed.add(recordId);
                        }
                        deletedCount++;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    StatManager.getInstance().notifyCallback(tableName + " delete batch one: ", t.getMessage(), recordId);
                }

            }
            db.setTransactionSuccessful();
            successful = true;
            if (recordIds.length != deletedCount){
                StatManager.getInstance().notifyCallback(tableName + " delete batch: failed", "del: " + recordIds.length + " ,success: " + deletedCount, String.valueOf(historyIds.size()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " delete batch: ", t.getMessage(), String.valueOf(historyIds.size()));
        } finally {
            // The same undo rule as in insertBatch applies: a null db, or an exception before
            // setTransactionSuccessful, leaves successful false. Setting deletedCount to 0 keeps a
            // rolled-back batch out of the return value and out of the stored count below.
            if (!endTransactionCommitted(db) || !successful) {
                historyIds.addAll(removed);
                deletedCount = 0;
            }
            closeDatabase(db);
            // keeps a running count of removed records
            if (StatManager.toastMode) {
                StatPrefs.setUploadSuccessCount(AppUtil.getAppContext(),StatPrefs.getUploadSuccessCount(AppUtil.getAppContext())+deletedCount);
            }
        }
        return deletedCount;
    }

    /**
     * historyIds is cleared only when the delete call did not throw, so after a failure the set
     * keeps its ids.
     */
    public final synchronized void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete(tableName, null, null);
            historyIds.clear();
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " delete all: ", t.getMessage(), String.valueOf(historyIds.size()));
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Returns the first row that matches the id, or null when nothing matches or the query fails;
     * a miss is reported as "query: failed". The record is built before finally runs, so closing
     * the cursor afterwards does not affect the returned object.
     */
    public final synchronized StatRecord queryById(String recordId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            String clause = "_id=?";
            cursor = db.query(tableName, null, clause, new String[]{String.valueOf(recordId)}, null, null, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return new StatRecord(cursor);
            }
            StatManager.getInstance().notifyCallback(tableName + " query: failed", "", recordId);
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " query: ", t.getMessage(), recordId);
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }

        return null;
    }

    /**
     * Loads up to limit rows into a map keyed by id, or returns null when no rows come back or the
     * query fails. No ORDER BY is given, so SQLite decides which rows are returned; a limit of 0
     * returns no rows and so gives null.
     */
    public final synchronized Map<String, StatRecord> queryLimit(int limit) {
        Map<String, StatRecord> map = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(tableName, null, null, null, null, null, null, String.valueOf(limit));
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                map = new HashMap<String, StatRecord>();
                StatRecord statRecord = null;
                do {
                    statRecord = new StatRecord(cursor);
                    map.put(statRecord.getRecordId(), statRecord);
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " query limit: ", t.getMessage(), String.valueOf(historyIds.size()));
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }

        return map;

    }

    /**
     * Works like queryLimit without a limit. The constructor relies on it returning null for an
     * empty table when it seeds historyIds.
     */
    public final synchronized Map<String, StatRecord> queryAll() {
        Map<String, StatRecord> map = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(tableName, null, null, null, null, null, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                map = new HashMap<String, StatRecord>();
                StatRecord statRecord = null;
                do {
                    statRecord = new StatRecord(cursor);
                    map.put(statRecord.getRecordId(), statRecord);
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " query all: ", t.getMessage(), String.valueOf(historyIds.size()));
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }

        return map;
    }

    private void endTransaction(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " end tansaction: ", t.getMessage(), String.valueOf(historyIds.size()));
        }
    }

    /**
     * Ends the transaction and reports whether that worked. SQLite commits only if
     * setTransactionSuccessful was called and rolls back otherwise. A null db counts as success
     * here, so callers pair the result with their own success flag.
     */
    private boolean endTransactionCommitted(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " end tansaction: ", t.getMessage(), String.valueOf(historyIds.size()));
            return false;
        }
    }

    /**
     * Because every call closes the database, each method reopens it through the helper. Close
     * errors are reported, not thrown.
     */
    private void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " close db: ", t.getMessage(), String.valueOf(historyIds.size()));
        }
    }

    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            StatManager.getInstance().notifyCallback(tableName + " close cursor: ", t.getMessage(), String.valueOf(historyIds.size()));
        }
    }

}
