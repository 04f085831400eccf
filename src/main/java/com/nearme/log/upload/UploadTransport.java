package com.nearme.log.upload;

import com.log.trace.upload.config.model.UserTraceConfig;

import java.io.File;

/**
 * How the log uploader reaches the trace server (given by the app, through its network
 * component): posting a packed log file, and fetching the server's upload order.
 */
public interface UploadTransport {
    UploadResponse upload(String url, File file);

    UserTraceConfig fetchConfig(String url);
}
