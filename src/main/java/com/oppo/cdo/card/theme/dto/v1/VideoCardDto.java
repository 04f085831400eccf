/*
 * Describes a video card with a title, description, cover image string and video URL, added to
 * CardDto under protostuff tags 101 to 104. Each setter stores its value as given, and toString
 * prints all four quoted and then the superclass's toString.
 */
package com.oppo.cdo.card.theme.dto.v1;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.CardDto;

public class VideoCardDto extends CardDto {

    @Tag(101)
    private String title;
    @Tag(102)
    private String desc;
    @Tag(103)
    private String image;
    /**
     * Stored as a plain string, with no URL parsing or validation here.
     */
    @Tag(104)
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "VideoCardDto{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", image='" + image + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                "} " + super.toString();
    }
}
