/*
 * Wraps one page of cards with an end flag, an integer page key, a title and an ext map, tagged 1
 * to 5 for protostuff. SearchResultWrapDto extends it with a total under tag 101. The ext map is
 * created lazily: it stays null until setExt or setExtValue is called, and extValue copes with
 * that null by returning null.
 */
package com.oppo.cdo.card.theme.dto.page;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewLayerWrapDto {

    @Tag(1)
    private List<CardDto> cards;
    /**
     * The end flag is an int rather than a boolean, so it reads 0 until set. The code gives no
     * meaning to particular values.
     */
    @Tag(2)
    private int isEnd;
    @Tag(3)
    private int pageKey;
    @Tag(4)
    private String title;
    @Tag(5)
    private Map<String, Object> ext;

    public List<CardDto> getCards() {
        return cards;
    }

    public void setCards(List<CardDto> cards) {
        this.cards = cards;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getPageKey() {
        return pageKey;
    }

    public void setPageKey(int pageKey) {
        this.pageKey = pageKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * Returns null when there is no map, no such key, or a null value. Otherwise it returns the
     * value's toString; for example, a Long 12 stored under a key comes back as "12".
     */
    public String extValue(String key) {
        if (ext != null) {
            Object value = ext.get(key);
            return value == null ? null : value.toString();
        }
        return null;
    }

    /**
     * Creates a HashMap the first time it is called, so later calls and getExt share that map.
     * Putting an existing key replaces its value.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<String, Object>();
        }
        ext.put(key, value);
    }

    @Override
    public String toString() {
        return "ViewLayerWrapDto{" +
                "cards=" + cards +
                ", isEnd=" + isEnd +
                ", pageKey=" + pageKey +
                ", title='" + title + '\'' +
                ", ext=" + ext +
                '}';
    }
}
