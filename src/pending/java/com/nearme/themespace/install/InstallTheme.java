/*
 * Applies a theme package in stages. The public applyTheme overloads check free space, a required
 * engine app and lock-screen security. applyThemeDerectly then checks the file, and
 * applyRomThemeStyleWithCheck looks for a bundled lock apk before applyRomThemeStyle shows a
 * progress dialog and runs applyRomTheme on a background thread. applyRomTheme clears /data/theme,
 * then either restores defaults or unpacks the package with its lock, widget and trial-alarm
 * parts, and finally signals the framework through sendSwitchSkinCmd. Warning-dialog and engine
 * exits reset the static ThemeApplyService.isApplying flag; once the thread starts, its finally
 * block resets it and passes the result code to the dialog.
 */
package com.nearme.themespace.install;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import color.support.v7.app.AlertDialog;

import com.android.internal.widget.LockPatternUtils;
import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.download.LocalTaskManager;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.trial.ThemeKeyUtility;
import com.nearme.themespace.trial.ThemeTrialAlarmManager;
import com.nearme.themespace.ui.DownloadEngineDialog;
import com.nearme.themespace.ui.ThemeApplyProgressDialog;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.ColorWidgetUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.global.GlobalWidgetUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ApplyFailReportExceptionUtil;
import com.nearme.themespace.util.AutoChangeThemeUtils;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PawcoolUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ThemeUtilities;
import com.nearme.themespace.util.ToastUtil;
import com.nearme.themespace.util.WangQinUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class InstallTheme {
    private static final String TAG = "InstallTheme";
    /**
     * Token unregistered from LocalTaskManager when each background apply ends.
     */
    public static Object APPLY_THEME_OBJECT = new Object();

    /**
     * Result codes passed to ThemeApplyProgressDialog.finishThemeProgress: 0 and 1 are the success
     * codes, 1 being for a no-key theme, and any non-zero code from ApplyRomTheme.unZipRomTheme is
     * passed through as it is.
     */
    public static int APPLY_NO_KEY_THEME_SUCCESS = 1;
    public static int APPLY_THEME_SUCCESS = 0;
    public static int APPLY_THEME_FAILT = -1;
    public static int APPLY_THEME_UNFIT_ROM = -2;
    public static int APPLY_INVALID_THEME = -3;
    public static int APPLY_THEME_DEC_THEMEINFO_NULL = -4;
    public static int APPLY_THEME_UNZIP_THEME_EXCEPTION = -5;

    /**
     * 应用主题
     *
     * @param context 上下文
     * @param localProductPackage 资源的本地路径
     * @param isNeedNoticeVlifeEngine 如果未安装引擎，是否需要弹框提示
     * @param isNeedCheckLockState 是否需要检查锁定框的安全类型，true需要检查，false不需要检查。
     */
    public static synchronized boolean applyTheme(final Context context,
                                                  final String localProductPackage, boolean isNeedNoticeVlifeEngine,
                                                  boolean isNeedCheckLockState) {
        // A null or empty path returns false without touching the isApplying flag.
        if (!StringUtils.isNullOrEmpty(localProductPackage)) {

            // 验证空间是否足够
            LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(
                    context, localProductPackage, 0);
            // When no local record matches the path, every pre-check is skipped and the apply goes
            // straight to applyThemeDerectly.
            if (localProductInfo != null) {
                // The record's fileSize is the space required; if it is short, the method shows a
                // toast and returns false.
                if (!FileUtil.remainingSpace(localProductInfo.fileSize)) {
                    ToastUtil.showToast(R.string.not_enough_space_tip);
                    return false;
                }

                // 验证是否安装引擎
                if (!StringUtils.isNullOrEmpty(localProductInfo.enginePackageName)
                        && !ApkUtil.hasInstalled(context, localProductInfo.enginePackageName)) {
                    // With notice on, the dialog offers the engine download and its listener later
                    // calls applyThemeDerectly, which skips the lock-state checks below; either
                    // way this call returns false.
                    if (isNeedNoticeVlifeEngine) {
                        DownloadEngineDialog dialog = new DownloadEngineDialog(context,
                                localProductInfo.enginePackageName, false, false);
                        dialog.setEngineDownloadFinishedListener(new DownloadEngineDialog.EngineDownloadFinishedListener() {
                            public void onEngineDownloadFinished() {
                                applyThemeDerectly(context, localProductPackage);

                            }
                        });
                        dialog.show();
                        ThemeApplyService.isApplying = false;
                        return false;
                    } else {
                        ToastUtil.showToast(R.string.no_vlife_engine_tip);
                        ThemeApplyService.isApplying = false;
                        return false;
                    }
                }

                // Lock checks run only when requested and only for source types 1 to 4.
                if (isNeedCheckLockState && (localProductInfo.sourceType == 4
                        || localProductInfo.sourceType == 3
                        || localProductInfo.sourceType == 1
                        || localProductInfo.sourceType == 2)) {
                    LockPatternUtils mLockUtils = new LockPatternUtils(context);
                    boolean isLockSecured = mLockUtils.isSecure();
                    // Under the older lock frame, a secure lock or a visitor-mode value of 1
                    // blocks the apply with one warning; otherwise a disabled lock screen blocks
                    // it with a different message.
                    if (!LockUtil.isNewLockFrame(context)
                            && (isLockSecured || LockUtil.getVistorMode(context) == 1)) {
                        ThemeApplyService.isApplying = false;
                        showApplyLockWarmDialog(context, localProductPackage, R.string.unlockDialogAlarmMessage);
                        return false;

                    } else {
                        boolean flag = mLockUtils.isLockScreenDisabled();
                        if (flag) {
                            ThemeApplyService.isApplying = false;
                            showApplyLockWarmDialog(context, localProductPackage,
                                    R.string.unUnlockDialogAlarmMessage);
                            return false;
                        }
                    }
                }
            }

            // 应用主题
            return applyThemeDerectly(context, localProductPackage);
        }

        return false;
    }

    /**
     * 应用主题不检查主题安全锁
     */
    public static synchronized boolean applyThemeWithoutCheckingLockState(final Context context,
                                                                          final String localProductPackage) {
        // Skips the engine dialog, falling back to a toast, and skips the lock-state check.
        return applyTheme(context, localProductPackage, false, false);
    }

    /**
     * 应用主题
     */
    public static synchronized boolean applyTheme(final Context context,
                                                  final String localProductPackage) {
        // Default entry: offers the engine download dialog and checks the lock state.
        return applyTheme(context, localProductPackage, true, true);
    }

    /**
     * 直接应用主题
     */
    private static boolean applyThemeDerectly(final Context context, final String localProductPackage) {
        // 验证文件
        File file = new File(localProductPackage);
        // The default theme path passes even when no file exists at it; any other missing path
        // fails.
        if (!file.exists() && !localProductPackage.equals(PathUtil.DEFAULT_THEME_PATH)) {
            ThemeApplyService.isApplying = false;
            LogUtils.logW("InstallTheme",
                    "applyThemeDerectly, theme file not exist, and not a default theme, just return. path = " + localProductPackage);
            return false;
        }

        // 应用主题
        StatisticEventUtils.onEvent(context, "apply_detail_type_click", 0);
        return applyRomThemeStyleWithCheck(context, localProductPackage);
    }

    // 锁屏安全设置冲突时的警告dialog
    private static void showApplyLockWarmDialog(final Context context,
                                                final String localProductPackage, int hintMessageId) {

        // Settings opens the system new-password screen in a new task, and Continue bypasses every
        // remaining check by calling applyRomThemeStyle directly.
        AlertDialog mLockWarmDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.hintTitle)
                .setMessage(
                        context.getResources().getString(hintMessageId))
                .setPositiveButton(R.string.cancel, null)
                .setPositiveButton(R.string.lbl_settings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.continue_str,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This new Handler() binds to the looper of the thread running the
                                // click callback, which is the main thread for dialog buttons.
                                applyRomThemeStyle(context,
                                        localProductPackage,
                                        new Handler());
                            }
                        })
                .setNegativeButton(R.string.cancel, null).create();
        mLockWarmDialog.show();
    }

    private static boolean applyRomThemeStyleWithCheck(final Context context,
                                                       final String localProductPackage) {
        // The lock apk name comes from the theme id; for example, id 42 gives the lock dir plus
        // 42_lock.apk. Only when that file exists are the lock checks repeated, without the
        // source-type and lock-frame conditions that applyTheme uses.
        File localFile = new File(localProductPackage);
        final long theme_id = PathUtil.getThemeId(context, localFile);
        String lockPath = Constants.getLockDir() + theme_id + "_lock.apk";
        File lockFile = new File(lockPath);
        if (lockFile.exists()) {
            final LockPatternUtils mLockUtils = new LockPatternUtils(
                    context);
            boolean isLockSecured = mLockUtils.isSecure();
            if (isLockSecured) {
                ThemeApplyService.isApplying = false;
                showApplyLockWarmDialog(context,
                        localProductPackage,
                        R.string.unlockDialogAlarmMessage);
                return false;
            } else {
                boolean flag = mLockUtils.isLockScreenDisabled();
                if (flag) {
                    ThemeApplyService.isApplying = false;
                    showApplyLockWarmDialog(context,
                            localProductPackage,
                            R.string.unUnlockDialogAlarmMessage);
                    return false;
                }
            }
        }

        // 正式应用主题
        return applyRomThemeStyle(context, localProductPackage, new Handler());
    }

    /**
     * 显示进度框并在后台线程中应用主题
     */
    private static boolean applyRomThemeStyle(final Context context,
            final String localPakPath, final Handler handler1) {

        // Permissions are set before the dialog appears; applyRomTheme sets them again while it
        // waits for /data/theme.
        ApkUtil.setPermission(context);

        int ProductLoadingTitle = R.string.theme_configing;
        String dialogText = null;
        LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(context, localPakPath, 0);
        // A trial or no-key theme that still needs key checking gets the trial title and extra
        // text; otherwise the text stays null and the default configuring title is used.
        boolean isNoLockFunction = ThemeUtilities.isThemeNotNeedToCheckKey(localProductInfo);
        if (!isNoLockFunction && ThemeKeyUtility.isTrialThemeOrNoKeyTheme(context, localPakPath)) {
            ProductLoadingTitle = R.string.theme_trial_apply_progress_title;
            dialogText = context.getResources().getString(R.string.theme_trial_apply_progress_content);
        }

        final int themeLoadTitle = ProductLoadingTitle;
        final ThemeApplyProgressDialog dialog = new ThemeApplyProgressDialog(context,
                themeLoadTitle);

        dialog.setDialogText(dialogText);
        dialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as the failure code, so any Exception or Error thrown by applyRomTheme
                // still reports failure to the dialog.
                int resultCode = APPLY_THEME_FAILT;
                try {
                    resultCode = applyRomTheme(context, localPakPath, dialog, handler1);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                } finally {
                    ThemeApplyService.isApplying = false;
                    dialog.finishThemeProgress(resultCode);
                    LocalTaskManager.getInstance().unRegister(APPLY_THEME_OBJECT);
                }
            }

        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        // True means only that the background apply has started; the outcome reaches the user
        // through finishThemeProgress.
        return true;
    }

    /**
     * Failures while clearing are logged and ignored, so the apply continues.
     */
    private static void clearAllData(final Context context, String path) {
        try {
            // 清除主题目录
            PathUtil.clearTheme(context, path);
            // 清除桌面插件目录
            GlobalWidgetUtil.clearGlobalWidget(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return: true :old version; false :new version
     */
    public static boolean isOldVersion(Context context) {
        // The presence of /data/system/theme/ marks the older layout, in which case both theme
        // directories are cleared and re-permissioned.
        File oldVersionTheme = new File("/data/system/theme/");
        return oldVersionTheme.exists();
    }

    private static void checkDataThemeDirPermission(Context context) {
        File dir = new File("/data/theme/");
        int i = 0;
        // Retries at most 10 times with 200 ms sleeps, about 2 seconds, and only while the library
        // package is installed; after that it proceeds whether or not the directory has become
        // writable.
        while ((!dir.exists() || !dir.canWrite())
                && ApkUtil.hasInstalled(context, "com.nearme.themespacelib") && (i < 10)) {
            try {
                Thread.sleep(200);
                ApkUtil.setPermission(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        }
    }

    private static int applyRomTheme(final Context context, String themePakPath,
                                     ThemeApplyProgressDialog dialog, final Handler handler) {

        // 等待/data/theme目录可写
        checkDataThemeDirPermission(context);

        // 先清空theme中所有的数据
        clearAllData(context, "/data/theme/");
        if (isOldVersion(context)) {
            clearAllData(context, "/data/system/theme/");
        }

        // 是否无需检查主题key
        boolean isNoLockFunction = false;
        // The default path cancels the trial alarm, clears the wallpaper and restores the ring,
        // lock and widgets; any other path validates the key, unpacks the package and sets the
        // alarm and the lock and widget parts.
        if (themePakPath.equals(PathUtil.DEFAULT_THEME_PATH)) { // 应用默认的主题
            // 应用默认主题时，取消定时任务
            ThemeTrialAlarmManager.getInstance(context).cancelTrialThemeAlarm(context);
            ThemeTrialAlarmManager.getInstance(context).setSettingsSystemIsTrialTheme(context, false);

            StatisticEventUtils.onEvent(context,
                    "apply_default_theme");

            // 清除墙纸，设置默认
            try {
                // The wallpaper is cleared twice, one second apart, with progress set to 40 and
                // then 80; an IOException from either clear is ignored.
                dialog.setProgress(40);
                WallpaperManager.getInstance(context).clear();
            } catch (IOException e) {
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                dialog.setProgress(80);
                WallpaperManager.getInstance(context).clear();
            } catch (IOException e) {
            }

            // Ringtones are restored only when the system setting pref.is.apply.sound is 1, and a
            // missing setting counts as 0.
            if (android.provider.Settings.System.getInt(context.getContentResolver(),
                    "pref.is.apply.sound", 0) == 1) {
                ApplyRomTheme.restoreRing(context);
            }
            /* 如果使用默认主题，则同时恢复默认锁屏 */
            new LockUtil(context,
                    LockUtil.getDefaultLockPackageName(context)).applyUnlock(false, false);

            /* 如果使用默认主题，则同时恢复默认彩色桌面组件 */
            ColorWidgetUtils.clearColorWidget();

            android.provider.Settings.System.putString(
                    context.getContentResolver(), PathUtil.KEY_UUID, "-1");
        } else {
            // 检查主题key是否无效
            if (ThemeKeyUtility.isInvalidKeyTheme(context, themePakPath)) {
                // An invalid-key theme stops before anything is unpacked, but only after
                // /data/theme has already been cleared above.
                return APPLY_INVALID_THEME;
            }
            // 应用用户主题的统计
            StatisticEventUtils.onEvent(context,
                    "apply_user_theme");

            // 解压预览图和缩略图
            File inputFile = new File(themePakPath);
            PathUtil.unZipThumbAndPreview(context, inputFile, 0);

            // 开始解压主题包
            final int code = ApplyRomTheme.unZipRomTheme(context, themePakPath, dialog);

            // A non-zero unzip code becomes the result and skips the settings write, the alarms
            // and the switch-skin signal.
            if (code != 0) { // 解压失败，直接返回错误code
                return code;
            }
            // Records the applied path only after a successful unzip.
            android.provider.Settings.System.putString(
                    context.getContentResolver(), "persist.sys.skin", themePakPath);
            
            LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(
                    context, themePakPath, 0);
            isNoLockFunction = ThemeUtilities.isThemeNotNeedToCheckKey(localProductInfo);
            
            /* 更改主题成功，如果是试用主题则需要设置定时任务，否则取消定时任务 */
            if (!isNoLockFunction && ThemeKeyUtility.isTrialThemeOrNoKeyTheme(context, themePakPath)) {
                ThemeTrialAlarmManager.getInstance(context).startTrialTheme(context, localProductInfo, ThemeTrialAlarmManager.FIRST_TRIAL_TIME_MILLISECOND, true);
                ThemeTrialAlarmManager.getInstance(context).setSettingsSystemIsTrialTheme(context, true);
            } else {
                ThemeTrialAlarmManager.getInstance(context).cancelTrialThemeAlarm(context);
                ThemeTrialAlarmManager.getInstance(context).setSettingsSystemIsTrialTheme(context, false);
            }

            // Each lock and widget step adds 5 to the progress. An exception in any of them is
            // reported and logged without failing the apply, but the later steps in this block are
            // skipped.
            try {
                /* 解压万亲锁屏壁纸 */
                WangQinUtils.applyWQLockAndLivepaper(context, new File(themePakPath));

                // 解压Color锁屏
                InputStream mInputStream = ColorLockUtils.getOamlResFileInputStream(context,
                        themePakPath);
                dialog.setProgress(dialog.getProgress() + 5);
                if (mInputStream != null) {
                    InstallLockScreen.applyColorLock(context, mInputStream, handler);
                }

                // 泡酷锁屏
                PawcoolUtils.applyPawCoolLock(context, themePakPath);

                // 应用桌面组件
                dialog.setProgress(dialog.getProgress() + 5);
                ColorWidgetUtils.applyColorWidget(themePakPath);
                dialog.setProgress(dialog.getProgress() + 5);
            } catch (Exception e) {
                ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(context,
                        0, themePakPath,
                        ApplyFailReportExceptionUtil.mThemeKeyStr,
                        "applyRomTheme, apply lock or widget has Exception: " + e,
                        ApplyFailReportExceptionUtil.getExceptionStackTrace(e));
                e.printStackTrace();
            }

            /*
             * 将主题目录的权限重新设为所有者可读写、其他用户只读
             */
            if (isOldVersion(context)) {
                FileUtil.setFolderPermision("/data/system/theme/", 0755);
            }
            FileUtil.setFolderPermision("/data/theme/", 0755);
        }

        /* 切换主题，通知framework端刷新系统皮肤 */
        sendSwitchSkinCmd(context, true);

        /* 通知自动更换主题模块已应用主题 */
        AutoChangeThemeUtils.appliedTheme(context, themePakPath);

        // On the default path isNoLockFunction stays false, so the outcome there rests on
        // isNoKeyTheme alone; a no-key theme returns 1, otherwise the result is 0.
        if (!isNoLockFunction && ThemeKeyUtility.isNoKeyTheme(context, themePakPath)) {
            return APPLY_NO_KEY_THEME_SUCCESS;
        } else {
            return APPLY_THEME_SUCCESS;
        }
    }

    public static void sendSwitchSkinCmd(Context context, boolean isNeedStartHomeActivity) {
        try {
            // Posts a status message first, then bumps the theme-changed counter in the current
            // global configuration and pushes it back, which causes a configuration change for
            // running apps.
            StatusCache.sendMessage(context, 0, 0);
            IActivityManager mgr = ActivityManagerNative.getDefault();
            Configuration config = mgr.getConfiguration();
            config.mOppoExtraConfiguration.mThemeChanged++;
            mgr.updateConfiguration(config);

            // Waits one second after the configuration update before launching the home screen.
            if (isNeedStartHomeActivity) {
                SystemClock.sleep(1000);
                startHomeActivity(context);
            }

            /* 记录前一次主题更换的时间 */
            AutoChangeThemeUtils.saveLastChangeThemeTime(context, System.currentTimeMillis());
            /* 屏幕未亮时，清除键盘的其它锁 */
            if (!PhoneParamsUtils.isScreenOn(context)) {
                Intent intentClearLocks = new Intent(
                        "com.calvofen.keyguard.ACTION_CLEAR_ALL_LOCK");
                context.sendBroadcast(intentClearLocks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startHomeActivity(Context context) {
        // Launches the home screen in a new task, because the context may not be an activity.
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mHomeIntent);
    }

}
