/*
 * Pluggable sink taking a category, an event name and string parameters.
 */
package com.heytap.upgrade.stat;

import java.util.Map;

public interface StatReporter {
    boolean report(String category, String event, Map<String, String> params);
}
