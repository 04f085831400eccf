package com.heytap.usercenter.accountsdk;

import java.util.Map;

/**
 * The host app's statistics, to which the account and VIP libraries report their events.
 */
public interface UCIStatisticsDispatcher {
    void onStatistics(String systemId, String categoryId, String eventId, Map<String, String> params);
}
