package com.nearme.themespace.resourcemanager;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * 资源按价格与会员状态的分类（ResourceUtil.getPriceType 的取值），以及底部按钮按分类显示的操作
 */
public final class ResourceManagerUtil {

    private ResourceManagerUtil() {
    }

    /**
     * The price type of the resource for a user whose VIP state is status; only a valid VIP counts
     * as VIP.
     */
    public static int getResourceType(PublishProductItemDto productItem, AccountManager.VipUserStatus status) {
        int vipStatus = status == AccountManager.VipUserStatus.valid
                ? VipUserManager.VipStatus.VIP : VipUserManager.VipStatus.NOT_VIP;
        return ResourceUtil.getPriceType(productItem, vipStatus);
    }

    /**
     * Free (0), free for this VIP (2, 3) or free within its limited window (6, 13): it is used
     * without buying.
     */
    public static boolean isApplyType(int resType) {
        return resType == 0 || resType == 2 || resType == 3 || resType == 6 || resType == 13;
    }

    /**
     * Free for VIP users only, and this user is no VIP (7, 8, 14).
     */
    public static boolean isFreeForVipType(int resType) {
        return resType == 7 || resType == 8 || resType == 14;
    }

    /**
     * Every other price type has a price to pay.
     */
    public static boolean isBuyType(int resType) {
        return !isApplyType(resType) && !isFreeForVipType(resType);
    }
}
