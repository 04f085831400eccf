/*
 * Describes a right entry with a title, subtitle and picture URL string, tagged 1 to 3 for
 * protostuff. It does not extend CardDto, so it carries none of the card base fields, and its
 * toString has no superclass part.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

public class RightCardDto {

    @Tag(1)
    private String title;
    @Tag(2)
    private String subTitle;
    @Tag(3)
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return "RightCardDto{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
