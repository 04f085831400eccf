// Stands in for the maker's player engine (com.nearme.player), which is not served: a streamed (playlist) source.
package com.nearme.player.source.progressive;

import android.net.Uri;

import com.nearme.player.datasource.DataSourceFactory;
import com.nearme.player.source.BaseSource;

public final class ProgressiveSource extends BaseSource {
    private ProgressiveSource(Uri uri, DataSourceFactory factory) {
        super(uri, factory);
    }

    public static final class Builder {
        private final DataSourceFactory factory;

        public Builder(DataSourceFactory factory) {
            this.factory = factory;
        }

        public ProgressiveSource setUri(Uri uri) {
            return new ProgressiveSource(uri, factory);
        }
    }
}
