package com.nearme.log.record;

import com.nearme.log.collect.LogRecord;

/**
 * Takes the records the collectors (crashes, pages, network, environment) make.
 */
public interface RecordSink {
    void write(LogRecord record);
}
