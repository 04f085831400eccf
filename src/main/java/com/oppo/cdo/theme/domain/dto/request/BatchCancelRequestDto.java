/*
 * Carries a userToken, a list of Integer masterIds and an int type in one protostuff request under
 * tags 1 to 3.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class BatchCancelRequestDto {

    @Tag(1)
    private String userToken;
    /**
     * The elements are boxed Integers, so the Java list may hold null elements as well as
     * duplicates. Nothing here removes either, and the list itself is null until set.
     */
    @Tag(2)
    private List<Integer> masterIds;
    @Tag(3)
    private int type;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public List<Integer> getMasterIds() {
        return masterIds;
    }

    public void setMasterIds(List<Integer> masterIds) {
        this.masterIds = masterIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BatchCancelRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", masterIds=" + masterIds +
                ", type=" + type +
                '}';
    }
}
