/*
 * Installs one resource archive and records what was installed. install() first claims the path in
 * a shared static list, so the same path cannot be installed twice at once. It then looks up
 * cached product info for the path and checks the file's MD5 against it. Next it hands each zip
 * entry to the subclass's extractThemeEntry, which receives the DescriptionInfo and Ciphertext to
 * fill. Last, it adds fields from the Bundle to the ciphertext, encrypts it into a KeyInfo, writes
 * the description and key files, and stores the product for install types 0 and 4.
 */
package com.nearme.themespace.resourcemanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.resourcemanager.font.FontProductInfoFactory;
import com.nearme.themespace.resourcemanager.theme.ThemeImportHelper;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Subclasses supply getInstallType and extractThemeEntry, and may override processBeforeUnzip and
 * checkBeforeInstall, where 1 means continue.
 */
public abstract class BaseInstaller {
    /**
     * Paths being installed right now, shared by every subclass and instance. It is read and
     * changed only under the BaseInstaller.class lock, and an entry is added only after the path
     * passes the existence check.
     */
    private static List<String> installingPaths = new ArrayList<>();

    /**
     * Returns 0 when done, -101 if the file is missing, -102 if already installing, -103 on cached
     * MD5 mismatch, -104/-105 on extraction failure (-104 also on a later failure), or a hook's own code. The hooks use 1 to mean
     * continue. The bundle is read without a null check, so callers must pass one.
     */
    public final int install(String filePath, Bundle bundle) {
        // An empty or missing path goes to the else branch and returns -101 without touching
        // installingPaths.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            CommonUtils.checkNotMainThread();
            // Check and add happen under one lock, so when two threads pass the same path, only
            // one gets past here and the other gets -102. The -102 return comes before the try, so
            // it does not remove the entry the first thread owns.
            synchronized (BaseInstaller.class) {
                if (installingPaths.contains(filePath)) {
                    return -102;
                }
                installingPaths.add(filePath);
            }
            LocalProductInfo localProductInfo = null;
            ZipFile zipFile = null;
            DescriptionInfo desInfo;
            try {
                desInfo = new DescriptionInfo();
                // Null when no cached product has this local path; then the MD5 check and the
                // database lookup are skipped.
                localProductInfo = selectMatchedCachedInfo(filePath);
                if (localProductInfo != null) {
                    // The check runs only when the cache holds an MD5. On a match, checkMD5 puts
                    // the hash into the bundle as key_md5, which processBeforeUnzip then copies
                    // into desInfo. On a mismatch the file is deleted and -103 is returned.
                    if(StringUtil.isNotEmpty(localProductInfo.fileMd5) && !checkMD5(localProductInfo.fileMd5, filePath, bundle)) {
                        return -103;
                    }
                    desInfo.updateFromLocalProduct(localProductInfo);
                    ProductDetail productDetail = ProductInfoDao.queryProduct(AppUtil.getAppContext(), localProductInfo.packageName, localProductInfo.masterId);
                    if (productDetail != null) {
                        desInfo.updateFromProductDetail(productDetail);
                    }
                }

                // Any result other than 1 stops the install and is returned as is, before the
                // archive is opened.
                int processBeforeUnzipRet = processBeforeUnzip(filePath, localProductInfo, desInfo, bundle);
                if (processBeforeUnzipRet != 1) {
                    return processBeforeUnzipRet;
                }

                // 解压文件
                KeyInfo keyInfo = new KeyInfo();
                KeyInfo.Ciphertext ciphertext = new KeyInfo.Ciphertext();
                try {
                    zipFile = new ZipFile(filePath);
                    List<ZipEntry> zipEntries = getZipEntries(zipFile);
                    for (ZipEntry zipEntry : zipEntries) {
                        String name = zipEntry.getName();
                        TSpaceLog.logDebug("BaseInstaller", "installThemeFile, name = " + name);
                        // Directories and empty names are not passed to the subclass.
                        if (zipEntry.isDirectory() || TextUtils.isEmpty(name)) continue;

                        // Entries whose names contain "../" are skipped, so extractThemeEntry
                        // never sees them.
                        if (name.contains("../")) {
                            continue;
                        }
                        extractThemeEntry(zipFile, zipEntry, desInfo, ciphertext, bundle);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    TSpaceLog.logError("BaseInstaller","install---1, filePath = " + filePath + ", bundle = " + bundle, e);
                    // Only a parse failure for install type 0 with key_has_key_flag set gives
                    // -105. Every other extraction failure gives -104.
                    if (bundle.getBoolean("key_has_key_flag", false)
                            && getInstallType() == 0) {
                        return -105;
                    }
                    return -104;
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                    TSpaceLog.logError("BaseInstaller", "install---0, filePath = " + filePath + ", bundle = " + bundle, e);
                    return -104;
                } catch (Exception e) {
                    e.printStackTrace();
                    TSpaceLog.logError("BaseInstaller", "install---2, filePath = " + filePath + ", bundle = " + bundle, e);
                    return -104;
                } finally {
                    // The zip is closed on success and on every failure return. A failure to close
                    // is only printed and does not change the result.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 写入 keyInfo
                int checkRet = checkBeforeInstall(filePath, desInfo, bundle);
                // Runs after every entry has been extracted, so an override can check the filled
                // desInfo. A result other than 1 is returned.
                if (1 != checkRet) {
                    return checkRet;
                }

                String hash;
                String key_file_path = bundle.getString("key_file_path", "");
                if(TextUtils.isEmpty(key_file_path)){
                    TSpaceLog.logToFile("BaseInstaller", "updateInfo, filePath = " + key_file_path);
                }
                // A master id of 0 means none was given. The id is then taken from the
                // key_file_path file, which may be the empty path.
                long mainId = bundle.getLong("key_master_id", 0L);
                if (mainId == 0L) {
                    AppUtil.getAppContext();
                    mainId = PathUtil.getThemeId(new File(key_file_path));
                }
                String productId = bundle.getString("key_uuid");
                // Worked cases: type 0 with a special theme id gives 5; type 0 with a system theme
                // path gives 4; any other case, such as type 4, uses key_pay_status from the
                // bundle, which defaults to 0.
                int payStatus = (getInstallType() == 0 && 
                        ResourceUtil.isSpecialThemeId(productId)) ? 
                                5 : 
                                    (getInstallType() == 0 
                                        && ThemeUtilities.isSystemTheme(key_file_path) ?
                                                4 :
                                                    bundle.getInt("key_pay_status", 0));
                // The flag is set to 1 only when key_has_parsed is true; otherwise it keeps the
                // Ciphertext default.
                if (bundle.getBoolean("key_has_parsed")) {
                    ciphertext.setEncryptedThemeInfo(1);
                }
                ciphertext.setFileMD5(bundle.getString("key_md5", ""));
                ciphertext.setMasterId(mainId);
                ciphertext.setProductId(productId);
                ciphertext.setIMEI(ClientIdUtils.getClientId(AppUtil.getAppContext()));
                ciphertext.setPayStatus(payStatus);
                ciphertext.setResourceVipType(bundle.getInt("key_resource_vip_type", 0));
                ciphertext.setIsVipDiscountZero(bundle.getBoolean("key_vip_discount_zero", false));

                // The whole ciphertext is turned into JSON and encrypted. The result is stored as
                // the key's hash next to the plain product id.
                hash = CipherUtils.encrypt(AppUtil.getAppContext(), JSON.toJSONString(ciphertext));
                keyInfo.setProductId(productId);
                keyInfo.setHash(hash);

                int installType = getInstallType();
                String desFilePath;
                String keyStr;
                // Failures to write the description or key files are only logged. The install
                // still goes on to the database step and returns 0.
                try {
                    // write desInfo to file
                    writeDescriptionInfoToFile(desInfo, installType);

                    desFilePath = ResourceUtil.getKeyFilePath(keyInfo.getProductId(), installType, localProductInfo);
                    keyStr = JSON.toJSONString(keyInfo);
                    TSpaceLog.logDebug("BaseInstaller", "installThemeFile, keyStr = " + keyStr);
                    try {
                        ResourceUtil.writeStringToFile(desFilePath, ResourceUtil.formatJson(keyStr));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        TSpaceLog.logError("BaseInstaller", "writeKeyInfoToFile, keyPath = " + desFilePath + ", keyStr = " + keyStr, e1);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    TSpaceLog.logError("BaseInstaller", "install---3, filePath = " + filePath + ", bundle = " + bundle, e);
                }

                // insert 信息到数据库
                if (installType == 0) {
                    ThemeImportHelper.buildProductInfo(AppUtil.getAppContext(), desInfo, ciphertext, new File(filePath).lastModified(), ResourceUtil.isVipExclusiveResource(desInfo.getProductId(), installType, localProductInfo));
                } else if (installType == 4) {
                    FontProductInfoFactory.buildFontProductInfo(AppUtil.getAppContext(), desInfo, ciphertext, new File(filePath).lastModified(), ResourceUtil.isVipExclusiveResource(desInfo.getProductId(), installType, localProductInfo));
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                TSpaceLog.logError("BaseInstaller", "install---4, filePath = " + filePath + ", bundle = " + bundle, e);
                return -104;
            } finally {
                // Runs on every exit after the path was claimed, including the -103 and hook
                // returns, so the path can be installed again later.
                synchronized (BaseInstaller.class) {
                    installingPaths.remove(filePath);
                }
            }
        } else {
            TSpaceLog.logToFile("BaseInstaller", "installThemeFile, filePath is null or not exist, just return!. filePath = " + filePath);
            return -101;
        }
    }

    /**
     * Static, so it can be called outside install. A null desInfo throws IllegalArgumentException,
     * which install catches and logs. Write errors are only logged. The target path comes from the
     * local id and the install type.
     */
    public static void writeDescriptionInfoToFile(DescriptionInfo desInfo, int installType) {
        if (desInfo == null) {
            throw new IllegalArgumentException("DescriptionInfo can not be null when writeDescriptionInfoToFile");
        }
        String desFilePath = ResourceUtil.getDescriptionFilePath(desInfo.getLocalId(), installType);
        String desStr = JSON.toJSONString(desInfo);
        TSpaceLog.logDebug("BaseInstaller", "installThemeFile, desStr = " + desStr);
        try {
            ResourceUtil.writeStringToFile(desFilePath, ResourceUtil.formatJson(desStr));
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("BaseInstaller", "writeDescriptionInfoToFile, desFilePath = " + desFilePath + ", desStr = " + desStr, e);
        }
    }

    /**
     * install uses 0 to build a theme record through ThemeImportHelper and 4 to build a font
     * record; 0 also drives the -105 case and the special pay statuses.
     */
    public abstract int getInstallType();

    /**
     * Called once per entry that is not a directory, has a non-empty name and has no "../". Any
     * exception it throws ends the install with -104, or -105 for a parse error as above.
     */
    public abstract void extractThemeEntry(ZipFile zipFile, ZipEntry zipEntry, DescriptionInfo desInfo, KeyInfo.Ciphertext ciphertext, Bundle bundle) throws Exception;

    /**
     * The default copies the cached subType into the bundle as key_sub_type. When path, desInfo
     * and bundle are all present, it also sets desInfo's hash from key_md5, the source path and
     * the file size. It always returns 1.
     */
    protected int processBeforeUnzip(String filePath, LocalProductInfo localProductInfo, DescriptionInfo desInfo, Bundle bundle) {
        if (localProductInfo != null && bundle != null) {
            bundle.putInt("key_sub_type", localProductInfo.subType);
        }
        if (!TextUtils.isEmpty(filePath) && desInfo != null && bundle != null) {
            String fileMD5 = bundle.getString("key_md5", "");
            if (!TextUtils.isEmpty(fileMD5)) {
                desInfo.setHash(fileMD5);
            } else {
                TSpaceLog.logToFile("BaseInstaller", "updateInfo, fileMD5 = " + fileMD5);
            }
            desInfo.setSourceFilePath(filePath);
            desInfo.setSize(new File(filePath).length());
        } else {
            TSpaceLog.logToFile("BaseInstaller", "processBeforeUnzip, filePath == null, localProductInfo = " + localProductInfo + ", bundle = " + bundle);
        }
        return 1;
    }

    protected int checkBeforeInstall(String filePath, DescriptionInfo desInfo, Bundle bundle) {
        return 1;
    }

    /**
     * Adds the MD5 of the file at filePath to the ciphertext's hash list; hashing errors reach the
     * caller.
     */
    protected static void addHashToCiphertext(KeyInfo.Ciphertext ciphertext, String filePath) throws NoSuchAlgorithmException, IOException {
        ciphertext.getHashArray().add(Md5Utils.md5FilePath(filePath));
    }

    /**
     * The subset item takes the description's product id as its local id. The file's hash is added
     * to the ciphertext at the same time.
     */
    protected static void addSubsetResourceItem(DescriptionInfo desInfo, KeyInfo.Ciphertext ciphertext, String resourceType, String filePath) throws NoSuchAlgorithmException, IOException {
        DescriptionInfo.SubsetResourceItem subitem = new DescriptionInfo.SubsetResourceItem();
        subitem.setLocalId(desInfo.getProductId());
        subitem.setResourceType(resourceType);
        desInfo.addSubsetResource(subitem);
        addHashToCiphertext(ciphertext, filePath);
    }

    /**
     * The loop does not stop at the first match, so when several cached products share the path,
     * the last one is returned.
     */
    protected static LocalProductInfo selectMatchedCachedInfo(String filePath) {
        LocalProductInfo localProductInfo = null;
        for (LocalProductInfo pInfo : ProductCache.getInstance().getAll()) {
            if (pInfo.localPath != null && pInfo.localPath.equals(filePath)) {
                localProductInfo = pInfo;
            }
        }
        if (localProductInfo == null) {
            TSpaceLog.logToFile("BaseInstaller", "selectMatchedCachedInfo, no localProductInfo matched the filePath (" + filePath + ")");
        }
        return localProductInfo;
    }

    /**
     * Returns false for an empty MD5 or path, a missing file, or a mismatch. A hashing error
     * leaves fileMD5 as "", which cannot equal the non-empty localMD5, so the file is deleted as a
     * mismatch.
     */
    protected boolean checkMD5(String localMD5, String filePath, Bundle bundle) {
        if (!TextUtils.isEmpty(localMD5) && !TextUtils.isEmpty(filePath)) {
            File resFile = new File(filePath);
            if (!resFile.exists()) {
                TSpaceLog.logToFile("BaseInstaller", "checkMD5, file not exists");
                return false;
            }
            String fileMD5 = "";
            try {
                fileMD5 = Md5Utils.md5File(resFile);
            } catch (Exception e) {
                e.printStackTrace();
                TSpaceLog.logError("BaseInstaller", "checkMD5, ", e);
            }
            if (localMD5.equals(fileMD5)) {
                bundle.putString("key_md5", fileMD5);
                return true;
            } else {
                // Because the file is deleted here, a retry with the same path returns -101 until
                // the file is downloaded again.
                if (!resFile.delete()) {
                    TSpaceLog.logToFile("BaseInstaller", "checkMD5, file delete fails");
                }
                TSpaceLog.logToFile("BaseInstaller", "checkMD5, MD5 not equals");
                return false;
            }
        } else {
            TSpaceLog.logToFile("BaseInstaller", "checkMD5, localMD5 = " + localMD5 + ", filePath = " + filePath);
            return false;
        }
    }

    /**
     * Reads every entry into a list, in the order the zip enumerates them, before any entry is
     * extracted.
     */
    protected List<ZipEntry> getZipEntries(ZipFile zipFile) {
        List<ZipEntry> zipEntries = new ArrayList<>();
        Enumeration<? extends ZipEntry> enumEntry = zipFile.entries();
        while (enumEntry.hasMoreElements()) {
            zipEntries.add(enumEntry.nextElement());
        }
        return zipEntries;
    }
}
