/*
 * Holds a protostuff-decoded DNS reply, made up of a result code and two DnsInfo lists, one main
 * and one default, read through getters only.
 */
package com.heytap.cdo.dns.model;

import io.protostuff.Tag;

import java.util.List;

public class DnsResult {

    @Tag(1)
    private int code;
    @Tag(2)
    private List<DnsInfo> dnsInfoList;
    /**
     * Kept apart from dnsInfoList under its own tag; either list may be null when it is absent
     * from the input.
     */
    @Tag(3)
    private List<DnsInfo> defaultDnsInfoList;

    public final int getCode() {
        return code;
    }

    public final List<DnsInfo> getDnsInfoList() {
        return dnsInfoList;
    }

    public final List<DnsInfo> getDefaultDnsInfoList() {
        return defaultDnsInfoList;
    }

    @Override
    public String toString() {
        return "DnsResult{" +
                "code=" + code +
                ", dnsInfoList=" + dnsInfoList +
                ", defaultDnsInfoList=" + defaultDnsInfoList +
                '}';
    }

}
