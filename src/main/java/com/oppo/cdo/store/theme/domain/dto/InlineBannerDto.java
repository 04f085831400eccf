/*
 * Describes one banner by an int position plus image and jumpUrl strings, serialized with
 * protostuff by tag number.
 */
package com.oppo.cdo.store.theme.domain.dto;

import io.protostuff.Tag;

public class InlineBannerDto {

    /**
     * Defaults to 0 when unset, and no range check is made, so negative positions pass through
     * unchanged.
     */
    @Tag(1)
    private int position;
    @Tag(2)
    private String image;
    @Tag(3)
    private String jumpUrl;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        return "InlineBannerDto{" +
                "position=" + position +
                ", image='" + image + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
