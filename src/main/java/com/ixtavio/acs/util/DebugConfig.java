/*
 * Holds one debug switch whose value comes from BooleanConstants.falseValue rather than a literal.
 */
package com.ixtavio.acs.util;

import com.ixtavio.overseas.ad.biz.own.splash.BooleanConstants;

public final class DebugConfig {

    /**
     * 调试模式开关
     *
     * true,调试日志开启
     * false,调试日志关闭
     */
    public static final boolean debugEnabled  = BooleanConstants.falseValue;
}
