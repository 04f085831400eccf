/*
 * A Glide model loader that sends any string starting with http, in any letter case, to a
 * NetworkStreamFetcher. The nested factory is the only way to create one, since the constructor is
 * private.
 */
package com.nearme.imageloader.loader;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Locale;

public final class HttpLoader implements ModelLoader<String, InputStream> {

    private HttpLoader() {
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
        // The URL string itself serves as the cache key.
        return new ModelLoader.LoadData<InputStream>(new ObjectKey(model),new NetworkStreamFetcher(model));
    }

    @Override
    public final boolean handles(String model) {
        return !TextUtils.isEmpty(model) && model.toLowerCase(Locale.US).startsWith("http");
    }

    public static final class HttpLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public final ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
            return new HttpLoader();
        }

        @Override
        public final void teardown() {
            // the loader holds nothing to release
        }
    }
}
