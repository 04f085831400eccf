/*
 * Describes a card that holds a list of published product items with a title and a description,
 * adding three protostuff-tagged fields (101 to 103) to CardDto. Plain getters and setters store
 * and return each value as given.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class RecListCardDto extends CardDto {

    @Tag(101)
    private List<PublishProductItemDto> items;
    @Tag(102)
    private String title;
    @Tag(103)
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // The result ends with the superclass's toString, so the inherited card fields follow
        // these three.
        return "RecListCardDto{" +
                "items=" + items +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                "} " + super.toString();
    }
}
