/*
 * Banner ad type that adds nothing beyond the inherited view getter.
 */
package com.oppo.acs.view;

public interface BannerAdView extends AdView2 {
}
