package com.nearme.player.ui.cache;

import android.net.Uri;

import com.nearme.common.util.HashUtil;
import com.nearme.cache.file.FileNameEncoder;

public final class UrlKeyProvider implements FileNameEncoder {

    @Override
    public String encode(String url) {
        Uri uri = Uri.parse(url);
        // Uses host plus path only, so URLs differing in query, scheme or port share one cache
        // file.
        return HashUtil.md5Hex(new StringBuilder().append(uri.getHost()).append(uri.getPath()).toString());
    }
}
