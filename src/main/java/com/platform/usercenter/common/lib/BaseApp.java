package com.platform.usercenter.common.lib;

import android.content.Context;

import com.nearme.common.util.AppUtil;

/**
 * The application context the usercenter library works with, taken from the app when the class
 * is first used.
 */
public final class BaseApp {
    public static Context mContext = AppUtil.getAppContext();

    private BaseApp() {
    }
}
