/*
 * Carries a userToken, one long masterId and a list of string orderIds as a protostuff request
 * under tags 1 to 3.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class BindRequestDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private long masterId;
    /**
     * The setter stores the caller's list reference directly, so later changes to that list show
     * through getOrderIds and toString.
     */
    @Tag(3)
    private List<String> orderIds;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    @Override
    public String toString() {
        return "BindRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", masterId=" + masterId +
                ", orderIds=" + orderIds +
                '}';
    }
}
