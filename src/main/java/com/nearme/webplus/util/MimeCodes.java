/*
 * Maps two-digit codes to MIME types and back, using one fixed table.
 */
package com.nearme.webplus.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class MimeCodes {
  private static Map<String, String> mimeByCode = new HashMap<String, String>();

  static {
    mimeByCode.put("01", "application/x-javascript");
    mimeByCode.put("02", "text/css");
    mimeByCode.put("03", "image/jpeg");
    mimeByCode.put("04", "image/png");
    mimeByCode.put("05", "image/webp");
    mimeByCode.put("06", "image/gif");
    mimeByCode.put("10", "text/html");
  }

  /**
   * Searches the values linearly, so "text/html" gives "10". A type not in the table gives "00".
   */
  public static String getMimeCode(String mime) {
    for (Map.Entry<String, String> entry : mimeByCode.entrySet()) {
      if (entry.getValue().equals(mime)) {
        return entry.getKey();
      }
    }
    return "00";
  }

  /**
   * An unknown or null code gives "", never null.
   */
  public static String getMimeType(String code) {
    String mime = mimeByCode.get(code);
    if (TextUtils.isEmpty(mime)) {
      return "";
    }
    return mime;
  }
}
