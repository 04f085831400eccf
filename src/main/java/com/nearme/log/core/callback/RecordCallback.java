package com.nearme.log.core.callback;

import com.nearme.log.collect.LogRecord;

/**
 * Told once a log record has been written.
 */
public interface RecordCallback {
    void onRecorded(LogRecord record);
}
