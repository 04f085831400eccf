package com.heytap.cdo.dns.model;

import b.a.v;

import com.heytap.cdo.dns.ServerConfig;

import java.util.List;

public final class DnsInfo {

    @v(a = 1)
    private String domain;
    @v(a = 2)
    private List<ServerConfig> ipList;
    @v(a = 3)
    private int lastIpInterval;
    @v(a = 4)
    private int refreshInterval;
    @v(a = 5)
    private int keepTime;
    @v(a = 6)
    private int sendInterval;

    public final String getDomain() {
        return domain;
    }

    public final List<ServerConfig> getIpList() {
        return ipList;
    }

    public final int getLastIpInterval() {
        return lastIpInterval;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final int getKeepTime() {
        return keepTime;
    }

    @Override
    public final String toString() {
        return "DnsInfo{" +
                "domain=" + domain +
                ", ipList=" + ipList +
                ", lastIpInterval=" + lastIpInterval +
                ", refreshInterval=" + refreshInterval +
                ", keepTime=" + keepTime +
                ", sendInterval=" + sendInterval +
                '}';
    }
}
