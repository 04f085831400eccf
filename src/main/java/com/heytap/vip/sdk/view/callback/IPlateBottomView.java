/*
 * Contract for a plate's bottom view: themed setup, visibility, login state, and typed data per
 * channel.
 */
package com.heytap.vip.sdk.view.callback;

public interface IPlateBottomView<T> {
    void initView(int themeId);

    void setVisibility(int visibility);

    void setIsLogin(boolean isLogin);

    void setData(T data, String channelId);
}
