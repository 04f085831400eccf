/*
 * One page of art topics: the topic list, an end flag and a free-form config map, protostuff
 * fields 1 to 3.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class ArtTopicListDto {

    @Tag(1)
    private List<ArtTopicDto> artTopicList;
    /**
     * False when never set, so a reader that checks only this flag keeps paging unless the
     * producer sets it to true.
     */
    @Tag(2)
    private boolean end;
    /**
     * String keys mapped to arbitrary Object values, so each reader must cast the values itself;
     * the class does not check their types.
     */
    @Tag(3)
    private Map<String, Object> artConfig;

    public List<ArtTopicDto> getArtTopicList() {
        return artTopicList;
    }

    public void setArtTopicList(List<ArtTopicDto> artTopicList) {
        this.artTopicList = artTopicList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public Map<String, Object> getArtConfig() {
        return artConfig;
    }

    public void setArtConfig(Map<String, Object> artConfig) {
        this.artConfig = artConfig;
    }

    @Override
    public String toString() {
        return "ArtTopicListDto{" +
                "artTopicList=" + artTopicList +
                ", end=" + end +
                ", artConfig=" + artConfig +
                '}';
    }
}
