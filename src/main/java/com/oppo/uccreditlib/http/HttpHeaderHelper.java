/*
 * Builds the header map sent with each credit request: a JSON content type plus three custom
 * headers. Each custom value is a slash-joined string of device, user or app details read from
 * helper classes. getHeaders calls the three create methods, logs each value, and puts the values
 * under fixed header names. The create methods are public, so they can also be called alone.
 */
package com.oppo.uccreditlib.http;

import android.content.Context;

import com.oppo.uccreditlib.helper.ApkInfoHelper;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.NetInfoHelper;
import com.oppo.uccreditlib.helper.SystemInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：http header 管理
 */
public class HttpHeaderHelper {

    /**
     * A new map is built on every call, so a caller may change its entries without affecting later
     * requests; any exception from a helper call reaches the caller.
     */
    public static Map<String, String> getHeaders(Context context) throws Exception {
        Map<String, String> headersMap = new HashMap<String, String>();

        String extSystem = createExtSystem(context);
        String extUser = createExtUser(context);
        String extApp = createExtApp(context);

        LogUtil.i("extSystem header = " + extSystem);
        LogUtil.i("extUser header = " + extUser);
        LogUtil.i("ExtApp header = " + extApp);

        headersMap.put("Content-Type", "application/json;charset=UTF-8");
        headersMap.put("Ext-System", extSystem);
        headersMap.put("Ext-USER", extUser);
        headersMap.put("Ext-App", extApp);

        return headersMap;
    }

    /**
     * Joins seven helper values in a fixed order, each followed by '/', so the result always ends
     * with a trailing slash; only the model value goes through getFormatString. Unlike
     * createExtApp, context goes to the helpers without a null check.
     */
    public static String createExtSystem(Context context) {
        StringBuilder extSystem = new StringBuilder();
        extSystem.append(SystemInfoHelper.getFormatString(SystemInfoHelper.getModel()))
                .append("/").append(SystemInfoHelper.getAndroidVersion())
                .append("/").append(NetInfoHelper.getNetTypeId(context))
                .append("/").append(SystemInfoHelper.getManufacture())
                .append("/").append(SystemInfoHelper.getColorOsVersion())
                .append("/").append(SystemInfoHelper.getOperators(context))
                .append("/").append(ApkInfoHelper.getVersionCode(context))
                .append("/");
        return extSystem.toString();
    }

    /**
     * Concatenating with the empty string turns a null id into the text null instead of throwing.
     */
    public static String createExtUser(Context context) {
        StringBuilder extUser = new StringBuilder();
        // DeviceId
        extUser.append("" + SystemInfoHelper.getImei(context));
        return extUser.toString();
    }

    /**
     * A null context gives an empty string. Otherwise the result is app key, version code and
     * package name joined by '/', with no trailing slash, unlike createExtSystem.
     */
    public static String createExtApp(Context context) {
        StringBuilder extApp = new StringBuilder();
        if (context == null) {
            return extApp.toString();
        }
        // PKG name(AppKey)
        extApp.append(ApkInfoHelper.getAppKey(context));
        extApp.append("/");
        // APP Version
        extApp.append(ApkInfoHelper.getVersionCode(context));
        extApp.append("/");
        // APP Vendor(PkgName)
        extApp.append(context.getPackageName());
        return extApp.toString();
    }
}
