/*
 * Applies an installed live wallpaper and then brings up the home screen. applyDynamicWallpaper
 * shows a waiting dialog and does the rest on a worker thread. It records a statistic and, when no
 * service class is given, waits for the package to be installed. It then looks up the wallpaper
 * service by querying services for the wallpaper intent and passes the package and service to
 * setLiveWallpaper. setLiveWallpaper sets the component through the system wallpaper manager's
 * binder. getClassName and getServiceName both scan that same service query with different
 * matching rules.
 */
package com.nearme.themespace.install;

import android.app.Activity;
import android.app.IWallpaperManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;

import java.util.List;

public class ApplyLivepaper {

    /**
     * The class lock only covers the setup on the calling thread, because the worker thread it
     * starts runs outside the lock. A null or blank package name returns before any dialog
     * appears. When isNeedFinishActivity is true, context must be an Activity, because it is cast
     * to one in the finally block.
     */
    public synchronized static void applyDynamicWallpaper(final Context context,
                                                          final String packageName,
                                                          final String serviceName,
                                                          final boolean isNeedFinishActivity) {
        if (packageName == null || packageName.trim().equals("")) {
            return;
        }
        final WaitingDialog dialog = new WaitingDialog(context);
        dialog.show();
        // The Handler is created on the calling thread, so the failure toast posted below runs
        // there. This requires the caller's thread to have a Looper.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pkgName = packageName;
                    String clsName = serviceName;
                    // Names with the com.android.wallpaper prefix are cut at the first hyphen, so
                    // "com.android.wallpaper-abc" becomes "com.android.wallpaper". Other names are
                    // used as given.
                    if (pkgName.startsWith("com.android.wallpaper")) {
                        pkgName = packageName.split("-")[0];
                        StatisticEventUtils.onEvent(context, "apply_default_livepaper");
                    } else {
                        StatisticEventUtils.onEvent(context, "apply_user_livepaper");
                    }

                    // The install wait only happens when no service class is supplied. It polls
                    // hasInstalled and sleeps 1.5 s after each miss.
                    if (clsName == null || clsName.trim().equals("")) {
                        int count = 0;
                        while (true) {
                            boolean flag = ApkUtil.hasInstalled(context, pkgName);
                            if (!flag) {
                                SystemClock.sleep(1500L);
                            }
                            //判断安装完成的主要处理逻辑
                            if (!flag && (count++) < 3) {
                                continue;
                            }
                            if (!flag) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        ToastUtil.showToast(context.getResources().getString(R.string.fail));
                                    }
                                });
                                // Returning here still runs the finally block, so the dialog is
                                // dismissed and the activity finished on this failure too.
                                return;
                            } else {
                                break;
                            }
                        }
                    }
                    // This local shadows the serviceName parameter. From here on it holds either
                    // the looked-up name or the supplied class name.
                    String serviceName = null;
                    if (clsName == null || clsName.trim().equals("")) {
                        // getServiceName gives null when no wallpaper service belongs to pkgName,
                        // and that null is passed straight to setLiveWallpaper.
                        serviceName = getServiceName(context, pkgName);
                    } else {
                        serviceName = clsName;
                    }
                    setLiveWallpaper(context, pkgName, serviceName);
                } catch (Exception e) {

                } finally {
                    // This runs after success, after the failure return, and after any exception
                    // swallowed by the empty catch above.
                    dialog.dismiss();
                    if (isNeedFinishActivity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the class name of a matching wallpaper service, or null when pkgName is null or
     * nothing matches. For keys starting with com.android.wallpaper, the first 22 characters are
     * dropped: the 21-character prefix plus one separator. So "com.android.wallpaper-Foo" becomes
     * "Foo", which is then compared with each system wallpaper's service name. For all other keys,
     * the match is on package name.
     */
    public static String getClassName(Context ctx, String pkgName) {
        if (pkgName != null) {
            if (pkgName.startsWith("com.android.wallpaper")) {
                pkgName = pkgName.substring(22, pkgName.length());
            }
            // WallpaperInfo needs the service meta-data to parse.
            List<ResolveInfo> infos = ctx.getPackageManager().queryIntentServices(new Intent("android.service.wallpaper.WallpaperService"), PackageManager.GET_META_DATA);

            // An entry whose WallpaperInfo cannot be built is logged and skipped, so one bad
            // service does not stop the scan.
            for (ResolveInfo info : infos) {
                try {
                    WallpaperInfo wallpaperInfo = new WallpaperInfo(ctx, info);
                    if (wallpaperInfo.getPackageName().startsWith("com.android.wallpaper")) {
                        if (pkgName.equals(wallpaperInfo.getServiceName())) {
                            return wallpaperInfo.getServiceInfo().name;
                        }
                    } else if (wallpaperInfo.getPackageName().equals(pkgName)) {
                        return wallpaperInfo.getServiceInfo().name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Returns the service name of the first wallpaper service whose package equals pkgName. It
     * returns null when none matches, and also when pkgName is null, because equals(null) is
     * false.
     */
    public static String getServiceName(Context ctx, String pkgName) {
        String serviceName = null;
        List<ResolveInfo> infos = ctx.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        for (ResolveInfo info : infos) {
            try {
                WallpaperInfo wallpaperInfo = new WallpaperInfo(ctx, info);
                if (wallpaperInfo.getPackageName().equals(pkgName)) {
                    serviceName = wallpaperInfo.getServiceName();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return serviceName;
    }


    /**
     * Sets the wallpaper component from the package and class, then launches the home activity so
     * the result is visible. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is
     * not an Activity.
     */
    private static void setLiveWallpaper(Context context, String pkgName, String serviceName) {
        try {
            Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);
            intent.setClassName(pkgName, serviceName);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            IWallpaperManager wm = wallpaperManager.getIWallpaperManager();
            ComponentName comp = intent.getComponent();
            wm.setWallpaperComponent(comp);
            // An x step of 0.5 gives three horizontal scroll positions: 0, 0.5 and 1. A y step of
            // 0 means no vertical stepping.
            wallpaperManager.setWallpaperOffsetSteps(0.5f, 0.0f);
            Intent mainAct = new Intent(Intent.ACTION_MAIN);
            mainAct.addCategory(Intent.CATEGORY_HOME);
            mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainAct);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


}
