/*
 * A device exception report made of an imei, a user token, an int type and a string value, tagged
 * 1 to 4.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

/**
 * 异常数据上报的请求实体类
 */
public class ExceptionDataRequestDto {

    /**
     * imei
     */
    @Tag(1)
    private String imei;

    /**
     * usertoken
     */
    @Tag(2)
    private String userToken;

    /**
     * 异常上报的类型
     */
    @Tag(3)
    private int exceptionType;

    /**
     * 异常值
     */
    @Tag(4)
    private String exceptionValue;

    /**
     * imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * Stored as given. Null and empty strings are kept unchanged.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * usertoken
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * 异常上报的类型
     */
    public int getExceptionType() {
        return exceptionType;
    }

    /**
     * Any int is stored. No type codes are defined or checked in this class, and an unset type
     * reads 0.
     */
    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    /**
     * 异常值
     */
    public String getExceptionValue() {
        return exceptionValue;
    }

    /**
     * The value is free text, and nothing ties its format to the exception type.
     */
    public void setExceptionValue(String exceptionValue) {
        this.exceptionValue = exceptionValue;
    }

}
