/*
 * Switches the system font and then pushes a changed configuration so running apps can pick the
 * change up. The font can come from another package's assets or from a given stream, or the font
 * can be reset to the default. A chosen font is copied through FontFileWriter into the regular
 * font file, while the default case deletes the copied regular and medium files instead. After the
 * files are changed, a random value goes into a flip-font field of the activity manager's
 * configuration, which is then pushed back through updateConfiguration. Depending on the ROM
 * version property, a FontRefresher is also started on a background thread.
 */
package com.heytap.font;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public final class FontManager {
   private static final boolean debugEnabled = SystemProperties.getBoolean("persist.sys.assert.panic", false);
   /**
    * Read once at class load. It decides whether FontRefresher runs after a font change.
    */
   public static final String oppoRomVersion = SystemProperties.get("ro.build.version.opporom");
   private Context context = null;

   public FontManager(Context context) {
      this.context = context;
   }

   /**
    * Returns the first name under fonts/ ending in .ttf, in the order list gives them. It returns
    * null when there is none or listing fails, and the match is case-sensitive, so a name ending
    * in .TTF is skipped.
    */
   private static String findFontAsset(AssetManager assets) {
      try {
         String[] names = assets.list("fonts");
         for (int i = 0; i < names.length; ++i) {
            if (names[i].endsWith(".ttf")) {
               return names[i];
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * The version is lower-cased, one leading v is dropped and the part before the first dot is
    * parsed. If that part is not a number, plain string order decides, so "beta" sorts before
    * "v3.0" and fails.
    */
   private static boolean isAtLeastV3(String version) {
      String[] parts = version.toLowerCase().replaceFirst("^v", "").split("\\.");
      try {
         return Integer.parseInt(parts[0].trim()) >= 3;
      } catch (NumberFormatException e) {
         return version.toLowerCase().compareTo("v3.0") >= 0;
      }
   }

   private static void logDebug(String message) {
      if (debugEnabled) {
         Log.d("Theme_JAR", message);
      }

   }

   private static void logError(String message, Throwable throwable) {
      if (debugEnabled) {
         Log.e("Theme_JAR", message + ":" + throwable.getMessage(), throwable);
      }

   }

   /**
    * Waits 100 ms, then writes a random value from 0 to 10000 into the flip-font field and pushes
    * the configuration back. The push sits in finally, so it runs even when both ways of setting
    * the field fail. Above API 25 the service is called directly; older releases go through
    * reflection.
    */
   private static void refreshFlipFont() {
      IActivityManager activityManager;
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
         activityManager = ActivityManager.getService();
      } else {
         activityManager = ActivityManagerNative.getDefault();
      }

      try {
         Thread.sleep(100L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      try {
         Configuration configuration = activityManager.getConfiguration();
         Random random = new Random(System.currentTimeMillis());

         try {
            setExtraFlipFont(configuration, 0 + random.nextInt(10001));
         } catch (Error e) {
            // The OPPO configuration field is not available; look the field up by name instead
            try {
               // Every declared field named FlipFont, in any letter case, is set with its own
               // random value. An inaccessible or non-int field throws, which ends the loop.
               Field[] fields = configuration.getClass().getDeclaredFields();
               for (int i = 0; i < fields.length; ++i) {
                  if ("FlipFont".equalsIgnoreCase(fields[i].getName())) {
                     fields[i].setInt(configuration, 0 + random.nextInt(10001));
                  }
               }
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         } finally {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
               activityManager.updateConfiguration(configuration);
            } else {
               updateConfigurationReflectively(activityManager, configuration);
            }

         }
      } catch (RemoteException e) {
         logError("RemoteException e=", e);
      }

   }

   /**
    * Looks up the public updateConfiguration(Configuration) on the manager's runtime class and
    * invokes it. Any failure, including one thrown by the call itself, is only logged, and a null
    * manager or configuration skips the call.
    */
   private static void updateConfigurationReflectively(IActivityManager activityManager, Configuration configuration) {
      if (activityManager != null && configuration != null) {
         try {
            Class<?> managerClass = activityManager.getClass();
            if (managerClass != null) {
               Method method = managerClass.getMethod("updateConfiguration", Configuration.class);
               if (method != null) {
                  method.invoke(activityManager, configuration);
               }
            }
            return;
         } catch (Exception e) {
            logDebug("updateConfigurationReflect, e=" + e);
            return;
         }
      }

      logDebug("updateConfigurationReflect, update fails, IActivityManager or Configuration is null.");
   }

   /**
    * Returns false only for a null name, an unknown package or a failed asset open or copy;
    * otherwise returns true. A name containing "system.default.font" deletes the copied font
    * files. Any other name copies that package's first .ttf asset.
    */
   public final boolean setFontFromPackage(final Context appContext, String packageName) {
      logDebug("FontManager setNewFormatFont packageName : " + packageName);
      if (packageName != null) {
         // contains is used, so any name holding this substring restores the default font.
         if (packageName.contains("system.default.font")) {
            Context ownContext = this.context;
            File fontsBaseFile = new File("/system/etc/fonts_base.xml");
            File mediumFontFile = null;
            File regularFontFile;
            // Uses the same directory rule as FontFileWriter.createFontDirectory. The medium file
            // is only looked for under the fonts_base layout and stays null otherwise.
            if (fontsBaseFile.exists()) {
               int userHash = android.os.Process.myUserHandle().hashCode();
               String fontDirectory;
               if (userHash > 0) {
                  fontDirectory = "/data/format_unclear/font/" + userHash + '/';
               } else {
                  fontDirectory = "/data/format_unclear/font/";
               }

               regularFontFile = new File(fontDirectory + "ColorOS-Regular.ttf");
               mediumFontFile = new File(fontDirectory + "ColorOS-Medium.ttf");
            } else {
               regularFontFile = new File("/data/system/font/ColorOS-Regular.ttf");
            }

            if (regularFontFile.exists()) {
               String regularPath = regularFontFile.getAbsolutePath();
               StringBuilder message = new StringBuilder("fontFile: [");
               message.append(regularFontFile.getAbsolutePath());
               message.append("] exist!");
               logDebug(message.toString());
               // The mode is set before deleting, and whether chmod worked is not known here.
               FontFileWriter.chmodPath(regularPath);
               String deleted = String.valueOf(regularFontFile.delete());
               logDebug("setDefaultSystemFont: " + deleted);
            } else {
               logDebug("fontFile: [" + regularFontFile.getAbsolutePath() + "] not exist!");
            }

            if (mediumFontFile != null && mediumFontFile.exists()) {
               FontFileWriter.chmodPath(mediumFontFile.getAbsolutePath());
               String deleted = String.valueOf(mediumFontFile.delete());
               logDebug("setDefaultSystemFont: " + deleted);
            }

            // The caller's name is written over this value near the end of the method.
            Settings.System.putString(ownContext.getContentResolver(), "current_typeface", "com.monotype.android.font.system.default.font");

            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
            }

            // Repeats the steps of refreshFlipFont inline, after the 100 ms wait just above.
            try {
               Random random = new Random(System.currentTimeMillis());
               IActivityManager activityManager;
               if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                  activityManager = ActivityManager.getService();
               } else {
                  activityManager = ActivityManagerNative.getDefault();
               }

               Configuration configuration = activityManager.getConfiguration();
               // As in refreshFlipFont, a missing field falls back to a name-based lookup.
               try {
                  setExtraFlipFont(configuration, 0 + random.nextInt(10001));
               } catch (Error e) {
                  try {
                     Field[] fields = configuration.getClass().getDeclaredFields();
                     for (int i = 0; i < fields.length; ++i) {
                        if ("FlipFont".equalsIgnoreCase(fields[i].getName())) {
                           fields[i].setInt(configuration, 0 + random.nextInt(10001));
                        }
                     }
                  } catch (Exception e1) {
                     e1.printStackTrace();
                  }
               }
               if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                  activityManager.updateConfiguration(configuration);
               } else {
                  updateConfigurationReflectively(activityManager, configuration);
               }
            } catch (RemoteException e) {
               logError("RemoteException: ", e);
            }
         } else {
            Resources resources;
            try {
               // An unknown package ends the call with false before any file is touched.
               resources = appContext.getPackageManager().getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
               logError("NameNotFoundException: ", e);
               return false;
            }

            AssetManager assets = resources.getAssets();
            String fontAsset = findFontAsset(assets);
            FontFileWriter writer = new FontFileWriter();
            File fontDirectory = FontFileWriter.createFontDirectory();

            try {
               // assets.open can throw before writeFontFile receives a stream; that case also
               // returns false without writing a file.
               if (!writer.writeFontFile(fontDirectory, assets.open("fonts/" + fontAsset), "ColorOS-Regular.ttf")) {
                  return false;
               }
            } catch (IOException e) {
               e.printStackTrace();
               return false;
            }

            // Reached only after a successful copy.
            refreshFlipFont();
         }

         // Both branches reach this line. For the default branch it replaces the fixed name
         // written earlier with the name given.
         Settings.System.putString(appContext.getContentResolver(), "current_typeface", packageName);
         // The major version is compared as a number, e.g. "v3.2" and "v11" pass and "v2.1" does
         // not. An empty or missing version also starts the refresher on a new thread.
         if (TextUtils.isEmpty(oppoRomVersion) || isAtLeastV3(oppoRomVersion)) {
            (new Thread() {
               // Constructs FontRefresher with the app context, then calls its static start and
               // finish in that order, away from the caller's thread.
               public final void run() {
                  new FontRefresher(appContext);
                  FontRefresher.startRefresh();
                  FontRefresher.finishRefresh();
                  super.run();
               }
            }).start();
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Copies the stream as the regular font and then refreshes as setFontFromPackage does, but does
    * not write current_typeface. writeFontFile closes the stream in every case.
    */
   public final boolean setFontFromStream(final Context appContext, InputStream stream) {
      logDebug("FontManager setFontInputStream !");
      FontFileWriter writer = new FontFileWriter();
      File fontDirectory = FontFileWriter.createFontDirectory();
      // A failed copy leaves no font file and returns false.
      if (!writer.writeFontFile(fontDirectory, stream, "ColorOS-Regular.ttf")) {
         return false;
      }
      refreshFlipFont();
      // Unlike setFontFromPackage, an empty version is not enough on its own here; it must also
      // pass isAtLeastV3.
      if (oppoRomVersion != null && isAtLeastV3(oppoRomVersion)) {
         (new Thread() {
            public final void run() {
               new FontRefresher(appContext);
               FontRefresher.startRefresh();
               FontRefresher.finishRefresh();
               super.run();
            }
         }).start();
      }

      return true;
   }

   /**
    * Writes mFlipFont of the maker's extra configuration (Configuration.mOppoExtraConfiguration);
    * throws NoSuchFieldError where the framework has none.
    */
   private static void setExtraFlipFont(Configuration configuration, int value) {
      try {
         // getField finds only public fields. Every reflective failure becomes NoSuchFieldError,
         // the Error that callers catch before falling back to the name-based lookup.
         Object extra = Configuration.class.getField("mOppoExtraConfiguration").get(configuration);
         extra.getClass().getField("mFlipFont").setInt(extra, value);
      } catch (ReflectiveOperationException e) {
         throw new NoSuchFieldError(e.getMessage());
      }
   }
}
