/*
 * Holds cached HostRecord entries in a map keyed by string, along with timing fields for the cache
 * as a whole; toString flattens the records through serialize.
 */
package com.nearme.network.dns2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Host缓存结构
 */
public final class HostCache implements Serializable {

    /**
     * 超时时间
     */
    public long timeout;
    /**
     * 缓存创建时间
     */
    public long createdAt;
    /**
     * 上次更新时间
     */
    public long updatedAt;
    /**
     * 重试间隔
     */
    public long retryInterval;
    /**
     * 缓存数据
     */
    public Map<String, HostRecord> hosts = new HashMap<String, HostRecord>();


    @Override
    public final String toString() {
        return serialize(hosts);
    }


    /**
     * Writes each non-null record's toString followed by "$", so a non-empty result always ends
     * with "$". A null or empty map gives "". Record order follows HashMap iteration and is not
     * fixed.
     */
    public static String serialize(Map<String, HostRecord> hosts) {
        StringBuilder buffer = new StringBuilder();
        if (hosts != null && !hosts.isEmpty()) {
            Set<Map.Entry<String, HostRecord>> entrySet = hosts.entrySet();
            for (Map.Entry<String, HostRecord> entry : entrySet) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                buffer.append(entry.getValue().toString());
                buffer.append("$");
            }
        }
        return buffer.toString();
    }
}
