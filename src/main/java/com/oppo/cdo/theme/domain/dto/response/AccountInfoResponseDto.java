/*
 * Response with an avatar URL, three int counters (balance, point, isChecked) and a nested
 * VipUserDto, carried as protostuff fields 1 to 5. Callers fill it through setters and read it
 * back through getters; no method checks or derives any value.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

public class AccountInfoResponseDto {

    @Tag(1)
    private String headPortraitUrl;
    /**
     * Plain int, so an unset balance reads as 0, the same as a sent 0.
     */
    @Tag(2)
    private int balance;
    @Tag(3)
    private int point;
    /**
     * An int rather than a boolean, and nothing here limits its range, so any int value
     * round-trips unchanged.
     */
    @Tag(4)
    private int isChecked;
    /**
     * Nested object serialized under tag 5; when it is null, toString prints vipUserDto=null.
     */
    @Tag(5)
    private VipUserDto vipUserDto;

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public VipUserDto getVipUserDto() {
        return vipUserDto;
    }

    public void setVipUserDto(VipUserDto vipUserDto) {
        this.vipUserDto = vipUserDto;
    }

    @Override
    public String toString() {
        return "AccountInfoResponseDto{" +
                "headPortraitUrl='" + headPortraitUrl + '\'' +
                ", balance=" + balance +
                ", point=" + point +
                ", isChecked=" + isChecked +
                ", vipUserDto=" + vipUserDto +
                '}';
    }
}
