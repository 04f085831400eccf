/*
 * Describes one search word as six protostuff-tagged fields with plain accessors and no logic of
 * its own; instances travel inside the words list of WordsListResponseDto.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class SearchWordDto {
    
    /**
     * id and relateId are ints, unlike the long ids in PublishProductItemDto, so values beyond the
     * int range cannot be carried here.
     */
    @Tag(1)
    private int id;
    
    @Tag(2)
    private String name;
    
    /**
     * highLight and jumpType are plain int codes; this class checks no allowed values.
     */
    @Tag(3)
    private int highLight;
    
    @Tag(4)
    private int jumpType;
    
    @Tag(5)
    private int relateId;
    
    @Tag(6)
    private String actionParam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHighLight() {
        return highLight;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getRelateId() {
        return relateId;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }
    
    
}
