/*
 * A request for custom theme upgrades, made of a list of per-theme request items and a device
 * imei. Both fields are tagged for protostuff and are null until set.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class CustomThemeUpgradeReqDto {

    @Tag(1)
    private List<CustomThemeReqItemDto> customThemeReqList;
    @Tag(2)
    private String imei;

    public List<CustomThemeReqItemDto> getCustomThemeReqList() {
        return customThemeReqList;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through here.
     */
    public void setCustomThemeReqList(List<CustomThemeReqItemDto> customThemeReqList) {
        this.customThemeReqList = customThemeReqList;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
