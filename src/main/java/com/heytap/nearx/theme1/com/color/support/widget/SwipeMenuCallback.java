/*
 * Declares empty callback and observer interfaces for swipe menus; neither has methods.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

public interface SwipeMenuCallback {
   public interface SwipeMenuObserver {
   }
}
