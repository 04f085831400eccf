package com.nearme.network.body;

import java.io.File;

/**
 * A request body sent from a file.
 */
public class FileBody extends MultiPartBody {

    public FileBody(String contentType, File file) {
        super(contentType, file);
    }
}
