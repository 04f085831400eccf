package com.nearme.themespace.resourcemanager.apply;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.resourcemanager.BaseInstaller;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ExtraRequestParams;
import com.nearme.themespace.resourcemanager.theme.ThemeInfoParser;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.ui.EngineDownloadDialog;
import com.nearme.themespace.ui.artplus.PictorialWarningDialog;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.ColorWidgetUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.UnlockCallback;
import com.nearme.themespace.unlock.globallock.WidgetLockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.FileUtils2;
import com.nearme.themespace.util.IbimuyuLockUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.resourcemanager.theme.ThemeApplier;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.VlifeLockUtils;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.record.VipRecordScheduler;
import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themeplatform.ThemePlatformChecker;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.apply.WallpaperInstaller;
import com.heytap.wallpapersetter.WallpaperSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@Description: 主题 应用管理
 */
public class ThemeApplyManager extends BaseApplyManager {

    private static final String TAG = "ThemeApplyManager";

    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed object, not just a non-null reference.
     */
    private static volatile ThemeApplyManager instance;
    /**
     * Set from params.isFromService() at the start of each runApplyTask. While it is true,
     * sleepIfNotInBackground skips every pause and saveThemeAppliedFlag may set its background
     * bit. sendSwitchSkinCmd then receives false, so it does not bring up the home screen.
     */
    private boolean mIsInBackground = false;
    /**
     * One-shot pass for the outdated sub-resource check in applyTheme. The positive button of the
     * -26 dialog sets it. applyTheme clears it on every call that gets past that check, so only
     * the next apply skips the check.
     */
    boolean mSubResourceConfirmed = false;

    protected ThemeApplyManager() {
    }

    /**
     * Double-checked locking on the class object; the same class lock also guards the inherited
     * applying flag elsewhere in this class.
     */
    public static ThemeApplyManager getInstance() {
        if (instance == null) {
            synchronized (ThemeApplyManager.class) {
                if (instance == null) {
                    instance = new ThemeApplyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Validates input, then decides whether the lock-screen pictorial authorization dialog must
     * come first. That dialog only matters when the request asked for it and the device supports
     * pictorial but has it switched off; in every other case control goes straight to
     * applyOrConfirm. An empty package name, or a params object of another type, throws
     * IllegalArgumentException before anything else runs.
     */
    @Override
    protected final void doApply(final Context context, final String packageName, BaseRequestParams paramsWrapper) {
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("PackageName must not be null or empty str");
        }

        if (!(paramsWrapper instanceof ApplyRequestParams)) {
            throw new IllegalArgumentException("ParamsWrapper must be instance of ThemeApplyParamsWrapper");
        }
        final ApplyRequestParams params = (ApplyRequestParams) paramsWrapper;

        if (params.isAuthorizeDialogShown()) {
            //如果开启弹窗授权
            if (LockPictorialUtil.isSupportedPictorial(context) && !LockPictorialUtil.isPictorialOn(context)) {
                // May be null for a package the cache does not know; isAnyUuidOnlyTrial passes it
                // on to the key lookup of every applied part.
                LocalProductInfo productInfo = ProductCache.getInstance().getProduct(packageName);
                int applyingAreaFlags = params.getApplyAreaFlags();
                boolean useDefaultLockScreen;
                if (StringUtil.isEmpty(packageName)) {
                    TSpaceLog.logToFile(TAG, "isApplyingThemeUseDefaultLockScreen, packageName is null!!");
                    useDefaultLockScreen = false;
                } else if ("-1".equals(packageName)) {
                    TSpaceLog.logDebug(TAG, "isApplyingThemeUseDefaultLockScreen, packageName is -1, default theme");
                    useDefaultLockScreen = true;
                } else {
                    useDefaultLockScreen = isApplyingThemeUseDefaultLockScreen(ResourceUtil.getDescriptionInfo(packageName, 0));
                }
                // Direct apply needs a theme with its own lock screen and, in addition, either no
                // currently applied part that is trial-only or the lock bit (1) in the requested
                // area. Example: a theme with a lock-screen file, the setting at "-1" and area 14
                // gives true because nothing is trial-only. The same theme with a trial-only part
                // applied and area 14 gives false and shows the dialog.
                boolean canApplyDirectly = !useDefaultLockScreen
                        && (!isAnyUuidOnlyTrial(context, productInfo) || hasFlag(applyingAreaFlags, 1));
                if (!canApplyDirectly) {
                    // Both outcomes continue the apply; onUnlockReset turns pictorial on first,
                    // onUnlockSet does not.
                    LockPictorialUtil.showAuthorizeDialog(context, new UnlockCallback() {
                        @Override
                        public void onUnlockReset() {
                            LockPictorialUtil.enablePictorial(context);
                            applyOrConfirm(context, packageName, params);
                        }

                        @Override
                        public void onUnlockSet() {
                            applyOrConfirm(context, packageName, params);
                        }
                    });
                } else {
                    applyOrConfirm(context, packageName, params);
                }
            } else {
                applyOrConfirm(context, packageName, params);
            }
        } else {
            applyOrConfirm(context, packageName, params);
        }
    }

    /**
     * The default theme and requests from NFC or from the service go straight to runApplyTask;
     * every other request waits for EngineDownloadDialog to call onFinished.
     */
    private void applyOrConfirm(final Context context, final String packageName, final ApplyRequestParams params) {
        TSpaceLog.logDebug(TAG, "apply, packageName = " + packageName);
        if (!"-1".equals(packageName) && !params.isFromNfc() && !params.isFromService()) {
            showApplyDialog(context, packageName, new EngineDownloadDialog.EngineDialogCallback() {
                @Override
                public void onFinished() {
                    runApplyTask(context, packageName, params);
                }
            });
        } else {
            runApplyTask(context, packageName, params);
        }
    }

    /**
     * Returns silently when the context is null or a finishing Activity, in which case the apply
     * never runs.
     */
    private void showApplyDialog(Context context, String packageName, EngineDownloadDialog.EngineDialogCallback callback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Clears the inherited applying flag under the class lock before handing control to the
        // user, so the flag is not held while the dialog waits; runApplyTask's finally block
        // clears it the same way once the work ends.
        synchronized (ThemeApplyManager.class) {
            applying.set(false);
        }
        EngineDownloadDialog engineDownloadDialog = new EngineDownloadDialog(context, packageName, callback);
        engineDownloadDialog.checkEngineStatus();
    }

    /**
     * Runs the apply off the calling thread. The stat map is copied, so the fields added here and
     * in applyTheme do not write into the params' own map. An empty package name posts -12 at once
     * without using the executor.
     */
    private void runApplyTask(final Context context, final String packageName, final ApplyRequestParams params) {
        final Map<String, String> statMap = new HashMap<>(params.getStatMap());
        final int applyArea = params.getApplyAreaFlags();
        final int callFrom = params.getCallFrom();
        // Reset on every run, so a service request followed by a foreground one does not keep
        // skipping pauses.
        mIsInBackground = params.isFromService();

        // "1" for a VIP user and "2" otherwise; the value goes into every statistic reported from
        // this run.
        if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP) {
            statMap.put("is_vip_user", "1");
        } else {
            statMap.put("is_vip_user", "2");
        }

        if (StringUtil.isEmpty(packageName)) {
            sendMessage(-12, null, applyArea, callFrom);
            return;
        }

        // Whatever path the task takes, including an exception, the finally block clears the
        // applying flag under the class lock.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loaded before the default-theme check so that the install step can use its
                    // localPath; null for an unknown package, which the install step turns into
                    // -12.
                    LocalProductInfo productInfo = ProductCache.getInstance().getProduct(packageName);
                    int result = 0;
                    // Default theme: posts progress code 2 with isTrial false and area 15, clears
                    // theme data in both directories and cancels any running trial. It then puts
                    // wallpapers, ringtones, keyguard wallpaper, pictorial and widgets back to
                    // their defaults, writes "-1" to the theme-UUID setting and switches skins.
                    // The pauses between groups of steps run only when the request did not come
                    // from the service.
                    if ("-1".equals(packageName)) {
                        useArtPlusDialog = params.isApplyingDialogNeedArtStyle();
                        isTrial = false;
                        sendMessage(2, isTrial, 15, callFrom);
                        resetLockStateForTheme(appContext, ThemePaths.themeDataRoot);
                        if (hasSecondaryThemeDir()) {
                            resetLockStateForTheme(appContext, ThemePaths.systemThemeDataDir);
                        }
                        TrialAlarmManager.getInstance().cancelTrial(appContext, 0);

                        sleepIfNotInBackground(200L);

                        WallpaperUtil.clearWallpaper(appContext);
                        //恢复通话铃声为底包铃声
                        if (SettingsHelper.SystemSettingsCompat.getSystemInt(appContext.getContentResolver(), "pref.is.apply.sound", 0) == 1) {
                            // moveFileToDataThemeDir sets pref.is.apply.sound to 1 when an applied
                            // theme brought its own ring; the stock ringtones are restored only in
                            // that case.
                            ThemeApplier.restoreRingtones(appContext);
                        }
                        LockUtil.setDefaultKeyguardWallpaper(appContext);

                        sleepIfNotInBackground(200L);

                        // On overseas devices with pictorial on, pictorial is enabled again after
                        // the keyguard wallpaper reset above.
                        if (LockPictorialUtil.isPictorialOn(appContext) && AppUtil.isOversea()) {
                            LockPictorialUtil.setPictorialEnabled(appContext, true);
                        }

                        ColorWidgetUtils.clearWidgetDir();

                        // A single "-1" marks every part as default, which getThemeChangedFlag and
                        // isAnyUuidOnlyTrial read as a fully default setup.
                        SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "persist.sys.oppo.theme_uuid", "-1");
                        WallpaperSetter.getInstance(appContext.getApplicationContext()).setWallpaperName(WallpaperSetter.WallpaperType.ALL, "default_wallpaper");

                        sleepIfNotInBackground(150L);

                        if (appContext != null) {
                            // The literal must stay identical to the one saveThemeAppliedFlag
                            // compares against, since that comparison alone marks the default
                            // theme there.
                            saveThemeAppliedFlag(appContext, mIsInBackground, "Defult_Theme", false);
                        }
                        // Passing !mIsInBackground means a foreground apply ends by returning to
                        // the home screen.
                        sendSwitchSkinCmd(appContext, !mIsInBackground);
                        sendMessage(0, null, applyArea, callFrom);
                    } else {
                        // A missing key file means the package is not installed yet. Progress text
                        // is posted first. With no local archive the result is -12; otherwise -14
                        // is posted and the archive is installed, giving -13 if the installer
                        // returns a negative value.
                        if (!ResourceUtil.isKeyFileExist(packageName, 0, productInfo)) {
                            sendMessage(2, context.getResources().getString(R.string.theme_installing), applyArea, callFrom);
                            if (productInfo == null || StringUtil.isEmpty(productInfo.localPath)) {
                                result = -12;
                            } else {
                                sendMessage(-14, packageName, applyArea, callFrom);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("key_is_replaced", false);
                                int installResult = ThemeInstaller.getInstance().install(productInfo.localPath, bundle);
                                if (installResult < 0) {
                                    result = -13;
                                    TSpaceLog.logToFile(TAG, "apply installResult : " + installResult);
                                }
                            }
                        }

                        // Install failures skip applyTheme and fall through to posting the error
                        // code.
                        if (result >= 0) {
                            result = applyTheme(context, packageName, params, statMap);
                        }

                        TSpaceLog.logDebug(TAG, "apply result : " + result);
                        // -18 goes out with the stat map in a Bundle because the pictorial dialog
                        // in onApplyMessage starts a new apply that reuses it. -26 is not posted
                        // here because applyTheme already posted it together with the list of
                        // outdated packages.
                        if (result == -18) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("stat_map", new HashMap<>(statMap));
                            sendMessageWithData(result, packageName, applyArea, callFrom, bundle);
                        } else if (result != -26) {
                            sendMessage(result, packageName, applyArea, callFrom);
                        }
                    }
                } finally {
                    synchronized (ThemeApplyManager.class) {
                        applying.set(false);
                    }
                }
            }
        });

    }

    /**
     * Runs its checks in a fixed order and returns a negative code at the first failure, so later
     * steps can assume earlier ones passed. The order is: outdated sub-resources, descriptor
     * present, free space, OS theme version, lock engine state, pictorial conflict, then resource
     * and purchase state. After the checks it clears previous parts, copies resources, sets
     * wallpapers and records the UUID, returning 0. Any exception becomes -9. The finally block
     * reports a failure statistic only for the codes it lists, so dialog codes such as -4, -6, -18
     * and -26 are not reported there.
     */
    private int applyTheme(Context context, String packageName, ApplyRequestParams params, Map<String, String> statMap) {
        DescriptionInfo descriptionInfo;
        LocalProductInfo productInfo = null;
        int result = 0;
        // Stored on the shared instance rather than kept local, because the statistics below read
        // isLongTrial and onApplyMessage reads useArtPlusDialog when it builds the -18 dialog.
        isLongTrial = params.isLongTrial();
        useArtPlusDialog = params.isApplyingDialogNeedArtStyle();
        final int applyArea = params.getApplyAreaFlags();
        final int callFrom = params.getCallFrom();
        TSpaceLog.logDebug(TAG, "applyTheme, mIsApplying = " + applying + ", mIsApplying.value = " + applying.get()
                + ", packageName = " + packageName + ", applyArea= " + applyArea + ",mIsNeedArtStyle = " + useArtPlusDialog);
        try {
            descriptionInfo = ResourceUtil.getDescriptionInfo(packageName, 0);

            // Checked only when the other-resources bit (8) is in the area, only for global
            // themes, and not right after the user confirmed. A non-empty list posts -26 with a
            // Pair of package name and app names, and the method stops.
            if (hasFlag(applyArea, 8) && descriptionInfo != null && descriptionInfo.isGlobal() && !mSubResourceConfirmed) {
                List<String> outdatedPackageNames = getOutdatedPackageNames(descriptionInfo);
                if (outdatedPackageNames.size() > 0) {
                    sendMessage(-26, new Pair<>(packageName, outdatedPackageNames), params.getApplyAreaFlags(), callFrom);
                    return -26;
                }
            }
            mSubResourceConfirmed = false;
            // Looked up again rather than passed in; the copy in runApplyTask was taken before the
            // install step.
            productInfo = ProductCache.getInstance().getProduct(packageName);
            TSpaceLog.logToFile(TAG, "applyTheme, localproductInfo = " + productInfo);
            if (descriptionInfo == null) {
                result = -11;
                return result;
            }

            // The descriptor's size is the free space required; a shortage returns -3.
            if (!FileUtils2.isSpaceEnough(descriptionInfo.getSize())) {
                result = -3;
                return result;
            }

            // A global theme whose theme version differs from the system's can still proceed when
            // its local archive is newer than the installed copy. This is tried only for
            // purchaseStatus 4: the zip is parsed and reinstalled with key_is_replaced true if its
            // editorVersion or versionCode is higher. Example: stored editVersion "2" and zip
            // editorVersion "3" trigger the reinstall, while equal versions return -4. A
            // non-numeric version string makes Integer.parseInt throw, which ends in -9.
            if (params.needCheckOsVersion()) {
                if (descriptionInfo.isGlobal() && StringUtil.isNotEmpty(descriptionInfo.getThemeVersion())) {
                    if (!descriptionInfo.getThemeVersion().equals(StatusBarUtil.getSystemThemeVersion())) {
                        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(packageName);
                        boolean isAccord = false;
                        if (localProductInfo != null) {
                            if (localProductInfo.purchaseStatus == 4) {
                                ThemeInfo themeInfo = ThemeInfoParser.parseFromZip(localProductInfo.localPath);
                                if (themeInfo != null) {
                                    int targetEditVersion = Integer.parseInt(themeInfo.editorVersion);
                                    int sourceEditVersion = Integer.parseInt(localProductInfo.editVersion);
                                    if ((targetEditVersion > sourceEditVersion) || (themeInfo.versionCode > localProductInfo.apkVersion)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("key_is_replaced", true);
                                        ThemeInstaller.getInstance().install(localProductInfo.localPath, bundle);
                                        isAccord = true;
                                    }
                                }
                            }
                        }

                        if (!isAccord) {
                            return -4;
                        }
                    }
                }
            }

            // Engine types 1 to 4 need a working lock engine. On keyguards that are not version 2,
            // a missing engine or visitor mode state 1 fails; an engine conflict fails on any
            // keyguard. Requests from the service get -17. Others get -6 or -19, which
            // onApplyMessage turns into the lock confirmation dialog.
            if (params.isNeedCheckLockState()) {
                if (descriptionInfo.getEngineType() == 4
                        || descriptionInfo.getEngineType() == 3
                        || descriptionInfo.getEngineType() == 1
                        || descriptionInfo.getEngineType() == 2) {
                    if (!LockUtil.isKeyguardVersion2(appContext) && (ThemePlatformChecker.getChecker(ThemeApp.appContext).isEngineMissing()
                            || LockUtil.getVisitorModeState(appContext) == 1)) {
                        return params.isFromService() ? -17 : -6;
                    }

                    if (ThemePlatformChecker.getChecker(ThemeApp.appContext).isEngineConflict()) {
                        return params.isFromService() ? -17 : -19;
                    }
                }
            }

            // Runs only on overseas devices where pictorial is supported and enabled but not shown
            // by the keyguard app itself, and only when the lock bit is requested. The theme
            // conflicts with pictorial if it carries a lock-screen file, or if it asks to disable
            // pictorial while not being a font product. Either case returns -18 so the user can
            // choose in onApplyMessage.
            if (!LockPictorialUtil.isKeyguardApkShowPictorial(appContext) && LockPictorialUtil.isSupportedPictorial(appContext)
                    && params.isNeedCheckLockPictorial() && hasFlag(applyArea, 1)
                    && AppUtil.isOversea() && LockPictorialUtil.isPictorialEnabled(appContext)) {
                String lockPath = ResourceUtil.getResourceFilePath("lockscreen", packageName);
                if (new File(lockPath).exists()) {
                    return -18;
                }

                if (descriptionInfo.isDisableLockPictorial() && productInfo != null && !ResourceUtil.isFontType(productInfo.purchaseStatus)) {
                    return -18;
                }
            }

            // Negative results are returned as they are, except -56, which is reported as -15; a
            // non-negative result is the value both purchase checks below take.
            result = ResourceUtil.checkResource(appContext, descriptionInfo, 0, productInfo);
            if (result < 0) {
                TSpaceLog.logToFile(TAG, "applyTheme, checkResource error, result = " + result + ", ProductId=" + descriptionInfo.getProductId());
                if (result == -56) {
                    result = -15;
                }
                return result;
            }

            // Three outcomes: usable without purchase cancels any trial; needing purchase with a
            // known product starts a trial; anything else returns -10. A normal trial lasts 300000
            // ms (5 minutes). A long trial lasts the configured hours times 3,600,000 ms, so 24
            // hours gives 86,400,000 ms.
            if (ResourceUtil.isUsableWithoutPurchase(result, productInfo)) {
                isTrial = false;
                TSpaceLog.logDebug(TAG, "applyTheme, mIsTrialApply=" + isTrial);
                sendMessage(2, isTrial, applyArea, callFrom);
                TrialAlarmManager.getInstance().cancelTrial(appContext, 0);
            } else if (productInfo != null && ResourceUtil.isNeedPurchase(result, productInfo)) {
                //试用中调用的逻辑
                isTrial = true;
                TSpaceLog.logDebug(TAG, "applyTheme, mIsTrialApply=" + isTrial);
                sendMessage(2, isTrial, applyArea, callFrom);
                String type = params.isLongTrial() ? "long_trial" : "normal_trial";
                long duration = params.isLongTrial() ? NetConfig.getInstance().getLongTrialHours() * 3600 * 1000 : 300000L;
                TrialAlarmManager.getInstance().startTrial(appContext,
                        productInfo, duration, true,
                        0, type);
            } else {
                result = -10;
                return result;
            }

            sleepIfNotInBackground(200L);

            // Checks whether any part currently applied can only be used on trial. In that case,
            // or for a full apply, the old theme data is reset completely instead of clearing only
            // the parts of this product that overlap.
            boolean isOnlyCanTrialApply = isAnyUuidOnlyTrial(appContext, productInfo);
            if (!isOnlyCanTrialApply && !isAllThemeFlags(applyArea)) {
                clearPreSameThemeSplitApply(descriptionInfo.getProductId(), applyArea, isOnlyCanTrialApply);
            } else {
                resetLockStateForTheme(appContext, ThemePaths.themeDataRoot);
                if (hasSecondaryThemeDir()) {
                    resetLockStateForTheme(appContext, ThemePaths.systemThemeDataDir);
                }

                // When the current setup is trial-only, parts outside the new area are also set
                // back to default, and stock ringtones come back if a theme ring was active.
                if (isOnlyCanTrialApply) {
                    if (!hasFlag(applyArea, 4)) {
                        WallpaperUtil.clearWallpaper(appContext);
                    }
                    if (!hasFlag(applyArea, 1)) {
                        LockUtil.setDefaultKeyguardWallpaper(appContext);

                        if (LockPictorialUtil.isPictorialOn(appContext) && AppUtil.isOversea()) {
                            LockPictorialUtil.setPictorialEnabled(appContext, true);
                        }
                    }
                    //恢复通话铃声为底包铃声
                    if (SettingsHelper.SystemSettingsCompat.getSystemInt(appContext.getContentResolver(), "pref.is.apply.sound", 0) == 1) {
                        ThemeApplier.restoreRingtones(appContext);
                    }
                }
            }

            sleepIfNotInBackground(200L);

            try {
                // Any failure while copying resources maps to -7; parts already copied before the
                // failure are left in place.
                moveFileToDataThemeDir(descriptionInfo, params.isUseDefaultLockScreen(), applyArea);
            } catch (Exception e) {
                result = -7;
                return result;
            }

            //画报流量应用，"添加锁屏效果，保持锁屏画报"
            if (LockPictorialUtil.isSupportedPictorial(appContext)) {
                // After copying, an overseas apply that includes the lock screen re-syncs
                // pictorial. A theme that disables pictorial, or brings its own lock-screen file,
                // resets pictorial from the archive; a theme using the default lock screen turns
                // pictorial back on.
                if (LockPictorialUtil.isPictorialOn(appContext) && hasFlag(applyArea, 1)
                        && AppUtil.isOversea()) {
                    if (descriptionInfo.isDisableLockPictorial()
                            && productInfo != null) {
                        LockPictorialUtil.resetOnThemeChange(appContext, productInfo.localPath);
                    } else {
                        if (isApplyingThemeUseDefaultLockScreen(descriptionInfo)) {
                            //施加暂无锁屏或默认锁屏的主题时，要将keyguard画报流量重新打开
                            LockPictorialUtil.setPictorialEnabled(appContext, true);
                        } else {
                            String lockPath = ResourceUtil.getResourceFilePath("lockscreen", packageName);
                            if (new File(lockPath).exists() && productInfo != null) {
                                LockPictorialUtil.resetOnThemeChange(appContext, productInfo.localPath);
                            }
                        }
                    }
                }
            }

            // The live wallpaper goes through LiveWallpaperApplyManager only when the theme has
            // the file and the engine package checked by ApkUtil is installed; otherwise the
            // desktop wallpaper is labelled with the theme title in the default locale.
            if (hasFlag(applyArea, 4)) {
                String livePath = ResourceUtil.getResourceFilePath("livewallpaper", packageName);
                if (!TextUtils.isEmpty(livePath) && new File(livePath).exists() && ApkUtil.hasInstalled(appContext, "com.heytap.colorfulengine")) {
                    ExtraRequestParams extraRequestParamsWrapper = new ExtraRequestParams();
                    LiveWallpaperApplyManager.InstanceHolder.instance.applyForced(context, packageName, extraRequestParamsWrapper);
                } else {
                    WallpaperSetter.getInstance(appContext)
                            .setWallpaperName(WallpaperSetter.WallpaperType.DESKTOP, "InnerTheme: " + descriptionInfo.getTitle().getDefaultLocale());
                }
            }

            if (hasFlag(applyArea, 1)) {
                WallpaperSetter.getInstance(appContext)
                        .setWallpaperName(WallpaperSetter.WallpaperType.KEYGUARD, "InnerTheme: " + descriptionInfo.getTitle().getDefaultLocale());
            }

            // Runs only after the copy succeeded, since a copy failure already returned -7, so the
            // setting names only parts that were written.
            saveCurrentUuid(appContext, descriptionInfo.getProductId(), applyArea, isOnlyCanTrialApply);

            // The local archive path is what saveThemeAppliedFlag compares with its default-theme
            // literal and passes to ThemeUtilities.isSystemTheme.
            if (appContext != null && productInfo != null) {
                saveThemeAppliedFlag(appContext, mIsInBackground, productInfo.localPath, descriptionInfo.isEnableLauncherApplyEffect());
            }

            sendSwitchSkinCmd(appContext, !mIsInBackground);

            // A VIP record is scheduled only for full applies (area 15) of VIP products.
            if (productInfo != null) {
                if (productInfo.vip && isAllThemeFlags(applyArea)) {
                    VipRecordScheduler.getInstance().scheduleVipRecord(appContext, productInfo, 0);
                }
            }

            // Success statistics: event 202 for every successful apply, plus 205 when the apply
            // started a trial.
            statMap.put("type", "0");
            statMap.put("theme_split", String.valueOf(applyArea));
            statMap.put("trial_duration_type", isLongTrial ? "1" : "0");
            StatisticsUtil2.reportLocalProductStat(appContext, "2022", "202", statMap, productInfo, 1);

            if (isTrial) {
                StatisticsUtil2.reportLocalProductStat(appContext, "2022", "205", statMap, productInfo, 1);
            }

            //把描述信息保存一份本地
            if (descriptionInfo.isGlobal()) {
                // Global themes have their descriptor written back after moveFileToDataThemeDir
                // recorded the chosen install versions in it.
                BaseInstaller.writeDescriptionInfoToFile(descriptionInfo, 0);
            }
            return 0;
        } catch (Exception e) {
            result = -9;
            TSpaceLog.logToFile(TAG, "applyTheme exception e = " + e);
            e.printStackTrace();
        } finally {
            // Failure statistic 203 carries the code as "reason"; only the codes listed here
            // produce it.
            if (result == -7 || result == -10 || result == -8 || result == -15
                    || result == -11 || result == -3 || result == -9) {
                statMap.put("type", "0");
                statMap.put("theme_split", String.valueOf(applyArea));
                statMap.put("reason", String.valueOf(result));
                statMap.put("trial_duration_type", isLongTrial ? "1" : "0");
                StatisticsUtil2.reportLocalProductStat(appContext, "2022", "203", statMap, productInfo, 1);
            }
        }
        return result;
    }

    /**
     * Read-modify-write of the global theme_applied_flag setting. Bit 1 is set only for a service
     * apply of the default theme or a system theme, and this method never clears it. Bit 0x100 is
     * set for the default theme, or for a system theme with the launcher effect, and is cleared
     * for everything else. Example: a stored 0x101 followed by a foreground apply of an ordinary
     * theme gives 0x001. Failures are logged.
     */
    private static void saveThemeAppliedFlag(Context appContext, boolean isInBackground, String packageName, boolean isCustomApplyLauncherEffect) {
        try {
            if (appContext != null) {
                boolean isDefaultTheme = "Defult_Theme".equals(packageName);
                boolean isSystemTheme = ThemeUtilities.isSystemTheme(packageName);
                int themeAppliedFlag = Settings.Global.getInt(appContext.getContentResolver(), "theme_applied_flag", 0);
                if (isInBackground && (isDefaultTheme || isSystemTheme)) {
                    themeAppliedFlag |= 1;
                    // Writing a system property can throw; the throwable is caught here so the
                    // settings update below still runs.
                    try {
                        SystemProperties.set("oppo.theme.default.applied", "1");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (isDefaultTheme || (isSystemTheme && isCustomApplyLauncherEffect)) {
                    themeAppliedFlag |= 0x100;
                } else {
                    themeAppliedFlag &= (~0x100);
                }
                TSpaceLog.logDebug(TAG, "saveThemeAppliedFlag, themeAppliedFlag = " + themeAppliedFlag);
                Settings.Global.putInt(appContext.getContentResolver(), "theme_applied_flag", themeAppliedFlag);
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "saveThemeAppliedFlag -- Exception e = " + e);
        }
    }

    /**
     * Tells the system the theme changed. Below Android Q it writes flags to the status-bar flags
     * file. From Q on it uses reflection to fetch the current Configuration, increment its
     * theme-changed counter, set the flags from getThemeChangedFlag and push it back with
     * updateConfiguration, so the UUID setting must already hold the new value. With the parameter
     * true it then waits one second and opens the home screen, and a screen that is off also gets
     * a broadcast to clear the lock screen. Every exception is logged.
     */
    private static void sendSwitchSkinCmd(Context appContext, boolean isInBackground) {
        try {
            DataLoadServiceHelper.sendMessage(appContext, 0, 0);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                FileModeUtils.writeThemeFlags(StatusBarUtil.getThemeFlagsPath(), getThemeChangedFlag(appContext));
            } else {
                // Class.forName and getMethod throw instead of returning null, so a missing class
                // or method ends in the catch below and skips the rest, including the home-screen
                // step.
                Class<?> cls = Class.forName("com.calvofen.inner.app.ActivityManagerWrapper");
                if (cls != null) {
                    Method getConfiguration = cls.getMethod("getConfiguration");
                    if (getConfiguration != null) {
                        Object object = getConfiguration.invoke(null);
                        Method updateConfiguration = cls.getMethod("updateConfiguration", Configuration.class);
                        if (updateConfiguration != null) {
                            Configuration config = (Configuration) object;
                            Class<?> wrapper = Class.forName("com.calvofen.inner.content.res.ConfigurationWrapper");
                            Method getThemeChanged = wrapper.getMethod("getThemeChanged", Configuration.class);
                            Method setThemeChanged = wrapper.getMethod("setThemeChanged", Configuration.class, int.class);
                            if (getThemeChanged != null && setThemeChanged != null) {
                                int themeChanged = (int) getThemeChanged.invoke(null, config);
                                // Pre-increment, so the stored counter is one higher than the
                                // value read; the log prints both.
                                setThemeChanged.invoke(null, config, ++themeChanged);
                                Log.d(TAG, "getThemeChanged : " + (themeChanged - 1) + " setThemeChanged " + themeChanged);
                            }
                            Method setThemeChangedFlags = wrapper.getMethod("setThemeChangedFlags", Configuration.class, long.class);
                            if (setThemeChangedFlags != null) {
                                long flag = getThemeChangedFlag(appContext);
                                setThemeChangedFlags.invoke(null, config, flag);
                                Log.d(TAG, "setThemeChangedFlags : " + flag);
                            }
                            Object result = updateConfiguration.invoke(null, config);
                            Log.d(TAG, "updateConfiguration : " + result);
                        }
                    }
                }
            }
            if (isInBackground) {
                SystemClock.sleep(1000);
                startHomeActivity(appContext);
            }
            boolean isScreenOn = PhoneParamsUtils.isScreenOn(appContext);
            TSpaceLog.logDebug(TAG, "isScreenOn : " + isScreenOn);
            if (!isScreenOn) {
                Intent intent = new Intent("com.calvofen.keyguard.ACTION_CLEAR_ALL_LOCK");
                NotificationHelper2.sendForegroundBroadcast(appContext, intent);
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "sendSwitchSkinCmd, ex=" + e);
        }
    }

    /**
     * Derives change flags from the theme-UUID setting. An empty or "-1" value counts as fully
     * default. A split value with exactly four parts sets isIconSetDefault when part 1 is "-1" and
     * isSystemIcon when part 3 is "-1". A single theme id leaves all three booleans false. Below Q
     * the result is 3 for a single theme, 2 when only icons are default, 0 when both are, and 1
     * when only part 3 is "-1".
     */
    private static long getThemeChangedFlag(Context context) {
        String themeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid");
        TSpaceLog.logDebug(TAG, "getThemeChangedFlag curThemeUUID : " + themeUUID);

        boolean isSystemTheme = false;
        boolean isIconSetDefault = false;
        boolean isSystemIcon = false;
        if (StringUtil.isEmpty(themeUUID) || "-1".equals(themeUUID)) {
            isSystemIcon = true;
            isIconSetDefault = true;
            isSystemTheme = true;
        } else {
            if (themeUUID.contains(";")) {
                //各部分分别记录，格式为 锁屏;图标;壁纸;其他
                String[] splits = themeUUID.split(";");
                if (splits.length == 4) {
                    isIconSetDefault = "-1".equals(splits[1]);
                    isSystemIcon = "-1".equals(splits[3]);
                    isSystemTheme = isIconSetDefault && isSystemIcon;
                }
            }
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            long flag = 3L;
            if (isIconSetDefault) {
                flag = 2L;
            }
            if (isSystemIcon) {
                flag &= 1L;
            }

            TSpaceLog.logDebug(TAG, "getThemeChangedFlag flag : " + flag);
            return flag;
        } else {
            // From Q on, the start value is 17, or 16 when both parts count as default, and a
            // default icon part then applies the mask. Examples: "-1" gives 16, then 0 after the
            // mask; "A;-1;B;C" gives 17, then 1; "A;B;C;D" and a single id stay 17.
            long flag = 17L;
            if (isSystemTheme) {
                flag = 16L;
            }

            if (isIconSetDefault) {
                flag &= 0x11111101L;
            }
            Log.d(TAG, "getThemeChangedFlag flag : " + flag + " isIconSetDefault=" + isIconSetDefault + " ux_icon=" + isIconSetDefault);
            return flag;
        }
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the
     * callers here pass the manager's appContext.
     */
    private static void startHomeActivity(Context appContext) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Returns true when any part named in the theme-UUID setting can only be used on trial. A
     * single id is checked directly unless it is "-1". A split value with at least four parts is
     * checked part by part, skipping "-1". An empty setting, or a split value with fewer than four
     * parts, gives false. The productInfo of the theme being applied is handed to every lookup.
     */
    private boolean isAnyUuidOnlyTrial(Context context, LocalProductInfo productInfo) {
        String currentThemeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(appContext.getContentResolver(), "persist.sys.oppo.theme_uuid");
        if (StringUtil.isNotEmpty(currentThemeUUID)) {
            if (!currentThemeUUID.contains(";")) {
                if ("-1".equals(currentThemeUUID)) {
                    return false;
                }
                return isOnlyCanTrialApply(context, currentThemeUUID, productInfo);
            } else {
                String[] splits = currentThemeUUID.split(";");
                if (splits != null && splits.length >= 4) {
                    for (String themeUUID : splits) {
                        if (!"-1".equals(themeUUID) && isOnlyCanTrialApply(context, themeUUID, productInfo)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A part counts as trial-only when its id is empty, when no key ciphertext can be read for it
     * (a thrown exception counts the same as null), or when the ciphertext's pay status still
     * needs purchase; "-1" is never trial-only.
     */
    private static boolean isOnlyCanTrialApply(Context appContext, String themeUUID, LocalProductInfo productInfo) {
        TSpaceLog.logDebug(TAG, "isOnlyCanTrialApply, themeUUID = " + themeUUID);
        if (StringUtil.isEmpty(themeUUID)) {
            return true;
        }
        if ("-1".equals(themeUUID)) {
            return false;
        }

        KeyInfo.Ciphertext ciphertext = null;
        try {
            ciphertext = ResourceUtil.getKeyCiphertext(appContext, themeUUID, 0, productInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ciphertext == null || ResourceUtil.isNeedPurchase(ciphertext.getPayStatus(), productInfo);
    }

    /**
     * Called before a partial apply that is not trial-only, to undo earlier parts of the same
     * product. If the setting holds exactly this product's id as a single value, every part is
     * reset to default and the setting becomes "-1". Otherwise each part whose current ownership
     * differs from the new area is cleared, and those parts are written back as "-1".
     */
    private void clearPreSameThemeSplitApply(String productId, int applyArea, boolean isTrial) {
        String themeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(appContext.getContentResolver(), "persist.sys.oppo.theme_uuid");
        TSpaceLog.logDebug(TAG, "clearPreSameThemeSplitApply, themeUUID = " + themeUUID);
        if (StringUtil.isEmpty(themeUUID) || "-1".equals(themeUUID)) {
            return;
        }

        boolean isCurLock = hasFlag(applyArea, 1);
        boolean isCurWallpaper = hasFlag(applyArea, 4);
        boolean isCurIcon = hasFlag(applyArea, 2);
        boolean isCurRing = hasFlag(applyArea, 8);

        // Whole theme previously applied under one id: keyguard and wallpaper are reset, and the
        // default wallpaper names are restored only for the parts the new area will not overwrite.
        if (themeUUID.equals(productId)) {
            resetLockStateForTheme(appContext, ThemePaths.themeDataRoot);
            if (hasSecondaryThemeDir()) {
                resetLockStateForTheme(appContext, ThemePaths.systemThemeDataDir);
            }

            ColorWidgetUtils.clearWidgetDir();
            //清除原壁纸
            WallpaperUtil.clearWallpaper(appContext);

            if (!isCurWallpaper) {
                WallpaperSetter.getInstance(appContext.getApplicationContext()).setWallpaperName(WallpaperSetter.WallpaperType.DESKTOP, "default_wallpaper");
            }
            LockUtil.setDefaultKeyguardWallpaper(appContext);
            if (!isCurLock) {
                if (AppUtil.isOversea() && LockPictorialUtil.isPictorialOn(appContext)) {
                    LockPictorialUtil.setPictorialEnabled(appContext, true);
                }
                WallpaperSetter.getInstance(appContext.getApplicationContext()).setWallpaperName(WallpaperSetter.WallpaperType.KEYGUARD, "default_wallpaper");
            }
            SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "persist.sys.oppo.theme_uuid", "-1");
            return;
        }

        boolean themeOnlyLockApplied;
        boolean themeOnlyWallpaperApplied;
        boolean themeOnlyIconApplied;
        boolean themeOnlyRingApplied;

        // Ownership comes from the split form, where a part counts as applied when its slot equals
        // productId; a single id that is not productId leaves all four false.
        if (themeUUID.equals(productId)) {
            themeOnlyLockApplied = true;
            themeOnlyWallpaperApplied = true;
            themeOnlyIconApplied = true;
            themeOnlyRingApplied = true;
        } else {
            themeOnlyLockApplied = false;
            themeOnlyWallpaperApplied = false;
            themeOnlyIconApplied = false;
            themeOnlyRingApplied = false;
            if (themeUUID.contains(";")) {
                String[] splits = themeUUID.split(";");
                if (splits != null && splits.length >= 4) {
                    themeOnlyLockApplied = productId.equals(splits[0]);
                    themeOnlyIconApplied = productId.equals(splits[1]);
                    themeOnlyWallpaperApplied = productId.equals(splits[2]);
                    themeOnlyRingApplied = productId.equals(splits[3]);
                }
            }
        }

        // A part is cleared when the flags disagree in either direction. Example: take setting
        // "P;-1;-1;-1" and a new apply of P with area 4. The lock part is owned but not requested,
        // and the wallpaper is requested but not owned. When the lock modules exist and
        // clearWallpaper succeeds, clearArea becomes 5, saveCurrentUuid writes "-1;-1;-1;-1", and
        // applyTheme later writes "-1;-1;P;-1".
        int clearArea = 0;
        if (themeOnlyRingApplied != isCurRing) {
            ColorWidgetUtils.clearWidgetDir();
            clearArea |= 8;
        }
        if (themeOnlyWallpaperApplied != isCurWallpaper) {
            if (WallpaperUtil.clearWallpaper(appContext)) {
                clearArea |= 4;
            }
        }
        // Each directory under the theme data dir is one module, and "core" is always kept.
        // Lock-related names follow the lock bit, icon and wallpaper types follow theirs, and
        // anything else follows the other-resources bit.
        File root = new File(getThemeDataDir());
        if (root.exists() && root.isDirectory()) {
            String[] themeArray = root.list();
            // An empty or unlistable directory returns here, before saveCurrentUuid, even when the
            // widget or wallpaper steps above already set bits in clearArea.
            if (themeArray == null || themeArray.length <= 0) {
                TSpaceLog.logToFile(TAG, "clearAppliedThemeModuleNecessary, themeArray is null or empty");
                return;
            }

            // These guards make the default keyguard wallpaper and the ringtone restore run at
            // most once, however many matching modules are deleted.
            boolean isLockReset = false;
            boolean isSoundRestored = false;

            for (String type : themeArray) {
                if (!"core".equals(type)) {

                    if ("lockwallpaper".equals(type) || "vlife".equals(type)
                            || "ibimuyu".endsWith(type) || "lock".equals(type)
                            || "com.android.keyguard".equals(type)) {
                        if (themeOnlyLockApplied != isCurLock) {
                            deleteThemeModule(type);
                            if ("com.android.keyguard".equals(type)) {
                                //色彩锁屏特殊处理下设置锁屏字体
                                WallpaperSetter.getInstance(appContext).setKeyguardTextColor(LockUtil.getDefaultKeyguardTextColor(appContext));
                            }
                            if (!isLockReset) {
                                LockUtil.setDefaultKeyguardWallpaper(appContext);
                                if (AppUtil.isOversea() && LockPictorialUtil.isPictorialOn(appContext)) {
                                    LockPictorialUtil.setPictorialEnabled(appContext, true);
                                }
                                isLockReset = true;
                            }
                            clearArea |= 1;
                        }
                    } else if (ResourceUtil.isIconsType(type)) {
                        if (themeOnlyIconApplied != isCurIcon) {
                            deleteThemeModule(type);
                            clearArea |= 2;
                        }
                    } else if (ResourceUtil.isWallpaperType(type)) {
                        if (themeOnlyWallpaperApplied != isCurWallpaper) {
                            deleteThemeModule(type);
                            clearArea |= 4;
                        }
                    } else {
                        if (themeOnlyRingApplied != isCurRing) {
                            deleteThemeModule(type);
                            if (!isSoundRestored) {
                                //恢复通话铃声为底包铃声
                                if (SettingsHelper.SystemSettingsCompat.getSystemInt(appContext.getContentResolver(), "pref.is.apply.sound", 0) == 1) {
                                    ThemeApplier.restoreRingtones(appContext);
                                }
                                isSoundRestored = true;
                            }
                            clearArea |= 8;
                        }
                    }
                }
            }
        }

        // Parts cleared here are recorded as "-1", so the setting no longer names this product for
        // them.
        if (clearArea > 0) {
            saveCurrentUuid(appContext, "-1", clearArea, isTrial);
        }
    }

    /**
     * A module can exist in two places, so deletion runs in the main data root and, when present,
     * in the secondary directory.
     */
    private static void deleteThemeModule(String type) {
        FileUtils2.deleteFile(ThemePaths.themeDataRoot, type);
        if (hasSecondaryThemeDir()) {
            FileUtils2.deleteFile(ThemePaths.systemThemeDataDir, type);
        }
    }

    /**
     * Copies the theme's sub-resources into the live theme directories, limited to the parts in
     * themeFlag. Global themes first narrow the list: types starting with "com" are kept only in
     * the variant that fits the installed app's version, with the chosen versions recorded on the
     * descriptor, while all other types are kept. The loop dispatches by type and remembers the
     * lock-screen and lock-wallpaper paths; the lock setup after the loop depends on lock state
     * and engine type. Any I/O failure propagates to applyTheme, which returns -7.
     */
    private void moveFileToDataThemeDir(DescriptionInfo descriptionInfo, boolean isUseDefaultLockScreen, int themeFlag) throws Exception {
        TSpaceLog.logDebug(TAG, "moveFileToDataThemeDir, themeFlags = " + themeFlag);
        List<DescriptionInfo.SubsetResourceItem> subResources = descriptionInfo.getSubsetResources();

        if (descriptionInfo.isGlobal()) {
            subResources = new ArrayList<>();
            List<DescriptionInfo.SubsetResourceItem> allSubResources = descriptionInfo.getSubsetResources();
            Map<String, String> packageVersionMap = descriptionInfo.getPackageVersionMap();
            // The install-version map is rebuilt from scratch by the addInstallVersion calls
            // below, and applyTheme later writes the descriptor to disk with it.
            descriptionInfo.clearInstallVersionMap();

            // Without a version map, an app resource is used only when the app's version pair is
            // unknown or "001". Example: type "com.x_001" with the app reporting "001" is kept and
            // recorded as "001"; with the app reporting "002" it is dropped.
            if (packageVersionMap.size() == 0) {
                for (DescriptionInfo.SubsetResourceItem item : allSubResources) {
                    if (item.getResourceType().startsWith("com")) {
                        // The app key is the type up to the first "_", so "com.x_002" is looked up
                        // as "com.x".
                        String key = item.getResourceType().split("_")[0];
                        Pair<String, String> v = StatusBarUtil.getVersionPair(key);
                        if (v == null || v.second.equals("001")) {
                            descriptionInfo.addInstallVersion(key, "001");
                            subResources.add(item);
                        }
                    } else {
                        subResources.add(item);
                    }
                }
            } else {
                // With a version map, each key picks one resource. Non-app keys match by prefix.
                // App keys take their baseline when the app's version is unknown or "001";
                // otherwise they take "key_version", but only if the map's value for the key
                // mentions that version. Example: entry "com.x" -> "002,003" with the app at "003"
                // selects "com.x_003"; with the app at "004" it selects nothing. The test is a
                // substring match on the stored string.
                for (Map.Entry<String, String> entry : packageVersionMap.entrySet()) {
                    if (!entry.getKey().startsWith("com")) {
                        DescriptionInfo.SubsetResourceItem resource = findSubsetResourceByPrefix(allSubResources, entry.getKey());
                        if (resource != null) {
                            subResources.add(resource);
                        }
                    } else {
                        Pair<String, String> v = StatusBarUtil.getVersionPair(entry.getKey());
                        if (v == null) {
                            DescriptionInfo.SubsetResourceItem resource = findSubsetResourceItem(allSubResources, entry.getKey());
                            if (resource != null) {
                                descriptionInfo.addInstallVersion(entry.getKey(), "001");
                                subResources.add(resource);
                            }
                        } else {
                            String startStr = entry.getKey();
                            if (v.second.equals("001")) {
                                DescriptionInfo.SubsetResourceItem resource = findSubsetResourceItem(allSubResources, startStr);
                                if (resource != null) {
                                    descriptionInfo.addInstallVersion(entry.getKey(), "001");
                                    subResources.add(resource);
                                }
                            } else {
                                String targetVersions = packageVersionMap.get(startStr);
                                if (TextUtils.isEmpty(targetVersions) || !targetVersions.contains(v.second)) {
                                    continue;
                                }
                                DescriptionInfo.SubsetResourceItem resource = findSubsetResourceByPrefix(allSubResources, startStr + "_" + v.second);
                                if (resource != null) {
                                    descriptionInfo.addInstallVersion(entry.getKey(), v.second);
                                    subResources.add(resource);
                                }
                            }
                        }
                    }
                }

                // Every non-app resource is appended after the mapped ones, whatever the map
                // contains.
                for (DescriptionInfo.SubsetResourceItem item : allSubResources) {
                    if (!item.getResourceType().startsWith("com")) {
                        subResources.add(item);
                    }
                }
            }

        }


        // The pause per resource shrinks as the count grows. 5 resources wait 200 ms each (1 s in
        // all), 10 wait 180 ms (1.8 s), 20 wait 100 ms (2 s) and 30 wait 80 ms (2.4 s). The pauses
        // are skipped for service requests.
        if (subResources != null && subResources.size() > 0) {
            long sleepTime;
            int length = subResources.size();
            if (length <= 5) {
                sleepTime = 200L;
            } else if (length <= 10) {
                sleepTime = 180;
            } else if (length <= 15) {
                sleepTime = 130;
            } else if (length <= 20) {
                sleepTime = 100;
            } else {
                sleepTime = 80;
            }

            boolean isLockApplied;
            boolean isWallpaperApplied;
            boolean isIconApplied;
            boolean isRingApplied;

            isLockApplied = hasFlag(themeFlag, 1);
            isWallpaperApplied = hasFlag(themeFlag, 4);
            isIconApplied = hasFlag(themeFlag, 2);
            isRingApplied = hasFlag(themeFlag, 8);

            // The widget directory is cleared before the loop, which copies weather_4x2 into it
            // when the theme has one.
            if (isRingApplied) {
                //清除窗口小部件数据
                ColorWidgetUtils.clearWidgetDir();
            }

            // hasResourceClear records that the theme contains a call, SMS or notification ring,
            // even when the ring bit is off. isForeverTextColor stays true until a keyguard
            // resource sets its own text color.
            boolean hasResourceClear = false;
            boolean isForeverTextColor = true;
            String foreverLockPath = null;
            String dynamicLockWallpaperPath = null;
            for (DescriptionInfo.SubsetResourceItem subResource : subResources) {
                String resourceType = subResource.getResourceType();
                TSpaceLog.logDebug(TAG, "moveFileToDataThemeDir, resourceType = " + resourceType);
                // Live wallpapers are handled by applyTheme after this method returns, so they are
                // skipped here.
                if (StringUtil.isEmpty(resourceType) || "livewallpaper".equals(resourceType)) {
                    continue;
                }
                sleepIfNotInBackground(sleepTime);
                // Despite its name, destPath is where the installed resource file lives; it is the
                // source of every copy below.
                String destPath = ResourceUtil.getResourceFilePath(resourceType, descriptionInfo.getProductId());
                // The lock-screen file itself is not copied here. An existing lock directory is
                // deleted; otherwise the theme root and lock directory are created with mode 493.
                // The path is kept for the engine-specific apply after the loop.
                if ("lockscreen".equalsIgnoreCase(resourceType)) {
                    if (isLockApplied) {
                        File foreverLockDir = new File(ColorLockUtils.lockDir);
                        if (foreverLockDir.exists()) {
                            FileUtils2.deleteDirectory(ColorLockUtils.lockDir);
                        } else {
                            File parentDir = new File(ThemePaths.themeDataRoot);
                            if (!parentDir.exists()) {
                                boolean ret = parentDir.mkdirs();
                                if (!ret) {
                                    TSpaceLog.logToFile(TAG, "createOrDeleteLockFile, parentFolder.mkdirs fails");
                                }
                                FileModeUtils.setFileMode(ThemePaths.themeDataRoot, 493);
                            }

                            File folder = new File(ColorLockUtils.lockDir);
                            if (!folder.exists()) {
                                boolean ret = folder.mkdirs();
                                if (!ret) {
                                    TSpaceLog.logToFile(TAG, "createOrDeleteLockFile, folder.mkdirs fails");
                                }
                                FileModeUtils.setFileMode(ColorLockUtils.lockDir, 493);
                            }
                        }
                        foreverLockPath = destPath;
                    }
                } else if ("lockwallpaper".equalsIgnoreCase(resourceType)) {
                    // The lock wallpaper is only remembered here; it is copied and set after the
                    // loop, depending on the lock state.
                    if (isLockApplied) {
                        dynamicLockWallpaperPath = destPath;
                    }
                } else if (ResourceUtil.isWallpaperType(resourceType)) {
                    if (isWallpaperApplied) {
                        WallpaperInstaller.installWallpaper(appContext, destPath);
                    }
                } else if (ResourceUtil.isIconsType(resourceType)) {
                    // Icons are written to the main data root and, when present, to the secondary
                    // directory.
                    if (isIconApplied) {
                        moveFile(destPath, ThemePaths.themeDataRoot + resourceType);
                        if (hasSecondaryThemeDir()) {
                            moveFile(destPath, ThemePaths.systemThemeDataDir + resourceType);
                        }
                    }
                } else {
                    // Rings are copied into the ringtones folder and registered with MediaStore
                    // under a display name: the English name overseas, the default-locale name
                    // otherwise, or the type when that is empty. The returned URI is then written
                    // to the matching sound setting, and dual-SIM devices also get the second-SIM
                    // setting.
                    if ("callring".equals(resourceType) || "smsring".equals(resourceType)
                            || "notificationring".equals(resourceType)) {
                        if (isRingApplied) {
                            moveFile(destPath, getThemeDataDir() + "ringtones" + File.separator + subResource.getResourceType());
                            String localeName;
                            if (OverseasUtil.getInstance().isOversea()) {
                                localeName = subResource.getDisplayName().getEnUSLocale();
                            } else {
                                localeName = subResource.getDisplayName().getDefaultLocale();
                            }
                            if (StringUtil.isEmpty(localeName)) {
                                localeName = subResource.getResourceType();
                            }

                            // The MediaStore record is made for the installed resource file, not
                            // for the copy in the ringtones folder.
                            String ringtoneUri = insertRingtoneUri(appContext, new File(destPath), localeName);
                            if ("notificationring".equals(subResource.getResourceType())) {
                                SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "notification_sound", ringtoneUri);
                            } else if ("smsring".equals(subResource.getResourceType())) {
                                SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "oppo_sms_notification_sound", ringtoneUri);
                                if (OverseasUtil.getInstance().isMtkGeminiSupported(appContext)
                                        || OverseasUtil.getInstance().isQualcommGeminiSupported(appContext)) {
                                    SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "notification_sim2", ringtoneUri);
                                }
                            } else if ("callring".equals(subResource.getResourceType())) {
                                SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "ringtone", ringtoneUri);
                                if (OverseasUtil.getInstance().isMtkGeminiSupported(appContext)
                                        || OverseasUtil.getInstance().isQualcommGeminiSupported(appContext)) {
                                    SettingsHelper.SystemSettingsCompat.putSystemString(appContext.getContentResolver(), "ringtone_sim2", ringtoneUri);
                                }
                            }
                        }
                        hasResourceClear = true;
                    } else if ("weather_4x2".equalsIgnoreCase(resourceType)) {
                        if (isRingApplied) {
                            moveFile(destPath, getThemeDataDir() + "widget" + File.separator + resourceType);
                        }
                    } else if ("com.android.keyguard".equalsIgnoreCase(resourceType)) {
                        // Copying the keyguard resource also applies its text color from the zip
                        // and clears isForeverTextColor, so the default color is not set over it
                        // after the loop.
                        if (isLockApplied) {
                            moveFile(destPath, getThemeDataDir() + resourceType);

                            int keyguardTextColor = ResourceUtil.getKeyguardTextColorFromZip(destPath);
                            isForeverTextColor = false;
                            WallpaperSetter.getInstance(appContext).setKeyguardTextColor(keyguardTextColor);
                        }
                    } else {
                        if (isRingApplied) {
                            // This framework resource is applied only when the device is not
                            // overseas and the theme is global; otherwise the loop moves on to the
                            // next resource.
                            if ("oppo-framework-res".equals(resourceType) && (AppUtil.isOversea() || !descriptionInfo.isGlobal())) {
                                TSpaceLog.logToFile(TAG, "moveFileToDataThemeDir not global theme, but has oppo-framework-res, just skip it");
                                continue;
                            }

                            // Stored in both directories under the prefix name, so two types
                            // sharing a prefix land on the same path.
                            moveFile(destPath, ThemePaths.themeDataRoot + getResourceTypePrefix(resourceType));

                            if (hasSecondaryThemeDir()) {
                                moveFile(destPath, ThemePaths.systemThemeDataDir + getResourceTypePrefix(resourceType));
                            }
                        }
                    }
                }

            }


            // Lock state 1, or an explicit request for the default lock screen, resets the default
            // lock package with unlock type false. The lock wallpaper is then set only if one was
            // found, and finding it already required the lock bit.
            if (descriptionInfo.getLockState() == 1 || isUseDefaultLockScreen) {
                LockUtil lockUtil = new LockUtil(appContext, LockUtil.getDefaultLockPackage(appContext));
                lockUtil.setUnlockType(false);
                if (dynamicLockWallpaperPath != null) {
                    moveFile(dynamicLockWallpaperPath, getThemeDataDir() + "lockwallpaper");
                    Bitmap defaultLockWallpaperBitmap = BitmapFactory.decodeFile(dynamicLockWallpaperPath);
                    TSpaceLog.logDebug(TAG, "moveFileToDataThemeDir1, lockWallpaper = " + defaultLockWallpaperBitmap);
                    WallpaperSetter.getInstance(appContext.getApplicationContext()).setKeyguardWallpaperBitmap(defaultLockWallpaperBitmap, true, false);
                    // The default text color is reapplied unless a keyguard resource in this theme
                    // set its own.
                    if (isLockApplied && isForeverTextColor) {
                        WallpaperSetter.getInstance(appContext).setKeyguardTextColor(LockUtil.getDefaultKeyguardTextColor(appContext));
                    }
                }
            } else if (descriptionInfo.getLockState() == 0) {
                //没有动态锁屏，但是有永久锁屏的情况
                if (foreverLockPath != null) {
                    // With a permanent lock screen, engine type 4 streams the file to
                    // LockScreenApplier and unpacks its ring files, types 3 and 1 go to their own
                    // helpers, and any other engine type does nothing here.
                    switch (descriptionInfo.getEngineType()) {
                        case 4: {
                            FileInputStream colorKeyguardInputStream = new FileInputStream(foreverLockPath);
                            LockScreenApplier.applyLockStream(appContext, colorKeyguardInputStream, handler);
                            ColorLockUtils.unzipColorLockRingFiles(false, foreverLockPath);
                            break;
                        }
                        case 3: {
                            IbimuyuLockUtil.applyIbimuyuLock(appContext, foreverLockPath);
                            break;
                        }
                        case 1: {
                            VlifeLockUtils.setVlifeWallpaper(appContext, foreverLockPath);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    //完全没有锁屏
                    if (dynamicLockWallpaperPath != null) {
                        // With only a lock wallpaper, it is installed as in the default-lock case,
                        // but the text color is set to -1 instead of the default.
                        LockUtil lockUtil = new LockUtil(appContext, LockUtil.getDefaultLockPackage(appContext));
                        lockUtil.setUnlockType(false);
                        moveFile(dynamicLockWallpaperPath, getThemeDataDir() + "lockwallpaper");
                        Bitmap defaultLockWallpaperBitmap = BitmapFactory.decodeFile(dynamicLockWallpaperPath);
                        TSpaceLog.logDebug(TAG, "moveFileToDataThemeDir2, lockWallpaper = " + defaultLockWallpaperBitmap);
                        WallpaperSetter.getInstance(appContext.getApplicationContext()).setKeyguardWallpaperBitmap(defaultLockWallpaperBitmap, true, false);
                        if (isLockApplied && isForeverTextColor) {
                            WallpaperSetter.getInstance(appContext).setKeyguardTextColor(-1);
                        }
                    } else {
                        // Without any lock resource, the default keyguard wallpaper is set, but
                        // only when the lock screen is part of the apply.
                        if (isLockApplied) {
                            LockUtil.setDefaultKeyguardWallpaper(appContext);
                        }
                    }
                }
            }
            // A theme with rings sets the flag to 1. A theme without rings restores the stock
            // ringtones at once if the flag was already 1, and leaves the flag unchanged.
            int oldSoundState = SettingsHelper.SystemSettingsCompat.getSystemInt(appContext.getContentResolver(), "pref.is.apply.sound", 0);
            if (hasResourceClear) {
                SettingsHelper.SystemSettingsCompat.putSystemInt(appContext.getContentResolver(), "pref.is.apply.sound", 1);
            } else {
                if (oldSoundState == 1) {
                    ThemeApplier.restoreRingtones(appContext);
                }
            }
        } else {
            TSpaceLog.logDebug(TAG, "moveFileToDataThemeDir subResources is null or length < 1");
        }
    }

    //提取类型前缀，取下划线前面的部分，如 ft_1->ft
    private static String getResourceTypePrefix(String type) {
        String rs = type;
        try {
            // The catch covers inputs such as "_", where split returns an empty array; the type is
            // then returned unchanged.
            rs = type.split("_")[0];
        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * Returns display names of apps whose installed version this theme does not support, which
     * applyTheme turns into the -26 confirmation. With a version map, "001" is always accepted:
     * entry "com.x" -> "002" is outdated for an app at "003" but not for one at "001". Apps with
     * an unknown version are skipped. As a side effect the descriptor's install-version map is
     * cleared, before moveFileToDataThemeDir rebuilds it.
     */
    private static List<String> getOutdatedPackageNames(DescriptionInfo desInfo) {
        List<String> res = new ArrayList<>();
        Map<String, String> packageVersionMap = desInfo.getPackageVersionMap();
        desInfo.clearInstallVersionMap();

        if (packageVersionMap.size() == 0) {
            return collectOutdatedComPackages(desInfo);
        }

        for (Map.Entry<String, String> entry : packageVersionMap.entrySet()) {
            if (entry.getKey().startsWith("com")) {
                Pair<String, String> v = StatusBarUtil.getVersionPair(entry.getKey());
                if (v == null) {
                    continue;
                }

                String systemVersions = ("001," + entry.getValue());
                if (!systemVersions.contains(v.second)) {
                    String pkgName = entry.getKey();
                    String appName = ApkUtil.getAppName(ThemeApp.appContext, pkgName);
                    res.add(appName);
                }
            }
        }
        return res;
    }

    /**
     * Without a version map, each app resource whose app reports a version other than "001" adds
     * its app name, once per matching resource.
     */
    private static List<String> collectOutdatedComPackages(DescriptionInfo desInfo) {
        List<String> res = new ArrayList<>();
        List<DescriptionInfo.SubsetResourceItem> allSubResources = desInfo.getSubsetResources();
        for (DescriptionInfo.SubsetResourceItem item : allSubResources) {
            if (item.getResourceType().startsWith("com")) {
                String key = item.getResourceType().split("_")[0];
                Pair<String, String> v = StatusBarUtil.getVersionPair(key);
                if (v == null || v.second.equals("001")) {
                    continue;
                }
                String appName = ApkUtil.getAppName(ThemeApp.appContext, key);
                res.add(appName);

            }
        }
        return res;
    }

    private static DescriptionInfo.SubsetResourceItem findSubsetResourceItem(List<DescriptionInfo.SubsetResourceItem> list, String pkgName) {
        DescriptionInfo.SubsetResourceItem ret = findSubsetResourceByPrefix(list, pkgName);
        if (ret == null) {
            ret = findSubsetResourceByPrefix(list, pkgName + "_001");
        }
        return ret;
    }

    /**
     * Returns the first item in list order whose type starts with the prefix, or null. The prefix
     * "com.x" also matches "com.xy_001", so list order decides between such types.
     */
    private static DescriptionInfo.SubsetResourceItem findSubsetResourceByPrefix(List<DescriptionInfo.SubsetResourceItem> list, String prefix) {
        for (DescriptionInfo.SubsetResourceItem item : list) {
            if (item.getResourceType().startsWith(prefix)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns a content URI string for the file in MediaStore's external files table. An existing
     * row found by its path has its title updated when it differs, and its id is appended to the
     * table URI. Otherwise, if the file exists, a new audio/mp3 row is inserted and its URI
     * returned. Returns null when the file is absent or the insert fails or returns null.
     */
    private static String insertRingtoneUri(Context context, File file, String localeName) {
        Uri uri = MediaStore.Files.getContentUri("external");

        String title = null;
        String name = file.getName();
        if (StringUtil.isEmpty(localeName)){
            title = name;
        }else {
            title = localeName;
        }
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        // The row id is read before the cursor is closed; on the other branch the cursor is closed
        // before any insert.
        if (cursor != null && cursor.moveToFirst()) {
            String oldTitle = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
            if (!title.equals(oldTitle)) {
                ContentValues toUpdate = new ContentValues();
                toUpdate.put(MediaStore.MediaColumns.TITLE, title);
                context.getContentResolver().update(uri, toUpdate,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            }
            int rowId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri.Builder builder = uri.buildUpon();
            cursor.close();
            return ContentUris.appendId(builder, rowId).toString();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                // 媒体库中没有记录时插入一条
                ContentValues values = new ContentValues();

                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, title);
                // DATE_MODIFIED is stored in seconds, so the millisecond timestamp is divided by
                // 1000.
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                try {
                    Uri recordUri = context.getContentResolver().insert(uri, values);
                    if (recordUri != null) {
                        return recordUri.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Copies rather than moves: the source file is left in place, and an existing destination is
     * truncated and overwritten. An empty path returns without doing anything. Read and write
     * errors are logged and rethrown, and a failure while closing a stream also throws IOException.
     */
    private static void moveFile(String srcPath, String destPath) throws IOException {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            TSpaceLog.logToFile(TAG, "moveFile, srcPath or destPath is empty!!");
            return;
        }

        boolean ret;
        File destFile = new File(destPath);
        // Missing parent directories are created and given a file mode, and an empty destination
        // file is created. Failures here are only logged; the existence check below decides
        // whether copying happens.
        if (!destFile.exists()) {
            File parentFile = destFile.getParentFile();
            if ((parentFile != null) && (!parentFile.exists())) {
                ret = parentFile.mkdirs();
                if (!ret) {
                    TSpaceLog.logToFile(TAG, "moveFile, parentFile.mkdirs fails");
                }
                FileModeUtils.setFileMode(parentFile);
            }

            ret = destFile.createNewFile();
            if (!ret) {
                TSpaceLog.logToFile(TAG, "moveFile, destFile.createNewFile fails");
            }
        }
        // If the destination still does not exist, the method returns without copying and without
        // reporting an error.
        if (destFile.exists()) {
            FileModeUtils.setFileMode(destPath, 493);
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(srcPath);
                os = new FileOutputStream(destFile);
                byte[] buffer = new byte[4096];
                int length;
                // Copies in 4 KB chunks until read reports the end of the stream.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } catch (Exception e) {
                TSpaceLog.logToFile(TAG, "moveFile, e = " + e);
                throw e;
            } finally {
                if (null != is) {
                    is.close();
                }
                if (null != os) {
                    os.close();
                }
            }
        }
    }

    /**
     * Single-destination copies go here: ringtones, widgets, the keyguard resource and the lock
     * wallpaper. That is the secondary directory when it exists, otherwise the main root.
     */
    private static String getThemeDataDir() {
        if (hasSecondaryThemeDir()) {
            return ThemePaths.systemThemeDataDir;
        }

        return ThemePaths.themeDataRoot;
    }

    /**
     * Checked on the file system at every call, so the answer follows the directory if it appears
     * or disappears.
     */
    private static boolean hasSecondaryThemeDir() {
        File secondDir = new File(ThemePaths.systemThemeDataDir);
        return secondDir.exists();
    }


    /**
     * Clears theme data under the given path and the widget lock provider; an exception is printed
     * and ignored, so it does not stop the apply.
     */
    private static void resetLockStateForTheme(Context context, String themePath) {
        try {
            PathUtil.clearTheme(context, themePath);
            WidgetLockUtil.clearWidgetProvider();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the theme uses the default lock screen, meaning its lock state is 1 or it
     * has no lock-screen file. A null descriptor, or one that asks to disable pictorial, returns
     * false.
     */
    private static boolean isApplyingThemeUseDefaultLockScreen(DescriptionInfo info) {
        if (info == null) {
            TSpaceLog.logToFile(TAG, "isApplyingThemeUseDefaultLockScreen, desInfo is null!!");
            return false;
        }
        if (info.isDisableLockPictorial()) {
            TSpaceLog.logDebug(TAG, "isApplyingThemeUseDefaultLockScreen, require disable lock pictorial. desInfo = " + info);
            return false;
        }

        String foreverLockPath = ResourceUtil.getResourceFilePath("lockscreen", info.getProductId());
        boolean isLockResExist = new File(foreverLockPath).exists();
        TSpaceLog.logDebug(TAG, "isApplyingThemeUseDefaultLockScreen, desInfo.getProductId() = "
                + info.getProductId() + ", isLockResExist = " + isLockResExist);
        //锁屏资源属于未施加、暂无锁屏
        return info.getLockState() == 1 || !isLockResExist;
    }

    /**
     * Strips the lock-screen part of whatever theme is applied. It removes the lock data under the
     * main data root and rewrites the theme-UUID setting with "-1" in the lock slot. A split value
     * changes only if its lock part names a theme; a single id U becomes "-1;U;U;U". Empty or "-1"
     * settings are left alone, and throwables are logged.
     */
    public static void cleanDataThemeForLockWallpaperSet(Context context) {
        String currentThemeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid");
        if (StringUtil.isEmpty(currentThemeUUID) || "-1".equals(currentThemeUUID)) {
            return;
        }

        if (currentThemeUUID.contains(";")) {//各部分分别记录
            String[] splits = currentThemeUUID.split(";");
            if (splits != null && splits.length >= 4) {
                if (!StringUtil.isEmpty(splits[0]) && !"-1".equals(splits[0])) {
                    try {
                        LockUtil.setDefaultKeyguardWallpaper(context);
                        FileUtils2.deleteDirectoryExcept(ColorLockUtils.lockDir, null);
                        FileUtils2.deleteDirectory(ThemePaths.themeDataRoot + "lockwallpaper"
                                + File.separator);
                        FileUtils2.deleteDirectory(ThemePaths.themeDataRoot + "vlife"
                                + File.separator);
                        FileUtils2.deleteDirectory(ThemePaths.themeDataRoot + "ibimuyu"
                                + File.separator);

                        StringBuilder newThemeUUID = new StringBuilder("-1");
                        // Keeps every slot after the first, so a split value with more than four
                        // parts keeps its extra parts.
                        for (int i = 1; i < splits.length; i++) {
                            newThemeUUID.append(";").append(splits[i]);
                        }
                        SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid",
                                newThemeUUID.toString());
                    } catch (Throwable throwable) {
                        TSpaceLog.logInfo(TAG, "cleanDataThemeForLockWallpaperSet 1 e = " + throwable.getMessage());
                    }
                }
            }
        } else {//所有部分使用同一主题
            try {
                LockUtil.setDefaultKeyguardWallpaper(context);
                FileUtils2.deleteDirectory(ColorLockUtils.lockDir);
                FileUtils2.deleteDirectory(ThemePaths.themeDataRoot + "lockwallpaper"
                        + File.separator);
                FileUtils2.deleteDirectory(ThemePaths.themeDataRoot + "vlife"
                        + File.separator);
                FileUtils2.deleteDirectory(ThemePaths.themeDataRoot + "ibimuyu"
                        + File.separator);

                StringBuilder newThemeUUID = new StringBuilder("-1");
                for (int i = 1; i < 4; i++) {
                    newThemeUUID.append(";").append(currentThemeUUID);
                }
                SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid", newThemeUUID.toString());
            } catch (Throwable throwable) {
                TSpaceLog.logInfo(TAG, "cleanDataThemeForLockWallpaperSet 2 e = " + throwable.getMessage());
            }
        }

    }

    /**
     * Records which theme owns each part. A full area (15), or an empty setting, writes productId
     * alone. Otherwise, a setting already equal to productId is left as is. A split value replaces
     * only the slots whose bits are in flag. A single id is spread into four slots, using "-1" as
     * the base when the current setup is trial-only. Example: setting "A", flag 4 and id B give
     * "A;A;B;A", or "-1;-1;B;-1" when trial-only.
     */
    private static void saveCurrentUuid(Context context, String productId, int flag, boolean isOnlyCanTrialApply) {
        if (!isAllThemeFlags(flag)) {
            String themeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid");
            if (StringUtil.isNotEmpty(themeUUID)) {
                if (themeUUID.equals(productId)) {
                    TSpaceLog.logToFile(TAG, "saveCurrentUUID, themeUUID equals productId, themeUUID= " + themeUUID);
                    return;
                }
                String[] themeSplitArray = new String[4];
                StringBuilder builder = new StringBuilder();
                boolean isLockUuid = hasFlag(flag, 1);
                boolean isIconsUuid = hasFlag(flag, 2);
                boolean isWallpaperUuid = hasFlag(flag, 4);
                boolean isRingUuid = hasFlag(flag, 8);
                if (themeUUID.contains(";")) {
                    String[] splits = themeUUID.split(";");
                    if (splits != null && splits.length >= 4) {
                        for (String uuid : splits) {
                            themeSplitArray[0] = isLockUuid ? productId : splits[0];
                            themeSplitArray[1] = isIconsUuid ? productId : splits[1];
                            themeSplitArray[2] = isWallpaperUuid ? productId : splits[2];
                            themeSplitArray[3] = isRingUuid ? productId : splits[3];
                        }
                    }
                } else {
                    if (isOnlyCanTrialApply) {
                        themeUUID = "-1";
                    }
                    themeSplitArray[0] = isLockUuid ? productId : themeUUID;
                    themeSplitArray[1] = isIconsUuid ? productId : themeUUID;
                    themeSplitArray[2] = isWallpaperUuid ? productId : themeUUID;
                    themeSplitArray[3] = isRingUuid ? productId : themeUUID;
                }
                builder.append(themeSplitArray[0]).append(";").append(themeSplitArray[1]).append(";").append(themeSplitArray[2]).append(";").append(themeSplitArray[3]);
                SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid", builder.toString());
                return;
            }
        }
        SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid", productId);
    }

    /**
     * Pauses only for foreground applies; an interrupt is logged, and the step continues without
     * the rest of the pause.
     */
    private void sleepIfNotInBackground(long time) {
        TSpaceLog.logDebug(TAG, "sleep, sleepTime=" + time + ", mIsInBackground=" + mIsInBackground);
        try {
            if (!mIsInBackground) {
                Thread.sleep(time);
            }
        } catch (InterruptedException e) {
            TSpaceLog.logInfo(TAG, "sleep, e=" + e);
        }
    }

    /**
     * Handles result codes. -6 and -19 show the lock confirmation dialog, and -5 is ignored. -18
     * asks how to treat the lock-screen pictorial, and -26 asks the user to confirm outdated
     * sub-resources. Every other code goes to the inherited finishTask. The dialogs need a live
     * context from contextRef and are skipped when it is null or a finishing Activity. msg.obj,
     * arg1 and arg2 hold the package (or a Pair for -26), the area and the caller, matching the
     * argument order of the sendMessage calls above.
     */
    @Override
    protected final void onApplyMessage(Message msg) {

        switch (msg.what) {
            case -6:
                showLockConfirmDialog(R.string.unlockDialogAlarmMessage, (String) msg.obj, msg.arg1, msg.arg2);
                break;
            case -19:
                showLockConfirmDialog(R.string.unUnlockDialogAlarmMessage, (String) msg.obj, msg.arg1, msg.arg2);
                break;
            case -5:
                break;
            case -18:
                final String updatePackageName = (String) msg.obj;
                final int updateFlag = msg.arg1;
                final int updateCallFrom = msg.arg2;
                final Bundle updateBundle = msg.getData();

                if (contextRef != null) {
                    final Context appContext = contextRef.get();
                    if (appContext != null && !(appContext instanceof Activity && ((Activity) appContext).isFinishing())) {
                        final HashMap<String, String> updateStatMap;
                        if (updateBundle != null) {
                            updateStatMap = (HashMap<String, String>) updateBundle.getSerializable("stat_map");
                        } else {
                            updateStatMap = new HashMap<>();
                        }

                        // A lock-only request (area exactly 1) gets a yes/no dialog about closing
                        // pictorial. Its positive button reapplies through apply with every check
                        // off and records event 210; cancel records event 211.
                        boolean isBackgroundPicDefaultLockWallpaper = (1 == updateFlag);
                        if (isBackgroundPicDefaultLockWallpaper) {
                            new CenterMessageDialog.Builder(appContext, R.style.Theme_ColorSupport_Dialog_Alert)
                                    .setTitleRes(R.string.will_close_lock_pictorial)
                                    .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            int areaFlags = updateFlag | 1;
                                            BaseRequestParams request = new ApplyRequestParams()
                                                    .setApplyAreaFlags(areaFlags)
                                                    .setCallFrom(updateCallFrom)
                                                    .setNeedCheckEngineState(false)
                                                    .setNeedCheckLockState(false)
                                                    .setNeedCheckLockPictorial(false)
                                                    .setUseDefaultLockScreen(false)
                                                    .setNeedCheckOsVersion(false)
                                                    .setStatMap(updateStatMap);
                                            apply(appContext, updatePackageName, request);
                                            updateStatMap.put("theme_split", String.valueOf(areaFlags));
                                            StatisticsUtil2.sendStat(ThemeApplyManager.this.appContext, "2022", "210", updateStatMap, 1);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            updateStatMap.put("theme_split", String.valueOf(updateFlag));
                                            StatisticsUtil2.sendStat(ThemeApplyManager.this.appContext, "2022", "211", updateStatMap, 1);
                                        }
                                    }).create().show();
                        } else {
                            // Any other area gets a two-way choice. Keeping pictorial reapplies
                            // without the lock bit and with the default lock screen (event 208).
                            // Taking the theme's lock screen reapplies with the lock bit (event
                            // 209). Example: area 15 becomes 14 or stays 15. The art-style dialog
                            // and the list dialog offer the same two paths, and both call
                            // runApplyTask directly, so doApply's authorization dialog and the
                            // engine dialog are not shown again.
                            final androidx.appcompat.app.AppCompatDialog dialog;
                            if (useArtPlusDialog) {
                                final PictorialWarningDialog pictorialDialog = new PictorialWarningDialog(appContext);
                                dialog = pictorialDialog;
                                pictorialDialog.setListener(new PictorialWarningDialog.PictorialWarningListener() {
                                    @Override
                                    public void onPositive() {
                                        int themeFlag = updateFlag & ~1;
                                        ApplyRequestParams request = (ApplyRequestParams) new ApplyRequestParams()
                                                .setApplyAreaFlags(themeFlag)
                                                .setCallFrom(updateCallFrom)
                                                .setNeedCheckEngineState(false)
                                                .setNeedCheckLockState(false)
                                                .setNeedCheckLockPictorial(false)
                                                .setUseDefaultLockScreen(true)
                                                .setNeedCheckOsVersion(false)
                                                .setStatMap(updateStatMap)
                                                .setApplyingDialogNeedArtStyle(useArtPlusDialog);
                                        runApplyTask(appContext, updatePackageName, request);
                                        updateStatMap.put("theme_split", String.valueOf(themeFlag));
                                        StatisticsUtil2.sendStat(ThemeApplyManager.this.appContext, "2022", "208", updateStatMap, 1);
                                        pictorialDialog.dismiss();
                                    }

                                    @Override
                                    public void onNegative() {
                                        int themeFlag = updateFlag | 1;
                                        ApplyRequestParams request = (ApplyRequestParams) new ApplyRequestParams()
                                                .setApplyAreaFlags(themeFlag)
                                                .setCallFrom(updateCallFrom)
                                                .setNeedCheckEngineState(false)
                                                .setNeedCheckLockState(false)
                                                .setNeedCheckLockPictorial(false)
                                                .setUseDefaultLockScreen(false)
                                                .setNeedCheckOsVersion(false)
                                                .setStatMap(updateStatMap)
                                                .setApplyingDialogNeedArtStyle(useArtPlusDialog);
                                        runApplyTask(appContext, updatePackageName, request);
                                        updateStatMap.put("theme_split", String.valueOf(themeFlag));
                                        StatisticsUtil2.sendStat(ThemeApplyManager.this.appContext, "2022", "209", updateStatMap, 1);
                                        pictorialDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        pictorialDialog.dismiss();
                                    }
                                });
                                pictorialDialog.setCancelable(false);
                            } else {
                                dialog = new ColorSystemUpdateDialog.Builder(appContext, R.style.Theme_ColorSupport_Dialog_Alert)
                                        .setTitle(R.string.whether_lock_pictorial_after_apply_theme)
                                        .setItems(R.array.keep_lock_pictorial_options, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                if (which == 0) {
                                                    int themeFlag = updateFlag & ~1;
                                                    ApplyRequestParams request = (ApplyRequestParams) new ApplyRequestParams()
                                                            .setApplyAreaFlags(themeFlag)
                                                            .setCallFrom(updateCallFrom)
                                                            .setNeedCheckEngineState(false)
                                                            .setNeedCheckLockState(false)
                                                            .setNeedCheckLockPictorial(false)
                                                            .setUseDefaultLockScreen(true)
                                                            .setNeedCheckOsVersion(false)
                                                            .setStatMap(updateStatMap)
                                                            .setApplyingDialogNeedArtStyle(useArtPlusDialog);
                                                    runApplyTask(appContext, updatePackageName, request);
                                                    updateStatMap.put("theme_split", String.valueOf(themeFlag));
                                                    StatisticsUtil2.sendStat(ThemeApplyManager.this.appContext, "2022", "208", updateStatMap, 1);
                                                } else if (which == 1) {
                                                    int themeFlag = updateFlag | 1;
                                                    ApplyRequestParams request = (ApplyRequestParams) new ApplyRequestParams()
                                                            .setApplyAreaFlags(themeFlag)
                                                            .setCallFrom(updateCallFrom)
                                                            .setNeedCheckEngineState(false)
                                                            .setNeedCheckLockState(false)
                                                            .setNeedCheckLockPictorial(false)
                                                            .setUseDefaultLockScreen(false)
                                                            .setNeedCheckOsVersion(false)
                                                            .setStatMap(updateStatMap)
                                                            .setApplyingDialogNeedArtStyle(useArtPlusDialog);
                                                    runApplyTask(appContext, updatePackageName, request);
                                                    updateStatMap.put("theme_split", String.valueOf(themeFlag));
                                                    StatisticsUtil2.sendStat(ThemeApplyManager.this.appContext, "2022", "209", updateStatMap, 1);
                                                }

                                            }
                                        }).setCancelable(false).create();
                            }

                            ColorDialogUtils.setDialogWindowStatusBarAttribute(dialog.getWindow(), 1);


                            // Back on key-down dismisses the dialog without applying; returning
                            // false leaves the event unconsumed.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                                            event.getAction() == KeyEvent.ACTION_DOWN) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });

                            // A throwable from show is printed and ignored, so a failed dialog
                            // does not escape the message handler.
                            try {
                                dialog.show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case -26:
                final Pair<String, List<String>> pair = (Pair<String, List<String>>) msg.obj;
                final int area = msg.arg1;
                final int from = msg.arg2;

                if (contextRef != null) {
                    final Context appContext = contextRef.get();
                    if (appContext != null && !(appContext instanceof Activity && ((Activity) appContext).isFinishing())) {
                        final String packageName = pair.first;
                        final List<String> outdatedPackageList = pair.second;
                        final Map<String, String> statMap = new HashMap<>();
                        String message = "";
                        // One or two names use their own strings. Any other count shows the first
                        // three names and the total, which needs at least three entries in that
                        // case; applyTheme posts -26 only with a non-empty list.
                        switch (outdatedPackageList.size()) {
                            case 1:
                                message = appContext.getResources().getString(R.string.sub_resource_confirm_one, outdatedPackageList.get(0));
                                break;
                            case 2:
                                message = appContext.getResources().getString(R.string.sub_resource_confirm_two, outdatedPackageList.get(0), outdatedPackageList.get(1));
                                break;
                            default:
                                message = appContext.getResources().getString(R.string.sub_resource_confirm_other,
                                        outdatedPackageList.get(0), outdatedPackageList.get(1), outdatedPackageList.get(2), outdatedPackageList.size());
                                break;
                        }
                        CenterMessageDialog.Builder builder = new CenterMessageDialog.Builder(appContext, R.style.Theme_ColorSupport_Dialog_Alert).setTitle(message);
                        // Confirming sets mSubResourceConfirmed so that the next applyTheme skips
                        // this check. It then restarts a full apply (area 15, caller 6) with every
                        // check on, through applyOrConfirm: the engine dialog runs again, but
                        // doApply's authorization step does not. The original request's area and
                        // caller are not reused.
                        builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSubResourceConfirmed = true;
                                BaseRequestParams request = new ApplyRequestParams()
                                        .setApplyAreaFlags(15)
                                        .setCallFrom(6)
                                        .setNeedCheckEngineState(true)
                                        .setNeedCheckLockState(true)
                                        .setNeedCheckLockPictorial(true)
                                        .setUseDefaultLockScreen(false)
                                        .enableAuthorizeDialog()
                                        .setNeedCheckOsVersion(true);
                                applyOrConfirm(appContext, packageName, (ApplyRequestParams) request);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                        break;
                    }
                }
                break;
            default:
                finishTask();
                break;
        }
    }

    /**
     * Option 0 opens the system screen for setting a new password. Option 1 reapplies with the
     * same area and caller but with the lock-state check off, so the apply gets past the -6 or -19
     * check. The dialog is not cancelable, and nothing is shown without a live context.
     */
    private void showLockConfirmDialog(final int dialogAlarmMessageId, final String packageName, final int applyArea, final int callFrom) {
        if (contextRef == null) {
            return;
        }
        Context appContext = contextRef.get();
        if (appContext == null || (appContext instanceof Activity && ((Activity) appContext).isFinishing())) {
            return;
        }

        final Context appContextFinal = appContext;
        new ColorSystemUpdateDialog.Builder(appContext)
                .setTitle(R.string.hintTitle).setMessage(dialogAlarmMessageId)
                .setItems(R.array.dialog_options_setting_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == 0) {
                            try {
                                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Starting the password screen can fail when no activity handles
                                // the action; the error is logged and the dialog simply closes.
                                appContextFinal.startActivity(intent);
                            } catch (Exception e) {
                                TSpaceLog.logError(TAG, "showApplyLockWarmDialog", e);
                            }
                        } else if (which == 1) {
                            BaseRequestParams request = new ApplyRequestParams().setApplyAreaFlags(applyArea)
                                    .setCallFrom(callFrom)
                                    .setNeedCheckEngineState(true)
                                    .setNeedCheckLockState(false)
                                    .setNeedCheckLockPictorial(true)
                                    .setUseDefaultLockScreen(false)
                                    .setNeedCheckOsVersion(false);
                            apply(appContextFinal, packageName, request);
                        }

                    }
                }).setCancelable(false).create().show();

    }

    /**
     * True if any bit of areaFlag is set, so a mask with several bits tests "any of" rather than
     * "all of".
     */
    private static boolean hasFlag(int applyAreaFlags, int areaFlag) {
        return (applyAreaFlags & areaFlag) != 0;
    }

    /**
     * 15 is the union of the four part bits 1, 2, 4 and 8; any other value, including larger
     * masks, counts as a partial apply.
     */
    private static boolean isAllThemeFlags(int applyAreaFlags) {
        return 15 == applyAreaFlags;
    }
}
