/*
 * Imports lock-screen packages found in the locks directory into the product cache and database,
 * and installs a chosen lock file as the global keyguard. addLocalLockInfos goes through each file
 * in that directory, extracts its thumbnail and preview assets, reads author, version, description
 * and date from the archive's lock.xml, and records the result both as a LocalProductInfo in
 * ProductCache and as a ProductDetail through ProductInfoDao. A lock is identified by the negated
 * PathUtil theme id, joined with the archive's package name to form its key. checkAndApplyLock
 * checks visitor mode and the platform unlock rules first, and only then lets applyGlobalLock copy
 * the file into the theme data root and replace the keyguard provider entry.
 */
package com.nearme.themespace.unlock.globallock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.nearme.themeplatform.ThemePlatformChecker;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.FileUtils2;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public final class GlobalLockUtil {

   /**
    * Returns the package name declared by the archive at filePath, or null when the package
    * manager cannot parse it; buildLockKey concatenates the result, so an unparsable file yields a
    * key ending in "_null".
    */
   private static String getArchivePackageName(Context context, String filePath) {
      String archivePackageName = null;
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
      if (null != packageInfo) {
          archivePackageName = packageInfo.applicationInfo.packageName;
      }
      return archivePackageName;
   }

   /**
    * Returns at once unless ThemeUtilities reports a theme OS version and the locks path exists as
    * a directory; a null from listFiles, which signals an I/O error, also ends it.
    */
   public static void addLocalLockInfos(Context context) {
       if (!ThemeUtilities.hasThemeOsVersion()) {
           return;
       }
       File lockDir = new File(ThemePaths.getLocksDir());
       if (!lockDir.exists() || !lockDir.isDirectory()) {
           return;
       }
       File[] locks = lockDir.listFiles();
       if (locks == null) {
           return;
       }
       for (int i = 0; i < locks.length; i++) {
           // Each lock is handled in its own try, so a broken archive is only logged and the loop
           // goes on with the next file.
           try {
               File lock = locks[i];
               // Assets are extracted before the XML is read, so thumbnails and previews are
               // written even for an archive without lock.xml, for which no record is saved.
               extractLockAssets(lock);
               // The negated theme id serves as masterId, cache key and detail id;
               // extractLockAssets and buildLockKey recompute it from the same file, e.g. theme id
               // 123 gives -123 and the cache key "-123".
               long lockId = - PathUtil.getThemeId(lock);
               LockInfo2 lockInfo = readLockInfo(lock);
               if (lockInfo != null) {
                   LocalProductInfo localProductInfo = new LocalProductInfo();
                   localProductInfo.masterId = lockId;
                   localProductInfo.author = lockInfo.author;
                   localProductInfo.sourceType = 2;
                   localProductInfo.localPath = lock.getAbsolutePath();
                   localProductInfo.downloadStatus = 256;
                   localProductInfo.packageName = buildLockKey(context, lock);
                   localProductInfo.localFlag = 1;
                   localProductInfo.appType = 3;
                   ProductCache.getInstance().put(String.valueOf(localProductInfo.masterId), localProductInfo);
                   ProductDetail detailInfo = new ProductDetail();
                   detailInfo.setId(lockId);
                   detailInfo.setAuthor(lockInfo.author);
                   detailInfo.setDescription(lockInfo.description);
                   detailInfo.setDate(lockInfo.date);
                   detailInfo.setVersion(lockInfo.version);
                   // The size is stored in kilobytes with integer division, so a 2,500-byte file
                   // is recorded as 2 and anything under 1,024 bytes as 0.
                   detailInfo.setFileSize(lock.length() / 1024);
                   detailInfo.setPackageName(localProductInfo.packageName);
                   ProductInfoDao.saveProduct(context, detailInfo);
               }
           }catch (Exception e) {
               TSpaceLog.logToFile("GlobalLockUtil", "addLocalLockInfos, e=" + e);
           }
      }
   }
    
   /**
    * Every field starts as "" so an attribute that lock.xml never supplies leaves an empty string
    * rather than null in the saved detail.
    */
   public static final class LockInfo2 {
       String author = "";
       String version = "";
       String description = "";
       String date = "";
   }
    
   /**
    * Keeping the fallback when the attribute is absent is what lets a later element leave values
    * set by an earlier one untouched.
    */
   private static String valueOr(XmlPullParser parse, String nameSpace, String name, String fallback) {
       String value = parse.getAttributeValue(nameSpace, name);
       return value != null ? value : fallback;
   }

   /**
    * Returns a LockInfo2 created at START_DOCUMENT. A start tag without attributes is skipped, and
    * one with attributes overwrites only the fields whose attributes it carries, so the last
    * element carrying a value wins and a value no element carries stays "".
    */
   private static LockInfo2 parseLockXml(InputStream is) throws Exception {
       LockInfo2 lockInfo = null;
       XmlPullParser parse = Xml.newPullParser();
       String nameSpace = null;
       parse.setInput(is, "UTF-8");
       int eventType = parse.getEventType();
       while (eventType != XmlPullParser.END_DOCUMENT) {
           switch (eventType) {
               case XmlPullParser.START_DOCUMENT:
                   lockInfo = new LockInfo2();
                   break;
               case XmlPullParser.START_TAG:
                   if (parse.getAttributeCount() == 0) {
                       break;
                   }
                   // Only the first attribute's namespace is used for all four lookups, so
                   // attributes in a different namespace on the same element are not matched.
                   nameSpace = parse.getAttributeNamespace(0);
                   lockInfo.author = valueOr(parse, nameSpace, "lockAuthor", lockInfo.author);
                   lockInfo.description = valueOr(parse, nameSpace, "lockDescription", lockInfo.description);
                   lockInfo.version = valueOr(parse, nameSpace, "lockVersion", lockInfo.version);
                   lockInfo.date = valueOr(parse, nameSpace, "lockDate", lockInfo.date);
                   break;
               case XmlPullParser.END_TAG:
                   break;
               default:
                   break;
           }
           eventType = parse.next();
       }
       is.close();
       return lockInfo;
   }
    
   /**
    * Parses the first non-directory entry whose name contains "assets/lock.xml" anywhere, so a
    * nested path such as "x/assets/lock.xml" also matches; returns null when no entry matches.
    */
   private static LockInfo2 readLockInfo(File lock) throws Exception {
       LockInfo2 lockInfo = null;
       ZipFile zipFile = null;
       InputStream lockXmlStream = null;
       try {
            zipFile = new ZipFile(lock);
            Enumeration<? extends ZipEntry> zipEntrys = zipFile.entries();
            while(zipEntrys.hasMoreElements()) {
                ZipEntry zipEntry = zipEntrys.nextElement();
                String name = zipEntry.getName();
                // Empty names and names containing "../" are passed over before any matching.
                if (TextUtils.isEmpty(name) || name.contains("../")) {
                    continue;
                }
                if (name.contains("assets/lock.xml") && !zipEntry.isDirectory()) {
                    lockXmlStream = zipFile.getInputStream(zipEntry);
                    lockInfo = parseLockXml(lockXmlStream);
                    break;
                }
            }
       }finally{
            if(null != lockXmlStream){
                lockXmlStream.close();
            }
            if(null != zipFile ){
                zipFile.close();
            }
       }
       return lockInfo;
   }
    
   /**
    * Only entries under "assets/" are used: names containing "thumbnail" go to the thumbnail path
    * and names containing "preview" go to numbered preview files, in both cases only when the name
    * does not contain "en".
    */
   private static void extractLockAssets(File lock) throws Exception {
       if (!ThemeUtilities.hasThemeOsVersion()) {
           return;
       }
       ZipFile zipFile = null;
       // Previews are numbered in zip-entry order from 0, giving preview_0.webp, preview_1.webp
       // and so on; the index only grows after a preview entry is unzipped.
       int index = 0;
       try {
           zipFile = new ZipFile(lock);
           long lockId = -PathUtil.getThemeId(lock);
           Enumeration<? extends ZipEntry> zipEntrys = zipFile.entries();
           while (zipEntrys.hasMoreElements()) {
               ZipEntry zipEntry = zipEntrys.nextElement();
               String name = zipEntry.getName();
               if (TextUtils.isEmpty(name) || name.contains("../")) {
                   continue;
               }
               if (name.contains("assets/")) {
                   // Thumbnail is tested first, so an entry whose name holds both "thumbnail" and
                   // "preview" is written only to the thumbnail path.
                   if (name.contains("thumbnail") && !name.contains("en")) {
                       PathUtil.unzipEntry(zipFile, zipEntry,ThemePaths.getThumbPath(lockId, 2));
                   } else if (name.contains("preview")&&!name.contains("en")) {
                       String outputPath = ThemePaths.getResourceFilePath(lockId, 2)+
                           File.separator+"preview_"+index+".webp";
                       PathUtil.unzipEntry(zipFile, zipEntry,outputPath);
                       index++;
                   }
               }
           }
       } finally {
           if (null != zipFile) {
               zipFile.close();
           }
       }
   }

   /**
    * Builds "<negated id>_<package name>", e.g. "-123_pkg"; the same string is stored as
    * LocalProductInfo.packageName and passed to PreferenceUtil.setCurrentLockIndex.
    */
   private static String buildLockKey(Context context, File lock) {
      long lockId = -PathUtil.getThemeId(lock);
      String packageName = getArchivePackageName(context, lock.getAbsolutePath());
      return lockId + "_" + packageName;
   }

   /**
    * Returns 0 once the new keyguard path is inserted and the service restarted, and -1 when the
    * file is missing or any step throws.
    */
   private static int applyGlobalLock(Context context, String filePath) {
       try {
           File file = new File(filePath);
           if (!file.exists()) {
               // 锁文件不存在时，清除已设置的全局锁
               Uri uri = Uri.parse("content://com.oppo.globaltheme.provider/keyguard");
               // Only the first row's keyguardpluginpath is read, and the cursor is closed whether
               // or not a row was found.
               Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
               String keyguard = null;
               if (cursor != null && cursor.moveToFirst()) {
                   keyguard = cursor.getString(cursor.getColumnIndex("keyguardpluginpath"));
               }
               if (cursor != null) {
                   cursor.close();
               }
               // The entry is removed only when a path is set and preferences say a global lock is
               // in use; Exception and Error from the delete are both swallowed so the unlock-type
               // reset after it still runs.
               if (keyguard != null && PreferenceUtil.isGlobalLockSetting(context)) {
                   try{
                       context.getContentResolver().delete(uri, null, null);
                   }catch(Exception e){
                       e.printStackTrace();
                   }catch(Error e){
                       
                   }
                   new LockUtil(context, "com.oppo.LockScreenGlassBoard").setUnlockType(true);
               }
               // A missing file reports -1 even when the existing lock was cleared.
               return -1;
           }
           // The target is themeDataRoot and the file name joined with no separator added.
           String toPath = ThemePaths.themeDataRoot + file.getName();
           FileUtils2.copyFile(filePath, toPath);
           ContentResolver contentResolver = context.getContentResolver();
           Uri uriKeyguard = Uri.parse("content://com.oppo.globaltheme.provider/keyguard");
           // The lock service is unbound, then the old keyguard entry is deleted, before the new
           // path is inserted and the service is started again.
           LockUtil.unbindLockService(context);
           // If a later step throws, the catch returns -1 after this delete has already run,
           // leaving no keyguard entry in the provider.
           contentResolver.delete(uriKeyguard, null, null);
           SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "oppo_unlock_change_pkg", "com.oppo.proxykeyguard.ProxyKeyguardService");
           SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "oppo_unlock_change_process", "com.oppo.proxykeyguard");
           // The key is computed from the copy at toPath, not from the original filePath.
           String whichLockNeedUnbind = buildLockKey(context, new File(toPath));
           PreferenceUtil.setCurrentLockIndex(context, whichLockNeedUnbind);
           DataLoadServiceHelper.sendMessage(context, 2, 0);
           ContentValues values = new ContentValues();
           values.put("keyguardpluginpath", toPath);
           contentResolver.insert(uriKeyguard, values);
           LockUtil.startLockService(context);
           return 0;
       } catch (Exception e) {
           TSpaceLog.logToFile("GlobalLockUtil", "applyGlobalLock, e = " + e);
           return -1;
       }
   }
    
   /**
    * Returns -1 in visitor mode (state 1) or when applyGlobalLock fails, -3 after showing a
    * password dialog when the platform blocks the change, and 0 on success; isUnlockBlocked is
    * checked before isNoUnlockBlocked, and the lock is applied only when neither holds.
    */
   public static int checkAndApplyLock(Context context, String filePath) {
       if (LockUtil.getVisitorModeState(context) == 1) {
           return -1;
       }
       if (ThemePlatformChecker.from(ThemeApp.appContext).isUnlockBlocked()) {
           LockUtil.showSetPasswordDialog(context, R.string.unlockDialogMessage);
           return -3;
       }
       if (!ThemePlatformChecker.from(ThemeApp.appContext).isNoUnlockBlocked()) {
           return applyGlobalLock(context, filePath);
       }
       LockUtil.showSetPasswordDialog(context, R.string.noUnlockDialogMessage);
       return -3;
   }
}
