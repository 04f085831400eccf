package com.nearme.network.request2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.network.cache.CacheControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基础请求
 */
public class NetworkRequest {

    /**
     * 处理失败事件主体
     */
    private RequestHandler                  handler;
    /**
     * 请求url
     */
    private String                          url;
    /**
     * 原始请求url
     */
    private String                          originalUrl;
    /**
     * 请求方法：post|get
     */
    private int                             method;
    /**
     * 请求主体内容
     */
    private RequestBody                     body;
    /**
     * 标记当前请求是否已取消
     */
    private boolean                         canceled = false;
    /**
     * 请求的缓存策略
     */
    private CacheControl                    cacheControl = CacheControl.DEFAULT;
    /**
     * 请求ID
     */
    private String                          requestId;
    /**
     * 失败错误码
     */
    private int                             errorCode = -1;
    /**
     * 失败错误信息
     */
    private String                          errorMessage = "";
    /**
     * 当前请求是否支持重试
     */
    private boolean                         retryEnabled = true;
    /**
     * 最外部可以提供的请求协议版本列表
     */
    private List<HttpVersion>               protocols = null;
    /**
     * 从响应中获取的自定义头
     */
    private Map<String, String>             extraHeaders;
    /**
     * 请求头
     */
    private Map<String, String>             headers;
    /**
     * 请求追踪标签
     */
    private String                          tag;


    /**
     * url may later be rewritten by setUrl(); originalUrl stays fixed and is what request IDs are
     * built from.
     */
    public NetworkRequest(int method, String url) {
        this.method = method;
        this.url = url;
        this.originalUrl = url;
        this.headers = new HashMap<String, String>();
        this.extraHeaders = new HashMap<String, String>();
    }


    /**
     * Exact-case lookup, unlike removeHeader().
     */
    public final String getHeader(String key) {
        return headers.get(key);
    }

    /**
     * 获取当前请求的实际请求地址
     * 
     * @return 实际请求地址
     */
    public final String getUrl() {
        return url;
    }

    /**
     * 设置当前请求的实际请求地址
     * 
     * @param url 实际请求地址
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取当前请求的原始请求地址
     * 
     * @return 此请求的原始地址
     */
    public final String getOriginalUrl() {
        return originalUrl;
    }

    /**
     * Add a specific request header. This can be used by the client for
     * additional headers which might be required by the server.
     * 
     * @param key header key
     * @param value header value
     */
    public final void putHeader(String key, String value) {
        // Keys are case-sensitive, so "Host" and "host" can both be present.
        headers.put(key, value);
    }

    /**
     * 忽略大小写移除请求头
     * 
     * @param key the key to remove
     */
    public final void removeHeader(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException and drops every
        // case variant of the key.
        Iterator<String> itKeys = headers.keySet().iterator();
        String targetKey;
        while (itKeys.hasNext()) {
            targetKey = itKeys.next();
            if (targetKey != null && key.equalsIgnoreCase(targetKey)) {
                itKeys.remove();
            }
        }
    }

    /**
     * 设置当前请求的缓存策略
     * 
     * @param cacheControl 缓存策略
     */
    public final void setCacheControl(CacheControl cacheControl) {
        // Accepts null, which replaces the CacheControl.DEFAULT set at construction.
        this.cacheControl = cacheControl;
    }

    /**
     * @return 获取当前请求的自定义 tag {@link #setTag(String)}
     */
    public final String getTag() {
        return tag;
    }

    /**
     * 设置当前请求的自定义 tag
     *
     * @param tag 当前请求的自定义 tag
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取当前请求的缓存策略
     * 
     * @return 缓存策略
     */
    public final CacheControl getCacheControl() {
        return cacheControl;
    }

    /**
     * ID生成规则：原始请求地址 + # + 开机以来的毫秒数
     * 
     * @return 请求ID
     */
    public final String generateRequestId() {
        requestId = new StringBuilder(originalUrl).append("#").append(SystemClock.elapsedRealtime()).toString();
        return requestId;
    }

    /**
     * 获取当前请求ID
     * 
     * @return 当前请求ID
     */
    public final String getRequestId() {
        return requestId;
    }

    /**
     * 设置当前请求是否已取消
     */
    public final void setCanceled(boolean isCanceled) {
        this.canceled = isCanceled;
    }

    /**
     * 判断当前请求是否已取消
     * 
     * @return true|false
     */
    public final boolean isCanceled() {
        return canceled;
    }

    /**
     * 获取请求主体内容
     * 
     * @return 请求主体内容 {@link RequestBody}
     */
    public final RequestBody getBody() {
        return body;
    }

    /**
     * 设置请求主体内容
     * 
     * @param body 请求主体内容 {@link RequestBody}
     */
    public final void setBody(RequestBody body) {
        this.body = body;
    }

    /**
     * 获取请求异常处理接口
     */
    public final RequestHandler getHandler() {
        return handler;
    }

    /**
     * 设置请求异常处理接口
     * 
     * @param handler 异常处理接口
     */
    public final void setHandler(RequestHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns the header map of this request.
     * 
     * @return request header map
     */
    public final Map<String, String> getHeaders() {
        // Returns the live map; changes go straight into this request's headers.
        return headers;
    }

    /**
     * 获取当前请求的请求方法：post|get
     * 
     * @return 请求方法：post|get
     */
    public final int getMethod() {
        return method;
    }

    /**
     * 将请求方法设为GET
     */
    public final void useGetMethod() {
        // GET is method 1; the single-URL ParsedRequest constructor uses 0.
        method = 1;
    }

    /**
     * 设置请求失败错误码、错误信息
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    public final void setError(int errorCode, String errorMessage) {
        // A null message counts as empty in hasError() and appears as "null" in buildKey().
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    
    /**
     * 是否设置过错误异常信息
     */
    public final boolean hasError() {
        // Needs a positive code and a non-empty message, so the defaults (-1, "") and setError(0,
        // ...) both report false.
        return errorCode > 0 && !TextUtils.isEmpty(errorMessage);
    }

    /**
     * 生成key：baseKey + # + 错误码 + # + 错误信息
     * @param baseKey 基础key
     * @return 拼接后的key
     */
    public final String buildKey(String baseKey) {
        // baseKey must not be null. Example with no error set: buildKey("k") gives "k#-1#".
        final StringBuilder sb = new StringBuilder(baseKey);
        sb.append("#").append(errorCode);
        sb.append("#").append(errorMessage);
        return sb.toString();
    }

    /**
     * One-way; nothing here turns retry back on.
     */
    public final void disableRetry() {
        retryEnabled = false;
    }

    public final boolean isRetryEnabled() {
        return retryEnabled;
    }

    public final void putResponseHeader(String key, String value) {
        extraHeaders.put(key, value);
    }

    /**
     * 从响应中获取的自定义头
     *
     * @return 实例不为空
     */
    public final Map<String, String> getResponseHeaders() {
        // Never null: created in the constructor, and no setter replaces it.
        return extraHeaders;
    }

    /**
     * @return 最外部可以提供的请求协议版本列表
     */
    public final List<HttpVersion> getProtocols() {
        return protocols;
    }

    /**
     * 请求协议版本
     */
    public enum HttpVersion {
        /** http/1.0 */
        HTTP_1_0("http/1.0"),
        /** http/1.1 */
        HTTP_1_1("http/1.1"),
        /** h2 */
        HTTP_2("h2");

        private final String value;

        HttpVersion(String urlEncodeValue) {
            this.value = urlEncodeValue;
        }

        @Override
        public final String toString() {
            // Returns the protocol token, e.g. HTTP_2 gives "h2".
            return value;
        }
    }
}
