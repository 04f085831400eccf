/*
 * Stores one theme attribute under key 0 in a static table and exposes it through
 * ProgressBarTheme.
 */
package com.heytap.nearx.theme.styles;

import android.util.SparseIntArray;

import com.heytap.nearx.core.style.ProgressBarTheme;
import com.brivozo.R;

public final class HorizontalProgressBarThemeAttrs implements ProgressBarTheme {
   private static SparseIntArray themeAttrs = new SparseIntArray();

   static {
      themeAttrs.put(0, R.attr.HorizontalProgressBarTheme2);
   }

   public static SparseIntArray getThemeAttrs() {
      return themeAttrs;
   }

   @Override
   public final int getThemeAttr() {
      // Falls back to -1 if key 0 is absent, which needs a caller to change the shared array from
      // getThemeAttrs.
      return themeAttrs.get(0, -1);
   }
}
