// Stands in for the maker's player engine (com.nearme.player), which is not served: a source read from a URI through a data source factory.
package com.nearme.player.source;

import android.content.Context;
import android.net.Uri;

import com.nearme.player.datasource.DataSourceFactory;

import java.util.Map;

public abstract class BaseSource implements MediaSource {
    protected final Uri uri;
    protected final DataSourceFactory factory;

    protected BaseSource(Uri uri, DataSourceFactory factory) {
        this.uri = uri;
        this.factory = factory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Context getContext() {
        return factory.context;
    }

    @Override
    public Map<String, String> getHeaders() {
        return factory.getHeaders();
    }
}
