package com.nearme.network.body;

import java.io.File;

/**
 * A request body sent from a file.
 */
public class FileRequestBody extends MultiPartBody {

    public FileRequestBody(String contentType, File file) {
        super(contentType, file);
    }
}
