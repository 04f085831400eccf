/*
 * Never allows a retry: every failure is rethrown unchanged, so a retry loop ends at its first
 * error.
 */
package com.heytap.upgrade.download;

import com.heytap.upgrade.exception.UpgradeException;

public final class ThrowErrorHandler implements ErrorHandler {
    @Override
    public boolean handle(UpgradeException exception) throws UpgradeException {
        throw exception;
    }
}
