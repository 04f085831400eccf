/*
 * Installs a font package archive by overriding BaseInstaller's hooks: the install type code,
 * Bundle setup before unzipping, entry ordering and per-entry extraction. processBeforeUnzip
 * stores the archive path and purchase data in the Bundle that later steps read. getZipEntries
 * places font_info.xml ahead of all other files so the DescriptionInfo is filled from it before
 * files whose destination depends on the description. extractThemeEntry copies preview and
 * thumbnail images, .ttf files and diy.zip into resource locations keyed by the description's ids,
 * and the font and diy.zip files each add an MD5 to the ciphertext's hash list. installFontFile
 * starts an install with a fresh Bundle.
 */
package com.nearme.themespace.resourcemanager.font;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ResourceMeta;
import com.nearme.themespace.resourcemanager.BaseInstaller;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.Md5Utils;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压、解析字体
 *
 */
public final class FontInstaller extends BaseInstaller {

    /**
     * Private, so the single instance comes from getInstance.
     */
    private FontInstaller() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getInstallType() {
        // 4 is the font type; FontProductInfoFactory uses the same value for appType and for the
        // description file path.
        return 4;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int processBeforeUnzip(String filePath, LocalProductInfo localProductInfo, DescriptionInfo descriptionInfo, Bundle bundle) {
        // The base step runs first, then the font keys are added; bundle must be non-null because
        // key_file_path is put unconditionally.
        super.processBeforeUnzip(filePath, localProductInfo, descriptionInfo, bundle);

        bundle.putString("key_file_path", filePath);

        // With no LocalProductInfo only key_file_path is stored, so later reads of the purchase
        // keys get their defaults.
        if (localProductInfo != null) {
            bundle.putLong("key_master_id", localProductInfo.masterId);
            bundle.putBoolean("key_is_replaced", localProductInfo.needsUpdate());
            bundle.putInt("key_pay_status", localProductInfo.purchaseStatus);
            bundle.putInt("key_resource_vip_type", localProductInfo.resourceCategory);
            bundle.putBoolean("key_vip_discount_zero", localProductInfo.vip);
        }

        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final List<ZipEntry> getZipEntries(ZipFile zipFile) {
        TSpaceLog.logToFile("FontInstaller", "sortedEntries entry");
        List<ZipEntry> entryList = new ArrayList<ZipEntry>();
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = enumeration.nextElement();
            // Directory entries are skipped, so only files are returned.
            if (!zipEntry.isDirectory()) {
                entryList.add(zipEntry);
            }
        }
        // Collections.sort is stable, so the comparator only moves font_info.xml (rank 1) ahead of
        // everything else (rank 2) and keeps the archive's order among the rest. Example:
        // [preview1.png, font_info.xml, a.ttf] becomes [font_info.xml, preview1.png, a.ttf]. The
        // name match is exact, so "x/font_info.xml" gets rank 2.
        Collections.sort(entryList, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                ZipEntry zipEntry = (ZipEntry) o;
                ZipEntry zipEntry1 = (ZipEntry) o1;

                int order = orderOf(zipEntry.getName());
                int order1 = orderOf(zipEntry1.getName());
                if (order > order1) {
                    return 1;
                }
                if (order < order1) {
                    return -1;
                } else {
                    return 0;
                }
            }

            private int orderOf(String name) {
                if (name.equals("font_info.xml")) {
                    return 1;
                }
                return 2;
            }
        });
        TSpaceLog.logToFile("FontInstaller", "sortedEntries exit");
        return entryList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void extractThemeEntry(ZipFile zipFile, ZipEntry zipEntry, DescriptionInfo descriptionInfo, KeyInfo.Ciphertext ciphertext, Bundle bundle) throws NoSuchElementException, IOException, NoSuchAlgorithmException {
        String entryName = zipEntry.getName();
        // An empty entry name aborts the install with NoSuchElementException.
        if (TextUtils.isEmpty(entryName)) {
            throw new NoSuchElementException("Name of the zipEntry is null or empty, name = " + entryName + ", zipfile = " + zipFile);
        }

        if ("font_info.xml".equals(entryName)) {
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            // parseFontInfo returns null on any parse failure, which becomes the
            // NoSuchElementException in the else branch.
            final ResourceMeta fontInfo = FontXmlParser.parseFontInfo(inputStream);
            if (fontInfo != null) {
                descriptionInfo.updateFromProductMeta(fontInfo);

                // The size is taken from the whole archive file recorded by processBeforeUnzip,
                // not from this entry; when no path was stored the size is left unchanged.
                final String filePath = bundle.getString("key_file_path", "");
                if (!TextUtils.isEmpty(filePath)) {
                    descriptionInfo.setSize(new File(filePath).length());
                }

                // This class never puts key_md5, so the hash is set only if an earlier step put it
                // in the bundle.
                final String md5 = bundle.getString("key_md5", "");
                if (!TextUtils.isEmpty(md5)) {
                    descriptionInfo.setHash(md5);
                }

                // 记录字体的UUID
                bundle.putString("key_uuid", fontInfo.getAuthor());
            } else {
                throw new NoSuchElementException("font_info.xml is null, zipFile = " + zipFile + ", bundle = " + bundle);
            }

        } else if (entryName.startsWith("preview")) {
            final String fileName = zipEntry.getName();
            if (TextUtils.isEmpty(fileName)) {
                throw new NoSuchElementException("Name of the zipEntry is null or empty, name = " + fileName + ", zipfile = " + zipFile);
            }

            // The sanitized name is both recorded as a preview and used as the file name under the
            // font resource dir for the local id, so the description's list matches the files on
            // disk.
            String safeFileName = ResourceUtil.sanitizeFileName(fileName);
            descriptionInfo.addPreview(safeFileName);

            boolean isReplaced = bundle.getBoolean("key_is_replaced", false);
            ResourceUtil.unzipResource(zipFile, zipEntry, ResourceUtil.getResourceDir("font", descriptionInfo.getLocalId()) + safeFileName);
        } else if (entryName.startsWith("thumbnail")) {
            final String fileName = zipEntry.getName();
            if (TextUtils.isEmpty(fileName)) {
                throw new NoSuchElementException("Name of the zipEntry is null or empty, name = " + fileName + ", zipfile = " + zipFile);
            }

            String safeFileName = ResourceUtil.sanitizeFileName(fileName);
            // Same as previews, but the name is recorded in the thumbnail list.
            descriptionInfo.addThumbnail(safeFileName);

            String resourceDirPath = ResourceUtil.getResourceDir("font", descriptionInfo.getLocalId());
            boolean isReplaced = bundle.getBoolean("key_is_replaced", false);
            ResourceUtil.unzipResource(zipFile, zipEntry, resourceDirPath + safeFileName);
        } else if (entryName.endsWith(".ttf")) {
            String resourcePath;
            final String localPathName;
            // key_sub_type 2001 selects the diyfont resource type; any other value, or -1 when the
            // key is absent, selects font.
            if (2001 == bundle.getInt("key_sub_type", -1)) {
                localPathName = "diyfont";
            } else {
                localPathName = "font";
            }

            boolean isReplaced = bundle.getBoolean("key_is_replaced", false);

            // Unlike previews, the font file path is keyed by the product id.
            resourcePath = ResourceUtil.getResourceFilePath(localPathName, descriptionInfo.getProductId());
            ResourceUtil.unzipResource(zipFile, zipEntry, resourcePath);

            // A subset item with the same product id and type records where the font file went.
            final DescriptionInfo.SubsetResourceItem resourceItem = new DescriptionInfo.SubsetResourceItem();
            resourceItem.setLocalId(descriptionInfo.getProductId());
            resourceItem.setResourceType(localPathName);
            // The MD5 is computed from the extracted file, so it must come after unzipResource.
            descriptionInfo.addSubsetResource(resourceItem);

            // 生成hashFlag
            ciphertext.getHashArray().add(Md5Utils.md5FilePath(resourcePath));
        } else if (entryName.equals("diy.zip")) {
            // The nested diy.zip is written as a single file at the pack path for the product id,
            // then recorded as a pack subset item and hashed the same way as a font file.
            boolean isReplaced = bundle.getBoolean("key_is_replaced", false);

            String path = ResourceUtil.getResourceFilePath("pack", descriptionInfo.getProductId());
            ResourceUtil.unzipResource(zipFile, zipEntry, path);

            final DescriptionInfo.SubsetResourceItem resourceItem = new DescriptionInfo.SubsetResourceItem();
            resourceItem.setLocalId(descriptionInfo.getProductId());
            resourceItem.setResourceType("pack");
            descriptionInfo.addSubsetResource(resourceItem);

            // 生成hashFlag
            ciphertext.getHashArray().add(Md5Utils.md5FilePath(path));
        }
    }

    public static FontInstaller getInstance() {
        return FontInstallerHolder.instance;
    }

    /**
     * Installs a downloaded font package; isReplaced marks the update of an installed one. Returns
     * the code of install.
     */
    public static int installFontFile(Context context, String filePath, boolean isReplaced) {
        // The fresh bundle carries only key_is_replaced; processBeforeUnzip adds the rest during
        // install.
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_replaced", isReplaced);
        return getInstance().install(filePath, bundle);
    }

    private final static class FontInstallerHolder {
        private static FontInstaller instance = new FontInstaller();
    }

}
