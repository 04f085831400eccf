/*
 * Wraps a single list of QuickSearchWordsItemDto under tag 1; the setter keeps the caller's list
 * itself, not a copy.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class QuickSearchWordsResponseDto {

    @Tag(1)
    private List<QuickSearchWordsItemDto> wordsItem;

    public List<QuickSearchWordsItemDto> getWordsItem() {
        return wordsItem;
    }

    public void setWordsItem(List<QuickSearchWordsItemDto> wordsItem) {
        this.wordsItem = wordsItem;
    }

}
