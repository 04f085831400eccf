/*
 * A protostuff message asking for configuration: app id, app version, network type and the
 * business names wanted, numbered by tags 1 to 4.
 */
package com.heytap.cdo.configx.domain.model;

import io.protostuff.Tag;

import java.util.List;

public class ConfigRequest {

    /**
     * The tag numbers, not the field names or their order, identify each field in serialized form,
     * so renumbering breaks reading data written with the old numbers.
     */
    @Tag(1)
    private String appid;
    @Tag(2)
    private String appversion;
    /**
     * Stays 0 when never set.
     */
    @Tag(3)
    private int netType;
    @Tag(4)
    private List<String> business;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public List<String> getBusiness() {
        return business;
    }

    public void setBusiness(List<String> business) {
        this.business = business;
    }

    @Override
    public String toString() {
        return "ConfigRequest{" +
                "appid='" + appid + '\'' +
                ", appversion='" + appversion + '\'' +
                ", netType=" + netType +
                ", business=" + business +
                '}';
    }
}
