/*
 * Contract for checking a task's file after each written chunk, throwing NetworkException when the
 * check fails.
 */
package com.nearme.network.download.write.check;

import com.nearme.network.error.NetworkException;
import com.nearme.network.download.AbstractTaskJob;

public interface FileValidator {
    void verify(AbstractTaskJob task, boolean isFinish) throws NetworkException;
}
