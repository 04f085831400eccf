/*
 * Contract for a view bound to a key, notified of value changes through onChange, with a tag
 * attached.
 */
package com.nearme.common.bind;

public interface IBindView<K, V, T> {

    void onChange(K key, V value);

    void setKey(K key);

    K getKey();

    void setTag(T tag);

    T getTag();

}
