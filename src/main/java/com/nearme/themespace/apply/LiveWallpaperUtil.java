/*
 * Sets a live wallpaper from a package name and an optional service class, then sends the user to
 * the home screen. apply shows a loading overlay and creates a Handler on the calling thread, so
 * that thread needs a Looper, and does the work on a new thread. Failure toasts are posted back
 * through that Handler, and the overlay is dismissed in a finally block. When no service class is
 * given, it waits for the package to be installed and asks findServiceName for the package's first
 * wallpaper service.
 */
package com.nearme.themespace.apply;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.LoadingOverlay;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ToastUtil2;

import java.util.List;

public final class LiveWallpaperUtil {
    /**
     * The synchronized modifier only covers showing the overlay and starting the thread, so the
     * background work of two calls can still overlap.
     */
    public synchronized static void apply(final Context context, final String packageName, final String serviceName) {
        // A null, empty or blank package name returns at once, before any overlay is shown.
        if (packageName == null || packageName.trim().equals("")) {
            return;
        }

        final LoadingOverlay overlay = new LoadingOverlay(context);
        overlay.show();
        final boolean finishActivity = false;
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    String myPackageName = packageName;
                    String myServiceName = serviceName;
                    
                    // For these packages only the text before the first hyphen is used as the
                    // package name, so "com.android.wallpaper.a-b" becomes
                    // "com.android.wallpaper.a"; the stat event name also differs.
                    if (packageName.startsWith("com.android.wallpaper")) {
                        myPackageName = packageName.split("-")[0];
                        
                        StatUtils.onEvent(context, "apply_default_livepaper");
                    } else {
                        StatUtils.onEvent(context, "apply_user_livepaper");
                    }

                    boolean isServiceNameInvaid = myServiceName == null || myServiceName.trim().equals("");
                    if (isServiceNameInvaid) {
                        // check up to four times, pausing after each failed check
                        boolean installed = ApkUtil.hasInstalled(context, myPackageName);
                        for (int i = 0; !installed; i++) {
                            // Every failed check is followed by a 1.5 s sleep, including the
                            // fourth, so a package that never appears costs about 6 s before the
                            // toast.
                            SystemClock.sleep(1500L);
                            if (i >= 3) {
                                break;
                            }
                            installed = ApkUtil.hasInstalled(context, myPackageName);
                        }
                        if (!installed) {
                            handler.post(new Runnable() {
                                @Override public void run() {
                                    ToastUtil2.showToast(context.getResources().getString(R.string.fail));
                                }
                            });

                            return;
                        }
                    }
                    if (serviceName == null || serviceName.trim().equals("")) {
                        // May still be null when no installed wallpaper service belongs to the
                        // package.
                        myServiceName = findServiceName(context, myPackageName);
                    }
                    
                    String pkgName = myPackageName;
                    try {
                        Intent intent = new Intent(android.service.wallpaper.WallpaperService.SERVICE_INTERFACE);
                        intent.setClassName(pkgName, myServiceName);
                        WallpaperManager wpManager = WallpaperManager.getInstance(context);
                        // A failure here shows the failure toast.
                        wpManager.getIWallpaperManager().setWallpaperComponent(intent.getComponent());
                        wpManager.setWallpaperOffsetSteps(0.5f, 0);
                        // Starting the home activity with FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity work from a non-Activity context.
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(homeIntent);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override public void run() {
                                ToastUtil2.showToast(context.getResources().getString(R.string.fail));
                            }
                        });
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override public void run() {
                                ToastUtil2.showToast(context.getResources().getString(R.string.fail));
                            }
                        });
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on the worker thread after every outcome, including the early return
                    // for a package that never got installed.
                    overlay.dismiss();
                    if (finishActivity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }).start();
     }
    
    /**
     * Scans every installed service that handles the wallpaper service action, with metadata
     * loaded so WallpaperInfo can parse it. Returns the service class of the first one in the
     * given package, or null when none matches.
     */
    static String findServiceName(Context context, String packageName) {
        String myServiceName = null;
        PackageManager packageMgr = context.getPackageManager();
        List<ResolveInfo> services = packageMgr.queryIntentServices(new Intent(
                android.service.wallpaper.WallpaperService.SERVICE_INTERFACE),
                PackageManager.GET_META_DATA);

        for (ResolveInfo resolveInfo : services) {

            try {
                // The WallpaperInfo constructor parses the service's metadata and throws when it
                // is missing or malformed; such entries are logged and skipped.
                WallpaperInfo info = new WallpaperInfo(context, resolveInfo);
                if (info.getPackageName().equals(packageName)) {
                    myServiceName = info.getServiceName();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return myServiceName;
    }
}
