/*
 * Decides whether a URL's host may be trusted by app pages, using three checks in order. First
 * comes an exact host list built once in the singleton's constructor, then a fixed set of domain
 * suffixes, then the host list from NetConfig. Only URLs whose text starts with "http:" or
 * "https:" can pass, and host matching is case-sensitive.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.Singleton;
import com.nearme.themespace.network.NetConfig;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public final class SafeHostWhiteList {
    private Set<String> safeHosts;
    /**
     * The context given to create is never used, and getInstance passes null, so one instance with
     * a fixed host set serves the whole process.
     */
    private static Singleton<SafeHostWhiteList, Context> singleton = new Singleton<SafeHostWhiteList, Context>() {
        @Override
        protected final SafeHostWhiteList create(Context context) {
            return new SafeHostWhiteList((byte) 0);
        }
    };

    SafeHostWhiteList(byte b) {
        this();
    }

    private SafeHostWhiteList() {
        // The field is always null at this point, so the set is always built here.
        if (this.safeHosts == null) {
            Set<String> set = new HashSet<>();
            set.add("gamecenter.devsite.example");
            set.add("fs1.storedev.devsite.example");
            set.add("front.openout-dev.devsite.example");
            set.add("cdo-dev.devsite.example");
            set.add("cn-game-test.devsite.example");
            set.add("203.0.113.101");
            set.add("store.storedev.devsite.example");
            set.add("api-cn.game.mobiapi.example");
            set.add("api-cn.store.mobiapi.example");
            set.add("api-cn.game.mobiapi.example");
            set.add("api-cn.cdo.mobiapi.example");
            set.add("incdopic.mobilecdn.example");
            set.add("adsfs.mobilecdn.example");
            set.add("adsfs.ads-test.devsite.example");
            set.add("cdofs.dlcdn.example");
            set.add("file.openout-dev.devsite.example");
            set.add("file.opendev.devsite.example");
            set.add("fs-store-test.devsite.example");
            set.add("gcfs.dlcdn.example");
            set.add("forum-cn.cdo.mobiapi.example");
            set.add("openapi-intl.devsite.example");
            set.add("www.shopsite.example");
            set.add("www.brandsite.example");
            set.add("hd.brandsite.example");
            set.add("hd.shopsite.example");
            set.add("chat.brandsite.example");
            set.add("my.brandsite.example");
            set.add("test-brand.devsite.example");
            set.add("test-shop.devsite.example");
            set.add("test-hd.devsite.example");
            set.add("test1-brand.devsite.example");
            set.add("test1-shop.devsite.example");
            set.add("test1-hd.devsite.example");
            set.add("test2-brand.devsite.example");
            set.add("test2-shop.devsite.example");
            set.add("test2-hd.devsite.example");
            set.add("partner.ringsite.example");
            this.safeHosts = set;
        }
    }

    public static SafeHostWhiteList getInstance() {
        return singleton.getInstance(null);
    }

    public final boolean isInSafeHostWhiteList(String url) {
        TSpaceLog.logDebug("SafeHostWhiteListUtil", "isInSafeHostWhiteList, url=" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            String host = null;
            try {
                URI uri = new URI(url);
                host = uri.getHost();
                // A URI with no host, such as "http:foo", gives null here. The later checks are
                // skipped and the result is false.
                if (this.safeHosts.contains(host)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                TSpaceLog.logError("SafeHostWhiteListUtil", "isInSafeHostWhiteList, url=" + url, e);
            }
            if (host != null) {
                String[] whiteUrls = {".mobilecdn.example", ".devsite.example", ".brandsite.example", ".legacysite.example", ".mobiapi.example", ".dlcdn.example", "finsite.example"};
                for (int i = 0; i < 7; i = i + 1) {
                    String whiteUrl = whiteUrls[i];
                    // An entry with a leading dot matches any subdomain of that domain but not the
                    // bare domain. The entry without a dot matches itself or any subdomain of it.
                    if (whiteUrl.startsWith(".")) {
                        if (host.endsWith(whiteUrl)) {
                            return true;
                        }
                    } else if (host.equals(whiteUrl) || host.endsWith("." + whiteUrl)) {
                        return true;
                    }
                }
                // Fall back to the hosts delivered by the remote config
                if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
                    NetConfig.getInstance().requestConfig(toString(), null);
                }
                return NetConfig.getInstance().isH5WhiteHost(host);
            }
        }
        return false;
    }
}
