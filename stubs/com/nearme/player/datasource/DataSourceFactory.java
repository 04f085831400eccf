// Stands in for the maker's player engine (com.nearme.player), which is not served: opens the media for a source, with the given user agent.
package com.nearme.player.datasource;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class DataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        return headers;
    }
}
