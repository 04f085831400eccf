/*
 * Loads lock-screen data on a background looper shared by the whole process, handling numbered
 * messages to rebuild download status, prune missing files, resolve the current lock package,
 * rebuild the local lock catalogue and render preview images. The catalogue rebuild scans services
 * that answer a keyguard intent and skips excluded packages. For each remaining lock it writes a
 * thumbnail and two preview JPEGs through makePreviewFile, then stores a LocalProductInfo in
 * ProductCache and a ProductDetail through ProductInfoDao. The resolved package name lives in the
 * public static currentLockPackageName, and handlingFlag keeps rebuild requests from overlapping.
 * A cached entry, a stored IS_UPDATED preference and an unchanged version code together let a
 * later scan skip an unchanged lock.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nearme.themeplatform.ThemePlatformChecker;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockInfo;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.globallock.GlobalLockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.IbimuyuLockUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.VlifeLockUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

public class LockDataLoadService extends BaseDataLoadService {
    private static final String TAG = "LockDataLoadService";
    /**
     * Created once in the static block, so the handler each instance builds in initData posts to
     * this single looper, and messages from any instance run one at a time in arrival order.
     */
    private static HandlerThread handlerThread = null;
    private static Looper looper = null;
    /**
     * Guards the catalogue rebuild of message 4; the check and the set happen under the class
     * lock, so a request that finds a rebuild in progress returns without scanning.
     */
    private static AtomicBoolean handlingFlag = null;
    /**
     * Written by message 0; holds the resolved lock package name, or the empty string when the
     * platform checks rule resolution out, the stored index is null, or resolution throws.
     */
    public static String currentLockPackageName = "";

    static {
        // The second argument is an android.os.Process thread priority; the daemon flag keeps this
        // thread from holding the VM open.
        handlerThread = new HandlerThread("lockdataloadservice", 19);
        handlerThread.setDaemon(true);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so start must come
        // first.
        looper = handlerThread.getLooper();
        handlingFlag = new AtomicBoolean(false);
    }

    @Override
    public final void initData() {
        // Binding the handler to the shared static looper keeps all dispatchMessage work off the
        // main thread.
        mHandler = new ServiceHandler(looper);
    }

    @Override
    public void onCreate() {
        // Type 2 is the resource type handed later to fillDownloadStatusMap and
        // deleteNotExistedFiles; it is set before super.onCreate runs.
        mType = 2;
        super.onCreate();

        ApkUtil.setPermission(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void dispatchMessage(Message msg) {
        TSpaceLog.logDebug(TAG, "dispatchMessage msg.what : " + msg.what);
        // Paired with the detach call after the switch.
        ThemeApp.attach(this);
        super.dispatchMessage(msg);

        switch (msg.what) {
            case 1:
                // The status map is cleared and refilled for this type before listeners are told,
                // so entries for removed items do not linger.
                if (null != mStatusMap) {
                    mStatusMap.clear();
                }

                fillDownloadStatusMap(mStatusMap, mType);

                notifyDataChanged();
                break;

            case 2:
                handleDownloadStatus(msg);
                break;

            case 3:
                deleteNotExistedFiles(mContext, mType);
                break;

            case 0:
                // Stays true unless the built-in keyguard is picked straight from the system
                // setting, so only the other outcomes are logged.
                boolean logPackageName = true;
                try {
                    boolean platformSupported = ThemePlatformChecker.getInstance(ThemeApp.appContext).isSupported();
                    // A name is resolved only when the keyguard is version 2 or the theme platform
                    // is unsupported, and only if the platform does not manage the lock itself;
                    // every other combination gives the empty name.
                    if ((LockUtil.isKeyguardVersion2(getApplicationContext()) || !platformSupported)
                            && !ThemePlatformChecker.getInstance(ThemeApp.appContext).isLockManaged()) {
                        // A system setting naming the built-in keyguard wins and is written back
                        // as the stored lock index; otherwise the index already stored in
                        // preferences is used.
                        String changedPackage = SettingsHelper.SystemSettingsCompat.getSystemString(getContentResolver(),
                                "oppo_unlock_change_pkg");
                        if ("com.android.keyguard".equals(changedPackage)) {
                            currentLockPackageName = changedPackage;
                            PreferenceUtil.setCurrentLockIndex(mContext, currentLockPackageName);
                            logPackageName = false;
                        } else if ((currentLockPackageName = PreferenceUtil.getCurrentLockIndex(mContext)) != null) {
                            if (ProductCache.getInstance().getProduct(currentLockPackageName) == null
                                    && LockUtil.getResolveInfo(mContext, currentLockPackageName) == null
                                    && !currentLockPackageName.contains("")) {
                                PreferenceUtil.setCurrentLockIndex(mContext, "");
                                if ((currentLockPackageName = PreferenceUtil.getCurrentLockIndex(mContext)) == null) {
                                    currentLockPackageName = "";
                                }
                            }
                        } else {
                            // A null stored index becomes the empty string, so readers of
                            // currentLockPackageName never see null.
                            currentLockPackageName = "";
                        }
                    } else {
                        currentLockPackageName = "";
                    }
                } catch (Exception e) {
                    currentLockPackageName = "";
                } catch (Error e) {
                    currentLockPackageName = "";
                }
                if (logPackageName) {
                    try {
                        TSpaceLog.logDebug(TAG, "getCurrentLockPackageName CurLockPackageName : " + currentLockPackageName);
                    } catch (Exception ignored) {
                    }
                }
                // Listeners are notified whether resolution succeeded or not.
                notifyDataChanged();
                break;

            case 4:
                try {
                    synchronized (LockDataLoadService.class) {
                        if (handlingFlag.get()) {
                            return;
                        }
                        handlingFlag.set(true);
                    }

                    // Packaged color-lock files are imported first, then installed lock services,
                    // then global locks; the flag is cleared in finally even when a step throws.
                    addColorLockInfo(mContext);
                    addLocalLockInfos(mContext);
                    GlobalLockUtil.addLocalLockInfos(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                } finally {
                    handlingFlag.set(false);
                }
                break;

            case 6:
                // The message object must be a LocalProductInfo; with update false only missing
                // preview files are created before detail listeners are told.
                LocalProductInfo localProductInfo = (LocalProductInfo) msg.obj;
                makePreviewFile(mContext, localProductInfo, false);
                notifyDetailDataChanged();
                break;

            case 7:
                LocalProductInfo info = (LocalProductInfo) msg.obj;
                if (null != info) {
                    // Resets the package's download status to 0 and notifies both detail and list
                    // listeners; a null object is ignored.
                    mStatusMap.put(info.packageName, 0);
                    notifyDetailDataChanged();
                    notifyDataChanged();
                }
                break;

            default:
                break;
        }

        ThemeApp.detach(this);
    }

    /**
     * Builds one cache entry and one stored detail record per installed lock service. The intent
     * action depends on the keyguard version. Excluded packages are skipped, the wallpapers
     * package is mapped onto the keyguard entry, previews are refreshed, and data is rebuilt
     * unless the entry is cached, a previous scan finished and the version has not risen. Each
     * service is handled inside its own try, so one failure only skips that service.
     */
    private static void addLocalLockInfos(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String ACTION = LockUtil.isKeyguardVersion2(context) ? "com.calvofen.intent.action.keyguard" : "oppo.intent.action.keyguard";
        Intent intent = new Intent(ACTION);
        List<ResolveInfo> resInfos = packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA);
        // Read before the loop and acted on after it, so the version is marked current only once a
        // scan has run.
        boolean isSpUpdate = PreferenceUtil.isLockInfoVersionStale(context);
        // Read once for the keyguard skip rule below; the same version is read again inside the
        // loop for the preview reset.
        int wallpaperApkVersion = ApkUtil.getVersionCode(context, "com.coloros.wallpapers");
        TSpaceLog.logDebug(TAG, "addLocalLockInfos wallpaperApkVers : " + String.valueOf(wallpaperApkVersion));
        for (ResolveInfo resInfo : resInfos) {
            try {
                // Building the LockInfo inside the try means a malformed service entry only skips
                // itself.
                LockInfo lockInfo = new LockInfo(context, resInfo);
                String packageName = lockInfo.getPackageName();

                // Ignore Vlife lock data.
                if (VlifeLockUtils.getVlifePackageName(context).equals(packageName)) {
                    continue;
                }

                // The color lock engine, the uiengine package and the Ibimuyu lock package are
                // excluded the same way.
                if (ColorLockUtils.getEnginePackageName(context).equals(packageName)) {
                    continue;
                }

                if ("com.calvofen.uiengine".equals(packageName)) {
                    continue;
                }

                if (IbimuyuLockUtil.getLockPackageName(context).equals(packageName)) {
                    continue;
                }

                // A wallpapers package of version 300 or newer supplies the keyguard's entry, so
                // the keyguard's own service is skipped to avoid a second entry under the same
                // package name.
                if ("com.android.keyguard".equals(packageName) && wallpaperApkVersion >= 300) {
                    continue;
                }

                // 处理com.coloros.wallpapers
                if ("com.coloros.wallpapers".equals(packageName)) {
                    // Renamed so the entry is stored and looked up under the keyguard package, and
                    // getPackageInfo below reads the keyguard's version code.
                    packageName = "com.android.keyguard";
                    int wallpaperApkVers = ApkUtil.getVersionCode(context, "com.coloros.wallpapers");
                    int colorlockVersOfKeyguard = PreferenceUtil.getWallpaperApkVersionOfLock();
                    // Runs only when the installed wallpapers version is 300 or newer and higher
                    // than the one last recorded; e.g. recorded 300 and installed 310 deletes the
                    // keyguard's thumbnail and both previews so makePreviewFile regenerates them,
                    // while recorded 310 and installed 310 does not. Delete failures are only
                    // logged, then the new version is recorded.
                    if (wallpaperApkVers >= 300
                            && colorlockVersOfKeyguard < wallpaperApkVers) {
                        // Uses the same negativeHashCode derivation applied below to packages that
                        // are not cached.
                        long masterId = PreferenceUtil.negativeHashCode("com.android.keyguard");
                        TSpaceLog.logDebug(TAG, "checkWallpaperApkUpdateForLock masterId : " + String.valueOf(masterId));
                        String picPath1 = ThemePaths.getPreviewPath(masterId, 0, 2);
                        String picPath2 = ThemePaths.getPreviewPath(masterId, 1, 2);
                        String thumbPath = ThemePaths.getThumbPath(masterId, 2);
                        File previewFile1 = new File(picPath1);
                        File previewFile2 = new File(picPath2);
                        File thumbFile = new File(thumbPath);
                        if (!previewFile1.delete()) {
                            TSpaceLog.logToFile(TAG, "checkWallpaperApkUpdateForLock, previewFile1.delete fails");
                        }
                        if (!previewFile2.delete()) {
                            TSpaceLog.logToFile(TAG, "checkWallpaperApkUpdateForLock, previewFile2.delete fails");
                        }
                        if (!thumbFile.delete()) {
                            TSpaceLog.logToFile(TAG, "checkWallpaperApkUpdateForLock, thumbFile.delete fails");
                        }
                        PreferenceUtil.setWallpaperApkVersionOfLock(wallpaperApkVers);
                    }
                }

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                int versionCode = packageInfo.versionCode;
                LocalProductInfo tempProductInfo = ProductCache.getInstance().getProduct(packageName);
                // Counts as updated when not cached yet or when the installed versionCode exceeds
                // the cached apkVersion; e.g. cached 5 and installed 6 is updated, so previews are
                // rewritten and the data rebuilt.
                boolean updated = tempProductInfo == null || tempProductInfo.apkVersion < versionCode;
                long masterId = 0;
                // Cached entries keep their masterId so cache keys and preview paths stay stable;
                // new entries, and cached ones holding -1, get an id from negativeHashCode of the
                // package name.
                if (tempProductInfo == null) {
                    masterId = PreferenceUtil.negativeHashCode(packageName);
                } else {
                    masterId = tempProductInfo.masterId;
                }
                if (masterId == -1) {
                    masterId = PreferenceUtil.negativeHashCode(packageName);
                }
                LocalProductInfo localProductInfo = new LocalProductInfo();
                localProductInfo.masterId = masterId;
                localProductInfo.packageName = packageName;
                // Previews are refreshed before the skip check, so even an unchanged cached lock
                // gets missing preview files recreated, while updated forces all three to be
                // rewritten.
                makePreviewFile(context, localProductInfo, updated);
                // 从缓存中取得锁屏数据，如果caches里存在，则不做处理
                if (ProductCache.getInstance().contains(String.valueOf(masterId))
                        && PreferenceUtil.getSharedPreferencesCompat(context, "LOCK_SERVICE").getBoolean("IS_UPDATED", false)
                        && !updated) {
                    // Skipping needs all three: the entry is cached under its masterId string, a
                    // previous full scan set IS_UPDATED, and the version has not risen.
                    continue;
                }

                //data
                int unit = lockInfo.getSizeKb() * 1024;
                // The KB size times 1024 gives bytes, stored as both current and total size so the
                // entry reads as fully downloaded; e.g. 200 KB gives 204800. A blank label, or one
                // containing demo in any case, is replaced by the author.
                String name = lockInfo.getName(packageManager).toString();
                if ((name == null || name.trim().equals("") || name.toLowerCase().contains("demo")))
                    name = lockInfo.getAuthor(packageManager).toString();
                localProductInfo.name = name;
                localProductInfo.appType = 2;
                localProductInfo.localPath = ThemePaths.getLockDir() + masterId + "_"
                        + name + ".apk";
                localProductInfo.thumbnailUrl = ThemePaths.getThumbPath(masterId, 2);
                localProductInfo.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
                localProductInfo.apkVersion = versionCode;
                localProductInfo.purchaseStatus = 3;
                localProductInfo.currentSize = unit;
                localProductInfo.fileSize = unit;
                // Built-in lock packages get fixed downloadTime values at the top of the long
                // range: the original unlock and keyguard packages Long.MAX_VALUE, the glass-board
                // lock 100 less, the weather lock 200 less, any other built-in lock 300 less;
                // other locks keep the default.
                for (String systemLock : LockUtil.getLockPackages()) {
                    if (systemLock.equals(packageName)) {
                        if ("com.oppo.orignalunlock.jbtwo".equals(packageName) || "com.android.keyguard".equals(packageName)) {
                            localProductInfo.downloadTime = Long.MAX_VALUE;
                        } else if ("com.oppo.LockScreenGlassBoard".equals(packageName)) {
                            localProductInfo.downloadTime = Long.MAX_VALUE - 100;
                        } else if ("com.oppo.LockScreenWeather".equals(packageName)) {
                            localProductInfo.downloadTime = Long.MAX_VALUE - 200;
                        } else {
                            localProductInfo.downloadTime = Long.MAX_VALUE - 300;
                        }
                    }
                }
                // Keyed by the masterId string, the same key the skip check above looks up.
                ProductCache.getInstance().put(String.valueOf(localProductInfo.masterId), localProductInfo);

                //data
                ProductDetail productDetail = new ProductDetail();
                // The detail record mirrors the cache entry under the same masterId, carrying
                // author, description, date, version, the size back in KB and the two preview
                // paths.
                productDetail.setMasterId(masterId);
                productDetail.setAuthor(lockInfo.getAuthor(packageManager).toString());
                String desc = lockInfo.getDescription(packageManager).toString();
                if (desc != null) {
                    productDetail.setDescription(desc);
                }
                productDetail.setDate(lockInfo.getDate(packageManager).toString());
                productDetail.setVersion(lockInfo.getVersion(packageManager).toString());
                productDetail.setSize(unit / 1024);
                productDetail.setPackageName(packageName);
                List<String> previewList = new ArrayList<String>();
                previewList.add(ThemePaths.getPreviewPath(masterId, 0,
                        2));
                previewList.add(ThemePaths.getPreviewPath(masterId, 1,
                        2));
                productDetail.setPreviewUrls(previewList);
                ProductInfoDao.saveProduct(context, productDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached even when single services failed, since each failure is caught inside the loop.
        if (isSpUpdate) {
            PreferenceUtil.setLockInfoVersionCurrent(context);
        }
        // Lets later scans skip unchanged cached locks; apply writes the preference
        // asynchronously.
        PreferenceUtil.getSharedPreferencesCompat(context, "LOCK_SERVICE").edit().putBoolean("IS_UPDATED", true).apply();
    }

    /**
     * Imports each file in the color lock directory through ColorLockUtils.importLockFile. A
     * missing directory, a null listing or an empty folder returns with no work, and an IO or XML
     * parse failure on one file is printed before the loop moves on.
     */
    private static void addColorLockInfo(Context context) {
        String colorDir = ThemePaths.getColorLockDirectory();
        File path = new File(colorDir);
        if (!path.exists() || !path.isDirectory()) {
            return;
        }

        File[] fileList = path.listFiles();
        if (fileList == null || fileList.length <= 0) {
            TSpaceLog.logToFile(TAG, "addColorLockInfo, fileList is null or empty.");
            return;
        }

        for (File file : fileList) {
            try {
                ColorLockUtils.importLockFile(context, file);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a thumbnail plus left and right preview JPEGs for one lock under its masterId. Items
     * of subType 2 are zip packages whose previews are extracted from the file at localPath; the
     * rest come from the installed package's LockInfo. Each image is written when its file is
     * missing or update is true, an existing file being deleted and recreated empty first, and
     * saved only if the package supplies a drawable.
     */
    public static void makePreviewFile(Context context, LocalProductInfo info, boolean update) {
        if (info.subType == 2) {
            ZipFile zip = null;
            try {
                zip = new ZipFile(info.localPath);
                ColorLockUtils.extractPreviews(zip, info.masterId);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != zip) {
                    try {
                        // Closed in finally so the zip handle is released whether extraction
                        // succeeds or throws.
                        zip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            LockInfo lockInfo = null;
            // 取com.coloros.wallpapers的原始锁屏数据
            if ("com.android.keyguard".equals(info.packageName)) {
                // A wallpapers package of version 300 or newer supplies the keyguard's images;
                // otherwise, or when it has no lock info, the keyguard's own info is used.
                if (ApkUtil.getVersionCode(context, "com.coloros.wallpapers") >= 300) {
                    lockInfo = LockUtil.getLockInfo(context, "com.coloros.wallpapers");
                }
            }

            if (null == lockInfo) {
                lockInfo = LockUtil.getLockInfo(context, info.packageName);
            }
            // With no lock info at all, nothing is written and the call only logs.
            if (lockInfo == null) {
                TSpaceLog.logToFile(TAG, "lockInfo is null : " + info.packageName);
                return;
            }

            long masterId = info.masterId;
            PackageManager packageManager = context.getPackageManager();

            // 生成缩略文件
            Drawable thumbDrawable = null;
            String pathThumb = ThemePaths.getThumbPath(masterId, 2);
            File thumbFile = new File(pathThumb);
            // Thumbnail step; the left and right previews below use preview indexes 0 and 1 with
            // the same rule.
            if ((!thumbFile.exists()) || update) {
                if (thumbFile.exists()) {
                    if (!thumbFile.delete()) {
                        TSpaceLog.logToFile(TAG, "makePreviewFile, thumbFile.delete fails");
                    }
                    try {
                        if (!thumbFile.createNewFile()) {
                            TSpaceLog.logToFile(TAG, "makePreviewFile, thumbFile.createNewFile fails");
                        }
                    } catch (IOException e) {
                        TSpaceLog.logToFile(TAG, "makePreviewFile, e=" + e);
                    }
                }

                thumbDrawable = lockInfo.getThumbnail(packageManager);
                if (thumbDrawable != null) {
                    // 如果文件不存在，则把冲主题包中去除的预览图写到文件
                    Bitmap b = ((BitmapDrawable) thumbDrawable).getBitmap();
                    BitmapUtils.saveBitmap(b, pathThumb, Bitmap.CompressFormat.JPEG);
                    // The bitmap is recycled straight after saving, so the drawable from LockInfo
                    // is not reused.
                    BitmapUtils.recycleBitmap(b);
                }
            }

            // 生成预览文件
            String thumbPicFullPathLeft = ThemePaths
                    .getPreviewPath(masterId, 0, 2);
            File picFile1 = new File(thumbPicFullPathLeft);
            if ((!picFile1.exists()) || update) {
                Drawable thumbLeftDrawable = null;
                if (picFile1.exists()) {
                    if (!picFile1.delete()) {
                        TSpaceLog.logToFile(TAG, "makePreviewFile, picFile1.delete fails");
                    }
                    try {
                        if (!picFile1.createNewFile()) {
                            TSpaceLog.logToFile(TAG, "makePreviewFile, picFile1.createNewFile fails");
                        }
                    } catch (IOException e) {
                        TSpaceLog.logToFile(TAG, "" + e);
                    }
                }

                thumbLeftDrawable = lockInfo.getThumbLeft(packageManager);
                if (thumbLeftDrawable != null) {
                    // 如果文件不存在，则把冲主题包中去除的预览图写到文件
                    Bitmap b = ((BitmapDrawable) thumbLeftDrawable).getBitmap();
                    BitmapUtils.saveBitmap(b, thumbPicFullPathLeft, Bitmap.CompressFormat.JPEG);
                    BitmapUtils.recycleBitmap(b);
                }
            }

            String thumbPicFullPath = ThemePaths.getPreviewPath(masterId, 1, 2);
            File picFile2 = new File(thumbPicFullPath);
            if ((!picFile2.exists()) || update) {
                Drawable picDrawable = null;
                if (picFile2.exists()) {
                    if (!picFile2.delete()) {
                        TSpaceLog.logToFile(TAG, "makePreviewFile, picFile2.delete fails");
                    }
                    try {
                        if (!picFile2.createNewFile()) {
                            TSpaceLog.logToFile(TAG, "makePreviewFile, picFile2.createNewFile fails");
                        }
                    } catch (IOException e) {
                        TSpaceLog.logToFile(TAG, "" + e);
                    }
                }
                picDrawable = lockInfo.getThumbRight(packageManager);
                if (picDrawable != null) {
                    // 如果文件不存在，则把冲主题包中去除的预览图写到文件
                    Bitmap b = ((BitmapDrawable) picDrawable).getBitmap();
                    BitmapUtils.saveBitmap(b, thumbPicFullPath, Bitmap.CompressFormat.JPEG);
                    BitmapUtils.recycleBitmap(b);
                }
            }
        }
    }

}
