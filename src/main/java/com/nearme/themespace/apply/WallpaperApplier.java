/*
 * Starts a live wallpaper service for a package and then returns to the home screen.
 * launchWallpaperService works on a worker thread behind a WaitingDialog. It strips a suffix from
 * some package names and, when no service name is given, waits for the package to be installed and
 * looks the service up with findWallpaperService. It then sets the service as the wallpaper
 * component and sends a home intent. Failures are shown as toasts posted to a Handler created on
 * the calling thread.
 */
package com.nearme.themespace.apply;

import android.app.Activity;
import android.app.WallpaperManager;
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
import com.nearme.themespace.util.ToastUtil2;

import java.util.List;

public final class WallpaperApplier {
   
    /**
     * 启动某个动态壁纸
     */
   public static synchronized void launchWallpaperService(Context context, String packageName,
								   String serviceName) {
		    	
		    	// A null or blank package name returns before any dialog is shown.
		    	if (packageName == null || packageName.trim().equals("")) {
		        return;
		    }
		    	final String pkgName = packageName;
		    	final String serName = serviceName;
		    	final boolean finishActivity = false;
		    	final WaitingDialog dialog = new WaitingDialog(context);
		    	dialog.show();
		    	// new Handler() binds to the calling thread's Looper, so the method must be called
		    	// from a thread that has one, such as the main thread.
		    	final Handler handler = new Handler();
		    	
		    	Thread applyWallpaper = new Thread(new Runnable() {
			    @Override
			    public void run() {
		                
		                try {
		                    String actualPkgName = pkgName;
		                    // 包名以 com.android.wallpaper 开头时，取 "-" 之前的部分作为实际包名
		                    if(pkgName.startsWith("com.android.wallpaper")){
		                            // Only the part before the first - is kept; for example a-b-c
		                            // yields a, and a name without - stays unchanged.
		                            String[] parts = pkgName.split("-");  
		                            actualPkgName = parts[0];  
		                    }
				    
		                    // The install wait happens only when no service name was supplied.
		                    if (serName == null || serName.trim().equals("")) {
		                        boolean installSuccess;
		                        int i = 0;
		                        // 等待壁纸应用安装完成，最多检查 4 次
		                        do {
		                            // i++ < 3 lets checks run for i = 0 through 3. Every failed
		                            // check sleeps 1500 ms, the last one included, so a package
		                            // that never appears costs about 6 seconds before the failure
		                            // toast.
		                            installSuccess = ApkUtil.hasInstalled(context, actualPkgName);
		                            if (!installSuccess) {
		                                SystemClock.sleep(500 * 3);
		                            }
		                        } while (!installSuccess && i++ < 3);
            
					if (!installSuccess) {
			                    handler.post(new Runnable() {
			                        @Override
   			                         public void run() {
						     ToastUtil2.showToast(context.getResources().getString(R.string.fail));
			  		            }
			      		   });
			       		   // Returning here still runs the finally block, so the dialog is
			       		   // dismissed.
			       		   return;
		      		    }
					
		       	        }

		                    // A supplied serviceName is used as given; only a blank one triggers
		                    // the lookup by the stripped package name.
		                    String resultServiceName = serviceName;
		                    // 未传入 service name 时按包名查询
		                    if (serviceName == null || serviceName.trim().equals("")) {
		                        resultServiceName = findWallpaperService(context, actualPkgName);
		                    }
		                    
		                    try {
		                        final Intent chooser = new Intent(WallpaperService.SERVICE_INTERFACE);
		                        // The component uses the stripped actualPkgName. If the lookup found
		                        // nothing, resultServiceName is null, ComponentName throws, and
		                        // the RuntimeException handler below leaves the wallpaper
		                        // unchanged.
		                        chooser.setClassName(actualPkgName, resultServiceName);

		                        WallpaperManager wpm = WallpaperManager.getInstance(context);

		                        wpm.getIWallpaperManager().setWallpaperComponent(
		                                chooser.getComponent());
		                        
		                        // An x step of 0.5 splits the horizontal offset into three
		                        // positions: 0, 0.5 and 1.
		                        wpm.setWallpaperOffsetSteps(0.5f, 0.0f);

						// The home intent shows the new wallpaper behind the launcher.
						// FLAG_ACTIVITY_NEW_TASK is needed because context need not be an
						// Activity.
						final Intent startIntent = new Intent(Intent.ACTION_MAIN);
						startIntent.addCategory(Intent.CATEGORY_HOME);
						startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(startIntent);
		                        
		                    } catch (RemoteException e) {
		                        // Both catches show the same failure toast, posted through handler
		                        // because this runs on the worker thread.
		                        e.printStackTrace();
		                        handler.post(new Runnable() {
		                            @Override
		                            public void run() {
		                                ToastUtil2.showToast(context.getResources().getString(R.string.fail));
		                            }
		                        });
		                    } catch (RuntimeException e) {
		    			        e.printStackTrace();
		                        handler.post(new Runnable() {
		                            @Override
		                            public void run() {
		                                ToastUtil2.showToast(context.getResources().getString(R.string.fail));
		                            }
		                        });
		                    }
		                    
		                } catch (Exception e) {
		                    
		                } finally {
		                     // The dialog is dismissed in every case, including the outer catch,
		                     // which shows no toast.
		                     dialog.dismiss();
		                     if (finishActivity) {
		                         ((Activity) context).finish();
		                     }
		                   
		               }
			    }
		    	});
		    applyWallpaper.start();     
	}
    
    
    /**
     * 按包名查找第一个匹配的动态壁纸服务名
     * @param targetPkgName
     * @return
     */
    static String findWallpaperService(Context context, String targetPkgName) {
        // Queries every wallpaper service on the device, not just the target package, and compares
        // each one's package name.
        String result = null;
        
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(WallpaperService.SERVICE_INTERFACE);
        List<ResolveInfo> services = pm.queryIntentServices(i,
                PackageManager.GET_META_DATA);
        for (ResolveInfo ri : services) {
            try {
                // WallpaperInfo parses the service metadata and throws for an invalid entry; such
                // entries are printed and skipped so the search goes on.
                android.app.WallpaperInfo wi = new android.app.WallpaperInfo(context, ri);
                String pkgName = wi.getPackageName();

                if (pkgName.equals(targetPkgName)) {
                    // 只存储第一个与该包名相同的壁纸的serviceName
                    result =  wi.getServiceName();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // The result is null when no service belongs to targetPkgName.
        return result;
    }

}
