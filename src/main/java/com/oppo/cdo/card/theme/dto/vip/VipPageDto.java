/*
 * Aggregates one VIP page: the user's state, the page config, a product card, rights, lead info, a
 * saved-money figure and a module display value.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

public class VipPageDto {
    @Tag(1)
    private VipUserDto user;
    @Tag(2)
    private VipConfigDto config;
    @Tag(3)
    private VipProductCardDto vipProducts;

    /**
     * Starts at 1, unlike saveMoney, which starts at 0. A page built here without calling
     * setShowModule therefore reports 1.
     */
    @Tag(4)
    private int showModule = 1;
    @Tag(5)
    private VipRightDto rights;
    /**
     * An int, so a fractional amount has to be rounded before it is set.
     */
    @Tag(6)
    private int saveMoney;
    @Tag(7)
    private VipLeadInfoDto leadInfo;

    public VipLeadInfoDto getLeadInfo() {
        return leadInfo;
    }

    public void setLeadInfo(VipLeadInfoDto leadInfo) {
        this.leadInfo = leadInfo;
    }

    public VipUserDto getUser() {
        return user;
    }

    public void setUser(VipUserDto user) {
        this.user = user;
    }

    public VipConfigDto getConfig() {
        return config;
    }

    public void setConfig(VipConfigDto config) {
        this.config = config;
    }

    public VipProductCardDto getVipProducts() {
        return vipProducts;
    }

    public void setVipProducts(VipProductCardDto vipProducts) {
        this.vipProducts = vipProducts;
    }

    public int getShowModule() {
        return showModule;
    }

    public void setShowModule(int showModule) {
        this.showModule = showModule;
    }

    public VipRightDto getRights() {
        return rights;
    }

    public void setRights(VipRightDto rights) {
        this.rights = rights;
    }

    public int getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(int saveMoney) {
        this.saveMoney = saveMoney;
    }
}
