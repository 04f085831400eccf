/*
 * Offers to download or upgrade an engine package, downloads it with a progress dialog, installs
 * it, and reports the result. show() asks for confirmation, getEngineInfo() fetches the size, urls
 * and version from the server, and startDownloadEngine() either installs a file already on disk or
 * sends a download request. Download-manager callbacks and install results are both posted to
 * mHandler and handled in handleMessage(), which moves on to install, success or a failure dialog.
 * The flags mDismissForInstall and mDownloadUUID decide whether closing the progress dialog
 * cancels the running download.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.android.providers.downloads.DownloadInfoData;
import com.calvofen.support.dialog.app.TransferProgressDialog;
import com.calvofen.support.dialog.app.RotatingProgressDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStatesCallbackImpl;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.EngineResponseProtocol;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ColorDialogReflect;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.PawcoolUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nearme.themespace.util.WangQinUtils;
import com.nearme.themespace.util.WeakRefHandler;

import java.io.File;

/**
 * 下载界面引擎对话框的显示
 *
 */
public class DownloadEngineDialog implements DownloadStatesCallbackImpl.DownloadStateInterface, WeakRefHandler.MessageCallback {

    /**
     * Distinct message codes 200 to 204 keep download events apart from the install results 0, -4,
     * -5 and -6, which share the same handler and the same what values in handleMessage().
     */
    private static final String TAG = "DownloadEngineDialog";
    private static final String CLEAR_SCAN_MODE = "DEEP_CLEAN";
    private static final int MODE_DEEP = 2;

    /* 引擎基本信息在Server端*/
    private String mEnginePackageName;
    private String mEngineFileUrl;
    private String mEngineBackupFileUrl;
    /**
     * Stays 0 until server info arrives; it is the divisor for progress, so handleMessage() skips
     * progress updates while it is 0.
     */
    private long mEngineFileSize = 0;
    private int mVersionCode;
    private boolean mIsUpdate = false;
    /**
     * Empty until a download request is sent; the dismiss listener sends a cancel action only when
     * this is non-empty.
     */
    private String mDownloadUUID = "";
    /**
     * Set just before the progress dialog is closed to start installing, so the dismiss listener
     * neither cancels the download nor logs a cancel click.
     */
    private boolean mDismissForInstall = false;

    /* 基本环境变量 */
    private Context mContext;
    private DownloadEngineDialog.EngineDownloadFinishedListener mDownloadFinishedListener;
    /**
     * Once true, show() does not append the mobile-network warning again, and the value is passed
     * on to getEngineInfo().
     */
    private boolean mOnlyThisTimeAllowMobileNetwork;
    private TransferProgressDialog mDownloadingDialog;
    private RotatingProgressDialog mInstallingDialog;

    public interface EngineDownloadFinishedListener {
        void onEngineDownloadFinished();
    }

    /* 异步处理 */
    private WeakRefHandler mHandler;
    private final int DOWNLOAD_SUCCESS = 200;
    private final int DOWNLOAD_UPDATE = 201;
    private final int DOWNLOAD_FAILED = 202;
    private final int DOWNLOAD_CANCEl = 203;
    private final int DOWNLOAD_PENDING = 204;

    private final String OPPO_ACTION_FILE_CLEANUP = "com.oppo.cleandroid.ui.ClearMainActivity";


    public DownloadEngineDialog(Context context, String enginePackageName, boolean isUpdate, boolean onlyThisTimeAllowMobileNetwork) {
        // 异步处理
        mHandler = new WeakRefHandler(this);
        mContext = context;
        mEnginePackageName = enginePackageName;
        mIsUpdate = isUpdate;
        mOnlyThisTimeAllowMobileNetwork = onlyThisTimeAllowMobileNetwork;

        /* 引擎下载提示对话框 */
        mDownloadingDialog = new TransferProgressDialog(mContext, (byte) 0);
        mDownloadingDialog.setTitle(R.string.be_downloading);
        mDownloadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        mDownloadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mDismissForInstall && StringUtils.isNotEmpty(mDownloadUUID)) {
                    DownloadManagerHelper.DownloadActionDispatcher.sendCancelAction(false, mDownloadUUID);
                }
                dismissDownloadProgressDialog();
                // Clears queued progress messages and unregisters the callbacks so a dismissed
                // dialog gets no further download updates.
                mHandler.removeCallbacksAndMessages(null);
                DownloadStatesCallbackImpl.removeDownloadStateListener(DownloadEngineDialog.this);

                if (!mDismissForInstall) {
                    StatisticEventUtils.onEvent(mContext, "engine_downloading_cancel_click", mEnginePackageName);
                }
            }
        });
        ColorDialogReflect.setDialogWindowStatusBarAttribute(mDownloadingDialog.getWindow(), View.SYSTEM_UI_FLAG_LOW_PROFILE);
        mDownloadingDialog.setProgress(0);
    }

    public void setEngineDownloadFinishedListener(DownloadEngineDialog.EngineDownloadFinishedListener l) {
        mDownloadFinishedListener = l;
    }

    public void show() {
        // Tips follow a default; for a download on mobile data the network warning is appended to
        // the tip text, and for an update the text becomes only that warning, or empty on other
        // networks.
        int iconId = getEngineDownloadTips(mEnginePackageName);
        int buttonId = R.string.download;
        String allowMsg = mContext.getResources().getString(com.nearme.themespace.R.string.engine_download_tip_txt);
        // True only when mobile data is active and not already allowed; the flag is then set so
        // the positive button starts the request with mobile data allowed.
        boolean isMobileConn = !mOnlyThisTimeAllowMobileNetwork && NetworkHelper.isMobileActive(mContext);
        if (isMobileConn) {
            mOnlyThisTimeAllowMobileNetwork = true;
            allowMsg += mContext.getResources().getString(com.nearme.themespace.R.string.allow_mobile_network_to_download_engine);
        }
        if (mIsUpdate) {
            iconId = getEngineUpgradeTips(mEnginePackageName);
            buttonId = R.string.upgradable;
            allowMsg = isMobileConn ? mContext.getResources().getString(R.string.allow_mobile_network_to_update_engine) : "";
        }

        new CenterMessageAlertDialog.Builder(mContext).setTitle(iconId)
                .setMessage(allowMsg)
                .setPositiveButton(buttonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getEngineInfo(mOnlyThisTimeAllowMobileNetwork);
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Compares the package against runtime-resolved engine names in a fixed order and returns the
     * first matching title; any other package gets the last title as a fallback.
     */
    private int getEngineUpgradeTips(String enginePackageName) {
        String packageName = PawcoolUtils.getPawcoolEnginePackageName(mContext);
        if (packageName.equals(enginePackageName)) {
            return R.string.palmcool_engine_upgrade_txt;
        }

        packageName = WangQinUtils.getVlifeEnginePackageName(mContext);
        if (packageName.equals(enginePackageName)) {
            return R.string.vle_engine_upgrade_tip_txt;
        }
        return R.string.cololock_engine_upgrade_txt;
    }

    private int getEngineDownloadTips(String enginePackageName) {
        String packageName = PawcoolUtils.getPawcoolEnginePackageName(mContext);
        if (packageName.equals(enginePackageName)) {
            return R.string.palmcool_engine_donwload_title_txt;
        }
        packageName = WangQinUtils.getVlifeEnginePackageName(mContext);
        if (packageName.equals(enginePackageName)) {
            return R.string.vle_engine_download_title_txt;
        }
        return R.string.colorlock_engine_download_title_txt;
    }


    /**
     * Shows the progress dialog before the request so it is visible while the server answers; a
     * null result and a failed request each close it and show their own toast.
     */
    private void getEngineInfo(final boolean onlyThisTimeAllowMobileNetwork) {
        showDownloadProgressDialog();
        HttpRequestHelper requestHelper = new HttpRequestHelper(mContext);
        requestHelper.getVlifeEngineInfo(mEnginePackageName, new ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object obj) {
                if (null != obj) {
                    final EngineResponseProtocol.EngineResponse resData =
                            (EngineResponseProtocol.EngineResponse) obj;
                    // These server values must be stored before startDownloadEngine(), which
                    // builds the save path from mVersionCode and compares the file length with
                    // mEngineFileSize.
                    mEngineFileSize = resData.getFileSize();
                    mEngineFileUrl = resData.getFilePath();
                    mEngineBackupFileUrl = resData.getBackupPath();
                    mVersionCode = resData.getVersionCode();
                    startDownloadEngine(onlyThisTimeAllowMobileNetwork);
                } else {
                    dismissDownloadProgressDialog();
                    ToastUtil.showToast(R.string.get_engine_info_failed);
                }
            }

            @Override
            public void onFailed(int code) {
                dismissDownloadProgressDialog();
                ToastUtil.showToast(R.string.can_not_get_engine_info);
            }
        });
    }

    /**
     * A file at the versioned save path that is at least as large as the server size is installed
     * without downloading; for example, with size 1,000,000 a 1,000,000-byte file installs at
     * once, while a 600,000-byte one is downloaded again.
     */
    private void startDownloadEngine(boolean onlyThisTimeAllowMobileNetwork) {
        String savePath = ThemePaths.getEnginePackagePath(mContext, mEnginePackageName, mVersionCode);
        File engineFile = new File(savePath);
        boolean isExistFile = false;
        if (engineFile != null && engineFile.exists()) {
            isExistFile = engineFile.length() >= mEngineFileSize;
        }
        if (isExistFile) {
            startInstallEngine();
        } else {
            // The engine download goes through the download manager's pre-start request, as
            // EngineDownloadDialog sends it; the task id has the form resourceId_pageId_fileType.
            // The backup url and the mobile-network allowance have no place in that request.
            String extraMd5 = "";
            // Only the engine whose name ColorLockUtils returns gets an MD5, taken as the first
            // entry of its signature list; every other engine sends an empty value.
            if (ColorLockUtils.getEnginePackageName(mContext).equals(mEnginePackageName)) {
                java.util.ArrayList<String> md5List = ColorLockUtils.getSignMd5Info(mContext, mEnginePackageName, "MD5");
                if (md5List != null && md5List.size() > 0) {
                    extraMd5 = md5List.get(0);
                }
            }
            DownloadManagerHelper.DownloadActionDispatcher.sendDownloadRequest(new DownloadManagerHelper.TaskParams(
                    mEnginePackageName, mEngineFileUrl, "", savePath, mVersionCode, extraMd5));
            // Example: package x.y, MD5 ab12 and version 7 give x.y_ab12_7, and the dismiss
            // listener sends this id with the cancel action.
            mDownloadUUID = mEnginePackageName + "_" + extraMd5 + "_" + mVersionCode;
        }
    }

    private void startInstallEngine() {
        // Must be set before the dismiss below, because the dismiss listener reads it to tell an
        // install from a user cancel.
        mDismissForInstall = true;
        dismissDownloadProgressDialog();
        // With an empty package name the progress dialog closes and nothing is installed, so no
        // spinner is left open.
        if (!StringUtils.isNullOrEmpty(mEnginePackageName)) {
            showInstallProgressDialog(mContext);
            // The literal package goes through ColorLockUtils and any other through ApkUtil;
            // mHandler is passed to both, and handleMessage() reads what 0 as success and -4, -5
            // and -6 as failures.
            if ("com.calvofen.uiengine".equals(mEnginePackageName)) {
                ColorLockUtils.installLockPackageByName(mContext, mHandler,
                        ThemePaths.getEnginePackagePath(mContext, mEnginePackageName, mVersionCode));

            } else {
                ApkUtil.installApkFromPath(mContext, mEnginePackageName, ThemePaths.getEnginePackagePath(mContext, mEnginePackageName, mVersionCode), mHandler, 1);
            }
        }
    }

    /**
     * 下载界面弹框
     */
    private void showDownloadProgressDialog() {
        // Registers for download callbacks each time the dialog opens, since the dismiss listener
        // unregisters them, and resets the install flag so a later close counts as a cancel again.
        DownloadStatesCallbackImpl.addDownloadStateListener(this);
        mDismissForInstall = false;
        if (null != mDownloadingDialog) {
            mDownloadingDialog.show();
        } else {
            LogUtils.DMLogW(TAG, "showDownloadProgressDialog, mDownloadAlertDialog is null");
        }
    }

    /**
     * Exceptions from dismiss are swallowed so callers on any path can close the dialog without
     * checking its window state.
     */
    private void dismissDownloadProgressDialog() {
        try {
            if (null != mDownloadingDialog && mDownloadingDialog.isShowing()) {
                mDownloadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    private void showInstallProgressDialog(Context context) {
        // A new spinner is made for each install; it cannot be cancelled by back or outside touch,
        // so it stays until handleMessage() closes it on an install result.
        mInstallingDialog = new RotatingProgressDialog(context);
        mInstallingDialog.setTitle(R.string.be_installing);
        mInstallingDialog.setCancelable(false);
        mInstallingDialog.setCanceledOnTouchOutside(false);
        ColorDialogReflect.setDialogWindowStatusBarAttribute(mInstallingDialog.getWindow(), View.SYSTEM_UI_FLAG_LOW_PROFILE);
        mInstallingDialog.show();
    }

    private void dismissInstallProgressDialog() {
        try {
            if (null != mInstallingDialog) {
                mInstallingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 下载失败
     *
     * @param context
     */
    private void showDownloadFailDialog(Context context) {
        new CenterMessageAlertDialog.Builder(context).setTitle(R.string.engine_download_fail_and_check)
                .setNegativeButton(R.string.ok, null).create().show();
    }

    /**
     * Codes -5 and -6 keep the default message and offer an immediate retry; -4 switches to a
     * not-enough-space message with a clean-up button; any other code gets the default message and
     * a plain confirm button.
     */
    private void showInstallFailDialog(final Context context, final int failReason) {
        int msgId = R.string.engine_install_fail_retry_later;
        int btnId = R.string.confirm;
        switch (failReason) {
            case -6:
            case -5:
                btnId = R.string.retry_immediately;
                break;
            case -4:
                // 空间不足
                msgId = R.string.install_fail_not_enough_space_clear_first;
                btnId = R.string.clear_immediately;
                break;
            default:
                break;
        }

        new CenterMessageAlertDialog.Builder(context)
                .setTitle(msgId)
                .setPositiveButton(btnId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry fetches server info again; after -5 or -6 handleMessage() has
                        // already deleted the file, so a new download starts instead of
                        // reinstalling the same file.
                        if (failReason == -5 || failReason == -6) {
                            getEngineInfo(mOnlyThisTimeAllowMobileNetwork);
                        } else if (failReason == -4) {
                            try {
                                /*
                                 * 跳转到清理界面
                                 */
                                if (!jumpToClear()) {
                                    /**
                                     * 呼出系统应用管理界面
                                     */
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Returns true only when the version flag is set and the action resolves to an explicit
     * activity, which is started in deep-clean mode; otherwise the caller falls back to settings.
     */
    private boolean jumpToClear() {
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            Intent intent = new Intent();
            intent.setAction(OPPO_ACTION_FILE_CLEANUP);
            Intent realintent = ApkUtil.getExplicitActivityIntent(mContext, intent);
            if (realintent != null) {
                realintent.putExtra("enter_from", "StorageMonitor");
                realintent.putExtra(CLEAR_SCAN_MODE, MODE_DEEP);
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                realintent.addFlags(flags);
                /*
                 * 跳转到清理界面
                 */
                mContext.startActivity(realintent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDownloadProgressUpdate(DownloadInfoData info) {
        // Every callback filters on mExtra matching this engine's package, so downloads of other
        // items are ignored; each posts to mHandler so the dialog work is done in handleMessage().
        if (info.mExtra.equals(mEnginePackageName)) {
            LogUtils.DMLogV(TAG, "onDownloadProgressUpdate, info = " + info);
            Message message = mHandler.obtainMessage();
            message.what = DOWNLOAD_UPDATE;
            // The current byte count is boxed as a Long, which the DOWNLOAD_UPDATE case checks
            // with instanceof before it divides.
            message.obj = info.mCurrentBytes;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadSuccess(DownloadInfoData info) {
        if (info.mExtra.equals(mEnginePackageName)) {
            mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfoData info) {
        if (info.mExtra.equals(mEnginePackageName)) {
            Message message = Message.obtain();
            message.what = DOWNLOAD_FAILED;
            message.obj = info;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadPaused(DownloadInfoData info) {
        // A pause is reported as DOWNLOAD_FAILED with the info attached; handleMessage() tells
        // them apart only by status when logging.
        if (info.mExtra.equals(mEnginePackageName)) {
            Message message = Message.obtain();
            message.what = DOWNLOAD_FAILED;
            message.obj = info;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadDelete(String downloadUUID) {
    }

    @Override
    public void onDownloadPending(DownloadInfoData info) {
        if (info.mExtra.equals(mEnginePackageName)) {
            mHandler.sendEmptyMessage(DOWNLOAD_PENDING);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == msg) {
            return;
        }
        switch (msg.what) {
            case DOWNLOAD_SUCCESS: {
                startInstallEngine();
                StatisticEventUtils.onEvent(mContext, "engine_download_successful", mEnginePackageName);
                break;
            }
            case DOWNLOAD_UPDATE: {
                // The float cast avoids integer division; for example, 5,242,880 of 10,485,760
                // bytes gives 0.5 times 100, so progress 50.
                if (mEngineFileSize != 0 && null != mDownloadingDialog) {
                    if (msg.obj instanceof Long) {
                        int progress = (int) ((float) (Long) msg.obj / mEngineFileSize * 100);
                        mDownloadingDialog.setProgress(progress);
                    }
                }
                break;
            }
            case DOWNLOAD_FAILED: {
                dismissDownloadProgressDialog();
                if ((msg.obj != null) && (msg.obj instanceof DownloadInfoData)) {
                    DownloadInfoData event = (DownloadInfoData) msg.obj;
                    showDownloadFailDialog(mContext);
                    // Status 16 logs a download-fail event and any other status logs a pause
                    // event; both close the progress dialog and show the same failure dialog.
                    if (event.mStatus == 16) {
                        StatisticEventUtils.onEvent(mContext, "engine_download_fail", mEnginePackageName);
                    } else {
                        StatisticEventUtils.onEvent(mContext, "engine_download_pause", mEnginePackageName);
                    }
                }
                break;
            }
            case DOWNLOAD_CANCEl: {
                dismissDownloadProgressDialog();
                break;
            }
            case DOWNLOAD_PENDING: {
                // A pending download resets the bar to 0, but only once the server size is known.
                if (mEngineFileSize != 0 && null != mDownloadingDialog) {
                    mDownloadingDialog.setProgress(0);
                }
                break;
            }
            // 安装成功
            case 0: {
                dismissInstallProgressDialog();
                ToastUtil.showToast(R.string.download_engine_success);
                if (mDownloadFinishedListener != null) {
                    mDownloadFinishedListener.onEngineDownloadFinished();
                }
                // After a successful install any queued download messages are dropped, so a late
                // progress or failure message cannot reopen dialogs.
                mHandler.removeCallbacksAndMessages(null);
                StatisticEventUtils.onEvent(mContext, "engine_install_successful", mEnginePackageName);
                break;
            }
            // 安装失败，删除已下载的文件
            case -6:
            case -5: {
                dismissInstallProgressDialog();
                // The file is deleted so a retry downloads it again; otherwise
                // startDownloadEngine() would find the full-size file and reinstall it.
                File installErrorFile = new File(ThemePaths.getEnginePackagePath(mContext, mEnginePackageName, mVersionCode));
                if (installErrorFile.exists()) {
                    installErrorFile.delete();
                }
                showInstallFailDialog(mContext, msg.what);
                StatisticEventUtils.onEvent(mContext, "engine_install_fail_default", mEnginePackageName);
                break;
            }
            // 安装失败，空间不足
            case -4: {
                // The downloaded file is kept for no-space failures, so after clearing space a
                // retry from show() can install it without downloading.
                dismissInstallProgressDialog();
                showInstallFailDialog(mContext, msg.what);
                StatisticEventUtils.onEvent(mContext, "engine_install_fail_nospace", mEnginePackageName);
                break;
            }
        }
    }
}
