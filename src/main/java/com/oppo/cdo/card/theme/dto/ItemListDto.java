/*
 * Paged list of product items with an end flag and a string map of stat values. statValue and
 * setStatValue read and write that map, and the map is created only on the first write.
 */
package com.oppo.cdo.card.theme.dto;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListDto {

    @Tag(1)
    private List<PublishProductItemDto> items;

    @Tag(2)
    private int isEnd;
    
    // 存储stat一系列信息
    @Tag(3)
    private Map<String, String> stat;

    public List<PublishProductItemDto> getItems() {
        return items;
    }

    public void setItems(List<PublishProductItemDto> items) {
        this.items = items;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public Map<String, String> getStat() {
        return stat;
    }

    public void setStat(Map<String, String> stat) {
        this.stat = stat;
    }

    /**
     * Returns null both when the map is absent and when the key is missing, so callers cannot tell
     * these two cases apart.
     */
    public String statValue(String key) {
        if (stat != null) {
            return stat.get(key);
        }
        return null;
    }

    public void setStatValue(String key, String value) {
        // Creates a HashMap on the first write; a map handed in through setStat is written into
        // directly.
        if (stat == null) {
            stat = new HashMap<String, String>();
        }
        stat.put(key, value);
    }
}
