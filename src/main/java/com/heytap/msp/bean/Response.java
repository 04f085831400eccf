package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * The answer to a Request: code 0 is success, message tells why otherwise, data carries the
 * result as text (JSON, or "true"/"false").
 */
public class Response implements Serializable {

    private int code;
    private String message;
    private String data;

    /**
     * A response of the given class carrying only a code and message, as failures are reported.
     * Null if the class cannot be made.
     */
    public static <T extends Response> T create(int code, String message, Class<T> clazz) {
        try {
            T response = clazz.newInstance();
            response.setCode(code);
            response.setMessage(message);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', data='" + data + "'}";
    }
}
