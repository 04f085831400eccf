/*
 * A card of one image with title, subtitle and resolution, all strings, on top of the CardDto
 * fields.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class ImageCardDto extends CardDto {

    /**
     * Tags 101 to 104 keep clear of CardDto's 1 to 6; each field is null until set.
     */
    @Tag(101)
    private String image;
    @Tag(102)
    private String title;
    @Tag(103)
    private String subTitle;
    /**
     * Held as text and never parsed or checked in this class.
     */
    @Tag(104)
    private String resolution;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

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

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        // A null field prints as 'null'; the CardDto part follows "} ".
        return "ImageCardDto{" +
                "image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", resolution='" + resolution + '\'' +
                "} " + super.toString();
    }
}
