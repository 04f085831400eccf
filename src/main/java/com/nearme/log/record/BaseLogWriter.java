/*
 * Every public logging method passes a fixed level to dispatch, and dispatch hands the line to the
 * subclass's write only when the writer is enabled and that level reaches the set one. The level
 * and the enabled flag are the only shared state, and either can change between any two calls.
 */
package com.nearme.log.record;

import com.nearme.log.LogWriter;

/**
 * A LogWriter that hands every call to write with its level: 1 verbose, 2 debug (notice), 3 info
 * (error, printLog), 4 warn (trace), 5 fatal. Lines below the set level, and all while disabled,
 * are dropped.
 */
public abstract class BaseLogWriter implements LogWriter {
    /**
     * Starts at 1, the lowest level used, so every line passes until setLevel raises it; at 4, for
     * example, only warn, trace and fatal get through.
     */
    private volatile int level = 1;
    /**
     * volatile, so a change made on one thread is seen by the next call on another.
     */
    private volatile boolean enabled = true;

    public abstract void write(String tag, String content, boolean printLog, byte level);

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void dispatch(String tag, String content, boolean printLog, int level) {
        if (enabled && level >= this.level) {
            write(tag, content, printLog, (byte) level);
        }
    }

    @Override
    public void verbose(String tag, String content) {
        dispatch(tag, content, false, 1);
    }

    @Override
    public void debug(String tag, String content) {
        dispatch(tag, content, false, 2);
    }

    @Override
    public void notice(String tag, String content) {
        dispatch(tag, content, false, 2);
    }

    @Override
    public void info(String tag, String content) {
        dispatch(tag, content, false, 3);
    }

    @Override
    public void error(String tag, String content) {
        dispatch(tag, content, false, 3);
    }

    @Override
    public void warn(String tag, String content) {
        dispatch(tag, content, false, 4);
    }

    @Override
    public void trace(String tag, String content) {
        dispatch(tag, content, false, 4);
    }

    @Override
    public void fatal(String tag, String content) {
        dispatch(tag, content, false, 5);
    }

    @Override
    public void printLog(String tag, String content, boolean printLog) {
        // The only call that passes on its own printLog flag; every other method passes false.
        dispatch(tag, content, printLog, 3);
    }
}
