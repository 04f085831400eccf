/*
 * Builds a new header map on every call, so the caller may change it freely.
 */
package com.platform.usercenter.common.security;

import android.content.Context;

import com.oppo.uccreditlib.http.HttpHeaderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The first form of the account headers: Ext-System, Ext-USER and Ext-App, then the business's
 * own.
 */
public final class UCHeaderHelperV1 {
    private UCHeaderHelperV1() {
    }

    public static Map<String, String> buildHeader(Context context, IBizHeaderManager bizHeader) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Ext-System", HttpHeaderHelper.createExtSystem(context));
        headers.put("Ext-USER", HttpHeaderHelper.createExtUser(context));
        headers.put("Ext-App", HttpHeaderHelper.createExtApp(context));
        // getBizHeaders is called twice, once to test for null and once to merge. Because putAll
        // runs last, a business header with the same name as one of the three above replaces it.
        if (bizHeader != null && bizHeader.getBizHeaders() != null) {
            headers.putAll(bizHeader.getBizHeaders());
        }
        return headers;
    }
}
