/*
 * Builder state for a swipe menu item: icon, title, width and background. The constructor loads
 * the copy background and reads the item width from resources, replacing the default of 54. The
 * title starts null, and the icon can be given directly or by resource id.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

public final class SwipeMenuItemBuilder {
   private Drawable icon;
   private CharSequence title;
   private Context context;
   /**
    * Background drawable ids for the delete, copy and rename slides.
    */
   int[] menuBackgrounds = new int[]{R.drawable.color_slide_delete_background, R.drawable.color_slide_copy_background, R.drawable.color_slide_rename_background};
   private int itemWidth = 54;
   private Drawable background;

   public SwipeMenuItemBuilder(Context context, Drawable icon) {
      this.context = context;
      this.icon = icon;
      this.background = DrawableUtil.getDrawable(context, R.drawable.color_slide_copy_background);
      this.title = null;
      this.itemWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_slideview_menuitem_width);
   }

   public CharSequence getTitle() {
      return this.title;
   }

   public void setTitle(CharSequence title) {
      this.title = title;
   }

   public void setItemWidth(int itemWidth) {
      this.itemWidth = itemWidth;
   }

   public int getItemWidth() {
      return this.itemWidth;
   }

   public void setIcon(Drawable icon) {
      this.icon = icon;
   }

   /**
    * Loads the drawable through DrawableUtil with the builder's context.
    */
   public void setIconResource(int resId) {
      this.icon = DrawableUtil.getDrawable(this.context, resId);
   }

   public Drawable getIcon() {
      return this.icon;
   }
}
