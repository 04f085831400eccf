/*
 * Describes a card with a title, subtitle, title background color, card background color and a
 * list of published product items, added to CardDto under protostuff tags 101 to 105. The items
 * list comes last in tag order, unlike RankCardDto and RecListCardDto, where items take tag 101.
 * Tags are matched by number, so the two layouts are not interchangeable.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class SelfRingCardDto extends CardDto {

    @Tag(101)
    private String title;
    @Tag(102)
    private String subTitle;
    /**
     * The title background and the card background are two separate strings. Setting one does not
     * affect the other.
     */
    @Tag(103)
    private String titleBgRgb;
    @Tag(104)
    private String bgColor;
    @Tag(105)
    private List<PublishProductItemDto> items;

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

    public String getTitleBgRgb() {
        return titleBgRgb;
    }

    public void setTitleBgRgb(String titleBgRgb) {
        this.titleBgRgb = titleBgRgb;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<PublishProductItemDto> getItems() {
        return items;
    }

    public void setItems(List<PublishProductItemDto> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Prints the four strings quoted, then the items list, then the superclass's toString.
        return "SelfRingCardDto{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", titleBgRgb='" + titleBgRgb + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", items=" + items +
                "} " + super.toString();
    }
}
