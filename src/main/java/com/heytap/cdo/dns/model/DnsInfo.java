/*
 * Holds resolution data for one domain from protostuff input: its list of server endpoints and
 * several integer interval and time settings, all exposed through getters.
 */
package com.heytap.cdo.dns.model;

import io.protostuff.Tag;

import com.heytap.cdo.dns.ServerConfig;

import java.util.List;

public final class DnsInfo {

    @Tag(1)
    private String domain;
    /**
     * Endpoints for domain; this stays null if the input carried none, since nothing here fills in
     * a default.
     */
    @Tag(2)
    private List<ServerConfig> ipList;
    @Tag(3)
    private int lastIpInterval;
    @Tag(4)
    private int refreshInterval;
    @Tag(5)
    private int keepTime;
    /**
     * Has no getter; only toString reads it.
     */
    @Tag(6)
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
