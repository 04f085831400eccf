/*
 * Holds one theme attribute under key 0 in a static table and reports it as a SeekBarTheme.
 */
package com.heytap.nearx.theme.styles;

import android.util.SparseIntArray;

import com.heytap.nearx.core.style.SeekBarTheme;
import com.brivozo.R;

public final class SeekBarThemeAttrs implements SeekBarTheme {
   private static SparseIntArray themeAttrs = new SparseIntArray();

   static {
      themeAttrs.put(0, R.attr.SeekBarTheme2);
   }

   public static SparseIntArray getThemeAttrs() {
      return themeAttrs;
   }

   @Override
   public final int getThemeAttr() {
      // Returns -1 only when a caller has removed key 0 through getThemeAttrs.
      return themeAttrs.get(0, -1);
   }
}
