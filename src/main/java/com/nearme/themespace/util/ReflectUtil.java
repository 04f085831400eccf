/*
 * Reads a field's value by reflection and loads classes by name, giving null instead of throwing
 * when something is not found. getFieldValue picks the class to search (the instance's own class
 * if one is given, else the passed class), asks findField for the field, makes it accessible and
 * reads it. findField tries the class's declared fields, then its public fields, then repeats on
 * each superclass until the hierarchy ends.
 */
package com.nearme.themespace.util;

import java.lang.reflect.Field;

/**
 * 反射操作的工具类
 */
public final class ReflectUtil {

    /*
     * 获取成员变量的值
     */
    public static Object getFieldValue(Class clazz, Object obj, String fieldName) {
        // Null is returned at once when there is neither an instance nor a class to search, or no
        // field name.
        if ((obj == null && clazz == null) || StringUtils2.isEmpty(fieldName)) {
            return null;
        }
        // With obj null the passed class is searched and field.get(null) reads a static field's
        // value.
        final Class objClass = obj != null ? obj.getClass() : clazz;
        Field field = findField(objClass, fieldName);
        Object objVal = null;
        if (field != null) {
            field.setAccessible(true);
            try {
                objVal = field.get(obj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return objVal;
    }

    private static Field findField(Class clazz, String fieldName) {
        if (clazz == null || StringUtils2.isEmpty(fieldName)) {
            return null;
        }
        Field field = null;
        try {
            // getDeclaredField sees private fields of this class only, so inherited private fields
            // are found by the recursion below.
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            try {
                field = clazz.getField(fieldName);
            } catch (NoSuchFieldException e2) {
                // The recursion stops at a class with no superclass, so an unknown name ends in
                // null, not an endless loop.
                if (clazz.getSuperclass() == null) {
                    return null;
                }
                field = findField(clazz.getSuperclass(), fieldName);
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return field;
    }

    public static Class classForName(String className) {
        Class clazz = null;
        try {
            // A class that cannot be found yields null after the stack trace is printed.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }
}
