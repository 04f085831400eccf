/*
 * Wrapper around a list of SuggestItem entries under protostuff tag 1; the list may be null.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class SuggestListDto {

    @Tag(1)
    private List<SuggestItem> items;

    public List<SuggestItem> getItems() {
        return items;
    }

    public void setItems(List<SuggestItem> items) {
        this.items = items;
    }
}
