/*
 * Mirrors download-provider callbacks into the local product table, fans each event out to static
 * listener lists, and installs a product once its download completes. Inserted and updated records
 * go through handleDownloadStateChange, which copies status and byte counts into the table and
 * dispatches by status; a completed record with a local row reaches installProduct. Install
 * results come back either at once from the font and theme installers or later through mHandler
 * when an APK is handed to ApkUtil.installApk. The row's downloadStatus moves to 32 when install
 * starts, then to 256 on success or 64/128 on failure, or the row is deleted.
 */
package com.nearme.themespace.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.android.providers.downloads.DownloadInfoData;
import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.font.FontInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.CenterMessageAlertDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.RingUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.oppo.providers.downloads.DownloadStatesCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance uses its own context for database, statistics and dialogs, but all instances
 * notify the same static listener lists, so a listener registered once hears events from every
 * instance.
 */
public class DownloadStatesCallbackImpl implements DownloadStatesCallback {
    /**
     * Font and theme installs are handed this context even when installProduct is called with a
     * different one.
     */
    private Context mContext;
    private static final boolean DEBUG = true;
    private static final String TAG = "DownloadStatesCallbackImpl";
    
    /**
     * notifyInstallFail compares reasons against these three strings with equals; any other reason
     * text is treated like INSTALL_FAIL_OTHER.
     */
    public static final String INSTALL_FAIL_INVALIDAPK = "install_fail_invalidapk";
    public static final String INSTALL_FAIL_NOTENOUGHSPACE = "install_fail_notenoughspace";
    public static final String INSTALL_FAIL_OTHER = "install_fail_othersreason";
    
    /**
     * The add methods skip a listener that is already present (by equals), so each listener is
     * called at most once per event; entries stay until removed explicitly.
     */
    private static ArrayList<DownloadStateInterface> mDownloadStateListenerLists = new ArrayList<DownloadStateInterface>();
    private static ArrayList<InstallStateInterface> mInstallStateListenerLists = new ArrayList<InstallStateInterface>();
    private static ArrayList<DownloadCountChangedInterface> mDownloadCountChangedListernerLists = new ArrayList<DownloadCountChangedInterface>();

    /**
     * Holds DownloadBuyProductInterface listeners, which serve both onBuyProductSuccess and
     * onDownloadProductSuccess.
     */
    private static ArrayList<DownloadBuyProductInterface> mDownloadActualStartListenerLists = new ArrayList<DownloadBuyProductInterface>();
    
    
    public DownloadStatesCallbackImpl(Context context) {
        mContext = context;
    }
    

    /**
     * Receives APK install results from ApkUtil.installApk, with what as the result code and obj
     * as the package name. It is bound to the looper of the thread that constructs this object.
     * Codes 0, -4, -5 and -6 map to success, not enough space, invalid APK and other failure; any
     * other code is ignored, so the row stays at 32 with no result reported. For example, what -4
     * writes status 64 and sends onInstallFailed with INSTALL_FAIL_NOTENOUGHSPACE.
     */
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            String packageName = (String) msg.obj;
            switch (status) {
            case 0:
                notifyInstallSuccuss(packageName);
                StatisticEventUtils.onDownloadStatusChangeEvent(mContext, 
                        packageName, "apk_install_success", "");
                break;
            case -4:
                notifyInstallFail(packageName, INSTALL_FAIL_NOTENOUGHSPACE);
                StatisticEventUtils.onDownloadStatusChangeEvent(mContext, packageName, 
                        "apk_install_fail", INSTALL_FAIL_NOTENOUGHSPACE);
                break;
            case -5:
                notifyInstallFail(packageName, INSTALL_FAIL_INVALIDAPK);
                StatisticEventUtils.onDownloadStatusChangeEvent(mContext, packageName, 
                        "apk_install_fail", INSTALL_FAIL_INVALIDAPK);
                break;
            case -6:
                notifyInstallFail(packageName, INSTALL_FAIL_OTHER);
                StatisticEventUtils.onDownloadStatusChangeEvent(mContext, packageName, 
                        "apk_install_fail", INSTALL_FAIL_OTHER);
                break;

            default:
                break;
            }
        }
    };
    
    /**
     * A null or empty batch is only logged. Inserted records take the same path as updated ones,
     * so a record first seen already completed is installed straight away.
     */
    @Override
    public void onDownloadInserted(List<DownloadInfoData> downloadInfos) {
        LogUtils.DMLogV(TAG, "onDownloadInserted(List<DownloadInfoData> downloadInfos), "
                + "downloadInfos.size() = " +
                (null == downloadInfos ? 0 : downloadInfos.size()));
        if (null != downloadInfos && downloadInfos.size() > 0) {
            for (DownloadInfoData downloadInfo : downloadInfos) {
                handleDownloadStateChange(downloadInfo);
            }
        } else {
            Log.w(TAG, "onDownloadInserted(List<DownloadInfoData> downloadInfos), "
                    + "DownloadInfoData == null, just return");
        }
    }

    /**
     * Handles updated records exactly like inserted ones, one record at a time in list order.
     */
    @Override
    public void onDownloadUpdated(List<DownloadInfoData> downloadInfos) {
        LogUtils.DMLogV(TAG, "onDownloadUpdated(List<DownloadInfoData> downloadInfos), "
                + "downloadInfos.size() = " +
                (null == downloadInfos ? 0 : downloadInfos.size()));
        if (null != downloadInfos && downloadInfos.size() > 0) {
            for (DownloadInfoData downloadInfo : downloadInfos) {
                handleDownloadStateChange(downloadInfo);
            }
        } else {
            LogUtils.DMLogW(TAG, "onDownloadUpdated(List<DownloadInfoData> downloadInfos), "
                    + "DownloadInfoData == null, just return");
        }
    }

    /**
     * Precondition: the list must be non-null, because size() is read before any check. Each
     * listener gets the record's mUuid. The count-changed event and the cancel statistic fire once
     * per record. Table rows are deleted in one batch only after every listener has been told.
     */
    @Override
    public void onDownloadDeleted(List<DownloadInfoData> downloadInfos) {
        LogUtils.DMLogV(TAG, "onDownloadDeleted -- downloadInfos = " + downloadInfos.size());
        
        for (DownloadInfoData downloadInfo : downloadInfos) {
            for (DownloadStateInterface downloadStateListener : mDownloadStateListenerLists) {
                downloadStateListener.onDownloadDelete(downloadInfo.mUuid);
            }
        
            notifyDownloadCountChanged();
            
            StatisticEventUtils.onDownloadStatusChangeEvent(mContext, downloadInfo.mExtra, "download_cancel", "");
        }
        
        LocalThemeTableHelper.deleteProductByDownloadInfos(mContext, downloadInfos);
    }
    /**
     * Ignores null input. The product row is looked up by download UUID. When a row exists, it is
     * refreshed before dispatch. Listeners are notified even when no row exists, but installation
     * on status 8 needs a row.
     */
    public void handleDownloadStateChange(DownloadInfoData downloadInfo) {
        if (null == downloadInfo) {
            Log.w(TAG, "onDownloadStatusChanged DownloadInfoData == null, just return");
            return;
        }
        LogUtils.DMLogV(TAG, "onDownloadStatusChanged -- downloadInfo.mUuid = " +
                downloadInfo.mUuid + 
                ", downloadInfo.mStatus = " + downloadInfo.mStatus + 
                ", downloadInfo.mExtra = " + downloadInfo.mExtra +
                ", downloadInfo.mFileName = " + downloadInfo.mFileName +
                ", downloadInfo.mCurrentBytes" + downloadInfo.mCurrentBytes + 
                ", downloadInfo.mTotalBytes = " + downloadInfo.mTotalBytes
                );
        // Get LocalProductInfo by downloadUUID
        LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfoByDownloadUUID(mContext, downloadInfo.mUuid);
        if (null != localInfo) {
        	// Rows above 16 have already reached install state (32, 64, 128 or 256). Returning
        	// here keeps a late provider update from overwriting that state or starting a second
        	// install. For example, a row at 256 that gets another status 8 update stops here.
        	if (localInfo.downloadStatus > 16) {
                LogUtils.DMLogV(TAG, "onDownloadStatusChanged, status error, return. localInfo = " + localInfo);
                return;
            }
            // The in-memory copy is updated so handleDownloadSuccess sees the new values. The
            // table is written from downloadInfo itself.
            localInfo.downloadStatus = downloadInfo.mStatus;
            localInfo.currentSize = downloadInfo.mCurrentBytes;
            localInfo.fileSize = downloadInfo.mTotalBytes;
            LocalThemeTableHelper.updateDownloadInfoToLocalTable(mContext, downloadInfo);
        }
        switch (downloadInfo.mStatus) {
            case 1:
                for (DownloadStateInterface downloadStateListener : mDownloadStateListenerLists) {
                    downloadStateListener.onDownloadPending(downloadInfo);
                }
                break;
            case 2:
                for (DownloadStateInterface downloadStateListener : mDownloadStateListenerLists) {
                    downloadStateListener.onDownloadProgressUpdate(downloadInfo);
                }
                break;
            // Paused and failed records also log a statistic with the reason text that
            // DownloadManagerHelper gives for mReason, cast to int.
            case 4:
                for (DownloadStateInterface downloadStateListener : mDownloadStateListenerLists) {
                    downloadStateListener.onDownloadPaused(downloadInfo);
                }
                StatisticEventUtils.onDownloadStatusChangeEvent(mContext, downloadInfo.mExtra, "download_pause", 
                        DownloadManagerHelper.getReason((int)downloadInfo.mReason));
                break;
            case 16:
                for (DownloadStateInterface downloadStateListener : mDownloadStateListenerLists) {
                    downloadStateListener.onDownloadFailed(downloadInfo);
                }
                StatisticEventUtils.onDownloadStatusChangeEvent(mContext, downloadInfo.mExtra, "download_fail", 
                        DownloadManagerHelper.getReason((int)downloadInfo.mReason));
                break;
            // Listeners hear of the finished download first. Installation uses the provider's file
            // name as the product's localPath.
            case 8:
                for (DownloadStateInterface downloadStateListener : mDownloadStateListenerLists) {
                    downloadStateListener.onDownloadSuccess(downloadInfo);
                    
                }
                if (null != localInfo) {
                    localInfo.localPath = downloadInfo.mFileName;
                    handleDownloadSuccess(mContext, localInfo);
                }
                break;
    
            default:
                Log.w(TAG, "onDownloadStatusChanged, do not support this status, DownloadInfoData = " 
                + downloadInfo);
                break;
        }
    }
    /**
     * Installation starts first and may finish later on mHandler, so the buy-product listeners,
     * the status cache message and the success statistic can come before the install result.
     */
    private void handleDownloadSuccess(Context context, LocalProductInfo localInfo) {
        LogUtils.DMLogV(TAG, "handleDownloadSuccess localInfo = " + localInfo);
        if (null != localInfo) {
            installProduct(context, localInfo);
            onDownloadProductSuccess(localInfo);
            StatusCache.sendMessage(mContext, localInfo.appType, 2, localInfo, 0);
            StatisticEventUtils.onKVEventWithReason(mContext, localInfo, "download_success", "");
        }
    }
    
    
    /**
     * Always writes 32 and calls onInstallStart first, then picks a strategy by appType. Types 1
     * and 7 succeed at once after registering media. Type 0 and type 4 with sourceType 5 use
     * in-process installers. The remaining type 4, 2 and 6 cases go through the package installer.
     * An unlisted appType leaves the row at 32 with no result.
     */
    public void installProduct(Context context, LocalProductInfo localInfo) {
        LogUtils.DMLogV(TAG, "installProduct -- localInfo = " + localInfo);
        if (null != localInfo) {
            notifyInstallStart(localInfo);
            switch (localInfo.appType) {
            // Success is reported before the file is inserted as media. Type 7 does the same but
            // skips notifyMediaRefresh.
            case 1:
                com.nearme.themespace.util.ThemeUtilities.notifyMediaRefresh(context, localInfo.localPath);
                notifyInstallSuccuss(localInfo.packageName);
                File file = new File(localInfo.localPath);
                RingUtils.insertMedia(context, file);
                break;
            case 7:
                notifyInstallSuccuss(localInfo.packageName);
                RingUtils.insertMedia(context, new File(localInfo.localPath));
                break;
            case 4:
                // A result of -2 returns without any notification, leaving the row at 32 as the
                // log describes. A result of 0 means success, and any other code is reported as
                // INSTALL_FAIL_OTHER, which writes 128.
                if (localInfo.sourceType == 5) {
                    int fontStatus = installFontFile(mContext, localInfo);
                    if (fontStatus == -2) {
                        LogUtils.DMLogW(TAG, "installProduct, the font is installing, localInfo = " + localInfo);
                        return;
                    }
                    if (fontStatus == 0) {
                        notifyInstallSuccuss(localInfo.packageName);
                    } else {
                        notifyInstallFail(localInfo.packageName, INSTALL_FAIL_OTHER);
                    }
                } else if (!ApkUtil.hasInstalled(context, localInfo.packageName) || localInfo.needsUpdate()) {
                    // other font sources are installed as packages
                    ApkUtil.installApk(context, localInfo.localPath, mHandler, 0);
                    // The install result arrives later through mHandler. If the package is already
                    // installed and needs no update, success is reported at once without
                    // installing.
                    StatisticEventUtils.onKVEventWithReason(mContext, localInfo, "apk_install_start", "");
                } else {
                    notifyInstallSuccuss(localInfo.packageName);
                }
                break;
            case 0:
                // A non-zero status other than -6 is passed as its decimal text, so it never
                // equals the named reasons. For example, -3 becomes reason "-3", and
                // notifyInstallFail writes 128.
                int status = installThemeFile(mContext, localInfo);
                if (status == -6) {
                    LogUtils.DMLogW(TAG, "installProduct, the theme is installing, localInfo = " + localInfo);
                    return;
                }
                if (status == 0) {
                    notifyInstallSuccuss(localInfo.packageName);
                } else {
                    notifyInstallFail(localInfo.packageName, String.valueOf(status));
                }
                break;
            case 2:
                // The package path is used only when sourceType is not 2 and enginePackageName is
                // null or empty. Otherwise success is reported without installing anything.
                if (localInfo.sourceType != 2 
                		&& StringUtils.isNullOrEmpty(localInfo.enginePackageName)) {
	                if (!ApkUtil.hasInstalled(context, localInfo.packageName) || localInfo.needsUpdate()) {
	                    ApkUtil.installApk(context, localInfo.localPath, mHandler, 0);
	                    StatisticEventUtils.onKVEventWithReason(mContext, localInfo, "apk_install_start", "");
	                } else {
	                    notifyInstallSuccuss(localInfo.packageName);
	                }
                } else {
                	notifyInstallSuccuss(localInfo.packageName);
                }
                
                break;
            // Uses the same rule as the other package types: install when the package is missing
            // or needs an update, otherwise report success at once.
            case 6:
                if (!ApkUtil.hasInstalled(context, localInfo.packageName) || localInfo.needsUpdate()) {
                    ApkUtil.installApk(context, localInfo.localPath, mHandler, 0);
                    StatisticEventUtils.onKVEventWithReason(mContext, localInfo, "apk_install_start", "");
                } else {
                    notifyInstallSuccuss(localInfo.packageName);
                }
                break;
             default:
                break;
            }
        }
    }
    /**
     * When an update is pending, the old resources are cleared with type 0 before installing, and
     * the same flag is passed to the installer. The installer's status is returned unchanged; a
     * failure in removeUnusedResource is only printed and does not change it.
     */
    private int installThemeFile(Context context, LocalProductInfo info) {
        if (info.needsUpdate()) {
            ResourceUtil.clearResource(info.packageName, 0);
        }
        int stauts = ThemeInstaller.installThemeFile(context, info.localPath, info.needsUpdate());
        if (0 == stauts) {
        	try {
        		ResourceUtil.removeUnusedResource(info.localPath);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	// packageName must be non-null here, because equals is called on it. The dialog
        	// appears only when the installed theme matches ThemeDataLoadService.currentThemeUuid.
        	if (info.purchaseStatus == 5 
        			&& info.packageName.equals(ThemeDataLoadService.currentThemeUuid)) {
        		// 应用当前专区的主题
        		showDialogInMainLooper(context, info.packageName, info.name);
        	}
        }
        return stauts;
    }
    /**
     * Clears resources by the product's appType when an update is pending. The downloaded file is
     * deleted only after a 0 result and is kept on failure. The delete result is not checked.
     */
    private int installFontFile(Context context, LocalProductInfo localInfo) {
        if (localInfo.needsUpdate()) {
            ResourceUtil.clearResource(localInfo.packageName, localInfo.appType);
        }
        int ret = FontInstaller.installFontFile(context, localInfo.localPath,localInfo.needsUpdate());
        if (ret == 0){
            File f = new File(localInfo.localPath);
            if (f.exists()){
                f.delete();
            }
        }
        return ret;
    }
    /**
     *
     * @param reason 
     * <li>install_fail_notenoughspace </li>
     * <li>install_fail_invalidapk </li>
     * <li>install_fail_othersreason </li>
     */
    private void notifyInstallFail(String packageName, String reason) {
        // reason must be non-null, because equals is called on it. The table is written before
        // listeners run. With INSTALL_FAIL_INVALIDAPK, the row is deleted, so listeners receive a
        // package whose row no longer exists.
        LogUtils.DMLogV(TAG, "notifyInstallFail ---- packageName = " + packageName + ", reason = " + reason);
        if (reason.equals(DownloadStatesCallbackImpl.INSTALL_FAIL_NOTENOUGHSPACE)) {
            LocalThemeTableHelper.updateDownloadStatus(mContext, packageName, 64);
        } else if (reason.equals(DownloadStatesCallbackImpl.INSTALL_FAIL_INVALIDAPK)) {
        	LocalThemeTableHelper.deleteProduct(mContext, "package_name", packageName);
        } else {
            LocalThemeTableHelper.updateDownloadStatus(mContext, packageName, 128);
        }
        for (InstallStateInterface listener : mInstallStateListenerLists) {
            listener.onInstallFailed(packageName, reason);
        }
    }
    
    private void notifyInstallStart(LocalProductInfo localInfo) {
        // Setting 32 here is what makes handleDownloadStateChange skip later provider updates for
        // this row, since 32 is above 16.
        localInfo.downloadStatus = 32;
        LocalThemeTableHelper.updateDownloadStatus(mContext, localInfo.packageName, 
                localInfo.downloadStatus);
        for (InstallStateInterface listener : mInstallStateListenerLists) {
            listener.onInstallStart(localInfo);
        }
    }
    
    private void notifyInstallSuccuss(String packageName) {
        // Writes 256, then notifies listeners and the count listeners. The row is read back
        // afterwards. If it still needs an update, needUpdateCode is reset to 0 and saved, and
        // status 7 is sent; otherwise status 6 is sent. A missing row sends nothing.
        LocalThemeTableHelper.updateDownloadStatus(mContext, packageName, 256);
        for (InstallStateInterface listener : mInstallStateListenerLists) {
            listener.onInstallSuccess(packageName);
        }
        notifyDownloadCountChanged();
        LocalProductInfo localInfo = 
                LocalThemeTableHelper.getLocalProductInfo(mContext, "package_name", packageName);
        if(null != localInfo) {
        	if (localInfo.needsUpdate()) {
                localInfo.needUpdateCode = 0;
                LocalThemeTableHelper.updatePatchInfo(mContext, localInfo);
				StatusCache.sendMessage(mContext, localInfo.appType, 7, localInfo);                
            } else {
				StatusCache.sendMessage(mContext, localInfo.appType, 6, localInfo);
            }
        }
    }
    
    /**
     * Static, so the listener is shared by every instance; adding one that is already present does
     * nothing.
     */
    public static void addDownloadStateListener(DownloadStateInterface listener) {
        if (!mDownloadStateListenerLists.contains(listener)) {
            mDownloadStateListenerLists.add(listener);
        }
    }
    
    /**
     * Removing a listener that is not in the list does nothing.
     */
    public static void removeDownloadStateListener(DownloadStateInterface listener) {
        if (mDownloadStateListenerLists.contains(listener)) {
            mDownloadStateListenerLists.remove(listener);
        }
    }

    /**
     * Adding the same install listener twice does nothing, so it is called once per install event.
     */
    public static void addInstallStateListener(InstallStateInterface listener) {
        if (!mInstallStateListenerLists.contains(listener)) {
            mInstallStateListenerLists.add(listener);
        }
    }
    
    /**
     * Removing an install listener that is not registered does nothing.
     */
    public static void removeInstallStateListener(InstallStateInterface listener) {
        if (mInstallStateListenerLists.contains(listener)) {
            mInstallStateListenerLists.remove(listener);
        }
    }
    
    /**
     * Adding a count listener that is already present does nothing.
     */
    public static void addDownloadCountChangedListener(DownloadCountChangedInterface listener) {
        if (!mDownloadCountChangedListernerLists.contains(listener)) {
            mDownloadCountChangedListernerLists.add(listener);
        }
    }
    
    /**
     * Removing a count listener that is not registered does nothing.
     */
    public static void removeDownloadCountChangedListener(DownloadCountChangedInterface listener) {
        if (mDownloadCountChangedListernerLists.contains(listener)) {
            mDownloadCountChangedListernerLists.remove(listener);
        }
    }
    /**
     * Adding a listener that is already present does nothing.
     */
    public static void addDownloadActualStartListener(DownloadBuyProductInterface listener) {
        if (!mDownloadActualStartListenerLists.contains(listener)) {
            mDownloadActualStartListenerLists.add(listener);
        }
    }
    /**
     * Removing a listener that is not registered does nothing.
     */
    public static void removeDownloadActualStartListener(DownloadBuyProductInterface listener) {
        if (mDownloadActualStartListenerLists.contains(listener)) {
            mDownloadActualStartListenerLists.remove(listener);
        }
    }
    /**
     * Besides deletes, only handleDownloadStateChange calls these methods, one per status;
     * onDownloadDelete receives the download's mUuid from onDownloadDeleted.
     */
    public interface DownloadStateInterface {
        public void onDownloadPending(DownloadInfoData downloadInfo);
        public void onDownloadProgressUpdate(DownloadInfoData downloadInfo);
        public void onDownloadSuccess(DownloadInfoData downloadInfo);
        public void onDownloadFailed(DownloadInfoData downloadInfo);
        public void onDownloadPaused(DownloadInfoData downloadInfo);
        public void onDownloadDelete(String packageName);
    }
    
    /**
     * onInstallStart always comes before a result. Some paths never produce a result, such as an
     * unlisted appType or an ignored handler code.
     */
    public interface InstallStateInterface {
        public void onInstallStart(LocalProductInfo localInfo);
        /**
        *
        * @param reason 
        * <li>install_fail_notenoughspace </li>
        * <li>install_fail_invalidapk </li>
        * <li>install_fail_othersreason </li>
        */
        public void onInstallFailed(String packageName, String reason);
        public void onInstallSuccess(String packageName);
    }
    
    /**
     * Fired once for each deleted record and after each install success.
     */
    public interface DownloadCountChangedInterface {
        public void onDownloadCountChanged();
    }
    /**
     * onDownloadProductSuccess fires from handleDownloadSuccess after installation has started,
     * not after it has finished.
     */
    public interface DownloadBuyProductInterface {
        public void onBuyProductSuccess(LocalProductInfo localInfo);
        public void onDownloadProductSuccess(LocalProductInfo localInfo);
    }
    /**
     * Public, so callers outside the download callbacks can also refresh count listeners.
     */
    public void notifyDownloadCountChanged() {
        for (DownloadCountChangedInterface listener : mDownloadCountChangedListernerLists) {
            listener.onDownloadCountChanged();
        }
    }
    /**
     * Fans out to the same list that onDownloadProductSuccess uses.
     */
    public void onBuyProductSuccess(LocalProductInfo localInfo) {
        for (DownloadBuyProductInterface listener : mDownloadActualStartListenerLists) {
            listener.onBuyProductSuccess(localInfo);
        }
    }
    public void onDownloadProductSuccess(LocalProductInfo localInfo) {
        for (DownloadBuyProductInterface listener : mDownloadActualStartListenerLists) {
            listener.onDownloadProductSuccess(localInfo);
        }
    }
    
    /**
     * The positive button applies the theme with flags 15 and call-from 6 through
     * ThemeApplyManager, then records a confirm statistic; the negative button records only a
     * cancel statistic. Touches outside do not dismiss it. The system-alert window type lets it
     * show from a context that is not an Activity.
     */
    private void showChangeThemeDialog(final Context context, final String uuid, String newThemeName) {
	    CenterMessageAlertDialog customDialog = new CenterMessageAlertDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert)
	            .setTitle(R.string.update_finished)
	            .setMessage(context.getResources().getString(R.string.special_theme_apply_tips, newThemeName))
	            .setPositiveButton(R.string.apply_immediately, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
			            BaseRequestParams applyRequestParams = new ApplyRequestParams()
			                    .setApplyAreaFlags(15)
			                    .setCallFrom(6);
			            ThemeApplyManager.getInstance().apply(context, uuid, applyRequestParams);
	                    StatisticEventUtils.onEvent(context, "special_theme_update_confirm");
	                }
	            })
	            .setNegativeButton(R.string.not_apply, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    StatisticEventUtils.onEvent(context, "special_theme_apply_cancel");
	                }
	            }).create();
	    customDialog.setCanceledOnTouchOutside(false);
	    customDialog.getAlertDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    customDialog.show();
    }
    
    /**
     * A context that is not an Activity gets a theme set first, so the dialog builder can resolve
     * its style. The dialog is built directly on the main thread, or posted to the main looper
     * from any other thread, because Android views must be created there.
     */
    private void showDialogInMainLooper(final Context context, final String uuid, final String newThemeName) {
		if (!(context instanceof Activity)) {
			context.setTheme(R.style.Theme_ColorSupport);
		}
		
		if (Looper.myLooper() == Looper.getMainLooper()) {
            showChangeThemeDialog(context, uuid, newThemeName);
        } else {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showChangeThemeDialog(context, uuid, newThemeName);
                }
            });
        }
		
    }

}
