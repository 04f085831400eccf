/*
 * Checks local resources for newer versions, skipping the request when DateTimeUtils2.isToday
 * accepts the last saved request time. checkUpgrades reads ProductContract rows matching a fixed
 * type, purchase and download-status filter and sends them to ThemeRequestHelper.checkUpgrade. In
 * the callback it passes each qualifying item to updateLocalProduct, then notifies
 * DataLoadServiceLauncher and saves the time. updateLocalProduct turns an item into a
 * LocalProductInfo marked as needing update, deletes the old resource files except thumbnails,
 * writes the upgrade description and saves the record. The time is saved only after a non-null
 * reply, so after a null reply the next call sends the request again.
 */
package com.nearme.themespace.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.table.LocalThemeSchema;
import com.nearme.themespace.db.table.ProductContract;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.oppo.cdo.d.a.a.b.y;
import com.oppo.cdo.d.a.a.b.z;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UpdateManager2 {

    /**
     * Returns early when conversion yields null, or when the local record with this package name
     * has purchaseStatus 0, so such products are never marked for update.
     */
    public static void updateLocalProduct(Context context, z item) {
        LocalProductInfo updateProductInfo = ProductDetailsInfo.toLocalProductInfo(item);
        if (null == updateProductInfo) {
            return;
        }
        LocalProductInfo oldProductInfo = LocalThemeTableHelper2.getProductByColumn(context,
                "package_name",
                updateProductInfo.packageName);
        if (oldProductInfo != null && oldProductInfo.purchaseStatus == 0) {
            return;
        }

        updateProductInfo.isNeedUpdate = true;

        // masterId is taken from item.a() only when positive; otherwise the converted value stays.
        // It must be set before resourcePath below, which depends on it.
        if (item.a() > 0) {
            updateProductInfo.masterId = item.a();
        }

        updateProductInfo.thumbnailUrl = null;

        if (StringUtils2.isNotEmpty(item.s())) {
            updateProductInfo.localPath = item.s();
        }

        final String resourcePath =
                ThemePaths.getResourceFilePath(updateProductInfo.masterId, updateProductInfo.appType);
        if (TextUtils.isEmpty(resourcePath)) {
            ThemeLog.logWarn("FileUtil", "deleteDirectoryWithCache, dir is null or empty");
        } else {
            File root = new File(resourcePath);
            if (root.exists()) {
                // Only the top level is walked. A subdirectory is first tried with a plain delete,
                // then removed with FileUtil2.deleteDirectory and deleted again. Files whose
                // absolute path contains "/thumb" are kept, so root/preview.png goes and
                // root/thumb_1.png stays. If the root path itself contains "/thumb", every file is
                // kept.
                final File[] fs = root.listFiles();
                if (fs != null && fs.length > 0) {
                    for (int i = 0; i < fs.length; i++) {
                        if (fs[i].isDirectory()) {
                            if (!fs[i].delete()) {
                                FileUtil2.deleteDirectory(fs[i].getAbsolutePath());
                            }
                            boolean re = fs[i].delete();
                            if (!re) {
                                ThemeLog.logWarn("FileUtil",
                                        "deleteDirectoryWithCache, fs[i].isDirectory()=true, fs[i].delete fails");
                            }
                        } else {
                            // 缩略图不能删除
                            String absolutePathStr = fs[i].getAbsolutePath();
                            if (!absolutePathStr.contains("/thumb")) {
                                boolean re = fs[i].delete();
                                if (!re) {
                                    ThemeLog.logWarn("FileUtil",
                                            "deleteDirectoryWithCache, fs[i].isDirectory()=false, fs[i].delete fails");
                                }
                            }
                        }
                    }
                }
            }
        }

        ContentResolver resolver = context.getContentResolver();
        String selection = "package_name = ?";
        // The row is matched on package_name against String.valueOf(item.p()), and the update
        // below uses the same selection.
        String[] selectionArgs = {String.valueOf(item.p())};
        Cursor c = resolver.query(LocalThemeSchema.CONTENT_URI, null, selection, selectionArgs, null);
        // The description is written only when a matching row exists, and the cursor is closed in
        // both cases.
        if (c != null && c.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("upgrade_description", item.r());

            resolver.update(LocalThemeSchema.CONTENT_URI, cv, selection, selectionArgs);
        }
        if (c != null) {
            c.close();
        }

        // Runs whether or not a matching row was found above.
        LocalThemeTableHelper2.saveByLocalThemePath(context, updateProductInfo);
    }

    public static void checkUpgrades(final Context context) {
        long old = ThemePreferences.getLong(context, "pref.last.request.time.check.upgrade");
        if (DateTimeUtils2.isToday(old)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        String selection = " (type = \"0\" or type = \"4\")  and purchase_status != \"0\" and downloadStatus = \"256\"";
        Cursor cursor = resolver.query(ProductContract.CONTENT_URI, null, selection, null, null);
        List<LocalProductInfo> products = new ArrayList<LocalProductInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LocalProductInfo prod = LocalThemeTableHelper2.cursorToProductInfo(cursor);
                // Keeps only products whose appType is not 4, so of the two queried types only
                // those rows are sent.
                if (prod.appType != 4 || prod.appType == 5) {
                    products.add(prod);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        ThemeRequestHelper helper = new ThemeRequestHelper(context);
        helper.checkUpgrade(products, new TaskCallback() {

            @Override
            public void onResult(Object obj) {
                ThemeLog.logDebug("UpdateManager", "getUpgradeProductList success");
                y upgradeResourcesRest = (y) obj;
                if (upgradeResourcesRest != null) {
                    List<z> items = upgradeResourcesRest.b();
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            z item = items.get(i);
                            // Only items whose v() returns 1 are applied and announced; the rest
                            // are skipped.
                            if (item != null && item.v() == 1) {
                                UpdateManager2.updateLocalProduct(context, item);
                                DataLoadServiceLauncher.sendStringMessage(context,
                                        item.j(), item.p());
                            }
                        }
                    }
                    // Sent once per non-null reply, even when no item qualified. The timestamp is
                    // saved only here.
                    DataLoadServiceLauncher.sendMessage(context, 0, 5);
                    ThemePreferences.saveLong(context, "pref.last.request.time.check.upgrade",
                            System.currentTimeMillis());
                }
            }

            @Override
            public void onProgress(int progress) {
                ThemeLog.logWarn("UpdateManager", "getUpgradeProductList failed");
            }
        });

    }
}
