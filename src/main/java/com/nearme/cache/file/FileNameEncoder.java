/*
 * Maps a key such as a URL to a cache file name.
 */
package com.nearme.cache.file;

public interface FileNameEncoder {

    String encode(String s);

}
