/*
 * Base checked exception for the upgrade code with the four usual Exception constructors. Most
 * subclasses here override getMessage.
 */
package com.heytap.upgrade.exception;

public class UpgradeException extends Exception {

    public UpgradeException() {
    }

    public UpgradeException(String message) {
        super(message);
    }

    public UpgradeException(String message, Throwable cause) {
        super(message, cause);
    }

    public UpgradeException(Throwable cause) {
        super(cause);
    }
}
