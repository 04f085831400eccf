/*
 * Reads the local html bundle's version number, posts work to the main thread, and builds JSON
 * requests for a JsHandler. invokeType and the other callers fill up to six named fields through
 * invokeFields, which sends the resulting object to JsHandler.respond and returns its reply.
 * invokeJson passes a ready-made object straight to the handler.
 */
package com.nearme.webplus.util;

import android.os.Handler;
import android.os.Looper;

import com.nearme.common.util.AppUtil;
import com.nearme.webplus.js.JsHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebVersionUtils {
  private static Handler mainHandler = null;

  public static int getHtmlVersion() {
    // The version file sits under the app's files directory at html/version. A missing or
    // unreadable file leaves the version at 0.
    File file = new File(AppUtil.getAppContext().getFilesDir(), "html/version");
    int verNumber = 0;
    if (file.exists()) {
      try (FileInputStream inputStream = new FileInputStream(file)) {
        // 如果文件不能读取或丢失，默认版本置为0
        verNumber = readVersion(inputStream);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return verNumber;
  }

  /**
   * Reads at most 8 bytes, takes each byte as a char, strips whitespace and parses the rest. For
   * example, "12\n" gives 12. An empty file makes read return -1, the loop is skipped,
   * parseInt("") fails and the result is 0.
   */
  private static int readVersion(final InputStream inputStream) {
    int versionNumber = 0;
    try {
      // 最多读取8个字节
      byte[] buffer = new byte[8];
      int length = inputStream.read(buffer);
      StringBuilder build = new StringBuilder();
      for (int i = 0; i < length; i++) {
        build.append((char) buffer[i]);
      }
      // The pattern matches whitespace runs, and replaceAll removes them.
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(build.toString());
      String s = m.replaceAll("");
      versionNumber = Integer.parseInt(s);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return versionNumber;
  }

  public static void runOnMainThread(Runnable runnable) {
    // The handler is created on first use and bound to the main looper, so posted runnables run on
    // the UI thread.
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    mainHandler.post(runnable);
  }

  public static String invokeJson(JsHandler jsHandler, JSONObject json) {
    // Without a handler the reply is "".
    if (jsHandler != null) {
      return jsHandler.respond(json);
    }
    return "";
  }

  public static String invokeType(JsHandler jsHandler, Object type) {
    return invokeFields(jsHandler, type, null, null, null, null, null);
  }

  /**
   * Each non-null argument becomes a field of the same name, and null arguments are left out.
   */
  public static String invokeFields(JsHandler jsHandler, Object type, Object target,
                                    Object name, Object url, Object id, Object json) {
    try {
      JSONObject result = new JSONObject();
      if (type != null) {
        result.put("type", type);
      }
      if (target != null) {
        result.put("target", target);
      }
      if (name != null) {
        result.put("name", name);
      }
      if (url != null) {
        result.put("url", url);
      }
      if (id != null) {
        result.put("id", id);
      }
      if (json != null) {
        result.put("json", json);
      }
      // When every argument is null the object stays empty, and "" is returned without calling the
      // handler.
      if (result.length() > 0) {
        return jsHandler.respond(result);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }
}
