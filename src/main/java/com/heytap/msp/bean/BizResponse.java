/*
 * Generic result holder filled either by the three-argument constructor or by the no-argument one
 * plus setters; unset fields stay 0 or null. Serializing it needs the response object to be
 * serializable too, or Java serialization throws NotSerializableException.
 */
package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * What an SDK caller receives: the code and message of the call and its result as an object.
 */
public class BizResponse<T> implements Serializable {

    private int code;
    private String message;
    private T response;

    public BizResponse() {
    }

    public BizResponse(int code, String message, T response) {
        this.code = code;
        this.message = message;
        this.response = response;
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

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // A null message prints as 'null' inside the quotes.
        return "BizResponse{code=" + code + ", message='" + message + "', response=" + response + "}";
    }
}
