/*
 * Immutable request description built through Builder, which insists on a method and a URL; the
 * fields are public and read directly by a network executor. The map and byte array are kept by
 * reference, not copied, so later changes by the caller show through.
 */
package com.ixtavio.acs.core.params;

import com.ixtavio.acs.log.CommonUtils;

import java.util.Arrays;
import javax.net.ssl.SSLSocketFactory;
import java.util.Map;

public final class NetReqParams2 {
    public final String httpMethod;
    public final String url;
    public final Map<String, String> headerMap;
    public final int connectTimeout;
    public final int readTimeout;
    public final byte[] data;
    /** For an https request; null takes the engine's default factory. */
    public final SSLSocketFactory sslSocketFactory;


    /**
     * Copies each builder field, so changing the builder afterwards does not affect this object.
     */
    public NetReqParams2(Builder builder) {
        this.httpMethod = builder.httpMethod;
        this.url = builder.url;
        this.headerMap = builder.headerMap;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.data = builder.data;
        this.sslSocketFactory = builder.sslSocketFactory;
    }

    /**
     * Leaves out the socket factory; the body is printed byte by byte, or as "null" when absent.
     */
    @Override
    public final String toString() {
        return "NetReqParams{" +
                "httpMethod='" + this.httpMethod + '\'' +
                ", url='" + this.url + '\'' +
                ", headerMap=" + this.headerMap +
                ", connectTimeout=" + this.connectTimeout +
                ", readTimeout=" + this.readTimeout +
                ", data=" + Arrays.toString(this.data) +
                '}';
    }

    public static class Builder {
        private String httpMethod;
        private String url;
        private Map<String, String> headerMap;
        /**
         * The builder has no setter for either timeout, so every built request carries 15 000 for
         * both.
         */
        private int connectTimeout = 15_000;
        private int readTimeout = 15_000;
        private byte[] data;
        private SSLSocketFactory sslSocketFactory;


        public Builder setHttpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        /**
         * When CommonUtils.isEmpty reports the method or the URL empty, build throws
         * NullPointerException instead of returning.
         */
        public NetReqParams2 build() {
            if (CommonUtils.isEmpty(this.httpMethod) || CommonUtils.isEmpty(this.url)) {
                throw new NullPointerException("httpMethod or url is null.");
            } else {
                return new NetReqParams2(this);
            }
        }
    }
}
