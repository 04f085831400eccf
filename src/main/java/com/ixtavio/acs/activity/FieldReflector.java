package com.ixtavio.acs.activity;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldReflector
{

    public static void setFieldValue(Object target, String name, Object value) {
        Field f = findFieldOnObject(target, name);
        if (f == null) {
            throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
        }
        makeAccessible(f);

        try {
            f.set(target, value);
        } catch (IllegalAccessException ex) {
            Log.e("zbkc", "", ex);
        }
    }
    protected static Field findFieldOnObject(Object target, String name) {
        return findDeclaredField(target.getClass(), name);
    }

    /**
     * Attempt to find a {@link Field field} on the supplied {@link Class} with the supplied {@code name}. Searches
     * all super-classes up to {@link Object}.
     * 
     * @param clazz
     *            the class to introspect
     * @param name
     *            the name of the field
     * @return the corresponding Field object, or null if not found
     */
    protected static Field findDeclaredField(Class<?> clazz, String name) {
        Class searchType = clazz;
        while (Object.class != searchType) {
            try {
                Field field = searchType.getDeclaredField(name);
                return field;
            } catch (NoSuchFieldException ex) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }

    protected static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

}
