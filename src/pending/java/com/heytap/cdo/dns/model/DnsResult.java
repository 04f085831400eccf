package com.heytap.cdo.dns.model;

import b.a.v;

import java.util.List;

public class DnsResult {

    @v(a = 1)
    private int code;
    @v(a = 2)
    private List<DnsInfo> dnsInfoList;
    @v(a = 3)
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
