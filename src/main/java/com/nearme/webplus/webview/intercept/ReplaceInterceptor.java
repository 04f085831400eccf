package com.nearme.webplus.webview.intercept;

import android.webkit.WebResourceResponse;

/**
 * Serves a url from a local replacement instead of the network.
 */
public interface ReplaceInterceptor {

    /**
     * @return the replacement, or null to load the url as usual.
     */
    WebResourceResponse replaceResponse(String url);
}
