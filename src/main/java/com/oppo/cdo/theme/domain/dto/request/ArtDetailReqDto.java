/*
 * Carries a userToken and a long topicId as one protostuff request message under tags 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class ArtDetailReqDto {

    @Tag(1)
    private String userToken;
    /**
     * topicId defaults to 0 when unset, and nothing here rejects 0 or negative ids.
     */
    @Tag(2)
    private long topicId;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        return "ArtDetailReqDto{" +
                "userToken='" + userToken + '\'' +
                ", topicId=" + topicId +
                '}';
    }
}
