/*
 * Opens an HTTP GET stream through HttpRequestManager and records the response's Content-Length
 * header for later. getContentLength only gives a value after openStream has received headers. A
 * failed or null response returns null and leaves the previous length as it was.
 */
package com.nearme.themespace.network;

import android.text.TextUtils;

import com.nearme.network.response.HttpResponse2;
import com.nearme.stat.net.HttpRequestManager;
import com.nearme.themespace.util.ThemeLog;

import java.io.InputStream;
import java.util.HashMap;

public final class HttpUrlHelper2 {
    private String contentLength;

    public InputStream openStream(String url) {
        HttpResponse2 response;
        InputStream in = null;
        try {
            HashMap<String, String> headers = new HashMap();
            response = HttpRequestManager.getInstance().request(url, headers, null);
            if (response != null) {
                in = response.getInputStream();
                if (response.headers != null) {
                    // When a response has null headers, the length from the previous call stays in
                    // place.
                    this.contentLength = (String) response.headers.get("Content-Length");
                }
            }
            return in;
        } catch (Exception e) {
            // Every exception, including a failing request, is logged here, and null is returned.
            ThemeLog.logDebugWithThrowable("HttpUrlHelper", "processRequestWithGet, url = " + url + ", e = ", e);
        }
        return null;
    }

    public int getContentLength() {
        if (TextUtils.isEmpty(this.contentLength)) {
            return 0;
        }
        // A non-numeric header value throws NumberFormatException. A missing or empty value gives
        // 0.
        return Integer.parseInt(this.contentLength);
    }
}
