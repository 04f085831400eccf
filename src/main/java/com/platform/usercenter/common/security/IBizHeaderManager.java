package com.platform.usercenter.common.security;

import java.util.Map;

/**
 * Supplies the headers a business adds to every account request.
 */
public interface IBizHeaderManager {
    Map<String, String> getBizHeaders();
}
