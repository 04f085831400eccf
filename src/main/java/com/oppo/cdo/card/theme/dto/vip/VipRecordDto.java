/*
 * A tagged triple of a user token, a resource id and a time, with no logic.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

public class VipRecordDto {
    @Tag(1)
    private String token;
    @Tag(2)
    private long resourceId;
    /**
     * A long whose unit is not fixed by this class. It reads 0 when never set.
     */
    @Tag(3)
    private long time;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
