/*
 * Stores and reads LocalProductInfo records in the local theme table. upsertProduct turns an
 * object into column values, and cursorToProductInfo turns a row back into an object; most readers
 * run a selection, take the first row or loop over all rows, and close the cursor. Several fields
 * travel under other column names: localPath goes into both localThemePath and enc_key, and
 * retryCount goes into visible_in_download_manager. A change on the write side must therefore be
 * mirrored on the read side. Cleanup compares rows with files on disk, installed packages and
 * active download tasks, then calls deleteProduct, which also notifies DataLoadServiceLauncher.
 * Methods returning a Cursor or SparseArray<Cursor> hand back open cursors that the caller must
 * close.
 */
package com.nearme.themespace.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.providers.downloads.DownloadInfo;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.unlock.ColorLockUtils2;
import com.nearme.themespace.unlock.LockUtil2;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.MediaRecordUtil;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over the rows behind LocalThemeTable.CONTENT_URI. Apart from
 * deleteProductsByDownloadInfos, every read and write goes through the ContentResolver.
 */
public final class LocalThemeTableHelper2 {
    /**
     * 新增或更新一条记录，根据localThemePath
     * */
    public synchronized static void saveByLocalThemePath(Context context, LocalProductInfo localProductInfo){
        // The match is on the exact localThemePath. A null localPath is bound as the text "null"
        // by String.valueOf. The class-level lock from synchronized keeps this save's query and
        // write from interleaving with another save in this class, but not with other writers to
        // the provider.
        String selection = "localThemePath = ?";
        // Passing true lets an update also rewrite package_name, because the key column here is
        // the path and not the package name.
        upsertProduct(context, localProductInfo, selection,
                new String[]{String.valueOf(localProductInfo.localPath)}, true);
    }

    /**
     * 新增或更新一条记录，根据packageName
     * */
    public synchronized static void saveByPackageName(Context context, LocalProductInfo localProductInfo){
        // Here package_name is the key column. Passing false stops the update from writing it, so
        // package_name is stored only on insert, through StringUtils2.removeWhitespace, while the
        // lookup binds packageName as given.
        String selection = "package_name = ?";
        upsertProduct(context, localProductInfo, selection,
                new String[]{String.valueOf(localProductInfo.packageName)}, false);
    }

    /**
     * Query-then-write upsert: if any row matches the selection, every matching row is updated;
     * otherwise one new row is inserted. A null or blank selection returns without touching the
     * table. The two branches do not write the same columns: master_id is set only on insert,
     * file_md5 on update only when non-empty, and download_time on insert falls back to the
     * current time when it is 0.
     */
    private static void upsertProduct(Context context, LocalProductInfo localProductInfo, String selection,
            String[] selectionArgs, boolean setPackageName) {
        if(selection == null || selection.trim().equals("")){
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Only the row count is used. A null cursor is treated as no match and leads to an insert.
        // The cursor stays open across the write and is closed at the end.
        Cursor tmpCursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, selectionArgs, null);
        if (tmpCursor != null && tmpCursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("name", localProductInfo.name);
            values.put("downloadStatus", localProductInfo.downloadStatus);
            values.put("type", localProductInfo.appType);
            values.put("currentSize", localProductInfo.currentSize);
            values.put("fileSize", localProductInfo.fileSize);
            // The key packegeUrl must match the column name that cursorToProductInfo and
            // updatePatchInfo use, letter for letter.
            values.put("packegeUrl", localProductInfo.downloadUrl);
            values.put("localThemePath", localProductInfo.localPath);
            values.put("version_code", localProductInfo.apkVersion);

            // Only saveByLocalThemePath passes true, because there package_name is not the
            // selection column and can be refreshed from the object.
            if(setPackageName){
                values.put("package_name", StringUtils2.removeWhitespace(localProductInfo.packageName));
            }
            values.put("timestamp", localProductInfo.lastModified);
            values.put("download_time", localProductInfo.downloadTime);
            // product_order is recomputed on every save, so a change in purchaseStatus, name, path
            // or masterId moves the row in the product_order sorting used by queryThemeCursors.
            values.put("product_order", getProductOrder(localProductInfo));

            values.put("thumb_url", localProductInfo.thumbnailUrl);
            values.put("service_name", localProductInfo.serviceName);
            // enc_key receives localPath, the same value as localThemePath. cursorToProductInfo
            // fills localPath from enc_key, so both columns have to be kept in step.
            values.put("enc_key", localProductInfo.localPath);
            values.put("backup_url", localProductInfo.previewPath);
            values.put("ring_duration", localProductInfo.ringDuration);
            values.put("source_type", localProductInfo.sourceType);
            values.put("engine_package_name", localProductInfo.enginePackageName);

            values.put("wallpaper_resource_name", localProductInfo.wallpaperResourceName);
            values.put("purchase_status", localProductInfo.purchaseStatus);
            values.put("download_uuid", localProductInfo.uuid);
            // visible_in_download_manager is filled from retryCount, and cursorToProductInfo reads
            // it back into retryCount. queryVisibleProducts and getVisibleProductsByStatus select
            // only rows where this column is 1.
            values.put("visible_in_download_manager", localProductInfo.retryCount);
            values.put("theme_os_version", localProductInfo.editVersion);
            values.put("is_global", localProductInfo.global);
            // Stored as 1 or 0 from needsUpdate(); every reader in this class compares the column
            // with 1.
            values.put("is_need_update", localProductInfo.needsUpdate() ? 1 : 0);
            // An empty md5 leaves the stored value as it is instead of replacing it; the insert
            // branch writes file_md5 unconditionally.
            if(StringUtils2.isNotEmpty(localProductInfo.fileMd5))
                values.put("file_md5", localProductInfo.fileMd5);
            values.put("res_from", localProductInfo.resFrom);
            values.put("module_id", localProductInfo.moduleId);
            values.put("page_id", localProductInfo.pageId);
            values.put("pos", localProductInfo.position);

            // This updates every row matching the selection, not just the first.
            contentResolver.update(LocalThemeTable.CONTENT_URI, values, selection, selectionArgs);

            ThemeLog.logDebug(TAG, "addProduct -- update info = " + localProductInfo);

        } else {
            ContentValues values = new ContentValues();
            // master_id is written only here. No update in this class changes it, so a row keeps
            // the masterId it was created with.
            values.put("master_id", localProductInfo.masterId);
            values.put("name", localProductInfo.name);
            values.put("downloadStatus", localProductInfo.downloadStatus);
            values.put("type", localProductInfo.appType);
            values.put("packegeUrl", localProductInfo.downloadUrl);
            values.put("currentSize", localProductInfo.currentSize);
            values.put("fileSize", localProductInfo.fileSize);
            values.put("localThemePath", localProductInfo.localPath);
            values.put("version_code", localProductInfo.apkVersion);
            values.put("package_name", StringUtils2.removeWhitespace(localProductInfo.packageName));
            values.put("timestamp", localProductInfo.lastModified);
            values.put("product_order", getProductOrder(localProductInfo));

            values.put("thumb_url", localProductInfo.thumbnailUrl);
            values.put("service_name", localProductInfo.serviceName);
            values.put("enc_key", localProductInfo.localPath);
            values.put("backup_url", localProductInfo.previewPath);
            values.put("ring_duration", localProductInfo.ringDuration);
            values.put("source_type", localProductInfo.sourceType);
            values.put("engine_package_name", localProductInfo.enginePackageName);

            values.put("wallpaper_resource_name", localProductInfo.wallpaperResourceName);
            values.put("purchase_status", localProductInfo.purchaseStatus);
            values.put("download_uuid", localProductInfo.uuid);
            values.put("visible_in_download_manager", localProductInfo.retryCount);
            values.put("theme_os_version", localProductInfo.editVersion);
            values.put("is_global", localProductInfo.global);
            values.put("file_md5", localProductInfo.fileMd5);
            // A downloadTime of 0 is replaced by the insert time, so the row has a non-zero value
            // for the download_time desc orderings. The update branch writes downloadTime as
            // given, including 0.
            if(localProductInfo.downloadTime == 0){
                values.put("download_time", System.currentTimeMillis());
            }else{
                values.put("download_time", localProductInfo.downloadTime);
            }
            values.put("res_from", localProductInfo.resFrom);
            values.put("module_id", localProductInfo.moduleId);
            values.put("page_id", localProductInfo.pageId);
            values.put("pos", localProductInfo.position);

            contentResolver.insert(LocalThemeTable.CONTENT_URI, values);

            ThemeLog.logDebug(TAG, "addProduct -- insert info = " + localProductInfo);
        }

        // The cursor is closed after either branch has written; nothing from the query is read
        // after the count check.
        if (tmpCursor != null){
            tmpCursor.close();
        }
    }

    /**
     * Derives the product_order column; lower values sort first in queryThemeCursors. For type 0:
     * localPath "Defult_Theme" gives -4, purchaseStatus 4 gives -3, purchaseStatus 5 gives -2,
     * anything else -1. For type 1: name "系统壁纸" gives -4, otherwise masterId Long.MIN_VALUE + 1
     * gives -5, else -1. For type 2: -4 when LockUtil2.isWhitelisted accepts the package, else -1.
     * Any other type gives 0.
     */
    private static int getProductOrder(LocalProductInfo localProductInfo){
        int productOrder;
        switch(localProductInfo.appType){
            case 0:
                if ("Defult_Theme".equals(localProductInfo.localPath)){
                    productOrder = -4;
                } else if(localProductInfo.purchaseStatus == 4){
                    productOrder = -3;
                }else if(localProductInfo.purchaseStatus == 5){
                    productOrder = -2;
                }else{
                    productOrder = -1;
                }
                break;
            case 2:
                if (!LockUtil2.isWhitelisted(localProductInfo.packageName)) {
                    productOrder = -1;
                } else {
                    productOrder = -4;
                }
                break;
            case 1:
                if (!"系统壁纸".equals(localProductInfo.name)) {
                    if (localProductInfo.masterId == Long.MIN_VALUE + 1){
                        productOrder = -5;
                    }else{
                        productOrder = -1;
                    }
                }else{
                    productOrder = -4;
                }
                break;
            case 4:
                // A null packageName is guarded here and yields -1.
                if(localProductInfo.packageName != null && localProductInfo.packageName.contains("system.default.font")){
                    productOrder = -4;
                }else{
                    productOrder = -1;
                }
                break;
            default:
                productOrder = 0;
        }

        return productOrder;
    }

    /**
     * 根据packageName修改下载状态
     * */
    public static void updateDownloadStatusByPackageName(Context context, String packageName, int downloadStatus){
        // A null or blank packageName returns early. Otherwise every row with that package_name,
        // whatever its type, gets the new status.
        if(packageName == null || packageName.trim().equals("")){
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        ContentValues values = new ContentValues();
        values.put("downloadStatus", downloadStatus);
        contentResolver.update(LocalThemeTable.CONTENT_URI, values, selection, new String[]{packageName});
    }

    /**
     * 增量升级信息
     * @return 是否更新成功
     * */
    public static boolean updatePatchInfo(Context context, LocalProductInfo localProductInfo){
        // Rewrites the version and patch columns of every row with the product's package_name. The
        // result is true for any non-null product. The count returned by update() is not looked
        // at, so true also comes back when no row matched.
        if(localProductInfo == null){
            return false;
        }
        boolean updateSuccess = false;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        ContentValues values = new ContentValues();
        values.put("version_code", localProductInfo.apkVersion);
        values.put("patch_url", localProductInfo.patchUrl);
        values.put("full_url", localProductInfo.fullUrl);
        // enc_key is refreshed from localPath here as well, so it stays aligned with what
        // cursorToProductInfo reads back as localPath; localThemePath is not touched.
        values.put("enc_key", localProductInfo.localPath);

        values.put("is_need_update", localProductInfo.needsUpdate() ? 1 : 0);
        values.put("patch_local_path", localProductInfo.patchLocalPath);
        values.put("packegeUrl",localProductInfo.downloadUrl);
        contentResolver.update(LocalThemeTable.CONTENT_URI,
                values, selection, new String[]{String.valueOf(localProductInfo.packageName)});

        updateSuccess = true;

        return updateSuccess;
    }

    /**
     * Sets is_need_update to 1 on all rows with this package name. When such a row is read through
     * cursorToProductInfo, needUpdateCode becomes 1 only if purchase_status is also non-zero.
     * isPackageUpToDate and isNeedUpdateByMasterId read the raw column instead.
     */
    public static void markNeedUpdateByPackageName(Context context, String packageName){
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        ContentValues values = new ContentValues();
        values.put("is_need_update", 1);
        contentResolver.update(LocalThemeTable.CONTENT_URI, values, selection, new String[]{String.valueOf(packageName)});
    }

    /**
     * 判断是否存在此主题
     * */
    public static boolean hasProductByColumn(Context context, String column,String downloadStatus){
        // The argument named downloadStatus is simply the value compared with whatever column is
        // passed. The column name goes into the SQL text as is, while the value is bound. The
        // method returns true when at least one row matches.
        ContentResolver contentResolver = context.getContentResolver();
        String selection = column + "=?";
        Cursor tmpCursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection,
                new String[]{String.valueOf(downloadStatus)}, null);
        boolean isExist = false;
        if(tmpCursor != null && tmpCursor.getCount() > 0){
            isExist = true;
        }

        if(tmpCursor != null){
            tmpCursor.close();
        }

        return isExist;
    }


    /**
     * Log tag shared by every method in the class.
     */
    private final static String TAG = "LocalThemeTableHelper";

    /**
     * Builds a map, keyed by packageName, of rows with the given type and downloadStatus 256,
     * leaving out rows that the per-type rules below mark for removal. When two rows share a
     * package name, the later row in cursor order replaces the earlier one. Types without a case
     * keep every row.
     */
    public static Map<String, LocalProductInfo> getFilteredProductsByType(Context context,
            int productType){

        ContentResolver contentResolver = context.getContentResolver();
        // productType and 256 are inlined as quoted literals; no selection arguments are passed.
        String selection = "type=\"" + productType + "\" and downloadStatus=\"256\"";

        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);

        Map<String, LocalProductInfo> productInfoMap = new HashMap<String, LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LocalProductInfo localProductInfo = cursorToProductInfo(cursor);

                boolean isRemove = false;

                switch (productType) {
                    case 0:
                        // Type 0 drops the row whose package name equals
                        // ThemeDataLoadService.currentThemeUuid, compared after trimming both
                        // sides. It also drops any row whose purchaseStatus
                        // ResourceUtil.isBuiltInStatus accepts.
                        boolean isCurrent = ThemeDataLoadService.currentThemeUuid != null
                                && localProductInfo.packageName != null
                                && localProductInfo.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim());
                        boolean isUpdate = ResourceUtil.isBuiltInStatus(
                                localProductInfo.purchaseStatus);

                        if (isCurrent || isUpdate) {
                            isRemove = true;
                        }

                        break;
                    case 4:
                        // For type 4, a package that FontDataLoadService.isSystemFont accepts is
                        // always dropped. Otherwise the row is dropped only when its package name
                        // equals the typeface from getCurrentTypeface; a null result drops
                        // nothing.
                        if (!FontDataLoadService.isSystemFont(context, localProductInfo.packageName)) {
                            String currentFont = FontDataLoadService.getCurrentTypeface(context);
                            if (currentFont != null) {
                                if (currentFont.equals(localProductInfo.packageName)) {
                                    isRemove = true;
                                }
                            }
                        }else {
                            isRemove = true;
                        }
                        break;
                    case 1:
                        // Type 1 keeps a row only when wallpaperResourceName is empty and name is
                        // non-empty. For example, resource name "" with name "a" is kept. Any
                        // non-empty resource name, or an empty name, is dropped.
                        isRemove = !(StringUtils2.isEmpty(localProductInfo.wallpaperResourceName) && !StringUtils2.isEmpty(localProductInfo.name));
                        break;
                    case 2:
                        // 如果当前锁屏已在本地，则不做清理操作
                        if (ColorLockUtils2.getEnginePackageName(context).equals(LockDataLoadService.currentLockPackageName)) {
                            // This branch runs when the engine package name equals
                            // LockDataLoadService.currentLockPackageName. The row is dropped if it
                            // matches the non-empty current lock package from ColorLockUtils2;
                            // otherwise it is dropped when its trimmed package name equals
                            // currentLockPackageName.
                            String currentLockScreen = ColorLockUtils2
                                    .getCurrentLockPackage(context);
                            if (!StringUtils2.isEmpty(currentLockScreen)
                                    && currentLockScreen.equals(localProductInfo.packageName)) {
                                isRemove = true;
                            } else {
                                if (localProductInfo.packageName != null
                                        && localProductInfo.packageName.trim()
                                        .equals(LockDataLoadService.currentLockPackageName))
                                    isRemove = true;
                            }
                        } else if (localProductInfo.packageName != null
                                && localProductInfo.packageName.trim()
                                .equals(LockDataLoadService.currentLockPackageName.trim())) {
                            isRemove = true;
                        }

                        // Packages that LockUtil2.isWhitelisted accepts are dropped regardless of
                        // the checks above.
                        if (LockUtil2.isWhitelisted(localProductInfo.packageName)) {
                            isRemove = true;
                        }
                        break;
                    case 6:
                        // A package starting with "com.android.wallpaper" is cut at the first '-',
                        // so "com.android.wallpaper.a-b" is checked as "com.android.wallpaper.a".
                        // Rows whose checked name LivepaperDataLoadService.isSystemApp accepts are
                        // dropped.
                        String packageName = localProductInfo.packageName;
                        if (packageName.startsWith("com.android.wallpaper")) {
                            packageName = localProductInfo.packageName.split("-")[0];
                        }

                        if (LivepaperDataLoadService.isSystemApp(context, packageName)) {
                            isRemove = true;
                        }

                        break;

                    default:
                        break;
                }

                // The map key is the untrimmed packageName, even though the comparisons above trim
                // it.
                if (!isRemove) {
                    productInfoMap.put(localProductInfo.packageName, localProductInfo);
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return productInfoMap;
    }

    /**
     * Maps the row at the cursor's current position into a new LocalProductInfo. The cursor must
     * already be on a row and must carry every column read here. A missing column makes
     * getColumnIndex return -1, so a cursor from a narrow projection, such as the one in
     * getPackageVersionMap, does not suit this method.
     */
    public static LocalProductInfo cursorToProductInfo(Cursor cursor) {
        LocalProductInfo localProductInfo = new LocalProductInfo();
        localProductInfo.masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
        localProductInfo.name = cursor.getString(cursor.getColumnIndex("name"));
        localProductInfo.appType = cursor.getInt(cursor.getColumnIndex("type"));
        localProductInfo.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
        localProductInfo.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
        localProductInfo.downloadStatus = cursor.getInt(cursor
                .getColumnIndex("downloadStatus"));
        // localPath is first set from localThemePath and then overwritten from enc_key below; the
        // caller gets the enc_key value.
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
        localProductInfo.fullUrl = cursor.getString(cursor.getColumnIndex("full_url"));
        // This second assignment decides localPath. upsertProduct and updatePatchInfo write
        // localPath into enc_key, while updateLocalThemePath changes only localThemePath.
        localProductInfo.localPath = cursor.getString(cursor.getColumnIndex("enc_key"));
        localProductInfo.patchLocalPath = cursor.getString(cursor
                .getColumnIndex("patch_local_path"));
        localProductInfo.lastModified = cursor.getLong(cursor
                .getColumnIndex("timestamp"));
        localProductInfo.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
        localProductInfo.thumbnailUrl = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        localProductInfo.serviceName = cursor.getString(cursor
                .getColumnIndex("service_name"));
        localProductInfo.previewPath = cursor.getString(cursor
                .getColumnIndex("backup_url"));
        localProductInfo.ringDuration = cursor.getString(cursor.getColumnIndex("ring_duration"));

        localProductInfo.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
        localProductInfo.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));

        localProductInfo.wallpaperResourceName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
        localProductInfo.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
        // needUpdateCode is 1 only when is_need_update is 1 and purchase_status is non-zero. For
        // example, is_need_update 1 with purchase_status 0 gives 0.
        localProductInfo.needUpdateCode = (cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1 && (localProductInfo.purchaseStatus != 0)) ? 1 : 0;
        localProductInfo.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
        localProductInfo.retryCount = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
        // Any is_global value other than 1 reads as false.
        localProductInfo.global = cursor.getInt(cursor.getColumnIndex("is_global")) == 1;

        localProductInfo.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
        localProductInfo.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));

        localProductInfo.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
        localProductInfo.moduleId = cursor.getString(cursor.getColumnIndex("module_id"));
        localProductInfo.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
        localProductInfo.position = cursor.getInt(cursor.getColumnIndex("pos"));

        return localProductInfo;
    }

    /**
     * Returns the first row where field equals value. It returns null when context is null or
     * nothing matches. The field name goes into the SQL text, and the value is bound; a null value
     * is bound as the text "null" through String.valueOf.
     */
    public static LocalProductInfo getProductByColumn(Context context, String field, String value){
        LocalProductInfo productInfo = null;
        if(context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = field + " = ?";
            Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection,
                    new String[]{String.valueOf(value)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                productInfo = cursorToProductInfo(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return productInfo;
    }

    public static LocalProductInfo getProductByColumnAndType(Context context, String field, String value, int type){
        LocalProductInfo productInfo = null;
        if(context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            // type is an int inlined into the SQL, and only the field value is bound. Otherwise
            // this works like getProductByColumn.
            String selection = field + " = ?" + " and " + "type" + " = " + type;
            Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection,
                    new String[]{String.valueOf(value)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                productInfo = cursorToProductInfo(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return productInfo;
    }

    /**
     * Return true if exists item that id equals masterId and downloaded or builtin theme
     */
    public static boolean isProductReadyByMasterId(Context context, long masterId){
        // Only the first row with this master_id is examined, and masterId is inlined as a quoted
        // literal. Ready means downloadStatus 256, or a localThemePath that
        // ThemeUtilities.isSystemTheme accepts, so such a path counts as ready whatever its
        // status.
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "master_id = \"" + String.valueOf(masterId) + "\"";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);

        boolean isReady = false;
        if (cursor != null && cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
            String localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
            isReady = downloadStatus == 256 || ThemeUtilities.isSystemTheme(localPath);

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isReady;
    }

    /**
     * Return true if exists item whose package name is packageName, downloaded or builtin theme
     */
    public static boolean isPackageReady(Context context, String packageName) {
        // Blank names return false without a query. The readiness rule is the same as in
        // isProductReadyByMasterId, but the row is matched by a bound package_name.
        if (packageName == null || packageName.trim().equals("")) {
            return false;
        }

        boolean isReady = false;
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, new String[]{packageName}, null);
        if (cursor != null && cursor.moveToFirst()) {
            String localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
            isReady = cursor.getInt(cursor.getColumnIndex("downloadStatus")) == 256 || ThemeUtilities.isSystemTheme(localPath);

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return isReady;
    }

    /**
     *  Return true if item whose package name is packageName,
     *  not need update and downloaded
     */
    public static boolean isPackageUpToDate(Context context, String packageName) {
        if (packageName == null || packageName.trim().equals("")) {
            return false;
        }

        boolean isUpToDate = false;
        Cursor cursor = null;
        // The finally block closes the cursor even if a read throws; the exception still reaches
        // the caller.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = "package_name = ?";
            cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, new String[]{packageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                boolean isNeedUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                // is_need_update 1 always gives false. Otherwise any downloadStatus of 256 or more
                // counts, so 512 counts as up to date here while isPackageReady accepts exactly
                // 256.
                isUpToDate = isNeedUpdate ? false : (cursor.getInt(cursor.getColumnIndex("downloadStatus")) >= 256);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isUpToDate;
    }

    /**
     * Reads the raw is_need_update of the first row with this master_id, without the
     * purchase_status condition that cursorToProductInfo applies. It returns false when no row
     * matches.
     */
    public static boolean isNeedUpdateByMasterId(Context context, long masterId){
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "master_id = \"" + String.valueOf(masterId) + "\"";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);

        boolean isNeedUpdate = false;
        if (cursor != null && cursor.moveToFirst()) {
            isNeedUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
        }

        if (cursor != null) {
            cursor.close();
        }

        return isNeedUpdate;
    }

    /**
     * Removes every row with the product's package_name, not only rows of its type, then notifies
     * DataLoadServiceLauncher with -1 for the product's type. The debug log runs before the null
     * check, so a null product is logged and then ignored.
     */
    public static void deleteProduct(Context context, LocalProductInfo localProductInfo){
        ThemeLog.logDebug(TAG, "deleteProduct -- info = " + localProductInfo);

        if(localProductInfo == null)
            return;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        contentResolver.delete(LocalThemeTable.CONTENT_URI, selection,
                new String[]{String.valueOf(localProductInfo.packageName)});

        DataLoadServiceLauncher.sendProductMessage(context, localProductInfo.appType,
                localProductInfo, -1);

        // For type 7, the audio record for localPath is also removed through MediaRecordUtil. A
        // failure there is printed and swallowed, after the row is already gone.
        if(localProductInfo.appType == 7){
            try{
                MediaRecordUtil.deleteAudioRecord(context, localProductInfo.localPath);
            }catch (Exception e){
                System.out.println(e.getMessage());
            }
        }
    }

    public static void deleteProductByColumn(Context context, String column, String value) {
        ThemeLog.logDebug(TAG, "deleteProduct -- value = " + value);

        // Both column and value must be non-empty. The column is pasted into the SQL text, and the
        // value is bound.
        if(StringUtils2.isEmpty(column) || StringUtils2.isEmpty(value))
            return ;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = column + " = ?";
        contentResolver.delete(LocalThemeTable.CONTENT_URI, selection, new String[]{value});
    }

    /**
     * 清除本地文件已不存在的记录
     */
    public static void cleanInvalidProducts(Context context, int productType){
        // 检查已删除的内置主题是否有文件缺失
        boolean isInnerThemeNeedReload = false;
        // For type 0 only, rows with purchase_status 4, type 0 and a localThemePath under
        // ThemePaths.innerThemeDir are scanned first. The first one whose file is missing sets
        // isInnerThemeNeedReload and ends the scan. That flag later deletes every eligible type-0
        // row with a system theme path prefix, not only the rows whose files are missing.
        if (0 == productType) {
            ContentResolver tmpContentResolver = context.getContentResolver();
            String innerThemeSelection = "purchase_status =? and type=? and localThemePath like ?";
            Cursor tmpCursor = tmpContentResolver.query(LocalThemeTable.CONTENT_URI, null,
                    innerThemeSelection,
                    new String[] {"4", "0", ThemePaths.innerThemeDir + "%" }, null);
            if(tmpCursor != null && tmpCursor.moveToFirst()){
                do {
                    String localThemePath = tmpCursor.getString(tmpCursor.getColumnIndex("localThemePath"));
                    // Rows with an empty path do not count as missing.
                    if (!TextUtils.isEmpty(localThemePath) && !new File(localThemePath).exists()) {
                        isInnerThemeNeedReload = true;
                        break;
                    }
                } while(tmpCursor.moveToNext());
            }

            if(tmpCursor != null){
                tmpCursor.close();
            }

            ThemeLog.logInfo(TAG, "deleteNotExistedFiles, isInnerThemeNeedReload=" + isInnerThemeNeedReload);

        }

        // Main pass: every row of the requested type is decoded in full through
        // cursorToProductInfo.
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "type = \"" + String.valueOf(productType) + "\"";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);


        if(cursor != null && cursor.moveToFirst()){
            do{
                LocalProductInfo localProductInfo = LocalThemeTableHelper2.cursorToProductInfo(cursor);

                //如果在下载中则不删除
                boolean isTaskExist = (DownloadManagerHelper.getDownloadInfo(String.valueOf(localProductInfo.masterId)) != null);

                // Rows with a task in DownloadManagerHelper, looked up by masterId as a string,
                // are skipped entirely.
                if(!isTaskExist){
                    switch(localProductInfo.appType){
                        case 0:

                            if(!TextUtils.isEmpty(localProductInfo.localPath) && "Defult_Theme".equals(localProductInfo.localPath)){
                                // 不要删除默认主题
                                break;
                            }

                            // Type-0 rows lacking a package name or a path are only logged, never
                            // deleted.
                            if(TextUtils.isEmpty(localProductInfo.packageName) || TextUtils.isEmpty(localProductInfo.localPath)){
                                ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                                break;
                            }

                            // A system-prefix path is deleted when its file is missing or the
                            // inner-theme flag is set, and its resource is cleared with
                            // ResourceUtil.clearResource. Any other path survives while at least
                            // one of three files exists: the resource path for the package, the
                            // path with ".oppodownload" appended, or the path itself.
                            boolean isThemePath = ThemeUtilities.isSystemThemePrefix(localProductInfo.localPath);

                            if(isThemePath){
                                File localFile = new File(localProductInfo.localPath);
                                // 测试删除状态的内置主题文件
                                if(isInnerThemeNeedReload || !localFile.exists() ){
                                    deleteProduct(context, localProductInfo);
                                    ResourceUtil.clearResource(localProductInfo.packageName,
                                            0);
                                }
                            } else {
                                File oldThemeFile = new File(ResourceUtil.getResourcePath(
                                        localProductInfo.packageName, 0));
                                File oldThemeFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                File localNewThemeFile = new File(localProductInfo.localPath);
                                if(!oldThemeFile.exists() && !oldThemeFileTemp.exists() && !localNewThemeFile.exists()){
                                    deleteProduct(context, localProductInfo);
                                }
                            }

                            break;
                        case 1 :
                            // Type 1 is deleted only when both the file and its ".oppodownload"
                            // companion are missing. An empty path is logged and the row kept.
                            if(StringUtils2.isNotEmpty(localProductInfo.localPath)){
                                File wallpaperFile = new File(localProductInfo.localPath);
                                File wallpaperFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                if(!wallpaperFile.exists() && !wallpaperFileTemp.exists()){
                                    deleteProduct(context, localProductInfo);
                                }
                            }else{
                                ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                            }
                            break;
                        case 2 :
                            if(localProductInfo.sourceType == 2){ // 本地样式的锁屏只检查文件是否存在
                                if(StringUtils2.isNotEmpty(localProductInfo.localPath)){
                                    File lockScreenFile = new File(localProductInfo.localPath);
                                    File lockScreenFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                    if(!lockScreenFile.exists() && !lockScreenFileTemp.exists()){
                                        deleteProduct(context, localProductInfo);
                                    }
                                }else{
                                    ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                                }
                                break;
                            }

                            // Type 2 rows with any other sourceType are also kept while
                            // ApkUtil.hasInstalled reports their package as installed.
                            boolean isLockScreeInstalled = ApkUtil.hasInstalled(context, localProductInfo.packageName);

                            if(StringUtils2.isNotEmpty(localProductInfo.localPath)){
                                File lockScreenFile = new File(localProductInfo.localPath);
                                File lockScreenFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                if(!lockScreenFile.exists() && !lockScreenFileTemp.exists() && !isLockScreeInstalled){
                                    deleteProduct(context, localProductInfo);
                                }
                            }else{
                                ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                            }
                            break;
                        case 4:
                            // Type 4 with a sourceType other than 5 is kept when
                            // FontDataLoadService.isSystemFont accepts it. After that, the
                            // variable named isSystemFont holds an installed check:
                            // ResourceUtil.isResourceInstalled for sourceType 5,
                            // ApkUtil.hasInstalled otherwise. A row that passes it is kept.
                            if(localProductInfo.sourceType != 5 && FontDataLoadService.isSystemFont(context, localProductInfo.packageName)){
                                break;
                            }

                            boolean isSystemFont;
                            if(localProductInfo.sourceType == 5) {
                                isSystemFont = ResourceUtil.isResourceInstalled(localProductInfo.packageName, localProductInfo.appType);
                            } else {
                                isSystemFont = ApkUtil.hasInstalled(context, localProductInfo.packageName);
                            }

                            if(isSystemFont){
                                break;
                            }

                            if(StringUtils2.isNotEmpty(localProductInfo.localPath)){
                                File fontFile = new File(localProductInfo.localPath);
                                File fontFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                if(!fontFile.exists() && !fontFileTemp.exists()){
                                    deleteProduct(context, localProductInfo);
                                }
                            }else{
                                // Unlike types 1 and 2, an empty path deletes the row here.
                                deleteProduct(context, localProductInfo);
                                ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                            }
                            break;
                        case 6:
                            String packageName = localProductInfo.packageName;
                            // Type 6 rows whose package starts with "com.android.wallpaper", or is
                            // installed, are kept. For the rest, a missing file pair or an empty
                            // path deletes the row.
                            if(packageName.startsWith("com.android.wallpaper") ||
                                    ApkUtil.hasInstalled(context, packageName)){
                                break;
                            }

                            if(StringUtils2.isNotEmpty(localProductInfo.localPath)){
                                File livePaperFile = new File(localProductInfo.localPath);
                                File livePaperFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                if(!livePaperFile.exists() && !livePaperFileTemp.exists()){
                                    deleteProduct(context, localProductInfo);
                                }
                            }else{
                                deleteProduct(context, localProductInfo);
                                ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                            }
                            break;
                        case 7:
                            // Type 7 follows the same file-pair rule, and deleteProduct also
                            // removes the matching audio record.
                            if(StringUtils2.isNotEmpty(localProductInfo.localPath)){
                                File ringFile = new File(localProductInfo.localPath);
                                File ringFileTemp = new File(localProductInfo.localPath + ".oppodownload");
                                if (!ringFile.exists() && !ringFileTemp.exists()) {
                                    deleteProduct(context, localProductInfo);
                                }
                            }else{
                                deleteProduct(context, localProductInfo);
                                ThemeLog.logWarn(TAG, "info : " + localProductInfo);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }while(cursor.moveToNext());
        }

        if (cursor != null){
            cursor.close();
        }
    }

    /**
     * Fills the caller's map for one type; existing entries with the same key are overwritten and
     * others are left alone. Types 0, 2, 4, 6 and 7 are keyed by package name and get 1 when
     * is_need_update is 1, -1 when downloadStatus is neither 8 nor 256, else 0. Type 1 is keyed by
     * masterId as a string and never gets 1. Example: type 4 with is_need_update 0 and status 8
     * gives 0; status 2 gives -1.
     */
    public static void fillUpdateStatusMap(Context context, Map<String, Integer> productUpdateInfos,
            int productType) {
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "type = \"" + String.valueOf(productType) + "\"";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);


        if (cursor != null && cursor.moveToFirst()) {
            do {
                long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
                int downloadStatus = cursor.getInt(cursor
                        .getColumnIndex("downloadStatus"));
                String packageName = cursor.getString(cursor
                        .getColumnIndex("package_name"));
                int isNeedUpdate = cursor.getInt(cursor
                        .getColumnIndex("is_need_update"));

                switch (productType) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                        if (isNeedUpdate == 1) {
                            productUpdateInfos.put(packageName,
                                    1);
                        } else if (downloadStatus != 8
                                && downloadStatus != 256) {
                            productUpdateInfos.put(packageName,
                                    -1);
                        } else {
                            productUpdateInfos.put(packageName,
                                    0);
                        }

                        break;

                    case 1:
                        if (downloadStatus != 8
                                && downloadStatus != 256) {
                            productUpdateInfos.put(String.valueOf(masterId),
                                    -1);
                        } else {
                            productUpdateInfos.put(String.valueOf(masterId),
                                    0);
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

    /**
     * Maps package name to version_code for rows of the type with downloadStatus 256, reading only
     * those two columns. A repeated package name keeps the last row's version.
     */
    public static HashMap<String, Integer> getPackageVersionMap(Context context, int productType){
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "type=\""
                + productType
                + "\" and downloadStatus=\"256\"";
        String[] requestColumns = new String[]{
                "package_name",
                "version_code"
        };
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI,
                requestColumns, selection, null, null);

        HashMap<String, Integer> maps = new HashMap<String, Integer>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String packageName = cursor.getString(cursor
                        .getColumnIndex("package_name"));
                int versionCode = cursor.getInt(cursor
                        .getColumnIndex("version_code"));

                maps.put(packageName, versionCode);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return maps;
    }

    /**
     * Returns -1 when no row matches, otherwise the first matching row's master_id.
     */
    public static long getMasterIdByPackageName(Context context, String packageName){
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection,
                new String[]{String.valueOf(packageName)}, null);

        long masterId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return masterId;
    }

    /**
     * Sets purchase_status to 2 on every row with this package name. No row is inserted when none
     * matches.
     */
    public static void markPurchased(Context context, String packageName){
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("purchase_status", 2);
        contentResolver.update(LocalThemeTable.CONTENT_URI,values,"package_name = ? ", new String[]{packageName});
    }

    /**
     * True only when the first row for the package has purchase_status 0 or 1, a localThemePath
     * that ThemeUtilities.isSystemTheme rejects, and downloadStatus 256. It is false when no row
     * matches.
     */
    public static boolean isPaidButFileMissing(Context context, String packageName){
        boolean re = false;
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "package_name = ?";
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection,
                new String[]{String.valueOf(packageName)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
            String path = cursor.getString(cursor.getColumnIndex("localThemePath"));
            int downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));

            if((purchaseStatus == 1 || purchaseStatus == 0)
                    && !ThemeUtilities.isSystemTheme(path)
                    && downloadStatus == 256){
                re = true;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return re;
    }

    /**
     * Returns the download_uuid of the first row with this master_id. It returns "" when none
     * matches or the query throws, and otherwise whatever the column holds, which may be null.
     */
    public static String getDownloadUuidByMasterId(Context context, long masterId){
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "master_id = \"" + masterId + "\"";
        Cursor cursor = null;
        String downloadUuid = "";

        try{
            cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                downloadUuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
            }
        }catch (Exception e){
            Log.w(TAG, "getDownloadIdByMasterId e = " + e);
            return "";
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloadUuid;
    }

    /**
     * An empty uuid returns null without a query. A query failure is logged and also returns null,
     * the same result as no match.
     */
    public static LocalProductInfo getProductByDownloadUuid(Context context, String downloadUuid) {
        if (StringUtils2.isEmpty(downloadUuid))
            return null;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = "download_uuid = ?";
        Cursor cursor = null;
        LocalProductInfo productInfo = null;

        try {
            cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, new String[]{downloadUuid}, null);

            if (cursor != null && cursor.moveToFirst()) {
                productInfo = cursorToProductInfo(cursor);
            }
        } catch (Exception e) {
            Log.w(TAG, "getDownloadIdByMasterId e = " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return productInfo;
    }

    /**
     * Opens theme.db directly and deletes from table t_local_theme inside one transaction. Each
     * non-null entry with a non-empty V deletes the rows whose download_uuid equals it, and the
     * returned count adds up the rows deleted. An exception is logged and skips
     * setTransactionSuccessful, so endTransaction rolls the deletes back; the database is closed
     * in finally. A null or empty list returns 0 without opening anything.
     */
    public static int deleteProductsByDownloadInfos(Context context, List<DownloadInfo> didsToRemove) {
        int delCount = 0;
        if(didsToRemove != null && didsToRemove.size() > 0){
            SQLiteDatabase database = null;
            String dbPath = context.getDatabasePath("theme.db").getAbsolutePath();
            try {
                database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

                database.beginTransaction();

                DownloadInfo downloadInfo = null;
                for(int i = 0; i < didsToRemove.size(); i++){
                    downloadInfo = didsToRemove.get(i);
                    if(downloadInfo != null && !StringUtils2.isEmpty(downloadInfo.V)){
                        delCount += database.delete("t_local_theme", "download_uuid = ?", new String[]{String.valueOf(downloadInfo.V)});
                    }
                }

                database.setTransactionSuccessful();
            } catch(Exception e) {
                Log.w(TAG, "deleteProductByDownloadInfos, e = " + e);
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }

            ThemeLog.logDebug(TAG, "deleteProductByDownloadInfos -- delCount = " + delCount + ", downloadInfos.size() = " + didsToRemove.size());
        }

        return delCount;
    }

    /**
     * Only downloadIds[0] is read, so at least one argument must be passed. An empty first id
     * deletes nothing and returns 0.
     */
    public static int deleteProductsByDownloadIds(Context context, String... downloadIds){
        int delCount = 0;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = null;
        // 只处理第一个下载 ID
        for(int i = 0; i < 1; i++){
            if(!StringUtils2.isEmpty(downloadIds[i])){
                selection = "download_uuid = ?";
                delCount += contentResolver.delete(LocalThemeTable.CONTENT_URI, selection, new String[]{String.valueOf(downloadIds[i])});
            }
        }

        ThemeLog.logDebug(TAG, "deleteProductByDownloadId -- delCount = " + delCount + ", downloadIds.length = 1");

        return delCount;
    }

    /**
     * Queries the products visible in the download manager whose download status
     * is one of the known statuses.
     */
    public static Cursor queryVisibleProducts(Context context) {
        // Returns an open cursor, or null when no resolver is available; the caller must close it.
        // 767 is 0x2FF, which sets every bit buildStatusSelection knows except 0x100, so rows with
        // downloadStatus 256 are not selected.
        ContentResolver contentResolver = context.getContentResolver();

        String selection = "(visible_in_download_manager = 1)" +
                " AND (" + buildStatusSelection(767) + ")";

        if(contentResolver != null){
            return contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, null);
        }else{
            return null;
        }
    }

    /**
     * Returns the products visible in the download manager whose download status
     * matches the given status bits, newest download first.
     *
     * @param statuses
     */
    public static List<LocalProductInfo> getVisibleProductsByStatus(Context context, int statuses) {
        // At least one of the low nine bits, 0x1 through 0x100, must be set. A value with only
        // 0x200 set throws, even though buildStatusSelection would map it to 512. Example: 0x108
        // passes and selects status 8 or 256.
        if ((statuses & 0x1ff) == 0) {
            throw new IllegalArgumentException("invalid status.");
        }

        ContentResolver contentResolver = context.getContentResolver();

        String selection = "(visible_in_download_manager = 1)" +
                " AND (" + buildStatusSelection(statuses) + ")";
        // Rows are sorted by download_time descending, each is decoded with cursorToProductInfo,
        // and the cursor is closed before returning. An empty result gives an empty list, never
        // null.
        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null, "download_time desc");

        List<LocalProductInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LocalProductInfo localProductInfo = LocalThemeTableHelper2.cursorToProductInfo(cursor);
                list.add(localProductInfo);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Creates a filter clause that matches only the rows with one of the given download statuses.
     * @param statuses - Status value(s) to filter on. Multiple statuses can be passed using '|'.
     * @return The clause in a Statement.
     */
    private static String buildStatusSelection(int statuses) {
        // Each set bit adds one equality clause on the value of that bit. 0x200 is tested before
        // 0x100, so with both set, 512 comes before 256. Example: 0x108 gives "downloadStatus='8'
        // OR downloadStatus='256'". Bits outside these ten add nothing, and with none of them set
        // the result is an empty string.
        final List<String> statusList = new ArrayList<String>();

        if ((statuses & 1) != 0) {
            statusList.add(buildStatusClause("=", 1));
        }

        if ((statuses & 2) != 0) {
            statusList.add(buildStatusClause("=", 2));
        }

        if ((statuses & 4) != 0) {
            statusList.add(buildStatusClause("=", 4));
        }

        if ((statuses & 8) != 0) {
            statusList.add(buildStatusClause("=", 8));
        }

        if ((statuses & 0x10) != 0) {
            statusList.add(buildStatusClause("=", 16));
        }

        if ((statuses & 0x20) != 0) {
            statusList.add(buildStatusClause("=", 32));
        }

        if ((statuses & 0x40) != 0) {
            statusList.add(buildStatusClause("=", 64));
        }

        if ((statuses & 0x80) != 0) {
            statusList.add(buildStatusClause("=", 128));
        }

        if ((statuses & 0x200) != 0) {
            statusList.add(buildStatusClause("=", 512));
        }

        if ((statuses & 0x100) != 0) {
            statusList.add(buildStatusClause("=", 256));
        }

        return joinWithSeparator(" OR ", statusList);
    }

    private static String buildStatusClause(String operator, int status) {
        // Produces text such as downloadStatus='8', with the value quoted as a string literal.
        return "downloadStatus" + operator + "'" + status + "'";
    }

    /**
     * Joins strings with a given separator and returns a string output.
     * @param list  string to join
     * @return joined string
     */
    private static String joinWithSeparator(String separator, Iterable<String> list) {
        // No separator goes before the first item, and an empty iterable returns "".
        final StringBuilder result = new StringBuilder();
        boolean first = true;

        for (String item : list) {
            if (!first) {
                result.append(separator);
            }
            result.append(item);
            first = false;
        }

        return result.toString();
    }

    /**
     * Returns two open cursors under keys 0 and 1. Either may be null, and the caller must close
     * both. Key 0 is ordered by product_order and then _id, key 1 by download_time descending.
     * Both selections bind the same three arguments: purchase_status 4 and 5, and type 0.
     */
    public static SparseArray<Cursor> queryThemeCursors(Context ctx) {
        SparseArray<Cursor> cursors = new SparseArray<Cursor>();
        ContentResolver contentResolver = ctx.getContentResolver();

        String ownSelection = "purchase_status=? or purchase_status =? and type=? and downloadStatus=256";
        String[] ownSelectArgs = new String[] {
                "4",
                "5",
                "0" };
        String ownOrderBy = "product_order asc, _id asc";
        Cursor tmpCursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, ownSelection,
                ownSelectArgs, ownOrderBy);
        cursors.put(0, tmpCursor);

        String otherSelection = "purchase_status!=? and purchase_status !=? and type=? and downloadStatus=256";
        String[] otherSelectArgs = new String[] {
                "4",
                "5",
                "0" };
        String otherOrderBy = "download_time desc";
        Cursor containedCursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, otherSelection,
                otherSelectArgs, otherOrderBy);
        cursors.put(1, containedCursor);
        return cursors;

    }
    /**
     * Same shape as queryThemeCursors: key 0 takes package names containing "system.default.font"
     * or among the three listed names. Key 1 takes type 4 rows with status 256 matching neither,
     * newest download first. The five arguments bind in order to the like test, the three in()
     * slots and the type.
     */
    public static SparseArray<Cursor> queryFontCursors(Context ctx) {
        SparseArray<Cursor> fontCursors = new SparseArray<Cursor>();

        // 包含默认的系统字体
        ContentResolver contentResolver = ctx.getContentResolver();
        String ownSelection = "package_name like ? or package_name in (?,?,?) and type=? and downloadStatus=256";
        String[] ownSelectArgs = new String[] { "%system.default.font%",
                "com.monotype.android.font.mheiprcmedium",
                "com.monotype.android.font.myoungprcmedium",
                "com.monotype.android.font.mheigb18030cmedium",
                "4" };
        Cursor ownCursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, ownSelection,
                ownSelectArgs, null);
        fontCursors.put(0, ownCursor);

        String downloadSelection = "package_name not like ? and package_name not in (?,?,?) and type=? and downloadStatus=256";
        String[] downloadArgs = new String[] { "%system.default.font%",
                "com.monotype.android.font.mheiprcmedium",
                "com.monotype.android.font.myoungprcmedium",
                "com.monotype.android.font.mheigb18030cmedium",
                "4" };
        String orderBy = "download_time desc";
        Cursor downloadcursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, downloadSelection,
                downloadArgs, orderBy);
        fontCursors.put(1, downloadcursor);

        return fontCursors;
    }

    public static SparseArray<Cursor> queryUnlockCursors(Context ctx) {
        SparseArray<Cursor> lockCursors = new SparseArray<Cursor>();

        ContentResolver contentResolver = ctx.getContentResolver();

        // The seven placeholders take the array from LockUtil2.getWhitelistedPackages(), which
        // must hold exactly seven entries. Key 0 holds whitelisted type 2 rows with status 256,
        // and key 1 holds the other such rows, newest download first. The caller closes both.
        String selection = "package_name in (?,?,?,?,?,?,?)  and type=2 and downloadStatus=256";


        Cursor cursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection,
                LockUtil2.getWhitelistedPackages(), null);
        lockCursors.put(0, cursor);
        String whichselection = "package_name not in (?,?,?,?,?,?,?)  and type=2 and downloadStatus=256";

        String orderBy = "download_time desc";
        Cursor whichcursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, whichselection,
                LockUtil2.getWhitelistedPackages(), orderBy);
        lockCursors.put(1, whichcursor);
        return lockCursors;
    }
    public static SparseArray<Cursor> queryWallpaperCursors(Context ctx) {
        SparseArray<Cursor> wallpaperCursors = new SparseArray<Cursor>();

        ContentResolver contentResolver = ctx.getContentResolver();
        // Among type 1 rows with status 256, key 0 holds those with a non-empty
        // wallpaper_resource_name and key 1 those where it is null or empty, newest download
        // first. Together they cover all such rows, and the caller closes both.
        String downloadSelection = "wallpaper_resource_name is not null and wallpaper_resource_name!=''"
                + " and type=1 and downloadStatus=256";
        Cursor downloadCursor  = contentResolver.query(LocalThemeTable.CONTENT_URI, null, downloadSelection,
                null, null);
        wallpaperCursors.put(0, downloadCursor);

        String ovdwnSelection = "(wallpaper_resource_name is null or wallpaper_resource_name='')"
                + " and type=1 and downloadStatus=256";
        String orderBy = "download_time desc";
        Cursor wpcursor = contentResolver.query(LocalThemeTable.CONTENT_URI, null, ovdwnSelection,
                null, orderBy);
        wallpaperCursors.put(1, wpcursor);
        return wallpaperCursors;
    }
    /**
     * Returns a single cursor under key 0 with type 7 rows of status 256, newest download first;
     * the caller closes it.
     */
    public static SparseArray<Cursor> queryType7Cursors(Context ctx) {
        SparseArray<Cursor> cursors = new SparseArray<Cursor>();

        ContentResolver contentResolver = ctx.getContentResolver();
        String selection = "type=7 and downloadStatus=256";
        Cursor cursor  = contentResolver.query(LocalThemeTable.CONTENT_URI, null, selection, null,
                "download_time desc");
        cursors.put(0, cursor);
        return cursors;
    }

    public static void updateLocalThemePath(Context context,String oldLocalThemePath, String newLocalThemePath){
        if(StringUtils2.isEmpty(oldLocalThemePath) || StringUtils2.isEmpty(newLocalThemePath)) {
            Log.w(TAG, "updateVisibleStatus, return. packageName = " + oldLocalThemePath + ", downloadUUID = " + newLocalThemePath);
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        // Rewrites localThemePath on every row with the old path. enc_key, which
        // cursorToProductInfo returns as localPath, keeps its previous value. The updated-row
        // count is only logged.
        String selection = "localThemePath=?";
        ContentValues values = new ContentValues();
        values.put("localThemePath", newLocalThemePath);
        int result = contentResolver.update(LocalThemeTable.CONTENT_URI,values, selection, new String[]{oldLocalThemePath});

        ThemeLog.logInfo(TAG, "updateLocalThemePath, orginalPath = " + oldLocalThemePath + ", destPath = " + newLocalThemePath + ", result = " + result);
    }

    public static void deleteDownloadFileByUuid(Context context, String downloadUuid) {
        // Deletes files on disk for the row with this download uuid and leaves the row itself in
        // place. If no row is found, nothing happens.
        LocalProductInfo localProductInfo = getProductByDownloadUuid(context, downloadUuid);
        if(localProductInfo == null)
            return;

        int downloadStatus = localProductInfo.downloadStatus;
        // This localPath comes from the enc_key column, through cursorToProductInfo.
        String fileUri = localProductInfo.localPath;
        // Status 128 or 512 deletes the file at localPath. Statuses 1, 2, 4 and 16 delete
        // localPath with ".oppodownload" appended. Any other status deletes nothing. A failed
        // delete is logged, while a missing file is skipped without a log.
        switch (downloadStatus) {
            case 128:
            case 512:
                if(!TextUtils.isEmpty(fileUri)){
                    File file = new File(fileUri);
                    if(file.exists() && !file.delete()){
                        ThemeLog.logWarn(TAG, "queryAndDeleteDownloadFile, DOWNLOAD_STATUS_INSTALL, file.delete fails");
                    }
                }
                break;
            case 1:
            case 2:
            case 4:
            case 16:
                if(!TextUtils.isEmpty(fileUri)){
                    File file = new File(fileUri + ".oppodownload");
                    if(file.exists() && !file.delete()){
                        ThemeLog.logWarn(TAG, "queryAndDeleteDownloadFile, DOWNLOAD_STATUS_PENDING, file.delete fails");
                    }
                }
                break;
            default:
                break;
        }
    }
}
