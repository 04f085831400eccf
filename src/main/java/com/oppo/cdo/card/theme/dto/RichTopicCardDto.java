/*
 * Describes a topic card with a title, subtitle, image and two gradient color strings, added to
 * CardDto under protostuff tags 101 to 105. No field is checked or converted; each setter stores
 * its value as given. TopicListCardDto keeps a list of these as its topics.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class RichTopicCardDto extends CardDto {

    @Tag(101)
    private String title;
    @Tag(102)
    private String subTitle;
    @Tag(103)
    private String image;
    /**
     * The two gradient values are separate plain strings with no parsing or validation here, and
     * either may be null independently of the other.
     */
    @Tag(104)
    private String gradientRgb1;
    @Tag(105)
    private String gradientRgb2;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGradientRgb1() {
        return gradientRgb1;
    }

    public void setGradientRgb1(String gradientRgb1) {
        this.gradientRgb1 = gradientRgb1;
    }

    public String getGradientRgb2() {
        return gradientRgb2;
    }

    public void setGradientRgb2(String gradientRgb2) {
        this.gradientRgb2 = gradientRgb2;
    }

    @Override
    public String toString() {
        // The superclass's toString is appended after these five fields.
        return "RichTopicCardDto{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", image='" + image + '\'' +
                ", gradientRgb1='" + gradientRgb1 + '\'' +
                ", gradientRgb2='" + gradientRgb2 + '\'' +
                "} " + super.toString();
    }
}
