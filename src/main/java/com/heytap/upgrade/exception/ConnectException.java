/*
 * Wraps a cause, and Exception(Throwable) uses the cause's toString as the message.
 */
package com.heytap.upgrade.exception;

public class ConnectException extends UpgradeException {

    public ConnectException(Throwable e) {
        super(e);
    }
}
