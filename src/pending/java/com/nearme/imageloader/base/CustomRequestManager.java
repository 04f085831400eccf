package com.nearme.imageloader.base;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;

/**
 * Request manager that builds CustomRequestBuilder instances and stores options only as
 * CustomRequestOptions.
 */
public final class CustomRequestManager extends l {

    public CustomRequestManager(e_2 glide, h lifecycle, com.bumptech.glide.manager.l treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @Override
    public final k a(Class resourceClass) {
        return new CustomRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    protected final void a(com.bumptech.glide.e.h options) {
        // Any other options type is copied into a new CustomRequestOptions via b, so super always
        // receives this subclass.
        if (options instanceof CustomRequestOptions) {
            super.a(options);
        } else {
            super.a(new CustomRequestOptions().b(options));
        }
    }
}
