/*
 * Describes a card with an image, a title, a subtitle, a resolution string and an integer style,
 * added to CardDto under protostuff tags 101 to 105. The accessors only store and return the
 * values, so nothing here checks the resolution format or limits the style number.
 */
package com.oppo.cdo.card.theme.dto.v1;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.CardDto;

public class RichImageCardDto extends CardDto {

    @Tag(101)
    private String image;
    @Tag(102)
    private String title;
    @Tag(103)
    private String subTitle;
    /**
     * The resolution is kept as free text, not as separate width and height numbers.
     */
    @Tag(104)
    private String resolution;
    /**
     * A primitive int, so an unset style reads 0. Its values have no meaning assigned in this
     * code.
     */
    @Tag(105)
    private int style;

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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "RichImageCardDto{" +
                "image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", resolution='" + resolution + '\'' +
                ", style=" + style +
                "} " + super.toString();
    }
}
