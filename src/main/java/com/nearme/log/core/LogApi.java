package com.nearme.log.core;

/**
 * Where formatted log lines go: log writes one line with its status code, flush forces what is
 * buffered to the files.
 */
public interface LogApi {
    void log(String body, int level);

    void flush();
}
