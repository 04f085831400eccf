/*
 * Wraps any Throwable as an UpgradeException by passing it to the superclass constructor.
 */
package com.heytap.upgrade.exception;

/**
 * 更新异常
 */

public final class WrappedException extends UpgradeException {
    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
