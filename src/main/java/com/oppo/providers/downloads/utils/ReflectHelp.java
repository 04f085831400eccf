/*
 * Finds framework classes by name, calls their static methods and reads declared fields. Every
 * failure becomes a logged warning and a null result. invokeStatic relies on findMethod, which
 * scans declared methods by name, parameter count and type, using boxOf so that boxed argument
 * types match primitive parameters. Because null also stands for failure, callers cannot tell a
 * void method or one that returned null from one that failed.
 */
package com.oppo.providers.downloads.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective calls on framework classes; each returns null when the class, method or field is
 * not there.
 */
public final class ReflectHelp {
    private static final String TAG = "ReflectHelp";

    public static Class<?> getClassFromName(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            Log.w(TAG, "getClassFromName " + className + ": " + e);
            return null;
        }
    }

    /**
     * Calls the static method of that name whose parameters take the given types; a boxed type
     * (Integer) also matches its primitive (int).
     */
    public static Object invokeStatic(Class<?> cls, String methodName, Class<?>[] paramTypes, Object[] args) {
        if (cls == null || methodName == null) {
            return null;
        }
        try {
            // A null paramTypes means a method with no parameters, and a null args is likewise
            // sent as an empty array.
            Method method = findMethod(cls, methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
            if (method == null) {
                Log.w(TAG, "invokeStatic: no " + cls.getName() + "." + methodName);
                return null;
            }
            // Lets non-public methods be called as well as public ones.
            method.setAccessible(true);
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException and end
            // up as null like any other failure.
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            Log.w(TAG, "invokeStatic " + methodName + ": " + e);
            return null;
        }
    }

    public static Object getFieldValue(Class<?> cls, Object owner, String fieldName) {
        if (cls == null || fieldName == null) {
            return null;
        }
        try {
            // getDeclaredField looks only at cls itself, not its superclasses, so an inherited
            // field gives null. owner may be null for a static field.
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Throwable e) {
            Log.w(TAG, "getFieldValue " + fieldName + ": " + e);
            return null;
        }
    }

    /**
     * Returns the first declared method that fits. If two overloads both accept the types, the
     * winner depends on the unspecified order of getDeclaredMethods. Inherited methods are not
     * seen.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
        for (Method method : cls.getDeclaredMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != types.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < params.length && match; i++) {
                // A parameter matches when it is the same type, a supertype (an Object parameter
                // accepts String), or a primitive whose box is the given type. So int matches
                // Integer.class, but long does not match Integer.class, since no widening is done.
                match = params[i] == types[i] || params[i].isAssignableFrom(types[i])
                        || (params[i].isPrimitive() && boxOf(params[i]) == types[i]);
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    /**
     * Any class without a case here comes back unchanged.
     */
    private static Class<?> boxOf(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == char.class) return Character.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        return primitive;
    }
}
