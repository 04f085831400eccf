/*
 * Ad view contract that adds onShow and onHide callbacks to the view getter.
 */
package com.oppo.acs.view;

public interface InteractiveAdView extends AdView2 {

    void onShow();

    void onHide();
}
