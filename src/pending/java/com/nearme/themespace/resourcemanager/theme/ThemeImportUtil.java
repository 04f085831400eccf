/*
 * Imports the .theme files bundled in a directory and records product metadata for installed
 * themes. importInnerThemes installs each file that is not yet installed. For a file that is
 * installed, it reinstalls when a preference flag is set and the zip's theme info differs from the
 * stored record, or when an integrity check fails. It clears the update-check flag afterwards for
 * the system inner directory. buildLocalProductInfo merges a description into the stored product
 * row and saves both the row and the resource info.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;
import android.preference.PreferenceManager;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ThemeInfo2;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ThemePreferences;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

public final class ThemeImportUtil {

    public static void importInnerThemes(Context context, String innerPath) {
        File innerDir = new File(innerPath);
        if (!innerDir.exists()) {
            ThemeLog.logDebug("ThemeImportUtil", "importInnerTheme innerPath not exists  innerPath= " + innerPath);
            return;
        }

        // listFiles returns null when the path is not a readable directory, which the null check
        // below handles.
        File[] innerThemeFiles = innerDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".theme");
            }
        });
        if (innerThemeFiles == null) {
            ThemeLog.logDebug("ThemeImportUtil", "importInnerTheme innerThemeFiles == null ");
            return;
        }

        boolean changed = false;
        // Files are sorted by name so they install in a fixed order.
        Arrays.sort(innerThemeFiles, new PathUtil.FileNameComparator());
        for (int i = 0; i < innerThemeFiles.length; i++) {
            String filePath = innerThemeFiles[i].getAbsolutePath();
            ThemeInstaller.ThemeInstallResult installResult = ThemeInstaller.resolveInstallResult(context, filePath);
            if (installResult.installed) {
                ThemeLog.logDebug("ThemeImportUtil", "importInnerTheme installStatus.isInstalled  filePath= " + filePath);

                boolean isUpdated = false;
                // The version comparison only runs when this preference is true; otherwise only
                // the integrity check below can trigger a reinstall.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("p.check.is.need.check.inner.system.theme.update", false)) {
                    try {
                        ThemeInfo2 newInfo = ThemeInfoParser.readThemeInfoFromZip(filePath);
                        if (newInfo != null){
                            LocalProductInfo localInfo = LocalThemeTableHelper2.getProductByColumn(context, "package_name", newInfo.packageName);
                            // A reinstall is needed if there is no stored row, the version codes
                            // differ, or the editor version is numerically higher. For example,
                            // editorVersion "3" against a stored themeVersion "2" gives true. A
                            // non-numeric value throws, and the catch leaves isUpdated false.
                            isUpdated = localInfo == null || newInfo.versionCode != localInfo.apkVersion || Integer.parseInt(newInfo.editorVersion) > Integer.parseInt(localInfo.themeVersion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (isUpdated) {
                    ThemeLog.logWarn("ThemeImportUtil", "inner theme is updated, need to reInstall, filePath= " + filePath);
                    // A non-zero install result clears changed and skips to the next file, so the
                    // flag is not cleared unless a later file sets changed again.
                    if (ThemeInstaller.installThemeFile(context, filePath, true) != 0){
                        changed = false;
                        continue;
                    }
                } else if (!ResourceUtil.verifyThemeIntegrity(installResult.productId, "theme")) {
                    ThemeLog.logWarn("ThemeImportUtil", "inner theme has been damaged, need to reInstall, filePath= " + filePath);
                    ThemeInstaller.installThemeFile(context, filePath, false);
                }

                // Reached for every installed file except one whose update reinstall failed.
                changed = true;
            } else {
                // Installing a file that was not installed yet does not affect changed.
                int result = ThemeInstaller.installThemeFile(context, filePath, false);
                ThemeLog.logDebug("ThemeImportUtil", "importInnerTheme installResult= " + result + " filePath= " + filePath);
            }
        }

        // The update-check flag is cleared only for the system inner theme directory and only when
        // changed is still true after the loop.
        if (ThemePaths.systemInnerThemeDir.equals(innerPath) && changed){
            ThemePreferences.setNeedCheckInnerSystemThemeUpdate(context, false);
        }
    }

    public static LocalProductInfo buildLocalProductInfo(Context context, DescriptionInfo descriptionInfo, KeyInfo.Ciphertext ciphertext, long downloadTime) {
        // An existing row with the same package name is reused, so its fields not set below keep
        // their stored values.
        LocalProductInfo localProductInfo = LocalThemeTableHelper2.getProductByColumn(context, "package_name", descriptionInfo.getProductId());
        if (localProductInfo == null) {
            localProductInfo = new LocalProductInfo();
        }
        localProductInfo.state = 0;
        localProductInfo.global = descriptionInfo.isGlobal();
        localProductInfo.fileSize = descriptionInfo.getSize();
        localProductInfo.currentSize = localProductInfo.fileSize;
        localProductInfo.localPath = ResourceUtil.getResourcePath(context, descriptionInfo.getEngineType());
        localProductInfo.name = descriptionInfo.getTitle().getDefaultLocale();
        localProductInfo.packageName = descriptionInfo.getProductId();
        long lastModified = downloadTime;
        // A non-positive downloadTime falls back to the description file's modification time.
        // File.lastModified gives 0 if that file is missing.
        if (downloadTime <= 0L) {
            lastModified = new File(ResourceUtil.getDescriptionFilePath(descriptionInfo.getProductId(), 0)).lastModified();
        }
        localProductInfo.downloadTime = lastModified;
        localProductInfo.engineType = descriptionInfo.getEngineType();
        // With ciphertext, the master id and pay status come from it. Without it, the master id is
        // a non-negative hash of the source file path and the purchase status is 0.
        if (ciphertext != null) {
            localProductInfo.masterId = ciphertext.getMasterId();
            localProductInfo.purchaseStatus = ciphertext.getPayStatus();
        } else {
            localProductInfo.masterId = ThemePreferences.nonNegativeHash(descriptionInfo.getSourceFilePath());
            localProductInfo.purchaseStatus = 0;
        }
        localProductInfo.apkVersion = descriptionInfo.getVersion();
        localProductInfo.themeVersion = descriptionInfo.getThemeVersion();
        localProductInfo.sourceFilePath = descriptionInfo.getSourceFilePath();
        localProductInfo.downloadStatus = 256;
        List<String> onlineThumbnails = ResourceUtil.getOnlineThumbnails(descriptionInfo);
        // Only the first online thumbnail is kept, and thumbnailUrl keeps its previous value when
        // the list is empty.
        if (onlineThumbnails.size() > 0){
            localProductInfo.thumbnailUrl = onlineThumbnails.get(0);
        }
        localProductInfo.localPath = ResourceUtil.getResourcePath(context, descriptionInfo.getEngineType());
        // The row is saved first, then the description is saved under the same master id.
        LocalThemeTableHelper2.saveByPackageName(context, localProductInfo);
        ResourceUtil.saveProductInfo(context, descriptionInfo, localProductInfo.masterId, "theme");
        return localProductInfo;
    }
}
