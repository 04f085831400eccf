/*
 * Author page response that pairs one author profile with its list of tabs; toString nests the
 * toString output of both, printing null for either one that is unset.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class AuthPageDto {
    @Tag(1)
    private AuthDto authDto;
    @Tag(2)
    private List<TabDto> tabList;


    public AuthDto getAuthDto() {
        return authDto;
    }

    public void setAuthDto(AuthDto authDto) {
        this.authDto = authDto;
    }

    public List<TabDto> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabDto> tabList) {
        this.tabList = tabList;
    }

    @Override
    public String toString() {
        return "AuthPageDto{" +
                "authDto=" + authDto +
                ", tabList=" + tabList +
                '}';
    }
}
