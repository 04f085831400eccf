package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * What an SDK call sends to the MSP app: who is calling (BaseRequest) and which method with which
 * parameter (BizRequest).
 */
public class Request implements Serializable {

    private BaseRequest baseRequest;
    private BizRequest bizRequest;

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public BizRequest getBizRequest() {
        return bizRequest;
    }

    public void setBizRequest(BizRequest bizRequest) {
        this.bizRequest = bizRequest;
    }
}
