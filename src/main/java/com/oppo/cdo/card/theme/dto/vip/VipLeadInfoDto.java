/*
 * Holds a single list of leadConfigDto entries under protostuff tag 1. The list is stored and
 * returned by reference and may be null. toString prints it through the list's own toString.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

import java.util.List;

public class VipLeadInfoDto {

    @Tag(1)
    private List<leadConfigDto> leadConfigList;

    public List<leadConfigDto> getLeadConfigList() {
        return leadConfigList;
    }

    public void setLeadConfigList(List<leadConfigDto> leadConfigList) {
        this.leadConfigList = leadConfigList;
    }

    @Override
    public String toString() {
        return "VipLeadInfoDto{" +
                "leadConfigList=" + leadConfigList +
                '}';
    }
}
