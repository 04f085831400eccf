/*
 * Carries a userToken, a long masterId, an int resourceType, an int operation and a long noticeId
 * as one protostuff request under tags 1 to 5.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class FavoriteRequestDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private long masterId;
    @Tag(3)
    private int resourceType;
    /**
     * operation is a bare int with no named values here. It defaults to 0, so an unset operation
     * reads the same as an explicit 0.
     */
    @Tag(4)
    private int operation;
    /**
     * noticeId is a long that defaults to 0 when unset and is stored without checks.
     */
    @Tag(5)
    private long noticeId;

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

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    @Override
    public String toString() {
        return "FavoriteRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", masterId=" + masterId +
                ", resourceType=" + resourceType +
                ", operation=" + operation +
                ", noticeId=" + noticeId +
                '}';
    }
}
