/*
 * Describes a button by an int key, a name, an icon, a pair of strings for actionType and
 * actionParam, and two ints about VIP state. The fields are serialized one by one under protostuff
 * tags 1 to 7.
 */
package com.oppo.cdo.theme.domain.dto;

import io.protostuff.Tag;

public class ButtonCardDto {

    @Tag(1)
    private int key;
    @Tag(2)
    private String name;
    @Tag(3)
    private String icon;
    /**
     * Both action fields are plain strings with no validation here, and actionParam is passed
     * through as is.
     */
    @Tag(4)
    private String actionType;
    @Tag(5)
    private String actionParam;
    /**
     * Both VIP ints default to 0 when unset, so a reader cannot tell a missing value from an
     * explicit 0, and no range is enforced.
     */
    @Tag(6)
    private int vipStatus;
    @Tag(7)
    private int vipDays;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    @Override
    public String toString() {
        return "ButtonCardDto{" +
                "key=" + key +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", vipStatus=" + vipStatus +
                ", vipDays=" + vipDays +
                '}';
    }
}
