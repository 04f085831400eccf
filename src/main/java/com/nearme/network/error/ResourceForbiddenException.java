/*
 * Fixed-message error for a resource forbidden by the system, with no response or cause.
 */
package com.nearme.network.error;

public final class ResourceForbiddenException extends NetworkException {
    @Override
    public final String getMessage() {
        return "resource is forbidden by system";
    }
}
