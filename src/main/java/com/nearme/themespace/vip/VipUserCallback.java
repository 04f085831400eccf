package com.nearme.themespace.vip;

import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

/**
 * VIP用户信息加载完成的回调，由 VipUserManager 通知一次
 */
public interface VipUserCallback {
    /**
     * @param vipUser 当前用户的vip信息，未取到时为 null
     */
    void onUserLoaded(VipUserDto vipUser);
}
