/*
 * A card of BellDto items with a title and description, added to the CardDto fields.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class BellCardDto extends CardDto {

    /**
     * Tags start at 101 so they stay apart from CardDto's tags 1 to 6.
     */
    @Tag(101)
    private List<BellDto> items;
    @Tag(102)
    private String title;
    @Tag(103)
    private String desc;

    public List<BellDto> getItems() {
        return items;
    }

    public void setItems(List<BellDto> items) {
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
        // Prints this class's fields, then "} " and the CardDto part.
        return "BellCardDto{" +
                "items=" + items +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                "} " + super.toString();
    }
}
