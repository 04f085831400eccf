/*
 * Imports lock-screen packages and manages the engine apps that draw them. importLockFile opens a
 * lock zip and has extractLockPreviews copy its preview and thumbnail images out first. It then
 * parses lockinfo lock.xml and writes a local theme row and a product summary only for a package
 * name not yet stored. installColorEngine copies bundled engine apks from assets and installs them
 * according to installed version codes, or installs a given apk and then one unzipped from it. The
 * remaining helpers copy a lock resource stream to disk, keep the current lock package name in
 * system settings, open the lockstyle entry and unpack ring files into tmpDir.
 */
package com.nearme.themespace.unlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.nearme.themeplatform.PlatformFileUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.ProductInfoTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductSummary;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorLockUtils2 {
    /**
     * Root of lock data under the theme data root; tmpDir below it receives the ring files, and
     * whether it exists decides if an OTA call unzips again.
     */
    public static final String lockDir = ThemePaths.themeDataRoot + "lock" + File.separator;
    public static final String tmpDir = lockDir + "tmp/";

    /**
     * Holds the global default_install_location value read just before installColorEngine sets
     * that setting to 1; nothing in this file puts the saved value back.
     */
    public static int defaultInstallLocation = 0;

    /**
     * installAssetColorLock reads the installed version code of the package chosen here, which
     * depends on LockUtil2.isKeyguardV2.
     */
    public static String getEnginePackageName(Context context){
        return LockUtil2.isKeyguardV2(context) ? "com.calvofen.uiengine" : "com.calvofen.enginelock";
    }

    /**
     * 导入本地锁屏文件：解析 lockinfo/lock.xml 并保存到数据库
     */
    public static void importLockFile(Context context, File lockFile)
            throws XmlPullParserException, IOException {
        // A null, missing or directory argument makes the whole method do nothing.
        if (lockFile != null && lockFile.exists() && !lockFile.isDirectory()) {
            long id = -1l;
            // The id comes from the text before the first underscore, e.g. "1234_night.zip" gives
            // 1234; a name like "night.zip" fails to parse, id stays -1 and is then replaced by
            // the current time in milliseconds.
            String[] temp = lockFile.getName().split("_");
            if (temp != null && temp.length > 0) {
                try {
                    id = Long.parseLong(temp[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (id == -1l) {
                id = System.currentTimeMillis();
            }

            // The outer finally closes the zip whether parsing succeeds or an exception escapes.
            ZipFile zf = new ZipFile(lockFile);
            try {
            // Images are extracted before parsing so their paths can be stored in both the theme
            // row and the summary.
            List<String> previews = extractLockPreviews(zf, id);
            Enumeration<?> itr = zf.entries();
            LocalProductInfo productInfo = null;
            while (itr.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) itr.nextElement();
                //取出xml
                if (!entry.getName().contains("lockinfo/")
                        || !entry.getName().contains("lock.xml")) {
                    continue;
                }
                InputStream is = zf.getInputStream(entry);
                try {
                    XmlPullParser pullParser = Xml.newPullParser();
                    pullParser.setInput(is, "UTF-8");
                    int event = pullParser.getEventType();
                    String nameSpace;
                    ProductSummary summary = null;
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                // productInfo is created on START_DOCUMENT, so the START_TAG
                                // branch below relies on the document start having been seen
                                // first.
                                productInfo = new LocalProductInfo();
                                break;
                            case XmlPullParser.START_TAG:
                                // Every start tag, not only the root, is handled alike: the
                                // namespace of its first attribute is used to read lockUUID, which
                                // then decides whether anything is saved.
                                nameSpace = pullParser.getAttributeNamespace(0);
                                productInfo.packageName = pullParser.getAttributeValue(
                                        nameSpace, "lockUUID");
                                // An existing row with this package_name makes isNew false, so
                                // neither the theme row nor the summary is written again.
                                boolean isNew = !LocalThemeTableHelper2.hasProductByColumn(context, "package_name", productInfo.packageName);
                                if (isNew) {
                                    productInfo.masterId = id;
                                    productInfo.name = pullParser.getAttributeValue(nameSpace,
                                            "lockName");
                                    // Integer.parseInt throws NumberFormatException on a missing
                                    // or non-numeric versionCode; only XmlPullParserException is
                                    // caught below, so that error leaves the method once the
                                    // stream and zip are closed.
                                    productInfo.apkVersion = Integer.parseInt(pullParser
                                            .getAttributeValue(nameSpace, "versionCode"));
                                    productInfo.packageName = pullParser.getAttributeValue(
                                            nameSpace, "lockUUID");
                                    productInfo.downloadStatus = 256;
                                    productInfo.appType = 2;
                                    productInfo.fileSize = lockFile.length();
                                    productInfo.hdPicUrls = previews;
                                    productInfo.sourceType = 2;
                                    productInfo.localPath = lockFile.getAbsolutePath();
                                    // Same id and type as extractLockPreviews uses for the
                                    // thumbnail, so the row points at the file extracted earlier.
                                    productInfo.localThumbnailUrl = ThemePaths.getThumbPath(id, 2);
                                    LocalThemeTableHelper2.saveByPackageName(context, productInfo);
                                }

                                // The summary is saved only when the step above wrote a new local
                                // theme row for this package name.
                                if (isNew) {
                                    summary = new ProductSummary();
                                    summary.setTitle(pullParser.getAttributeValue(nameSpace,
                                            "lockAuthor"));
                                    summary.setResourceKey(productInfo.packageName);
                                    summary.setAuthor(pullParser.getAttributeValue(nameSpace,
                                            "lockDescription"));
                                    summary.setIconUrl(pullParser.getAttributeValue(nameSpace,
                                            "lockDate"));
                                    summary.setDownloadUrl(pullParser.getAttributeValue(nameSpace,
                                            "lockVersion"));
                                    summary.setStatus(Integer.parseInt(pullParser.getAttributeValue(
                                            nameSpace, "versionCode")));
                                    // Integer division gives whole kilobytes, e.g. a 5000-byte
                                    // file stores 4.
                                    summary.setUpdateTime(lockFile.length() / 1024);
                                    summary.setTags(previews);
                                    ProductInfoTableHelper.saveProductInfo(context, summary);
                                }
                                break;
                        }
                        event = pullParser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    is.close();
                }
            }
            } finally {
                zf.close();
            }
        }
    }

    /**
     * 解压预览图与缩略图，返回预览图路径列表
     */
    public static List<String> extractLockPreviews(ZipFile zf, long id) throws IOException {
        // Scans the whole archive; only names containing "lockinfo/" are used.
        Enumeration<?> itr = zf.entries();
        List<String> previews = new ArrayList<String>();
        while (itr.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) itr.nextElement();

            String name = entry.getName();
            if (name.contains("lockinfo/")) {
                if (entry.getName().contains("preview")) {
                    //例如： entry.getName()="lockinfo/preview2.png"
                    int start = name.indexOf("preview") + 7;
                    int end = name.indexOf(".");
                    try {
                        String filePath = ThemePaths.getPreviewPath(id,
                                Integer.parseInt(name.substring(start, end)),
                                2);
                        File file = new File(filePath);
                        // An existing file is not overwritten, but its path is still added, so a
                        // repeated import returns the same list.
                        if (!file.exists()) {
                            InputStream is = zf.getInputStream(entry);
                            FileUtil2.saveInputStream(is, filePath);
                        }
                        previews.add(filePath);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (entry.getName().contains("thumbnail")) {
                    String filePath = ThemePaths.getThumbPath(id, 2);
                    File file = new File(filePath);
                    if (!file.exists()) {
                        InputStream is = zf.getInputStream(entry);
                        FileUtil2.saveInputStream(is, filePath);
                    }
                }
            }
        }
        return previews;
    }

    /**
     * Copies fis to foldPath + lockFilePath, joined without a separator, so foldPath must end with
     * one; a null stream does nothing.
     */
    public static void saveLockResFile(Context context, InputStream fis, String foldPath,
                                             String lockFilePath) throws IOException {
        OutputStream fos = null;
        if (fis != null) {
            File file = new File(foldPath + lockFilePath);
            // Directory creation failures are only logged; the copy is still attempted afterwards.
            File parentFolder = new File(ThemePaths.themeDataRoot);
            if (!parentFolder.exists()) {
                boolean result = parentFolder.mkdirs();
                if (!result) {
                    ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, parentFolder.mkdirs fails");
                }
                PlatformFileUtils.setPermissions(ThemePaths.themeDataRoot, 0755, -1, -1);
            }

            File folder = new File(foldPath);
            if (!folder.exists()) {
                boolean result = folder.mkdirs();
                if (!result) {
                    ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, folder.mkdirs fails");
                }
                PlatformFileUtils.setPermissions(foldPath, 0755, -1, -1);
            }

            // The old file is removed and recreated, so the new content fully replaces it.
            if (file.exists()) {
                boolean result = file.delete();
                if (!result) {
                    ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, file.delete fails");
                }
            }

            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // mkdirs also returns false when the directory already exists, so this warning
                // appears in that ordinary case too.
                boolean result = file.getParentFile().mkdirs();
                if (!result) {
                    ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, parentFile.mkdirs fails");
                }
            }

            boolean result = file.createNewFile();
            if (!result) {
                ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, file.createNewFile fails");
            }
            PlatformFileUtils.setPermissions(foldPath + lockFilePath, 0755, -1, -1);

            if (file.exists()) {
                byte[] buf = new byte[8192];
                int len;
                try {
                    fos = new FileOutputStream(file);

                    // Copies in 8 KB blocks until read returns -1.
                    while ((len = fis.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    // The system setting is written only after the whole copy finished; an
                    // IOException from read or write skips it and propagates after both streams
                    // are closed.
                    Settings.System.putString(context.getContentResolver(),
                            "use_lockstyle_wallpaper", String.valueOf(true));
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, OutputStream, IOException e=" + e);
                        }
                    }

                    try {
                        // The caller's input stream is closed here in every case where copying
                        // began, so it cannot be reused.
                        fis.close();
                    } catch (IOException e) {
                        ThemeLog.logWarn("ColorLockUtils", "moveOmalLockResFile, InputStream, IOException e=" + e);
                    }
                }
            }
        }
    }

    private static void installAssetColorLock(Context context, String path, Handler handler) {
        int version = ApkUtil.getVersionCode(context, getEnginePackageName(context));
        // With a V2 keyguard or an engine at version 102 or above the bundled apk is not needed,
        // and any leftover copy at path is deleted instead.
        if (LockUtil2.isKeyguardV2(context) || version >= 102) {
            File file = new File(path);
            if (file.exists()) {
                boolean result = file.delete();
                if (!result) {
                    ThemeLog.logWarn("ColorLockUtils", "installAssetColorLock, libFile.delete fails");
                }
            }
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open("ColorUIEngineLock-release.apk");
            fos = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }

            ApkUtil.installApk(context, path, handler, 0);
            // A fixed 500 ms pause follows each install request in this file.
            SystemClock.sleep(500);
        } catch (Exception e1) {
            // Any failure in copying or installing is logged, not rethrown; both streams are still
            // closed in the finally.
            ThemeLog.logWarn("ColorLockUtils", "installAssetColorLock, e=" + e1);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ThemeLog.logWarn("ColorLockUtils", "installAssetColorLock, InputStream, e=" + e);
                }
            }

            if(fos != null) {
                try{
                    fos.close();
                }catch (IOException e) {
                    ThemeLog.logWarn("ColorLockUtils", "installAssetColorLock, FileOutputStream, e=" + e);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public static void installColorEngine(Context context, Handler handler, String path) {
        // An empty path returns before any install work.
        if(StringUtils2.isEmpty(path)){
            return;
        }

        // Only the bundled engine path selects the asset branch; any other path is treated as an
        // apk to install directly.
        if (ThemePaths.getColorUiEngineApkPath().equals(path)) {
            String packageName = "com.calvofen.uiengine";
            // Installed versions below 105 get the bundled engine copied and installed; otherwise
            // a stale copy at path is deleted.
            if (ApkUtil.getVersionCode(context, packageName) < 105) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = context.getAssets().open("ColorUIEngine.apk");
                    fos = new FileOutputStream(path);
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    ApkUtil.installApk(context, path, handler, 0);
                    SystemClock.sleep(500);
                } catch (Exception e1) {
                    ThemeLog.logWarn("ColorLockUtils", "installAssetsColorEngine, e=" + e1);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            ThemeLog.logWarn("ColorLockUtils", "installAssetsColorEngine, InputStream, e=" + e);
                        }
                    }

                    if(fos != null) {
                        try{
                            fos.close();
                        }catch (IOException e) {
                            ThemeLog.logWarn("ColorLockUtils", "installAssetsColorEngine, FileOutputStream, e=" + e);
                        }
                    }
                }
            } else {
                File file = new File(path);
                if (file.exists()) {
                    boolean result = file.delete();
                    if (!result) {
                        ThemeLog.logWarn("ColorLockUtils", "installAssetsColorEngine, libFile.delete fails");
                    }
                }
            }
            // The lock engine step runs whichever way the version check went, and decides for
            // itself whether to install.
            installAssetColorLock(context, ThemePaths.getColorUiEngineLockApkPath(), handler);
        } else {
            ApkUtil.installApk(context, path, handler, 0);
            SystemClock.sleep(500);
            // On a non-V2 keyguard an apk matched inside the installed package is unzipped and
            // installed as a second step.
            if(!LockUtil2.isKeyguardV2(context)){
                try {
                    String colorEngineFilePath = ThemeUtilities.unzipMatchingEntries(path, ".*(apk)$");
                    if (!StringUtils2.isEmpty(colorEngineFilePath)) {
                        // The current default install location is saved in the static field before
                        // it is set to 1 for the extracted apk.
                        defaultInstallLocation = Settings.Global.getInt(context.getContentResolver(),
                                "default_install_location", 0);

                        // 更改默认安装位置
                        Settings.Global.putInt(context.getContentResolver(), "default_install_location",
                                1);
                        // 安装解压出的apk
                        ApkUtil.installApk(context, colorEngineFilePath, handler, 0);
                        SystemClock.sleep(500);
                    }
                }catch (Exception e){
                    // Failures in the unzip and second install are printed only; the first install
                    // has already been requested.
                    e.printStackTrace();
                }
            }
        }
    }

    public static void removeOldColorEngine(Context context) {
        // UiEngine 版本在103(含103)以下时卸载
        int versionCode = ApkUtil.getVersionCode(context, "com.calvofen.uiengine");
        // Uninstalls only when the package reports a version above -1 and at most 103; e.g. 103 is
        // removed and 104 is kept.
        if (versionCode > -1 && ApkUtil.getVersionCode(context, "com.calvofen.uiengine") <= 103) {
            ApkUtil.uninstallPackage(context, "com.calvofen.uiengine");

            SystemClock.sleep(500);
        }
    }

    /**
     * Writes the current lock package name under a Settings.System key that getCurrentLockPackage
     * reads back.
     */
    public static void setCurrentLockPackage(Context context, String lockPkgName) {
        Settings.System.putString(context.getContentResolver(),
                "cur_color_lock_pakcagename",
                lockPkgName);
    }

    public static String getCurrentLockPackage(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "cur_color_lock_pakcagename");
    }

    /**
     * Copies the value kept in default SharedPreferences under the same key into system settings;
     * an empty or absent value leaves the setting as it is.
     */
    public static void restoreCurrentLockPackage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pkgName = preferences.getString("cur_color_lock_pakcagename", null);
        if (StringUtils2.isNotEmpty(pkgName)) {
            Settings.System.putString(context.getContentResolver(),
                    "cur_color_lock_pakcagename",
                    pkgName);
        }
    }

    /**
     * 提供一次打开流的方法.<br>
     * 从zip中返回lockscreen/lockstyle条目的流
     */
    public static InputStream openLockStyleStream(String filePath) throws IOException {
        // Returns null for an empty path, for no entry containing "lockscreen/lockstyle", or after
        // a logged error; otherwise it returns the first matching entry's stream.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        InputStream is = null;
        ZipFile zp = null;
        try {
            zp = new ZipFile(filePath);
            Enumeration<?> entries = zp.entries();
            ZipEntry entry;
            while(entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                if (entry.getName().contains("lockscreen/lockstyle")) {
                    is = zp.getInputStream(entry);
                    break;
                }
            }

        } catch (Exception ex) {
            ThemeLog.logWarn("ColorLockUtils", "getOamlResFileInputStream, e = " + ex);
        } finally {
            try {
                // The ZipFile is closed only when no stream is handed out, because closing it
                // would close the entry stream being returned.
                if (zp != null && is == null) {
                    zp.close();
                }
            } catch (IOException e) {
                ThemeLog.logWarn("ColorLockUtils", "getOamlResFileInputStream, ZipFile, e = " + e);
            }
        }
        return is;
    }

    public static void unzipColorLockRingFiles(boolean isFromOTA, final String zipPath) {
        // Runs only on API 24 and above; older releases skip ring files entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(tmpDir);
            // An OTA call with tmpDir already present keeps the existing files; every other call
            // clears tmpDir and unpacks again.
            if (isFromOTA && file.exists()) {
                ThemeLog.logWarn("ColorLockUtils", "unZipColorLockRingFiles, is from OTA, but ring file exist, do not unzip anymore");
            } else {
                // On the main thread the work moves to a new thread, so the method returns before
                // unpacking ends; on other threads it runs in place.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil2.deleteDirectory(tmpDir);
                            unzipFile(zipPath, tmpDir);
                            // Permissions are set on lockDir after unpacking so they also cover
                            // the newly written files.
                            FileUtil2.setFolderPermission(lockDir, 0755);
                        }
                    }).start();
                } else {
                    FileUtil2.deleteDirectory(tmpDir);
                    unzipFile(zipPath, tmpDir);
                    FileUtil2.setFolderPermission(lockDir, 0755);
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator stops
     * "/data/lock/tmp" from matching "/data/lock/tmpx/a".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    private static void unzipFile(String zipPath, String dirPath) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(dirPath)) {
            ThemeLog.logWarn("ColorLockUtils", "unZipFile, path is empty. ZP = " + zipPath + ", DP = " + dirPath);
            return;
        }
        ZipFile zp = null;
        try {
            zp = new ZipFile(zipPath);
            Enumeration<?> entries = zp.entries();
            ZipEntry entry;
            while(entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                // Suffix checks use the lowercased name, so ".PNG" is skipped too, while the
                // output path keeps the entry's original case.
                String entryName = entry.getName().toLowerCase();
                if (entry.isDirectory() || entryName.endsWith(".png") || entryName.endsWith(".jpg")) {
                    continue;
                }
                // Directories and png, jpg, ttf, xml and mkm entries are skipped; every other file
                // is written under dirPath.
                if (!entryName.endsWith(".ttf") && !entryName.endsWith(".xml") && !entryName.endsWith(".mkm")) {
                    String outPath = dirPath + entry.getName();
                    // An entry whose resolved path falls outside dirPath, e.g. "../x", is logged
                    // and skipped.
                    if (!isInsideDir(new File(dirPath), new File(outPath))) {
                        ThemeLog.logWarn("ColorLockUtils", "unZipFile, entry outside target dir, skip: " + entry.getName());
                        continue;
                    }
                    FileUtil2.replaceInputStream(zp.getInputStream(entry), outPath);
                }
            }
        } catch (Exception ex) {
            // The first exception ends the whole loop; files already written stay in place and the
            // zip is closed in the finally.
            ThemeLog.logWarn("ColorLockUtils", "unZipRingFile, exception e = " + ex);
        } finally {
            try {
                if (zp != null) {
                    zp.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
