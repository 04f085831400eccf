/*
 * Parses the server's domain whitelist config into two string sets: domains whose pages may call
 * the VIP JsApis, and domains that scanned codes may open.
 */
package com.heytap.vip.security;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The server's list of domains whose pages may call the VIP JsApis.
 */
public final class JsDomainsWhitelistConfigProtocol {

    public static final class JSDomainsWhitelist {
        /**
         * Domains whose pages may call the JsApis.
         */
        public Set<String> domains;
        /**
         * Domains that scanned codes may open.
         */
        public Set<String> scanDomains;

        /**
         * Null data gives null. A missing array key gives an empty set, not null, so lookups still
         * work on a partial config.
         */
        public static JSDomainsWhitelist fromJson(JSONObject data) {
            if (data == null) {
                return null;
            }
            JSDomainsWhitelist whitelist = new JSDomainsWhitelist();
            whitelist.domains = toSet(data.optJSONArray("domains"));
            whitelist.scanDomains = toSet(data.optJSONArray("scanDomains"));
            return whitelist;
        }

        /**
         * Skips null and empty entries and merges duplicates, e.g. ["a.com", "", "a.com"] gives
         * {"a.com"}.
         */
        private static Set<String> toSet(JSONArray array) {
            Set<String> set = new HashSet<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String domain = array.optString(i, null);
                    if (domain != null && domain.length() > 0) {
                        set.add(domain);
                    }
                }
            }
            return set;
        }
    }
}
