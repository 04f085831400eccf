/*
 * Base for request builders that carry optional HTTP headers, an optional result transformer and
 * an ExecuteCallback. As a BoundResponseListener, it passes results through transform and forwards
 * the binding and unbinding of task listeners to the ExecuteCallback. The setters return this so
 * that calls can be chained.
 */
package com.nearme.themespace.network;

import com.nearme.host.TaskListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 请求构造基类
 * 
 *
 * @param <T> 请求响应返回的数据类型
 */
public abstract class RequestBuilder<T> implements BoundResponseListener<T> {
    public interface ExecuteCallback {
        /**
         * @param callback Callback的实例
         */
        void bindExecuteCallback(Object callback);

        /**
         * @param callback Callback的实例
         */
        void unbindExecuteCallback(Object callback);
    }

    public interface ResultTransformer {
        public Object transform(Object data);
    }

    private ExecuteCallback executeCallback;
    private ResultTransformer transformer;
    private Map<String, String> headers;

    public RequestBuilder(ExecuteCallback callback) {
        this.executeCallback = callback;

    }

    /**
     * 设置请求HTTP头
     * 
     * @param key
     *            KEY值
     * @param value
     *            数据值
     */
    public final RequestBuilder putHeader(String key, String value) {
        if (headers == null) {
            // getHeaders returns null until the first putHeader, and after that it returns this
            // live map itself.
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
        return this;
    }

    public final RequestBuilder setTransformer(ResultTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final Object transform(Object data) {
        if (transformer != null) {
            // The cast to T is unchecked and erased, so a transformer that returns another type is
            // not caught here. Without a transformer, data passes through unchanged.
            return (T)transformer.transform(data);
        }
        return data;
    }

    /**
     * 绑定执行回调，未设置ExecuteCallback时返回false
     */
    @Override
    public final boolean bindCallback(TaskListener<?> callback) {
        if (executeCallback != null) {
            executeCallback.bindExecuteCallback(callback);
            return true;
        }
        return false;
    }

    @Override
    public final void unbindCallback(TaskListener<?> callback) {
        if (executeCallback != null) {
            executeCallback.unbindExecuteCallback(callback);
        }
    }

}
