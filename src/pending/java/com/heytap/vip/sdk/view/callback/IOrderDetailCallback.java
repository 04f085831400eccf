package com.heytap.vip.sdk.view.callback;

import com.heytap.vip.model.OrderDetailResult;

public interface IOrderDetailCallback {

    /**
     * 回调
     *
     * @param orderDetailResult 信息
     * @param passBack 透传数据
     */
    void onOrderInfoReceived(OrderDetailResult orderDetailResult, String passBack);
}
