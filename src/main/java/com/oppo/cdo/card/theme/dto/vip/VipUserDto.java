/*
 * A user's VIP standing: avatar link, status code, day count, the current start and end times, the
 * previous expiry time and a VIP icon.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

public class VipUserDto {
    @Tag(1)
    private String headPortrait;  //头像icon链接
    @Tag(2)
    private int vipStatus;  //用户vip开通状态：1 vip用户，2试用用户，3普通用户
    @Tag(3)
    private int vipDays;  //vip已开通的天数；如果是试用等级返回已使用的天数；普通用户状态，默认0
    @Tag(4)
    private long startTime;      //开始时间
    @Tag(5)
    private long endTime;        //到期时间
    @Tag(6)
    private long lastExpireTime; // 上次过期时间
    @Tag(7)
    private String vipIcon;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    /**
     * Any int is stored. Nothing here limits the value to the 1, 2 and 3 codes listed on the
     * field.
     */
    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Stored as given. The class does not check that endTime is after startTime, and both are raw
     * longs that default to 0.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLastExpireTime() {
        return lastExpireTime;
    }

    public void setLastExpireTime(long lastExpireTime) {
        this.lastExpireTime = lastExpireTime;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}
