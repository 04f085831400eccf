/*
 * Counts failures and rethrows once the task logger's retry limit is passed. Status-code errors
 * reset the task to download from zero. Errors caused by an IOException while no network is
 * available become NoNetworkException. Returning normally signals that the caller may retry.
 */
package com.nearme.network.retry;

import android.text.TextUtils;

import com.nearme.network.download.AbstractTaskJob;
import com.nearme.network.error.NetworkException;
import com.nearme.network.error.NoNetworkException;
import com.nearme.network.error.StatusCodeException;
import com.nearme.network.util.NetworkUtils;

import java.io.File;
import java.io.IOException;

public class RetryErrorHandler implements ErrorHandler {

    /**
     * Counts calls on this instance and is never reset, so the limit covers the handler's whole
     * life.
     */
    private int retryCount;

    @Override
    public void handleError(AbstractTaskJob task, NetworkException e) throws NetworkException {
        retryCount++;

        // With getMaxRetries() returning 3, the fourth call rethrows the original exception.
        if (retryCount > task.getLogger().getMaxRetries()) {
            throw e;
        }
        if (e.getResponse() != null && TextUtils.isEmpty(e.getResponse().getInfo())) {
            
        }

        // The file at fileTag is deleted and the byte count set to 0, then state 6 is set and
        // prepare is called, so the next attempt starts from the beginning.
        if (e instanceof StatusCodeException) {
            File tmpFile = new File(task.fileTag);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            task.setDownloadedBytes(0);
            task.setState(6);
            task.prepare();
            return;
        }

        if (e.getCause() instanceof IOException) {
            if (!NetworkUtils.isNetworkAvailable(task.getLogger().getContext())) {
                throw new NoNetworkException();
            }
        }
    }

}
