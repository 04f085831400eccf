/*
 * Wraps a list of SearchWordDto under tag 1; the getter returns null, not an empty list, when no
 * list was set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class WordsListResponseDto {
    @Tag(1)
    private List<SearchWordDto> words;

    public List<SearchWordDto> getWords() {
        return words;
    }

    public void setWords(List<SearchWordDto> words) {
        this.words = words;
    }
    
    
}
