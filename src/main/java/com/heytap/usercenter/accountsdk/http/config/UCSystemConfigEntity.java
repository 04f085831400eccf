/*
 * Parses the server's system configuration JSON into a two-level route table that maps a business
 * type to a country code and then to a host prefix. fromJson walks the "route" object and passes
 * each business type's object to buildMap, which fills one country map.
 */
package com.heytap.usercenter.accountsdk.http.config;

import android.text.TextUtils;

import com.platform.usercenter.annotation.Keep;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class UCSystemConfigEntity {

    /**
     * Null when the JSON had no "route" object; otherwise keyed by business type.
     */
    public Map<String, Map<String, String>> route;

    public Map<String, Map<String, String>> getRoute() {
        return route;
    }

    public void setRoute(Map<String, Map<String, String>> route) {
        this.route = route;
    }

    /**
     * Returns null for empty input or malformed JSON, and an entity with a null route when "route"
     * is absent. Business types whose value is not an object are dropped. For
     * {"route":{"vip":{"CN":"a","OTHER":"b"}}} the route becomes {vip={CN=a, OTHER=b}}.
     */
    public static UCSystemConfigEntity fromJson(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            UCSystemConfigEntity systemConfigEntity = new UCSystemConfigEntity();
            JSONObject responseJsonObject = new JSONObject(response);

            JSONObject routeJsonObject = responseJsonObject.optJSONObject("route");
            if (routeJsonObject != null) {
                Map<String, Map<String, String>> routeMap = new HashMap<>();
                Iterator<String> businessTypeKeys = routeJsonObject.keys();
                while (businessTypeKeys.hasNext()) {
                    String businessType = businessTypeKeys.next();
                    JSONObject businessTypeJsonObject = routeJsonObject.optJSONObject(businessType);
                    if (businessTypeJsonObject != null) {
                        Map<String, String> countryCodeMap = new HashMap<>();
                        buildMap(businessTypeJsonObject, countryCodeMap);
                        routeMap.put(businessType, countryCodeMap);
                    }
                }
                systemConfigEntity.setRoute(routeMap);
            }

            return systemConfigEntity;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds every key of the given object to the caller's map and overwrites any entry already
     * there. optString turns non-string values into their text form.
     */
    public static void buildMap(JSONObject businessTypeValueJObject, Map<String, String> countryCodeMap) {
        Iterator<String> businessTypeListKeys = businessTypeValueJObject.keys();
        String countryCode;
        String hostPrefix;
        while (businessTypeListKeys.hasNext()) {
            countryCode = businessTypeListKeys.next();
            hostPrefix = businessTypeValueJObject.optString(countryCode);
            countryCodeMap.put(countryCode, hostPrefix);
        }
    }
}
