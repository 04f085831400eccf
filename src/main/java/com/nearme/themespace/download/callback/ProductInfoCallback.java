package com.nearme.themespace.download.callback;

import com.nearme.themespace.model.LocalProductInfo;

/**
 * 主题相关本地信息回调
 */
public interface ProductInfoCallback {

    /**
     * 产品信息被修改
     *
     * @param localProductInfo 本地产品信息
     */
    void onProductChanged(LocalProductInfo localProductInfo);

    /**
     * 产品信息被移除
     *
     * @param localProductInfo 本地产品信息
     */
    void onProductRemoved(LocalProductInfo localProductInfo);

    /**
     * 产品信息状态被修改
     *
     * @param localProductInfo 本地产品信息
     * @param localStatus      本地状态
     */
    void onProductStatusChanged(LocalProductInfo localProductInfo, String localStatus);
}
