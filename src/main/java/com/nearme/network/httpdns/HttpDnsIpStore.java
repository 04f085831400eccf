/*
 * Keeps two process-wide lookup tables in concurrent maps. The first maps each host to the server
 * address last recorded for it, and getAllHostInfos turns it into UseHistory records of domain and
 * address. The second maps each server address to the hosts sent through it, and Route.decorate
 * fills it through addHostIpList.
 */
package com.nearme.network.httpdns;

import android.text.TextUtils;

import com.heytap.cdo.dns.model.UseHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HttpDnsIpStore {
    /**
     * Host to server address. putHostIp skips empty keys or values, so every entry has both.
     */
    private static Map<String, String> hostIpMap = new ConcurrentHashMap();
    // server ip -> hosts served through it
    private static Map<String, List<String>> ipHostsMap = new ConcurrentHashMap();

    public static void putHostIp(String host, String serverIp) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(serverIp)) {
            hostIpMap.put(host, serverIp);
        }
    }

    /**
     * The last address a request to host succeeded through, or null.
     */
    public static String getHostIp(String host) {
        return TextUtils.isEmpty(host) ? null : hostIpMap.get(host);
    }

    /**
     * Builds a new list on each call. Iteration over the ConcurrentHashMap is weakly consistent,
     * so puts made during the loop may or may not show up. Any Throwable yields null rather than
     * an empty list.
     */
    public static List<UseHistory> getAllHostInfos() {
        try {
            List<UseHistory> useHistories = new ArrayList<>();
            for (Map.Entry<String, String> next : hostIpMap.entrySet()) {
                String domain = next.getKey();
                String ip = next.getValue();
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(ip)) {
                    UseHistory useHistory = new UseHistory();
                    useHistory.setDomain(domain);
                    useHistory.setLastSuccIp(ip);
                    useHistories.add(useHistory);
                }
            }
            return useHistories;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so the check-then-put cannot create two lists for one address. The lists are
     * CopyOnWriteArrayList so callers of getHostIps can iterate them while hosts are added.
     */
    public static synchronized void addHostIpList(String serverIp, String host) {
        if (!TextUtils.isEmpty(serverIp) && !TextUtils.isEmpty(host)) {
            if (ipHostsMap.containsKey(serverIp)) {
                List<String> hosts = ipHostsMap.get(serverIp);
                if (!hosts.contains(host)) {
                    hosts.add(host);
                }
                return;
            }
            List<String> hostList = new CopyOnWriteArrayList<>();
            hostList.add(host);
            ipHostsMap.put(serverIp, hostList);
        }
    }

    public static List<String> getHostIps(String serverIp) {
        // Returns the map's own list, or null for an unknown address. A null key throws
        // NullPointerException from ConcurrentHashMap.get.
        return ipHostsMap.get(serverIp);
    }
}
