package com.heytap.cdo.dns.model;

import b.a.v;

public final class UseHistory {
    @v(a = 1)
    private String domain;
    @v(a = 2)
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
