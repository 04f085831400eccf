/*
 * Serializes objects to protostuff bytes and merges bytes back into a supplied instance, using
 * schemas from SchemaCache. The constructor turns on runtime options by reflection on RuntimeEnv,
 * driven by a system property and by the network user agent. A static flag lets failed reads retry
 * through the graph format.
 */
package com.nearme.serial.protostuff;

import io.protostuff.GraphIOUtil;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeEnv;

import com.nearme.network.util2.NetworkEnv;
import com.nearme.serial.SchemaCache;
import com.nearme.serial.Serializer;

import java.io.IOException;
import java.lang.reflect.Field;

public final class ProtostuffSerializer implements Serializer {
    
    /**
     * Static, so it affects every instance; when false, any read failure is wrapped in
     * IllegalStateException.
     */
    public static boolean fallbackEnabled;
    
    public ProtostuffSerializer() {
        // Applied only when the system property parses as true, ignoring case; any reflection
        // failure is printed and construction continues.
        try {
            if (Boolean.parseBoolean(System.getProperty("MORPH_NON_FINAL_POJOS_ANDROID", "false"))) {
                Field field = RuntimeEnv.class.getField("MORPH_NON_FINAL_POJOS");
                field.setAccessible(true);
                field.set(null, Boolean.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compared exactly against the user agent; any other value leaves these three options
        // unchanged.
        if ("application/x2-protostuff; charset=UTF-8".equals(NetworkEnv.getUserAgent())) {
            ProtostuffSerializer.enableOption("ENUMS_BY_NAME");
            ProtostuffSerializer.enableOption("ALLOW_NULL_ARRAY_ELEMENT");
            ProtostuffSerializer.enableOption("AUTO_LOAD_POLYMORPHIC_CLASSES");
        }
    }
    
    // Sets the named static flag on the runtime environment class to true
    private static void enableOption(String name) {
        // A missing field or an access error is printed and ignored, so each option is set on a
        // best-effort basis.
        try {
            Field field = RuntimeEnv.class.getField(name);
            field.setAccessible(true);
            field.set(null, Boolean.TRUE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final <T> byte[] serialize(T obj) {
        // A null obj throws NullPointerException here, before the buffer is allocated.
        Class<?> cls = obj.getClass();
        // A new buffer is allocated for each call and cleared in finally even when writing fails;
        // any error is thrown as IllegalStateException.
        LinkedBuffer buffer = LinkedBuffer.allocate();
        try {
            Schema<T> schema = SchemaCache.getSchema((Class<T>) cls);
            return ProtostuffIOUtil.toByteArray(obj, schema, buffer);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            buffer.clear();
        }
    }

    @Override
    public final <T> T deserialize(byte[] data, Class<T> clazz, T result) {
        // result is filled in place and then returned. With fallbackEnabled, a failed read is
        // retried through GraphIOUtil with the same schema, and only an IOException from that retry is
        // wrapped.
        try {
            ProtostuffIOUtil.mergeFrom(data, result, SchemaCache.getSchema(clazz));
        } catch (Throwable e) {
            if (fallbackEnabled) {
                try {
                    GraphIOUtil.mergeFrom(new java.io.ByteArrayInputStream(data), result, SchemaCache.getSchema(clazz));
                } catch (IOException e2) {
                    throw new IllegalStateException(e2);
                }
            } else {
                throw new IllegalStateException(e);
            }
        }

        return result;
    }

}
