package com.nearme.themespace.web;

import android.webkit.WebSettings;

/**
 * Defaults: action bar shown, not translucent, inverted and with the app's own title, progress
 * shown, and LOAD_NO_CACHE for the WebView cache mode. A page's url parameters change them.
 */
public final class WebViewConfig {
    public boolean actionbarTranslucent = false;
    public boolean showActionbar = true;
    public boolean invertActionbar = true;
    /** the title bar shows the title the page sets */
    public boolean useH5Title = false;
    public float scaleValue = -1F;
    public int modeValue = WebSettings.LOAD_NO_CACHE;
    public boolean transparentBackground = false;
    public int indexValue = -1;
    public boolean showProgress = true;
}
