/*
 * Base for bound views. It stores the key and tag passed at construction and exposes getters and
 * setters for both, leaving onChange to subclasses.
 */
package com.nearme.common.bind;

public abstract class AbstractBindView<K, V, T> implements IBindView<K, V, T> {

    private K key;

    private T tag;

    public AbstractBindView(K key, T tag) {
        this.key = key;
        // The tag goes through setTag, so a subclass override of setTag runs during construction.
        setTag(tag);
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public void setKey(K key) {
        this.key = key;
    }

    @Override
    public void setTag(T tag) {
        this.tag = tag;
    }

    @Override
    public T getTag() {
        return tag;
    }

}
