/*
 * Looks up a product in the local product cache and, depending on what it finds, either applies
 * the product at once or shows a download dialog and starts, resumes, restarts or refreshes its
 * download. Download and product events come in through the two dispatcher callbacks, are filtered
 * by package name, and are reposted to a main-looper handler with a code from 0 to 8.
 * handleMessage then updates the dialog's progress, dismisses it on failure, and applies the
 * product when code 7 arrives. showDialog registers the listeners, and dismissDownloadDialog or a
 * finishing activity removes them. Callers construct the controller and then call
 * showDialogIfNeeded.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.config.BasePageConfig;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.vip.VipActionListener;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public final class ArtDownloadInstallController implements DownloadStateCallback, ProductInfoCallback, ArtDownloadDialog.CancelCallback, WeakRefHandler.MessageCallback {
    /**
     * Handler bound to the main looper, so every callback is turned into a Message and handled on
     * the main thread, whichever thread posted it.
     */
    private final WeakRefHandler handler;

    private Activity activity;
    private ArtDownloadDialog downloadDialog;

    /**
     * Passed unchanged to wallpaperSettingCallback in applyProduct; it is 0 when the four-argument
     * constructor is used.
     */
    private int wallpaperType;

    /**
     * Null when the four-argument constructor is used; in that case applyProduct only logs for
     * appType 1 products and sets nothing.
     */
    private WallpaperSetAsManager.ApplyCallback wallpaperSettingCallback;

    /**
     * Built the first time a no-space failure is shown, then reused for later failures.
     */
    private CenterMessageDialog notEnoughSpaceDialog;

    /**
     * The product being handled. showDialogIfNeeded overwrites its packageName and localPath from
     * the cache, and every incoming event is matched against that packageName.
     */
    private ProductDetailsInfo productInfo;

    private StatParams statParams;
    private int sourceFlag;


    /**
     * Delegates with a null wallpaper callback and type 0.
     */
    public ArtDownloadInstallController(final Activity activity,
                                        ProductDetailsInfo productInfo,
                                        StatParams statParams,
                                        int sourceFlag) {
        this(activity, productInfo, statParams, sourceFlag, null, 0);
    }

    public ArtDownloadInstallController(final Activity activity,
                                        ProductDetailsInfo productInfo,
                                        StatParams statParams,
                                        int sourceFlag,
                                        WallpaperSetAsManager.ApplyCallback wallpaperSettingCallback,
                                        int wallpaperType) {
        this.handler = new WeakRefHandler(this, Looper.getMainLooper());
        this.wallpaperSettingCallback = wallpaperSettingCallback;
        this.wallpaperType = wallpaperType;
        this.statParams = statParams;
        // A null StatParams is replaced so the later toParams and toParamsWith calls always have
        // an object.
        if (this.statParams == null) {
            this.statParams = new StatParams();
        }
        this.sourceFlag = sourceFlag;
        this.activity = activity;
        this.downloadDialog = new ArtDownloadDialog();
        // The dialog's cancel action lands in onCancel, which dismisses the dialog and pauses the
        // download.
        this.downloadDialog.setCancelCallback(this);
        this.productInfo = productInfo;
        if (this.productInfo != null) {
            // The caller's object itself is modified, so the caller also sees purchaseStatus 3
            // afterwards.
            this.productInfo.purchaseStatus = 3;
        }
    }

    @Override
    public void onDownloadPending(DownloadTaskInfo info) {
        TSpaceLog.logWarn("ArtDownloadInstallDialog", "onDownloadPending, info = " + info);
        // Codes 0, 1 and 2 (pending, progress, paused) are all handled in handleMessage as a
        // progress update.
        sendDownloadMessage(0, info);
    }

    @Override
    public void onDownloadProgressUpdate(DownloadTaskInfo info) {
        TSpaceLog.logWarn("ArtDownloadInstallDialog", "onDownloadProgressUpdate, info = " + info);
        sendDownloadMessage(1, info);
    }

    @Override
    public void onDownloadPaused(DownloadTaskInfo info) {
        TSpaceLog.logWarn("ArtDownloadInstallDialog", "onDownloadPaused, info = " + info);
        sendDownloadMessage(2, info);
    }

    @Override
    public void onDownloadSuccess(DownloadTaskInfo info) {
        TSpaceLog.logWarn("ArtDownloadInstallDialog", "onDownloadSuccess, info = " + info);
        sendDownloadMessage(3, info);
    }

    @Override
    public void onDownloadFailed(DownloadTaskInfo info) {
        TSpaceLog.logWarn("ArtDownloadInstallDialog", "onDownloadFailed, info = " + info);
        sendDownloadMessage(4, info);
    }

    @Override
    public void onDownloadDelete(DownloadTaskInfo info) {
        TSpaceLog.logDebug("ArtDownloadInstallDialog", "onDownloadDelete:info" + info);
        // Looks up the cache entry by masterId. The resulting code 5 is posted only when an entry
        // exists, and handleMessage takes no action for it.
        LocalProductInfo localProductInfo = ProductCache.getInstance().get(info.masterId);
        if (localProductInfo != null) {
            sendProductMessage(5, localProductInfo);
        }
    }

    /**
     * A null info and tasks whose extra is not this product's package name are dropped, so
     * downloads of other products never reach the dialog.
     */
    private void sendDownloadMessage(int type, DownloadTaskInfo info) {
        if (info == null) {
            return;
        }

        if (info.extra != null && this.productInfo != null && info.extra.equals(this.productInfo.packageName)) {
            Message msg = handler.obtainMessage();
            msg.what = type;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    }

    /**
     * A null info or an empty package name becomes "" and is dropped. msg.obj carries the package
     * name, not the LocalProductInfo.
     */
    private void sendProductMessage(int type, LocalProductInfo info) {
        String packageName = info != null ? info.packageName : "";
        if (!TextUtils.isEmpty(packageName) && this.productInfo != null && packageName.equals(this.productInfo.packageName)) {
            Message msg = handler.obtainMessage();
            msg.what = type;
            msg.obj = packageName;
            // arg1 carries needUpdateCode only for code 7, and only when the cached info reports
            // that it needs an update.
            if (type == 7 && info != null && info.needsUpdate()) {
                msg.arg1 = info.needUpdateCode;
            }
            handler.sendMessage(msg);
        }
    }


    public void showDialogIfNeeded() {
        Log.d("ArtDownloadInstallDialog", "showDialogIfNeed is involked");
        if (this.productInfo == null || this.downloadDialog == null) {
            return;
        }

        // Looks the product up by package name first, then falls back to the cache key built from
        // masterId as a string.
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(this.productInfo.packageName);
        if (localProductInfo == null) {
            localProductInfo = ProductCache.getInstance().get(String.valueOf(this.productInfo.masterId));
        }
        // Copying the cached package name back matters because sendDownloadMessage and
        // sendProductMessage compare events against productInfo.packageName.
        if (localProductInfo != null) {
            productInfo.packageName = localProductInfo.packageName;
            productInfo.localPath = localProductInfo.localPath;
        }

        // needUpdate requires a cache entry that is either not appType 4 or has subType 5, plus
        // one of three triggers: the entry reports needsUpdate, the data-load service has the
        // status enabled, or the cached apkVersion is lower than the detail's. For example,
        // appType 0 with a local version of 2 and a detail version of 3 gives mode 1.
        boolean needUpdate = localProductInfo != null &&
                productInfo != null
                        && (localProductInfo.appType != 4
                        || localProductInfo.subType == 5)
                        && (localProductInfo.needsUpdate() || DataLoadServiceHelper.isStatusEnabled(localProductInfo.appType, localProductInfo.packageName) || (localProductInfo.apkVersion < productInfo.apkVersion));

        // 资源需要更新
        if (needUpdate) {
            showDialog(1, localProductInfo);
        } else if (localProductInfo == null) {
            // 本地未下载
            TSpaceLog.logDebug("ArtDownloadInstallDialog", "showDialogIfNeed,localProductInfo == null,is going to download product");
            // Passing a null info makes downloadProduct start a fresh download.
            showDialog(0, localProductInfo);
        } else {
            // 资源无需更新
            if (ProductCache.getInstance().hasLocalResource(this.productInfo.masterId)) {
                TSpaceLog.logDebug("ArtDownloadInstallDialog", "showDialogIfNeed,resource has installed,is going to apply");
                applyProduct(localProductInfo);
            } else {
                // 本地未安装成功
                if (localProductInfo.downloadStatus == 64
                        || localProductInfo.downloadStatus == 128
                        || localProductInfo.downloadStatus == 512
                        || localProductInfo.downloadStatus == 8
                        || localProductInfo.downloadStatus == 32) {
                    TSpaceLog.logDebug("ArtDownloadInstallDialog", "showDialogIfNeed,not install successful,tip that is installing");
                    if (needsInstallTip()) {
                        showDialog(2, localProductInfo);
                    } else {
                        applyProduct(localProductInfo);
                        return;
                    }
                } else {
                    // 不是本地未下载失败，则继续下载
                    TSpaceLog.logDebug("ArtDownloadInstallDialog", "showDialogIfNeed,resume download,localProductInfo.downloadStatus:" + localProductInfo.downloadStatus);
                    // Mode 0 with the cached entry, so downloadProduct picks its action from that
                    // entry's downloadStatus.
                    showDialog(0, localProductInfo);
                }
            }
        }
    }


    /**
     * The parameter shadows the field: productInfo is the cached entry (possibly null), while
     * this.productInfo is the detail info. Mode 1 refreshes only when the resource exists locally.
     * Otherwise the cached entry's status decides: for example, mode 1 with no local resource and
     * status 4 leads to resumeDownload.
     */
    private void downloadProduct(LocalProductInfo productInfo, int mode) {
        if (this.productInfo == null) {
            return;
        }

        if (mode == 1 && ProductCache.getInstance().hasLocalResource(this.productInfo.masterId)) {
            DownloadStarter.refreshLocalProduct(this.activity, this.productInfo, statParams.toParamsWith("r_from", "6"));
        } else if (productInfo == null) {
            DownloadStarter.startDownload(this.activity, this.productInfo, this.productInfo.appType, null, statParams.toParams());
            StatisticsUtil2.reportDetailDownloadStat(this.activity, "10003", "7002", statParams.toParamsWith("r_from", "6"), this.productInfo, 1);
        } else {
            TSpaceLog.logDebug("ArtDownloadInstallDialog", "downloadProduct:localProductInfo.mDownloadStatus=" + productInfo.downloadStatus);
            switch (productInfo.downloadStatus) {
                // Statuses 1 and 2 trigger no download action.
                case 1:
                    break;
                case 16: {
                    DownloadStarter.restartDownload(this.activity, String.valueOf(productInfo.masterId));
                    StatisticsUtil2.reportDownloadStat(this.activity, "10003",
                            "7003", statParams.toParams(), productInfo, 1);
                    break;
                }
                case 2:
                    break;
                case 0:
                case 4: {
                    DownloadStarter.resumeDownload(this.activity, String.valueOf(productInfo.masterId));
                    StatisticsUtil2.reportDownloadStat(this.activity, "10003",
                            "7025", statParams.toParams(), productInfo, 1);
                    break;
                }
                // Any status not listed above is handed to the download action dispatcher with
                // action 0.
                default:
                    DownloadManagerHelper.DownloadActionDispatcher.sendDownloadAction(productInfo, 0);
                    break;
            }
        }
    }


    /**
     * The finally block unregisters both listeners even if the dismiss throws.
     * dismissAllowingStateLoss avoids the exception a normal dismiss raises after the activity's
     * state has been saved.
     */
    private void dismissDownloadDialog() {
        try {
            if (this.downloadDialog != null) {
                this.downloadDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            TSpaceLog.logError("ArtDownloadInstallDialog", "dismissDownloadProgressDialog,error:", e);
        } finally {
            DownloadStateDispatcher.getInstance().removeListener(this);
            ProductInfoDispatcher.getInstance().removeListener(this);
        }
    }

    /**
     * Does nothing if the activity is gone or the dialog is already added, visible or being
     * removed. A repeated call while the dialog is up therefore starts no second download.
     */
    private void showDialog(int dialogMode, LocalProductInfo info) {
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }

        if (this.downloadDialog == null || this.downloadDialog.isAdded() || this.downloadDialog.isVisible() || this.downloadDialog.isRemoving()) {
            return;
        }

        TSpaceLog.logDebug("ArtDownloadInstallDialog", "showDialog,dialogType:" + dialogMode);

        // Mode 2 registers only the product listener, skips the network check and download state
        // messages, and hands the cached entry to downloadInBackground.
        if (dialogMode == 2) {
            ProductInfoDispatcher.getInstance().addListener(this);
            this.downloadDialog.setMode(dialogMode);
            this.downloadDialog.show(activity.getFragmentManager(), "ArtDownloadDialog");
            DownloadManagerHelper.getInstance().downloadInBackground(activity, info);
        } else {
            // Modes 0 and 1 need a network connection. Without one, a toast is shown and nothing
            // is registered or started.
            if (!NetworkUtil2.isNetworkAvailable(activity)) {
                ToastUtil2.showToastResource(R.string.has_no_network);
                return;
            }
            // Listeners are added before the download is triggered, so its first callbacks already
            // have a receiver.
            DownloadStateDispatcher.getInstance().addListener(this);
            ProductInfoDispatcher.getInstance().addListener(this);

            this.downloadDialog.setMode(dialogMode);
            this.downloadDialog.show(this.activity.getFragmentManager(), "ArtDownloadDialog");
            downloadProduct(info, dialogMode);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // Messages posted before the activity finished, or after the product or dialog is gone,
        // are dropped here. Once the activity is finishing, both dispatchers are also left.
        if (this.activity != null && (this.activity.isDestroyed() || this.activity.isFinishing())) {
            DownloadStateDispatcher.getInstance().removeListener(this);
            ProductInfoDispatcher.getInstance().removeListener(this);
            return;
        }
        if (this.activity == null
                || this.productInfo == null
                || msg == null
                || this.downloadDialog == null) {
            return;
        }
        TSpaceLog.logWarn("ArtDownloadInstallDialog", "handleMessage!!, msg.what = " + msg.what + ", ProductDetailsInfo = " + this.productInfo + ", msg.obj = " + msg.obj);
        // obj is a DownloadTaskInfo only for codes 0–4. Codes 5 and 7 carry the package name
        // string, and code 8 carries the reason string.
        DownloadTaskInfo dlInfo = null;
        if (msg.obj instanceof DownloadTaskInfo) {
            dlInfo = (DownloadTaskInfo) msg.obj;
        }

        switch (msg.what) {
            case 0:
            case 1:
            case 2: {
                if (dlInfo != null) {
                    long currentBytes = dlInfo.currentBytes;
                    long totalBytes = dlInfo.totalBytes;
                    int progress = 0;
                    if (totalBytes > 0) {
                        // The multiplication happens in long before the cast, so large files do
                        // not overflow. For example, 512000 of 2048000 bytes gives 25. When
                        // totalBytes is 0 or negative, the progress stays 0.
                        progress = (int) (100 * currentBytes / totalBytes);
                    }
                    this.downloadDialog.setProgress(progress);
                }
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                if (dlInfo != null) {
                    dismissDownloadDialog();
                    ToastUtil2.showToastResource(R.string.download_failed);
                    // Only the no-space error type additionally offers the cleaner dialog.
                    if (DownloadManagerHelper.DownloadErrorType.no_enough_space.equals(DownloadManagerHelper.getDownloadErrorType(dlInfo))) {
                        this.showInstallFailDialog();
                    }
                }
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                // A product change switches the dialog to install state 2, except for appType 1
                // products.
                if (needsInstallTip()) {
                    this.downloadDialog.showInstallState(2);
                }
                break;
            }
            case 7: {
                TSpaceLog.logDebug("ArtDownloadInstallDialog", this.productInfo.name + "has intalled_success");
                // Re-reads the cache by package name so the product is applied from the freshly
                // stored entry; nothing is applied if the entry is gone.
                dismissDownloadDialog();
                LocalProductInfo info = ProductCache.getInstance().getProduct(this.productInfo.packageName);
                if (info != null) {
                    this.applyProduct(info);
                }
                break;
            }
            case 8: {
                if (msg.obj instanceof String) {
                    String reason = (String) msg.obj;
                    // The two known reasons map to dedicated toasts; any other reason is appended
                    // after the generic failure text.
                    if (reason.equals("install_fail_notenoughspace")) {
                        ToastUtil2.showToastResource(R.string.not_enough_space_toast_text);
                    } else if (reason.equals("install_fail_invalidapk")) {
                        ToastUtil2.showToastResource(R.string.install_fail_toast_text);
                    } else {
                        ToastUtil2.showToast(activity.getString(R.string.install_failed) + ": " + reason);
                    }
                }
                // The dialog is dismissed and the listeners removed for every code 8, even when
                // obj is not a String.
                dismissDownloadDialog();
                break;
            }
        }

    }

    /**
     * Dismissing first also unregisters the listeners. The pause is then sent by masterId and
     * reported as a statistic.
     */
    @Override
    public void onCancel() {
        this.dismissDownloadDialog();

        if (this.productInfo != null) {
            StatisticsUtil2.reportDetailDownloadStat(this.activity, "10003",
                    "7004", this.statParams.toParams(), this.productInfo, 1);
            DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(String.valueOf(this.productInfo.masterId));
        }
    }

    /**
     * False only for appType 1 products; a null productInfo counts as needing the tip.
     */
    private boolean needsInstallTip() {
        return this.productInfo == null || this.productInfo.appType != 1;
    }

    @Override
    public void onProductChanged(LocalProductInfo info) {
        if (info != null) {
            sendProductMessage(6, info);
        }
    }

    @Override
    public void onProductRemoved(LocalProductInfo info) {
        if (info != null) {
            sendProductMessage(7, info);
        }
    }

    /**
     * Matches the package name directly instead of going through sendProductMessage, because
     * msg.obj here carries the failure reason.
     */
    @Override
    public void onProductStatusChanged(LocalProductInfo info, String reason) {
        if (this.productInfo != null && info != null) {
            if (info.packageName == null || !info.packageName.equals(this.productInfo.packageName)) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = 8;
            msg.obj = reason;
            handler.sendMessage(msg);
        }
    }

    private void showInstallFailDialog() {
        // Local copy so the anonymous click listener can capture it, as Java requires effectively
        // final variables.
        Activity activityCopy = this.activity;
        if (activityCopy == null) {
            return;
        }

        if (this.notEnoughSpaceDialog == null) {
            this.notEnoughSpaceDialog = new CenterMessageDialog.Builder(activityCopy)
                    .setTitleRes(R.string.download_fail_not_enough_space_clear_first)
                    .setPositiveButton(R.string.clear_immediately, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Exceptions from opening the cleaner are swallowed, so the click
                                // never propagates an error.
                                ApkUtil.openCleaner(activityCopy);
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }

        try {
            // Shown only while the activity is alive and the dialog is not already showing.
            // Exceptions from show are written to the log file.
            if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed() || this.notEnoughSpaceDialog.isShowing()) {
            } else {
                this.notEnoughSpaceDialog.show();
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("ArtDownloadInstallDialog", "showInstallFailDialog, e = " + e);
        }
    }


	/**
	 * appType 0 and 4 are applied through ResourceUtil with a no-op VIP listener and a fixed page
	 * config. appType 1 is decoded from its file and handed to wallpaperSettingCallback. Other app
	 * types are ignored.
	 */
	private void applyProduct(final LocalProductInfo localProductInfo) {
        if (localProductInfo == null) {
            return;
        }

        if (localProductInfo.appType == 0
                || localProductInfo.appType == 4) {
            ResourceUtil.apply(this.activity,
                    localProductInfo,
                    new VipActionListener() {
                        @Override
                        public void onApplyAsVip() {
                        }

                        @Override
                        public void onApplyAsNormal() {
                        }
                    }, new BasePageConfig() {
                        @Override
                        public void reset() {
                        }

                        @Override
                        public int getMode() {
                            return 1;
                        }

                        @Override
                        public boolean isEnabled() {
                            return true;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            // Apply requests reuse the stat parameters with r_from set to 6.
                            return ArtDownloadInstallController.this.statParams.toParamsWith("r_from", "6");
                        }

                        @Override
                        public Map<String, Object> getParams() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("pay_flag", 1);
                            return params;
                        }
                    });
        } else if (localProductInfo.appType == 1) {
            // An empty localPath is filled with the download helper's path for the detail info
            // before the file is opened.
            if (StringUtil.isEmpty(localProductInfo.localPath)) {
                if (this.productInfo != null) {
                    localProductInfo.localPath = HttpDownloadHelper.getLocalPath(this.productInfo);
                }
            }
            Bitmap b = null;
            // try-with-resources closes the stream. A null or missing path throws, and that
            // exception is only logged.
            try (FileInputStream in = new FileInputStream(localProductInfo.localPath)) {
                b = BitmapFactory.decodeStream(in);
                if (b != null && this.wallpaperSettingCallback != null) {
                    this.wallpaperSettingCallback.onApplyAction(this.activity, b, this.wallpaperType);
                } else {
                    TSpaceLog.logDebug("ArtDownloadInstallDialog", "set wallpaper failed,because bitmap or the mWallpaperSettingCallback is null,bitmap = " + b + ",mWallpaperSettingCallback = " + this.wallpaperSettingCallback);
                }
            } catch (Exception e) {
                TSpaceLog.logDebug("ArtDownloadInstallDialog", "read from file to build wallpaper bitmap,but throw exception:" + e.toString());
            }
        }
    }
}
