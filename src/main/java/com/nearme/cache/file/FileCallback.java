/*
 * Receives a file to act on; DiskCache touches it and then trims its directory.
 */
package com.nearme.cache.file;

import java.io.File;
import java.io.IOException;

public interface FileCallback {
    void handle(File file) throws IOException;
}
