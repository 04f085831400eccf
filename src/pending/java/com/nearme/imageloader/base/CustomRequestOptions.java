package com.nearme.imageloader.base;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.e.h;

/**
 * Options type that CustomRequestManager ensures every applied option set has.
 */
public final class CustomRequestOptions extends h implements Cloneable {

    @SuppressWarnings({"RedundantOverride", "Override"})
    @Override
    public final CustomRequestOptions b(a_2<?> other) {
        return (CustomRequestOptions) super.b(other);
    }

    @Override
    @SuppressWarnings({"RedundantOverride", "Override"})
    public final Object clone() throws CloneNotSupportedException {
        // clone delegates to super.c() and narrows the result to this class.
        return (CustomRequestOptions) super.c();
    }
}
