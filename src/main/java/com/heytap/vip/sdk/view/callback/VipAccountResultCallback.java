package com.heytap.vip.sdk.view.callback;

import com.heytap.vip.model.VIPCardOperationResult;
import com.platform.usercenter.annotation.Keep;

/**
 * 回调
 */
@Keep
public interface VipAccountResultCallback extends IBaseResultCallBack {
    /**
     * 操作结果回调
     *
     * @param vipCardOperationResult 结果
     */
    void onVipOperationResult(VIPCardOperationResult vipCardOperationResult);
}
