/*
 * Process-wide singleton that forwards log lines and flush requests to a CoreLogBackend,
 * initialised with the config given when the instance is first created.
 */
package com.nearme.log.core;

import com.nearme.log.CoreLogBackend;
import com.nearme.log.LogBackend;
import com.nearme.log.LogConfig;

public class LogManager implements LogApi{

    private static volatile LogManager instance;

    public LogBackend sink = new CoreLogBackend();

    /**
     * Double-checked locking on the volatile field. Only the first call's config is used; later
     * calls return the existing manager and ignore their argument.
     */
    public static LogManager getInstance(LogConfig config) {
        if (instance==null) {
            synchronized (LogManager.class) {
                if (instance==null) {
                    instance = new LogManager(config);
                }
            }
        }
        return instance;
    }

    private LogManager(LogConfig config) {
        // The field initializer runs before this body, so the backend exists when init is called.
        sink.init(config);
    }

    @Override
    public final void log(String body, int level) {
        if (sink!=null) {
            sink.write(body, level);
        }
    }

    @Override
    public final void flush() {
        if (sink!=null) {
            sink.flush();
        }
    }
}
