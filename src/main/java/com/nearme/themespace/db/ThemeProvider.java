/*
 * Exposes a local SQLite database through an Android content provider, mapping each URI's first
 * path segment to a table name and an optional second segment to a row _id. query, insert,
 * bulkInsert, update and delete each parse the URI through UriParams, act on the database from
 * DatabaseHelper, and notify observers of the URI once rows have changed. DatabaseHelper creates
 * the current tables from the table classes, steps an existing database through a numbered chain
 * of upgrade cases, and rebuilds everything on downgrade. During create and upgrade it keeps the
 * open handle, so writes issued from inside an upgrade step get that same handle.
 */
package com.nearme.themespace.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.tables.DetailTable;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.db.tables.SearchHistoryTable;
import com.nearme.themespace.db.tables.ThemeCategoryTable;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.TSpaceLog;

public class ThemeProvider extends ContentProvider {
    /**
     * Authority string under which this provider's content URIs are built.
     */
    public static final String AUTHORITY = "com.nearme.themespace";

    /**
     * Created in onCreate; the helper opens the database file lazily, on the first read or write
     * request, not at creation.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * Returning true reports a successful start; no table access happens until the first request
     * arrives.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Builds a SELECT over the table named by the URI, adding "_id=N" when the URI ends in an id.
     * Any Throwable, including an invalid URI or a failed open, is printed and the method returns
     * null, so callers must handle a null cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // A row-id URI combined with a non-empty selection throws here and ends in the catch
            // below, giving null.
            UriParams uriParams = new UriParams(uri, selection, selectionArgs);

            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(uriParams.table);

            // Only getWritableDatabase is overridden in DatabaseHelper, so reads go through the
            // base helper's own handling.
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = queryBuilder.query(database, projection,
                    uriParams.where, uriParams.whereArgs, null, null, sortOrder);
            // Registers the cursor on the request URI so the notifyChange calls made by the write
            // methods reach its observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * A URI with only a table segment leaves where null and yields a dir type; one with table and
     * id gets "_id=N" and an item type. For example, .../t_local_theme/5 gives
     * "vnd.android.cursor.item/t_local_theme". URIs with any other segment count throw
     * IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        UriParams uriParams = new UriParams(uri, null, null);
        if (TextUtils.isEmpty(uriParams.where)) {
            return "vnd.android.cursor.dir/" + uriParams.table;
        } else {
            return "vnd.android.cursor.item/" + uriParams.table;
        }
    }

    /**
     * Observers are notified unless the URI carries notify with a value other than "true";
     * appending ?notify=false to a write URI suppresses the change broadcast, while a missing
     * parameter counts as true.
     */
    private void notifyUri(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }


    /**
     * Inserts all non-null values in one transaction on a table-only URI; a URI with an id segment
     * throws before the database is opened.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriParams uriParams = new UriParams(uri);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (ContentValues v : values) {
                // Null entries are skipped without ending the batch.
                if (v == null) {
                    continue;
                }

                long index = database.insert(uriParams.table, null, v);
                // A negative row id means that insert failed; returning here skips
                // setTransactionSuccessful, so endTransaction in the finally block rolls back
                // every row inserted earlier in this batch, and no notification is sent.
                if (index < 0) {
                    return 0;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Notification happens once per batch, after the commit, rather than once per row.
        notifyUri(uri);
        return values.length;
    }

    /**
     * Null values return null without touching the database. Only a table-only URI is accepted; on
     * success the returned and notified URI is the request URI with the new row id appended, so
     * .../t_detail becomes .../t_detail/12 for row 12.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }

        UriParams uriParams = new UriParams(uri);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long rowId = database.insert(uriParams.table, null, values);
        // A failed insert gives -1; this check also treats a row id of 0 as a failure.
        if (rowId <= 0) {
            return null;
        }

        Uri newUri = ContentUris.withAppendedId(uri, rowId);
        notifyUri(newUri);
        return newUri;
    }

    /**
     * With an id URI the selection must be empty and the row is matched by _id alone. Observers
     * hear about the change only when at least one row was removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriParams uriParams = new UriParams(uri, selection, selectionArgs);


        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = database.delete(uriParams.table, uriParams.where, uriParams.whereArgs);
        if (count > 0) {
            notifyUri(uri);
        }
        return count;
    }

    /**
     * Same URI rules as delete; a call that matches no rows returns 0 and sends no notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        UriParams uriParams = new UriParams(uri, selection, selectionArgs);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = database.update(uriParams.table, values, uriParams.where,
                uriParams.whereArgs);
        if (count > 0) {
            notifyUri(uri);
        }
        return count;
    }


    /**
     * Turns a content URI into the table name plus the WHERE clause and arguments used by the CRUD
     * methods. Path segment 0 is always taken as the table.
     */
    private static final class UriParams {
        public final String table;
        public final String where;
        public final String[] whereArgs;

        /**
         * Form used by the insert methods: exactly one path segment is required, and no row filter
         * is built.
         */
        public UriParams(Uri uri) {
            if (uri.getPathSegments().size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            table = uri.getPathSegments().get(0);
            where = null;
            whereArgs = null;
        }

        /**
         * One segment passes the caller's selection through unchanged. Two segments build
         * "_id=<id>" from the last segment with null args, and any non-empty selection is rejected
         * with UnsupportedOperationException, so the id filter is never combined with another
         * clause. ContentUris.parseId throws NumberFormatException when that last segment is not a
         * number.
         */
        public UriParams(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                table = uri.getPathSegments().get(0);
                where = selection;
                whereArgs = selectionArgs;
            } else if (uri.getPathSegments().size() != 2) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            } else {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                table = uri.getPathSegments().get(0);
                where = "_id=" + ContentUris.parseId(uri);
                whereArgs = null;
            }
        }
    }

    /**
     * Opens theme.db at VERSION and creates, upgrades or rebuilds its schema. The context is kept
     * for the content resolver calls and preference writes made during upgrade steps.
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        private Context context;
        /**
         * Raising VERSION makes the framework call onUpgrade with the stored and new versions; the
         * highest step, case 42, is the move from 42 to 43.
         */
        private static final int VERSION = 43;
        private static final String DATABASE_NAME = "theme.db";
        /**
         * Set by onCreate, onUpgrade and onDowngrade to the handle the framework passes in, and
         * returned from getWritableDatabase from then on.
         */
        private SQLiteDatabase database = null;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
            this.context = context;
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS t_local_theme");
            db.execSQL("DROP TABLE IF EXISTS t_detail");

            db.execSQL(LocalThemeTable.createTableSql());
            db.execSQL(DetailTable.createTableSql());
            db.execSQL(SearchHistoryTable.createTableSql());
            db.execSQL(ThemeCategoryTable.createTableSql());

            // Keeping db here lets getWritableDatabase hand it out even while onCreate is still
            // running.
            database = db;
        }

        /**
         * While the framework is inside onCreate or onUpgrade, calling the base
         * getWritableDatabase again would be a recursive open, which the base helper rejects;
         * returning the stored handle lets code run from an upgrade step, such as resolver writes,
         * reach the database being upgraded. Before any of those callbacks has run, this falls
         * back to the base helper.
         */
        @Override
        public final SQLiteDatabase getWritableDatabase() {
            if (database != null) {
                return database;
            }
            return super.getWritableDatabase();
        }

        /**
         * Each loop value i runs the step that takes the schema from version i to i+1, so steps
         * apply in order and none is skipped; upgrading from 40 to 43 runs cases 40, 41 and 42.
         * Values with an empty case, or with no case at all such as 23, change nothing. Steps
         * wrapped in try/catch print their error and let the upgrade go on; an exception from an
         * unwrapped step propagates to whoever opened the database.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            database = db;

            // An equal or lower new version runs no step here; downgrades go to onDowngrade.
            if (newVersion > oldVersion) {
                for (int i = oldVersion; i < newVersion; i++) {
                    switch (i) {
                        case 1:
                            db.execSQL("alter table t_local_theme add package_name TEXT");
                            break;
                        case 2:
                            db.execSQL("alter table t_local_theme add is_need_update INTEGER default 0");
                            db.execSQL("alter table t_local_theme add patch_local_path TEXT");
                            db.execSQL("alter table t_local_theme add patch_url TEXT");
                            db.execSQL("alter table t_local_theme add full_url TEXT");
                            db.execSQL("alter table t_local_theme add enc_key TEXT");
                            db.execSQL("alter table t_local_theme add timestamp LONG default 0");
                            // Tables created during an upgrade use the legacy SQL; later steps
                            // then add their remaining columns with ALTER TABLE.
                            db.execSQL(DetailTable.createLegacyTableSql());
                            break;
                        case 3:
                            db.execSQL("alter table t_local_theme add download_time LONG default 0");
                            break;
                        case 4:
                            break;
                        case 5:
                            break;
                        case 6:
                            db.execSQL("alter table t_local_theme add product_order INTEGER default 0");
                            break;
                        case 7:
                            db.execSQL("alter table t_detail add labels TEXT");
                            break;
                        case 8:
                            break;
                        case 9:
                            db.execSQL("alter table t_detail add package_name TEXT");
                            break;
                        case 10:
                            db.execSQL(SearchHistoryTable.createLegacyTableSql());
                            break;
                        case 11:
                            db.execSQL("alter table t_detail add preview_urls TEXT");
                            db.execSQL("alter table t_local_theme add thumb_url TEXT");
                            break;
                        case 12:
                            db.execSQL("alter table t_local_theme add service_name TEXT");
                            break;
                        case 13:
                            db.execSQL("alter table t_search_history add type INTEGER");
                            db.execSQL("alter table t_local_theme add backup_url TEXT");
                            break;
                        case 14:
                            db.execSQL("alter table t_local_theme add ring_duration TEXT");
                            db.execSQL(ThemeCategoryTable.createLegacyTableSql());
                            break;
                        case 15:
                            break;
                        case 16:
                            // ALTER TABLE ADD fails when the column already exists; catching here
                            // lets a database that already has it continue to later steps.
                            try {
                                db.execSQL("alter table t_local_theme add source_type INTEGER");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 17:
                            try {
                                db.execSQL("alter table t_local_theme add engine_package_name TEXT DEFAULT ''");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 18:
                            try {
                                db.execSQL("alter table t_local_theme add wallpaper_resource_name TEXT");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 19:
                            break;
                        case 20:
                            try {
                                // Fills every null or empty package_name with the same row's
                                // master_id.
                                db.execSQL("update t_local_theme set package_name=master_id where package_name is null or package_name=''");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 21:
                            try {
                                db.execSQL("alter table t_local_theme add purchase_status INTEGER");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 22:
                            try {
                                // Removes one fixed key from the product cache; this step does not
                                // touch the database.
                                ProductCache.getInstance().remove("-9223372036854775807");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 24:
                            try {
                                db.execSQL("alter table t_theme_category add sub_name TEXT");
                                db.execSQL("alter table t_theme_category add icon_url TEXT");
                                db.execSQL("alter table t_local_theme add has_key INTEGER");

                                // Runs through the content resolver with
                                // ThemeCategoryTable.CONTENT_URI instead of db; a write that
                                // reaches this helper's getWritableDatabase during the upgrade
                                // gets the handle stored above.
                                context.getContentResolver().delete(ThemeCategoryTable.CONTENT_URI, "type=0", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Order matters: the default theme row (path "Defult_Theme") is first set
                        // to status 256, so the following delete of rows with downloadStatus below
                        // 1 cannot remove it; rows at status 1 are then moved to 256 as well.
                        case 25:
                            try {
                                db.execSQL("DROP TABLE IF EXISTS t_download");
                                db.execSQL("alter table t_local_theme add downloadId LONG default -1");
                                db.execSQL("alter table t_local_theme add visible_in_download_manager INTEGER default 0");
                                int status = 256;

                                String selection = "localThemePath = ?";
                                String[] selectionArgs = new String[]{"Defult_Theme"};
                                ContentValues downloadCV = new ContentValues();
                                downloadCV.put("downloadStatus", status);
                                int count =
                                        db.update("t_local_theme", downloadCV, selection,
                                                selectionArgs);
                                TSpaceLog.logD("ThemeProvider",
                                        "updateDefaultThemeDownloadStatusFor26, delete un-downloaded resource, count = "
                                                + count);

                                TSpaceLog
                                        .logD("ThemeProvider",
                                                "deleteUndownloadedItemsFor26, delete un-downloaded resource, count = "
                                                        + db.delete("t_local_theme",
                                                        "downloadStatus < ?",
                                                        new String[]{"1"}));

                                String selection1 = "downloadStatus = ?";
                                String[] selectionArgs1 = new String[]{"1"};
                                ContentValues downloadCV1 = new ContentValues();
                                downloadCV1.put("downloadStatus", status);
                                int count1 =
                                        db.update("t_local_theme", downloadCV1, selection1,
                                                selectionArgs1);
                                TSpaceLog.logD("ThemeProvider",
                                        "updateDownloadedStatusFor26, delete un-downloaded resource, count = "
                                                + count1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Unlike its neighbours this step has no try/catch, so an error from the
                        // delete, the update or either ALTER propagates out of onUpgrade. Rows
                        // below status 256 are removed, every visible_in_download_manager flag of
                        // 1 is reset to 0, and two columns are added.
                        case 26:
                            String deleteSelection = "downloadStatus < ?";
                            String[] deleteSelectionArgs = new String[]{"256"};
                            TSpaceLog
                                    .logD("ThemeProvider",
                                            "deleteUnDownloadedItemsFor27, delete un-downloaded resource, count = "
                                                    + db.delete("t_local_theme",
                                                    deleteSelection, deleteSelectionArgs));

                            String selection2 = "visible_in_download_manager = ?";
                            String[] selectionArgs2 = new String[]{"1"};
                            ContentValues downloadCV2 = new ContentValues();
                            downloadCV2.put("visible_in_download_manager", 0);
                            int count2 =
                                    db.update("t_local_theme", downloadCV2, selection2,
                                            selectionArgs2);
                            TSpaceLog.logD("ThemeProvider",
                                    "updateVisibleStatusFor27, delete un-downloaded resource, count = "
                                            + count2);

                            db.execSQL("alter table t_local_theme add download_uuid TEXT DEFAULT ''");
                            db.execSQL("alter table t_detail add integral INTEGER");
                            break;
                        case 27:
                            // Runs only on devices whose model matches the keyword check;
                            // elsewhere this step does nothing. The update clears has_key and
                            // purchase_status for the single package_name given.
                            if (ThemeUtilities.matchesDeviceKeyword(DeviceUtils.getDeviceModel())) {
                                String selection3 = "package_name = ?";
                                String[] selectionArgs3 = new String[]{"CB1E53779B874A40A99144B1D8D6A15A"};
                                ContentValues downloadCV3 = new ContentValues();
                                downloadCV3.put("has_key", 0);
                                downloadCV3.put("purchase_status", 0);
                                int count3 =
                                        db.update("t_local_theme", downloadCV3, selection3,
                                                selectionArgs3);
                                TSpaceLog.logD("ThemeProvider",
                                        "update28, update bassa theme key status and purchase status, count = "
                                                + count3);
                            }
                            break;
                        case 28:
                            // The existence checks let this step run on a database that already
                            // has either column without an ALTER error.
                            if (!columnExists(db, "t_local_theme", "theme_os_version")) {
                                db.execSQL("alter table t_local_theme add theme_os_version TEXT DEFAULT ''");
                            }
                            if (!columnExists(db, "t_local_theme", "is_global")) {
                                db.execSQL("alter table t_local_theme add is_global INTEGER");
                            }
                            break;
                        case 29:
                            // 更新主题以外资源的购买状态
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("purchase_status", 3);
                            // In this case the purchase and download status changes go through the
                            // content resolver rather than db: rows whose type is not 0 get
                            // purchase_status 3, then type-0 rows at status 256, other than the
                            // default theme, move to status 8.
                            int result = context.getContentResolver().update(LocalThemeTable.CONTENT_URI,
                                    contentValues, "type<>0", null);
                            TSpaceLog.logI("ThemeProvider", "updatePurchaseStatusExceptTheme, result = " + result);
                            // 重置主题的下载状态（默认主题除外）
                            ContentValues downloadValues = new ContentValues();
                            downloadValues.put("downloadStatus", 8);
                            int count4 = context.getContentResolver().update(
                                    LocalThemeTable.CONTENT_URI,
                                    downloadValues,
                                    "type='0' and downloadStatus='256' and localThemePath !='Defult_Theme'",
                                    null);
                            TSpaceLog.logI("ThemeProvider", "resetDownloadStatusForNew, count = " + count4);
                            contentValues.clear();
                            // clear() before put means this third update writes only
                            // purchase_status 4, with no earlier value carried over.
                            contentValues.put("purchase_status", 4);
                            // The path prefix match covers every theme stored under
                            // ThemePaths.innerThemeDir, as well as the default theme.
                            String selectionForSystem = "type='0' and (localThemePath ='Defult_Theme'"
                                    + " or localThemePath like '"
                                    + ThemePaths.innerThemeDir + "%'" + ")";
                            int count5 = context.getContentResolver().update(LocalThemeTable.CONTENT_URI,
                                    contentValues,
                                    selectionForSystem, null);
                            TSpaceLog.logI("ThemeProvider", "reset inner system purchase statusForNew, count = " + count5);
                            contentValues.clear();
                            // Sets a preference flag for other code to read; the database itself
                            // is not changed by this call.
                            PreferenceUtil.setNeedDeleteUnfinishDownloadTheme(context, true);
                            if (!columnExists(db, "t_local_theme", "file_md5")) {
                                db.execSQL("alter table t_local_theme add file_md5 TEXT DEFAULT ''");
                            }
                            break;
                        case 30:
                            // Adds two category columns, drops the wallpaper and ring category
                            // tables, then calls DeleteHelper.deleteAll; case 31 repeats only that
                            // call.
                            db.execSQL("alter table t_theme_category add id INTEGER");
                            db.execSQL("alter table t_theme_category add ring_id TEXT");

                            db.execSQL("DROP TABLE IF EXISTS " + "t_wallpaper_category");
                            db.execSQL("DROP TABLE IF EXISTS " + "t_ring_category");

                            DeleteHelper.deleteAll(context);
                            break;
                        case 31:
                            DeleteHelper.deleteAll(context);
                            break;
                        case 32:
                            db.execSQL("DROP TABLE IF EXISTS t_search_preview_cache");
                            break;
                        case 33:
                            db.execSQL("DROP TABLE IF EXISTS t_download_integral");
                            break;
                        case 34:
                            if (!columnExists(db, "t_local_theme", "res_from")) {
                                db.execSQL("alter table t_local_theme add res_from TEXT DEFAULT ''");
                            }
                            break;
                        case 35:
                            if (!columnExists(db, "t_local_theme", "module_id")) {
                                db.execSQL("alter table t_local_theme add module_id TEXT DEFAULT ''");
                            }
                            if (!columnExists(db, "t_local_theme", "page_id")) {
                                db.execSQL("alter table t_local_theme add page_id TEXT DEFAULT ''");
                            }
                            if (!columnExists(db, "t_local_theme", "pos")) {
                                db.execSQL("alter table t_local_theme add pos INTEGER");
                            }
                            break;
                        case 36:
                            if (!columnExists(db, "t_local_theme", "author")) {
                                db.execSQL("alter table t_local_theme add author TEXT DEFAULT ''");
                            }
                            if (!columnExists(db, "t_local_theme", "pre_page")) {
                                db.execSQL("alter table t_local_theme add pre_page TEXT DEFAULT ''");
                            }
                            break;
                        case 37:
                            // 增加 vip 标识字段
                            try {
                                // pre_page was first added in case 36, so this check makes the
                                // second add a no-op when that step already ran. Cases 37 and 39
                                // drop the same four tables; IF EXISTS makes the repeat do nothing
                                // once they are gone.
                                if (!columnExists(db, "t_local_theme", "is_vip")) {
                                    db.execSQL("alter table t_local_theme add is_vip INTEGER");
                                }
                                if (!columnExists(db, "t_local_theme", "pre_page")) {
                                    db.execSQL("alter table t_local_theme add pre_page TEXT DEFAULT ''");
                                }
                                db.execSQL("DROP TABLE IF EXISTS t_praise");
                                db.execSQL("DROP TABLE IF EXISTS t_advertisement");
                                db.execSQL("DROP TABLE IF EXISTS t_splash_screen");
                                db.execSQL("DROP TABLE IF EXISTS t_online_product");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 38:
                            try {
                                if (!columnExists(db, "t_local_theme", "pre_page")) {
                                    db.execSQL("alter table t_local_theme add pre_page TEXT DEFAULT ''");
                                }
                                db.execSQL("DROP TABLE IF EXISTS t_notice");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 39:
                            try {
                                if (!columnExists(db, "t_local_theme", "bind")) {
                                    db.execSQL("alter table t_local_theme add bind INTEGER");
                                }
                                db.execSQL("DROP TABLE IF EXISTS t_praise");
                                db.execSQL("DROP TABLE IF EXISTS t_advertisement");
                                db.execSQL("DROP TABLE IF EXISTS t_splash_screen");
                                db.execSQL("DROP TABLE IF EXISTS t_online_product");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 40:
                            try {
                                if (!columnExists(db, "t_local_theme", "sub_type")) {
                                    db.execSQL("alter table t_local_theme add sub_type INTEGER");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 41:
                            try {
                                if (!columnExists(db, "t_local_theme", "vip_discount_zero")) {
                                    db.execSQL("alter table t_local_theme add vip_discount_zero INTEGER");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        case 42:
                            try {
                                if (!columnExists(db, "t_local_theme", "engine")) {
                                    db.execSQL("alter table t_local_theme add engine TEXT DEFAULT ''");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }

        }

        /**
         * Any downgrade discards all data: every current and legacy table this helper knows is
         * dropped, then the four current tables are recreated from the table classes' SQL, the
         * same set onCreate builds.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            database = db;

            db.execSQL("DROP TABLE IF EXISTS t_local_theme");
            db.execSQL("DROP TABLE IF EXISTS t_detail");
            db.execSQL("DROP TABLE IF EXISTS t_search_history");
            db.execSQL("DROP TABLE IF EXISTS " + "t_wallpaper_category");
            db.execSQL("DROP TABLE IF EXISTS t_theme_category");
            db.execSQL("DROP TABLE IF EXISTS " + "t_ring_category");
            db.execSQL("DROP TABLE IF EXISTS t_download_integral");
            db.execSQL("DROP TABLE IF EXISTS t_praise");
            db.execSQL("DROP TABLE IF EXISTS t_advertisement");
            db.execSQL("DROP TABLE IF EXISTS t_splash_screen");
            db.execSQL("DROP TABLE IF EXISTS t_online_product");
            db.execSQL("DROP TABLE IF EXISTS t_notice");

            db.execSQL(LocalThemeTable.createTableSql());
            db.execSQL(DetailTable.createTableSql());
            db.execSQL(SearchHistoryTable.createTableSql());
            db.execSQL(ThemeCategoryTable.createTableSql());
        }
    }

    /**
     * Selecting with LIMIT 0 returns no rows but still carries the table's column names, so
     * getColumnIndex reports whether the column is present without reading data. Any exception,
     * such as a missing table, is logged and gives false, and the cursor is closed on every path.
     * The table name is concatenated into the SQL, so callers pass fixed table names.
     */
    private static boolean columnExists(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (cursor != null) {
                result = cursor.getColumnIndex(column) != -1;
            }
        } catch (Exception e) {
            TSpaceLog.logW("ThemeProvider", "checkColumnExist, e=" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
}
