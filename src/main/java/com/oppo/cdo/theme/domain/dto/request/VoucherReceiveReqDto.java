/*
 * Request pairing a token with a list of voucher config ids, carried as protostuff fields 1 and 2
 * with plain accessors and a toString.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class VoucherReceiveReqDto {

    @Tag(1)
    private String token;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so later
     * changes to the list show up here.
     */
    @Tag(2)
    private List<Long> configVouIds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Long> getConfigVouIds() {
        return configVouIds;
    }

    public void setConfigVouIds(List<Long> configVouIds) {
        this.configVouIds = configVouIds;
    }

    @Override
    public String toString() {
        return "VoucherReceiveReqDto{" +
                "token='" + token + '\'' +
                ", configVouIds=" + configVouIds +
                '}';
    }
}
