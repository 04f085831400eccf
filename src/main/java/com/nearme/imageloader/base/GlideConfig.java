/*
 * Glide module that sets up the disk cache, memory sizing and thread pools, then registers String
 * loaders, a TwoLayerDrawable decoder and GIF decoders, and hands Glide's header parsers to
 * ImageTypeChecker. Glide calls applyOptions before registerComponents while building its
 * singleton, and manifest parsing is turned off so only this module configures Glide.
 */
package com.nearme.imageloader.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.StreamGifDecoder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nearme.framework.R;
import com.nearme.imageloader.cache.DiskCacheFactory;
import com.nearme.imageloader.drawable.DrawableDecoder;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;
import com.nearme.imageloader.loader.ExternalFileLoader;
import com.nearme.imageloader.loader.HttpLoader;
import com.nearme.imageloader.util.ImageLoadLog;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class GlideConfig extends AppGlideModule {
    /**
     * Upper bound for the source pool: with 4 cores the pool gets 4 threads, with 12 cores it gets
     * 8.
     */
    private static int maxSourceThreads = 8;
    /**
     * Zero means not yet computed; once set it keeps its value for later applyOptions calls in the
     * same process.
     */
    private static volatile int sourceThreadCount = 0;

    @Override
    public final void applyOptions(Context context, GlideBuilder config) {
        // Glide keeps its request on views under this id rather than the plain view tag, leaving
        // setTag free for the app.
        ViewTarget.setTagId(R.id.glide_tag_id);
        config.setDiskCache(new DiskCacheFactory(context));
        config.setMemorySizeCalculator(new MemorySizeCalculator.Builder(context).build());
        // The same GlideExecutor factory is used with 2 and "disk-cache-ctm" here, and with sourceThreadCount
        // and "source" below.
        config.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(2, "disk-cache-ctm", GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
        if (sourceThreadCount == 0) {
            sourceThreadCount = Math.min(maxSourceThreads, Runtime.getRuntime().availableProcessors());
        }
        config.setSourceExecutor(GlideExecutor.newSourceExecutor(sourceThreadCount, "source", GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
        ImageLoadLog.logDebug("GlideConfig", "applyOptions");
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Prepend puts a loader at the front, so ExternalFileLoader is asked before HttpLoader and
        // both before Glide's built-in String loaders.
        Class<InputStream> cls = InputStream.class;
        //增加http请求的加载方式
        registry.prepend(String.class, cls, new HttpLoader.HttpLoaderFactory());
        //增加本地拉起方式
        registry.prepend(String.class, cls, new ExternalFileLoader.ExternalFileLoaderFactory());

        //增加解码为TwoLayerDrawable的方式
        Class<TwoLayerDrawable> twoLayerDrawableClass = TwoLayerDrawable.class;
        // The decoder wraps a StreamBitmapDecoder built over a Downsampler, which reads the
        // registry's header parsers and the screen's display metrics.
        DrawableDecoder decoder = new DrawableDecoder(context, new StreamBitmapDecoder(new Downsampler(registry.getImageHeaderParsers(), context.getResources().getDisplayMetrics(), glide.getBitmapPool(), glide.getArrayPool()), glide.getArrayPool()));
        // Appended, so it serves requests whose resource class is TwoLayerDrawable, after any
        // InputStream decoders already listed for that class.
        registry.append(cls, twoLayerDrawableClass, decoder);


        ByteBufferGifDecoder byteBufferDecoder = new ByteBufferGifDecoder(context, registry.getImageHeaderParsers(), glide.getBitmapPool(), glide.getArrayPool());
        // The stream GIF decoder reads the stream into a buffer and hands it to the same
        // ByteBufferGifDecoder registered on the next line; both are prepended ahead of Glide's
        // own GIF decoders.
        registry.prepend(InputStream.class, GifDrawable.class, new StreamGifDecoder(registry.getImageHeaderParsers(), byteBufferDecoder, glide.getArrayPool()));
        registry.prepend(ByteBuffer.class, GifDrawable.class, byteBufferDecoder);
        // The registry's header parsers are also given to the Downsampler. Until this line runs,
        // ImageTypeChecker.isUnknownType returns true for every file.
        ImageTypeChecker.setParsers(registry.getImageHeaderParsers());
        ImageLoadLog.logDebug("GlideConfig", "registerComponents");
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        ImageLoadLog.logDebug("GlideConfig", "isManifestParsingEnabled");
        // False stops Glide from scanning AndroidManifest for GlideModule entries.
        return false;
    }



}
