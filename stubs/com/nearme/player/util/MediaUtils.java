// Stands in for the maker's player engine (com.nearme.player), which is not served: the content type of a media file name.
package com.nearme.player.util;

import android.text.TextUtils;

public final class MediaUtils {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private MediaUtils() {
    }

    public static int inferContentType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return TYPE_OTHER;
        }
        String name = fileName.toLowerCase();
        if (name.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest")
                || name.endsWith(".isml/manifest")) {
            return TYPE_SS;
        } else if (name.endsWith(".m3u8")) {
            return TYPE_HLS;
        }
        return TYPE_OTHER;
    }

    public static int getMediaType(String fileName) {
        return inferContentType(fileName);
    }
}
