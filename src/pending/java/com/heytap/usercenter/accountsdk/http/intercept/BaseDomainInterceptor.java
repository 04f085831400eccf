/*
 * Base for OkHttp domain interceptors that choose a request host from the stored route table by
 * business type and user country. shouldUpdateDomainConfig limits refreshes to one per day through
 * the shared "timestamp" preference, and getConfigRoute parses the stored configuration. The two
 * map lookups take the business type from the header, the path suffix after '@', or the subclass,
 * and getHostByAccountCountry then picks the host. Subclasses supply the business type, a
 * whitelist and a tag check.
 */
package com.heytap.usercenter.accountsdk.http.intercept;

import android.text.TextUtils;

import com.heytap.accountsdk.net.security.interceptor.AbsUCDomainInterceptor;
import com.heytap.usercenter.accountsdk.http.config.UCSystemConfigEntity;
import com.heytap.usercenter.accountsdk.http.config.UCSystemConfigManager;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.BaseApp;
import com.platform.usercenter.common.lib.sp.SPreferenceCommonHelper;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Description: user center sdk base dynamic domain interceptor
 */
@Keep
public abstract class BaseDomainInterceptor extends AbsUCDomainInterceptor {

    /**
     * 86,400,000 ms; the int product 24*60*60*1000 fits within int range.
     */
    public static final long TIME_PER_DAY = 24 * 60 * 60 * 1000;

    public static final String KEY_LAST_TIMESTAMP = "timestamp";
    public static final String KEY_SCHEME_HTTPS = "https";
    public static final String SYSTEM_CONFIG_URL_PATH = "/system/get-config";

    // 业务域tag初始值
    public int mUrlHashCode = -1;

    public abstract void domainWhiteList();

    public abstract String getBusinessType();

    public abstract void checkBusinessTypeTag(HttpUrl httpUrl);

    @Override
    public String getNewHost(Request request) {
        return null;
    }

    /**
     * Returns true when no time is stored (-1) or a full day has passed, and stores the current
     * time at once, so only the first caller in each window sees true. A last time of 1,000 and a
     * current time of 86,401,000 differ by exactly one day, so the result is true. A clock set
     * back gives a negative difference and false.
     */
    private boolean shouldUpdateDomainConfig() {
        long nowTime = System.currentTimeMillis();
        long lastTime = SPreferenceCommonHelper.getLong(
                BaseApp.mContext, KEY_LAST_TIMESTAMP, -1);
        if (lastTime == -1 || (nowTime - lastTime) >= TIME_PER_DAY) {
            SPreferenceCommonHelper.setLong(BaseApp.mContext, KEY_LAST_TIMESTAMP, nowTime);
            UCLogUtil.d("Update Host Config From Remote");
            return true;
        }
        return false;
    }

    private Map<String, Map<String, String>> getConfigRoute() {
        String  hostConfig = UCSystemConfigManager.getLocalSystemConfig();

        UCLogUtil.d("Host Config: " + hostConfig);

        if (!TextUtils.isEmpty(hostConfig)) {
            UCSystemConfigEntity systemConfigEntity = UCSystemConfigEntity.fromJson(hostConfig);
            if (systemConfigEntity != null) {
                return systemConfigEntity.getRoute();
            }
        }
        return null;
    }

    /**
     * A non-empty business scene header wins over the path. Otherwise the text after the last '@'
     * of the encoded path is the key, so "/user/info@vip" selects "vip". A path without '@' is
     * used whole as the key.
     */
    private Map<String, String> getMapByBusinessType(Map<String, Map<String, String>> routeMap, Request request) {
        if (routeMap == null) {
            return null;
        }
        String currentUrl = request.url().encodedPath();
        String currentBusinessType = getBusinessTypeByPath(currentUrl);
        String businessType = request.header(UCSystemConfigManager.HEADER_BUSINESS_SCENE);
        if(!TextUtils.isEmpty(businessType)){
            return routeMap.get(businessType);
        }
        return routeMap.get(currentBusinessType);
    }

    /**
     * Uses the same header override, but falls back to the subclass's getBusinessType() instead of
     * the path.
     */
    private Map<String, String> getMapByBusinessTypeOrHeader(Map<String, Map<String, String>> routeMap, Request request) {
        if (routeMap == null) {
            return null;
        }
        String businessType = request.header(UCSystemConfigManager.HEADER_BUSINESS_SCENE);
        if (!TextUtils.isEmpty(businessType)) {
            return routeMap.get(businessType);
        }
        return routeMap.get(getBusinessType());
    }

    /**
     * Falls back to the OTHER entry when the user's country has no host or an empty one. With
     * {CN=a, OTHER=b} and country IN it returns b, and it returns null if OTHER is also missing.
     */
    private String getHostByAccountCountry(Map<String, String> countryCodeMap) {
        if (null == countryCodeMap) {
            return null;
        }
        String userCountry = UCSystemConfigManager.getUserCountry();
        String host = countryCodeMap.get(userCountry);
        if (TextUtils.isEmpty(host)) {
            host = countryCodeMap.get(UCSystemConfigManager.KEY_OTHER_HOST);
        }
        UCLogUtil.d("UserInfo Country: " + userCountry);
        UCLogUtil.d("Get host by country: " + host);
        return host;
    }

    private boolean isGetConfigUrl(HttpUrl httpUrl) {
        String config_path = SYSTEM_CONFIG_URL_PATH;
        String url_path = httpUrl.encodedPath();
        // Matches the config path anywhere in the path, so "/v2/system/get-config" counts too.
        if (null != url_path && url_path.lastIndexOf(config_path) != -1) {
            return true;
        }
        return false;
    }

    private String getBusinessTypeByPath(String path) {
        return subUrlAfterBusinessTypeSymbol(path, true);
    }

    // splits "path@businessType": returns the part after the last '@' or the part before it
    private String subUrlAfterBusinessTypeSymbol(String oldUrl, boolean isBusinessType) {
        // Empty input, or input without '@', comes back unchanged in both modes. "/a@b@vip" gives
        // "vip" or "/a@b", and "/login@" gives an empty business type.
        if (!TextUtils.isEmpty(oldUrl)) {
            String symbolStr = "@";
            String newUrl = oldUrl;
            String businessType = "";
            if (newUrl.contains(symbolStr)) {
                int isRightUrl = newUrl.lastIndexOf(symbolStr);
                if (isRightUrl < newUrl.length()) {
                    businessType = newUrl.substring(isRightUrl + symbolStr.length());
                    newUrl = newUrl.substring(0, isRightUrl);
                } else {
                    newUrl = "";
                }

                return isBusinessType ? businessType : newUrl;
            }
        }

        return oldUrl;
    }

    private String subUrlPath(String oldUrl) {
        String newUrl = subUrlAfterBusinessTypeSymbol(oldUrl, false);
        // An empty prefix, as in "@vip", returns the original path instead.
        if (!TextUtils.isEmpty(newUrl)) {
            return newUrl;
        }
        return oldUrl;
    }


}
