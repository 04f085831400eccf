/*
 * Wraps package-manager work for the app: installing APK files, uninstalling and launching
 * packages, querying install state, and resolving implicit intents to explicit ones. Installs go
 * through a package session on Android P and later, or through reflection on a hidden
 * PackageManager method before that. When the install permission is missing or either path throws,
 * the system installer screen is opened instead. Results reach the caller's Handler later from
 * PackageInstallObserver, which retries failed installs by calling installApk again.
 * installThemeSpaceLib, its result handler and setPermission share the sInstalling flag, so the
 * permission step runs only after the library install has reported back.
 */
package com.nearme.themespace.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApkUtil {

    /**
     * Package name of the bundled library; installThemeSpaceLib reads its installed version, and
     * its result handler matches msg.obj against this name.
     */
    public static final String THEMESPACE_LIB_PKG_NAME = "com.nearme.themespacelib";
    /**
     * Set while the bundled library is being copied and installed. setPermission and a second
     * installThemeSpaceLib call both return early while it is true, and the install result handler
     * clears it.
     */
    private static AtomicBoolean sInstalling = new AtomicBoolean(false);

    /**
     * Same as installApkFromPath with no package name, so the manual-install fallback sends no
     * local broadcast; PackageInstallObserver calls this for each retry.
     */
    public static int installApk(Context context, String path, Handler handler, int netryCount) {
        return installApkFromPath(context, null, path, handler, netryCount);
    }
    
    /**
     * Returns -2 only for a null path and 0 otherwise, including when the work falls back to the
     * manual installer. The real outcome arrives later as a message on handler, either from
     * PackageInstallObserver or as what 5 from startManualInstall. netryCount is the number of
     * attempts already made and is handed to the observer.
     */
    public static int installApkFromPath(Context context, String pkgName, String path, Handler handler, int netryCount) {
        TSpaceLog.logDebug("ApkUtil", "installPackage path : " + path);
        if (path == null) {
            return -2;
        }

        try {
        	// Without the install permission neither automatic path is tried, so the user is sent
        	// to the system installer instead.
        	if (hasInstallPackagesPermission(context)) {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On P and later the install is handed to InstallUtil together with an
                    // observer that reports to handler.
                    InstallUtil.installViaPackageSession(context.getApplicationContext(), new File(path),
                            new PackageInstallObserver(context, path, handler, netryCount));
                } else {
                    Context appContext = context.getApplicationContext();
                    PackageManager pm = appContext.getPackageManager();
                    Class<?> clasz = pm.getClass();
                    // Before P, the hidden installPackage(Uri, IPackageInstallObserver, int,
                    // String) is looked up on the runtime PackageManager class; if it is absent,
                    // the exception is caught below and the manual installer is used.
                    Method installPkg = clasz.getDeclaredMethod("installPackage", Uri.class,
                            IPackageInstallObserver.class, int.class, String.class);
                    installPkg.setAccessible(true);

                    int installFlags = 18;

                    Class<?> settingClass = ReflectUtils.forName("android.provider.Settings$Global");
                    String install_loc_provider =
                            (String) ReflectUtils.getStaticFieldValue(settingClass, "DEFAULT_INSTALL_LOCATION");

                    Settings.Global.getInt(appContext.getContentResolver(), install_loc_provider, -100);

                    PackageInstallObserver observer = new PackageInstallObserver(appContext, path, handler, netryCount);
                    // The observer is built with the application context and receives the outcome
                    // through the binder callback in InstallObserver.
                    installPkg.invoke(pm, Uri.fromFile(new File(path)), observer, installFlags, null);
                }
        	} else {
        		startManualInstall(context, pkgName, path, handler);
        	}
        } catch (Exception e) {
        	startManualInstall(context, pkgName, path, handler);
        }
        
        return 0;
    }
    
    /**
     * Tells the handler with what 5 that the install is now manual, then, if a package name was
     * given, broadcasts it within the app under the engine-package extra, and finally opens the
     * system installer for the APK in a new task. Exceptions are logged and dropped, so the caller
     * gets no failure message from here.
     */
    private static void startManualInstall(Context context, String pkgName, String path, Handler handler) {
    	try {
        	Message msg = handler.obtainMessage();
            msg.what = 5;
            handler.sendMessage(msg);
            
        	if (!TextUtils.isEmpty(pkgName)) {
            	Intent it = new Intent("com.oppo.installing.manual");
            	it.putExtra("extra.engine.package", pkgName);
            	LocalBroadcastManager.getInstance(context).sendBroadcast(it);
            }
        	
        	Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(getApkUri(context, path), "application/vnd.android.package-archive");
            // From N on, the installer reads the file through a content URI, so it needs a
            // temporary grant on that URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static Uri getApkUri(Context context, String path) {
    	Uri apkUri = null;
    	if (!TextUtils.isEmpty(path)) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    		apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
	    	} else {
	    		apkUri = Uri.fromFile(new File(path));
	    	}
    	}
    	return apkUri;
    }

    /**
     * Result codes: 1 when the launch intent was started, 3 when AppUtil reports the package as
     * absent, 4 when it exists but no launch intent was found, and 2 when an intent existed but
     * starting it threw. For example, an installed app whose startActivity throws leaves intent
     * non-null and returns 2.
     */
    public static int launchApp(Context context, String packageName) {
        Intent intent = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null && !TextUtils.isEmpty(packageName)) {
                intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    // NEW_TASK is needed when context is not an activity; RESET_TASK_IF_NEEDED
                    // lets an existing task of the app be brought forward as a launcher start
                    // would.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                    return 1;
                }
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!AppUtil.appExistByPkgName(context, packageName)) {
            return 3;
        }

        if (intent == null) {
            return 4;
        }

        return 2;
    }

    /**
     * Calls the hidden deletePackage with no observer and returns 0 once the call is made, without
     * waiting for the result. If reflection fails, the system uninstall screen is opened for the
     * resolved package name and -3 is returned; -1 means that also failed.
     */
    public static int uninstallPackage(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Class<?> clasz = pm.getClass();
            Method deletePkg = clasz.getDeclaredMethod("deletePackage", String.class,
                    IPackageDeleteObserver.class, int.class);
            deletePkg.setAccessible(true);
            deletePkg.invoke(pm, packageName, null, 0);
        } catch (Exception e) {
            try {
                Uri packageURI = Uri.parse("package:" + LockUtil.resolvePackageName(context, packageName));
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                context.startActivity(uninstallIntent);
                return -3;
            } catch (Exception e2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Like uninstallPackage but passes an ApkUninstallObserver, so handler later receives the
     * package name and status. A null package name does nothing, and on the system-screen fallback
     * no message is sent.
     */
    public static void uninstallPackageAsync(Context context, String packageName, Handler handler) {
        if (packageName == null) {
            return;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                Class<?> clasz = pm.getClass();
                Method deletePkg = clasz.getDeclaredMethod("deletePackage", String.class,
                        IPackageDeleteObserver.class, int.class);
                deletePkg.setAccessible(true);
                deletePkg.invoke(pm, packageName, new ApkUninstallObserver(handler), 0);
            } catch (Exception e) {
                try {
                    Uri packageURI = Uri.parse("package:" + LockUtil.resolvePackageName(context, packageName));
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    context.startActivity(uninstallIntent);
                } catch(Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the delete result to handler as a message whose data bundle holds "packageName" and
     * "status"; what stays 0, and nothing is sent when handler is null.
     */
    public static final class ApkUninstallObserver extends UnInstallObserver {

        private Handler handler;

        public ApkUninstallObserver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onPackageDeleted(String packageName, int returnCode) {
            if (handler != null) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("packageName", packageName);
                bundle.putInt("status", returnCode);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * True when the PackageManager knows the package; GET_UNINSTALLED_PACKAGES also matches
     * packages removed with their data kept. Null, empty or blank names return false without a
     * lookup.
     */
    public static boolean hasInstalled(Context context, String packageName) {
        if (packageName == null || packageName.trim().equals("")) {
            return false;
        } else {
            PackageManager pm = context.getPackageManager();
            boolean result = false;
            try {
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
                if (TSpaceLog.PANIC_ENABLED) {
                    e.printStackTrace();
                } else {
                    Log.w("ApkUtil", "hasInstalled. packageName = " + packageName + ", exception e = " + e);
                }
            }
            return result;
        }
    }

    /**
     * True unless the app is flagged as installed on external storage or cannot be found; a blank
     * name returns false. setPermission only messages the library when this holds.
     */
    private static boolean isInstalledInInternalStorage(Context context, String packageName) {
        boolean isInstalledInternal = true;
        if (packageName.trim().equals("")) {
            return false;
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                int flags = appInfo.flags;
                if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    isInstalledInternal = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (TSpaceLog.PANIC_ENABLED) {
                    e.printStackTrace();
                } else {
                    Log.w("ApkUtil", "isInstallInInternalStorage. packageName = " + packageName +
                            ", exception e = " + e);
                }
                isInstalledInternal = false;
            }
            return isInstalledInternal;
        }
    }


    /**
     * Returns -1 when the package is absent or any lookup error occurs, so an absent package fails
     * every non-negative version threshold check.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo;
        int versionCode = -1;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }


    /**
     * Installs the library APK bundled in assets when its installed version is below 339 or a
     * preference says a reinstall is needed; otherwise deletes any leftover copy in the APK
     * directory.
     */
    public static void installThemeSpaceLib(final Context context) {
        if (SystemUtil.isThemeSpaceLibNotNeeded()) {
            TSpaceLog.logToFile("ApkUtil", "installThemeSpaceLib not need to install themespacelib");
            return;
        }

        if (!hasInstallPackagesPermission(context)) {
            TSpaceLog.logToFile("ApkUtil", "installThemeSpaceLib do not has install packages permission.");
            return;
        }

        // Only one install runs at a time; the flag is cleared by the result handler, or at the
        // end of this method when nothing was installed or the copy failed.
        if (sInstalling.get()) {
            TSpaceLog.logToFile("ApkUtil", "installThemeSpaceLib is installing return");
            return;
        }
        sInstalling.set(true);
        int versionCode = getVersionCode(context, THEMESPACE_LIB_PKG_NAME);

        if (versionCode >= 339 && !PreferenceUtil.isNeedInstallThemeSpaceLib(context)) {
            String path = ThemePaths.getApkDir() + "ThemeSpaceLib.apk";
            File libFile = new File(path);
            if (libFile.exists() && !libFile.delete()) {
                TSpaceLog.logToFile("ApkUtil", "installThemeSpaceLib, libFile.delete fails");
            }
        } else {
            try {
                String path = ThemePaths.getApkDir() + "ThemeSpaceLib.apk";
                try (InputStream input = context.getAssets().open("ThemeSpaceLib.apk");
                     FileOutputStream output = new FileOutputStream(path)) {

                    // Copies the asset in 4 KB chunks into the APK directory, overwriting any
                    // earlier file; try-with-resources closes both streams before the install
                    // starts.
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    while ((len = input.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                }

                TSpaceLog.writeToFile("install themespacelib : " + System.currentTimeMillis() + "   " + versionCode);

                // The no-argument Handler binds to this thread's Looper, so the result is handled
                // on the calling thread, and a thread without a Looper throws into the catch
                // below. The flag is cleared before setPermission is called, since setPermission
                // returns early while it is set. When the message carries the library name, what 0
                // clears the reinstall preference and any other code sets it, so the next call
                // reinstalls even if the version is high enough.
                installApk(context, path, new Handler() {
                           @Override
                           public void handleMessage(Message msg) {
                               sInstalling.set(false);
                               ApkUtil.setPermission(context);
                               int returnCode = msg.what;
                               if (THEMESPACE_LIB_PKG_NAME.equals((String) msg.obj)) {
                                   if (returnCode != 0) {
                                       PreferenceUtil.setNeedInstallThemeSpaceLib(context, true);
                                   } else {
                                       PreferenceUtil.setNeedInstallThemeSpaceLib(context, false);
                                   }
                               }
                           }
                       },
                        0);
                SystemClock.sleep(500);
                // Returns without clearing sInstalling; the result handler does that when the
                // outcome arrives.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sInstalling.set(false);
    }

    /**
     * When the library is installed on internal storage, asks its theme service to carry out the
     * set_system_permission order. Skipped while the library is not needed or still installing.
     * Errors as well as exceptions are caught and logged, so a failure never reaches the caller.
     */
    public static void setPermission(Context context) {
        if (SystemUtil.isThemeSpaceLibNotNeeded()) {
            android.util.Log.v("ApkUtil", "setPermission not need to install themespacelib");
            return;
        }
        if (sInstalling.get()) {
            android.util.Log.v("ApkUtil", "is installing themespacelib");
            return;
        }
        android.util.Log.v("ApkUtil", "setPermission --- entry");
        try {
            if (isInstalledInInternalStorage(context, THEMESPACE_LIB_PKG_NAME)) {
                Intent fixServiceIntent = new Intent("com.nearme.themespacelib.theme_service");
                // A single matching service makes the intent explicit; otherwise the implicit
                // intent is sent as is.
                Intent explicitIntent = ApkUtil.getExplicitIntent(context, fixServiceIntent);
                if (explicitIntent != null) {
                    fixServiceIntent = explicitIntent;
                }
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent match the library even when it has
                // never been started or was force-stopped.
                fixServiceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                fixServiceIntent.putExtra("KEY_ORDER", "com.nearme.themespace.set_system_permission");

                NotificationHelper2.startServiceSafely(context, fixServiceIntent);
                android.util.Log.d("ApkUtil", "setPermission --- startService themeServiceIntent = " + fixServiceIntent);
            } else {
                TSpaceLog.logToFile("ApkUtil", "setPermission ---- themespacelib do not installed on internal storage");
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("ApkUtil", "ApkUtil, setPermission --- exception e = " + e);
        } catch (Error er) {
            TSpaceLog.logToFile("ApkUtil", "ApkUtil, setPermission --- Error er = " + er);
        }
    }

    /**
     * Returns a copy of implicitIntent aimed at the single service that resolves it, or null when
     * none or several resolve. When TSpaceLog.PANIC_ENABLED is set, the candidates are logged.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        Intent explicitIntent = null;
        if (resolveInfo != null && resolveInfo.size() == 1) {
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);

            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        } else {
            Log.w("ApkUtil", "getExplicitIntent, resolveInfo == null or more than one service have same intent action, return null");
            if (TSpaceLog.PANIC_ENABLED) {
                if (resolveInfo != null) {
                    for (int i = 0; i < resolveInfo.size(); ++i) {
                        Log.d("ApkUtil", "resolveInfo.obtain(" + i + ") = " + resolveInfo.get(i).serviceInfo.packageName
                                + ", / " + resolveInfo.get(i).serviceInfo.name);
                    }
                }
            }
        }
        return explicitIntent;
    }

    /**
     * Same as getExplicitIntent but for activities; openCleaner uses it to find the cleaner
     * screen.
     */
    public static Intent getExplicitActivityIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(implicitIntent, 0);
        Intent explicitIntent = null;
        if (resolveInfo != null && resolveInfo.size() == 1) {
            ResolveInfo activityInfo = resolveInfo.get(0);
            String packageName = activityInfo.activityInfo.packageName;
            String className = activityInfo.activityInfo.name;
            ComponentName component = new ComponentName(packageName, className);

            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        } else {
            Log.w("ApkUtil", "getExplicitActivityIntent, resolveInfo == null or more than one service have same intent action, return null");
            if (TSpaceLog.PANIC_ENABLED) {
                if (resolveInfo != null) {
                    for (int i = 0; i < resolveInfo.size(); ++i) {
                        Log.d("ApkUtil", "resolveInfo.obtain(" + i + ") = " + resolveInfo.get(i).activityInfo.packageName
                                + ", / " + resolveInfo.get(i).activityInfo.name);
                    }
                }
            }
        }
        return explicitIntent;
    }


    /**
     * Opens the cleaner screen with deep-clean extras when ThemeApp.supportsCleaner is set and
     * exactly one activity handles its action; otherwise opens the system app-management settings.
     */
    public static void openCleaner(Context context) {
        boolean startSuccess = false;
        Intent intent;
        if (ThemeApp.supportsCleaner) {
            intent = new Intent();
            intent.setAction("com.oppo.cleandroid.ui.ClearMainActivity");
            intent = getExplicitActivityIntent(context, intent);

            if (intent != null) {
                intent.putExtra("enter_from", "StorageMonitor");
                intent.putExtra("DEEP_CLEAN", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                startSuccess = true;
            }
        }

        if (!startSuccess) {
            intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * true 有权限 false 无权限
     *
     * @param context
     * @return
     */
    public static boolean hasInstallPackagesPermission(Context context) {
        // The app's own fixed package and any device below M count as allowed without a check;
        // otherwise the runtime grant state of INSTALL_PACKAGES decides.
        String contextPackage = context.getPackageName();
        if ("com.nearme.themespace".equals(contextPackage)) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permission = context.checkSelfPermission("android.permission.INSTALL_PACKAGES");
        TSpaceLog.logDebug("ApkUtil", "hasInstallPackagesPermission is : " + permission);
        return (permission == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Receives each install result and retries failures by starting a fresh install, with a new
     * observer carrying the incremented count. A final result is mapped to msg.what on handler: -4
     * stays -4, 1 becomes 0, -2 becomes -5, and anything else becomes -6. arg1 keeps the raw
     * status and obj the package name. The APK file is deleted on every final outcome except -4.
     */
    public static final class PackageInstallObserver extends InstallObserver {
        private String apkPath;
        private Handler handler;
        private int retryCount;
        private Context context;

        public PackageInstallObserver(Context context, String apkPath, Handler handler, int retryCount) {
            super();

            this.apkPath = apkPath;
            this.handler = handler;
            this.retryCount = retryCount;
            this.context = context;
        }

        /**
         * Removes the APK at apkPath; a failed delete is only logged.
         */
        private void deleteApkFile() {
            File file = new File(apkPath);
            if (file.exists() && !file.delete()) {
                TSpaceLog.logToFile("ApkUtil", "deleteFile, file.delete fails");
            }
        }

        /**
         * The callback may arrive on a binder thread; handler carries the result to its own
         * thread. For example, a first attempt passed 0 that fails becomes 1 and reinstalls, and a
         * second failure becomes 2. A third failure is then reported, so one call makes at most
         * three attempts. Status 1 is never retried.
         */
        @Override
        public void onPackageInstalled(String name, int status) {
            TSpaceLog.logToFile("ApkUtil", "PackageInstallObserver onPackageInstalled name : " 
                    + name + " status " + status + " mReTry : " + retryCount);

            // 安装失败时最多重试两次
            if (retryCount < 2 && status != 1) {
                retryCount++;
                // installApk passes no package name, so a retry that falls back to the manual
                // installer sends no local broadcast.
                ApkUtil.installApk(context, apkPath, handler, retryCount);
                return;
            }
            // When the callback carries no name, it is resolved from apkPath through LockUtil so
            // that msg.obj is still set.
            if (name == null) {
                name = LockUtil.resolvePackageName(context, apkPath);
            }
            
            Message msg = handler.obtainMessage();
            msg.obj = name;
            msg.arg1 = status;
            switch (status) {
                case -4 :
                    msg.what = -4;
                    handler.sendMessage(msg);
                    break;
                case 1 :
                    // On success the file is kept for 2 seconds and then deleted by a one-shot
                    // Timer that cancels itself; the success message is delayed by the same 2
                    // seconds.
                    final Timer delOldAPkTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            deleteApkFile();
                            delOldAPkTimer.cancel();
                        }

                    };
                    delOldAPkTimer.schedule(task, 2000);
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 2000);
                    // The notice is posted only for the "com.calvofen.enginelock" lock when keyguard
                    // version 2 is not in use, half a second after success.
                    if (!LockUtil.isKeyguardVersion2(context) &&
                            "com.calvofen.enginelock".equals(PreferenceUtil.getCurrentLockIndex(context))) {
                        try {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent("color_lock_apk_has_install_action");
                                    NotificationHelper2.sendForegroundBroadcast(context, intent);
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case -2 :
                    deleteApkFile();
                    msg.what = -5;
                    handler.sendMessage(msg);
                    break;

                default :
                    deleteApkFile();
                    msg.what = -6;
                    handler.sendMessage(msg);
                    break;
            }

            // For the lock engine APK, the global default_install_location setting is written back
            // to ColorLockUtils.savedInstallLocation after every final result; retries return
            // before reaching this.
            if (ThemePaths.getColorUiEngineLockApkPath().equals(apkPath)) {
                Settings.Global.putInt(context.getContentResolver(), 
                		"default_install_location", ColorLockUtils.savedInstallLocation);
            }
        }

    }

    /**
     * Turns the AIDL install callback into an abstract method, so subclasses need not declare
     * RemoteException.
     */
    public abstract static class InstallObserver extends IPackageInstallObserver.Stub {
        public abstract void onPackageInstalled(String packageName, int returnCode);

        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            onPackageInstalled(packageName, returnCode);
        }
    };


    /**
     * Same adapter for the delete callback, used by ApkUninstallObserver.
     */
    public abstract static class UnInstallObserver extends IPackageDeleteObserver.Stub {
        public abstract void onPackageDeleted(String packageName, int returnCode);

        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            onPackageDeleted(packageName, returnCode);
        }
    };

    /**
     * Scans every installed package for an exact name match and returns its label. The result is
     * an empty string when no package matches, including for a null name, or when any error
     * occurs.
     */
    public static String getAppName(Context context, String pkgName) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            PackageInfo packageInfo;
            ApplicationInfo applicationInfo;
            for (int i = 0; i < packageInfoList.size(); i++) {
                packageInfo = packageInfoList.get(i);
                if (packageInfo.packageName.equals(pkgName)) {
                    applicationInfo = packageInfo.applicationInfo;
                    appName = applicationInfo.loadLabel(pm).toString();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("ApkUtil", "getAppName failed:" + pkgName);
        }
        return appName;
    }
}
