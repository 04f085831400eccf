package com.nearme.network.engine.cache;

import android.text.TextUtils;

import com.nearme.network.body.MultiPartBody;
import com.nearme.network.cache.ArtSubscribeHelper;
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
        engineResponse.url = response.b().toString();
        // A 304 status is taken as a cache hit.
        engineResponse.fromCache = response.c() == 304;
        engineResponse.code = response.c();
        engineResponse.message = response.e();

        engineResponse.setResponseTime(response.l());
        engineResponse.setRequestTime(response.k());

        Headers headers = response.g();
        // Headers are set only when the response has at least one. Otherwise the field keeps
        // whatever NetworkResponse starts with. If a key is put twice, the later value wins.
        if (headers != null && headers.a() != 0) {
            engineResponse.headers = new HashMap<String, String>(headers.a());

            for (int i = 0; i < headers.a(); i++) {
                engineResponse.headers.put(headers.a(i), headers.b(i));
            }
        }

        ResponseBody body = response.h();
        if (body != null) {
            InputStream in = new ResponseBodyInputStream(body);
            engineResponse.setStream(in);
        }
        engineResponse.contentType = response.a().d().a().toString();
        engineResponse.setTags(listener.removeCallHost(call));
        engineResponse.setRequestId(listener.getDnsResult(response.a().d().g()));
        return engineResponse;
    }

    /**
     * convert RequestBody to com.nearme.network.request2.RequestBody
     */
    public static com.nearme.network.request2.RequestBody toRequestBody(
            final RequestBody body) throws IOException {
        if (body == null) {
            throw new IOException("body is null");
        }
        MediaType mediaType;
        if (!TextUtils.isEmpty(body.getContentType())) {
            mediaType = MediaType.a(body.getContentType());
        } else {
            mediaType = MediaType.a(ArtSubscribeHelper.DEFAULT_CONTENT_TYPE);
        }

        if (body instanceof MultiPartBody) {
            MultiPartBody multiPartBody = (MultiPartBody) body;
            // A multipart body with a file and no bytes is sent from the file. In every other case
            // the bytes are required.
            if (multiPartBody.getBytes() == null && multiPartBody.getFile() != null) {
                return com.nearme.network.request2.RequestBody.create(mediaType, ((MultiPartBody) body).getFile());
            }
        }

        if (body.getBytes() == null) {
            throw new IOException("body content is null!");
        }
        return com.nearme.network.request2.RequestBody.create(mediaType, body.getBytes());
    }
}
