/*
 * Drives the app's self-upgrade: it checks for a new version through UpgradeManager2, shows the
 * offer, progress, retry and failure dialogs, and reacts to download state changes. The
 * constructor configures the shared UpgradeManager2 and registers this object and a result
 * callback with UpgradeMonitorService. That callback either shows the offer (error 2) or installs
 * checkCallback and starts a check (error 1). checkCallback then drives the checking dialog,
 * records the offered version and tells the UpgradeCallback. The static checkNewVersion path runs
 * a Runnable when an upgrade is offered, trying DownloadInstallHelper before the SDK outside the
 * domestic region. release() unregisters the static hooks and drops mContext, after which the null
 * checks on mContext stop the UI paths.
 */
package com.nearme.themespace.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.nearx.theme1.com.color.support.dialog.BaseProgressDialog;
import com.heytap.upgrade.DownloadListener2;
import com.heytap.upgrade.TokenProvider;
import com.heytap.upgrade.UpgradeListener;
import com.heytap.upgrade.UpgradeManager2;
import com.heytap.upgrade.info.UpgradeInfo2;
import com.heytap.upgrade.stat.StatReporter;
import com.heytap.upgrade.util.PrefUtils;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.stat.network.OpenIdInterceptor;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端自升级
 *
 */
public final class AppSelfUpgradeManager implements DownloadListener2 {

    /**
     * Ids that pick a dialog in showDialog and removeDialog; removeDialog handles only the
     * upgrade, downloading and checking ids, because the two retry dialogs are never stored in a
     * field.
     */
    private static final int SHOW_DIALOG_UPGRADE = 1001;
    private static final int SHOW_DIALOG_DOWNLOADING = 1002;
    private static final int SHOW_DIALOG_UPGRADE_FAIL = 1004;
    private static final int SHOW_DIALOG_CHECKING = 1005;
    private static final int SHOW_DIALOG_CHECK_FAIL = 1006;

    /**
     * Holds the caller's own context for building dialogs, while the manager gets the application
     * context; showDialog and the monitor callback return early when it is null, so results
     * arriving after release show nothing.
     */
    private Context mContext;
    private Dialog mUpgradeDialog = null;
    private Dialog mCheckingDialog = null;
    /**
     * Built the first time the progress dialog is needed and reused after that; onDownloadProgress
     * feeds its progress bar.
     */
    private BaseProgressDialog mDownloadDialog = null;
    private UpgradeManager2 mUpgradeManager;
    /**
     * Offer the upgrade dialog is built from; set by the monitor callback and read by the dialog
     * listeners to test for upgradeFlag 2.
     */
    private UpgradeInfo2 mRet;
    /**
     * Set when a flag-2 offer is declined or its download cancelled; onCheckError then returns
     * without showing the check-fail dialog or calling onCheckFailed.
     */
    private boolean bExitApp = false;
    /**
     * When true, the next check result that carries an offer starts the download at once instead
     * of going through the flag handling, and is then reset to false.
     */
    private boolean silenceCheckUpgrade;
    private UpgradeCallback upgradeListener = null;

    public void setSilenceCheckUpgrade(boolean silenceCheckUpgrade) {
        this.silenceCheckUpgrade = silenceCheckUpgrade;
    }

    /**
     * Registers this object as the service's download listener and installs the result callback,
     * so download events and check results from UpgradeMonitorService reach this instance.
     */
    public AppSelfUpgradeManager(Context context) {
        this.mContext = context;
        mUpgradeManager = UpgradeManager2.getInstance(mContext.getApplicationContext());
        initUpgradeManager(mContext.getApplicationContext(), mUpgradeManager);
        UpgradeMonitorService.setDownloadListener(this);
        UpgradeMonitorService.setCallback(new UpgradeMonitorService.UpgradeCallback() {
            @Override
            public void onResult(int error, String upgradeOption) {
                if (mContext == null) {
                    return;
                }
                // Error 2 goes straight to the offer dialog, error 1 starts a fresh check whose
                // result arrives on checkCallback, and any other value is ignored.
                if (error == 2) {
                    mRet = mUpgradeManager.getUpgradeInfo();
                    if (null == mRet) {
                        // 升级信息为空时启动升级服务并读取本地缓存
                        Intent mServiceIntent = new Intent(mContext, UpgradeMonitorService.class);
                        NotificationHelper2.startServiceSafely(mContext, mServiceIntent);
                        // Falls back to the values the SDK saved in preferences; if none are
                        // stored mRet stays null and showDialog shows nothing for the offer.
                        mRet = getStoredUpgradeInfo(mContext.getApplicationContext());
                    }
                    // 有新版本
                    showDialog(SHOW_DIALOG_UPGRADE, null);
                } else if (error == 1) {
                    // The listener is set before checkUpgrade so that onCheckStart and
                    // onCheckComplete reach this instance; it stays set even when the empty-path
                    // check below returns.
                    mUpgradeManager.setUpgradeListener(checkCallback);
                    if (TextUtils.isEmpty(upgradeOption)) {
                        TSpaceLog.logDebug("AppSelfUpgradeManager", "project root dir file is null !!!");
                        return;
                    }
                    File dirPath = new File(upgradeOption);
                    // upgradeOption is taken as the directory given to the check; request type 1
                    // matches the one used by checkByUpgradeSdk.
                    mUpgradeManager.checkUpgrade(1, dirPath);
                }
            }
        });
    }

    /**
     * Told by checkCallback: onCheckCompleted(true) for flag 0 or 2 offers, false when no offer
     * comes back, onCheckFailed on check errors, and onRetryRequested from the check-fail dialog's
     * retry button; silent mode and flag 3 tell it nothing.
     */
    public interface UpgradeCallback {
        void onCheckCompleted(boolean hasNewVersion);
        void onCheckFailed();
        void onRetryRequested();
    }

    public void setCallback(UpgradeCallback callback) {
        this.upgradeListener = callback;
    }

    /**
     * In the domestic region the service install runs directly. Elsewhere, when
     * DownloadInstallHelper reports an update, its dialog gets the first try and the service
     * install runs only if the helper hands control back through onContinue, which it does for a
     * non-1 result or a context that cannot show the dialog.
     */
    public void startUpgrade(final Context c) {
        // 国内直接走升级服务，否则优先走SAU逻辑
        if (OverseasUtil.getInstance().isDomesticRegion(c)) {
            UpgradeMonitorService.startInstall(c, ThemePaths.getThemeStoreRoot());
        } else {
            DownloadInstallHelper downloadInstallHelper = new DownloadInstallHelper(c);
            if (downloadInstallHelper.isReady()) {
                downloadInstallHelper.attemptDownload(new DownloadInstallHelper.ContinueCallback() {
                    @Override
                    public boolean onContinue() {
                        UpgradeMonitorService.startInstall(c, ThemePaths.getThemeStoreRoot());
                        return true;
                    }
                });
            } else {
                // The helper has no update, so the service install runs directly.
                UpgradeMonitorService.startInstall(c, ThemePaths.getThemeStoreRoot());
            }
        }
    }

    /**
     * Same routing as startUpgrade, but each branch ends in UpgradeMonitorService.startProcess
     * instead of startInstall.
     */
    public void startBackgroundUpgrade(final Context c) {
        // 国内直接走升级服务，否则优先走SAU逻辑
        if (OverseasUtil.getInstance().isDomesticRegion(c)) {
            UpgradeMonitorService.startProcess(c, ThemePaths.getThemeStoreRoot());
        } else {
            DownloadInstallHelper downloadInstallHelper = new DownloadInstallHelper(c);
            if (downloadInstallHelper.isReady()) {
                downloadInstallHelper.attemptDownload(new DownloadInstallHelper.ContinueCallback() {
                    @Override
                    public boolean onContinue() {
                        UpgradeMonitorService.startProcess(c, ThemePaths.getThemeStoreRoot());
                        return true;
                    }
                });
            } else {
                UpgradeMonitorService.startProcess(c, ThemePaths.getThemeStoreRoot());
            }
        }
    }

    private void showUpgradeFail(String upgradeDesc) {
        this.showDialog(SHOW_DIALOG_UPGRADE_FAIL, upgradeDesc);
    }

    /**
     * Builds and shows the dialog for id. Each branch catches its own exceptions and only logs
     * them, so a failure while creating or showing a dialog never reaches the caller.
     */
    private void showDialog(int id, final String upgradeDesc) {
        if (mContext == null) {
            return;
        }
        switch (id) {
            case SHOW_DIALOG_UPGRADE:
                try {
                    if (mRet != null) {
                        // Flag 0 gets a dialog with accept, decline and cancel handling; flag 2
                        // gets one with no cancel listener whose decline exits; flag 3 only logs
                        // and other flags do nothing.
                        switch (mRet.upgradeFlag) {
                            case 0:
                                // 客户端版本更新，正常升级
                                Map<String, String> statMap = new HashMap<>();
                                mUpgradeDialog = DialogHelper.createUpgradeDialog(mContext, mRet, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10004");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("scene", "1");
                                        StatisticsUtil2.sendStat(mContext, "10005", "1169", map, 2);
                                        // Only a download that actually starts swaps the offer
                                        // dialog for the progress dialog.
                                        if (mUpgradeManager.startDownload()) {
                                            removeDialog(SHOW_DIALOG_UPGRADE);
                                            showDialog(SHOW_DIALOG_DOWNLOADING, upgradeDesc);
                                        }

                                        //统计升级弹窗点击升级
                                        map.put("action", "1");
                                        // This map still holds scene 1 from the stat above, so
                                        // this stat carries both scene and action.
                                        StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1125", map, 2);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("scene", "2");
                                        StatisticsUtil2.sendStat(mContext, "10005", "1169", map, 2);
                                        UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10005");
                                        // Declining cancels the manager's work before the decline
                                        // stats are sent.
                                        mUpgradeManager.cancel();
                                        if (mRet.upgradeFlag == 2) {
                                            bExitApp = true;
                                        }

                                        //统计升级弹窗点击放弃
                                        map.put("action", "0");
                                        StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1125", map, 2);
                                    }
                                }, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(final DialogInterface dialog) {
                                        UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10005");
                                        mUpgradeManager.cancel();
                                        if (mRet.upgradeFlag == 2) {
                                            bExitApp = true;
                                        }
                                        // Outside the mainland a cancel is followed by the
                                        // silent-update dialog, when DialogHelper returns one.
                                        if (OverseasUtil.getInstance().isOversea()) {
                                            Dialog container = DialogHelper.showSilentUpdateDialog(mContext);
                                            if (container != null) {
                                                container.show();
                                            }
                                        }

                                        //统计升级弹窗点击放弃
                                        statMap.put("action", "0");
                                        StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1125", statMap, 2);
                                        statMap.put("scene", "2");
                                        StatisticsUtil2.sendStat(mContext, "10005", "1169", statMap, 2);
                                    }
                                });
                                mUpgradeDialog.show();
                                UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10003");

                                //统计升级弹窗弹出
                                statMap.put("action", "2");
                                StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1125", statMap, 2);
                                break;
                            case 2:
                                // 强制升级，不允许取消
                                mUpgradeDialog = DialogHelper.createForceUpgradeDialog(mContext, mRet, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10004");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("scene", "1");
                                        StatisticsUtil2.sendStat(mContext, "10005", "1169", map, 2);
                                        if (mUpgradeManager.startDownload()) {
                                            removeDialog(SHOW_DIALOG_UPGRADE);
                                            showDialog(SHOW_DIALOG_DOWNLOADING, upgradeDesc);
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10005");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("scene", "2");
                                        StatisticsUtil2.sendStat(mContext, "10005", "1169", map, 2);
                                        mUpgradeManager.cancel();
                                        if (mRet.upgradeFlag == 2) {
                                            bExitApp = true;
                                        }
                                        // Declining a forced offer hands off to
                                        // BaseActivity.exitApp after cancelling and setting
                                        // bExitApp.
                                        BaseActivity.exitApp(mContext.getApplicationContext());
                                    }
                                });
                                // Unlike flag 0, the event is reported before the dialog is shown.
                                UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10003");
                                mUpgradeDialog.show();
                                break;
                            case 3:
                                TSpaceLog.logDebug("AppSelfUpgradeManager", "upgradeFlag----------->" + mRet.upgradeFlag);
                                break;
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "showDialog, id=" + id + ", exception = " + e);
                }
                break;
            case SHOW_DIALOG_DOWNLOADING:
                try {
                    // The progress dialog is built once and reused across downloads until release
                    // clears the field; show() runs on every call.
                    if (mDownloadDialog == null) {
                        mDownloadDialog = DialogHelper.createDownloadDialog(mContext, mUpgradeManager, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpgradeManager2 manager = UpgradeManager2.getInstance(mContext.getApplicationContext());
                                // cancel() is called only while a download runs.
                                if (UpgradeManager2.isDownloading()) {
                                    manager.cancel();
                                }
                                // For a flag-2 offer, closing the progress dialog also leaves the
                                // app.
                                if (mRet != null && mRet.upgradeFlag == 2) {
                                    UpgradeManager2.getInstance(mContext.getApplicationContext()).reportEvent("u10005");
                                    bExitApp = true;
                                    BaseActivity.exitApp(mContext.getApplicationContext());
                                }
                            }
                        });
                    }
                    mDownloadDialog.show();

                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "showDialog, id=" + id + ", exception = " + e);
                }
                break;
            case SHOW_DIALOG_UPGRADE_FAIL:
                try {
                    // The retry dialog is not stored, so removeDialog cannot dismiss it and
                    // release does not touch it.
                    DialogHelper.createRetryDialog(mContext, mContext.getString(R.string.upgrade_fail), upgradeDesc,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    boolean bDownload = mUpgradeManager.startDownload();
                                    if (bDownload) {
                                        // Removing the offer dialog does nothing when it is no
                                        // longer showing; the progress dialog follows only if the
                                        // retry download started.
                                        removeDialog(SHOW_DIALOG_UPGRADE);
                                        showDialog(SHOW_DIALOG_DOWNLOADING, upgradeDesc);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Giving up on a flag-2 offer here only sets bExitApp, so
                                    // later check errors show no dialog.
                                    if (mRet != null && mRet.upgradeFlag == 2) {
                                        bExitApp = true;
                                    }
                                }
                            }).show();

                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "showDialog, id=" + id + ", exception = " + e);
                }
                break;
            case SHOW_DIALOG_CHECKING:
                try {
                    // Built once; cancelling it aborts the check through mUpgradeManager.cancel.
                    if (mCheckingDialog == null) {
                        mContext.getString(R.string.upgrade_update_checking);
                        mCheckingDialog = DialogHelper.createCheckingDialog(mContext, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mUpgradeManager.cancel();
                            }
                        });
                    }
                    mCheckingDialog.show();
                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "showDialog, id=" + id + ", exception = " + e);
                }
                break;
            case SHOW_DIALOG_CHECK_FAIL:
                try {
                    // upgradeDesc here is the network-error text that onCheckError passes in.
                    DialogHelper.createRetryDialog(mContext, mContext.getString(R.string.upgrade_check_fail), upgradeDesc,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (upgradeListener != null) {
                                        upgradeListener.onRetryRequested();
                                    }
                                    // The listener is told about the retry before the manager
                                    // checks again.
                                    mUpgradeManager.retryCheck();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            }).show();
                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "showDialog, id=" + id + ", exception = " + e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses a stored dialog only while it is showing and keeps the object for reuse; ids with
     * no stored dialog fall through to default.
     */
    private void removeDialog(int id) {
        switch (id) {
            case SHOW_DIALOG_UPGRADE:
                try {
                    if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
                        mUpgradeDialog.dismiss();
                    }
                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "removeDialog, id=" + id + ", exception = " + e);
                }
                break;
            case SHOW_DIALOG_DOWNLOADING:
                try {
                    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }
                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "removeDialog, id=" + id + ", exception = " + e);
                }
                break;
            case SHOW_DIALOG_CHECKING:
                try {
                    if (mCheckingDialog != null && mCheckingDialog.isShowing()) {
                        mCheckingDialog.dismiss();
                    }
                } catch (Exception e) {
                    TSpaceLog.logToFile("AppSelfUpgradeManager", "removeDialog, id=" + id + ", exception = " + e);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives the results of checks started by the monitor callback and drives the checking
     * dialog; in silent mode it starts the download itself instead of telling the listener.
     */
    UpgradeListener checkCallback = new UpgradeListener() {

        @Override
        public void onCheckStart() {
            TSpaceLog.logDebug("AppSelfUpgradeManager", "onStartCheck----------->");
            // The checking dialog appears for every check that reports through this listener,
            // silent ones included.
            showDialog(SHOW_DIALOG_CHECKING, null);
        }

        @Override
        public void onCheckComplete(int request, final boolean result, final UpgradeInfo2 ret) {
            // The checking dialog is removed first, whatever the result.
            removeDialog(SHOW_DIALOG_CHECKING);
            TSpaceLog.logDebug("AppSelfUpgradeManager", "onCompleteCheck----------->upgradeType:" + request + ", hasUpgrade:" + result + ", upgradeInfo:" + (ret == null ? "null" : ret.toString()));
            if (null != ret) {
                // 升级开关设置为静默升级
                if (silenceCheckUpgrade) {
                    if (mContext != null) {
                        // The offered version code is saved before the download starts.
                        PreferenceUtil.setNewUpgradeVersion(mContext, ret.versionCode);
                    }
                    boolean bDownload = mUpgradeManager.startDownload();
                    if (bDownload) {
                        removeDialog(SHOW_DIALOG_UPGRADE);
                        showDialog(SHOW_DIALOG_DOWNLOADING, null);
                    }
                    // Silent mode covers one result only; the next check goes through the flag
                    // handling.
                    silenceCheckUpgrade = false;
                    return;
                }
                // Flags 0 and 2 are handled alike here: call
                // UpgradeMonitorService.requestUpgradeCheck, remember the version code and report
                // a new version; flag 3 only logs and tells no listener.
                switch (ret.upgradeFlag) {

                    case 2:
                        if (mContext != null) {
                            UpgradeMonitorService.requestUpgradeCheck(mContext);
                            PreferenceUtil.setNewUpgradeVersion(mContext, ret.versionCode);
                        }
                        if (upgradeListener != null) {
                            upgradeListener.onCheckCompleted(true);
                        }
                        break;
                    case 0:
                        if (mContext != null) {
                            UpgradeMonitorService.requestUpgradeCheck(mContext);
                            PreferenceUtil.setNewUpgradeVersion(mContext, ret.versionCode);
                        }
                        if (upgradeListener != null) {
                            upgradeListener.onCheckCompleted(true);
                        }
                        break;
                    case 3:
                        TSpaceLog.logDebug("AppSelfUpgradeManager", "upgradeFlag----------->" + ret.upgradeFlag);
                        break;
                    default:
                        break;
                }
            } else {
                // A null result counts as up to date: the listener hears false, and the toast
                // appears only if mContext is still set.
                if (upgradeListener != null) {
                    upgradeListener.onCheckCompleted(false);
                }
                if (mContext != null) {
                    ToastUtil2.showToastResource(R.string.upgrade_update_already);
                }
            }
        }

        @Override
        public void onCheckError() {
            TSpaceLog.logDebug("AppSelfUpgradeManager", "onCheckError----------->11");
            // After a forced-upgrade decline or after release, errors are dropped without the
            // retry dialog or onCheckFailed.
            if (bExitApp || mContext == null) {
                return;
            }
            removeDialog(SHOW_DIALOG_CHECKING);
            showDialog(SHOW_DIALOG_CHECK_FAIL, mContext.getString(R.string.upgrade_network_error));
            if (upgradeListener != null) {
                upgradeListener.onCheckFailed();
            }
        }
    };

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(int progress, long currentSize) {
        // Progress that arrives before the progress dialog exists is dropped.
        if (mDownloadDialog == null) {
            return;
        }
        mDownloadDialog.setProgress(progress);
    }

    @Override
    public void onDownloadStateChanged(int state) {
        // Every state change is handled as a failure: the progress dialog goes and the retry
        // dialog opens with a message picked by state, 22 for the md5 text, 21 and 23 for the
        // storage text, anything else for the generic download failure.
        removeDialog(SHOW_DIALOG_DOWNLOADING);
        if (mContext == null) {
            return;
        }
        switch (state) {
            case 22:
                showUpgradeFail(mContext.getString(R.string.upgrade_error_md5));
                break;
            case 21:
            case 23:
                showUpgradeFail(mContext.getString(R.string.upgrade_no_enough_space));
                break;
            default:
                showUpgradeFail(mContext.getString(R.string.upgrade_dialog_download_fail));
                break;
        }
    }

    @Override
    public void onUpgradeInfoReceived(UpgradeInfo2 upgradeInfo) {

    }

    @Override
    public void onDownloadError() {

    }

    @Override
    public void onDownloadFinished(File apkFile) {
        // A finished download only closes the progress dialog; no dialog follows here.
        removeDialog(SHOW_DIALOG_DOWNLOADING);
    }

    /**
     * Unregisters from the manager and the static service hooks, dismisses the stored dialogs and
     * drops every reference, so a later callback finds mContext null and stops.
     */
    public void release() {
        if (mUpgradeManager != null) {
            mUpgradeManager.setUpgradeListener(null);
        }
        UpgradeMonitorService.setDownloadListener(null);
        UpgradeMonitorService.setCallback(null);

        if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
            mUpgradeDialog.dismiss();
        }
        if (mCheckingDialog != null && mCheckingDialog.isShowing()) {
            mCheckingDialog.dismiss();
        }
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }

        mUpgradeDialog = null;
        mCheckingDialog = null;
        mDownloadDialog = null;
        upgradeListener = null;
        mContext = null;
    }

    /**
     * Forwards SDK statistics to StatisticsUtil2 with the app context and reports success every
     * time.
     */
    private static final class AppStatReporter implements StatReporter {
        @Override
        public boolean report(String eventId, String eventName, Map<String, String> value) {
            StatisticsUtil2.sendStat(ThemeApp.appContext, eventId, eventName, value, 2);
            return true;
        }
    }

    /**
     * Sets the identity, token supplier, stat reporter and log level on the given manager; it runs
     * from the constructor and again before each static SDK check.
     */
    private static void initUpgradeManager(final Context c, UpgradeManager2 manager) {
        manager.setOpenId(OpenIdInterceptor.getDuid(), DeviceUtil.getIMEI(ThemeApp.appContext, null));
        manager.setCallback(new TokenProvider() {
            @Override
            public String getToken() {
                // Refreshes the open id synchronously before reading the duid, so the token
                // reflects the latest fetch; a null duid becomes an empty string.
                OpenIdInterceptor.getOpenIdSync(c);
                String duid = OpenIdInterceptor.getDuid();
                return duid == null ? "" : duid;
            }
        });

        UpgradeManager2.setStatListener(new AppStatReporter());

        if (AppUtil.isDebuggable(c)) {
            // 调试包开启升级SDK日志
            UpgradeManager2.setLogConfig(true, AppUtil.isOversea() ? 3 : 1);
            Log.d("AppSelfUpgradeManager", "initManagerForQ: setDebugConfig:true,0");
        } else {
            UpgradeManager2.setLogConfig(false, 0);
            Log.d("AppSelfUpgradeManager", "initManagerForQ: setDebugConfig:false,0");
        }
    }

    /**
     * Runs runnable when a source reports a newer version and returns silently otherwise. A
     * server-side disable, switched-off upgrade notices or a failed CTA check stop it before any
     * source is asked.
     */
    public static void checkNewVersion(final Context context, final Runnable runnable) {
        if (ServerConfig.isDisabled() || !NetConfig.getInstance().isUpgNoticeEnabled() || !StatisticsUtil2.isCtaCheckPassed()) {
            TSpaceLog.logDebug("polling", "checkNewVersion not support");
            return;
        }
        // 国内版本检测新版本时使用升级SDK
        if (OverseasUtil.getInstance().isDomesticRegion(ThemeApp.appContext)) {
            checkByUpgradeSdk(context, runnable);
        } else {
            final DownloadInstallHelper downloadInstallHelper = new DownloadInstallHelper(ThemeApp.appContext);
            if (downloadInstallHelper.isReady()) {
                // The helper's install progress is compared with the installed version code. For
                // example, 120 against installed 118 runs the runnable at once, while 118 falls
                // back to the SDK check.
                if (downloadInstallHelper.getInstallProgress() > StatusBarUtil.getVersionCode(ThemeApp.appContext)) {
                    TSpaceLog.logDebug("polling", "checkNewVersion sau new version true");
                    runnable.run();
                } else {
                    TSpaceLog.logDebug("polling", "checkNewVersion sau new version false, checkByUpgradeSdk");
                    checkByUpgradeSdk(context, runnable);
                }
            } else {
                TSpaceLog.logDebug("polling", "checkNewVersion no sau, checkByUpgradeSdk");
                checkByUpgradeSdk(context, runnable);
            }
        }
    }

    /**
     * Uses the cached or stored offer when it already qualifies; otherwise it starts a check and
     * decides again in onCheckComplete from the manager's info, ignoring the callback's own
     * arguments. Errors only log, so on an error runnable does not run.
     */
    private static void checkByUpgradeSdk(final Context context, final Runnable runnable) {
        final UpgradeManager2 manager = UpgradeManager2.getInstance(context.getApplicationContext());
        if (isUpgradeAvailable(manager)) {
            runnable.run();
        } else {
            initUpgradeManager(context, manager);
            manager.setUpgradeListener(new UpgradeListener() {
                @Override
                public void onCheckStart() {
                }

                @Override
                public void onCheckComplete(int upgradeType, boolean hasUpgrade, UpgradeInfo2 ret) {
                    if (isUpgradeAvailable(manager)) {
                        TSpaceLog.logDebug("polling", "UpgradeManager onCompleteCheck true");
                        runnable.run();
                    } else {
                        TSpaceLog.logDebug("polling", "UpgradeManager onCompleteCheck false");
                    }
                }

                @Override
                public void onCheckError() {
                    TSpaceLog.logDebug("polling", "UpgradeManager onCompleteCheck error");
                }
            });
            File dir = new File(ThemePaths.getThemeStoreRoot());
            // Same request type and root directory as the monitor path uses.
            manager.checkUpgrade(1, dir);
        }
    }

    /**
     * Example with installed version code 118: versionCode 120 and flag 0 gives true; 120 and flag
     * 3 gives false; 118 gives false whatever the flag.
     */
    private static boolean isUpgradeAvailable(final UpgradeManager2 manager) {
        // Falls back to the stored preferences when the manager holds no info; either source must
        // beat the installed version code before its flag is looked at.
        UpgradeInfo2 info = manager.getUpgradeInfo();
        if (info == null) {
            info = getStoredUpgradeInfo(ThemeApp.appContext);
        }
        if (info != null) {
            if (info.versionCode <= StatusBarUtil.getVersionCode(ThemeApp.appContext)) {
                return false;
            }
            if (info.upgradeFlag == 2 || info.upgradeFlag == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The offer of the last check as the upgrade SDK stored it, or null when none is stored.
     */
    private static UpgradeInfo2 getStoredUpgradeInfo(Context context) {
        int versionCode = PrefUtils.getVersionCode(context);
        // A stored version code of zero or below counts as nothing stored.
        if (versionCode <= 0) {
            return null;
        }
        UpgradeInfo2 info = new UpgradeInfo2();
        info.versionCode = versionCode;
        info.versionName = PrefUtils.getVersionName(context);
        info.updateComment = PrefUtils.getDescription(context);
        info.upgradeFlag = PrefUtils.getUpgradeFlag(context);
        info.apkUrl = PrefUtils.getApkUrl(context);
        info.apkSize = PrefUtils.getApkSize(context);
        info.md5 = PrefUtils.getApkMd5(context);
        info.patchUrl = PrefUtils.getPatchUrl(context);
        info.patchSize = PrefUtils.getPatchSize(context);
        info.patchMd5 = PrefUtils.getPatchMd5(context);
        return info;
    }
}
