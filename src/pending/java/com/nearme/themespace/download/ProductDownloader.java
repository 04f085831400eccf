/*
 * Gets a product ready for download and hands it to DownloadHelper. It reuses or creates the local
 * table entry for the product's package, copies the latest details into it, builds a storage path
 * from the product type and starts the download. downloadWithNetworkCheck first requires a network
 * and checks any required engine package; when the engine is missing or too old, it asks the user
 * through a dialog before downloading. resumeDownload restarts an existing entry from zero, and
 * the two message helpers queue package work on DownloadHelper's handler.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.ui.ThemeConfirmDialog;
import com.nearme.themespace.unlock.ColorLockUtils2;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ToastUtil2;

import java.io.File;
import java.util.Map;

/**
 * 下载器
 */
public final class ProductDownloader {
    
    /**
     * 下载资源
     * 
     * @param context
     * @param productDetailsInfo 资源信息对象
     * @param productType 资源类型
     * @param downloadResultCallback 用于接收下载成功或失败的消息
     * @param params 统计参数
     */
    public static void startDownload(final Context context, final ProductDetailsInfo productDetailsInfo, 
    		final int productType, final DownloadHelper.DownloadResultCallback downloadResultCallback, Map<String,String> params) {
        // A null or blank package name is replaced by masterId as text, so masterId 1024 gives
        // "1024". The caller's object is changed too, and this key is used for the table lookup
        // and the ringtone file name.
        productDetailsInfo.packageName = (productDetailsInfo.packageName == null || productDetailsInfo.packageName.trim().equals("")) ?
            String.valueOf(productDetailsInfo.masterId) : productDetailsInfo.packageName;
        LocalProductInfo localProductInfo = LocalThemeTableHelper2.getProductByColumn(context, "package_name", productDetailsInfo.packageName);
		boolean isUseOldDownloadUrl = false;
        // A new entry starts with zero sizes and progress -1. Its appType comes from productType,
        // while the path chosen below reads productDetailsInfo.appType.
        if (localProductInfo == null) {
            localProductInfo = new LocalProductInfo();
			localProductInfo.masterId = productDetailsInfo.masterId;
			localProductInfo.name = productDetailsInfo.name;
			localProductInfo.appType = productType;
            localProductInfo.currentSize = 0;
			localProductInfo.fileSize = 0;
			localProductInfo.downloadProgress = -1;
			localProductInfo.packageName = productDetailsInfo.packageName;
			localProductInfo.thumbnailUrl = productDetailsInfo.thumbnailUrl;
			localProductInfo.downloadUrl = productDetailsInfo.downloadUrl;
			localProductInfo.author = productDetailsInfo.author;
			localProductInfo.themeType = productDetailsInfo.themeType;
			localProductInfo.extraInfo = productDetailsInfo.extraInfo;
        } else {
        	// For an existing entry, a stored path that does not end in .apk keeps the stored
        	// downloadUrl; an empty path or an .apk path takes the new URL.
        	String filePath = localProductInfo.localPath;
			if (StringUtils2.isNotEmpty(filePath) && !filePath.endsWith(".apk")) {
				isUseOldDownloadUrl = true;
			}
			if (!isUseOldDownloadUrl) {
				localProductInfo.downloadUrl = productDetailsInfo.downloadUrl;
			}
			if (isUseOldDownloadUrl) {
				// When neither the partial file (path plus .oppodownload) nor the finished file
				// exists, sizes and progress are reset so the download starts from zero.
				File tempFile = new File(filePath + ".oppodownload");
				File writeFile = new File(filePath);
				if (!tempFile.exists() && !writeFile.exists()) {
					localProductInfo.currentSize = 0;
					localProductInfo.fileSize = 0;
					localProductInfo.downloadProgress = -1;
				}
			}
        }
        // These fields are refreshed on every call, for new and existing entries alike.
        localProductInfo.downloadTime = System.currentTimeMillis();
		localProductInfo.price = productDetailsInfo.price;
		localProductInfo.purchaseStatus = productDetailsInfo.purchaseStatus;
		localProductInfo.resourceVersion = productDetailsInfo.resourceVersion;
		localProductInfo.subType = productDetailsInfo.subType;
		localProductInfo.previewUrl = productDetailsInfo.previewUrl;
		localProductInfo.themeType = productDetailsInfo.themeType;
		localProductInfo.description = productDetailsInfo.description;
		localProductInfo.label = productDetailsInfo.label;
		localProductInfo.category = productDetailsInfo.category;


		// A path is built only when the details carry none, as directory + masterId + "_" +
		// trimmed name + extension. For example, a theme with masterId 12 gives themeDir + "12_" +
		// trimmed name + ".theme".
		if (StringUtils2.isEmpty(productDetailsInfo.localPath)) {
			String downloadPath = null;
			
			if (productDetailsInfo.appType == 0) {
				String themeDir = ThemePaths.getThemeDir();
				downloadPath = themeDir + productDetailsInfo.masterId + "_" + 
						HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) + ".theme";
			} else if (productDetailsInfo.appType == 1) {
				String wallpaperDir = ThemePaths.getWallpapersDir();
				downloadPath = wallpaperDir + productDetailsInfo.masterId + "_" + 
						HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) + ".jpg";
			} else if (productDetailsInfo.appType == 2) {
				// Products with subType 2 take their path from ThemePaths.getColorLockPath; other
				// appType 2 products are stored as APKs in the patches directory.
				if (productDetailsInfo.subType == 2) {
					downloadPath = ThemePaths.getColorLockPath(productDetailsInfo.masterId,
							productDetailsInfo.name);
				} else {
					String patchesDir = ThemePaths.getPatchesDir();
					downloadPath = patchesDir + productDetailsInfo.masterId + "_" + 
							HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) + ".apk";
				}
			} else if (productDetailsInfo.appType == 4) {
				// subType 5 fonts are stored as .crf files, which installProduct sends to
				// FontInstaller; other fonts are APKs.
				if (productDetailsInfo.subType == 5) {
					downloadPath =
                            ThemePaths.getFontDir() + productDetailsInfo.masterId + "_" +
                                    HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) + ".crf";
				} else {
					downloadPath =
                        ThemePaths.getFontDir() + productDetailsInfo.masterId + "_" + 
                                HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) + ".apk";
				}
			} else if (productDetailsInfo.appType == 6) {
				String dynamicWallpaperDir = ThemePaths.getDynamicWallpaperDir();
				downloadPath = dynamicWallpaperDir + productDetailsInfo.masterId + "_" + 
						HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) + ".apk";
			} else if (productDetailsInfo.appType == 7) {
				// Ringtones put the trimmed name first and the package name second, for example
				// trimmedName_1024.mp3.
				String ringDir = ThemePaths.getRingDir();
				downloadPath = ringDir + HttpDownloadHelper2.trimSpecialChars(productDetailsInfo.name) 
						+ "_" + productDetailsInfo.packageName + ".mp3";
			}
            // An appType not listed above leaves downloadPath null, and that null becomes the
            // entry's localPath.
            productDetailsInfo.localPath = downloadPath;
		}
		localProductInfo.localPath = productDetailsInfo.localPath;
        localProductInfo.enginePackageName = productDetailsInfo.enginePackageName;
        localProductInfo.engineVersion = productDetailsInfo.engineVersion;
        
        // Passes mode 0 together with the caller's callback; resumeDownload passes mode 1 for an
        // entry it has reset.
        DownloadHelper.startDownload(context, localProductInfo, 0, downloadResultCallback, params);
    }
    
    /**
     * Integer codes for the engine check in downloadWithNetworkCheck; the class only holds
     * constants.
     */
    static final class AvailabilityState {
        public static final int NEEDS_UPDATE = 1;
        public static final int READY = 2;
        public static final int NOT_INSTALLED = 3;
        public static final int UNSUPPORTED = 4;

        protected AvailabilityState() {
        }
    }
    
    /**
     * Returns true only when the download starts directly. Offline calls and prompted cases return
     * false, even if the user later confirms the prompt.
     */
    public static boolean downloadWithNetworkCheck(final Context context, final ProductDetailsInfo productDetailsInfo, 
    		final int productType, final DownloadHelper.DownloadResultCallback downloadResultCallback, Map<String,String> params) {
    	if (!NetworkUtil2.isNetworkConnected(context)) {
    		ToastUtil2.showToast(context.getString(R.string.has_no_network));
			return false;
		}
    	boolean canDownload = false;
    	int availabilityState = AvailabilityState.READY;
    	// No engine package means UNSUPPORTED, which falls through to a direct download just like
    	// READY.
    	if (!StringUtils2.isEmpty(productDetailsInfo.enginePackageName)) {
			if (ApkUtil.hasInstalled(context, productDetailsInfo.enginePackageName)) {
				int versionCode = ApkUtil.getVersionCode(context, productDetailsInfo.enginePackageName);
				// For example, an installed engine at version 110 with minEngineVersionCode 120
				// gives NEEDS_UPDATE.
				if (versionCode < productDetailsInfo.minEngineVersionCode) {
					availabilityState = AvailabilityState.NEEDS_UPDATE;
				} else {
					availabilityState = AvailabilityState.READY;
				}
			} else if (productDetailsInfo.enginePackageName.equals(ColorLockUtils2.getCurrentLockPackage(context))) {
				if (productDetailsInfo.minEngineVersionCode > 105) {
					availabilityState = AvailabilityState.NOT_INSTALLED;
				} else {
					// READY is set right after installColorEngine returns, so the download starts
					// in the same call.
					ColorLockUtils2.installColorEngine(context, new Handler(), ThemePaths.getColorUiEngineApkPath());
					availabilityState = AvailabilityState.READY;
				}
			} else {
				availabilityState = AvailabilityState.NOT_INSTALLED;
			}
		} else {
			availabilityState = AvailabilityState.UNSUPPORTED;
		}
    	if (availabilityState == AvailabilityState.NEEDS_UPDATE) {
    		promptAndDownload(context, productDetailsInfo, true, productType, params);
    	} else if (availabilityState == AvailabilityState.NOT_INSTALLED) {
    		promptAndDownload(context, productDetailsInfo, false, productType, params);
    	} else {
			startDownload(context, productDetailsInfo, productType, downloadResultCallback, params);
			canDownload = true;
		}
    	return canDownload;
    }
    
    /**
     * Only confirmation is handled. It starts the download with a null callback, so the caller's
     * downloadResultCallback is not used on this path.
     */
    private static void promptAndDownload(final Context context, final ProductDetailsInfo productDetailsInfo, 
    		boolean update, final int productType, final Map<String,String> params) {
		ThemeConfirmDialog dialog = new ThemeConfirmDialog(context, productDetailsInfo.enginePackageName, update);
		dialog.setOnActionListener(new ThemeConfirmDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                startDownload(context, productDetailsInfo, productType, null, params);
            }
        });
        dialog.show();
	}
    
    /**
     * Does nothing when the package has no entry. Otherwise it clears sizes, uuid and extraInfo,
     * takes the current price, purchase status and URL, and starts again with mode 1 and no
     * callback.
     */
    public static void resumeDownload(Context context, ProductDetailsInfo productDetailsInfo, Map<String, String> params) {
        LocalProductInfo localProductInfo = LocalThemeTableHelper2.getProductByColumn(context, "package_name", productDetailsInfo.packageName);
        if (localProductInfo != null) {
            localProductInfo.currentSize = 0;
            localProductInfo.fileSize = 0;
            localProductInfo.uuid = null;
            localProductInfo.price = productDetailsInfo.price;
            localProductInfo.purchaseStatus = productDetailsInfo.purchaseStatus;
            localProductInfo.downloadUrl = productDetailsInfo.downloadUrl;
            localProductInfo.extraInfo = "";
            DownloadHelper.startDownload(context, localProductInfo, 1, null, params);
        }
    }
    
    /**
     * When offline it only shows a toast and returns false; otherwise it queues message 5 with one
     * package name on the DownloadHelper handler.
     */
    public static boolean sendPackageMessage(Context context, String packagname) {
        boolean canLoad = false;
        if (!NetworkUtil2.isNetworkConnected(context)) {
            ToastUtil2.showToastRes(R.string.has_no_network);
		} else {
			canLoad = true;
			ToastUtil2.cancelToast();
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = packagname;
			DownloadHelper.handler.sendMessage(msg);
		}
        return canLoad;
    }
    
	/**
	 * Works like sendPackageMessage but queues message 2, with the whole package name array as
	 * obj.
	 */
	public static boolean sendBatchMessage(Context context, String... packagname) {
	    boolean canLoad = false;
		if (!NetworkUtil2.isNetworkConnected(context)) {
			ToastUtil2.showToastRes(R.string.has_no_network);
		} else {
			canLoad = true;
			ToastUtil2.cancelToast();
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = packagname;
			DownloadHelper.handler.sendMessage(msg);
		}
		return canLoad;
	}
}
