/*
 * Response listing CustomThemeRespItemDto entries, one package name and upgrade flag each, as
 * protostuff field 1.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class CustomThemeUpgradeRespDto {

    /**
     * Null when never set, which toString shows as customThemeRespList=null.
     */
    @Tag(1)
    private List<CustomThemeRespItemDto> customThemeRespList;

    public List<CustomThemeRespItemDto> getCustomThemeRespList() {
        return customThemeRespList;
    }

    public void setCustomThemeRespList(List<CustomThemeRespItemDto> customThemeRespList) {
        this.customThemeRespList = customThemeRespList;
    }

    @Override
    public String toString() {
        return "CustomThemeUpgradeRespDto{" +
                "customThemeRespList=" + customThemeRespList +
                '}';
    }
}
