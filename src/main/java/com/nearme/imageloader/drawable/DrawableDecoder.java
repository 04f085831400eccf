/*
 * Decodes an image stream into a layered drawable resource. StreamBitmapDecoder turns the stream
 * into a bitmap. The bitmap is wrapped in a TwoLayerDrawable and then in a DrawableResource that
 * carries the app's Glide bitmap pool. The layer transformations then read layer 0 of that
 * drawable.
 */
package com.nearme.imageloader.drawable;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.nearme.imageloader.drawable2.TwoLayerDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the decoded bitmap into the first layer of a TwoLayerDrawable, with no second layer.
 */
public final class DrawableDecoder implements ResourceDecoder {
    private final Context context;
    private final StreamBitmapDecoder bitmapDecoder;

    @Override
    public final boolean handles(Object s, Options options) throws IOException {
        // Claims every source, so decode relies on Glide passing only InputStreams. Any other type
        // fails at the cast.
        return true;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        InputStream is = (InputStream) source;
        Resource<Bitmap> res = bitmapDecoder.decode(is, width, height, options);
        // A null result from the bitmap decoder is passed on as null rather than wrapped.
        if (res != null) {
            Bitmap bitmap = res.get();
            TwoLayerDrawable layers = new TwoLayerDrawable(bitmap, null);
            Glide glide = Glide.get(context);
            return new DrawableResource(layers, glide.getBitmapPool());
        }
        return null;
    }

    public DrawableDecoder(Context context, StreamBitmapDecoder bitmapDecoder) {
        this.context = context;
        this.bitmapDecoder = bitmapDecoder;
    }
}
