/*
 * Drives installation of downloaded resources and publishes each state change. installProduct
 * first marks the product as installing, then branches on its app type: theme and font packages
 * install synchronously through their installers, APK-backed products hand off to
 * ApkUtil.installApk, whose result code comes back through installHandler, and the remaining types
 * are marked installed at once. Outcomes are reported through notifyInstallSuccess or
 * notifyInstallFail. These write the new status into the shared ProductCache, post listener
 * callbacks to the main thread through MainThreadPoster and send statistics.
 * resumeUnInstalledResources feeds cached products that downloaded but did not install back into
 * installProduct.
 */
package com.nearme.themespace.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.download.listener.RefreshDispatcher;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.Md5Utils;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.font.FontInstaller;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.RingtoneUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WindowTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desciption 资源安装逻辑处理类 
 */
public final class InstallManager {

    private static final String TAG = "InstallManager";

    /**
     * Application context taken from ThemeApp at construction. It is used for theme installs,
     * statistics and data-load messages, while the caller's context is used for APK checks, APK
     * installs and the ringtone step.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context appContext;

    /**
     * Receives the result of ApkUtil.installApk, with what holding the result code and obj the
     * package name. Code 0 looks the product up by package name and reports success under its
     * masterId. Codes -5, -4 and -6 map to the invalid-APK, not-enough-space and other-reason
     * failures. Any other code is dropped, so the status stays at installing. The no-argument
     * constructor binds it to the Looper of the thread that first calls getInstance, so that
     * thread must have a Looper.
     */
    private final Handler installHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int installRet = msg.what;
            String packageName = (String) msg.obj;
            switch (installRet) {
            case 0:
                LocalProductInfo localInfo = ProductCache.getInstance().getProduct(packageName);
                if (localInfo != null) {
                    notifyInstallSuccess(String.valueOf(localInfo.masterId));
                }
                break;
            case -5:
                notifyInstallFail(packageName, "install_fail_invalidapk");
                break;
            case -4:
                notifyInstallFail(packageName, "install_fail_notenoughspace");
                break;
            case -6:
                notifyInstallFail(packageName, "install_fail_othersreason");
                break;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private final ProductInfoDispatcher installStateListener;
    private final RefreshDispatcher downloadStateManager;
    private final ThemeInstaller themeInstaller;
    private final FontInstaller fontInstaller;

    /**
     * Holder idiom: the JVM creates instance only when getInstance first touches this class,
     * exactly once and without explicit locking.
     */
    public static final class InstallManagerHolder {
        static InstallManager instance = new InstallManager();
    }

    /**
     *  object of manager
     *
     * @return InstallManager
     */
    public static InstallManager getInstance() {
        return InstallManagerHolder.instance;
    }

    private InstallManager() {
        appContext = ThemeApp.appContext;
        installStateListener = ProductInfoDispatcher.getInstance();
        downloadStateManager = RefreshDispatcher.getInstance();
        themeInstaller = ThemeInstaller.getInstance();
        fontInstaller = FontInstaller.getInstance();
    }

    /**
     * 让所有下载完成但未安装成功的资源继续安装
     */
    public final void resumeUnInstalledResources() {
        List<LocalProductInfo> localProductInfoList = ProductCache.getInstance().getAll();
        List<LocalProductInfo> allProductList = new ArrayList<>();
        // Keeps products whose retry count is non-zero and whose status shares a bit with the
        // 0x2e8 mask. For example, the damaged-file status 512 set by notifyInstallFail gives 512
        // & 0x2e8 = 512, so that product is retried.
        for (LocalProductInfo item : localProductInfoList) {
            // 1.已经下载完成，但未安装成功的
            // 2.并且可重试次数不为 0
            if (item.retryCount != 0 && (item.downloadStatus & 0x2e8) > 0) {
                allProductList.add(item);
            }
        }
        TSpaceLog.logDebug(TAG, "resumeUnInstalledResources, lists=" + allProductList);
        // Products with an empty local path are skipped and left in the cache as they are.
        for (LocalProductInfo localInfo : allProductList) {
            if (!TextUtils.isEmpty(localInfo.localPath)) {
                File zipFile = new File(localInfo.localPath);
                if (!zipFile.exists()) {
                    // 文件不存在，移除缓存
                    ProductCache.getInstance().remove(String.valueOf(localInfo.masterId));
                } else {
                    // An exception from hashing or installing is logged, and the loop moves on to
                    // the next product.
                    try {
                        // 比较 MD5 校验文件完整性
                        String localMd5 = Md5Utils.md5File(zipFile);
                        // localMd5 is the receiver, so a null fileMd5 simply compares unequal and
                        // takes the mismatch branch. That branch deletes the archive and drops the
                        // cache entry, so the product is not retried again.
                        if (localMd5.equals(localInfo.fileMd5)) {
                            installProduct(appContext, localInfo);
                        } else {
                            // 校验失败
                            boolean deleteResult = zipFile.delete();
                            ProductCache.getInstance().remove(String.valueOf(localInfo.masterId));
                            TSpaceLog.logToFile(TAG, "resumeUnInstalledResources, md5 check fail! Delete file success = " + deleteResult + ", localInfo = " + localInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        TSpaceLog.logError(TAG, "resumeUnInstalledResources, localInfo=" + localInfo, e);
                    }
                }
            }
        }
    }


    /**
     * A null product returns before anything is touched. Otherwise the installing status is stored
     * before branching, so every path below starts from it.
     */
    public final void installProduct(Context context, LocalProductInfo localInfo) {
        TSpaceLog.logToFile(TAG, "installProduct -- localInfo = " + localInfo);
        if (localInfo == null) {
            return;
        }
        notifyInstallStart(localInfo);
        switch (localInfo.appType) {
        case 0:
            int ret = installTheme(appContext, localInfo);
            // Code -102 is only logged, with no notification, so the cached status stays at
            // installing.
            if (ret == -102) {
                TSpaceLog.logToFile(TAG, "installProduct, the theme is installing, localInfo = " + localInfo);
            } else if (ret == 0) {
                notifyInstallSuccess(String.valueOf(localInfo.masterId));
            } else if (ret == -103) {
                notifyInstallFail(localInfo.packageName, "install_fail_filedamaged");
            } else {
                // Any other non-zero code is passed on as its decimal string. notifyInstallFail
                // matches no known reason for it and so sets status 128.
                notifyInstallFail(localInfo.packageName, String.valueOf(ret));
            }
            break;
        case 1:
            notifyInstallSuccess(String.valueOf(localInfo.masterId));
            break;
        case 2:
            // Subtype 2, and products with no engine package, count as installed straight away.
            // Otherwise the APK is installed only when it is missing or needsUpdate is true, and
            // that install reports back later through installHandler.
            if (localInfo.subType == 2) {
                notifyInstallSuccess(String.valueOf(localInfo.masterId));
            } else {
                if (StringUtil.isNotEmpty(localInfo.enginePackageName)) {
                    if (ApkUtil.hasInstalled(context, localInfo.packageName) && !localInfo.needsUpdate()) {
                        notifyInstallSuccess(String.valueOf(localInfo.masterId));
                    } else {
                        ApkUtil.installApk(context, localInfo.localPath, installHandler, 0);
                    }
                } else {
                    notifyInstallSuccess(String.valueOf(localInfo.masterId));
                }
            }
            break;
        case 4:
        case 6:
            // Only appType 4 with subType 5 goes through the font installer. appType 6, and
            // appType 4 with any other subtype, take the APK path.
            if (localInfo.appType == 4 && localInfo.subType == 5) {
                int result = installFont(localInfo);
                TSpaceLog.logToFile(TAG, "installProduct, installFontResult = " + result + ", localInfo" + localInfo);
                if (result == -102) {
                    TSpaceLog.logToFile(TAG, "installProduct, the font is installing, localInfo = " + localInfo);
                } else if (result == 0) {
                    notifyInstallSuccess(String.valueOf(localInfo.masterId));
                } else if (result == -103) {
                    notifyInstallFail(localInfo.packageName, "install_fail_filedamaged");
                } else {
                    // Unlike the theme branch, every other font error collapses into the
                    // other-reason failure, which gives status 128.
                    notifyInstallFail(localInfo.packageName, "install_fail_othersreason");
                }
            } else {
                if (ApkUtil.hasInstalled(context, localInfo.packageName) && !localInfo.needsUpdate()) {
                    notifyInstallSuccess(String.valueOf(localInfo.masterId));
                } else {
                    ApkUtil.installApk(context, localInfo.localPath, installHandler, 0);
                }
            }
            break;
        case 7:
            // Success is reported before the media URI step for the file, so an exception there
            // does not undo the installed status.
            notifyInstallSuccess(String.valueOf(localInfo.masterId));
            RingtoneUtils.getOrInsertMediaUri(context, new File(localInfo.localPath));
            break;
        // Unknown types get no result notification and keep the installing status set by
        // notifyInstallStart.
        default:
            break;
        }
    }

    /**
     * Returns the installer's code unchanged. For an update, the old theme data is deleted first,
     * and the key_is_replaced flag tells the installer that this install replaces it.
     */
    private int installTheme(Context context, LocalProductInfo localInfo) {
        if (localInfo.needsUpdate()) {
            // 删除已有的主题数据
            ResourceUtil.deleteResource(localInfo.packageName, 0, localInfo);
        }
        Bundle args = new Bundle();
        args.putBoolean("key_is_replaced", localInfo.needsUpdate());
        int result = themeInstaller.install(localInfo.localPath, args);
        // Failures in the unused-resource cleanup are only printed, so they never turn a
        // successful install into a failure.
        if (result == 0) {
            try {
                // 下载成功后，识别主题包中未使用到的资源
                ResourceUtil.removeUnusedResource(localInfo.localPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 提示应用生效，对话框须在主线程中显示
            if ((localInfo.purchaseStatus == 5) && localInfo.packageName.equals(ThemeDataLoadService.currentThemeUuid)) {
                if (!(context instanceof Activity)) { // Service 中 context
                    // A non-Activity context gets Theme_ColorSupport set on it before the dialog
                    // is built from it.
                    context.setTheme(R.style.Theme_ColorSupport);
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showApplyDialog(context, localInfo);
                } else {
                    // Off the main thread, the dialog is posted to the context's main looper
                    // instead of being shown directly.
                    new Handler(context.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            showApplyDialog(context, localInfo);
                        }
                    });
                }
            }
        }
        return result;
    }

    /**
     * Builds a two-button prompt. The positive button applies the package with area flags 15, call
     * source 6 and the listed checks enabled, then sends stat 429 with page 9002, the package and
     * the name. The negative button only sends stat 430.
     */
    final void showApplyDialog(Context context, final LocalProductInfo localInfo) {
        CenterMessageDialog alertDialog = new CenterMessageDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitleRes(R.string.update_finished)
                .setMessage(context.getResources().getString(R.string.special_theme_apply_tips, localInfo.name))
                .setPositiveButton(R.string.apply_immediately, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Map<String, String> map = new HashMap<>();
                        map.put("page_id", "9002");
                        map.put("p_k", localInfo.packageName);
                        map.put("res_name", localInfo.name);
                        BaseRequestParams applyRequestParams = new ApplyRequestParams()
                                .setApplyAreaFlags(15)
                                .setCallFrom(6)
                                .setNeedCheckEngineState(true)
                                .setNeedCheckLockState(true)
                                .setNeedCheckLockPictorial(true)
                                .setUseDefaultLockScreen(false)
                                .enableAuthorizeDialog()
                                .setNeedCheckOsVersion(true);
                        ThemeApplyManager.getInstance().apply(context, localInfo.packageName, applyRequestParams);
                        StatisticsUtil2.sendStat(context, "2024", "429", map, 2);
                    }
                })
                .setNegativeButton(R.string.not_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsUtil2.sendStat(context, "2024", "430", null, 2);
                    }
                }).create();
        // Touching outside does not dismiss the prompt, and its window type comes from
        // WindowTypeUtil for this context before it is shown.
        alertDialog.disableCancelOnTouchOutside();
        alertDialog.getDialog().getWindow().setType(WindowTypeUtil.getWindowType(context));
        alertDialog.show();
    }

    /**
     * Uses the same delete-before-update step as installTheme, but the installer gets an empty
     * Bundle with no replace flag. On success the downloaded archive is deleted. A failed delete
     * is only logged, and the result stays 0.
     */
    private int installFont(LocalProductInfo localInfo) {
        if (localInfo.needsUpdate()) {
            // 删除已有的字体数据
            ResourceUtil.deleteResource(localInfo.packageName, localInfo.appType, localInfo);
        }
        Bundle args = new Bundle();
        int result = fontInstaller.install(localInfo.localPath, args);
        if (result == 0) {
            // 删除文件
            File file = new File(localInfo.localPath);
            if (file.exists() && !file.delete()) {
                TSpaceLog.logToFile(TAG, "installFontFile, file.delete fails");
            }
        }
        return result;
    }

    /**
     * Looks the product up by masterId and reports nothing if it is not cached. The installed
     * status is written to the cache at once, while the listener callback, the refresh, the
     * statistics and the data-load message run later on the main thread.
     */
    private void notifyInstallSuccess(String masterId) {
        TSpaceLog.logDebug(TAG, "notifyInstallSuccess, masterId=" + masterId);
        final LocalProductInfo localInfo = ProductCache.getInstance().get(masterId);
        if (localInfo != null) {
            localInfo.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
            ProductCache.getInstance().replace(masterId, localInfo);
            // post to ui thread
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    TSpaceLog.logDebug(TAG, "notifyInstallSuccess,runnbale is running");
                    if (installStateListener != null) {
                        TSpaceLog.logDebug(TAG, "notifyInstallSuccess,sInstallStateWrapper != null");
                        installStateListener.onProductRemoved(localInfo);
                    }
                    if (downloadStateManager != null) {
                        downloadStateManager.refresh();
                    }
                    // 统计安装成功
                    Map<String, String> map = new HashMap<>();
                    map.put("r_from", localInfo.resFrom);
                    // For an update, reports 7021, sets needUpdateCode to 0 and writes the product
                    // back to the cache before sending data-load message 7. A fresh install
                    // reports 7010 and sends message 6.
                    if (localInfo.needsUpdate()) {
                        StatisticsUtil2.reportDownloadStatWithReason(appContext, localInfo, "7021", map, null);
                        localInfo.needUpdateCode = 0;
                        ProductCache.getInstance().replace(String.valueOf(localInfo.masterId), localInfo);
                        DataLoadServiceHelper.sendObjectMessage(appContext, localInfo.appType, 7, localInfo);
                    } else {
                        StatisticsUtil2.reportDownloadStatWithReason(appContext, localInfo, "7010", map, null);
                        DataLoadServiceHelper.sendObjectMessage(appContext, localInfo.appType, 6, localInfo);
                    }
                }
            });
        }
    }

    /**
     * Maps the reason to a status: not-enough-space gives 64, a damaged file gives 512, and an
     * invalid APK or any other reason gives 128. Unlike the success path, the product is found by
     * package name. If none is cached, nothing is stored, posted or reported.
     */
    private void notifyInstallFail(final String packageName, final String reason) {
        TSpaceLog.logToFile(TAG, "notifyInstallFail ---- packageName = " + packageName + ", reason = " + reason);
        int downloadStatus = 128;
        if (reason.equals("install_fail_notenoughspace")) {
            downloadStatus = 64;
        } else if (reason.equals("install_fail_invalidapk")) {
            downloadStatus = 128;
        } else if (reason.equals("install_fail_filedamaged")) {
            downloadStatus = 512;
        }

        final LocalProductInfo localInfo = ProductCache.getInstance().getProduct(packageName);
        if (localInfo != null) {
            localInfo.downloadStatus = downloadStatus;
            ProductCache.getInstance().replace(String.valueOf(localInfo.masterId), localInfo);
            // post to ui thread
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (installStateListener != null) {
                        installStateListener.onProductStatusChanged(localInfo, reason);
                    }
                }
            });
            // 统计安装失败
            Map<String, String> map = new HashMap<>();
            map.put("r_from", localInfo.resFrom);
            map.put("reason", reason);
            if (localInfo.needsUpdate()) {
                // 更新失败
                StatisticsUtil2.reportDownloadStatWithReason(appContext, localInfo,
                        "7022", map, reason);
            } else {
                // 安装失败
                StatisticsUtil2.reportDownloadStatWithReason(appContext, localInfo,
                        "7011", map, reason);
            }
            // 无效的apk
            if (reason.equals("install_fail_invalidapk")) {
                // 移除masterId引用
                ProductCache.getInstance().remove(String.valueOf(localInfo.masterId));
            }
        }
    }

    /**
     * Stores status 32 in the cache synchronously, so the cache shows installing before any branch
     * of installProduct runs. The change callback is posted to the main thread, and 7020 or 7009
     * is reported depending on needsUpdate.
     */
    private void notifyInstallStart(LocalProductInfo localInfo) {
        TSpaceLog.logDebug(TAG, "notifyInstallStart, localInfo=" + localInfo);
        if (localInfo == null) {
            return;
        }
        localInfo.downloadStatus = 32;
        ProductCache.getInstance().replace(String.valueOf(localInfo.masterId), localInfo);
        // post to ui thread
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (installStateListener != null) {
                    installStateListener.onProductChanged(localInfo);
                }
            }
        });
        // 统计安装中
        Map<String, String> map = new HashMap<>();
        map.put("r_from", localInfo.resFrom);
        if (localInfo.needsUpdate()) {
            // 更新中
            StatisticsUtil2.reportDownloadStatWithReason(appContext, localInfo,
                    "7020", map, null);
        } else {
            // 安装中
            StatisticsUtil2.reportDownloadStatWithReason(appContext, localInfo,
                "7009", map, null);
        }
    }

}
