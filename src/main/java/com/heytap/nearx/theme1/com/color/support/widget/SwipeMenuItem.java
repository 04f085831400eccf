/*
 * Value holder for a swipe menu item's title, icon and click listener, built through a protected
 * constructor. The icon has a setter; the title and click listener stay null in this code.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.graphics.drawable.Drawable;

public final class SwipeMenuItem {
   private String title;
   private Drawable icon;
   private MenuItemClickListener clickListener;

   protected SwipeMenuItem() {
   }

   public final String getTitle() {
      return this.title;
   }

   public final Drawable getIcon() {
      return this.icon;
   }

   public final void setIcon(Drawable icon) {
      this.icon = icon;
   }

   public final MenuItemClickListener getClickListener() {
      return this.clickListener;
   }

   public interface MenuItemClickListener {
   }
}
