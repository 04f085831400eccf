/*
 * Decides, for a failed task job, whether to rethrow or carry on.
 */
package com.nearme.network.retry;

import com.nearme.network.download.AbstractTaskJob;
import com.nearme.network.error.NetworkException;

public interface ErrorHandler {
    public void handleError(AbstractTaskJob task, NetworkException e) throws NetworkException;
}
