// Stands in for the maker's player engine (com.nearme.player), which is not served: a source wrapping another one.
package com.nearme.player.source;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public final class WrappedMediaSource implements MediaSource {
    private final MediaSource source;

    public WrappedMediaSource(MediaSource source) {
        this.source = source;
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public Context getContext() {
        return source.getContext();
    }

    @Override
    public Map<String, String> getHeaders() {
        return source.getHeaders();
    }
}
