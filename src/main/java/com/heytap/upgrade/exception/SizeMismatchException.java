/*
 * The file's size differs from the expected size; the message shows the expected size first and
 * then the real one.
 */
package com.heytap.upgrade.exception;

/**
 * File Size不匹配异常
 */

public final class SizeMismatchException extends UpgradeException {

    private long realSize, expectedSize;

    public SizeMismatchException(long readSize, long expectedSize) {
        this.realSize = readSize;
        this.expectedSize = expectedSize;
    }

    @Override
    public final String getMessage() {
        return "expected size " + expectedSize + " but real size " + realSize;
    }
}
