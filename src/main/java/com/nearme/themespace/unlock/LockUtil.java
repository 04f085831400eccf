/*
 * Manages which lock-screen service the system keyguard runs. Lock services are found by querying
 * services for a keyguard intent action, and the action's name depends on the keyguard version
 * read from system settings. getResolveInfo and getLockInfo turn a package name into that
 * service's details. An instance holds a target package; setUnlockType looks up its service,
 * checks the platform and visitor state, unbinds the old service, writes the new class, package or
 * process into system settings, and then starts or stops the lock manager service. Static helpers
 * pick a default lock package, which is cached in a static field, and reset the keyguard wallpaper
 * and text color from the wallpapers package before re-applying that default.
 */
package com.nearme.themespace.unlock;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.themeplatform.ThemePlatformChecker;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.Iterator;
import java.util.List;

public final class LockUtil {
    /**
     * Packages that isLockPackage treats as lock screens; getLockPackages hands out a copy, so
     * this array stays unchanged.
     */
    private static final String[] lockPackageNames = new String[] {"com.oppo.card",
        "com.oppo.LockScreenGlassBoard", "com.oppo.travel", "com.oppo.LockScreenWeather",
        "com.oppo.orignalunlock.jbtwo", "com.android.keyguard", "com.oppo.colorlock"};
    /**
     * Target lock package that setUnlockType resolves and records as the current lock; it may be a
     * package name or an .apk path, because resolvePackageName is applied before it is saved.
     */
    private String packageName;
    private Context context;
    private static final String TAG = "Themespace LockUtil";
    /**
     * Service class name of the resolved lock, set by setUnlockType; the literal text "null"
     * counts as a missing name.
     */
    private String mUnLockServiceName = null;// servcie class Name
    /**
     * Static cache for getDefaultLockPackage, shared by all callers; it stays null and is
     * recomputed on each call until a lookup yields an installed package.
     */
    private static String mKeyguardPackageName = null;
    /**
     * Process name of the resolved lock service, written to settings only on keyguards older than
     * version 2.
     */
    private String mUnLockProcess = "null";// process name
    /**
     * Only read as a switch: when non-null, setUnlockType retries the lock lookup while the
     * service is not yet found.
     */
    private String backupPackage;

    public LockUtil(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public LockUtil(Context context, String packageName, String backupPackage) {
        this.context = context;
        this.packageName = packageName;
        this.backupPackage = backupPackage;
    }

    /**
     * Whether the lock of the package is the one on trial now: the trial in force is of a lock
     * (type 2) and that lock is the current one.
     */
    public static boolean isTrialLock(String packageName) {
        return packageName != null && TrialAlarmManager.getTrialType(ThemeApp.appContext) == 2
                && packageName.equals(LockDataLoadService.currentLockPackageName);
    }

    /**
     * Exact, case-sensitive match against lockPackageNames; a null argument matches nothing and
     * gives false.
     */
    public static boolean isLockPackage(String packageName) {
        for (String packName : lockPackageNames) {
            if (packName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据锁屏的packageName返回该锁屏对应的 ResolveInfo
     * 
     * @param packageName
     *            锁屏的包名
     *            
     * @return ResolveInfo 锁屏服务对应的解析信息，找不到时为 null
     */
    public static ResolveInfo getResolveInfo(Context context, String packageName) {
        PackageManager pkgMgr = context.getPackageManager();
        String keyguardAction;
        // Version 2 keyguards and older ones advertise lock services under different actions, so
        // the query must match the running keyguard.
        if (isKeyguardVersion2(context)) {
            keyguardAction = "com.calvofen.intent.action.keyguard";
        } else {
            keyguardAction = "oppo.intent.action.keyguard";
        }
        List<ResolveInfo> list = pkgMgr.queryIntentServices(new Intent(keyguardAction),
                PackageManager.GET_META_DATA);
        // The first service from the named package wins, and entries without service info are
        // skipped; a null packageName never matches, so it always ends in the null return.
        for (ResolveInfo resolveInfo : list) {
            ServiceInfo si = resolveInfo.serviceInfo;

            if (si != null) {
                String pkg = si.packageName;
                if (packageName != null && packageName.equals(pkg)) {
                    return resolveInfo;
                }
            }
        }

        TSpaceLog.logInfo(TAG,
                "getResolveInfo, return null" + ", packageName = " + packageName + ", action = " + keyguardAction + ", list.size() = " + list.size());
        return null;
    }

    /**
     * Resolve package name. 'packageNameOrApkPath' is the package name or package path.
     * 
     * @return The package name.
     */
    public static String resolvePackageName(Context ctx, String packageNameOrApkPath) {
        if (packageNameOrApkPath == null) {
            return null;
        }

        // Only a case-sensitive ".apk" ending marks a path; anything else, including an empty
        // string, is returned unchanged as a package name.
        if (!packageNameOrApkPath.endsWith(".apk")) {
            // It's package name.
            return packageNameOrApkPath;
        }

        // Parse the apk file to get the package name.
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(packageNameOrApkPath, PackageManager.GET_ACTIVITIES);
        // An archive that can't be parsed gives null.
        if (info != null) {
            return info.applicationInfo.packageName;
        }

        return null;
    }

    /**
     * 根据锁屏的packageName返回该锁屏对应的 LockInfo
     * 
     * @param packageName
     *            锁屏的包名
     * @return LockInfo 锁屏服务对应的锁屏信息，找不到时为 null
     */
    public static LockInfo getLockInfo(Context context, String packageName) {
        LockInfo lockInfo = null;
        // Lookup and LockInfo construction failures are logged and swallowed, so callers see the
        // same null as for a missing lock.
        try {
            ResolveInfo resolveInfo = getResolveInfo(context, packageName);
            if (resolveInfo != null) {
                lockInfo = new LockInfo(context, resolveInfo);
            }
        } catch (Exception e) {
            TSpaceLog.logInfo(TAG, "getLockInfo, packageName = " + packageName + ", exception e = " + e);
            e.printStackTrace();
        }
        return lockInfo;
    }

    /**
     * 弹窗提示用户设置密码对话框
     */
    public static void showSetPasswordDialog(final Context context, int msgId) {
        try {
            new CenterMessageDialog.Builder(context).setTitleRes(R.string.hintTitle)
            .setMessage(context.getResources().getString(msgId))
            .setPositiveButton(R.string.lbl_settings, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Opens the system screen for setting a new device password; failures while
                    // building the dialog are only printed, never thrown.
                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    context.startActivity(intent);
                }
            }).setNegativeButton(R.string.cancel, null).create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param sleep
     *         旧版锁屏下设置后是否等待
     *
     * @return
     *         0：成功
     *        -2：锁屏未安装
     *        -3：主题平台检查未通过
     *        -4：未在应用主题且主题平台检查未通过
     *        -5：访客模式下
     */
    public synchronized int setUnlockType(boolean sleep) {
        LockInfo lockInfo;
        int i = 0;

        // Looks the lock up at most four times, sleeping 2 s after each miss, but only when a
        // backup package was given; with none, one miss goes straight to -2. Worst case is four
        // misses and four sleeps, about 8 s, while holding this instance's monitor.
        do {
            lockInfo = LockUtil.getLockInfo(this.context, this.packageName);
            if ((lockInfo != null) || (this.backupPackage == null)) {
                break;
            }
            SystemClock.sleep(2000L);
            i += 1;
        } while (i < 4);

        // Never changed below, so every path past the checks returns 0. The checks run in this
        // order, so a missing lock reports -2 even in visitor mode; the visitor (-5) and platform
        // (-3) checks apply only before keyguard version 2, while -4 applies on every version
        // unless a theme apply is in progress.
        int result = 0;
        // Lock package not installed!
        if (lockInfo == null) {
            return -2;
//          Check if we have visitor lock state
        } else if (!isKeyguardVersion2(this.context)
                && LockUtil.getVisitorModeState(this.context) == 1) {
            return -5;
        } else if (!isKeyguardVersion2(this.context)
                && ThemePlatformChecker.getInstance(ThemeApp.appContext).isColorThemePlatformUnsupported()) {
            return -3;
        } else if (!ThemeApplyService.applying
                && ThemePlatformChecker.getInstance(ThemeApp.appContext).isThemeSpaceUnsupported()) {
            return -4;
        } else {
            // Only reached once every check has passed, so lockInfo is non-null here.
            this.mUnLockServiceName = lockInfo.resolveInfo.serviceInfo.name;
            this.mUnLockProcess = lockInfo.resolveInfo.serviceInfo.processName;
            TSpaceLog.logDebug(TAG, "setUnlockType");
            // Must run before the settings writes below: it reads the lock currently stored in
            // settings, so it unbinds the old lock, whereas after the writes it would name the new
            // one.
            LockUtil.unbindLockService(this.context);

            // An empty or literal "null" class name counts as no lock service and takes the
            // fallback branch below.
            if (mUnLockServiceName != null && !"null".equals(mUnLockServiceName) && !"".equals(mUnLockServiceName)) {
                // Version 2 stores class and package under separate keys; older keyguards store
                // the service class in the package key plus its process, and that class is the
                // value unbindLockService later sends as the service name.
                if (isKeyguardVersion2(context)) {
                    TSpaceLog.logDebug(TAG, "mUnLockServiceName : " + mUnLockServiceName + "  mPackageName : " + packageName);
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_class", mUnLockServiceName);
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_pkg", packageName);
                } else {
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_pkg", mUnLockServiceName);
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_process", mUnLockProcess);
                }
                // Records the applied lock as current, converting an .apk path to its package name
                // first; a path that can't be parsed stores null.
                PreferenceUtil.setCurrentLockIndex(this.context,
                        resolvePackageName(this.context, packageName));
                DataLoadServiceHelper.sendMessage(context, 2, 0);

                // When the unlock-change package exists, the lock manager service is started so it
                // picks up the new settings; otherwise it is stopped with the stop_daemon_service
                // extra. Failures here are only printed and don't change the 0 result.
                if (ColorUnlockChecker.hasUnlockChangePackage(this.context)) {
                    try {
                        Intent intent = new Intent("com.oppo.keyguard.LockScreenManagerService");
                        Intent explicitIntent = ApkUtil.getExplicitIntent(this.context, intent);
                        if (explicitIntent != null) {
                            explicitIntent.setFlags(4369);
                            NotificationHelper2.startServiceSafely(this.context, explicitIntent);
                        } else {
                            TSpaceLog.logDebug(TAG, "setUnlockType, intent == null, UNLOCK_SERVICE_ACTION = com.oppo.keyguard.LockScreenManagerService");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } 
                    
                } else {
                    try {
                        Intent stopIntent = new Intent("com.oppo.keyguard.LockScreenManagerService");
                        stopIntent.putExtra("stop_daemon_service", true);
                        Intent explicitStopIntent = ApkUtil.getExplicitIntent(this.context, stopIntent);
                        if (explicitStopIntent != null) {
                            context.stopService(explicitStopIntent);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // The lock manager is stopped only when the unlock-change package exists; if
                // stopping fails, the error is logged to file and the reset below still runs.
                if (ColorUnlockChecker.hasUnlockChangePackage(this.context)) {
                    try {
                        Intent stopIntent = new Intent("com.oppo.keyguard.LockScreenManagerService");
                        stopIntent.putExtra("stop_daemon_service", true);
                        Intent explicitStopIntent = ApkUtil.getExplicitIntent(this.context, stopIntent);
                        if (explicitStopIntent != null) {
                            context.stopService(explicitStopIntent);
                        }
                    } catch (Exception e) {
                        TSpaceLog.logToFile(TAG, "setUnlockType, e=" + e);
                    }
                }
                // No lock service: fall back to the default lock screen
                if (isKeyguardVersion2(context)) {
                    // Version 2 clears both keys; older keyguards get the LockScreenGlassBoard
                    // service class and process, in the same key format used above.
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_class", "");
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_pkg", "");
                } else {
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_pkg", "com.oppo.LockScreenGlassBoard.OppoLockScreenGlassBoard");
                    SystemSettingsCompat.putSystemString(context.getContentResolver(),
                            "oppo_unlock_change_process", "com.oppo.LockScreenGlassBoard");
                }
                PreferenceUtil.setCurrentLockIndex(this.context, "com.oppo.LockScreenGlassBoard");
                DataLoadServiceHelper.sendMessage(context, 2, 0);
            }

            // Cleared on every success path, whichever lock was applied.
            SystemSettingsCompat.putSystemString(context.getContentResolver() ,"QIGAME_PKG", "");
            // The sleep applies only to older keyguards and only when the caller asks for it,
            // blocking the calling thread for 2 s before returning 0.
            if (!isKeyguardVersion2(context) && sleep) {
                // Add this delay for a while.
                SystemClock.sleep(2000);
            }
        }

        return result;
    }

    // 若设置了oppo_unlock_change_pkg字段则解绑该字段定义的锁屏，否则解绑oppo_unlock_pkg_back中的锁屏
    public static void unbindLockService(Context context) {

        String unLockServiceName = SystemSettingsCompat.getSystemString(context.getContentResolver(),
                "oppo_unlock_change_pkg");
        if (unLockServiceName != null && !"null".equals(unLockServiceName) && !"".equals(unLockServiceName)) {
            Intent intent = new Intent("ACTION_UNBIND_SERVICE");
            intent.putExtra("SERVICE_NAME", unLockServiceName);
            NotificationHelper2.sendForegroundBroadcast(context, intent);
        } else {
            // When the change key is empty or the literal "null", the backup value is sent as is,
            // even if it is null too.
            String packageName = SystemSettingsCompat.getSystemString(context.getContentResolver(), "oppo_unlock_pkg_back");
            Intent intent = new Intent("ACTION_UNBIND_SERVICE");
            intent.putExtra("SERVICE_NAME", packageName);
            NotificationHelper2.sendForegroundBroadcast(context, intent);
        }
    }

    // 打开锁屏服务
    public static void startLockService(Context context) {
        // If no explicit target resolves for the action, nothing is started and only a debug line
        // is logged.
        Intent intent = ApkUtil.getExplicitIntent(context, new Intent("com.oppo.keyguard.LockScreenManagerService"));
        if (intent == null) {
            TSpaceLog.logDebug(TAG, "startLockService, intent == null, UNLOCK_SERVICE_ACTION = com.oppo.keyguard.LockScreenManagerService");
            return;
        }
        intent.setFlags(4369);
        NotificationHelper2.startServiceSafely(context, intent);
    }

    public static int getVisitorModeState(Context context) {
        // Defaults to 0 when unset; setUnlockType treats 1 as visitor mode and refuses with -5 on
        // older keyguards.
        return SystemSettingsCompat.getSystemInt(context.getContentResolver(),
                "oppo_vistor_mode_state", 0);
    }

    /** Whether the keyguard is version 2.0; if the provider value is null, it is not. */
    public static boolean isKeyguardVersion2(Context context) {
            // When the ThemeApp platform flag is set, the settings value is never read.
            if (ThemeApp.isOppo) return true;
            String version = SystemSettingsCompat.getSystemString(context.getContentResolver(), "KEYGUARD_VERSION");
            return version != null && version.equals("2.0");
    }

    public static String getKeyguardVersion(Context context) {
            // Unlike isKeyguardVersion2, this may return null when the setting is absent.
            if (ThemeApp.isOppo) return "2.0";
            return SystemSettingsCompat.getSystemString(context.getContentResolver(), "KEYGUARD_VERSION");
    }

    /**
     * Provide default lock package.
     */
    public static String getDefaultLockPackage(Context ctx) {
        if (mKeyguardPackageName == null) {
            mKeyguardPackageName = SystemSettingsCompat.getSystemString( ctx.getContentResolver(), "default_lock_package_name");
            // An empty setting starts probing in order: system UI (Android 8.1 and later, and only
            // if it serves the keyguard action), then the keyguard package under the same check,
            // then LockScreenGlassBoard if it is merely installed.
            if (StringUtil.isEmpty(mKeyguardPackageName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && ApkUtil.hasInstalled(ctx, "com.android.systemui")
                        && isPackageLockService(ctx, "com.android.systemui")) {
                    mKeyguardPackageName = "com.android.systemui";
                } else if (ApkUtil.hasInstalled(ctx, "com.android.keyguard") && isPackageLockService(ctx, "com.android.keyguard")) {
                    mKeyguardPackageName = "com.android.keyguard";
                } else if (ApkUtil.hasInstalled(ctx, "com.oppo.LockScreenGlassBoard")) {
                    mKeyguardPackageName = "com.oppo.LockScreenGlassBoard";
                } else {
                    mKeyguardPackageName = null;
                }
            } else {
                // A configured package that isn't installed yields null instead of falling through
                // to the probing above.
                if (!ApkUtil.hasInstalled(ctx, mKeyguardPackageName)) {
                    mKeyguardPackageName = null;
                }
            }
        }

        return mKeyguardPackageName;
    }

    private static boolean isPackageLockService(Context context, String packageName) {
        PackageManager pkgMgr = context.getPackageManager();
        String keyguardAction;
        // Same action choice as getResolveInfo; the result is true if any matching service belongs
        // to packageName, which must be non-null.
        if (isKeyguardVersion2(context)) {
            keyguardAction = "com.calvofen.intent.action.keyguard";
        } else {
            keyguardAction = "oppo.intent.action.keyguard";
        }

        List<ResolveInfo> list = pkgMgr.queryIntentServices(new Intent(keyguardAction), PackageManager.GET_META_DATA);
        if (list != null && list.size() > 0) {
            for (ResolveInfo resolveInfo : list) {
                if (packageName.equals(resolveInfo.serviceInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isOppoSettingsInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        // True only if an activity answering the user-info action comes from the expected settings
        // package; any other handler is ignored.
        List<ResolveInfo> installedPackages = pm.queryIntentActivities(new Intent("com.oppo.settings.action.userinfo"), PackageManager.MATCH_DEFAULT_ONLY);
        Iterator iterator = installedPackages.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
            if ("com.oppo.settings".equals(resolveInfo.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemKeyguard(String unlockPkgName) {
        // Needs the platform flag set and an exact match with the keyguard package name.
        return ThemeApp.isOppo && !StringUtil.isEmpty(unlockPkgName) && "com.android.keyguard".equals(unlockPkgName);
    }

    public static boolean canUseCustomLock(Context ctx) {
        // All four must hold: platform flag set, pictorial supported, pictorial enabled, and the
        // keyguard app not already showing the pictorial itself.
        return ThemeApp.isOppo && LockPictorialUtil.isSupportedPictorial(ctx) && LockPictorialUtil.isPictorialEnabled(ctx)
            && !LockPictorialUtil.isKeyguardApkShowPictorial(ctx);
    }

    public static void setDefaultKeyguardWallpaper(Context context) {
        Context wallpaperContext;
        try {
            // Resources are read through the wallpapers package's context; if that package is
            // absent, the wallpaper step is skipped but the default lock is still applied.
            wallpaperContext = context.createPackageContext("com.coloros.wallpapers", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "setDefaultKeyguardBitmapAndColor NameNotFoundException = " + e);
            new LockUtil(context, getDefaultLockPackage(context)).setUnlockType(false);
            return;
        }
        Bitmap bitmap = null;
        try {
            Resources resources = wallpaperContext.getResources();
            String pkgName = wallpaperContext.getPackageName();
            int stringID = 0;
            PackageManager pm = context.getPackageManager();
            // Resource names are tried from most to least specific, and getIdentifier returns 0
            // when a name doesn't exist. For example, a test-feature device first tries the _ct
            // name, then a model X9 tries default_lock_wallpaper_name_x9, and finally the plain
            // name is tried.
            if (pm != null && pm.hasSystemFeature("oppo.ct.test")) {
                stringID = resources.getIdentifier("default_lock_wallpaper_name_ct", "string", pkgName);
                Log.i(TAG, "setDefaultKeyguardBitmapAndColor oppo.ct.test -- stringID = " + stringID);
            }

            if (stringID <= 0) {
                stringID = resources.getIdentifier("default_lock_wallpaper_name_" + Build.MODEL.toLowerCase(), "string", pkgName);
                Log.i(TAG, "setDefaultKeyguardBitmapAndColor Build.MODEL = " + Build.MODEL + ", stringID = " + stringID);
            }

            if (stringID <= 0) {
                stringID = resources.getIdentifier("default_lock_wallpaper_name", "string", pkgName);
            }
            Log.i(TAG, "setDefaultKeyguardBitmapAndColor stringID = " + stringID + ". String = " + resources.getString(stringID));
            // The found string holds the name of a drawable, so a second lookup turns it into the
            // image resource; a missing string resource throws and lands in the catch, leaving the
            // wallpaper unchanged.
            int mediaID = resources.getIdentifier(resources.getString(stringID), "drawable", pkgName);
            bitmap = BitmapFactory.decodeResource(resources, mediaID);
            WallpaperSetter.getInstance(context.getApplicationContext()).setKeyguardWallpaperBitmap(bitmap, true, false);
            int textColorID = resources.getIdentifier("default_keyguard_text_color", "color", pkgName);
            // Without a text color resource, the keyguard text falls back to white.
            if (textColorID <= 0) {
                WallpaperSetter.getInstance(context.getApplicationContext()).setKeyguardTextColor(Color.WHITE);
            } else {
                WallpaperSetter.getInstance(context.getApplicationContext()).setKeyguardTextColor(resources.getColor(textColorID));
            }
        } catch (Throwable e) {
            Log.e(TAG, "setDefaultKeyguardBitmapAndColor Throwable = " + e);
        } finally {
            // The bitmap is recycled after the setter returns, whether or not setting succeeded.
            if (bitmap != null) {
                try {
                    bitmap.recycle();
                } catch (Throwable e) {
                    Log.e(TAG, "setDefaultKeyguardBitmapAndColor finally error = " + e);
                }
            } // finally end.
        }
        // Runs on every path that gets this far, re-applying the default lock package without the
        // older-keyguard delay.
        new LockUtil(context, getDefaultLockPackage(context)).setUnlockType(false);
    }

    public static int getDefaultKeyguardTextColor(Context context) {
        try {
            Context wallpaperContext = context.createPackageContext("com.coloros.wallpapers", Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = wallpaperContext.getResources();
            String pkgName = wallpaperContext.getPackageName();
            int textColorID = resources.getIdentifier("default_keyguard_text_color", "color", pkgName);
            // White is returned when the package, the color resource or the lookup fails.
            if (textColorID > 0) {
                return resources.getColor(textColorID);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "getDefaultKeyguardTextColor NameNotFoundException = " + ex);
        } catch (Exception e) {
            Log.e(TAG, "getDefaultKeyguardTextColor error = " + e);
        }
        return Color.WHITE;
    }
    
    public static String[] getLockPackages() {
        // A copy, so callers can't change the shared array.
        return lockPackageNames.clone();
    }
}
