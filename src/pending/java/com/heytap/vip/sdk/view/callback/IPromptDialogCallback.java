package com.heytap.vip.sdk.view.callback;

import com.heytap.vip.model.PromptDialogResult;

/**
 * 提示弹窗回调
 */
public interface IPromptDialogCallback {
    /**
     * 提示弹窗回调
     *
     * @param result 回调
     */
    void onPromptReceived(PromptDialogResult result);

    /**
     * 点击关闭按钮时的回调
     *
     * @param eventId 埋点参数
     */
    void onCloseClick(String eventId);

    /**
     * 点击弹框时的回调
     *
     * @param eventId 埋点参数
     */
    void onReadClick(String eventId);
}
