/*
 * Drives the app's self-upgrade flow around the UpgradeManager singleton: events from
 * UpgradeMonitorService either start an upgrade check or announce that a package is ready, and
 * this class answers each with a dialog. A check reports through checkListener, which shows a
 * checking dialog, then notifies the service, stores the new version code and informs the optional
 * UpgradeCallback. The later ready event loads UpgradeInfo and opens the upgrade prompt. Accepting
 * it starts a download whose progress and result arrive through the IUpgradeDownloadListener
 * methods. The context, the cached dialogs, upgradeInfo and the cancelled flag are shared across
 * these callbacks, and release() must be called to detach the static registrations and drop the
 * context.
 */
package com.nearme.themespace.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v7.app.b_2;

import com.calvofen.support.dialog.app.d;
import com.calvofen.support.dialog.app.e;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.BaseActionBarActivity;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.upgrade.support.AppInfoHelper;
import com.nearme.themespace.upgrade.support.UpgradeDialogs;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ThemePreferences;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.PrefUtil;

import java.io.File;

/**
 * Registers itself with UpgradeMonitorService as soon as it is built, so one instance per screen
 * should exist, and release() must undo that registration.
 */
public final class AppSelfUpgradeManager2 implements IUpgradeDownloadListener {

    private static final String TAG = "AppSelfUpgradeManager";

    /**
     * Rebuilt on every DIALOG_ID_UPGRADE request and kept only so removeDialog and release can
     * dismiss it.
     */
    private Dialog upgradeDialog = null;

    /**
     * Built lazily on the first check and then reused by every later check until release clears
     * it.
     */
    private Dialog checkDialog = null;
    /**
     * Built lazily and reused. onUpdateDownloadProgress only updates it while it is non-null, so
     * progress reported before the first download dialog is ignored.
     */
    private d downloadDialog = null;

    /**
     * Obtained from the application context in the constructor. The button listeners look the
     * singleton up again with getInstance instead of using this field.
     */
    private UpgradeManager upgradeManager;
    /**
     * Set to null by release. showDialog, the service event callback, onCheckError and
     * onDownloadFail return early or do nothing when it is null, which is how late callbacks are
     * ignored.
     */
    private Context context;
    /**
     * Filled in by the ready event and read by the upgrade prompt and its button listeners.
     * onCompleteCheck's parameter of the same name shadows this field, so a check result does not
     * update it.
     */
    private UpgradeInfo upgradeInfo;
    /**
     * Set to true when a forced upgrade (flag 2) is refused. Once true, onCheckError stops showing
     * the check-failed dialog. Nothing in this class resets it.
     */
    private boolean cancelled = false;

    /**
     * Optional observer. Every call site checks it for null, and release sets it back to null.
     */
    private AppSelfUpgradeManager2.UpgradeCallback callback = null;

    /**
     * Both registrations with UpgradeMonitorService are static, which is why release() must clear
     * them before this instance is discarded.
     */
    public AppSelfUpgradeManager2(Context ctx) {
        this.context = ctx;
        // Uses the application context, so the singleton does not keep a reference to ctx itself.
        upgradeManager = UpgradeManager.getInstance(ctx.getApplicationContext());
        UpgradeMonitorService.setDownloadListener(this);
        UpgradeMonitorService.setCallback(new UpgradeMonitorService.UpgradeCallback() {
            @Override
            public void onUpgradeEvent(int type, String filePath) {
                // After release() the context is null, so any event the service still delivers is
                // dropped here.
                if (null == context) {
                    return;
                }
                switch (type) {
                    // upgrade package is ready: show the upgrade dialog
                    case 2:
                        // The manager's in-memory info is preferred. The next branch falls back to
                        // the copy saved through PrefUtil.
                        upgradeInfo = upgradeManager.getUpgradeInfo();
                        if (upgradeInfo == null) {
                            // When the manager holds no info, the monitor service is started again
                            // and the persisted info is read. If that is also null, the
                            // DIALOG_ID_UPGRADE case in showDialog shows nothing.
                            Intent serviceIntent = new Intent(context,
                                    UpgradeMonitorService.class);
                            context.startService(serviceIntent);
                            upgradeInfo = PrefUtil.getUpgradeInfo(context.getApplicationContext());
                        }
                        showDialog(DIALOG_ID_UPGRADE, null);
                        break;
                    // start an upgrade check against the given project root dir
                    case 1:
                        // The check listener is installed before checkUpgrade runs, so
                        // onStartCheck and the later results reach this instance. It is installed
                        // even on the early-exit path below.
                        upgradeManager.setCheckUpgradeListener(checkListener);
                        if (TextUtils.isEmpty(filePath)) {
                            ThemeLog.logDebug(TAG, "project root dir file is null !!!");
                            break;
                        }
                        File file = new File(filePath);
                        upgradeManager.checkUpgrade(1, file);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * May be called at any time. A null value simply turns off the notifications.
     */
    public void setUpgradeCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs no instance. It hands the theme base directory from ThemePaths to the monitor service.
     */
    public static void startUpgradeService(Context ctx) {
        UpgradeMonitorService.startUpgradeInstall(ctx, ThemePaths.getBaseDir());
    }

    /**
     * The message becomes showDialog's data argument and is shown as the body of the failure
     * dialog.
     */
    private void showUpgradeFailed(String msg) {
        showDialog(DIALOG_ID_UPGRADE_FAIL, msg);
    }

    /**
     * Dispatches on a dialog id. data is only displayed by the two failure dialogs, and the other
     * cases only forward it. Any exception thrown while building or showing a dialog is caught and
     * logged, so callers continue normally.
     */
    private void showDialog(int dialogId, final String data) {
        if (null == this.context) {
            return;
        }

        try {
            switch (dialogId) {
                case DIALOG_ID_CHECK_UPGRADE:
                    // Built once. Later calls only call show() on the cached dialog again.
                    if (checkDialog == null) {
                        DialogInterface.OnCancelListener onCancelListener;
                        Context ctx2;
                        context.getString(R.string.upgrade_update_checking);
                        ctx2 = this.context;
                        // Cancelling the checking dialog also cancels the upgrade work in the
                        // manager, so the check does not keep running without its dialog.
                        onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                upgradeManager.cancelUpgrade();
                            }
                        };
                        e dialog = new e(ctx2);
                        dialog.b(100);
                        dialog.a(0);
                        dialog.setTitle(R.string.upgrade_update_checking);
                        dialog.setOnCancelListener(onCancelListener);
                        checkDialog = dialog;
                    }

                    checkDialog.show();
                    break;

                case DIALOG_ID_DOWNLOAD_UPGRADE:
                    // Built once. The starting progress is read from the manager only at build
                    // time, and onUpdateDownloadProgress supplies it after that.
                    if (downloadDialog == null) {
                        Context ctx = this.context;
                        // Always stops a running download. For a forced upgrade (flag 2) it also
                        // records the refusal stat, marks cancelled and exits the app. For an
                        // optional upgrade the download is only stopped.
                        DialogInterface.OnClickListener mPauseCancelListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpgradeManager uManager = UpgradeManager.getInstance(context.getApplicationContext());
                                if (uManager.isDownloading()) {
                                    uManager.cancelUpgrade();
                                }

                                if (upgradeInfo != null
                                        && upgradeInfo.upgradeFlag == 2) {
                                    UpgradeManager.getInstance(context.getApplicationContext())
                                            .doUpgradeStatEvent("u10005");
                                    cancelled = true;
                                    BaseActionBarActivity.exitApp(context.getApplicationContext());
                                }
                            }
                        };
                        d dialog = new d(ctx);
                        dialog.b(100);
                        dialog.a(upgradeManager.getDownloadProgress());
                        dialog.setTitle(R.string.upgrade_dialog_download_title);
                        dialog.a(DialogInterface.BUTTON_POSITIVE, ctx.getString(R.string.not_update), mPauseCancelListener);
                        // Not cancelable, so the dialog is closed only by its button, a successful
                        // download or a failed one.
                        dialog.setCancelable(false);
                        downloadDialog = dialog;
                    }

                    downloadDialog.show();
                    break;

                case DIALOG_ID_UPGRADE: {
                    // Without upgrade info there is nothing to describe, so no prompt is shown.
                    if (upgradeInfo == null) {
                        break;
                    }
                    switch (upgradeInfo.upgradeFlag) {
                        // forced upgrade: refusing exits the app
                        case 2: {
                            b_2 dialog;
                            Context mContext = this.context;
                            // Keeps the info object that was current when the prompt was built, so
                            // the texts below are filled from a single UpgradeInfo.
                            UpgradeInfo info = upgradeInfo;
                            DialogInterface.OnClickListener positiveListenerForce = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeManager.getInstance(context.getApplicationContext())
                                            .doUpgradeStatEvent("u10004");
                                    // The prompt is swapped for the download dialog only when
                                    // startDownload reports success. On false, no download dialog
                                    // is shown.
                                    if (upgradeManager.startDownload()) {
                                        removeDialog(DIALOG_ID_UPGRADE);
                                        showDialog(DIALOG_ID_DOWNLOAD_UPGRADE, data);
                                    }
                                }
                            };
                            // Refusing a forced upgrade cancels the manager's work, marks
                            // cancelled and exits the app.
                            DialogInterface.OnClickListener negativeListenerForce = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeManager.getInstance(context.getApplicationContext())
                                            .doUpgradeStatEvent("u10005");
                                    upgradeManager.cancelUpgrade();
                                    if (upgradeInfo.upgradeFlag == 2) {
                                        cancelled = true;
                                    }
                                    BaseActionBarActivity.exitApp(context.getApplicationContext());
                                }
                            };
                            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.color_sau_alertdialog_layout, null);
                            TextView verName = (TextView) dialogView.findViewById(R.id.color_sau_dialog_vername);
                            TextView sizeName = (TextView) dialogView.findViewById(R.id.color_sau_dialog_size);
                            TextView updateContent = (TextView) dialogView.findViewById(R.id.color_sau_dialog_descrpition);
                            TextView networkState = (TextView) dialogView.findViewById(R.id.color_sau_dialog_network_prompt);
                            // A forced prompt always shows the forced-upgrade notice where the
                            // optional prompt shows its network hint.
                            networkState.setText(R.string.upgrade_force_propmt);
                            String appVer = mContext.getString(R.string.upgrade_app_version,
                                    info.versionName);
                            String appSize = mContext.getString(R.string.upgrade_upgrade_size,
                                    AppInfoHelper.formatSize(info.getDownloadFileSize()));
                            verName.setText(appVer);
                            sizeName.setText(appSize);
                            updateContent.setText(info.upgradeComment);
                            b_2.a_2 alertDialogBuilder = null;
                            alertDialogBuilder = new b_2.a_2(mContext)
                                    .a(R.string.color_sau_dialog_new_version)
                                    .a(dialogView)
                                    .a(R.string.update_immediately, positiveListenerForce)
                                    .b(R.string.refuse, negativeListenerForce)
                                    .a(false);
                            dialog = alertDialogBuilder.b();
                            // Touching outside does not close the forced prompt, so the user has
                            // to choose one of its buttons.
                            dialog.setCanceledOnTouchOutside(false);
                            upgradeDialog = dialog;
                            // The same stat event is recorded each time either prompt is shown.
                            // "u10004" is recorded on accepting and "u10005" on refusing or
                            // cancelling.
                            UpgradeManager.getInstance(this.context.getApplicationContext()).doUpgradeStatEvent("u10003");
                            upgradeDialog.show();
                            break;
                        }

                        // optional upgrade: the dialog can be dismissed
                        case 0: {
                            b_2 dialog;
                            Context mContext = this.context;
                            UpgradeInfo info = upgradeInfo;
                            // Identical to the forced accept path: record the stat, start the
                            // download and switch to the download dialog only on success.
                            DialogInterface.OnClickListener positiveListenerSuggest = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeManager.getInstance(context.getApplicationContext())
                                            .doUpgradeStatEvent("u10004");
                                    if (upgradeManager.startDownload()) {
                                        removeDialog(DIALOG_ID_UPGRADE);
                                        showDialog(DIALOG_ID_DOWNLOAD_UPGRADE, data);
                                    }
                                }
                            };
                            // Refusing an optional upgrade only cancels the manager's work. The
                            // app keeps running.
                            DialogInterface.OnClickListener negativeListenerSuggest = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpgradeManager.getInstance(context.getApplicationContext())
                                            .doUpgradeStatEvent("u10005");
                                    upgradeManager.cancelUpgrade();
                                    if (upgradeInfo.upgradeFlag == 2) {
                                        cancelled = true;
                                    }
                                }
                            };

                            // This prompt is built as cancelable, so this listener makes
                            // dismissing it by other means count the same as pressing the refuse
                            // button.
                            DialogInterface.OnCancelListener cancelListenerSuggest = new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    UpgradeManager.getInstance(context.getApplicationContext())
                                            .doUpgradeStatEvent("u10005");
                                    upgradeManager.cancelUpgrade();
                                    if (upgradeInfo.upgradeFlag == 2) {
                                        cancelled = true;
                                    }
                                }
                            };

                            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.color_sau_alertdialog_layout, null);
                            TextView verName = (TextView) dialogView.findViewById(R.id.color_sau_dialog_vername);
                            TextView sizeName = (TextView) dialogView.findViewById(R.id.color_sau_dialog_size);
                            TextView updateContent = (TextView) dialogView.findViewById(R.id.color_sau_dialog_descrpition);
                            TextView networkState = (TextView) dialogView.findViewById(R.id.color_sau_dialog_network_prompt);
                            Context ctx3 = mContext.getApplicationContext();
                            // The network hint is shown while a connection exists and hidden
                            // otherwise, which leaves no empty line in the layout.
                            if (NetworkUtil2.isNetworkConnected(ctx3)) {
                                networkState.setText(R.string.color_sau_dialog_mobile_propmt);
                            } else {
                                networkState.setVisibility(View.GONE);
                            }
                            String appVer2 = mContext.getString(R.string.upgrade_app_version,
                                    info.versionName);
                            String appSize2 = mContext.getString(R.string.upgrade_upgrade_size,
                                    AppInfoHelper.formatSize(info.getDownloadFileSize()));
                            verName.setText(appVer2);
                            sizeName.setText(appSize2);
                            updateContent.setText(info.upgradeComment);
                            b_2.a_2 alertDialogBuilder = null;
                            alertDialogBuilder = new b_2.a_2(mContext)
                                    .a(R.string.color_sau_dialog_new_version)
                                    .a(dialogView)
                                    .a(R.string.update_immediately,
                                            positiveListenerSuggest)
                                    .b(R.string.not_update, negativeListenerSuggest)
                                    .a(true)
                                    .a(cancelListenerSuggest);
                            dialog = alertDialogBuilder.b();
                            upgradeDialog = dialog;
                            UpgradeManager.getInstance(this.context.getApplicationContext()).doUpgradeStatEvent("u10003");
                            upgradeDialog.show();
                            break;
                        }

                        // Flag 3 is only logged and shows no prompt.
                        case 3: {
                            ThemeLog.logDebug(TAG, "upgradeFlag----------->" + upgradeInfo.upgradeFlag);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }

                // Not cached: a new dialog is created for each failure, so removeDialog cannot
                // dismiss it.
                case DIALOG_ID_CHECK_UPGRADE_FAILED: {
                    Context ctx = context;
                    // Tells the callback about the retry before starting checkUpgradeAgain, so the
                    // observer hears of the retry before any new results arrive.
                    DialogInterface.OnClickListener checkAgainListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onRetryCheck();
                            }
                            upgradeManager.checkUpgradeAgain();
                        }
                    };
                    // Does nothing, so closing the dialog is the only effect of this button.
                    DialogInterface.OnClickListener nocheckListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    String msg = ctx.getString(R.string.upgrade_check_fail);
                    // The check-failed string is the title and data, which is the network error
                    // text from onCheckError, is the body.
                    Dialog dialog = UpgradeDialogs.createUpdateDialog(ctx, msg, data,
                            checkAgainListener, nocheckListener);
                    dialog.show();
                    break;
                }

                // Reached through showUpgradeFailed. data carries the reason chosen in
                // onDownloadFail.
                case DIALOG_ID_UPGRADE_FAIL: {
                    Context ctx = context;
                    String title = context.getString(R.string.upgrade_fail);
                    DialogInterface.OnClickListener downloadListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying uses the same path as accepting the prompt, so a successful
                            // restart reopens the download dialog.
                            if (upgradeManager.startDownload()) {
                                removeDialog(DIALOG_ID_UPGRADE);
                                showDialog(DIALOG_ID_DOWNLOAD_UPGRADE, data);
                            }
                        }
                    };
                    DialogInterface.OnClickListener nocheckListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the retry of a forced upgrade marks the flow as cancelled,
                            // which silences later check-failed dialogs.
                            if (upgradeInfo.upgradeFlag == 2) {
                                cancelled = true;
                            }
                        }
                    };
                    Dialog dialog = UpgradeDialogs.createUpdateDialog(ctx, title, data,
                            downloadListener, nocheckListener);
                    dialog.show();
                    break;
                }

                default: {
                }
            }
        } catch (Exception e) {
            ThemeLog.logWarn(TAG, "showDialog, id=" + dialogId + ", exception = " + e);
        }
    }

    /**
     * Only dismisses the dialog and keeps the cached instance for reuse. The two failure dialogs
     * and unknown ids are not handled, and exceptions are logged.
     */
    private void removeDialog(int id) {
        try {
            switch (id) {
                case DIALOG_ID_CHECK_UPGRADE:
                    if (checkDialog != null) {
                        if (checkDialog.isShowing()) {
                            checkDialog.dismiss();
                        }
                    }
                    break;

                case DIALOG_ID_DOWNLOAD_UPGRADE:
                    if (downloadDialog != null) {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                    }
                    break;

                case DIALOG_ID_UPGRADE:
                    if (upgradeDialog != null) {
                        if (upgradeDialog.isShowing()) {
                            upgradeDialog.dismiss();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            ThemeLog.logWarn(TAG, "removeDialog, id=" + id + ", exception = " + e);
        }
    }

    /**
     * Installed by service event type 1 and removed in release. It turns check results into
     * dialogs, preference updates and callback calls.
     */
    ICheckUpgradeListener checkListener = new ICheckUpgradeListener() {
        @Override
        public void onStartCheck(int upgradeType) {
            ThemeLog.logDebug(TAG, "onStartCheck----------->");
            // Opens, or reopens, the cached checking dialog.
            showDialog(DIALOG_ID_CHECK_UPGRADE, null);
        }

        @Override
        public void onCompleteCheck(int upgradeType, boolean isNeedUpgrade, UpgradeInfo upgradeInfo) {
            // The checking dialog is closed first in every outcome, including a null result.
            removeDialog(DIALOG_ID_CHECK_UPGRADE);
            ThemeLog.logDebug(TAG, "onCompleteCheck----------->upgradeType:" + upgradeType +
                                    ", hasUpgrade:" + isNeedUpgrade + ", upgradeInfo:" + ((null == upgradeInfo) ? "null" : upgradeInfo.toString()));
            // A null result means no upgrade. isNeedUpgrade is only logged and has no effect on
            // the branch taken.
            if (upgradeInfo != null) {
                switch (upgradeInfo.upgradeFlag) {
                    // Flag 3 is logged only, and the callback is not told that the check finished.
                    case 3: {
                        ThemeLog.logDebug(TAG, "upgradeFlag----------->" + upgradeInfo.upgradeFlag);
                        break;
                    }

                    case 0: {
                        // Does not show the prompt itself. The upgrade dialog is opened by the
                        // service's type 2 event handled in the constructor.
                        UpgradeMonitorService.notifyUpgradeReady(context);
                        // Saves the offered version code in ThemePreferences.
                        ThemePreferences.setNewUpgradeVersion(context, upgradeInfo.versionCode);
                        if (callback != null) {
                            callback.onCheckFinished(true);
                        }
                        break;
                    }
                    // A forced upgrade is handled exactly like an optional one at this stage. The
                    // difference only appears in the prompt.
                    case 2: {
                        UpgradeMonitorService.notifyUpgradeReady(context);
                        ThemePreferences.setNewUpgradeVersion(context, upgradeInfo.versionCode);
                        if (callback != null) {
                            callback.onCheckFinished(true);
                        }
                        break;
                    }
                    // Any other flag leaves the callback without a finished notice.
                    default: {
                    }
                }
            } else {
                // Reports "no upgrade ready" to the observer and tells the user that the app is
                // already up to date.
                if (callback != null) {
                    callback.onCheckFinished(false);
                }
                Toast.makeText(context.getApplicationContext(), R.string.upgrade_update_already, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCheckError(int upgradeType, int errorType) {
            ThemeLog.logDebug(TAG, "onCheckError----------->" + errorType);
            // Only error type 11 has a response. Every other error type is logged above and
            // otherwise ignored.
            switch (errorType) {
                // network error while checking
                case 11: {
                    // Suppressed after a forced-upgrade refusal or after release(), so no failure
                    // dialog appears for a flow that has already ended.
                    if (!cancelled && context != null) {
                        removeDialog(DIALOG_ID_CHECK_UPGRADE);
                        showDialog(DIALOG_ID_CHECK_UPGRADE_FAILED,
                                context.getString(R.string.upgrade_network_error));
                        if (callback != null) {
                            callback.onCheckFailed();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Deliberately empty: the download dialog is already shown when startDownload succeeds.
     */
    @Override
    public void onStartDownload() {

    }

    @Override
    public void onPauseDownload() {

    }

    /**
     * Only the percentage is forwarded. The byte size is ignored.
     */
    @Override
    public void onUpdateDownloadProgress(int percentage, long size) {
        if (downloadDialog != null) {
            downloadDialog.a(percentage);
        }
    }

    @Override
    public void onDownloadSuccess(File download) {
        // On success the download dialog is only closed. This class does nothing further with the
        // downloaded file.
        removeDialog(DIALOG_ID_DOWNLOAD_UPGRADE);
    }

    /**
     * Empty: cancellation is already handled by the listeners that call cancelUpgrade.
     */
    @Override
    public void onUpgradeCancel(UpgradeInfo info) {

    }

    @Override
    public void onDownloadFail(int error) {
        // The download dialog is closed before a failure dialog replaces it. For example, error 22
        // shows the checksum text, 21 and 23 both show the not-enough-space text, and any other
        // code shows the generic download-failed text.
        removeDialog(DIALOG_ID_DOWNLOAD_UPGRADE);
        if (context != null) {
            switch (error) {
                case 21: {
                    showUpgradeFailed(context.getString(R.string.upgrade_no_enough_space));
                    break;
                }
                case 22: {
                    showUpgradeFailed(context.getString(R.string.upgrade_error_md5));
                    break;
                }
                case 23: {
                    showUpgradeFailed(context.getString(R.string.upgrade_no_enough_space));
                    break;
                }
                default: {
                    showUpgradeFailed(context.getString(R.string.upgrade_dialog_download_fail));
                    break;
                }
            }
        }
    }

    /** 检测更新 */
    private static final int DIALOG_ID_CHECK_UPGRADE = 1005;

    /**
     * Shown after a check fails with a network error. It offers a retry that calls
     * checkUpgradeAgain.
     */
    private static final int DIALOG_ID_CHECK_UPGRADE_FAILED = 1006;

    /** 弹出升级dialog */
    private static final int DIALOG_ID_UPGRADE = 1001;

    /** 下载升级包 */
    private static final int DIALOG_ID_DOWNLOAD_UPGRADE = 1002;

    /** 升级失败 */
    private static final int DIALOG_ID_UPGRADE_FAIL = 1004;

    /**
     * Implemented by the owning screen. onCheckFinished(true) follows flags 0 and 2,
     * onCheckFinished(false) follows a null result, onCheckFailed follows network error 11, and
     * onRetryCheck runs just before a re-check.
     */
    public interface UpgradeCallback {

        void onCheckFinished(boolean isUpgradeReady);

        void onCheckFailed();

        void onRetryCheck();
    }

    /**
     * The static registrations and the check listener are detached first, then any dialogs still
     * showing are dismissed and the references are cleared.
     */
    public void release() {
        if (upgradeManager != null) {
            upgradeManager.setCheckUpgradeListener(null);
        }
        UpgradeMonitorService.setDownloadListener(null);
        UpgradeMonitorService.setCallback(null);
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        if (checkDialog != null && checkDialog.isShowing()) {
            checkDialog.dismiss();
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

        upgradeDialog = null;
        checkDialog = null;
        downloadDialog = null;
        callback = null;
        // With the context gone, showDialog returns at once, so this instance cannot show dialogs
        // again and a new one must be created.
        context = null;
    }
}
