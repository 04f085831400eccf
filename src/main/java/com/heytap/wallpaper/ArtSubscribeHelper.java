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

/**
 * Singleton that writes desktop and keyguard wallpapers and records their names in system
 * settings.
 */
public final class ArtSubscribeHelper
{
  private static ArtSubscribeHelper instance = null;
  private static Map<String, String> wallpaperCache;
  private Context context = null;
  private WallpaperManager wallpaperManager = null;
  private boolean recycleBitmap = false;
  
  static
  {
    wallpaperCache = new ArrayMap<>();
  }
  
  private ArtSubscribeHelper(Context paramContext)
  {
    this.context = paramContext;
    this.wallpaperManager = WallpaperManager.getInstance(paramContext);
  }
  
  /**
   * The first caller's context is kept for the life of the process, and later contexts are
   * ignored.
   */
  public static ArtSubscribeHelper getInstance(Context paramContext)
  {
    if (instance == null) {
      instance = new ArtSubscribeHelper(paramContext);
    }
    return instance;
  }
  
  private void applyKeyguardBitmap(Bitmap paramBitmap, String paramString, boolean paramBoolean)
  {
    if (paramBitmap == null)
    {
      Log.w("WS.WallpaperSetter", "setKeyguardWallpaperBmp bitmap = null");
      return;
    }
    // From API 24 the lock screen is set through WallpaperManager, so the festivel handling, the
    // close_pictorial_wallpaper extra and the broadcast below are never reached.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      setWallpaper(this.context, paramBitmap);
      return;
    }
    boolean bool = true;
    Context localContext = getKeyguardContext();
    // A nonzero festivel flag triggers deleteWallpaperFile on the backup file first. The flag is
    // then reset to 0 even when the keyguard files dir is unavailable.
    if (Settings.System.getInt(this.context.getContentResolver(), "festivel", 0) != 0) {
      deleteWallpaperFile("keyguardwallpaper_backup.png");
    }
    Settings.System.putInt(this.context.getContentResolver(), "festivel", 0);
    if ((localContext != null ? localContext.getFilesDir() : null) == null) {
      return;
    }
    try
    {
      saveBitmap(localContext, paramBitmap, localContext.getFileStreamPath("keyguardwallpaper.png").getPath(), 2);
      // The caller's bitmap is recycled only after the save returned without throwing, and only
      // when recycleBitmap is set.
      if (this.recycleBitmap) {
        paramBitmap.recycle();
      }
    }
    catch (Exception localException)
    {
      Log.e("WS.WallpaperSetter", "setKeyguardWallpaperBmp Exception");
      bool = false;
    }
    if (bool)
    {
      // The name is recorded and the change broadcast only when the save did not throw.
      setCurrentWallpaperName(paramString);
      Intent localIntent = new Intent("android.intent.action.KEGUARD_WALLPAPER_CHANGED");
      localIntent.putExtra("close_pictorial_wallpaper", paramBoolean);
      this.context.sendBroadcast(localIntent);
    }
  }
  
  /**
   * Opens the named file in the keyguard package's files dir. Returns false when that context or
   * its files dir is unavailable.
   */
  private boolean deleteWallpaperFile(String paramString)
  {
    Context localContext = getKeyguardContext();
    FileOutputStream localFileOutputStream = null;
    File localFile = localContext != null ? localContext.getFilesDir() : null;
    if (localFile == null) {
      return false;
    }
    try
    {
      localFileOutputStream = localContext.openFileOutput(paramString, Context.MODE_PRIVATE);
      localFileOutputStream.write(new byte[0]);
      return true;
    }
    catch (Exception localException1)
    {
      Log.e("WS.WallpaperSetter", "deleteWallpaperFile Exception");
    }
    finally
    {
      if (localFileOutputStream != null) {
        try
        {
          localFileOutputStream.close();
        }
        catch (Exception localException2)
        {
          Log.e("WS.WallpaperSetter", "deleteWallpaperFile Exception");
        }
      }
    }
    return false;
  }
  
  private Context getKeyguardContext()
  {
    String str = "com.android.keyguard";
    // From API 27 the keyguard files live in the systemui package instead of the keyguard package.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      str = "com.android.systemui";
    }
    return BaseUtils.getRemoteContext(this.context, str);
  }
  
  private static void saveBitmap(Context paramContext, Bitmap paramBitmap, String paramString, int paramInt)
  {
    boolean bool;
    // From API 24 the bitmap is cropped for the target (1 desktop, 2 lock) before saving. Older
    // versions save it uncropped and ignore the result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      Bitmap localBitmap = BaseUtils.generateCroppedBmp(paramContext, paramBitmap, paramInt);
      Log.i("WS.WallpaperSetter", "saveBitmap. croppedBmp.getAllocationByteCount = " + localBitmap.getAllocationByteCount() + " , which = " + paramInt + " , croppedBmp = " + localBitmap);
      TraceUtil.getInstance(paramContext).info("WS.WallpaperSetter", "saveBitmap. croppedBmp.getAllocationByteCount = " + localBitmap.getAllocationByteCount() + " , which = " + paramInt + " , croppedBmp = " + localBitmap);
      bool = ImageSaver.saveBitmap(localBitmap, paramString);
      Log.i("WS.WallpaperSetter", "saveBitmap. result = " + bool);
      TraceUtil.getInstance(paramContext).info("WS.WallpaperSetter", "saveBitmap. result = " + bool);
      // Only a cropped copy distinct from the input is recycled, so the caller's bitmap stays
      // usable.
      if ((localBitmap != null) && (localBitmap != paramBitmap)) {
        localBitmap.recycle();
      }
    }
    else
    {
      ImageSaver.saveBitmap(paramBitmap, paramString);
    }
  }
  
  private void setCurrentWallpaperName(String paramString)
  {
    // A null name leaves the currentwallpaper setting unchanged.
    if (paramString != null) {
      Settings.System.putString(this.context.getContentResolver(), "currentwallpaper", paramString);
    }
  }
  
  private void setWallpaper(Context paramContext, Bitmap paramBitmap)
  {
    File localFile1 = new File(paramContext.getFilesDir(), "wallpaper_setter_cache");
    if (!localFile1.exists()) {
      localFile1.mkdirs();
    }
    File localFile2 = new File(localFile1, "wallpaper_keyguard");
    boolean bool = false;
    FileInputStream localFileInputStream = null;
    try
    {
      // The cache file is deleted and recreated so the stream never reads leftovers from an
      // earlier, larger save.
      if (localFile2.exists()) {
        localFile2.delete();
      }
      localFile2.createNewFile();
      Log.i("WS.WallpaperSetter", "setWallpaper. bmp.getAllocationByteCount = " + paramBitmap.getAllocationByteCount() + " , which = 2 , bmp = " + paramBitmap);
      TraceUtil.getInstance(paramContext).info("WS.WallpaperSetter", "setWallpaper. bmp.getAllocationByteCount = " + paramBitmap.getAllocationByteCount() + " , which = 2 , bmp = " + paramBitmap);
      saveBitmap(paramContext, paramBitmap, localFile2.getPath(), 2);
      localFileInputStream = new FileInputStream(localFile2.getPath());
      Log.i("WS.WallpaperSetter", "setWallpaper. inputStream.available = " + localFileInputStream.available());
      TraceUtil.getInstance(paramContext).info("WS.WallpaperSetter", "setWallpaper. inputStream.available = " + localFileInputStream.available());
      // which = 2 is WallpaperManager.FLAG_LOCK, so only the lock screen changes. allowBackup is
      // false.
      this.wallpaperManager.setStream(localFileInputStream, null, false, 2);
      bool = true;
    }
    catch (Exception localException)
    {
      Log.e("WS.WallpaperSetter", "setWallpaper e = " + localException);
      TraceUtil.getInstance(paramContext).error("WS.WallpaperSetter", "setWallpaper e = " + localException);
    }
    finally
    {
      if (localFileInputStream != null) {
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException)
        {
          Log.e("WS.WallpaperSetter", "setWallpaper ex = " + localIOException);
          TraceUtil.getInstance(paramContext).error("WS.WallpaperSetter", "setWallpaper ex = " + localIOException);
        }
      }
    }
    // "unofficial" is recorded only when setStream returned normally.
    if (bool) {
      setCurrentWallpaperName("unofficial");
    }
  }
  
  public final void setDesktopWallpaper(Context paramContext, Bitmap paramBitmap)
  {
    File localFile1 = new File(paramContext.getFilesDir(), "wallpaper_setter_cache");
    if (!localFile1.exists()) {
      localFile1.mkdirs();
    }
    File localFile2 = new File(localFile1, "wallpaper_desktop");
    FileInputStream localFileInputStream = null;
    try
    {
      if (localFile2.exists()) {
        localFile2.delete();
      }
      boolean bool = localFile2.createNewFile();
      Log.i("WS.WallpaperSetter", "setDesktopWallpaper. bmp.getAllocationByteCount = " + paramBitmap.getAllocationByteCount() + " , bmp = " + paramBitmap + " createNewFile result = " + bool);
      TraceUtil.getInstance(paramContext).info("WS.WallpaperSetter", "setDesktopWallpaper. bmp.getAllocationByteCount = " + paramBitmap.getAllocationByteCount() + " , bmp = " + paramBitmap);
      saveBitmap(paramContext, paramBitmap, localFile2.getPath(), 1);
      localFileInputStream = new FileInputStream(localFile2.getPath());
      Log.i("WS.WallpaperSetter", "setDesktopWallpaper. inputStream.available = " + localFileInputStream.available());
      TraceUtil.getInstance(paramContext).info("WS.WallpaperSetter", "setDesktopWallpaper. inputStream.available = " + localFileInputStream.available());
      // Before API 24, setStream has no target flag and sets the system wallpaper. From API 24,
      // which = 1 is FLAG_SYSTEM.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        this.wallpaperManager.setStream(localFileInputStream);
      } else {
        this.wallpaperManager.setStream(localFileInputStream, null, false, 1);
      }
    }
    catch (Exception localException)
    {
      Log.e("WS.WallpaperSetter", "setDesktopWallpaper e = " + localException);
      TraceUtil.getInstance(paramContext).error("WS.WallpaperSetter", "setDesktopWallpaper e = " + localException);
    }
    finally
    {
      if (localFileInputStream != null) {
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException)
        {
          Log.e("WS.WallpaperSetter", "setDesktopWallpaper ex = " + localIOException);
          TraceUtil.getInstance(paramContext).error("WS.WallpaperSetter", "setDesktopWallpaper ex = " + localIOException);
        }
      }
    }
  }
  
  public final void setDeskWallpaper(Bitmap paramBitmap)
  {
    try
    {
      // With no WallpaperManager the call does nothing. The bitmap is passed uncropped.
      if (this.wallpaperManager != null)
      {
        Log.i("WS.WallpaperSetter", "setDeskWallpaper. bitmap = " + paramBitmap);
        this.wallpaperManager.setBitmap(paramBitmap);
      }
      return;
    }
    catch (IOException localIOException)
    {
      Log.e("WS.WallpaperSetter", "setDeskWallpaper IOException");
    }
  }
  
  public final void setKeyguardBitmap(Bitmap paramBitmap)
  {
    applyKeyguardBitmap(paramBitmap, "unofficial", false);
  }
  
  public final void setKeyguardTextColor(int paramInt)
  {
    Log.d("WS.WallpaperSetter", "setKeyguardTextColor, color = " + paramInt);
    Settings.System.putInt(this.context.getContentResolver(), "KeyguardWallpaperTxtColor", paramInt);
  }
  
  /**
   * Copies the raw resource bytes as-is into keyguardwallpaper.png, with no decoding or cropping.
   * The broadcast carries no close_pictorial_wallpaper extra.
   */
  public final void setKeyguardWallpaperRes(Context paramContext, int paramInt, String paramString)
  {
    if (paramContext == null)
    {
      Log.w("WS.WallpaperSetter", "setKeyguardWallpaper wallpaperResContext = null");
      return;
    }
    boolean bool = true;
    Context localContext = getKeyguardContext();
    if (Settings.System.getInt(this.context.getContentResolver(), "festivel", 0) != 0) {
      deleteWallpaperFile("keyguardwallpaper_backup.png");
    }
    Settings.System.putInt(this.context.getContentResolver(), "festivel", 0);
    FileOutputStream localFileOutputStream = null;
    if ((localContext != null ? localContext.getFilesDir() : null) == null) {
      return;
    }
    InputStream localInputStream = null;
    try
    {
      localInputStream = paramContext.getResources().openRawResource(paramInt);
      localFileOutputStream = localContext.openFileOutput("keyguardwallpaper.png", Context.MODE_PRIVATE);
      BaseUtils.copyFile(localInputStream, localFileOutputStream);
    }
    catch (Exception localException1)
    {
      Log.e("WS.WallpaperSetter", "setKeyguardWallpaper Exception");
      bool = false;
    }
    finally
    {
      try
      {
        if (localFileOutputStream != null) {
          localFileOutputStream.close();
        }
        if (localInputStream != null) {
          localInputStream.close();
        }
      }
      catch (Exception localException2)
      {
        Log.e("WS.WallpaperSetter", "setKeyguardWallpaper Exception");
      }
    }
    if (bool)
    {
      setCurrentWallpaperName(paramString);
      Intent localIntent = new Intent("android.intent.action.KEGUARD_WALLPAPER_CHANGED");
      this.context.sendBroadcast(localIntent);
    }
  }
  
  /**
   * Differs from setKeyguardBitmap only in the close_pictorial_wallpaper extra, which is sent only
   * below API 24.
   */
  public final void setPictorialKeyguardBitmap(Bitmap paramBitmap)
  {
    applyKeyguardBitmap(paramBitmap, "unofficial", true);
  }
  
  public final void setWallpaperName(int paramInt, String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      Log.w("WS.WallpaperSetter", "setWallpaperName. wallpaperName is empty!");
      paramString = "ignore_wallpaper";
    }
    // ';' is the separator in current_wallpaper_name, so a name containing it would make the next
    // split yield more than two parts.
    if (paramString.contains(";"))
    {
      Log.w("WS.WallpaperSetter", "setWallpaperName. wallpaperName contains ;!");
      paramString = "ignore_wallpaper";
    }
    ContentResolver localContentResolver = this.context.getContentResolver();
    String localObject = Settings.System.getString(localContentResolver, "current_wallpaper_name");
    String str1;
    String str2;
    if (localObject == null)
    {
      str1 = "default_wallpaper";
      str2 = "default_wallpaper";
    }
    else
    {
      // stored as "<desktop name>;<keyguard name>"
      String[] arrayOfString = localObject.split(";");
      // String.split drops trailing empty parts, so "a;" yields one element and falls through to
      // ignore_wallpaper.
      if ((arrayOfString != null) && (arrayOfString.length == 2))
      {
        str1 = arrayOfString[0];
        str2 = arrayOfString[1];
      }
      else
      {
        str1 = "ignore_wallpaper";
        str2 = "ignore_wallpaper";
      }
    }
    // DESKTOP keeps the stored keyguard name. KEYGUARD keeps the stored desktop name. Any other
    // target, such as BOTH, writes the new name to both halves. With "a;b" stored, KEYGUARD with
    // "c" stores "a;c".
    if (paramInt != WallpaperTarget.DESKTOP)
    {
      if (paramInt == WallpaperTarget.KEYGUARD)
      {
        str2 = paramString;
        paramString = str1;
      }
      else
      {
        str2 = paramString;
      }
    }
    Settings.System.putString(localContentResolver, "current_wallpaper_name", paramString + ";" + str2);
  }
  
  /**
   * The values match WallpaperManager.FLAG_SYSTEM (1) and FLAG_LOCK (2). BOTH is their bitwise OR,
   * 3.
   */
  public static final class WallpaperTarget
  {
    public static final int BOTH = 3;
    public static final int DESKTOP = 1;
    public static final int KEYGUARD = 2;
    private static final int[] __ALL = { 1, 2, 3 };
  }
}
