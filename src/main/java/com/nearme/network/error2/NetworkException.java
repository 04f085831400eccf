/*
 * Base checked exception for the network layer that carries an integer error code, -1 unless a
 * constructor sets one. When built from a cause, getCause and getMessage report that cause, and a
 * wrapped NetworkException's code is inherited.
 */
package com.nearme.network.error2;

public class NetworkException extends Exception {
    private String message;
    protected Throwable cause;
    /**
     * -1 means no code was assigned.
     */
    private int errorCode = -1;

    public NetworkException() {
        super();
    }

    public NetworkException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public NetworkException(Throwable cause) {
        super(cause);
        this.cause = cause;

        // 封装另一个NetworkException时沿用它的错误码
        if (cause instanceof NetworkException) {
            this.errorCode = ((NetworkException) cause).getErrorCode();
        }
    }

    @Override
    public Throwable getCause() {
        if (cause != null) {
            return cause;
        }
        return super.getCause();
    }

    @Override
    public String getMessage() {
        // With a cause present, the message comes from the cause rather than from any detail
        // message.
        if (cause != null) {
            return cause.getMessage();
        }
        return super.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
