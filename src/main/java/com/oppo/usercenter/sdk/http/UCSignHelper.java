package com.oppo.usercenter.sdk.http;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UCSignHelper {

    private UCSignHelper() {
    }

    /**
     * The text a request is signed over: "name=value" of each instance field without
     * {@link NoSign}, sorted by name and joined with '&'. Fields that hold null are left out.
     */
    public static String signWithAnnotation(Object request) {
        List<String> pairs = new ArrayList<>();
        for (Class<?> cls = request.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(NoSign.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (value != null) {
                        pairs.add(field.getName() + "=" + value);
                    }
                } catch (IllegalAccessException e) {
                    // an unreadable field is not signed
                }
            }
        }
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair);
        }
        return sb.toString();
    }
}
