package com.platform.oms.net;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * A request for retrieving a {@link String} response body at a given URL.
 */
public class OMSStringRequest extends OMSHttpRequest<String> {

    public OMSStringRequest() {
        super();
    }

    public OMSStringRequest(String url, OMSHttpResponse.ResponseListener responseListener) {
        super(url, responseListener);
    }

    public OMSStringRequest(String url, HashMap header, OMSHttpRequest.OMSBody body, OMSHttpResponse.ResponseListener responseListener) {
        super(url, header, body, responseListener);
    }

    public OMSStringRequest(String url, HashMap header, OMSHttpRequest.OMSBody body, int connectTimeout, int readTimeout, int retry, OMSHttpResponse.ResponseListener responseListener) {
        super(url, header, body, connectTimeout, readTimeout, retry, responseListener);
    }

    /**
     * Parser network response data, return POJO
     * @param response Http response
     * @return result POJO
     */
    @Override
    public String parserNetworkResponse(OMSHttpResponse response) {
        String parsed;
        try {
            // Decodes with the charset parsed from the response headers. An unsupported charset
            // name falls back to the platform default charset.
            parsed = new String(response.data, Headers.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return parsed;
    }
}
