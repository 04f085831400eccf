/*
 * Entry point of the upgrade flow, kept as one process-wide instance. The constructor gathers app
 * and device details into appInfo, clears stored upgrade data once the stored version is the
 * installed one, and registers those details as common stat params. checkUpgrade runs an
 * UpgradeCheckTask whose callback reports stats, writes the new version's details to prefs and
 * tells the UpgradeListener the outcome. Download, install and cancel are handed to
 * UpgradeDownloadService, which also receives the DownloadListener2. Call setCallback before
 * checkUpgrade, because the task is built with the callback held at that moment.
 */
package com.heytap.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.upgrade.check.UpgradeCheckTask;
import com.heytap.upgrade.download.RetryErrorHandler;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.info.PhoneInfo;
import com.heytap.upgrade.info.UpgradeInfo2;
import com.heytap.upgrade.log.UpgradeLog;
import com.heytap.upgrade.service.UpgradeDownloadService;
import com.heytap.upgrade.stat.StatKeys;
import com.heytap.upgrade.stat.StatManager;
import com.heytap.upgrade.stat.StatReporter;
import com.heytap.upgrade.stat.UpgradeStats;
import com.heytap.upgrade.util.DeviceUtils;
import com.heytap.upgrade.util.LogUtils2;
import com.heytap.upgrade.util.PrefUtils;
import com.heytap.upgrade.util.UrlUtils;
import com.heytap.upgrade.util.Utils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 升级入口类
 */
public class UpgradeManager2 {

    Context context;
    PhoneInfo appInfo = new PhoneInfo();
    /**
     * Assigned only when a check reports an upgrade, so it stays null until then, and also after
     * an upgrade result whose newInfo is null.
     */
    UpgradeInfo2 upgradeInfo;
    UpgradeListener upgradeListener;
    DownloadListener2 downloadListener;
    File installRootDir;
    /**
     * Remembered so that retryCheck can repeat the last check and onCheckComplete can echo the
     * type back.
     */
    int upgradeType;
    private static volatile UpgradeManager2 instance;
    private TokenProvider callback;

    /**
     * Kept so that cancel can stop a running check; it is replaced on every checkUpgrade call.
     */
    UpgradeCheckTask checkTask;

    /**
     * Stores the application context rather than the given one; each lookup below fills one
     * appInfo field, and a failed lookup leaves that field unset.
     */
    private UpgradeManager2(Context context) {
        this.context = context.getApplicationContext();
        Utils2.init(this.context);
        Context ctx = this.context;
        try {
            appInfo.productCode = Utils2.getProductCode(this.context);
            // The version code lookup is attempted a second time if the first attempt throws; if
            // both fail, versionCode stays unset.
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    PackageInfo packageInfo = pm.getPackageInfo(Utils2.getPackageName(ctx), 0);
                    appInfo.versionCode = String.valueOf(packageInfo.versionCode);
                }
            } catch (Throwable e) {
                try {
                    PackageManager pm = ctx.getPackageManager();
                    if (pm != null) {
                        PackageInfo packageInfo = pm.getPackageInfo(Utils2.getPackageName(ctx), 0);
                        appInfo.versionCode = String.valueOf(packageInfo.versionCode);
                    }
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
            appInfo.platform = String.valueOf(Build.VERSION.SDK_INT);
            appInfo.romVersion = Build.VERSION.RELEASE;
            appInfo.mobileName = Build.MODEL;
            String brand = DeviceUtils.getBrand(ctx);
            if (!TextUtils.isEmpty(brand)) {
                appInfo.brand = brand.toLowerCase();
            }
            appInfo.region = Utils2.getRegion(this.context);
            //check the same version.
            int code = PrefUtils.getVersionCode(ctx);
            // A stored code equal to the installed versionCode means the stored upgrade is now
            // installed, so its prefs and the apk, patch and new-apk files are removed. For
            // example, stored 120 and installed 120 clear everything, while stored 121 and
            // installed 120 keep it all. If getPackageInfo throws here, the cleanup is skipped but
            // the common params below are still registered.
            if (code == ctx.getPackageManager().getPackageInfo(Utils2.getPackageName(ctx), 0).versionCode) {
                PrefUtils.removePatchUrl(ctx);
                PrefUtils.removeApkMd5(ctx);
                PrefUtils.removeDescription(ctx);
                PrefUtils.removeVersionName(ctx);
                PrefUtils.removeApkUrl(ctx);
                PrefUtils.removeApkSize(ctx);
                PrefUtils.removePatchSize(ctx);
                PrefUtils.removePatchMd5(ctx);
                PrefUtils.removeUpgradeFlag(ctx);
                File file = new File(Utils2.getApkFilePath(ctx));
                if (file.exists()) {
                    file.delete();
                }
                file = new File(Utils2.getPatchFilePath(ctx));
                if (file.exists()) {
                    file.delete();
                }
                file = new File(Utils2.getNewApkFilePath(ctx));
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // These become common params on stat reports; any field whose lookup failed is put in as
        // null.
        PhoneInfo info = this.appInfo;
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("product_code", info.productCode);
        commonParams.put("pre_version_code", info.versionCode);
        commonParams.put("platform", info.platform);
        commonParams.put("system_type", info.systemType);
        commonParams.put("rom_version", info.romVersion);
        commonParams.put("mobile_name", info.mobileName);
        commonParams.put("brand", info.brand);
        commonParams.put("region", info.region);
        StatManager.addCommonParams(commonParams);
    }

    /**
     * @param token 非空时作为统计公共参数 openId
     */
    public final void setOpenId(String token, String identification) {
        appInfo.extraInfo = token;
        appInfo.extraInfo2 = identification;
        if (!TextUtils.isEmpty(token)) {
            StatManager.putCommonParam("openId", token);
        }
    }

    /**
     * Read only when checkUpgrade builds its task, so a change made later does not reach a check
     * that is already running.
     */
    public final void setCallback(TokenProvider callback) {
        this.callback = callback;
    }

    /**
     * Static, so the setting applies to every instance and takes effect for later logging and for
     * the debug branch in onCheckResult.
     */
    public static void setLogConfig(boolean isDebug, int level) {
        UrlUtils.isDebug = isDebug;
        UrlUtils.logLevel = level;
    }

    /**
     * Double-checked locking on a volatile field builds one instance. Only the context from the
     * first call is used; contexts passed later are ignored.
     */
    public static UpgradeManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeManager2.class) {
                if (instance == null) {
                    instance = new UpgradeManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * <p>
     * 检查升级
     *
     * @param type     检查类型
     * @param rootPath 安装根目录
     */
    public final void checkUpgrade(int type, File rootPath) {
        UpgradeLog.warn("upgrade", "checkUpgrade type : " + type + " info : " + appInfo);
        // A null root aborts the check with no listener callback, which is also what retryCheck
        // hits if no check has run yet.
        if (rootPath == null) {
            UpgradeLog.warn("upgrade", "error : installRootDirFile is null");
            return;
        }
        // The check type is added as a common param, so every later stat report carries it.
        StatManager.putCommonParam(StatKeys.CheckKeys.ugType, String.valueOf(type));
        this.installRootDir = rootPath;
        String installRootDir = rootPath.getAbsolutePath();

        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        // The root directory is persisted to prefs and UrlUtils gets the package name before the
        // task is built.
        PrefUtils.setInstallRootDir(context, installRootDir);

        UrlUtils.packageName = Utils2.getPackageName(context);
        LogUtils2.debug("packageName:" + UrlUtils.packageName);

        upgradeType = type;
        // The callback runs the check's three outcomes: start, failure and result. Each one
        // reports a stat and then notifies upgradeListener if one is set.
        checkTask = new UpgradeCheckTask(context, appInfo, new UpgradeCheckTask.UpgradeCallback() {
            @Override
            public void onCheckStart() {
                UpgradeLog.warn("upgrade", "onCheckStart : " + getAppInfo());
                StatManager.reportStat(StatKeys.CheckKeys.checkStart);
                if (upgradeListener != null) {
                    upgradeListener.onCheckStart();
                }
            }

            @Override
            public void onCheckFail(UpgradeException e) {
                UpgradeLog.warn("upgrade", "onCheckError : " + e.toString());
                Map<String, String> params = new HashMap<>();
                params.put(StatKeys.CheckKeys.remark, e.toString());
                StatManager.report(StatKeys.category, StatKeys.CheckKeys.checkFail, params);
                if (upgradeListener != null) {
                    upgradeListener.onCheckError();
                }
            }

            @Override
            public void onCheckResult(boolean upgrade, UpgradeInfo2 newInfo) {
                // The full upgrade info is logged only in debug mode; otherwise only the boolean
                // result is logged.
                if (UrlUtils.isDebug) {
                    UpgradeLog.warn("upgrade", "onCheckUpgradeComplete : "
                            + upgrade + " info : " + newInfo);
                } else {
                    UpgradeLog.warn("upgrade", "onCheckUpgradeComplete : " + upgrade);
                }
                // The new version's details are merged into the common params, so this
                // check-result report and later ones carry them.
                if (newInfo != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("ugFlag", String.valueOf(newInfo.upgradeFlag));
                    params.put("ugVCode", String.valueOf(newInfo.versionCode));
                    params.put("ugVName", String.valueOf(newInfo.versionName));
                    params.put("ugApkUrl", String.valueOf(newInfo.apkUrl));
                    params.put("ugApkMd5", String.valueOf(newInfo.md5));
                    params.put("ugPatchSize", String.valueOf(newInfo.patchSize));
                    params.put("ugApkSize", String.valueOf(newInfo.apkSize));
                    params.put("ugPatchUrl", String.valueOf(newInfo.patchUrl));
                    params.put("ugPatchMd5", String.valueOf(newInfo.patchMd5));
                    StatManager.mergeCommonParams(params);
                }
                Map<String, String> params = new HashMap<>();
                params.put(StatKeys.CheckKeys.needUg, String.valueOf(upgrade));
                StatManager.report(StatKeys.category, StatKeys.CheckKeys.checkResult, params);

                if (upgrade) {
                    upgradeInfo = newInfo;
                    // Prefs are written and onCheckComplete(true) is sent only when upgradeFlag is
                    // not 1 and apkUrl is non-empty. Otherwise the listener gets canUpgrade false.
                    if (newInfo != null && newInfo.upgradeFlag != 1 && !TextUtils.isEmpty(newInfo.apkUrl)) {
                        int oldVCode = PrefUtils.getVersionCode(context);
                        // When the stored code differs from the offered one, files and prefs left
                        // for another version are removed before the new details are written. For
                        // example, stored 120 and offered 121 clear them, while stored 121 and
                        // offered 121 keep an earlier download.
                        if (oldVCode != newInfo.versionCode) {
                            File file = new File(Utils2.getApkFilePath(context));
                            if (file.exists()) {
                                file.delete();
                            }
                            file = new File(Utils2.getPatchFilePath(context));
                            if (file.exists()) {
                                file.delete();
                            }
                            file = new File(Utils2.getNewApkFilePath(context));
                            if (file.exists()) {
                                file.delete();
                            }
                            PrefUtils.clearUpgradeInfo(context);
                        }
                        Context ctx = context;
                        if (newInfo != null) {
                            PrefUtils.setUpgradeFlag(ctx, newInfo.upgradeFlag);
                            PrefUtils.setVersionCode(ctx, newInfo.versionCode);
                            PrefUtils.setVersionName(ctx, newInfo.versionName);
                            PrefUtils.setApkUrl(ctx, newInfo.apkUrl);
                            PrefUtils.setDescription(ctx, newInfo.updateComment);
                            PrefUtils.setApkMd5(ctx, newInfo.md5);
                            PrefUtils.setPatchSize(ctx, newInfo.patchSize);
                            PrefUtils.setApkSize(ctx, newInfo.apkSize);
                            PrefUtils.setPatchUrl(ctx, newInfo.patchUrl);
                            PrefUtils.setPatchMd5(ctx, newInfo.patchMd5);
                        }
                        if (upgradeListener != null) {
                            upgradeListener.onCheckComplete(upgradeType, true, newInfo);
                        }
                        return;
                    }
                    if (upgradeListener != null) {
                        upgradeListener.onCheckComplete(upgradeType, false, null);
                    }
                } else {
                    // With no upgrade offered, the stored info is cleared and the listener gets
                    // canUpgrade false.
                    PrefUtils.clearUpgradeInfo(context);
                    if (upgradeListener != null) {
                        upgradeListener.onCheckComplete(upgradeType, false, null);
                    }
                }
            }
        }, new RetryErrorHandler(), callback);

        // From Honeycomb on, a plain execute() runs AsyncTasks one at a time, so the thread pool
        // executor is used to run the check in parallel with other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkTask.execute();
        }
    }

    public final UpgradeInfo2 getUpgradeInfo() {
        return upgradeInfo;
    }

    public final void setUpgradeListener(UpgradeListener listener) {
        this.upgradeListener = listener;
    }

    /**
     * The listener is also set statically on the service, which reports download progress through
     * it.
     */
    public final void setDownloadListener(DownloadListener2 listener) {
        this.downloadListener = listener;
        UpgradeDownloadService.setDownloadListener(downloadListener);
    }

    /**
     * Repeats checkUpgrade with the last type and root. With no earlier check, the root is null
     * and the call only logs a warning.
     */
    public final void retryCheck() {
        checkUpgrade(upgradeType, installRootDir);
    }

    public final PhoneInfo getAppInfo() {
        return appInfo;
    }

    /**
     * A download starts only if internal or external storage is available. Otherwise the listener
     * gets state code 21 and false is returned.
     */
    public final boolean startDownload() {
        if (Utils2.isInternalStorageAvailable(context) || Utils2.isExternalStorageAvailable()) {
            UpgradeDownloadService.startDownload(context);
            return true;
        } else {
            if (downloadListener != null) {
                downloadListener.onDownloadStateChanged(21);
            }
            return false;
        }
    }

    /**
     * Gives the upgrade up: a running check is cancelled, and a running download stops, as the
     * service cancels its task when it is stopped.
     */
    public final void cancel() {
        // cancel(true) allows the running task to be interrupted. Clearing the field makes a
        // second cancel skip this step.
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        context.stopService(new Intent(context, UpgradeDownloadService.class));
    }

    public static boolean isDownloading() {
        return UpgradeDownloadService.isDownloading();
    }

    /**
     * After the service is asked to install, the listener receives the current upgradeInfo, which
     * is null if no check offered an upgrade.
     */
    public final void startInstall() {
        UpgradeDownloadService.startInstall(context);
        if (downloadListener != null) {
            downloadListener.onUpgradeInfoReceived(upgradeInfo);
        }
    }

    /**
     * Parses the version code string from prefs. If the value is missing or not a number, the
     * exception is caught and 0 is returned.
     */
    public final int getStoredVersionCode() {
        int version = 0;
        try {
            version = Integer
                    .parseInt(PrefUtils.getVersionCodeString(context
                            .getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void setStatListener(StatReporter statListener) {
        UpgradeStats.setReporter(statListener);
    }

    /**
     * Reports the action together with the current upgradeInfo, which may be null before a
     * successful check.
     */
    public final void reportEvent(String action) {
        UpgradeStats.reportUpgradeStat(context, upgradeInfo, action);
    }
}
