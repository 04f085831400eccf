/*
 * Describes a card that groups a list of RichTopicCardDto topics under a title, subtitle and icon
 * label, tagged 101 to 104 for protostuff. Each topic is itself a full CardDto subclass, so every
 * entry carries its own inherited card fields as well as its title, image and gradient strings.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class TopicListCardDto extends CardDto {

    @Tag(101)
    private String title;
    @Tag(102)
    private String subTitle;
    /**
     * The list is stored by reference and may be null. toString prints each entry through
     * RichTopicCardDto's own toString.
     */
    @Tag(103)
    private List<RichTopicCardDto> topicList;
    @Tag(104)
    private String iconLabel;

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

    public List<RichTopicCardDto> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<RichTopicCardDto> topicList) {
        this.topicList = topicList;
    }

    public String getIconLabel() {
        return iconLabel;
    }

    public void setIconLabel(String iconLabel) {
        this.iconLabel = iconLabel;
    }

    @Override
    public String toString() {
        // The topic list prints through each element's toString, and the superclass's toString
        // comes last.
        return "TopicListCardDto{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", topicList=" + topicList +
                ", iconLabel='" + iconLabel + '\'' +
                "} " + super.toString();
    }
}
