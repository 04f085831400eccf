/*
 * Supplies the ErrorHandler that a caller uses for failed jobs.
 */
package com.nearme.network.retry;

public interface ErrorHandlerProvider {
    public ErrorHandler getErrorHandler();
}
