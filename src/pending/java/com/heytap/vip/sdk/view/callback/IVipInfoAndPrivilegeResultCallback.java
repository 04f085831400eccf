package com.heytap.vip.sdk.view.callback;

import com.heytap.vip.model.VIPPrivilegeResult;

/**
 * 会员及权益信息回调
 */
public interface IVipInfoAndPrivilegeResultCallback extends IBaseResultCallBack {
    /**
     * 会员权益回调
     *
     * @param vipPrivilegeResult 回调
     */
    void onPrivilegeReceived(VIPPrivilegeResult vipPrivilegeResult);
}
