/*
 * Fixed-message error for a Wi-Fi network that may need a login, with no response or cause.
 */
package com.nearme.network.error;

public final class WifiLoginException extends NetworkException {
    @Override
    public final String getMessage() {
        return "wifi may be need login exception";
    }
}
