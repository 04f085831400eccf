package com.nearme.log.upload.callback;

import com.log.trace.upload.config.model.UserTraceConfig;

/**
 * Told whether the trace server asks this device for its logs.
 */
public interface LogUploadListener {
    void onNeedUpload(UserTraceConfig userTraceConfig);

    void onDontNeedUpload(String reason);
}
