package com.nearme.themespace.vip;

/**
 * 应用资源时按vip身份选择应用方式的回调
 */
public interface VipActionListener {
    /**
     * 以vip权益应用
     */
    void onApplyAsVip();

    /**
     * 以普通用户身份应用
     */
    void onApplyAsNormal();
}
