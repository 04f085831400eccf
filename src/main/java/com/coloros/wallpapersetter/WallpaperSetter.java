/*
 * Sets desktop and lock-screen wallpapers and keeps related system settings in step: the wallpaper
 * name, a "festivel" flag and the keyguard text color. On Android 7.0 and above, a lock-screen
 * bitmap goes through WallpaperManager via a temporary file that is deleted afterwards. Below that
 * version, and for every raw-resource or file-path source, the image is written as
 * keyguardwallpaper.png into the files directory of a remote keyguard package context, and a
 * wallpaper-changed broadcast follows. Before that write, the festival flag decides whether the
 * current file is first backed up so restoreNormalWallpaper can copy it back later. The class also
 * reads clock layout dimensions and views from the same remote package.
 */
package com.coloros.wallpapersetter;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperSetter {
    private static final String TAG = "WS.WallpaperSetter";
    private static final boolean DEBUG = BaseUtils.DEBUG;

    /**
     * Broadcast action sent from mContext after the remote keyguard file has been written or
     * restored successfully; no broadcast is sent on the Android 7.0+ WallpaperManager path.
     */
    private static final String OPPO_KEGUARD_WALLPAPER_CHANGED = "android.intent.action.OPPO_KEGUARD_WALLPAPER_CHANGED";

    private Context mContext = null;
    private WallpaperManager mWallpaperManager = null;
    /**
     * Lazily created single instance; getWallpaperSetter keeps the Context from its first call and
     * ignores contexts passed later.
     */
    private static WallpaperSetter mWallpaperSetter = null;

    private static final String SYSTEMUI_PKG_NAME = "com.android.systemui";
    private static final String KEYGUARD_PKG_NAME = "com.android.keyguard";
    private static final String KEYGUARD_MANAGE_PKG_NAME = "com.oppo.lockmanager";

    /**
     * When true, the pre-7.0 path of setKeyguardWallpaperBmp recycles the bitmap after saving it;
     * only the overloads that decode their own bitmap set it, and they reset it afterwards.
     */
    private boolean mNeedRecycle = false;

    /**
     * Both file names are resolved inside the remote keyguard package's files directory, never in
     * this app's own directory.
     */
    private static final String KEYGUARDWALLPAPER = "keyguardwallpaper.png";
    private static final String KEYGUARDWALLPAPER_BACKUP = "keyguardwallpaper_backup.png";
    private static final String OPPO_KEYGUARD_COLOR = "KeyguardWallpaperTxtColor";
    /**
     * Multiplier applied to the clock height limit when getKeyguardColorableTextPositionRect
     * builds the text rectangle.
     */
    private static final float EXTENSION_FACTOR = 1.5f;

    public static final String WALLPAPER_UNOFFICIAL = "unofficial_wallpaper";
    private static final String UNOFFICIAL_WALLPAPER = "unofficial";
    public static final String WALLPAPER_SEPARATOR = ";";
    /**
     * Settings key whose value has the form "desktopName;keyguardName", which setWallpaperName
     * reads and rewrites.
     */
    public static final String KEY_WALLPAPER_SET = "current_wallpaper_name";
    public static final String WALLPAPER_DEFAULT = "default_wallpaper";
    public static final String WALLPAPER_IGNORE = "ignore_wallpaper";

    /**
     * These indices match positions 0 and 1 of the pair that setWallpaperName splits on the
     * separator.
     */
    public static final int WALLPAPER_INDEX_DESKTOP = 0;
    public static final int WALLPAPER_INDEX_KEYGUARD = 1;
    /**
     * Temporary file names inside the given Context's files directory; setWallpaper and
     * setDesktopWallpaper delete them in finally blocks.
     */
    private static final String WALLPAPER_TEMP_NAME_KEYGUARD = "wallpaper_keyguard";
    private static final String WALLPAPER_TEMP_NAME_DESKTOP = "wallpaper_desktop";

    private WallpaperSetter(Context context) {
        mContext = context;
        mWallpaperManager = WallpaperManager.getInstance(mContext);
    }

    /**
     * The check-then-create is not synchronized, so the single-instance guarantee holds only when
     * this is called from one thread.
     */
    public static WallpaperSetter getWallpaperSetter(Context context) {
        if(mWallpaperSetter == null) {
            mWallpaperSetter = new WallpaperSetter(context);
        }
        return mWallpaperSetter;
    }

    /**
     * set desktop wallpaper use resourceId of local resource
     *
     * @param resId : the res id of the local wallpaper
     */
    public void setDeskWallpaper(int resId) {
        // An IOException from WallpaperManager is only logged, so callers get no signal that the
        // wallpaper was not set.
        try {
            if(mWallpaperManager != null) {
                mWallpaperManager.setResource(resId);
            }
        }catch (IOException e){
            Log.e(TAG, "setDeskWallpaper IOException");
        }
    }

    /**
     * set desktop wallpaper use bitmap wallpaper
     *
     * @param bmp : the wallpaper bitmap
     */
    public void setDeskWallpaper(Bitmap bmp) {
        try {
            if(mWallpaperManager != null) {
                mWallpaperManager.setBitmap(bmp);
            }
        }catch (IOException e){
            Log.e(TAG, "setDeskWallpaper IOException");
        }
    }

    /**
     * set keyguard wallpaper use resourceId of local resource
     *
     * @param resId : the res id of the local wallpaper
     * @param isFestival : the flag that noting whether the wallpaper is festival wallpaper
     */
    public void setKeyguardWallpaper(int resId, boolean isFestival){
        // decodeResource returns null when decoding fails; setKeyguardWallpaperBmp then logs and
        // returns without changing anything.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        // The flag is raised so the pre-7.0 branch recycles the bitmap decoded here, and it is
        // lowered after the call so bitmaps supplied by callers are left alone.
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER);
        mNeedRecycle = false;
    }

    /**
     * set keyguard wallpaper from a resource of the given context, keeping the current wallpaper name
     * @param context : the context that owns the wallpaper resource
     * @param resId : the res id of the local wallpaper
     * @param isFestival : the flag that noting whether the wallpaper is festival wallpaper
     */
    public void setKeyguardWallpaper(Context context, int resId, boolean isFestival){
        mNeedRecycle = true;
        // The current "currentwallpaper" setting is passed through as the name, so on success
        // updateWallpaperName writes back the same value, or leaves it unchanged when it is null.
        setKeyguardWallpaper(context, isFestival, resId, Settings.System.getString(mContext.getContentResolver(), "currentwallpaper"));
        mNeedRecycle = false;
    }

    /**
     * set keyguard wallpaper use resourceId of local resource
     *
     * @param resId : the res id of the local wallpaper
     * @param isFestival : the flag that noting whether the wallpaper is festival wallpaper
     * @param wallpaperName : the wallpaper element of local wallpaper
     */
    public void setKeyguardWallpaper(int resId, boolean isFestival, String wallpaperName){
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, wallpaperName);
        mNeedRecycle = false;
    }

    /**
     * set keyguard wallpaper use bitmap wallpaper
     *
     * @param bmp : the wallpaper bitmap
     * @param isFestival : the flag that noting whether the wallpaper is festival wallpaper
     */
    public void setKeyguardWallpaper(Bitmap bmp, boolean isFestival) {
        // The caller owns this bitmap; mNeedRecycle stays false, so it is never recycled here.
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER);
    }

    /**
     * set keyguard wallpaper use resourceId of local resource
     *
     * @param resId : the res id of the local wallpaper
     * @param isFestival : the flag that noting whether the wallpaper is festival wallpaper
     */
    public void setKeyguardWallpaperRes(int resId, boolean isFestival){
        // Behaves like setKeyguardWallpaper(int, boolean): it decodes, saves under the
        // "unofficial" name, and recycles only on the pre-7.0 path.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER);
        mNeedRecycle = false;
    }

    /**
     * The closePictorialWp value reaches the broadcast extra only on devices below Android 7.0;
     * the WallpaperManager path ignores it.
     */
    public void setKeyguardWallpaper(Bitmap bmp, boolean isFestival, boolean closePictorialWp) {
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER, closePictorialWp);
    }

    /**
     * Defaults the close_pictorial_wallpaper extra to true.
     */
    public void setKeyguardWallpaperBmp(Bitmap bmp, boolean isFestival, String wallpaperName) {
        setKeyguardWallpaperBmp(bmp, isFestival, wallpaperName, true);
    }

    // Use WallpaperManager to set the keyguard wallpaper on Android 7.0 (API 24) and above
    private void setKeyguardWallpaperBmp(Bitmap bmp, boolean isFestival, String wallpaperName, boolean closePictorialWp) {
        if(bmp == null) {
            Log.w(TAG, "setKeyguardWallpaperBmp bitmap = null");
            return;
        }

        // On 7.0+ the festival bookkeeping, the remote file and the broadcast are all skipped;
        // setWallpaper sets the lock wallpaper and records the name itself.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setWallpaper(mContext, bmp, WallpaperManager.FLAG_LOCK, wallpaperName);
            return;
        }

        boolean isSucess = true;
        Context remoteContext = getKeyguardManagerContext();
        File file = null;
        // Stored flag, where 1 means a festival wallpaper is on and the normal wallpaper has been
        // backed up.
        int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
        if(DEBUG) {
            Log.d(TAG, "setKeyguardWallpaperBmp isFestivalDay = " + isFestivalDay);
            Log.d(TAG, "setKeyguardWallpaperBmp isFestival = " + isFestival);
        }
        // When entering festival mode (flag 0, isFestival true), the current file is backed up
        // before it is overwritten below. When leaving it (flag 1, isFestival false), the backup
        // is emptied because the new wallpaper replaces it. In both other cases the files are left
        // untouched.
        if(isFestivalDay == 0) {
            if(isFestival) {
                //backup the original wallpaper
                backupWallpaperFile();
            }
        } else {
            if(!isFestival) {
                //delete backup file
                deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
            }
        }
        // The flag is written before the image is saved, so it changes even if the remote context
        // is missing or the save fails.
        Settings.System.putInt(mContext.getContentResolver(), "festivel", isFestival ? 1 : 0);

        if(remoteContext != null) {
            file = remoteContext.getFilesDir();
        }
        if(DEBUG) {
            Log.d(TAG, "setKeyguardWallpaperBmp file = " + file);
        }

        // With no remote context nothing is saved, the name is not updated and no broadcast is
        // sent.
        if(file != null) {
            try {
                // This branch runs only below 7.0, so saveBitmap writes bmp uncropped.
                saveBitmap(remoteContext, bmp, remoteContext.getFileStreamPath(KEYGUARDWALLPAPER).getPath(), WallpaperManager.FLAG_LOCK);
                if(mNeedRecycle && bmp != null) {
                    bmp.recycle();
                }
            } catch (Exception e) {
                Log.e(TAG, "setKeyguardWallpaperBmp Exception");
                isSucess = false;
            }

            if(DEBUG) {
                Log.d(TAG, "setKeyguardWallpaperBmp isSucess  = " + isSucess);
            }

            // The name is updated and the broadcast sent only after the save finished without an
            // exception.
            if(isSucess) {
                updateWallpaperName(remoteContext, wallpaperName);
                Intent intent = new Intent(OPPO_KEGUARD_WALLPAPER_CHANGED);
                intent.putExtra("close_pictorial_wallpaper", closePictorialWp);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * set keyguard color
     *
     * @param color : the keyguard text color
     */
    public void setKeyguardTextColor(int color) {
        Log.d(TAG, "setKeyguardTextColor, color = " + color);
        // The color is stored as given, with no range check.
        Settings.System.putInt(mContext.getContentResolver(), OPPO_KEYGUARD_COLOR, color);
    }

    /**
     * Copies the raw resource bytes unchanged, with no decoding or cropping. There is no SDK
     * check, so this path writes the remote file on every Android version.
     */
    public void setKeyguardWallpaper(Context wallpaperResContext, boolean isFestival, int resId, String wallpaperName) {
        if(wallpaperResContext == null) {
            Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
            return;
        }

        boolean isSucess = true;
    	Context remoteContext = getKeyguardManagerContext();
        File file = null;
        int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
        if(DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " + isFestivalDay);
            Log.d(TAG, "setKeyguardWallpaper isFestival = " + isFestival);
        }
        if(isFestivalDay == 0) {
            if(isFestival) {
                //backup the original wallpaper
                backupWallpaperFile();
            }
        } else {
            if(!isFestival) {
                //delete backup file
                deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
            }
        }
        Settings.System.putInt(mContext.getContentResolver(), "festivel", isFestival ? 1 : 0);

    	if(remoteContext != null) {
    	    file = remoteContext.getFilesDir();
    	}
        if(DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper file = " + file);
        }

        if(file != null) {
            InputStream is = null;
            FileOutputStream os = null;
        	try {
        		is = wallpaperResContext.getResources().openRawResource(resId);
                // MODE_PRIVATE truncates and overwrites any existing keyguardwallpaper.png.
                os = remoteContext.openFileOutput(KEYGUARDWALLPAPER, Context.MODE_PRIVATE);
                BaseUtils.copyFile(is, os);
        	} catch (Exception e){
        		Log.e(TAG, "setKeyguardWallpaper Exception");
                isSucess = false;
        	} finally {
        		try {
	                if(os != null) {
	            	    os.close();
	                }
	                if(is != null) {
	            	    is.close();
	                }
        		} catch (Exception e){
            		Log.e(TAG, "setKeyguardWallpaper Exception");
        		}
        	}

            if(DEBUG) {
                Log.d(TAG, "setKeyguardWallpaper isSucess  = " + isSucess);
            }

            if(isSucess) {
                updateWallpaperName(remoteContext, wallpaperName);
                Intent intent = new Intent(OPPO_KEGUARD_WALLPAPER_CHANGED);
                // Unlike the bitmap path, this broadcast carries no close_pictorial_wallpaper
                // extra.
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Same flow as the raw-resource overload, but the bytes come from a file path;
     * wallpaperResContext is only null-checked here.
     */
    public void setKeyguardWallpaper(Context wallpaperResContext, boolean isFestival, String wallpaperResPath, String wallpaperName) {
        if(wallpaperResContext == null) {
            Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
            return;
        }

        boolean isSucess = true;
        Context remoteContext = getKeyguardManagerContext();
        File file = null;
        int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
        if(DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " + isFestivalDay);
            Log.d(TAG, "setKeyguardWallpaper isFestival = " + isFestival);
        }
        if(isFestivalDay == 0) {
            if(isFestival) {
                //backup the original wallpaper
                backupWallpaperFile();
            }
        } else {
            if(!isFestival) {
                //delete backup file
                deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
            }
        }
        Settings.System.putInt(mContext.getContentResolver(), "festivel", isFestival ? 1 : 0);

        if(remoteContext != null) {
            file = remoteContext.getFilesDir();
        }
        if(DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper file = " + file);
        }

        if(file != null) {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = new FileInputStream(wallpaperResPath);
                os = remoteContext.openFileOutput(KEYGUARDWALLPAPER, Context.MODE_PRIVATE);
                BaseUtils.copyFile(is, os);
            } catch (Exception e){
                Log.e(TAG, "setKeyguardWallpaper Exception");
                isSucess = false;
            } finally {
                try {
                    if(os != null) {
                        os.close();
                    }
                    if(is != null) {
                        is.close();
                    }
                } catch (Exception e){
                    Log.e(TAG, "setKeyguardWallpaper Exception");
                }
            }

            if(DEBUG) {
                Log.d(TAG, "setKeyguardWallpaper isSucess  = " + isSucess);
            }

            if(isSucess) {
                updateWallpaperName(remoteContext, wallpaperName);
                Intent intent = new Intent(OPPO_KEGUARD_WALLPAPER_CHANGED);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * A null name leaves "currentwallpaper" as it was; the value is written through mContext's
     * resolver.
     */
    private void updateWallpaperName(Context remoteContext, String wallpaperName) {
        if(DEBUG) {
            Log.d(TAG, "updateWallpaperName wallpaperName = " + wallpaperName);
        }
        if(wallpaperName != null) {
            Settings.System.putString(mContext.getContentResolver(), "currentwallpaper", wallpaperName);
        }
    }

    /**
     * Set keyguard wallpaper back to the original wallpaper.
     */
    public void restoreNormalWallpaper() {
        int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
        if(DEBUG) {
            Log.d(TAG, "restoreNormalWallpaper isFestvalDay = " + isFestivalDay);
        }

        // Only acts while the flag is 1; otherwise the call does nothing.
        if(1 == isFestivalDay) {
            // The broadcast goes out only when restoreWallpaperFile returns true, meaning the
            // backup copy succeeded.
            if(restoreWallpaperFile()) {
                Intent intent = new Intent(OPPO_KEGUARD_WALLPAPER_CHANGED);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Copies the backup over the main file, then empties the backup and clears the flag. A missing
     * backup throws FileNotFoundException, which returns false and leaves the flag at 1.
     */
    private boolean restoreWallpaperFile() {
        Context remoteContext = getKeyguardManagerContext();
        File file = null;
        if(remoteContext != null) {
            file = remoteContext.getFilesDir();
        }
        if(DEBUG) {
            Log.d(TAG, "restoreWallpaper file = " + file);
        }

        if(file == null) {
            return false;
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(file + "/" + KEYGUARDWALLPAPER_BACKUP);
            os = remoteContext.openFileOutput(KEYGUARDWALLPAPER, Context.MODE_PRIVATE);
            BaseUtils.copyFile(is, os);
            // Emptying the backup and clearing the flag come after the copy, so a failed copy
            // leaves the backup in place for a later retry.
            deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
            Settings.System.putInt(mContext.getContentResolver(), "festivel", 0);
            return true;
        } catch (IOException e){
            Log.e(TAG, "restoreWallpaperFile IOException");
            return false;
        } catch (Exception e){
            Log.e(TAG, "restoreWallpaperFile Exception");
        } finally {
            try {
                if(os != null) {
                    os.close();
                }
                if(is != null) {
                    is.close();
                }
            } catch (Exception e){
                Log.e(TAG, "restoreWallpaperFile Exception");
            }
        }

        return false;
    }

    /**
     * Copies the current main file into the backup; the callers ignore the boolean result.
     */
    private boolean backupWallpaperFile() {
        Context remoteContext = getKeyguardManagerContext();
        File file = null;
        if(remoteContext != null) {
            file = remoteContext.getFilesDir();
        }
        if(DEBUG) {
            Log.d(TAG, "backupWallpaperFile file = " + file);
        }

        if(file == null) {
            return false;
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(file + "/" + KEYGUARDWALLPAPER);
            os = remoteContext.openFileOutput(KEYGUARDWALLPAPER_BACKUP, Context.MODE_PRIVATE);
            BaseUtils.copyFile(is, os);
            return true;
        } catch (IOException e){
            Log.e(TAG, "backupWallpaperFile IOException");
            return false;
        } catch (Exception e){
            Log.e(TAG, "backupWallpaperFile Exception");
        } finally {
            try {
                if(os != null) {
                    os.close();
                }

                if(is != null) {
                    is.close();
                }
            } catch (Exception e){
                Log.e(TAG, "backupWallpaperFile Exception");
            }
        }

        return false;
    }

    /**
     * Opening with MODE_PRIVATE and writing zero bytes leaves the named file present but empty; it
     * is not removed from disk.
     */
    private boolean deleteWallpaperFile(String f) {
        Context remoteContext = getKeyguardManagerContext();
        File file = null;
    	if(remoteContext != null) {
    	    file = remoteContext.getFilesDir();
    	}
        if(DEBUG) {
            Log.d(TAG, "deleteWallpaperFile file = " + file + " f = " + f);
        }

        if(file == null) {
            return false;
        }

        FileOutputStream os = null;
        try {
            os = remoteContext.openFileOutput(f, Context.MODE_PRIVATE);
            os.write(new byte[0]);
	        return true;
        } catch (Exception e){
    		Log.e(TAG, "deleteWallpaperFile Exception");
        } finally {
            try {
                if(os != null) {
                    os.close();
                }
            } catch (Exception e){
        		Log.e(TAG, "deleteWallpaperFile Exception");
            }
        }
        return false;
    }

    /**
     * Looks up the lock manager package first. When that lookup yields null, it falls back to the
     * keyguard package, or to systemui on API 27 (O_MR1) and above.
     */
    private Context getKeyguardManagerContext() {
        Context keyguardManagerContext = null;
        keyguardManagerContext = BaseUtils.getRemoteContext(mContext, KEYGUARD_MANAGE_PKG_NAME);
        if(keyguardManagerContext == null) {
            String keyguardPkgName = KEYGUARD_PKG_NAME;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                keyguardPkgName = SYSTEMUI_PKG_NAME;
            }
            keyguardManagerContext = BaseUtils.getRemoteContext(mContext, keyguardPkgName);
        }
        return keyguardManagerContext;
    }

    /**
     * On 7.0+ the image is first passed through BaseUtils.generateCroppedBmp with the which flag;
     * on older versions it is saved as given.
     */
    private void saveBitmap(Context context, Bitmap bmp, String filePath, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Bitmap bitmap = BaseUtils.generateCroppedBmp(context, bmp, which);
            ImageProcess.saveBitmap(bitmap, filePath);
            // The cropped copy is recycled only when it is a separate object, so the caller's
            // bitmap survives if cropping returned it unchanged.
            if (bitmap != null && bitmap != bmp) {
                bitmap.recycle();
            }
        } else {
            ImageProcess.saveBitmap(bmp, filePath);
        }
    }

    /**
     * Saves to a temp file, then streams it to WallpaperManager; the temp file is deleted in
     * finally whether or not setting succeeded.
     */
    public void setDesktopWallpaper(Context context, Bitmap bmp) {
        File file = context.getFileStreamPath(WALLPAPER_TEMP_NAME_DESKTOP);
        FileInputStream is = null;
        try {
            saveBitmap(context, bmp, file.getPath(), WallpaperManager.FLAG_SYSTEM);
            is = new FileInputStream(file.getPath());
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mWallpaperManager.setStream(is);
            } else {
                // Passes a null visible crop hint, allowBackup true and only the system (home)
                // flag, so the lock wallpaper is not touched.
                mWallpaperManager.setStream(is, null, true, WallpaperManager.FLAG_SYSTEM);
            }
        } catch (Exception e) {
            Log.d(TAG, "setDesktopWallpaper e = " + e);
        } finally {
            // delete temp file after set wallpaper
            if (file != null && file.exists()) {
                file.delete();
            }
            try{
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                Log.d(TAG, "setDesktopWallpaper ex = " + ex);
            }
        }
    }

    private void setWallpaper(Context context, Bitmap bmp, int which, String wallpaperName) {
        // Any flag other than exactly FLAG_LOCK or FLAG_SYSTEM is rejected; a combined LOCK|SYSTEM
        // value also returns early.
        if(which != WallpaperManager.FLAG_LOCK && which != WallpaperManager.FLAG_SYSTEM) {
            Log.w(TAG, "setWallpaper,which wallpaper is not available. which = " + which);
            return;
        }
        boolean success = true;
        // The keyguard temp name is used for both flags.
        File file = context.getFileStreamPath(WALLPAPER_TEMP_NAME_KEYGUARD);
        FileInputStream is = null;
        try {
            saveBitmap(context, bmp, file.getPath(), which);
            is = new FileInputStream(file.getPath());
            mWallpaperManager.setStream(is, null, true, which);
        } catch (Exception e) {
            Log.e(TAG, "setWallpaper e = " + e);
            success = false;
        } finally {
            // delete temp file after set wallpaper
            if (file != null && file.exists()) {
                file.delete();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "setWallpaper ex = " + ex);
            }
        }
        // Only a successful lock-screen set records the name; system wallpapers never change
        // "currentwallpaper".
        if(success && which == WallpaperManager.FLAG_LOCK) {
            updateWallpaperName(context, wallpaperName);
        }
    }

    public enum WallpaperType {
        DESKTOP,        //桌面
        KEYGUARD,       //锁屏
        ALL,            //桌面加锁屏
    }

    /**
     * Replaces one or both halves of the "desktop;keyguard" setting and keeps the other half from
     * the stored value.
     */
    public void setWallpaperName(WallpaperType wallpaperType, String wallpaperName) {
        if(DEBUG) {
            Log.d(TAG, "setWallpaperName. wallpaperType = "+wallpaperType+" , wallpaperName = " + wallpaperName);
        }

        // An empty name, or one containing the separator, is stored as the ignore marker, since a
        // ";" would break the two-part split on the next read.
        if(TextUtils.isEmpty(wallpaperName)) {
            Log.w(TAG, "setWallpaperName. wallpaperName is empty!");
            wallpaperName = WALLPAPER_IGNORE;
        }

        if(wallpaperName.contains(WALLPAPER_SEPARATOR)) {
            Log.w(TAG, "setWallpaperName. wallpaperName contains " + WALLPAPER_SEPARATOR + "!");
            wallpaperName = WALLPAPER_IGNORE;
        }

        ContentResolver resolver = mContext.getContentResolver();
        String oldDesktopPaperName = null;
        String oldKeyguardWallpaperName = null;
        String currentSettingWps = Settings.System.getString(resolver, KEY_WALLPAPER_SET);
        if(DEBUG) {
            Log.d(TAG, "setWallpaperName. currentSettingString = "+currentSettingWps);
        }

        // With no stored value, both old halves are treated as the default wallpaper.
        if(null == currentSettingWps) {
            //前置:桌面未设置桌面壁纸，桌面和锁屏应为默认壁纸
            oldDesktopPaperName = WALLPAPER_DEFAULT;
            oldKeyguardWallpaperName = WALLPAPER_DEFAULT;
        } else {
            // For "a;b", desktop is "a" and keyguard is "b". "a;b;c" and "a;" split into 3 and 1
            // parts, so both halves become the ignore marker.
            String[] wallpaperNames = currentSettingWps.split(WALLPAPER_SEPARATOR);
            if(wallpaperNames != null && wallpaperNames.length == 2) {
                oldDesktopPaperName = wallpaperNames[0];
                oldKeyguardWallpaperName = wallpaperNames[1];
            } else {
                oldDesktopPaperName = WALLPAPER_IGNORE;
                oldKeyguardWallpaperName = WALLPAPER_IGNORE;
            }
        }

        String newDesktopWallpaper = oldDesktopPaperName;
        String newKeyguardWallpaper = oldKeyguardWallpaperName;
        // The else branch covers ALL and also a null wallpaperType.
        if (wallpaperType == WallpaperType.DESKTOP) {
            newDesktopWallpaper = wallpaperName;
        } else if (wallpaperType == WallpaperType.KEYGUARD) {
            newKeyguardWallpaper = wallpaperName;
        } else {
            // ALL (or no type): both desktop and keyguard take the new name
            newDesktopWallpaper = wallpaperName;
            newKeyguardWallpaper = wallpaperName;
        }

        if(DEBUG) {
            Log.d(TAG, "setWallpaperName. newDesktopWallpaper = "+newDesktopWallpaper+" , newKeyguardWallpaper = " + newKeyguardWallpaper);
        }

        // Example: the stored value is "a;b", the type is KEYGUARD and the name is "c", so "a;c"
        // is written.
        Settings.System.putString(resolver, KEY_WALLPAPER_SET, newDesktopWallpaper + WALLPAPER_SEPARATOR + newKeyguardWallpaper);
    }

    /**
     * Tag values that getTagView compares with View.getTag() in the inflated clock layout.
     */
    public static final String TAG_TIME = "time";
    public static final String TAG_DATE = "date";
    public static final String TAG_AMPM = "ampm";

    /**
     * Layout resource name looked up by identifier in the remote keyguard package.
     */
    public static final String TIME_DATE_ROOT_LAYOUT_NAME = "keyguard_clock_view";

    public Rect getKeyguardColorableTextPositionRect() {
        Context context = getKeyguardManagerContext();
        if(context == null) {
            // Returns an empty Rect (all zeros) when no remote keyguard context can be found.
            return new Rect();
        }
        // The fixed theme resource id is applied to the remote context before its dimensions are
        // read.
        context.setTheme(201523202);

        int marginTop = BaseUtils.getRemoteDimensionRes(context, "clock_view_margin_top");
        int marginLeft = BaseUtils.getRemoteDimensionRes(context, "clock_view_margin_left");
        int timeHeightLimit = BaseUtils.getRemoteDimensionRes(context, "clock_time_height_limit");
        int timeWidthLimit = BaseUtils.getRemoteDimensionRes(context, "clock_time_width_limit");

        // Example: margins left 40 and top 100, width limit 600 and height limit 201 give Rect(40,
        // 100, 640, 401), because 201 × 1.5 = 301.5 truncates to 301.
        return new Rect(marginLeft,
            marginTop,
            marginLeft + timeWidthLimit,
            marginTop + (int) (timeHeightLimit * EXTENSION_FACTOR));
    }

    /**
     * Returns null when the remote context is null (the resulting exception is caught), when the
     * layout is not found, or when inflating fails.
     */
    public ViewGroup getTimeDateRootView() {
        ViewGroup timeDateRootView = null;
        try {
            Context context = getKeyguardManagerContext();
            context.setTheme(201523202);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // getIdentifier returns 0 for an unknown name, which the check below treats as
            // missing.
            int timeDateViewLayoutId = (context.getResources()).getIdentifier(TIME_DATE_ROOT_LAYOUT_NAME, "layout", context.getPackageName());
            if (timeDateViewLayoutId > 0) {
                // Inflated with a null parent, so the root's layout params from the XML are not
                // applied.
                timeDateRootView = (ViewGroup) inflater.inflate(timeDateViewLayoutId, null);
                // Hides the first TextView tagged "ampm" in the inflated layout.
                hideTagView(timeDateRootView, TAG_AMPM);
            }
        } catch (Exception e){
            Log.d(TAG, "getTimeDateRootView e = " + e);
        }
        return timeDateRootView;
    }

    /**
     * Sets GONE on only the first matching TextView found; others with the same tag stay visible.
     */
    private void hideTagView(View view, String tag) {
        TextView amPmView = getTagView(view, tag);
        if(amPmView != null) {
            amPmView.setVisibility(View.GONE);
        }
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose tag equals name. A
     * null name, or a tree with no match, gives null.
     */
    public TextView getTagView(View view, String name) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int nChildren = vg.getChildCount();
            for (int i = 0; i < nChildren; i++) {
                View child = vg.getChildAt(i);
                TextView temp = getTagView(child, name);
                if (temp != null) {
                    return temp;
                }
            }
        } else if ((view instanceof TextView)
            && ((name != null) && name.equals(view.getTag()))) {
            return (TextView) view;
        }
        return null;
    }
}
