/*
 * Applies a font resource. On newer ROMs it writes the font through FontManager; otherwise it goes
 * through a bound AIDL service. doApply records the trial flags, posts the progress code, and runs
 * applyImpl on the single apply thread. applyImpl checks that the product exists, is installed or
 * licensed, and starts or cancels a trial. It then applies the font, schedules VIP records,
 * reports statistics and returns 0 or a negative code. The worker clears the busy flag and posts
 * that code to the inherited main-thread handler, which shows the outcome and finishes the task.
 */
package com.nearme.themespace.resourcemanager.apply;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.heytap.font.FontManager;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.aidl.AidlService;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.record.VipRecordScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用字体管理类.
 */
public class FontApplyManager extends BaseApplyManager {
    /**
     * Lazily created singleton; volatile so the double-checked getInstance sees a fully built
     * object.
     */
    private static volatile FontApplyManager instance;
    /**
     * Publishes the bound service interface into aidlService from the binder callbacks; applyImpl
     * polls that field until it is non-null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceDisconnected(final ComponentName name) {
            aidlService = null;
        }

        @Override
        public final void onServiceConnected(final ComponentName name, final IBinder service) {
            aidlService = AidlService.Stub.asInterface(service);
        }
    };
    private Context context;
    private volatile AidlService aidlService;

    /**
     * Double-checked locking: the unlocked read avoids the lock after creation, and the second
     * check inside stops two threads from each creating an instance.
     */
    public static FontApplyManager getInstance() {
        if (instance == null) {
            synchronized (FontApplyManager.class) {
                if (instance == null) {
                    instance = new FontApplyManager(ThemeApp.appContext);
                }
            }
        }
        return instance;
    }

    private FontApplyManager(Context context) {
        this.context = context;
    }

    public final void bindAidlService() {
        // Newer ROMs apply fonts directly in applyFontFile, so no service is bound or unbound
        // there.
        if(StatusBarUtil.isNewRomVersion()) {
            return;
        }
        try {
            // Binds by action within the named package with auto-create; the interface arrives
            // later on serviceConnection, not as a return value.
            context.bindService((new Intent("com.nearme.themespace.aidl.service")).
                    setPackage("com.nearme.themespacelib"), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            TSpaceLog.logToFile("FontManager", "Exception e : " + e.getMessage());
        }
    }

    public final void unbindAidlService() {
        if(StatusBarUtil.isNewRomVersion()) {
            return;
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception localException) {
            TSpaceLog.logToFile("FontManager", "Exception e : " + localException.getMessage());
        }
    }
    /**
     * Runs on the caller's thread after the busy flag is set: it shows the progress dialog at
     * once, then does the slow work on the executor so the caller does not block.
     */
    @Override
    protected final void doApply(final Context context, final String packageName, final BaseRequestParams paramsWrapper) {
        isTrial = paramsWrapper.isTrial();
        isLongTrial = paramsWrapper.isLongTrial();
        useArtPlusDialog = paramsWrapper.isApplyingDialogNeedArtStyle();
        // Code 2 makes the handler show the applying or trialing dialog.
        sendMessage(2, null, 0, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int result = 0;
                try {
                    result = applyImpl(packageName, paramsWrapper);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from applyImpl becomes -9, which the handler shows as the
                    // generic failure toast.
                    result = -9;
                    TSpaceLog.logError("FontManager",
                            "applyImpl, packageName = " + packageName + ", paramsWrapper = " + paramsWrapper, e);
                } finally {
                    // The flag is cleared here on the worker, before the result message reaches
                    // the main thread; finishTask clears it again there.
                    synchronized (FontApplyManager.class) {
                        applying.set(false);
                    }
                    // Sent in finally, so the handler always gets exactly one final code per run
                    // and finishTask runs.
                    sendMessage(result, null, 0, 0);
                }
            }
        });
    }
    /**
     * Because the executor has one thread and applyForced queues the apply first, task runs after
     * the font apply completes; if applyForced returned early because of a running apply, task
     * still runs.
     */
    public final void applyAndRun(final Context context, final String packageName, BaseRequestParams params, Runnable task) {
        applyForced(context, packageName, params);
        executor.execute(task);
    }

    private int applyImpl(String packageName, BaseRequestParams params) throws Exception {
        int result;

        // The waits below sleep for seconds, so this must run on the apply thread.
        CommonUtils.checkNotMainThread();

        LocalProductInfo localInfo = null;
        // The system default font has no local product info and needs no install or license check.
        boolean isDefaultTheme = "com.monotype.android.font.system.default.font".equals(packageName);
        // 判断字体是否可用
        if (isDefaultTheme) {
            // 选择系统默认字体的时候，清空试用
            TrialAlarmManager.getInstance().cancelTrial(ThemeApp.appContext, 4);
            // Result 1 means "ready to apply"; it is turned into 0 or a failure code further down.
            result = 1;
        } else {
            // 从本地获取
            localInfo = ProductCache.getInstance().getProduct(packageName);
            if (localInfo == null) {
                // -2: the package is not in the local product cache.
                result = -2;
            } else if (localInfo.sourceType == 5) { // 新格式字体
                DescriptionInfo dispInfo = ResourceUtil.getDescriptionInfo(localInfo.packageName, 4);
                if (dispInfo == null) {
                    // -52 falls into the handler's key-check group of codes.
                    result = -52;
                } else {
                    // 校验资源状态
                    result = ResourceUtil.checkResource(ThemeApp.appContext, dispInfo, 4, localInfo);
                    // Negative codes from checkResource are kept as the result and skip the apply
                    // step.
                    if (result < 0) {
                        TSpaceLog.logToFile("FontManager",
                                "checkFont, checkResource error, result = " + result + ", ProductId=" + dispInfo.getProductId());
                    } else if (!ResourceUtil.isUsableWithoutPurchase(result, localInfo)) {
                        if (ResourceUtil.isNeedPurchase(result, localInfo)) {
                            // 需要购买, 设置为试用
                            String trialType = isLongTrial ? "long_trial" : "normal_trial";
                            // Long trials last the configured hours in milliseconds (for example 2
                            // hours -> 2 * 3600 * 1000 = 7200000); normal trials are 300000 ms,
                            // which is five minutes.
                            long duration = isLongTrial ?
                                    (NetConfig.getInstance().getLongTrialHours() * 3600 * 1000) : 300000L;
                            TrialAlarmManager.getInstance().startTrial(context, localInfo, duration, true, 4, trialType);
                            result = 1;
                        } else {
                            // -20 is not handled by the base handler, so it only ends the task
                            // without a toast.
                            result = -20;
                        }
                    } else {
                        // 资源可用则取消试用
                        TrialAlarmManager.getInstance().cancelTrial(context, 4);
                        result = 1;
                    } // isUsableWithoutPurchase
                } // dispInfo == null
            } else {
                // 等待字体安装完成
                if (!waitForInstalled(localInfo.packageName)) {
                    // -1: the package was still not installed after waitForInstalled's retries.
                    result = -1;
                } else {
                    result = 1;
                }
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        if (result == 1) {
            // From here 0 means success; the service calls below leave it at 0, because their
            // results are not checked.
            result = 0;
            // New ROMs apply the font file directly and may return -15 or -9.
            if (StatusBarUtil.isNewRomVersion()){
                result = applyFontFile(packageName);
            } else {
                // 绑定服务, 之后主动调用一下.
                if (aidlService == null) {
                    // Binding is asynchronous: after a 300 ms sleep the loop below polls the field
                    // at 50 ms intervals.
                    bindAidlService();
                }
                // 睡眠300ms
                Thread.sleep(300L);
                // 等待aidlService连接, 最多重试100次
                for (int i = 0; (aidlService == null) && i < 100; i++) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Read once into a local so a disconnect between the check and the call cannot set
                // the field to null mid-use; with up to 100 polls the wait is at most about 5.3 s
                // before failing with -21.
                AidlService service = aidlService;
                if (service == null) {
                    result = -21;
                } else {
                    // 默认字体没有本地产品信息
                    LocalProductInfo appliedInfo = null;
                    // The product is looked up again because for the default font localInfo is
                    // still null.
                    if (!"com.monotype.android.font.system.default.font".equals(packageName)) {
                        appliedInfo = ProductCache.getInstance().getProduct(packageName);
                    }
                    if (appliedInfo != null && appliedInfo.sourceType == 5) {
                        // 使用新的方式应用字体
                        String filePath;
                        // Subtype 2001 fonts live at a separate color-font path; other new-format
                        // fonts use the generic "font" resource path.
                        if (appliedInfo.subType == 2001) {
                            filePath = ResourceUtil.getColorFontPath(packageName);
                        } else {
                            filePath = ResourceUtil.getResourceFilePath("font", packageName);
                        }
                        TSpaceLog.logDebug("FontManager", "applyFont packageName : " + packageName + "   filePath : " + filePath);
                        // New-format fonts are passed to the service by file path; the default and
                        // old package fonts go by package name only.
                        service.applyFontByPath(packageName, filePath);
                    } else {
                        // 应用默认字体\应用老字体
                        TSpaceLog.logDebug("FontManager", "applyFont : " + packageName);
                        service.applyFont(packageName);
                    }
                }
            }
        }

        // 设置新的调度提醒
        if (result == 0 && localInfo != null && localInfo.vip) {
            // VIP scheduling only happens after a real success for a cached product flagged vip,
            // so the default font never schedules.
            VipRecordScheduler.getInstance().scheduleVipRecord(ThemeApp.appContext, localInfo, 4);
        }

        // The caller's stat map is used as is and is written to below.
        Map<String, String> statMap = params.getStatMap();
        if (statMap == null) {
            // for local Products
            statMap = new HashMap<>();
            statMap.put("p_k", packageName);
        }
        // Type "4" is the font type used in the trial and VIP calls above; trial_duration_type is
        // "1" for long trials and "0" otherwise.
        statMap.put("type", "4");
        statMap.put("trial_duration_type", isLongTrial ? "1" : "0");

        // 默认字体的情况下,没有productInfo信息
        if ("com.monotype.android.font.system.default.font".equals(packageName)) {
            // A minimal product record is built so the statistics call gets an installed font
            // entry for the default font.
            localInfo = new LocalProductInfo();
            localInfo.appType = 4;
            localInfo.packageName = "com.monotype.android.font.system.default.font";
            localInfo.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
        }
        if (result == 0) {
            // 表明执行到这里是成功的
            ////////////////////////////////////////////////////////////////////////////////////////////
            if (isTrial) {
                // 试用成功,埋点-本地资源操作（应用、切换、启用、更新和删除等）
                StatisticsUtil2.reportLocalProductStat(context, "2022", "205", statMap, localInfo, 1);
            } else {
                // 应用成功,埋点-本地资源操作（应用、切换、启用、更新和删除等）
                StatisticsUtil2.reportLocalProductStat(context, "2022", "202", statMap, localInfo, 1);
            }
        } else {
            ////////////////////////////////////////////////////////////////////////////////////////////
            // 应用失败,埋点-本地资源操作（应用、切换、启用、更新和删除等）
            statMap.put("reason", String.valueOf(result));
            // Failures are reported as event 203 with the negative code in "reason"; successes are
            // reported above as 205 for trials and 202 for normal applies.
            StatisticsUtil2.reportLocalProductStat(context, "2022", "203", statMap, localInfo, 1);
        }
        // 等待1秒
        Thread.sleep(1000L);
        // Returned after a one-second pause; doApply then posts this value as the message code.
        return result;
    }

    /**
     * Applies a font on newer ROMs through FontManager and returns 0 on success, -15 if the
     * new-format file is missing, and -9 for other failures.
     */
    private int applyFontFile(String packageName) {
        InputStream fontStream = null;
        boolean result = false;
        FontManager fontManager = new FontManager(context);
        LocalProductInfo localInfo = null;
        if (!"com.monotype.android.font.system.default.font".equals(packageName)) {
            localInfo = ProductCache.getInstance().getProduct(packageName);
        }
        // 使用新的方式应用字体
        if (localInfo != null && localInfo.sourceType == 5) {
            String filePath;
            if (localInfo.subType == 2001) {
                filePath = ResourceUtil.getColorFontPath(packageName);
            } else {
                filePath = ResourceUtil.getResourceFilePath("font", packageName);
            }
            File fontFile = new File(filePath);
            // A missing file gives -15, which the handler shows as the "resource file missing"
            // toast.
            if (!fontFile.exists()) {
                TSpaceLog.logToFile("FontManager",
                        "font file not exist, filePath = " + filePath);
                return -15;
            }
            TSpaceLog.logDebug("FontManager",
                    "apply new format font packageName : " + packageName + "   filePath : " + filePath);
            try {
                fontStream = new FileInputStream(fontFile);
                // The stream is closed in finally whether setFontFromStream succeeds or not.
                result = fontManager.setFontFromStream(context, fontStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The finally block still runs before this return; fontStream is null here, so
                // nothing needs closing.
                return -9;
            } finally {
                if (fontStream != null) {
                    try {
                        fontStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 应用默认字体\应用老字体
            TSpaceLog.logDebug("FontManager", "apply old format Font : "
                    + packageName);
            // 兼容老字体
            result = fontManager.setFontFromPackage(context, packageName);
        }
        // Both branches end here: only a true result from FontManager counts as success.
        if (result) {
            // The applied package name is stored in the "current_typeface" system setting only
            // after FontManager reports success.
            SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "current_typeface", packageName);
            TSpaceLog.logDebug("FontManager", "apply font success");
            return 0;
        }
        TSpaceLog.logDebug("FontManager", "apply font failed");
        // -9 falls into the handler's generic failure toast group.
        return -9;
    }

    // 等待字体安装完成
    private static boolean waitForInstalled(final String packageName) throws Exception {
        // Starts true so the default font, and any name starting with its package name, counts as
        // installed without a check.
        boolean ret = true;
        // 字体资源为默认字体时, 不考虑安装问题
        if (!packageName.startsWith("com.monotype.android.font.system.default.font")) {
            // The do-while runs while i++ < 3 holds, which gives four checks for i = 0, 1, 2, 3.
            int i = 0;
            // Each failed check sleeps 1500 ms, including the last one, so a package that never
            // installs costs about 6 s before false is returned.
            do {
                ret = ApkUtil.hasInstalled(ThemeApp.appContext, packageName);
                if (!ret) {
                    // 睡眠1500毫秒
                    Thread.sleep(1500L);
                }
                // The loop stops as soon as one check finds the package installed.
                if (ret) {
                    break;
                }
            } while (i++ < 3);
        }
        // Returns the outcome of the last check: true if any check succeeded, otherwise false.
        return ret;
    }
}
