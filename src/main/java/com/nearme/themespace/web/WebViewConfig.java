package com.nearme.themespace.web;

import android.webkit.WebSettings;

/**
 * Defaults: windowed, title bar and progress shown, and LOAD_NO_CACHE for the WebView cache mode.
 */
public final class WebViewConfig {
    public boolean fullScreen = false;
    public boolean showTitleBar = true;
    public float scaleValue = -1F;
    public int modeValue = WebSettings.LOAD_NO_CACHE;
    public boolean transparentBackground = false;
    public int indexValue = -1;
    public boolean showProgress = true;
}
