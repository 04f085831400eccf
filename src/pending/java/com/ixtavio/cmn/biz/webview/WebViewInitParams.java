/*
 * Init settings for the web view: a required WebActionListener and an optional map of objects
 * keyed by string. Values go in through the builder's chainable setters, and build() refuses to
 * construct without a listener.
 */
package com.ixtavio.cmn.biz.webview;

import com.ixtavio.cmn.biz.webview.core.WebActionListener;

import java.util.Map;

public final class WebViewInitParams {

    public final WebActionListener webActionListener;
    /**
     * Null when setJsInterfaceMap was never called; a given map is stored by reference.
     */
    public final Map<String, Object> jsInterfaceMap;


    private WebViewInitParams(WebViewInitParamsBuilder builder) {
        this.webActionListener = builder.webActionListener;
        this.jsInterfaceMap = builder.jsInterfaceMap;
    }

    public static final class WebViewInitParamsBuilder {
        private WebActionListener webActionListener;
        private Map<String, Object> jsInterfaceMap;

        public WebViewInitParamsBuilder setWebActionListener(WebActionListener webActionListener) {
            this.webActionListener = webActionListener;
            return this;
        }

        public WebViewInitParamsBuilder setJsInterfaceMap(Map<String, Object> jsInterfaceMap) {
            this.jsInterfaceMap = jsInterfaceMap;
            return this;
        }

        public final WebViewInitParams build() {
            // Only the listener is validated; because the constructor is private and build()
            // throws NullPointerException here, every instance has a non-null listener.
            if (webActionListener == null) {
                throw new NullPointerException("iWebActionListener is null.");
            }

            return new WebViewInitParams(this);
        }
    }

    @Override
    public final String toString() {
        return "WebViewInitParams{" +
                "iWebActionListener=" + webActionListener +
                ", jsInterfaceMap=" + jsInterfaceMap +
                '}';
    }
}
