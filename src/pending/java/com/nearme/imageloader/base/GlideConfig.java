package com.nearme.imageloader.base;

import android.content.Context;

import com.bumptech.glide.e.a.i;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.d.a.l;
import com.bumptech.glide.load.d.a.v;
import com.nearme.framework.R;
import com.nearme.imageloader.cache.DiskCacheFactory;
import com.nearme.imageloader.component.decoder.Bitmap2TwoLayerDrawableDecoder;
import com.nearme.imageloader.component.image.ByteBufferImageDecoder;
import com.nearme.imageloader.component.image.DecodedImage;
import com.nearme.imageloader.component.image.StreamImageDecoder;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;
import com.nearme.imageloader.loader.Path2ExternalFileLoader;
import com.nearme.imageloader.loader.Url2HttpLoader;
import com.nearme.imageloader.util.ImageLoadLog;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Glide setup for this module; the first method configures the builder and the second registers
 * loaders and decoders.
 */
public class GlideConfig extends com.bumptech.glide.c.a_2 {
    private static int maxSourceThreads = 8;
    private static volatile int sourceThreadCount = 0;

    @Override
    public final void a(Context context, f_2 config) {
        i.a(R.id.glide_tag_id);
        config.a(new DiskCacheFactory(context));
        config.a(new com.bumptech.glide.load.b.b.i.a_2(context).c().d().b().a().e());
        // The same a_2 helper is used with 2 and "disk-cache-ctm" here, and with sourceThreadCount
        // and "source" below.
        config.b(com.bumptech.glide.load.b.c.a_2.a(2, "disk-cache-ctm", com.bumptech.glide.load.b.c.a_2.b_2.d));
        // Computed only while the count is still 0, so the first call fixes it for the life of the
        // process. For example, 4 cores gives 4 and 12 cores gives 8.
        if (sourceThreadCount == 0) {
            sourceThreadCount = Math.min(maxSourceThreads, Runtime.getRuntime().availableProcessors());
        }
        config.a(com.bumptech.glide.load.b.c.a_2.b(sourceThreadCount, "source", com.bumptech.glide.load.b.c.a_2.b_2.d));
        ImageLoadLog.logDebug("GlideConfig", "applyOptions");
    }

    @Override
    public final void a(Context context, e_2 glide, j registry) {
        // Both loaders take a String model and yield an InputStream. They are registered in this
        // order.
        Class<InputStream> cls = InputStream.class;
        //增加http请求的加载方式
        registry.b(String.class, cls, new Url2HttpLoader.Factory());
        //增加本地拉起方式
        registry.b(String.class, cls, new Path2ExternalFileLoader.Factory());

        //增加解码为TwoLayerDrawable的方式
        Class<TwoLayerDrawable> twoLayerDrawableClass = TwoLayerDrawable.class;
        // The decoder wraps a v built over l, which reads the registry's header parsers and the
        // screen's display metrics.
        Bitmap2TwoLayerDrawableDecoder decoder = new Bitmap2TwoLayerDrawableDecoder(context, new v(new l(registry.a(), context.getResources().getDisplayMetrics(), glide.a(), glide.b()), glide.b()));
        registry.a(cls, twoLayerDrawableClass, decoder);


        registry.b(InputStream.class, DecodedImage.class, new StreamImageDecoder(context, glide));
        registry.b(ByteBuffer.class, DecodedImage.class, new ByteBufferImageDecoder(context, glide));
        // registry.a() is the List<ImageHeaderParser> also given to l. Until this line runs,
        // ImageTypeChecker.isUnknownType returns true for every file.
        ImageTypeChecker.setParsers(registry.a());
        ImageLoadLog.logDebug("GlideConfig", "registerComponents");
    }

    @Override
    public final boolean c() {
        ImageLoadLog.logDebug("GlideConfig", "isManifestParsingEnabled");
        return false;
    }



}
