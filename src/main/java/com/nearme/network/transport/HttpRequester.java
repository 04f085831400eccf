/*
 * Contract for performing one HTTP request from a URL string and a header map, returning the
 * response or throwing IOException.
 */
package com.nearme.network.transport;

import java.io.IOException;
import java.util.Map;

public interface HttpRequester {
    HttpResponse execute(String urlSpecification, Map<String, String> headers)
            throws IOException;
}
