/*
 * Asks the server whether local products need updating and applies its answer to the product cache
 * and the database. checkUpgrades selects local rows from ProductCache and sends them through
 * HttpRequestHelper. For each returned item it either resets the local update state or marks an
 * upgrade and deletes the cached resource files. The shared ThemeApp.upgradeChecked flag makes
 * later non-forced calls return at once, but it is set only after a non-null response, so a failed
 * request can be retried. The caller's callback runs directly on an error or a null response;
 * otherwise it is passed to ProductDetailsCache.loadCache.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

/**
 * 检查本地资源的升级状态
 */

public final class ProductUpgradeChecker {

    public static void checkUpgrades(final Context context, final Runnable callback, boolean force) {
        // Without force, the method returns once an earlier response has set the flag; force true
        // ignores the flag.
        if (!force && ThemeApp.upgradeChecked) {
            return;
        }

        StringBuilder listSelection = new StringBuilder(
                " (type = \"0\" or type = \"4\")  and purchase_status != \"0\" and downloadStatus = \"256\"");
        // The cast to AbstractCacheWrapper is needed because listBySelection is called on that
        // type; the SQL-style selection picks the local rows sent for checking.
        List<LocalProductInfo> localProductInfos = ((AbstractCacheWrapper) ProductCache.getInstance())
                .listBySelection(listSelection.toString());

        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(context);
        httpRequestHelper.checkUpgrade(localProductInfos, new ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                TSpaceLog.logDebug("UpdateManager", "checkForUpgradeProductList success");
                // A null response runs the callback directly; otherwise the callback
                // is handed on to ProductDetailsCache.loadCache.
                if (response != null) {
                    // Set before the items are read, so even an empty product list counts as
                    // checked.
                    ThemeApp.upgradeChecked = true;
                    ProductListResponseDto responseDto = (ProductListResponseDto) response;
                    List<PublishProductItemDto> products = responseDto.getProduct();
                    if (products != null) {
                        PublishProductItemDto productDto;
                        for (int i = 0; i < products.size(); i++) {
                            productDto = products.get(i);
                            if (productDto == null) {
                                continue;
                            }

                            // Items with status 2 go to updateProductRemoved; otherwise only items
                            // with isNew 1 are changed, and every other item is left alone.
                            if (productDto.getStatus() == 2) {
                                updateProductRemoved(context, productDto);
                            } else if (productDto.getIsNew() == 1) {
                                // 产品有更新
                                updateUpgradeInfo(context, productDto);
                                DataLoadServiceHelper.sendStringMessage(context, productDto.getAppType(),
                                        productDto.getPackageName());
                            }
                        }
                    }

                    DataLoadServiceHelper.sendMessage(context, 0, 5);

                    // loadCache takes the callback, so on this path it is not run here.
                    ProductDetailsCache.loadCache(callback);
                } else if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onError(int netState) {
                // The failure path runs the callback directly.
                TSpaceLog.logToFile("UpdateManager", "checkForUpgradeProductList failed, netState=" + netState);

                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    private static void updateProductRemoved(Context context, PublishProductItemDto productDto) {
        if (productDto == null) {
            return;
        }
        LocalProductInfo localInfo = ProductCache.getInstance().getProduct(productDto.getPackageName());
        if (localInfo != null) {
            // Clears the update mark for this product whatever its earlier value was.
            localInfo.needUpdateCode = 0;
            // Existing masterId and key are kept unless the server sends a positive id or a
            // non-empty key.
            if (productDto.getMasterId() > 0L) {
                localInfo.masterId = productDto.getMasterId();
            }
            localInfo.extras = null;
            if (StringUtil.isNotEmpty(productDto.getEncryptKey())) {
                localInfo.productKey = productDto.getEncryptKey();
            }
            ProductInfoDao.updateDescription(context, productDto);
            // The product was looked up by package name but is stored back under its masterId as a
            // string, which includes any id taken from the server above.
            ProductCache.getInstance().put(String.valueOf(localInfo.masterId), localInfo);
        }
    }

    private static void updateUpgradeInfo(Context context, PublishProductItemDto productDto) {
        if (productDto == null) {
            return;
        }
        LocalProductInfo localInfo = ProductCache.getInstance().getProduct(productDto.getPackageName());
        if (localInfo != null) {
            // Only raises a zero or negative code to 1, so an existing positive code is kept.
            if (localInfo.needUpdateCode <= 0) {
                localInfo.needUpdateCode = 1;
            }
            if (productDto.getMasterId() > 0L) {
                localInfo.masterId = productDto.getMasterId();
            }
            localInfo.extras = null;
            if (StringUtil.isNotEmpty(productDto.getEncryptKey())) {
                localInfo.productKey = productDto.getEncryptKey();
            }
            if (!TextUtils.isEmpty(productDto.getFileMd5())) {
                localInfo.fileMd5 = productDto.getFileMd5();
            }
            TSpaceLog.logToFile("UpdateManager",
                    "updateUpgradeInfo, localInfo = " + localInfo + ", product.md5 = " + productDto.getFileMd5());
            // Runs after masterId may have been replaced, so it deletes the resource directory for
            // the server's id and the local appType.
            FileUtil.deleteDirectoryWithCache(ThemePaths.getResourceFilePath(localInfo.masterId, localInfo.appType));
            ProductInfoDao.updateDescription(context, productDto);
            ProductCache.getInstance().put(String.valueOf(localInfo.masterId), localInfo);
        }
    }

}
