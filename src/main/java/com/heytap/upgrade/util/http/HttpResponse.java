package com.heytap.upgrade.util.http;

/**
 * Answer of the upgrade server.
 */
public final class HttpResponse {
    public int responseCode;
    public String body;
    /**
     * 0: a new version is offered, 304: none
     */
    public int checkResult;
}
