/*
 * Checks at most once per day whether the locally stored products have newer published versions,
 * sending the full local list to the server and handling the reply in an async callback. For each
 * item the server marks as new, it updates the local tables and posts a StatusCache message, then
 * posts one final message and saves the request time. The time is saved only when a non-null
 * response arrives, so a failed call leaves the old stamp and a later call the same day can try
 * again. updataUpgradeInfo does the per-item work of flagging the record, deleting its resource
 * cache folder and writing the patch data.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.db.ThemeDetailTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.services.StatusCache;

import java.util.List;

public class UpdateManager {
    public static final String TAG = "UpdateManager";

    public static void checkForUpgradeProductList(final Context context) {
        // Defaults to 0 when no check has ever completed, so the first call always goes through.
        long lastRequestTime = Prefutil.getSharePrefLong(context, "pref.last.request.time.check.upgrade", 0L);

        if (DateTimeUtils.isWithinSameDay(lastRequestTime)) {// 同一天内不重复检查可升级列表
            return;
        }

        final List<LocalProductInfo> localProductList = LocalThemeTableHelper.getAllThemeLocalProductInfo(context);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(context);
        httpRequestHelper.getUpdateProductList(localProductList, new ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object obj) {
                LogUtils.DMLogD(TAG, "getUpgradeProductList success");
                ProductListResponseProtocol.ProductListResponse rsp = (ProductListResponseProtocol.ProductListResponse) obj;
                if (rsp != null) {
                    List<ProductDetailResponseProtocol.PublishProductItem> publishProductList = rsp.getProductList();
                    if (publishProductList != null) {
                        for (int i = 0; i < publishProductList.size(); i++) {
                            ProductDetailResponseProtocol.PublishProductItem publishProduct = publishProductList.get(i);
                            // Only items whose isNew is exactly 1 are treated as upgrades; null
                            // items and any other value are skipped.
                            if (publishProduct != null && (publishProduct.getIsNew()) == 1) {
                                updataUpgradeInfo(context, publishProduct);
                                StatusCache.sendMessage(context, publishProduct.getAppType(),
                                        2, publishProduct.getPackageName(), 1);
                            }
                        }
                    }

                    // Sent once after the loop, even when the product list is null or empty.
                    StatusCache.sendMessage(context, 0, 5);

                    // Saved only inside the non-null branch, so an empty or null reply does not
                    // block another try.
                    Prefutil.setSharePrefLong(context, "pref.last.request.time.check.upgrade",
                            System.currentTimeMillis());
                }
            }

            @Override
            public void onFailed(int weatherResponseGateStatus) {
                // A failure is only logged; the time stamp stays unchanged.
                LogUtils.DMLogW(TAG, "getUpgradeProductList failed");
            }
        });
    }

    public static void updataUpgradeInfo(Context context, ProductDetailResponseProtocol.PublishProductItem upgradeProduct) {
        LocalProductInfo upgradeProductInfo = ProductDetilsInfo.getLocalProductInfo(upgradeProduct);
        // If the server item cannot be turned into a local record, nothing is changed.
        if (upgradeProductInfo == null) {
            return;
        }

        LocalProductInfo localProductInfo =
                LocalThemeTableHelper.getLocalProductInfo(context, "package_name",
                        upgradeProductInfo.packageName);
        // A stored record with purchaseStatus 0 is left alone; a missing record does not stop the
        // update.
        if (localProductInfo != null && localProductInfo.purchaseStatus == 0) {
            return;
        }

        // Flags the record as needing an update before it is written with updatePatchInfo.
        upgradeProductInfo.needUpdateCode = 1;

        // The server master id replaces the converted one only when positive, and the resulting
        // value also picks the cache folder below.
        if (upgradeProduct.getMasterId() > 0L) {
            upgradeProductInfo.masterId = upgradeProduct.getMasterId();
        }
        // Clears any download URL carried over from the conversion.
        upgradeProductInfo.downloadUrl = null;
        // The key is replaced only when the server sends a non-empty one; otherwise the converted
        // value stays.
        if (StringUtils.isNotEmpty(upgradeProduct.getEncryptKey())) {
            upgradeProductInfo.productKey = upgradeProduct.getEncryptKey();
        }
        // 删除升级包缓存目录
        String cachePath = ThemePaths.getResourceFilePath(
                upgradeProductInfo.masterId, upgradeProductInfo.appType);
        FileUtil.deleteDirectoryWithCache(cachePath);

        // 更新数据库
        ThemeDetailTableHelper.updateUpgradeDescription(context,
                upgradeProduct);
        // Runs last, after the cache folder is deleted and the detail description is stored.
        LocalThemeTableHelper.updatePatchInfo(context, upgradeProductInfo);
    }

}
