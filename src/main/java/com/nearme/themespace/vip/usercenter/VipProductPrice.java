/*
 * Works out how a product's price is shown and whether it is free or inside a member window, from
 * the product's list price and its ext map.
 */
package com.nearme.themespace.vip.usercenter;

import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.util.ArtExtUtil;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

public final class VipProductPrice {

    /**
     * 得到商品显示价格：原价或者会员价
     */
    public static double getDisplayPrice(PublishProductItemDto productItemDto) {
        // A null product yields 0, and isFree and isInVipPeriod treat it as not free and not in a
        // window.
        if (productItemDto != null) {
            if (NetConfig.getInstance().isSupportVip()) {
                // A value of -1 from the ext map means no special price, so the list price is
                // shown. Any other value, including 0, replaces it.
                if (ArtExtUtil.getExtPrice(productItemDto.getExt()) == -1) {
                    return productItemDto.getPrice();
                } else {
                    return ArtExtUtil.getExtPrice(productItemDto.getExt());
                }
            } else {
                return productItemDto.getPrice();
            }
        }
        return 0;
    }

    /**
     * 是否是免费的
     */
    public static boolean isFree(PublishProductItemDto productItemDto) {
        if (productItemDto != null) {
            // Only paid items can be free here: the list price must be at least 0.00001. Example:
            // list price 5 with ext price 0 under member support gives display price 0, so it
            // returns true; list price 0 returns false.
            if (productItemDto.getExt() != null && productItemDto.getPrice() >= 0.00001) {
                if (getDisplayPrice(productItemDto) < 0.00001) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是VIP限免期间
     */
    public static boolean isInVipPeriod(PublishProductItemDto productItemDto) {
        if (!NetConfig.getInstance().isSupportVip()) {
            return false;
        }
        if (productItemDto != null && productItemDto.getExt() != null) {
            // Both the start and end entries must be present. If either is missing, the product is
            // not in a window.
            if (productItemDto.getExt().get(ExtConstants.VIP_START_TIME) != null
                    && productItemDto.getExt().get(ExtConstants.VIP_END_TIME) != null) {
                return NetworkUtil2.isInWindow(
                        (long)productItemDto.getExt().get(ExtConstants.VIP_START_TIME),
                        (long)productItemDto.getExt().get(ExtConstants.VIP_END_TIME));
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
