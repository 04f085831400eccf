/*
 * Wraps a list of VIP coupons with a total count. Nothing here ties total to vipCoupons.size(), so
 * the two can differ, for example a total of 20 with 10 coupons in the list.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

import java.util.List;

public class VipCouponListDto {
    @Tag(1)
    private int total;
    @Tag(2)
    private List<VipCouponDto> vipCoupons;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<VipCouponDto> getVipCoupons() {
        return vipCoupons;
    }

    public void setVipCoupons(List<VipCouponDto> vipCoupons) {
        this.vipCoupons = vipCoupons;
    }

    @Override
    public String toString() {
        // Nests each coupon's own toString inside the list output, or prints vipCoupons=null when
        // no list was set.
        return "VipCouponListDto{" +
                "total=" + total +
                ", vipCoupons=" + vipCoupons +
                '}';
    }
}
