/*
 * Installs theme packages from a directory and records installed theme metadata. importInnerThemes
 * takes the .theme files in a folder and asks ThemeInstaller whether each is already installed.
 * New ones are installed. Installed ones are reinstalled when their themeinfo.xml, read by
 * ThemeInfoParser.parseFromZip, shows a newer version than the ProductCache record, or when a
 * local integrity check fails. A preference flag gates the version check, and only a run over
 * ThemePaths.innerThemeDir can clear it. buildProductInfo merges a DescriptionInfo and optional
 * ciphertext into a cached or new LocalProductInfo, then writes it to ProductCache and the
 * database.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

/**
 * function:主题导入工具类
 */
public final class ThemeImportHelper {
    private static final String TAG = "ThemeImportUtil";

    /**
     * 安装内置主题
     *
     * @param context   context
     * @param filePaths 主题文件所在目录
     */
    public static void importInnerThemes(final Context context, final String filePaths) {

        // Set true at each already-installed theme and back to false if that theme's upgrade
        // install fails, so the final value reflects the last already-installed theme in sorted
        // order; fresh installs never change it.
        boolean isInnerThemeHasInstall = false;
        File file = new File(filePaths);
        // A missing directory ends the call before the preference flag can be cleared.
        if (!file.exists()) {
            TSpaceLog.logDebug(TAG, "importInnerTheme innerPath not exists  innerPath= " + filePaths);
            return;
        }
        //解析文件目录
        final File[] themes = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {

                // Only names ending in ".theme" are taken; the check is case-sensitive.
                return file.getName().endsWith(".theme");
            }
        });

        // File.listFiles returns null when the path is not a directory or cannot be read, so
        // nothing is installed.
        if (themes == null) {
            TSpaceLog.logDebug(TAG, "importInnerTheme innerThemeFiles == null ");
            return;
        }
        // Sorting with PathUtil.FileNameComparator makes the install order follow that comparator
        // rather than the file system's listing order.
        Arrays.sort(themes, new PathUtil.FileNameComparator());

        for (int i = 0; i < themes.length; ++i) {

            ThemeInstaller.InstallResult installStatus;
            final String filePath = themes[i].getAbsolutePath();
            installStatus = ThemeInstaller.getInstance().queryInstallResult(filePath);
            if (installStatus.installed) {

                TSpaceLog.logDebug(TAG, "importInnerTheme installStatus.isInstalled  filePath= " + filePath);

                isInnerThemeHasInstall = true;

                boolean isUpdated;
                isUpdated = false;

                // Version comparison runs only while the preference flag is set; otherwise an
                // installed theme only gets the integrity check below.
                if (PreferenceUtil.isNeedCheckInnerSystemThemeUpdate(context)) {
                    try {
                        // 解压zip包获取到主题包信息
                        final ThemeInfo themeInfo = ThemeInfoParser.parseFromZip(filePath);
                        if (themeInfo != null) {
                            // 查找数据库，判断是否已经更新过，如果没有更新过，则需要安装主题，否则不需要更新
                            final LocalProductInfo localInfo = ProductCache.getInstance()
                                    .getProduct(themeInfo.packageName);
                            if (localInfo != null) {
                                // The built-in theme directory reinstalls on any versionCode
                                // difference, including a downgrade, while other directories need
                                // a strictly higher versionCode. For example, package versionCode
                                // 5 against stored apkVersion 7 reinstalls here but not in another
                                // directory. In both cases a higher editor version also triggers
                                // it, compared as integers only when both are non-empty;
                                // non-numeric text throws, leaving isUpdated false.
                                if (ThemePaths.innerThemeDir.equals(filePaths)) {
                                    // 内置主题，只要是apk的VersionCode和数据库不一致，就全量更新
                                    isUpdated = themeInfo.versionCode != localInfo.apkVersion || (!TextUtils.isEmpty(themeInfo.editorVersion) && !TextUtils.isEmpty(localInfo.editVersion) && Integer.parseInt(themeInfo.editorVersion) > Integer.parseInt(localInfo.editVersion));
                                } else {
                                    // 其他目录的主题，版本更高时才更新
                                    isUpdated = themeInfo.versionCode > localInfo.apkVersion || (!TextUtils.isEmpty(themeInfo.editorVersion) && !TextUtils.isEmpty(localInfo.editVersion) && Integer.parseInt(themeInfo.editorVersion) > Integer.parseInt(localInfo.editVersion));
                                }
                            } else {
                                // No cached product for the package name counts as an update, so
                                // the theme is reinstalled.
                                isUpdated = true;
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or number failure leaves isUpdated false, so the theme falls
                        // through to the integrity check.
                        e.printStackTrace();
                    }
                }

                // 升级安装
                if (isUpdated) {
                    TSpaceLog.logToFile(TAG,
                            "inner theme is updated, need to reInstall, filePath= " + filePath);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_is_replaced", true);
                    int result = ThemeInstaller.getInstance().install(filePath, bundle);
                    // A non-zero install result counts as failure and stops the flag from being
                    // cleared unless a later installed theme sets it true again.
                    if (result != 0) {
                        isInnerThemeHasInstall = false;
                    }
                } else {
                    //检查本地文件完整性
                    boolean integrity = ResourceUtil.checkThemeIntegrityByPackage(installStatus.packageName, "theme");
                    if (!integrity) {
                        TSpaceLog.logToFile(TAG,
                                "inner theme has been damaged, need to reInstall, filePath= " + filePath);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_is_replaced", false);
                        ThemeInstaller.getInstance().install(filePath, bundle);
                    }
                }

            } else {

                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_replaced", false);
                // A theme that is not yet installed is installed with the replace flag false; its
                // result is only logged.
                int installResult = ThemeInstaller.getInstance().install(filePath, bundle);
                TSpaceLog.logDebug(TAG, "importInnerTheme installResult= " + installResult + " filePath= " + filePath);
            }
        }

        //内置主题更新完成
        if (ThemePaths.innerThemeDir.equals(filePaths) && isInnerThemeHasInstall) {
            // Clearing the flag makes later calls skip the version comparisons, leaving only
            // integrity checks for installed themes.
            PreferenceUtil.setNeedCheckInnerSystemThemeUpdate(context, false);
        }
    }

    /**
     * 保存数据库
     *
     * @param context          context
     * @param descriptionInfo  descriptionInfo
     * @param cipherText       cipherText
     * @param themeDownloadOk themeDownloadOk
     * @return 产品信息
     */
    public static LocalProductInfo buildProductInfo(Context context, DescriptionInfo descriptionInfo, KeyInfo.Ciphertext cipherText, long themeDownloadOk, boolean forceVipType) {
        // Starting from the cached product, looked up by product id, keeps any fields this method
        // does not set; a new object is used otherwise.
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(descriptionInfo.getProductId());
        if (localProductInfo == null) {
            localProductInfo = new LocalProductInfo();
        }

        localProductInfo.localFlag = 0;
        localProductInfo.global = descriptionInfo.isGlobal();
        localProductInfo.fileSize = descriptionInfo.getSize();
        // currentSize equals fileSize, marking the resource as fully downloaded.
        localProductInfo.currentSize = localProductInfo.fileSize;
        localProductInfo.enginePackageName = ResourceUtil.getResourceNameByType(context, descriptionInfo.getEngineType());
        if (descriptionInfo.getTitle() != null) {
            localProductInfo.name = descriptionInfo.getTitle().getDefaultLocale();
        }
        if (descriptionInfo.getAuthor() != null) {
            localProductInfo.author = descriptionInfo.getAuthor().getDefaultLocale();
        }
        localProductInfo.packageName = descriptionInfo.getProductId();

        // A non-positive download time is replaced by the last-modified time of the description
        // file at index 0; File.lastModified gives 0 if that file is missing.
        if (themeDownloadOk <= 0) {
            String descriptionPath = ResourceUtil.getDescriptionFilePath(
                    descriptionInfo.getProductId(), 0);
            localProductInfo.downloadTime = new File(descriptionPath).lastModified();
        } else {
            localProductInfo.downloadTime = themeDownloadOk;
        }
        localProductInfo.engineType = descriptionInfo.getEngineType();

        if (cipherText != null) {
            localProductInfo.masterId = cipherText.getMasterId();
            localProductInfo.purchaseStatus = cipherText.getPayStatus();
            localProductInfo.fileMd5 = cipherText.getFileMD5();
            localProductInfo.vip = cipherText.getIsVipDiscountZero();
            // forceVipType overrides the ciphertext's VIP type with category 1.
            if (forceVipType) {
                localProductInfo.resourceCategory = 1;
            } else {
                localProductInfo.resourceCategory = cipherText.getResourceVipType();
            }
        } else {
            // Without ciphertext the id is derived from the source file path, the resource is
            // marked unpaid with MD5 "-1", and vip and resourceCategory keep their cached or
            // default values.
            localProductInfo.masterId = PreferenceUtil.negativeHashCode(descriptionInfo.getSourceFilePath());
            localProductInfo.purchaseStatus = 0;
            localProductInfo.fileMd5 = "-1";
        }

        //若为海外版并且为付费资源，则绑定状态为可绑定
        if (AppUtil.isOversea() && localProductInfo.purchaseStatus == 1) {
            localProductInfo.bindState = 1;
        }
        localProductInfo.apkVersion = descriptionInfo.getVersion();
        localProductInfo.editVersion = descriptionInfo.getThemeVersion();
        localProductInfo.localPath = descriptionInfo.getSourceFilePath();
        localProductInfo.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
        List<String> urls = ResourceUtil.getOnlineThumbnailUrls(descriptionInfo);
        if (urls != null && urls.size() > 0) {
            // Only the first online thumbnail URL is kept.
            localProductInfo.thumbnailUrl = urls.get(0);
        }
        localProductInfo.enginePackageName = ResourceUtil.getResourceNameByType(context, descriptionInfo.getEngineType());
        localProductInfo.subType = descriptionInfo.getSubType();
        // 更新缓存
        ProductCache.getInstance().put(String.valueOf(localProductInfo.masterId), localProductInfo);
        // After caching under the masterId text, the same masterId is passed when saving the
        // description info to the database.
        ResourceUtil.saveResourceInfoToDb(context, descriptionInfo, localProductInfo.masterId, "theme");
        return localProductInfo;
    }
}
