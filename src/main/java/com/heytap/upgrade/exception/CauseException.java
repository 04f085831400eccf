/*
 * A network failure whose message always starts with "No Network!" and, when a cause was given,
 * also includes the cause's text.
 */
package com.heytap.upgrade.exception;

/**
 * <p>
 * 网络异常
 * </p>
 */

public final class CauseException extends UpgradeException {
    private Throwable cause;

    public CauseException() {

    }

    public CauseException(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String getMessage() {
        return "No Network!" + (cause == null
                ?
                ""
                :
                " AppearanceCause : " + cause.toString());
    }
}
