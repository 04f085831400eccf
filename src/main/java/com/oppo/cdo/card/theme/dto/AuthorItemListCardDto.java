/*
 * Card payload that pairs one AuthDto with a list of PublishProductItemDto items and an int
 * resource type, on top of the CardDto fields. Protostuff tags 101 to 103 identify these fields on
 * the wire, so reusing or renumbering them breaks data already encoded.
 */
package com.oppo.cdo.card.theme.dto;

import com.oppo.cdo.theme.domain.dto.response.AuthDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import io.protostuff.Tag;

import java.util.List;

public class AuthorItemListCardDto extends CardDto {

    @Tag(101)
    private List<PublishProductItemDto> items;

    @Tag(102)
    private AuthDto authDto;

    /**
     * As a plain int, resType reads as 0 when it is never set.
     */
    @Tag(103)
    private int resType;

    /**
     * @return resType
     */
    public int getResType() {
        return resType;
    }

    /**
     * @param resType
     */
    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * @return items
     */
    public List<PublishProductItemDto> getItems() {
        return items;
    }

    /**
     * @param items
     */
    public void setItems(List<PublishProductItemDto> items) {
        this.items = items;
    }

    /**
     * @return authDto
     */
    public AuthDto getAuthDto() {
        return authDto;
    }

    /**
     * @param authDto
     */
    public void setAuthDto(AuthDto authDto) {
        this.authDto = authDto;
    }

    @Override
    public String toString() {
        // Unlike AuthorCardDto, this leaves the inherited CardDto fields out of the output.
        return "AuthorItemListCardDto{" + "items=" + items + ", authDto=" + authDto + ", resType=" + resType + '}';
    }
}
