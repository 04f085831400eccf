/*
 * Sends one HTTP call and hands back the response body as a stream. execute opens the connection,
 * writes any body, checks the status and returns the open input stream. The connection is kept in
 * a field so that abort can disconnect it.
 */
package com.nearme.common.http.client;

import com.nearme.common.exception.HttpException;
import com.nearme.common.http.RequestParams;
import com.nearme.common.http.ResponseStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request: method, address and body, sent over HttpURLConnection.
 */
public class HttpRequest {
    private static final int TIMEOUT_MS = 30000;

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private HttpURLConnection connection;

    public HttpRequest(HttpMethod method, String url, RequestParams params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    /**
     * Sends the request; a status outside 2xx or a failed send throws.
     */
    public ResponseStream execute() throws HttpException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            HttpEntity entity = params != null ? params.getBodyEntity() : null;
            // A body on a GET is ignored rather than sent.
            if (entity != null && method != HttpMethod.GET) {
                Header contentType = entity.getContentType();
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType.getValue());
                }
                // The content type and setDoOutput must both be set before getOutputStream, since
                // headers cannot change once the connection is open.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit: 200 and 204 pass, while 304 and 404
            // throw with their code.
            if (code / 100 != 2) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            // The stream is returned open, and reading and closing it is left to the caller; a
            // length of -1 means the server gave none.
            return new ResponseStream(connection.getInputStream(), connection.getContentLength());
        } catch (IOException e) {
            // Only I/O failures are wrapped here, with status 0; the HttpException thrown above is
            // not an IOException, so it passes through unchanged.
            throw new HttpException("send " + url, e);
        }
    }

    public void abort() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
