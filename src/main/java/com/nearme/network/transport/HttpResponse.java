package com.nearme.network.transport;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A streamed HTTP response for downloads: status, headers and body stream, the url finally read,
 * the address (ip) the connection went to and the addresses DNS gave for the host.
 */
public class HttpResponse {

    private final int responseCode;
    private final Map<String, String> headers;
    private final InputStream body;
    private final String contentType;
    private final String realHost;
    private final List<String> addresses;
    private final String finalUrl;

    public HttpResponse(int responseCode, Map<String, String> headers, InputStream body, String contentType,
            String realHost, List<String> addresses, String finalUrl) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
        this.realHost = realHost;
        this.addresses = addresses;
        this.finalUrl = finalUrl;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    /** The address the connection was made to, null when not known. */
    public String getRealHost() {
        return realHost;
    }

    /** The addresses DNS returned for the host, null when not known. */
    public List<String> getAddresses() {
        return addresses;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    /** One line describing the response, for error messages and logs. */
    public String getInfo() {
        return "code=" + responseCode + ", url=" + finalUrl + ", host=" + realHost + ", type=" + contentType
                + ", headers=" + headers;
    }
}
