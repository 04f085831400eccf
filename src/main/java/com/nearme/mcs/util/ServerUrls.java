/*
 * Picks the base URL for the poll and statistics servers. Both switch to one shared debug host
 * only when the app is debuggable and the stored debug-service preference is on. The class also
 * offers a blank-string check.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ServerUrls
{
  private ServerUrls()
  {
  }

  public static boolean isEmpty(String src)
  {
    // Null, empty and whitespace-only strings all count as empty; for example "  " trims to "" and
    // returns true.
    return src == null ? true : "".equals(src.trim());
  }

  private static String getPollUrl(Context context)
  {
    String url = isDebugMode(context) ? "http://203.0.113.10:8089" : "http://gateway.example";
    LogUtil2.d();
    return url;
  }

  public static String getStUrl(Context context) {
    String url = isDebugMode(context) ? "http://203.0.113.10:8089" : "http://collector.example";
    LogUtil2.d();
    return url;
  }

  // debug servers only for debuggable apps with the debug service flag set
  public static boolean isDebugMode(Context context) {
    boolean debuggable = false;
    boolean result = false;
    boolean hasContext = context != null;
    if (hasContext) {
      // With a null context, debuggable stays false, so production URLs are chosen.
      debuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
    // The preference is read only when the debuggable flag holds, because && short-circuits.
    if ((debuggable) && (McsPrefs.isDebugService(context, false))) {
      result = true;
    }
    return result;
  }

  private static boolean isNumeric(String str) {
    return str.matches("\\d+");
  }
}
