package com.heytap.accountsdk.net.security.callback;

/**
 * Turns a reply's text into an object of the given class.
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
