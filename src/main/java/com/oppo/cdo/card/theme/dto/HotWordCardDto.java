/*
 * A card of SearchWordDto hot words with a title, on top of the CardDto fields.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.util.List;

public class HotWordCardDto extends CardDto {

    /**
     * Tags 101 and 102 keep clear of CardDto's 1 to 6.
     */
    @Tag(101)
    private List<SearchWordDto> items;
    @Tag(102)
    private String title;

    public List<SearchWordDto> getItems() {
        return items;
    }

    public void setItems(List<SearchWordDto> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // items prints through the list's toString; the CardDto part follows "} ".
        return "HotWordCardDto{" +
                "items=" + items +
                ", title='" + title + '\'' +
                "} " + super.toString();
    }
}
