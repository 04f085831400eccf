/*
 * Reports a vip operation's outcome as onSuccess or onFailure, without data.
 */
package com.nearme.themespace.vip;

/**
 * vip相关操作的结果回调
 */
public interface VipCallback {
    void onSuccess();

    void onFailure();
}
