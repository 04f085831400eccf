/*
 * Adapts the image-loading interfaces to Glide. init configures Glide through GlideConfig, and
 * loadAndShowImage, loadImage and loadImageSync each turn a URI into a sized request URL, build
 * RequestOptions from LoadImageOptions and start a Glide request. buildRequestOptions maps the
 * options to decode format, placeholder, disk cache, signature and transformations. It keeps
 * results in a small insertion-ordered map, shared by all calls and guarded by cacheLock, for
 * options with no placeholder and no custom transform. applyViewSize adjusts the override size to
 * the kind of target, and buildRequest checks the context and picks the resource class, fade
 * transition and listener. The ImageOptions overloads first convert through toLoadImageOptions.
 */
package com.nearme.imageloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nearme.Component;
import com.nearme.imageloader.base.GlideConfig;
import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.imageloader.cache.CustomBitmapTransformation;
import com.nearme.imageloader.cache.fade.FadeTransitionOptions;
import com.nearme.imageloader.transformation.BlurLayerDrawableTransformation;
import com.nearme.imageloader.transformation.BlurLayerGradientDrawableTransformation;
import com.nearme.imageloader.transformation.CroppedRoundCornerTransformation;
import com.nearme.imageloader.transformation.ImageResourceTransformation;
import com.nearme.imageloader.webp.WebpOptions;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;
import com.nearme.imageloader.util.ImageLoadLog;
import com.nearme.imageloader.util.ImageUrlUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GlideImageLoader implements Component, ImageLoader, ImageLoaderEngine {

    private final Context context;

    /**
     * Cache of built RequestOptions keyed by option.key. Insertion order lets trimCache drop the
     * oldest entries first, and reads and writes go through cacheLock.
     */
    private Map<String, RequestOptions> requestCache = new LinkedHashMap<String, RequestOptions>(15);
    private final Object cacheLock = new Object();

    /**
     * The stored context supplies screen metrics and drives loadImageSync's requests; init and the
     * view-based loads use the context they are given.
     */
    public GlideImageLoader(Context context) {
        super();
        this.context = context;
        ImageLoadLog.logDebug("GlideImageLoader", "GlideImageLoader, construct");
    }

    @Override
    public final void init(Context context) {
        // GlideConfig is this module's AppGlideModule; with no generated module to find it, it
        // is applied to the builder and asked for its components here.
        GlideConfig config = new GlideConfig();
        GlideBuilder builder = new GlideBuilder();
        config.applyOptions(context, builder);
        Glide.init(context, builder);
        Glide glide = Glide.get(context);
        // Components are registered after Glide.get so they land in the registry of the instance
        // just built from this builder.
        config.registerComponents(context, glide, glide.getRegistry());
        ImageUrlUtil.registerNetworkListener();
    }

    /**
     * Blocks the calling thread until Glide delivers the resource or the wait ends. It returns
     * null for gif options and on interruption, failure or timeout. imageClz picks the Glide
     * resource type: Drawable, TwoLayerDrawable or File, and Bitmap for anything else.
     */
    @Override
    public final Object loadImageSync(String uri, LoadImageOptions option, Class imageClz) {
        ImageLoadLog.logDebug("GlideImageLoader", "loadImageSync, uri=" + uri + ", options=" + option);
        String requestUrl = uri;
        if (option != null) {
            // Gif options are never loaded synchronously: null comes back before any request is
            // built and before the options are recycled.
            if (option.isGif) {
                return null;
            } else if (!option.urlOriginal) {
                // An unset side (-1) becomes 0, and only when neither side is positive is the
                // screen size used. Example: 300 by unset gives buildUrl 300x0, while unset by
                // unset on a 1080x2340 screen gives 1080x2340.
                int overrideWidth = option.overrideWidth != -1 ? option.overrideWidth : 0;
                int overrideHeight = option.overrideHeight != -1 ? option.overrideHeight : 0;
                if (overrideWidth <= 0 && overrideHeight <= 0) {
                    overrideWidth = context.getResources().getDisplayMetrics().widthPixels;
                    overrideHeight = context.getResources().getDisplayMetrics().heightPixels;
                }

                requestUrl = ImageUrlUtil.buildUrl(context, uri, overrideWidth, overrideHeight, option.urlOriginalOnWifi, false);
                ImageLoadLog.logDebug("GlideImageLoader", "loadImageSync, requestUrl=" + requestUrl);
            }
        }
        ImageLoadLog.markStart(requestUrl);
        // get Custom Options
        RequestOptions requestOptions = buildRequestOptions(option);
        // With no view, an unset side of -1 becomes Integer.MIN_VALUE, Glide's original-size
        // marker, so the future target needs no measuring.
        RequestOptions sizedOptions = applyViewSize(requestOptions, null);
        if (option != null) {
            // Recycling happens only after buildRequestOptions and applyViewSize have read the
            // options.
            option.recycle();
        }
        RequestBuilder requestManager;
        if (Drawable.class.equals(imageClz)) {
            requestManager = Glide.with(context).asDrawable();
        } else if (TwoLayerDrawable.class.equals(imageClz)) {
            requestManager = Glide.with(context).as(TwoLayerDrawable.class);
        } else if (File.class.equals(imageClz)) {
            requestManager = Glide.with(context).asFile();
            // File results keep the source data on disk. The options are cloned first so the DATA
            // strategy does not reach an instance that may be held in requestCache.
            sizedOptions = sizedOptions.clone().diskCacheStrategy(DiskCacheStrategy.DATA);
        } else {
            requestManager = Glide.with(context).asBitmap();
        }

        try {
            FutureTarget submit = requestManager.apply(sizedOptions).load(requestUrl).submit();

            // if time is set, it has time limit
            Object result;
            // A waitMillisWhenSync of 0 waits without limit; any other value bounds the wait, and
            // running past it ends in the TimeoutException branch.
            if (option != null && option.waitMillisWhenSync != 0) {
                result = submit.get(option.waitMillisWhenSync, TimeUnit.MILLISECONDS);
            } else {
                result = submit.get();
            }
            ImageLoadLog.markEnd(requestUrl, "loadImageSync");
            return result;
        } catch (InterruptedException e) {
            ImageLoadLog.logError("GlideImageLoader", "loadImageSync, url=" + uri, e);
        } catch (ExecutionException e) {
            ImageLoadLog.logError("GlideImageLoader", "loadImageSync, url=" + uri, e);
        } catch (TimeoutException e) {
            ImageLoadLog.logError("GlideImageLoader", "loadImageSync, url=" + uri, e);
        }

        return null;
    }

    /**
     * Uses the measured width unless the layout params say WRAP_CONTENT, and falls back to the
     * layout-param width when that is not positive. With no layout params the result is 0.
     * Example: an unlaid-out MATCH_PARENT view measures 0 and yields -1, and a WRAP_CONTENT view
     * yields -2.
     */
    private static int getViewWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int retWith = 0;
        if (lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            retWith = view.getWidth();
        }

        if (retWith <= 0 && lp != null) {
            retWith = lp.width;
        }

        return retWith;
    }

    /**
     * Applies the same rule as getViewWidth to the height.
     */
    private static int getViewHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int retHeight = 0;
        if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            retHeight = view.getHeight();
        }

        if (retHeight <= 0 && lp != null) {
            retHeight = lp.height;
        }

        return retHeight;
    }

    /**
     * Returns a cached instance for option.key on a hit; otherwise it builds new options and
     * caches them under the same condition. Every caller with a cached key gets the same instance.
     * Null options yield fresh defaults (AT_LEAST downsampling, no hardware bitmaps) and nothing
     * is cached.
     */
    private RequestOptions buildRequestOptions(LoadImageOptions option) {
        // try load custom config from cache
        RequestOptions requestOptions;
        // The hit test matches the put condition further down, and the key alone decides the hit.
        if (option != null && option.placeholder == null && option.transformOptions == null) {
            synchronized (cacheLock) {
                requestOptions = requestCache.get(option.key);
            }
            if (requestOptions != null) {
                ImageLoadLog.logDebug("GlideImageLoader", "getRequestOptions, cache hit, current cache size=" + requestCache.size() +
                        ", cache requestOption=" + requestOptions + ", allowDiskCache=" + (DiskCacheStrategy.NONE != requestOptions.getDiskCacheStrategy()));
                return requestOptions;
            }
        }

        requestOptions = new RequestOptions();
        // add commonly use configs
        requestOptions.downsample(DownsampleStrategy.AT_LEAST);
        requestOptions.disallowHardwareConfig();

        if (option != null) {
            if (option.isGif) {
                requestOptions.set(WebpOptions.webpTypeOption, "dynamic_webp");
            }

            // A placeholder drawable takes precedence over defaultImageResId.
            if (option.defaultImageDrawable != null) {
                requestOptions.placeholder(option.defaultImageDrawable);
            } else {
                requestOptions.placeholder(option.defaultImageResId);
            }

            // Only positive sizes are passed on; anything else becomes -1, which applyViewSize
            // later maps according to the target kind.
            requestOptions.override(option.overrideWidth > 0 ? option.overrideWidth : -1,
                    option.overrideHeight > 0 ? option.overrideHeight : -1);

            final DecodeFormat bitmapConfig;
            // LOW quality decodes to RGB_565, which has no alpha and uses two bytes per pixel
            // instead of four; every other quality uses ARGB_8888.
            if (option.imageQuality == Priority.LOW) {
                bitmapConfig = DecodeFormat.PREFER_RGB_565;
            } else {
                bitmapConfig = DecodeFormat.PREFER_ARGB_8888;
            }
            requestOptions.format(bitmapConfig);
            // The signature becomes part of Glide's cache key, so a new signature forces a fresh
            // load of the same URL.
            if (option.signature != null) {
                requestOptions.signature(new com.bumptech.glide.signature.ObjectKey(option.signature));
            }
            // Only the off case is set; otherwise Glide's default disk strategy stays.
            if (!option.allowDiskCache) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            // The unit transformation leaves the resource unchanged and serves as the second stage
            // of the custom transform below when no corners are set.
            Transformation transformation = UnitTransformation.get();
            if (option.cornerOptions != null) {
                // Example: radius 8dp at density 3 gives (int)(24 + 0.5) = 24px; with a null
                // context the radius is 2.
                CornerOptions co = option.cornerOptions;
                // corner radius converted from dp to px
                float radius = context == null ? 2
                        : (int) (co.radius * context.getResources().getDisplayMetrics().density + 0.5F);
                CroppedRoundCornerTransformation cornerTransformation = new CroppedRoundCornerTransformation(
                        radius, co.radiusTop,
                        co.left, co.top, co.right, co.bottom, co.shape,
                        co.alphaMc, co.alphaCc, co.edgeSmooth);
                // Animated images decode to GifDrawable, so the corner transformation is
                // wrapped to apply to that resource type.
                if (option.isGif) {
                    requestOptions.transform(GifDrawable.class, new ImageResourceTransformation(cornerTransformation));
                } else {
                    requestOptions.transform(cornerTransformation);
                }
                // The corner transformation is kept so a custom bitmap transform can run before
                // it.
                transformation = cornerTransformation;
            }

            if (option.placeholder != null) {
                // optionalTransform only applies when the decoded resource is a TwoLayerDrawable
                // and is skipped for other resource types instead of failing.
                requestOptions.optionalTransform(TwoLayerDrawable.class, new BlurLayerDrawableTransformation(option.placeholder.listener));
            }

            // Both transforms are registered for TwoLayerDrawable. When a placeholder and gradient
            // options are both present, this later one replaces the blur transform.
            if (option.gradientOptions != null) {
                requestOptions.optionalTransform(TwoLayerDrawable.class, new BlurLayerGradientDrawableTransformation(
                        option.gradientOptions.nightFlag, option.gradientOptions.heightLevel));
            }

            if (option.transformOptions != null) {
                // The custom bitmap step runs first and the corner transformation (or the unit
                // one) second. This combined transform replaces the single corner transform set
                // above.
                Transformation bitmapTransformer = new CustomBitmapTransformation(option.transformOptions);
                requestOptions.transform(new Transformation[]{bitmapTransformer, transformation});
            }

            // Options with a placeholder or a custom transform are not cached
            if (option.placeholder == null && option.transformOptions == null) {
                synchronized (cacheLock) {
                    requestCache.put(option.key, requestOptions);
                }
                // Trimming runs after any insertion that pushes the size past 15, so the 16th
                // distinct key evicts the oldest. Re-putting an existing key keeps its old
                // position.
                if (requestCache.size() > 15) {
                    trimCache();
                }
            }
        }
        return requestOptions;
    }

    /**
     * Converts between Glide's two 'no size' markers for the target kind. With a view,
     * Integer.MIN_VALUE becomes -1 so the view target measures the view. Without one, -1 becomes
     * Integer.MIN_VALUE so the image loads at its original size. Example: -1 by 300 with no view
     * becomes MIN_VALUE by 300.
     */
    private static RequestOptions applyViewSize(RequestOptions requestOptions, ImageView imageView) {
        int width = requestOptions.getOverrideWidth();
        int height = requestOptions.getOverrideHeight();

        if (imageView != null) {
            if (width == Integer.MIN_VALUE) {
                width = -1;
            }
            if (height == Integer.MIN_VALUE) {
                height = -1;
            }
        } else {
            if (width == -1) {
                width = Integer.MIN_VALUE;
            }
            if (height == -1) {
                height = Integer.MIN_VALUE;
            }
        }
        return requestOptions.override(width, height);
    }

    /**
     * Drops the oldest entries until at most 15 remain.
     */
    private void trimCache() {
        synchronized (cacheLock) {
            Iterator<Map.Entry<String, RequestOptions>> iterator = requestCache.entrySet().iterator();
            // The iterator starts at the oldest entry, and the size test stops it once 15 remain.
            while (requestCache.size() > 15 && iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }

        ImageLoadLog.logDebug("GlideImageLoader", "trimToSize, current size = " + requestCache.size());
    }


    /**
     * Logs and returns null when the context is null or is a finishing or destroyed Activity, so
     * callers must check the result. Otherwise the resource class is TwoLayerDrawable with a
     * placeholder, GifDrawable for gifs and Drawable for the rest. It adds the fade transition and
     * a listener that forwards to options.loadListener. options must not be null.
     */
    private RequestBuilder buildRequest(Context context, final String requestUrl, LoadImageOptions options) {
        boolean contextValid = true;
        if (context == null) {
            contextValid = false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                contextValid = false;
            }
        }

        if (!contextValid) {
            ImageLoadLog.logInfo("GlideImageLoader", "Load is abandoned for context is invalid!!! " + "Url=" + requestUrl);
            return null;
        }
        RequestBuilder requestBuilder;
        if (options.placeholder != null) {
            requestBuilder = Glide.with(context).as(TwoLayerDrawable.class).load(requestUrl);
        } else if (options.isGif) {
            requestBuilder = Glide.with(context).as(GifDrawable.class).load(requestUrl);
        } else {
            requestBuilder = Glide.with(context).asDrawable().load(requestUrl);
        }

        // Gifs never fade in. Without fadeInOptions the DEFAULT config is used: 400 ms, radius
        // 0.3, scale 1, round corners, center crop and no grayscale.
        if (options.allowFadeInAnim && !options.isGif) {
            TransformConfig config;
            if (options.fadeInOptions == null) {
                config = TransformConfig.DEFAULT;
            } else {
                config = options.fadeInOptions;
            }
            final FadeTransitionOptions.Builder builder;

            builder = new FadeTransitionOptions.Builder(config.duration, config.radius, config.scale);
            builder.setRoundCorners(config.roundCorners);
            builder.setCenterCrop(config.centerCrop);
            builder.setGrayscale(config.grayscale);

            requestBuilder.transition(DrawableTransitionOptions.with(builder.build()));
        }

        final LoadCallback callback = options.loadListener;
        // onFinish runs here, when the request is built and before it starts; toLoadImageOptions
        // maps it to onLoadingStarted.
        if (callback != null) {
            callback.onFinish();
        }

        requestBuilder.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // The model is the request URL string, so its text is the key passed to the
                // callback.
                String key = model != null ? model.toString() : null;
                ImageLoadLog.logError("GlideImageLoader", "onLoadFailed, requestUrl=" + key, e);
                if (callback != null) {
                    // The callback's answer goes back to Glide; true marks the failure as handled,
                    // and the target's own failure handling is skipped.
                    return callback.onLoadFailed(key, e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                String key = model != null ? model.toString() : null;
                ImageLoadLog.markEnd(key, "loaded from:" + (dataSource != null ? dataSource.toString() : null));

                // The bitmap comes from a Bitmap, from the first layer of a TwoLayerDrawable, or
                // from a BitmapDrawable. Any other type, such as GifDrawable, gives the callback a
                // null bitmap.
                Bitmap bitmap = null;
                if (resource instanceof Bitmap) {
                    bitmap = (Bitmap) resource;
                } else if (resource instanceof TwoLayerDrawable) {
                    Drawable drawable = ((TwoLayerDrawable) resource).getDrawable(0);
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                } else if (resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                }

                ImageLoadLog.logDebug("GlideImageLoader", "onResourceReady, requestUrl=" + key +
                        ", bitmap=" + bitmap + ", dataSource=" + dataSource);

                if (callback != null) {
                    // True tells Glide the resource was handled, so it is not handed to the target
                    // and the view is not updated.
                    return callback.onBitmapLoaded(key, bitmap);
                }
                return false;
            }
        });
        return requestBuilder;
    }

    /**
     * With null options the URL is sized to the view and a plain Glide load runs with no request
     * options, fade or listener.
     */
    @Override
    public final void loadAndShowImage(String uri, ImageView imageView, LoadImageOptions options) {
        String requestUrl;

        if (options == null) {
            // without options the url is sized to the view
            requestUrl = ImageUrlUtil.buildSizedUrl(this.context, uri, getViewWidth(imageView),
                    getViewHeight(imageView));
        } else {
            // The original URL is used only for non-gif options; gifs always go through buildUrl
            // with the gif flag.
            if (options.urlOriginal && !options.isGif) {
                requestUrl = uri;
            } else {
                // Unset sides (-1) come from the view, while an explicit 0 is kept. The screen
                // size is used only when both sides are non-positive. Example: a 300x0 view gives
                // buildUrl 300x0.
                int overrideWidth = options.overrideWidth != -1 ? options.overrideWidth : getViewWidth(imageView);
                int overrideHeight = options.overrideHeight != -1 ? options.overrideHeight : getViewHeight(imageView);
                if (overrideWidth <= 0 && overrideHeight <= 0) {
                    overrideWidth = this.context.getResources().getDisplayMetrics().widthPixels;
                    overrideHeight = this.context.getResources().getDisplayMetrics().heightPixels;
                }
                requestUrl = ImageUrlUtil.buildUrl(this.context, uri, overrideWidth,
                        overrideHeight, options.urlOriginalOnWifi, options.isGif);
            }
        }
        ImageLoadLog.markStart(requestUrl);

        ImageLoadLog.logDebug("GlideImageLoader", "loadAndShowImage, uri=" + uri + ", options=" + options);

        ImageLoadLog.logDebug("GlideImageLoader", "loadAndShowImage, requestUrl=" + requestUrl);

        if (options == null) {
            Glide.with(imageView.getContext()).load(requestUrl).into(imageView);
            return;
        }

        RequestOptions requestOptions = buildRequestOptions(options);
        // Passing the view keeps unset sides at -1, so Glide measures the view before decoding.
        requestOptions = applyViewSize(requestOptions, imageView);
        RequestBuilder requestBuilder = buildRequest(imageView.getContext(), requestUrl, options);
        // Recycling comes before the null check, so the early return still recycles the options.
        options.recycle();

        if (requestBuilder == null) {
            return;
        }
        requestBuilder.apply(requestOptions).into(imageView);
    }

    /**
     * Loads into an empty target without showing the image; the result reaches the caller only
     * through options.loadListener. options must not be null. An Application context is refused
     * unless isApplicationLifecycle is set, because Glide ties such requests to the application's
     * lifetime.
     */
    @Override
    public final void loadImage(Context context, final String uri, LoadImageOptions options) {
        ImageLoadLog.logDebug("GlideImageLoader", "loadImage, uri=" + uri + ", options=" + options);

        if (context instanceof Application && !options.isApplicationLifecycle) {
            throw new IllegalArgumentException("Context must be instance of Activity when expected bitmap with no-applicationLifecycle");
        }
        String requestUrl = uri;

        // With no view, unset sides go straight to 0 and then to the screen size. markStart is
        // called only on this branch.
        if (!options.urlOriginal || options.isGif) {
            int overrideWidth = options.overrideWidth != -1 ? options.overrideWidth : 0;
            int overrideHeight = options.overrideHeight != -1 ? options.overrideHeight : 0;
            if (overrideWidth <= 0 && overrideHeight <= 0) {
                overrideWidth = this.context.getResources().getDisplayMetrics().widthPixels;
                overrideHeight = this.context.getResources().getDisplayMetrics().heightPixels;
            }
            requestUrl = ImageUrlUtil.buildUrl(this.context, uri, overrideWidth,
                    overrideHeight, options.urlOriginalOnWifi, options.isGif);
            ImageLoadLog.markStart(requestUrl);
            ImageLoadLog.logDebug("GlideImageLoader", "loadImage, requestUrl=" + requestUrl);
        }

        RequestOptions requestOptions = buildRequestOptions(options);

        RequestBuilder requestBuilder = buildRequest(context, requestUrl, options);
        options.recycle();

        if (requestBuilder == null) {
            return;
        }
        if (requestOptions != null) {
            requestOptions = applyViewSize(requestOptions, null);
            requestBuilder.apply(requestOptions)
                    .into(new SimpleTarget(requestOptions.getOverrideWidth(), requestOptions.getOverrideHeight()) {
                        @Override
                        public void onResourceReady(Object bitmap, Transition transition) {
                        }
                    });
        }
    }

    /**
     * The ImageOptions entry points convert and then reuse the loaders above, so the same caching,
     * sizing and listener rules apply.
     */
    @Override
    public final void displayImage(String uri, ImageView imageView, ImageOptions options) {
        loadAndShowImage(uri, imageView, toLoadImageOptions(uri, options));
    }

    @Override
    public final void loadImage(Context context, String uri, ImageOptions options) {
        loadImage(context, uri, toLoadImageOptions(uri, options));
    }

    @Override
    public final Object loadImageSync(String uri, ImageOptions options, Class<?> clazz) {
        return loadImageSync(uri, toLoadImageOptions(uri, options), clazz);
    }

    /**
     * Loads a resource id rather than a URL, so URL building, the context check, fade-in and the
     * listener are all bypassed; only the request options apply.
     */
    @Override
    public final void displayImageRes(int resId, ImageView imageView, ImageOptions options) {
        RequestOptions requestOptions = applyViewSize(buildRequestOptions(toLoadImageOptions(null, options)), imageView);
        Glide.with(imageView.getContext()).load(resId).apply(requestOptions).into(imageView);
    }

    /**
     * The LoadImageOptions that carry the same size, placeholder, fade-in, cache key, disk cache,
     * quality, gif flag, corners, first transformation (or the processor) and listener.
     */
    private static LoadImageOptions toLoadImageOptions(final String uri, ImageOptions options) {
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder();
        if (options == null) {
            return builder.build();
        }
        // Non-positive sizes map to -1, the unset marker the loaders replace with the view or
        // screen size.
        builder.setOverrideSize(options.getWidth() > 0 ? options.getWidth() : -1,
                options.getHeight() > 0 ? options.getHeight() : -1)
                .setDefaultImageResId(options.getDefaultImageRes())
                .setUrlOriginal(options.isOriginalUrl())
                .setAllowFadeInAnim(options.isAnimate())
                .setSignature(options.getCacheKey())
                .setGif(options.isGif())
                .setAllowDiskCache(options.isCacheOnDisk())
                .setImageQuality(options.getQuality() == ImageQuality.LOW ? Priority.LOW : Priority.HIGH);
        // cornerOptions wins over roundCornerOptions, and only the radius is carried over from the
        // latter.
        if (options.getCornerOptions() != null) {
            builder.setCornerOptions(options.getCornerOptions());
        } else if (options.getRoundCornerOptions() != null) {
            builder.setCornerOptions(new CornerOptions.CornerOptionsBuilder(options.getRoundCornerOptions().getRadius()).build());
        }
        // Only the first transformation is used. The processor applies only when the list is
        // empty, and a null result from it returns the input bitmap unchanged.
        if (!options.getTransformations().isEmpty()) {
            builder.setTransformOptions(options.getTransformations().get(0));
        } else if (options.getProcessor() != null) {
            final com.nearme.imageloader.processor.BitmapProcessor processor = options.getProcessor();
            builder.setTransformOptions(new com.nearme.imageloader.transform.BitmapTransformation() {
                @Override
                public Bitmap transform(Bitmap bitmap) {
                    Bitmap processed = processor.process(bitmap);
                    return processed != null ? processed : bitmap;
                }
            });
        }
        final ImageLoadListener listener = options.getListener();
        if (listener != null) {
            // The listener methods map one to one onto the callback, and onFinish reports the
            // original uri as loading started.
            builder.setLoadListener(new LoadCallback() {
                @Override
                public boolean onBitmapLoaded(String url, Bitmap bitmap) {
                    return listener.onLoadingComplete(url, bitmap);
                }

                @Override
                public boolean onLoadFailed(String url, Exception e) {
                    return listener.onLoadingFailed(url, e);
                }

                @Override
                public void onFinish() {
                    listener.onLoadingStarted(uri);
                }
            });
        }
        return builder.build();
    }

    @Override
    public final String getName() {
        return "imageloader";
    }
}
