package com.heytap.vip.sdk.view.callback;

import com.heytap.vip.model.VIPAccount;

/**
 * 会员信息回调
 */
public interface IBaseResultCallBack {
    /**
     * 会员信息回调
     *
     * @param vipAccount 回调
     */
    void onVipAccountResult(VIPAccount vipAccount);
}
