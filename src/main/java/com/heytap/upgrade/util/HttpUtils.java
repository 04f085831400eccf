/*
 * Blocking HTTP for the upgrade check: request posts a form body and returns the status code, with
 * the body only for a 200 reply, turns any IOException into an UpgradeException and always
 * disconnects. It runs on the calling thread, so it must be called off the main thread.
 */
package com.heytap.upgrade.util;

import android.text.TextUtils;

import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.util.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {

    public static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * Posts the query (form encoded) to the check address, with the device id and the token as
     * headers, and reads the answer.
     */
    public static HttpResponse request(String url, String query, String id, String token) throws UpgradeException {
        // A null or empty url fails before any connection is opened.
        if (TextUtils.isEmpty(url)) {
            throw new UpgradeException("no upgrade check url");
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            // Each limit is 30 s; the read limit applies to each wait for data, not to the whole
            // reply.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // An empty id or token is left out rather than sent as a blank header.
            if (!TextUtils.isEmpty(id)) {
                connection.setRequestProperty("id", id);
            }
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            OutputStream out = connection.getOutputStream();
            try {
                // A null query posts an empty body.
                out.write((query == null ? "" : query).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            HttpResponse response = new HttpResponse();
            response.responseCode = connection.getResponseCode();
            // Any other status returns with only the code set, so callers check it before using
            // the body.
            if (response.responseCode == HttpURLConnection.HTTP_OK) {
                response.body = read(connection.getInputStream());
            }
            return response;
        } catch (IOException e) {
            throw new UpgradeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @param networkType as Utils2.getNetworkType gives it, -1 for none
     */
    public static boolean isNetworkAvailable(int networkType) {
        return networkType != -1;
    }

    /**
     * Collects every chunk before decoding, so a UTF-8 character split across two 4096-byte reads
     * still decodes whole; the stream is closed either way.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
