/*
 * Deprecated response for the my-authors page, holding two author lists, authorList and
 * recAuthorList, under protostuff tags 1 and 2. Both lists are stored and returned as given, with
 * no copying or null handling.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

/**
 * 我的作者 页面
 */
@Deprecated
public class MyAuthorPageDto {

    @Tag(1)
    private List<AuthDto> authorList;

    @Tag(2)
    private List<AuthDto> recAuthorList;

    public List<AuthDto> getAuthorList() {
        return authorList;
    }

    public void setAuthorList(List<AuthDto> authorList) {
        this.authorList = authorList;
    }

    public List<AuthDto> getRecAuthorList() {
        return recAuthorList;
    }

    public void setRecAuthorList(List<AuthDto> recAuthorList) {
        this.recAuthorList = recAuthorList;
    }

    @Override
    public String toString() {
        return "MyAuthorPageDto{" +
                "authorList=" + authorList +
                ", recAuthorList=" + recAuthorList +
                '}';
    }
}
