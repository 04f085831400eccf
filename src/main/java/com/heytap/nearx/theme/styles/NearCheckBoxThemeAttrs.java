/*
 * Keeps one theme attribute under key 0 in a static table and serves it through CheckBoxTheme.
 */
package com.heytap.nearx.theme.styles;

import android.util.SparseIntArray;

import com.heytap.nearx.core.style.CheckBoxTheme;
import com.brivozo.R;

public final class NearCheckBoxThemeAttrs implements CheckBoxTheme {
   private static SparseIntArray themeAttrs = new SparseIntArray();

   static {
      themeAttrs.put(0, R.attr.NearCheckBoxTheme2);
   }

   public static SparseIntArray getThemeAttrs() {
      return themeAttrs;
   }

   @Override
   public final int getThemeAttr() {
      // -1 is returned only if key 0 was taken out of the shared array that getThemeAttrs exposes.
      return themeAttrs.get(0, -1);
   }
}
