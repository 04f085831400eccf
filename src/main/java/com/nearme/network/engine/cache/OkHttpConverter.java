/*
 * Converts between OkHttp objects and this library's request and response types. toEngineResponse
 * copies the status, timing, headers and a lazily read body stream out of an OkHttp Response.
 * toRequestBody turns a library RequestBody into an OkHttp body for POST and PUT. The engine calls
 * toRequestBody while it builds each attempt, and toEngineResponse after any response it does not
 * follow as a redirect.
 */
package com.nearme.network.engine.cache;

import android.text.TextUtils;

import com.nearme.network.body.MultiPartBody;
import com.nearme.network.common.NetworkContentType;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestBody;
import com.nearme.network.monitor2.NetMonitorListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpConverter {

    /**
     * convert okhttp Response to NetworkResponse
     */
    public static NetworkResponse toEngineResponse(Response response, Call call, NetMonitorListener listener)
            throws IOException {
        if (response == null) {
            return null;
        }

        NetworkResponse engineResponse = new NetworkResponse();
        engineResponse.url = response.request().url().toString();
        // A 304 is marked as served from cache; the status code itself is kept as well.
        engineResponse.fromCache = response.code() == 304;
        engineResponse.code = response.code();
        engineResponse.message = response.message();

        engineResponse.setResponseTime(response.receivedResponseAtMillis());
        engineResponse.setRequestTime(response.sentRequestAtMillis());

        Headers headers = response.headers();
        if (headers != null && headers.size() != 0) {
            // Left unset when the response has no headers. A name that repeats keeps only its last
            // value, because put overwrites, so two Set-Cookie lines end up as one entry.
            engineResponse.headers = new HashMap<String, String>(headers.size());

            for (int i = 0; i < headers.size(); i++) {
                engineResponse.headers.put(headers.name(i), headers.value(i));
            }
        }

        ResponseBody body = response.body();
        if (body != null) {
            // The stream is neither read nor closed here. Whoever consumes the response owns it,
            // and closing the stream closes the OkHttp body.
            InputStream in = new ResponseBodyInputStream(body);
            engineResponse.setStream(in);
        }
        MediaType contentType = body == null ? null : body.contentType();
        engineResponse.contentType = contentType == null ? null : contentType.toString();
        // The address the call went to and the addresses DNS gave for the host.
        engineResponse.setRequestId(listener.getCallHost(call));
        engineResponse.setTags(listener.getDnsResult(response.request().url().host()));
        return engineResponse;
    }

    /**
     * convert com.nearme.network.request2.RequestBody to okhttp3.RequestBody
     */
    public static okhttp3.RequestBody toRequestBody(
            final RequestBody body) throws IOException {
        // A POST or PUT without a body fails here, since the engine passes the missing body
        // straight through.
        if (body == null) {
            throw new IOException("body is null");
        }
        MediaType mediaType;
        // Falls back to the library-wide default content type when the body declares none.
        if (!TextUtils.isEmpty(body.getContentType())) {
            mediaType = MediaType.parse(body.getContentType());
        } else {
            mediaType = MediaType.parse(NetworkContentType.contentType);
        }

        if (body instanceof MultiPartBody) {
            MultiPartBody multiPartBody = (MultiPartBody) body;
            // A multipart body backed only by a file is sent from that file; one that holds bytes
            // takes the byte path below.
            if (multiPartBody.getBytes() == null && multiPartBody.getFile() != null) {
                return okhttp3.RequestBody.create(mediaType, ((MultiPartBody) body).getFile());
            }
        }

        if (body.getBytes() == null) {
            throw new IOException("body content is null!");
        }
        return okhttp3.RequestBody.create(mediaType, body.getBytes());
    }
}
