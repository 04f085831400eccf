/*
 * Stores LocalProductInfo records as rows of the content provider at LocalThemeTable.CONTENT_URI,
 * one row per master_id. Writes turn a product into ContentValues with toContentValues, and reads
 * turn each cursor row back into a product with fromCursor, so the two must agree on column names.
 * Every single-row method and putAll refuse the main thread; queryMap does so only when given a
 * selection, which lets CacheWrapper load all rows on any thread. Query failures are logged and
 * returned as null rather than thrown.
 */
package com.nearme.themespace.cache.product;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.base.impl.DatabaseCache;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ProductDbCache extends DatabaseCache<String,LocalProductInfo> {

    public ProductDbCache() {
        super(LocalThemeTable.CONTENT_URI);
    }

    @Override
    public final LocalProductInfo remove(String key) {

        checkNotMainThread();

        // The row is read first so that the removed product can be returned, and so the delete is
        // skipped when no row has this master id.
        LocalProductInfo old = findByMasterId(key);
        if (old == null) {
            return null;
        }
        String selection = "master_id = ?";

        resolver.delete(uri, selection, new String[]{key});
        return old;
    }

    @Override
    public final LocalProductInfo get(String key) {

        return findByMasterId(key);
    }

    @Override
    public final void put(String key, LocalProductInfo p) {

        // The key is not used; the row's master_id comes from p.masterId.
        checkNotMainThread();
        ContentValues values = toContentValues(p);
        resolver.insert(uri, values);
    }

    @Override
    public final void replace(String key, LocalProductInfo p) {

        checkNotMainThread();
        // Updates only rows whose master_id equals the key; if none exist, nothing is written.
        // Callers that need an insert use put, as CacheWrapper.put does after checking get first.
        if (p == null) {
            return;
        }
        String selection = "master_id = ?";
        resolver.update(uri, toContentValues(p), selection, new String[]{key});
    }

    @Override
    protected final Map<String, LocalProductInfo> queryMap(String selection) {

        // A null selection, meaning every row, is allowed on the main thread; that is the full
        // load CacheWrapper runs at construction.
        if(selection != null) {
            checkNotMainThread();
        }

        // Stays null when the cursor is null or empty, or when the query throws, so callers must
        // treat null as no rows.
        Map<String, LocalProductInfo> map = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, selection, null, null);
            if (cursor != null
                    && cursor.getCount() > 0
                    && cursor.moveToFirst()
                    ) {
                map = new HashMap<>();
                do {
                    LocalProductInfo p = fromCursor(cursor);
                    // Keyed by master id as text; if two rows share a master id, the later row
                    // overwrites the earlier one.
                    map.put(String.valueOf(p.masterId), p);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("LocalProductDBCache", "query, selection="+selection+", selectionArgs="+null, e);
        } finally {
            CommonUtils.closeSafely(cursor);
        }
        return map;
    }

    @Override
    public final void putAll(Map<String,LocalProductInfo> map) {
        // Returns before the thread check, so a null or empty map is accepted on any thread.
        if(map == null || map.isEmpty()) {
            return;
        }

        checkNotMainThread();

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Map keys are ignored, because each update selects its row by the product's own masterId.
        // Only updates are built, so a product with no existing row is not added.
        Iterator<LocalProductInfo> iterator = map.values().iterator();
        while(iterator.hasNext()) {
            LocalProductInfo product = iterator.next();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri);
            builder.withValues(toContentValues(product));
            builder.withSelection("master_id=?", new String[]{
                    String.valueOf(product.masterId)
            });
            operations.add(builder.build());
        }

        // The whole batch goes to the provider named by the URI's authority. A failure is logged
        // and swallowed, so callers cannot tell which updates were applied.
        try {
            resolver.applyBatch(uri.getAuthority(), operations);
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("LocalProductDBCache", "update---applyBatch, ", e);
        }
    }

    /**
     * Some fields go to two columns: downloadUrl to packegeUrl and full_url, and localPath to
     * localThemePath and enc_key. fromCursor reads both columns back, and the later column wins.
     */
    private static ContentValues toContentValues(LocalProductInfo p) {
        ContentValues cv = new ContentValues();
        cv.put("master_id", p.masterId);
        cv.put("name", p.name);
        cv.put("downloadStatus", p.downloadStatus);
        cv.put("type", p.appType);
        cv.put("packegeUrl", p.downloadUrl);
        cv.put("currentSize", p.currentSize);
        cv.put("fileSize", p.fileSize);
        cv.put("localThemePath", p.localPath);
        cv.put("version_code", p.apkVersion);
        cv.put("package_name", StringUtil.removeWhitespace(p.packageName));
        cv.put("patch_url", p.resourceUrl);
        cv.put("full_url", p.downloadUrl);
        cv.put("patch_local_path", p.productKey);
        cv.put("timestamp", p.lastModified);
        cv.put("product_order", computeOrder(p));
        cv.put("thumb_url", p.thumbnailUrl);
        cv.put("service_name", p.serviceName);
        cv.put("enc_key", p.localPath);
        cv.put("backup_url", p.installPath);
        cv.put("ring_duration", p.ringDuration);
        cv.put("source_type", p.sourceType);
        cv.put("engine_package_name", p.enginePackageName);
        cv.put("wallpaper_resource_name", p.fileName);
        cv.put("purchase_status", p.purchaseStatus);
        cv.put("download_uuid", p.uuid);
        cv.put("visible_in_download_manager", p.retryCount);
        cv.put("theme_os_version", p.editVersion);
        cv.put("is_global", p.global);
        cv.put("is_need_update", p.needUpdateCode);
        cv.put("file_md5", p.fileMd5);
        // A zero download time is stamped with the current time in the row only. p keeps zero, so
        // each write of that same object stamps a new time.
        if (p.downloadTime == 0) {
            cv.put("download_time", System.currentTimeMillis());
        } else {
            cv.put("download_time", p.downloadTime);
        }
        cv.put("res_from", p.resFrom);
        cv.put("module_id", p.moduleId);
        cv.put("page_id", p.pageId);
        cv.put("pos", p.position);
        cv.put("author", p.author);
        String fromPage = null;
        // Extras are stored as a JSON object string, or null when they are absent or empty;
        // fromCursor passes that string to restoreExtras.
        if (p.extras != null && p.extras.size() > 0) {
            fromPage = new JSONObject(p.extras).toString();
        }
        cv.put("pre_page", fromPage);
        cv.put("is_vip", p.resourceCategory);
        cv.put("bind", p.bindState);
        cv.put("sub_type", p.subType);
        // Stored as 1 or 0; fromCursor treats only 1 as true.
        cv.put("vip_discount_zero", p.vip ? 1 : 0);
        // parseNeedEngine reads this JSON back in fromCursor.
        cv.put("engine",JSON.toJSONString(p.engines));//引擎

        return cv;
    }

    /**
     * Gives the sort key stored in product_order. Checks are tried in order and the first match
     * wins. For type 0, a product whose localPath is "Defult_Theme" gets -4 even if its
     * purchaseStatus is 4; with any other path, purchaseStatus 4 gives -3 and 5 gives -2. Types
     * other than 0, 1, 2 and 4 fall through to 0.
     */
    public static int computeOrder(LocalProductInfo info){
        switch (info.appType) {
            case 0:
                if ("Defult_Theme".equals(info.localPath)) {
                    return -4;
                }
                if(info.purchaseStatus == 4){
                    return -3;
                }
                if(info.purchaseStatus == 5){
                    return -2;
                }
                // Status 2 gives -1 only when PayUtils also reports the product payable; otherwise
                // the result is 0.
                if(info.purchaseStatus == 2 && PayUtils.checkProductPayable(info.packageName, info.appType)){
                    return -1;
                }
                return 0;

            case 1:
                // The name check comes before the master id check, so a product matching both gets
                // -4, not -5.
                if ("\u7cfb\u7edf\u58c1\u7eb8".equals(info.name))
                    return -4;
                if(info.masterId==-9223372036854775807L){
                    return -5;
                }
                return -1;

            case 2:
                if(LockUtil.isLockPackage(info.packageName)){
                    return -4;
                }
                return -1;

            case 4:
                // A null package name skips this check and moves on to the purchase test.
                if(info.packageName != null
                        && info.packageName.contains("system.default.font")){
                    return -4;
                }
                if(info.purchaseStatus == 2 && PayUtils.checkProductPayable(info.packageName, info.appType)){
                    return -3;
                }
                return -1;
        }
        return 0;
    }

    /**
     * Builds a product from the cursor's current row without moving the cursor, so callers
     * position it first.
     */
    private static LocalProductInfo fromCursor(Cursor cursor) {
        LocalProductInfo p = new LocalProductInfo();
        p.masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
        p.name = cursor.getString(cursor.getColumnIndex("name"));
        p.appType = cursor.getInt(cursor.getColumnIndex("type"));
        p.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
        p.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
        p.downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
        p.localPath = cursor.getString(cursor.getColumnIndex("localThemePath"));
        p.downloadUrl = cursor.getString(cursor.getColumnIndex("packegeUrl"));
        p.apkVersion = cursor.getInt(cursor.getColumnIndex("version_code"));
        p.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        p.resourceUrl = cursor.getString(cursor.getColumnIndex("patch_url"));
        // Overwrites the packegeUrl value read above; rows written by toContentValues hold the
        // same value in both columns.
        p.downloadUrl = cursor.getString(cursor.getColumnIndex("full_url"));
        // Likewise replaces the localThemePath value with the enc_key column.
        p.localPath = cursor.getString(cursor.getColumnIndex("enc_key"));
        p.productKey = cursor.getString(cursor.getColumnIndex("patch_local_path"));
        p.lastModified = cursor.getLong(cursor.getColumnIndex("timestamp"));
        p.downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
        p.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
        p.serviceName = cursor.getString(cursor.getColumnIndex("service_name"));
        p.installPath = cursor.getString(cursor.getColumnIndex("backup_url"));
        p.ringDuration = cursor.getString(cursor.getColumnIndex("ring_duration"));
        p.sourceType = cursor.getInt(cursor.getColumnIndex("source_type"));
        p.enginePackageName = cursor.getString(cursor.getColumnIndex("engine_package_name"));
        p.fileName = cursor.getString(cursor.getColumnIndex("wallpaper_resource_name"));
        p.purchaseStatus = cursor.getInt(cursor.getColumnIndex("purchase_status"));
        final int isNeedUpdate = cursor.getInt(cursor.getColumnIndex("is_need_update")); // 标识是否需要升级
        // For example, is_need_update 3 with purchaseStatus 2 keeps 3. With purchaseStatus 0, or
        // with a stored value of 0 or below, needUpdateCode becomes 0.
        if (isNeedUpdate > 0 && p.purchaseStatus != 0) { // 如果是 0 肯定没更新啊
            p.needUpdateCode = isNeedUpdate;
        } else {
            p.needUpdateCode = 0;
        }
        p.uuid = cursor.getString(cursor.getColumnIndex("download_uuid"));
        p.retryCount = cursor.getInt(cursor.getColumnIndex("visible_in_download_manager"));
        // Any stored value other than 1 reads as false.
        p.global = (cursor.getInt(cursor.getColumnIndex("is_global")) == 1);
        p.editVersion = cursor.getString(cursor.getColumnIndex("theme_os_version"));
        p.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
        p.resFrom = cursor.getString(cursor.getColumnIndex("res_from"));
        p.moduleId = cursor.getString(cursor.getColumnIndex("module_id"));
        p.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
        p.position = cursor.getInt(cursor.getColumnIndex("pos"));
        p.author = cursor.getString(cursor.getColumnIndex("author"));
        p.restoreExtras(cursor.getString(cursor.getColumnIndex("pre_page")));
        p.resourceCategory = cursor.getInt(cursor.getColumnIndex("is_vip"));
        p.bindState = cursor.getInt(cursor.getColumnIndex("bind"));
        p.subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
        p.vip = (cursor.getInt(cursor.getColumnIndex("vip_discount_zero")) == 1);

        p.parseNeedEngine(cursor.getString(cursor.getColumnIndex("engine")));

        // type 0 entries whose thumbnail lies under the default wallpaper directory are marked
        if (p.appType == 0) {
            if (p.thumbnailUrl != null && p.thumbnailUrl.startsWith(ThemePaths.defaultWallpaperDir)) {
                p.thumbMasked = true;
            }
        }

        return p;
    }

    /**
     * Returns the product from the first matching row, or null when no row matches or the query
     * throws. Because of its main-thread check, get can be called only off the main thread, as
     * CacheWrapper.put does from its background task.
     */
    private LocalProductInfo findByMasterId(String key) {

        checkNotMainThread();

        String selection = "master_id = ?";
        LocalProductInfo p = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, selection, new String[]{key}, null);
            if (cursor != null
                    && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                p = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logInfo("LocalProductDBCache", "query, key="+key + ", e="+e);
        } finally {
            CommonUtils.closeSafely(cursor);
        }
        return p;
    }
}
