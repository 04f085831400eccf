package com.ixtavio.overseas.ad.api.splash.params;

/**
 * Told when the splash SDK has stopped after exitSplash.
 */
public interface ISplashExitListener {

    void onExit(boolean success, Object... objects);
}
