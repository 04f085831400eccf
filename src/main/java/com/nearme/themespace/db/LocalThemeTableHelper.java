/*
 * Reads and writes rows of the local product table, which records downloaded and built-in themes,
 * wallpapers, locks, fonts, live wallpapers and rings by type code. Most methods go through the
 * ContentResolver at LocalThemeTable.CONTENT_URI. Two batch methods instead open theme.db directly
 * and run a transaction on t_local_theme. getLocalProductInfo(Cursor) turns a row into a
 * LocalProductInfo and most list queries reuse it, while addProduct inserts or updates depending
 * on whether its selection already matches a row. getSelection, statusClause and joinStrings build
 * an OR filter on downloadStatus from a bit mask. Only add and addOrUpdateDefaultTheme are
 * synchronized; every other method runs without a lock.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.android.providers.downloads.DownloadInfoData;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.CancelUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class keeps no fields besides the log tag, so each call takes the
 * Context it needs to reach the ContentResolver or the database path.
 */
public class LocalThemeTableHelper {

    private static final String TAG = "LocalThemeTableHelper";

    /**
     * Rows are matched on package_name, so a second add for the same package updates that row
     * instead of inserting a duplicate. The false flag keeps package_name out of the update, since
     * it is the key already used to find the row. Both synchronized adders lock the class, so
     * their query-then-insert steps in addProduct cannot interleave with each other; the public
     * four-argument addProduct takes no such lock.
     */
    public static synchronized void add(Context context, LocalProductInfo info) {
        String selection = "package_name" + " = ?";
        // String.valueOf on a null String gives the text "null", so a product with no package name
        // is matched against that literal text, not against SQL NULL.
        String[] selectionArgs = {String.valueOf(info.packageName)};
        addProduct(context, info, selection, selectionArgs, false);
    }

    /**
     * Matches on localThemePath and passes true, so the update branch also rewrites package_name;
     * a row found by its fixed path can take a new package name this way.
     */
    public static synchronized void addOrUpdateDefaultTheme(Context context, LocalProductInfo info) {
        String selection = "localThemePath" + " = ?";
        String[] selectionArgs = {String.valueOf(info.localPath)};
        addProduct(context, info, selection, selectionArgs, true);
    }

    /**
     * The selection is passed with null arguments, so it must already contain its literal values
     * rather than ? placeholders. This overload is not synchronized, unlike add and
     * addOrUpdateDefaultTheme.
     */
    public static void addProduct(Context context, LocalProductInfo info, String selection, boolean addDefaultThemeFlag) {
        addProduct(context, info, selection, null, addDefaultThemeFlag);
    }

    private static void addProduct(Context context, LocalProductInfo info, String selection, String[] selectionArgs,
                                   boolean addDefaultThemeFlag) {
        // A blank where clause would select every row, and the update branch would then overwrite
        // the whole table with one product's values, so it returns here without a query.
        if (selection == null || selection.trim().equals("")) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        // Insert when no row matches. A null cursor, which the resolver can return when the query
        // fails, is treated the same as an empty result and also leads to an insert.
        if (cursor == null || cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            // master_id is written only on insert; the update branch leaves an existing master_id
            // unchanged, and updateMasterId is the separate path for changing it.
            values.put("master_id", info.masterId);
            values.put("name", info.name);
            values.put("downloadStatus", info.downloadStatus);
            values.put("type", info.appType);
            values.put("packegeUrl", info.downloadUrl);
            values.put("currentSize", info.currentSize);
            values.put("fileSize", info.fileSize);
            values.put("localThemePath", info.localPath);
            values.put("version_code", info.apkVersion);
            // The stored package name goes through StringUtils.replaceBlank, while the selection
            // built in add uses the raw info.packageName.
            values.put("package_name", StringUtils.replaceBlank(info.packageName));
            values.put("timestamp", info.lastModified);
            // The sort key comes from getOrder, and because the update branch recomputes it as
            // well, a change in purchaseStatus or path moves the row within lists ordered by
            // product_order.
            values.put("product_order", getOrder(context, info));
            values.put("thumb_url", info.thumbnailUrl);
            values.put("service_name", info.serviceName);
            values.put("enc_key", info.productKey);
            values.put("backup_url", info.backDownloadUrl);
            values.put("ring_duration", info.ringDuration);
            values.put("source_type", info.sourceType);
            values.put("engine_package_name", info.enginePackageName);
            values.put("wallpaper_resource_name", info.wallpaperResourceName);
            values.put("purchase_status", info.purchaseStatus);
            values.put("download_uuid", info.uuid);
            // info.retryCount is stored in the visible_in_download_manager column;
            // getLocalProductInfo reads the same column back into retryCount, so the value
            // round-trips unchanged.
            values.put("visible_in_download_manager", info.retryCount);
            values.put("theme_os_version", info.editVersion);
            values.put("is_global", info.global);
            values.put("file_md5", info.fileMd5);
            // 未设置下载时间时使用当前时间
            if (info.downloadTime == 0L) {
                values.put("download_time", System.currentTimeMillis());
            } else {
                values.put("download_time", info.downloadTime);
            }
            resolver.insert(LocalThemeTable.CONTENT_URI, values);
            LogUtils.DMLogV(TAG, "addProduct -- insert info = " + info);
        } else {
            // The update branch writes most of the insert columns but never master_id.
            // is_need_update is written only here, so a freshly inserted row keeps the column's
            // table default.
            ContentValues values = new ContentValues();
            values.put("name", info.name);
            values.put("downloadStatus", info.downloadStatus);
            values.put("type", info.appType);
            values.put("currentSize", info.currentSize);
            values.put("fileSize", info.fileSize);
            values.put("packegeUrl", info.downloadUrl);
            values.put("localThemePath", info.localPath);
            values.put("version_code", info.apkVersion);
            // Only the default-theme path, which looks rows up by localThemePath, may replace
            // package_name.
            if (addDefaultThemeFlag) {
                values.put("package_name", StringUtils.replaceBlank(info.packageName));
            }
            values.put("timestamp", info.lastModified);

            // Unlike the insert branch, no fallback to the current time is applied here, so an
            // info whose downloadTime is 0 stores 0 on update.
            values.put("download_time", info.downloadTime);
            values.put("product_order", getOrder(context, info));
            values.put("thumb_url", info.thumbnailUrl);
            values.put("service_name", info.serviceName);
            values.put("enc_key", info.productKey);
            values.put("backup_url", info.backDownloadUrl);
            values.put("ring_duration", info.ringDuration);
            values.put("source_type", info.sourceType);
            values.put("engine_package_name", info.enginePackageName);
            values.put("wallpaper_resource_name", info.wallpaperResourceName);
            values.put("purchase_status", info.purchaseStatus);
            values.put("download_uuid", info.uuid);
            values.put("visible_in_download_manager", info.retryCount);
            values.put("theme_os_version", info.editVersion);
            values.put("is_global", info.global);
            // needsUpdate() is reduced to 1 or 0 so that isUpdate, isRealLocalTheme and
            // getAllDownloadStatusMap can compare the column with 1.
            values.put("is_need_update", info.needsUpdate() ? 1 : 0);
            // An empty md5 leaves the stored checksum in place, so an update from a source that
            // does not know the checksum does not erase it.
            if (StringUtils.isNotEmpty(info.fileMd5)) {
                values.put("file_md5", info.fileMd5);
            }
            resolver.update(LocalThemeTable.CONTENT_URI, values, selection, selectionArgs);
            LogUtils.DMLogV(TAG, "addProduct -- update info = " + info);
        }
        // The cursor is used only for its row count, so it is closed after the insert or update
        // instead of right after the query.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Removes every row whose master_id equals Long.MIN_VALUE + 1, the same marker getOrder uses
     * to give a wallpaper the order -5. The value is written into the where clause as a quoted
     * literal, with no bound arguments.
     */
    public static void deleteAlbumnData(Context context) {
        ContentResolver resolver = context.getContentResolver();
        long mamsterID = Long.MIN_VALUE + 1;
        resolver.delete(LocalThemeTable.CONTENT_URI, "master_id"
                + " = \"" + mamsterID + "\"", null);
    }

    /**
     * Walks every row of one type and deletes rows whose files are gone. Each type has its own
     * test: some also accept an installed package, and some never delete at all. Types without a
     * case below, for example 3 and 5, are left untouched.
     */
    public static void deleteNotExistedFiles(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();
        // The type is compared as a quoted literal, the same way getAllDownloadStatusMap builds
        // its filter.
        String selection = "type" + " = \"" +
                String.valueOf(type) + "\"";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LocalProductInfo info = getLocalProductInfo(cursor);
                // 下载中心正在下载的数据不做判断
                if (DownloadManagerHelper.isPendingInDownloadCenter(context, info)) {
                    // In a do-while, continue jumps to the moveToNext() condition, so a skipped
                    // row still advances the cursor.
                    continue;
                }
                LocalProductInfo lpi = info;
                switch (lpi.appType) {
                    // The default theme is never removed. For other themes, the file at
                    // the resource package of the theme also keeps the row. Rows lacking a package name or path
                    // are only logged, not deleted.
                    case 0:
                        if (StringUtils.isNotEmpty(lpi.localPath) && PathUtil.DEFAULT_THEME_PATH.equals(lpi.localPath)) {
                            //skip default theme
                        } else if (StringUtils.isNotEmpty(lpi.packageName) && StringUtils.isNotEmpty(lpi.localPath)) {
                            // A theme row survives if any one of three files exists: the resource
                            // path from ResourceUtil.getResourcePath for its package, the
                            // download-suffixed file, or the theme file itself. For example, a
                            // finished theme whose downloaded file was removed but whose resource
                            // path still exists is kept.
                            File patchFile = new File(ResourceUtil.getResourcePath(lpi.packageName, 0));
                            File downloadFile = new File(lpi.localPath + ".oppodownload");
                            File themeFile = new File(lpi.localPath);
                            if (!patchFile.exists()
                                    && !downloadFile.exists() && !themeFile.exists()) {
                                deleteProduct(context, lpi);
                            }
                        } else {
                            LogUtils.DMLogW(TAG, "info : " + lpi);
                        }
                        break;
                    case 1:
                        // Wallpapers are kept while the file or its download-suffixed sibling
                        // exists; a row with no path is only logged.
                        if (StringUtils.isNotEmpty(lpi.localPath)) {
                            File wallpaperPath = new File(lpi.localPath);
                            File downloadWallpaper = new File(
                                    lpi.localPath + ".oppodownload");
                            if (!wallpaperPath.exists() && !downloadWallpaper.exists()) {
                                deleteProduct(context, lpi);
                            }
                        } else {
                            LogUtils.DMLogW(TAG, "info : " + lpi);
                        }
                        break;
                    case 2:
                        // Locks with source type 2 are judged by their files alone, while other
                        // locks are also kept while their package is installed.
                        if (lpi.sourceType == 2) {
                            if (StringUtils.isNotEmpty(lpi.localPath)) {
                                File tmp = new File(lpi.localPath);
                                File tmp2 = new File(lpi.localPath + ".oppodownload");
                                if (!tmp.exists() && !tmp2.exists()) {
                                    deleteProduct(context, lpi);
                                }
                            } else {
                                LogUtils.DMLogW(TAG, "info : " + lpi);
                            }
                        } else {
                            // The installed check runs before the path test, so it is made even
                            // for rows whose path is empty and which are only logged.
                            boolean lockExist = ApkUtil.hasInstalled(context, lpi.packageName);
                            if (StringUtils.isNotEmpty(lpi.localPath)) {
                                File tmp = new File(lpi.localPath);
                                File tmp2 = new File(lpi.localPath + ".oppodownload");
                                if (!tmp.exists() && !tmp2.exists() && !lockExist) {
                                    deleteProduct(context, lpi);
                                }
                            } else {
                                LogUtils.DMLogW(TAG, "info : " + lpi);
                            }
                        }
                        break;
                    // System fonts are never removed. For other fonts, source type 5 is tested
                    // with ResourceUtil.isResourceInstalled and the rest by installed package; a row is deleted only when that
                    // test fails. An empty path then deletes the row outright, unlike types 0 to
                    // 2.
                    case 4:
                        if (!FontDataLoadService.isSystemFont(context, lpi.packageName)) {
                            boolean needDelete = false;
                            if (lpi.sourceType == 5) {
                                needDelete = !(ResourceUtil.isResourceInstalled(lpi.packageName, lpi.appType));
                            } else {
                                needDelete = !ApkUtil.hasInstalled(context, lpi.packageName);
                            }
                            if (needDelete) {
                                if (StringUtils.isNotEmpty(lpi.localPath)) {
                                    File response = new File(lpi.localPath);
                                    File response2 = new File(lpi.localPath + ".oppodownload");
                                    if (!response.exists() && !response2.exists()) {
                                        deleteProduct(context, lpi);
                                    }
                                } else {
                                    deleteProduct(context, lpi);
                                    LogUtils.DMLogW(TAG, "info : " + lpi);
                                }
                            }
                        }
                        break;
                    case 6:
                        String pkg = lpi.packageName;
                        // Live-wallpaper rows whose package starts with com.android.wallpaper are
                        // never deleted here. Other rows are deleted only when the package is not
                        // installed and neither file exists, or at once when the path is empty.
                        // The package name is dereferenced here, so these rows need a non-null
                        // package name.
                        if (!pkg.startsWith("com.android.wallpaper") && !ApkUtil.hasInstalled(context, pkg)) {
                            if (StringUtils.isNotEmpty(lpi.localPath)) {
                                File res = new File(lpi.localPath);
                                File res2 = new File(lpi.localPath + ".oppodownload");
                                if (!res.exists() && !res2.exists()) {
                                    deleteProduct(context, lpi);
                                }
                            } else {
                                deleteProduct(context, lpi);
                                LogUtils.DMLogW(TAG, "info : " + lpi);
                            }
                        }
                        break;
                    case 7:
                        // Rings have no installed-package test. Their row is dropped when both
                        // files are missing or the path is empty, and deleteProduct then also
                        // removes the media record for type 7.
                        if (StringUtils.isNotEmpty(lpi.localPath)) {
                            File res = new File(lpi.localPath);
                            File res2 = new File(lpi.localPath + ".oppodownload");
                            if (!res.exists() && !res2.exists()) {
                                deleteProduct(context, lpi);
                            }
                        } else {
                            deleteProduct(context, lpi);
                            LogUtils.DMLogW(TAG, "info : " + lpi);
                        }
                        break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    // 从数据库表中删除产品
    public static void deleteProduct(Context context, LocalProductInfo info) {
        LogUtils.DMLogV(TAG, "deleteProduct -- info = " + info);
        if (info != null) {
            ContentResolver resolver = context.getContentResolver();
            String selection = "package_name" + " = ?";
            String[] selectionArgs = {String.valueOf(info.packageName)};
            resolver.delete(LocalThemeTable.CONTENT_URI, selection, selectionArgs);
            StatusCache.sendMessage(context, info.appType, 2, info, -1);
            if (info.appType == 7) {
                try {
                    // Only ring rows have a media record to clear. Any exception is printed to
                    // standard output and swallowed, so a failure there does not undo the row
                    // delete already done.
                    CancelUtil.deleteMediaRecord(context, info.localPath);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

            }
        }
    }

    /**
     * The column name is concatenated into the where clause while the value is bound, so callers
     * must pass a real column name of the table. Nothing is deleted when either argument is null
     * or empty.
     */
    public static void deleteProduct(Context context, String columnName, String value) {
        LogUtils.DMLogV(TAG, "deleteProduct -- value = " + value);
        if (!StringUtils.isNullOrEmpty(columnName)
                && !StringUtils.isNullOrEmpty(value)) {
            ContentResolver resolver = context.getContentResolver();
            String selection = columnName + " = ?";
            String[] selectionArgs = {value};
            resolver.delete(LocalThemeTable.CONTENT_URI, selection, selectionArgs);
        }
    }

    /*
     * 功能简述:批量删除.
     * @param context 上下文
     * @param downloadInfos 删除数据库条件
     * @return int 返回删除数据库个数
     */
    public static int deleteProductByDownloadInfos(Context context, List<DownloadInfoData> downloadInfos) {
        int delCount = 0;
        if ((downloadInfos != null) && (downloadInfos.size() > 0)) {
            // Opening theme.db directly bypasses the ContentResolver, so any work the provider
            // does for LocalThemeTable.CONTENT_URI is not run for these deletes.
            String dbLL = context.getDatabasePath("theme.db").getAbsolutePath();
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = SQLiteDatabase.openDatabase(dbLL, null, SQLiteDatabase.OPEN_READWRITE);
                // All deletes share one transaction: if any delete throws, endTransaction in the
                // finally block runs without setTransactionSuccessful and none of them is kept.
                sqLiteDatabase.beginTransaction();
                DownloadInfoData data = null;
                for (int i = 0; i < downloadInfos.size(); ++i) {
                    data = downloadInfos.get(i);
                    // Entries without a UUID are skipped. For example, three entries where one has
                    // a null UUID and the other two each match one row give delCount 2.
                    if (!StringUtils.isNullOrEmpty(data.mUuid)) {
                        String whereClause = "download_uuid" + " = ?";
                        String[] whereArgs = {String.valueOf(data.mUuid)};
                        delCount += sqLiteDatabase.delete("t_local_theme", whereClause, whereArgs);
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Log.w(TAG, "deleteProductByDownloadInfos, e = " + e);
                // After a rollback no row was removed, so the partial count gathered before the
                // exception is reset to 0.
                delCount = 0;
            } finally {
                if (sqLiteDatabase != null) {
                    // endTransaction must come before close, and both run only when openDatabase
                    // succeeded; a failed open leaves sqLiteDatabase null.
                    sqLiteDatabase.endTransaction();
                    sqLiteDatabase.close();
                }
            }
            LogUtils.DMLogV(TAG, "deleteProductByDownloadInfos -- delCount = " + delCount
                    + ", downloadInfos.size() = " + downloadInfos.size());
        }
        return delCount;
    }

    /*
     * 功能简述:批量删除.
     * @param context:上下文
     * @param downloadIds:删除下载ID
     * @return int:返回影响数据库个数
     */
    public static int deleteProductByDownloadUUID(Context context, String... downloadIds) {
        // Each UUID runs its own resolver delete with no enclosing transaction, so a failure
        // partway through keeps the earlier deletes. Called with no arguments, the varargs array
        // is empty and the method returns 0; null or empty entries are skipped.
        int delCount = 0;
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < downloadIds.length; ++i) {
            if (!StringUtils.isNullOrEmpty(downloadIds[i])) {
                String selection = "download_uuid" + " = ?";
                String[] selectionArgs = {String.valueOf(downloadIds[i])};
                delCount += resolver.delete(LocalThemeTable.CONTENT_URI, selection, selectionArgs);
            }
        }
        LogUtils.DMLogV(TAG, "deleteProductByDownloadId -- delCount = " + delCount
                + ", downloadIds.length = " + downloadIds.length);
        return delCount;
    }

    /**
     * Fills the caller's map instead of returning a new one, so existing entries are kept unless a
     * row has the same key. Wallpapers (type 1) are keyed by master_id as a string and all other
     * listed types by package name; other type values add nothing.
     */
    public static void getAllDownloadStatusMap(Context context,
                                               Map<String, Integer> statusMap, int type) {
        ContentResolver resolver = context.getContentResolver();
        String selection = "type" + " = \"" + String.valueOf(type) + "\"";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long masterID = cursor.getLong(cursor.getColumnIndex("master_id"));
                int downloadStatus = cursor.getInt(cursor
                        .getColumnIndex("downloadStatus"));
                String packageName = cursor.getString(cursor
                        .getColumnIndex("package_name"));
                int isNeedUpdate = cursor.getInt(cursor
                        .getColumnIndex("is_need_update"));
                switch (type) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                        // Value 1 wins over the download status. Otherwise status 8 or 256 gives 0
                        // and any other status gives -1. For example, a row with is_need_update 0
                        // and status 256 maps its package to 0, and a row with status 2 maps to
                        // -1.
                        if (isNeedUpdate == 1) {// 更新
                            statusMap.put(packageName, 1);
                        } else {
                            if ((downloadStatus == 8)
                                    || (downloadStatus == 256)) {
                                statusMap.put(packageName, 0);
                            } else {
                                statusMap.put(packageName, -1);
                            }
                        }
                        break;
                    case 1:
                        // Wallpapers ignore is_need_update and use only the download status. For
                        // example, master_id 42 with status 8 becomes the entry "42" → 0.
                        if ((downloadStatus == 8)
                                || (downloadStatus == 256)) {
                            statusMap.put(masterID + "", 0);
                        } else {
                            statusMap.put(masterID + "", -1);
                        }
                        break;
                    default:
                        break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public static List<LocalProductInfo> getAllThemeLocalProductInfo(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Takes rows of every type except 1 with status 256 and purchase_status other than 0. In
        // SQL a NULL purchase_status makes the != test fail, so rows without a purchase status are
        // left out.
        String selection = "type" + " != \"" + String.valueOf(1) + "\" and " +
                "purchase_status" + " != \"" + 0 + "\" and " +
                "downloadStatus" + " = \"" + 256 + "\"";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
        List<LocalProductInfo> localProductInfos = new ArrayList<LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                localProductInfos.add(getLocalProductInfo(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return localProductInfos;
    }

    // 获得已安装且可删除的资源
    public static Map<String, LocalProductInfo> getDeletableProductListByType(Context context, int type) {
        // The result is keyed by package name, so when two rows share a package the later row from
        // the cursor replaces the earlier one. Types with no case in the switch, such as 7, count
        // every finished row as deletable.
        Map<String, LocalProductInfo> result = new HashMap<String, LocalProductInfo>();
        String selectionCase =
                "type" + "=\"" + type + "\" and "
                        + "downloadStatus" + "=\""
                        + 256 + "\"";

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null, selectionCase, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LocalProductInfo info = getLocalProductInfo(cursor);
                boolean isDeletable = true;
                switch (type) {
                    case 0: {//theme
                        //为当前应用主题或已购买时，不允许删除
                        boolean mTheme = ((ThemeDataLoadService.currentThemeUuid != null)
                                && (info.packageName != null)
                                && info.packageName.trim()
                                .equals(ThemeDataLoadService.currentThemeUuid.trim())) ? true : false;
                        // A theme that is current, or that has the built-in purchase status, is
                        // kept out.
                        boolean isPurchased = ResourceUtil.isBuiltInStatus(info.purchaseStatus);
                        if (mTheme || isPurchased) {
                            isDeletable = false;
                        }
                    }
                    break;
                    case 2: {//lock
                        // When the current lock is the engine package from ColorLockUtils, a row
                        // is kept out if it matches the lock package from getCurLockPackage, or
                        // the current lock package name, or is a system lock per
                        // LockUtil.isLockPackage. Otherwise only the current lock name and the
                        // system lock test apply.
                        if (ColorLockUtils.getEnginePackageName(context).equals(
                                LockDataLoadService.currentLockPackageName)) {
                            String colorLockPackageName = ColorLockUtils.getCurLockPackage(context);
                            if (StringUtils.isNullOrEmpty(colorLockPackageName) || !colorLockPackageName.equals(info.packageName)) {
                                if (info.packageName == null || !info.packageName.trim().equals(
                                        LockDataLoadService.currentLockPackageName)) {
                                    //系统锁不能删除
                                    boolean isSystemLock = LockUtil.isLockPackage(info.packageName);
                                    if (isSystemLock) {
                                        isDeletable = false;
                                    }
                                } else { //当前使用的锁
                                    isDeletable = false;
                                }
                            } else {//当前使用的color锁
                                isDeletable = false;
                            }
                        } else {
                            // Only the stored package name is trimmed on this branch, and
                            // currentLockPackageName must be non-null here because .trim() is
                            // called on it.
                            if (info.packageName != null && info.packageName.trim()
                                    .equals(LockDataLoadService.currentLockPackageName.trim())) {
                                isDeletable = false;
                            } else {
                                boolean isSystemLock = LockUtil.isLockPackage(info.packageName);
                                if (isSystemLock) {
                                    isDeletable = false;
                                }
                            }
                        }
                    }
                    break;
                    case 4:
                        // System fonts and the font that getCurrentTypeface reports as in use are
                        // both kept out; any other installed font is deletable.
                        if (!FontDataLoadService.isSystemFont(context, info.packageName)) {
                            String fontName = FontDataLoadService.getCurrentTypeface(context);
                            if (fontName != null && fontName.equals(info.packageName)) {
                                isDeletable = false;
                            }
                        } else {
                            isDeletable = false;
                        }
                        break;
                    case 1://只有无资源名且有名称的壁纸可删除
                        isDeletable = StringUtils.isNullOrEmpty(info.wallpaperResourceName)
                                && !StringUtils.isNullOrEmpty(info.name);
                        break;
                    case 6:
                        String pkgName = info.packageName;
                        // Live-wallpaper names with this prefix are cut at the first '-' before
                        // the system-app check. For example, com.android.wallpaper.x-2 is checked
                        // as com.android.wallpaper.x, while the map is still keyed by the full
                        // name.
                        if (pkgName.startsWith("com.android.wallpaper")) {
                            pkgName = info.packageName.split("-")[0];
                        }
                        if (LivepaperDataLoadService.isSystemApp(context, pkgName)) {
                            isDeletable = false;
                        }
                        break;
                }
                if (isDeletable) {
                    result.put(info.packageName, info);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static String getDownloadUUIDByMasterId(Context context, long id) {
        // Starts as an empty string, so a missing row or a failed query gives "" rather than null.
        // A row whose download_uuid column is null still makes this method return null.
        String result = "";
        ContentResolver resolver = context.getContentResolver();
        String selection = "master_id" + " = \"" + id + "\"";
        Cursor cursor = null;
        try {
            cursor = resolver.query(LocalThemeTable.CONTENT_URI, null,
                    selection, null, null);
            // Only the first matching row is read when several share the master_id.
            result = cursor != null && cursor.moveToFirst() ?
                    cursor.getString(cursor.getColumnIndex("download_uuid"))
                    : "";
        } catch (Exception e) {
            Log.w(TAG, "getDownloadIdByMasterId e = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static HashMap<String, Integer> getDownloadedProductListOfPackageName(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();
        // Only rows with status 256 are returned, as a map from package name to version_code. The
        // projection holds just these two columns, so this cursor cannot be passed to
        // getLocalProductInfo(Cursor).
        String selection = "type" + "=\"" + type + "\" and " +
                "downloadStatus" + "=\"" + 256 + "\"";
        String[] pickColumns = {"package_name", "version_code"};
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, pickColumns, selection, null, null);
        HashMap<String, Integer> productlist = new HashMap<String, Integer>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                productlist.put(cursor.getString(cursor.getColumnIndex("package_name")),
                        cursor.getInt(cursor.getColumnIndex("version_code")));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return productlist;
    }

    public static SparseArray<Cursor> getFontCursorSparseArray(Context context) {
        // Returns two open cursors that the caller must close. Key 0 holds the default fonts,
        // matched by the system.default.font substring or one of three fixed package names, with
        // no ordering. Key 1 holds all other finished fonts, newest download first.
        SparseArray<Cursor> fontCursors = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        // 默认字体,排列时置顶
        {
            String selection = "(" + "package_name" + " like ? or "
                    + "package_name" + " in (?,?,?)) and "
                    + "type" + "=? and "
                    + "downloadStatus" + "=" + 256;
            // The four name values are bound to the LIKE and IN placeholders in order, and the
            // type is bound as the text "4".
            String[] selectionArgs = new String[]{"%system.default.font%",
                    "com.monotype.android.font.mheiprcmedium",
                    "com.monotype.android.font.myoungprcmedium",
                    "com.monotype.android.font.mheigb18030cmedium",
                    String.valueOf(4)};
            Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
            fontCursors.put(0, cursor);
        }

        // 非默认字体
        String selection = "package_name" + " not like ? and "
                + "package_name" + " not in (?,?,?) and "
                + "type" + "=? and "
                + "downloadStatus" + "=" + 256;
        String[] selectionArgs = new String[]{"%system.default.font%",
                "com.monotype.android.font.mheiprcmedium",
                "com.monotype.android.font.myoungprcmedium",
                "com.monotype.android.font.mheigb18030cmedium",
                String.valueOf(4)};
        String sortOrder = "download_time" + " desc";
        Cursor commonFontCursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                sortOrder);
        fontCursors.put(1, commonFontCursor);
        return fontCursors;
    }

    // 获得我的资源下已安装资源数
    public static int getInstalledResourceCount(Context context, int position) {
        ContentResolver resolver = context.getContentResolver();
        String selection = "type" + " = \""
                + String.valueOf(position) + "\"" + " and "
                + "downloadStatus" + "=\""
                + 256 + "\"";
        String sortOrder = "product_order"
                + " asc, " + "download_time" + " desc";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null, selection, null, sortOrder);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Downloaded resources of the type that are not on trial, that is, usable without a purchase.
     */
    public static int getDownloadedProductCountWithoutTrial(Context context, int type) {
        // Both values are bound as strings, unlike the other count query, which builds them into
        // the where clause.
        ContentResolver resolver = context.getContentResolver();
        String selection = "type = ? and downloadStatus = ?";
        String[] selectionArgs = {String.valueOf(type), String.valueOf(256)};
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        int count = 0;
        if (cursor != null) {
            // A fresh cursor sits before the first row, so moveToNext alone visits every row,
            // including the first. Each row is counted when ResourceUtil.isNeedPurchase returns
            // false for its purchase status.
            while (cursor.moveToNext()) {
                LocalProductInfo info = getLocalProductInfo(cursor);
                if (!ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query returns null. The
     * column name is concatenated into SQL, so it must be a real column; a null value is bound as
     * the text "null".
     */
    public static LocalProductInfo getLocalProductInfo(Context context, String columnName, String value) {
        LocalProductInfo info = null;
        ContentResolver resolver = context.getContentResolver();
        String selection = columnName + " = ?";
        String[] selectionArgs = {String.valueOf(value)};
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            info = getLocalProductInfo(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * The cursor must already be on a row and must include every column read here; a narrow
     * projection leaves getColumnIndex at -1 for the missing columns. No row move is made, so
     * callers keep control of iteration.
     */
    public static LocalProductInfo getLocalProductInfo(Cursor cursor) {
        LocalProductInfo localProductInfo = new LocalProductInfo();

        localProductInfo.masterId = cursor.getLong(cursor
                .getColumnIndex("master_id"));
        localProductInfo.name = cursor.getString(cursor
                .getColumnIndex("name"));
        localProductInfo.appType = cursor.getInt(cursor
                .getColumnIndex("type"));
        localProductInfo.fileSize = cursor.getLong(cursor
                .getColumnIndex("fileSize"));
        localProductInfo.currentSize = cursor.getLong(cursor
                .getColumnIndex("currentSize"));
        localProductInfo.downloadStatus = cursor.getInt(cursor
                .getColumnIndex("downloadStatus"));
        localProductInfo.localPath = cursor.getString(cursor
                .getColumnIndex("localThemePath"));
        localProductInfo.downloadUrl = cursor.getString(cursor
                .getColumnIndex("packegeUrl"));
        localProductInfo.apkVersion = cursor.getInt(cursor
                .getColumnIndex("version_code"));
        localProductInfo.packageName = cursor.getString(cursor
                .getColumnIndex("package_name"));
        localProductInfo.patchUrl = cursor.getString(cursor
                .getColumnIndex("patch_url"));
        localProductInfo.fullUrl = cursor.getString(cursor
                .getColumnIndex("full_url"));
        localProductInfo.productKey = cursor.getString(cursor
                .getColumnIndex("enc_key"));
        localProductInfo.patchLocalPath = cursor.getString(cursor
                .getColumnIndex("patch_local_path"));
        localProductInfo.lastModified = cursor.getLong(cursor
                .getColumnIndex("timestamp"));
        localProductInfo.downloadTime = cursor.getLong(cursor
                .getColumnIndex("download_time"));
        localProductInfo.thumbnailUrl = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        localProductInfo.serviceName = cursor.getString(cursor
                .getColumnIndex("service_name"));
        localProductInfo.backDownloadUrl = cursor.getString(cursor
                .getColumnIndex("backup_url"));

        localProductInfo.ringDuration = cursor.getString(cursor
                .getColumnIndex("ring_duration"));
        localProductInfo.sourceType = cursor.getInt(cursor
                .getColumnIndex("source_type"));
        localProductInfo.enginePackageName = cursor.getString(cursor
                .getColumnIndex("engine_package_name"));
        localProductInfo.wallpaperResourceName = cursor.getString(cursor
                .getColumnIndex("wallpaper_resource_name"));
        localProductInfo.purchaseStatus = cursor.getInt(cursor
                .getColumnIndex("purchase_status"));
        // needUpdateCode is 1 only when the stored flag is 1 and purchase_status is not 0. For
        // example, is_need_update 1 with purchase_status 0 gives 0, while the same flag with
        // purchase_status 3 gives 1.
        localProductInfo.needUpdateCode = (cursor.getInt(cursor
                .getColumnIndex("is_need_update")) == 1
                && localProductInfo.purchaseStatus != 0) ? 1 : 0;
        localProductInfo.uuid = cursor.getString(cursor
                .getColumnIndex("download_uuid"));
        localProductInfo.retryCount = cursor
                .getInt(cursor
                        .getColumnIndex("visible_in_download_manager"));

        // Only the value 1 reads as global; any other stored integer gives false.
        localProductInfo.global = cursor
                .getInt(cursor
                        .getColumnIndex("is_global")) == 1 ? true : false;
        localProductInfo.editVersion = cursor
                .getString(cursor
                        .getColumnIndex("theme_os_version"));
        localProductInfo.fileMd5 = cursor
                .getString(cursor
                        .getColumnIndex("file_md5"));
        return localProductInfo;
    }

    /**
     * 通过downloadId查询下载数据
     *
     * @param context
     * @param downloadId
     * @return 下载详细信息
     */
    public static LocalProductInfo getLocalProductInfoByDownloadUUID(Context context, String downloadId) {
        // Returns null for a null or empty UUID, for no matching row, and when the query throws,
        // which is caught and logged. Only the first matching row is mapped.
        LocalProductInfo info = null;
        if (!StringUtils.isNullOrEmpty(downloadId)) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            String selection = "download_uuid" + " = ?";
            String[] selectionArgs = {downloadId};
            try {
                cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
                info = cursor != null && cursor.moveToFirst() ?
                        getLocalProductInfo(cursor) : null;
            } catch (Exception e) {
                Log.w(TAG, "getDownloadIdByMasterId e = " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return info;
    }

    //锁屏的资源
    public static SparseArray<Cursor> getLockCursorSparseArray(Context context) {
        // Returns two open cursors that the caller must close. Key 0 holds the system lock
        // packages, unsorted; key 1 holds every other finished lock, newest first. Both selections
        // have seven placeholders filled from LockUtil.getLockPackages(), so that array must
        // supply exactly seven values.
        SparseArray<Cursor> lockCursors = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        //系统默认锁,放在排序的前边
        String selection = "package_name" + " in "
                + "(?,?,?,?,?,?,?) " + " and "
                + "type" + "=" + 2 + " and "
                + "downloadStatus" + "=" + 256;

        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null,
                selection,
                LockUtil.getLockPackages(),
                null);
        lockCursors.put(0, cursor);
        //非默认锁
        selection = "package_name" + " not in " + "(?,?,?,?,?,?,?) "
                + " and " + "type" + "=" + 2 + " and "
                + "downloadStatus" + "=" + 256;
        String sortOrder = "download_time" + " desc";
        Cursor commonLockCursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null,
                selection,
                LockUtil.getLockPackages(),
                sortOrder);
        lockCursors.put(1, commonLockCursor);
        return lockCursors;
    }

    /**
     * 根据包名查询masterId
     *
     * @param context
     * @param packageName packageName
     * @return -1表示没有该包名信息
     */
    public static long getMasterIdByPackageName(Context context, String packageName) {
        // Only the first matching row is read. A null package name is bound as the text "null", so
        // it matches nothing unless a row stores that literal.
        long id = -1;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String selection = "package_name" + " = ?";
        String[] selectionArgs = {String.valueOf(packageName)};
        cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        id = cursor != null && cursor.moveToFirst() ?
                cursor.getLong(cursor.getColumnIndex("master_id"))
                : -1;
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    private static int getOrder(Context context, LocalProductInfo pInfo) {
        // Lower values sort first in lists ordered by product_order ascending. Themes give -3 for
        // purchase status 4, -2 for 5 and -1 otherwise. The theme at DEFAULT_THEME_PATH keeps -4,
        // so it comes before all of them. Any type not listed, such as 6 or 7, gets 0.
        int order = -4;
        switch (pInfo.appType) {
            case 0:
                if (!PathUtil.DEFAULT_THEME_PATH.equals(pInfo.localPath)) {
                    if (pInfo.purchaseStatus == 4) {
                        order = -3;

                    } else if (pInfo.purchaseStatus == 5) {
                        order = -2;
                    } else {
                        order = -1;
                    }
                }
                break;
            case 1:
                // A wallpaper whose name equals this escaped literal keeps -4. A wallpaper whose
                // master_id is Long.MIN_VALUE + 1 gets -5 and sorts first, and other wallpapers
                // get -1.
                if (!"\u7cfb\u7edf\u58c1\u7eb8".equals(pInfo.name)) {
                    if (pInfo.masterId == Long.MIN_VALUE + 1) {
                        order = -5;
                    } else {
                        order = -1;
                    }
                }
                break;
            case 2:
                // System lock packages keep -4 and other locks get -1. Fonts whose package
                // contains system.default.font keep -4, while a null or other package name gets
                // -1.
                if (!LockUtil.isLockPackage(pInfo.packageName))
                {
                    order = -1;
                }
                break;
            case 4:

                if (pInfo.packageName == null || !pInfo.packageName.contains("system.default.font")) {
                    order = -1;
                }
                break;
            default:
                order = 0;
                break;
        }
        return order;
    }

    /**
     * 根据下载状态查询下载数据
     *
     * @param context
     * @param status
     * @param poasNotHandle
     * @return 下载详细信息
     */
    public static List<LocalProductInfo> getProductInfoByStatus(Context context, int status, boolean poasNotHandle) {
        // Only the low nine bits are tested, and each one stands for one downloadStatus value from
        // 1 to 256. A mask without any of them would yield an empty where clause and match every
        // row, so it throws instead.
        if ((status & 0x1ff) == 0) {
            throw new IllegalArgumentException("invaild status.");
        }
        ContentResolver resolver = context.getContentResolver();
        String selection = getSelection(status);
        if (poasNotHandle) {
            // The parentheses keep the OR list from getSelection as one group. For example, mask
            // 0x108 with the flag set becomes (visible_in_download_manager = 1) AND
            // (downloadStatus='8' OR downloadStatus='256').
            selection = "(" + "visible_in_download_manager"
                    + " = 1"
                    + ") AND ("
                    + selection
                    + ")";
        }
        String sortOrder = "download_time" + " desc";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null,
                selection, null, sortOrder);
        List<LocalProductInfo> localProductInfos = new ArrayList<LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                localProductInfos.add(getLocalProductInfo(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return localProductInfos;
    }

    // 获得已安装资源
    public static List<LocalProductInfo> getProductListByType(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();
        // The explicit IS NULL test is needed because NOT IN yields NULL for a NULL
        // purchase_status, which would drop rows that have no purchase status. The default theme
        // path is filtered out afterwards in Java rather than in SQL.
        String selection = "type" + "=" + type + " and "
                + "downloadStatus" + "=" + 256 + " and ("
                + "purchase_status" + " not in(" + 1 + ", " + 0 + ") or "
                + "purchase_status" + " is null)";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
        List<LocalProductInfo> localProductInfos = new ArrayList<LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //过滤掉系统默认主题
                LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(cursor);
                if (!PathUtil.DEFAULT_THEME_PATH.equals(info.localPath)) {
                    localProductInfos.add(info);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return localProductInfos;
    }

    // 获得所有铃声
    public static SparseArray<Cursor> getRingCursorSparseArray(Context context) {
        // Returns one open cursor under key 0, which the caller must close: all finished rings,
        // newest download first.
        SparseArray<Cursor> ringCursors = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null,
                "type" + "=" + 7
                        + " and " + "downloadStatus"
                        + "="
                        + 256,
                null, "download_time" + " desc");
        ringCursors.put(0, cursor);
        return ringCursors;
    }

    private static String getSelection(int status) {
        // Each set bit adds one equality clause, in ascending bit order, and bits above 0x100 are
        // ignored. For example, status 0x05 gives downloadStatus='1' OR downloadStatus='4'.
        List<String> selection = new ArrayList<String>();

        if ((status & 1) != 0) {
            selection.add(statusClause("=", 1));
        }
        if ((status & 2) != 0) {
            selection.add(statusClause("=", 2));
        }
        if ((status & 4) != 0) {
            selection.add(statusClause("=", 4));
        }
        if ((status & 8) != 0) {
            selection.add(statusClause("=", 8));
        }
        if ((status & 0x10) != 0) {
            selection.add(statusClause("=", 16));
        }
        if ((status & 0x20) != 0) {
            selection.add(statusClause("=", 32));
        }
        if ((status & 0x40) != 0) {
            selection.add(statusClause("=", 64));
        }
        if ((status & 0x80) != 0) {
            selection.add(statusClause("=", 128));
        }
        if ((status & 0x100) != 0) {
            selection.add(statusClause("=", 256));
        }

        return joinStrings(" OR ", selection);
    }

    public static List<LocalProductInfo> getSpecialThemeList(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Returns type 0 rows with purchase status 5 in any download state, without removing the
        // default theme.
        String selection = "type" + "='0' and "
                + "purchase_status" + "=5";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
        List<LocalProductInfo> localProductInfos = new ArrayList<LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {

                localProductInfos.add(getLocalProductInfo(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return localProductInfos;
    }

    public static SparseArray<Cursor> getThemeCursorSparseArray(Context context) {
        // Returns two open cursors that the caller must close. Key 0 is ordered by product_order
        // and then by newest download, so getOrder values decide its order. Key 1 is ordered by
        // newest download only.
        SparseArray<Cursor> themeCursors = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        // purchase_status 为 4 或 5 的主题,放在排序的前边
        {
            String selection = "purchase_status" + "=? or " + "purchase_status" + " =? " + "and "
                    + "type" + "=? and "
                    + "downloadStatus" + "=" + 256;
            // The three placeholders take 4, 5 and 0 in that order, and both queries bind the same
            // values.
            String[] selectionArgs = new String[]{String.valueOf(4), String.valueOf(5), String.valueOf(0)};
            String sortOrder = "product_order"
                    + " asc, " + "download_time" + " desc";
            Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    sortOrder);
            themeCursors.put(0, cursor);
        }

        // 其他主题
        String selection = "purchase_status" + "!=? and " + "purchase_status" + " !=? " + "and "
                + "type" + "=? and "
                + "downloadStatus" + "=" + 256;
        String[] selectionArgs = new String[]{String.valueOf(4), String.valueOf(5), String.valueOf(0)};
        String sortOrder = "download_time" + " desc";
        Cursor commonThemesCursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                sortOrder);
        themeCursors.put(1, commonThemesCursor);
        return themeCursors;
    }

    // 获得未下载完成的主题
    public static List<LocalProductInfo> getUnDownloadFinishThemeList(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Every theme row below status 256 is returned, and the default theme path is then removed
        // in Java.
        String selection = "type" + "='0' and "
                + "downloadStatus" + "<" + 256;
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
        List<LocalProductInfo> localProductInfos = new ArrayList<LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //过滤掉系统默认主题
                LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(cursor);
                if (!PathUtil.DEFAULT_THEME_PATH.equals(info.localPath)) {
                    localProductInfos.add(info);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return localProductInfos;
    }

    // 获得所有的壁纸
    public static SparseArray<Cursor> getWallpaperCursorSparseArray(Context context) {
        // Returns two open cursors that the caller must close. Key 0 holds finished wallpapers
        // with a non-empty resource name, unsorted. Key 1 holds those whose resource name is null
        // or empty, newest first. Together the two cover every finished wallpaper row.
        SparseArray<Cursor> wallpaperCursors = new SparseArray<Cursor>();
        ContentResolver resolver = context.getContentResolver();
        String selectionOnLineWallpaper = "wallpaper_resource_name" +
                " is not null and " + "wallpaper_resource_name" + "!='' and " +
                "type" + "=" + 1 + " and " +
                "downloadStatus"
                + "=" + 256;

        Cursor cursorLocal = resolver.query(LocalThemeTable.CONTENT_URI,
                null, selectionOnLineWallpaper, null, null);
        wallpaperCursors.put(0, cursorLocal);
        String selectionLocalWallpaper = "(" + "wallpaper_resource_name" +
                " is null" + " or " + "wallpaper_resource_name" + "=''" + ") and " +
                "type" + "=" + 1 + " and " +
                "downloadStatus"
                + "=" + 256;

        String sortOrder = "download_time" + " desc";
        Cursor cursorOnline = resolver.query(LocalThemeTable.CONTENT_URI,
                null, selectionLocalWallpaper, null, sortOrder);
        wallpaperCursors.put(1, cursorOnline);
        return wallpaperCursors;
    }

    public static boolean isApkVersionUpdate(Context context, String packageName,
                                             int apkVersion) {
        // Defaults to true, so a package with no row counts as an update. Otherwise only the first
        // row is compared, by strict less-than. For example, stored version 3 against apkVersion 4
        // gives true, and 4 against 4 gives false.
        boolean isUpdate = true;
        ContentResolver resolver = context.getContentResolver();
        String selection = "package_name" + " = ?";
        String[] selectionArgs = {String.valueOf(packageName)};
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            isUpdate = cursor.getInt(cursor.getColumnIndex("version_code"))
                    < apkVersion ? true : false;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isUpdate;
    }

    /**
     * The column name is concatenated into SQL, so it must be a real column. The result is true
     * when any row matches, and false when the query returns null.
     */
    public static boolean isExist(Context context, String columnName, String value) {
        boolean isExist = false;
        ContentResolver resolver = context.getContentResolver();
        String selection = columnName + "=?";
        String[] selectionArgs = {String.valueOf(value)};
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            isExist = cursor.getCount() > 0 ? true : false;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Reads the first row for the master_id. The result is true when its status is 256 or when
     * ThemeUtilities.isSystemTheme accepts its path, so built-in themes count as local whatever
     * their status. No row gives false.
     */
    public static boolean isLocalTheme(Context context, long masterId) {
        boolean isLocal = false;
        ContentResolver resolver = context.getContentResolver();
        String selection = "master_id" + " = \""
                + String.valueOf(masterId) + "\"";
        Cursor downloadInfoCursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null,
                selection, null, null);
        if (downloadInfoCursor != null && downloadInfoCursor.moveToFirst()) {
            int status = downloadInfoCursor.getInt(downloadInfoCursor
                    .getColumnIndex("downloadStatus"));
            String localThemePath = downloadInfoCursor.getString(downloadInfoCursor
                    .getColumnIndex("localThemePath"));
            isLocal = status == 256 || ThemeUtilities.isSystemTheme(localThemePath);
            downloadInfoCursor.close();
        } else {
            if (downloadInfoCursor != null) {
                downloadInfoCursor.close();
            }
        }

        return isLocal;
    }

    // 查询该包时候是本地资源
    public static boolean isLocalTheme(Context context, String packageName) {
        boolean isLocal = false;
        // A null or blank package name returns false without a query. Otherwise the rule matches
        // the master_id overload.
        if (packageName != null && !packageName.trim().equals("")) {
            ContentResolver resolver = context.getContentResolver();
            String selection = "package_name" + " = ?";
            String[] selectionArgs = {packageName};
            Cursor downloadInfoCursor = resolver.query(LocalThemeTable.CONTENT_URI,
                    null,
                    selection, selectionArgs, null);
            if (downloadInfoCursor != null && downloadInfoCursor.moveToFirst()) {

                String localThemePath = downloadInfoCursor.getString(downloadInfoCursor
                        .getColumnIndex("localThemePath"));
                isLocal = downloadInfoCursor.getInt(downloadInfoCursor
                        .getColumnIndex("downloadStatus")) == 256
                        || ThemeUtilities.isSystemTheme(localThemePath);
                downloadInfoCursor.close();
            } else {
                if (downloadInfoCursor != null) {
                    downloadInfoCursor.close();
                }
            }
        }

        return isLocal;
    }

    // 查询该包名是否是真正完成的本地资源
    public static boolean isRealLocalTheme(Context context, String packageName) {
        boolean isLocal = false;
        Cursor downloadInfoCursor = null;
        if (packageName != null && !packageName.trim().equals("")) {
            try {
                ContentResolver resolver = context.getContentResolver();
                String selection = "package_name" + " = ?";
                String[] selectionArgs = {packageName};
                downloadInfoCursor = resolver.query(LocalThemeTable.CONTENT_URI, null,
                        selection, selectionArgs, null);
                if (downloadInfoCursor != null && downloadInfoCursor.moveToFirst()) {
                    boolean isNeedUpdate = downloadInfoCursor.getInt(downloadInfoCursor
                            .getColumnIndex("is_need_update")) == 1;
                    if (isNeedUpdate) {
                        // This return inside try still runs the finally block, so the cursor is
                        // closed on this path too.
                        return false;
                    }

                    int status = downloadInfoCursor.getInt(
                            downloadInfoCursor.getColumnIndex("downloadStatus"));
                    isLocal = (status >= 256);
                }
            } finally {
                if (downloadInfoCursor != null) {
                    downloadInfoCursor.close();
                }
            }
        }
        return isLocal;
    }

    public static boolean isTrial(Context context, String packageName) {
        boolean isTrial = false;
        ContentResolver resolver = context.getContentResolver();
        String selection = "package_name" + " = ?";
        String[] selectionArgs = {String.valueOf(packageName)};
        Cursor downloadInfoCursor = resolver.query(LocalThemeTable.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null);
        if (downloadInfoCursor != null && downloadInfoCursor.moveToFirst()) {
            int purchaseStatus = downloadInfoCursor.getInt(downloadInfoCursor
                    .getColumnIndex("purchase_status"));
            String localThemePath = downloadInfoCursor.getString(downloadInfoCursor
                    .getColumnIndex("localThemePath"));
            int downloadStatus = downloadInfoCursor.getInt(downloadInfoCursor
                    .getColumnIndex("downloadStatus"));
            // All three must hold: purchase status 0 or 1, a path that is not a system theme, and
            // status 256. For example, a finished download with purchase status 1 outside the
            // system paths is a trial, while the same row with status 8 is not.
            isTrial = (purchaseStatus == 1 || purchaseStatus == 0)
                    && !ThemeUtilities.isSystemTheme(localThemePath)
                    && downloadStatus == 256;
        }

        if (downloadInfoCursor != null) {
            downloadInfoCursor.close();
        }
        return isTrial;
    }

    /**
     * Reads only the first row for the master_id. A missing row or a null cursor gives false.
     */
    public static boolean isUpdate(Context context, long masterId) {
        boolean isUpdate = false;
        ContentResolver resolver = context.getContentResolver();
        String selection = "master_id" + " = \""
                + String.valueOf(masterId) + "\"";
        Cursor cursor = resolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            isUpdate = cursor.getInt(cursor
                    .getColumnIndex("is_need_update")) == 1 ? true : false;
        }
        if (cursor != null) {
            cursor.close();
        }

        return isUpdate;
    }

    private static String joinStrings(String joinString, Iterable<String> strings) {
        // The separator goes only between items, so an empty iterable gives an empty string and a
        // single item is returned without a separator.
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (String s : strings) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(joinString);
            }
            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * Applies the same mask check and visibility wrapping as getProductInfoByStatus but returns
     * the raw cursor unsorted. The caller must close it and must handle a null return.
     */
    public static Cursor queryProductInfoByStatus(Context context, int status, boolean poasNotHandle) {
        if ((status & 0x1ff) == 0) {
            throw new IllegalArgumentException("invaild status.");
        }
        ContentResolver resolver = context.getContentResolver();
        String selection = getSelection(status);
        if (poasNotHandle) {
            selection = "(" + "visible_in_download_manager"
                    + " = 1"
                    + ") AND ("
                    + selection
                    + ")";
        }
        return resolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
    }

    public static void resetDownloadAndPurchaseStatusForNew(Context context, final int type) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("downloadStatus", 8);

        // Every finished row of the type, except the one at DEFAULT_THEME_PATH, is set back to
        // status 8. The update runs inside the log string concatenation, so it takes place
        // whatever the log level is.
        String selection = "type" + "='" + type + "' and "
                + "downloadStatus" + "='" + 256 + "' and "
                + "localThemePath" + " !='" + PathUtil.DEFAULT_THEME_PATH
                + "'";
        LogUtils.DMLogD(TAG, "resetDownloadStatusForNew, count = "
                + resolver.update(LocalThemeTable.CONTENT_URI, values, selection, null));

        // 将默认主题和内置主题的 purchase_status 置为新的状态
        values.clear();
        values.put("purchase_status", 4);

        selection = "type" + "='" + type + "' and "
                + "(" + "localThemePath" + " ='" + PathUtil.DEFAULT_THEME_PATH
                + "'" + " or " + "localThemePath" + " like '" + "/system/media/themeInner/" + "%')";
        LogUtils.DMLogD(TAG, "reset inner system purchase statusForNew, count = "
                + resolver.update(LocalThemeTable.CONTENT_URI, values, selection, null));
        values.clear();
    }

    /**
     * Updates every row with this package name, and matches no row when the name is null, because
     * the bound text is then "null".
     */
    public static void saveProductUpdateState(Context context, String packageName,
                                              boolean isNeedUpdate) {
        // 更新数据库
        ContentResolver resolver = context.getContentResolver();
        String selection = "package_name" + " = ?";
        String[] selectionArgs = {String.valueOf(packageName)};
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_need_update", isNeedUpdate ? 1
                : 0);
        resolver.update(LocalThemeTable.CONTENT_URI, contentValues, selection,
                selectionArgs);
    }

    private static String statusClause(String operator, int value) {
        // For example, statusClause("=", 8) gives downloadStatus='8', compared as a quoted
        // literal.
        return "downloadStatus" + operator + "'" + value + "'";
    }

    /*
    * 功能简述:更新下载数据库状态.
    * @param context:上下文环境
    * @param downloadInfo:下载信息
    */
    public static void updateDownloadInfoToLocalTable(Context context, DownloadInfoData downloadInfo) {
        // mExtra is used as the package name, and a row must match both it and the UUID. Only the
        // status, the two sizes and the file name move into the table; the file name goes into
        // localThemePath.
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("downloadStatus", downloadInfo.mStatus);
        values.put("currentSize", downloadInfo.mCurrentBytes);
        values.put("fileSize", downloadInfo.mTotalBytes);
        values.put("localThemePath", downloadInfo.mFileName);
        String selection = "package_name"
                + " = ? AND "
                + "download_uuid"
                + " = ?";
        String[] selectionArgs = {String.valueOf(downloadInfo.mExtra), String.valueOf(downloadInfo.mUuid)};
        int result = resolver.update(LocalThemeTable.CONTENT_URI, values, selection, selectionArgs);
        LogUtils.DMLogV(TAG, "updateDownloadInfoToLocalTable, update count = " + result);
    }

    // 批量更新下载项在下载管理中的可见性, downloadIds 为下载 UUID
    public static void updateDownloadItemVisible(Context context, String[] downloadIds, int visible) {
        // An empty array returns before the database is opened; a null array would throw here.
        if (downloadIds.length <= 0) {
            return;
        }
        String dbLL = context.getDatabasePath("theme.db").getAbsolutePath();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // Like deleteProductByDownloadInfos, this writes theme.db directly in one transaction,
            // bypassing the ContentResolver. Any exception is logged and the whole batch is rolled
            // back, because setTransactionSuccessful is then never reached.
            sqLiteDatabase = SQLiteDatabase.openDatabase(dbLL, null, SQLiteDatabase.OPEN_READWRITE);
            sqLiteDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < downloadIds.length; i++) {
                // The same ContentValues object is refilled with the same value on each pass, and
                // each UUID updates every row that carries it.
                values.put("visible_in_download_manager", visible);
                sqLiteDatabase.update("t_local_theme", values, "download_uuid" + " = ?",
                        new String[]{String.valueOf(downloadIds[i])});
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, "updateDownloadItemVisible, e = " + e);
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    // 更新数据库
    public static void updateDownloadStatus(Context context, String packageName, int status) {
        // A null or blank name leaves the table unchanged; otherwise every row with the package
        // takes the new status.
        if (packageName != null && !packageName.trim().equals("")) {
            ContentResolver resolver = context.getContentResolver();
            String selection = "package_name" + " = ?";
            String[] selectionArgs = {packageName};
            ContentValues contentValues = new ContentValues();
            contentValues.put("downloadStatus", status);
            resolver.update(LocalThemeTable.CONTENT_URI, contentValues, selection, selectionArgs);
        }
    }

    public static void updateDownloadTime(Context context, long masterId, long time) {
        ContentResolver resolver = context.getContentResolver();
        // The master_id goes in as a quoted literal, so every row with that id gets the new time.
        String selection = "master_id" + " = \""
                + String.valueOf(masterId) + "\"";
        ContentValues contentValues = new ContentValues();

        contentValues.put("download_time", time);
        resolver.update(LocalThemeTable.CONTENT_URI, contentValues, selection, null);
    }

    /*
    * 功能简述:根据包名更新下载DownloadUUID
    * @param context:上下文环境
    * @param downloadUUID:下载UUID
    * @param packageName:包名
    */
    public static void updateDownloadUUID(Context context, String downloadUUID, String packageName) {
        // Nothing is written unless both the UUID and the package name are non-empty; every row of
        // the package then takes the new UUID.
        if (StringUtils.isNullOrEmpty(downloadUUID)
                || StringUtils.isNullOrEmpty(packageName)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("download_uuid", downloadUUID);
        String whereClause = "package_name" + " = ? ";
        String[] whereArgs = {packageName};
        resolver.update(LocalThemeTable.CONTENT_URI, values, whereClause, whereArgs);
    }

    /**
     * Rows are matched by exact path, and the md5 is written as given, including null.
     */
    public static void updateFileMd5(Context context, final String localThemePath, String md5) {
        ContentValues contenvalues = new ContentValues();
        contenvalues.put("file_md5", md5);
        String where = "localThemePath" + "=?";
        String[] whereArgs = {String.valueOf(localThemePath)};
        int result = context.getContentResolver().update(LocalThemeTable.CONTENT_URI, contenvalues, where, whereArgs);
        LogUtils.DMLogD(TAG, "updateFileMd5, result = " + result);
    }

    public static void updateLocalThemePath(Context context, String orginalPath, String destPath) {
        // Both paths must be non-empty. Every row stored under the original path is moved to the
        // new one, and the count of changed rows is logged.
        if (StringUtils.isNullOrEmpty(orginalPath)
                || StringUtils.isNullOrEmpty(destPath)) {
            Log.w(TAG, "updateVisibleStatus, return. packageName = " + orginalPath
                    + ", downloadUUID = " + destPath);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        String where = "localThemePath" + "=?";
        String[] whereArgs = {orginalPath};
        ContentValues contenvalues = new ContentValues();
        contenvalues.put("localThemePath", destPath);
        int result = resolver.update(LocalThemeTable.CONTENT_URI, contenvalues, where, whereArgs);
        LogUtils.DMLogD(TAG, "updateLocalThemePath, orginalPath = " + orginalPath
                + ", destPath = " + destPath + ", result = " + result);
    }

    // 更新数据库
    public static void updateMasterId(Context context, long masterId, String packageName) {
        // A null or blank package name leaves the table unchanged. Otherwise every row of the
        // package takes the new master_id, the one column that addProduct never updates.
        if (packageName != null && !"".equals(packageName.trim())) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("master_id", masterId);
            String selection = "package_name" + " = ? ";
            String[] selectionArgs = {packageName};
            resolver.update(LocalThemeTable.CONTENT_URI, values, selection, selectionArgs);
        }
    }

    public static boolean updatePatchInfo(Context context, LocalProductInfo pInfo) {
        // The return value is true whenever pInfo is non-null, even if no row had that package
        // name, because the update count is not checked.
        boolean isUpdate = false;
        if (pInfo != null) {
            isUpdate = true;
            ContentResolver resolver = context.getContentResolver();
            String selection = "package_name" + " = ?";
            String[] selectionArgs = {String.valueOf(pInfo.packageName)};
            ContentValues contentValues = new ContentValues();
            contentValues.put("version_code", pInfo.apkVersion);
            contentValues.put("patch_url", pInfo.patchUrl);
            contentValues.put("full_url", pInfo.fullUrl);
            contentValues.put("enc_key", pInfo.productKey);
            contentValues.put("is_need_update",
                    (pInfo.needsUpdate() ? 1 : 0));
            contentValues.put("patch_local_path",
                    pInfo.patchLocalPath);
            contentValues.put("packegeUrl",
                    pInfo.downloadUrl);
            resolver.update(LocalThemeTable.CONTENT_URI, contentValues, selection, selectionArgs);
        }
        return isUpdate;
    }

    // 更新数据库
    public static void updatePurchaseStatus(Context context, String packageName, int purchaseStatus) {
        // There is no guard on the package name. A null name is put straight into the bound
        // arguments instead of going through String.valueOf as the other package lookups do.
        ContentResolver resolver = context.getContentResolver();
        String selection = "package_name" + " = ? ";
        String[] selectionArgs = {packageName};
        ContentValues values = new ContentValues();
        values.put("purchase_status", purchaseStatus);
        resolver.update(LocalThemeTable.CONTENT_URI, values, selection, selectionArgs);
    }

    public static void updatePurchaseStatusExceptTheme(Context context) {
        ContentValues values = new ContentValues();
        // Every row whose type is not 0 gets purchase status 3 in one update, and theme rows are
        // left as they were.
        values.put("purchase_status", 3);
        int result = context.getContentResolver().update(LocalThemeTable.CONTENT_URI, values,
                "type" + "<>" + 0, null);
        LogUtils.DMLogD(TAG, "updatePurchaseStatusExceptTheme, result = " + result);
    }

    /**
     * Rows are found by their old path. The new status and path are set, and is_need_update is
     * cleared to 0, so isUpdate and isRealLocalTheme stop reporting a pending update for the row.
     */
    public static void updateStatusAfterTransform(Context context, String orginalPath, String destPath, int status) {
        ContentResolver resolver = context.getContentResolver();
        String selection = "localThemePath" + " = ?";
        String[] selectionArgs = {String.valueOf(orginalPath)};
        ContentValues contentValues = new ContentValues();
        contentValues.put("downloadStatus", status);
        contentValues.put("localThemePath", destPath);
        contentValues.put("is_need_update", 0);
        resolver.update(LocalThemeTable.CONTENT_URI, contentValues, selection, selectionArgs);
    }

    /*
     * 功能简述:更新数据库视图显示:不显示,显示.
     * @param context:上下文环境
     * @param downloadUUID:下载UUID
     * @param packageName:包名
     * @param visible:是否显示
     */
    public static void updateVisibleStatus(Context context, String downloadUUID, String packageName, int visible) {
        // Requires both keys, and only a row matching the package name and the UUID together has
        // its visibility changed.
        if (StringUtils.isNullOrEmpty(downloadUUID)
                || StringUtils.isNullOrEmpty(packageName)) {
            Log.w(TAG, "updateVisibleStatus, return. packageName = "
                    + packageName + ", downloadUUID = " + downloadUUID);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        String selection = "package_name"
                + " = ? AND "
                + "download_uuid"
                + " = ?";
        String[] selectionArgs = {packageName, downloadUUID};
        ContentValues contentValues = new ContentValues();
        contentValues.put("visible_in_download_manager", visible);
        resolver.update(LocalThemeTable.CONTENT_URI, contentValues, selection, selectionArgs);
    }
}
