package com.nearme.log;

/**
 * Debug switch of the log component, turned on by LogManager.enableDebug.
 */
public final class LogFlags {
    private LogFlags() {
    }

    public static volatile boolean debug;
}
