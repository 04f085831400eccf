/*
 * Turns objects into protostuff bytes and fills existing objects back from them, as a single
 * shared Serializer. Both directions look up a runtime schema per class in a static concurrent
 * map, creating and storing one on the first request for that class. Any failure in either
 * direction is rethrown as IllegalStateException. A static block can switch on protostuff's
 * non-final POJO handling from a system property before first use.
 */
package com.nearme.themespace.network;

import com.nearme.serial.Serializer;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeEnv;
import io.protostuff.runtime.RuntimeSchema;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public final class MorphSerializer implements Serializer {
    private static ConcurrentHashMap<Class<?>, Schema<?>> serializerCache = new ConcurrentHashMap();
    private static MorphSerializer INSTANCE = new MorphSerializer();

    static {
        // When the system property MORPH_NON_FINAL_POJOS_ANDROID is "true", RuntimeEnv's
        // MORPH_NON_FINAL_POJOS is set to true by reflection. Failures are only printed, and the class still loads.
        try {
            if (Boolean.parseBoolean(System.getProperty("MORPH_NON_FINAL_POJOS_ANDROID", "false"))) {
                // getField finds only public fields. A missing field throws NoSuchFieldException,
                // which ends in the catch below.
                Field field = RuntimeEnv.class.getField("MORPH_NON_FINAL_POJOS");
                field.setAccessible(true);
                field.set(null, Boolean.valueOf(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MorphSerializer() {
    }

    public static MorphSerializer getInstance() {
        return INSTANCE;
    }

    @Override
    public final <T> byte[] serialize(T object) {
        // The schema comes from the runtime class of the object, so a null object throws
        // NullPointerException before the try.
        Class clazz = object.getClass();
        LinkedBuffer buffer = LinkedBuffer.allocate();
        try {
            return ProtostuffIOUtil.toByteArray(object, getSerializer(clazz), buffer);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Clearing the buffer in finally resets it even when serialization throws.
            buffer.clear();
        }
    }

    @Override
    public final <T> T deserialize(byte[] data, Class<T> clazz, T object) {
        try {
            // The bytes are merged into the caller's object, and that same instance is returned.
            // The schema comes from clazz, not from the object's class.
            ProtostuffIOUtil.mergeFrom(data, object, getSerializer(clazz));
            return object;
        } catch (Throwable th) {
            throw new IllegalStateException(th);
        }
    }

    private static <T> Schema<T> getSerializer(Class<T> clazz) {
        Schema<T> result = (Schema<T>) serializerCache.get(clazz);
        // Two threads may miss at once, and both build a schema. The later put replaces the
        // earlier one for that class.
        if (result == null) {
            result = RuntimeSchema.getSchema(clazz);
            serializerCache.put(clazz, result);
        }
        return result;
    }
}
