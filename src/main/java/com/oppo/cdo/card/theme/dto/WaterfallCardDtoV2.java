/*
 * Card payload holding one page of waterfall ItemDto contents and an isEnd flag, extending CardDto
 * with protostuff tags 101 and 102.
 */
package com.oppo.cdo.card.theme.dto;

import com.oppo.cdo.card.theme.dto.item.ItemDto;

import io.protostuff.Tag;

import java.util.List;

public class WaterfallCardDtoV2 extends CardDto {

    /**
     * 瀑布流结果
     */
    @Tag(101)
    private List<ItemDto> contents;

    /**
     * 列表是否结束
     */
    @Tag(102)
    private int isEnd;

    public List<ItemDto> getContents() {
        return contents;
    }

    public void setContents(List<ItemDto> contents) {
        this.contents = contents;
    }

    /**
     * Stored as an int rather than a boolean; it reads as 0 when unset.
     */
    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }
}
