package com.heytap.accountsdk.net.security.interceptor;

import com.platform.usercenter.common.security.IBizHeaderManager;

import java.util.Collections;
import java.util.Map;

/**
 * The business header interceptor of the default client: the device and app headers, with no
 * business headers of its own.
 */
public class UCSecurityBizDefaultHeaderInterceptor extends UCAbsSecurityBizHeaderInterceptor {
    private static final IBizHeaderManager DEFAULT = new IBizHeaderManager() {
        @Override
        public Map<String, String> getBizHeaders() {
            return Collections.emptyMap();
        }
    };

    @Override
    protected IBizHeaderManager getBizHeader() {
        return DEFAULT;
    }
}
