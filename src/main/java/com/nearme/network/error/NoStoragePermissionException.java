/*
 * Reports missing storage permission with a message equal to the class name.
 */
package com.nearme.network.error;

public final class NoStoragePermissionException extends NetworkException {
    @Override
    public final String getMessage() {
        return "NoStoragePermissionException";
    }
}
