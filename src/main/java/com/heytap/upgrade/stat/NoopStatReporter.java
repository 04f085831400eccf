/*
 * StatReporter that discards every event and always returns false.
 */
package com.heytap.upgrade.stat;

import java.util.Map;

public final class NoopStatReporter implements StatReporter {
    @Override
    public boolean report(String category, String event, Map<String, String> params) {
        return false;
    }
}
