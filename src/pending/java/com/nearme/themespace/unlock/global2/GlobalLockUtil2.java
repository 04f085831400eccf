/*
 * Registers lock-screen archives found in the locks directory as local products and applies one of
 * them as the system keyguard plugin. For each archive, addLocalLockInfos extracts thumbnail and
 * preview images, reads author, version, description and date from its assets/lock.xml through
 * readLockInfo and parseLockXml, and saves two database records that share the key from
 * buildLockKey. setGlobalLock gates applyGlobalLock on visitor mode and on the device's lock
 * security state. applyGlobalLock copies the archive into the theme data root, replaces the path
 * stored in the global theme provider's keyguard table, and unbinds and then starts the lock
 * service.
 */
package com.nearme.themespace.unlock.global2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Xml;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.ProductInfoTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductSummary;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.unlock.LockSystemManager2;
import com.nearme.themespace.unlock.LockUtil2;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.ThemeFileUtil;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ThemePreferences;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public final class GlobalLockUtil2 {

    /**
     * Metadata read from a lock's assets/lock.xml; every field starts as an empty string, so an
     * attribute absent from the XML leaves "" rather than null.
     */
    public static final class LockInfo2 {
        String author = "";
        String version = "";
        String description = "";
        String date = "";
    }

    /**
     * Does nothing unless hasThemeOsVersion() is true and the locks path exists as a directory;
     * listFiles returning null, for example on an I/O error, also ends the scan.
     */
    public static void addLocalLockInfos(Context context) {
        if (!ThemeUtilities.hasThemeOsVersion()) {
            return;
        }

        File locksDir = new File(ThemePaths.getLocksDir());
        if (!locksDir.exists() || !locksDir.isDirectory()) {
            return;
        }

        File[] files = locksDir.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            // Each file has its own try, so a corrupt or non-zip file is logged and the loop moves
            // on to the next one.
            try {
                File curFile = files[i];
                // Images are extracted before lock.xml is read, so a file without lock.xml still
                // leaves its thumbnail and previews on disk but gets no database records.
                extractResources(curFile);
                // The id is the negated value of getMasterId, so a master id of 123 gives -123;
                // extractResources and buildLockKey apply the same negation, so image paths and
                // keys use the same id.
                long id = -ThemeFileUtil.getMasterId(curFile);
                LockInfo2 lockInfo = readLockInfo(curFile);
                // readLockInfo returns null when the archive has no matching lock.xml entry, and
                // such files are skipped.
                if (lockInfo != null) {
                    LocalProductInfo localInfo = new LocalProductInfo();
                    localInfo.masterId = id;
                    localInfo.name = lockInfo.author;
                    localInfo.appType = 2;
                    localInfo.localPath = curFile.getAbsolutePath();
                    localInfo.downloadStatus = 256;
                    // The same key is stored as the summary's resource key below, which ties the
                    // local record to the product record.
                    localInfo.packageName = buildLockKey(context, curFile);
                    localInfo.sourceType = 1;
                    localInfo.subType = 3;

                    LocalThemeTableHelper2.saveByPackageName(context, localInfo);
                    ProductSummary summary = new ProductSummary();
                    summary.setCreateTime(id);
                    summary.setTitle(lockInfo.author);
                    summary.setAuthor(lockInfo.description);
                    summary.setIconUrl(lockInfo.date);
                    summary.setDownloadUrl(lockInfo.version);
                    // The summary fields carry lock data: author as title, description as author,
                    // date as icon URL, version as download URL, and the size in whole KiB as
                    // update time, e.g. 5000 bytes gives 5000 / 1024 = 4.
                    summary.setUpdateTime(curFile.length() / 1024);
                    summary.setResourceKey(localInfo.packageName);

                    ProductInfoTableHelper.saveProductInfo(context, summary);
                }
            } catch (Exception e) {
                ThemeLog.logWarn("GlobalLockUtil", "addLocalLockInfos, e=" + e);
            }
        }
    }

    /**
     * Falls back when getAttributeValue returns null, that is, when the tag has no attribute with
     * that namespace and name.
     */
    private static String valueOr(XmlPullParser parser, String namespace, String name, String fallback) {
        String value = parser.getAttributeValue(namespace, name);
        return value != null ? value : fallback;
    }

    /**
     * Walks every parse event until END_DOCUMENT; the LockInfo2 is created at START_DOCUMENT, the
     * event reported right after setInput, so it exists before any START_TAG arrives, and
     * attributes from all tags are merged with the last tag carrying an attribute winning.
     */
    private static LockInfo2 parseLockXml(InputStream inputStream) throws Exception {
        LockInfo2 lockInfo = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventCode = xmlPullParser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    lockInfo = new LockInfo2();
                    break;
                case XmlPullParser.START_TAG:
                    // Only attribute 0's namespace is used for all four lookups. A tag with no
                    // attributes is skipped. Missing attributes keep the earlier values.
                    if (xmlPullParser.getAttributeCount() > 0) {
                        String namespace = xmlPullParser.getAttributeNamespace(0);
                        // A start tag overwrites only the fields whose attributes it carries.
                        lockInfo.author = valueOr(xmlPullParser, namespace, "lockAuthor", lockInfo.author);
                        lockInfo.description = valueOr(xmlPullParser, namespace, "lockDescription", lockInfo.description);
                        lockInfo.version = valueOr(xmlPullParser, namespace, "lockVersion", lockInfo.version);
                        lockInfo.date = valueOr(xmlPullParser, namespace, "lockDate", lockInfo.date);
                    }
                    break;
                default:
                    break;
            }
            eventCode = xmlPullParser.next();
        }
        // The stream is closed once parsing reaches the end; a parse exception skips this line and
        // propagates to the caller.
        inputStream.close();
        return lockInfo;
    }

    /**
     * Uses the first entry whose name contains assets/lock.xml anywhere, so a path such as
     * a/assets/lock.xml also matches, and returns null when none does; the finally block closes
     * the stream and zip file even when parsing throws.
     */
    private static LockInfo2 readLockInfo(File file) throws Exception {
        InputStream inputStream = null;
        LockInfo2 lockInfo = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    inputStream = null;
                    break;
                }
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.getName().contains("assets/lock.xml") && !zipEntry.isDirectory()) {
                    inputStream = zipFile.getInputStream(zipEntry);
                    lockInfo = parseLockXml(inputStream);
                    break;
                }
            }
            return lockInfo;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    private static void extractResources(File zipFile) throws Exception {
        // Repeats the theme OS version check, so this method stays a no-op whenever that check
        // fails.
        if (!ThemeUtilities.hasThemeOsVersion()) {
            return;
        }
        ZipFile zippedPattern = null;
        try {
            zippedPattern = new ZipFile(zipFile);
            long id = -ThemeFileUtil.getMasterId(zipFile);
            int previewsCount = 0;
            Enumeration<? extends ZipEntry> enumeration = zippedPattern.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String name = entry.getName();
                // Only names containing assets/ are considered, and a name containing the letters
                // en anywhere is skipped for both image kinds.
                if (name.contains("assets/")) {

                    if (name.contains("thumbnail") && !name.contains("en")) {
                        // Every matching thumbnail entry is written to the same thumbnail path, so
                        // the last one in zip order remains.
                        ThemeFileUtil.unzipFile(zippedPattern, entry, ThemePaths.getThumbPath(id, 2));
                    } else if (name.contains("preview") && !name.contains("en")) {
                        // Previews are numbered in zip enumeration order from 0, giving
                        // preview_0.webp, preview_1.webp and so on in the resource directory.
                        String previewPath = ThemePaths.getResourceFilePath(id, 2) + File.separator + "preview_" + previewsCount + ".webp";
                        ThemeFileUtil.unzipFile(zippedPattern, entry,  previewPath);
                        previewsCount++;
                    }
                }
            }
        } finally {
            if (zippedPattern != null) {
                zippedPattern.close();
            }
        }
    }

    /**
     * Builds the key as the negated master id, an underscore and the package name read from the
     * archive's manifest, e.g. -123_com.example.lock.
     */
    private static String buildLockKey(Context context, File lockFile) {
        long id = -ThemeFileUtil.getMasterId(lockFile);
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append("_");
        String lockFilePath = lockFile.getAbsolutePath();
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(lockFilePath,
                PackageManager.GET_ACTIVITIES);
        String pkgName = null;
        if (packageInfo != null) {
            pkgName = packageInfo.applicationInfo.packageName;
        }
        // When the archive cannot be parsed as a package, getPackageArchiveInfo returns null and
        // StringBuilder appends the text null, giving a key such as -123_null.
        sb.append(pkgName);
        return sb.toString();
    }

    /**
     * Returns 0 on success and -1 when the file is missing or any step throws.
     */
    private static int applyGlobalLock(Context context, String filePath) {
        try {
            File targetFile = new File(filePath);
            // With no file to apply, the current keyguard plugin path is read and, if one is set
            // and the preference pref.is.global.lock.setting is true (its default when never
            // stored), the keyguard entry is deleted and LockUtil2 sets the unlock type; the
            // result is -1 either way.
            if (!targetFile.exists()) {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(
                        Uri.parse("content://com.oppo.globaltheme.provider/keyguard"), 
                        null, null, null, null);
                String currentPath = null;
                // Only the first row's keyguardpluginpath is read; an empty or null cursor leaves
                // currentPath null, which skips the reset below.
                if (cursor != null && cursor.moveToFirst()) {
                    currentPath = cursor.getString(cursor.getColumnIndex("keyguardpluginpath"));
                }

                if (cursor != null) {
                    cursor.close();
                }

                if (currentPath != null
                        && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                                "pref.is.global.lock.setting", true)) {
                    // A failed delete is printed or ignored so that the unlock type is still set
                    // afterwards.
                    try {
                        resolver.delete(
                                Uri.parse("content://com.oppo.globaltheme.provider/keyguard"),
                                null,
                                null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        // ignore
                    }

                    LockUtil2 lockUtil = new LockUtil2(context, "com.oppo.LockScreenGlassBoard");
                    lockUtil.setUnlockType(true);
                }

                return -1;
            }

            // The archive is copied into the theme data root under its own file name, and every
            // later step uses the copy's path instead of filePath.
            String targetPath = ThemePaths.themeDataRoot + targetFile.getName();
            FileUtil2.copyFile(filePath, targetPath);
            ContentResolver resolver = context.getContentResolver();
            Uri keyguardUri = Uri.parse("content://com.oppo.globaltheme.provider/keyguard");
            // The old keyguard entry is removed and the unlock service unbound before the settings
            // are written and the new path inserted; the lock service starts only after the
            // insert.
            resolver.delete(keyguardUri, null, null);
            LockUtil2.unbindUnlockService(context);

            // These two system settings name a proxy keyguard service class and the process it
            // runs in.
            Settings.System.putString(context.getContentResolver(),
                    "oppo_unlock_change_pkg",
                    "com.oppo.proxykeyguard.ProxyKeyguardService");
            Settings.System.putString(context.getContentResolver(),
                    "oppo_unlock_change_process",
                    "com.oppo.proxykeyguard");

            File realTargetFile = new File(targetPath);
            // The key is built from the copied file, so getMasterId and getPackageArchiveInfo read
            // the copy's path.
            String lockKey = buildLockKey(context, realTargetFile);

            ThemePreferences.setLockIndex(context, lockKey);
            DataLoadServiceLauncher.sendMessage(context, 2, 0);

            ContentValues contentValues = new ContentValues();
            contentValues.put("keyguardpluginpath", targetPath);
            resolver.insert(keyguardUri, contentValues);

            LockUtil2.startLockService(context);
            return 0;
        } catch (Exception e) {
            ThemeLog.logWarn("GlobalLockUtil", "applyGlobalLock, e = " + e);
        }
        return -1;
    }

    /**
     * Returns -1 without applying anything when visitor mode state is 1, -3 after showing a hint
     * dialog when the lock screen is secure or disabled, and otherwise the result of
     * applyGlobalLock.
     */
    public static int setGlobalLock(Context context, String filePath) {
        int result;
        if (LockUtil2.getVisitorModeState(context) == 1) {
            result = -1;
        } else {
            // Security is checked first, so a secure device gets the unlockDialogMessage hint even
            // if the lock screen is also reported disabled.
            if (LockSystemManager2.getInstance().isSecure()) {
                LockUtil2.showPasswordHintDialog(context, R.string.unlockDialogMessage);
                result = -3;
            } else if (LockSystemManager2.getInstance().isLockScreenDisabled()) {
                LockUtil2.showPasswordHintDialog(context, R.string.noUnlockDialogMessage);
                result = -3;
            } else {
                result = applyGlobalLock(context, filePath);
            }
        }

        return result;
    }
}
