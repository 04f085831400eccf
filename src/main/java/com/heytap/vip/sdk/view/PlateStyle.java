/*
 * Enum of plate display styles: normal, card, and with themed privileges.
 */
package com.heytap.vip.sdk.view;

import com.platform.usercenter.annotation.Keep;

@Keep
public enum PlateStyle {
    /**
     * 普通样式
     */
    NORMAL,
    /**
     * 卡片样式
     */
    CARD,
    /**
     * 带专区权益
     */
    THEME_PRIVILEGE
}
