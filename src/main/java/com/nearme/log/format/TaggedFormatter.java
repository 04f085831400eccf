package com.nearme.log.format;

/**
 * Turns a tagged log line into the text written to the files.
 */
public interface TaggedFormatter {
    String format(String tag, String msg, byte level);
}
