/*
 * Builds the LocalProductInfo record for an installed font from its DescriptionInfo and optional
 * purchase ciphertext, then stores it in ProductCache and the database. A cached product with the
 * same product id is updated in place; otherwise a new record is filled. Purchase fields come from
 * the ciphertext when present, or from a hash of the source path when not.
 */
package com.nearme.themespace.resourcemanager.font;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.util.List;

public final class FontProductInfoFactory {

    /** 将字体描述信息转化成 {@link LocalProductInfo} 并保存 */
    public static LocalProductInfo buildFontProductInfo(final Context context, final DescriptionInfo descriptionInfo, KeyInfo.Ciphertext ciphertext, long downloadTime, boolean isVipUserOwnBoolean) {
        // The lookup key is the product id, while the later put uses the master id as a string.
        final LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(descriptionInfo.getProductId());
        LocalProductInfo colorLocalProduct = localProductInfo != null ? localProductInfo : new LocalProductInfo();
        colorLocalProduct.appType = 4;
        colorLocalProduct.fileSize = descriptionInfo.getSize();
        // currentSize equal to fileSize marks the download as complete.
        colorLocalProduct.currentSize = colorLocalProduct.fileSize;
        if (descriptionInfo.getTitle() != null) {
            colorLocalProduct.name = descriptionInfo.getTitle().getDefaultLocale();
        }

        if (descriptionInfo.getAuthor() != null) {
            colorLocalProduct.author = descriptionInfo.getAuthor().getDefaultLocale();
        }

        colorLocalProduct.packageName = descriptionInfo.getProductId();
        // A non-positive downloadTime falls back to the description file's last-modified time,
        // which File.lastModified returns as 0 when the file is missing.
        colorLocalProduct.downloadTime = downloadTime <= 0 ? new File(ResourceUtil.getDescriptionFilePath(descriptionInfo.getProductId(), 4)).lastModified() : downloadTime;
        if (ciphertext != null) {
            colorLocalProduct.masterId = ciphertext.getMasterId();
            colorLocalProduct.purchaseStatus = ciphertext.getPayStatus();
            colorLocalProduct.vip = ciphertext.getIsVipDiscountZero();
            // A VIP user's ownership forces resourceCategory 1; otherwise the ciphertext's VIP
            // type is used.
            if (isVipUserOwnBoolean) {
                colorLocalProduct.resourceCategory = 1;
            } else {
                colorLocalProduct.resourceCategory = ciphertext.getResourceVipType();
            }
        } else {
            // Without a ciphertext the master id comes from PreferenceUtil.negativeHashCode of the
            // source path, so the same path always gives the same id; vip and resourceCategory
            // keep their cached or default values.
            colorLocalProduct.masterId = PreferenceUtil.negativeHashCode(descriptionInfo.getSourceFilePath());
            colorLocalProduct.purchaseStatus = 0;
        }

        // bindState is set only for an overseas build with purchaseStatus 1; otherwise it keeps
        // its earlier value.
        if (AppUtil.isOversea() && colorLocalProduct.purchaseStatus == 1) {
            colorLocalProduct.bindState = 1;
        }
        colorLocalProduct.apkVersion = descriptionInfo.getVersion();
        colorLocalProduct.localPath = descriptionInfo.getSourceFilePath();
        colorLocalProduct.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
        colorLocalProduct.sourceType = 5;
        List<String> thumbnails = ResourceUtil.getOnlineThumbnailUrls(descriptionInfo);
        // The first online thumbnail URL is used; an empty list leaves localThumbnailUrl
        // unchanged.
        if (thumbnails.size() > 0) {
            colorLocalProduct.localThumbnailUrl = thumbnails.get(0);
        }
        colorLocalProduct.subType = descriptionInfo.getSubType();
        colorLocalProduct.editVersion = descriptionInfo.getThemeVersion();
        TSpaceLog.logDebug("FontImportUtils", "saveProductInfo localProductInfo : " + colorLocalProduct);

        // Cached under the master id and saved to the database with the same id and the "font"
        // type.
        ProductCache.getInstance().put(String.valueOf(colorLocalProduct.masterId), colorLocalProduct);
        ResourceUtil.saveResourceInfoToDb(context, descriptionInfo, colorLocalProduct.masterId, "font");

        return colorLocalProduct;
    }
}
