package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * The calling app and the business (service) number its call belongs to.
 */
public class BaseRequest implements Serializable {

    private String appPackageName;
    private String bizNo;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }
}
