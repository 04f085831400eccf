/*
 * Adds a total count to the page wrapper ViewLayerWrapDto. Its tag 101 sits apart from the
 * wrapper's own tags 1 to 5.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class SearchResultWrapDto extends ViewLayerWrapDto {

    /**
     * This is a primitive int, so it reads 0 until it is set.
     */
    @Tag(101)
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "SearchResultWrapDto{" +
                "total=" + total +
                "} " + super.toString();
    }
}
