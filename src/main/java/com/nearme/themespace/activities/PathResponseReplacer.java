/*
 * Serves web requests from a local cache. For each requested url, WebUrlUtils opens a cached file
 * under the stored path. An open stream is wrapped as a UTF-8 WebResourceResponse typed by the
 * url's MIME type. Null comes back when nothing opens.
 */
package com.nearme.themespace.activities;

import android.webkit.WebResourceResponse;

import com.nearme.themespace.web.WebUrlUtils;
import com.nearme.webplus.util.UrlUtils;
import com.nearme.webplus.webview.intercept.ReplaceInterceptor;

import java.io.InputStream;

class PathResponseReplacer implements ReplaceInterceptor {
    final String path;
    final WebViewActivity activity;

    PathResponseReplacer(WebViewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public WebResourceResponse replaceResponse(String url) {
        InputStream inputStream = WebUrlUtils.openCachedFile(url, this.path);
        if (inputStream != null) {
            return new WebResourceResponse(UrlUtils.getMimeType(url), "utf-8", inputStream);
        } else {
            return null;
        }
    }
}
