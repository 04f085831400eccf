/*
 * Answers a web view's request for a URL with a locally cached file, found by the URL and a
 * resource name fixed at construction.
 */
package com.nearme.themespace.activities;

import android.webkit.WebResourceResponse;

import com.nearme.themespace.web.WebUrlUtils;
import com.nearme.webplus.util.UrlUtils;
import com.nearme.webplus.webview.intercept.ReplaceInterceptor;

import java.io.InputStream;

class ResourceReplaceInterceptor implements ReplaceInterceptor {
    /**
     * The resource name from the constructor, passed with every URL to the cached-file lookup.
     */
    final String path;
    final WebViewActivity activity;

    ResourceReplaceInterceptor(WebViewActivity activity, String resName) {
        this.activity = activity;
        this.path = resName;
    }

    @Override
    public WebResourceResponse replaceResponse(String url) {
        WebResourceResponse response = null;
        InputStream stream = WebUrlUtils.openCachedFile(url, path);
        // With no cached stream the method returns null.
        if (stream != null) {
            // The MIME type comes from the URL, and the charset is always utf-8.
            response = new WebResourceResponse(UrlUtils.getMimeType(url), "utf-8", stream);
        }
        return response;
    }
}
