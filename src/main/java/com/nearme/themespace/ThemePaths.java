/*
 * Builds the file-system paths for theme store resources and converts resource type codes between
 * client and server numbering. Fixed system paths and a per-user data root are set at class load;
 * building the data root may create a directory. External-storage paths hang off a store root
 * chosen on each call by ThemeApp.isColorOsMode. Most getters pass their result through ensureDir,
 * so asking for a path creates the directory. Client type codes are 0 theme, 1 wallpaper, 2 lock,
 * 4 font, 6 dynamic wallpaper and 7 ring.
 */
package com.nearme.themespace;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ReflectUtils;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 主题商店各类资源的存储路径，以及客户端与服务端资源类型的转换
 */
public final class ThemePaths {

	public static final int sdkInt = Build.VERSION.SDK_INT;

	public static final String themeDataRoot = buildThemeDataRoot();
	/**
	 * Both roots come from environment variables on versions after P, and from the fixed defaults
	 * otherwise.
	 */
	private static final String customRoot = getEnvPathOrDefault("OPPO_CUSTOM_ROOT", "/oppo_custom");
	private static final String productRoot = getEnvPathOrDefault("OPPO_PRODUCT_ROOT", "/oppo_product");

	public static final String storeDirName = "com.heytap.themestore".equals("com.nearme.themespace") ? "store/" : "core/";

	public static final String customDecoupleWallpaperDir = customRoot + "/decouping_wallpaper";
	public static final String productDecoupleWallpaperDir = productRoot + "/decouping_wallpaper";

	public static final String defaultThemeInfoFile = "/system/media/theme/default" + File.separator + "themeInfo.xml";
	public static final String defaultWallpaperDir = productDecoupleWallpaperDir + "/default/";
	public static final String defaultColorMapFile = productDecoupleWallpaperDir + "/default/phone_color_default_theme_maps.xml";

	public static final String systemThemeDataDir = "/data/system/theme" + File.separator;
	public static final String systemThemeDir = "/system/media/theme" + File.separator;
	public static final String innerThemeDir = "/system/media/themeInner" + File.separator;
	public static final String hiddenThemeDir = innerThemeDir + "hideTheme" + File.separator;

	public static final String customizedThemeBakDataDir = "/data/theme_bak/customized_theme" + File.separator;
	public static final String customizedThemeBakDir = customRoot + "/theme_bak/customized_theme" + File.separator;

	/**
	 * Read once at class load, as is every static path built from it.
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
	public static final String colorOsThemeStoreDir = externalStorageDir + "/ColorOS/ThemeStore";
	private static final String themeStoreDir = externalStorageDir + "/ThemeStore";

	/**
	 * 特定编码集合
	 */
	public static final Set<String> specialCodes = new HashSet<>();
	private static boolean initFlag;

	static {
		specialCodes.add("501");
		specialCodes.add("503");
		specialCodes.add("502");
		specialCodes.add("504");
		specialCodes.add("80");
		specialCodes.add("505");
		specialCodes.add("506");
		specialCodes.add("507");
		specialCodes.add("508");
		specialCodes.add("509");
		specialCodes.add("510");
		specialCodes.add("511");
		initFlag = false;
	}

	public static boolean isNotOwnerUser() {
		try {
			// Any failure, including a missing class or a null result during unboxing, is treated
			// as the owner user.
			return ((Integer) ReflectUtils.invokeStaticMethod(ReflectUtils.forName("com.calvofen.inner.os.UserHandleWrapper"), "myUserId")) != 0;
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * Example: user 0, or a failed user lookup, gives /data/theme/; user 10 gives /data/theme/10/,
	 * creating that one directory level if absent.
	 */
	private static String buildThemeDataRoot() {
		StringBuilder themeDataDirBuilder = new StringBuilder("/data/theme" + File.separator);

		try {
			int userId = (Integer) ReflectUtils.invokeStaticMethod(ReflectUtils.forName("com.calvofen.inner.os.UserHandleWrapper"), "myUserId");
			if (userId != 0) {
				themeDataDirBuilder.append(userId + File.separator);
				final String userDirectory = themeDataDirBuilder.toString();
				File file = new File(userDirectory);
				if (!file.exists()) {
					file.mkdir();
				}
				// The directory is made world-readable, and writable by the owner alone, on every
				// class load, whether or not mkdir just created it.
				FileModeUtils.setFileMode(userDirectory, 0755);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return themeDataDirBuilder.toString();
	}

	/**
	 * Example: OPPO_CUSTOM_ROOT set to /my_custom/ gives /my_custom; unset, or on P and below, it
	 * gives the default.
	 */
	private static String getEnvPathOrDefault(String name, String defaultPath) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			String value = System.getenv(name);
			if (value != null && value.endsWith("/")) {
				value = value.substring(0, value.length() - 1);
			}
			return value != null ? value : defaultPath;
		} else {
			return defaultPath;
		}
	}

	private static String getThemeDir() {
		// Not passed through ensureDir here; callers that need the directory wrap it themselves.
		return getThemeStoreRoot() + "/.theme/";
	}

	private static String getLockRootDir() {
		return getThemeStoreRoot() + "/.lock/";
	}

	/**
	 * The app's code for the statistics and account services, as ThemeApp sets it in StatConfig.
	 */
	public static String getStatChannelId() {
		return String.valueOf(com.nearme.stat.config.StatConfig.appCode);
	}

	public static String getUserInfoDir() {
		return getThemeStoreRoot() + "/.userinfo/";
	}

	public static String getRingDir() {
		if (ThemeApp.isColorOsMode) {
			// Outside ColorOS mode the store root is themeStoreDir, so both branches give the same
			// path; the first also ensures the root.
			return ensureDir(getThemeStoreRoot() + "/ring/");
		}
		return ensureDir(themeStoreDir + "/ring/");
	}

	public static final String getThemeStoreRoot() {
		// Read on every call, so a change of mode moves every path built on it.
		if (ThemeApp.isColorOsMode) {
			return ensureDir(colorOsThemeStoreDir);
		}
		return ensureDir(themeStoreDir);
	}

	public static final String getThemesDir() {
		if (ThemeApp.isColorOsMode) {
			return ensureDir(colorOsThemeStoreDir + "/Themes/");
		}
		// Outside ColorOS mode, themes and wallpapers sit directly under external storage, not
		// under the store root.
		return ensureDir(externalStorageDir + "/Themes/");
	}

	public static final String getHiddenThemesDir() {
		return ensureDir(getThemesDir() + ".Tlsdiw34/");
	}

	public static final String getApkDir() {
		return ensureDir(getThemeStoreRoot() + "/.APK/");
	}

	public static final String getWallpapersDir() {
		if (ThemeApp.isColorOsMode) {
			return ensureDir(getThemeStoreRoot() + "/Wallpapers/");
		}
		return ensureDir(externalStorageDir + "/Wallpapers/");
	}

	public static final String getSystemWallpapersDir() {
		return ensureDir(getWallpapersDir() + ".system/");
	}

	public static final String getLocksDir() {
		return ensureDir(getThemeStoreRoot() + "/.Locks/");
	}

	public static final String getCropTempImagePath() {
		return ensureDir(getThemeStoreRoot() + "/.crop/") + "crop_temp.jpg";
	}

	public static final String getFontDir() {
		return ensureDir(getThemeStoreRoot() + "/.font/");
	}

	public static final String getDynamicWallpaperDir() {
		return ensureDir(getThemeStoreRoot() + "/.dynamic_wallpaper/");
	}

	private static String getWallpaperDir() {
		return ensureDir(getThemeStoreRoot() + "/.wallpaper/");
	}

	public static final String getLockDir() {
		return ensureDir(getLockRootDir());
	}

	public static final String getCacheDir() {
		return ensureDir(getRingDir() + ".cache/");
	}

	/**
	 * mkdirs also makes missing parents. A failure is only logged, so the returned directory may
	 * not exist. Each call touches the file system.
	 */
	public static final String ensureDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			if (!result) {
				Log.w("Constants", "getDir, file.mkdirs fails");
			}
		}
		return dir;
	}

	public static String getPushDir() {
		return ensureDir(getThemeStoreRoot() + "/.push/");
	}

	/**
	 * 获取各种类的资源路径，获取不到的，返回{@code ""}。
	 */
	public static String getResourceFilePath(long pId, int rType) {
		// Example: pId 123 and type 0, outside ColorOS mode, give <external>/ThemeStore/.theme/123
		// as a created directory with no trailing separator. Types other than 0, 1, 2, 4 and 6,
		// ring included, give an empty string.
		String filePath = "";
		switch (rType) {
			case 0: // 主题
				filePath = ensureDir(ensureDir(getThemeDir()) + pId);
				break;

			case 1: // 壁纸
				filePath = ensureDir(getWallpaperDir() + pId);
				break;

			case 2: // 锁屏
				filePath = ensureDir(ensureDir(getLockRootDir()) + pId);
				break;

			case 4: // 字体
				filePath = ensureDir(getFontDir() + pId);
				break;

			case 6: // 动态壁纸
				filePath = ensureDir(getDynamicWallpaperDir() + pId);
				break;
		}

		return filePath;
	}

	public static String getThumbPath(long productId, int resType) {
		StringBuilder filename = new StringBuilder();
		String path = "";
		switch (resType) {
			case 0:
				path = ensureDir(getThemeDir());
				break;
			case 1:
				path = getWallpaperDir();
				break;
			case 6:
				path = getDynamicWallpaperDir();
				break;
			case 2:
				path = ensureDir(getLockRootDir());
				break;
			case 4:
				path = getFontDir();
				break;
			case 7: // 铃声
				path = getCacheDir();
				break;
		}

		// An unsupported type leaves path empty, giving a bare name such as 42_thumb.webp. Only
		// the directory is made, never the file.
		filename.append(path).append(productId).append("_thumb.webp");

		return filename.toString();
	}

	public static String getWallpaperImagePath(long productId, String publishProductId) {
		String path = getSystemWallpapersDir() + productId + "_" + publishProductId + ".jpg";
		File imageFile = new File(path);
		// Prefers <productId>_<publishProductId>.jpg and falls back to <publishProductId>.jpg
		// without checking that it exists.
		if (!imageFile.exists()) {
			path = getSystemWallpapersDir() + publishProductId + ".jpg";
		}

		return path;
	}

	public static String getProtocolVersion() {
		// "212" or "10", depending on the brand.
		return String.valueOf(ServerConfig.getVersionCode());
	}

	public static String getExternalRingDir() {
		return ensureDir(externalStorageDir + "/.ring/");
	}

	public static String getMusicCachePath(String url) {
		if (url == null) {
			return null;
		}
		// The url is appended as given, followed by .mp3.cache, in the ring cache directory.
		return ensureDir(getRingDir() + ".cache/") + url + ".mp3.cache";
	}

	public static String getEnginePackagePath(Context context, String mask, int version) {
		// Example: mask lock and version 3 give engine_lock_3.apk, or engine_new_lock_3.apk when
		// LockUtil reports keyguard version 2, in the .wq folder of the theme directory.
		String keyguard = "engine_" + mask + "_" + version + ".apk";
		if (LockUtil.isKeyguardVersion2(context)) {
			keyguard = "engine_new_" + mask + "_" + version + ".apk";
		}
		return ensureDir(getThemeDir() + ".wq/") + keyguard;
	}

	public static String getColorLockPath(long productId, String name) {
		String filePath = "";
		// Example: product 5 gives 5_<name>.colorlock in the COLORLOCK folder of the lock
		// directory, with the name first passed through removeSpecialChars.
		filePath = ensureDir(getLockRootDir() + "COLORLOCK/") + productId + "_" + HttpDownloadHelper.removeSpecialChars(name) + ".colorlock";
		return filePath;
	}

	public static String getColorLockDirectory() {
		return ensureDir(getLockRootDir() + "COLORLOCK/");
	}

	public static String getColorUiEngineLockApkPath() {
		return getApkDir() + "ColorUIEngineLock-release.apk";
	}

	public static String getColorUiEngineApkPath() {
		return getApkDir() + "ColorUIEngine.apk";
	}

	public static String getLogFilePath() {
		// The file the log lines are appended to, in getLogDir.
		return getLogDir() + "log.txt";
	}

	public static String getLogDir() {
		return ensureDir(getThemeStoreRoot() + "/.LOG/");
	}

	private static String imageCacheDir = null;

	public static String getImageDiskCacheDir() {
		// Built once and cached. The directory is not created here, and the package name comes
		// from ThemeApp.appContext.
		if (imageCacheDir == null) {
			final File sdcardRoot = Environment.getExternalStorageDirectory();
			final File data = new File(sdcardRoot, "Android");
			final File dataBase = new File(data, "data");
			final File appBase = new File(dataBase, ThemeApp.appContext.getPackageName());
			final File filesBase = new File(appBase, "files");
			final File cacheBase = new File(filesBase, "cache");
			final File imageCacheBase = new File(cacheBase, "image_manager_disk_cache");
			imageCacheDir = imageCacheBase.getAbsolutePath();
		}
		return imageCacheDir;
	}

	public static String getShareDir() {
		return ensureDir(getThemeStoreRoot() + "/share/");
	}

	public static File createH5ChoosePicFile() {
		File dir = new File(getShareDir());
		// getShareDir already ensures the directory; a failed mkdirs here is logged to file, not
		// thrown.
		if (!dir.exists()) {
			boolean result = dir.mkdirs();
			if (!result) {
				TSpaceLog.logToFile("Constants", "makeH5ChoosePicFile, dir.mkdirs fails");
			}
		}

		// Named by the current time in milliseconds; only the File object is made, not the file on
		// disk.
		String shareImageName = "h5" + System.currentTimeMillis() + ".jpg";
		return new File(dir, shareImageName);
	}

	public static String getSharePicPath(String url) {
		String sharePicPath = null;
		if (StringUtil.isNotEmpty(url)) {
			// Named by url.hashCode(), so two urls with equal hashes share one file; otherwise the
			// result stays null.
			sharePicPath = getShareDir() + url.hashCode() + ".jpg";
		}
		return sharePicPath;
	}

	/**
	 * Server codes 1, 8, 3, 5, 6 and 9 map to client codes 0, 1, 2, 4, 6 and 7; any other code
	 * throws RuntimeException. toServerResType is the exact inverse.
	 */
	public static int toClientResType(int serverResType) {
		int type;
		switch (serverResType) {
			case 1:
				type = 0;
				break;

			case 3:
				type = 2;
				break;

			case 5:
				type = 4;
				break;

			case 6:
				type = 6;
				break;

			case 8:
				type = 1;
				break;

			case 9:
				type = 7;
				break;

			default:
				throw new RuntimeException("getClientResTypeByServerResType, do not support the serverType = " + serverResType);
		}
		return type;
	}

	public static int toServerResType(int clientResType) {
		int type;
		switch (clientResType) {
			case 0:
				type = 1;
				break;

			case 1:
				type = 8;
				break;

			case 2:
				type = 3;
				break;

			case 4:
				type = 5;
				break;

			case 6:
				type = 6;
				break;

			case 7:
				type = 9;
				break;

			default:
				throw new RuntimeException("getServerResTypeByClientResType, do not support the clientType = " + clientResType);
		}
		return type;
	}

	public static int getPlatformType() {
		// 2 when the device is oversea, 1 otherwise.
		if (DeviceFeatures.getInstance().isOversea()) {
			return 2;
		} else {
			return 1;
		}
	}

	public static String getCacheRootPath() {
		// The same base as getImageDiskCacheDir without its last folder; rebuilt on each call and
		// not created.
		final File sdcardRoot = Environment.getExternalStorageDirectory();
		final File data = new File(sdcardRoot, "Android");
		final File dataBase = new File(data, "data");
		final File appBase = new File(dataBase, ThemeApp.appContext.getPackageName());
		final File filesBase = new File(appBase, "files");
		final File cacheBase = new File(filesBase, "cache");
		return cacheBase.getAbsolutePath();
	}

	/**
	 * 获取预览图资源路径，获取不到的，返回{@code ""}。
	 */
	public static String getPreviewPath(long pId, int previewIndex, int rType) {
		// Example: pId 7, index 0 and type 1 give <store root>/.wallpaper/7/preview_0.webp. The
		// folder is created but the file is not, and unsupported types give an empty string.
		String filePath = "";
		switch (rType) {
			case 0:
				filePath = ensureDir(ensureDir(getThemeDir()) + pId) + File.separator + "preview_" + previewIndex + ".webp";
				break;

			case 1:
				filePath = ensureDir(getWallpaperDir() + pId) + File.separator + "preview_" + previewIndex + ".webp";
				break;

			case 2:
				filePath = ensureDir(ensureDir(getLockRootDir()) + pId) + File.separator + "preview_" + previewIndex + ".webp";
				break;

			case 4:
				filePath = ensureDir(getFontDir() + pId) + File.separator + "preview_" + previewIndex + ".webp";
				break;

			case 6:
				filePath = ensureDir(getDynamicWallpaperDir() + pId) + File.separator + "preview_" + previewIndex + ".webp";
				break;
		}

		return filePath;
	}
}
