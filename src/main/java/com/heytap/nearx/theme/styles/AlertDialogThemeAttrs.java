/*
 * Puts one theme attribute under key 0 in a static table when the class loads, and hands callers
 * that shared, mutable table itself.
 */
package com.heytap.nearx.theme.styles;

import android.util.SparseIntArray;

import com.brivozo.R;

public final class AlertDialogThemeAttrs {
   private static SparseIntArray themeAttrs = new SparseIntArray();

   static {
      themeAttrs.put(0, R.attr.NearAlertDialogTheme2);
   }

   public static SparseIntArray getThemeAttrs() {
      return themeAttrs;
   }
}
