package com.nearme.network.request;

import com.nearme.network.NetworkSdk;
import com.nearme.network.common.NetworkContentType;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;

/**
 * The type Typed request.
 *
 * @param <T> the type parameter
 */
public class TypedRequest<T> extends ParsedRequest<T> {

    /**
     * The Instance.
     */
    private T instance;

    /**
     * The Clazz.
     */
    private Class<T> clazz;

    /**
     * Instantiates a new Typed request.
     *
     * @param url the url
     */
    public TypedRequest(String url) {
        super(url);
        initHeaders();
    }

    /**
     * Instantiates a new Typed request.
     *
     * @param method the method
     * @param url    the url
     */
    public TypedRequest(int method, String url) {
        super(method, url);
        initHeaders();
    }

    /**
     * Returns null for a null response or any code other than 200. Call setClazz first, because
     * clazz and instance are passed to the deserializer.
     */
    @Override
    public T parseResponse(NetworkResponse networkResponse) {

        if (networkResponse != null && networkResponse.code == 200) {
            try {
                return NetworkSdk.getSerializer()
                        .deserialize(networkResponse.getBody(), clazz, instance);
            } catch (NullPointerException e) {
                // Any other failure from the deserializer is rethrown as IllegalAccessError.
                throw new NullPointerException(
                        "clazz or result may not set , please check it #" + e
                                .getMessage());
            } catch (Throwable e) {
                throw new IllegalAccessError(
                        "clazz new instance error , may be not found the default construct method: " + e
                                .getMessage());
            }
        }

        return null;
    }

    /**
     * Init headers.
     */
    private void initHeaders() {
        // Both constructors call this, so every TypedRequest sends the same Accept value that
        // SerializedBody uses as its content type.
        putHeader("Accept", NetworkContentType.contentType);
    }

    /**
     * Sets clazz.
     *
     * @param clazz the clazz
     */
    public final void setClazz(Class<T> clazz) {
        this.clazz = clazz;

        try {
            // The class needs a no-arg constructor. A failure throws here, not later during
            // parsing.
            this.instance = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalAccessError(
                    "clazz new instance error , may be not found the default construct method: " + e
                            .getMessage());
        }
    }
}
