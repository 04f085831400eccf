/*
 * Holds one log entry: message, tag, level and creation time, plus an optional prefix and extra
 * key/value pairs that JsonLogFormatter folds into the output message.
 */
package com.nearme.log.collect;

import com.nearme.log.core.callback.RecordCallback;

import java.util.HashMap;

public final class LogRecord {
    public Object message;
    public String tag;
    public long timestamp;
    public byte level;

    public String prefix;

    public HashMap<String, String> extras;

    private RecordCallback callback;

    private Boolean cached = null;

    public LogRecord(String tag, Object message, byte level, HashMap<String, String> params) {
        this.message = message;
        this.tag = tag;
        this.level = level;
        // Wall-clock milliseconds taken at construction, not when the record is later written.
        this.timestamp = System.currentTimeMillis();
        this.prefix = null;
        this.extras = params;
        this.callback = null;
    }
}
