/*
 * A Glide model loader that accepts file paths under the device's external storage root and
 * streams them through the app's content resolver using a file Uri. The nested factory builds a
 * new loader each time Glide asks for one.
 */
package com.nearme.imageloader.loader;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.nearme.common.util.AppUtil;

import java.io.File;
import java.io.InputStream;

public final class ExternalFileLoader implements ModelLoader<String, InputStream> {

    /**
     * Read once when the class loads, so the root stays fixed for the life of the process.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory()
            .toString();

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
        // The path string itself serves as the cache key.
        return new ModelLoader.LoadData<InputStream>(new ObjectKey(model),
                new com.bumptech.glide.load.data.StreamLocalUriFetcher(AppUtil.getAppContext()
                        .getContentResolver(), Uri.fromFile(new File(model))));
    }

    @Override
    public final boolean handles(String model) {
        // Null or empty paths are rejected; matching is a plain, case-sensitive prefix test.
        return !TextUtils.isEmpty(model) && model.startsWith(externalStorageRoot);
    }

    public static final class ExternalFileLoaderFactory implements
            ModelLoaderFactory<String, InputStream> {

        @Override
        public final ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
            return new ExternalFileLoader();
        }

        @Override
        public final void teardown() {
            // the loader holds nothing to release
        }
    }
}
