package com.nearme.log.record;

import com.nearme.log.collect.LogRecord;
import com.nearme.log.core.LogApi;
import com.nearme.log.format.JsonLogFormatter;
import com.nearme.log.format.LogFormatter;

/**
 * Formats each record as a JSON line and writes it to the log files; crashes are flushed at once,
 * since the process is about to end.
 */
public final class DefaultRecordSink implements RecordSink {
    private final LogApi api;
    private final LogFormatter formatter = new JsonLogFormatter();

    public DefaultRecordSink(LogApi api) {
        this.api = api;
    }

    @Override
    public void write(LogRecord record) {
        if (api == null || record == null || record.message == null) {
            return;
        }
        api.log(formatter.format(record), 101);
        if (record.level >= 5) {
            api.flush();
        }
    }
}
