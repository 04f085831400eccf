package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class VoucherReceiveReqDto {

    @Tag(1)
    private String token;
    @Tag(2)
    private String configVouIds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getConfigVouIds() {
        return configVouIds;
    }

    public void setConfigVouIds(String configVouIds) {
        this.configVouIds = configVouIds;
    }

    @Override
    public String toString() {
        return "VoucherReceiveReqDto{" +
                "token='" + token + '\'' +
                ", configVouIds='" + configVouIds + '\'' +
                '}';
    }
}
