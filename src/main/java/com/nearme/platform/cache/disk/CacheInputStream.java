package com.nearme.platform.cache.disk;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stream over the data of one disk cache entry.
 */
final class CacheInputStream extends FilterInputStream {

    CacheInputStream(InputStream in) {
        super(in);
    }
}
