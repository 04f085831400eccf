/*
 * Sink for events named by category and event, each call with an error flag.
 */
package com.heytap.upgrade.report;

public interface Reporter {

    void report(String category, String event, boolean isError);

    void reportError(String category, String event, boolean isError);
}
