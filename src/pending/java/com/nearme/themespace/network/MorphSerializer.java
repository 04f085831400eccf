package com.nearme.themespace.network;

import a.a.a.ai;
import a.a.a.z;
import a.a.g;
import a.a.n;
import a.a.q;

import com.nearme.codec.SerializerFactory;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that caches one serializer per class for the life of the process.
 */
public final class MorphSerializer implements SerializerFactory {
    private static ConcurrentHashMap<Class<?>, q<?>> serializerCache = new ConcurrentHashMap();
    private static MorphSerializer INSTANCE = new MorphSerializer();

    static {
        // When the system property MORPH_NON_FINAL_POJOS_ANDROID is "true", static field d of z is
        // set to true by reflection. Failures are only printed, and the class still loads.
        try {
            if (Boolean.parseBoolean(System.getProperty("MORPH_NON_FINAL_POJOS_ANDROID", "false"))) {
                Field field = z.class.getField("d");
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
        // object must not be null. The serializer is chosen by the runtime class, not the declared
        // type.
        Class clazz = object.getClass();
        g buffer = g.a();
        try {
            byte[] bytes = n.a(object, getSerializer(clazz), buffer);
            return bytes;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // The buffer is released on both success and failure.
            buffer.b();
        }
    }

    @Override
    public final <T> T deserialize(byte[] data, Class<T> clazz, T object) {
        // Fills the given object in place and returns that same instance. clazz only selects the
        // serializer.
        try {
            n.a(data, object, getSerializer(clazz));
            return object;
        } catch (Throwable th) {
            throw new IllegalStateException(th);
        }
    }

    private static <T> q<T> getSerializer(Class<T> clazz) {
        q<T> result = (q<T>) serializerCache.get(clazz);
        // The get and put are not atomic. Concurrent first calls may each build a serializer, and
        // the last put replaces the earlier ones.
        if (result == null) {
            result = ai.a(clazz);
            serializerCache.put(clazz, result);
        }
        return result;
    }
}
