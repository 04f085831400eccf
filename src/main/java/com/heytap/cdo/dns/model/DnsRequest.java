/*
 * Collects the fields of an outgoing DNS query in protostuff form: app identity, request source,
 * network type and detail, and a history of the last successful IP for each domain. It has setters
 * only, so callers fill it in and hand it to a serializer.
 */
package com.heytap.cdo.dns.model;

import io.protostuff.Tag;

import java.util.List;

public final class DnsRequest {

    @Tag(1)
    private String appId;
    @Tag(2)
    private String appVersion;
    @Tag(3)
    private int reqSrc;
    @Tag(4)
    private int netType;
    @Tag(5)
    private String netDetail;
    /**
     * Each entry pairs a domain with the IP last used for it successfully; a null list leaves the
     * field unset.
     */
    @Tag(6)
    private List<UseHistory> historyList;

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setReqSrc(int reqSrc) {
        this.reqSrc = reqSrc;
    }

    public final void setNetType(int netType) {
        this.netType = netType;
    }

    public final void setNetDetail(String netDetail) {
        this.netDetail = netDetail;
    }

    public final void setHistoryList(List<UseHistory> historyList) {
        this.historyList = historyList;
    }

    @Override
    public final String toString() {
        return "DnsRequest{" +
                "appid=" + appId +
                ", appversion=" + appVersion +
                ", reqSrc=" + reqSrc +
                ", netType=" + netType +
                ", netDetail=" + netDetail +
                ", historyList=" + historyList +
                '}';
    }
}
