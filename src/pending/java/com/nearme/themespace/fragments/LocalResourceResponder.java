/*
 * Serves a web request from local storage. replaceResponse asks WebAccessUtil for a stream that
 * matches the URL under the stored path. It wraps that stream as a UTF-8 response whose MIME type
 * comes from the URL.
 */
package com.nearme.themespace.fragments;

import android.webkit.WebResourceResponse;

import com.nearme.themespace.web.WebAccessUtil;
import com.nearme.webplus.util.UrlUtils;
import com.nearme.webplus.webview.intercept.ReplaceInterceptor;

import java.io.InputStream;

class LocalResourceResponder implements ReplaceInterceptor {

    final WebviewFragment webviewFragment;
    final String path;

    LocalResourceResponder(WebviewFragment webviewFragment, String path)
    {
        this.webviewFragment = webviewFragment;
        this.path=path;
    }

    @Override
    public WebResourceResponse replaceResponse(String url) {

        InputStream inputStream = WebAccessUtil.openLocalStream(url,path);
        if (inputStream != null) {
            return new WebResourceResponse(
                    UrlUtils.getMimeType(url),
                    "utf-8",
                    inputStream);
        }
        // Null means no local stream was found for this URL.
        return null;
    }
}
