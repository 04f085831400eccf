/*
 * Turns a request of type K into a T, either alone or wrapped in a NetworkResult.
 */
package com.nearme.network;

import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResult;

public interface DataFetcher<K, T> {
    T fetchData(K request) throws NetworkException;

    NetworkResult<T> fetchCompound(K request) throws NetworkException;
}
