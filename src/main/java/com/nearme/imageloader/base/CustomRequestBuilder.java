/*
 * Glide request builder whose chainable methods each call the parent method and cast the result
 * back, so a chain started from CustomRequestManager.as keeps this type to its end. Options,
 * models, listeners, transformations, caching and sizing all pass straight into Glide's
 * RequestBuilder, and no method here adds behaviour of its own. The casts hold because the parent
 * returns either this builder or a clone of it, and a clone keeps the runtime class.
 */
package com.nearme.imageloader.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource class passed to as(), such as Bitmap, Drawable or the
 * TwoLayerDrawable that GlideConfig registers a decoder for.
 */
public final class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; CustomRequestManager creates these in as(Class).
     */
    CustomRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * apply goes through applyRequest, so options of any kind reach super.apply.
     */
    @Override
    public final CustomRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return applyRequest(requestOptions);
    }

    /**
     * The deprecation suppression covers only this helper; the cast narrows the parent's generic
     * return to this class.
     */
    @SuppressWarnings("deprecation")
    private CustomRequestBuilder<TranscodeType> applyRequest(BaseRequestOptions<?> other) {
        return (CustomRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the cast holds; the parent's builder methods
        // may clone by themselves when auto-cloning is on, and the overrides below cast those
        // results too.
        return (CustomRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * load(String) and load(Object) are overloads. A String argument picks load(String) at compile
     * time, and any other object goes to load(Object).
     */
    @Override
    public final CustomRequestBuilder<TranscodeType> load(String str) {
        // String models reach the loaders GlideConfig prepends for String, with ExternalFileLoader
        // asked before HttpLoader and both before Glide's own.
        return (CustomRequestBuilder<TranscodeType>) super.load(str);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> load(Object obj) {
        // Any non-String model, such as a Uri, File or Integer resource id, goes to whichever
        // loader Glide has registered for its runtime class.
        return (CustomRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Adds to the listeners already set, whereas listener below replaces them with this one.
        return (CustomRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (CustomRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return (CustomRequestBuilder<TranscodeType>) super.transition(options);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * The optional variants skip resources the transformation does not fit, while transform and
     * centerCrop mark it required, so Glide fails such loads instead.
     */
    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> optionalTransform(Class<Y> cls, Transformation<Y> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.optionalTransform(cls, transformation);
    }

    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> transform(Class<Y> cls, Transformation<Y> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(cls, transformation);
    }

    @SafeVarargs
    @Deprecated
    @Override
    public final CustomRequestBuilder<TranscodeType> transforms(Transformation<android.graphics.Bitmap>... transformations) {
        // @SafeVarargs is only legal here because the method is final; Glide applies the given
        // transformations in order.
        return (CustomRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> dontTransform() {
        // Removes every transformation set earlier in the chain.
        return (CustomRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> dontAnimate() {
        return (CustomRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> fitCenter() {
        return (CustomRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> circleCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> centerInside() {
        return (CustomRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> centerCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> format(DecodeFormat format) {
        // Sets the preferred bitmap config, e.g. PREFER_RGB_565 uses 2 bytes per pixel instead of
        // 4.
        return (CustomRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (CustomRequestBuilder<TranscodeType>) super.decode(cls);
    }

    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> optionalFitCenter() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> signature(Key key) {
        // The key becomes part of the cache keys, so a new key makes Glide fetch the model again
        // instead of reusing cached results.
        return (CustomRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> override(int width, int height) {
        // Pixel sizes that replace the size Glide would measure from the target.
        return (CustomRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (CustomRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> error(int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> priority(Priority priority) {
        return (CustomRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses what is written to the disk cache built by DiskCacheFactory in GlideConfig:
        // source data, transformed results, both or none.
        return (CustomRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a load whose resource is in neither memory nor disk cache fails instead of
        // fetching the source.
        return (CustomRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide rejects values outside 0 to 1; 0.5 decodes at half the target's width and height.
        return (CustomRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }
}
