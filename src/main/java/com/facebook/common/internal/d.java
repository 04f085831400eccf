/*
 * Generic interface with one no-argument method returning a T.
 */
package com.facebook.common.internal;

public interface d<T> {
    T a();
}
