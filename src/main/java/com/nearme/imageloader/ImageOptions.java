/*
 * Holds a fixed set of image load settings made with the nested Builder. The Builder starts from
 * defaults: animation, memory and disk caching, async decoding, auto sizing and auto play on,
 * quality HIGH, and everything else off, zero or null. Many of its setters are aliases that
 * forward to one main setter. build() copies every value into a new options object and takes a
 * read-only copy of the transformation list, so the builder can keep changing or build again
 * without touching options already built.
 */
package com.nearme.imageloader;

import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.imageloader.processor.BitmapProcessor;
import com.nearme.imageloader.transform.BitmapTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How one image is loaded and shown: target size, placeholder, fade-in, rounded corners, caching,
 * decoding quality, transformations and the listener told of the result.
 */
public final class ImageOptions {

    final int width;
    final int height;
    final int defaultImageRes;
    final int placeholderColorRes;
    final boolean animate;
    /**
     * Either corner field may be null; each is set by its own setters, and neither clears the
     * other.
     */
    final RoundCornerOptions roundCornerOptions;
    final CornerOptions cornerOptions;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    /**
     * Null unless setCacheKey or one of its aliases was called.
     */
    final String cacheKey;
    final boolean gif;
    final ImageLoadListener listener;
    /**
     * Never null, because the builder starts at HIGH and maps a null quality back to HIGH.
     */
    final ImageQuality quality;
    /**
     * Read-only and never null, possibly empty; it keeps the order in which transformations were
     * added.
     */
    final List<BitmapTransformation> transformations;
    final BitmapProcessor processor;
    final boolean originalUrl;
    final boolean centerCrop;
    final boolean async;
    final boolean stateful;
    final boolean preload;
    final boolean autoSize;
    final boolean circleCrop;
    final boolean ignoreMask;
    final boolean autoPlay;
    final int priority;

    /**
     * The builder is read only here, so later builder changes do not reach this instance;
     * listener, processor and the corner options are shared references rather than copies.
     */
    private ImageOptions(Builder b) {
        width = b.width;
        height = b.height;
        defaultImageRes = b.defaultImageRes;
        placeholderColorRes = b.placeholderColorRes;
        animate = b.animate;
        roundCornerOptions = b.roundCornerOptions;
        cornerOptions = b.cornerOptions;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        cacheKey = b.cacheKey;
        gif = b.gif;
        listener = b.listener;
        quality = b.quality;
        // Copied before wrapping, so clearing or adding in the builder afterwards leaves this list
        // unchanged.
        transformations = Collections.unmodifiableList(new ArrayList<BitmapTransformation>(b.transformations));
        processor = b.processor;
        originalUrl = b.originalUrl;
        centerCrop = b.centerCrop;
        async = b.async;
        stateful = b.stateful;
        preload = b.preload;
        autoSize = b.autoSize;
        circleCrop = b.circleCrop;
        ignoreMask = b.ignoreMask;
        autoPlay = b.autoPlay;
        priority = b.priority;
    }

    /** Target width in px, 0 for the view's own width. */
    public int getWidth() {
        return width;
    }

    /** Target height in px, 0 to keep the image's aspect ratio. */
    public int getHeight() {
        return height;
    }

    /** Drawable or color resource shown while loading and on failure, 0 for none. */
    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    /** Color resource filled behind the image while loading, 0 for none. */
    public int getPlaceholderColorRes() {
        return placeholderColorRes;
    }

    /**
     * True by default, which fades the image in.
     */
    public boolean isAnimate() {
        return animate;
    }

    /**
     * Null unless set.
     */
    public RoundCornerOptions getRoundCornerOptions() {
        return roundCornerOptions;
    }

    /**
     * Null unless set.
     */
    public CornerOptions getCornerOptions() {
        return cornerOptions;
    }

    /**
     * True by default; setCacheEnabled and setSkipMemory also change it.
     */
    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    /**
     * True by default; setCacheEnabled also changes it.
     */
    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    /** Extra key the cached image is stored under (it changes when the image should be reloaded). */
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * False by default.
     */
    public boolean isGif() {
        return gif;
    }

    /**
     * May be null; only the last listener set is kept.
     */
    public ImageLoadListener getListener() {
        return listener;
    }

    public ImageQuality getQuality() {
        return quality;
    }

    /**
     * Read-only, so an add through this list throws UnsupportedOperationException.
     */
    public List<BitmapTransformation> getTransformations() {
        return transformations;
    }

    /**
     * May be null.
     */
    public BitmapProcessor getProcessor() {
        return processor;
    }

    /** Load the url as given, without asking the server for a size-matched variant. */
    public boolean isOriginalUrl() {
        return originalUrl;
    }

    /**
     * False by default.
     */
    public boolean isCenterCrop() {
        return centerCrop;
    }

    /** Decode off the calling thread (false: the caller waits for the image). */
    public boolean isAsync() {
        return async;
    }

    /** Keep the image view's current drawable until the new image is ready. */
    public boolean isStateful() {
        return stateful;
    }

    /** Only fetch into the cache; nothing is shown. */
    public boolean isPreload() {
        return preload;
    }

    /** Size the request to the view when no size is given (false: load at the image's own size). */
    public boolean isAutoSize() {
        return autoSize;
    }

    /**
     * False by default; only setCircleCrop changes it.
     */
    public boolean isCircleCrop() {
        return circleCrop;
    }

    /** Show the image without the dark-mode mask. */
    public boolean isIgnoreMask() {
        return ignoreMask;
    }

    /** Start animated images at once. */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** Higher values load first. */
    public int getPriority() {
        return priority;
    }

    /**
     * Each setter returns this for chaining, and for a setting with several aliases, the last call
     * to any of them wins.
     */
    public static final class Builder {
        private int width;
        private int height;
        private int defaultImageRes;
        private int placeholderColorRes;
        /**
         * The initial values here are the ones build() uses when no setter is called.
         */
        private boolean animate = true;
        private RoundCornerOptions roundCornerOptions;
        private CornerOptions cornerOptions;
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        private String cacheKey;
        private boolean gif;
        private ImageLoadListener listener;
        private ImageQuality quality = ImageQuality.HIGH;
        /**
         * Final: the list is only cleared and added to, never replaced.
         */
        private final List<BitmapTransformation> transformations = new ArrayList<BitmapTransformation>();
        private BitmapProcessor processor;
        private boolean originalUrl;
        private boolean centerCrop;
        private boolean async = true;
        private boolean stateful;
        private boolean preload;
        private boolean autoSize = true;
        private boolean circleCrop;
        private boolean ignoreMask;
        private boolean autoPlay = true;
        private int priority;

        public Builder() {
        }

        /**
         * No range check: 0 keeps the meanings described on getWidth and getHeight, and negative
         * values are stored as given.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Same as setSize, as are setOverrideSize and overrideSize below.
         */
        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        public Builder setOverrideSize(int width, int height) {
            return setSize(width, height);
        }

        public Builder overrideSize(int width, int height) {
            return setSize(width, height);
        }

        /**
         * Sets only the width and keeps any height set earlier; for example, setSize(200, 100)
         * then imageWidth(300) gives 300 by 100.
         */
        public Builder imageWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setDefaultImage(int resId) {
            this.defaultImageRes = resId;
            return this;
        }

        /**
         * This and the six setters below all forward to setDefaultImage, so whichever is called
         * last decides defaultImageRes.
         */
        public Builder defaultImage(int resId) {
            return setDefaultImage(resId);
        }

        public Builder defaultImageRes(int resId) {
            return setDefaultImage(resId);
        }

        public Builder setDefaultImageId(int resId) {
            return setDefaultImage(resId);
        }

        public Builder setDefaultImageRes(int resId) {
            return setDefaultImage(resId);
        }

        public Builder setDefaultPlaceholderResId(int resId) {
            return setDefaultImage(resId);
        }

        /**
         * Sets defaultImageRes; the placeholder color is set only by setPlaceholderColor and its
         * aliases.
         */
        public Builder setPlaceholder(int resId) {
            return setDefaultImage(resId);
        }

        public Builder placeholder(int resId) {
            return setDefaultImage(resId);
        }

        public Builder setPlaceholderColor(int colorRes) {
            this.placeholderColorRes = colorRes;
            return this;
        }

        /**
         * This, defaultColor and defaultColorRes all forward to setPlaceholderColor, so
         * defaultColor sets the color, not the default image.
         */
        public Builder placeholderColor(int colorRes) {
            return setPlaceholderColor(colorRes);
        }

        public Builder defaultColor(int colorRes) {
            return setPlaceholderColor(colorRes);
        }

        public Builder defaultColorRes(int colorRes) {
            return setPlaceholderColor(colorRes);
        }

        public Builder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        /**
         * setAnimated, animate, enableAnimation and setFadeIn all forward to setAnimate.
         */
        public Builder setAnimated(boolean animate) {
            return setAnimate(animate);
        }

        public Builder animate(boolean animate) {
            return setAnimate(animate);
        }

        public Builder enableAnimation(boolean animate) {
            return setAnimate(animate);
        }

        public Builder setFadeIn(boolean animate) {
            return setAnimate(animate);
        }

        public Builder setRoundCornerOptions(RoundCornerOptions options) {
            this.roundCornerOptions = options;
            return this;
        }

        /**
         * setRoundCorner, roundCorner and the RoundCornerOptions overload of setCornerOptions all
         * set roundCornerOptions.
         */
        public Builder setRoundCorner(RoundCornerOptions options) {
            return setRoundCornerOptions(options);
        }

        public Builder roundCorner(RoundCornerOptions options) {
            return setRoundCornerOptions(options);
        }

        /**
         * The overload is picked by the argument's static type: this one fills roundCornerOptions,
         * and the CornerOptions overload below fills cornerOptions.
         */
        public Builder setCornerOptions(RoundCornerOptions options) {
            return setRoundCornerOptions(options);
        }

        public Builder setCornerOptions(CornerOptions options) {
            this.cornerOptions = options;
            return this;
        }

        public Builder cornerOptions(CornerOptions options) {
            return setCornerOptions(options);
        }

        public Builder setCacheInMemory(boolean cache) {
            this.cacheInMemory = cache;
            return this;
        }

        /**
         * Forwards to setCacheInMemory; setSkipMemory below passes the opposite value.
         */
        public Builder cacheInMemory(boolean cache) {
            return setCacheInMemory(cache);
        }

        /**
         * Inverted, so setSkipMemory(true) turns the memory cache off.
         */
        public Builder setSkipMemory(boolean skip) {
            return setCacheInMemory(!skip);
        }

        public Builder setCacheOnDisk(boolean cache) {
            this.cacheOnDisk = cache;
            return this;
        }

        /**
         * cacheOnDisk, diskCache and setDiskCacheable all forward to setCacheOnDisk.
         */
        public Builder cacheOnDisk(boolean cache) {
            return setCacheOnDisk(cache);
        }

        public Builder diskCache(boolean cache) {
            return setCacheOnDisk(cache);
        }

        public Builder setDiskCacheable(boolean cache) {
            return setCacheOnDisk(cache);
        }

        /** Memory and disk cache together. */
        public Builder setCacheEnabled(boolean cache) {
            // Overwrites both flags, so a setCacheOnDisk(false) made earlier is undone by a later
            // setCacheEnabled(true); the order of calls decides.
            this.cacheInMemory = cache;
            this.cacheOnDisk = cache;
            return this;
        }

        /**
         * useCache, setEnabled and enable all forward to setCacheEnabled, so each of them switches
         * both caches.
         */
        public Builder useCache(boolean cache) {
            return setCacheEnabled(cache);
        }

        public Builder setEnabled(boolean cache) {
            return setCacheEnabled(cache);
        }

        public Builder enable(boolean cache) {
            return setCacheEnabled(cache);
        }

        public Builder setCacheKey(String key) {
            // Stored as given, null included.
            this.cacheKey = key;
            return this;
        }

        /**
         * cacheKey, setKey and setSignature all forward to setCacheKey.
         */
        public Builder cacheKey(String key) {
            return setCacheKey(key);
        }

        public Builder setKey(String key) {
            return setCacheKey(key);
        }

        public Builder setSignature(String key) {
            return setCacheKey(key);
        }

        public Builder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        /**
         * setGifEnabled and setAllowGif forward to setGif.
         */
        public Builder setGifEnabled(boolean gif) {
            return setGif(gif);
        }

        public Builder setAllowGif(boolean gif) {
            return setGif(gif);
        }

        public Builder setLoadListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * listener and setImageListener forward to setLoadListener; a later call replaces the
         * earlier listener.
         */
        public Builder listener(ImageLoadListener listener) {
            return setLoadListener(listener);
        }

        public Builder setImageListener(ImageLoadListener listener) {
            return setLoadListener(listener);
        }

        public Builder setQuality(ImageQuality quality) {
            // Null maps back to the default, so built options never hold a null quality.
            this.quality = quality == null ? ImageQuality.HIGH : quality;
            return this;
        }

        /**
         * Forwards to setQuality, including its null handling.
         */
        public Builder quality(ImageQuality quality) {
            return setQuality(quality);
        }

        /** Replaces the transformations with this one. */
        public Builder setTransformation(BitmapTransformation transformation) {
            // Because the list is cleared first, a null argument leaves it empty and removes every
            // transformation added before.
            transformations.clear();
            return addTransformation(transformation);
        }

        /**
         * transformation and setTransform forward to setTransformation, so they also replace
         * rather than add.
         */
        public Builder transformation(BitmapTransformation transformation) {
            return setTransformation(transformation);
        }

        public Builder setTransform(BitmapTransformation transformation) {
            return setTransformation(transformation);
        }

        /** Adds a transformation after those already set. */
        public Builder addTransformation(BitmapTransformation transformation) {
            // Null is skipped, so the list never holds null; for example, adding a, then null,
            // then b gives [a, b].
            if (transformation != null) {
                transformations.add(transformation);
            }
            return this;
        }

        public Builder processor(BitmapProcessor processor) {
            this.processor = processor;
            return this;
        }

        /**
         * Forwards to processor; a later call replaces the earlier processor.
         */
        public Builder setProcessor(BitmapProcessor processor) {
            return processor(processor);
        }

        public Builder originalUrl(boolean original) {
            // False by default.
            this.originalUrl = original;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        /**
         * Forwards to setCenterCrop.
         */
        public Builder setCropImage(boolean centerCrop) {
            return setCenterCrop(centerCrop);
        }

        public Builder setAsync(boolean async) {
            // True by default.
            this.async = async;
            return this;
        }

        public Builder setStateful(boolean stateful) {
            this.stateful = stateful;
            return this;
        }

        /**
         * Forwards to setStateful.
         */
        public Builder setImageOnLoading(boolean keepCurrent) {
            return setStateful(keepCurrent);
        }

        public Builder preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setAutoSize(boolean autoSize) {
            // True by default.
            this.autoSize = autoSize;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public Builder setIgnoreMask(boolean ignoreMask) {
            this.ignoreMask = ignoreMask;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            // True by default.
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setPriority(int priority) {
            // Any int is stored; 0 by default.
            this.priority = priority;
            return this;
        }

        public ImageOptions build() {
            // Can be called again after more changes; each call makes an independent options
            // object that shares only references such as the listener and processor.
            return new ImageOptions(this);
        }
    }
}
