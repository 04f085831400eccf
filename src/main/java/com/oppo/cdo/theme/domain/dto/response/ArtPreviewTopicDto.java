/*
 * Preview record for an art topic. It has the id, name, picture URL and background string of
 * ArtTopicDto, plus a deviceSubStatus int, and lacks the description, type, period and product
 * list. Fields are protostuff tags 1 to 5.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ArtPreviewTopicDto {

    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    @Tag(3)
    private String picUrl;
    /**
     * Held as a plain String; no method parses it or checks its format.
     */
    @Tag(4)
    private String bgRgb;
    /**
     * A status code as a plain int. The class gives its values no meaning, and an unset status
     * reads as 0.
     */
    @Tag(5)
    private int deviceSubStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBgRgb() {
        return bgRgb;
    }

    public void setBgRgb(String bgRgb) {
        this.bgRgb = bgRgb;
    }

    public int getDeviceSubStatus() {
        return deviceSubStatus;
    }

    public void setDeviceSubStatus(int deviceSubStatus) {
        this.deviceSubStatus = deviceSubStatus;
    }

    @Override
    public String toString() {
        return "ArtPreviewTopicDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", bgRgb='" + bgRgb + '\'' +
                ", deviceSubStatus=" + deviceSubStatus +
                '}';
    }
}
