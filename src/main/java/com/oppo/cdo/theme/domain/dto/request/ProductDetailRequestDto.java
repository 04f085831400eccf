/*
 * Carries userToken, mobile and imei strings, a long masterId, a sourceCode string and an int
 * position as one protostuff request under tags 1 to 6.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class ProductDetailRequestDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private String mobile;
    @Tag(3)
    private String imei;
    /**
     * masterId is a long here, while DldRequestDto holds it as an int, so moving an id between the
     * two needs a range check or cast.
     */
    @Tag(4)
    private long masterId;
    @Tag(5)
    private String sourceCode;
    /**
     * position defaults to 0 when unset and is not range-checked, and sourceCode is a free string
     * with no validation here.
     */
    @Tag(6)
    private int position;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Strings print quoted and numbers bare, e.g. masterId=42, position=0.
     */
    @Override
    public String toString() {
        return "ProductDetailRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", mobile='" + mobile + '\'' +
                ", imei='" + imei + '\'' +
                ", masterId=" + masterId +
                ", sourceCode='" + sourceCode + '\'' +
                ", position=" + position +
                '}';
    }
}
