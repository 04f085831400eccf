package com.oppo.cdo.theme.domain.dto.request;

import b.a.v;

import java.util.List;

public class CustomThemeUpgradeReqDto {

    /**
     * The list is null until set. The getter hands back the stored list itself, so callers share
     * it.
     */
    @v(a = 1)
    private List<CustomThemeReqItemDto> customThemeReqList;
    @v(a = 2)
    private String imei;

    public List<CustomThemeReqItemDto> getCustomThemeReqList() {
        return customThemeReqList;
    }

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
