/*
 * Contract for reacting to an UpgradeException: it returns a boolean result and may rethrow.
 */
package com.heytap.upgrade.download;

import com.heytap.upgrade.exception.UpgradeException;

public interface ErrorHandler {

    boolean handle(UpgradeException e) throws UpgradeException;

}
