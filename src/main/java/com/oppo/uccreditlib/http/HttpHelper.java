/*
 * Sends one POST with a UTF-8 body and the caller's headers over HttpURLConnection, reports the
 * HTTP status through the caller's result object, and returns the body of a 200 reply read fully
 * into memory. The connection is disconnected in the end whether the call returns or throws.
 */
package com.oppo.uccreditlib.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpHelper {

    /**
     * In milliseconds, used for both the connect and the read timeout, so a stalled call fails
     * after 30 seconds at either stage.
     */
    private static final int TIMEOUT = 30000;

    private HttpHelper() {
    }

    /**
     * POSTs the body with the headers; the status goes into result.mHttpCode and the reply's bytes
     * are returned (null when the status is not 200).
     */
    public static byte[] postExcute(String url, String body, CustomHttpResult result, Context context,
            Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            try {
                // A null body is sent as an empty one.
                out.write((body == null ? "" : body).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (result != null) {
                // The status is recorded before the check below, so a caller sees, say, 404 in
                // result even though null is returned.
                result.mHttpCode = code;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return buffer.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
