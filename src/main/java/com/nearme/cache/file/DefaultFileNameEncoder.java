/*
 * Turns a URL into a cache file name built from the MD5 hex of the full URL.
 */
package com.nearme.cache.file;

import android.text.TextUtils;

import com.nearme.common.util.HashUtil;

public final class DefaultFileNameEncoder implements FileNameEncoder {

    @Override
    public final String encode(String url) {
        final int EXTENSION_LIMIT = 4;

        int dotIndex = url.lastIndexOf('.');
        final int slashIndex = url.lastIndexOf('/');
        String extension = "";
        // An extension is kept only if the last dot comes after the last slash and at most 4 chars
        // follow it: "a/b.jpeg" keeps "jpeg", while "a/b.png?x=1" keeps none.
        if (dotIndex != -1 && dotIndex > slashIndex && (dotIndex + EXTENSION_LIMIT + 2) > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        }
        final String path = HashUtil.md5Hex(url);
        if (TextUtils.isEmpty(extension)) {
            return path;
        } else {
            return path + "." + extension;
        }
    }

}
