/*
 * Keeps an optional appearanceCause, which can be set after construction and is separate from
 * Throwable's own cause. Only getMessage and the getter read it.
 */
package com.heytap.upgrade.exception;

public class NoNetworkExeption extends UpgradeException {

    private Throwable appearanceCause;

    public NoNetworkExeption() {}

    public NoNetworkExeption(Throwable appearanceCause) {
        this.appearanceCause = appearanceCause;
    }
    @Override
    public String getMessage() {
        // Without an appearanceCause the message is an empty string, not null.
        if (appearanceCause == null) {
            return "";
        }
        return " AppearanceCause : " + appearanceCause.toString();
    }

    public void setAppearanceCause(Throwable appearanceCause) {
        this.appearanceCause = appearanceCause;
    }

    public Throwable getAppearanceCause() {
        return appearanceCause;
    }
}
