package com.nearme.network.util2;

import com.nearme.network.NetworkSdk;

import java.util.Map;

/**
 * The type Stat reporter.
 */
public final class StatReporter {

    /**
     * The Reporter.
     */
    private static NetworkSdk.CacheValidator reporter;

    /**
     * Sets reporter.
     *
     * @param buildReporteter the build reporteter
     */
    public static void setReporter(NetworkSdk.CacheValidator buildReporteter) {
        // Passing null turns reporting off.
        reporter = buildReporteter;
    }

    /**
     * Report.
     *
     * @param url     the url
     * @param type    the type
     * @param cost    the cost
     * @param headers the headers
     */
    public static void report(String url, String type, long cost,
                              Map<String, String> headers) {

        // Does nothing until a reporter is set.
        if (reporter != null) {
            reporter.shouldUseCache(url, type, cost, headers);
        }
    }
}
