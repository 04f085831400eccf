/*
 * Describes a card that shows a list of published product items under a title, subtitle and
 * background color, adding four fields to what CardDto carries. Each field has a protostuff @Tag
 * number from 101 to 104. Protostuff identifies a field in serialized data by that number, not by
 * its name, so renumbering a field breaks reading data written under the old number.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class RankCardDto extends CardDto {

    /**
     * The list is stored as given; an unset list stays null.
     */
    @Tag(101)
    private List<PublishProductItemDto> items;
    @Tag(102)
    private String title;
    @Tag(103)
    private String subTitle;
    @Tag(104)
    private String bgColor;

    public List<PublishProductItemDto> getItems() {
        return items;
    }

    public void setItems(List<PublishProductItemDto> items) {
        this.items = items;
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

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public String toString() {
        // The superclass's toString is appended last, so the base card fields print after this
        // card's own.
        return "RankCardDto{" +
                "items=" + items +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", bgColor='" + bgColor + '\'' +
                "} " + super.toString();
    }
}
