/*
 * Builds and stores the local database record for an imported format-5 font resource.
 * saveProductInfo reuses the row found by the description's product id, or makes a new one. It
 * overwrites the row's fields from the description and the optional ciphertext and saves it by
 * package name. It then passes the description and masterId to ResourceUtil.saveProductInfo.
 * FontApplyTask later reads this row by package name and takes its file-based path because
 * formatVersion is 5.
 */
package com.nearme.themespace.resourcemanager.font;

import android.content.Context;

import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ThemePreferences;

import java.io.File;
import java.util.List;

public final class FontImporter {

    public static LocalProductInfo saveProductInfo(Context context, DescriptionInfo fontResourceDescInfo, KeyInfo.Ciphertext ciphertext, long timeMillis) {
        // The product id serves as the package name, so importing the same font again reuses the
        // record already found by it.
        LocalProductInfo localProductInfo = LocalThemeTableHelper2.getProductByColumn(context, "package_name", fontResourceDescInfo.getProductId());
        if (localProductInfo == null) {
            localProductInfo = new LocalProductInfo();
        }

        localProductInfo.appType = 4;
        localProductInfo.fileSize = fontResourceDescInfo.getSize();
        localProductInfo.currentSize = localProductInfo.fileSize;
        localProductInfo.name = fontResourceDescInfo.getTitle().getDefaultLocale();
        localProductInfo.packageName = fontResourceDescInfo.getProductId();
        // A non-positive timeMillis falls back to the modification time of the description file,
        // which File.lastModified reports as 0 when the file is missing.
        localProductInfo.downloadTime = timeMillis > 0 ? timeMillis :
                (new File(ResourceUtil.getDescriptionFilePath(fontResourceDescInfo.getProductId(), 4)).lastModified());

        // Without ciphertext, masterId is a non-negative hash of the source file path and
        // purchaseStatus is 0.
        if (ciphertext != null) {
            localProductInfo.masterId = ciphertext.getMasterId();
            localProductInfo.purchaseStatus = ciphertext.getPayStatus();
        } else {
            localProductInfo.masterId = ThemePreferences.nonNegativeHash(fontResourceDescInfo.getSourceFilePath());
            localProductInfo.purchaseStatus = 0;
        }
        localProductInfo.version = fontResourceDescInfo.getVersion();
        localProductInfo.localPath = fontResourceDescInfo.getSourceFilePath();
        localProductInfo.downloadStatus = 256;
        localProductInfo.formatVersion = 5;
        List<String> thumbnails = ResourceUtil.getOnlineThumbnails(fontResourceDescInfo);
        // Only the first thumbnail is stored; an empty list leaves localThumbnailUrl unchanged, so
        // a reused row keeps its earlier value.
        if (thumbnails.size() > 0) {
            localProductInfo.localThumbnailUrl = thumbnails.get(0);
        }
        ThemeLog.logDebug("FontImportUtils", "saveProductInfo localProductInfo : " + localProductInfo);
        // The database row is written before ResourceUtil.saveProductInfo, which receives the
        // masterId chosen above.
        LocalThemeTableHelper2.saveByPackageName(context, localProductInfo);
        ResourceUtil.saveProductInfo(context, fontResourceDescInfo, localProductInfo.masterId, "font");
        return localProductInfo;
    }
}
