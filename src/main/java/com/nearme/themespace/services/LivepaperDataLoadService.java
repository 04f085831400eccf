/*
 * Catalogues installed live wallpaper services on a low-priority background thread that every
 * instance shares. Messages reach dispatchMessage after the base class. Message 0 re-reads the
 * current wallpaper setting, 1 rebuilds the status map, 2 forwards download status, 3 prunes
 * records, and 4 scans services that declare the wallpaper interface. For each scanned service,
 * thumbnail and preview images are copied to ThemePaths locations. Services missing from
 * ProductCache are also registered as a cached LocalProductInfo and a saved ProductDetail, under
 * an id derived from the package name. For one package name only the service name is recorded.
 */
package com.nearme.themespace.services;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.service.wallpaper.WallpaperService;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.FileUtils2;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.VlifeLockUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 动态壁纸资源缓存的service
 */
public class LivepaperDataLoadService extends BaseDataLoadService {

    /**
     * Started as a daemon in the static block; getLooper waits for the looper, so initData always
     * has one to bind to.
     */
    private static HandlerThread handlerThread = new HandlerThread("livepaperdataloadservice",
            Process.THREAD_PRIORITY_LOWEST);
    private static Looper looper;

    static {
        handlerThread.setDaemon(true);
        handlerThread.start();

        looper = handlerThread.getLooper();
    }

    /**
     * The last value read by getCurrentWallpaper, shared by all callers; it holds the string
     * "null" until the first read.
     */
    public static String currentWallpaper = "null";

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that base setup reading mType sees 6, the appType
        // given to wallpaper products below.
        mType = 6;
        super.onCreate();
    }

    @Override
    public final void initData() {
        // Binds the handler to the shared background looper, so messages are handled there one at
        // a time.
        mHandler = new ServiceHandler(looper);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        ThemeApp.attach((Object) this);

        super.dispatchMessage(msg);
        switch (msg.what) {
            // 获取当前使用的动态壁纸
            case 0:
                getCurrentWallpaper(mContext);
                notifyDataChanged();
                break;

            // 刷新下载状态表
            case 1:
                if (mStatusMap != null) {
                    mStatusMap.clear();
                }
                fillDownloadStatusMap(mStatusMap, mType);
                notifyDataChanged();
                break;
            // 获取当前下载状态
            case 2:
                handleDownloadStatus(msg);
                break;

            // 缓存本地包主题数据
            case 3:
                deleteNotExistedFiles(mContext, mType);
                break;

            // 如果是动态壁纸的话，在这里通过PackageManager.queryIntentServices获取APP列表
            case 4:
                try {
                    PackageManager pm = getPackageManager();
                    final List<ResolveInfo> list = pm.queryIntentServices(
                            new Intent(WallpaperService.SERVICE_INTERFACE),
                            PackageManager.GET_META_DATA);
                    // Each entry is one service responding to the wallpaper interface, resolved
                    // with metadata so WallpaperInfo can read its description. Entries whose
                    // description fails to parse are skipped.
                    final int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ResolveInfo resolveInfo = list.get(i);
                        WallpaperInfo info = null;
                        try {
                            info = new WallpaperInfo(LivepaperDataLoadService.this, resolveInfo);
                        } catch (XmlPullParserException e) {
                            continue;
                        } catch (IOException e) {
                            continue;
                        }
                        String packageName = info.getPackageName();

                        // Appending the service name gives two services in one such package
                        // different keys, e.g. package "com.android.wallpaper.x" with service "S"
                        // becomes "com.android.wallpaper.x-S".
                        if (packageName.startsWith("com.android.wallpaper")) {
                            packageName += '-' + info.getServiceName();
                        }

                        // For the package named by VlifeLockUtils.getVlifePackageName only the
                        // service name is stored; no images or product are created.
                        if (VlifeLockUtils.getVlifePackageName(mContext).equals(packageName)) {
                            VlifeLockUtils.cachePath = info.getServiceName();

                        } else {
                            long productId = -1;
                            LocalProductInfo productInfo = ProductCache.getInstance().getProduct(packageName);
                            if (productInfo != null) {
                                productId = productInfo.masterId;
                            }
                            // cachedId keeps whether the cache already knew the package. productId
                            // is replaced by the name-derived id only so the image paths have an
                            // id.
                            final long cachedId = productId;
                            if (productId == -1) {
                                productId = PreferenceUtil.negativeHashCode(packageName);
                            }
                            // Images are cached for known and new products alike. The thumbnail
                            // step skips an existing file, while cachePreviewImages writes its
                            // files again.
                            cacheThumbnail(info, productId);
                            cachePreviewImages(info, productId);

                            // A product is created only for packages missing from the cache. Its
                            // id equals the productId used above, so the preview paths checked
                            // below are the ones just written.
                            if (cachedId == -1) {
                                long id = PreferenceUtil.negativeHashCode(packageName);
                                LocalProductInfo localProdInfo = new LocalProductInfo();
                                ProductDetail productDetail = new ProductDetail();
                                productDetail.setProductId(id);

                                try {
                                    // A missing author resource leaves the detail's author unset.
                                    productDetail.setAuthor(info.loadAuthor(pm).toString());
                                } catch (Resources.NotFoundException e) {
                                }
                                productDetail.setPackageName(packageName);
                                productDetail.setName(info.getServiceName());
                                // Only preview files that exist are listed, preview 1 before
                                // preview 2, so the list holds zero, one or two entries.
                                List<String> previewList = new ArrayList<>();
                                String previewPath = ThemePaths.getPreviewPath(id, 1, 6);
                                String previewSecondPath = ThemePaths.getPreviewPath(id, 2, 6);
                                File file = new File(previewPath);
                                File f2 = new File(previewSecondPath);
                                if (file.exists()) {
                                    previewList.add(previewPath);
                                }
                                if (f2.exists()) {
                                    previewList.add(previewSecondPath);
                                }
                                productDetail.setPreviewPaths(previewList);

                                localProdInfo.masterId = id;
                                localProdInfo.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
                                localProdInfo.packageName = packageName;
                                localProdInfo.serviceName = info.getServiceName();
                                localProdInfo.localThumbnailUrl = ThemePaths.getThumbPath(id, 6);
                                localProdInfo.appType = 6;

                                localProdInfo.name = info.loadLabel(pm).toString();
                                localProdInfo.sourceType = 3;
                                // For example, id -42 and name "Waves" give the dynamic wallpaper
                                // directory followed by "-42_Waves.apk", after the name passes
                                // through removeSpecialChars.
                                localProdInfo.localPath = ThemePaths.getDynamicWallpaperDir()
                                        + id + "_" + HttpDownloadHelper.removeSpecialChars(localProdInfo.name) + ".apk";
                                try {
                                    PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                                    // apkVersion keeps its default when the package cannot be
                                    // found.
                                    localProdInfo.apkVersion = pInfo.versionCode;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                } // 获取壁纸应用版本号

                                // Only this one package gets the maximum download time, which
                                // orders it after any real timestamp.
                                if ("com.oppo.musicwallpaper".equals(packageName)) {
                                    localProdInfo.downloadTime = Long.MAX_VALUE;
                                }
                                ApplicationInfo ainfo = null;
                                try {
                                    ainfo = pm.getApplicationInfo(info.getPackageName(), PackageManager.GET_META_DATA);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (null != ainfo) {
                                    // Size and date come from the installed APK file at sourceDir.
                                    // Without application info, 2 * 1024 * 1024 = 2,097,152 bytes
                                    // and a fixed date are used.
                                    String zipPath = ainfo.sourceDir;
                                    File f = new File(zipPath);
                                    localProdInfo.fileSize = f.length();
                                    productDetail.setSize(localProdInfo.fileSize);
                                    productDetail.setDate(DateUtil.formatDate(f.lastModified()));
                                } else {
                                    localProdInfo.fileSize = 2 * 1024 * 1024;
                                    productDetail.setSize(localProdInfo.fileSize);
                                    productDetail.setDate("2013.01.01");
                                }
                                productDetail.setName(localProdInfo.name);
                                productDetail.setVersionCode(localProdInfo.apkVersion);

                                // The product goes into the cache before the detail is saved, the
                                // reverse of the order used for the default font.
                                ProductCache.getInstance().put(String.valueOf(localProdInfo.masterId), localProdInfo);
                                ProductInfoDao.saveProduct(mContext, productDetail);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception not caught inside the loop ends the scan for all remaining
                    // services.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        ThemeApp.detach(this);
    }


    public static String getCurrentWallpaper(Context context) {
        currentWallpaper = SettingsHelper.SystemSettingsCompat.getSystemString(
                context.getContentResolver(), "current_dynamic_wallpaper");

        // A missing setting becomes "-1", so this method never returns null.
        if (currentWallpaper == null) {
            currentWallpaper = "-1";
        }
        return currentWallpaper;
    }


    /**
     * Does nothing when the thumbnail file exists. It prefers the first root asset whose name
     * contains "thumb" and does not end in ".zip"; otherwise it falls back to the service's
     * thumbnail drawable.
     */
    private void cacheThumbnail(WallpaperInfo info, long productId) {
        String thumbPath = ThemePaths.getThumbPath(productId, 6);
        File file = new File(thumbPath);
        if (!file.exists()) {
            InputStream is = null;
            try {
                Resources res = mContext.getPackageManager().getResourcesForApplication(info.getPackageName());
                AssetManager am = res.getAssets();
                String[] list = am.list("");

                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].contains("thumb") && !list[i].endsWith(".zip")) {
                            is = am.open(list[i]);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null == is) {
                // The thumbnail is saved only when its drawable is a BitmapDrawable.
                Drawable loadIconDrawable = info.loadThumbnail(getPackageManager());
                // The fallback thumbnail is saved only when the drawable is a BitmapDrawable.
                if (loadIconDrawable instanceof BitmapDrawable) {
                    BitmapUtils.saveBitmapAsPng(
                            ((BitmapDrawable) loadIconDrawable).getBitmap(),
                            thumbPath);
                }
            } else {
                FileUtils2.saveInputStream(is, thumbPath);
            }
            // Message 5 is posted whenever a save was attempted, even if nothing was written.
            postHandlerMessage(5, 0, null);
        }

    }


    /**
     * Each root asset goes to the first matching rule, thumb before preview1 before preview2, and
     * existing files are written again. Returns true when at least two assets matched, e.g.
     * thumb.png and preview1.jpg give 2. An exception stops the loop and keeps the count reached
     * so far.
     */
    private boolean cachePreviewImages(WallpaperInfo info, long productId) {
        int counter = 0;
        try {
            Resources res = getPackageManager().getResourcesForApplication(info.getPackageName());
            AssetManager am = res.getAssets();
            String[] list = am.list("");

            if (list != null && list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    if (list[i].contains("thumb") && !list[i].endsWith(".zip")) {
                        counter++;
                        String path = ThemePaths.getThumbPath(productId, 6);
                        FileUtils2.saveInputStream(am.open(list[i]), path);
                    } else if (list[i].contains("preview1")) {
                        counter++;
                        String path = ThemePaths.getPreviewPath(productId, 1, 6);
                        FileUtils2.saveInputStream(am.open(list[i]), path);
                    } else if (list[i].contains("preview2")) {
                        counter++;
                        String path = ThemePaths.getPreviewPath(productId, 2, 6);
                        FileUtils2.saveInputStream(am.open(list[i]), path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (counter >= 2);
    }


    /**
     * Tests the FLAG_SYSTEM bit of the package's flags; a package that is not installed gives
     * false.
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        int flag = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            flag = info.flags;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return (flag & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
