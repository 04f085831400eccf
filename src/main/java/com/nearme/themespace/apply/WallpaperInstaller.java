/*
 * Sets a static wallpaper from an image file. installWallpaperAsync shows a WaitingDialog and runs
 * installWallpaper on a worker thread, then posts the dismissal and a success or failure toast to
 * handler. installWallpaper scales and crops the image to the screen and passes it to
 * applyBitmapWallpaper. applyBitmapWallpaper sets it through WallpaperSetter and tells
 * WallpaperUtil the source path.
 */
package com.nearme.themespace.apply;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.R;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;

import java.io.File;

public final class WallpaperInstaller {   
	public static synchronized void installWallpaperAsync(final Context context, final String p, final Handler handler) {
		final WaitingDialog dialog = new WaitingDialog(context);
        // Show and dismiss failures are ignored, so the install still runs and its result is still
        // shown.
        try {
    		dialog.show();      
        } catch (Exception e) {
        }
	      
	    Thread applyWallpaper = new Thread(new Runnable() {

		   @Override
		   public void run() {
	               final boolean installed = installWallpaper(context, p);	
			handler.post(new Runnable() {

			    @Override
			    public void run() {
				
				try {
				dialog.dismiss();      
				} catch (Exception e) {
				}
				
				if (installed) {
				    ToastUtil2.showToast(context.getResources().getString(R.string.success));
				} else {
				    ToastUtil2.showToast(context.getResources().getString(R.string.fail));
				}
			    }
			});
		    }
	    });
	    applyWallpaper.start();
    }
    
    /**
     * Returns false when the file is missing or when decoding, cropping or applying the wallpaper
     * fails. Otherwise returns true.
     */
    public static boolean installWallpaper(Context context, String p) {
	File f = new File(p);
	if (!f.exists()) {
	    return false;
	}
	
	try {
		// The image is decoded within bounds of twice the screen width and one screen height.
		Bitmap bp =
	               BitmapUtils.loadScaledBitmap(p,
	                    PhoneParamsUtils.screenWidth * 2, PhoneParamsUtils.screenHeight);
	
	       TSpaceLog.logDebug("InstallWallpaper", "installWallpaper, bp = " + bp);
	       
	       
	       // cropToScreen may return the input bitmap itself. The original is recycled only when a
	       // different bitmap came back, because otherwise it is the one passed on.
	       Bitmap wabp = WallpaperUtil.cropToScreen(context, bp, WallpaperUtil.isWiderThanScreen(context,bp));
	       TSpaceLog.logDebug("InstallWallpaper", "installWallpaper2, bp = " + wabp);
	       if(wabp != bp){
	    	   BitmapUtils.recycleBitmap(bp);
	       }
	       
	       boolean ret = applyBitmapWallpaper(context, wabp, p);
	       TSpaceLog.logDebug("InstallWallpaper", "installWallpaper, result  = "
			+ ret);
	       if (!ret) {
	           return false;
	       }

	} catch (Exception e) {
	    // Logging is wrapped because it can throw too; every path through this catch returns
	    // false.
	    try{
		TSpaceLog.logToFile("InstallWallpaper",
			"installWallpaper, exception e = " + e);
	    }catch (Exception e1) {
            	e1.printStackTrace();
            	return false;
            }
	    return false;

	}
	
	return true;
    }
    
    
    
    private static boolean applyBitmapWallpaper(Context context, Bitmap bp, final String p) {
	boolean suc = false;
        if(null != bp)
	{
		try{
	        // getInstance receives the application context, while the setter call itself still
	        // receives context; the launcher is then given the source path p.
	        WallpaperSetter.getInstance(context.getApplicationContext()).setDesktopWallpaper(context, bp);
	        WallpaperUtil.setLauncherWallpaper(context,p);
	        // The bitmap is recycled here, so callers must not use it afterwards. suc becomes true
	        // only when setting succeeds.
	        bp.recycle();
	        suc = true;

		}catch(Exception e)
		{
				e.printStackTrace();
		}
	}
	return suc;
    }
}
