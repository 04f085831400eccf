/*
 * Carries a token, an integer source and two version strings as a request body, tagged 1 to 4 for
 * protostuff. The versions are strings, so no numeric comparison or format check happens here.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

public class VipRequestDto {

    @Tag(1)
    private String token;
    /**
     * A primitive int, so an unset source reads 0. The code assigns no meaning to particular
     * values.
     */
    @Tag(2)
    private int source;
    /**
     * Both version fields are free-form strings, stored and returned exactly as set.
     */
    @Tag(3)
    private String payAPKVersion;
    @Tag(4)
    private String myOppoVersion;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPayAPKVersion() {
        return payAPKVersion;
    }

    public void setPayAPKVersion(String payAPKVersion) {
        this.payAPKVersion = payAPKVersion;
    }

    public String getMyOppoVersion() {
        return myOppoVersion;
    }

    public void setMyOppoVersion(String myOppoVersion) {
        this.myOppoVersion = myOppoVersion;
    }

    @Override
    public String toString() {
        return "VipRequestDto{" +
                "token='" + token + '\'' +
                ", source=" + source +
                ", payAPKVersion='" + payAPKVersion + '\'' +
                ", myOppoVersion='" + myOppoVersion + '\'' +
                '}';
    }
}
