/*
 * Caches reflective lookups in two concurrent maps, shared through the single instance returned by
 * build. Classes are keyed by name. Methods are keyed by class name, method name and parameter
 * list. A failed lookup throws and is not cached, so the next call tries again.
 */
package com.heytap.statistics.reflect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up classes and methods by reflection once and keeps them for the next callers.
 */
public final class ReflectionCache {
    private static final ReflectionCache INSTANCE = new ReflectionCache();

    private final ConcurrentHashMap<String, Class<?>> classes = new ConcurrentHashMap<String, Class<?>>();
    private final ConcurrentHashMap<String, Method> methods = new ConcurrentHashMap<String, Method>();

    private ReflectionCache() {
    }

    public static ReflectionCache build() {
        return INSTANCE;
    }

    public Class<?> forName(String className) throws ClassNotFoundException {
        return forName(className, true);
    }

    /**
     * Loads through this class's own class loader. initialize matters only the first time a name
     * is loaded; later calls return the cached Class whatever flag they pass.
     */
    public Class<?> forName(String className, boolean initialize) throws ClassNotFoundException {
        Class<?> cls = classes.get(className);
        if (cls == null) {
            cls = Class.forName(className, initialize, ReflectionCache.class.getClassLoader());
            classes.put(className, cls);
        }
        return cls;
    }

    public Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        // Example key: android.os.SystemProperties#get[class java.lang.String, class
        // java.lang.String]. The parameter list in the key keeps overloads in separate entries.
        String key = cls.getName() + "#" + name + Arrays.toString(parameterTypes);
        Method method = methods.get(key);
        if (method == null) {
            // Class.getMethod finds only public methods, inherited ones included.
            method = cls.getMethod(name, parameterTypes);
            method.setAccessible(true);
            methods.put(key, method);
        }
        return method;
    }
}
