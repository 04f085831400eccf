/*
 * Opens the connection, copies the non-null request headers onto it, waits for the status, then
 * gathers the response headers, the body stream and, through a separate DNS lookup of the final
 * url's host, the addresses put into the HttpResponse. The returned body stream is left open for
 * the caller to read and close.
 */
package com.nearme.network.transport.log;

import com.nearme.network.transport.HttpRequester;
import com.nearme.network.transport.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloader's own requester when none is configured: a GET over HttpURLConnection that
 * follows redirects and hands back the body as a stream. The "host" header, when given, is sent as
 * the Host of a url that names an address directly.
 */
public final class DefaultHttpClient implements HttpRequester {

    /**
     * Applies to connecting and to each read alike, in milliseconds (30 seconds).
     */
    private static final int TIMEOUT_MILLIS = 30000;

    @Override
    public HttpResponse execute(String urlSpecification, Map<String, String> headers) throws IOException {
        URL url = new URL(urlSpecification);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        // getResponseCode sends the request and follows redirects, so everything read after it
        // describes the final response.
        int code = connection.getResponseCode();
        Map<String, String> responseHeaders = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line arrives under a null key and is skipped; names are lower-cased and
            // only the first value of a repeated header is kept, so lookups must use lower-case
            // names.
            if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                responseHeaders.put(field.getKey().toLowerCase(java.util.Locale.US), field.getValue().get(0));
            }
        }
        // From 400 up the body is the error stream, which HttpURLConnection gives as null when
        // there is no body.
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String finalUrl = connection.getURL().toString();
        String host = connection.getURL().getHost();
        List<String> addresses = new ArrayList<String>();
        String realHost = null;
        try {
            // The lookup runs after the response, on the host of the url finally read; realHost is
            // the first address it returns, and when the lookup fails (UnknownHostException is an
            // IOException) the list stays empty and realHost null.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.add(address.getHostAddress());
            }
            realHost = addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            // the addresses stay unknown
        }
        return new HttpResponse(code, responseHeaders, body, connection.getContentType(), realHost, addresses,
                finalUrl);
    }
}
