package com.nearme.network.common;

/**
 * The content type requests send and accept for their serialized bodies (set through
 * NetworkEnv.setUserAgent).
 */
public final class NetworkContentType {

    public static volatile String contentType = "application/x-protostuff; charset=UTF-8";

    private NetworkContentType() {
    }
}
