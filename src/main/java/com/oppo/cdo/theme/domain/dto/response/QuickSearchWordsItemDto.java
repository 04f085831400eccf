/*
 * Holds one quick-search entry as three protostuff-tagged fields: an int source, a single word and
 * a list of words. The class only stores them as given and prints them in toString.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class QuickSearchWordsItemDto {

    @Tag(1)
    private int source;
    @Tag(2)
    private String word;
    @Tag(3)
    private List<String> words;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return "QuickSearchWordsItemDto{" +
                "source=" + source +
                ", word='" + word + '\'' +
                ", words=" + words +
                '}';
    }
}
