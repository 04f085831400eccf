/*
 * Glide request manager that makes every request start as a CustomRequestBuilder and keeps its
 * default options typed as CustomRequestOptions, so chains built through it keep the subclass
 * types.
 */
package com.nearme.imageloader.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestManager extends RequestManager {

    public CustomRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @Override
    public final <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // asBitmap, asDrawable, asGif and load all reach as, so each builder from this manager is
        // a CustomRequestBuilder.
        return new CustomRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    protected final void setRequestOptions(RequestOptions options) {
        // Any other options type is copied into a new CustomRequestOptions via apply, so super always
        // receives this subclass.
        if (options instanceof CustomRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new CustomRequestOptions().apply(options));
        }
    }
}
