package com.nearme.serial;

import b.a.a.ai;
import b.a.t;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {
    
    private static ConcurrentHashMap<Class<?>, t<?>> schemas = new ConcurrentHashMap<Class<?>, t<?>>();
    
    @SuppressWarnings("unchecked")
    public static <T> t<T> getSchema(Class<T> cls) {
        t<T> schema = (t<T>) schemas.get(cls);
        if (schema == null) {
            schema = ai.a(cls);
            schemas.put(cls, schema);
        }

        return (t<T>) schema;
    }

}
