// Stands in for the maker's player engine (com.nearme.player), which is not served: a playable source.
package com.nearme.player.source;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MediaSource {
    Uri getUri();

    Context getContext();

    Map<String, String> getHeaders();
}
