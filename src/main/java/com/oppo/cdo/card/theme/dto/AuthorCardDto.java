/*
 * Card payload adding a list of AuthDto entries and a title to the fields inherited from CardDto.
 * Protostuff tags 101 and 102 fix each field's wire identity, so renumbering them breaks data
 * already encoded.
 */
package com.oppo.cdo.card.theme.dto;

import com.oppo.cdo.theme.domain.dto.response.AuthDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * @Desc 创作者卡片数据
 * 
 */
public class AuthorCardDto extends CardDto {

    @Tag(101)
    private List<AuthDto> authDtoList;

    @Tag(102)
    private String title;

    public List<AuthDto> getAuthDtoList() {
        return authDtoList;
    }

    public void setAuthDtoList(List<AuthDto> authDtoList) {
        this.authDtoList = authDtoList;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Embeds CardDto's own toString ahead of the author list and the quoted title.
        return "AuthorCardDto{" + super.toString() + "authDtoList=" + authDtoList + ", title='" + title + '\'' + '}';
    }
}
