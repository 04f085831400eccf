/*
 * Caches protostuff runtime schemas per class in a concurrent map and builds one through
 * RuntimeSchema on a miss. If two threads miss at the same time, both may build a schema, and the
 * later put wins.
 */
package com.nearme.serial;

import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {
    
    private static ConcurrentHashMap<Class<?>, Schema<?>> schemas = new ConcurrentHashMap<Class<?>, Schema<?>>();
    
    @SuppressWarnings("unchecked")
    public static <T> Schema<T> getSchema(Class<T> cls) {
        Schema<T> schema = (Schema<T>) schemas.get(cls);
        if (schema == null) {
            schema = RuntimeSchema.getSchema(cls);
            schemas.put(cls, schema);
        }

        return schema;
    }

}
