/*
 * Carries the parameters of one image request and recycles finished instances through a small
 * static pool. A LoadImageOptionsBuilder either reuses a pooled instance or creates a new one, and
 * its setters write straight into that instance. build then computes a key string from part of the
 * fields and hands out that same object. Later, recycle resets every field to its initial value
 * and offers the instance back to the pool under its last key, where the next builder can take it.
 * The pool is shared across threads and is guarded by the class lock in its two accessors.
 */
package com.nearme.imageloader;

import android.graphics.drawable.Drawable;

import com.nearme.imageloader.base.LoadCallback;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.imageloader.util.ImageLoadLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单次外部请求对应的请求参数
 *
 */
public final class LoadImageOptions {

    /**
     * Holds at most five idle instances keyed by their last build key; LinkedHashMap keeps
     * insertion order, so the oldest offered instance is handed out first.
     */
    private static final Map<String, LoadImageOptions> pool =
            new LinkedHashMap<String, LoadImageOptions>(5);

    /**
     * Drops the instance when five are already pooled, and a key already present is overwritten in
     * place, so two recycled options with the same key leave only the later one pooled.
     */
    private static synchronized void offerToPool(String key, LoadImageOptions entry) {
        if (pool.size() < 5) {
            pool.put(key, entry);
        }
    }

    private static synchronized LoadImageOptions obtainFromPool() {
        // Takes the first entry in insertion order and removes it through the iterator, so one
        // instance is never handed to two builders; returns null when the pool is empty.
        Iterator<Map.Entry<String, LoadImageOptions>> i = pool.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, LoadImageOptions> entry = i.next();
            if (entry != null) {
                i.remove();
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * -1 in both sizes is the initial value, and recycle restores it.
     */
    int overrideWidth = -1;
    int overrideHeight = -1;
    int defaultImageResId;
    Drawable defaultImageDrawable;
    long waitMillisWhenSync;
    boolean isWhite;
    boolean urlOriginal;
    boolean urlOriginalOnWifi;
    // 是否同步读取图片
    boolean loadImageSync;
    // 是否允许被回收
    boolean recyclable;
    // 设置过渡动画
    boolean allowFadeInAnim = true;
    // 是否允许磁盘缓存
    boolean allowDiskCache = true;
    // 表明当前图片是否是gif
    boolean isGif;
    // 表明当前是否监听的是应用级别
    boolean isApplicationLifecycle;
    // 加载器key
    String signature;

    /**
     * Starts at Priority.DEFAULT_PRIORITY, and setImageQuality never stores null here.
     */
    Priority imageQuality = Priority.DEFAULT_PRIORITY;
    LoadCallback loadListener;

    ListenerHolder placeholder;
    CornerOptions cornerOptions;
    TransformConfig fadeInOptions;
    BgOptions gradientOptions;
    BitmapTransformation transformOptions;
    /**
     * Stays null until build fills it, and recycle pools only instances that have a key.
     */
    String key;

    private LoadImageOptions() {
    }

    @Override
    public final String toString() {
        // Lists every field except loadListener and placeholder, and reports the key only as
        // whether it is null.
        StringBuilder builder = new StringBuilder("overrideWidth=");
        builder.append(overrideWidth)
                .append(", overrideHeight=")
                .append(overrideHeight)
                .append(", defaultImageResId=")
                .append(defaultImageResId)
                .append(", defaultImageDrawable=")
                .append(defaultImageDrawable)
                .append(", waitMillisWhenSync=")
                .append(waitMillisWhenSync)
                .append(", isWhite=")
                .append(isWhite)
                .append(", urlOriginal=")
                .append(urlOriginal)
                .append(", urlOriginalOnWifi=")
                .append(urlOriginalOnWifi)
                .append(", loadImageSync=")
                .append(loadImageSync)
                .append(", recyclable=")
                .append(recyclable)
                .append(", allowFadeInAnim=")
                .append(allowFadeInAnim)
                .append(", allowDiskCache=")
                .append(allowDiskCache)
                .append(", isGif=")
                .append(isGif)
                .append(". isApplicationLifecycle=")
                .append(isApplicationLifecycle)
                .append(", signature=")
                .append(signature)
                .append(", imageQuality=")
                .append(imageQuality)
                .append(", cornerOptions=")
                .append(cornerOptions)
                .append(", fadeInOptions=")
                .append(fadeInOptions)
                .append(", gradientOptions=")
                .append(gradientOptions)
                .append(", transformOptions=")
                .append(transformOptions)
                .append(", key==null?")
                .append(key == null);
        return builder.toString();
    }

    protected final void recycle() {
        // An instance is reset and pooled only when it is marked recyclable, has been built so its
        // key is set, and carries no placeholder or transformation; any other instance is left
        // untouched.
        if (recyclable
                && placeholder == null
                && transformOptions == null
                && key != null) {
            // Saves the key first because the reset below clears this.key, and the pool entry must
            // still be stored under it.
            String key = this.key;
            ImageLoadLog.logDebug("LoadImageOptions", "erase");
            // Every value written here matches the field's initializer, so a pooled instance looks
            // freshly constructed to the next builder, and recyclable goes back to false until set
            // again.
            overrideWidth = -1;
            overrideHeight = -1;
            defaultImageResId = 0;
            defaultImageDrawable = null;
            waitMillisWhenSync = 0;
            isWhite = false;
            urlOriginal = false;
            urlOriginalOnWifi = false;
            loadImageSync = false;
            recyclable = false;
            allowFadeInAnim = true;
            allowDiskCache = true;
            isGif = false;
            isApplicationLifecycle = false;
            signature = null;
            imageQuality = Priority.DEFAULT_PRIORITY;
            loadListener = null;
            placeholder = null;
            cornerOptions = null;
            fadeInOptions = null;
            gradientOptions = null;
            transformOptions = null;
            this.key = null;
            // Runs after the reset, so the pool never holds an instance with old settings; if the
            // pool already has five entries, the instance is discarded.
            offerToPool(key, this);
            ImageLoadLog.logDebug("LoadImageOptions",
                    "recycle, offer this, pool size:" + pool.size());
        }
    }

    public static final class LoadImageOptionsBuilder {

        private LoadImageOptions request;

        public LoadImageOptionsBuilder() {
            // A pooled instance has already been reset by recycle, so both branches start from the
            // same defaults.
            LoadImageOptions cache = LoadImageOptions.obtainFromPool();
            if (cache != null) {
                request = cache;
                ImageLoadLog.logDebug("LoadImageOptions", "build hit cache ");
            } else {
                request = new LoadImageOptions();
                ImageLoadLog.logDebug("LoadImageOptions", "build new construct ");
            }
        }

        /**
         * 设置图片预期显示尺寸
         *
         * @param overrideWidth  图片预期显示宽度
         * @param overrideHeight 图片预期显示高度
         */
        public final LoadImageOptionsBuilder setOverrideSize(final int overrideWidth,
                final int overrideHeight) {
            request.overrideWidth = overrideWidth;
            request.overrideHeight = overrideHeight;
            return this;
        }

        /**
         * 设置默认显示资源
         *
         * @param resId 资源
         */
        public final LoadImageOptionsBuilder setDefaultImageResId(final int resId) {
            request.defaultImageResId = resId;
            return this;
        }

        /**
         * 设置默认显示资源
         *
         * @param drawable 资源
         */
        public final LoadImageOptionsBuilder setDefaultImageDrawable(final Drawable drawable) {
            request.defaultImageDrawable = drawable;
            return this;
        }

        /**
         * 图片获取原图
         */
        public final LoadImageOptionsBuilder setUrlOriginal(boolean urlOriginal) {
            request.urlOriginal = urlOriginal;
            return this;
        }

        /**
         * 标记为可回收，回收时重置参数并放入缓存池
         */
        public final LoadImageOptionsBuilder setRecyclable() {
            request.recyclable = true;
            return this;
        }

        /**
         * 设置是否需要淡入效果
         */
        public final LoadImageOptionsBuilder setAllowFadeInAnim(boolean allowFadeIn) {
            request.allowFadeInAnim = allowFadeIn;
            return this;
        }

        /**
         * 设置本地缓存的signature
         */
        public final LoadImageOptionsBuilder setSignature(String signature) {
            request.signature = signature;
            return this;
        }

        /**
         * 设置Application Lifecycle
         */
        public final LoadImageOptionsBuilder setApplicationLifecycle() {
            request.isApplicationLifecycle = true;
            return this;
        }

        /**
         * 设置加载回调
         */
        public final LoadImageOptionsBuilder setLoadListener(LoadCallback loadListener) {
            request.loadListener = loadListener;
            return this;
        }

        /**
         * 设置圆角参数
         *
         * @param cornerOptions 圆角参数
         */
        public final LoadImageOptionsBuilder setCornerOptions(CornerOptions cornerOptions) {
            request.cornerOptions = cornerOptions;
            return this;
        }

        /**
         * 设置Transform参数
         *
         * @param bitmapTransformation Bitmap Transform.
         */
        public final LoadImageOptionsBuilder setTransformOptions(
                BitmapTransformation bitmapTransformation) {
            request.transformOptions = bitmapTransformation;
            return this;
        }

        /**
         * 设置是否按动图加载
         */
        public final LoadImageOptionsBuilder setGif(boolean isGif) {
            request.isGif = isGif;
            return this;
        }

        /**
         * 设置是否允许磁盘缓存
         */
        public final LoadImageOptionsBuilder setAllowDiskCache(boolean allowDiskCache) {
            request.allowDiskCache = allowDiskCache;
            return this;
        }

        /**
         * 设置解码质量
         */
        public final LoadImageOptionsBuilder setImageQuality(Priority imageQuality) {
            // A null priority falls back to DEFAULT_PRIORITY, so the key never gets a null
            // priority.
            request.imageQuality = imageQuality == null ? Priority.DEFAULT_PRIORITY : imageQuality;
            return this;
        }

        /**
         * 构建 LoadImageOptions
         */
        public final LoadImageOptions build() {
            // The key joins overrideWidth, overrideHeight, defaultImageResId, isGif,
            // isApplicationLifecycle, allowDiskCache, signature, imageQuality and the toString of
            // the three option objects, with no separators, so sizes 100 and 200 appear as
            // KEY[100200 and so on. Requests that differ only in fields outside this list, such as
            // the default drawable, urlOriginal, the listener, the transformation or the fade-in
            // flag, get equal keys.
            request.key = new StringBuilder("KEY")
                    .append("[")
                    .append(request.overrideWidth)
                    .append(request.overrideHeight)
                    .append(request.defaultImageResId)
                    .append(request.isGif)
                    .append(request.isApplicationLifecycle)
                    .append(request.allowDiskCache)
                    .append(request.signature)
                    .append(request.imageQuality)
                    .append(request.cornerOptions != null ?
                            request.cornerOptions.toString() :
                            null)
                    .append(request.fadeInOptions != null ?
                            request.fadeInOptions.toString() :
                            null)
                    .append(request.gradientOptions != null ?
                            request.gradientOptions.toString() :
                            null)
                    .append("]")
                    .toString();

            ImageLoadLog.logDebug("LoadImageOptions", "Builder.build, = " + request);
            // Returns the builder's own instance rather than a copy, so setter calls made on this
            // builder after build still change the returned options, and the key is not
            // recomputed.
            return request;
        }
    }
}
