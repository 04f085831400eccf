package com.nearme.common.util;

import java.lang.reflect.Field;

public class ReflectHelp {

    /**
     * 在 clazz 及其父类中找名为 name 的字段并设为可访问；找不到时返回 null。
     */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        return null;
    }
}
