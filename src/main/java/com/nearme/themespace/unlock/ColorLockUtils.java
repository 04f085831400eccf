/*
 * Manages lock-screen packages and their resource files on the device. Lock archives are imported
 * by saving their preview and thumbnail images from the zip, then parsing lockinfo/lock.xml into a
 * cached LocalProductInfo and a saved ProductDetail row keyed by package_name. Install calls
 * choose between the engine and lock APKs bundled in assets and a plain APK path, pausing 500 ms
 * after each install request. Ring resources are unpacked from a zip into tmpDir through
 * copyLockResFile, and the current lock package and the lockstyle wallpaper flag are kept in
 * system settings. Package signatures can be returned as MD5 hex strings.
 */
package com.nearme.themespace.unlock;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;

import com.nearme.themeplatform.FilePermissionUtils;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.db.tables.DetailTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.resourcemanager.theme.ThemeFileHelper;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FileUtils2;
import com.nearme.themespace.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorLockUtils {
    /**
     * Lock data root under the theme data root; it ends with a separator so that names can be
     * appended directly.
     */
    public static final String lockDir = ThemePaths.themeDataRoot + "lock" + File.separator;
    /**
     * Destination of unpacked ring files; unzipColorLockRingFiles deletes and rebuilds it, and its
     * existence is what makes an OTA call skip unpacking.
     */
    public static final String tmpDir = lockDir + "tmp/";
    /**
     * Holds the global default_install_location value read just before installApkForceInternal
     * sets that setting to 1; it starts at 0, the same fallback used when the setting is absent.
     */
    public static int savedInstallLocation = 0;

    /**
     * The UI engine package is chosen when LockUtil reports keyguard version 2, otherwise the
     * engine-lock package; installAssetColorLock reads its version check through this.
     */
    public static String getEnginePackageName(Context context) {
        return LockUtil.isKeyguardVersion2(context) ? "com.calvofen.uiengine" : "com.calvofen.enginelock";
    }

    /**
     * Writes inputStream to dirPath + fileName by plain concatenation, so dirPath must end with a
     * separator. Directories it creates and the target file get 0755. A null stream does nothing.
     * Once copying begins, the method closes the given stream itself, on success and on failure.
     */
    public static void copyLockResFile(Context context, InputStream inputStream, String dirPath, String fileName) throws IOException {
        if (inputStream == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(dirPath);
        sb.append(fileName);
        // Each missing level, the theme data root and then dirPath, is created and set to 0755 on
        // its own; a failed mkdirs is only logged and the method carries on.
        File rootDir = new File(ThemePaths.themeDataRoot);
        if (!rootDir.exists()) {
            if (!rootDir.mkdirs()) {
                LogUtils.w("ColorLockUtils", "moveOmalLockResFile, parentFolder.mkdirs fails");
            }
            // 493 == 0755
            FilePermissionUtils.setPermissions(ThemePaths.themeDataRoot, 493);
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogUtils.w("ColorLockUtils", "moveOmalLockResFile, folder.mkdirs fails");
            }
            FilePermissionUtils.setPermissions(dirPath, 493);
        }
        File targetFile = new File(sb.toString());
        // An old copy is removed so the new file starts empty; a failed delete is only logged.
        if (targetFile.exists() && !targetFile.delete()) {
            LogUtils.w("ColorLockUtils", "moveOmalLockResFile, file.delete fails");
        }
        // fileName may contain subfolders, such as a zip entry "ring/a.ogg", so the target's own
        // parent is created too; mkdirs also returns false when the folder already exists, which
        // logs a warning.
        File parentFile = targetFile.getParentFile();
        if (parentFile != null && !parentFile.mkdirs()) {
            LogUtils.w("ColorLockUtils", "moveOmalLockResFile, parentFile.mkdirs fails");
        }
        // createNewFile returns false when the file is still present, for instance after a failed
        // delete; copying then goes ahead because the file exists, and FileOutputStream truncates
        // it.
        if (!targetFile.createNewFile()) {
            LogUtils.w("ColorLockUtils", "moveOmalLockResFile, file.createNewFile fails");
        }
        FilePermissionUtils.setPermissions(sb.toString(), 493);
        // Without a file at the target, neither stream is touched and nothing is copied.
        if (targetFile.exists()) {
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(targetFile);
                // Copies in 8 KB chunks until read returns 0 or -1; a 20,000-byte stream is
                // written as 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                // The flag is written only after every byte has been copied, and only when a
                // context is given. An exception skips it, closes both streams and is rethrown.
                if (context != null) {
                    SystemSettingsCompat.putSystemString(context.getContentResolver(), "use_lockstyle_wallpaper", "true");
                }
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogUtils.w("ColorLockUtils", "moveOmalLockResFile, OutputStream, IOException e=" + e);
                    }
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.w("ColorLockUtils", "moveOmalLockResFile, InputStream, IOException e=" + e);
                }
                throw th;
            }
            // Normal completion closes both streams here, each close failure only logged.
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtils.w("ColorLockUtils", "moveOmalLockResFile, OutputStream, IOException e=" + e);
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.w("ColorLockUtils", "moveOmalLockResFile, InputStream, IOException e=" + e);
            }
        }
    }

    /**
     * Registers a lock package archive as a local product and as a detail row. Missing files and
     * directories are ignored.
     */
    public static void importLockFile(Context context, File file) throws XmlPullParserException, IOException {
        if (file == null || !file.exists() || file.isDirectory()) {
            return;
        }
        // The file name starts with the product id, e.g. "<id>_xxx"
        long masterId = -1;
        String[] split = file.getName().split("_");
        if (split != null && split.length > 0) {
            try {
                masterId = Long.parseLong(split[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any name whose first part is not a long, such as "night.zip" or "1024.zip", leaves -1
        // here, so the current time in milliseconds becomes the id; "1024_night.zip" gives 1024.
        if (masterId == -1) {
            masterId = System.currentTimeMillis();
        }
        // Previews are extracted before the XML is read so that their paths can be stored on both
        // records; the outer finally closes the zip on every exit.
        ZipFile zipFile = new ZipFile(file);
        try {
        List<String> previewPaths = extractPreviews(zipFile, masterId);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        LocalProductInfo localProductInfo = null;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // Only entries whose path holds both "lockinfo/" and "lock.xml" and no "../" are
            // parsed, and each matching entry is parsed on its own.
            if (!TextUtils.isEmpty(name) && !name.contains("../") && name.contains("lockinfo/") && name.contains("lock.xml")) {
                InputStream inputStream = zipFile.getInputStream(entry);
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "UTF-8");
                    int eventType = parser.getEventType();
                    // Event codes follow XmlPullParser: 0 is START_DOCUMENT, 1 END_DOCUMENT and 2
                    // START_TAG, and other events are passed over. A fresh LocalProductInfo is
                    // made at START_DOCUMENT, before any tag is read.
                    while (eventType != 1) {
                        if (eventType != 0) {
                            if (eventType == 2) {
                                // Every start tag is handled, not only the root, and all
                                // attributes are looked up in the namespace of the tag's first
                                // attribute.
                                String namespace = parser.getAttributeNamespace(0);
                                localProductInfo.packageName = parser.getAttributeValue(namespace, "lockUUID");
                                // When the cache already holds this masterId, the new object gets
                                // only packageName, which is still used for the detail lookup
                                // below; otherwise it is filled and put in ProductCache under the
                                // id as a string.
                                if (!ProductCache.getInstance().contains(String.valueOf(masterId))) {
                                    localProductInfo.masterId = masterId;
                                    localProductInfo.name = parser.getAttributeValue(namespace, "lockName");
                                    // Integer.parseInt throws NumberFormatException for a missing
                                    // or non-numeric versionCode; it is not caught here, so it
                                    // leaves the method after the entry stream and the zip are
                                    // closed.
                                    localProductInfo.apkVersion = Integer.parseInt(parser.getAttributeValue(namespace, "versionCode"));
                                    localProductInfo.packageName = parser.getAttributeValue(namespace, "lockUUID");
                                    localProductInfo.downloadStatus = 256;
                                    localProductInfo.sourceType = 2;
                                    localProductInfo.fileSize = file.length();
                                    localProductInfo.hdPicUrls = previewPaths;
                                    localProductInfo.appType = 2;
                                    localProductInfo.localPath = file.getAbsolutePath();
                                    localProductInfo.localThumbnailUrl = ThemePaths.getThumbPath(masterId, 2);
                                    ProductCache.getInstance().put(String.valueOf(masterId), localProductInfo);
                                }
                                String packageName = localProductInfo.packageName;
                                ContentResolver contentResolver = context.getContentResolver();
                                // Counts rows in the detail table with this package name; a null
                                // cursor counts as no row.
                                Cursor query = contentResolver.query(DetailTable.CONTENT_URI, null, "package_name = ?",
                                        new String[]{String.valueOf(packageName)}, null);
                                boolean exists = false;
                                if (query != null && query.getCount() > 0) {
                                    exists = true;
                                }
                                if (query != null) {
                                    query.close();
                                }
                                // A detail row is inserted only when no row has the same
                                // package_name, so re-importing never duplicates it.
                                if (!exists) {
                                    ProductDetail lockInfo = new ProductDetail();
                                    lockInfo.setMasterId(masterId);
                                    lockInfo.setAuthor(parser.getAttributeValue(namespace, "lockAuthor"));
                                    lockInfo.setPackageName(localProductInfo.packageName);
                                    lockInfo.setDescription(parser.getAttributeValue(namespace, "lockDescription"));
                                    lockInfo.setDate(parser.getAttributeValue(namespace, "lockDate"));
                                    lockInfo.setVersion(parser.getAttributeValue(namespace, "lockVersion"));
                                    lockInfo.setVersionCode(Integer.parseInt(parser.getAttributeValue(namespace, "versionCode")));
                                    // Size is stored in kilobytes by integer division, so a
                                    // 5,000-byte file records 4.
                                    lockInfo.setSize(file.length() / 1024);
                                    lockInfo.setPreviews(previewPaths);
                                    ProductInfoDao.saveProduct(context, lockInfo);
                                }
                            }
                        } else {
                            localProductInfo = new LocalProductInfo();
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    inputStream.close();
                }
            }
        }
        } finally {
            zipFile.close();
        }
    }

    /**
     * Saves every lockinfo/ preview and thumbnail image of the archive to ThemePaths locations for
     * masterId and returns the preview paths in zip order. Files already on disk are kept, not
     * overwritten, but their paths are still returned.
     */
    public static List<String> extractPreviews(ZipFile zipFile, long masterId) throws IOException {
        String path;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        List<String> previewPaths = new ArrayList<>();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (!TextUtils.isEmpty(name) && !name.contains("../") && name.contains("lockinfo/")) {
                if (name.contains("preview")) {
                    // The index is the text between "preview" and the first "." in the whole name:
                    // for "lockinfo/preview2.png" start is 9 + 7 = 16, end is 17 and the index is
                    // 2. A name whose first dot comes earlier, or with no number there, throws
                    // inside the try and that entry is skipped.
                    int start = name.indexOf("preview") + 7;
                    int end = name.indexOf(".");
                    try {
                        int index = Integer.parseInt(name.substring(start, end));
                        path = ThemePaths.getPreviewPath(masterId, index, 2);
                        File file = new File(path);
                        if (!file.exists()) {
                            FileUtils2.saveInputStream(zipFile.getInputStream(entry), path);
                        }
                        previewPaths.add(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (name.contains("thumbnail")) {
                    // The thumbnail goes to the same path that importLockFile stores as
                    // localThumbnailUrl.
                    path = ThemePaths.getThumbPath(masterId, 2);
                    File thumbnailFile = new File(path);
                    if (!thumbnailFile.exists()) {
                        FileUtils2.saveInputStream(zipFile.getInputStream(entry), path);
                    }
                }
            }
        }
        return previewPaths;
    }

    /**
     * Same as installLockPackage with no package name.
     */
    @SuppressLint({"NewApi"})
    public static void installLockPackageByName(Context context, Handler handler, String apkPath) {
        installLockPackage(context, handler, null, apkPath);
    }

    /**
     * An empty path does nothing. The bundled UI engine path triggers the asset-based engine and
     * lock installs instead of the given file; any other path is installed directly and, without
     * keyguard version 2, also passed to installApkForceInternal.
     */
    @SuppressLint({"NewApi"})
    public static void installLockPackage(Context context, Handler handler, String packageName, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        if (ThemePaths.getColorUiEngineApkPath().equals(apkPath)) {
            installAssetColorEngine(context, apkPath, handler);
            installAssetColorLock(context, ThemePaths.getColorUiEngineLockApkPath(), handler);
            return;
        }
        ApkUtil.installApkFromPath(context, packageName, apkPath, handler, 0);
        // Blocks the calling thread for 500 ms before the next install step.
        SystemClock.sleep(500L);
        if (!LockUtil.isKeyguardVersion2(context)) {
            installApkForceInternal(context, apkPath, handler);
        }
    }

    /**
     * When the installed UI engine version is below 105, copies ColorUIEngine.apk from assets over
     * apkPath and installs it; otherwise deletes any file left at apkPath. Copy or install
     * failures are logged, and each opened stream is closed in finally.
     */
    private static void installAssetColorEngine(Context context, String apkPath, Handler handler) {
        if (ApkUtil.getVersionCode(context, "com.calvofen.uiengine") < 105) {
            InputStream open = null;
            FileOutputStream fileOutputStream = null;
            try {
                open = context.getAssets().open("ColorUIEngine.apk");
                fileOutputStream = new FileOutputStream(apkPath);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = open.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                ApkUtil.installApk(context, apkPath, handler, 0);
                SystemClock.sleep(500L);
            } catch (Exception e) {
                LogUtils.w("ColorLockUtils", "installAssetsColorEngine, e=" + e);
            } finally {
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e) {
                        LogUtils.w("ColorLockUtils", "installAssetsColorEngine, InputStream, e=" + e);
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        LogUtils.w("ColorLockUtils", "installAssetsColorEngine, FileOutputStream, e=" + e);
                    }
                }
            }
            return;
        }
        File file = new File(apkPath);
        if (file.exists() && !file.delete()) {
            LogUtils.w("ColorLockUtils", "installAssetsColorEngine, libFile.delete fails");
        }
    }

    /**
     * Follows installAssetColorEngine for ColorUIEngineLock-release.apk with a threshold of 102,
     * copying only when keyguard version 2 is not reported; in every other case any file at
     * apkPath is deleted.
     */
    private static void installAssetColorLock(Context context, String apkPath, Handler handler) {
        // The version is read from whichever package getEnginePackageName picks. Since the copy
        // runs only without UI-engine support, that is "com.calvofen.enginelock" here.
        int versionCode = ApkUtil.getVersionCode(context, getEnginePackageName(context));
        if (!LockUtil.isKeyguardVersion2(context) && versionCode < 102) {
            InputStream open = null;
            FileOutputStream fileOutputStream = null;
            try {
                open = context.getAssets().open("ColorUIEngineLock-release.apk");
                fileOutputStream = new FileOutputStream(apkPath);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = open.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                ApkUtil.installApk(context, apkPath, handler, 0);
                SystemClock.sleep(500L);
            } catch (Exception e) {
                LogUtils.w("ColorLockUtils", "installAssetColorLock, e=" + e);
            } finally {
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e) {
                        LogUtils.w("ColorLockUtils", "installAssetColorLock, InputStream, e=" + e);
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        LogUtils.w("ColorLockUtils", "installAssetColorLock, FileOutputStream, e=" + e);
                    }
                }
            }
            return;
        }
        File file = new File(apkPath);
        if (file.exists() && !file.delete()) {
            LogUtils.w("ColorLockUtils", "installAssetColorLock, libFile.delete fails");
        }
    }

    /**
     * Looks under dirPath for a file whose name ends in "apk", stores the global
     * default_install_location in savedInstallLocation, sets it to 1 and installs that file. No
     * match returns before any setting changes; any exception is printed and swallowed.
     */
    private static void installApkForceInternal(Context context, String dirPath, Handler handler) {
        try {
            String apkPath = ThemeFileHelper.findFile(dirPath, ".*(apk)$");
            if (TextUtils.isEmpty(apkPath)) {
                return;
            }
            savedInstallLocation = Settings.Global.getInt(context.getContentResolver(), "default_install_location", 0);
            Settings.Global.putInt(context.getContentResolver(), "default_install_location", 1);
            ApkUtil.installApk(context, apkPath, handler, 0);
            SystemClock.sleep(500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uninstallOldEngine(Context context) {
        // Uninstalls only when the reported version is above -1 and at most 103: version 103 is
        // removed, 104 is kept and -1 is skipped.
        if (-1 < ApkUtil.getVersionCode(context, "com.calvofen.uiengine") && ApkUtil.getVersionCode(context, "com.calvofen.uiengine") <= 103) {
            ApkUtil.uninstallPackage(context, "com.calvofen.uiengine");
            SystemClock.sleep(500L);
        }
    }

    /**
     * Stores the current lock package name in system settings; getCurLockPackage reads the same
     * key back.
     */
    public static void setCurLockPackage(Context context, String packageName) {
        SystemSettingsCompat.putSystemString(context.getContentResolver(), "cur_color_lock_pakcagename", packageName);
    }

    public static String getCurLockPackage(Context context) {
        return SystemSettingsCompat.getSystemString(context.getContentResolver(), "cur_color_lock_pakcagename");
    }

    /**
     * Runs only on Android N (API 24) and later. An OTA call leaves an existing tmpDir alone;
     * otherwise tmpDir is deleted through FileUtils2, refilled from zipPath, and lockDir is set to
     * 0755.
     */
    public static void unzipColorLockRingFiles(boolean fromOta, final String zipPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(tmpDir);
            if (fromOta && file.exists()) {
                LogUtils.w("ColorLockUtils", "unZipColorLockRingFiles, is from OTA, but ring file exist, do not unzip anymore");
            } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // From the main thread the work runs on a new thread, so the method returns before
                // unpacking has finished and callers cannot rely on tmpDir being ready.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        FileUtils2.deleteDirectory(ColorLockUtils.tmpDir);
                        ColorLockUtils.unzipRingFile(zipPath, ColorLockUtils.tmpDir);
                        FilePermissionUtils.setPermissions(ColorLockUtils.lockDir, 493);
                    }
                }).start();
            } else {
                FileUtils2.deleteDirectory(tmpDir);
                unzipRingFile(zipPath, tmpDir);
                FilePermissionUtils.setPermissions(lockDir, 493);
            }
        }
    }

    /**
     * Copies every file entry of the zip except .png, .jpg, .ttf, .xml and .mkm into destDir under
     * its entry name. The null context keeps copyLockResFile from writing the wallpaper flag. An
     * error while reading is logged and ends the loop, and the zip is closed if it was opened.
     */
    private static void unzipRingFile(String zipPath, String destDir) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(destDir)) {
            LogUtils.w("ColorLockUtils", "unZipFile, path is empty. ZP = " + zipPath + ", DP = " + destDir);
            return;
        }
        ZipFile zipFile = null;
        try {
            try {
                zipFile = new ZipFile(zipPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String lowerCase = entry.getName().toLowerCase();
                    // The lowercase name is used only for the tests: "Ring/A.OGG" passes and is
                    // written as "Ring/A.OGG", while "cover.PNG" is skipped.
                    if (!TextUtils.isEmpty(lowerCase) && !lowerCase.contains("../") && !entry.isDirectory() && !lowerCase.endsWith(".png") && !lowerCase.endsWith(".jpg") && !lowerCase.endsWith(".ttf") && !lowerCase.endsWith(".xml") && !lowerCase.endsWith(".mkm")) {
                        copyLockResFile(null, zipFile.getInputStream(entry), destDir, entry.getName());
                    }
                }
            } catch (Exception e) {
                LogUtils.w("ColorLockUtils", "unZipRingFile, exception e = " + e);
                // If the ZipFile could not be opened there is nothing to close, so the method
                // returns.
                if (zipFile == null) {
                    return;
                }
            }
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Returns one lowercase hex MD5 digest per signature of packageName. Any digestType other than
     * "MD5" yields an empty list, as do an unknown package and any exception, which is printed.
     */
    public static ArrayList<String> getSignMd5Info(Context context, String packageName, String digestType) {
        LogUtils.d("ColorLockUtils", "getSignMd5Info, packageName = " + packageName);
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Signature[] packageSignatures = getPackageSignatures(context, packageName);
            if (packageSignatures != null && packageSignatures.length > 0) {
                for (Signature signature : packageSignatures) {
                    if ("MD5".equals(digestType)) {
                        String computeSignatureDigest = computeSignatureDigest(signature, "MD5");
                        if (!TextUtils.isEmpty(computeSignatureDigest)) {
                            arrayList.add(computeSignatureDigest);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private static Signature[] getPackageSignatures(Context context, String packageName) {
        try {
            // An unknown package returns null, which getSignMd5Info treats as no signatures.
            return context.getPackageManager().getPackageInfo(packageName, 64).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the signature bytes with the named algorithm and returns lowercase hex, two digits
     * per byte, or null when the algorithm is unavailable.
     */
    private static String computeSignatureDigest(Signature signature, String algorithm) {
        byte[] byteArray = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(byteArray);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 256 forces three hex digits so the last two keep a leading zero:
                    // 0x0A gives 266, "10a", then "0a"; -1 gives 511, "1ff", then "ff".
                    sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                }
                return sb.toString();
            }
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
