package com.nearme.mcs.util;

/**
 * Writes one log entry to the dump file off the calling thread (McsLogger's asynchronous mode).
 */
final class LogWriteTask implements Runnable {
    private final String tag;
    private final String messagePeriod;
    private final String message;
    private final Throwable throwable;

    LogWriteTask(String tag, String messagePeriod, String message, Throwable throwable) {
        this.tag = tag;
        this.messagePeriod = messagePeriod;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        McsLogger.writeLogFile(tag, messagePeriod, message, throwable);
    }
}
