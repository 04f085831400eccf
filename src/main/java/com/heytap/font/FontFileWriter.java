/*
 * Copies a font from an input stream into a font directory chosen by the system's font layout, and
 * sets file modes by running the chmod command. createFontDirectory picks the target directory and
 * creates it when it is missing. writeFontFile then replaces the named file in it, closes both
 * streams, applies mode 644 and removes an empty result. chmodPath is also called from FontManager
 * and reports nothing back, so no caller learns whether a mode change took effect. Logging happens
 * only when a system property enables it.
 */
package com.heytap.font;

import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FontFileWriter {
   /**
    * Read once at class load, so changing the property later does not switch logging on or off.
    */
   private static final boolean debugEnabled = SystemProperties.getBoolean("persist.sys.assert.panic", false);
   /**
    * Kept as a field so the finally block in writeFontFile can close it after any failure; each
    * call assigns it anew.
    */
   FileOutputStream outputStream = null;

   /**
    * The layout is chosen by whether fonts_base.xml exists. A user handle hash above zero gets its
    * own subdirectory, so hash 10 gives .../font/10/, while zero or below uses the shared base
    * directory.
    */
   public static File createFontDirectory() {
      File directory;
      if ((new File("/system/etc/fonts_base.xml")).exists()) {
         int userHash = android.os.Process.myUserHandle().hashCode();
         StringBuilder path;
         if (userHash > 0) {
            path = new StringBuilder("/data/format_unclear/font/");
            path.append(userHash);
            path.append('/');
         } else {
            path = new StringBuilder("/data/format_unclear/font/");
         }

         directory = new File(path.toString());
      } else {
         directory = new File("/data/system/font/");
      }

      StringBuilder message = new StringBuilder("createFontDirectory filePath:");
      message.append(directory.getAbsolutePath());
      String text = message.toString();
      logDebug(text);
      // mkdir creates only the last level, so the parent must already exist, and its result is
      // ignored. Only a newly made directory is chmodded; an existing one keeps its mode.
      if (!directory.exists()) {
         directory.mkdir();
         logDebug("mkdir : " + directory);
         text = directory.getAbsolutePath();
         chmodPath(text);
      }

      return directory;
   }

   /**
    * Directories get 755 and files 644. A non-zero exit is turned into an IOException, which is
    * swallowed like an interruption, so every failure is silent.
    */
   static void chmodPath(String path) {
      try {
         String mode = new File(path).isDirectory() ? "755" : "644";
         Process process = Runtime.getRuntime().exec(new String[] {"chmod", mode, path});
         try {
            process.waitFor();
            if (process.exitValue() != 0) {
               throw new IOException("Cannot chmod");
            }
         } finally {
            // The child's three streams are closed whether or not waitFor returned normally.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
         }
      } catch (IOException e) {
         return;
      } catch (InterruptedException e) {
         return;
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
    * Replaces directory/fileName with the stream contents and always closes the stream. Afterwards
    * the file is set to 644. Returns false, leaving no file, when the copy fails.
    */
   public final boolean writeFontFile(File directory, InputStream stream, String fileName) {
      String path = "";
      boolean written = false;

      try {
         File fontFile = new File(directory, fileName);
         if (fontFile.exists()) {
            fontFile.delete();
         }

         fontFile.createNewFile();
         path = fontFile.getAbsolutePath();
         this.outputStream = new FileOutputStream(fontFile);
         BufferedOutputStream bufferedStream = new BufferedOutputStream(this.outputStream);

         byte[] buffer = new byte[1024];
         while (true) {
            int read = stream.read(buffer);
            // read returns -1 at end of stream, which ends the copy.
            if (read <= 0) {
               break;
            }

            bufferedStream.write(buffer, 0, read);
         }

         bufferedStream.flush();
         this.outputStream.flush();
         bufferedStream.close();
         written = true;
      } catch (Exception e) {
         // Drop the file left by a failed write, empty or cut short
         File fontFile = new File(directory, fileName);
         fontFile.delete();

         e.printStackTrace();
      } finally {
         try {
            if (stream != null) {
               stream.close();
            }

            if (this.outputStream != null) {
               this.outputStream.close();
            }
         } catch (IOException e) {
            logError("IOException : ", e);
         }

      }

      // path is still empty if the failure came before the file was created, and that chmod then
      // fails silently.
      chmodPath(path);
      File fontFile = new File(directory, fileName);
      // An empty stream leaves a zero-length file, which is removed here even though written stays
      // true.
      if (fontFile.length() == 0L) {
         fontFile.delete();
      }
      return written;
   }
}
