/*
 * Picks the check box style attribute: under theme 2 it asks NearCheckBoxThemeAttrs for key 0, and
 * otherwise uses the theme1 default stored when the class loads.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme.styles.NearCheckBoxThemeAttrs;
import com.brivozo.R;

final class CheckBoxStyleResolver {
   private static SparseIntArray defaultStyles = new SparseIntArray();

   static int resolveCheckBoxStyle() {
      int style = -1;
      if(ThemeUtils.isTheme2()) {
         style = NearCheckBoxThemeAttrs.getThemeAttrs().get(0, -1);
      }

      // A theme 2 lookup that finds nothing returns -1 and also falls back to the default.
      if(style == -1) {
         style = defaultStyles.get(0);
      }

      return style;
   }

   static {
      defaultStyles.put(0, R.attr.theme1CheckBoxStyle);
   }
}
