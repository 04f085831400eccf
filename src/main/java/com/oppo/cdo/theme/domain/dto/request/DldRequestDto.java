/*
 * Carries a userToken, an int masterId, an int resType, an int source and a packageName string as
 * one protostuff request under tags 1 to 5.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class DldRequestDto {

    @Tag(1)
    private String userToken;
    /**
     * masterId is an int here, limited to 2147483647, while FavoriteRequestDto and
     * ProductDetailRequestDto carry it as a long. Narrowing a larger long id with a cast would
     * wrap.
     */
    @Tag(2)
    private int masterId;
    @Tag(3)
    private int resType;
    /**
     * source and resType default to 0 when unset, and no set of allowed values is enforced here.
     */
    @Tag(4)
    private int source;
    @Tag(5)
    private String packageName;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "DldRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", masterId=" + masterId +
                ", resType=" + resType +
                ", source=" + source +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
