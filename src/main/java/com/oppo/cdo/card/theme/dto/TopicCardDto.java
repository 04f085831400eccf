/*
 * Describes a topic card with a title, description and image string, added to CardDto under
 * protostuff tags 101 to 103. Each accessor only stores or returns its field.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class TopicCardDto extends CardDto {

    @Tag(101)
    private String title;
    @Tag(102)
    private String desc;
    @Tag(103)
    private String image;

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

    @Override
    public String toString() {
        // The inherited card fields print after this card's three strings, via the superclass's
        // toString.
        return "TopicCardDto{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", image='" + image + '\'' +
                "} " + super.toString();
    }
}
