/*
 * Holds one HTTP response: status, headers, body, timing, request id and tags. The body is either
 * set directly or read lazily from a stream on the first getBody, after which the stream is closed
 * and the bytes are kept. The cache policy is parsed from headers on first use and then reused.
 */
package com.nearme.network.request2;

import com.nearme.network.cache.CacheControl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 接口请求响应
 */
public final class NetworkResponse implements Serializable {

    /**
     * 当前请求状态码
     */
    public int                  code;           
    /**
     * 当前请求状态信息
     */
    public String               message;        
    /**
     * 当前请求响应头
     */
    public Map<String, String>  headers;        
    /**
     * 响应主体内容
     */
    public byte[]               body;           
    /**
     * 响应数据是否来自缓存
     */
    public boolean              fromCache;      
    /**
     * 响应内容类型
     */
    public String               contentType;    
        
    /**
     * 请求发送时间
     */
    private long                requestTime;
    /**
     * 请求响应时间
     */
    private long                responseTime;
    /**
     * 当前请求ID 
     */
    private String              requestId;
    /**
     * 当前请求请求地址
     */
    public String               url;
    /**
     * 请求追踪标签
     */
    private List<String>        tags;
    /**
     * 响应数据流
     */
    private transient InputStream stream;
    /**
     * 由响应头解析出的缓存策略，首次获取时创建
     */
    private CacheControl         cacheControl;


    /**
     * RuntimeExceptions from close are rethrown; checked exceptions are ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException exception) {
            throw exception;
        } catch (Exception e) {
        }
    }


    /**
     * Always returns null; its effect is to fill body. It does nothing if body is already set or
     * there is no stream. Otherwise it copies the stream in 8192-byte chunks until read returns
     * -1.
     */
    private byte[] readBody() throws IOException {
        if (body != null) {
            return null;
        }
        if (stream == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        try {
            for (int n;(n = stream.read(buffer)) != -1;) {
                outputStream.write(buffer, 0, n);
            }
            // body is assigned only after the whole stream has been read.
            body = outputStream.toByteArray();
        } finally {
            // The stream is closed even when reading fails; an IOException leaves body null.
            closeQuietly(stream);
            outputStream.close();
        }
        return null;
    }


    /**
     * The first call drains and closes the stream, and later calls return the stored bytes. It
     * returns null when there is neither a body nor a stream, and an IOException from reading
     * propagates to the caller.
     */
    public final byte[] getBody() throws IOException {
        if (body == null) {
            readBody();
        }
        return body;
    }

    /**
     * The stream field is transient, so a serialized copy keeps only body and must have read it
     * before serialization.
     */
    public final void setStream(InputStream stream) {
        this.stream = stream;
    }

    public final InputStream getStream() {
        return stream;
    }

    /**
     * Closes the stream but leaves the reference in place.
     */
    public final void closeStream() {
        closeQuietly(stream);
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
     * 设置当前请求ID
     * 
     * @param requestId ID
     */
    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @return 请求上报字段
     */
    public final List<String> getTags() {
        return tags;
    }

    /**
     * @param tags 请求上报字段
     */
    public final void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 设置请求开始时间
     * 
     * @param requestTime 开始时间
     */
    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * 获取请求开始时间
     * 
     * @return 请求开始时间
     */
    public final long getRequestTime() {
        return requestTime;
    }

    /**
     * 获取请求结束时间
     * 
     * @return 结束时间
     */
    public final long getResponseTime() {
        return responseTime;
    }

    /**
     * 设置响应结束时间
     * 
     * @param responseTime 响应结束时间
     */
    public final void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * 获取响应头对应的缓存策略，首次调用时解析
     */
    public final CacheControl getCacheControl() {
        // After the first parse, later header changes are not seen.
        if (cacheControl != null) {
            return cacheControl;
        }
        return cacheControl = CacheControl.parse(headers);
    }
}
