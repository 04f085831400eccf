package com.nearme.log.format;

import com.nearme.log.collect.LogRecord;

/**
 * Turns a log record into the text written to the files.
 */
public interface LogFormatter {
    String format(LogRecord record);
}
