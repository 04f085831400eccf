/*
 * Glide RequestOptions subclass whose apply and clone return this type, so CustomRequestManager
 * can merge any options into it and get it back without casts.
 */
package com.nearme.imageloader.base;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestOptions extends RequestOptions implements Cloneable {

    @SuppressWarnings({"RedundantOverride", "Override"})
    @Override
    public final CustomRequestOptions apply(BaseRequestOptions<?> other) {
        // Merges the values set on other into this object and returns it.
        return (CustomRequestOptions) super.apply(other);
    }

    @Override
    @SuppressWarnings({"RedundantOverride", "Override"})
    public final CustomRequestOptions clone() {
        // clone delegates to super.clone() and narrows the result to this class.
        return (CustomRequestOptions) super.clone();
    }
}
