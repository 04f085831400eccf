/*
 * String type codes for link, application and quick-app entries, plus an int error code for calls
 * made before SDK initialization.
 */
package com.ixtavio.overseas.ad.entry.nv.interapi;

/**
 * 定义常量
 */
public class NativeEntryConstants {

    public static final String TYPE_CODE_LINK = "1"; //链接
    public static final String TYPE_CODE_APPLICATION = "2"; //应用
    public static final String TYPE_CODE_QUICK_APP = "3"; //快应用

    public static final int ERROR_CODE_SDK_NO_INIT = 1099;

}
