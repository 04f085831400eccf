/*
 * Sets desktop and lock-screen wallpapers through WallpaperManager or, before API 24, by writing
 * keyguardwallpaper.png into the keyguard package's files directory and broadcasting a change
 * intent. One shared instance holds the first Context passed in and its WallpaperManager. Bitmaps
 * bound for WallpaperManager are first written to a cache file in the app's own files directory,
 * cropped for the desktop (which = 1) or lock screen (which = 2), then streamed back in. Applied
 * names are recorded in Settings.System under currentwallpaper and, as a desktop;keyguard pair,
 * under current_wallpaper_name.
 */
package com.heytap.wallpaper;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class ArtSubscribeHelper
{
  private static ArtSubscribeHelper instance = null;
  private static Map<String, String> wallpaperCache;
  private Context context = null;
  private WallpaperManager wallpaperManager = null;
  /**
   * Read only on the pre-API-24 keyguard path: when true, the caller's bitmap is recycled once it
   * has been written to the keyguard file.
   */
  private boolean recycleBitmap = false;
  
  static
  {
    wallpaperCache = new ArrayMap<>();
  }
  
  private ArtSubscribeHelper(Context context)
  {
    this.context = context;
    this.wallpaperManager = WallpaperManager.getInstance(context);
  }
  
  /**
   * Lazily creates the single instance; the Context from the first call is kept, and later calls
   * get that instance whatever Context they pass.
   */
  public static ArtSubscribeHelper getInstance(Context context)
  {
    if (instance == null) {
      instance = new ArtSubscribeHelper(context);
    }
    return instance;
  }
  
  /**
   * From API 24 it hands off to setWallpaper, which sets only the lock wallpaper and records
   * "unofficial"; wallpaperName and closePictorial are not used there and no broadcast is sent.
   * Below API 24 it writes keyguardwallpaper.png, records the name and broadcasts with the
   * close_pictorial_wallpaper extra.
   */
  private void applyKeyguardBitmap(Bitmap bitmap, String wallpaperName, boolean closePictorial)
  {
    if (bitmap == null)
    {
      Log.w("WS.WallpaperSetter", "setKeyguardWallpaperBmp bitmap = null");
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      setWallpaper(this.context, bitmap);
      return;
    }
    boolean saved = true;
    Context keyguardContext = getKeyguardContext();
    // A nonzero festivel flag empties the backup keyguard file first; the flag is reset to 0 even
    // when the method then returns for lack of a keyguard files directory.
    if (Settings.System.getInt(this.context.getContentResolver(), "festivel", 0) != 0) {
      deleteWallpaperFile("keyguardwallpaper_backup.png");
    }
    Settings.System.putInt(this.context.getContentResolver(), "festivel", 0);
    if ((keyguardContext != null ? keyguardContext.getFilesDir() : null) == null) {
      return;
    }
    try
    {
      // The SDK is below N here, so saveBitmap writes the bitmap uncropped; an exception skips the
      // name update and broadcast below.
      saveBitmap(keyguardContext, bitmap, keyguardContext.getFileStreamPath("keyguardwallpaper.png").getPath(), 2);
      if (this.recycleBitmap) {
        bitmap.recycle();
      }
    }
    catch (Exception e)
    {
      Log.e("WS.WallpaperSetter", "setKeyguardWallpaperBmp Exception");
      saved = false;
    }
    if (saved)
    {
      setCurrentWallpaperName(wallpaperName);
      Intent intent = new Intent("android.intent.action.KEGUARD_WALLPAPER_CHANGED");
      intent.putExtra("close_pictorial_wallpaper", closePictorial);
      this.context.sendBroadcast(intent);
    }
  }
  
  /**
   * Empties the file rather than removing it: MODE_PRIVATE truncates and zero bytes are written.
   * Returns false when there is no files directory or opening or writing fails; callers ignore the
   * result.
   */
  private boolean deleteWallpaperFile(String fileName)
  {
    Context keyguardContext = getKeyguardContext();
    FileOutputStream outputStream = null;
    File filesDir = keyguardContext != null ? keyguardContext.getFilesDir() : null;
    if (filesDir == null) {
      return false;
    }
    try
    {
      outputStream = keyguardContext.openFileOutput(fileName, Context.MODE_PRIVATE);
      outputStream.write(new byte[0]);
      return true;
    }
    catch (Exception e)
    {
      Log.e("WS.WallpaperSetter", "deleteWallpaperFile Exception");
    }
    finally
    {
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (Exception e)
        {
          Log.e("WS.WallpaperSetter", "deleteWallpaperFile Exception");
        }
      }
    }
    return false;
  }
  
  /**
   * Uses com.android.keyguard below API 27 and com.android.systemui from API 27 (O_MR1); a null
   * context makes the callers return early.
   */
  private Context getKeyguardContext()
  {
    String packageName = "com.android.keyguard";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      packageName = "com.android.systemui";
    }
    return BaseUtils.getRemoteContext(this.context, packageName);
  }
  
  /**
   * From API 24 the bitmap is cropped by BaseUtils.generateCroppedBmp for the target before
   * ImageSaver writes it; below API 24 it is written unchanged. The save result is logged, not
   * returned.
   */
  private static void saveBitmap(Context context, Bitmap bitmap, String path, int which)
  {
    boolean result;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      Bitmap croppedBmp = BaseUtils.generateCroppedBmp(context, bitmap, which);
      Log.i("WS.WallpaperSetter", "saveBitmap. croppedBmp.getAllocationByteCount = " + croppedBmp.getAllocationByteCount() + " , which = " + which + " , croppedBmp = " + croppedBmp);
      TraceUtil.getInstance(context).info("WS.WallpaperSetter", "saveBitmap. croppedBmp.getAllocationByteCount = " + croppedBmp.getAllocationByteCount() + " , which = " + which + " , croppedBmp = " + croppedBmp);
      result = ImageSaver.saveBitmap(croppedBmp, path);
      Log.i("WS.WallpaperSetter", "saveBitmap. result = " + result);
      TraceUtil.getInstance(context).info("WS.WallpaperSetter", "saveBitmap. result = " + result);
      // Only a distinct cropped copy is recycled, so when the cropper returns the input itself the
      // caller's bitmap stays usable.
      if ((croppedBmp != null) && (croppedBmp != bitmap)) {
        croppedBmp.recycle();
      }
    }
    else
    {
      ImageSaver.saveBitmap(bitmap, path);
    }
  }
  
  private void setCurrentWallpaperName(String name)
  {
    if (name != null) {
      Settings.System.putString(this.context.getContentResolver(), "currentwallpaper", name);
    }
  }
  
  /**
   * Lock-screen setter for API 24 and later. The bitmap passes through a cache file so saveBitmap
   * can crop and encode it, and the file is reopened as the stream WallpaperManager reads.
   * "unofficial" is recorded only when no step threw.
   */
  private void setWallpaper(Context context, Bitmap bitmap)
  {
    File cacheDir = new File(context.getFilesDir(), "wallpaper_setter_cache");
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    File cacheFile = new File(cacheDir, "wallpaper_keyguard");
    boolean success = false;
    FileInputStream inputStream = null;
    try
    {
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      cacheFile.createNewFile();
      Log.i("WS.WallpaperSetter", "setWallpaper. bmp.getAllocationByteCount = " + bitmap.getAllocationByteCount() + " , which = 2 , bmp = " + bitmap);
      TraceUtil.getInstance(context).info("WS.WallpaperSetter", "setWallpaper. bmp.getAllocationByteCount = " + bitmap.getAllocationByteCount() + " , which = 2 , bmp = " + bitmap);
      saveBitmap(context, bitmap, cacheFile.getPath(), 2);
      inputStream = new FileInputStream(cacheFile.getPath());
      Log.i("WS.WallpaperSetter", "setWallpaper. inputStream.available = " + inputStream.available());
      TraceUtil.getInstance(context).info("WS.WallpaperSetter", "setWallpaper. inputStream.available = " + inputStream.available());
      // Only the lock screen changes. allowBackup is false.
      this.wallpaperManager.setStream(inputStream, null, false, WallpaperManager.FLAG_LOCK);
      success = true;
    }
    catch (Exception e)
    {
      Log.e("WS.WallpaperSetter", "setWallpaper e = " + e);
      TraceUtil.getInstance(context).error("WS.WallpaperSetter", "setWallpaper e = " + e);
    }
    finally
    {
      // The stream is closed whether or not setStream succeeded; a close failure is only logged
      // and does not change success.
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException ex)
        {
          Log.e("WS.WallpaperSetter", "setWallpaper ex = " + ex);
          TraceUtil.getInstance(context).error("WS.WallpaperSetter", "setWallpaper ex = " + ex);
        }
      }
    }
    if (success) {
      setCurrentWallpaperName("unofficial");
    }
  }
  
  /**
   * Desktop counterpart of setWallpaper, cropping with which = 1 into its own wallpaper_desktop
   * file, so the two setters keep separate cache files. It records no wallpaper name, and failures
   * are only logged and traced.
   */
  public final void setDesktopWallpaper(Context context, Bitmap bitmap)
  {
    File cacheDir = new File(context.getFilesDir(), "wallpaper_setter_cache");
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    File cacheFile = new File(cacheDir, "wallpaper_desktop");
    FileInputStream inputStream = null;
    try
    {
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      boolean created = cacheFile.createNewFile();
      Log.i("WS.WallpaperSetter", "setDesktopWallpaper. bmp.getAllocationByteCount = " + bitmap.getAllocationByteCount() + " , bmp = " + bitmap + " createNewFile result = " + created);
      TraceUtil.getInstance(context).info("WS.WallpaperSetter", "setDesktopWallpaper. bmp.getAllocationByteCount = " + bitmap.getAllocationByteCount() + " , bmp = " + bitmap);
      saveBitmap(context, bitmap, cacheFile.getPath(), 1);
      inputStream = new FileInputStream(cacheFile.getPath());
      Log.i("WS.WallpaperSetter", "setDesktopWallpaper. inputStream.available = " + inputStream.available());
      TraceUtil.getInstance(context).info("WS.WallpaperSetter", "setDesktopWallpaper. inputStream.available = " + inputStream.available());
      // Before API 24, setStream has no target flag and sets the system wallpaper.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        this.wallpaperManager.setStream(inputStream);
      } else {
        this.wallpaperManager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM);
      }
    }
    catch (Exception e)
    {
      Log.e("WS.WallpaperSetter", "setDesktopWallpaper e = " + e);
      TraceUtil.getInstance(context).error("WS.WallpaperSetter", "setDesktopWallpaper e = " + e);
    }
    finally
    {
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException ex)
        {
          Log.e("WS.WallpaperSetter", "setDesktopWallpaper ex = " + ex);
          TraceUtil.getInstance(context).error("WS.WallpaperSetter", "setDesktopWallpaper ex = " + ex);
        }
      }
    }
  }
  
  /**
   * Applies the bitmap directly with setBitmap: no cropping, cache file or recorded name. An
   * IOException is logged and swallowed.
   */
  public final void setDeskWallpaper(Bitmap bitmap)
  {
    try
    {
      if (this.wallpaperManager != null)
      {
        Log.i("WS.WallpaperSetter", "setDeskWallpaper. bitmap = " + bitmap);
        this.wallpaperManager.setBitmap(bitmap);
      }
      return;
    }
    catch (IOException e)
    {
      Log.e("WS.WallpaperSetter", "setDeskWallpaper IOException");
    }
  }
  
  public final void setKeyguardBitmap(Bitmap bitmap)
  {
    applyKeyguardBitmap(bitmap, "unofficial", false);
  }
  
  /**
   * The value is stored as given; for example 0xFFFFFFFF is stored as the int -1.
   */
  public final void setKeyguardTextColor(int color)
  {
    Log.d("WS.WallpaperSetter", "setKeyguardTextColor, color = " + color);
    Settings.System.putInt(this.context.getContentResolver(), "KeyguardWallpaperTxtColor", color);
  }
  
  /**
   * Copies the raw resource byte for byte into keyguardwallpaper.png, with no decoding, cropping
   * or API-level branch. On success it records wallpaperName and broadcasts without the
   * close_pictorial_wallpaper extra.
   */
  public final void setKeyguardWallpaperRes(Context wallpaperResContext, int resId, String wallpaperName)
  {
    if (wallpaperResContext == null)
    {
      Log.w("WS.WallpaperSetter", "setKeyguardWallpaper wallpaperResContext = null");
      return;
    }
    boolean saved = true;
    Context keyguardContext = getKeyguardContext();
    if (Settings.System.getInt(this.context.getContentResolver(), "festivel", 0) != 0) {
      deleteWallpaperFile("keyguardwallpaper_backup.png");
    }
    Settings.System.putInt(this.context.getContentResolver(), "festivel", 0);
    FileOutputStream outputStream = null;
    if ((keyguardContext != null ? keyguardContext.getFilesDir() : null) == null) {
      return;
    }
    InputStream inputStream = null;
    try
    {
      inputStream = wallpaperResContext.getResources().openRawResource(resId);
      outputStream = keyguardContext.openFileOutput("keyguardwallpaper.png", Context.MODE_PRIVATE);
      BaseUtils.copyFile(inputStream, outputStream);
    }
    catch (Exception e)
    {
      Log.e("WS.WallpaperSetter", "setKeyguardWallpaper Exception");
      saved = false;
    }
    finally
    {
      try
      {
        if (outputStream != null) {
          outputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (Exception e)
      {
        Log.e("WS.WallpaperSetter", "setKeyguardWallpaper Exception");
      }
    }
    if (saved)
    {
      setCurrentWallpaperName(wallpaperName);
      Intent intent = new Intent("android.intent.action.KEGUARD_WALLPAPER_CHANGED");
      this.context.sendBroadcast(intent);
    }
  }
  
  /**
   * Like setKeyguardBitmap, but below API 24 the broadcast carries close_pictorial_wallpaper true.
   */
  public final void setPictorialKeyguardBitmap(Bitmap bitmap)
  {
    applyKeyguardBitmap(bitmap, "unofficial", true);
  }
  
  /**
   * Replaces one half of the desktop;keyguard pair and keeps the other. An empty name or one
   * containing ';' becomes ignore_wallpaper, since ';' would break the pair. Example: stored "a;b"
   * and name "c" give "c;b" for target 1, "a;c" for target 2, and "c;c" for 3 or any other value.
   */
  public final void setWallpaperName(int target, String wallpaperName)
  {
    if (TextUtils.isEmpty(wallpaperName))
    {
      Log.w("WS.WallpaperSetter", "setWallpaperName. wallpaperName is empty!");
      wallpaperName = "ignore_wallpaper";
    }
    if (wallpaperName.contains(";"))
    {
      Log.w("WS.WallpaperSetter", "setWallpaperName. wallpaperName contains ;!");
      wallpaperName = "ignore_wallpaper";
    }
    ContentResolver resolver = this.context.getContentResolver();
    String storedNames = Settings.System.getString(resolver, "current_wallpaper_name");
    String desktopName;
    String keyguardName;
    if (storedNames == null)
    {
      desktopName = "default_wallpaper";
      keyguardName = "default_wallpaper";
    }
    else
    {
      // stored as "<desktop name>;<keyguard name>"
      String[] names = storedNames.split(";");
      // Anything not splitting into exactly two parts resets both halves; String.split drops
      // trailing empty strings, so "a;" yields one part and is reset too.
      if ((names != null) && (names.length == 2))
      {
        desktopName = names[0];
        keyguardName = names[1];
      }
      else
      {
        desktopName = "ignore_wallpaper";
        keyguardName = "ignore_wallpaper";
      }
    }
    // Afterwards wallpaperName holds the desktop half and keyguardName the keyguard half.
    if (target != WallpaperTarget.DESKTOP)
    {
      if (target == WallpaperTarget.KEYGUARD)
      {
        keyguardName = wallpaperName;
        wallpaperName = desktopName;
      }
      else
      {
        keyguardName = wallpaperName;
      }
    }
    Settings.System.putString(resolver, "current_wallpaper_name", wallpaperName + ";" + keyguardName);
  }
  
  /**
   * Target codes for setWallpaperName; 1 and 2 match the which values passed to saveBitmap, and
   * BOTH equals DESKTOP | KEYGUARD (1 | 2 = 3).
   */
  public static final class WallpaperTarget
  {
    public static final int BOTH = 3;
    public static final int DESKTOP = 1;
    public static final int KEYGUARD = 2;
    private static final int[] __ALL = { 1, 2, 3 };
  }
}
