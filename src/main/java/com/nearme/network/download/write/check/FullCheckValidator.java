/*
 * Verifies a finished download by comparing the MD5 of its temp file with the request's expected
 * check code, ignoring case.
 */
package com.nearme.network.download.write.check;

import android.text.TextUtils;

import com.nearme.network.error.NetworkException;
import com.nearme.network.error.StatusCodeException;
import com.nearme.network.download.AbstractTaskJob;
import com.nearme.network.util.Md5Utils;

public final class FullCheckValidator implements FileValidator {
    @Override
    public final void verify(AbstractTaskJob task, boolean isFinish) throws NetworkException {
        String checkCode = task.getRequest().checkCode;
        // check full file integrity
        if (!isFinish || TextUtils.isEmpty(checkCode)) {
            return;
        }
        String realCheckCode = Md5Utils.fileMd5(task.tempFilePath);
        if (!checkCode.equalsIgnoreCase(realCheckCode)) {
            // When the hash comes back empty or null, the comparison above is also false; that
            // case yields code 3 rather than the mismatch code 1, whose message carries both
            // codes.
            if (!TextUtils.isEmpty(realCheckCode)) {
                StatusCodeException exception = new StatusCodeException(1);
                exception.setCustomMessage("download full check failed checkCode:" + checkCode + "#realCheckCode:" + realCheckCode);
                throw exception;
            } else {
                throw new StatusCodeException(3);
            }
        }
    }
}
