/*
 * Applies lock-screen plugin packages through a content provider's keyguard table and records
 * installed packages in the local database. applyGlobalLockWithCheck checks visitor mode, a secure
 * lock and a disabled lock screen before calling applyGlobalLock. applyGlobalLock copies the
 * package under /data/theme, unbinds the unlock service, deletes every keyguard row and inserts
 * one row with the copied path, then starts the service again. getGlobalLockPath reads that path
 * back, and applyDefaultLock clears the table and applies a named built-in lock. addLocalLockInfos
 * scans a package directory, extracts images, reads assets/lock.xml and writes a product row and a
 * detail row for each package.
 */
package com.nearme.themespace.unlock.global;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Xml;

import com.nearme.themespace.R;
import com.nearme.themespace.a;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.db.ThemeDetailTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ThemeDetailInfo;
import com.nearme.themespace.resourcemanager.theme.e;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.unlock.LockSystemManager;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.ApplyFailReportExceptionUtil;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.Prefutil;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public class GlobalLockUtil {

    private static final String TAG = "GlobalLockUtil";

    /**
     * Deletes every keyguard row, since the selection is null. Exceptions are printed and Errors
     * are swallowed, so applyDefaultLock always goes on to apply its lock.
     */
    private static void clearGlobalClock(Context context) {
        final String AUTHORITY = "com.oppo.globaltheme.provider";
        final String TABLE_NAME = "keyguard";
        final String URI_CONST = "content://" + AUTHORITY + "/" + TABLE_NAME;
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(Uri.parse(URI_CONST), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    /**
     * 应用平台锁屏
     */
    private static int applyGlobalLock(Context context, String themePath) {

        // Each method builds the same content URI itself. The keyguard table here and the widget
        // table in GlobalWidgetUtil differ only in the last path segment.
        final String AUTHORITY = "com.oppo.globaltheme.provider";
        final String TABLE_NAME = "keyguard";
        final String URI_CONST = "content://" + AUTHORITY + "/" + TABLE_NAME;

        // Set only in the missing-file branch, where it decides the fallback and goes into the
        // failure key.
        String globalLockPath = null;

        // Stays -1 for a missing file or any exception. It becomes 0 only after the row is
        // inserted and the service is started.
        int result = -1;
        try {
            File file = new File(themePath);
            // With no package file nothing new is applied. If a lock path is already registered
            // and the preference flag is set, the default lock replaces it, but the result is
            // still -1.
            if (!file.exists()) {
                globalLockPath = getGlobalLockPath(context);
                if (globalLockPath != null) {
                    boolean lockSetStatus = Prefutil.getIsGlobalLockSetting(context);
                    if (lockSetStatus) {
                        applyDefaultLock(context);
                    }
                }
                // The failure reason goes into a static field that the shared failure-report
                // utility reads later.
                ApplyFailReportExceptionUtil.mExceptionKey = "applyGlobalLock --- globalLockPath = "
                        + globalLockPath;
            } else {

                // The destination depends only on the file's name, not its directory, so packages
                // with the same name share one target path.
                String destPath = "/data/theme/" + file.getName();
                FileUtil.copyFile(themePath, destPath);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse(URI_CONST);
                // The service is unbound before the row is deleted and started again only after
                // the new row is inserted, so it is not running while the table is being replaced.
                LockUtil.unBindUnlockService(context);
                resolver.delete(uri, null, null);

                // These two system settings name a proxy keyguard service class and its process;
                // the values are written exactly as shown.
                Settings.System.putString(context.getContentResolver(), "oppo_unlock_change_pkg",
                        "com.oppo.proxykeyguard.ProxyKeyguardService");
                Settings.System.putString(context.getContentResolver(),
                        "oppo_unlock_change_process", "com.oppo.proxykeyguard");
                // 记录最后一次的解锁锁屏包名
                Prefutil.setCurrentLockPackageName(context,
                        getGlobalPackageName(context, new File(destPath)));

                StatusCache.sendMessage(context, 2, 0);

                // The row holds only the keyguardpluginpath column, the one getGlobalLockPath
                // reads.
                ContentValues values = new ContentValues();
                values.put("keyguardpluginpath", destPath);
                resolver.insert(uri, values);

                LockUtil.startUnlockService(context);
                result = 0;
            }
        } catch (Exception e) {
            // Steps already done, such as the copy or the row delete, are not undone here.
            ApplyFailReportExceptionUtil.mExceptionKey = "applyGlobalLock --- Exception = "
                    + e.toString();
        }
        return result;
    }

    /**
     * 获取平台锁屏路径
     * @param context
     * @return
     */
    public static String getGlobalLockPath(Context context) {
        final String AUTHORITY = "com.oppo.globaltheme.provider";
        final String TABLE_NAME = "keyguard";
        final String URI_CONST = "content://" + AUTHORITY + "/" + TABLE_NAME;
        String globalLockPath = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_CONST);
        // Every row is queried but only the first is read. The method returns null when the
        // provider gives no cursor or the table is empty.
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                globalLockPath = c.getString(c.getColumnIndex("keyguardpluginpath"));
            }
        }
        if (c != null) {
            c.close();
        }
        return globalLockPath;
    }

    /**
     * 加入本地解锁锁屏
     * 
     * @param context
     */
    public static void addLocalLockInfos(Context context) {
        // Nothing is scanned unless e.a(context) returns true.
        if (e.a(context)) {
            // Each entry in the directory from a.j() is treated as a lock package archive.
            String pathname = a.j();
            File rootFile = new File(pathname);
            if (rootFile.exists() && rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Each file has its own try, so a bad package is skipped silently and the
                        // scan goes on.
                        try {
                            File themepath = files[i];
                            // Images are extracted before the metadata is read, so they are kept
                            // even when the package has no lock.xml and gets no database rows.
                            makeThumbAndPreviewFile(context, themepath);
                            // The id is negated the same way in getGlobalPackageName and
                            // makeThumbAndPreviewFile. An id of 42 becomes -42 for masterId, the
                            // package-name prefix and the image paths.
                            long themeId = -PathUtil.getThemeId(context, themepath);
                            LockDetailInfo info = getLockDetailInfo(themepath);
                            // Null when the archive has no assets/lock.xml entry; then neither
                            // table gets a row.
                            if (info != null) {
                                LocalProductInfo localinfo = new LocalProductInfo();
                                localinfo.masterId = themeId;
                                // The product name is taken from the lockAuthor attribute.
                                localinfo.name = info.lockAuthorString;
                                localinfo.appType = 2;
                                localinfo.localPath = themepath.getAbsolutePath();
                                localinfo.downloadStatus = 256;
                                localinfo.packageName = getGlobalPackageName(context, themepath);
                                localinfo.apkVersion = 1;
                                localinfo.purchaseStatus = 3;
                                LocalThemeTableHelper.add(context, localinfo);

                                ThemeDetailInfo detailInfo = new ThemeDetailInfo();
                                detailInfo.setMasterId(themeId);
                                detailInfo.setAuthor(info.lockAuthorString);
                                detailInfo.setProductDesc(info.lockDescriptionString);
                                detailInfo.setPublishTime(info.lockDateString);
                                detailInfo.setVersionName(info.lockVersionString);
                                // Size in KiB by integer division: a 5000-byte file is stored as
                                // 4.
                                detailInfo.setSize(themepath.length() / 1024);
                                detailInfo.setPackageName(localinfo.packageName);
                                ThemeDetailTableHelper.add(context, detailInfo);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取解锁详细信息
     * 
     * @param path
     * @return
     */
    private static LockDetailInfo getLockDetailInfo(File path) throws Exception {
        // 获取当前需要操作的压缩包
        LockDetailInfo info = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry zipEntry = emu.nextElement();
                String fileName = zipEntry.getName();
                // Matches by substring, so a lock.xml under a deeper path also counts. Only the
                // first match that is not a directory is parsed.
                if (fileName.contains("assets/lock.xml") && !zipEntry.isDirectory()) {
                    inputStream = zipFile.getInputStream(zipEntry);
                    info = parseLockInfo(inputStream);
                    break;
                }
            }
        } finally {
            // Both resources are closed even when parsing throws. The exception still reaches the
            // caller, and addLocalLockInfos catches it.
            if (inputStream != null) {
                inputStream.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        }
        return info;
    }

    /**
     * 解析lock.xml文件
     * 
     * @param in
     * @return
     */
    private static LockDetailInfo parseLockInfo(InputStream in) throws Exception {

        XmlPullParser parse = Xml.newPullParser();
        LockDetailInfo info = null;

        parse.setInput(in, "UTF-8");
        int eventType = parse.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // getEventType returns START_DOCUMENT first after setInput, so info exists
                    // before any START_TAG is seen.
                    info = new LockDetailInfo();
                    break;
                case XmlPullParser.START_TAG:
                    // Only the root element (depth 1) with at least one attribute is read. The
                    // namespace of its first attribute is used for all four lookups.
                    if (parse.getDepth() != 1 || parse.getAttributeCount() == 0) break;
                    String namespace = parse.getAttributeNamespace(0);
                    // A missing attribute returns null, which replaces the empty-string default.
                    info.lockAuthorString = parse.getAttributeValue(namespace, "lockAuthor");
                    info.lockDescriptionString = parse.getAttributeValue(namespace,
                            "lockDescription");
                    info.lockVersionString = parse.getAttributeValue(namespace, "lockVersion");
                    info.lockDateString = parse.getAttributeValue(namespace, "lockDate");
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parse.next();
        }
        // The stream is closed here, and getLockDetailInfo closes it again in its finally block.
        in.close();

        return info;
    }

    public static String getPackageName(Context context, String zip) {
        String packagename = null;

        PackageManager p = context.getPackageManager();
        // Parses the file as an APK archive. It returns null when the file cannot be parsed, and
        // then so does this method.
        PackageInfo info = p.getPackageArchiveInfo(zip, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            packagename = info.applicationInfo.packageName;
        }
        return packagename;
    }

    private static String getGlobalPackageName(Context context, File file) {
        // For id 42 and package "x.y" the result is "-42_x.y". An archive that does not parse
        // gives "-42_null" by string concatenation.
        long themeId = (long) (-PathUtil.getThemeId(context, file));
        String packageName = getPackageName(context, file.getAbsolutePath());
        return themeId + "_" + packageName;
    }

    /**
     * Fields start as empty strings, but parseLockInfo can set them to null.
     */
    public static class LockDetailInfo {
        String lockAuthorString = "";
        String lockVersionString = "";
        String lockDescriptionString = "";
        String lockDateString = "";
    }

    public static void makeThumbAndPreviewFile(Context context, File themeFile) throws Exception {
        // Does nothing unless e.a(context) returns true.
        if (!e.a(context)) {
            return;
        }
        // 获取当前需要操作的压缩包
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(themeFile);
            long themeId = -PathUtil.getThemeId(context, themeFile);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            // Counts preview entries in archive order, naming them preview_0.webp, preview_1.webp
            // and so on.
            int j = 0;
            while (emu.hasMoreElements()) {
                ZipEntry zipEntry = emu.nextElement();
                String fileName = zipEntry.getName();
                if (fileName.contains("assets/")) {
                    // Name tests are substrings, so any name containing "en" is skipped. Every
                    // matching thumbnail goes to the same a.b path, and the last one extracted
                    // wins.
                    if (fileName.contains("thumbnail") && !fileName.contains("en")) {
                        String thumbpath = a.b(themeId, 2);
                        PathUtil.unZip(zipFile, zipEntry, thumbpath, false);
                    } else if (fileName.contains("preview")
                            && !fileName.contains("en")) {
                        String previewpath = a.a(themeId, 2);
                        PathUtil.unZip(zipFile, zipEntry, previewpath + java.io.File.separator
                                + "preview_" + j + ".webp", false);
                        j++;
                    }
                }
            }
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    /**
     * 设置锁屏
     * 
     * @param context
     * @return int 0:应用成功 -1:未知 -3:老弹窗
     */
    public static int applyGlobalLockWithCheck(Context context, String key, boolean isAlertDilog) {
        int result = -1;

            // Visitor mode 1 returns -1 without a dialog and without touching the lock.
            if (LockUtil.getVistorMode(context) == 1) {
                result = -1;
            } else {
                // A secure lock or a disabled lock screen both return -3. The dialog is shown only
                // when isAlertDilog is true.
                if (LockSystemManager.getInstance().isSecure()) {
                    // 安全密码，平台锁屏无法应用
                    if (isAlertDilog) {
                        LockUtil.showAlertDialog(context, R.string.unlockDialogMessage);
                    }
                    result = -3;
                } else if (LockSystemManager.getInstance().isLockScreenDisabled()) {
                    if (isAlertDilog) {
                        LockUtil.showAlertDialog(context, R.string.noUnlockDialogMessage);
                    }
                    result = -3;
                } else {
                    // Here the result is applyGlobalLock's: 0 on success, -1 otherwise.
                    result = applyGlobalLock(context, key);
                }
            }

        return result;
    }

    public static void applyDefaultLock(Context context) {
        // Rows are deleted before the named lock is applied, so getGlobalLockPath returns null
        // afterwards.
        clearGlobalClock(context);

        new LockUtil(context, "com.oppo.LockScreenGlassBoard").applyUnlock(false, true);
    }
}
