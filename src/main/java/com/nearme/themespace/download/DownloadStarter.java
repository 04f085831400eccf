/*
 * Turns a product from the store into a local download record and hands it to
 * DownloadManagerHelper, behind network and storage-permission checks. startDownload looks up the
 * cached LocalProductInfo by package name, builds one if none exists, then refreshes its display
 * and path fields before queuing it. refreshLocalProduct resets the sizes of an existing cached
 * record and queues it again. doDownload, resumeDownload and restartDownload share the same
 * guards: each returns false without queuing anything when there is no network or the permission
 * check returns true.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.content.ContextWrapper;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.action.InstallStatsTracker;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

import java.util.Map;

public final class DownloadStarter {
	/**
	 * The four states run from 1 to 4 in the order start, paused, failed, done.
	 */
	public static final class StatusCode {
        public static final int STATE_START = 1;
        public static final int STATE_PAUSED = 2;
        public static final int STATE_FAILED = 3;

        public static final int STATE_DONE = 4;

        private static final int[] STATE_VALUES = { STATE_START, STATE_PAUSED, STATE_FAILED,
                STATE_DONE };

        protected StatusCode() {
        }
    }
	
    /**
     * 下载
     */
    public static void startDownload(Context context, ProductDetailsInfo info, int downloadType,
                                     DownloadManagerHelper.DownloadCallback callback, Map<String, String> extra) {
        // A null, empty or blank package name is replaced by the master id as text, for example
        // masterId 1024 gives "1024", so the cache lookup and the new record always have a key.
        if (info.packageName == null || info.packageName.trim().equals("")) {
            info.packageName = String.valueOf(info.masterId);
        }
        LocalProductInfo downloadInfo = ProductCache.getInstance()
                .getProduct(info.packageName);
        // The fields set in this block are filled only when the cache holds no record; a cached
        // record keeps its own type, sizes, status and URLs.
        if (downloadInfo == null) {
            downloadInfo = new LocalProductInfo();
            downloadInfo.masterId = info.masterId;
            downloadInfo.name = info.name;
            downloadInfo.appType = downloadType;
            downloadInfo.subType = info.subType;
            downloadInfo.currentSize = 0;
            downloadInfo.fileSize = 0;
            // A new record starts with status -1, before any of the StatusCode values.
            downloadInfo.downloadStatus = -1;
            downloadInfo.packageName = info.packageName;
            downloadInfo.thumbnailUrl = info.thumbnailUrl;
            downloadInfo.apkVersion = info.apkVersion;
            downloadInfo.category = info.category;
            downloadInfo.purchaseStatus = info.purchaseStatus;
            // a ring is queued with the address its card hands on (DownloadManagerHelper, type 7)
            if (info instanceof LocalProductInfo) {
                downloadInfo.downloadUrl = ((LocalProductInfo) info).downloadUrl;
            }
        }
        // The fields from here on are overwritten on every call, whether the record is new or
        // cached.
        downloadInfo.downloadTime = System.currentTimeMillis();
        downloadInfo.position = info.position;
        downloadInfo.description = info.description;
        downloadInfo.author = info.author;
        downloadInfo.extras = info.extras;
        downloadInfo.purchaseStatus = info.purchaseStatus;
        downloadInfo.previewPath = info.previewPath;
        downloadInfo.global = info.global;
        downloadInfo.editVersion = info.editVersion;
        // The computed local path is also written back into the caller's info object, not only
        // into the download record.
        info.localPath = HttpDownloadHelper.getLocalPath(info);
        downloadInfo.localPath = info.localPath;
        downloadInfo.enginePackageName = info.enginePackageName;
        downloadInfo.resourceCategory = info.resourceCategory;
        downloadInfo.subType = info.subType;
        downloadInfo.vip = info.vip;
        // 去下载
        DownloadManagerHelper.startDownload(context, downloadInfo, 0,
                callback, extra);
    }

    /**
     * 刷新本地数据并重新下载
     */
    public static void refreshLocalProduct(Context context, ProductDetailsInfo info, Map<String, String> extra) {
        // Unlike startDownload, there is no master-id fallback here, so a null package name is
        // looked up as it is.
        LocalProductInfo downloadInfo = ProductCache.getInstance()
                .getProduct(info.packageName);
        // Nothing is queued when the product has no cached record.
        if (downloadInfo == null) {
            return;
        }

        downloadInfo.currentSize = 0;
        downloadInfo.fileSize = 0;

        // Clearing the resource URL and both sizes makes the queued download start again from zero
        // rather than resume.
        downloadInfo.resourceUrl = null;
        downloadInfo.position = info.position;
        downloadInfo.description = info.description;
        downloadInfo.apkVersion = info.apkVersion;

        // Queued with mode 1 instead of the 0 used by startDownload, and with no callback.
        DownloadManagerHelper.startDownload(context, downloadInfo, 1,
                null, extra);
    }

	/**
	 * Guards run in order (network, then storage permission); only after both pass are the install
	 * source recorded, the download queued and downloadAction run, which must be non-null.
	 */
	public static boolean doDownload(Context context, ProductDetailsInfo info, int downloadType, DownloadManagerHelper.DownloadCallback callback, Map<String, String> extra, Runnable downloadAction) {
        // 1.检查网络
        if(!NetworkUtil2.isNetworkAvailable(context)) {
        	ToastUtil2.showToast(context.getString(R.string.has_no_network));
            return false;
        }
        // 2、检查存储权限
        if (context instanceof ContextWrapper) {
        	if(PermissionManager.getInstance().checkStoragePermissions((ContextWrapper)context)) {
                TSpaceLog.logToFile("FileDownLoader", "doDownLoad---checkStorageManifestPermissions, info = " + info);
                return false;
        	}
        }

        // The install source is recorded under the master id before the download record is built.
        InstallStatsTracker.recordInstallSource(String.valueOf(info.masterId), extra);
        startDownload(context, info, downloadType, callback, extra);
        downloadAction.run();
        return true;
    }
    public static boolean resumeDownload(Context context, String downloadId) {
        // 1.检查网络
        if(!NetworkUtil2.isNetworkAvailable(context)) {
        	ToastUtil2.showToastResource(R.string.has_no_network);
            return false;
        }
        // 2、检查存储权限
        if (context instanceof ContextWrapper) {
            if (PermissionManager.getInstance().checkStoragePermissions((ContextWrapper) context)) {
                TSpaceLog.logToFile("FileDownLoader", "resumeDownload---checkStorageManifestPermissions, downloadId = " + downloadId);
                return false;
            }
        }
        // The mobile-data tip is shown before the resume action is dispatched for this download
        // id.
        ToastUtil2.showMobileDownloadTip();
        DownloadManagerHelper.DownloadActionDispatcher.sendResumeAction(downloadId);
        return true;
    }
    public static boolean restartDownload(Context context, String downloadId) {
        // 1.检查网络
        if(!NetworkUtil2.isNetworkAvailable(context)) {
        	ToastUtil2.showToastResource(R.string.has_no_network);
            return false;
        }
        // 2、检查存储权限
        if (context instanceof ContextWrapper) {
            if (PermissionManager.getInstance().checkStoragePermissions((ContextWrapper) context)) {
                TSpaceLog.logToFile("FileDownLoader", "restartDownload---checkStorageManifestPermissions, downloadId = " + downloadId);
                return false;
            }
        }
        // Same guards as resumeDownload; only the dispatched action differs.
        ToastUtil2.showMobileDownloadTip();
        DownloadManagerHelper.DownloadActionDispatcher.sendRestartAction(downloadId);
        return true;
    }
}
