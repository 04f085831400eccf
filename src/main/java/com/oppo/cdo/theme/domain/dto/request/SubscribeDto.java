/*
 * Carries a subscription request made of an operation code, a scene code, a target content id and
 * the caller's user token, serialized by protostuff tags 1 to 4.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class SubscribeDto {
    /**
     * Operation and scene are raw ints that read 0 when unset; no value is checked here.
     */
    @Tag(1)
    private int operationType;

    @Tag(2)
    private int scene;

    @Tag(3)
    private String contentId;

    @Tag(4)
    private String userToken;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        // Prints all four fields; the string fields are quoted, so a null contentId shows as
        // contentId='null'.
        return "SubscribeDto{" +
                "operationType=" + operationType +
                ", scene=" + scene +
                ", contentId='" + contentId + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
