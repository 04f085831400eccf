// Stands in for the maker's player engine (com.nearme.player), which is not served: a file source read by the extractors.
package com.nearme.player.source;

import android.net.Uri;

import com.nearme.player.datasource.DataSourceFactory;
import com.nearme.player.extractor.ExtractorsFactory;

public final class ExtractorSource extends BaseSource {
    private final ExtractorsFactory extractorsFactory;

    public ExtractorSource(Uri uri, DataSourceFactory factory, ExtractorsFactory extractorsFactory) {
        super(uri, factory);
        this.extractorsFactory = extractorsFactory;
    }
}
