/*
 * Splash ad callbacks: loaded data arrives untyped as Object, plus failure and dismissal.
 */
package com.nearme.themespace.framework.common.ad;

public interface SplashAdListener {
    void onLoadAdData(Object adData);

    void onLoadFailed();

    void onDismiss();
}
