/*
 * Runs a Request through an HttpClient and turns the response into the request's result type.
 * convert casts its argument to Request and calls execute, which gets the response from the
 * overridable send, judges the status code, then parses the response or throws.
 */
package com.nearme.network;

import com.nearme.network.engine.HttpClient;
import com.nearme.network.exception.HttpException;
import com.nearme.network.request.HttpResponse2;
import com.nearme.network.request.HttpStatusException;
import com.nearme.network.request.Request;

/**
 * Sends a request through the http client and parses the response.
 */
public class BaseExecutor<T> implements Converter {


    @Override
    public final Object convert(Object request) throws HttpException {
        return execute((Request)request);
    }

    public BaseExecutor(HttpClient engine) {
        mEngine = engine;

        if (mEngine == null) {
            throw new IllegalArgumentException("Http Engine can not be initial with null!");
        }
    }

    private HttpClient mEngine;

    private T execute(Request<T> request) throws HttpException {
        HttpResponse2 response = send(request);
        int statusCode = response.statusCode;
        boolean status = statusCode == 200 || statusCode == 204;
        if (!status) {
            // Statuses 200 and 204 pass, while 301 and 302 pass only when the request disallows
            // redirects: a 302 with allowsRedirect false is parsed, but a 302 with it true throws
            // HttpStatusException.
            if (request.allowsRedirect() || statusCode != 301 && statusCode != 302) {
                //non redirect
            } else {
                status = true;
            }
        }

        if (status) {
            try {
                return request.parse(response);
            } catch (Throwable e) {
                // Any parse failure, checked or not, is wrapped in HttpException, so callers see
                // one exception type.
                throw new HttpException(e);
            }
        } else {

            try {
                String content = new String(response.getBody(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            throw new HttpStatusException(response);
        }
    }

    protected HttpResponse2 send(Request request) throws HttpException {
        return mEngine.execute(request);
    }
}
