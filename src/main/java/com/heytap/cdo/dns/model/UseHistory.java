/*
 * Records, for the DnsRequest history list, one domain and the IP last used for it successfully;
 * apart from toString it can only be written.
 */
package com.heytap.cdo.dns.model;

import io.protostuff.Tag;

public final class UseHistory {
    @Tag(1)
    private String domain;
    @Tag(2)
    private String lastSuccIp;

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final void setLastSuccIp(String lastSuccIp) {
        this.lastSuccIp = lastSuccIp;
    }

    @Override
    public final String toString() {
        return "UseHistory{" +
                "domain=" + domain +
                ", lastSuccIp=" + lastSuccIp +
                '}';
    }
}
