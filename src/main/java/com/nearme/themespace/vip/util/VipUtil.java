package com.nearme.themespace.vip.util;

import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * 商品的会员价格判断，按 VipProductPrice 的会员价与会员期规则
 */
public final class VipUtil {

    private VipUtil() {
    }

    /**
     * 会员免费
     */
    public static boolean isVipFree(PublishProductItemDto product) {
        return VipProductPrice.isFree(product);
    }

    /**
     * 会员价，没有会员价时为原价
     */
    public static double getVipPrice(PublishProductItemDto product) {
        return VipProductPrice.getDisplayPrice(product);
    }

    public static double getVipDiscountPrice(PublishProductItemDto product) {
        return VipProductPrice.getDisplayPrice(product);
    }

    /**
     * A discount needs the vip period to be running and a member price below the list price
     * that is not free.
     */
    public static boolean hasVipDiscount(PublishProductItemDto product) {
        return product != null
                && !VipProductPrice.isFree(product)
                && VipProductPrice.isInVipPeriod(product)
                && VipProductPrice.getDisplayPrice(product) < product.getPrice();
    }

    public static boolean isVipDiscount(PublishProductItemDto product) {
        return hasVipDiscount(product);
    }

    public static boolean hasVipPrice(PublishProductItemDto product) {
        return hasVipDiscount(product);
    }
}
