/*
 * Applies lock-screen resources. applyLockWithCheckPictorialAuthorized is the entry point: it
 * checks pictorial authorization and the lock type, may show a confirmation dialog, and toggles
 * the pictorial setting. It then routes items with sourceType 2 to applyColorLockInThread and all
 * others to the private applyLock. Both paths, when needed, pass the resource stream to
 * moveOmalLockResFile with directory /data/theme/lock/ and name lockstyle, then resolve the lock
 * package. Each then calls LockUtil.applyUnlock on a worker thread and maps its integer result to
 * a toast or alert on the handler's thread. Failures are recorded through StatisticEventUtils and
 * ApplyFailReportExceptionUtil, and the public applyColorLock and applyLock do similar work
 * synchronously.
 */
package com.nearme.themespace.install;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.nearme.themespace.R;
import com.nearme.themespace.a;
import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.PictorialDialogButtonClickCallback;
import com.nearme.themespace.unlock.global.GlobalLockUtil;
import com.nearme.themespace.util.ApplyFailReportExceptionUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InstallLockScreen {
    private static final String TAG = "Themespace InstallLockScreen";

    /**
     * Synchronous variant that runs entirely on the calling thread. An IOException from moving the
     * stream propagates to the caller. When applyUnlock returns 0, the stored current lock package
     * name is set to null.
     */
    public synchronized static void applyColorLock(Context context, InputStream in, Handler handler) throws IOException {
        ColorLockUtils.installColorLockApk(context, handler, a.u());
        String lockPackageName = ColorLockUtils.getColorLockPackageName(context);
        ColorLockUtils.moveOmalLockResFile(context, in, "/data/theme/lock/", "lockstyle");
        LockUtil lock = new LockUtil(context, lockPackageName, null);
        int result = lock.applyUnlock(true, false);
        if (result == 0) {
            ColorLockUtils.setCurColorLockPackageName(context, null);
        }
    }

    /**
     * Validation happens on the caller's thread: a null info or empty package name is reported and
     * returns without showing a dialog. The rest runs on a new thread. The handler receives both
     * the result UI and the dialog dismissal, so it should belong to the thread that owns the
     * dialog.
     */
    public synchronized static void applyColorLockInThread(final Context context, final LocalProductInfo info, final Handler handler) {
        if (info == null || StringUtils.isNullOrEmpty(info.packageName)) {
            ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                    info == null ? null : info.localPath, "lock type no key", "applyColorLockInThread -- info ==  null or empty, "
                            + "info = " + info, ApplyFailReportExceptionUtil.getExceptionStackTrace(new Exception(), 3));
            return;
        }
        final WaitingDialog dialog = new WaitingDialog(context);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {

                    // Installing the lock app and looking up its package come before the file
                    // checks. They therefore run even when the file later turns out to be missing.
                    ColorLockUtils.installColorLockApk(context, handler, a.u());
                    String lockPackageName = ColorLockUtils.getColorLockPackageName(context);


                    try {
                        // Each early return in this inner try still reaches the outer finally,
                        // which posts the dialog dismissal.
                        if (StringUtils.isNullOrEmpty(info.localPath)) {
                            StatisticEventUtils.applyFailStatisticEvent(context, info, "package_name_null");
                            ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                                    info.localPath, "lock type no key", "applyColorLockInThread -- lock path " +
                                            "null or empty, path = " + info.localPath, ApplyFailReportExceptionUtil
                                            .getExceptionStackTrace(new Exception(), 3));
                            return;
                        }
                        File file = new File(info.localPath);
                        if (!file.exists()) {
                            StatisticEventUtils.applyFailStatisticEvent(context, info, "file_not_exist");
                            ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                                    info.localPath, "lock type no key", "applyColorLockInThread -- " + "" +
                                            "file == null || !file.exists(), path = " + info.localPath, ApplyFailReportExceptionUtil
                                            .getExceptionStackTrace(new Exception(), 3));
                            return;
                        }
                        FileInputStream is = new FileInputStream(file);
                        ColorLockUtils.moveOmalLockResFile(context, is, "/data/theme/lock/", "lockstyle");
                    } catch (IOException e1) {
                        StatisticEventUtils.applyFailStatisticEvent(context, info, "io_exception");
                        ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                                info.localPath, "lock type no key", "applyColorLockInThread exception:" + e1,
                                ApplyFailReportExceptionUtil.getExceptionStackTrace(e1, 3));
                        LogUtils.DMLogW(TAG, "applyColorLockInThread, ioexception e1 = " + e1);
                        return;
                    }

                    LockUtil lock = new LockUtil(context, lockPackageName, null);
                    // result is final so the posted Runnable can read it.
                    final int result = lock.applyUnlock(true, true);
                    // On success, the item's own package name is stored as the current lock
                    // package. Any nonzero result clears it to null.
                    if (result != 0) {
                        ColorLockUtils.setCurColorLockPackageName(context, null);
                    } else {
                        ColorLockUtils.setCurColorLockPackageName(context, info.packageName);
                    }
                    // Result mapping: 0 records a success stat and shows the success toast, and -1
                    // shows the current_lock toast. -3 and -4 show alert dialogs and -5 shows the
                    // private-mode toast. Any other value is reported with phone state and shows
                    // the fail toast. Every nonzero code is also counted as a failure with the
                    // code as its reason, so -4 gives reason "-4".
                    handler.post(new Runnable() {
                        public void run() {
                            if (result != 0) {
                                StatisticEventUtils.applyFailStatisticEvent(context, info, "" + result);
                            }
                            if (result == 0) {
                                doLockApplyStat(context, "lock_apply_success",
                                        "lockapplySuccess", info);
                                ToastUtil.showToast(R.string.success);
                            } else if (result == -1) {
                                ToastUtil.showToast(R.string.current_lock);
                            } else if (result == -3) {
                                LockUtil.showAlertDialog(context, R.string.unlockDialogMessage);
                            } else if (result == -4) {
                                LockUtil.showAlertDialog(context, R.string.noUnlockDialogMessage);
                            } else if (result == -5) {
                                ToastUtil.showToast(R.string.unlock_fail_private_mode);
                            } else {
                                ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                                        info.localPath, "lock type no key", "applyColorLockInThread applyUnlock result = "
                                                + result, ApplyFailReportExceptionUtil.getExceptionStackTrace(new Exception(), 3));
                                ToastUtil.showToast(R.string.fail);
                            }
                        }
                    });
                } finally {
                    // Dismissal is posted rather than called directly, so it runs on the handler's
                    // thread. When the result Runnable was posted first to the same handler, it
                    // runs first.
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Synchronous apply that returns its own codes: -10 for a null info or package name, -11 when
     * no resource stream is found, and -12 on IOException, after a fail toast. Otherwise it
     * returns whatever applyUnlock returns. For sourceType 2 it first moves the resource and then
     * overwrites info.packageName with the lock app's package, so the caller's object is changed.
     */
    public synchronized static int applyLock(Context context, LocalProductInfo info, boolean isAlwayRestore) {
        if (info == null || info.packageName == null) {
            return -10;
        }
        if (info.sourceType == 2) {
            try {
                InputStream fip = ColorLockUtils.getOamlResFileInputStream(context, info.localPath);
                if (fip == null) {
                    return -11;
                }
                ColorLockUtils.moveOmalLockResFile(context, fip, "/data/theme/lock/", "lockstyle");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast(context.getResources().getString(R.string.fail));
                return -12;
            }
            info.packageName = ColorLockUtils.getColorLockPackageName(context);
        }
        LockUtil lock = new LockUtil(context, info.packageName, info.localPath);
        return lock.applyUnlock(false, isAlwayRestore);
    }

    /**
     * Private overload, picked over the public one by its Handler third argument. When localPath
     * contains the string returned by a.j(), the global lock branch is taken. Otherwise the normal
     * branch prepares sourceType 2 items and then hands off to install.
     */
    private synchronized static void applyLock(final Context context, final LocalProductInfo info,
                                               final Handler handler) {
        if (info == null) {
            LogUtils.DMLogW(TAG, "applyLock, info == null, return!!");
            return;
        }

        // The global branch applies synchronously on the calling thread and never calls install.
        // Result 0 clears the global-lock-setting flag and shows success. -3 returns without any
        // message. Any other code is counted, toasted and reported.
        if (info.localPath != null && info.localPath.contains(a.j())) { //设置全局锁屏
            int result = GlobalLockUtil.applyGlobalLockWithCheck(context, info.localPath, true);
            if (result == 0) {
                Prefutil.setIsGlobalLockSetting(context, false);
                ToastUtil.showToast(context.getResources().getString(R.string.success));
            } else if (result == -3) {
                return;
            } else {
                StatisticEventUtils.applyFailStatisticEvent(context, info, "" + result);
                ToastUtil.showToast(context.getResources().getString(R.string.fail));
                ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                        info.localPath, "lock type no key", "applyLock -- " + ApplyFailReportExceptionUtil
                                .mExceptionKey, ApplyFailReportExceptionUtil
                                .getExceptionStackTrace(new Throwable(), 3));
                return;
            }
        } else {//普通锁屏
            // For sourceType 2, a null stream is counted as io_exception and reported without a
            // toast. An IOException is counted, reported and also shows the fail toast.
            if (info.sourceType == 2) {
                try {
                    InputStream fip = ColorLockUtils.getOamlResFileInputStream(context, info.localPath);
                    if (fip == null) {
                        StatisticEventUtils.applyFailStatisticEvent(context, info, "io_exception");
                        ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                                info.localPath, "lock type no key", "applyLock -- in == null", ApplyFailReportExceptionUtil
                                        .getExceptionStackTrace(new Throwable(), 3));
                        return;
                    }
                    ColorLockUtils.moveOmalLockResFile(context, fip, "/data/theme/lock/", "lockstyle");
                } catch (IOException e) {
                    LogUtils.DMLogW(TAG, "applyLock, exception e = " + e);
                    StatisticEventUtils.applyFailStatisticEvent(context, info, "io_exception");
                    ToastUtil.showToast(context.getResources().getString(R.string.fail));
                    ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context, 2,
                            info.localPath, "lock type no key", "applyLock exception: " + e,
                            ApplyFailReportExceptionUtil.getExceptionStackTrace(e, 3));
                    return;
                }
                // Replacing the package name with the lock app's package makes install build its
                // LockUtil for that app.
                info.packageName = ColorLockUtils.getColorLockPackageName(context);
            }

            install(context, info, handler);
        }
    }

    /**
     * Sends a key-value event in which REASON is always status and SOURCECODE is added only when
     * info is non-null. For example, ("lock_apply_success", "lockapplySuccess", info) sends both
     * keys under the lock_apply_success event.
     */
    private static void doLockApplyStat(Context context, String module, String status, LocalProductInfo info) {
        Map<String, String> fullMap = new HashMap<String, String>();
        if (info != null) {
            fullMap.put(NearmeStatisticInfo.SOURCECODE, info.sourceCode);
        }
        fullMap.put(NearmeStatisticInfo.REASON, status);
        StatisticEventUtils.onKVEvent(context, module, fullMap);
    }

    /**
     * Returns false, with no dialog, when the package name is null. Otherwise it returns true
     * right after starting the worker, so true means the apply was started, not that it succeeded.
     * The actual outcome reaches the user only through what is posted to handler.
     */
    private static boolean install(final Context context, final LocalProductInfo info, final Handler handler) {
        if (info.packageName == null) {
            StatisticEventUtils.applyFailStatisticEvent(context, info, "package_name_null");
            return false;
        }
        // Errors from showing or dismissing the dialog are recorded as lock_apply_fail events and
        // do not stop the apply.
        final WaitingDialog dialog = new WaitingDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {
            doLockApplyStat(context, "lock_apply_fail",
                    "lock_apply_fail_exceptionShow " + e, info);
        }
        // LockUtil is built on the calling thread; only applyUnlock runs on the worker.
        final LockUtil lockUtil = new LockUtil(context, info.packageName, info.localPath);
        new Thread(new Runnable() {
            public void run() {
                try {
                    final int result = lockUtil.applyUnlock(false, true);
                    Log.d(TAG, "applyLock result : " + result);
                    handler.post(new Runnable() {
                        public void run() {
                            Resources res = context.getResources();
                            // Uses the same code mapping as applyColorLockInThread, except that an
                            // unknown code only shows the fail toast, with no phone-state report.
                            if (result != 0) {
                                StatisticEventUtils.applyFailStatisticEvent(context, info, "" + result);
                            }
                            if (result == 0) {
                                doLockApplyStat(context, "lock_apply_success",
                                        "lockapplySuccess", info);
                                ToastUtil.showToast(res.getString(R.string.success));
                            } else if (result == -1) {
                                ToastUtil.showToast(res.getString(R.string.current_lock));
                            } else if (result == -3) {
                                LockUtil.showAlertDialog(context, R.string.unlockDialogMessage);
                            } else if (result == -4) {
                                LockUtil.showAlertDialog(context, R.string.noUnlockDialogMessage);
                            } else if (result == -5) {
                                ToastUtil.showToast(res.getString(R.string.unlock_fail_private_mode));
                            } else {
                                ToastUtil.showToast(res.getString(R.string.fail));
                            }
                        }
                    });
                } finally {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        doLockApplyStat(context, "lock_apply_fail",
                                "lock_apply_fail_exceptionDismiss " + e, info);
                    }
                }
            }
        }).start();
        return true;
    }

    /**
     * Unauthorized case: when isColorOS30SlidingUnlock is true, the authorize dialog applies on
     * either button, and its positive button also grants authorization and enables pictorial.
     * Otherwise, when a warn dialog is needed, the close dialog applies and disables pictorial on
     * its positive button only. Otherwise it applies at once and disables pictorial. The
     * authorized case enables pictorial for the sliding type and applies at once; its other
     * branches match the unauthorized ones. Every apply records a resource_truely_apply event
     * tagged with from.
     */
    public static void applyLockWithCheckPictorialAuthorized(final Context context, final LocalProductInfo info, final Handler handler, final int from) {
        if (info == null) {
            LogUtils.DMLogW(TAG, "applyLockWithCheckPictorialAuthorized, info == null, return!!");
            return;
        }
        if (!LockPictorialUtil.isPictorialAuthorized(context)) { //未授权
            if (LockUtil.isColorOS30SlidingUnlock(context, info.packageName)) {
                LockPictorialUtil.showPictorialAuthorizeDialog(context, new PictorialDialogButtonClickCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        //授权
                        LockPictorialUtil.enablePictorialAuthorized(context, true);
                        //开启画报
                        LockPictorialUtil.enablePictorial(context, true);
                        // In every branch, sourceType 2 goes through applyColorLockInThread and
                        // everything else through the private applyLock.
                        if (info.sourceType == 2) {
                            applyColorLockInThread(context, info, handler);
                        } else {
                            applyLock(context, info, handler);
                        }
                        StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        if (info.sourceType == 2) {
                            applyColorLockInThread(context, info, handler);
                        } else {
                            applyLock(context, info, handler);
                        }
                        StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
                    }
                });
            } else if (LockUtil.isNeedShowLockPictrialWarnDialog(context)) {
                LockPictorialUtil.showClosePictorialDialog(context, new PictorialDialogButtonClickCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        if (info.sourceType == 2) {
                            applyColorLockInThread(context, info, handler);
                        } else {
                            applyLock(context, info, handler);
                        }
                        //关闭画报
                        LockPictorialUtil.enablePictorial(context, false);
                        StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
                    }

                    // The negative button of the close dialog applies nothing, leaves pictorial
                    // unchanged and records no event.
                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
            } else {
                if (info.sourceType == 2) {
                    applyColorLockInThread(context, info, handler);
                } else {
                    applyLock(context, info, handler);
                }
                //关闭画报
                LockPictorialUtil.enablePictorial(context, false);
                StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
            }
        } else {  //授权
            // In this branch pictorial is enabled before the apply is started. In the disabling
            // branches it is turned off after applyLock or applyColorLockInThread returns.
            if (LockUtil.isColorOS30SlidingUnlock(context, info.packageName)) {
                //开启画报
                LockPictorialUtil.enablePictorial(context, true);
                if (info.sourceType == 2) {
                    applyColorLockInThread(context, info, handler);
                } else {
                    applyLock(context, info, handler);
                }
                StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
            } else if (LockUtil.isNeedShowLockPictrialWarnDialog(context)) {
                LockPictorialUtil.showClosePictorialDialog(context, new PictorialDialogButtonClickCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        if (info.sourceType == 2) {
                            applyColorLockInThread(context, info, handler);
                        } else {
                            applyLock(context, info, handler);
                        }
                        //关闭画报
                        LockPictorialUtil.enablePictorial(context, false);
                        StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
            } else {
                if (info.sourceType == 2) {
                    applyColorLockInThread(context, info, handler);
                } else {
                    applyLock(context, info, handler);
                }
                //关闭画报
                LockPictorialUtil.enablePictorial(context, false);
                StatisticEventUtils.doApplyStatisticEvent(context, "resource_truely_apply", info, from);
            }
        }
    }
}
