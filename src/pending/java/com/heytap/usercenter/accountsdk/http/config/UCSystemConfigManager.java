/*
 * Holds the preference keys, supported business types and request header name used for dynamic
 * host routing. It also resolves the user's country with caching, resets the stored configuration,
 * and starts a remote configuration request through UCSystemConfigProtocol.
 */
package com.heytap.usercenter.accountsdk.http.config;

import android.content.Context;
import android.text.TextUtils;

import com.support.RegionHelper;
import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.BaseApp;
import com.platform.usercenter.common.lib.sp.SPreferenceCommonHelper;
import com.platform.usercenter.common.util.UCDeviceInfoUtil;

/**
 * Description: user center sdk system configs manager
 */
@Keep
public final class UCSystemConfigManager {

    public static final String SYSTEM_CONFIG_FILE_NAME = "system_config";
    public static final String KEY_SYSTEM_CONFIG = "KEY_SYSTEM_CONFIG";

    // 支持的业务域
    public static final String CREDIT_BUSINESS_TYPE = "credit";
    public static final String VIP_BUSINESS_TYPE = "vip";
    public static final String MARKET_BUSINESS_TYPE = "market";
    public static final String ACCOUNT_BUSINESS_TYPE = "account";
    // 路由表默认其他配置
    public static final String KEY_OTHER_HOST = "OTHER";

    /**
     * Request header whose non-empty value overrides the business type taken from the path or from
     * the interceptor subclass.
     */
    public static final String HEADER_BUSINESS_SCENE = "header_business_scene";
    public static final String KEY_USER_COUNTRY = "user_country";


    public static String getLocalSystemConfig() {
        return null;
    }

    /**
     * Writes -1 under "timestamp", the key BaseDomainInterceptor reads as its last fetch time, so
     * its next daily check reports that a refresh is due.
     */
    public static void clearConfig(Context appContext) {
        SPreferenceCommonHelper.setLong(appContext, "timestamp", -1);
        SPreferenceCommonHelper.setString(BaseApp.mContext, KEY_SYSTEM_CONFIG, null);
    }

    /**
     * The cached preference wins. Otherwise the RegionHelper region is cached for later calls,
     * while the device region fallback is not cached and is queried again on each call.
     */
    public static String getUserCountry() {
        String userCountry = AccountPrefUtils.getString(BaseApp.mContext, KEY_USER_COUNTRY);
        if (!TextUtils.isEmpty(userCountry)) {
            return userCountry;
        }
        userCountry = RegionHelper.getRegion(BaseApp.mContext);
        if (TextUtils.isEmpty(userCountry)) {
            userCountry = UCDeviceInfoUtil.getCurRegion();
        } else {
            AccountPrefUtils.setString(BaseApp.mContext, KEY_USER_COUNTRY, userCountry);
        }
        return userCountry;
    }

    public static void getRemoteSystemConfig() {
        UCSystemConfigProtocol.getSystemConfig();
    }

}
