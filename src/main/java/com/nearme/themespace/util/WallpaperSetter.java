/*
 * Points the system desk wallpaper and a lock-screen image file at new pictures. The desk methods
 * hand a resource or bitmap to WallpaperManager. The keyguard methods write the picture as
 * keyguardwallpaper.png into the files directory of a lock-screen package context, and keep a
 * "festivel" flag in Settings.System. On entering festival mode they first copy the current image
 * to keyguardwallpaper_backup.png, and restoreNormalWallpaper later copies it back. Every
 * successful change records a name under "currentwallpaper" and sends a wallpaper-changed
 * broadcast so the lock screen can reload.
 */
package com.nearme.themespace.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Description : 设置主题壁纸
 */

public class WallpaperSetter {
    private static final String TAG = "WallpaperSetter";
    private static final boolean DEBUG = true;

    /**
     * Shared instance created lazily by getWallpaperSetter; it keeps the context from the first
     * call for the life of the process.
     */
    private static WallpaperSetter mWallpaperSetter = null;
    private Context mContext = null;
    private WallpaperManager mWallpaperManager = null;

    /**
     * True only while a wrapper that decoded its own bitmap is running, so setKeyguardWallpaperBmp
     * recycles that bitmap after saving it; bitmaps passed in by callers stay usable because the
     * flag is false then.
     */
    private boolean mNeedRecycle = false;

    private WallpaperSetter(Context context) {
    	mContext = context;
        mWallpaperManager = WallpaperManager.getInstance(context);
    }

    /**
     * get wallpaper setter object.
     */
    public static WallpaperSetter getWallpaperSetter(Context context) {
        // Only the first caller's context is used; later calls return the same object and ignore
        // their argument.
        if (mWallpaperSetter == null) {
            mWallpaperSetter = new WallpaperSetter(context);
        }
        return mWallpaperSetter;
    }

    /**
     * 设置Launcher的壁纸。
     * @param resid 要设置的壁纸资源。
     */
    public void setDeskWallpaper(int resid) {
        // An IOException from WallpaperManager is logged and swallowed, so callers get no signal
        // that the wallpaper was not set.
        try {
            if (mWallpaperManager != null) {
                mWallpaperManager.setResource(resid);
            }
        } catch (IOException e) {
            Log.e(TAG, "setDeskWallpaper IOException e = " + e);
        }
    }

    /**
     * Bitmap form of the desk setter; the bitmap is not recycled here, so the caller still owns
     * it.
     */
    public void setDeskWallpaper(Bitmap bitmap) {
        try {
            if (mWallpaperManager != null) {
                mWallpaperManager.setBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.e(TAG, "setDeskWallpaper IOException e = " + e);
        }
    }

    /**
     * 设置锁屏的壁纸。
     * @param resid 要设置的壁纸图片。
     * @param isFestival 是否为节日壁纸。
     */
    public void setKeyguardWallpaper(int resid, boolean isFestival) {
    	Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), 
        		resid);
    	// Set just around the call because the bitmap was decoded here and nobody else holds it;
    	// resetting afterwards keeps later caller-owned bitmaps from being recycled.
    	mNeedRecycle = true;
    	setKeyguardWallpaperBmp(bmp, isFestival, "unofficial");
    	mNeedRecycle = false;
    }
    
    /**
     * Copies the raw resource bytes from another package's context under the default name
     * "unofficial".
     */
    public void setKeyguardWallpaper(Context wallpaperResContext, int resid, boolean isFestival) {
    	mNeedRecycle = true;
    	setKeyguardWallpaper(wallpaperResContext, isFestival, resid, "unofficial");
    	mNeedRecycle = false;
    }
    
    /**
     * Same as the two-argument resource form but stores the given name instead of "unofficial".
     */
    public void setKeyguardWallpaper(int resid, boolean isFestival, String wallpaperName) {
    	Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), 
        		resid);
    	mNeedRecycle = true;
    	setKeyguardWallpaperBmp(bmp, isFestival, wallpaperName);
    	mNeedRecycle = false;
    }
    
    /**
     * 设置锁屏的壁纸。
     * @param bitmap 要设置的壁纸图片。
     * @param isFestival 是否为节日壁纸。
     */
    public void setKeyguardWallpaper(Bitmap bitmap, boolean isFestival) {
    	// The caller keeps ownership of the bitmap: mNeedRecycle is false here, so it is not
    	// recycled.
    	setKeyguardWallpaperBmp(bitmap, isFestival, "unofficial");
    }

    /**
     * Same steps as setKeyguardWallpaper(int, boolean): decode, save with recycling on, then
     * switch recycling off.
     */
    public void setKeyguardWallpaperRes(int resid, boolean isFestival) {
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resid);
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, "unofficial");
        mNeedRecycle = false;
    }
    
    public void setKeyguardWallpaperBmp(Bitmap bitmap, boolean isFestival, String wallpaperName) {
    	// A null bitmap, for example from a resource that failed to decode, leaves the flag, the
    	// files and the broadcast untouched.
    	if (bitmap == null) {
    		Log.w(TAG, "setKeyguardWallpaperBmp bitmap = null");
    		return;
    	}
    	
        boolean isSucess = true;
        // If neither lock-screen package exists this is null and the whole method does nothing.
        Context otherContext = getKeyguardManagerContext();
        if (otherContext != null) {
	        // Stored flag is 1 while a festival image is active and 0 otherwise, with 0 when never
	        // written.
	        int isFestvalDay = Settings.System.getInt(mContext.getContentResolver(),
	        		"festivel", 0);
	        if (DEBUG) Log.d(TAG, "setKeyguardWallpaperBmp isFestivalDay = " + isFestvalDay
	        		+ ", isFestival = " + isFestival);
	        // Back-up happens before the new image is written because it copies the current
	        // keyguardwallpaper.png; a 0-to-1 switch saves the normal image, while 1-to-1 keeps
	        // the earlier backup. A 1-to-0 switch empties the backup instead.
	        if (isFestvalDay == 0) {
	        	if (isFestival) {
	        		backupWallpaperFile();
	        	}
	        } else {
	        	if (!isFestival) {
	        		deleteWallpaperFile("keyguardwallpaper_backup.png");
	        	}
	        }
	        // Flag is written before the image, so it changes even if the write below fails.
	        Settings.System.putInt(mContext.getContentResolver(), 
	        		"festivel", (isFestival ? 1 : 0));
	        File file = otherContext.getFilesDir();
	        if (DEBUG) Log.d(TAG, "setKeyguardWallpaperBmp file = " + file);
	        // Returning here skips the write, name update and broadcast, but the flag has already
	        // been stored.
	        if (file == null) {
	        	return;
	        }
	        
	        FileOutputStream outStream = null;
	        try {
	        	 outStream = otherContext.openFileOutput(
	        			"keyguardwallpaper.png", Context.MODE_PRIVATE);
	        	 // Encoded as JPEG at quality 90 no matter the file name; the private-mode open
	        	 // replaces any earlier contents.
	        	 bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
	        	
	        	 // Recycling frees the decoded pixels at once; it happens only after a successful
	        	 // compress, since an exception jumps past it.
	        	 if (mNeedRecycle) {
	        		 bitmap.recycle();
	        	 }
	        } catch (Exception e) {
	        	isSucess = false;
	        	Log.e(TAG, "setKeyguardWallpaperBmp Exception e = " + e);
	        } finally {
	        	try {
	        		if (outStream != null) {
	    	            outStream.close();
	    	        }
	            } catch (Exception e) {
	            	Log.e(TAG, "setKeyguardWallpaperBmp Exception e = " + e);
	            }
	        }
	        
	        if (DEBUG) Log.d(TAG, "setKeyguardWallpaperBmp isSucess  = " 
	        		+ isSucess);
	        // A failure while closing the stream is logged but does not clear isSucess, so the
	        // broadcast can still go out.
	        if (isSucess) {
	        	updateWallpaperName(otherContext, wallpaperName);
	        	Intent intent = new Intent("android.intent.action.OPPO_KEGUARD_WALLPAPER_CHANGED");
	            mContext.sendBroadcast(intent);
	        }
        }
    }
    
    /**
     * Copies resource bytes unchanged instead of re-encoding a bitmap, so the saved file keeps the
     * resource's own format; the flag and backup steps match setKeyguardWallpaperBmp.
     */
    public void setKeyguardWallpaper(Context wallpaperResContext, boolean isFestival,
    		int wallpaperId, String wallpaperName) {
    	if (wallpaperResContext == null) {
    		Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
    		return;
    	}
    	
        boolean isSucess = true;
        Context otherContext = getKeyguardManagerContext();
        if (otherContext != null) {
	        int isFestvalDay = Settings.System.getInt(mContext.getContentResolver(),
	        		"festivel", 0);
	        if (DEBUG) Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " 
	        		+ isFestvalDay + ", isFestival = " + isFestival);
	        if (isFestvalDay == 0) {
	        	if (isFestival) {
	        		backupWallpaperFile();
	        	}
	        } else {
	        	if (!isFestival) {
	        		deleteWallpaperFile("keyguardwallpaper_backup.png");
	        	}
	        }
	        
	        Settings.System.putInt(mContext.getContentResolver(), 
	        		"festivel", (isFestival ? 1 : 0));
	        File file = otherContext.getFilesDir();
	        if (DEBUG) Log.d(TAG, "setKeyguardWallpaper file = " + file);
	        
	        if (file == null) {
	        	return;
	        }
	        
	        InputStream fileInput = null;
            FileOutputStream outStream = null;
	        try {
	        	 // Resource id is resolved against wallpaperResContext, so it must belong to that
	        	 // package, not to mContext.
	        	 fileInput = wallpaperResContext.getResources().openRawResource(
	        			 wallpaperId);
	        	 outStream = otherContext.openFileOutput(
		        			"keyguardwallpaper.png", Context.MODE_PRIVATE);
	        	 
	        	 // An empty resource gives a zero-length keyguardwallpaper.png without an
	        	 // exception, so this still counts as success.
	        	 copyFile(fileInput, outStream);
	        } catch (Exception e) {
	        	isSucess = false;
	        	Log.e(TAG, "setKeyguardWallpaper Exception e = " + e);
	        } finally {
	            try {
	                if (outStream != null) {
	                	outStream.close();
	                }
	                 if (fileInput != null) {
	                	 fileInput.close();
	                 }
	            } catch (Exception e) {
	            	Log.e(TAG, "setKeyguardWallpaper Exception e = " + e);
	            }
	        }
	       
	        if (DEBUG) Log.d(TAG, "setKeyguardWallpaper isSucess  = " + isSucess);
	        if (isSucess) {
	        	updateWallpaperName(otherContext, wallpaperName);
	        	Intent intent = new Intent("android.intent.action.OPPO_KEGUARD_WALLPAPER_CHANGED");
	            mContext.sendBroadcast(intent);
	        }
	    }
    }

    /**
     * File-path form: reads the image from wallpaperPath and otherwise follows the same flag,
     * backup, copy and broadcast order as the resource form.
     */
    public void setKeyguardWallpaper(Context wallpaperResContext, boolean isFestival, String wallpaperPath,
            String wallpaperName) {
        if (wallpaperResContext == null) {
            Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
            return;
        }
        boolean isSucess = true;
        Context otherContext = getKeyguardManagerContext();
        // Returns before reading or writing the flag, unlike a missing files directory, which
        // returns after the flag is stored.
        if (otherContext == null) {
            return;
        }
        int isFestvalDay = Settings.System.getInt(mContext.getContentResolver(),
                "festivel", 0);
        if (DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " + isFestvalDay
                    + ", isFestival = " + isFestival);
        }
        if (isFestvalDay == 0) {
            if (isFestival) {
                backupWallpaperFile();
            }
        } else {
            if (!isFestival) {
                deleteWallpaperFile("keyguardwallpaper_backup.png");
            }
        }

        // set festival to system;
        Settings.System.putInt(mContext.getContentResolver(), "festivel",
                (isFestival ? 1 : 0));
        File file = otherContext.getFilesDir();
        if (DEBUG) Log.d(TAG, "setKeyguardWallpaper file = " + file);

        if (file == null) {
            return;
        }

        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // A missing or unreadable path throws here, before the output is opened, so the
            // existing keyguard image is left unchanged.
            inStream = new FileInputStream(wallpaperPath);

            outStream = otherContext.openFileOutput("keyguardwallpaper.png",
                    Context.MODE_PRIVATE);

            copyFile(inStream, outStream);

        } catch (Exception e) {
            isSucess = false;
            Log.e(TAG, "setKeyguardWallpaper Exception e = " + e);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "setKeyguardWallpaper Exception e = " + e);
            }
        }

        if (DEBUG) Log.d(TAG, "setKeyguardWallpaper isSucess  = " + isSucess);
        if (isSucess) {
            updateWallpaperName(otherContext, wallpaperName);
            Intent intent = new Intent("android.intent.action.OPPO_KEGUARD_WALLPAPER_CHANGED");
            mContext.sendBroadcast(intent);
        }
    }
    
    /**
     * otherAppCtx is not read; the name goes to the global settings table through mContext's
     * resolver.
     */
    private void updateWallpaperName(Context otherAppCtx, String wallpaperName) {
        if (DEBUG) {
        	Log.d(TAG, "updateWallpaperName wallpaperName = " + wallpaperName);
        }
    	Settings.System.putString(mContext.getContentResolver(), "currentwallpaper",
    			wallpaperName);
    }
    
    /**
     * 节日结束后恢复备份的锁屏壁纸。
     */
    public void restoreNormalWallpaper() {
    	// Restores only when the flag says a festival image is active; with 0 nothing is read,
    	// written or broadcast.
    	int isFestvalDay = Settings.System.getInt(mContext.getContentResolver(),
        		"festivel", 0);
    	if (DEBUG) Log.d(TAG, "restoreNormalWallpaper isFestvalDay = " 
    			+ isFestvalDay);
    	if (1 == isFestvalDay) {
	    	if (restoreWallpaperFile()) {
	    		Intent intent = new Intent("android.intent.action.OPPO_KEGUARD_WALLPAPER_CHANGED");
	            mContext.sendBroadcast(intent);
	    	} 
    	}
    }
    
    /**
     * Overwrites keyguardwallpaper.png with the backup copy, then empties the backup and resets
     * the flag to 0; returns false if the context, directory or copy fails.
     */
    private boolean restoreWallpaperFile() {
        boolean isSucess = true;
        Context otherContext = getKeyguardManagerContext();
        if (otherContext == null) {
        	return false;
        }
        File file = otherContext.getFilesDir();
        if (DEBUG) Log.d(TAG, "restoreWallpaper file = " + file);
        
        if (file == null) {
        	isSucess = false;
        	return isSucess;
        }
        
        InputStream fileInput = null;
        FileOutputStream outStream = null;
        try { 
        	// Builds the path from the files directory's string form plus the fixed backup name.
        	fileInput = new FileInputStream(file + "/keyguardwallpaper_backup.png");
        	outStream = otherContext.openFileOutput(
        			"keyguardwallpaper.png", Context.MODE_PRIVATE);
	         copyFile(fileInput, outStream);
	         
	         // Emptying the backup and clearing the flag happen only after the copy did not throw,
	         // so a failed restore keeps the flag at 1 and can be retried.
	         deleteWallpaperFile("keyguardwallpaper_backup.png");
	         Settings.System.putInt(mContext.getContentResolver(), 
		        		"festivel", 0);
        } catch (IOException e) {
        	isSucess = false;
        	Log.e(TAG, "restoreWallpaperFile IOException e = " + e);
        } catch (Exception e) {
        	isSucess = false;
        	Log.e(TAG, "restoreWallpaperFile Exception e = " + e);
        } finally {
        	 try {
        		 if (outStream != null) {
        			 outStream.close();
        		 }
                 if (fileInput != null) {
                	 fileInput.close();
                 }
            } catch (Exception e) {
            	Log.e(TAG, "restoreWallpaperFile Exception e = " + e);
            }
        }
        
        return isSucess;
    }
    
    /**
     * Copies the current keyguardwallpaper.png to keyguardwallpaper_backup.png in the same
     * directory; callers ignore the returned status.
     */
    private boolean backupWallpaperFile() {
        boolean isSucess = true;
        Context otherContext = getKeyguardManagerContext();
        File file = otherContext.getFilesDir();
        if (DEBUG) Log.d(TAG, "backupWallpaperFile file = " + file);
        if (file == null) {
        	isSucess = false;
        	return isSucess;
        }
        
        InputStream fileInput = null;
        FileOutputStream outStream = null;
       
        try { 
        	// If no keyguard image exists yet this throws, the method returns false, and no backup
        	// is made.
        	fileInput = new FileInputStream(file + "/keyguardwallpaper.png");
	    	outStream = otherContext.openFileOutput(
					"keyguardwallpaper_backup.png", Context.MODE_PRIVATE);
	        copyFile(fileInput, outStream);
        } catch (IOException e) {
        	isSucess = false;
        	Log.e(TAG, "backupWallpaperFile IOException e = " + e);
        } catch (Exception e) {
        	isSucess = false;
        	Log.e(TAG, "backupWallpaperFile Exception e = " + e);
        } finally {
        	 try {
        		 if (outStream != null) {
        			 outStream.close();
        		 }
                 if (fileInput != null) {
                	 fileInput.close();
                 }
            } catch (Exception e) {
            	Log.e(TAG, "backupWallpaperFile Exception e = " + e);
            }
        }
        
        return isSucess;
    }
    
    /**
     * Leaves a zero-length file named f rather than removing it from the directory.
     */
    private boolean deleteWallpaperFile(String f) {
        boolean isSucess = true;
        Context otherContext = getKeyguardManagerContext();
        File file = otherContext.getFilesDir();
        if (DEBUG) Log.d(TAG, "deleteWallpaperFile file = " + file + " f = " + f);
        
        if (file == null) {
        	isSucess = false;
        	return isSucess;
        }
        
        FileOutputStream outStream = null;
        try { 
        	// opening the file truncates it
        	outStream = otherContext.openFileOutput(f, Context.MODE_PRIVATE);
        	// Writing zero bytes changes nothing; the file is already empty once opened.
        	outStream.write(new byte[0]);
        } catch(Exception e) {
        	isSucess = false;
        	Log.e(TAG, "deleteWallpaperFile Exception e = " + e);
        } finally {
        	try {
        		if (outStream != null) {
	                outStream.close();
	            }
	        }  catch (Exception e) {
	        	Log.e(TAG, "deleteWallpaperFile Exception e = " + e);
	        }  
        }
        
        return isSucess;
    }

    /**
     * Streams all bytes from data into fos; neither stream is closed here, so the callers' finally
     * blocks own them.
     */
    private void copyFile(InputStream data, FileOutputStream fos) throws IOException {
        int amt = 0;
        // 32 KB chunk; a file of 70000 bytes is written as 32768, 32768 and 4464 bytes.
        byte[] buffer = new byte[32768];

        amt = data.read(buffer);

        if (DEBUG) Log.d(TAG, "copyFile start amt = " + amt);

        // A first read of -1 (end of stream) or 0 means nothing is copied and the output stays
        // empty; only a warning is logged.
        if (amt <= 0) {
            Log.w(TAG, "copyFile not process because no files");
        }

        // Stops when read returns -1 at end of stream, or 0, writing just the bytes filled each
        // time.
        while (amt > 0) {
            fos.write(buffer, 0, amt);
            amt = data.read(buffer);
        }

        if (DEBUG) Log.d(TAG, "copyFile amt end");
    }

    /**
     * Tries the lock-manager package first and falls back to the keyguard package; returns null
     * when neither is installed.
     */
    private Context getKeyguardManagerContext() {
        Context ctx = null;
        try {
        	// CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY lets the context be created for
        	// another app's package; getFilesDir and openFileOutput on it then refer to that
        	// package's private files directory.
        	ctx = mContext.createPackageContext("com.oppo.lockmanager",
            	    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY
            	    | Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
        	// Fallback result may itself be null, which callers must check before use.
        	ctx = getKeyguardServiceContext();
        	Log.e(TAG, "getKeyguardManagerContext NameNotFoundException");
        }

        return ctx;
    }
    
    /**
     * Second choice used only when the lock-manager package is not found; logs and returns null if
     * this package is missing too.
     */
    private Context getKeyguardServiceContext() {
    	Context ctx = null;
        try {
        	ctx = mContext.createPackageContext("com.android.keyguard",
            	    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY
            	    | Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "getKeyguardServiceContext NameNotFoundException");
        }

        return ctx;
    }
}
