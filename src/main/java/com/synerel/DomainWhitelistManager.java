package com.synerel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.platform.usercenter.common.lib.sp.SPreferenceCommonHelper;

import java.util.Set;

/**
 * Holds the domains whose pages may call the VIP JsApis (set by DomainWhitelistCallback, kept in
 * preferences); a page outside them, or any page while no list is known, is refused.
 */
public final class DomainWhitelistManager {
    public Set<String> jsDomains;
    public Set<String> scanDomains;

    public static final class Holder {
        public static final DomainWhitelistManager INSTANCE = new DomainWhitelistManager();
    }

    public boolean isUrlInWhitelist(Context context, String url) {
        if (jsDomains == null) {
            jsDomains = SPreferenceCommonHelper.getStringSet(context, "CONFIG_JS_DOMAIN_WHITELIST");
        }
        return matches(jsDomains, url);
    }

    private static boolean matches(Set<String> domains, String url) {
        if (domains == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            String d = domain.toLowerCase();
            if (d.startsWith(".")) {
                d = d.substring(1);
            }
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
