/*
 * Keeps resolved DNS records and per-host failure counts in two static maps, both keyed by
 * hostKey, so one host is tracked separately for each network tag. putRecord and getRecord store
 * and fetch records, markHostFailed and isHostFailing count failed lookups, and recordUse passes a
 * failure to the cached record and then persists the server pool through DnsServerPool if that
 * record still has addresses. Every public method except recordUse is synchronized on the class.
 */
package com.nearme.network.dns.cache;

import android.text.TextUtils;

import com.nearme.network.dns.record.DnsRecord;
import com.nearme.network.dns.server.DnsServerPool;
import com.nearme.network.monitor2.NetStateMonitor;
import com.nearme.network.util2.NetLog;

import java.util.HashMap;

public final class DnsCache {
    private static HashMap<String, DnsRecord> records = new HashMap<>();
    private static HashMap<String, Integer> failureCounts = new HashMap<>();

    public static synchronized void putRecord(String host, DnsRecord record) {
        // A record with no addresses is not stored. The record must be non-null whenever host is
        // non-empty, because hasAddresses is called on it.
        if (!TextUtils.isEmpty(host) && record.hasAddresses()) {
            records.put(hostKey(host), record);
        }
    }

    /**
     * <p>Builds the key under which a host is stored in records and
     * failureCounts, combining the host with the current network tag</p>
     */
    private static String hostKey(String host) {
        return host + NetStateMonitor.getInstance().getNetworkTag();
    }

    public static void recordUse(String host) {
        DnsRecord record = getRecord(host);
        if (record != null) {
            // Counts one failure on the record; once that failure empties its addresses, the
            // server list is not saved.
            record.recordFailure();
            if (record.hasAddresses()) {
                DnsServerPool.saveServers();
            }
        }
    }

    public static synchronized DnsRecord getRecord(String host) {
        String key = hostKey(host);
        if (records.containsKey(key)) {
            return records.get(key);
        }
        return null;
    }

    public static synchronized void markHostFailed(String host) {
        NetLog.info("DNS", "cache fail host=" + host);
        String key = hostKey(host);
        if (failureCounts.containsKey(key)) {
            // Each call adds one. After eight calls isHostFailing is still false, and the ninth
            // call makes it true; nothing in this class lowers or removes a count.
            failureCounts.put(key, failureCounts.get(key) + 1);
        } else {
            failureCounts.put(key, 1);
        }
    }

    public static synchronized boolean isHostFailing(String host) {
        String key = hostKey(host);
        return failureCounts.containsKey(key) && failureCounts.get(key) > 8;
    }

}
