/*
 * Pairs a user token with a list of resource ids under protostuff tags 1 and 2.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class BatchRecordDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private List<Long> resourceIds;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Returns the stored list itself, null when none was set; changes to it change this record.
     */
    public List<Long> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(List<Long> resourceIds) {
        this.resourceIds = resourceIds;
    }

    @Override
    public String toString() {
        return "BatchRecordDto{" +
                "userToken='" + userToken + '\'' +
                ", resourceIds=" + resourceIds +
                '}';
    }
}
