/*
 * Converts objects to bytes and fills a given instance from bytes.
 */
package com.nearme.serial;

public interface Serializer {

    public <T> byte[] serialize(T obj);

    public <T> T deserialize(byte[] data, Class<T> clazz, T result);

}
