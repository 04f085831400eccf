/*
 * Lazily created singleton around the "netengine" HttpEngine component, with the default
 * InterceptorChain attached so requests through the engine pass through it. get and post build
 * typed requests with an optional tag and headers and hand them to execute. execute runs them
 * asynchronously and reports to a TaskListener. fetch and requestSync run on the calling thread
 * and return the parsed data or the raw response, declaring NetworkException.
 */
package com.nearme.stat.network;

import android.util.Log;

import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.host.TaskListener;
import com.nearme.host.Tagged;
import com.nearme.network.HttpEngine;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.network.request.SerializedBody;
import com.nearme.stat.config.StatConfig;

import java.util.Map;

public class NetworkEngine {

    private HttpEngine engine;
    private static NetworkEngine sInstance;

    public static int maxRetries = 100;

    /**
     * The first call constructs the engine and its listener chain; later calls return the same
     * instance.
     */
    public static NetworkEngine getInstance() {
        if (sInstance == null) {
            synchronized (NetworkEngine.class) {
                if (sInstance == null) {
                    sInstance = new NetworkEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs the app context in AppUtil. It cancels requests tagged with StatConfig.deviceTag,
     * which also triggers StatConfig's static block, and then tags the engine with the app version
     * name.
     */
    private NetworkEngine() {
        engine = (HttpEngine) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("netengine");
        engine.cancel(StatConfig.deviceTag);
        engine.setTag(
                AppUtil.getAppVersionName(AppUtil.getAppContext()));
        InterceptorChain.Builder builder = InterceptorChain.createDefault();
        // Only the built chain is registered; the builder is discarded.
        engine.addListener(builder.build());
    }

    public final HttpEngine getEngine() {
        return this.engine;
    }

    public final <T> void get(Tagged taskObj, Class<T> cls, String url, Map<String, String> mapHeader, boolean isCancel, TaskListener<T> listener) {
        DefaultTypedRequest<T> request = new DefaultTypedRequest<T>(0, url);
        // isCancel is stored as the request's canceled flag when the request is created.
        request.setCanceled(isCancel);
        request.setClazz(cls);
        // A null taskObj leaves the request untagged, and null headers are skipped.
        if (taskObj != null)
            request.setTag(taskObj.getTag());
        if (mapHeader != null) {
            for (Map.Entry<String, String> entry : mapHeader.entrySet()) {
                request.putHeader(entry.getKey(), entry.getValue());
            }
        }
        execute(request, listener);
    }

    /**
     * Blocks until executeForData returns the parsed object of type cls; no tag or cancel flag is
     * set.
     */
    public final <T> T fetch(Class<T> cls, String url, Map<String, String> mapHeader) throws NetworkException {
        DefaultTypedRequest<T> request = new DefaultTypedRequest<T>(0, url);
        request.setClazz(cls);
        if (mapHeader != null) {
            for (Map.Entry<String, String> entry : mapHeader.entrySet()) {
                request.putHeader(entry.getKey(), entry.getValue());
            }
        }
        return this.engine.executeForData(request);
    }

    public final NetworkResponse requestSync(String url, Map<String, String> mapHeader, CacheControl cacheControl) throws NetworkException {
        NetworkRequest request = new NetworkRequest(0, url);
        if (cacheControl != null)
            request.setCacheControl(cacheControl);
        // Unlike get and fetch, mapHeader must be non-null here, since the loop reads it directly.
        for (Map.Entry<String, String> entry : mapHeader.entrySet()) {
            request.putHeader(entry.getKey(), entry.getValue());
        }
        return this.engine.execute(request);
    }

    public final <T> void post(Tagged taskObj, Object body, Class<T> cls, String url, Map<String, String> headers, TaskListener<T> listener) {
        DefaultTypedRequest<T> request = new DefaultTypedRequest<T>(1, url);
        // The body is wrapped in SerializedBody, and the request is always marked not canceled.
        request.setBody(new SerializedBody(body));
        request.setCanceled(false);
        request.setClazz(cls);
        if (taskObj != null) {
            request.setTag(taskObj.getTag());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.putHeader(entry.getKey(), entry.getValue());
            }
        }
        execute(request, listener);
    }

    public final <T> void execute(ParsedRequest<T> request, TaskListener<T> listener) {
        // The URL is logged only when StatConfig.logEnabled is set, and StatHelper.init sets it to
        // false.
        if (StatConfig.logEnabled) {
            Log.d("CdoNetworkEngine", request.getUrl());
        }
        this.engine.executeAsync(request, listener);
    }
}
