/*
 * Switches the device's lock-screen unlock style to the keyguard service of a given package, and
 * offers related lookups. setUnlockType finds that package's service through getLockInfo and
 * findUnlockService. It refuses under visitor mode, a secure lock or a disabled lock screen, then
 * unbinds the previous service. It then writes the choice into system settings keys, records it in
 * preferences, and starts or stops the lock manager service. isKeyguardV2 decides which intent
 * action is queried and which keys are written. setDefaultKeyguardWallpaper applies a default
 * wallpaper and text colour from another package's resources, then resets the unlock type to
 * getDefaultLockPackage.
 */
package com.nearme.themespace.unlock;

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
import android.provider.Settings;
import android.util.Log;

import com.coloros.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.ThemePreferences;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.PictorialLockUtil;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.util.Iterator;
import java.util.List;

/**
 * 功能描述:锁屏控制的相关工具类
 */
public final class LockUtil2 {
    private static final String TAG = "Themespace LockUtil";

    /**
     * Returns 0 on success or a negative code: -2 no keyguard service found for mPackageName, -5
     * visitor mode on, -3 device lock is secure, -4 lock screen disabled. The -5 and -3 checks run
     * only outside V2 mode. synchronized locks this instance, so calls on one object run one at a
     * time, but separate instances are not serialized.
     */
    public final synchronized int setUnlockType(boolean waitChange) {
        int result = 0;
        LockInfo lockInfo = null;
        int timeout = 0;
        // Retries happen only when mRetryTarget is set: each miss sleeps 2 s before the check, and
        // timeout is compared before incrementing. Trace: 0, 1 and 2 continue, and 3 breaks, so
        // there are at most four lookups and 8 s of sleep. Without a retry target there is one
        // lookup and no sleep.
        while (true) {
            lockInfo = getLockInfo(mContext, mPackageName);
            if (lockInfo == null) {
                if (mRetryTarget != null) {
                    SystemClock.sleep(2000L);
                }
            }
            if (lockInfo != null || (timeout++ >= 3) || mRetryTarget == null) {
                break;
            }
        }
        if (lockInfo == null) {
            result = -2;
        } else {
            // Every early return from here on happens before any setting is written or the old
            // service is unbound.
            if (!isKeyguardV2(mContext)) {
                int visitState = getVisitorModeState(mContext);
                if (visitState == 1) {
                    return -5;
                }

                boolean isSecure = LockSystemManager2.getInstance().isSecure();
                if (isSecure) {
                    return -3;
                }
            }

            // Unlike the two checks above, this refusal applies in V2 mode too.
            boolean isDisabled = LockSystemManager2.getInstance().isLockScreenDisabled();
            if (isDisabled) {
                return -4;
            }

            // si.name is the service class name; outside V2 mode it is stored under the
            // change-package key below, with the process name beside it.
            ServiceInfo si = lockInfo.resolveInfo.serviceInfo;
            mUnLockServiceName = si.name;
            mUnLockProcessName = si.processName;
            ThemeLog.logDebug(TAG, "setUnlockType");

            // 解除旧解锁服务的绑定
            unbindUnlockService(mContext);

            // The unbind call above has to stay before these writes, because it reads the
            // change-package setting to find the previous service. An empty, null or literal
            // "null" service name falls back to the built-in fallback lock package.
            if (mUnLockServiceName == null || "null".equals(mUnLockServiceName) || "".equals(mUnLockServiceName)) {
                // Checked before the keys are rewritten, so it still reflects the previously
                // stored change package; if one exists, the lock manager service is told to stop.
                if (UnlockChangeChecker.hasUnlockChangePkg(mContext)) {
                    try {
                        Intent stopIntent = new Intent("com.oppo.keyguard.LockScreenManagerService");
                        stopIntent.putExtra("stop_daemon_service", true);
                        stopIntent = ApkUtil.getExplicitIntent(mContext, stopIntent);
                        if (null != stopIntent) {
                            mContext.stopService(stopIntent);
                        }
                    } catch (Exception e) {
                        ThemeLog.logWarn(TAG, "setUnlockType, e=" + e);
                    }
                }

                // V2 mode clears both keys, while older keyguards get the fallback package and
                // process written explicitly.
                if (isKeyguardV2(mContext)) {
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_class", "");
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_pkg", "");
                } else {
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_pkg", "com.oppo.LockScreenGlassBoard.OppoLockScreenGlassBoard");
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_process", "com.oppo.LockScreenGlassBoard");
                }
                // The preference records the fallback package even in V2 mode, where the settings
                // keys were just cleared.
                ThemePreferences.setLockIndex(mContext, "com.oppo.LockScreenGlassBoard");
                //通知启动设置锁屏service的命令
                DataLoadServiceLauncher.sendMessage(mContext, 2, 0);
            } else {
                // V2 stores the service class and the package name; the older scheme stores the
                // service class under the package key and the process name separately.
                if (isKeyguardV2(mContext)) {
                    ThemeLog.logDebug(TAG, "mUnLockServiceName : " + mUnLockServiceName + "  mPackageName : " + mPackageName);
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_class",
                            mUnLockServiceName);
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_pkg",
                            mPackageName);
                } else {
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_pkg",
                            mUnLockServiceName);
                    Settings.System.putString(mContext.getContentResolver(), "oppo_unlock_change_process",
                            mUnLockProcessName);
                }

                // resolvePackageName turns an .apk path into its package name and passes a plain
                // package name through, so the preference holds a package name either way.
                ThemePreferences.setLockIndex(mContext, resolvePackageName(mContext, mPackageName));

                //通知启动设置锁屏service的命令
                DataLoadServiceLauncher.sendMessage(mContext, 2, 0);

                // Runs after the writes above, so it sees the value just stored: when present the
                // lock manager service is started, otherwise it is asked to stop through the
                // stop_daemon_service extra.
                if (UnlockChangeChecker.hasUnlockChangePkg(mContext)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.oppo.keyguard.LockScreenManagerService");
                        intent = ApkUtil.getExplicitIntent(mContext, intent);
                        if (null != intent) {
                            // setFlags replaces every flag on the intent returned by
                            // getExplicitIntent rather than adding to them.
                            intent.setFlags(0x00000001 | 0x00000010 | 0x00000100 | 0x00001000);
                            mContext.startService(intent);
                        } else {
                            ThemeLog.logDebug(TAG, "setUnlockType, intent == null, UNLOCK_SERVICE_ACTION = " + "com.oppo.keyguard.LockScreenManagerService");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent("com.oppo.keyguard.LockScreenManagerService");
                        intent.putExtra("stop_daemon_service", true);
                        intent = ApkUtil.getExplicitIntent(mContext, intent);
                        if (null != intent) {
                            mContext.stopService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared on both the fallback and the normal path, after the service has been started
            // or stopped.
            Settings.System.putString(mContext.getContentResolver(), "QIGAME_PKG", "");
            if (!isKeyguardV2(mContext)) {
                // Only non-V2 callers passing waitChange block a further 2 s after the writes; the
                // result stays 0.
                if (waitChange) {
                    SystemClock.sleep(2000L);
                }
            }
        }
        return result;
    }

    public LockUtil2(Context context, String pkgName) {
        this.mContext = context;
        this.mPackageName = pkgName;
    }

    public LockUtil2(Context context, String pkgName, String resolveInfo) {
        this.mContext = context;
        this.mPackageName = pkgName;
        this.mRetryTarget = resolveInfo;
    }

    /**
     * Private and handed out only through isWhitelisted and a cloned copy from
     * getWhitelistedPackages, so callers cannot alter it.
     */
    private final static String[] whitelistedPackages = {
            "com.oppo.card",
            "com.oppo.LockScreenGlassBoard",
            "com.oppo.travel",
            "com.oppo.LockScreenWeather",
            "com.oppo.orignalunlock.jbtwo",
            "com.android.keyguard",
            "com.oppo.colorlock"
    };

    /**
     * Exact, case-sensitive match; a null name matches nothing and returns false.
     */
    public static boolean isWhitelisted(String packageName) {
        for (String pkg : whitelistedPackages) {
            if (pkg.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static ResolveInfo findUnlockService(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = null;
        // V2 and older keyguards advertise lock services under different actions;
        // hasKeyguardService makes the same choice.
        String action = isKeyguardV2(context) ? "com.calvofen.intent.action.keyguard" : "oppo.intent.action.keyguard";
        Intent intent = new Intent(action);
        List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        for (ResolveInfo service : services) {
            ServiceInfo serviceInfo = service.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            String pkg = serviceInfo.packageName;
            // The first service from packageName wins. A null packageName never matches, so null
            // is returned and the miss is logged with the number of services seen.
            if (packageName != null && packageName.equals(pkg)) {
                resolveInfo = service;
                break;
            }
        }
        if (resolveInfo == null) {
            ThemeLog.logError(TAG, "getResolveInfo, return null, " +
                    "packageName = " + packageName +
                    ", action = " + action +
                    ", list.size() = " + services.size());
        }
        return resolveInfo;
    }

    /**
     * Example: "/sdcard/a.apk" is parsed as an archive and yields its package, or null if parsing
     * fails. "com.x.y" is returned unchanged, and null gives null. Only the ".apk" suffix decides
     * which case applies.
     */
    public static String resolvePackageName(Context context, String apkPath) {
        String pkg = null;
        if (apkPath == null) {
            pkg = null;
        } else if (apkPath.endsWith(".apk")) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                pkg = info.applicationInfo.packageName;
            } else {
                pkg = null;
            }
        } else {
            pkg = apkPath;
        }
        return pkg;
    }

    /**
     * Any exception from the service query or the LockInfo constructor is logged and turned into
     * null, which setUnlockType reports as -2.
     */
    public static LockInfo getLockInfo(Context context, String packageName) {
        LockInfo lockInfo = null;
        try {
            ResolveInfo ri = findUnlockService(context, packageName);
            if (ri != null) {
                lockInfo = new LockInfo(context, ri);
            }
        } catch (Exception e) {
            ThemeLog.logError(TAG, "getLockInfo, packageName = " + packageName + ", exception e = " + e);
            e.printStackTrace();
        }
        return lockInfo;
    }

    /**
     * id is a string resource shown as the message. The settings button opens the system
     * set-new-password screen and cancel only dismisses. Any failure while building or showing the
     * dialog is printed and swallowed.
     */
    public static void showPasswordHintDialog(final Context context, int id) {
        try {
            CenterMessageDialog.Builder dialog = new CenterMessageDialog.Builder(context);
            dialog.setTitleRes(R.string.hintTitle);
            String content = context.getResources().getString(id);
            dialog.setMessage(content);

            dialog.setPositiveButton(R.string.lbl_settings, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent("android.app.action.SET_NEW_PASSWORD");
                    context.startActivity(i);
                }
            });
            dialog.setNegativeButton(R.string.cancel, null);

            CenterMessageDialog alertDialog = dialog.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by setUnlockType from the resolved service and read only there.
     */
    private String mUnLockServiceName;
    /**
     * Starts as the literal string "null", the same marker the settings checks treat as unset.
     */
    private String mUnLockProcessName = "null";
    private String mPackageName;
    /**
     * Set only by the three-argument constructor; setUnlockType tests it just for null, as the
     * switch that enables lookup retries.
     */
    private String mRetryTarget;
    private Context mContext;

    /**
     * Broadcasts an unbind request naming the service stored in the change-package setting. When
     * that is null, empty or "null", it sends whatever the backup package setting holds instead,
     * null included.
     */
    public static void unbindUnlockService(Context pContext) {
        String lastUnlockPackage = Settings.System.getString(pContext.getContentResolver(),
                "oppo_unlock_change_pkg");
        if (lastUnlockPackage != null && !"null".equals(lastUnlockPackage)
                && !"".equals(lastUnlockPackage)) {
            Intent unbindIntent = new Intent("ACTION_UNBIND_SERVICE");
            unbindIntent.putExtra("SERVICE_NAME", lastUnlockPackage);
            pContext.sendBroadcast(unbindIntent);
        } else {
            String oldUnLockBack = Settings.System.getString(pContext.getContentResolver(), "oppo_unlock_pkg_back");
            Intent unbindIntent = new Intent("ACTION_UNBIND_SERVICE");
            unbindIntent.putExtra("SERVICE_NAME", oldUnLockBack);
            pContext.sendBroadcast(unbindIntent);
        }
    }

    /**
     * Starts the lock manager service with the same flags setUnlockType uses; when no explicit
     * intent can be built, it only logs and returns.
     */
    public static void startLockService(Context pContext) {
        Intent intent = new Intent("com.oppo.keyguard.LockScreenManagerService");
        intent = ApkUtil.getExplicitIntent(pContext, intent);
        if (null == intent) {
            ThemeLog.logDebug(TAG, "startLockService, intent == null, UNLOCK_SERVICE_ACTION = " + "com.oppo.keyguard.LockScreenManagerService");
            return;
        }
        intent.setFlags(0x00000001 | 0x00000010 | 0x00000100 | 0x00001000);
        pContext.startService(intent);
    }

    public static int getVisitorModeState(Context context) {
        // An unset setting reads as 0; setUnlockType treats the value 1 as visitor mode and
        // refuses to switch.
        return Settings.System.getInt(context.getContentResolver(), "oppo_vistor_mode_state", 0);
    }

    /**
     * True when the app-wide isColorOsMode flag is on, or when KEYGUARD_VERSION is exactly "2.0";
     * values such as "2.0.1", or null, give false.
     */
    public static boolean isKeyguardV2(Context context) {
        boolean isKeyguardV2 = false;
        if (ThemeApp.isColorOsMode) {
            isKeyguardV2 = true;
        } else {
            String version = Settings.System.getString(context.getContentResolver(), "KEYGUARD_VERSION");
            if (version != null && version.equals("2.0")) {
                isKeyguardV2 = true;
            }
        }
        return isKeyguardV2;
    }

    /**
     * Same rule as isKeyguardV2 but returns the raw setting, which may be null outside that mode.
     */
    public static String getKeyguardVersion(Context context) {
        if (ThemeApp.isColorOsMode) {
            return "2.0";
        }
        return Settings.System.getString(context.getContentResolver(), "KEYGUARD_VERSION");
    }

    /**
     * Process-wide cache for getDefaultLockPackage. null means not resolved yet or nothing found,
     * so a miss is recomputed on the next call.
     */
    private static String mLockPackage = null;

    public static String getDefaultLockPackage(Context context) {
        // Order: a package named in default_lock_package_name, then on API 27+ the system UI
        // package if it hosts a keyguard service, then the standalone keyguard package under the
        // same test, then the fallback lock package if merely installed. A configured name that is
        // not installed yields null without trying the others.
        if (mLockPackage == null) {
            mLockPackage = Settings.System.getString(context.getContentResolver(), "default_lock_package_name");
            if (StringUtils2.isEmpty(mLockPackage)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                        && ApkUtil.hasInstalled(context, "com.android.systemui")
                        && hasKeyguardService(context, "com.android.systemui")) {
                    mLockPackage = "com.android.systemui";
                } else if (ApkUtil.hasInstalled(context, "com.android.keyguard")
                        && hasKeyguardService(context, "com.android.keyguard")) {
                    mLockPackage = "com.android.keyguard";
                } else if (ApkUtil.hasInstalled(context, "com.oppo.LockScreenGlassBoard")) {
                    mLockPackage = "com.oppo.LockScreenGlassBoard";
                } else {
                    mLockPackage = null;
                }
            } else {
                if (!ApkUtil.hasInstalled(context, mLockPackage)) {
                    mLockPackage = null;
                }
            }
        }
        return mLockPackage;
    }

    /**
     * True if any service answering the current keyguard action belongs to pgkName; an empty query
     * result gives false.
     */
    private static boolean hasKeyguardService(Context context, String pgkName) {
        boolean hasKeyguard = false;
        PackageManager pm = context.getPackageManager();
        String action = isKeyguardV2(context) ? "com.calvofen.intent.action.keyguard" : "oppo.intent.action.keyguard";
        Intent intent = new Intent(action);
        List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        if (services != null && services.size() > 0) {
            Iterator<ResolveInfo> iterator = services.iterator();
            while (iterator.hasNext()) {
                ResolveInfo service = iterator.next();
                if (pgkName.equals(service.serviceInfo.packageName)) {
                    hasKeyguard = true;
                    break;
                }
            }
        }
        return hasKeyguard;
    }

    /**
     * True only when an activity for that action belongs to the settings package named below;
     * other handlers are ignored.
     */
    public static boolean hasSettingsUserInfo(Context context) {
        final Intent intent = new Intent("com.oppo.settings.action.userinfo");
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasSettings = false;
        for (ResolveInfo info : activities) {
            if ("com.oppo.settings".equals(info.activityInfo.packageName)) {
                hasSettings = true;
                break;
            }
        }
        return hasSettings;
    }

    public static String[] getWhitelistedPackages() {
        return whitelistedPackages.clone();
    }

    /**
     * False whenever the mode flag is off or pkgName is empty; otherwise an exact match against
     * the keyguard package.
     */
    public static boolean isKeyguardPackage(String pkgName) {
        return ThemeApp.isColorOsMode && !StringUtils2.isEmpty(pkgName) ?
                "com.android.keyguard".equals(pkgName) : false;
    }

    /**
     * All three must hold: the mode flag, pictorial support, and pictorial being switched on.
     */
    public static boolean isSupportLockScreen(Context context) {
        return ThemeApp.isColorOsMode
                && PictorialLockUtil.isSupportedPictorial(context)
                && PictorialLockUtil.isPictorialEnabled(context);
    }

    /**
     * Reads another package's resources. If that package is missing, the unlock type is still
     * reset to the default lock package before returning.
     */
    public static void setDefaultKeyguardWallpaper(Context appContext) {
        Context context;
        Bitmap mWallpaperBmp = null;
        try {
            context = appContext.createPackageContext("com.coloros.wallpapers",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "setDefaultKeyguardBitmapAndColor NameNotFoundException = " + e);
            new LockUtil2(appContext, getDefaultLockPackage(appContext)).setUnlockType(false);
            return;
        }

        String fileName;
        try {
            Resources res = context.getResources();
            // 依次尝试 ct 测试、机型、默认的壁纸名称资源
            int stringId = 0;
            String pkgName = context.getPackageName();
            PackageManager pm = appContext.getPackageManager();

            // Name lookup order: the ct-test variant when that system feature exists, then one
            // keyed by lowercased Build.MODEL, then the generic name. getIdentifier returns 0 for
            // an absent name, which moves on to the next step. Example: model "AB12" tries
            // default_lock_wallpaper_name_ab12.
            if (pm != null && pm.hasSystemFeature("oppo.ct.test")) {
                stringId = res.getIdentifier("default_lock_wallpaper_name_ct",
                        "string", pkgName);
                Log.i(TAG, "setDefaultKeyguardBitmapAndColor oppo.ct.test -- stringID = " + stringId);
            }
            if (stringId <= 0) {
                stringId = res.getIdentifier("default_lock_wallpaper_name_" + Build.MODEL.toLowerCase(), "string", pkgName);
                Log.i(TAG, "setDefaultKeyguardBitmapAndColor Build.MODEL = " + Build.MODEL
                        + ", stringID = " + stringId);
            }

            if (stringId <= 0) {
                stringId = res.getIdentifier("default_lock_wallpaper_name", "string", pkgName);
            }

            // If every lookup gave 0, getString throws here and the catch skips both the wallpaper
            // and the text colour.
            Log.i(TAG, "setDefaultKeyguardBitmapAndColor stringID = " + stringId + "."
                    + " String = " + res.getString(stringId));

            fileName = res.getString(stringId);
            // The string resource holds the drawable's name, which is resolved in the same
            // package.
            int drawableId = res.getIdentifier(fileName, "drawable", pkgName);
            mWallpaperBmp = BitmapFactory.decodeResource(res, drawableId);
            WallpaperSetter.getWallpaperSetter(appContext.getApplicationContext()).setKeyguardWallpaper(mWallpaperBmp, false, false);
            // A missing colour resource falls back to white text.
            int textColorId = res.getIdentifier("default_keyguard_text_color", "color", pkgName);
            if (textColorId <= 0) {
                WallpaperSetter.getWallpaperSetter(appContext.getApplicationContext()).setKeyguardTextColor(Color.WHITE);
            } else {
                WallpaperSetter.getWallpaperSetter(appContext.getApplicationContext()).setKeyguardTextColor(res.getColor(textColorId));
            }
        } catch (Exception e) {
            Log.e(TAG, "setDefaultKeyguardBitmapAndColor Exception = " + e);
        } finally {
            try {
                if (mWallpaperBmp != null) {
                    // Recycled only after the setter call has returned with it; the bitmap must
                    // not be used past this point.
                    mWallpaperBmp.recycle();
                }
            } catch (Exception e) {
                Log.e(TAG, "setDefaultKeyguardBitmapAndColor finally error = " + e);
            }
        }

        // Runs whether or not the wallpaper steps succeeded, reapplying the default lock package
        // without the extra wait.
        LockUtil2 lockUtil = new LockUtil2(appContext, getDefaultLockPackage(appContext));
        lockUtil.setUnlockType(false);
    }

    /**
     * Returns white when the package or the colour resource is missing or any lookup throws.
     */
    public static int getDefaultKeyguardTextColor(Context appContext) {
        int textColor = Color.WHITE;
        Context context;
        int textColorId = 0;
        try {
            context = appContext.createPackageContext("com.coloros.wallpapers",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getDefaultKeyguardTextColor NameNotFoundException = " + e);
            return textColor;
        }

        try {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            textColorId = res.getIdentifier("default_keyguard_text_color", "color", packageName);
            if (textColorId > 0) {
                textColor = res.getColor(textColorId);
            }
        } catch (Exception e) {
            Log.e(TAG, "getDefaultKeyguardTextColor error = " + e);
        }
        return textColor;
    }
}
