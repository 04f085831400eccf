package com.oppo.usercenter.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A request to the account server: its address and a JSON body made of its signed fields and its
 * sign.
 */
public abstract class UCBaseRequest {

    public abstract String getUrl();

    /**
     * The fields that are signed, plus "sign" when the request has one.
     */
    public String getRequestBody() {
        JSONObject body = new JSONObject();
        for (Class<?> cls = getClass(); cls != null && cls != UCBaseRequest.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || (field.isAnnotationPresent(NoSign.class) && !"sign".equals(field.getName()))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    body.put(field.getName(), field.get(this));
                } catch (IllegalAccessException | JSONException e) {
                    // a field that cannot be read or put is not sent
                }
            }
        }
        return body.toString();
    }
}
