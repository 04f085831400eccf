/*
 * Drives the install of the engine packages a theme needs: the constructor rates the installed
 * engines, requestEngineInfo asks the server which engines to fetch, and EngineListResultHandler
 * splits the answer into engines still to download (mPendingEngines) and complete apks ready to
 * install (mReadyEngines). Download callbacks and installer results all arrive as messages on the
 * main-looper mHandler, which downloads the pending engines one at a time, then installs the ready
 * ones one at a time, each result triggering the next step. Dialogs show list, progress,
 * installing and failure states, and EngineDialogCallback.onFinished fires at most once, when the
 * flow completes or is not needed.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.BaseProgressDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorLoadingDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorProgressDialog;
import com.nearme.common.util.StringResourceUtil;
import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.brivozo.theme.NearAlertDialog;
import com.oppo.cdo.theme.domain.dto.EngineDto;
import com.oppo.cdo.theme.domain.dto.request.EngineUpgradeDto;
import com.oppo.cdo.theme.domain.dto.response.EngineListDto;
import com.oppo.oaps.host.util.SignatureDigest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements DownloadStateCallback; the helper listener classes in this package read and write its
 * package-private fields directly.
 */
public final class EngineDownloadDialog implements DownloadStateCallback {
    /**
     * Looked up by product id in the constructor; when null, checkEngineStatus returns without
     * doing anything.
     */
    private LocalProductInfo mProductInfo;
    private List<Map<String, String>> mRemarkList;
    private String mExtraInfo;
    private String mFilePath;
    /**
     * Sum of file sizes of the engines put into mPendingEngines by the latest onSuccess; the
     * denominator of the progress bar and the size shown in the list dialog.
     */
    private long mTotalSize;
    /**
     * Bytes of engines whose download already succeeded, added to the current task's bytes so the
     * bar shows progress over the whole queue.
     */
    private long mDownloadedSize;
    /**
     * masterId from the most recent matching progress, pause, success or failure callback; empty
     * until one arrives, and used by DownloadCancelListener to cancel the task.
     */
    String mDownloadId;
    /**
     * Incremented by case 0 each time a success finds more ready engines; the installing dialog is
     * only created while it is still 0.
     */
    int mInstallRound;
    int mInstalledCount;
    /**
     * Engines still to download, in server order; the head is the one currently downloading and
     * moves to mReadyEngines when its download succeeds.
     */
    private List<EngineDto> mPendingEngines;
    /**
     * Engines with a complete apk on disk; the head is removed and installed each time the
     * previous install reports success.
     */
    private List<EngineDto> mReadyEngines;
    /**
     * Response handler of the latest engine-list request; DownloadCancelListener flags it
     * cancelled and clears it.
     */
    EngineListResultHandler mObserver;
    /**
     * Result of getEngineStatusFor at construction: STATE_DONE skips the whole flow, STATE_PAUSED
     * lets a failed engine-list request finish anyway.
     */
    private int mEngineStatus;
    int mRetryCount;
    int mRetryIndex;
    private ColorLoadingDialog mInstallDialog;
    private BaseProgressDialog mDownloadDialog;
    ColorLoadingDialog mLoadingDialog;
    private EngineDialogCallback mCallback;
    /**
     * Package of the engine currently downloading; download callbacks for other packages are
     * ignored, and statistics report under it.
     */
    String mPackageName;
    private int mVersionCode;
    Context mContext;
    /**
     * Chooses update rather than install texts and statistics codes; set in onSuccess.
     */
    boolean mIsUpdate;
    private Handler mHandler;


    /**
     * Only sets up state; nothing is requested until checkEngineStatus or requestEngineInfo is
     * called.
     */
    public EngineDownloadDialog(Context context, String productId, EngineDialogCallback callback) {
        mDownloadId = "";
        mTotalSize = 0;
        mRemarkList = new ArrayList<>();
        mRetryCount = 0;
        mRetryIndex = 0;
        mInstalledCount = 0;
        mInstallRound = 0;
        mDownloadedSize = 0;
        mReadyEngines = new ArrayList<>();
        mPendingEngines = new ArrayList<>();
        mIsUpdate = false;
        // Receives install results (0, 5 and negative failure codes) and download events (200-207)
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                String engineApkPath;
                EngineDto engineDto;
                String engineApkPath2;
                if (message != null) {
                    TSpaceLog.logDebug("DownloadEngineQueueDialog", "handleMessage msg.what : " + message.what);
                    // Statistics map shared by every case, keyed with the current package under
                    // p_k.
                    Map map = new HashMap();
                    map.put("p_k", mPackageName);
                    switch (message.what) {
                        // An install succeeded: start the next ready engine, or finish when none
                        // are left.
                        case 0:
                            map.put("status", "1");
                            StatisticsUtil2.sendStat(mContext, "10003", "921", map, 1);
                            if (mReadyEngines.size() > 0) {
                                // Counted before the check below, so once any install has
                                // succeeded no new installing dialog is made and the existing one
                                // stays up until a later result closes it.
                                mInstallRound++;
                                dismissDownloadDialog();
                                // Nothing is installed while the hosting activity is finishing;
                                // the message then simply ends the chain.
                                if (mReadyEngines.size() != 0 && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                                    if (mInstallRound == 0) {
                                        // The installing dialog cannot be closed by back or
                                        // outside touches.
                                        mInstallDialog = new ColorLoadingDialog(mContext);
                                        mInstallDialog.setTitle(R.string.be_installing);
                                        mInstallDialog.setCancelable(false);
                                        mInstallDialog.setCanceledOnTouchOutside(false);
                                        ColorDialogUtils.setDialogWindowStatusBarAttribute(mInstallDialog.getWindow(), 1);
                                        mInstallDialog.show();
                                    }
                                    EngineDto remove = mReadyEngines.remove(0);
                                    // This one package name is installed through ColorLockUtils;
                                    // any other goes through ApkUtil. Both report back to
                                    // mHandler, which keeps the chain going.
                                    if ("com.calvofen.uiengine".equals(remove.getEnginePackage())) {
                                        ColorLockUtils.installLockPackage(mContext, mHandler, remove.getEnginePackage(), ThemePaths.getEnginePackagePath(mContext, remove.getEnginePackage(), remove.getVersionCode()));
                                        return;
                                    } else {
                                        ApkUtil.installApkFromPath(mContext, remove.getEnginePackage(), ThemePaths.getEnginePackagePath(mContext, remove.getEnginePackage(), remove.getVersionCode()), mHandler, 1);
                                        return;
                                    }
                                }
                                return;
                            }
                            // Queue drained: close the installing dialog, show the success toast
                            // and notify the caller.
                            try {
                                if (mInstallDialog != null && mInstallDialog.isShowing()) {
                                    mInstallDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            ToastUtil2.showToastResource(R.string.download_engine_success);
                            finishCallback();
                            // Drops any messages still queued on mHandler so nothing processed
                            // after completion can reopen or update dialogs.
                            mHandler.removeCallbacksAndMessages(null);
                            break;
                        // Code 5 only closes the installing dialog; the rest of the ready queue is
                        // not started from here.
                        case 5:
                            try {
                                if (mInstallDialog != null && mInstallDialog.isShowing()) {
                                    mInstallDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            break;
                        // Install failures -5 and -6: record the failure with details, delete the
                        // engine apk and offer a retry.
                        case -6:
                        case -5:
                            int dialogMsgResId;
                            int buttonTextResId;
                            DialogInterface.OnClickListener okClickListener;
                            DialogInterface.OnClickListener cancelClickListener;
                            CenterMessageDialog dialog;
                            try {
                                if (mInstallDialog != null && mInstallDialog.isShowing()) {
                                    mInstallDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            // Remark format is pkg:<obj> reason:<arg1>:<what> followed by the file
                            // state: :1:1 deleted, :1:0 delete failed, :0:0 no file; e.g. arg1 3
                            // with a deleted file gives reason:3:-5:1:1.
                            StringBuilder builder = new StringBuilder();
                            builder.append("pkg:").append(message.obj).append(" reason:").append(message.arg1).append(":").append(message.what);
                            // Path built from mPackageName and mVersionCode, the engine last set
                            // up for download.
                            File apkFile = new File(ThemePaths.getEnginePackagePath(mContext, mPackageName, mVersionCode));
                            if (apkFile.exists()) {
                                if (!apkFile.delete()) {
                                    builder.append(":1:0");
                                    TSpaceLog.logToFile("DownloadEngineQueueDialog", "handleMessage, apkFile.delete fails");
                                } else {
                                    builder.append(":1:1");
                                }
                            } else {
                                builder.append(":0:0");
                            }
                            map.put("remark", builder.toString());
                            map.put("status", "0");
                            StatisticsUtil2.sendStat(mContext, "10003", "921", map, 1);
                            StatisticsUtil2.reportPluginErrorSimple(mContext, mPackageName, "0", mIsUpdate ? "4" : "5");
                            // The prompt is only shown when the context exists and is not a
                            // finishing activity.
                            if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                                dialogMsgResId = R.string.engine_install_fail_retry_later;
                                buttonTextResId = R.string.confirm;
                                // Here what is always -5 or -6, so the button text becomes
                                // retry_download and the message keeps the retry-later default.
                                switch (message.what) {
                                    case -5:
                                    case -6:
                                        buttonTextResId = R.string.retry_download;
                                        break;
                                    case -4:
                                        dialogMsgResId = R.string.install_fail_not_enough_space_clear_first;
                                        buttonTextResId = R.string.clear_immediately;
                                        break;
                                    default:
                                        break;
                                }
                                // message.what is passed on so EngineRetryListener can pick the
                                // retry or cleaner action.
                                okClickListener = new EngineRetryListener(EngineDownloadDialog.this, mContext, message.what);
                                cancelClickListener = new EngineCancelListener(EngineDownloadDialog.this, mContext);
                                dialog = new CenterMessageDialog.Builder(mContext).setTitleRes(dialogMsgResId).setPositiveButton(buttonTextResId, okClickListener).setNegativeButton(R.string.cancel, cancelClickListener).create();
                                dialog.show();
                            }
                            break;
                        // Install failure -4: the same reporting without deleting the apk, and a
                        // prompt whose positive button opens the cleaner.
                        case -4:
                            map.put("remark", "pkg:" + message.obj + " reason:" + message.arg1 + ":" + message.what);
                            map.put("status", "0");
                            StatisticsUtil2.sendStat(mContext, "10003", "921", map, 1);
                            try {
                                if (mInstallDialog != null && mInstallDialog.isShowing()) {
                                    mInstallDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            StatisticsUtil2.reportPluginErrorSimple(mContext, mPackageName, "0", mIsUpdate ? "4" : "5");
                            if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                                dialogMsgResId = R.string.install_fail_not_enough_space_clear_first;
                                buttonTextResId = R.string.clear_immediately;
                                okClickListener = new EngineRetryListener(EngineDownloadDialog.this, mContext, message.what);
                                cancelClickListener = new EngineCancelListener(EngineDownloadDialog.this, mContext);
                                dialog = new CenterMessageDialog.Builder(mContext).setTitleRes(dialogMsgResId).setPositiveButton(buttonTextResId, okClickListener).setNegativeButton(R.string.cancel, cancelClickListener).create();
                                dialog.show();
                            }
                            break;
                        // Current download finished: move it to the ready queue, then either start
                        // the next download or begin installing.
                        case 200:
                            if (message.obj != null && (message.obj instanceof DownloadTaskInfo)) {
                                DownloadTaskInfo taskInfo = (DownloadTaskInfo) message.obj;
                                if (taskInfo != null && taskInfo.extras != null) {
                                    map.putAll(taskInfo.extras);
                                }
                            }
                            map.put("status", "1");
                            // Download success is reported under event 920 with the task's extras
                            // merged in; install results use 921.
                            StatisticsUtil2.sendStat(mContext, "10003", "920", map, 1);
                            if (mPendingEngines.size() > 0) {
                                // Example: pending engines of 4 MB and 6 MB give mTotalSize 10 MB;
                                // after the first succeeds mDownloadedSize is 4 MB and the 6 MB
                                // one becomes the head.
                                mDownloadedSize += mPendingEngines.get(0).getFileSize();
                                mReadyEngines.add(mPendingEngines.remove(0));
                                mInstalledCount = mInstalledCount + 1;
                            }
                            // The new head becomes the current engine; mPackageName must change
                            // before the request so its callbacks pass the package filter.
                            if (mPendingEngines.size() > 0) {
                                EngineDto engineDto2 = mPendingEngines.get(0);
                                mPackageName = engineDto2.getEnginePackage();
                                mVersionCode = engineDto2.getVersionCode();
                                mFilePath = engineDto2.getFilePath();
                                mExtraInfo = "";
                                engineApkPath2 = ThemePaths.getEnginePackagePath(mContext, mPackageName, mVersionCode);
                                String extraMd5 = "";
                                // Only for the engine package ColorLockUtils reports is the first
                                // MD5 of its current signing info sent with the task; otherwise an
                                // empty string is sent.
                                if (ColorLockUtils.getEnginePackageName(ThemeApp.appContext).equals(mPackageName)) {
                                    ArrayList<String> md5List = ColorLockUtils.getSignMd5Info(ThemeApp.appContext, mPackageName, "MD5");
                                    if (md5List.size() > 0) {
                                        extraMd5 = md5List.get(0);
                                    }
                                }
                                DownloadManagerHelper.DownloadActionDispatcher.sendDownloadRequest(new DownloadManagerHelper.TaskParams(mPackageName, mFilePath, mExtraInfo, engineApkPath2, mVersionCode, extraMd5));
                                return;
                            }
                            // No downloads left: close the progress bar and install the head of
                            // mReadyEngines, the same start as in case 0.
                            dismissDownloadDialog();
                            if (mReadyEngines.size() != 0 && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                                if (mInstallRound == 0) {
                                    mInstallDialog = new ColorLoadingDialog(mContext);
                                    mInstallDialog.setTitle(R.string.be_installing);
                                    mInstallDialog.setCancelable(false);
                                    mInstallDialog.setCanceledOnTouchOutside(false);
                                    ColorDialogUtils.setDialogWindowStatusBarAttribute(mInstallDialog.getWindow(), 1);
                                    mInstallDialog.show();
                                }
                                EngineDto remove = mReadyEngines.remove(0);
                                if ("com.calvofen.uiengine".equals(remove.getEnginePackage())) {
                                    ColorLockUtils.installLockPackage(mContext, mHandler, remove.getEnginePackage(), ThemePaths.getEnginePackagePath(mContext, remove.getEnginePackage(), remove.getVersionCode()));
                                    return;
                                } else {
                                    ApkUtil.installApkFromPath(mContext, remove.getEnginePackage(), ThemePaths.getEnginePackagePath(mContext, remove.getEnginePackage(), remove.getVersionCode()), mHandler, 1);
                                    return;
                                }
                            }
                            return;
                        case 201:
                            // Percent over the whole queue: (currentBytes + mDownloadedSize) /
                            // mTotalSize * 100, e.g. 3 MB into the 6 MB engine after 4 MB done, of
                            // 10 MB, gives 70. Skipped when mTotalSize is 0, so there is no
                            // division by zero.
                            if (mTotalSize != 0 && mDownloadDialog != null && (message.obj instanceof Long)) {
                                mDownloadDialog.setProgress((int) (((((float) (((Long) message.obj)) + ((float) mDownloadedSize)) / ((float) mTotalSize)) * 100)));
                                break;
                            }
                            break;
                        case 202:
                            // Paused or failed download: show the failure prompt, report it, and
                            // close the progress dialog; the queues keep their contents.
                            if (message.obj != null && (message.obj instanceof DownloadTaskInfo)) {
                                CenterMessageDialog.Builder downloadPauseDialogBuilder = new CenterMessageDialog.Builder(mContext).setTitleRes(R.string.engine_download_fail_and_check).setNegativeButton(R.string.ok, new EngineFailConfirmListener(EngineDownloadDialog.this));
                                CenterMessageDialog downloadPauseMessageDialog = downloadPauseDialogBuilder.create();
                                downloadPauseMessageDialog.show();
                                DownloadTaskInfo taskInfo2 = (DownloadTaskInfo) message.obj;
                                if (taskInfo2 != null && taskInfo2.extras != null) {
                                    map.putAll(taskInfo2.extras);
                                }
                            }
                            map.put("status", "0");
                            StatisticsUtil2.sendStat(mContext, "10003", "920", map, 1);
                            StatisticsUtil2.reportPluginErrorSimple(mContext, mPackageName, "0", "3");
                            dismissDownloadDialog();
                            break;
                        case 203:
                            dismissDownloadDialog();
                            break;
                        case 204:
                            // A download went pending again: the bar goes back to 0 while a total
                            // is known.
                            if (mTotalSize != 0 && mDownloadDialog != null) {
                                mDownloadDialog.setProgress(0);
                                break;
                            }

                            break;
                        // Sent by onSuccess outside upgrade mode: ask the user before downloading.
                        case 206:
                            showEngineListDialog();
                            break;
                        // Sent by onSuccess in upgrade mode: start downloading the head of
                        // mPendingEngines without asking, the same steps as the list dialog's
                        // install button; onSuccess only sends it when that queue is non-empty.
                        case 207:
                            // The progress dialog is created once and reused; its cancel button
                            // and dismiss listener unregister this object from the dispatcher.
                            if (mDownloadDialog == null) {
                                mDownloadDialog = new ColorProgressDialog(mContext, (byte) 0);
                                mDownloadDialog.setTitle(R.string.be_downloading);
                                mDownloadDialog.setButton(-2, mContext.getString(R.string.cancel), new DownloadCancelListener(EngineDownloadDialog.this));
                                mDownloadDialog.setOnDismissListener(new DownloadDismissListener(EngineDownloadDialog.this));
                                ColorDialogUtils.setDialogWindowStatusBarAttribute(mDownloadDialog.getWindow(), 1);
                                mDownloadDialog.setProgress(0);
                            }
                            // From here download callbacks reach this object until
                            // DownloadCancelListener or DownloadDismissListener removes it.
                            DownloadStateDispatcher.getInstance().addListener(EngineDownloadDialog.this);
                            if (mDownloadDialog != null) {
                                mDownloadDialog.show();
                            } else {
                                TSpaceLog.logToFile("DownloadEngineQueueDialog", "showDownloadProgressDialog, mDownloadAlertDialog is null");
                            }
                            engineDto = mPendingEngines.get(0);
                            mPackageName = engineDto.getEnginePackage();
                            mVersionCode = engineDto.getVersionCode();
                            mFilePath = engineDto.getFilePath();
                            mExtraInfo = "";
                            engineApkPath = ThemePaths.getEnginePackagePath(mContext, mPackageName, mVersionCode);
                            String extraMd5 = "";
                            if (ColorLockUtils.getEnginePackageName(ThemeApp.appContext).equals(mPackageName)) {
                                ArrayList<String> md5List = ColorLockUtils.getSignMd5Info(ThemeApp.appContext, mPackageName, "MD5");
                                if (md5List.size() > 0) {
                                    extraMd5 = md5List.get(0);
                                }
                            }
                            DownloadManagerHelper.DownloadActionDispatcher.sendDownloadRequest(new DownloadManagerHelper.TaskParams(mPackageName, mFilePath, mExtraInfo, engineApkPath, mVersionCode, extraMd5));
                            break;
                        default:
                            break;
                    }

                }
            }
        };
        // Assigned after the handler exists; the handler reads these fields only when a message
        // arrives.
        mContext = context;
        mCallback = callback;
        mProductInfo = ProductCache.getInstance().getProduct(productId);
        if (mProductInfo != null) {
            // The status is computed once here and never refreshed, so checkEngineStatus uses the
            // state at construction.
            mEngineStatus = getEngineStatusFor(mContext, mProductInfo);
        } else {
            TSpaceLog.logInfo("DownloadEngineQueueDialog", "Theme LocalProductInfo cannot find:" + productId);
        }
    }

    /**
     * Notifies the caller and clears mCallback, so repeated completion paths call onFinished only
     * once.
     */
    private void finishCallback() {
        if (mCallback != null) {
            mCallback.onFinished();
            mCallback = null;
        }
    }

    /**
     * Builds one EngineUpgradeDto per engine the product needs and sends them with the product's
     * masterId; the answer goes to a new EngineListResultHandler stored in mObserver.
     * isCheckEngineCancelled becomes its mUpgradeMode, which decides between downloading at once
     * and showing the list dialog. Needs mProductInfo and its engine list to be non-null.
     */
    public final void requestEngineInfo(boolean isCheckEngineCancelled) {
        new HttpRequestHelper(mContext);
        Tagged tagged = null;
        // The context is passed on as a Tagged only when it implements that interface; otherwise
        // null is passed.
        if (mContext instanceof Tagged) {
            tagged = (Tagged) mContext;
        }
        mObserver = new EngineListResultHandler();
        mObserver.mUpgradeMode = isCheckEngineCancelled;
        List<EngineUpgradeDto> engineUpgradeList = new ArrayList<>();
        for (EngineDto engineDto : mProductInfo.engines) {
            EngineUpgradeDto engineUpgradeDto = new EngineUpgradeDto();
            engineUpgradeDto.setEnginePackage(engineDto.getEnginePackage());
            // Reports the currently installed version of each engine package.
            engineUpgradeDto.setEngineVersion(ApkUtil.getVersionCode(mContext, engineDto.getEnginePackage()));
            String sign = SignatureDigest.getSignatureMd5(mContext, engineDto.getEnginePackage());
            if (!TextUtils.isEmpty(sign)) {
                // The signature digest is lowercased before sending; an empty or missing digest is
                // sent as null.
                engineUpgradeDto.setSign(sign.toLowerCase());
            } else {
                engineUpgradeDto.setSign(null);
            }
            // forUpdate is 1 only when a signature was set just above, 0 otherwise.
            if (TextUtils.isEmpty(engineUpgradeDto.getSign())) {
                engineUpgradeDto.setForUpdate(0);
            } else {
                engineUpgradeDto.setForUpdate(1);
            }
            engineUpgradeList.add(engineUpgradeDto);
        }
        // Results come back through mObserver's onSuccess or onError.
        HttpRequestHelper.checkEngineUpgrade(tagged, engineUpgradeList, mProductInfo.masterId, mObserver);
    }

    /**
     * Entry point: does nothing without a live context or a known product, finishes at once when
     * mEngineStatus is STATE_DONE, and otherwise queries the server without upgrade mode, so
     * pending engines lead to the list dialog.
     */
    public final void checkEngineStatus() {
        if (mContext == null || (mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mProductInfo == null) {
            return;
        }
        if (mEngineStatus == DownloadStarter.StatusCode.STATE_DONE) {
            finishCallback();
            return;
        }
        requestEngineInfo(false);
    }


    /**
     * Asks the user to install or update the pending engines, showing their total size; the
     * install button starts the first download. With nothing pending it only finishes.
     */
    public final void showEngineListDialog() {
        if (mPendingEngines.size() == 0) {
            finishCallback();
            return;
        }
        int titleResId = R.string.use_button_state_install_text;
        int messageResId = R.string.engine_list_install_msg;
        // mIsUpdate picks the upgrade title and message and the statistics code reported on
        // showing.
        if (mIsUpdate) {
            titleResId = R.string.upgradable;
            messageResId = R.string.engine_list_update_msg;
            StatisticsUtil2.reportPluginErrorSimple(ThemeApp.appContext, mPackageName, "0", "0");
        } else {
            StatisticsUtil2.reportPluginErrorSimple(ThemeApp.appContext, mPackageName, "0", "1");
        }
        // The header view shows the pending size formatted from mTotalSize plus the install or
        // update message.
        ViewGroup header = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.dialog_engine_header, null, false);
        ((TextView) header.findViewById(R.id.dialog_length)).setText(StringResourceUtil.getSizeString(mTotalSize));
        ((TextView) header.findViewById(R.id.dialog_message)).setText(messageResId);
        ColorAlertDialog.ColorAlertDialogBuilder builder = new NearAlertDialog.NearAlertDialogBuilder(mContext, R.style.Theme_ColorSupport_Dialog_Alert)
                .setView(header)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StatisticsUtil2.reportPluginErrorSimple(ThemeApp.appContext, mPackageName, "2", mIsUpdate ? "0" : "1");
                    }
                })
                .setPositiveButton((titleResId), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Without network the list dialog closes and the failure prompt appears;
                        // nothing is downloaded.
                        if (!NetworkUtil2.isNetworkAvailable(mContext)) {
                            dialog.dismiss();
                            CenterMessageDialog.Builder builder = new CenterMessageDialog.Builder(mContext).setTitleRes(R.string.engine_download_fail_and_check).setNegativeButton(R.string.ok, new EngineFailConfirmListener(EngineDownloadDialog.this));
                            CenterMessageDialog noNetworkMessageDialog = builder.create();
                            noNetworkMessageDialog.show();
                            return;
                        }
                        StatisticsUtil2.reportPluginErrorSimple(ThemeApp.appContext, mPackageName, "1", mIsUpdate ? "0" : "1");
                        // Same steps as handler case 207: create or reuse the progress dialog,
                        // register for callbacks, make the head of mPendingEngines current and
                        // request its download.
                        if (mDownloadDialog == null) {
                            mDownloadDialog = new ColorProgressDialog(mContext, (byte) 0);
                            mDownloadDialog.setTitle(R.string.be_downloading);
                            mDownloadDialog.setButton(-2, mContext.getString(R.string.cancel), new DownloadCancelListener(EngineDownloadDialog.this));
                            mDownloadDialog.setOnDismissListener(new DownloadDismissListener(EngineDownloadDialog.this));
                            ColorDialogUtils.setDialogWindowStatusBarAttribute(mDownloadDialog.getWindow(), 1);
                            mDownloadDialog.setProgress(0);
                        }
                        DownloadStateDispatcher.getInstance().addListener(EngineDownloadDialog.this);
                        if (mDownloadDialog != null) {
                            mDownloadDialog.show();
                        } else {
                            TSpaceLog.logToFile("DownloadEngineQueueDialog", "showDownloadProgressDialog, mDownloadAlertDialog is null");
                        }
                        EngineDto pendingEngine = mPendingEngines.get(0);
                        mPackageName = pendingEngine.getEnginePackage();
                        mVersionCode = pendingEngine.getVersionCode();
                        mFilePath = pendingEngine.getFilePath();
                        mExtraInfo = "";
                        String engineApkPath = ThemePaths.getEnginePackagePath(mContext, mPackageName, mVersionCode);
                        String extraMd5 = "";
                        if (ColorLockUtils.getEnginePackageName(ThemeApp.appContext).equals(mPackageName)) {
                            ArrayList<String> md5List = ColorLockUtils.getSignMd5Info(ThemeApp.appContext, mPackageName, "MD5");
                            if (md5List.size() > 0) {
                                extraMd5 = md5List.get(0);
                            }
                        }
                        DownloadManagerHelper.DownloadActionDispatcher.sendDownloadRequest(new DownloadManagerHelper.TaskParams(mPackageName, mFilePath, mExtraInfo, engineApkPath, mVersionCode, extraMd5));
                    }
                });
        // The builder is made first, but the dialog is only shown when the context is neither null
        // nor a finishing or destroyed activity.
        if (mContext == null || (mContext instanceof Activity) && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            TSpaceLog.logDebug("DownloadEngineQueueDialog", "mContext is invalid,if mContext instanceof Activity,the Activity may be destroying or finishing");
            return;
        }
        builder.create().show();
    }

    /**
     * Each download callback only acts on tasks whose extra equals mPackageName, and posts a
     * message so the dialog work runs on mHandler's main looper.
     */
    @Override
    public final void onDownloadPending(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo.extra.equals(mPackageName)) {
            mHandler.sendEmptyMessage(204);
        }
    }

    /**
     * Records the task id for cancelling and passes currentBytes boxed as a Long, which is what
     * case 201 checks for.
     */
    @Override
    public final void onDownloadProgressUpdate(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo.extra.equals(mPackageName)) {
            mDownloadId = downloadTaskInfo.masterId;
            TSpaceLog.logWarn("DownloadEngineQueueDialog", "onDownloadProgressUpdate, info = " + downloadTaskInfo);
            Message message = mHandler.obtainMessage();
            message.what = 201;
            message.obj = downloadTaskInfo.currentBytes;
            mHandler.sendMessage(message);
        }
    }

    /**
     * A pause takes the failure path: case 202 shows the download-failure prompt.
     */
    @Override
    public final void onDownloadPaused(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo.extra.equals(mPackageName)) {
            mDownloadId = downloadTaskInfo.masterId;
            Message message = Message.obtain();
            message.what = 202;
            message.obj = downloadTaskInfo;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Success is reported through case 200, which advances the queues.
     */
    @Override
    public final void onDownloadSuccess(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo.extra.equals(mPackageName)) {
            mDownloadId = downloadTaskInfo.masterId;
            Message message = Message.obtain();
            message.what = 200;
            message.obj = downloadTaskInfo;
            mHandler.sendMessage(message);
        }
    }

    /**
     * A failed download goes through the same case 202 as a pause.
     */
    @Override
    public final void onDownloadFailed(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo.extra.equals(mPackageName)) {
            mDownloadId = downloadTaskInfo.masterId;
            Message message = Message.obtain();
            message.what = 202;
            message.obj = downloadTaskInfo;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public final void onDownloadDelete(DownloadTaskInfo downloadTaskInfo) {
    }

    /**
     * Closes the progress dialog if it is showing; any exception from dismissing is swallowed, so
     * it can be called whatever the dialog's state.
     */
    final void dismissDownloadDialog() {
        try {
            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                mDownloadDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Folds the per-engine statuses into one: STATE_DONE when the product lists no engines,
     * otherwise STATE_FAILED if any engine is FAILED, else STATE_START if any engine is START,
     * else STATE_PAUSED. Example: one engine at an older version (START) and one current (PAUSED)
     * give START.
     */
    private static int getEngineStatusFor(Context context, LocalProductInfo productInfo) {
        int result = DownloadStarter.StatusCode.STATE_DONE;
        if (productInfo != null && productInfo.engines != null) {
            int engineSize = productInfo.engines.size();
            if (engineSize > 0) {
                result = DownloadStarter.StatusCode.STATE_PAUSED;
            }
            for (EngineDto dto : productInfo.engines) {
                int status = getEngineInstallStatus(context, dto.getEnginePackage(), dto.getVersionCode());
                // FAILED returns immediately, so later engines are not rated and no lock-package
                // install starts for them.
                if (status == DownloadStarter.StatusCode.STATE_FAILED) {
                    return DownloadStarter.StatusCode.STATE_FAILED;
                }
                if (status == DownloadStarter.StatusCode.STATE_START) {
                    result = DownloadStarter.StatusCode.STATE_START;
                }
            }
        }
        return result;
    }

    /**
     * Rates one engine: STATE_START when installed but older than engineVersionCode, STATE_PAUSED
     * when installed at that version or newer, STATE_FAILED when not installed, and STATE_DONE,
     * with a log line, when the name is empty. E.g. installed version 3 with 5 required gives
     * START.
     */
    private static int getEngineInstallStatus(Context context, String enginePackageName, int engineVersionCode) {
        if (!StringUtil.isEmpty(enginePackageName)) {
            if (ApkUtil.hasInstalled(context, enginePackageName)) {
                if (ApkUtil.getVersionCode(context, enginePackageName) < engineVersionCode) {
                    return DownloadStarter.StatusCode.STATE_START;
                }
                return DownloadStarter.StatusCode.STATE_PAUSED;
            } else if (enginePackageName.equals(ColorLockUtils.getCurLockPackage(context))) {
                if (engineVersionCode > 105) {
                    return DownloadStarter.StatusCode.STATE_FAILED;
                }
                // Calling this method can therefore start that install as a side effect, also when
                // onSuccess uses it to choose mIsUpdate.
                ColorLockUtils.installLockPackageByName(context, new Handler(), ThemePaths.getColorUiEngineApkPath());
                return DownloadStarter.StatusCode.STATE_PAUSED;
            } else {
                return DownloadStarter.StatusCode.STATE_FAILED;
            }
        }
        TSpaceLog.logToFile("DownloadEngineQueueDialog", "getEngineStatus, enginePackageName = " + enginePackageName + ", engineVersionCode = " + engineVersionCode);
        return DownloadStarter.StatusCode.STATE_DONE;
    }

    /**
     * Receives the engine-list response. mCancelled makes both callbacks return at once; it is set
     * by DownloadCancelListener or after onError has finished the flow.
     */
    final class EngineListResultHandler implements ResponseListener {

        /**
         * True for retries: pending engines are downloaded at once instead of through the list
         * dialog.
         */
        boolean mUpgradeMode;
        boolean mCancelled = false;

        EngineListResultHandler() {
        }

        /**
         * Closes the loading dialog first, then decides whether the failure matters.
         */
        @Override
        public final void onError(int statusCode) {
            if (this.mCancelled) {
                return;
            }
            try {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Engines are already installed, so the theme can go on without the engine info
            if (mEngineStatus == DownloadStarter.StatusCode.STATE_PAUSED) {
                this.mCancelled = true;
                EngineDownloadDialog.this.finishCallback();
                return;
            }
            // Otherwise the flow stops here with a toast and onFinished is not called.
            ToastUtil2.showToastResource(R.string.can_not_get_engine_info);
        }

        @Override
        public final void onSuccess(Object data) {
            if (this.mCancelled) {
                return;
            }
            // A null body shows a failure toast; an empty engine list finishes at once, and with
            // both queues then empty nothing more happens.
            if (data != null) {
                EngineListDto engineList = (EngineListDto) data;
                if (engineList.getEngineList() != null && engineList.getEngineList().size() != 0) {
                    long maxTotalSize = 0;
                    Iterator iterator = engineList.getEngineList().iterator();

                    while (iterator.hasNext()) {
                        EngineDto engineDto = (EngineDto) iterator.next();
                        String filePath = engineDto.getFilePath();
                        String newFilePath = ThemePaths.getEnginePackagePath(EngineDownloadDialog.this.mContext, engineDto.getEnginePackage(), engineDto.getVersionCode());
                        File apkFile = new File(newFilePath);
                        // A complete apk on disk is installed directly, anything else is downloaded first
                        if (apkFile.exists() && apkFile.length() >= engineDto.getFileSize()) {
                            mReadyEngines.add(engineDto);
                        } else {
                            mPendingEngines.add(engineDto);
                            maxTotalSize += engineDto.getFileSize();
                        }
                    }
                    // mTotalSize is replaced, not added to, on each response: e.g. engines of 4 MB
                    // and 6 MB missing on disk give 10 MB.
                    mTotalSize = maxTotalSize;
                } else {
                    // An empty or missing engine list means nothing is needed, so the caller is
                    // notified right away.
                    EngineDownloadDialog.this.finishCallback();
                }
                try {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                if (mPendingEngines.size() > 0) {
                    // mIsUpdate stays true only if no pending engine is rated STATE_FAILED by
                    // getEngineInstallStatus, that is, every one is installed in some version.
                    boolean isUpdate = true;
                    Iterator pendingIterator = mPendingEngines.iterator();

                    while (pendingIterator.hasNext()) {
                        EngineDto dto = (EngineDto) pendingIterator.next();
                        int status = getEngineInstallStatus(mContext, dto.getEnginePackage(), dto.getVersionCode());
                        if (status == DownloadStarter.StatusCode.STATE_FAILED) {
                            isUpdate = false;
                            break;
                        }
                    }
                    mIsUpdate = isUpdate;
                    // Upgrade mode downloads at once through case 207; otherwise case 206 shows
                    // the list dialog.
                    if (this.mUpgradeMode) {
                        mHandler.sendEmptyMessage(207);
                    } else {
                        mHandler.sendEmptyMessage(206);
                    }
                } else {
                    // Nothing to download: install the head of mReadyEngines directly, unless the
                    // queue is empty or the activity is finishing.
                    dismissDownloadDialog();
                    if (mReadyEngines.size() == 0 || (mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
                        return;
                    }

                    if (mInstallRound == 0) {
                        mInstallDialog = new ColorLoadingDialog(mContext);
                        mInstallDialog.setTitle(R.string.be_installing);
                        mInstallDialog.setCancelable(false);
                        mInstallDialog.setCanceledOnTouchOutside(false);
                        ColorDialogUtils.setDialogWindowStatusBarAttribute(mInstallDialog.getWindow(), 1);
                        mInstallDialog.show();
                    }

                    // Later installs are chained by case 0 of mHandler.
                    EngineDto filePath = mReadyEngines.remove(0);
                    String newFilePath = ThemePaths.getEnginePackagePath(mContext, filePath.getEnginePackage(), filePath.getVersionCode());
                    if ("com.calvofen.uiengine".equals(filePath.getEnginePackage())) {
                        ColorLockUtils.installLockPackage(mContext, mHandler, filePath.getEnginePackage(), newFilePath);
                    } else {
                        ApkUtil.installApkFromPath(mContext, filePath.getEnginePackage(), newFilePath, mHandler, 1);
                    }
                }
            } else {
                try {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                ToastUtil2.showToastResource(R.string.get_engine_info_failed);
            }
        }
    }

    public interface EngineDialogCallback {
        void onFinished();
    }
}
