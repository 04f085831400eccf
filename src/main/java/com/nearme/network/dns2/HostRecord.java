/*
 * Turns one DnsInfo response into a HostRecord. Its TTL, refresh interval and keep time are
 * converted from seconds to milliseconds and forced into ranges, and unsupported or malformed
 * addresses are dropped. isValid then judges the record by its age against maxAge, measured from
 * the timestamp passed to fromResponse. toString writes the record as "|"-separated text, which
 * HostCache.serialize joins with "$".
 */
package com.nearme.network.dns2;

import android.text.TextUtils;

import com.heytap.cdo.dns.ServerConfig;
import com.heytap.cdo.dns.model.DnsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Host解析记录及其地址列表
 */
public final class HostRecord implements Serializable {

    /**
     * 主机名
     */
    public String               host; 
    /**
     * host记录的缓存有效期，毫秒单位
     */
    public long                 cacheTtl;
    /**
     * 定时刷新间隔，毫秒单位
     */
    public long                 refreshInterval;
    /**
     * 数据保存时间，毫秒单位
     */
    public long                 maxAge;
    /**
     * Host数据更新时间戳，毫秒单位
     */
    public long                 updatedAt;
    /**
     * Host匹配地址列表
     */
    public List<AddressInfo>    addresses    = new ArrayList<AddressInfo>();


    /**
     * Fails with no addresses, or with an updatedAt later than now, as when the clock moves back.
     * Otherwise it fails once the age reaches maxAge: with maxAge 604800000, an updatedAt exactly
     * that long ago gives an age not less than maxAge, so the record is invalid.
     */
    public final boolean isValid() {
        if (addresses == null || addresses.size() <= 0) {
            return false;
        }
        final long now = System.currentTimeMillis();
        if (updatedAt > now) {
            return false;
        }
        return (now - updatedAt) < maxAge;
    }

    /**
     * cacheTtl is not written. Each address is followed by "|", so the text ends with "|".
     */
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(host);
        buffer.append("|");
        buffer.append(refreshInterval);
        buffer.append("|");
        buffer.append(maxAge);
        buffer.append("|");
        buffer.append(updatedAt);
        buffer.append("|");
        if (addresses != null && addresses.size() > 0) {
            for (AddressInfo address : addresses) {
                buffer.append(address.toString());
                buffer.append("|");
            }
        }
        return buffer.toString();
    }


    public static HostRecord fromResponse(DnsInfo dnsInfo, long timestamp) {
        final HostRecord hostRecord = new HostRecord();
        hostRecord.host = dnsInfo.getDomain();
        // 缓存有效期取决于记录，默认30分钟
        hostRecord.cacheTtl = dnsInfo.getLastIpInterval() * 1000;
        // Only a negative value falls back to 30 minutes; a zero interval stays 0.
        if (hostRecord.cacheTtl < 0) {
            hostRecord.cacheTtl = 1800000L;
        }
        // 自动轮询间隔2~24小时，默认4小时
        hostRecord.refreshInterval = dnsInfo.getRefreshInterval() * 1000L;
        // Values outside 2 to 24 hours are replaced with 4 hours, not clamped to the nearer bound:
        // 3600 s gives 3600000 ms, which is below 7200000 and so becomes 14400000.
        if ((hostRecord.refreshInterval < 7200000L) || (hostRecord.refreshInterval > 86400000L)) {
            hostRecord.refreshInterval = 14400000L;
        }
        // 有效期至少1天，默认7天
        hostRecord.maxAge = dnsInfo.getKeepTime() * 1000L;
        // Anything under one day becomes seven days, not one day: a keep time of 3600 s gives
        // 604800000 ms.
        if (hostRecord.maxAge < 86400000L) {
            hostRecord.maxAge = 604800000L;
        }

        // isValid measures the record's age from this timestamp.
        hostRecord.updatedAt = timestamp;
        // 地址列表
        if (dnsInfo.getIpList() != null && dnsInfo.getIpList().size() > 0) {
            for (ServerConfig serverConfig : dnsInfo.getIpList()) {
                if (serverConfig == null) {
                    continue;
                }
                final int protocol = serverConfig.getProtocol();
                // Only protocol codes 0 and 1 get past this check.
                boolean isVaildProtocol = (protocol == 1 || 
                                           protocol == 0);
                if (!isVaildProtocol) {
                    // 不支持的协议格式
                    continue;
                }
                final AddressInfo addressInfo = new AddressInfo();
                addressInfo.region = serverConfig.getExtra();
                // Each address carries the record's domain, so isSameAddress compares it along
                // with ip, scheme, port and timeout.
                addressInfo.host = dnsInfo.getDomain();
                addressInfo.ip = serverConfig.getHost();
                addressInfo.port = serverConfig.getPort();
                switch (serverConfig.getProtocol()) {
                    case 0:
                        addressInfo.scheme = "https";
                        break;
                    case 1:
                        addressInfo.scheme = "http";
                        break;
                    case 2:
                        addressInfo.scheme = "quic";
                        break;
                }
                if (TextUtils.isEmpty(addressInfo.scheme)) {
                    // 不支持的Scheme协议
                    continue;
                }
                // 超时限制：5000 ~ 30000，超出范围取30000
                addressInfo.timeout = serverConfig.getTimeout() * 1000L;
                // A timeout of 2 s gives 2000 ms, below 5000, so it becomes 30000; a timeout of 10
                // s keeps 10000.
                if ((addressInfo.timeout < 5000L) || (addressInfo.timeout > 30000L)) {
                    addressInfo.timeout = 30000L;
                }
                // Every address built here starts with no recorded failures.
                addressInfo.failures = 0;
                hostRecord.addresses.add(addressInfo);
            }
        }
        return hostRecord;
    }
}
