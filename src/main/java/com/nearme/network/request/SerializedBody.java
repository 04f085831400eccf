package com.nearme.network.request;

import com.nearme.network.NetworkSdk;
import com.nearme.network.common.NetworkContentType;
import com.nearme.network.request2.RequestBody;

/**
 * The type Serialized body.
 */
public final class SerializedBody implements RequestBody {

    /**
     * The Body.
     */
    private byte[] body;

    /**
     * Instantiates a new Serialized body.
     *
     * @param <T>    the type parameter
     * @param source the source
     */
    public <T> SerializedBody(T source) {
        // Serialization runs once, here. Later changes to source do not reach the stored bytes.
        body = NetworkSdk.getSerializer().serialize(source);
    }

    @Override
    public final String getContentType() {
        // This shared value is read on every call, so a later change to it shows up here.
        return NetworkContentType.contentType;
    }

    @Override
    public final byte[] getBytes() {
        return body;
    }
}
