/*
 * Holds a file together with an encoder, a file callback, a cache store and a header supplier. The
 * fields are public and final and are set once in the package-private constructor, so code in this
 * package reads them directly. Null arguments are stored as given, with no checks.
 */
package com.nearme.download;

import java.io.File;

import com.nearme.cache.file.FileCallback;
import com.nearme.cache.file.FileNameEncoder;
import com.nearme.cache.header.HeaderSupplier;
import com.nearme.cache.store.CacheStore;

final class DownloadTask {

    public final File file;
    public final FileNameEncoder storage;
    public final FileCallback stream;
    public final CacheStore monitor;
    public final HeaderSupplier listener;

    DownloadTask( File file, FileNameEncoder storage, FileCallback stream, CacheStore monitor, HeaderSupplier listener ) {
        this.file = file;
        this.storage = storage;
        this.stream = stream;
        this.monitor = monitor;
        this.listener = listener;
    }

}
