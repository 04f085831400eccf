/*
 * Fetches a URL as an InputStream by one of two routes and remembers the response's Content-Length
 * for the caller. fetchStream goes through the shared NetworkEngine. fetchUrlStream opens a raw
 * HttpURLConnection with 15-second timeouts and keeps it in a field so that disconnect can close
 * it later. Both methods reset contentLength first, so getContentLength reports the length from
 * the most recent fetch on this instance and has to be called after it.
 */
package com.nearme.themespace.network;

import android.text.TextUtils;

import com.nearme.network.request2.NetworkResponse;
import com.nearme.stat.network.NetworkEngine;
import com.nearme.themespace.util.TSpaceLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class HttpUrlHelper {
	
	/**
	 * Set only by fetchUrlStream, so disconnect has no effect on a stream that came from
	 * fetchStream.
	 */
	private HttpURLConnection connection;

	private String contentLength;
	
	public final InputStream fetchStream(String url) {
        InputStream is = null;
        contentLength = null;
        try {
            HashMap<String, String> requestHeader = new HashMap<String, String>();
        	NetworkResponse responseEntity = NetworkEngine.getInstance().requestSync(url, requestHeader, null);
            if (responseEntity != null) {
                is = responseEntity.getStream();
                if (responseEntity.headers != null) {
                    // The lowercase spelling is tried only when the canonical one is absent.
                    contentLength = responseEntity.headers.get("Content-Length");
                    if (contentLength == null) {
                    	contentLength = responseEntity.headers.get("content-length");
                    }
                }
            }
        } catch (Exception e) {
            // On failure this returns null, and contentLength stays unset.
            TSpaceLog.logError("HttpUrlHelper", "processRequestWithGet, url = " + url + ", e = " , e);
            return null;
        }
        return is;
    }
	
	public final int getContentLength() {
        int length = 0;
        if (!TextUtils.isEmpty(contentLength)) {
        	// Returns 0 when no length was recorded. When fetchUrlStream stored "-1" because the
        	// connection did not know the length, this returns -1.
        	length = Integer.parseInt(contentLength);
        }
        return length;
    }

	public final InputStream fetchUrlStream(String url) {
		InputStream inputStream = null;
		contentLength = null;
        if (TSpaceLog.DEBUG) {
            TSpaceLog.logDebug("network", "HttpURLConnection execute:" + url);
        }
		try {
			URL mUrl = new URL(url);
			
			connection = (HttpURLConnection) mUrl.openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestMethod("GET");
			connection.connect();
			// 记录响应内容长度
			contentLength = String.valueOf(connection.getContentLength());
			int code = connection.getResponseCode();
			if (TSpaceLog.DEBUG) {
				TSpaceLog.logDebug("network", "HttpURLConnection execute end:" + url + ", code:" + code);
			}
			// Any status other than 200 yields null, and the connection stays in the field either
			// way until disconnect is called.
			if (code == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
			}
		} catch (Exception e) {
			TSpaceLog.logToFile("HttpUrlHelper", "processGetUrlConnection, e = " + e  + ", url=" + url);
		}
		return inputStream;
	}

	/**
	 * 释放相关资源
	 */
	public final void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
