/*
 * Result callback: onSuccess receives the loaded value, onFailure a message.
 */
package com.nearme.webplus.net;

public interface ResponseCallback<T> {
    void onSuccess(T t);
    void onFailure(String msg);
}
