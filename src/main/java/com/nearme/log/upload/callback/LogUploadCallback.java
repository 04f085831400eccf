package com.nearme.log.upload.callback;

/**
 * Told how an upload of trace logs ended.
 */
public interface LogUploadCallback {
    void onUploaderSuccess();

    void onUploaderFailed(String error);
}
