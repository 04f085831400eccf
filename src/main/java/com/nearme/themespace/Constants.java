/*
 * Holds resource category codes and dp-derived pixel sizes, and builds the on-disk paths the app
 * uses under external storage. Most path getters pass through getDir, which creates the folder and
 * any missing parents, so asking for a path also creates folders. The root comes from
 * ThemeApp.IS_COLOROS_VERSION_ABOVE30: ROOT/ColorOS/ThemeStore when it is set, ROOT/ThemeStore
 * otherwise. Per-category caches are hidden folders under that root, with per-resource subfolders
 * named by numeric id. Files derived from a URL are named by PushUtil.hashKeyForDisk.
 */
package com.nearme.themespace;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.receiver.PushUtil;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.Displaymanager;
import com.nearme.themespace.util.StringUtils;

import java.io.File;

public class Constants {
    public static final String BASSA_THEME_PACKAGENAME = "CB1E53779B874A40A99144B1D8D6A15A";
    private static final String CACHE_TYPE_THUMB = "_thumb";
    public static final String SVN_VERSION = "";
    public static final String SYSTEM_OLD_THEME_PATH = "/data/system/theme/";
    public static final String SYSTEM_THEME_PATH = "/data/theme/";
    /**
     * Category codes used as switch cases in getCacheDir and getHDCachePath; TYPE_RING (7) has no
     * case there, so it maps to an empty path.
     */
    public static final int TYPE_FONT = 4;
    public static final int TYPE_LIVEPAPER = 6;
    public static final int TYPE_LOCK = 2;
    public static final int TYPE_RING = 7;
    public static final int TYPE_THEME = 0;
    public static final int TYPE_WALLPAPER = 1;
    public static final int ThemeSpaceLib_Version = 330;
    /**
     * Mutable; getAppCode returns "10" only while this is 1, and "30043" for any other value.
     */
    public static int RomVersion = 1;
    public static final int OSVersion = Build.VERSION.SDK_INT;
    /**
     * These pixel sizes are computed once, at class initialization, by Displaymanager.dpTpPx from
     * the dp values shown, and are not recomputed afterwards.
     */
    public static final int AD_ICON_WIDTH = Displaymanager.dpTpPx(400.0d);
    public static final int AD_ICON_HEIGHT = Displaymanager.dpTpPx(200.0d);
    public static final int THEME_THUMB_WIDTH = Displaymanager.dpTpPx(150.0d);
    public static final int THEME_THUMB_HEIGHT = Displaymanager.dpTpPx(300.0d);
    public static final int WALLPAPER_WIDTH = Displaymanager.dpTpPx(300.0d);
    public static final int WALLPAPER_HEIGHT = Displaymanager.dpTpPx(300.0d);
    public static final int FONT_THUMB_WIDTH = Displaymanager.dpTpPx(300.0d);
    public static final int FONT_THUMB_HEIGHT = Displaymanager.dpTpPx(200.0d);
    public static final int DESIGNER_BG_WIDTH = Displaymanager.dpTpPx(350.0d);
    public static final int DESIGNER_BG_HEIGHT = Displaymanager.dpTpPx(100.0d);
    public static final int DESINGER_WALLPAPER_WIDTH = Displaymanager.dpTpPx(100.0d);
    public static final int DESINGER_WALLPAPER_HEIGHT = Displaymanager.dpTpPx(100.0d);
    public static final int WALLPAPER_SMALL_WIDTH = Displaymanager.dpTpPx(150.0d);
    public static final int WALLPAPER_SMALL_HEIGHT = Displaymanager.dpTpPx(150.0d);
    public static final int WALLPAPER_MIDDLE_WIDTH = Displaymanager.dpTpPx(120.0d);
    public static final int WALLPAPER_MIDDLE_HEIGHT = Displaymanager.dpTpPx(180.0d);
    public static final int USER_PHOTO_SIDE_LENGTH = Displaymanager.dpTpPx(120.0d);
    public static final int THEME_CATEGORY_ICON_WIDTH = Displaymanager.dpTpPx(100.0d);
    public static final int THEME_CATEGORY_ICON_HEIGHT = Displaymanager.dpTpPx(100.0d);
    /**
     * Read once at class initialization. OLD_OS_ROOT_PATH and COLOROS_30_THEME_FOLDER keep the
     * value ROOT had then, whereas getThemeDir, getWallpaperDir and getOldRingFolderPath read ROOT
     * on every call.
     */
    public static String ROOT = Environment.getExternalStorageDirectory().toString();
    private static final String OLD_OS_ROOT_PATH = (ROOT + "/ThemeStore");
    public static final String COLOROS_30_THEME_FOLDER = (ROOT + "/ColorOS/ThemeStore");

    /**
     * The *Folder helpers only build strings; each ends with '/' and does not create its own
     * subfolder, which callers do by wrapping it in getDir.
     */
    private static String getThemeLocationFolder() {
        return getRootDir() + "/.theme/";
    }

    private static String getWallpaperLocationFolder() {
        return getRootDir() + "/.wallpaper/";
    }

    private static String getLockLocationFolder() {
        return getRootDir() + "/.lock/";
    }

    private static String getFontLoationFolder() {
        return getRootDir() + "/.font/";
    }

    private static String getLivepaperLocationFolder() {
        return getRootDir() + "/.dynamic_wallpaper/";
    }

    private static String getAdFolder() {
        return getRootDir() + "/.advertisement/";
    }

    /**
     * Unlike the other folder helpers this is public, and it returns the path without creating the
     * .userinfo folder.
     */
    public static String getUserInfoFolder() {
        return getRootDir() + "/.userinfo/";
    }

    private static String getPushFolder() {
        return getRootDir() + "/.push/";
    }

    /**
     * On newer builds rings sit under the ColorOS ThemeStore root; otherwise they sit under
     * ROOT/ThemeStore/ring/.
     */
    public static String getNewRingFolderPath() {
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            return getDir(getRootDir() + "/ring/");
        }
        return getDir(OLD_OS_ROOT_PATH + "/ring/");
    }

    /**
     * No trailing '/', so callers append subpaths that begin with '/'; the root folder is created
     * on each call.
     */
    public static final String getRootDir() {
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            return getDir(COLOROS_30_THEME_FOLDER);
        }
        return getDir(OLD_OS_ROOT_PATH);
    }

    /**
     * On older builds themes live directly under ROOT, not inside the ThemeStore folder.
     */
    public static final String getThemeDir() {
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            return getDir(COLOROS_30_THEME_FOLDER + "/Themes/");
        }
        return getDir(ROOT + "/Themes/");
    }

    /**
     * getThemeDir ends with '/', so the hidden trial folder name is appended directly.
     */
    public static final String getThemeTrialDir() {
        return getDir(getThemeDir() + ".Tlsdiw34/");
    }

    public static final String getApkDir() {
        return getDir(getRootDir() + "/.APK/");
    }

    public static final String getThemePatchDir() {
        return getDir(getRootDir() + "/.Patches/");
    }

    /**
     * The newer-OS branch returns the path without calling getDir; getSystemWallpaperDir still
     * creates its .system subfolder, and mkdirs creates the missing parent with it.
     */
    public static final String getWallpaperDir() {
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            return getRootDir() + "/Wallpapers/";
        }
        return getDir(ROOT + "/Wallpapers/");
    }

    public static final String getSystemWallpaperDir() {
        return getDir(getWallpaperDir() + ".system/");
    }

    public static final String getLockDir() {
        return getDir(getRootDir() + "/.Locks/");
    }

    /**
     * Returns a file path, not a folder; only the root is created.
     */
    public static final String getCropTemDir() {
        return getRootDir() + "/crop_temp.jpg";
    }

    private static final String getThemeCacheDir() {
        return getDir(getThemeLocationFolder());
    }

    public static final String getFontCacheDir() {
        return getDir(getFontLoationFolder());
    }

    public static final String getDynamicWallpaperCacheDir() {
        return getDir(getLivepaperLocationFolder());
    }

    public static final String getWallpaperCacheDir() {
        return getDir(getWallpaperLocationFolder());
    }

    public static final String getLockCacheDir() {
        return getDir(getLockLocationFolder());
    }

    /**
     * mkdirs creates missing parents as well; its result is ignored, and the input string is
     * returned unchanged either way.
     */
    public static final String getDir(String dirPath) {
        File targetDir = new File(dirPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        return dirPath;
    }

    public static String getPushDirectory() {
        return getDir(getPushFolder());
    }

    /**
     * The layout is <cache>/<id>/preview_<index>.webp, e.g. id 42 and index 0 give
     * .../.theme/42/preview_0.webp; the id folder is created but the file is not.
     */
    private static String getThemeHDCachePath(long themId, int index) {
        return getDir(getThemeCacheDir() + themId) + File.separator + "preview_" + index + ".webp";
    }

    private static String getWallpaperHDCachePath(long wallpaperId, int index) {
        return getDir(getWallpaperCacheDir() + wallpaperId) + File.separator + "preview_" + index + ".webp";
    }

    private static String getLockHDCachePath(long lockId, int index) {
        return getDir(getLockCacheDir() + lockId) + File.separator + "preview_" + index + ".webp";
    }

    private static String getFontHDCachePath(long fontId, int index) {
        return getDir(getFontCacheDir() + fontId) + File.separator + "preview_" + index + ".webp";
    }

    private static String getDynamicWallpaperHDCachePath(long livePaperId, int index) {
        return getDir(getDynamicWallpaperCacheDir() + livePaperId) + File.separator + "preview_" + index + ".webp";
    }

    /**
     * Maps a category to its cache folder, creating it; any category outside 0, 1, 2, 4 and 6
     * yields "", so paths built on it lose their folder prefix.
     */
    public static String getCacheDir(int category) {
        String path = "";
        switch (category) {
            case 0:
                path = getThemeCacheDir();
                break;
            case 1:
                path = getWallpaperCacheDir();
                break;
            case 2:
                path = getLockCacheDir();
                break;
            case 4:
                path = getFontCacheDir();
                break;
            case 6:
                path = getDynamicWallpaperCacheDir();
                break;
        }
        return path;
    }

    /**
     * Same mapping plus a created per-resource subfolder, which has no trailing '/'.
     */
    public static String getCacheDir(long resourceId, int category) {
        String path = "";
        switch (category) {
            case 0:
                path = getDir(getThemeCacheDir() + resourceId);
                break;
            case 1:
                path = getDir(getWallpaperCacheDir() + resourceId);
                break;
            case 2:
                path = getDir(getLockCacheDir() + resourceId);
                break;
            case 4:
                path = getDir(getFontCacheDir() + resourceId);
                break;
            case 6:
                path = getDir(getDynamicWallpaperCacheDir() + resourceId);
                break;
        }
        return path;
    }

    /**
     * No separator is inserted because getCacheDir's folders end with '/': id 42 in category 1
     * gives .../.wallpaper/42_thumb.webp.
     */
    public static String getThumbCachePath(long resourceId, int category) {
        return getCacheDir(category) + resourceId + CACHE_TYPE_THUMB + ".webp";
    }

    /**
     * A null url leaves the key empty, so all null urls resolve to the same file name.
     */
    public static String getAdCachePath(String url) {
        String key = "";
        if (url != null) {
            key = PushUtil.hashKeyForDisk(url);
        }
        return getDir(getAdFolder()) + key + "_ad_preview.webp";
    }

    /**
     * File.separator is added after a folder that already ends with '/', so this path contains a
     * doubled separator that the other thumbnail path lacks.
     */
    public static String getThumbHttpCachePath(int category, String url) {
        String key = "";
        if (url != null) {
            key = PushUtil.hashKeyForDisk(url);
        }
        return getCacheDir(category) + File.separator + key + CACHE_TYPE_THUMB + ".webp";
    }

    /**
     * Dispatches by category to the per-type preview helpers; an unmatched category returns "".
     */
    public static String getHDCachePath(long resourceId, int index, int category) {
        String path = "";
        switch (category) {
            case 0:
                path = getThemeHDCachePath(resourceId, index);
                break;
            case 1:
                path = getWallpaperHDCachePath(resourceId, index);
                break;
            case 2:
                path = getLockHDCachePath(resourceId, index);
                break;
            case 4:
                path = getFontHDCachePath(resourceId, index);
                break;
            case 6:
                path = getDynamicWallpaperHDCachePath(resourceId, index);
                break;
        }
        return path;
    }

    /**
     * Relies on the cache folder's trailing '/'; the file sits directly in the category folder,
     * not in a per-resource subfolder.
     */
    public static String getHTTPHdCachePath(int category, String url) {
        String key = "";
        if (url != null) {
            key = PushUtil.hashKeyForDisk(url);
        }
        return getCacheDir(category) + key + ".webp";
    }

    public static final String getWidgetDir(long masterId) {
        return getDir(getThemeCacheDir() + masterId + File.separator + "widget" + File.separator);
    }

    /**
     * Prefers <id>_<name>.jpg and falls back to <name>.jpg, without checking whether the fallback
     * exists.
     */
    public static String getSystemWallpaperPath(long wallpaperId, String wallpaperName) {
        String wallpaperPath = getSystemWallpaperDir() + wallpaperId + "_" + wallpaperName + ".jpg";
        if (!new File(wallpaperPath).exists()) {
            wallpaperPath = getSystemWallpaperDir() + wallpaperName + ".jpg";
        }
        return wallpaperPath;
    }

    public static String getPrefecturePreviewCachePath(String url) {
        String key = "";
        if (url != null) {
            key = PushUtil.hashKeyForDisk(url);
        }
        return getDir(getRootDir() + "/.prefecture/") + key + "_preview.png";
    }

    public static String getAppCode() {
        return RomVersion == 1 ? "10" : "30043";
    }

    public static String getOldRingFolderPath() {
        return getDir(ROOT + "/.ring/");
    }

    public static String getRingPicCachePath(String picUrl) {
        String key = "";
        if (picUrl != null) {
            key = PushUtil.hashKeyForDisk(picUrl);
        }
        return getDir(getNewRingFolderPath() + "cache/") + key + ".webp";
    }

    /**
     * A null id gives null rather than a path.
     */
    public static String getRingCacheFilePath(String ringId) {
        if (ringId == null) {
            return null;
        }
        return getDir(getNewRingFolderPath() + "cache/") + ringId + ".mp3.cache";
    }

    public static String getWQResourceTempPath() {
        return getDir(getThemeLocationFolder() + ".wq/") + "temp_resource.zip";
    }

    public static String getThemeHDCacheDir(long themeMasterId) {
        return getDir(getThemeCacheDir() + themeMasterId);
    }

    /**
     * The name changes when LockUtil.isKeyguardVersion2 is true, so the two forms of the same
     * package and version are cached as separate files.
     */
    public static String getVlifeEngineCachePath(Context context, String packageName, int versionCode) {
        String fileNeme = "vlife_engine_" + packageName + "_" + versionCode + ".apk";
        if (LockUtil.isKeyguardVersion2(context)) {
            fileNeme = "vlife_engine_new_frame_" + packageName + "_" + versionCode + ".apk";
        }
        return getDir(getThemeLocationFolder() + ".wq/") + fileNeme;
    }

    public static String getColorLockLocalThemePath(long themeMasterId, String themeName) {
        return getDir(getLockLocationFolder() + "COLORLOCK/") + themeMasterId + "_" + HttpDownloadHelper.removeSpecialChars(themeName) + ".colorlock";
    }

    public static String getColorLockFolderPath() {
        return getDir(getLockLocationFolder() + "COLORLOCK/");
    }

    /**
     * A null or empty url gives null; both the wallpaper cache folder and its .designer subfolder
     * are created.
     */
    public static String getWallpaperDesigner(String picUrl) {
        if (StringUtils.isNullOrEmpty(picUrl)) {
            return null;
        }
        return getDir(getDir(getWallpaperLocationFolder()) + "/.designer/") + PushUtil.hashKeyForDisk(picUrl) + ".webp";
    }

    public static String getColorLockApkCachePath() {
        return getApkDir() + "ColorUIEngineLock-release.apk";
    }

    public static String getColorLockEngineApkCachePath() {
        return getApkDir() + "ColorUIEngine.apk";
    }

    public static String getPawCoolLockTempResFilePath() {
        return getDir(getLockLocationFolder() + "PAWCOOL/") + "ibimuyulockscreen";
    }

    /**
     * Each call makes a new name from the current millisecond time, so only photos saved within
     * the same millisecond share a file.
     */
    public static String getUserTokenPhotoCachePath() {
        return getDir(getUserInfoFolder()) + "user_photo" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The log file and getFeedBackLogPath share the same .LOG folder.
     */
    public static String getLogCachePath() {
        return getDir(getRootDir() + "/.LOG/") + "theme_log.log";
    }

    public static String getThemeCategoryIconCachePath(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        return getDir(getRootDir() + "/.category/") + PushUtil.hashKeyForDisk(url) + ".webp";
    }

    public static String getFeedBackLogPath() {
        return getDir(getRootDir() + "/.LOG/");
    }
}
