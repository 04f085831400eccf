/*
 * Holds one Listener, a BitmapProvider subtype, and clone makes a shallow copy that shares that
 * listener.
 */
package com.nearme.imageloader;

import com.nearme.imageloader.drawable2.BitmapProvider;

/**
 * An internal utility class
 */
public final class ListenerHolder implements Cloneable {

    public interface Listener extends BitmapProvider {
    }

    Listener listener;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
