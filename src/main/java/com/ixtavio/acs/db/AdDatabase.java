/*
 * Turns ad, material and show-count entities into rows and back. List fields are stored as JSON
 * array text, and time ranges as JSON objects, with the first non-null timeSet also copied into a
 * column of its own. Reads go through queryAdInfos, queryShowSummaries or a direct query, and
 * writes go through insert, update and delete; each of these opens with AcsDbHelper.getDatabase
 * and ends with AcsDbHelper.closeDB, so no database is kept between calls. List reads answer null
 * on failure but an empty list when no row matches, so callers can tell the two apart.
 */
package com.ixtavio.acs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtavio.acs.entity.AdInfoEntity;
import com.ixtavio.acs.entity.DLFileEntity;
import com.ixtavio.acs.entity.MatInfoEntity;
import com.ixtavio.acs.entity.ShowSummary;
import com.ixtavio.acs.entity.TimeRangeEntity;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the adInfo, matInfo and showSummary tables that AcsDbHelper creates. Every call
 * takes the shared database from AcsDbHelper and hands it back; failures are logged and answered
 * with false, 0 or null.
 */
public final class AdDatabase {
    /**
     * Log tag used with every AcsLogger warning in this class.
     */
    private static final String TAG = "AdDatabase";
    /**
     * These table names must match the tables AcsDbHelper creates; they are joined straight into
     * selections and raw SQL.
     */
    private static final String TABLE_AD_INFO = "adInfo";
    private static final String TABLE_MAT_INFO = "matInfo";
    private static final String TABLE_SHOW_SUMMARY = "showSummary";

    /**
     * Only static members; no instance is ever made.
     */
    private AdDatabase() {
    }

    // ---- adInfo ----

    public static boolean insertAdInfo(Context context, AdInfoEntity entity) {
        // A null entity answers false before the database is opened, so no getDatabase or closeDB
        // pair runs.
        if (entity == null) {
            return false;
        }
        // Keys are column names; every list field goes through toJson, so a null list stores SQL
        // NULL rather than "[]".
        ContentValues values = new ContentValues();
        values.put("posId", entity.getPosId());
        values.put("adType", entity.getAdType());
        values.put("pkgName", entity.getPkgName());
        values.put("adId", entity.getAdId());
        values.put("planId", entity.getPlanId());
        values.put("typeCode", entity.getTypeCode());
        values.put("creativeCode", entity.getCreativeCode());
        values.put("title", entity.getTitle());
        values.put("desc", entity.getDesc());
        values.put("targetUrl", entity.getTargetUrl());
        // For example, picUrls ["a.png","b.png"] is stored as the text ["a.png","b.png"] and read
        // back by fromJson, both in queryAdInfos and in getNeedReloadDLFileEntities.
        values.put("picUrls", toJson(entity.getPicUrls()));
        values.put("exposeBeginUrl", toJson(entity.getExposeBeginUrls()));
        values.put("exposeEndUrl", toJson(entity.getExposeEndUrls()));
        values.put("clickUrl", toJson(entity.getClickUrls()));
        values.put("transparent", entity.getTransparent());
        values.put("showTime", entity.getShowTime());
        // timeSecs keeps every range; timeSet keeps only the first non-null timeSet among them.
        // For example, ranges with timeSet null, "x" and "y" store "x" here.
        values.put("timeSecs", timeRangesToJson(entity.getTimeSecEntities()));
        values.put("timeSet", firstTimeSet(entity.getTimeSecEntities()));
        values.put("adExpirationTime", entity.getAdExpirationTime());
        values.put("planExpirationTime", entity.getPlanExpirationTime());
        values.put("showLogo", entity.getShowLogo());
        values.put("ext", entity.getExt());
        values.put("minSdkVer", entity.getMinSdkVer());
        values.put("orderType", entity.getOrderType());
        values.put("templateUrl", entity.getTemplateUrl());
        values.put("templateMd5", entity.getTemplateMd5());
        values.put("templateData", entity.getTemplateData());
        values.put("colorType", entity.getColorType());
        values.put("targetPkgName", entity.getTargetPkgName());
        values.put("targetMinAppVer", entity.getTargetMinAppVer());
        values.put("targetMaxAppVer", entity.getTargetMaxAppVer());
        values.put("skipText", entity.getSkipText());
        // updateTime is stamped at write time and not taken from the entity.
        values.put("updateTime", AdUtils.getCurrentTimeString());
        // True only when SQLite gives back a row id.
        return insert(context, TABLE_AD_INFO, values);
    }

    /**
     * The ads of one position that this app stored (pkgName is this app's package).
     */
    public static List<AdInfoEntity> queryAdInfoEntityByPosId(Context context, String posId) {
        // The package-name filter keeps rows that other packages wrote out of the result.
        return queryAdInfos(context, "posId=? and pkgName=?", new String[]{posId, AdUtils.getPackageName(context)});
    }

    /**
     * The ads of one position, whichever app stored them.
     */
    public static List<AdInfoEntity> queryDirectAdInfoEntityByPosId(Context context, String posId) {
        return queryAdInfos(context, "posId=?", new String[]{posId});
    }

    /**
     * The ads of the given positions that this app stored.
     */
    public static List<AdInfoEntity> queryAllAdInfoEntity(Context context, List<String> posIds) {
        // With no ids it answers null and runs no query, the same answer as a failed read.
        if (posIds == null || posIds.isEmpty()) {
            return null;
        }
        // Args must line up with the placeholders: the ids first, then the package. For example,
        // [p1,p2] gives "posId in (?,?) and pkgName=?" with [p1,p2,pkg].
        String[] args = new String[posIds.size() + 1];
        for (int i = 0; i < posIds.size(); i++) {
            args[i] = posIds.get(i);
        }
        args[posIds.size()] = AdUtils.getPackageName(context);
        return queryAdInfos(context, "posId in (" + placeholders(posIds.size()) + ") and pkgName=?", args);
    }

    /**
     * The ads of the given positions, whichever app stored them.
     */
    public static List<AdInfoEntity> queryDirectAllAdInfoEntity(Context context, List<String> posIds) {
        if (posIds == null || posIds.isEmpty()) {
            return null;
        }
        // Each id fills one "?" in the same order; no package filter is added.
        return queryAdInfos(context, "posId in (" + placeholders(posIds.size()) + ")", posIds.toArray(new String[0]));
    }

    public static boolean deleteAllSplashAdInfo(Context context) {
        // A null where clause deletes every row of adInfo; the answer is true only if at least one
        // row went.
        return delete(context, TABLE_AD_INFO, null, null);
    }

    public static boolean deleteAdInfoByPkgName(Context context, String pkgName) {
        // False means either that no row had this package or that the delete failed.
        return delete(context, TABLE_AD_INFO, "pkgName=?", new String[]{pkgName});
    }

    /**
     * The pictures the stored ads show that have no matInfo row yet.
     */
    public static List<DLFileEntity> getNeedReloadDLFileEntities(Context context) {
        // Collects each missing picture url once across all ads of all packages.
        List<DLFileEntity> result = new ArrayList<>();
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            // Checked inside the try so that the finally still calls closeDB even when getDatabase
            // gave null.
            if (db == null) {
                return null;
            }
            // Only the picUrls column is read, and no selection is used, so rows of every package
            // are included.
            cursor = db.query(TABLE_AD_INFO, new String[]{"picUrls"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                List<String> picUrls = fromJson(cursor.getString(0));
                if (picUrls == null) {
                    continue;
                }
                for (String picUrl : picUrls) {
                    // hasRow runs on the same database while the outer cursor is still open. Blank
                    // urls and urls that already have a matInfo row are skipped.
                    if (AdUtils.isBlank(picUrl) || hasRow(db, TABLE_MAT_INFO, "picUrl=?", new String[]{picUrl})) {
                        continue;
                    }
                    DLFileEntity file = new DLFileEntity();
                    file.setUrl(picUrl);
                    // The duplicate check goes through DLFileEntity.equals, and its cost grows
                    // with the list size.
                    if (!result.contains(file)) {
                        result.add(file);
                    }
                }
            }
        } catch (Exception e) {
            // Any error drops the urls gathered so far and answers null.
            AcsLogger.warn(TAG, "getNeedReloadDLFileEntities", e);
            return null;
        } finally {
            close(cursor);
        }
        return result;
    }

    // ---- matInfo ----

    public static boolean insertMatInfo(Context context, MatInfoEntity entity) {
        // A null entity answers false without opening the database.
        if (entity == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("picUrl", entity.getPicUrl());
        values.put("storeUri", entity.getStoreUri());
        values.put("createTime", entity.getCreateTime());
        values.put("fileSize", entity.getFileSize());
        values.put("fileMd5", entity.getFileMd5());
        // updateTime is stamped now; the other columns are copied from the entity as they are.
        values.put("updateTime", AdUtils.getCurrentTimeString());
        return insert(context, TABLE_MAT_INFO, values);
    }

    public static List<MatInfoEntity> getAllMatInfos(Context context) {
        List<MatInfoEntity> result = new ArrayList<>();
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            if (db == null) {
                return null;
            }
            // Rows come back in id order.
            cursor = db.query(TABLE_MAT_INFO, null, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                MatInfoEntity entity = new MatInfoEntity();
                // getColumnIndexOrThrow throws when a column is missing; the catch below then
                // turns the whole read into null.
                entity.setPicUrl(cursor.getString(cursor.getColumnIndexOrThrow("picUrl")));
                entity.setStoreUri(cursor.getString(cursor.getColumnIndexOrThrow("storeUri")));
                entity.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                entity.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("fileSize")));
                entity.setFileMd5(cursor.getString(cursor.getColumnIndexOrThrow("fileMd5")));
                result.add(entity);
            }
        } catch (Exception e) {
            AcsLogger.warn(TAG, "getAllMatInfos", e);
            return null;
        } finally {
            close(cursor);
        }
        return result;
    }

    public static boolean updateMatInfoUpdateTime(Context context, String picUrl) {
        ContentValues values = new ContentValues();
        values.put("updateTime", AdUtils.getCurrentTimeString());
        // Only updateTime changes, on every row with this picUrl; the answer is false when no row
        // matched as well as on an error.
        return update(context, TABLE_MAT_INFO, values, "picUrl=?", new String[]{picUrl});
    }

    public static boolean deleteMatInfoByPicUrl(Context context, String picUrl) {
        // Removes every row with this picUrl, not only the first one.
        return delete(context, TABLE_MAT_INFO, "picUrl=?", new String[]{picUrl});
    }

    // ---- showSummary ----

    public static boolean insertShowSummary(Context context, ShowSummary summary) {
        if (summary == null) {
            return false;
        }
        // The same column mapping that updateShowSummary uses.
        return insert(context, TABLE_SHOW_SUMMARY, toValues(summary));
    }

    public static boolean updateShowSummary(Context context, ShowSummary summary) {
        if (summary == null) {
            return false;
        }
        // The row is matched on markId and type, both passed as text. toValues rewrites those two
        // columns with the same values, and false covers both "no such row" and an error.
        return update(context, TABLE_SHOW_SUMMARY, toValues(summary), "markId=? and type=?",
                new String[]{String.valueOf(summary.getMarkId()), String.valueOf(summary.getType())});
    }

    public static ShowSummary queryShowSummary(Context context, long markId, int type) {
        List<ShowSummary> list = queryShowSummaries(context, "markId=? and type=?",
                new String[]{String.valueOf(markId), String.valueOf(type)});
        // Of several rows with the same key, the first in createTime, then id, order wins. A null
        // answer means either no row or a failed read.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public static List<ShowSummary> getAllShowSummaries(Context context) {
        // No selection, so every row comes back, ordered as queryShowSummaries orders them.
        return queryShowSummaries(context, null, null);
    }

    public static List<ShowSummary> getShowSummariesByType(Context context, int type) {
        return queryShowSummaries(context, "type=?", new String[]{String.valueOf(type)});
    }

    public static int getShowSummaryCount(Context context) {
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            if (db == null) {
                return 0;
            }
            // count(*) always gives exactly one row, so the 0 after moveToFirst only covers an
            // unexpected empty cursor.
            cursor = db.rawQuery("select count(*) from " + TABLE_SHOW_SUMMARY, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            AcsLogger.warn(TAG, "getShowSummaryCount", e);
            // An error answers 0, the same as an empty table.
            return 0;
        } finally {
            close(cursor);
        }
    }

    public static boolean deleteShowSummaryByMarkIdAndType(Context context, long markId, int type) {
        // Deletes every row with this key; false when none matched.
        return delete(context, TABLE_SHOW_SUMMARY, "markId=? and type=?",
                new String[]{String.valueOf(markId), String.valueOf(type)});
    }

    // ---- helpers ----

    private static ContentValues toValues(ShowSummary summary) {
        // The entity's showCount goes to the column "count"; updateTime is stamped now on both
        // insert and update.
        ContentValues values = new ContentValues();
        values.put("markId", summary.getMarkId());
        values.put("type", summary.getType());
        values.put("count", summary.getShowCount());
        values.put("createTime", summary.getCreateTime());
        values.put("expirationTime", summary.getExpirationTime());
        values.put("updateTime", AdUtils.getCurrentTimeString());
        return values;
    }

    /**
     * Oldest rows first, so callers trimming the table drop the oldest.
     */
    private static List<ShowSummary> queryShowSummaries(Context context, String selection, String[] args) {
        List<ShowSummary> result = new ArrayList<>();
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            if (db == null) {
                return null;
            }
            // id breaks ties between rows with the same createTime.
            cursor = db.query(TABLE_SHOW_SUMMARY, null, selection, args, null, null, "createTime, id");
            while (cursor.moveToNext()) {
                ShowSummary summary = new ShowSummary();
                summary.setMarkId(cursor.getLong(cursor.getColumnIndexOrThrow("markId")));
                summary.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                summary.setShowCount(cursor.getLong(cursor.getColumnIndexOrThrow("count")));
                summary.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                summary.setExpirationTime(cursor.getLong(cursor.getColumnIndexOrThrow("expirationTime")));
                result.add(summary);
            }
        } catch (Exception e) {
            AcsLogger.warn(TAG, "queryShowSummaries", e);
            return null;
        } finally {
            close(cursor);
        }
        return result;
    }

    /**
     * Rows are sorted by orderType, then id. For example, rows (orderType 2, id 1), (1, 3) and (1,
     * 2) come back as ids 2, 3, 1.
     */
    private static List<AdInfoEntity> queryAdInfos(Context context, String selection, String[] args) {
        List<AdInfoEntity> result = new ArrayList<>();
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            if (db == null) {
                return null;
            }
            cursor = db.query(TABLE_AD_INFO, null, selection, args, null, null, "orderType, id");
            while (cursor.moveToNext()) {
                AdInfoEntity entity = new AdInfoEntity();
                // string() throws for a missing column, and the catch then answers null for the
                // whole list.
                entity.setPosId(string(cursor, "posId"));
                entity.setAdType(cursor.getInt(cursor.getColumnIndexOrThrow("adType")));
                entity.setPkgName(string(cursor, "pkgName"));
                entity.setAdId(cursor.getLong(cursor.getColumnIndexOrThrow("adId")));
                entity.setPlanId(cursor.getLong(cursor.getColumnIndexOrThrow("planId")));
                entity.setTypeCode(string(cursor, "typeCode"));
                entity.setCreativeCode(string(cursor, "creativeCode"));
                entity.setTitle(string(cursor, "title"));
                entity.setDesc(string(cursor, "desc"));
                entity.setTargetUrl(string(cursor, "targetUrl"));
                // Blank or malformed JSON gives a null list for that field only; the rest of the
                // row still loads.
                entity.setPicUrls(fromJson(string(cursor, "picUrls")));
                entity.setExposeBeginUrls(fromJson(string(cursor, "exposeBeginUrl")));
                entity.setExposeEndUrls(fromJson(string(cursor, "exposeEndUrl")));
                entity.setClickUrls(fromJson(string(cursor, "clickUrl")));
                entity.setTransparent(string(cursor, "transparent"));
                entity.setShowTime(cursor.getInt(cursor.getColumnIndexOrThrow("showTime")));
                // Time ranges, including their timeSet, come only from timeSecs; the separate
                // timeSet column is not read back.
                entity.setTimeSecEntities(timeRangesFromJson(string(cursor, "timeSecs")));
                entity.setAdExpirationTime(cursor.getLong(cursor.getColumnIndexOrThrow("adExpirationTime")));
                entity.setPlanExpirationTime(cursor.getLong(cursor.getColumnIndexOrThrow("planExpirationTime")));
                entity.setShowLogo(cursor.getInt(cursor.getColumnIndexOrThrow("showLogo")));
                entity.setExt(string(cursor, "ext"));
                entity.setMinSdkVer(string(cursor, "minSdkVer"));
                entity.setOrderType(cursor.getInt(cursor.getColumnIndexOrThrow("orderType")));
                entity.setTemplateUrl(string(cursor, "templateUrl"));
                entity.setTemplateMd5(string(cursor, "templateMd5"));
                entity.setTemplateData(string(cursor, "templateData"));
                entity.setColorType(cursor.getInt(cursor.getColumnIndexOrThrow("colorType")));
                entity.setTargetPkgName(string(cursor, "targetPkgName"));
                entity.setTargetMinAppVer(cursor.getInt(cursor.getColumnIndexOrThrow("targetMinAppVer")));
                entity.setTargetMaxAppVer(cursor.getInt(cursor.getColumnIndexOrThrow("targetMaxAppVer")));
                entity.setSkipText(string(cursor, "skipText"));
                result.add(entity);
            }
        } catch (Exception e) {
            // One bad row discards every row read before it and answers null.
            AcsLogger.warn(TAG, "queryAdInfos", e);
            return null;
        } finally {
            close(cursor);
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException when the column is absent.
     */
    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * For example, 3 gives "?,?,?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Leaves the database open on purpose, because the caller's query still owns it and will close
     * it.
     */
    private static boolean hasRow(SQLiteDatabase db, String table, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Fetches at most one id; only the existence of a row matters.
            cursor = db.query(table, new String[]{"id"}, selection, args, null, null, null, "1");
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null database answers false without an exception, and closeDB still runs in the finally.
     */
    private static boolean insert(Context context, String table, ContentValues values) {
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        try {
            // SQLiteDatabase.insert reports a failed insert as -1 instead of throwing, so both
            // paths end in false.
            return db != null && db.insert(table, null, values) != -1L;
        } catch (Exception e) {
            AcsLogger.warn(TAG, "insert " + table, e);
            return false;
        } finally {
            AcsDbHelper.closeDB();
        }
    }

    /**
     * True only when at least one row changed.
     */
    private static boolean update(Context context, String table, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        try {
            return db != null && db.update(table, values, where, args) > 0;
        } catch (Exception e) {
            AcsLogger.warn(TAG, "update " + table, e);
            return false;
        } finally {
            AcsDbHelper.closeDB();
        }
    }

    /**
     * True only when at least one row was removed.
     */
    private static boolean delete(Context context, String table, String where, String[] args) {
        SQLiteDatabase db = AcsDbHelper.getDatabase(context);
        try {
            return db != null && db.delete(table, where, args) > 0;
        } catch (Exception e) {
            AcsLogger.warn(TAG, "delete " + table, e);
            return false;
        } finally {
            AcsDbHelper.closeDB();
        }
    }

    /**
     * Closes the cursor and hands the shared database back to AcsDbHelper.
     */
    private static void close(Cursor cursor) {
        // closeDB runs even for a null cursor, which keeps each getDatabase call paired with a
        // closeDB.
        if (cursor != null) {
            cursor.close();
        }
        AcsDbHelper.closeDB();
    }

    /**
     * null stays null; an empty list becomes "[]".
     */
    private static String toJson(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    /**
     * Blank text gives null. Each element is read with getString, so a non-string value comes back
     * as its text form.
     */
    private static List<String> fromJson(String json) {
        if (AdUtils.isBlank(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            // Any parse error drops the whole list, not just the bad element.
            AcsLogger.warn(TAG, "fromJson", e);
            return null;
        }
    }

    /**
     * Each range becomes {"beginTime":…,"endTime":…,"timeSet":…}. A null timeSet leaves its key
     * out, because org.json's put with a null value removes the key.
     */
    private static String timeRangesToJson(List<TimeRangeEntity> ranges) {
        if (ranges == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (TimeRangeEntity range : ranges) {
                JSONObject object = new JSONObject();
                object.put("beginTime", range.getBeginTime());
                object.put("endTime", range.getEndTime());
                object.put("timeSet", range.getTimeSet());
                array.put(object);
            }
            return array.toString();
        } catch (Exception e) {
            // A null element in the list throws here, so the whole column is stored as null.
            AcsLogger.warn(TAG, "timeRangesToJson", e);
            return null;
        }
    }

    private static List<TimeRangeEntity> timeRangesFromJson(String json) {
        if (AdUtils.isBlank(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<TimeRangeEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TimeRangeEntity range = new TimeRangeEntity();
                // optLong gives 0 for a missing or unreadable key, so a bad range loads as 0 to 0
                // instead of failing.
                range.setBeginTime(object.optLong("beginTime"));
                range.setEndTime(object.optLong("endTime"));
                // A fallback of null means an absent key reads back as null, not "", which keeps
                // the round trip with timeSetsToJson exact.
                range.setTimeSet(object.optString("timeSet", null));
                list.add(range);
            }
            return list;
        } catch (Exception e) {
            AcsLogger.warn(TAG, "timeRangesFromJson", e);
            return null;
        }
    }

    /**
     * Null entries in timeSet are skipped; null ranges or no timeSet at all give null.
     */
    private static String firstTimeSet(List<TimeRangeEntity> ranges) {
        if (ranges != null) {
            for (TimeRangeEntity range : ranges) {
                if (range.getTimeSet() != null) {
                    return range.getTimeSet();
                }
            }
        }
        return null;
    }
}
