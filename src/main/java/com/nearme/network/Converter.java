package com.nearme.network;

import com.nearme.network.exception.HttpException;

/**
 * Converts a value of type K to T.
 */
public interface Converter <K, T>{

    /**
     * Failures are reported as HttpException rather than a return value.
     */
    public T convert(K request) throws HttpException;
}
