package com.nearme.webplus.webview.intercept;

/**
 * Decides which urls a web view may not load.
 */
public interface RequestInterceptor {

    /**
     * @return true when the url must not be loaded.
     */
    boolean forbidRequest(String url);
}
